package com.obtalia.reloaded.networking;

import android.os.Handler;
import android.os.Looper;

import com.obtalia.reloaded.caching.Cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Class used to download the data of urls in background threads. The data is kept in a cache and
 * each result is handed back on the main thread.
 */
public class HttpDownloadBuffer<T> {

    //Static fields
    private final static long KEEP_ALIVE_SECONDS = 10;

    //Variables
    private final ThreadPoolExecutor executor;
    private final Cache<T> cache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HashMap<String, ArrayList<HttpDownloadBufferListener<T>>> pending = new HashMap<String, ArrayList<HttpDownloadBufferListener<T>>>();

    /**
     * Used to handle the results returned by HttpDownloadBuffer.
     */
    public interface HttpDownloadBufferListener<T> {

        /**
         * Called on the main thread when the download is completed.
         *
         * @param url    the downloaded url.
         * @param result the downloaded object, or null if the download failed.
         */
        void OnDownloadCompleted(String url, T result);
    }

    /**
     * Initializes an HttpDownloadBuffer object
     *
     * @param corePoolSize    the number of threads that run the downloads
     * @param maximumPoolSize the largest number of threads of the pool
     * @param cache           the cache that keeps the downloaded data
     */
    public HttpDownloadBuffer(int corePoolSize, int maximumPoolSize, Cache<T> cache) {
        this.cache = cache;
        // The queue is unbounded, so further downloads wait for the core threads
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Downloads the url, or reads it from the cache, in background. A url that is already being
     * downloaded is not downloaded twice: every listener gets the same result.
     *
     * @param url      the url to download
     * @param listener the listener called on the main thread with the result
     */
    public void download(final String url, HttpDownloadBufferListener<T> listener) {
        synchronized (pending) {
            ArrayList<HttpDownloadBufferListener<T>> listeners = pending.get(url);
            if (listeners != null) {
                listeners.add(listener);
                return;
            }
            listeners = new ArrayList<HttpDownloadBufferListener<T>>();
            listeners.add(listener);
            pending.put(url, listeners);
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                final T result = load(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<HttpDownloadBufferListener<T>> listeners;
                        synchronized (pending) {
                            listeners = pending.remove(url);
                        }
                        for (HttpDownloadBufferListener<T> l : listeners) {
                            l.OnDownloadCompleted(url, result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs in the current thread: reads the cache, else downloads and caches the data.
     */
    private T load(String url) {
        byte[] data = cache.get(url);
        if (data != null) {
            T result = decode(data);
            if (result != null) {
                return result;
            }
        }

        HttpDownload.HttpDownloadResult result = new HttpDownload(url).startSync();
        if (!result.getSuccess()) {
            return null;
        }
        T obj = decode(result.getData());
        if (obj != null) {
            cache.put(url, result.getData());
        }
        return obj;
    }

    /**
     * Turns the downloaded data into the returned object.
     *
     * @return the object, or null if the data is not valid
     */
    @SuppressWarnings("unchecked")
    protected T decode(byte[] data) {
        return (T) data;
    }
}
