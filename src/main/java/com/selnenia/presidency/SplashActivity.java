/*
 * Launch screen. Before the base class's onCreate it hides the action bar and, while the stored
 * language is still "firstTime", saves "ar" or "en" from the device locale. It then requests push
 * registration settings and stores the first setting's id and enabled flag. After one second it
 * opens MainMenuActivity and finishes the activity BaseActivity reports as current. forceUpdate
 * runs a version check whose result either moves on to the menu, asks for an update, or offers
 * retry and exit in a dialog, where retry runs forceUpdate again.
 */
package com.selnenia.presidency;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.selnenia.presidency.data.local.LocalDataProvider;
import com.selnenia.presidency.data.server.objects.ServerResponse;
import com.selnenia.presidency.threading.BaseTask;
import com.selnenia.presidency.threading.tasks.CheckForceUpdateTask;
import com.lib.apps2you.push_notification.PushNotificationController;
import com.lib.apps2you.push_notification.api.listener.ResponseListener;
import com.lib.apps2you.push_notification.api.model.ApiResponse;
import com.lib.apps2you.push_notification.exception.PushException;
import com.lib.apps2you.push_notification.get_settings.SettingHeader;

import java.util.ArrayList;
import java.util.Locale;

public class SplashActivity extends com.selnenia.core.common_resources.BaseActivity {

    /**
     * Kept so that onDestroy can cancel a pending check.
     */
    private CheckForceUpdateTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().hide();

        // The stored value "firstTime" marks a language never chosen; any device language other
        // than Arabic is saved as English.
        if (LocalDataProvider.getInstance(this).getLanguage().equals("firstTime")) {
            if (Locale.getDefault().getLanguage().equals("ar"))
                LocalDataProvider.getInstance(this).saveLanguage("ar");
            else LocalDataProvider.getInstance(this).saveLanguage("en");
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // A PushException is only logged, and the timer below is still posted.
        try {
            getPushSettings();
        } catch (PushException e) {
            e.printStackTrace();
        }

        // This timer runs whatever the push request's outcome.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starts the menu from the activity BaseActivity reports as current, with
                // FLAG_ACTIVITY_NEW_TASK, then finishes that same activity.
                Intent i = new Intent(BaseActivity.getCurrentActivity(), MainMenuActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                BaseActivity.getCurrentActivity().finish();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        if (task != null)
            task.cancelAsync();
        super.onDestroy();
    }

    public void forceUpdate() {
        // Each call replaces task, so onDestroy cancels only the newest check.
        task = new CheckForceUpdateTask(this);
        task.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<ServerResponse<String>>() {
            @Override
            public void onPostExecute(ServerResponse<String> result) {
                // 0: up to date, 1: update required, 2: network error, 3: data error
                switch (result.getResponse()) {
                    // Up to date: after another one-second delay, open the menu and finish this
                    // screen.
                    case 0:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(SplashActivity.this, MainMenuActivity.class);
                                startActivity(i);
                                finish();
                            }
                        }, 1000);
                        break;
                    case 1:
                        updateMessage();
                        break;
                    // Network errors, data errors and any unknown code all open the same retry
                    // dialog, each with its own message.
                    case 2:
                        retryTasks("network error");
                        break;
                    case 3:
                        retryTasks("data error");
                        break;
                    default:
                        retryTasks("unexpected failure");
                }
            }
        });
        task.executeAsync();
    }

    @Override
    public boolean isLauncherActivity() {
        return true;
    }

    @Override
    public String getLanguage() {
        return "1";
    }

    private void getPushSettings() throws PushException {
        PushNotificationController.getInstance().getRegistrationSettings(SplashActivity.this, "2", new ResponseListener<ApiResponse<ArrayList<SettingHeader>>>() {
            @Override
            public void Success(ApiResponse<ArrayList<SettingHeader>> response) {
                // With a null response or an empty list, nothing is saved, just as in the failure
                // callback; only the first header is used.
                if (response != null) {
                    ArrayList<SettingHeader> settings = new ArrayList<>();
                    settings.addAll(response.getData());
                    if (settings.size() > 0) {
                        LocalDataProvider.getInstance(SplashActivity.this).savePushRegId(settings.get(0).getRegistrationSettingID());
                        // Only a value of 1 turns notifications on; 0 or 2 both store false.
                        boolean enableNotification = settings.get(0).getValue() == 1;
                        LocalDataProvider.getInstance(SplashActivity.this).saveNotification(enableNotification);
                    }
                }
            }

            @Override
            public void failure(String error) {

            }
        });
    }

    /**
     * An outside tap cannot dismiss the dialog, so the user must choose: retry runs the whole
     * check again through forceUpdate, and exit finishes this screen.
     */
    public void retryTasks(String report) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Retry");
        builder.setMessage("The following Error has occurred: " + report + ". Would you like to try again?");
        builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                forceUpdate();
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void updateMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Update");
        builder.setMessage("The App requires an update if you wish to continue using it!");
        builder.setPositiveButton("Go Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the store page for this app's own package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
