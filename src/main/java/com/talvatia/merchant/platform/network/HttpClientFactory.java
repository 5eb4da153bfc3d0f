/*
 * Builds Apache DefaultHttpClient instances for the request tasks with these settings: HTTP/1.1,
 * UTF-8 content charset, the given connect timeout, a fixed socket timeout and a built user agent.
 * It also registers http on port 80 and https on 443 with the platform SSL socket factory over a
 * thread-safe connection manager. Both factory methods are synchronized static, so client
 * construction is serialized, and each call returns a new client; BaseHttpTask shuts one down
 * after each request.
 */
package com.talvatia.merchant.platform.network;

import android.os.Build;

import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;


import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpClientFactory {

	/**
	 * 创建默认超时时间的HttpClient
	 * 
	 * @return
	 */
	public synchronized static DefaultHttpClient createDefaultClient() {
		return createClient(AppConstants.DEFAULT_CONNECT_TIMEOUT);
	}

	/**
	 * 创建超时控制的{@link DefaultHttpClient}客户端对象。
	 * 
	 * @param httpConnectTimeout
	 *            超时时间(ms)
	 * @return
	 */
	public synchronized static DefaultHttpClient createClient(int httpConnectTimeout) {

		DefaultHttpClient httpClient = null;

		try {
			// 使用系统默认的证书校验和主机名校验
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			/**
			 * 创建HttpParams以用来设置HTTP参数
			 */
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(params, httpConnectTimeout);
			// The socket read timeout is always DEFAULT_SOCKET_TIMEOUT, whatever timeout the
			// caller passes in.
			HttpConnectionParams.setSoTimeout(params, AppConstants.DEFAULT_SOCKET_TIMEOUT);

			HttpProtocolParams.setUserAgent(params, buildUserAgent());

			/**
			 * 设置我们的HttpClient支持HTTP和HTTPS两种模式
			 */
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", sf, 443));

			/**
			 * 使用线程安全的连接管理来创建HttpClient
			 */
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);

			// 创建一个 HttpClient实例
			httpClient = new DefaultHttpClient(conMgr, params);

		} catch (Exception e) {
			// 使用系统的默认HttpClient
			httpClient = new DefaultHttpClient();
		}

		// If any setup step threw, the catch above has substituted a plain DefaultHttpClient that
		// lacks these timeouts, the user agent and the scheme settings.
		return httpClient;
	}

	/**
	 * 建立默认的user-agent，格式：型号;Android;系统版本;FUZHANGGUI;应用版本;Mobile或Wifi
	 * 
	 * @return
	 */
	private static String buildUserAgent() {
		// Each piece is appended in its own try block, so a failure drops only that piece and the
		// rest of the string still builds. Example: model X1 on Android 9 with version name v2.3
		// over wifi yields X1;Android;9;FUZHANGGUI;2.3;Wifi, since every v is removed from the
		// version name.
		StringBuffer sb = new StringBuffer();
		try {
			sb.append(android.os.Build.MODEL.trim());
		} catch (Exception e) {

		}

		try {
			sb.append(";Android");
		} catch (Exception e) {

		}

		try {
			sb.append(";");
			sb.append(android.os.Build.VERSION.RELEASE);
		} catch (Exception e) {

		}

		try {
			sb.append(";");
			sb.append("FUZHANGGUI");
		} catch (Exception e) {

		}
		
		try {
			sb.append(";");
			sb.append(CommonUtils.getVersionName(ApplicationData.getInstance()).replace("v", "").trim());
		} catch (Exception e) {

		}
		
		try {
			sb.append(";");
			sb.append(CommonUtils.isWifiConnected(ApplicationData.getInstance()) ? "Wifi" : "Mobile");
		} catch (Exception e) {

		}

		System.out.println("user-agant: " + sb.toString());

		return sb.toString();
	}
}
