package ui.layout.scaling;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the screen scaler the app calls AutoLayout (imported under several packages and as
 * the shrunk a.b.g.s), which is not available. Layout sizes are in px for a 1280x720 design; the
 * factor is min(long side / 1280, short side / 720) of the display (Resources.getSystem()), so it
 * is 1 on a 720p screen and 1.5 on 1080p.
 *
 * apply(view, viewFlags, childFlags): each flag is a bit set, 1 = LayoutParams width and height
 * (only values > 0, not MATCH_PARENT / WRAP_CONTENT), 2 = padding and margins. viewFlags is used
 * for the view, childFlags for every view below it. The real library's flag meaning is unknown;
 * this reading is a guess. Text sizes are never touched (callers set them with scale()).
 * zoom(view, x, y) sets the view's scaleX/scaleY (the focus zoom called as a.b.g.s.a(View,float,float)).
 */
public final class AutoLayout {

    private static final int SIZE = 1;
    private static final int SPACING = 2;

    private AutoLayout() {
    }

    /** The design px value scaled to the screen; a non-zero value stays at least 1 px. */
    public static int scale(int px) {
        if (px == 0) {
            return 0;
        }
        int scaled = Math.round(px * factor());
        if (scaled == 0) {
            return px > 0 ? 1 : -1;
        }
        return scaled;
    }

    public static void apply(View view, int viewFlags, int childFlags) {
        if (view == null) {
            return;
        }
        scaleOne(view, viewFlags);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); index++) {
                apply(group.getChildAt(index), childFlags, childFlags);
            }
        }
    }

    public static void zoom(View view, float scaleX, float scaleY) {
        if (view == null) {
            return;
        }
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
    }

    private static void scaleOne(View view, int flags) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        boolean changed = false;
        if ((flags & SIZE) != 0 && params != null) {
            if (params.width > 0) {
                params.width = scale(params.width);
                changed = true;
            }
            if (params.height > 0) {
                params.height = scale(params.height);
                changed = true;
            }
        }
        if ((flags & SPACING) != 0) {
            view.setPadding(scale(view.getPaddingLeft()), scale(view.getPaddingTop()),
                    scale(view.getPaddingRight()), scale(view.getPaddingBottom()));
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(scale(margins.leftMargin), scale(margins.topMargin),
                        scale(margins.rightMargin), scale(margins.bottomMargin));
                changed = true;
            }
        }
        if (changed) {
            view.setLayoutParams(params);
        }
    }

    private static float factor() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (longSide <= 0 || shortSide <= 0) {
            return 1f;
        }
        return Math.min(longSide / 1280f, shortSide / 720f);
    }
}
