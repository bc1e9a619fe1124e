/*
 * Four synchronous helpers send one GET or POST over HTTP or HTTPS through a direct connection and
 * return the response as bytes. A 200 response yields the body as read by StreamReader.readBytes;
 * any other status yields the text "code:<status>", and any exception yields
 * "Exception:<message>", both encoded with the platform default charset. Callers must check for
 * these prefixes to tell failures from a body. The HTTPS variants build a fresh TLS context per
 * call, and no state is shared between calls.
 */
package com.netease.htprotect.net;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Plain HTTP/HTTPS request helpers.
 *
 * <p>All four methods are synchronous: request -> response -> close, without a proxy.
 * Exceptions are absorbed and returned as the bytes of {@code "Exception:<message>"};
 * a status other than 200 is returned as the bytes of {@code "code:<httpStatus>"}.
 *
 * <p>HTTPS connections use an {@link SSLContext} initialised with
 * {@code (null, null, new SecureRandom())}, so the platform default key and trust
 * managers apply. Hostname verification is the platform default.
 */
public final class NetworkClient {

    /**
     * HTTP POST over a plain socket.
     *
     * @return the raw response body, or the bytes of either {@code "code:<httpStatus>"}
     * or {@code "Exception:<message>"} on failure.
     */
    public static byte[] httpPost(final byte[] encrypted, final String configUrl, final HashMap<String, String> headers) {
        // Declared outside the try so the finally block can disconnect even when a later step
        // throws; it stays null if URL parsing fails.
        HttpURLConnection connection = null;
        try {
            final URL url = new URL(configUrl);
            // NO_PROXY ignores system proxy settings; a URL whose connection is not an
            // HttpURLConnection throws ClassCastException, which is returned as an "Exception:"
            // string.
            connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            connection.setRequestMethod("POST");

            // A null headers map throws NullPointerException here, which comes back as the bytes
            // of "Exception:null".
            for (String key : headers.keySet()) {
                connection.setRequestProperty(key, headers.get(key));
            }
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Connect and read each wait up to 5000 ms; a timeout is reported as an "Exception:"
            // string.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);
            // Fixes Content-Length to the array size and streams without buffering, so exactly
            // encrypted.length bytes must be written; an empty array sends an empty body.
            connection.setFixedLengthStreamingMode(encrypted.length);

            final DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.write(encrypted);
            dos.flush();
            // The body must be fully written and closed before getResponseCode reads the status
            // line.
            dos.close();

            final int responseCode = connection.getResponseCode();
            // Only status 200 counts as success; 204 or 301, for example, return "code:204" or
            // "code:301".
            if (responseCode == HttpURLConnection.HTTP_OK) {
                final InputStream is = connection.getInputStream();
                return StreamReader.readBytes(is);
            } else {
                // Produces, for a 404, the five-byte prefix "code:" followed by "404".
                return ("code:" + responseCode).getBytes();
            }
        } catch (final Exception e) {
            // getMessage may return null, giving "Exception:null".
            return ("Exception:" + e.getMessage()).getBytes();
        } finally {
            if (null != connection) {
                // Runs on every path, including the early returns above, so each call releases its
                // connection.
                connection.disconnect();
            }
        }
    }

    /**
     * HTTP GET over a plain socket.
     */
    public static byte[] httpGet(final String configUrl, final String os, final String appkey, final String country) {
        HttpURLConnection connection = null;
        try {
            final URL url = new URL(configUrl);
            connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            connection.setRequestMethod("GET");

            // GET carries three fixed headers, Content-Value holding appkey, Content-ID holding
            // country and Version-Type holding os, instead of a caller-supplied map.
            connection.setRequestProperty("Content-Value", appkey);
            connection.setRequestProperty("Content-ID", country);
            connection.setRequestProperty("Version-Type", os);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);

            // No body is written, so this call opens the connection and sends the request.
            final int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                final InputStream is = connection.getInputStream();
                return StreamReader.readBytes(is);
            } else {
                return ("code:" + responseCode).getBytes();
            }
        } catch (final Exception e) {
            return ("Exception:" + e.getMessage()).getBytes();
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }
    }

    /**
     * HTTPS POST using the platform default trust managers.
     */
    public static byte[] httpsPost(final byte[] encrypted, final String configUrl, final HashMap<String, String> headers) {
        HttpsURLConnection connection = null;
        try {
            final URL url = new URL(configUrl);
            connection = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);

            final SSLContext sslcontext = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the platform defaults; a new
            // context is built on every call.
            sslcontext.init(null, null, new SecureRandom());
            final SSLSocketFactory ssf = sslcontext.getSocketFactory();
            // The factory must be set before the connection is opened, which here happens at
            // getOutputStream.
            connection.setSSLSocketFactory(ssf);

            connection.setRequestMethod("POST");

            for (String key : headers.keySet()) {
                connection.setRequestProperty(key, headers.get(key));
            }
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);
            connection.setFixedLengthStreamingMode(encrypted.length);

            final DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.write(encrypted);
            dos.flush();
            dos.close();

            final int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                final InputStream is = connection.getInputStream();
                return StreamReader.readBytes(is);
            } else {
                // Builds the same "code:<status>" text as the other methods, only through concat.
                return "code:".concat(String.valueOf(responseCode)).getBytes();
            }
        } catch (final Exception e) {
            return ("Exception:" + e.getMessage()).getBytes();
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }
    }

    /**
     * HTTPS GET with the same TLS setup as {@link #httpsPost}.
     */
    public static byte[] httpsGet(final String configUrl, final String os, final String appkey, final String country) {
        HttpsURLConnection connection = null;
        try {
            final URL url = new URL(configUrl);
            connection = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);

            final SSLContext sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(null, null, new SecureRandom());
            final SSLSocketFactory ssf = sslcontext.getSocketFactory();
            // Uses the same per-call TLS setup as httpsPost; the connection opens only when
            // getResponseCode runs.
            connection.setSSLSocketFactory(ssf);

            connection.setRequestMethod("GET");

            connection.setRequestProperty("Content-Value", appkey);
            connection.setRequestProperty("Content-ID", country);
            connection.setRequestProperty("Version-Type", os);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(false);

            final int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                final InputStream is = connection.getInputStream();
                return StreamReader.readBytes(is);
            } else {
                return ("code:" + responseCode).getBytes();
            }
        } catch (final Exception e) {
            return ("Exception:" + e.getMessage()).getBytes();
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }
    }

}
