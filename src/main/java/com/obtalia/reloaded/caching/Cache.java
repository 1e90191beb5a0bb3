package com.obtalia.reloaded.caching;

/**
 * Keeps, by key, the downloaded data of the objects of type T. The download buffers turn the data
 * back into objects.
 */
public interface Cache<T> {

    /**
     * @return the data stored under the key, or null
     */
    byte[] get(String key);

    void put(String key, byte[] data);
}
