/*
 * Lists former presidents from a fixed, locally built list and opens a details screen for the
 * tapped entry. Each entry is a PresidentItem built from a drawable, a name string, a date string
 * and the name of an HTML asset that depends on the current language. The tapped item is passed
 * whole as the "president" extra to PreviousPresidentsDetailsActivity. onStart sends a screen-view
 * hit to the analytics tracker each time the screen becomes visible.
 */
package com.selnenia.presidency;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnenia.presidency.adapters.PreviousPresidentsAdapter;
import com.selnenia.presidency.data.local.LocalDataProvider;
import com.selnenia.presidency.data.local.objects.PresidentItem;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class PreviousPresidentsActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_presidents);
        ListView list = (ListView) findViewById(R.id.previous_presidents_list);
        // The list is built from resources and the stored language each time onCreate runs;
        // nothing is loaded from a server.
        list.setAdapter(new PreviousPresidentsAdapter(this, buildPresidentsList()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3)
            {
                Intent intent = new Intent(PreviousPresidentsActivity.this, PreviousPresidentsDetailsActivity.class);
                // The item is read back from the adapter by position and passed whole as a
                // Parcelable extra, so the details screen needs no lookup.
                intent.putExtra("president", (PresidentItem) parent.getItemAtPosition(position));
                startActivity(intent);
            }
        });
        getSupportActionBar().setTitle(getString(R.string.about_us_previous_presidents));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // There is no break here: home finishes the activity, leaves the switch and still
            // passes the item to the superclass.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isLauncherActivity()
    {
        return false;
    }

    /**
     * The order of the twelve additions is the display order. Each asset name is a fixed stem,
     * then the language from LocalDataProvider, then ".htm"; for example, stem "X_" with language
     * "en" gives "X_en.htm", which the details screen opens from assets. getLanguage is read again
     * for every entry.
     */
    private ArrayList<PresidentItem> buildPresidentsList()
    {
        ArrayList<PresidentItem> presidents = new ArrayList<PresidentItem>();
        presidents.add(new PresidentItem(R.drawable.president_michel_sleiman_large, getString(R.string.presidents_michel_sleiman), getString(R.string.presidents_michel_sleiman_date), "michel_sleiman_" + LocalDataProvider.getInstance(this).getLanguage() + ".htm"));
        presidents.add(new PresidentItem(R.drawable.president_emile_lahoud_large, getString(R.string.presidents_emile_lahoud), getString(R.string.presidents_emile_lahoud_date), "emileLahoud_" + LocalDataProvider.getInstance(this).getLanguage() + ".htm"));
        presidents.add(new PresidentItem(R.drawable.president_elias_hrawi_large, getString(R.string.presidents_elias_hrawi), getString(R.string.presidents_elias_hrawi_date), "eliasHrawi_" + LocalDataProvider.getInstance(this).getLanguage() + ".htm"));
        presidents.add(new PresidentItem(R.drawable.president_renee_mouawad_large, getString(R.string.presidents_rene_moawad), getString(R.string.presidents_rene_moawad_date), "reneMouawad_" + LocalDataProvider.getInstance(this).getLanguage() + ".htm"));
        presidents.add(new PresidentItem(R.drawable.president_amin_gemayel_large, getString(R.string.presidents_amine_gemayel), getString(R.string.presidents_amine_gemayel_date), "amineJmayil_" + LocalDataProvider.getInstance(this).getLanguage() + ".htm"));
        presidents.add(new PresidentItem(R.drawable.president_bachir_gemayel_large, getString(R.string.presidents_bashir_gemayel), getString(R.string.presidents_bashir_gemayel_date), "bashirJmayil_" + LocalDataProvider.getInstance(this).getLanguage() + ".htm"));
        presidents.add(new PresidentItem(R.drawable.president_elias_sarkis_large, getString(R.string.presidents_elias_sarkis), getString(R.string.presidents_elias_sarkis_date), "eliasSarkis_" + LocalDataProvider.getInstance(this).getLanguage() + ".htm"));
        presidents.add(new PresidentItem(R.drawable.president_sleiman_frangieh_large, getString(R.string.presidents_suleiman_frangieh), getString(R.string.presidents_suleiman_frangieh_date), "sleimanFranjiye_" + LocalDataProvider.getInstance(this).getLanguage() + ".htm"));
        presidents.add(new PresidentItem(R.drawable.president_charles_helou_large, getString(R.string.presidents_charles_helou), getString(R.string.presidents_charles_helou_date), "charlesHelou_" + LocalDataProvider.getInstance(this).getLanguage() + ".htm"));
        presidents.add(new PresidentItem(R.drawable.president_fouad_chehab_large, getString(R.string.presidents_fuad_chehab), getString(R.string.presidents_fuad_chehab_date), "foadChehab_" + LocalDataProvider.getInstance(this).getLanguage() + ".htm"));
        presidents.add(new PresidentItem(R.drawable.president_camil_chamoun_large, getString(R.string.presidents_camille_chamoun), getString(R.string.presidents_camille_chamoun_date), "camilChamoun_" + LocalDataProvider.getInstance(this).getLanguage() + ".htm"));
        presidents.add(new PresidentItem(R.drawable.president_bechara_el_koury_large, getString(R.string.presidents_bchara_khoury), getString(R.string.presidents_bchara_khoury_date), "bcharaKhoury_" + LocalDataProvider.getInstance(this).getLanguage() + ".htm"));
        return presidents;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every onStart, so coming back from a details screen sends another screen-view
        // hit under the screen_previos_presidents name.
        Tracker defaultTracker = ApplicationContext.getTracker(this);
        defaultTracker.setScreenName(getString(R.string.screen_previos_presidents));
        defaultTracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
