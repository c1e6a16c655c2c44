/*
 * Owns the guide data path. download fetches the guide file with an OkGo GetRequest,
 * startCacheThread hands a file to an EpgCacheWriter thread, and readEpgFile streams that file's
 * JSON into EpgBeans for the writer. The writer stores per-channel maps from day start to program
 * list in Spark.cache under cachePrefix plus the channel id, and getCachedEpg, getCurrentProgram
 * and findProgram read those maps. The static timeFormat parses program start and end times for
 * every caller, while the instance dateFormat serves only the writer's cutoff message.
 */
package app.channels;

import com.alibaba.fastjson.JSONReader;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import app.device.PrefsHelper;
import app.player.App;
import app.player.AppConfig;
import app.player.StringDecoder;

import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bitspark.android.Spark;
import org.bitspark.android.SpkApplication;
import org.bitspark.android.beans.EpgBeans;

import stringkit.runtime.protect.codec.text.decode.StringDecryptor;

public class EpgManager {
    /**
     * Given to the request in download as its OkGo cache key, alongside CacheMode.NO_CACHE.
     */
    public static final String cacheKey = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-ebf0fd18320523860a7ac51090b569d1", "ScKit-9dcf085bf5ca1fee"));
    /**
     * The full Spark.cache key is this prefix followed by the channel id, written by
     * EpgCacheWriter and read by getCachedEpg.
     */
    public static final String cachePrefix = StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-4c5ede2b8a114273699e5e55019500eb01d87555fe237433b6844eec50c8eb99", "ScKit-9dcf085bf5ca1fee"));
    /**
     * Built once in the static block from a decoded pattern and shared by every thread that calls
     * readEpgFile.
     */
    public static SimpleDateFormat timeFormat;
    public SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-a32f3462dc1c244789fa93705b7df22a0c0c30a9947f9cae193256635ef99bf1", "ScKit-9dcf085bf5ca1fee")), Locale.getDefault());

    static {
        String pattern = StringDecryptor.decrypt("ScKit-0dce9a3459df518e8040954a62173c46e5cfda1a8d8cbf0cf323d603c28ff1654a2c3dfaf20580da828315ac7e5bfcaa", "ScKit-9dcf085bf5ca1fee");
        StringDecoder.decrypt(pattern);
        timeFormat = new SimpleDateFormat(StringDecoder.decrypt(pattern), Locale.getDefault());
    }

    public EpgManager() {
        new SimpleDateFormat(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-026670126ff5f4b4988f524ea0f542aa", "ScKit-9dcf085bf5ca1fee")), Locale.getDefault());
        new SimpleDateFormat(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-c4bcb92ae492a0be7ce6d36a7030836b75bc70354d36a5216c923cfa183d38d2", "ScKit-9dcf085bf5ca1fee")), Locale.getDefault());
    }

    /**
     * Static entry point; each call starts another EpgCacheWriter thread for the given file.
     */
    public static void startCaching(EpgManager manager, File file) {
        manager.startCacheThread(file);
    }

    /**
     * Returns null when nothing is stored under cachePrefix plus the id; otherwise returns the
     * stored map, cast without checking its element types.
     */
    public static HashMap<Long, List<EpgBeans.EpgBean>> getCachedEpg(int channelId) {
        Object cached = Spark.cache.get(cachePrefix + channelId);
        if (cached == null) {
            return null;
        }
        return (HashMap) cached;
    }

    public static String getCurrentProgram(int channelId) {
        HashMap<Long, List<EpgBeans.EpgBean>> map = getCachedEpg(channelId);
        if (map == null) {
            return "";
        }
        // The current time is shifted by PrefsHelper.lastBackPressTime, the same offset
        // EpgCacheWriter adds before computing its cutoff.
        long now = new Date().getTime() + PrefsHelper.lastBackPressTime;
        long cursor = 0;
        // Sorting lets the loop stop at the first day start later than now, leaving cursor at the
        // latest one not after it. With keys D1 < D2 and now between them, cursor ends at D1. If
        // every key is later, cursor stays 0, and map.get(0) finds a list only if a day key of 0
        // was stored.
        List<Long> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        for (long k : keys) {
            if (now >= k) {
                cursor = k;
            } else {
                break;
            }
        }
        List<EpgBeans.EpgBean> dayList = map.get(cursor);
        if (dayList == null) {
            return "";
        }
        // Returns the name of the first program whose start and end enclose now, inclusive at both
        // ends. Only the chosen day's list is searched.
        for (int i = 0; i < dayList.size(); i++) {
            if (dayList.get(i).getTime() <= now && now <= dayList.get(i).getEndTime()) {
                return dayList.get(i).getName();
            }
        }
        return "";
    }

    /**
     * Streams the file with fastjson's JSONReader rather than loading it whole. The top level is
     * an array of channel objects whose recognized keys are an id, a playback flag and a list of
     * program objects. Any failure is rethrown unchecked through sneakyThrow, so callers see the
     * original exception without a throws clause.
     */
    public List<EpgBeans> readEpgFile(File file) {
        try {
            FileReader reader = new FileReader(file);
            JSONReader jsonReader = new JSONReader(reader);
            jsonReader.startArray();
            List<EpgBeans> result = new ArrayList<>();
            while (jsonReader.hasNext()) {
                jsonReader.startObject();
                EpgBeans eb = new EpgBeans();
                while (jsonReader.hasNext()) {
                    // Each key is read before its value, so every branch below must consume
                    // exactly one value; that is why unknown keys still call readObject.
                    String key = jsonReader.readString();
                    boolean isEpgList = key.equals(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-04fdbf1d529f605aa96d89b4495bd48b", "ScKit-9465669e3aec0239")));
                    // The same idKey is matched twice: as the channel id here, parsed as an int,
                    // and as a program id below, kept as a string.
                    String idKey = StringDecryptor.decrypt("ScKit-8dd36edbf7ef30491c45d3b64fd6c4b8", "ScKit-9465669e3aec0239");
                    if (isEpgList) {
                        jsonReader.startArray();
                        List<EpgBeans.EpgBean> epgList = new ArrayList<>();
                        while (jsonReader.hasNext()) {
                            jsonReader.startObject();
                            EpgBeans.EpgBean eb2 = new EpgBeans.EpgBean();
                            while (jsonReader.hasNext()) {
                                String key2 = jsonReader.readString();
                                // Every program value is read as a generic object and turned into
                                // text, with null becoming an empty string, before the key decides
                                // where it goes.
                                Object value = jsonReader.readObject();
                                String valueStr = value != null ? value.toString() : "";
                                boolean isEndTime = key2.equals(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-b4e8cb9544326d0739ec5d326c928966", "ScKit-dd50154250574290")));
                                String replacement = StringDecryptor.decrypt("ScKit-6bdf989dc982465fb4275455d4e72ada", "ScKit-dd50154250574290");
                                String target = StringDecryptor.decrypt("ScKit-ecfc69e84273b6c1d9600b87fa20d96d", "ScKit-dd50154250574290");
                                // Start and end times are parsed with timeFormat after one decoded
                                // substring is replaced by another, and stored as epoch
                                // milliseconds from Date.getTime.
                                if (isEndTime) {
                                    eb2.setEndTime(timeFormat.parse(valueStr.replace(StringDecoder.decrypt(target), StringDecoder.decrypt(replacement))).getTime());
                                }
                                if (key2.equals(StringDecoder.decrypt(idKey))) {
                                    eb2.setId(valueStr);
                                }
                                if (key2.equals(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-caa05983448df36c73f082ffe6140fc1", "ScKit-dd50154250574290")))) {
                                    eb2.setName(valueStr);
                                }
                                if (key2.equals(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-0b51c78440f93d818735caef4a0c4a115013b864bc96168b9098fb6087553223", "ScKit-dd50154250574290")))) {
                                    eb2.setPlaybackUrl(valueStr);
                                } else if (key2.equals(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-c267c92ba1842ecdf764482a5612a943", "ScKit-dd50154250574290")))) {
                                    eb2.setTime(timeFormat.parse(valueStr.replace(StringDecoder.decrypt(target), StringDecoder.decrypt(replacement))).getTime());
                                }
                            }
                            jsonReader.endObject();
                            epgList.add(eb2);
                        }
                        jsonReader.endArray();
                        eb.setEpg(epgList);
                    } else if (key.equals(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-ab042a7076aab6965f7a0804304fd9655013b864bc96168b9098fb6087553223", "ScKit-dd50154250574290")))) {
                        // Boolean.parseBoolean gives false for anything except a case-insensitive
                        // "true".
                        eb.setHasPlayBack(Boolean.parseBoolean(jsonReader.readObject().toString()));
                    } else if (key.equals(StringDecoder.decrypt(idKey))) {
                        eb.setId(Integer.parseInt(jsonReader.readObject().toString()));
                    } else {
                        jsonReader.readObject();
                    }
                }
                // A channel is added even when some keys were absent, leaving those fields unset.
                result.add(eb);
                jsonReader.endObject();
            }
            jsonReader.endArray();
            jsonReader.close();
            reader.close();
            return result;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Scans every day list of the channel in HashMap order, which is unspecified, and returns the
     * first program whose id equals the given one. Returns null when the channel has no cache
     * entry or nothing matches.
     */
    public static EpgBeans.EpgBean findProgram(int chanId, String id) {
        HashMap<Long, List<EpgBeans.EpgBean>> map = getCachedEpg(chanId);
        if (map == null) {
            return null;
        }
        Iterator<Map.Entry<Long, List<EpgBeans.EpgBean>>> entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Iterator<EpgBeans.EpgBean> programs = entries.next().getValue().iterator();
            while (true) {
                if (!programs.hasNext()) {
                    break;
                }
                EpgBeans.EpgBean program = programs.next();
                if (program.getId().equals(id)) {
                    return program;
                }
            }
        }
        return null;
    }

    public void download() {
        // Synchronizing on the manager keeps two callers from building and starting requests at
        // the same time.
        synchronized (this) {
            String url = EpgUrlSource.getUrl(EpgUrlSource.UrlKey.epg);
            // An empty URL skips the request and sends no handler message.
            if (!url.isEmpty()) {
                if (AppConfig.showLoading) {
                    // Message 30 is sent before the request when showLoading is set. It is sent
                    // again from the catch below whenever building or starting the request throws.
                    Spark.handler.sendEmptyMessage(30);
                }
                try {
                    // The header is removed and then set to App.userAgent, so the request carries
                    // that single value. The response goes to FileDownloadCallback with the app
                    // cache directory and a decoded file name.
                    new GetRequest<File>(url).removeHeader(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-14f5270856e39750074e3bc0cfba526abd891123c27fdf6355bdbdf6fff91063", "ScKit-9465669e3aec0239"))).headers(StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-14f5270856e39750074e3bc0cfba526abd891123c27fdf6355bdbdf6fff91063", "ScKit-9465669e3aec0239")), App.userAgent).tag(this).cacheKey(cacheKey).cacheMode(CacheMode.NO_CACHE).execute(new FileDownloadCallback(this, SpkApplication.getInstance().getCacheDir().getAbsolutePath(), StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-14be128e3379e83abbc2f18b0bea6414", "ScKit-9465669e3aec0239"))));
                } catch (Exception e) {
                    String tag = cacheKey;
                    StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-da5580b2d41008a9a6f030c9b159b840c8a4657cba5e5105560bcc5a7407ec36", "ScKit-9465669e3aec0239"));
                    Spark.handler.sendEmptyMessage(30);
                }
            } else {
                String tag = cacheKey;
                StringDecoder.decrypt(StringDecryptor.decrypt("ScKit-696351ed992a4d2aa2b842081f97d1dbe4985362eb1e00883ec40e207b662c1fdd16ae77354ea5a487e802adbcd68b3c", "ScKit-9465669e3aec0239"));
            }
        }
    }

    /**
     * Each call starts its own writer thread, and nothing here waits for or joins it.
     */
    public final void startCacheThread(File file) {
        new EpgCacheWriter(this, file).start();
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
