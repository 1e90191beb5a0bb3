/*
 * Builds POST requests against server endpoints whose URLs come from string resources, and turns
 * each JSON reply into a typed ServerResponse. Every public fetch method takes the same path. It
 * starts with an empty ServerResponse, composes the URL and attaches form parameters, mostly the
 * current language from LocalDataProvider. It then wraps the request in an HttpDownload and has
 * JsonProvider parse it against a TypeToken type. A ConnectivityException or DataException is
 * caught and turned into a NETWORK_ERROR or DATA_ERROR status on the empty response, so callers
 * branch on getResponse() rather than catching exceptions. The only state shared across calls is
 * the Context held by the single instance.
 */
package com.selnenia.presidency.data.server;

import android.content.Context;
import android.content.pm.PackageManager;

import com.selnenia.presidency.R;
import com.selnenia.presidency.data.local.LocalDataProvider;
import com.selnenia.presidency.data.server.objects.Album;
import com.selnenia.presidency.data.server.objects.LiveStream;
import com.selnenia.presidency.data.server.objects.News;
import com.selnenia.presidency.data.server.objects.PhotoGallery;
import com.selnenia.presidency.data.server.objects.ServerResponse;
import com.selnenia.presidency.data.server.objects.Speech;
import com.selnenia.presidency.data.server.objects.VideoGallery;
import com.google.gson.reflect.TypeToken;
import com.obtalia.reloaded.networking.HttpDownload;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;
import com.obtalia.reloaded.networking.json.JsonProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ServerDataProvider {

    /**
     * Used for resource strings, package info and LocalDataProvider lookups. It is set once, by
     * the constructor, from the context passed to the first getInstance call.
     */
    private Context context;

    /**
     * Created lazily on the first getInstance call and kept in a static field that nothing in this
     * class clears.
     */
    private static ServerDataProvider instance;

    /**
     * Get instance of the class
     * @param context   Application context
     * @return          Instance of the class
     */
    public static ServerDataProvider getInstance(Context context) {
        // Only the first call builds the instance. Later calls ignore their context argument and
        // return the object tied to the first context, which is why the javadoc asks for an
        // application context.
        if (instance == null) {
            instance = new ServerDataProvider(context);
        }

        return instance;
    }

    /**
     * Private constructor
     * @param context   Application context
     */
    private ServerDataProvider(Context context) {
        this.context = context;
    }

    /**
     * Get latest news from server by filter
     * @param filter Endpoint path appended to the api url
     * @return Server queried respond
     */
    public ServerResponse<ArrayList<News>> getNews(String filter) {
        // Created up front so an error path still returns a non-null response. Its Data stays null
        // and only the status is set by the catch blocks.
        ServerResponse<ArrayList<News>> cs = new ServerResponse<ArrayList<News>>();

        // filter is appended verbatim with no separator, so it must carry exactly the path text
        // expected after the api base string.
        String urlString = context.getString(R.string.api) + filter;

        HttpDownload.HttpDownloadRequest req = new HttpDownload.HttpDownloadRequest
                (urlString, HttpDownload.HttpDownloadRequest.METHOD_POST);
        // The language is read from LocalDataProvider at call time, so a language change applies
        // to the next request without rebuilding this singleton.
        req.addPostParam("lang", LocalDataProvider.getInstance(context).getLanguage());
        HttpDownload hds = new HttpDownload(req);

        try {
            // The anonymous TypeToken subclass keeps the full generic type at runtime, which
            // erasure would otherwise drop. The assignment below is unchecked and relies on this
            // type matching it.
            Type type = new TypeToken<ServerResponse<ArrayList<News>>>() {
            }.getType();
            // On success the parsed object replaces cs entirely, so the returned status and data
            // are whatever the parser produced rather than anything set here.
            cs = JsonProvider.getObject(hds, type);
        } catch (ConnectivityException e) {
            cs.setStatus(ServerResponse.Status.NETWORK_ERROR);
        } catch (DataException e) {
            cs.setStatus(ServerResponse.Status.DATA_ERROR);
        }

        return cs;
    }

    /**
     * Get latest photo galleries from server by filter
     * @param albumDate Using albumDate to get info from server
     * @return Server queried respond
     */
    public ServerResponse<ArrayList<PhotoGallery>> getPhotoGallery(String albumDate) {
        ServerResponse<ArrayList<PhotoGallery>> cs = new ServerResponse<ArrayList<PhotoGallery>>();

        String urlString = context.getString(R.string.api) + context.getString(R.string.get_photo_gallery);

        HttpDownload.HttpDownloadRequest req = new HttpDownload.HttpDownloadRequest
                (urlString, HttpDownload.HttpDownloadRequest.METHOD_POST);
        req.addPostParam("lang", LocalDataProvider.getInstance(context).getLanguage());
        // albumDate is posted exactly as given, with no formatting or null handling in this
        // method.
        req.addPostParam("albumDate", albumDate);
        HttpDownload hds = new HttpDownload(req);

        try {
            Type type = new TypeToken<ServerResponse<ArrayList<PhotoGallery>>>() {
            }.getType();
            cs = JsonProvider.getObject(hds, type);
        } catch (ConnectivityException e) {
            cs.setStatus(ServerResponse.Status.NETWORK_ERROR);
        } catch (DataException e) {
            cs.setStatus(ServerResponse.Status.DATA_ERROR);
        }

        return cs;
    }

    /**
     * get list of galleries albums
     * @return Server queried respond
     */
    public ServerResponse<ArrayList<Album>> getAlbums() {
        ServerResponse<ArrayList<Album>> cs = new ServerResponse<ArrayList<Album>>();

        String urlString = context.getString(R.string.api) + context.getString(R.string.get_albums);

        // Unlike most fetches, no form parameters are added, so the album list is requested
        // without a language.
        HttpDownload.HttpDownloadRequest req = new HttpDownload.HttpDownloadRequest
                (urlString, HttpDownload.HttpDownloadRequest.METHOD_POST);
        HttpDownload hds = new HttpDownload(req);

        try {
            Type type = new TypeToken<ServerResponse<ArrayList<Album>>>() {
            }.getType();
            cs = JsonProvider.getObject(hds, type);
        } catch (ConnectivityException e) {
            cs.setStatus(ServerResponse.Status.NETWORK_ERROR);
        } catch (DataException e) {
            cs.setStatus(ServerResponse.Status.DATA_ERROR);
        }

        return cs;
    }

    /**
     * Get Force update from server by version code
     * @return Server queried respond
     */
    public ServerResponse<String> forceUpdate() {

        // Keeps its initial value if the package lookup below fails, and the request is still sent
        // with that value.
        String versionId = "";
        try {
            // versionCode is the integer build number from the manifest, sent as text. For
            // example, versionCode 12 is posted as "12".
            versionId = String.valueOf(context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Unlike every other method here, this URL is used whole instead of being appended to the
        // api base string.
        String urlString = context.getString(R.string.force_update);

        ServerResponse<String> cs = new ServerResponse<String>();

        HttpDownload.HttpDownloadRequest req = new HttpDownload.HttpDownloadRequest
                (urlString, HttpDownload.HttpDownloadRequest.METHOD_POST);
        // These two values are hard-coded, so only versionId changes between calls.
        req.addPostParam("applicationId", "196");
        req.addPostParam("platformId", "3");
        req.addPostParam("versionId", versionId);
        HttpDownload hds = new HttpDownload(req);

        try {
            Type type = new TypeToken<ServerResponse<String>>() {
            }.getType();
            // Data is parsed as a single String rather than a list, matching the
            // ServerResponse<String> return type.
            cs = JsonProvider.getObject(hds, type);
        } catch (ConnectivityException e) {
            cs.setStatus(ServerResponse.Status.NETWORK_ERROR);
        } catch (DataException e) {
            cs.setStatus(ServerResponse.Status.DATA_ERROR);
        }

        return cs;
    }

    /**
     * get video gallery from server
     * @return Server queried respond
     */
    public ServerResponse<ArrayList<VideoGallery>> getVideoGallery() {
        ServerResponse<ArrayList<VideoGallery>> cs = new ServerResponse<ArrayList<VideoGallery>>();

        String urlString = context.getString(R.string.api) + context.getString(R.string.get_video_gallery);

        HttpDownload.HttpDownloadRequest req = new HttpDownload.HttpDownloadRequest
                (urlString, HttpDownload.HttpDownloadRequest.METHOD_POST);
        req.addPostParam("lang", LocalDataProvider.getInstance(context).getLanguage());
        HttpDownload hds = new HttpDownload(req);

        try {
            Type type = new TypeToken<ServerResponse<ArrayList<VideoGallery>>>() {
            }.getType();
            cs = JsonProvider.getObject(hds, type);
        } catch (ConnectivityException e) {
            cs.setStatus(ServerResponse.Status.NETWORK_ERROR);
        } catch (DataException e) {
            cs.setStatus(ServerResponse.Status.DATA_ERROR);
        }

        return cs;
    }

    /**
     * get speeches from server, optionally a single one by id
     * @param speechId  speech id from list, 0 for all
     * @return Server queried respond
     */
    public ServerResponse<ArrayList<Speech>> getSpeeches(int speechId) {
        ServerResponse<ArrayList<Speech>> cs = new ServerResponse<ArrayList<Speech>>();

        String urlString = context.getString(R.string.api) + context.getString(R.string.get_speeches);

        HttpDownload.HttpDownloadRequest req = new HttpDownload.HttpDownloadRequest
                (urlString, HttpDownload.HttpDownloadRequest.METHOD_POST);
        req.addPostParam("lang", LocalDataProvider.getInstance(context).getLanguage());
        // A speechId of 0 means no id, so the parameter is left out and only lang is sent. For
        // example, getSpeeches(7) adds id "7", while getSpeeches(0) adds nothing, so an item whose
        // id is 0 cannot be requested on its own.
        if (speechId != 0) {
            req.addPostParam("id", String.valueOf(speechId));
        }
        HttpDownload hds = new HttpDownload(req);

        try {
            Type type = new TypeToken<ServerResponse<ArrayList<Speech>>>() {
            }.getType();
            cs = JsonProvider.getObject(hds, type);
        } catch (ConnectivityException e) {
            cs.setStatus(ServerResponse.Status.NETWORK_ERROR);
        } catch (DataException e) {
            cs.setStatus(ServerResponse.Status.DATA_ERROR);
        }

        return cs;
    }

    /**
     * search news items on the server by word
     * @param word  string to be search
     * @return Server queried respond
     */
    public ServerResponse<ArrayList<News>> searchNews(String word) {
        ServerResponse<ArrayList<News>> cs = new ServerResponse<ArrayList<News>>();

        String urlString = context.getString(R.string.api) + context.getString(R.string.search_news);

        HttpDownload.HttpDownloadRequest req = new HttpDownload.HttpDownloadRequest
                (urlString, HttpDownload.HttpDownloadRequest.METHOD_POST);
        req.addPostParam("lang", LocalDataProvider.getInstance(context).getLanguage());
        // word is posted unmodified, so any trimming or empty check has to happen before the call.
        req.addPostParam("word", word);
        HttpDownload hds = new HttpDownload(req);

        try {
            Type type = new TypeToken<ServerResponse<ArrayList<News>>>() {
            }.getType();
            cs = JsonProvider.getObject(hds, type);
        } catch (ConnectivityException e) {
            cs.setStatus(ServerResponse.Status.NETWORK_ERROR);
        } catch (DataException e) {
            cs.setStatus(ServerResponse.Status.DATA_ERROR);
        }

        return cs;
    }

    /**
     * Check with the server if there is live stream
     * @return Server queried respond
     */
    public ServerResponse<LiveStream> checkLiveStream() {
        ServerResponse<LiveStream> cs = new ServerResponse<LiveStream>();

        String urlString = context.getString(R.string.api) + context.getString(R.string.get_live_stream);

        HttpDownload.HttpDownloadRequest req = new HttpDownload.HttpDownloadRequest
                (urlString, HttpDownload.HttpDownloadRequest.METHOD_POST);
        req.addPostParam("lang", LocalDataProvider.getInstance(context).getLanguage());
        // This platformId is "2", while forceUpdate posts "3". The values are separate literals,
        // so changing one leaves the other as it is.
        req.addPostParam("platformId", "2");
        HttpDownload hds = new HttpDownload(req);

        try {
            // Data is a single LiveStream object rather than a list.
            Type type = new TypeToken<ServerResponse<LiveStream>>() {
            }.getType();
            cs = JsonProvider.getObject(hds, type);
        } catch (ConnectivityException e) {
            cs.setStatus(ServerResponse.Status.NETWORK_ERROR);
        } catch (DataException e) {
            cs.setStatus(ServerResponse.Status.DATA_ERROR);
        }

        return cs;
    }

    /**
     * get news item by id
     * @param serviceId id of the news item
     * @return Server queried respond
     */
    public ServerResponse<News> getNewsById(String serviceId) {
        ServerResponse<News> cs = new ServerResponse<News>();

        String urlString = context.getString(R.string.api) + context.getString(R.string.get_news_by_id);

        HttpDownload.HttpDownloadRequest req = new HttpDownload.HttpDownloadRequest
                (urlString, HttpDownload.HttpDownloadRequest.METHOD_POST);

        // Only the id is posted. No lang parameter is added here, unlike the list fetches, and
        // serviceId is sent as given.
        req.addPostParam("id", serviceId);
        HttpDownload hds = new HttpDownload(req);

        try {
            Type type = new TypeToken<ServerResponse<News>>() {
            }.getType();
            cs = JsonProvider.getObject(hds, type);
        } catch (ConnectivityException e) {
            cs.setStatus(ServerResponse.Status.NETWORK_ERROR);
        } catch (DataException e) {
            cs.setStatus(ServerResponse.Status.DATA_ERROR);
        }

        return cs;
    }
}
