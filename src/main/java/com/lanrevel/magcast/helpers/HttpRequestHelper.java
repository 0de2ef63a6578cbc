package com.lanrevel.magcast.helpers;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Makes the requests to the magazine's servers.
 */
public class HttpRequestHelper {

    /**
     * Posts the parameters form-encoded to the url.
     *
     * @param url     The url to post to.
     * @param params  The parameters to post.
     * @param context The {@link Context} in use.
     * @return the response body, or null when the request fails.
     */
    public static String makePostRequest(String url, ArrayList<NameValuePair> params, Context context) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (NameValuePair param : params) {
                // The separator goes only between pairs, so an empty list posts an empty body.
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null name or value makes URLEncoder throw NullPointerException, which the
                // IOException catch does not take.
                body.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            // HttpURLConnection throws IOException here for an error status such as 404, so that
            // request returns null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                response.write(buffer, 0, read);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return response.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on success and on failure; the connection is still null only when opening it
            // failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
