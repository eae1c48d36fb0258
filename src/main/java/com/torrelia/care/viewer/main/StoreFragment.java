/*
 * Shows an in-app web store inside a WebView and bridges page events back to native code. onAttach
 * builds the language-specific store URL, and onCreateView configures the WebView, its clients and
 * a download listener. loadStore then loads the page once; onPageFinished and onReceivedError
 * switch between the WebView and a tap-to-retry failure layout through the shared loadSuccess
 * flag. Page scripts reach distribute through the JsBridgeCallback interface, and answers go back
 * by loading a javascript: URL. loadStore needs onAttach and onCreateView to have run first, so
 * that storeUrl and webView are set.
 */
package com.torrelia.care.viewer.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.torrelia.care.viewer.webview.ProgressWebView;
import com.torrelia.framwork.base.FragmentWebChromeClient;
import com.torrelia.framwork.bean.ProductDetailsEntity;
import com.torrelia.framwork.callback.JsBridgeCallback;
import com.torrelia.framwork.system.AppUtils;
import com.torrelia.framwork.utiles.DensityUtils;
import com.torrelia.pay.R;

import common.util.json.core.JsonUtils;

/**
 * Acts as its own click listener for the failure layout, and as the JsBridgeCallback that
 * FragmentWebChromeClient reports loading progress and page events to.
 */
public class StoreFragment extends Fragment implements View.OnClickListener, JsBridgeCallback {

	private static final String TAG = StoreFragment.class.getSimpleName();

	View rootView;

	Context context;

	private ProgressWebView webView;

	private FragmentWebChromeClient chromeClient;

	String storeUrl;

	/**
	 * Set by loadStore so the store page is requested only once per fragment instance; a retry tap
	 * reloads through onClick instead.
	 */
	private boolean urlLoaded;

	LinearLayout loadFailLayout;

	/**
	 * Cleared by onReceivedError and set again by a retry tap; onPageFinished reveals the WebView
	 * only while it is true, so a failed load keeps the failure layout on screen.
	 */
	boolean loadSuccess = true;

	TextView titleView;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// Builds the URL here so it is ready before loadStore or a retry tap uses it.
		buildStoreUrl();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.load_fail_layout) {
			// Resets the flag and hides both views before reloading, so that only a successful
			// onPageFinished shows the page again and a new error shows the failure layout.
			loadSuccess = true;
			webView.loadUrl(storeUrl);
			loadFailLayout.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(com.torrelia.care.viewer.R.layout.store_main, container, false);

		// On API 19 and above the title bar is padded down by the status bar height so its content
		// sits below the status bar.
		if (Build.VERSION.SDK_INT >= 19) {
			RelativeLayout layout = rootView.findViewById(com.torrelia.care.viewer.R.id.title_layout);
			int height = DensityUtils.getStatusBarHeight(context);
			layout.setPadding(0, height, 0, 0);
		}
		loadFailLayout = rootView.findViewById(R.id.load_fail_layout);
		loadFailLayout.setOnClickListener(this);

		rootView.findViewById(R.id.back_layout).setVisibility(View.INVISIBLE);
		rootView.findViewById(com.torrelia.care.viewer.R.id.option_tv).setVisibility(View.GONE);
		rootView.findViewById(com.torrelia.care.viewer.R.id.option_iv).setVisibility(View.INVISIBLE);
		titleView = rootView.findViewById(com.torrelia.care.viewer.R.id.title);
		titleView.setText(getResources().getString(com.torrelia.care.viewer.R.string.tabbar_find_tips));

		webView = rootView.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setBuiltInZoomControls(true);
		// LOAD_NO_CACHE makes every load, including retries, fetch the store page from the
		// network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(webViewClient);

		chromeClient = new FragmentWebChromeClient(this);
		webView.setWebChromeClient(chromeClient);

		// Initial download handler; setupDownloadListener replaces it after the page sends a
		// sendProduct event.
		webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> openUrlExternally(url, userAgent, contentDisposition, mimeType, contentLength));
		return rootView;
	}

	WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			// After an error the flag is false, so the finished callback leaves the failure layout
			// showing and the WebView as it was.
			if(loadSuccess) {
				webView.setVisibility(View.VISIBLE);
				loadFailLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			loadSuccess = false;
			loadFailLayout.setVisibility(View.VISIBLE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage("ssl cert invalid");
			builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					handler.cancel();
				}
			});
			builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					handler.cancel();
				}
			});

			final AlertDialog dialog = builder.create();
			dialog.show();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Opens the download URL in an external browsable activity only when the named package is not
	 * installed; in both cases it reattaches the chrome client and steps back in history so the
	 * WebView leaves the page that triggered the download.
	 */
	private void openUrlExternally(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
		if (!AppUtils.isPackageInstalled("com.taobao.taobao")) {
			Uri content_url = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			startActivity(intent);
		}
		webView.setWebChromeClient(chromeClient);
		webView.goBack();
	}

	private void openDownloadLink(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
		if (!AppUtils.isPackageInstalled("com.taobao.taobao")) {
			Uri content_url = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			startActivity(intent);
		}
		webView.setWebChromeClient(chromeClient);
		webView.goBack();
	}

	@Override
	public void onLoadingProgress(int newProgress) {
		// The bar is hidden from 100 upward and shown for any lower value, while the numeric
		// progress is always updated.
		if (newProgress >= 100) {
			webView.progressbar.setVisibility(View.GONE);
		} else {
			webView.progressbar.setVisibility(View.VISIBLE);
		}
		webView.progressbar.setProgress(newProgress);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 分发由js发送过来的事件
	 *
	 * @param event      事件名称
	 * @param js_callback js的回调函数
	 * @param data       由js发送过来的数据
	 */
	@Override
	public void distribute(String event, String js_callback, String data) {
		// Only sendProduct and thirdPart are handled; other event names are ignored.
		switch (event) {
			//如果由js分发的事件名称是 “sendProduct”
			case "sendProduct":
				openDetail(data);
				break;
			case "thirdPart":
				ZJLog.e("storedistribute", "thirdPart");
				// Reports "1" if either named package is installed and "0" otherwise; for example,
				// with one installed the script becomes javascript:torrelia.success(<callback>,
				// '{"partcode":"1"}').
				String partcode = "{\"partcode\":\"" + (AppUtils.isPackageInstalled("com.taobao.taobao") || AppUtils.isPackageInstalled("com.tmall.wireless") ? "1" : "0") + "\"}";
				String javaScript = "javascript:torrelia.success(" + js_callback + ", '" + partcode + "');";
				webView.loadUrl(javaScript);
				break;
			default:
				break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		ZJLog.i(TAG, "onStart");
	}

	/**
	 * 解析产品详情并配置下载监听
	 *
	 * @param jsonData 传递过来的json数据，需要反序列化
	 */
	private void openDetail(String jsonData) {
		ProductDetailsEntity result = JsonUtils.fromJson(jsonData, ProductDetailsEntity.class);   //获取产品详情对象
		setupDownloadListener(result);
	}

	/**
	 * 监听下载
	 *
	 * @param bean 商品
	 */
	private void setupDownloadListener(final ProductDetailsEntity bean) {   //配置下载监听器
		// Replaces the download listener set in onCreateView, so later downloads go through
		// openDownloadLink.
		webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> openDownloadLink(url, userAgent, contentDisposition, mimeType, contentLength));
	}

	private void buildStoreUrl() {
		storeUrl = String.format("https://cloud.example:17080/wap/store/?language=%1$s", ZJUtil.getCurLanguage());
	}

	/**
	 * Requires onCreateView to have created webView; repeat calls return at once because urlLoaded
	 * stays true.
	 */
	public void loadStore() {
		if (urlLoaded) {
			return;
		}
		urlLoaded = true;
		ZJLog.i(TAG, "store url is " + storeUrl);
		webView.loadUrl(storeUrl);
	}
}
