/*
 * Shows a push notification as a popup, with its title and body read from the launching Intent
 * after the saved app language is applied. The Open button either returns to the app or, when the
 * push carries a "NewsId", sends a "KillReceiver" broadcast and opens MainMenuActivity with that
 * id. Either way it then reports the click through PushProxy. The Dismiss button only finishes.
 * onNewIntent replaces pushIntent and onResume reads it again, so a new push that reaches this
 * instance refreshes the text.
 */
package com.selnenia.presidency;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnenia.presidency.data.local.LocalDataProvider;
import com.lib.apps2you.push_notification.PushNotificationController;
import com.lib.apps2you.push_notification.api.PushProxy;

import java.util.List;
import java.util.Locale;

public class PopupActivity extends BaseActivity
{
    private TextView txtTitle;

    private TextView txtMessage;

    private Button btnOpen;

    private Button btnDismiss;

    /**
     * The Intent whose extras drive both the displayed text and the Open button; it is replaced
     * when a new Intent reaches this instance.
     */
    private Intent pushIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // update language
        setLanguage(LocalDataProvider.getInstance(this).getLanguage());
        // setLanguage runs before super.onCreate and setContentView so the layout inflates with
        // the saved language's strings.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_popup);
        txtTitle = (TextView) findViewById(R.id.popup_title);
        txtMessage = (TextView) findViewById(R.id.popup_message);
        btnOpen = (Button) findViewById(R.id.popup_btn_open);
        btnDismiss = (Button) findViewById(R.id.popup_btn_dismiss);

        pushIntent = getIntent();
        
        btnOpen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String newsIdFromPush =  pushIntent.getExtras().getString("NewsId");
                
                if(TextUtils.isEmpty(newsIdFromPush))
                {
                    // If the popup is the base of its own task, no app screen lies behind it, so
                    // Open starts SplashActivity. Otherwise finishing reveals the screen
                    // underneath.
                    if(isOnlyActivityInStack())
                    {
                        Intent intent = new Intent(PopupActivity.this, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        PopupActivity.this.startActivity(intent);
                    }
                    else
                    {
                        finish();
                    }
                
                    
                }
                else
                {
                    Intent i = new Intent("KillReceiver");
                    sendBroadcast(i);
                    Intent intent = new Intent(PopupActivity.this, MainMenuActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // MainMenuActivity receives the same "NewsId" value under the same key,
                    // started with FLAG_ACTIVITY_CLEAR_TOP.
                    intent.putExtra("NewsId", newsIdFromPush);
                    startActivity(intent);
                    finish();
                }
                // Runs after either branch's navigation, so every Open press is reported.
                notificationClicked();
            }
        });
        btnDismiss.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                finish();

            }

        });
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().hide();
        }
    }

    /**
     * Reports the click only when the push carried a message id. A missing or empty broadcast flag
     * is sent as -1; for example, a null flag becomes "-1" and then Integer -1.
     */
    private void notificationClicked()
    {
        String messageId = pushIntent.getStringExtra(PushNotificationController.MESSAGE_PUSH_ID);
        String broadcast = pushIntent.getStringExtra(PushNotificationController.MESSAGE_IS_BROADCAST);
        if (TextUtils.isEmpty(broadcast))
        {
            broadcast = "-1";
        }
        if (!TextUtils.isEmpty(messageId))
        {
            PushProxy.addStatusClickedPushNotification(this, messageId, Integer.valueOf(broadcast), "", "");
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Filling the text in onResume instead of onCreate means an Intent delivered through
        // onNewIntent is shown as well.
        setupPopup();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Only swaps the stored Intent; the text is updated in the onResume that follows.
        this.pushIntent = intent;
    }

    protected void setupPopup()
    {
        String body = pushIntent.getStringExtra("Body");
        String title = pushIntent.getStringExtra("Title");
        // A missing body becomes an empty string. Both views are set only when a title is present;
        // with no title, the layout's own text stays.
        if (TextUtils.isEmpty(body))
        {
            body = "";
        }
        if (!TextUtils.isEmpty(title))
        {
            // Html.fromHtml(...).toString() strips the markup down to plain text and drops any
            // styling.
            txtTitle.setText(Html.fromHtml(title).toString());

            txtMessage.setText(Html.fromHtml(body).toString());
        }
    }

    /**
     * Walks the running tasks and returns true when any of them has this package and this runtime
     * class as its base activity, meaning the popup opened a task of its own.
     */
    private boolean isOnlyActivityInStack()
    {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks)
        {
            if (task.baseActivity.getPackageName().equals(getPackageName())
                    && task.baseActivity.getClassName().equals(getClass().getName()))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Applies the given language to the app resources.
     * 
     * @param language
     */
    private void setLanguage(String language)
    {
        // Sets both the JVM default locale and the resources' configuration, so later string
        // lookups and locale-aware formatting use the given language.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Override
    public boolean isLauncherActivity()
    {
        return false;
    }
}
