/*
 * Sends a form-encoded POST on a new thread for each call. The parsed JSON answer goes to the
 * callback through a handler on the main looper, tagged with the caller's request code. A failure
 * in connecting, an error status, or a body that is not a JSON object is logged and replaced by an
 * empty JSONObject. The callback therefore runs once for each post.
 */
package com.brabelio.advertisementposter.flyers.flyerdesign.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brabelio.advertisementposter.flyers.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form parameters to the server set in R.string.server_url, with the endpoint string
 * appended as it is given, on a background thread. The answer's JSON reaches the callback on the
 * main thread; a failed request hands it an empty JSON object.
 */
public class ApiRequest {
    private final Context context;
    private final ApiCallback callback;

    public ApiRequest(Context context, ApiCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void post(String endpoint, HashMap<String, String> params, int requestCode) {
        // The URL is read on the calling thread before the worker starts, and the endpoint is
        // appended with no separator.
        String url = context.getString(R.string.server_url) + endpoint;
        // The handler is bound to the main looper, so the callback runs there whichever thread
        // called post.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject answer;
            try {
                answer = new JSONObject(send(url, params));
            } catch (Exception e) {
                e.printStackTrace();
                answer = new JSONObject();
            }
            // Copied into an effectively final variable so the lambda can capture it.
            JSONObject response = answer;
            mainHandler.post(() -> callback.onResponse(response, requestCode));
        }).start();
    }

    private static String send(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // An ampersand goes between pairs but not before the first, and an empty map gives an
            // empty body. For example, a=1 b and c=x&y give a=1+b&c=x%26y, in the map's iteration
            // order.
            if (body.length() > 0) {
                body.append('&');
            }
            // A null key or value throws inside URLEncoder and ends in the empty-object answer.
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Connect and read each wait at most 10 s, so a stalled server gives the empty answer
        // instead of a hung thread.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is sent when the output stream closes; getInputStream then throws on an error
        // status, which post turns into an empty answer.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until the end of the stream in 8 KB chunks and decodes the whole body as UTF-8
            // at once, so multi-byte characters split across chunks stay intact.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            // disconnect runs whether or not reading the answer succeeds.
            connection.disconnect();
        }
    }
}
