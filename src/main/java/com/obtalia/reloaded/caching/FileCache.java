/*
 * Stores each key's bytes in its own file under http_cache in the app's cache directory, naming
 * the file by the key's digest so any key gives a valid file name. get reads the whole file into
 * memory and returns null on a miss or a read error, and put deletes a file whose write failed.
 */
package com.obtalia.reloaded.caching;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Cache kept in files in the application's cache directory, one file for each key.
 */
public class FileCache<T> implements Cache<T> {

    /**
     * Only the path is built here; the directory itself is created by put, so a get before any put
     * simply misses.
     */
    private final File dir;

    public FileCache(Context context) {
        dir = new File(context.getCacheDir(), "http_cache");
    }

    @Override
    public byte[] get(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    @Override
    public void put(String key, byte[] data) {
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getFile(key));
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written file so a later get cannot return truncated data.
            getFile(key).delete();
        } finally {
            close(out);
        }
    }

    /**
     * The file name is the MD5 digest of the key, which may hold any character.
     */
    private File getFile(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // BigInteger(1, digest) reads the 16 bytes as a positive number and %032x pads with
            // zeros, so a digest starting with zero bytes still gives a 32-digit name.
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable the name falls back to hashCode, where two keys can
            // share one file.
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }

    private static void close(java.io.Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
