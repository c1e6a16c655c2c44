/*
 * Runs on its own thread to turn a downloaded guide file into per-channel caches. It asks the
 * EpgManager to parse the file into channel entries, sorts each channel's programs with
 * EpgTimeComparator, and groups them into lists keyed by the start of their day. Each non-empty
 * map is stored in Spark.cache under EpgManager.cachePrefix plus the channel id, where
 * getCurrentProgram and findProgram read it back. When AppConfig.epgLimitEnabled is set, programs
 * starting at or after a one-day-ahead cutoff are dropped.
 */
package app.channels;

import app.device.PrefsHelper;
import app.player.AppConfig;
import app.player.StringDecoder;
import common.util.text.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.EpgBeans;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class EpgCacheWriter extends Thread {
    /**
     * The manager supplies the parser and the dateFormat used for the cutoff message; the file is
     * the one parsed in run.
     */
    public final EpgManager manager;
    public final File file;

    public EpgCacheWriter(EpgManager epgManager, File file) {
        this.manager = epgManager;
        this.file = file;
    }

    @Override
    public void run() {
        String cacheKeyPrefix = StringDecryptor.decrypt("ScKit-d5bd68f33993ef8f5a80fb9f2e9e8b6f9df031804cb2fe2001f32f3d16b70758", "ScKit-b48f4d0d729d075c");
        long totalMemory = Runtime.getRuntime().totalMemory();
        int totalMemoryValue = (int) totalMemory;
        String logTag = StringDecryptor.decrypt("ScKit-ca15349d66b0ea4751a1d9a5485e2507", "ScKit-b48f4d0d729d075c");
        LogUtil.newBuilder(logTag).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-e1e016ea4671aace05d8b5ab892716cbcf40d75031b9cce7b311adebfcdbd6f56e1203acda76d2e64e7f774ad76d1e70", "ScKit-b48f4d0d729d075c"))).append(totalMemory).append(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-d5adc5577baa6300e710f42a29c363814bdf8dc6ad7ecc6eca8fb1c4c27c49e0", "ScKit-b48f4d0d729d075c"))).append(totalMemoryValue).toString();
        // start of the day one day ahead; later programs are skipped when the limit is enabled
        long epgLimit = PrefsHelper.startOfDay(new Date().getTime() + PrefsHelper.lastBackPressTime + 86400000L);
        StringDecoder.decrypt(logTag);
        String limitMessage = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-f919a7127d42039842ccc64e89c920f6344e21d04547a4e8986f0818d791c225", "ScKit-b48f4d0d729d075c")) + this.manager.dateFormat.format(Long.valueOf(epgLimit));
        try {
            long time = new Date().getTime();
            StringDecoder.decrypt(logTag);
            String startMessage = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-0173448bfc32247752bbfc6e70c465098fd4ab6636b816e40b30e3144c78d3bd", "ScKit-1bb3beac3694c3b2")) + time;
            // readEpgFile rethrows any parse or I/O failure unchecked, so a bad file lands in the
            // catch below and stops the whole run; channels cached before the failure stay cached.
            List<EpgBeans> readEpgFile = this.manager.readEpgFile(this.file);
            StringDecoder.decrypt(logTag);
            String readMessage = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-9fe738f9e41019cf77b1c7509e7c96ea1c6c551009134a8b655a7fdc1eb5d0b167a8cb1dd56b17a05d7a38bf848ed5e87977c7ed0d9195e2667ce23aaaed05569ca4aacb913f61833a026ee8f5fde9a3", "ScKit-1bb3beac3694c3b2")) + readEpgFile.size() + StringDecryptor.decrypt("ScKit-6367092ecde38fd951b160d2999a6d28", "ScKit-1bb3beac3694c3b2") + (new Date().getTime() - time);
            for (int i = 0; i < readEpgFile.size(); i++) {
                HashMap hashMap = new HashMap();
                ArrayList arrayList = new ArrayList();
                List<EpgBeans.EpgBean> epg = readEpgFile.get(i).getEpg();
                // Sorting is done in place on the list returned by getEpg. The grouping below
                // depends on it, because a new day list starts whenever the day changes, so each
                // day's programs must be adjacent.
                Collections.sort(epg, new EpgTimeComparator(this));
                // programs are grouped by the start of their day
                long currentDay = 0;
                for (int i2 = 0; i2 < epg.size(); i2++) {
                    // With the limit off, every program is kept; with it on, only programs whose
                    // start is before epgLimit are kept.
                    if (!AppConfig.epgLimitEnabled || epg.get(i2).getTime() < epgLimit) {
                        long startOfDay = PrefsHelper.startOfDay(epg.get(i2).getTime().longValue());
                        // Take programs on days D1, D1, D2. The first sees currentDay 0, so it
                        // opens the list without storing anything. The second joins that list. The
                        // third stores D1 with two programs and opens a new list, and D2 with one
                        // program is stored after the loop.
                        if (currentDay != startOfDay) {
                            if (currentDay != 0) {
                                hashMap.put(currentDay, arrayList);
                                arrayList = new ArrayList();
                            }
                            arrayList.add(epg.get(i2));
                            currentDay = startOfDay;
                        } else {
                            arrayList.add(epg.get(i2));
                        }
                    }
                }
                // The last day's list is never stored inside the loop, so it is added here.
                if (arrayList.size() > 0) {
                    hashMap.put(currentDay, arrayList);
                }
                // A channel with no kept programs leaves any earlier cache entry untouched.
                // Otherwise the old entry is removed and the new map is stored with
                // AppConfig.epgCacheDuration divided by 1000, e.g. 3600000 becomes 3600.
                if (hashMap.size() > 0) {
                    Spark.cache.remove(EpgManager.cachePrefix + readEpgFile.get(i).getId());
                    Spark.cache.put(EpgManager.cachePrefix + readEpgFile.get(i).getId(), hashMap, AppConfig.epgCacheDuration / 1000);
                }
            }
            StringDecoder.decrypt(logTag);
            String doneMessage = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-1abb071e7a76dda75260a0731562a8429515b5067da1fedb3e51e98b3f3c26329ca4aacb913f61833a026ee8f5fde9a3", "ScKit-1bb3beac3694c3b2")) + (new Date().getTime() - time);
        } catch (Exception e) {
            StringDecoder.decrypt(logTag);
            StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-d1863c264646e7ce8770c089550bdf13fca6c3d4ff284fae590cc60a19f56bfd", "ScKit-66bf810ff43f03d7"));
            e.printStackTrace();
        }
    }
}
