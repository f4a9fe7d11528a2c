/*
 * Sends one form-encoded POST and returns the whole response body as a string.
 * Constants.strSitePrefix can send the request to another host; PreferenceScreenTest sets it to a
 * local server so the app's posts land there.
 */
package com.alvanix.utils;

import com.alvanix.Constants;

import org.apache.http.NameValuePair;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

public class DataFromAPI {

	/**
	 * Posts the pairs form-encoded to url and returns the response body. When
	 * Constants.strSitePrefix is set, the post goes to that prefix with the path of url.
	 */
	public static String GetJsonString(String url, ArrayList<NameValuePair> nameValuePairs) throws Exception {
		if (Constants.strSitePrefix.length() > 0) {
			url = Constants.strSitePrefix + new URL(url).getPath();
		}
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : nameValuePairs) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		// The \A delimiter matches only at the start of input, so next() returns the whole stream
		// as one token. An empty body has no token and gives the empty string.
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String response = scanner.hasNext() ? scanner.next() : "";
		in.close();
		return response;
	}
}
