/*
 * Runs one HTTP POST as a background task and reports the outcome to a Handler as Messages.
 * runTask checks connectivity, then executeRequest builds a fresh client with connect and socket
 * timeouts, createRequest adds the subclass entity and saved cookie, and handleResponse parses the
 * body through the subclass converter before dispatchEntity picks a callback by result code. Each
 * callback posts at most one Message, and all of them drop it once cancel has set the shared
 * volatile flag. Subclasses supply the URL, request entity and response converter.
 */
package com.talvatia.merchant.platform.network;

import android.os.Handler;
import android.os.Message;

import com.talvatia.merchant.platform.entity.BaseEntity;
import com.talvatia.merchant.platform.thread.BackgroundTask;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 连接类：建立连接、传输数据、回调返回数据
 * 
 */
public abstract class HttpTask implements TaskCallback, BackgroundTask {

	/**
	 * Written by cancel from any thread and read by every callback, so it is volatile. It only
	 * suppresses new Messages; it does not stop a request already in flight.
	 */
	private volatile boolean cancelled = false;

	protected DefaultHttpClient httpClient;

	private Handler handler;

	/**
	 * 连接方法
	 * 
	 * @throws Exception
	 */
	private void executeRequest() throws Exception {
		BasicHttpParams httpParameters = new BasicHttpParams();
		// 设置连接超时(默认)
		HttpConnectionParams.setConnectionTimeout(httpParameters, getTimeout());
		// 设置socket超时(默认)
		HttpConnectionParams.setSoTimeout(httpParameters, AppConstants.DEFAULT_SOCKET_TIMEOUT);
		// 设置重定向
		HttpClientParams.setRedirecting(httpParameters, true);

		// A new client is made on every run, and the finally block shuts its connection manager
		// down, so after a run the field points at a client that is no longer usable.
		httpClient = new DefaultHttpClient(httpParameters);
		try {
			HttpUriRequest httpRequest = createRequest();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// 执行后取回数据
			handleResponse(httpResponse);// 回调
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	protected HttpUriRequest createRequest() throws UnsupportedEncodingException, Exception {
		HttpPost httpPost = new HttpPost(getUrl());
		HttpEntity entity = createEntity();
		if (entity != null) {
			httpPost.setEntity(entity);
		}
		// The cookie header is added only while the shared static cookie is set; when it is null
		// the POST goes out without one.
		if (AppConstants.SAVED_SLIP_COOKIE != null) {
			AppLog.debug("createHttpRequest:savedCookie", "set");
			httpPost.addHeader("cookie", AppConstants.SAVED_SLIP_COOKIE);
		}
		return httpPost;
	}

	/**
	 * 发送信息
	 * 
	 * @param msg
	 */
	protected void postMessage(int what, String msg) {
		if (!cancelled) {
			Message msgObj = new Message();
			msgObj.obj = msg;
			msgObj.what = what;
			this.handler.sendMessage(msgObj);
		}
	}

	/**
	 * 000000 goes to onGetData, 020001 posts a what-8193 Message carrying the fixed no-more-data
	 * text, and any other code goes to onGetDataError with the server description.
	 */
	protected void dispatchEntity(BaseEntity entity) {
		final String dCode = entity.getRspCd();
		if ("000000".equals(dCode))
			onGetData(entity);
		else if ("020001".equals(dCode)) {
			if (!cancelled) {
				Message msg = new Message();
				msg.obj = "没有更多数据了";
				msg.what = 8193;
				this.handler.sendMessage(msg);
			}
		} else
			onGetDataError(entity.getRspDesc());
	}

	/**
	 * 取回数据的设置
	 * 
	 * @param httpResponse
	 * @throws Exception
	 */
	protected void handleResponse(HttpResponse httpResponse) throws Exception {
		if (httpResponse == null) {
			AppLog.error("Response", "[" + getClass().getSimpleName() + "] httpResponse is null...");
			onConnError("服务器没有响应，请尝试重新连接！");
		} else {
			EntityConverter converter = createResponseParser();
			// Only status 200 is parsed; any other status, such as 404 or 500, is reported as a
			// connection error rather than a data error.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				converter = converter.read(httpResponse);
				// read must return a BaseEntity for it to be dispatched; any other converter
				// result is reported as a parse error.
				if (converter instanceof BaseEntity) {
					dispatchEntity((BaseEntity) converter);
				} else {
					onGetDataError("响应报文解析错误");
				}
			} else {
				onConnError("服务器没有响应，请尝试重新连接！");
			}
		}
	}

	protected abstract EntityConverter createResponseParser();

	/**
	 * 返回请求的url
	 * 
	 * @return
	 */
	protected abstract String getUrl();

	public HttpTask(Handler handler) {
		super();
		this.handler = handler;
	}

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
			// 非WiFi网络下延迟响应
			if (!CommonUtils.isWifiConnected(ApplicationData.getInstance())) {
				this.handler.sendMessageDelayed(msg, 1000L);
			} else {
				this.handler.sendMessage(msg);
			}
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

	public int getTimeout() {
		return AppConstants.DEFAULT_CONNECT_TIMEOUT;
	}

	public void cancel() {
		this.cancelled = true;
	}

	public void register() {
		RequestManager.getInstance().enqueue(this);
	}

	protected abstract HttpEntity createEntity();

	/**
	 * （任务）开始
	 */
	@Override
	public void runTask() throws InterruptedException {
		try {
			// No network throws a plain Exception, so it lands in the generic catch below and the
			// user sees the connection-exception text, not this one.
			if (!CommonUtils.isNetworkConnected(ApplicationData.getInstance())) {
				throw new Exception("当前网络不可用。");
			}
			executeRequest();// 连接并处理返回
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			onTimeOut("连接超时，请尝试重新连接！");
		} catch (Exception e) {
			e.printStackTrace();
			onConnError("连接异常，请检测网络连接！");
		}
	}

}
