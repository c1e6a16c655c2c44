/*
 * Handles a click on an episode row. The adapter's highlighted row moves to this source, playback
 * is requested with the source's subtitle, id and url, and the current chooser is dismissed.
 */
package app.history;

import android.view.View;

import org.bitspark.android.beans.ChannelBean;

import app.ui.dialog.EpisodeDialog;

/**
 * Click on an episode: it becomes the selected one and is played (message 80). The chooser is then
 * hidden, so the player is not covered; hiding keeps it for the next show() of the same VOD.
 */
public class EpisodeClickListener implements View.OnClickListener {
    public final EpisodeAdapter adapter;
    public final String url;
    public final ChannelBean.SourcesBean source;

    public EpisodeClickListener(EpisodeAdapter adapter, String url, ChannelBean.SourcesBean source) {
        this.adapter = adapter;
        this.url = url;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        // The row is found by searching sources for the bound object at click time; -1 or the
        // already selected row skips the repaint, but the episode still plays.
        int clicked = adapter.sources.indexOf(source);
        if (clicked >= 0 && clicked != adapter.position) {
            adapter.notifyItemChanged(adapter.position);
            adapter.position = clicked;
            adapter.notifyItemChanged(clicked);
        }
        // The sub id has the form EpisodeAdapter looks the saved progress up with.
        EpisodeAdapter.requestPlay(adapter, source.getSubTitle(), "" + source.getId(), url);
        // Runs after requestPlay, so the play request is made before the chooser goes away.
        EpisodeDialog.EpisodeDialogBuilder.dismissCurrent();
    }
}
