/*
 * Sends one form-encoded POST carrying the JSON of requestData and a signature-derived token, then
 * reports the result to a Handler as Messages. runTask checks connectivity and calls
 * executeRequest, which gets a client from HttpClientFactory with retries turned off, builds the
 * request through createHttpRequest and buildRequestEntity, and passes the response to
 * handleResponse and dispatchEntity. Each callback posts one Message unless the volatile cancelled
 * flag, set through setCancelled, is true. Subclasses give the URL and the response converter.
 */
package com.talvatia.merchant.platform.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Message;

import com.talvatia.merchant.platform.entity.BaseEntity;
import com.talvatia.merchant.platform.thread.BackgroundTask;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.json.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicNameValuePair;

public abstract class KeyStoreHttpTask implements TaskCallback, BackgroundTask {
	protected DefaultHttpClient httpClient;

	private Object requestData;
	private volatile boolean cancelled = false;
	private Handler handler;

	public KeyStoreHttpTask(Handler handler, Object requestData) {
		this.requestData = requestData;
		this.handler = handler;
	}

	private void executeRequest() throws Exception {
		httpClient = HttpClientFactory.createClient(getTimeout());
		// Zero retries, so a failed send is reported once instead of being repeated.
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
		HttpUriRequest httpUriRequest = createHttpRequest();
		try {
			HttpResponse httpResponse = httpClient.execute(httpUriRequest);

			handleResponse(httpResponse);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 检查应用签名
	 */
	private final String buildKeyStoreToken() {
		// Returns null when there is no application context or the package lookup fails; the
		// request is then sent without the ks field.
		Context ctx = ApplicationData.getInstance();
		PackageInfo packageInfo;
		try {
			if(ctx!=null){
				packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),PackageManager.GET_SIGNATURES);
				StringBuffer buffer = new StringBuffer("");
				for (Signature sn : packageInfo.signatures) {
					buffer.append(sn.toCharsString());
				}

				Date serverDate = CommonUtils.getServerTimeDate(ctx);	//获取服务器时间
				// Example: server time 1234567890123 ms gives part 12345678 and validDim 90123;
				// with a 1500-character signature string, defaultLen is 50, defaultIndex is
				// 12345678 % 50 = 28, and the slice is characters 840 to 870. The slice changes
				// each time part steps, which happens every 100000 ms.
				long part = serverDate.getTime() / 100000L;// 分段，时间每过X秒，part加1，切换不同的字符串
				long validDim = serverDate.getTime() % 100000L;// 客户端验证值
				// Needs at least 30 signature characters, because defaultLen is the divisor on the
				// next line and a zero value would throw ArithmeticException.
				int defaultLen = buffer.length() / 30;
				int defaultIndex = (int) (part % defaultLen);
				String defaultRes = buffer.substring(defaultIndex * 30, (defaultIndex + 1) * 30);
				System.out.println("keystore fragment res: " + defaultRes);
				Random ran = new Random(new Date().getTime());
				// start runs from 0 to 14, so start + 15 stays within the 30-character slice;
				// seeding with the clock makes the offset vary between calls.
				int start = ran.nextInt(15);

				// The token is 15 slice characters followed by the decimal validDim, then encoded
				// by Decoder.Base64Encoder from the platform default charset bytes.
				String restest = defaultRes.substring(start, start + 15) + validDim;
				Decoder.Base64Encoder base64 = new Decoder.Base64Encoder();
				String encoded = base64.encode(restest.getBytes());
				return encoded;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void register() {
		RequestManager.getInstance().enqueue(this);
	}

	protected void postMessage(int what, String msg) {
		if (!cancelled) {
			Message msgObj = new Message();
			msgObj.obj = msg;
			msgObj.what = what;
			this.handler.sendMessage(msgObj);
		}
	}

	protected void dispatchEntity(BaseEntity entity) {
		final String dCode = entity.getRspCd();
		// The result codes here differ from HttpTask: 0000 and 9997 count as success, 1011 as
		// login timeout, 9998 and 9999 as an invalid work key, and all others as data errors with
		// the server description.
		if ("0000".equals(dCode) || "9997".equals(dCode)) {
			onGetData(entity);
		} else if ("1011".equals(dCode)) {
			onLoginTimeOut(entity.getRspDesc());
		} else if ("9998".equals(dCode) || "9999".equals(dCode))
			onWorkKeyInvalid(entity.getRspDesc());
		else {
			onGetDataError(entity.getRspDesc());
		}
	}

	protected void handleResponse(HttpResponse httpResponse) throws Exception {
		if (httpResponse == null) {
			AppLog.error("Response", "[" + getClass().getSimpleName() + "] httpResponse is null...");
			onConnError("服务器没有响应，请尝试重新连接！");
		} else {
			EntityConverter responseEntity = createResponseParser();
			// As in HttpTask, only status 200 is parsed, and a converter result that is not a
			// BaseEntity is reported as a parse error.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				responseEntity = responseEntity.read(httpResponse);
				if (responseEntity instanceof BaseEntity) {
					dispatchEntity((BaseEntity) responseEntity);
				} else {
					onGetDataError("响应报文解析错误");
				}
			} else {
				onConnError("服务器没有响应，请尝试重新连接！");
			}
		}
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public int getTimeout() {
		return AppConstants.DEFAULT_CONNECT_TIMEOUT;
	}

	protected HttpUriRequest createHttpRequest() throws UnsupportedEncodingException, Exception {
		System.out.println("url=" + getUrl());
		HttpPost httpPost = new HttpPost(getUrl());
		HttpEntity entity = buildRequestEntity();
		if (entity != null) {
			httpPost.setEntity(entity);
		}
		AppLog.debug("createHttpRequest:o2oCookie", AppConstants.SAVED_O2O_COOKIE != null ? "set" : "null");
		// The cookie header is added only while SAVED_O2O_COOKIE is set.
		if (AppConstants.SAVED_O2O_COOKIE != null) {
			httpPost.addHeader("cookie", AppConstants.SAVED_O2O_COOKIE);
		}
		return httpPost;
	}

	protected HttpEntity buildRequestEntity() throws UnsupportedEncodingException, Exception {
		UrlEncodedFormEntity entity = null;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// With null requestData no fields are built, so createHttpRequest sends the POST without a
		// body.
		if (requestData != null) {
			String reqStr = JsonUtils.toJson(requestData);
			nvps.add(new BasicNameValuePair("req", reqStr));
			// ks is added only when a token could be built, and it always comes after req.
			String ksToken = buildKeyStoreToken();
			if (ksToken != null) {
				Decoder.Base64Decoder decode = new Decoder.Base64Decoder();
				byte[] result = decode.decode(ksToken);
				System.out.println("decode : " + new String(result).substring(0, 15));
				nvps.add(new BasicNameValuePair("ks", ksToken));
			}
			// nvps already holds req in this branch, so the UTF-8 entity is always created here.
			if (!nvps.isEmpty()) {
				entity = new UrlEncodedFormEntity(nvps, "UTF-8");
			}
			// The log line calls buildKeyStoreToken again, which picks a new random start, so the
			// logged token can differ from the ks value that was sent.
			AppLog.info("Request", ">>>>>>>>>> REQUEST INFO: " + "[Class]" + getClass().getSimpleName() + " >>>>>>>>>> \n" + "   Url >>> " + getUrl()
					+ "  \n" + "   KeyStore >>> " + buildKeyStoreToken() + "  \n" + "   Data[" + requestData.getClass().getSimpleName() + "] >>> "
					+ reqStr + "  \n" + "<<<<<");
		}
		return entity;
	}

	protected abstract String getUrl();

	protected abstract EntityConverter createResponseParser();

	@Override
	public void onCancelTask() {
	}

	@Override
	public void onConnError(String errorTip) {
		if (!cancelled) {
			Message msg = new Message();
			msg.obj = errorTip;
			msg.what = AppConstants.MSG_CONN_ERROR;
			this.handler.sendMessage(msg);
		}
	}

	@Override
	public void onGetData(Object obj) {
		if (!cancelled) {
			Message msg = new Message();
			msg.obj = obj;
			msg.what = AppConstants.MSG_SUCCESS;
			// Unlike HttpTask, success is posted at once with no WiFi-based delay.
			this.handler.sendMessage(msg);
		}
	}

	@Override
	public void onGetDataError(String errorTip) {
		postMessage(AppConstants.MSG_DATA_ERROR, errorTip);
	}

	@Override
	public void onLoginTimeOut(String errorTip) {
		if (!cancelled) {
			Message msg = new Message();
			msg.obj = errorTip;
			msg.what = AppConstants.MSG_LOGIN_TIMEOUT;
			this.handler.sendMessage(msg);
		}
	}

	@Override
	public void onTimeOut(String errorTip) {
		if (!cancelled) {
			Message msg = new Message();
			msg.obj = errorTip;
			msg.what = AppConstants.MSG_TIMEOUT;
			this.handler.sendMessage(msg);
		}
	}

	@Override
	public void onWorkKeyInvalid(String errorTip) {
		if (!cancelled) {
			Message msg = new Message();
			msg.obj = errorTip;
			msg.what = AppConstants.MSG_WORK_KEY_INVALID;
			this.handler.sendMessage(msg);
		}
	}

	@Override
	public void runTask() throws InterruptedException {
		try {
			// Being offline is reported through the generic catch as a connection error, and a
			// SocketTimeoutException is reported as onTimeOut.
			if (!CommonUtils.isNetworkConnected(ApplicationData.getInstance())) {
				throw new Exception("当前网络不可用。");
			}
			executeRequest();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			onTimeOut("连接超时，请尝试重新连接！");
		} catch (Exception e) {
			e.printStackTrace();
			onConnError("连接异常，请检测网络连接！");
		}
	}

}
