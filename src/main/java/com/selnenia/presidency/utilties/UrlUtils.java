/*
 * Makes an image address loadable: spaces become %20, then the text after the last slash is
 * URL-encoded as UTF-8.
 */
package com.selnenia.presidency.utilties;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {
	public static String encodeUrl(String input) {
		// Null or empty input returns null.
		if (TextUtils.isEmpty(input)) {
			return null;
		}
		String url = null;
		try {
			String lastPart = input.substring(input.lastIndexOf('/') + 1, input.length());
			url = input.replace(" ", "%20");
			url = url.replace(lastPart, URLEncoder.encode(lastPart, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		return url;
	}
}
