/*
 * Shows a fixed list of six flag entries in a ListView. Each entry pairs a drawable with two
 * strings, and up navigation closes the screen.
 */
package com.selnenia.presidency;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.selnenia.presidency.adapters.LebaneseFlagAdapter;
import com.selnenia.presidency.data.local.objects.FlagItem;

import java.util.ArrayList;

public class LebaneseFlagActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lebanese_flag);

		ListView list = (ListView) findViewById(R.id.lebanese_flag_list);
		// The list is built once here, and the adapter gets it in the order it was filled.
		list.setAdapter(new LebaneseFlagAdapter(this, buildLebaneseflagList()));
		getSupportActionBar().setTitle(getString(R.string.title_lebanese_flag));
	}

	@Override
	public boolean isLauncherActivity()
	{
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// Up navigation finishes the activity, and the item still goes on to the base class.
		if (item.getItemId() == android.R.id.home)
		{
			this.finish();
		}

		return super.onOptionsItemSelected(item);
	}

	private ArrayList<FlagItem> buildLebaneseflagList()
	{
		// Each FlagItem takes the drawable, then the _message string, then the matching plain
		// string, so swapping the two string arguments would change what the adapter shows.
		ArrayList<FlagItem> list = new ArrayList<FlagItem>();
		list.add(new FlagItem(R.drawable.flag_1515, getString(R.string.lebanese_flag_1516_message), getString(R.string.lebanese_flag_1516)));
		list.add(new FlagItem(R.drawable.flag_1698, getString(R.string.lebanese_flag_1698_message), getString(R.string.lebanese_flag_1698)));
		list.add(new FlagItem(R.drawable.flag_1842, getString(R.string.lebanese_flag_1842_message), getString(R.string.lebanese_flag_1842)));
		list.add(new FlagItem(R.drawable.flag_1918, getString(R.string.lebanese_flag_1918_message), getString(R.string.lebanese_flag_1918)));
		list.add(new FlagItem(R.drawable.flag_1920, getString(R.string.lebanese_flag_1920_message), getString(R.string.lebanese_flag_1920)));
		list.add(new FlagItem(R.drawable.flag_1943, getString(R.string.lebanese_flag_1943_message), getString(R.string.lebanese_flag_1943)));

		return list;
	}

}
