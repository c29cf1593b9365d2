/*
 * Displays a document inside a WebView and, on the header's right button, downloads the same
 * address to the cache folder in the background. onCreate reads the "URL" extra, sets up the
 * WebView and then loads the address. The AsyncTask shows a loading message and streams the file.
 * Back on the UI thread it either passes the file to forwardDocument or shows a failure toast.
 */
package com.solvevan.chamno.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvevan.chamno.R;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.GlobalVariable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows a document (the extra "URL"); the right button downloads it and shares the file.
 */
@SuppressLint("SetJavaScriptEnabled")
public class AViewDocument extends AParent {

	private WebView id_wv_load_doc;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_document);
		// The intent must carry extras holding "URL"; the same string feeds both the viewer and
		// the download.
		url = this.getIntent().getExtras().getString("URL");
		// Must run before viewDocument, which loads into the WebView found here.
		initComponent();
		addListener();
		initCommonView(AViewDocument.this);
		viewDocument(url);
	}

	@Override
	protected void initComponent() {
		id_wv_load_doc = findViewById(R.id.id_wv_load_doc);
		id_wv_load_doc.getSettings().setJavaScriptEnabled(true);
		id_wv_load_doc.getSettings().setBuiltInZoomControls(true);
		id_wv_load_doc.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void addListener() {

	}

	private void viewDocument(String url) {
		// As in ATongHop: documents go through the Google Docs viewer, other links load as they are.
		String weblink = url;
		for (int i = 0; i < GlobalVariable.mArrTypeFile.size(); i++) {
			// Matching is on the lower-cased address, so the suffixes in mArrTypeFile must be
			// lower case to match; the first match wins.
			if (url.toLowerCase().endsWith(GlobalVariable.mArrTypeFile.get(i))) {
				// Uri.encode escapes the document address so its own '?', '&' and '/' stay inside
				// the url parameter.
				weblink = "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);
				break;
			}
		}
		id_wv_load_doc.loadUrl(weblink);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_right:
			new AsyntaskDownload().execute(url);
			break;
		default:
			break;
		}
	}

	/**
	 * Downloads the document into the app's cache folder, then hands the file to forwardDocument.
	 */
	private class AsyntaskDownload extends AsyncTask<String, Void, File> {

		@Override
		protected void onPreExecute() {
			showLoading(getString(R.string.downloading));
		}

		@Override
		protected File doInBackground(String... params) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
				try {
					// A non-200 reply gives null, which onPostExecute reports as a failed save.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return null;
					}
					// The file is named after the text past the last '/', so ".../files/b.pdf"
					// becomes b.pdf in the cache folder, and a later download with the same name
					// overwrites it.
					File file = new File(getCacheDir(), params[0].substring(params[0].lastIndexOf('/') + 1));
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[4096];
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
						in.close();
					}
					return file;
				} finally {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(File file) {
			disMissLoading();
			if (file != null) {
				forwardDocument(file);
			} else {
				CommonHelper.showToast(AViewDocument.this, getString(R.string.save_file_fail));
			}
		}
	}
}
