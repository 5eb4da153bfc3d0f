/*
 * Downloads the image at ApiUrls.imageUrl and delivers it as a Bitmap instead of a converted
 * entity. onResponse first copies every cookie held by the inherited httpClient into the static
 * string AppConstants.SAVED_COOKIE. It then decodes the body only when the status is 200 and
 * passes the result to onGetData; any other status goes to onConnError.
 */
package com.talvatia.merchant.platform.net.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.AppConstants;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.cookie.Cookie;

/**
 * 验证码图片的请求
 */
public class CaptchaImageRequest extends BaseHttpTask  {
    
    /**
     * Takes no extra argument, so the base class always receives null for it.
     */
    public CaptchaImageRequest(Handler handler) {
        super(handler, null);
    }

    /* 
     * @see com.talvatia.merchant.platform.network.BaseHttpTask#createEmptyResponseEntity()
     */
    @Override
    protected EntityConverter createEmptyResponseEntity() {
        // No converter is supplied because onResponse below reads and decodes the body itself.
        return null;
    }

    /* 
     * @see com.talvatia.merchant.platform.network.BaseHttpTask#getRequestUrl()
     */
    @Override
    protected String getRequestUrl() {
        return ApiUrls.imageUrl;
    }

    /* (non-Javadoc)
     * @see com.talvatia.merchant.platform.network.BaseHttpTask#onResponse()
     */
    @Override
    protected void onResponse(HttpResponse response) throws Exception {
        //保存cookie
        List<Cookie> cookies = httpClient.getCookieStore().getCookies();  
        if (cookies != null) {
            final int nCount = cookies.size();
            StringBuilder cookieHeader = new StringBuilder();
            for (int i = 0; i < nCount; i++) {  
                // SAVED_COOKIE ends as every cookie's name=value joined by "; ";
                // an empty list leaves it unchanged.
                if (i > 0) {
                    cookieHeader.append("; ");
                }
                // For cookies a=1 and b=2 the loop builds "a=1; b=2".
                cookieHeader.append(cookies.get(i).getName()).append("=").append(cookies.get(i).getValue());  
            }
            if (nCount > 0) {
                AppConstants.SAVED_COOKIE = cookieHeader.toString();
            }
        }
        
        // Only 200 counts as success; every other code, including other 2xx codes, takes the error
        // branch.
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            HttpEntity entity = response.getEntity();
            // decodeStream returns null for data it cannot decode, and that null is still passed
            // to onGetData.
            final Bitmap image = BitmapFactory.decodeStream(entity.getContent());
            onGetData(image);
        } else {
            onConnError("服务器没有响应，请尝试重新连接！");
        }
    }
    
}
