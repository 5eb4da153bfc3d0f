/*
 * Shows an agreement web page only after checking on a background task that its URL answers HTTP
 * 200; any other outcome disables the agree button and offers a confirmation that closes the
 * screen. onCreate sets RESULT_OK as the default result, builds a handler that opens a progress
 * dialog on message 0 and closes dialogs on message 1, then starts the check. onResume installs
 * the WebView settings and clients: links inside the page go through loadUrl, which sends message
 * 0, and the Chrome client sends message 1 at full progress. The agree button replaces the result
 * with RESULT_CANCELED before finishing; every other way out keeps RESULT_OK.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.utils.AppLog;

import java.net.HttpURLConnection;
import java.net.URL;

public class CarryCashAgreementActivity extends ActionBarActivity implements View.OnClickListener {

    private WebView webView;

    private Button agreeButton;

    private ActionItem actionItem;

    private Handler handler;

    private void applyWebSettings() {
        // JavaScript is on and caching is off, so each load fetches the page afresh.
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
                // Every in-page navigation goes through loadUrl, which opens the progress dialog;
                // returning true tells the WebView not to load it itself.
                loadUrl(view, url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override public void onProgressChanged(WebView view, int newProgress) {
                // Only 100 closes the dialog; intermediate values leave it showing.
                if (newProgress == 100) {
                    handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void checkAndLoad(final WebView webView, final String url) {
        // A null or empty URL does nothing: no check, no page and no dialog.
        if (url == null || url.equals("")) {
            return;
        }
        // doInBackground runs off the UI thread; onPostExecute receives its result back on the UI
        // thread, where views may be touched.
        final AsyncTask task = new AsyncTask() {

            @Override protected Object doInBackground(Object... params) {
                return fetchResponseCode((String[]) params);
            }

            @Override protected void onPostExecute(Object result) {

                handleResponseCode((Integer) result);
            }

            protected Integer fetchResponseCode(String... params) {
                // Any exception while connecting or reading the status leaves -1, which the check
                // below treats like any non-200 code.
                int responseCode = -1;
                try {
                    URL url = new URL(params[0]);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    responseCode = conn.getResponseCode();
                } catch (Exception e) {

                }
                return responseCode;
            }

            protected void handleResponseCode(Integer responseCode) {
                // For example a 404, or -1 from a failed connection, disables the agree button;
                // the confirmation's callback finishes with the default RESULT_OK.
                if (responseCode != 200) {
                    agreeButton.setClickable(false);
                    showConfirmCallback("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01", new Handler.Callback() {

                        @Override public boolean handleMessage(Message msg) {
                            finish();
                            return false;
                        }
                    });
                } else {
                    // The first page loads directly, so message 0 is not sent and no progress
                    // dialog opens for it.
                    webView.loadUrl(url);
                }
            }
        };
        // The URL is the single params entry that fetchResponseCode reads as params[0].
        task.execute(new String[]{url});

    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webView);
        agreeButton = (Button) findViewById(R.id.ok);
        agreeButton.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // Agreeing is reported as RESULT_CANCELED, the one path that changes the default
                // set in onCreate.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }

    private void initTitleBar() {
        addLeftBackButton(this);
        setTitleText("T+0\u5165\u8d26\u534f\u8bae");
    }

    @Override public void onClick(View v) {
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carry_cash_agreement);
        initViews();
        initTitleBar();
        // Leaving by back or by the network-failure confirmation therefore reports RESULT_OK.
        setResult(RESULT_OK);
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
        // The handler already exists here, as the clients installed in onResume send to it.
        checkAndLoad(webView, ApiUrls.queryWithdrawAgreementUrl);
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
        // Posting defers the work to the handler's thread, the UI thread that built it in
        // onCreate; message 0 is queued there before the load starts.
        handler.post(new Runnable() {

            @Override public void run() {
                handler.sendEmptyMessage(0);
                webView.loadUrl(url);
            }
        });

    }
}
