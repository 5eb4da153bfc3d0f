/*
 * Sends one form-encoded HTTP POST per task and reports the result to the caller's Handler as a
 * Message. start() queues the task through ConnectionLogic. runTask calls doConnect, which builds
 * a client with getTimeOut, sends createHttpRequest and passes the reply to onResponse. onResponse
 * reads the reply into the subclass's empty entity, and onResponseFilter maps its response code to
 * an IStatusListener callback. Each callback posts a Message whose what is an SDKConnectionConfig
 * code, unless cancel(true) was called. Subclasses supply the URL and the entity, and may change
 * the timeout or the code mapping.
 */
package com.talvatia.bluetooth.connection;

import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.SDKApplicationData;
import com.talvatia.bluetooth.entity.BaseEntity;
import com.talvatia.bluetooth.threadpool.TaskObject;
import com.talvatia.bluetooth.util.DataInteract;
import com.talvatia.bluetooth.util.ObjectJsonMapper;
import com.talvatia.merchant.platform.utils.AppLog;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 联网请求基类
 *
 */
public abstract class FyBaseConnectTask implements IStatusListener, TaskObject {
    protected Handler handler;
    /**
     * Volatile so that a flag set through cancel on one thread is seen by the thread that runs the
     * task.
     */
    private volatile boolean isCancel = false;

    private Object dataObject; // 发送的对象数据

    /**
     * Replaced with a new client on each doConnect and shut down when that run ends.
     */
    protected DefaultHttpClient httpClient;

    public FyBaseConnectTask(Handler handler, Object dataObject) {
        this.dataObject = dataObject;
        this.handler = handler;
    }

    /**
     * The finally block shuts the connection manager down whether execute or onResponse succeeds
     * or throws; any exception still reaches runTask.
     */
    private void doConnect() throws Exception {
        httpClient = HttpClientHelper.getHttpClient(getTimeOut());
        try {
            onResponse(httpClient.execute(createHttpRequest()));
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Only the callbacks read this flag, so the request keeps running; the flag just stops later
     * messages from being posted.
     */
    public void cancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    protected abstract DataInteract createEmptyResponseEntity();

    protected HttpUriRequest createHttpRequest() throws UnsupportedEncodingException, Exception {
        // The subclass's URL is resolved through SDKApplicationData.followBase; with no entity the
        // POST has no body, and the cookie header is added only when savedCookie is non-null.
        HttpPost httpRequest = new HttpPost(SDKApplicationData.followBase(getRequestUrl()));
        HttpEntity httpEntity = createRequestEntity();
        if (httpEntity != null) {
            httpRequest.setEntity(httpEntity);
        }
        if (SDKConnectionConfig.savedCookie != null) {
            httpRequest.addHeader("cookie", SDKConnectionConfig.savedCookie);
        }
        return httpRequest;
    }

    protected HttpEntity createRequestEntity() throws UnsupportedEncodingException, Exception {
        HttpEntity httpEntity = null;
        // The object is turned into JSON and sent as the single form field req, URL-encoded as
        // UTF-8; a null dataObject gives a null entity.
        if (dataObject != null) {
            String json = ObjectJsonMapper.toJson(dataObject);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("req", json));
            httpEntity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            AppLog.info("Request", "[bean: " + dataObject.getClass().getSimpleName() + "] " + json);
        }
        return httpEntity;
    }

    protected abstract String getRequestUrl();

    /**
     * Defaults to 60000 ms; subclasses that need a shorter wait override this.
     */
    public int getTimeOut() {
        return SDKConnectionConfig.CONNECTION_TIMEOUT;
    }

    @Override
    public void onCancelTask() {
    }

    @Override
    public void onConnError(String msg) {
        // Every base callback checks isCancel first, so a cancelled task posts nothing.
        if (!isCancel) {
            Message message = new Message();
            message.obj = msg;
            message.what = SDKConnectionConfig.CONNECT_FAILURE;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onForceUpdateICData(String msg) {
        if (!isCancel) {
            Message message = new Message();
            message.obj = msg;
            message.what = SDKConnectionConfig.FORCE_UPDATE_ICDATA;
            handler.sendMessage(message);
        }
    }

    /**
     * 获取数据成功
     *
     * @param result
     */
    @Override
    public void onGetData(Object result) {
        if (!isCancel) {
            Message message = new Message();
            message.obj = result;
            message.what = SDKConnectionConfig.RETURN_SUCCESS;
            handler.sendMessage(message);
        }
    }

    /**
     * Lets the caller choose the what code; the one-argument form passes RETURN_FAILURE.
     */
    protected void onGetDataError(int type, String msg) {
        if (!isCancel) {
            Message message = new Message();
            message.obj = msg;
            message.what = type;
            handler.sendMessage(message);
        }
    }

    /**
     * 获取数据错误
     *
     * @param msg
     */
    @Override
    public void onGetDataError(String msg) {
        onGetDataError(SDKConnectionConfig.RETURN_FAILURE, msg);
    }

    @Override
    public void onLoginTimeOut(String msg) {
        if (!isCancel) {
            Message message = new Message();
            message.obj = msg;
            message.what = SDKConnectionConfig.LOGIN_TIMEOUT;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onNoResp(String msg) {
        if (!isCancel) {
            Message message = new Message();
            message.obj = msg;
            message.what = SDKConnectionConfig.NO_RESPONSE;
            handler.sendMessage(message);
        }
    }

    /**
     * 接收响应
     *
     * @param httpResponse Http响应报文
     */
    protected void onResponse(HttpResponse httpResponse) throws Exception {
        // A null reply and any status other than 200 both post CONNECT_FAILURE with the same text.
        if (httpResponse == null) {
            AppLog.error("Response", "[" + getClass().getSimpleName() + "] httpResponse is null...");
            onConnError("服务器没有响应，请尝试重新连接！");
        } else {
            DataInteract entity = createEmptyResponseEntity();
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // The body is read only on 200; a result that is not a BaseEntity, null included,
                // posts RETURN_FAILURE as a parse error.
                entity = entity.read(httpResponse);
                if (entity instanceof BaseEntity) {
                    onResponseFilter((BaseEntity) entity);
                } else {
                    onGetDataError("响应报文解析错误");
                }
            } else {
                onConnError("服务器没有响应，请尝试重新连接！");
            }
        }
    }

    protected void onResponseFilter(BaseEntity entity) {
        // Codes 0000 and 9997 post RETURN_SUCCESS with the entity, 1011 posts LOGIN_TIMEOUT, 9998
        // and 9999 post WORKKEY_INVALID, and 020002 posts FORCE_UPDATE_ICDATA; any other code,
        // null included, posts RETURN_FAILURE with the description.
        String rspCd = entity.getRspCd();
        if ("0000".equals(rspCd) || "9997".equals(rspCd)) {
            onGetData(entity);
        } else if ("1011".equals(rspCd)) {
            onLoginTimeOut(entity.getRspDesc());
        } else if ("9998".equals(rspCd) || "9999".equals(rspCd)) {
            onWorkKeyInvalid(entity.getRspDesc());
        } else if ("020002".equals(rspCd)) {
            onForceUpdateICData(entity.getRspDesc());
        } else {
            onGetDataError(entity.getRspDesc());
        }
    }

    @Override
    public void onTimeOut(String msg) {
        if (!isCancel) {
            Message message = new Message();
            message.obj = msg;
            message.what = SDKConnectionConfig.CONNECT_TIME_OUT;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onWorkKeyInvalid(String msg) {
        if (!isCancel) {
            Message message = new Message();
            message.obj = msg;
            message.what = SDKConnectionConfig.WORKKEY_INVALID;
            handler.sendMessage(message);
        }
    }

    @Override
    public void runTask() throws InterruptedException {
        try {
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
        // Queues the task through the single ConnectionLogic instance, which is created on first
        // use.
        ConnectionLogic.getInstance().addRequest(this);
    }

}
