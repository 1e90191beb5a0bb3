/*
 * Fetches a photo gallery list for a gallery named by the caller, running
 * ServerDataProvider.getPhotoGallery off the main thread and passing the ServerResponse holding an
 * ArrayList of PhotoGallery to the task callback.
 */
package com.selnenia.presidency.threading.tasks;

import android.content.Context;

import com.selnenia.presidency.data.server.ServerDataProvider;
import com.selnenia.presidency.data.server.objects.PhotoGallery;
import com.selnenia.presidency.data.server.objects.ServerResponse;
import com.selnenia.presidency.threading.BaseTask;

import java.util.ArrayList;

public class GetPhotoGalleryTask extends
        BaseTask<ServerResponse<ArrayList<PhotoGallery>>> {

    /**
     * Any commander given here receives the same context and params the default one would.
     */
    public GetPhotoGalleryTask(Context context, AbstractTaskCommander<ServerResponse<ArrayList<PhotoGallery>>> commander) {
        super(context, commander);
    }

    @SuppressWarnings("unused")
	public GetPhotoGalleryTask(Context context) {
        this(context, new AbstractTaskCommander<ServerResponse<ArrayList<PhotoGallery>>>() {
            @Override
            public ServerResponse<ArrayList<PhotoGallery>> executeAsync(Context context, Object... params) {
            	// The first argument must be a String; a missing argument or another type throws
            	// inside doInBackground, before the provider is called.
            	String gallery = (String) params[0];
                return ServerDataProvider.getInstance(context).getPhotoGallery(gallery);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
    	// While a run is active, further calls are ignored, so a new gallery name given then is
    	// lost.
    	super.executeAsync(params);
    }
}
