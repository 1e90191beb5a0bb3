/*
 * Searches news in the background with a query string passed first to executeAsync and hands the
 * ServerResponse holding an ArrayList of News to the BaseTask callback, sharing its result type
 * with the filtered news task.
 */
package com.selnenia.presidency.threading.tasks;

import android.content.Context;

import com.selnenia.presidency.data.server.ServerDataProvider;
import com.selnenia.presidency.data.server.objects.News;
import com.selnenia.presidency.data.server.objects.ServerResponse;
import com.selnenia.presidency.threading.BaseTask;

import java.util.ArrayList;

public class SearchNewsTask extends
        BaseTask<ServerResponse<ArrayList<News>>> {

    /**
     * Accepts a commander that may ignore the query entirely.
     */
    public SearchNewsTask(Context context, AbstractTaskCommander<ServerResponse<ArrayList<News>>> commander) {
        super(context, commander);
    }

    @SuppressWarnings("unused")
	public SearchNewsTask(Context context) {
        this(context, new AbstractTaskCommander<ServerResponse<ArrayList<News>>>() {
            @Override
            public ServerResponse<ArrayList<News>> executeAsync(Context context, Object... params) {
            	// A missing query throws ArrayIndexOutOfBoundsException and a non-String throws
            	// ClassCastException; null reaches searchNews unchanged.
            	String query = (String) params[0];
                return ServerDataProvider.getInstance(context).searchNews(query);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
    	// A new query sent while a search is still running is dropped, not queued.
    	super.executeAsync(params);
    }
}
