/*
 * Shows one of two introduction web pages chosen by the boolean "opened" extra: true picks the
 * withdraw introduction URL, false the unopened one, and no extra leaves the URL empty. onCreate
 * reads the extra, builds a handler that opens a progress dialog on message 0 and closes dialogs
 * on message 1, and calls loadUrl. onResume installs the WebView settings and clients, which send
 * in-page links back through loadUrl and send message 1 when a page reaches full progress. loadUrl
 * sends message 0 from a new thread and posts the actual load to the WebView.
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

public class CarryCashApplyActivity extends ActionBarActivity implements View.OnClickListener {

    private WebView webView;

    private ActionItem actionItem;

    private Handler handler;

    /**
     * Stays empty when the intent has no "opened" key, and loadUrl is then called with the empty
     * string.
     */
    private String url = "";

    private void initTitleBar() {
        addLeftBackButton(this);
        setTitleText("\u4e86\u89e3\u4e1a\u52a1");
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

            // Every in-page navigation goes through loadUrl and its progress dialog; returning
            // true stops the WebView loading it itself.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadUrl(view, url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override public void onProgressChanged(WebView view, int newProgress) {
                // Only 100 closes the dialog; lower values leave it showing.
                if (newProgress == 100) {
                    handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    private void readUrlExtra() {
        Bundle bundle = getIntent().getExtras();
        // A null bundle and a bundle without the key both leave url at its empty default.
        if (bundle != null && bundle.containsKey("opened")) {
            boolean opened = bundle.getBoolean("opened");
            if (opened) {
                url = ApiUrls.queryWithdrawIntroduceUrl;
            } else {
                url = ApiUrls.queryUnOpenedIntroduceUrl;
            }
        }
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override public void onClick(View v) {
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carry_cash_apply);
        initViews();
        initTitleBar();
        readUrlExtra();
        handler = new Handler() {

            @Override public void handleMessage(Message msg) {
                // Messages are acted on only while the handling thread is not interrupted.
                if (Thread.currentThread().isInterrupted()) {

                } else {
                    switch (msg.what) {
                        case 0:
                            showProgress("\u52a0\u8f7d\u6570\u636e\u4e2d\uff0c\u8bf7\u7a0d\u5019\uff01", true);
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
        // The handler must be set first, as loadUrl's thread sends message 0 to it.
        loadUrl(webView, url);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override protected void onResume() {
        super.onResume();
        // Settings and clients are applied again on every resume, replacing the earlier client
        // objects.
        applyWebSettings();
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
