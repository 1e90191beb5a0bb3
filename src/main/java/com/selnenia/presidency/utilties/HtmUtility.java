package com.selnenia.presidency.utilties;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class HtmUtility {

	/**
	 * Reads the whole stream as UTF-8 text in 2048-char chunks. The stream is closed in finally,
	 * so it is closed even when reading or decoding throws.
	 */
	@SuppressWarnings("resource")
	public static String convertStreamToString(InputStream is) throws IOException {
    	//
    	// To convert the InputStream to String we use the Reader.read(char[]
    	// buffer) method. We iterate until the Reader return -1 which means
    	// there's no more data to read. We use the StringWriter class to
    	// produce the string.
    	//
    	final int bufferSize = 2048;
    	Writer writer = new StringWriter();

    	char[] buffer = new char[bufferSize];
    	try {
    	    Reader reader = new BufferedReader(
    	            new InputStreamReader(is, "UTF-8"));
    	    int n;
    	    while ((n = reader.read(buffer)) != -1) {
    	        writer.write(buffer, 0, n);
    	    }
    	} finally {
    	    is.close();
    	}

    	return writer.toString();
    }
}
