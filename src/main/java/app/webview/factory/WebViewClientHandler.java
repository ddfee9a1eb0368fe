package app.webview.factory;

/**
 * 用于处理WebView 的 onload , onProgress ...
 */
public interface WebViewClientHandler {

}
