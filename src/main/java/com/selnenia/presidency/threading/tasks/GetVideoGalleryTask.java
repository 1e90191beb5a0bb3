/*
 * Retrieves the video gallery list through ServerDataProvider.getVideoGallery on the thread pool
 * and reports the ServerResponse holding an ArrayList of VideoGallery to the task callback on the
 * main thread.
 */
package com.selnenia.presidency.threading.tasks;

import android.content.Context;

import com.selnenia.presidency.data.server.ServerDataProvider;
import com.selnenia.presidency.data.server.objects.ServerResponse;
import com.selnenia.presidency.data.server.objects.VideoGallery;
import com.selnenia.presidency.threading.BaseTask;

import java.util.ArrayList;

public class GetVideoGalleryTask extends
        BaseTask<ServerResponse<ArrayList<VideoGallery>>> {

    /**
     * With a custom commander, the params passed to executeAsync may carry whatever that commander
     * expects.
     */
    public GetVideoGalleryTask(Context context, AbstractTaskCommander<ServerResponse<ArrayList<VideoGallery>>> commander) {
        super(context, commander);
    }

    @SuppressWarnings("unused")
	public GetVideoGalleryTask(Context context) {
        this(context, new AbstractTaskCommander<ServerResponse<ArrayList<VideoGallery>>>() {
            @Override
            public ServerResponse<ArrayList<VideoGallery>> executeAsync(Context context, Object... params) {
            	// The default commander reads no params, so an empty executeAsync call works.
            	return ServerDataProvider.getInstance(context).getVideoGallery();
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
    	// Forwarding keeps BaseTask's rule: a call made while a run is active is ignored.
    	super.executeAsync(params);
    }
}
