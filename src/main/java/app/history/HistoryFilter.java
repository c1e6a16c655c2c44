/*
 * Builds a new list from the rows of adapter.items that pass the checks below, and leaves the
 * original list as it is. Android's Filter calls performFiltering on a worker thread, then calls
 * publishResults on the UI thread, which writes that list back into the adapter and refreshes it.
 * The checks read the shared static maps ChannelManager.channelsById and GroupCache.channelsById
 * and the EpgManager program lookup. The result depends on those maps being filled before the
 * filter runs.
 */
package app.history;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.HistoryBean;

import app.player.StringDecoder;
import app.channels.ChannelManager;
import app.channels.EpgManager;
import app.channels.GroupCache;
import app.player.PlayerConstants.ChannelKind;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

import common.util.text.log.LogUtil;

/**
 * Drops history rows whose channel or program can no longer be found. When Spark.restrictedUnlocked is false, it
 * also drops rows for channels at level 18 or higher. The query text is never read.
 */
public class HistoryFilter extends Filter {
    public final HistoryAdapter adapter;

    public HistoryFilter(HistoryAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new FilterResults();
        List<HistoryBean> filterList = new ArrayList<>();
        final String TAG = StringDecryptor.decrypt("ScKit-591e6a7066f03a8c141e07dcaeb344f6fabbb575dce66ad90edbc650d41a34ae", "ScKit-48c637dc0c3c6f84");
        StringDecoder.decrypt(TAG);
        final String dbgInfoPrefix = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-1a0dc3ee25c3c39e26fc90d85c48c062d4d842d80b57a3ca099a66be80383a4530f402355212ccd8eb2dc66a0c659b35", "ScKit-48c637dc0c3c6f84"));
        final String dbgInfoSuffix = StringDecryptor.decrypt("ScKit-05ff245bd609a1187625168fa38dea24", "ScKit-48c637dc0c3c6f84");
        // The count falls back to 0 when items is null.
        final String DEBUG_INFO = dbgInfoPrefix + (adapter.items == null ? 0 : adapter.items.size()) + dbgInfoSuffix + adapter.listType.name();
        // With null items the result is an empty list with count 0. After publishing, the adapter
        // then holds an empty list, not null.
        if (adapter.items != null) {
            for (int i = 0; i < adapter.items.size(); i++) {
                HistoryBean bean = adapter.items.get(i);

                // Channels of level 18 or above are left out unless Spark.restrictedUnlocked is set
                if (!Spark.restrictedUnlocked) {
                    if (bean.type == ChannelKind.LIVE || bean.type == ChannelKind.CATCHUP) {
                        // The level check runs only when the channel is found. A missing LIVE or
                        // CATCHUP channel passes here but is dropped by the keep rules below.
                        if (ChannelManager.channelsById != null && ChannelManager.channelsById.get(bean.chid) != null) {
                            if (ChannelManager.channelsById.get(bean.chid).getLevel() >= 18) {
                                StringDecoder.decrypt(TAG);
                                StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-77323b9fd70b2535ca3a7fe74834278a16d24e579d40ce21cc07209833d518c54f7de4d32e33baa0214f8979fd6e771d8c717a6bce95a49d2988bbff7ccd3dd3", "ScKit-48c637dc0c3c6f84"));
                                // Skips the keep rules, so a row at level 18 or above never
                                // reaches filterList. For example, a LIVE row at level 18 is
                                // dropped while one at level 17 goes on to the keep checks.
                                continue;
                            }
                        }
                    } else if (bean.type == ChannelKind.VOD) {
                        // For ChannelKind.VOD, the level is taken from GroupCache.channelsById
                        // instead of ChannelManager.
                        if (GroupCache.channelsById != null && GroupCache.channelsById.get(bean.chid) != null) {
                            // A VOD row whose entry is missing from GroupCache is not dropped here
                            // and is kept below. SERIES rows get no level check at all.
                            if (GroupCache.channelsById.get(bean.chid).getLevel() >= 18) {
                                StringDecoder.decrypt(TAG);
                                StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-70c4a36614a5b96dfebaabf7687d73d1d8740a458fcefe9d66dc1afaaacb9290c8c4246ca4c2061905e9b1011943c8e21d31d7542e0ab5694af0ea1aebe42821", "ScKit-48c637dc0c3c6f84"));
                                continue;
                            }
                        }
                    }
                }

                // ChannelKind.LIVE is kept only if its channel exists. ChannelKind.CATCHUP also needs its
                // program. ChannelKind.VOD and SERIES are always kept, and any other type is dropped.
                if (bean.type == ChannelKind.LIVE) {
                    if (ChannelManager.channelsById != null && ChannelManager.channelsById.get(bean.chid) != null) {
                        filterList.add(bean);
                    }
                } else if (bean.type == ChannelKind.CATCHUP) {
                    if (ChannelManager.channelsById != null && ChannelManager.channelsById.get(bean.chid) != null) {
                        // The same chid and subId lookup is repeated by HistoryItemClickListener
                        // when the row is clicked. A kept CATCHUP row is therefore playable unless
                        // the EPG data changes in between.
                        EpgBeans.EpgBean epg = EpgManager.findProgram(bean.chid, bean.subId);
                        if (epg != null) {
                            filterList.add(bean);
                        }
                    }
                } else if (bean.type == ChannelKind.VOD || bean.type == ChannelKind.SERIES) {
                    filterList.add(bean);
                }
            }
        }

        // The count always equals the size of the list stored in values.
        results.count = filterList.size();
        results.values = filterList;
        LogUtil.d(TAG).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-86e1152e0408b4908a3d04fdbbe4a607e2b1f7f247c70e0888b5893c32cb3537553bcf1bfbac89b68e8b34248956c908", "ScKit-563446b9ca0940f2"))).append(results.count).append(dbgInfoSuffix).append(adapter.listType.name()).toString();
        return results;
    }

    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // The cast holds because performFiltering always stores an ArrayList of HistoryBean in
        // values.
        adapter.items = (List<HistoryBean>) filterResults.values;
        LogUtil.d(StringDecryptor.decrypt("ScKit-bc2369cd0b1e1df144425a47ff02417683c4f0a3fd37d43758db459761cbdd34", "ScKit-563446b9ca0940f2")).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-86e1152e0408b4908a3d04fdbbe4a607ff846e8cc9ac6120e3fd617412fbdd904a262321e556fc72a3c58074c4cc93f5", "ScKit-563446b9ca0940f2"))).append(adapter.listType.name()).toString();
        // Does a full refresh because rows may have been removed and positions shifted.
        adapter.notifyDataSetChanged();
    }

}
