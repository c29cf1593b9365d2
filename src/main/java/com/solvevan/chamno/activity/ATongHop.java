package com.solvevan.chamno.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvevan.chamno.R;
import com.solvevan.chamno.helper.GlobalVariable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled", "JavascriptInterface" })
public class ATongHop extends AParent {

	private WebView id_wv_tonghop;
	private String url;
	private int typeView;
	
	private ProgressDialog mProgressDialog = null;
	private boolean isLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tong_hop);
		// The intent must carry extras holding the URL, because the calls below dereference both.
		url = this.getIntent().getExtras().getString(GlobalVariable.BDL_URL_WEB_VIEW);
		typeView = this.getIntent().getExtras().getInt(GlobalVariable.BDL_URL_WEB_VIEW_DETAIL);
		try {
			url = URLDecoder.decode(url, "UTF-8");	
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(!url.startsWith("http://") && !url.startsWith("https://"))
		{
			url="http://" + url;
		}
		initComponent();
		addListener();
		
		initCommonView(ATongHop.this);
		viewWeb(url);
	}

	@Override
	protected void initComponent() {
		id_wv_tonghop = findViewById(R.id.id_wv_tonghop);
		// The progress dialog is created before the WebView is configured, so it is already
		// visible when the first load starts.
		showLoading();
		try {
			id_wv_tonghop.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			id_wv_tonghop.setFitsSystemWindows(true);
			id_wv_tonghop.getSettings().setJavaScriptEnabled(true);
			id_wv_tonghop.getSettings().setLoadWithOverviewMode(true);
			id_wv_tonghop.requestFocus();
			id_wv_tonghop.getSettings().setBuiltInZoomControls(true);
			// Pages are always fetched from the network, never from the cache.
			id_wv_tonghop.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			id_wv_tonghop.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			id_wv_tonghop.setWebChromeClient(new AppWebViewClientsL());
			id_wv_tonghop.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                	// Links containing "BB=" are not loaded; the others are loaded here, once.
                	if(!url.contains("BB="))
                	{
                		view.loadUrl(url);
                	}
                   return true;
                }
                
                @Override
    			public void onPageFinished(WebView view, String url) {
    				super.onPageFinished(view, url);
    				
    				if(!isLogin) {
    					isLogin = true;
    				}
    			}
            });
		} catch (Exception ex) {
		}
	}
	
	private void viewWeb(String url) {
		// The loops below overwrite both positions with indexOf results. If a type list is empty,
		// its position stays 0, and 0 counts as a match.
		int positionUrlImage = 0;
		int postitionFile = 0;
		// Stops at the first extension found. With no match, the value left is the -1 from the
		// last check.
		for (int i = 0; i < GlobalVariable.mArrTypeImg.size(); i++) {
			positionUrlImage = url.indexOf(GlobalVariable.mArrTypeImg.get(i));
			if (positionUrlImage != -1) {
				break;
			}
		}
		for (int j = 0; j < GlobalVariable.mArrTypeFile.size(); j++) {
			postitionFile = url.indexOf(GlobalVariable.mArrTypeFile.get(j));
			if (postitionFile != -1) {
				break;
			}
		}
	
		String weblink;
		// The image check comes first, so a URL that matches both lists is loaded directly.
		if (positionUrlImage != -1) {
			weblink = url;
		} else if (postitionFile != -1) {
			// Documents are shown through the Google Docs viewer
			weblink = "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);
		} else {
			// Only ordinary pages get the wide viewport.
			id_wv_tonghop.getSettings().setUseWideViewPort(true);
			weblink = url;
		}
	
		try {
			// Html.fromHtml turns entities such as &amp; back into characters before loading.
			id_wv_tonghop.loadUrl(Html.fromHtml(weblink).toString());
		} catch (Exception e) {
			// The catch retries the same load once.
			id_wv_tonghop.loadUrl(Html.fromHtml(weblink).toString());
		}
	
	}
	
	@Override
	protected void addListener() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_left:
			if(id_wv_tonghop.canGoBack())
			{
				id_wv_tonghop.goBack();
			}else
			{
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Create loading progressbar maximum 100%
	 */
	private void showLoading() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMessage(getResources().getString(R.string.waiting));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// A maximum of 100 matches the 0 to 100 progress range that WebChromeClient reports.
		mProgressDialog.setMax(100);
		mProgressDialog.show();
	}
	/**
	 * Dismiss loading progress dialog
	 */
	@Override
	public void disMissLoading() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		if(id_wv_tonghop.canGoBack())
		{
			id_wv_tonghop.goBack();
		}else
		{
			super.onBackPressed();
		}
	}

	// Forwards the WebView's load progress to the dialog and dismisses the dialog once progress
	// reaches 100.
	public class AppWebViewClientsL extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			if (mProgressDialog != null) {
				mProgressDialog.setProgress(progress);
			}
			if (progress == 100) {
				disMissLoading();
			}
		}
	}
	
	
}
