/*
 * Searches news by keyword and lists the matches, using a SearchView in the action bar. Submitting
 * a non-empty query calls SearchForNews. That method shows a LoadingView overlay, cancels any
 * running SearchNewsTask and starts a new one. The task's callback fills the ListView on success,
 * leaves a retry state on a network error and shows a toast for empty or bad data. Tapping a
 * result opens NewsDetailsActivity with the chosen News and the news title as extras. Closing the
 * search view finishes the activity. The task field holds the latest search and is cancelled again
 * in onDestroy.
 */
package com.selnenia.presidency;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.selnenia.presidency.adapters.NewsAdapter;
import com.selnenia.presidency.data.server.objects.News;
import com.selnenia.presidency.data.server.objects.ServerResponse;
import com.selnenia.presidency.threading.BaseTask;
import com.selnenia.presidency.threading.tasks.SearchNewsTask;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class NewsSearchActivity extends BaseActivity
{
    /**
     * The adapter is replaced only by a successful search with at least one result, so an empty or
     * failed search leaves the previous results showing.
     */
    private ListView list;

    /**
     * Attached to the activity by the first search and reused by every later one.
     */
    private LoadingView mLoadingView;

    /**
     * Holds the most recent search; each new search cancels the previous task before replacing
     * this reference.
     */
    private SearchNewsTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);
        list = (ListView) findViewById(R.id.news_search_list);
        getSupportActionBar().setTitle(getString(R.string.title_news));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the options menu from XML
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_news_search, menu);
        MenuItem item = menu.findItem(R.id.menu_news_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        // Replaces the background of the SearchView's inner search_plate view with the app's own
        // text field drawable.
        View SearchLayout = searchView.findViewById(R.id.search_plate);
        SearchLayout.setBackgroundResource(R.drawable.ab_textfield_searchview_holo_light);
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // An empty submit does nothing. Returning false leaves the SearchView's default
                // submit handling in place.
                if (query.equals("") == false)
                    SearchForNews(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String searchtext)
            {
                // Typing alone never starts a search; only a submit does.
                return false;
            }

        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener()
        {
            @Override
            public boolean onClose()
            {
                // Closing the search box finishes the whole activity, not just the search field.
                finish();
                return false;
            }
        });
        searchView.setQueryHint("filter list");
        // Expands the view right after iconified-by-default is set, so the field is open for
        // typing as soon as the menu is built.
        searchView.setIconified(false);

        // change the color of search text
        SearchView.SearchAutoComplete theTextArea = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);

        theTextArea.setHintTextColor(getResources().getColor(R.color.grey_hint));
        theTextArea.setTextColor(Color.WHITE);
        theTextArea.setTextSize(14);

        // change the texview cursor in the Searchview
        try
        {
            // Uses reflection to reach TextView's private mCursorDrawableRes and sets it to 0,
            // meaning no cursor drawable resource. If the field is missing or cannot be set, the
            // exception is swallowed and the cursor is left unchanged.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(theTextArea, 0);
        }
        catch (Exception ignored)
        {
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isLauncherActivity()
    {
        return false;
    }

    public void SearchForNews(final String searchword)
    {

        if (mLoadingView == null)
        {
            mLoadingView = LoadingView.attachToActivity(this);
            mLoadingView.switchStyle(R.style.Presidency_LoadingViewOverlay); // Sets the style of the LoadingView (in
                                                                             // this case it is the custom style)
        }
        // Shown for every search, so each one shows its progress and its failure
        mLoadingView.show();
        // Set on every search, so a retry repeats the latest search word.
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener()
        {
            @Override
            public void OnIdleButtonClick(LoadingView loadingView)
            {
                super.OnIdleButtonClick(loadingView);
                // A retry calls this method again with the same word. That shows the overlay
                // again, cancels any leftover task and starts a fresh one.
                SearchForNews(searchword);
            }
        });

        // A newer search cancels the one before it, so only the latest results are shown; onDestroy
        // cancels the latest.
        if (task != null)
            task.cancelAsync();
        task = new SearchNewsTask(this);
        task.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<ArrayList<News>>>()
        {
            @Override
            public void onPostExecute(final ServerResponse<ArrayList<News>> result)
            {

                // Every branch except NETWORK_ERROR hides the overlay.
                switch (result.getResponse())
                {
                    // connection failed: show the retry state
                    case ServerResponse.Status.NETWORK_ERROR:
                        // The overlay is not hidden here, only taken out of its loading state, so
                        // the idle button wired above can start a retry.
                        mLoadingView.setLoading(false);
                        break;

                    // successful request
                    case ServerResponse.Status.SUCCESS:
                        // When the result list is empty, the old adapter stays and only a toast is
                        // shown.
                        if (result.getData().size() != 0)
                        {
                            list.setAdapter(new NewsAdapter(NewsSearchActivity.this, result.getData()));
                            list.setOnItemClickListener(new AdapterView.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                {
                                    Intent intent = new Intent(NewsSearchActivity.this, NewsDetailsActivity.class);
                                    // The item is picked by position from this result's list, the
                                    // same list the adapter was built from, so positions match.
                                    intent.putExtra("news", result.getData().get(position));
                                    intent.putExtra("title", getString(R.string.title_news));
                                    startActivity(intent);
                                }
                            });
                        }
                        else
                            Toast.makeText(NewsSearchActivity.this, getString(R.string.no_news_found), Toast.LENGTH_SHORT).show();
                        mLoadingView.hide();
                        break;
                    // data error
                    case ServerResponse.Status.DATA_ERROR:
                        Toast.makeText(NewsSearchActivity.this, getString(R.string.data_error_message),
                                Toast.LENGTH_SHORT).show();
                        mLoadingView.hide();
                        break;
                    default:
                        mLoadingView.hide();
                }

            }
        });
        task.executeAsync(searchword);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Only the latest search needs cancelling here, because each earlier one was cancelled
        // when it was replaced.
        if (task != null)
            task.cancelAsync();
    }
}
