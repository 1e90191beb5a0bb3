package com.selnenia.presidency.utilties;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFUtility {
	
	//Strings for the Alert dialog
	
	
	/**
	 * Alert dialog title
	 */
	private static String  ALERT_DIALOG_TITLE = "The Constitution";
	
	/**
	 * Alert dialog message
	 */
	private static  String ALERT_DIALOG_MESSAGE = "Dear user a pdf reader is required to read the constitution. Would you like to be taken to the play store and download one?";
	
	
	private static  String ALERT_DIALOG_MARKET = "market://search?q=pdf";
	
	private static  String ALERT_DIALOG_PLAY_STORE = "http://play.google.com/store/search?q=pdf;c=apps";
	
	
	/**
	 * Alert dialog yes button
	 */
	private static String ALERT_DIALOG_YES = "Yes";
	
	/**
	 * Alert dialog no button
	 */
	private static String ALERT_DIALOG_NO = "No";
	
	private static PDFUtility instance;
	private Context context;
	
	
	/**
	 * Single shared instance: it works with the context given on the latest call, so its dialogs
	 * open on the caller's window.
	 */
	public static PDFUtility getInstance(Context context) {
		
		if (instance == null) {
			instance = new PDFUtility(context);
		}
		instance.context = context;

		return instance;
		
	}
	
	private PDFUtility(Context context) {
	this.context = context;	
	}
	
	/**
	 * Copies the named asset into the app's files directory under the same name, then asks a
	 * viewer to open it. A failed copy is only logged, and no viewer is launched.
	 */
	public void openPdfFromAssets(String theFilename) {			
		AssetManager assetManager = context.getAssets();

		File outFile = new File(context.getFilesDir(), theFilename);

		InputStream in;
		OutputStream out;
		try {
			in = assetManager.open(theFilename);
			out = context.openFileOutput(outFile.getName(), Context.MODE_WORLD_READABLE);
			copyFile(in, out);
			in.close();
			out.flush();
			out.close();
		} catch (Exception e) {
			Log.e("tag", String.valueOf(e));
			return;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(outFile), "application/pdf");

		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no installed app can view PDFs, the user is asked whether to search the store
			// for one.
			pdfAlertdialog();
		}

	}

	public void openPdfFromFile(File file) {
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		// NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			pdfAlertdialog();
		}
	}


	/**
	 * Copies to end of stream in 1024-byte chunks. Neither stream is closed here; the caller owns
	 * both.
	 */
	private  void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
	
	
	//Show alert dialog with intent to download PDF Reader from play store
	
	private void pdfAlertdialog() {

		AlertDialog.Builder alertBulder = new AlertDialog.Builder(context);

		alertBulder.setTitle(ALERT_DIALOG_TITLE);

		alertBulder.setMessage(ALERT_DIALOG_MESSAGE);

		alertBulder.setPositiveButton(ALERT_DIALOG_YES,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The market scheme needs a store app. Without one, the web search address
						// is tried, and a failure there is not caught.
						try {
							context.startActivity(new Intent(
									Intent.ACTION_VIEW, Uri
											.parse(ALERT_DIALOG_MARKET)));
						} catch (ActivityNotFoundException e) {
							context.startActivity(new Intent(
									Intent.ACTION_VIEW, Uri
											.parse(ALERT_DIALOG_PLAY_STORE)));
						}

					}
				});

		alertBulder.setNegativeButton(ALERT_DIALOG_NO,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// Do nothing here

					}
				});

		alertBulder.setCancelable(true);

		AlertDialog alertDialog = alertBulder.create();

		// Back still dismisses the dialog, but taps outside it do not.
		alertDialog.setCanceledOnTouchOutside(false);

		alertDialog.show();
	}
	

	
}
