/*
 * Builds the form body for a voucher list query and posts it to ApiUrls.vouchersUrl, with
 * ProofListRespEntity as the reply parser. The fields cursor_id, start_date, end_date and type are
 * always added, in that order, while page_size is added only when it is set above zero.
 */
package com.talvatia.merchant.platform.b.a.slip;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.slip.ProofListReqEntity;
import com.talvatia.merchant.platform.entity.slip.ProofListRespEntity;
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

public class ProofListRequest extends HttpTask {

	private ProofListReqEntity request;

	public ProofListRequest(Object requestEntity, Handler handler) {
		super(handler);

		// Any object other than a ProofListReqEntity fails this cast with ClassCastException when
		// the request is constructed.
		request = (ProofListReqEntity) requestEntity;
	}

	@Override
	protected String getUrl() {
		return ApiUrls.vouchersUrl;
	}

	@Override
	protected EntityConverter createResponseParser() {
		return new ProofListRespEntity();
	}

	@Override
	protected HttpEntity createEntity() {
		HttpEntity httpEntity = null;

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("cursor_id", request
					.getCursor_id()));

			nameValuePairs.add(new BasicNameValuePair("start_date", request
					.getStart_date()));

			nameValuePairs.add(new BasicNameValuePair("end_date", request
					.getEnd_date()));

			nameValuePairs.add(new BasicNameValuePair("type", request.getType()));
			
			//每页显示条数，非必须
			if(request.getPage_size()>0)
			{
				// A page size of 0 or below leaves the field out; a page size of 20 is sent as
				// page_size=20.
				nameValuePairs
				.add(new BasicNameValuePair("page_size",
						String.valueOf(request.getPage_size())));
			}

			httpEntity = new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 is unavailable, the trace is printed and null is returned as the body.
			e.printStackTrace();
		}
		return httpEntity;

	}
}
