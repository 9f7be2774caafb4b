/*
 * Performs blocking HTTP GET and POST calls and returns the response body decoded as UTF-8 text.
 * Both methods follow one pattern: open a connection with a five-second connect timeout, and read
 * the body into memory in 1024-byte chunks only when the status is 200. Any other status, or an
 * IOException, gives an empty string instead. Streams are closed in finally, and errors raised
 * while closing are only printed.
 */
package com.xw.wallpaper.request;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestUtil {

    public static String doGetRequest(String httpUrl) throws Exception {

        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = null;
        try {
            URL url = new URL(httpUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect phase is bounded at 5000 ms; reading the body gets no timeout of
            // its own here.
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                bis = new BufferedInputStream(conn.getInputStream());
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = bis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
            }
            // baos stays null when the status was not 200, so that case yields an empty string,
            // the same value returned for I/O failures.
            return baos == null ? "" : baos.toString("utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String doPostRequest(String httpUrl,String params) throws IOException {
        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = null;
        try {
            URL url = new URL(httpUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (!TextUtils.isEmpty(params)) {
                // The body is sent only when params is non-empty, encoded with the platform
                // default charset. It is written before getResponseCode, because that call sends
                // the request.
                conn.getOutputStream().write(params.getBytes());
            }
            
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                bis = new BufferedInputStream(conn.getInputStream());
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = bis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
            }
            return baos == null ? "" : baos.toString("utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
