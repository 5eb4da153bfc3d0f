/*
 * Uploads a slip to ApiUrls.fzgVoucherUrl as a multipart form carrying an optional "sign" file, an
 * optional "all" file and a trace number, with SlipUploadRespEntity reading the reply. The
 * constructor only stores the two files and the trace number; the parts are put together when
 * HttpTask asks for the entity.
 */
package com.talvatia.merchant.platform.b.a.slip;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.slip.SlipUploadRespEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.HttpTask;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class SlipUploadRequest extends HttpTask {

	private String traceNo;
	private File signFile;
	private File allFile;
	
	public SlipUploadRequest(Handler handler, File signFile, File allFile, String traceNo) {
		super(handler);
		
		this.signFile = signFile;
		this.allFile = allFile;
		this.traceNo = traceNo;
	}

	@Override
    protected String getUrl() {
	    return ApiUrls.fzgVoucherUrl;
    }

    @Override
    protected EntityConverter createResponseParser() {
		return new SlipUploadRespEntity();
    }

    @Override
    protected HttpEntity createEntity() {
    	MultipartEntity mpEntity;
    	// Browser-compatible mode writes only the Content-Disposition header for each part, as an
    	// HTML form post does.
    	mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
    	// A null file is skipped, so the request can carry either file, both of them, or neither.
    	if (this.signFile != null) {
    		mpEntity.addPart("sign", new FileBody(this.signFile));
    	}
    	if (this.allFile != null) {
			mpEntity.addPart("all", new FileBody(this.allFile));
		}
    	
    	try {
			mpEntity.addPart("trace_no", new StringBody(this.traceNo));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// A trace number that cannot be encoded drops the whole body, not just that part.
			mpEntity = null;
		}
		
		return mpEntity;
    }
}
