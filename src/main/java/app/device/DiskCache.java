/*
 * Stores serializable values on disk, one file per key, named by the key's SHA-1 hex digest and
 * holding the key, an absolute expiry time and the value. put writes a temporary file, renames it
 * into place and records it, so flush can later sync it to the device. get checks the stored key
 * and the expiry before deserializing. The file methods are synchronized on the instance, so one
 * cache serializes its own reads and writes.
 */
package app.device;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Small key/value cache on disk (Spark.cache: reply bodies, the EPG day maps and the recently-used
 * lists). Each entry is one file in the directory given at construction,
 * holding the key, the expiry time and the value (Java serialization), so entries survive a
 * restart until they expire.
 * <p>
 * File names are the SHA-1 of the key, since keys may hold any character.
 * </p>
 */
public class DiskCache {
    private final File dir;
    /** Entry files written since the last flush. */
    private final Set<File> unsynced = new LinkedHashSet<>();

    public DiskCache(File dir) {
        this.dir = dir;
        // The result of mkdirs is ignored; put calls it again in case the directory has since been
        // removed.
        dir.mkdirs();
    }

    /**
     * Stores value under key for ttlSec seconds, replacing an earlier entry. The file is written
     * under a temporary name and then renamed, so a reader never sees half an entry.
     */
    public synchronized void put(String key, Serializable value, int ttlSec) {
        dir.mkdirs();
        File file = fileOf(key);
        // The temp file sits in the same directory, so the rename stays on one filesystem.
        File tmp = new File(dir, file.getName() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(
                new BufferedOutputStream(new FileOutputStream(tmp)))) {
            out.writeUTF(key);
            // Expiry is stored as an absolute time in ms. ttlSec is widened with 1000L, so a TTL
            // like 315360000 s (3.15e11 ms) doesn't overflow int.
            out.writeLong(System.currentTimeMillis() + ttlSec * 1000L);
            out.writeObject(value);
        } catch (IOException e) {
            // A failed write discards the temp file and leaves any older entry in place.
            tmp.delete();
            return;
        }
        // File.renameTo may refuse to replace an existing file, so the old entry is deleted and
        // the rename retried. If that also fails, both the new value and the old entry are gone.
        if (!tmp.renameTo(file)) {
            file.delete();
            if (!tmp.renameTo(file)) {
                tmp.delete();
                return;
            }
        }
        unsynced.add(file);
    }

    /**
     * The value stored under key, or null when there is none, it has expired (the file is then
     * deleted) or it can't be read.
     */
    public synchronized Object get(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(
                new BufferedInputStream(new FileInputStream(file)))) {
            // Two keys with the same digest can't mix: a file holding another key reads as a miss.
            if (!key.equals(in.readUTF())) {
                return null;
            }
            // Expired entries are removed here on read; this class has no other sweep.
            if (System.currentTimeMillis() > in.readLong()) {
                in.close();
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /** The string stored under key, or null as for get (also when the value is no string). */
    public String getString(String key) {
        Object value = get(key);
        // A value of another type also gives null.
        return value instanceof String ? (String) value : null;
    }

    public synchronized void remove(String key) {
        File file = fileOf(key);
        file.delete();
        // The file is dropped from the pending set, so flush doesn't sync a removed file.
        unsynced.remove(file);
    }

    /** Forces the entries written since the last flush onto the storage device. */
    public synchronized void flush() {
        for (File file : unsynced) {
            // Files removed since they were written are skipped.
            if (!file.isFile()) {
                continue;
            }
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                // getFD().sync() asks the OS to push the file's data to the storage device.
                raf.getFD().sync();
            } catch (IOException e) {
                // left for the system to write out
            }
        }
        // The set is cleared even when a sync failed, so failed files are not retried.
        unsynced.clear();
    }

    private File fileOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns each byte into 0-255, written as two hex digits, so names are 40
                // characters long.
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            // every Java platform has SHA-1
            throw new IllegalStateException(e);
        }
    }
}
