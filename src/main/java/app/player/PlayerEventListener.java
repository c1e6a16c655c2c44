/*
 * Receives player callbacks for a Spark screen and turns them into shared Spark state. At state 4
 * a state change stamps the last event time, and for VOD, series and catch-up channels it also
 * ends playback, stops the static player and marks the screen completed. On-demand kinds refresh
 * the playback UI on every state change, and playWhenReady restarts a 5000 ms overlay timeout.
 * Track changes merge newly seen text-track language codes into Spark's subtitle list, and the
 * boolean c callback starts or stops posting the update runnable on the static handler.
 */
package app.player;

import b.f.a.a.Q;
import b.f.a.a.T;
import b.f.a.a.U;
import b.f.a.a.ea;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class PlayerEventListener implements T.b_2 {

    public final Spark spark;

    public PlayerEventListener(Spark spark) {
        this.spark = spark;
    }

    /**
     * Called with the play-when-ready flag and a numeric playback state; only state 4 gets the
     * special block, and the two checks after it run for every state.
     */
    @Override
    public void a(boolean playWhenReady, int playbackState) {
        String messagePrefix = StringDecryptor.decrypt("ScKit-ba809a54f7c1fec9dfa539647e923add", "ScKit-35bc2ca2b7ed6728");
        new StringBuilder().append(messagePrefix).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-3c6fc907889afbfa5ef8191cc82e772f288208b030f06d31384440acb152bf45520479a0a7b35ee88029a824ad0ac5b2b42f6b26705e3b286d6a0d67d30745866672fe03978ea4d4bb0d693aa1b23f4e", "ScKit-35bc2ca2b7ed6728"))).append(playWhenReady).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-691cb17a87137bc5e5ed68517dd09e53e633ed4740b0964b58a88cd632f501e0", "ScKit-35bc2ca2b7ed6728"))).append(playbackState).toString();
        if (playbackState == 4) {
            StringDecoder.decrypt(messagePrefix);
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-7cb2585758dda31029946b98c26f8fb02a02959d9d60a25cc9a629120f18a2a02384715e03c839161563191dd3f55d81", "ScKit-557b46a87bccca65"));
            Spark.setLastEventTime(spark, System.currentTimeMillis());

            // LIVE channels only get the timestamp, so a live stream reaching state 4 is not
            // stopped or marked completed here.
            if (Spark.getChannelKind(spark) == PlayerConstants.ChannelKind.LIVE) {
                Spark.setLastEventTime(spark, System.currentTimeMillis());
            } else if (Spark.getChannelKind(spark) == PlayerConstants.ChannelKind.VOD || Spark.getChannelKind(spark) == PlayerConstants.ChannelKind.SERIES || Spark.getChannelKind(spark) == PlayerConstants.ChannelKind.CATCHUP) {
                new StringBuilder().append(messagePrefix).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-7cf655c91ed5f4624660ff2b67f2f5da326c6affd9059fbbebc568d48bfdc87db43125ec1b7167ef5d1c4605feb9bdac", "ScKit-557b46a87bccca65"))).append(Spark.getChannelKind(spark)).toString();
                // playbackEnded is static and shared: once set, KeepAliveTask stops posting
                // message 84 and the menu and VOD focus listeners skip Spark.prepareMenu.
                Spark.playbackEnded = true;
                Spark.player.stop(true);
                spark.refreshPlaybackUi();
                Spark.setCompleted(spark, true);
            }
        }

        // For on-demand kinds this also runs after the state-4 block, so a finished VOD calls
        // refreshPlaybackUi twice, once after the stop and once here.
        if (Spark.getChannelKind(spark) == PlayerConstants.ChannelKind.VOD || Spark.getChannelKind(spark) == PlayerConstants.ChannelKind.SERIES || Spark.getChannelKind(spark) == PlayerConstants.ChannelKind.CATCHUP) {
            spark.refreshPlaybackUi();

        }

        // Each callback with playWhenReady true schedules the overlay timeout again, at 5000 ms.
        if (playWhenReady) {
            spark.scheduleOverlayTimeout(5000);
        }
    }

    @Override
    public void a(boolean isPlaying) {
        new StringBuilder().append(StringDecryptor.decrypt("ScKit-ba809a54f7c1fec9dfa539647e923add", "ScKit-35bc2ca2b7ed6728")).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-3c6fc907889afbfa5ef8191cc82e772f2edef67f36c40639b5353ae0a8945b530fa2e8e8afc21faf527817f65db01444a53cea4263f28518061fe3002865df72", "ScKit-35bc2ca2b7ed6728"))).append(isPlaying).toString();
    }

    @Override
    public void a(b.f.a.a.A error) {
        new StringBuilder().append(StringDecryptor.decrypt("ScKit-ba809a54f7c1fec9dfa539647e923add", "ScKit-35bc2ca2b7ed6728")).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-3c6fc907889afbfa5ef8191cc82e772f7a76b71addc7b24fccf200009e4938376672fe03978ea4d4bb0d693aa1b23f4e", "ScKit-35bc2ca2b7ed6728"))).append(error).toString();
        Spark.setLastEventTime(spark, System.currentTimeMillis());
    }

    @Override
    public void a(ea timeline, Object manifest, int reason) {
        new StringBuilder().append(StringDecryptor.decrypt("ScKit-ba809a54f7c1fec9dfa539647e923add", "ScKit-35bc2ca2b7ed6728")).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-3c6fc907889afbfa5ef8191cc82e772f302b93bd7e6f0f5263bc401e303fbbc5066b9fd500991030d46b32f372527c336672fe03978ea4d4bb0d693aa1b23f4e", "ScKit-35bc2ca2b7ed6728"))).append(reason).toString();
    }


    @Override
    public void a(TrackGroupArray trackGroups, b.f.a.a.l.l trackSelections) {
        String messagePrefix = StringDecryptor.decrypt("ScKit-ba809a54f7c1fec9dfa539647e923add", "ScKit-35bc2ca2b7ed6728");
        new StringBuilder().append(messagePrefix).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-dd286aed64f0708fa9be9f7f38383e9065e17f4a0623bd842eb35ab7b029bb0e51af212a2b5c22e115e7481737ef9e67", "ScKit-35bc2ca2b7ed6728"))).append(trackSelections.a).toString();
        // Used as a set: keys are language codes and values are always true, so duplicate codes
        // across groups collapse to one.
        Map<String, Boolean> subtitleLanguageCodeMap = new HashMap<>();
        String textType = StringDecryptor.decrypt("ScKit-b7ac53025edc5bfc51ac982af15319b2", "ScKit-35bc2ca2b7ed6728");
        // Collect the language codes of the labelled text tracks
        for (int i = 0; i < trackGroups.b; i++) {
            // Only the first entry of each track group is read for its type, language code and
            // label.
            final String trackType = trackGroups.a(i).a(0).i;
            final String languageCode = trackGroups.a(i).a(0).A;
            final String label = trackGroups.a(i).a(0).a;
            // Tracks whose type does not contain the decoded textType are ignored, and text tracks
            // missing a label or a language code are skipped.
            if (trackType.contains(StringDecoder.decrypt(textType))) {
                if (label == null || languageCode == null) {
                    continue;
                }
                subtitleLanguageCodeMap.put(languageCode, true);
            }
        }
        // With no qualifying codes nothing changes, and neither the subtitles nor the adapter are
        // refreshed.
        if (subtitleLanguageCodeMap.size() > 0) {
            for (String languageCode : subtitleLanguageCodeMap.keySet()) {
                boolean hasExistingLanguageCode = false;
                // The subtitle list is created lazily so it is non-null for the scan and add
                // below; only the first code can find it null.
                if (Spark.getSubtitles(spark) == null) {
                    Spark.setSubtitles(spark, new ArrayList<ChannelBean.SourcesBean.SubtitlesBean>());
                }
                // A code is new only if no existing entry has both the textType type and that
                // code; for example, codes en and es found while the list already holds a textType
                // en entry append only es.
                for (ChannelBean.SourcesBean.SubtitlesBean subtitlesBean : Spark.getSubtitles(spark)) {
                    if (subtitlesBean.getType().equals(StringDecoder.decrypt(textType)) && subtitlesBean.getCode().equals(languageCode)) {
                        hasExistingLanguageCode = true;
                        break;
                    }
                }
                if (!hasExistingLanguageCode) {
                    new StringBuilder().append(messagePrefix).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-dc8a3f72be99b58f7c73c0d16c9141706672fe03978ea4d4bb0d693aa1b23f4e", "ScKit-35bc2ca2b7ed6728"))).append(languageCode).toString();
                    ChannelBean.SourcesBean.SubtitlesBean subtitlesBean = new ChannelBean.SourcesBean.SubtitlesBean();
                    subtitlesBean.setCode(languageCode);
                    subtitlesBean.setType(StringDecoder.decrypt(textType));
                    subtitlesBean.setUrl("");
                    Spark.getSubtitles(spark).add(subtitlesBean);
                }
            }
            // The refresh runs once after all codes are merged, even if every code already
            // existed.
            Spark.refreshSubtitles(spark);
            spark.subtitleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void b(int repeatMode) {
        new StringBuilder().append(StringDecryptor.decrypt("ScKit-ece7a47e37c4177ef7395862e7262f34", "ScKit-557b46a87bccca65")).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-7cb2585758dda31029946b98c26f8fb09524d4eb0a4cc15d8b82b4e69e6eaf1880d5a250cae834adc5883264bf403ca5b43125ec1b7167ef5d1c4605feb9bdac", "ScKit-557b46a87bccca65"))).append(repeatMode).toString();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        new StringBuilder().append(StringDecryptor.decrypt("ScKit-ece7a47e37c4177ef7395862e7262f34", "ScKit-557b46a87bccca65")).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-7cb2585758dda31029946b98c26f8fb094effb9358527bd04675e01d8a90017b929c516fb7c134811b466a6b23b22824", "ScKit-557b46a87bccca65"))).append(repeatMode).toString();
    }

    @Override
    public void b(boolean shuffleModeEnabled) {
        new StringBuilder().append(StringDecryptor.decrypt("ScKit-ece7a47e37c4177ef7395862e7262f34", "ScKit-557b46a87bccca65")).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-7cb2585758dda31029946b98c26f8fb0cfce39f73b0ed336c55344e2d6aec62369b11efd4723afa3c8a96b93d061e9c1145bbf35d07d25c494be51b0d51a8ede", "ScKit-557b46a87bccca65"))).append(shuffleModeEnabled).toString();
    }

    @Override
    public void a() {
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-ba809a54f7c1fec9dfa539647e923add", "ScKit-35bc2ca2b7ed6728"));
        StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-3c6fc907889afbfa5ef8191cc82e772fcbc0b2655f3e7a26f410cb7c45216f5d57fbe1f12a41a508ce037047c30262f3", "ScKit-35bc2ca2b7ed6728"));
    }

    @Override
    public void c(boolean playbackStateEnabled) {
        // True posts the update runnable to the static handler after 10 ms; false removes its
        // pending posts.
        if (playbackStateEnabled) {
            Spark.handler.postDelayed(Spark.getUpdateRunnable(spark), 10L);
        } else {
            Spark.handler.removeCallbacks(Spark.getUpdateRunnable(spark));
        }
        U.a(this, playbackStateEnabled);
    }

    @Override
    public void a(Q playbackParameters) {

    }

    @Override
    public void a(int playbackState) {
        U.a(this, playbackState);
    }

    @Override
    public void a(ea timeline, int reason) {
        U.a(this, timeline, reason);
    }
}
