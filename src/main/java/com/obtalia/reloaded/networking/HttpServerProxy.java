/*
 * Runs an HttpDownload synchronously and maps a successful JSON object body, field by field
 * through reflection, onto a new instance of the response type named in the subclass's generic
 * superclass. execute does that mapping, stores the instance as the last response and passes it to
 * handleResponse. The load and loadExposed variants then ask the subclass for a data string
 * through getDataString and parse it into the caller's type. A failed download becomes
 * TerminatedException when cancelled and ConnectivityException otherwise, and any error while
 * mapping becomes DataException.
 */
package com.obtalia.reloaded.networking;

import com.google.gson.Gson;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;
import com.obtalia.reloaded.networking.exceptions.TerminatedException;
import com.obtalia.reloaded.networking.json.JsonProvider;
import com.obtalia.reloaded.utils.ClassUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;

import org.json.JSONObject;

public abstract class HttpServerProxy<ServerResponse> {
    /**
     * Used by execute for non-primitive fields and by load; loadExposed does not use it.
     */
    private Gson gson = new Gson();
    protected Class<ServerResponse> responseClass;
    private ServerResponse responseBuffer;

    public HttpServerProxy() {
    }

    protected abstract void handleResponse(ServerResponse sr) throws DataException;

    /**
     * Hook that also receives the raw result; by default it ignores the result and calls the
     * single-argument form.
     */
    protected void handleResponse(HttpDownload.HttpDownloadResult result, ServerResponse sr) throws DataException {
        handleResponse(sr);
    }

    public ServerResponse execute(HttpDownload httpDownload) throws ConnectivityException, DataException {
        HttpDownload.HttpDownloadResult result = httpDownload.startSync();
        // Success means status 200 only, so any other HTTP status ends as ConnectivityException.
        if (result.getSuccess()) {
            try {
                String data = result.getStringData();
                JSONObject obj = new JSONObject(data);
                Iterator i = obj.keys();

                Class thisClass = this.getClass();

                // Determin class that was specified as parameter
                Type superclass = thisClass.getGenericSuperclass();
                // Reads the type argument from the direct superclass, so the concrete class must
                // extend HttpServerProxy with a concrete class argument; otherwise the cast fails
                // and becomes a DataException.
                ParameterizedType parameterizedType = (ParameterizedType)superclass;
                Type[] types = parameterizedType.getActualTypeArguments();
                Class clazz = (Class)types[0];

                this.responseClass = clazz;

                // Requires an accessible no-argument constructor on the response class.
                ServerResponse inst = this.responseClass.newInstance();
                Field f;
                String currKey;
                String jsonValue;
                while (i.hasNext()) {
                    currKey = i.next().toString();
                    jsonValue = obj.get(currKey).toString();

                    try {
                        // getDeclaredField sees only fields declared on the response class itself,
                        // so JSON keys that match inherited fields are dropped.
                        f = responseClass.getDeclaredField(currKey);
                    } catch (NoSuchFieldException e) {
                        f = null;
                    }
                    // No field with the name currKey or json value is null
                    if (f == null || jsonValue.equals("null")) {
                        // Keys with no matching field are skipped, as are values whose text is
                        // null, which leaves the field at its default.
                        continue;
                    }
                    f.setAccessible(true);

                    // If it's a primitive we can simply use reflection
                    if (ClassUtils.isPrimitive(f.getType())) {
                        f.set(inst, ClassUtils.parseString(ClassUtils.getWrapperFromPrimitive(f.getType()), jsonValue));
                    } else {
                        // Use GSON
                        Class type = f.getType();
                        Object oggetto = JsonProvider.getObject(gson, jsonValue, type);
                        f.set(inst, oggetto);
                    }
                }
                this.responseBuffer = inst;
                handleResponse(result, inst);
                return inst;
            } catch (Exception ex) {
                // This also wraps a DataException thrown by handleResponse, so callers receive it
                // nested inside another one.
                throw new DataException(ex);
            }
        } else {
            // A cancel is recognised by the HTTP_CANCELED code that startSync sets for aborted
            // requests.
            if (result.getResultCode() == HttpDownload.HTTP_CANCELED) {
                throw new TerminatedException();
            } else {
                throw new ConnectivityException();
            }
        }
    }

    protected abstract String getDataString(ServerResponse obj);

    public ServerResponse getLastResponse() {
        return this.responseBuffer;
    }

    /**
     * @param httpDownload The HttpRequest
     * @param clazz        The class of the T object to return
     */
    public <T> T load(HttpDownload httpDownload, Class<T> clazz) throws ConnectivityException, DataException {
        ServerResponse obj = execute(httpDownload);
        // Primitive targets are parsed straight from the data string; others go through
        // JsonProvider with this proxy's Gson.
        if (ClassUtils.isPrimitive(clazz)) {
            return ClassUtils.parseString(clazz, getDataString(obj));
        } else {
            return JsonProvider.getObject(gson, getDataString(obj), clazz);
        }
    }

    public <T> T load(HttpDownload.HttpDownloadRequest request, Class<T> clazz) throws ConnectivityException, DataException {
        return load(new HttpDownload(request), clazz);
    }


    public <T> T load(HttpDownload httpDownload, Type typeOfT) throws ConnectivityException, DataException {
        ServerResponse obj = execute(httpDownload);
        return JsonProvider.getObject(gson, getDataString(obj), typeOfT);
    }

    public <T> T load(HttpDownload.HttpDownloadRequest request, Type typeOfT) throws ConnectivityException, DataException {
        return load(new HttpDownload(request), typeOfT);
    }

    /**
     * Loads the given class using the exposed variables
     */
    public <T> T loadExposed(HttpDownload httpDownload, Class<T> clazz) throws ConnectivityException, DataException {
        ServerResponse obj = execute(httpDownload);
        if (ClassUtils.isPrimitive(clazz)) {
            return ClassUtils.parseString(clazz, getDataString(obj));
        } else {
            return JsonProvider.getObjectExposed(getDataString(obj), clazz);
        }
    }

    public <T> T loadExposed(HttpDownload.HttpDownloadRequest request, Class<T> clazz) throws ConnectivityException, DataException {
        return loadExposed(new HttpDownload(request), clazz);
    }

    public <T> T loadExposed(HttpDownload httpDownload, Type typeOfT) throws ConnectivityException, DataException {
        ServerResponse obj = execute(httpDownload);
        return JsonProvider.getObjectExposed(getDataString(obj), typeOfT);
    }

    public <T> T loadExposed(HttpDownload.HttpDownloadRequest request, Type type) throws ConnectivityException, DataException {
        return loadExposed(new HttpDownload(request), type);
    }


    public void setGson(Gson gson) {
        this.gson = gson;
    }

    public Gson getGson() {
        return gson;
    }

}
