/*
 * Factory contract for the per-activity parts of a web view screen: the presenter used as the JS
 * bridge, a client handler and a bridge handler.
 */
package app.webview.factory;

import app.webview.client.WebViewPresenter;

import com.melvetix.sdk.base.webview.WebViewActivity;

public interface WebViewComponentFactory {

	/**
	 * 创建js biridge对象，用于调用本地方法
	 */
	WebViewPresenter createJsBridge(WebViewActivity activity);

	/**
	 * 创建WebView对象能力，用于加载web
	 */
	WebViewClientHandler createClientHandler(WebViewActivity activity);

	JsBridgeHandler createJsBridgeHandler(WebViewActivity activity);
}
