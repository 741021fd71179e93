/*
 * Makes blocking HTTP calls. The public methods choose the method and the body; request opens the
 * connection, sets the headers and writes any body; readResponse then buffers the whole reply
 * before the finally block disconnects. Form posts are URL-encoded from a map, while JSON posts
 * send the given string unchanged.
 */
package com.zenritor.barnow.utils;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends requests with HttpURLConnection. The auth key goes in the "Access-Token" header; the
 * returned Response carries the real status code and body, for error statuses too, or is null
 * when no reply arrived.
 */
public class HttpURLConnectionUtil {
    private static final String TAG = HttpURLConnectionUtil.class.getName();
    private static final String TOKEN = "Access-Token";

    public static Response post(String url, String authKey, String contentType, HashMap<String, String> params) {
        return request("POST", url, authKey, contentType, formBody(params));
    }

    public static Response get(String url, String authKey, String contentType) {
        return request("GET", url, authKey, contentType, null);
    }

    public static Response postForJson(String url, String authKey, String contentType, String json) {
        return request("POST", url, authKey, contentType, json);
    }

    /**
     * Joins entries with & in the map's iteration order, which HashMap leaves unspecified, and
     * skips entries whose value is null; a null or empty map gives an empty body. For example,
     * {name=Ann Lee, city=null} gives name=Ann+Lee.
     */
    private static String formBody(HashMap<String, String> params) {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() == null) continue;
                if (body.length() > 0) body.append('&');
                body.append(encode(param.getKey())).append('=').append(encode(param.getValue()));
            }
        }
        return body.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    private static Response request(String method, String url, String authKey, String contentType, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Fifteen seconds to connect and thirty to read; either timeout surfaces as an
            // IOException and so as a null result.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", contentType);
            if (authKey != null) connection.setRequestProperty(TOKEN, authKey);
            // GET passes a null body and sends none; a form post with no entries still sends an
            // empty body.
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Read before the finally block disconnects; the body is copied into memory, so the
            // Response stays readable afterwards.
            return readResponse(connection);
        } catch (IOException e) {
            Log.e(TAG, "request to " + url + " failed", e);
            // Null means no usable reply arrived at all; an HTTP error status still comes back as
            // a Response.
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** The connection's reply: its status code and its whole body, the error body for an error status. */
    static Response readResponse(HttpURLConnection connection) throws IOException {
        Response response = new Response();
        int status = connection.getResponseCode();
        response.setStatusCode(status);
        // Statuses of 400 and above are read from the error stream, which can be null; readAll
        // then gives an empty body.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        response.setInputStream(new ByteArrayInputStream(readAll(in)));
        return response;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
            in.close();
        }
        return bytes.toByteArray();
    }
}
