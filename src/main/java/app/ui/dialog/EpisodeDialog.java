/*
 * Builds a dialog that shows a channel's title, description and a six-column grid of its sources,
 * and keeps one dialog in a static field that every builder shares. show either builds a fresh
 * dialog for a channel or hands back the current one unchanged. It returns the dialog without
 * calling show on it, so the caller has to display it. The key listener set on each new dialog
 * works on the same static instance to dismiss or hide it. dismissCurrent hides that instance but
 * keeps the reference for later reuse.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gruponexus.p2p.R;

import app.history.EpisodeAdapter;
import app.player.StringDecoder;

import java.util.List;

import org.bitspark.android.beans.ChannelBean;

import common.util.text.log.LogUtil;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class EpisodeDialog extends Dialog {

    /**
     * Read by EpisodeDialogKeyListener as its log tag.
     */
    public static String logTag = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-abe1fbb5dbec75f53e35d097c264bc097815ffc7bdf742ec18b711d04ba469bb",
            "ScKit-ca41e23aa2cf3c6c"));

    public EpisodeDialog(Context context, int themeId) {
        super(context, themeId);
    }

    public static class EpisodeDialogBuilder {

        public RecyclerView episodeList;
        public ChannelBean channel;
        /**
         * Static, so one adapter is shared by all builders. Each rebuild with sources replaces it,
         * and a failed construction leaves it null.
         */
        public static EpisodeAdapter adapter;
        public Context context;
        /**
         * The dialog returned by show and acted on by the key listener and dismissCurrent; each
         * rebuild overwrites it.
         */
        public static EpisodeDialog instance;

        public EpisodeDialogBuilder(Context context) {
            this.context = context;
        }

        public EpisodeDialog show(ChannelBean channel) {

            String logTag = StringDecryptor.decrypt("ScKit-d48fb9cfcd61d07a567295d317bf68593bb319fb63f016e9af1323e6965a5641",
                    "ScKit-1dfea30318ea284a");
            // Rebuilds when no dialog exists yet, when this builder has shown no channel, or when
            // the channel id differs. A new builder therefore always rebuilds, even if another
            // builder left a dialog. For example, calling show twice with chid 7 on one builder
            // builds once and returns the same dialog the second time.
            if (instance == null || this.channel == null || this.channel.getChid() != channel.getChid()) {
                StringDecoder.decrypt(logTag);
                StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-75db4f77b0a155cf7cd92f3b0e3a08caa2309e4b620b7ef36bacea9cff9bda099789f675292730d3882231ad4401672fb5b0e3b98ee07b1ff71d1175f7a9cb4e",
                        "ScKit-9834ef87680b1fc1"));
                // Stored before building so the next call can compare ids against it.
                this.channel = channel;
                LayoutInflater mLayoutInflater = LayoutInflater.from(context);
                instance = new EpisodeDialog(context, R.style.Dialog);
                View dialogView = mLayoutInflater.inflate(R.layout.dialog_episode_layout, null);
                instance.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView title = (TextView) dialogView.findViewById(R.id.name);
                TextView description = (TextView) dialogView.findViewById(R.id.description);
                episodeList = (RecyclerView) dialogView.findViewById(R.id.episode_rview);
                // The title keeps the layout's default text when the name or its initial value is
                // null or empty.
                if (channel.getName() != null && channel.getName().getInit() != null && !channel.getName().getInit().equals("")) {
                    title.setText(channel.getName().getInit());
                }
                // An empty description collapses its view instead of leaving a blank line.
                if (channel.getDescription() != null && !channel.getDescription().equals("")) {
                    description.setText(channel.getDescription());
                } else {
                    description.setVisibility(View.GONE);
                }
                // Without sources the grid gets no layout manager or adapter, so it stays empty.
                if (channel.getSources() != null && channel.getSources().size() > 0) {
                    List<ChannelBean.SourcesBean> sourcesBeanList = channel.getSources();
                    // Six columns, scrolling vertically.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 6, GridLayoutManager.VERTICAL, false);
                    GridSpacingDecoration episodeListDecoration = new GridSpacingDecoration(0, 0, 15, 22);
                    episodeList.addItemDecoration(episodeListDecoration);
                    episodeList.setLayoutManager(gridLayoutManager);
                    // Tells the RecyclerView that its own size does not depend on the adapter's
                    // contents, so item changes do not relayout the list itself.
                    episodeList.setHasFixedSize(true);
                    // Any exception from the adapter constructor is printed and leaves the grid
                    // with a null adapter instead of ending show. This includes a null pointer
                    // from a channel whose name is null, since getName().getInit() is read inside
                    // the try.
                    try {
                        adapter = new EpisodeAdapter(sourcesBeanList, channel.getChid(), channel.getName().getInit(), this.context);
                    } catch (Exception e) {
                        e.printStackTrace();
                        adapter = null;
                    }
                    episodeList.setAdapter(adapter);
                }
                // Each new dialog gets its own key listener, which handles back and menu.
                instance.setOnKeyListener(new EpisodeDialogKeyListener(this));
                instance.setContentView(dialogView);
            } else{
                LogUtil.newBuilder(logTag).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-f8b494eaa18472d8a7b66712a7c0540e3cdaf8d07a7c59178d19d8eedfb559d9a7046d11aa0c1e0fc7063a0ad7e2fc48",
                        "ScKit-1dfea30318ea284a"))).append(this.channel.getChid())
                        .append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-edc192583ad63ff55a0e674a73c0bac46376048ff1bfa53e0821cd47a4075f01",
                        "ScKit-1dfea30318ea284a"))).append(channel.getChid()).toString();
                StringDecoder.decrypt(logTag);
                StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-60319bfe53fa6a372448f82c325d03cfc917e3eb0588f9278c4cb93f8dcfc59d054c53df47393b4345ee88bcfea52d0894ca2f30ecc5b30d8c2f6e273e4dbc0e",
                        "ScKit-1dfea30318ea284a"));

            }
            // Either the newly built dialog or, on the reuse path, the existing one with its old
            // contents.
            return instance;
        }


        /**
         * Hides rather than dismisses, so the dialog and its views stay alive and a later show for
         * the same channel on the same builder can return them. Does nothing when no dialog was
         * built.
         */
        public static void dismissCurrent() {
            if (instance != null) {
                instance.hide();
                StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-d48fb9cfcd61d07a567295d317bf68593bb319fb63f016e9af1323e6965a5641",
                        "ScKit-1dfea30318ea284a"));
                String showingState = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-1371d78b85f6720c01ace33c588e625a1d91f16235717346d128c044599a220c",
                        "ScKit-1dfea30318ea284a")) + instance.isShowing();
            }
        }
    }
}
