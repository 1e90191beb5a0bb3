/*
 * Loads a news list in the background, filtered by a String the caller passes first to
 * executeAsync, and reports the ServerResponse holding an ArrayList of News through the BaseTask
 * callback.
 */
package com.selnenia.presidency.threading.tasks;

import android.content.Context;

import com.selnenia.presidency.data.server.ServerDataProvider;
import com.selnenia.presidency.data.server.objects.News;
import com.selnenia.presidency.data.server.objects.ServerResponse;
import com.selnenia.presidency.threading.BaseTask;

import java.util.ArrayList;

public class GetNewsTask extends
        BaseTask<ServerResponse<ArrayList<News>>> {

    /**
     * Lets a caller replace the provider call; the filter argument then reaches that commander
     * instead.
     */
    public GetNewsTask(Context context, AbstractTaskCommander<ServerResponse<ArrayList<News>>> commander) {
        super(context, commander);
    }

    @SuppressWarnings("unused")
	public GetNewsTask(Context context) {
        this(context, new AbstractTaskCommander<ServerResponse<ArrayList<News>>>() {
            @Override
            public ServerResponse<ArrayList<News>> executeAsync(Context context, Object... params) {
            	// Other params after the first are ignored; a null filter is handed on as is.
            	String filter = (String) params[0];
                return ServerDataProvider.getInstance(context).getNews(filter);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
    	// Forwards with no checkFirstTime and no cancelRunTask.
    	super.executeAsync(params);
    }
}
