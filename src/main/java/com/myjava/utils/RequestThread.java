/*
 * Runs one form POST on its own thread, with the parameters given through SetParam before start().
 * run() posts, parses the reply as JSON and calls the callback exactly once, with either the
 * server's fields or CODE_ERROR. The callback runs on this background thread, not the UI thread.
 */
package com.myjava.utils;

import com.miriria.utils.Logcat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts its parameters, form-encoded, to the game server and hands the JSON answer
 * {code, msg, objmsg, data} to the callback, on this thread.
 */
public class RequestThread extends Thread {

    /** The code of a request that failed or got an unreadable answer. */
    public static final int CODE_ERROR = -1;

    public interface RespCallBack {
        void onCallBack(int code, String msg, JSONArray objmsg, JSONObject data);
    }

    private final String mUrl;
    private final RespCallBack mCallBack;
    /**
     * Parameters go into the form in the order they were first set, and setting a key again
     * replaces its value.
     */
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public RequestThread(String url, RespCallBack callBack) {
        mUrl = url;
        mCallBack = callBack;
    }

    /**
     * Call this only before start(), because run() reads the map on the other thread.
     */
    public void SetParam(String key, String value) {
        mParams.put(key, value);
    }

    @Override
    public void run() {
        JSONObject answer;
        int code;
        try {
            // An IO failure, an HTTP error status (HttpURLConnection's getInputStream throws for
            // these), a body that is not JSON and a missing or non-integer "code" all land in the
            // catch.
            answer = new JSONObject(post());
            code = answer.getInt("code");
        } catch (Exception e) {
            Logcat.showError("request " + mUrl + " failed: " + e);
            // On failure msg is the exception's text, and objmsg and data are null.
            mCallBack.onCallBack(CODE_ERROR, String.valueOf(e), null, null);
            return;
        }
        // The success callback is outside the try, so an exception thrown by the callback never
        // causes a second call with CODE_ERROR.
        mCallBack.onCallBack(code, answer.optString("msg"), answer.optJSONArray("objmsg"), answer.optJSONObject("data"));
    }

    private String post() throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            // '&' goes before every pair except the first: a=1 and b="x y" give "a=1&b=x+y".
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value goes as "null", the same text that the signs are made of.
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            // Connecting and reading have 15 s each, so a dead server fails within about 30 s.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on failure alike, so each request releases its connection.
            connection.disconnect();
        }
    }
}
