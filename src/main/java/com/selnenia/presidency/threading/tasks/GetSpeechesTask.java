/*
 * Runs ServerDataProvider.getSpeeches in the background with an id taken from the first
 * executeAsync argument, and delivers the ServerResponse holding an ArrayList of Speech to the
 * BaseTask callback.
 */
package com.selnenia.presidency.threading.tasks;

import android.content.Context;

import com.selnenia.presidency.data.server.ServerDataProvider;
import com.selnenia.presidency.data.server.objects.ServerResponse;
import com.selnenia.presidency.data.server.objects.Speech;
import com.selnenia.presidency.threading.BaseTask;

import java.util.ArrayList;

/**
 * Loads speeches. The first param must be an Integer holding the speech id, 0 for all.
 */
public class GetSpeechesTask extends
        BaseTask<ServerResponse<ArrayList<Speech>>> {

    /**
     * A substitute commander receives the raw params and need not read an id.
     */
    public GetSpeechesTask(Context context, AbstractTaskCommander<ServerResponse<ArrayList<Speech>>> commander) {
        super(context, commander);
    }

    @SuppressWarnings("unused")
	public GetSpeechesTask(Context context) {
        this(context, new AbstractTaskCommander<ServerResponse<ArrayList<Speech>>>() {
            @Override
            public ServerResponse<ArrayList<Speech>> executeAsync(Context context, Object... params) {
            	// The cast and unboxing throw NullPointerException for null and ClassCastException
            	// for another numeric type such as Long, so pass an Integer.
            	int speechId = (Integer) params[0];
                return ServerDataProvider.getInstance(context).getSpeeches(speechId);
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
    	// Only forwards; since BaseTask ignores calls while a run is active, a request for a
    	// different id made then is dropped.
    	super.executeAsync(params);
    }
}
