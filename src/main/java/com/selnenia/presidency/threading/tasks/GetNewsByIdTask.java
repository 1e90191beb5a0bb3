/*
 * Loads a single News item by id on a background thread: the caller passes the id as the first
 * executeAsync argument, and the default commander forwards it to ServerDataProvider.getNewsById.
 */
package com.selnenia.presidency.threading.tasks;

import android.content.Context;

import com.selnenia.presidency.data.server.ServerDataProvider;
import com.selnenia.presidency.data.server.objects.News;
import com.selnenia.presidency.data.server.objects.ServerResponse;
import com.selnenia.presidency.threading.BaseTask;

public class GetNewsByIdTask extends
        BaseTask<ServerResponse<News>> {

    public GetNewsByIdTask(Context context, AbstractTaskCommander<ServerResponse<News>> commander) {
        super(context, commander);
    }

    @SuppressWarnings("unused")
	public GetNewsByIdTask(Context context) {
        this(context, new AbstractTaskCommander<ServerResponse<News>>() {
            @Override
            public ServerResponse<News> executeAsync(Context context, Object... params) {
            	// A missing argument throws ArrayIndexOutOfBoundsException and a non-String throws
            	// ClassCastException inside doInBackground; a null id passes through unchanged.
            	String newsId = (String) params[0];
                return ServerDataProvider.getInstance(context).getNewsById(newsId);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
    	// Arguments reach the commander unchanged through AsyncTask's params.
    	super.executeAsync(params);
    }
}
