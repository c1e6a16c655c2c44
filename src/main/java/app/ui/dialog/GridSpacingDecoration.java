/*
 * Gives every item the same fixed margins: getItemOffsets copies the four pixel values from the
 * constructor into outRect for each item, whatever its position.
 */
package app.ui.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same space around every item of a list or grid: left, top, right and bottom, in px.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public GridSpacingDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Margins add up between neighbours: right 8 and left 8 put two side-by-side items 16 px
        // apart.
        outRect.set(left, top, right, bottom);
    }
}
