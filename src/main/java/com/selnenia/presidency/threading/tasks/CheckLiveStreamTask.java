/*
 * Wraps the provider's live-stream check in a BaseTask, so callers receive a ServerResponse of
 * LiveStream through the task callback once the background call returns.
 */
package com.selnenia.presidency.threading.tasks;

import android.content.Context;

import com.selnenia.presidency.data.server.ServerDataProvider;
import com.selnenia.presidency.data.server.objects.LiveStream;
import com.selnenia.presidency.data.server.objects.ServerResponse;
import com.selnenia.presidency.threading.BaseTask;

public class CheckLiveStreamTask extends
        BaseTask<ServerResponse<LiveStream>> {

    /**
     * Accepts any commander; the provider is then not involved unless that commander calls it.
     */
    public CheckLiveStreamTask(Context context, AbstractTaskCommander<ServerResponse<LiveStream>> commander) {
        super(context, commander);
    }

    public CheckLiveStreamTask(Context context) {
        this(context, new AbstractTaskCommander<ServerResponse<LiveStream>>() {
            @Override
            public ServerResponse<LiveStream> executeAsync(Context context, Object... params) {
                // Params are ignored; the provider is looked up with the context that BaseTask
                // stored.
                return ServerDataProvider.getInstance(context).checkLiveStream();
            }
        });
    }

    @Override
    public void executeAsync(Object... params) {
    	// Uses the default flags: no first-time check and no cancelling.
    	super.executeAsync(params);
    }
}
