/*
 * Handles a click on a subtitle row by repainting the previously selected row and the clicked row
 * around the update of selectedPosition, then handing the bound subtitle to
 * SubtitleAdapter.selectSubtitle.
 */
package app.history;

import android.view.View;

import org.bitspark.android.beans.ChannelBean;

/**
 * Click on a subtitle or audio track: it becomes the selected row and is sent to the player
 * (message 270).
 */
public class SubtitleClickListener implements View.OnClickListener {
    public final SubtitleAdapter adapter;
    /**
     * Fixed when the listener is created, so it names the row as it was at that bind.
     */
    public final int position;
    public final ChannelBean.SourcesBean.SubtitlesBean subtitle;

    public SubtitleClickListener(SubtitleAdapter adapter, int position, ChannelBean.SourcesBean.SubtitlesBean subtitle) {
        this.adapter = adapter;
        this.position = position;
        this.subtitle = subtitle;
    }

    @Override
    public void onClick(View v) {
        adapter.notifyItemChanged(adapter.selectedPosition);
        adapter.selectedPosition = position;
        adapter.notifyItemChanged(position);
        SubtitleAdapter.selectSubtitle(adapter, subtitle);
    }
}
