/*
 * Fetches the album list in the background through ServerDataProvider.getAlbums and hands the
 * ServerResponse holding an ArrayList of Album to the BaseTask callback on the main thread.
 */
package com.selnenia.presidency.threading.tasks;

import android.content.Context;

import com.selnenia.presidency.data.server.ServerDataProvider;
import com.selnenia.presidency.data.server.objects.Album;
import com.selnenia.presidency.data.server.objects.ServerResponse;
import com.selnenia.presidency.threading.BaseTask;

import java.util.ArrayList;

public class GetAlbumsTask extends
        BaseTask<ServerResponse<ArrayList<Album>>> {

    public GetAlbumsTask(Context context, AbstractTaskCommander<ServerResponse<ArrayList<Album>>> commander) {
        super(context, commander);
    }

    /**
     * The suppression only silences the unused warning; this constructor builds the
     * provider-backed commander.
     */
    @SuppressWarnings("unused")
	public GetAlbumsTask(Context context) {
        this(context, new AbstractTaskCommander<ServerResponse<ArrayList<Album>>>() {
            @Override
            public ServerResponse<ArrayList<Album>> executeAsync(Context context, Object... params) {
                // No argument is read from params, so executeAsync may be called with none.
                return ServerDataProvider.getInstance(context).getAlbums();
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
    	// A second call while a run is active is dropped by BaseTask.
    	super.executeAsync(params);
    }
}
