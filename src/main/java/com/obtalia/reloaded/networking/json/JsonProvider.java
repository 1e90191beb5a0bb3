package com.obtalia.reloaded.networking.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obtalia.reloaded.networking.HttpDownload;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;
import com.obtalia.reloaded.networking.exceptions.TerminatedException;

import java.lang.reflect.Type;

/**
 * Class used to turn json data into objects
 */
public class JsonProvider {

    //Variables
    private static final Gson gson = new Gson();
    private static final Gson exposedGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * Runs the request in the current thread and parses its result.
     *
     * @param httpDownload the request to run
     * @param typeOfT      the type of the returned object
     * @throws TerminatedException   if the request was aborted
     * @throws ConnectivityException if the request failed
     * @throws DataException         if the result could not be parsed
     */
    public static <T> T getObject(HttpDownload httpDownload, Type typeOfT) throws ConnectivityException, DataException {
        HttpDownload.HttpDownloadResult result = httpDownload.startSync();
        if (!result.getSuccess()) {
            if (result.getResultCode() == HttpDownload.HTTP_CANCELED) {
                throw new TerminatedException();
            }
            throw new ConnectivityException();
        }
        return getObject(gson, result.getStringData(), typeOfT);
    }

    public static <T> T getObject(Gson gson, String data, Class<T> clazz) throws DataException {
        return getObject(gson, data, (Type) clazz);
    }

    public static <T> T getObject(Gson gson, String data, Type typeOfT) throws DataException {
        T obj;
        try {
            obj = gson.fromJson(data, typeOfT);
        } catch (RuntimeException ex) {
            throw new DataException(ex);
        }
        //An empty document gives no object
        if (obj == null) {
            throw new DataException(new NullPointerException("No data"));
        }
        return obj;
    }

    /**
     * Parses the data using only the fields marked with @Expose
     */
    public static <T> T getObjectExposed(String data, Class<T> clazz) throws DataException {
        return getObject(exposedGson, data, (Type) clazz);
    }

    public static <T> T getObjectExposed(String data, Type typeOfT) throws DataException {
        return getObject(exposedGson, data, typeOfT);
    }
}
