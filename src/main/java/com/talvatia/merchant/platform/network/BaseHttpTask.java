/*
 * Runs one HTTP POST on a background worker and reports the outcome to an Android Handler. start
 * queues the task with RequestManager, and runTask calls doConnect, which sends the request from
 * createHttpRequest and createRequestEntity and passes the response to onResponse. The subclass's
 * EntityConverter parses a 200 body, and onResponseFilter routes it to one callback. Each callback
 * posts a Message whose what is an AppConstants code, while subclasses supply the URL and
 * converter and may replace the body.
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
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.ApplicationData;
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

/**
 * 执行HTTP POST请求的基本执行体：业务对象转为JSON作为req参数提交，
 * 响应交给{@link EntityConverter}解析。
 */
public abstract class BaseHttpTask implements TaskCallback, BackgroundTask {

	/**
	 * HTTP请求和响应主要执行体。
	 */
	protected DefaultHttpClient httpClient;

	private Object dataObject;

	/**
	 * Written by cancel from any thread and volatile so the worker thread sees the change. It only
	 * stops callbacks from posting messages; the HTTP exchange itself still runs to its end.
	 */
	private volatile boolean isCancel = false;

	private Handler handler;

	public BaseHttpTask(Handler handler, Object dataObject) {
		this.dataObject = dataObject;

		this.handler = handler;
	}

	/**
	 * A new client is built for each request, using getTimeOut as the connect timeout, and zero
	 * retries means the request is sent once. Shutting down in finally releases connections
	 * whether execute returns or throws, and exceptions go up to runTask.
	 */
	private void doConnect() throws Exception {
		httpClient = HttpClientFactory.createClient(getTimeOut());

		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));

		try {
			onResponse(httpClient.execute(createHttpRequest()));
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Joins the char strings of the signing signatures and picks a 30-character segment by
	 * (serverTime / 100000) mod segment count, so the choice shifts every 100 seconds. It then
	 * takes 15 characters at a random offset from 0 to 14, appends serverTime mod 100000 and
	 * Base64-encodes the result. Returns null when there is no application context or the package
	 * lookup fails.
	 */
	private final String getKeyStoreInfo()
	{
		PackageInfo packageInfo = null;
		Context appContext = ApplicationData.getInstance();
		try {
			if(appContext != null)
			{
				packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
				StringBuffer sb = new StringBuffer("");
				Signature[] signatures = packageInfo.signatures; // 获取所有的签名, 这是个签名的类型对象集合
				for (Signature signature : signatures) {
					sb.append(signature.toCharsString());
				}
				
				Date serverDate = CommonUtils.getServerTimeDate(appContext);
				
				// Example: a server time of 1234567 ms gives thNum 12 and lastThFigure 34567; with
				// 900 signature characters there are 30 segments, so which is 12 and the segment
				// covers characters 360 to 389.
				long thNum = serverDate.getTime() / 100000;
				long lastThFigure = serverDate.getTime() % 100000;
				
				// 按时间选出签名中的一段30个字符
				int ksLength = sb.length();
				int segmentLength = 30;
				int segmentsLength = ksLength / segmentLength;
				
				int which = (int)(thNum % segmentsLength); 
				
				String ks_res = sb.substring(which * segmentLength, (which + 1) * segmentLength);
				
				System.out.println("keystore fragment res: " + ks_res);
				
				Random random = new Random(new Date().getTime());
				int issueMilliSenconds = random.nextInt(15);
				String keyStoreInfo = ks_res.substring(issueMilliSenconds, issueMilliSenconds + 15);
				
				keyStoreInfo += lastThFigure;
				
				Decoder.Base64Encoder base64Encoder = new Decoder.Base64Encoder();
				
				// 签名片段中的15个字符加上时间余数，编码后返回
				return base64Encoder.encode(keyStoreInfo.getBytes());
			}
				
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	/**
	 * 取消当前网络请求。
	 */
	public void cancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	/**
	 * 创建一个未注入数据的返回对象。
	 * */
	protected abstract EntityConverter createEmptyResponseEntity();

	/**
	 * 创建 HTTP {@link HttpUriRequest} 请求实现类对象。
	 */
	protected HttpUriRequest createHttpRequest() throws UnsupportedEncodingException, Exception {
		HttpPost httpPost = new HttpPost(getRequestUrl());

		HttpEntity entity = createRequestEntity();
		if (entity != null) {
			httpPost.setEntity(entity);
		}
		
		AppLog.debug("createHttpRequest:savedCookie", maskCookie(AppConstants.SAVED_COOKIE));
		
		// Only a non-null check gates the header, and the value starts as an empty string, so an
		// empty cookie header is sent until a session cookie has been stored.
		if(AppConstants.SAVED_COOKIE != null)
		{
			httpPost.addHeader("cookie", AppConstants.SAVED_COOKIE);
		}

		return httpPost;
	}

	/**
	 * 日志中不输出Cookie的内容。
	 */
	private static String maskCookie(String cookie) {
		if (cookie == null || cookie.length() == 0) {
			return cookie;
		}
		return "******";
	}

	/**
	 * Posts the form field req, the JSON of dataObject, plus ks when getKeyStoreInfo returns a
	 * value, encoded as UTF-8. With a null dataObject nothing is built and null is returned, so
	 * the POST goes out with no body.
	 */
	protected HttpEntity createRequestEntity() throws UnsupportedEncodingException, Exception {
		HttpEntity formEntity = null;
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		if (dataObject != null) {
			String reqDataJson = JsonUtils.toJson(dataObject);
			
			nameValuePairs.add(new BasicNameValuePair("req", reqDataJson));
			
			String keyStoreInfo = getKeyStoreInfo();
			
			if(null != keyStoreInfo)
			{
				Decoder.Base64Decoder base64Decoder = new Decoder.Base64Decoder();
				System.out.println("decode : " + new String(base64Decoder.decode(keyStoreInfo)).substring(0, 15));
				nameValuePairs.add(new BasicNameValuePair("ks",keyStoreInfo));
			}
			
			

			if (!nameValuePairs.isEmpty()) {
				formEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
			}
			
			// 调试信息
			StringBuffer sb = new StringBuffer();
			sb.append(">>>>>>>>>> REQUEST INFO: [Class]").append(getClass().getSimpleName()).append(" >>>>>>>>>> \n");
			sb.append("   Url >>> ").append(getRequestUrl()).append("  \n");
			sb.append("   Cookie >>> ").append(maskCookie(AppConstants.SAVED_COOKIE)).append("  \n");
			// A second getKeyStoreInfo call with its own random offset, so the logged value can
			// differ from the ks field actually sent.
			sb.append("   KeyStore >>> ").append(getKeyStoreInfo()).append("  \n");
			sb.append("   Data[").append(dataObject.getClass().getSimpleName()).append("] >>> ")
					.append(reqDataJson).append("  \n");
			sb.append("<<<<<");
			AppLog.info("Request", sb.toString());
		}
		return formEntity;
	}

	protected abstract String getRequestUrl();

	/**
	 * 联接超时时间，单位毫秒。
	 */
	public int getTimeOut() {
		return AppConstants.DEFAULT_CONNECT_TIMEOUT;
	}

	@Override
	public void onCancelTask() {
	}

	@Override
	public void onConnError(String message) {
		// Every callback follows this pattern: unless cancelled, post a fresh Message to the
		// constructor's handler, with the text or data in obj and an AppConstants code in what.
		if (!isCancel) {
			Message msg = new Message();
			msg.obj = message;
			msg.what = AppConstants.MSG_CONN_ERROR;

			handler.sendMessage(msg);
		}
	}

	@Override
	public void onGetData(Object obj) {
		if (!isCancel) {
			Message msg = new Message();
			msg.obj = obj;
			msg.what = AppConstants.MSG_SUCCESS;

			handler.sendMessage(msg);
		}
	}

	protected void onGetDataError(int errorCode, String message) {
		if (!isCancel) {
			Message msg = new Message();
			msg.obj = message;
			msg.what = errorCode;

			handler.sendMessage(msg);
		}
	}

	@Override
	public void onGetDataError(String message) {
		onGetDataError(AppConstants.MSG_DATA_ERROR, message);
	}

	@Override
	public void onLoginTimeOut(String message) {
		if (!isCancel) {
			Message msg = new Message();
			msg.obj = message;
			msg.what = AppConstants.MSG_LOGIN_TIMEOUT;

			handler.sendMessage(msg);
		}
	}

	/**
	 * A null response or a non-200 status becomes a connection error. A 200 body goes through
	 * read, and a result that is not a BaseEntity becomes a parse error; exceptions from read
	 * reach runTask.
	 */
	protected void onResponse(HttpResponse httpResponse) throws Exception {
		if (httpResponse == null) {

			AppLog.error("Response", "[" + getClass().getSimpleName() + "] httpResponse is null...");
			onConnError("服务器没有响应，请尝试重新连接！");
		} else {
			EntityConverter emptyResponseEntity = createEmptyResponseEntity();

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				EntityConverter responseEntity = emptyResponseEntity.read(httpResponse);

				if (responseEntity instanceof BaseEntity)
					onResponseFilter((BaseEntity) responseEntity);
				else {

					onGetDataError("响应报文解析错误");
				}
			} else {
				onConnError("服务器没有响应，请尝试重新连接！");
			}
		}
	}

	/**
	 * 返回的状态过滤器：按返回码分发结果。
	 */
	protected void onResponseFilter(BaseEntity data) {
		// Codes 0000 and 9997 count as success and pass the whole entity to onGetData, 1011 means
		// login timeout, and 9998 and 9999 mean work key failure. Anything else goes to
		// onGetDataError with the description, including a null rspCd, since the comparison starts
		// from the literal.
		String rspCd = data.getRspCd();

		// 正常返回数据。
		if ("0000".equals(rspCd) || "9997".equals(rspCd)) {

			onGetData(data);

		} // 如果用户登陆超时
		else if ("1011".equals(rspCd)) {

			onLoginTimeOut(data.getRspDesc());

		} // 如果工作密钥失效
		else if ("9998".equals(rspCd) || "9999".equals(rspCd)) {

			onWorkKeyInvalid(data.getRspDesc());

		} // 其它错误则返回错误描述
		else {

			onGetDataError(data.getRspDesc());
		}
	}

	@Override
	public void onTimeOut(String message) {
		if (!isCancel) {
			Message msg = new Message();
			msg.obj = message;
			msg.what = AppConstants.MSG_TIMEOUT;

			handler.sendMessage(msg);
		}
	}

	@Override
	public void onWorkKeyInvalid(String message) {
		if (!isCancel) {
			Message msg = new Message();
			msg.obj = message;
			msg.what = AppConstants.MSG_WORK_KEY_INVALID;

			handler.sendMessage(msg);
		}
	}

	@Override
	public void runTask() throws InterruptedException {
		try {

			// Missing connectivity is thrown as a plain Exception, so the general catch reports it
			// as a connection error. The SocketTimeoutException catch must stay first so that
			// timeouts map to MSG_TIMEOUT instead.
			if (!CommonUtils.isNetworkConnected(ApplicationData.getInstance())) {
				throw new Exception("当前网络不可用。");
			}

			doConnect();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();

			onTimeOut("连接超时，请尝试重新连接！");
		} catch (Exception e) {

			e.printStackTrace();

			onConnError("连接异常，请检测网络连接！");
		}
	}

	public void start() {
		/**
		 * start the task
		 */
		RequestManager.getInstance().enqueue(this);
	}
}
