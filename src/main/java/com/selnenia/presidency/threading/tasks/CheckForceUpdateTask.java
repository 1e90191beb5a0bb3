/*
 * Specializes BaseTask so that one run fetches the forceUpdate response from the
 * ServerDataProvider singleton and delivers it, as a ServerResponse of String, to the task
 * callback.
 */
package com.selnenia.presidency.threading.tasks;

import android.content.Context;

import com.selnenia.presidency.data.server.ServerDataProvider;
import com.selnenia.presidency.data.server.objects.ServerResponse;
import com.selnenia.presidency.threading.BaseTask;

public class CheckForceUpdateTask extends
        BaseTask<ServerResponse<String>> {

    public CheckForceUpdateTask(Context context, AbstractTaskCommander<ServerResponse<String>> commander) {
        super(context, commander);
    }

    /**
     * Supplies the default commander; the two-argument constructor accepts any other.
     */
    public CheckForceUpdateTask(Context context) {
        this(context, new AbstractTaskCommander<ServerResponse<String>>() {
            @Override
            public ServerResponse<String> executeAsync(Context context, Object... params) {
                return ServerDataProvider.getInstance(context).forceUpdate();
            }
        });
    }

    /**
     * Only forwards, so a call made while a run is active is ignored rather than cancelling it.
     */
    @Override
    public void executeAsync(Object... params) {
    	super.executeAsync(params);
    }
}
