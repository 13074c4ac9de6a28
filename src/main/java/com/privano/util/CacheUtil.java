/*
 * Stores objects on disk with Java serialization, one file per key, in a cache folder under the
 * app's files directory. The folder is created when the lazily built singleton is first requested.
 * Reads, writes and clears all lock the one instance, so they do not interleave within this
 * process; getFile takes no lock and only checks that the file exists. The key is used directly as
 * the file name.
 */
package com.privano.util;

import com.privano.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps one Java-serialised object per key in a file under files/cache.
 */
public class CacheUtil {
    private static CacheUtil sInstance;
    private final File mDir;

    private CacheUtil() {
        mDir = new File(BaseApplication.getInstance().getFilesDir(), "cache");
        // The result of mkdirs is ignored; it is false when the folder already exists.
        mDir.mkdirs();
    }

    public static synchronized CacheUtil getInstance() {
        if (sInstance == null) {
            sInstance = new CacheUtil();
        }
        return sInstance;
    }

    public synchronized Object getObjectById(String key) {
        File file = getFile(key);
        // A missing file gives null, the same result as an unreadable one.
        if (file == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            // Any failure, including a stored class that no longer matches, is logged and returns
            // null; the file stays in place.
            Log.e("cache read failed: " + key + " " + e);
            return null;
        }
    }

    /**
     * A failure (for example an object that is not serialisable) is logged and leaves no file.
     */
    public synchronized void putObjectById(String key, Serializable obj) {
        File file = new File(mDir, key);
        // FileOutputStream truncates an existing file, so a failed write followed by the delete
        // below also loses the value stored before.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(obj);
        } catch (Exception e) {
            Log.e("cache write failed: " + key + " " + e);
            file.delete();
        }
    }

    public File getFile(String key) {
        File file = new File(mDir, key);
        return file.exists() ? file : null;
    }

    public synchronized void clear() {
        // listFiles returns null when the folder is missing or cannot be listed.
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
