/*
 * Shows a web page inside the app, taking its title, address and a session cookie from the
 * launching intent. onCreate reads the extras, sets up the WebView and the back and refresh
 * toolbar buttons, stores the cookie with CookieManager, loads the page, then installs a client
 * that keeps followed links inside the view and cancels pages with certificate errors. Back
 * navigation from the toolbar, an action item or the hardware key goes through the page history
 * first. Without page history, the toolbar button and the back action item close the activity, and
 * the hardware key falls back to default handling. Page JavaScript can call into the app through
 * an object named appObj.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.utils.AppLog;

import java.security.PrivateKey;

import javax.security.cert.X509Certificate;

public class WebviewActivity extends ActionBarActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener {

    /**
     * Intent extra arguments
     */
    public static final String TITLE_EXTRA = "web_title";
    public static final String URL_EXTRA = "web_url";
    public static final String COOKIE_EXTRA = "web_cookie";
    public static final String DOMAIN_EXTRA = "web_domain";
    public static final String PATH_EXTRA = "web_path";
    
    /**
     * Action ids compared against ActionItem.getActionId() in onItemClick.
     */
    private final int ACTION_BACK = 0;
    private final int ACTION_REFRESH = 1;

    private WebView webView;

    /** The title to show when this activity created. */
    private String pageTitle;

    /** The url to load in web view. */
    private String url;
    /**
     * These empty defaults do not survive onCreate: initPageParams overwrites them with the intent
     * extras, which are null when absent.
     */
    private String cookie = "";
    private String domain = "";
    private String path = "";
    
	private X509Certificate[] sslCertificates;
	private PrivateKey privateKey;
    
    /**
     * 同步cookie
     * 
     * @param url 需要同步Cookie的页面地址
     */
    public void syncCookies(String url) {
    	
    	// Skips when the cookie is null or empty or the url is empty; a null url still passes. The
    	// url only gates the call, because the cookie is stored against domain.
    	if(!(cookie == null || "".equals(cookie) || "".equals(url))){
    	    StringBuilder fmtCookie = new StringBuilder();
    	    // Any JSESSIONID= prefix is stripped and then written back once, so "JSESSIONID=abc"
    	    // with domain "example.com" and path "/" becomes
    	    // "JSESSIONID=abc;domain=example.com;path=/". A null domain or path is written as the
    	    // text null.
    	    fmtCookie.append(String.format("JSESSIONID=%s", cookie.replace("JSESSIONID=", "")));
    	    fmtCookie.append(String.format(";domain=%s", "" + domain));
    	    fmtCookie.append(String.format(";path=%s", "" + path));
    	    
    	    CookieManager cookieManager = CookieManager.getInstance();
    	    cookieManager.setAcceptCookie(true);
    	    cookieManager.setCookie(domain, fmtCookie.toString());
    	}
    }
                    
 
    /**
     * javascript 调用android 方法的入口类，调用方法 appObj.ToApplyAccount(...)
     */
    public class JsAccountBridge {
    	
    	private Context mContxt;
    	
    	public JsAccountBridge(Context context){
    		mContxt = context;
    	}
    	
        /**
         * The annotation makes the method reachable from page script. Pages call
         * appObj.ToApplyAccount(status), and the status is passed on as an extra to whichever
         * activity handles the IMM_ACCOUNT action.
         */
        @JavascriptInterface
        public void ToApplyAccount(String applyStatus) {
        	
        	Intent intent = new Intent("com.talvatia.wpb.action.IMM_ACCOUNT");
        	intent.putExtra(ImmAccountActivity.applyStatusExtra, applyStatus);
        	mContxt.startActivity(intent);
        }
    }

    /**
     * Initialize Web view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        //同步cookie
    	syncCookies(url);

        // call web view to load.
        webView.loadUrl(url);

        // Enable JavaScript
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
  
        // 设置与js交互的权限
        // 设置 “appObj” 来映射 这个新的Java对象
        webView.addJavascriptInterface(new JsAccountBridge(this), "appObj");
    }
    
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void setupWebViewClient(){
    	
    	// Registers this activity so that action item clicks arrive in onItemClick.
    	setActionItemListener(this);
        // set web view client
    	webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {            	
            	
                // Loading the url here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The load is cancelled on any certificate error, so a page with an invalid
                // certificate is never shown.
                super.onReceivedSslError(view, handler, error);
                // 证书无效时不加载页面
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                // Dismisses the activity's dialogs each time a page finishes loading.
                dismissAllDialogs();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            
        });
    }
	

    public String getPageTitle() {

        return this.pageTitle;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * getStringExtra returns null for a missing extra, so an omitted cookie becomes null and
     * syncCookies then does nothing.
     */
    protected void initPageParams() {
    	
        // get page title and url to show from intent.
        this.pageTitle = getIntent().getStringExtra(TITLE_EXTRA);
        this.url = getIntent().getStringExtra(URL_EXTRA);
        
        // cookie related
        this.cookie = getIntent().getStringExtra(COOKIE_EXTRA);
        this.domain = getIntent().getStringExtra(DOMAIN_EXTRA);
        this.path = getIntent().getStringExtra(PATH_EXTRA);
    }

    @Override
    public void onItemClick(View view, ActionItem item) {
        switch (item.getActionId()) {
            case ACTION_BACK:
            	// RESULT_OK is set before going back or finishing, so the caller receives it
            	// whenever the activity eventually closes.
            	setResult(RESULT_OK);
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                
                break;
            case ACTION_REFRESH:
                webView.reload();
                
                break;
            default:
                break;
        }
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    protected void initViews() {

        setTitleText(this.pageTitle);
        
        webView = (WebView) this.findViewById(R.id.webView);
        WebSettings bookSettings = webView.getSettings();
        // All settings share one try block. If any call throws, the remaining settings are skipped
        // and only a warning is logged, while the page still loads with whatever was already
        // applied.
        try {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            bookSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            bookSettings.setDefaultTextEncodingName("utf-8");
            bookSettings.setJavaScriptEnabled(true);
            bookSettings.setAppCacheEnabled(true);

            bookSettings.setDomStorageEnabled(true);
            bookSettings.setDatabaseEnabled(true);
            // LOAD_NO_CACHE makes every load, reloads included, fetch from the network.
            bookSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            bookSettings.setAllowFileAccess(true);
            bookSettings.setAllowFileAccessFromFileURLs(false);
            bookSettings.setDefaultFontSize(20);

            // Databases go in the parent of the app's private webview_storage directory, which is
            // the app's own data directory.
            String path = getApplicationContext().getDir("webview_storage",
                    Context.MODE_PRIVATE).getParent();
            bookSettings.setDatabasePath(path);
        } catch (Exception e) {
            AppLog.warn("UI", "mWebView setLayerType LAYER_TYPE_HARDWARE failed");
        }
        
        // back button
        this.addLeftBackButton(this, getString(R.string.back), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            	// Same behaviour as the ACTION_BACK branch of onItemClick.
            	setResult(RESULT_OK);
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        
        // reload button
        this.addRightTextButton(WebviewActivity.this, getString(R.string.refresh), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });
    }

	public String getUrl() {
		return url;
	}
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews looks up R.id.webView.
        setContentView(R.layout.activity_webview);

        // Order matters here. Extras are read first so that the title, cookie and url are known.
        // initViews must run before initWebView and setupWebViewClient because it assigns webView,
        // and initWebView syncs the cookie before issuing loadUrl.
        initPageParams();

        this.initViews();
        this.initWebView();
        this.setupWebViewClient();
    }

    @Override
    protected void onDestroy() {

        // Stops any load in progress before the activity is torn down.
        webView.stopLoading();
        super.onDestroy();
    }
    
    /** 
     * 如果嵌入的网页中有链接的话，按返回按钮不会退出，而是返回上一个链接 
     */  
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // The back key is consumed only when the page has history; otherwise default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
        	webView.goBack();
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    }
    
    @Override
    protected void onPause() {        
        // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
        // one; onResume resumes them.
        webView.pauseTimers();
        super.onPause();
    }
    
    @Override
    protected void onResume() {     
        super.onResume();
        // Reloads the page on every resume, including the first one after onCreate.
        webView.reload();
        webView.resumeTimers();
    }
}
