/*
 * Shows one of two agreement pages in a WebView, and which one depends on whether the launching
 * intent carries a "service" extra. onCreate works out the agreement type first, because the title
 * and the URL are both chosen from that one value. A loading indicator is shown at creation. It is
 * dismissed when the WebView client reports the page finished, by sending a message to this
 * activity's handler, which calls dismissAllDialogs. The action-bar close item ends the activity.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;

/**
 * 保理业务、服务协议
 * com.talvatia.merchant.platform.ui.activity.finance
 */
public class FinanceSeeAgreementActivity extends ActionBarActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener {
        /** 上下文对象 */
        private Context context;
        //界面Id标识
        private final int closeActionId = 1;
        //协议类型
        private String agreementType = "1";
        //显示协议的网页控件
        private WebView webView;
        //监听webView加载成功信息
        Handler messageHandler = new Handler() {
                // The message contents are not read (arg1 = 3 from the client is ignored), so any
                // message sent here dismisses all dialogs.
                @Override
                public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        dismissAllDialogs();
                }
        };

        /**
         * 加载协议类型：1、保理服务协议，2、保理业务协议
         */
        private void loadAgreementType() {
                Intent intent = getIntent();

                // Only the presence of the "service" key matters, not its value; a null intent or
                // a missing key both select type "2".
                if (intent != null && intent.hasExtra("service")) {
                        agreementType = "1";
                } else {
                        agreementType = "2";
                }
        }

        /**
         * 添加按钮点击监听事件
         *
         */
        private void registerActionListener() {
                this.setActionItemListener(this);
        }

        private void findViews() {
                webView = (WebView) findViewById(R.id.see_agreement_webv);
        }

        /**
         * 配置webView
         */
        private void configureWebView() {
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                // This depends on loadAgreementType having already run. Type "1" loads
                // indexExplainUrl, and any other value loads posPdfUrl.
                if ("1".equals(agreementType)) {
                        //加载保理服务协议
                        webView.loadUrl(ApiUrls.indexExplainUrl);
                } else {
                        //加载保理业务协议
                        webView.loadUrl(ApiUrls.posPdfUrl);
                }

                // With this client attached, onPageFinished closes the loading dialog and
                // shouldOverrideUrlLoading keeps link navigation inside this view.
                webView.setWebViewClient(new AgreementWebViewClient());
        }

        /**
         * title显示设置
         */
        private void setupTitle(){
                //1、根据不同的协议设置默认标题
                if ("1".equals(agreementType)) {
                        setTitleText("保理服务协议");
                } else {
                        setTitleText("保理业务协议");
                }
                addLeftBackButton(this);
        }

        @Override
        public void onItemClick(View view, ActionItem item) {
                // Only the close action id (1) is handled; every other action id is ignored.
                switch (item.getActionId()) {
                        case closeActionId:
                                finish();
                }
        }

        @Override
        public void onClick(View v) {

        }


        private class AgreementWebViewClient extends WebViewClient{
                @Override
                public void onPageFinished(WebView view, String url) {
                        //隐藏掉加载过程
                        Message m = new Message();
                        //设置消息类型，关闭等待框
                        m.arg1 = 3;
                        // 给handler发送一个信号
                        messageHandler.sendMessage(m);
                        super.onPageFinished(view, url);
                }

                /**
                 * Loading the URL into the same view and returning true keeps each clicked link
                 * inside this WebView instead of passing it to another app.
                 */
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        String url) {
                        view.loadUrl(url);
                        return true;
                }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_finance_see_agreement);
                context = this;
                //定义控件之前，优先加载协议类型，再根据协议类型，对标题，链接做保存
                loadAgreementType();
                // The type must be resolved before this call so the title matches the page that
                // will load.
                setupTitle();
                findViews();
                // findViews must run first because configureWebView dereferences webView to change
                // settings and load the URL.
                configureWebView();
                registerActionListener();
                //加载页面前，优先显示等待框
                showLoading(true);
                //设置网页控件显示
                findViewById(R.id.see_agreement_webv).setVisibility(View.VISIBLE);
        }
}
