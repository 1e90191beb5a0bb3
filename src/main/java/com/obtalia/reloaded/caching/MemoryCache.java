package com.obtalia.reloaded.caching;

import android.util.LruCache;

/**
 * Cache kept in memory. It holds up to an eighth of the memory the application may use, dropping
 * the least recently used data first.
 */
public class MemoryCache<T> implements Cache<T> {

    private final LruCache<String, byte[]> cache;

    public MemoryCache() {
        cache = new LruCache<String, byte[]>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                return value.length;
            }
        };
    }

    @Override
    public byte[] get(String key) {
        return cache.get(key);
    }

    @Override
    public void put(String key, byte[] data) {
        cache.put(key, data);
    }
}
