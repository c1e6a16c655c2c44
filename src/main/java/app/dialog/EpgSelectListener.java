/*
 * Selecting an EPG row stores it as the owner's EPG focus view and highlights it. The exception is
 * right after a channel selection has set the selectable flag: that selection only clears the
 * flag, so one EPG selection goes without the highlight.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.gruponexus.p2p.R;

public class EpgSelectListener implements AdapterView.OnItemSelectedListener {
    public final LiveMenuFragment owner;

    public EpgSelectListener(LiveMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        if (view != null) {
            this.owner.epgFocusView = view;
            if (!LiveMenuFragment.getSelectable(this.owner)) {
                view.setBackgroundResource(R.drawable.epg_focus_bg);
            } else {
                LiveMenuFragment.setSelectable(this.owner, false);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
