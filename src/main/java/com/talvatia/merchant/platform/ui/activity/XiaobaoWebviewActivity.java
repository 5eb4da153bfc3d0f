/*
 * Opens a Cordova web page only after the server confirms the caller's session. onCreate reads the
 * url and session cookie from the intent, then starts a CheckSessionRequest. Its handler loads the
 * page when the result code is 0. For any other code it shows a timeout toast, sends the user to
 * the login screen and closes this activity.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.CheckSessionEntity;
import com.talvatia.merchant.platform.net.request.CheckSessionRequest;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import org.apache.cordova.DroidGap;

public class XiaobaoWebviewActivity extends DroidGap {
    public static final String EXTRA_URL = "web_url";
    public static final String EXTRA_SESSION = "web_session";
    
    private String url;
    /**
     * Both fields are static, so every instance sees the session of the most recently created one.
     */
    private static String session = "";
    public static String sessionId = "";

    /** session 验证任务实例 */
    public CheckSessionRequest sessionTask;
    /** session验证的结果回调handler */
    public MessageCodeHandler sessionHandler;

    /**
     * session 验证相关
     */
    private void startSessionCheck() {

        this.sessionHandler = new MessageCodeHandler() {

            @Override
            public void dispatchMessage(Message msg) {

                super.dispatchMessage(msg);

                // Code 0 means the session is valid; every other code is treated as expired.
                switch (msg.what) {
                    case 0:
                        // session验证通过，直接加载首页
                        loadPage();
                        break;
                    default:
                    	Toast.makeText(getApplicationContext(), "登录超时，请重新登录", 1000).show();
                        // 跳转登陆页面
                        Intent intentLogin = new Intent();
                        // CLEAR_TOP clears activities above an already running login screen in the
                        // task instead of stacking a new one.
                        intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentLogin.setAction("com.talvatia.wpb.action.LOGIN");
                        startActivity(intentLogin);

                        finish();
                        break;
                }
            }

        };

        // 验证Session是否有效
        CheckSessionEntity entity = new CheckSessionEntity();
        // Only the bare id is sent, because readIntentExtras has already removed the JSESSIONID=
        // prefix.
        entity.setSessionId(sessionId);

        // 开始验证session
        this.sessionTask = new CheckSessionRequest(this.sessionHandler, entity);
        this.sessionTask.start();
    }
    
    /**
     * 读取Intent中携带的相关数据
     */
    @SuppressWarnings("deprecation")
	protected void readIntentExtras() {

        // get url and session from intent.
        this.url = getIntent().getStringExtra(XiaobaoWebviewActivity.EXTRA_URL);
        session = getIntent().getStringExtra(XiaobaoWebviewActivity.EXTRA_SESSION);
        
        // Strips the cookie name, so "JSESSIONID=abc" becomes "abc"; a value without the prefix is
        // kept as is.
        sessionId = session.replace("JSESSIONID=", "");
    }
    
    protected void loadPage() {
    	// Web content debugging is turned on only in debuggable builds. The setting is static and
    	// covers every WebView in the app.
    	if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
    		WebView.setWebContentsDebuggingEnabled(true);
    	}
        super.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        this.readIntentExtras();

        // The page is not loaded here; loadPage runs from the session handler once the check
        // succeeds.
        startSessionCheck();
    }
}
