/*
 * Hosts an AdvancedWebView that opens the arg_host URL, or the arg_html_data HTML when no URL is
 * given, under an optional toolbar title. It also shows a progress loader and, on error, a reload
 * panel. Page callbacks toggle the loader and the reload panel and record the last started URL,
 * which the reload button reopens. Page script can call into the app through the Android object to
 * share text, show a toast, redirect, open links in WebViewActivity, go back or finish the
 * activity. A PageReadyListener set before onViewCreated is told once setup is done.
 */
package com.elvorix.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.elvorix.R;
import com.elvorix.activities.WebViewActivity;

import im.delight.android.webview.AdvancedWebView;

public class WebViewFragment extends Fragment implements AdvancedWebView.Listener {

	public static String TAG = WebViewFragment.class.getName();
	private AdvancedWebView webView;
	private View progressLoader;
	private ViewGroup reloadParent;
	private TextView alertText;
	private View rootView;
	private View reloadButton;
	private String currentUrl = "";

	public static WebViewFragment newInstance(String heading, String url) {
		WebViewFragment fragment = new WebViewFragment();
		Bundle args = new Bundle();
		args.putString("arg_title", heading);
		args.putString("arg_host", url);
		// newInstance always stores empty HTML, so a fragment made here with an empty url loads a
		// blank page.
		args.putString("arg_html_data", "");
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	@SuppressLint("NewApi")
	public void onPause() {
		super.onPause();
	}

	@Override
	@SuppressLint("NewApi")
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_web_view, container, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		webView.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Works only after onViewCreated has set rootView; a null listener leaves any existing click
	 * handler in place.
	 */
	public void setBackButton(int visibility, View.OnClickListener listener) {
		rootView.findViewById(R.id.img_back).setVisibility(visibility);
		if (listener != null) {
			rootView.findViewById(R.id.img_back).setOnClickListener(listener);
		}
	}

	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {
		alertText.setText(description);
		reloadParent.setVisibility(View.VISIBLE);
		progressLoader.setVisibility(View.GONE);
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		this.rootView = rootView;

		// An empty title hides the whole toolbar.
		if (TextUtils.isEmpty(getTitle())) {
			rootView.findViewById(R.id.toolbar).setVisibility(View.GONE);
		} else {
			TextView txtTitle = rootView.findViewById(R.id.txt_title);
			txtTitle.setText(getTitle());
		}

		webView = rootView.findViewById(R.id.webview);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Pages come from a 5 MB app cache when a cached copy exists, even a stale one, and from
		// the network otherwise.
		webView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024); // 5MB
		webView.getSettings().setAppCachePath(getContext().getCacheDir().getAbsolutePath());
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// These views are found before setupWebView starts loading, because the page callbacks
		// show and hide them.
		progressLoader = rootView.findViewById(R.id.progress_loader);
		reloadParent = rootView.findViewById(R.id.reload_parent);
		alertText = rootView.findViewById(R.id.txt_alert);
		reloadButton = rootView.findViewById(R.id.img_reload);

		setupWebView();

		// The listener is notified only if it was set before this point; the first load has
		// already been started.
		if (loadListener != null) {
			loadListener.onReady();
		}
	}

	private PageReadyListener loadListener;

	public void setLoadListener(PageReadyListener loadListener) {
		this.loadListener = loadListener;
	}

	@SuppressLint("JavascriptInterface")
	private void setupWebView() {
		webView.setListener(getActivity(), this);
		webView.setDesktopMode(false);
		JavaScriptInterface jsi = new JavaScriptInterface(getContext());
		// Script reaches the inner class as window.Android, and only its @JavascriptInterface
		// methods can be called from the page.
		webView.addJavascriptInterface(jsi, "Android");

		reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadUrlOrHtml();
			}
		});

		loadInitialContent();
	}

	private void loadInitialContent() {
		if (!TextUtils.isEmpty(getHostUrl())) {
			webView.loadUrl(getHostUrl());
		} else {
			loadUrlOrHtml();
		}
	}

	// Reloads the last started page, or the HTML argument when no page was started yet.
	private void loadUrlOrHtml() {
		if (!TextUtils.isEmpty(currentUrl)) {
			webView.loadUrl(currentUrl);
		} else {
			webView.loadDataWithBaseURL(null, getHtmlData(), "text/html", "utf-8", null);
		}
	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		alertText.setText("");
		// Records each started page, including links followed inside the view, so reload returns
		// to the page last opened.
		currentUrl = url;
		progressLoader.setVisibility(View.VISIBLE);
		reloadParent.setVisibility(View.GONE);
	}

	@Override
	public void onExternalPageRequest(String url) {
	}

	@Override
	public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

	}

	@Override
	public void onPageFinished(String url) {
		reloadParent.setVisibility(View.GONE);
		progressLoader.setVisibility(View.GONE);
	}

	public String getHtmlData() {
		return getArguments().getString("arg_html_data", "");
	}

	public String getHostUrl() {
		return getArguments().getString("arg_host", "");
	}

	public String getTitle() {
		return getArguments().getString("arg_title", "");
	}

	// Goes back in the page's history and returns false, or returns true when there is none left.
	public boolean onBackPressed() {
		return webView.onBackPressed();
	}

	public class JavaScriptInterface {
		JavaScriptInterface(Context c) {
		}

		// Opens the link; if no app handles it, falls back to the Play Store web page.
		private void openLink(String link) {
			try {
				// ACTION_VIEW with no app to handle the link throws, which sends control to the
				// Play Store fallback.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			} catch (Exception e) {
				try {
					String url = "https://play.google.com/store/apps/details?id=" + link.replace("market://", "");
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e2) {
				}
			}
		}

		@Keep
		private void showMessage(String message) {
			Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

		/*
		Share
		 */
		@JavascriptInterface
		public void onShare(final String text) {
			// Bridge methods are invoked off the UI thread, so the share intent is started from a
			// posted Runnable.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_TEXT, text);
					intent.setType("text/plain");
					startActivity(intent);
				}
			});
		}

		//onToast
		@JavascriptInterface
		public void onToast(String message) {
			showMessage(message);
		}

		//onFinish

		@JavascriptInterface
		public void onFinish() {
			getActivity().finish();
		}

		//onRedirect

		@JavascriptInterface
		public void onRedirect(String link) {
			if (link.startsWith("market://") || (!link.startsWith("http://") && !link.startsWith("https://"))) {
				openLink(link);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			}
		}

		// Goes back in the page's history, or leaves the screen as back does when there is none.
		@JavascriptInterface
		public void onBack() {
			// The web view is touched only on the UI thread. A true result means no history is
			// left, so the activity handles back.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if (onBackPressed()) {
						getActivity().onBackPressed();
					}
				}
			});
		}

		//onIntent
		@JavascriptInterface
		public void onIntent(String title, String link) {
			// Only http and https links open in WebViewActivity; all others are ignored.
			if (link.startsWith("http://") || link.startsWith("https://")) {
				WebViewActivity.start(getContext(), title, link);
			}
		}
	}

	/**
	 * Implemented by the host to learn when onViewCreated has finished setting up the view.
	 */
	public interface PageReadyListener {
		void onReady();
	}
}
