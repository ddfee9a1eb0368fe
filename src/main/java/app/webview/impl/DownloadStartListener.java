/*
 * Hands every download the web view starts to the activity's openExternalUrl with a null message,
 * ignoring user agent, content disposition, MIME type and length.
 */
package app.webview.impl;

import android.webkit.DownloadListener;

public final class DownloadStartListener implements DownloadListener {
    public final DefaultWebViewHelper owner;

    public DownloadStartListener(DefaultWebViewHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        owner.activity.openExternalUrl(url, null);
    }
}
