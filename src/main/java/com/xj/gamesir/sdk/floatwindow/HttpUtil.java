/*
 * Sends a form-encoded POST and returns the text reply. Post never throws: each failure is logged
 * and gives an empty string. The nested trust manager forwards every certificate check to the
 * platform's default X509 trust manager. allowAllSSL installs that manager, through a new TLS
 * context, as the default socket factory for HttpsURLConnection.
 */
package com.xj.gamesir.sdk.floatwindow;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpUtil {

	private static final String userAgent = "xjappstore";

	/**
	 * Timeouts are given in seconds and multiplied by 1000, so 5 becomes 5000 ms. A value of 0
	 * means HttpURLConnection waits without limit. Reply lines are joined without newlines, so a
	 * body of "a\nb" returns "ab".
	 */
	public static String Post(String url, String content, int connectTimeout, int readTimeout) {
		HttpURLConnection conn = null;
		OutputStream os = null;
		String result = "";

		try {
			URL iurl = new URL(url);
			conn = (HttpURLConnection) iurl.openConnection();

			conn.setConnectTimeout(1000 * connectTimeout);
			conn.setReadTimeout(1000 * readTimeout);

			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("User-Agent", userAgent);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.addRequestProperty("encoding", "UTF-8");

			os = conn.getOutputStream();
			// getBytes uses the platform default charset, which on Android is UTF-8.
			os.write(content.getBytes());
			os.flush();
			os.close();

			// This call completes the request and blocks for the reply, bounded by the read
			// timeout.
			int httpCode = conn.getResponseCode();

			Log.d("sdk", "https code=" + httpCode);

			// Only exactly 200 is read. Codes such as 201 or 204 also return the empty string.
			if (httpCode == HttpsURLConnection.HTTP_OK) {
				String line;
				BufferedReader read = new BufferedReader(new InputStreamReader(conn.getInputStream(),"UTF-8"));
				while ((line = read.readLine()) != null) {
					result += line;
				}
				read.close();

				Log.d("sdk", result);
			} else {
				Log.e("sdk", "https return error code:" + httpCode);
			}

		} catch (MalformedURLException e1) {
			Log.e("sdk", "https  error e1");
			e1.printStackTrace();
		} catch (IOException e2) {
			Log.e("sdk", "https  error e2");
			e2.printStackTrace();
		}catch (Exception e3) {
			Log.e("sdk", "https  error e3");
			e3.printStackTrace();
		}

		return result;
	}

	/**
	 * Each check is delegated to the default platform trust manager, so certificate validation
	 * matches the system trust store.
	 */
	private static class TrustAllManager implements X509TrustManager{

		@Override
		public void checkClientTrusted(X509Certificate[] arg0, String arg1)  throws CertificateException {
			getDefaultTrustManager().checkClientTrusted(arg0, arg1);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] arg0, String arg1)  throws CertificateException {
			getDefaultTrustManager().checkServerTrusted(arg0, arg1);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			try {
				return getDefaultTrustManager().getAcceptedIssuers();
			} catch (CertificateException e) {
				return acceptedIssuers;
			}
		}

		private static final X509Certificate[] acceptedIssuers = new X509Certificate[] {};

		private static TrustManager[] trustManagers;

		private static X509TrustManager defaultTrustManager;

		/**
		 * Built lazily, once, under the class lock. The factory is initialised with a null
		 * KeyStore, which selects the system trust store. The first X509TrustManager it returns is
		 * kept, and an exception is thrown if there is none.
		 */
		private static synchronized X509TrustManager getDefaultTrustManager() throws CertificateException {
			if (defaultTrustManager == null) {
				try {
					TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
					factory.init((KeyStore) null);
					for (TrustManager tm : factory.getTrustManagers()) {
						if (tm instanceof X509TrustManager) {
							defaultTrustManager = (X509TrustManager) tm;
							break;
						}
					}
				} catch (GeneralSecurityException e) {
					throw new CertificateException(e);
				}
				if (defaultTrustManager == null) {
					throw new CertificateException("No X509TrustManager available");
				}
			}
			return defaultTrustManager;
		}

		/**
		 * The wrapper array is created once and reused, while each call builds a fresh TLS
		 * SSLContext. The new factory applies to HttpsURLConnection instances created after this
		 * call.
		 */
		public static void allowAllSSL() {
			SSLContext context = null;
			if (trustManagers == null) {
				trustManagers = new TrustManager[] { new TrustAllManager() };
			}

			try {
				context = SSLContext.getInstance("TLS");
				context.init(null, trustManagers, new SecureRandom());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}

			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		}
	}

}
