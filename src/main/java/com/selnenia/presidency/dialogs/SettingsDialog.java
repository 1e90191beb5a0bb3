/*
 * A settings dialog that switches the app language and turns push notifications on or off. Tapping
 * a language row sets the default locale, updates the activity's resources, saves the choice and
 * restarts MainMenuActivity. Tapping the push row flips the stored notification flag through
 * PushProxy. The stored flag changes only after the server accepts the update, and updateView then
 * redraws the icon from that stored value.
 */
package com.selnenia.presidency.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.selnenia.presidency.MainMenuActivity;
import com.selnenia.presidency.R;
import com.selnenia.presidency.adapters.SettingsLanguagesAdapter;
import com.selnenia.presidency.data.local.LocalDataProvider;
import com.lib.apps2you.push_notification.api.PushProxy;
import com.lib.apps2you.push_notification.api.listener.ResponseListener;

import java.util.ArrayList;
import java.util.Locale;

public class SettingsDialog extends Dialog {

    /**
     * Host activity used for resources, toasts, the progress dialog and the restart intent.
     */
    private Activity activity;
    private SettingsLanguagesAdapter adapter;
    private ListView list;
    private ImageView pushicon;
    /**
     * Progress dialog for the push update in flight; it is shown before the PushProxy call and
     * dismissed in both callbacks.
     */
    private ProgressDialog pd;

    public SettingsDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_settings);
        setCanceledOnTouchOutside(true);
        pushicon = (ImageView) findViewById(R.id.settings_push_icon);
        // pushicon must be assigned first, since updateView sets its image.
        updateView();
        list = (ListView) findViewById(R.id.settings_list);
        adapter = new SettingsLanguagesAdapter(activity, buildLanguagesList());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions follow the order built in buildLanguagesList: 0 is Arabic, 1 French, 2
                // English. Any other position changes nothing but still redraws.
                switch (i) {
                    case 0:
                        // Arabic is offered only on API 11 and later; older devices get a toast
                        // and the language stays unchanged.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            setLanguage("ar");
                        } else {
                            Toast.makeText(getContext(), "Arabic has been disabled on pre-HoneyComb(version <3.0) devices since we cannot guarantee that your device supports Arabic", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        setLanguage("fr");
                        break;
                    case 2:
                        setLanguage("en");
                        break;
                }
                adapter.notifyDataSetChanged();
            }
        });
        LinearLayout push = (LinearLayout) findViewById(R.id.settings_push_notification);
        push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePushSettings();
            }
        });
    }

    /**
     * The order added here fixes which position the click handler maps to each language code.
     */
    private ArrayList<String> buildLanguagesList() {
        ArrayList<String> languages = new ArrayList<String>();
        languages.add(activity.getString(R.string.settings_language_arabic));
        languages.add(activity.getString(R.string.settings_language_french));
        languages.add(activity.getString(R.string.settings_language_english));
        return languages;
    }

    private void updateView() {
        if (!LocalDataProvider.getInstance(this.activity).getNotification()) {
            pushicon.setImageDrawable(activity.getResources().getDrawable(R.drawable.settings_notification_off));
        } else {
            pushicon.setImageDrawable(activity.getResources().getDrawable(R.drawable.settings_notification_on));
        }
    }

    public void updatePushSettings(final boolean keepLiveContract) {
        // The server takes the flag as a string, so true becomes "1" and false becomes "0".
        String keepAliveValue = "0";

        if (keepLiveContract) keepAliveValue = "1";
        // Without a saved push registration id no request is sent, and an error toast shows
        // instead.
        if (LocalDataProvider.getInstance(this.activity).hasPushRegId()) {

            this.pd = new ProgressDialog(this.activity);
            this.pd.setMessage("Updating settings...");
            this.pd.setCancelable(true);
            this.pd.setCanceledOnTouchOutside(false);
            this.pd.show();
            PushProxy.updateRegistrationSettings(this.activity,
                    String.valueOf(LocalDataProvider.getInstance(this.activity).getPushRegId()),
                    keepAliveValue,
                    new ResponseListener<String>() {
                        @Override
                        public void Success(String response) {
                            pd.dismiss();
                            // Only a successful response saves the new flag and refreshes the
                            // icon. On failure the stored value and icon stay as they were and the
                            // server message is shown.
                            LocalDataProvider.getInstance(activity).saveNotification(keepLiveContract);
                            updateView();
                        }

                        @Override
                        public void failure(String response) {
                            pd.dismiss();
                            Toast.makeText(activity, response, Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.settings_push_error), Toast.LENGTH_LONG).show();
        }
    }

    private void togglePushSettings() {
        // The requested value is the inverse of the stored flag, so a stored true sends "0".
        boolean notificationSetting = !LocalDataProvider.getInstance(this.activity).getNotification();
        updatePushSettings(notificationSetting);
    }

    private void setLanguage(String language) {
        Locale locale = new Locale(language);
        // Both the JVM default locale and the resource configuration are updated so strings load
        // in the new language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        this.activity.getResources().updateConfiguration(config, this.activity.getResources().getDisplayMetrics());
        // The code is saved so the choice can be restored on a later launch.
        LocalDataProvider.getInstance(getContext()).saveLanguage(language);
        Intent i = new Intent(activity, MainMenuActivity.class);
        // CLEAR_TOP closes activities above an existing MainMenuActivity, so screens rebuild with
        // the new locale.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The dialog is dismissed before the activity starts, so it does not stay attached to the
        // activity being replaced.
        this.dismiss();
        this.activity.startActivity(i);
    }

}
