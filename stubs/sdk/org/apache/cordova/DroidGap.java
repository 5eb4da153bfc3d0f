/*
 * Stand-in for Cordova 2.x's DroidGap activity (the Cordova library is not part of this build).
 * Written from the app's callers: it shows the page in its own WebView, gives the page a
 * cordova.exec() bridge and runs each exec call on the plugin that res/xml/config.xml names
 * (<plugin name="Service" value="full.class.Name"/>).
 */
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/** An activity that shows a web app and routes its cordova.exec calls to native plugins. */
public class DroidGap extends Activity {

	/** Name of the bridge object the page's cordova.exec calls. */
	static final String BRIDGE_NAME = "_cordovaNative";

	/** The script that gives the page cordova.exec and the callback table, run on every page. */
	static final String EXEC_SCRIPT = "javascript:(function(){if(window.cordova&&window.cordova.exec)return;"
			+ "window.cordova={callbacks:{},nextId:0,"
			+ "exec:function(ok,fail,service,action,args){var id=service+(this.nextId++);"
			+ "this.callbacks[id]={ok:ok,fail:fail};"
			+ "_cordovaNative.exec(service,action,id,JSON.stringify(args||[]));},"
			+ "callbackFromNative:function(id,success,msg){var c=this.callbacks[id];delete this.callbacks[id];"
			+ "var f=c&&(success?c.ok:c.fail);if(f)f(msg);}};"
			+ "document.dispatchEvent(new Event('deviceready'));})()";

	protected WebView appView;
	private final Map<String, String> pluginClasses = new HashMap<String, String>();
	private final Map<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** Creates the WebView, its bridge and the plugin table, and shows the WebView. */
	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public void init() {
		appView = new WebView(this);
		appView.getSettings().setJavaScriptEnabled(true);
		appView.getSettings().setDomStorageEnabled(true);
		appView.addJavascriptInterface(new ExecBridge(), BRIDGE_NAME);
		appView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				view.loadUrl(EXEC_SCRIPT);
			}
		});
		readConfig();
		setContentView(appView);
	}

	/** Loads a page (creating the WebView first if needed). */
	public void loadUrl(String url) {
		if (appView == null) {
			init();
		}
		appView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (appView != null && appView.canGoBack()) {
			appView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (appView != null) {
			appView.stopLoading();
		}
		super.onDestroy();
	}

	/** Reads the plugin names and classes from res/xml/config.xml. */
	private void readConfig() {
		int id = getResources().getIdentifier("config", "xml", getPackageName());
		if (id == 0) {
			return;
		}
		XmlResourceParser xml = getResources().getXml(id);
		try {
			for (int e = xml.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
				if (e == XmlPullParser.START_TAG && "plugin".equals(xml.getName())) {
					pluginClasses.put(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
				}
			}
		} catch (Exception ex) {
			throw new IllegalStateException("res/xml/config.xml unreadable", ex);
		} finally {
			xml.close();
		}
	}

	/** The plugin a service name stands for, created on first use; null when config.xml names none. */
	synchronized CordovaPlugin plugin(String service) throws Exception {
		CordovaPlugin p = plugins.get(service);
		if (p == null && pluginClasses.containsKey(service)) {
			p = (CordovaPlugin) Class.forName(pluginClasses.get(service)).newInstance();
			plugins.put(service, p);
		}
		return p;
	}

	/** What the page's cordova.exec reaches. */
	public final class ExecBridge {
		@JavascriptInterface
		public void exec(String service, String action, String callbackId, String argsJson) {
			CallbackContext cb = new CallbackContext(callbackId, appView);
			try {
				CordovaPlugin p = plugin(service);
				if (p == null) {
					cb.error("Class not found: " + service);
				} else if (!p.execute(action, new JSONArray(argsJson == null ? "[]" : argsJson), cb)) {
					cb.error("Invalid action: " + action);
				}
			} catch (Exception e) {
				cb.error(String.valueOf(e.getMessage()));
			}
		}
	}
}
