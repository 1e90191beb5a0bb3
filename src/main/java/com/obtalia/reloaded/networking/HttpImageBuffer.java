/*
 * Decodes downloaded bytes into Bitmaps, keeping the raw bytes in a file cache.
 */
package com.obtalia.reloaded.networking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obtalia.reloaded.caching.FileCache;

/**
 * HttpDownloadBuffer that turns the downloaded data into images.
 */
public class HttpImageBuffer extends HttpDownloadBuffer<Bitmap> {

    public HttpImageBuffer(int corePoolSize, int maximumPoolSize, FileCache<Bitmap> cache) {
        super(corePoolSize, maximumPoolSize, cache);
    }

    @Override
    protected Bitmap decode(byte[] data) {
        // decodeByteArray gives null for bytes that are not an image; the buffer then skips
        // caching them and reports null.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
