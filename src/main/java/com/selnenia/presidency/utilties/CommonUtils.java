package com.selnenia.presidency.utilties;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class CommonUtils {

	/**
	 * Returns the installed version name, or a single space when the package lookup throws, so a
	 * failed lookup never yields null.
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info != null ? info.versionName : " ";
	}

	/**
	 * Builds and shows a dialog with up to three buttons in positive, negative and neutral slots.
	 */
	public static void showAlertDialog(Context context, boolean cancelable,
			String title, String message, String buttonOneStr,
			DialogInterface.OnClickListener btnOneClickListener, String buttonTwoStr,
			DialogInterface.OnClickListener btnTwoClickListener, String buttonThreeStr,
			DialogInterface.OnClickListener btnThreeClickListener) {

		// Creates a new AlertDialog Builder
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// Set whether the alert can be cancelled
		builder.setCancelable(cancelable);

		// Set alert title
		builder.setTitle(title);

		// Set the alert message
		builder.setMessage(message);

		// Add positive button and it's click listener
		if (null != buttonOneStr && !buttonOneStr.equals("")) {
			// A button is added only when its label is neither null nor empty. Its listener may be
			// null.
			builder.setPositiveButton(buttonOneStr, btnOneClickListener);
		}
		// Add negative button and it's click listener
		if (null != buttonTwoStr && !buttonTwoStr.equals("")) {
			builder.setNegativeButton(buttonTwoStr, btnTwoClickListener);
		}

		if (null != buttonThreeStr && !buttonThreeStr.equals("")) {
			builder.setNeutralButton(buttonThreeStr,
					btnThreeClickListener);
		}

		// Creates an alert dialog
		builder.create();
		// Show the alert
		builder.show();
	}
}
