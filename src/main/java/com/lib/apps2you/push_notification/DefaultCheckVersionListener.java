package com.lib.apps2you.push_notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lib.apps2you.push_notification.api.listener.CheckVersionListener;
import com.lib.apps2you.push_notification.api.listener.OnActionTaken;
import com.selnenia.core.common_resources.BaseActivity;

/**
 * Shows the version check's verdict on the activity in front and acts on it: a forced update
 * lets the user only update (and closes the screen), an optional update lets the user update or go
 * on, an allowed access shows its message and goes on, a denied access closes the screen. Going on
 * is the given ProceedToApp; an up-to-date version or a failed check goes on at once.
 */
public class DefaultCheckVersionListener implements CheckVersionListener {

    private final ProceedToApp proceedToApp;
    private AlertDialog dialog;

    public DefaultCheckVersionListener(ProceedToApp proceedToApp) {
        this.proceedToApp = proceedToApp;
    }

    @Override
    public void proceedToApp() {
        proceedToApp.proceedToApp();
    }

    @Override
    public void forceUpdate(String message, final OnActionTaken onActionTaken) {
        final Activity activity = BaseActivity.getCurrentActivity();
        show(activity, message, R.string.push_update, (d, which) -> {
            onActionTaken.onActionTaken();
            activity.finish();
        }, 0, null);
    }

    @Override
    public void optionalUpdate(String message, final OnActionTaken onActionTaken) {
        show(BaseActivity.getCurrentActivity(), message, R.string.push_update,
                        (d, which) -> onActionTaken.onActionTaken(), R.string.push_later,
                        (d, which) -> proceedToApp());
    }

    @Override
    public void allowAccess(String message, OnActionTaken onActionTaken) {
        show(BaseActivity.getCurrentActivity(), message, R.string.push_ok, (d, which) -> proceedToApp(), 0, null);
    }

    @Override
    public void denyAccess(String message, OnActionTaken onActionTaken) {
        final Activity activity = BaseActivity.getCurrentActivity();
        show(activity, message, R.string.push_ok, (d, which) -> activity.finish(), 0, null);
    }

    @Override
    public void failure(String message) {
        proceedToApp();
    }

    /**
     * A dialog that only its buttons close. An activity shows one verdict dialog at a time.
     */
    private void show(Activity activity, String message, int positive, DialogInterface.OnClickListener onPositive,
                      int negative, DialogInterface.OnClickListener onNegative) {
        if (activity == null || activity.isFinishing() || (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(R.string.push_version_title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(positive, onPositive);
        if (negative != 0) {
            builder.setNegativeButton(negative, onNegative);
        }
        dialog = builder.create();
        dialog.setOwnerActivity(activity);
        dialog.show();
    }
}
