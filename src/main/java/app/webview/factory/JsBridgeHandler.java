package app.webview.factory;

/**
 * 用于处理js的biridge方法.
 */
public interface JsBridgeHandler {

}
