/*
 * Supplies no-op default handlers for WebView page, progress, error, title, console and SSL
 * events, so subclasses override only the ones they need.
 */
package cn.ixsaren.learningplusnew.callback;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * 扩展webView默认的回调事件
 */
public class DefaultMyWebViewClient {

    public void onPageFinished(WebView view, String url) {
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    /**
     * Any URL starting with http (which includes https), ftp, mms or file is loaded into the same
     * view. Other schemes are not loaded, and the method returns false in every case.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http") || url.startsWith("ftp")
                || url.startsWith("mms") || url.startsWith("file")) {
            view.loadUrl(url);
        }
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return true;
    }

    public void onReceivedTitle(WebView view, String title) {

    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {

    }
}
