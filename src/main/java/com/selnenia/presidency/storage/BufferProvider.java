/*
 * Builds two HTTP download buffers and hands them out: one for Bitmap images, backed by a
 * FileCache created from the context, and one for raw byte arrays, backed by a MemoryCache. Both
 * are created once in the constructor, so every caller of the getters shares the same buffer and
 * cache objects for the provider's lifetime.
 */
package com.selnenia.presidency.storage;

import android.content.Context;
import android.graphics.Bitmap;

import com.obtalia.reloaded.caching.FileCache;
import com.obtalia.reloaded.caching.MemoryCache;
import com.obtalia.reloaded.networking.HttpDownloadBuffer;
import com.obtalia.reloaded.networking.HttpImageBuffer;

public class BufferProvider {
	
	private HttpDownloadBuffer<Bitmap> mImageBuffer;
	private HttpDownloadBuffer<byte[]> mDataBuffer;
	
	private FileCache<Bitmap> mImageCache;
	private MemoryCache<byte[]> mMemoryCache;
	
	@SuppressWarnings("unchecked")
	public BufferProvider(Context context) {
		// Initialize the image cache for the Http Download Buffer
        mImageCache = new FileCache<Bitmap>(context);
        mMemoryCache = new MemoryCache<byte[]>();

        // Create image and generic data download buffers
        mImageBuffer = new HttpImageBuffer(1,
                5, mImageCache);
        mDataBuffer =  new HttpDownloadBuffer<byte[]>(1,
                5, mMemoryCache);
		
	}
	
	public HttpDownloadBuffer<Bitmap> getImageBuffer() {
		return mImageBuffer;
	}
	
	public HttpDownloadBuffer<byte[]> getDataBuffer() {
		return mDataBuffer;
	}
}
