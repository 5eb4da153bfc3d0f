/*
 * Shows the T+0 help web page. Unlike the agreement and apply screens, onCreate installs the
 * WebView settings and clients itself, after findViews and after the handler exists, and only then
 * loads, so the first load already has its clients and onResume adds nothing. The handler opens a
 * progress dialog on message 0 and closes dialogs on message 1; loadUrl sends message 0 from a new
 * thread and posts the load to the WebView, and the Chrome client sends message 1 when a page
 * reaches full progress.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.utils.AppLog;

public class CarryCashHelpActivity extends ActionBarActivity {

    private WebView webView;

    private ActionItem actionItem;

    private Handler handler;

    /**
     * This only looks up the WebView; it must run before applyWebSettings and
     * loadUrl.
     */
    private void findViews() {
        webView = (WebView) findViewById(R.id.webView);
    }

    private void applyWebSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {

            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AppLog.debug("onReceivedError:errorCode", "" + errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // In-page links are loaded through loadUrl, so each one opens the progress dialog;
                // true stops the WebView loading them itself.
                loadUrl(view, url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override public void onProgressChanged(WebView view, int newProgress) {
                // Only 100 closes the dialog; lower values leave it open.
                if (newProgress == 100) {
                    handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void initTitleBar() {
        setTitleText("\u5e2e\u52a9");
        addLeftBackButton(this);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carry_cash_help);
        initTitleBar();
        findViews();
        // Built before applyWebSettings, since the Chrome client it installs sends message 1 here.
        handler = new Handler() {

            @Override public void handleMessage(Message msg) {
                // Messages are acted on only while the handling thread is not interrupted.
                if (Thread.currentThread().isInterrupted()) {

                } else {
                    switch (msg.what) {
                        case 0:
                            showProgress("\u52a0\u8f7dT+0\u534f\u8bae\u4e2d\uff0c\u8bf7\u7a0d\u5019\uff01", true);
                            break;
                        case 1:
                            dismissAllDialogs();
                            break;
                        default:
                            break;
                    }
                }
                super.handleMessage(msg);
            }
        };
        // Applied once, here rather than in onResume, so the clients exist before the first load.
        applyWebSettings();
        loadUrl(webView, ApiUrls.queryWithdrawHelpUrl);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override protected void onResume() {
        super.onResume();
    }

    /**
     * Load URL Data.
     *
     * @param webView the WebView Object.
     * @param url the URL.
     */
    public void loadUrl(final WebView webView, final String url) {
        new Thread() {

            @Override public void run() {
                // Message 0 goes to the handler built on the UI thread, which opens the dialog
                // there.
                handler.sendEmptyMessage(0);
                // WebView.post runs the load on the UI thread instead of this background thread.
                webView.post(new Runnable() { @Override public void run() { webView.loadUrl(url); } });
            }
        }.start();
    }
}
