/*
 * Posts one merchant code to ApiUrls.mchntsUrl as a UTF-8 form body and gives HttpTask a fresh
 * MerchantInfoRespEntity to read the reply. The handler goes straight to HttpTask; this class
 * supplies only the URL, the parser and the body.
 */
package com.talvatia.merchant.platform.b.a.slip;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.slip.MerchantInfoReqEntity;
import com.talvatia.merchant.platform.entity.slip.MerchantInfoRespEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.HttpTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class MerchantInfoRequest extends HttpTask {

	private MerchantInfoReqEntity request;

	public MerchantInfoRequest(Object requestEntity, Handler handler) {
		super(handler);

		// The cast runs at construction, so any other entity type fails here with
		// ClassCastException rather than later, when the body is built.
		request = (MerchantInfoReqEntity) requestEntity;
	}

	@Override
	protected String getUrl() {
		return ApiUrls.mchntsUrl;
	}

	@Override
	protected EntityConverter createResponseParser() {
		return new MerchantInfoRespEntity();
	}

	@Override
	protected HttpEntity createEntity() {
		HttpEntity httpEntity = null;

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("mchnt_cd",
					request.getMchnt_cd()));

			httpEntity = new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			// httpEntity is still null at this point, so null is returned as the body.
			e.printStackTrace();
		}
		return httpEntity;

	}
}
