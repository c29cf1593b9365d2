/*
 * Sends form-style POST requests and returns the reply either as a raw stream or as text. Every
 * request passes through post, which sets both timeouts, the method and the content type, and
 * writes the whole body before returning the open connection. postString then reads the reply to
 * the end. The log variant differs only in its shorter timeout, and the SMS call builds an escaped
 * form body and looks for a true result in the reply.
 */
package com.solvevan.chamno.webservice.processing;

import android.util.Log;

import com.solvevan.chamno.helper.GlobalVariable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * HTTP POST to the web services. The body is written as UTF-8 with the given content type, and
 * text replies are read as UTF-8.
 */
public class WebserviceProcessing {

	private static final int TIMEOUT = 30000;
	// The log services only record what was done, so they get less time than the real work.
	private static final int TIMEOUT_LOG = 10000;

	/**
	 * Returns the reply stream, or null when the request fails or the reply is not 200 OK.
	 */
	public InputStream POST(String url, String entity, String contentType) {
		try {
			HttpURLConnection conn = post(url, entity, contentType, TIMEOUT);
			// The connection is not closed here; whoever reads the returned stream must close it.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
				return conn.getInputStream();
		} catch (IOException e) {
			if (GlobalVariable.LOG) Log.e("POST", url + " " + e.toString());
		}
		return null;
	}

	/**
	 * Returns the reply text, "" when nothing came back in time. Never null.
	 */
	public String doPostString(String url, String entity, String contentType) throws IOException {
		return postString(url, entity, contentType, TIMEOUT);
	}

	/**
	 * Same as doPostString, for the log services.
	 */
	public String doPostString_Log(String url, String entity, String contentType) throws IOException {
		return postString(url, entity, contentType, TIMEOUT_LOG);
	}

	/**
	 * Sends one SMS through the gateway with the app's own account. maKH is the customer's
	 * payment code. true when the gateway answers true.
	 */
	public boolean doPostSendSMS(String brandname, String maKH, String soDT, String noiDung) {
		try {
			String entity = "user=" + encode(GlobalVariable.USER_SMS)
					+ "&pass=" + encode(GlobalVariable.PASS_SMS)
					+ "&brandname=" + encode(brandname)
					+ "&ma_kh=" + encode(maKH)
					+ "&so_dt=" + encode(soDT)
					+ "&noi_dung=" + encode(noiDung);
			String reply = doPostString(GlobalVariable.URL_GuiSMS, entity, GlobalVariable.CONTENTYPE);
			// Accepts any reply with an element whose text is exactly true; an empty reply after a
			// timeout gives false.
			return reply.contains(">true<");
		} catch (Exception e) {
			if (GlobalVariable.LOG) Log.e("SendSMS", e.toString());
			return false;
		}
	}

	private String postString(String url, String entity, String contentType, int timeout)
			throws IOException {
		try {
			// An error status makes getInputStream throw IOException, which propagates to the
			// caller, unlike POST, which returns null.
			InputStream is = post(url, entity, contentType, timeout).getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) != -1;)
				out.write(buf, 0, n);
			is.close();
			return out.toString("UTF-8");
		} catch (SocketTimeoutException e) {
			// The callers read "" as a timeout.
			return "";
		}
	}

	private HttpURLConnection post(String url, String entity, String contentType, int timeout)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// A connect or read timeout raises SocketTimeoutException, which postString turns into "",
		// even when it happens while the body is being written.
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
		OutputStream os = conn.getOutputStream();
		// The body is encoded as UTF-8 to match the charset declared in the header.
		os.write(entity.getBytes("UTF-8"));
		os.close();
		return conn;
	}

	// Spaces go as %20, so a '+' is never read as a space.
	private String encode(String value) throws IOException {
		// Example: "a b+c" encodes to "a+b%2Bc" and then to "a%20b%2Bc". A literal plus is already
		// %2B, so only spaces change; null becomes an empty value.
		return value == null ? "" : URLEncoder.encode(value, "UTF-8").replace("+", "%20");
	}
}
