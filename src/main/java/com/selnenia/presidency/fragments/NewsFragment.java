/*
 * A fragment that loads a news list from a URL given in its arguments and shows it in a ListView
 * inside a swipe-to-refresh layout. fetchNewsTask runs a GetNewsTask and shows a LoadingView
 * overlay while it works. The task's result either fills the list or sets the overlay's state. A
 * tapped row opens NewsDetailsActivity with that item and the fragment's title. The first load
 * starts in onCreateView, and pulling to refresh or tapping the overlay's idle button loads again.
 */
package com.selnenia.presidency.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selnenia.presidency.NewsDetailsActivity;
import com.selnenia.presidency.R;
import com.selnenia.presidency.adapters.NewsAdapter;
import com.selnenia.presidency.data.server.objects.News;
import com.selnenia.presidency.data.server.objects.ServerResponse;
import com.selnenia.presidency.threading.BaseTask;
import com.selnenia.presidency.threading.tasks.GetNewsTask;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

public class NewsFragment extends Fragment implements LoadingView.LoadingViewListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * The latest load; it is kept so that a new load or onDestroy can cancel it.
     */
    private GetNewsTask task;
    private ListView list;
    private LoadingView mLoadingView;
    private SwipeRefreshLayout refresh;

    /**
     * The url is later passed to the task and the title to the details screen; both are read from
     * the arguments, so fragments made without this factory have neither.
     */
    public static NewsFragment newInstance(String url, String title) {
        NewsFragment newsFragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news, null);
        list = (ListView) v.findViewById(R.id.news_list);

        // The inflated view is wrapped in a RelativeLayout with the loading view. The wrapper is
        // what onCreateView returns as the fragment root.
        RelativeLayout mRoot = LoadingView.attachToLoneView(v);
        // The overlay is taken as the wrapper's second child, with index 0 being the inflated
        // content.
        mLoadingView = (LoadingView) mRoot.getChildAt(1);
        mLoadingView.switchStyle(R.style.Presidency_LoadingViewOverlay);
        mLoadingView.setLoadingViewListener(this);
        refresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        // All four spinner colours are the same blue.
        refresh.setColorScheme(R.color.blue, R.color.blue, R.color.blue, R.color.blue);
        refresh.setOnRefreshListener(this);
        // The first load starts here, so the overlay and task exist before the view is returned.
        fetchNewsTask();
        return mRoot;
    }

    /**
     * Each call cancels the task before it and replaces it, so onDestroy cancels the one left.
     */
    public void fetchNewsTask() {
        // The overlay shows on every load, including refreshes and retries.
        mLoadingView.show();
        mLoadingView
                .setIdleStateListener(new LoadingView.IdleStateListener() {
                    @Override
                    public void OnIdleButtonClick(LoadingView loadingView) {
                        super.OnIdleButtonClick(loadingView);
                        fetchNewsTask();
                    }
                });
        if (task != null) {
            task.cancelAsync();
        }
        task = new GetNewsTask(getActivity());
        task.setTaskHelperCallback(
                new BaseTask.AbstractTaskCallback<ServerResponse<ArrayList<News>>>() {
                    @Override
                    public void onPostExecute(final ServerResponse<ArrayList<News>> result) {
                        // SUCCESS fills the list, DATA_ERROR shows a data error toast, and NETWORK_ERROR stops
                        // loading without hiding the view so the idle retry button stays
                        // reachable. Anything else just hides the view.
                        switch (result.getResponse()) {
                            case ServerResponse.Status.SUCCESS:
                                list.setAdapter(new NewsAdapter(getActivity(), result.getData()));
                                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                                        // Position i indexes the same list given to the adapter,
                                        // so rows and items line up.
                                        intent.putExtra("news", result.getData().get(i));
                                        intent.putExtra("title", getArguments().getString("title"));
                                        startActivity(intent);
                                    }
                                });
                                mLoadingView.hide();
                                break;
                            case ServerResponse.Status.DATA_ERROR:
                                Toast.makeText(
                                        getActivity(),
                                        getString(R.string.data_error_message),
                                        Toast.LENGTH_SHORT).show();
                                mLoadingView.hide();
                                break;
                            case ServerResponse.Status.NETWORK_ERROR:
                                mLoadingView.setLoading(false);
                                break;
                            default:
                                mLoadingView.hide();
                                break;
                        }
                    }
                });

        // The url from the arguments is the task's only input.
        task.executeAsync(getArguments().getString("url"));
    }

    @Override
    public void onLoadingViewShow(LoadingView loadingView) {
        // do nothing
    }

    @Override
    public void onLoadingViewHide(LoadingView loadingView) {
        // do nothing
    }

    /**
     * Back pressed while the overlay has focus closes the host activity, not only the fragment.
     */
    @Override
    public boolean onBackKeyPressed(LoadingView loadingView) {
        getActivity().finish();
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancelAsync();
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once because the LoadingView overlay shows progress
        // during the reload.
        refresh.setRefreshing(false);
        fetchNewsTask();

    }
}
