/*
 * Uploads one file as a multipart form to ApiUrls.o2oAction300002Url through KeyStoreHttpTask,
 * with FileUploadRespEntity parsing the reply. The body pairs the file with an operatorId taken
 * from the current member in the ApplicationData singleton.
 */
package com.talvatia.merchant.platform.b.a.upload;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.oto.FileUploadRespEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.network.KeyStoreHttpTask;
import com.talvatia.merchant.platform.utils.ApplicationData;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class FileUploadRequest extends KeyStoreHttpTask {

	private File file;
	
	public FileUploadRequest(Handler handler, File file) {
		// No request entity is passed up; the body comes entirely from buildRequestEntity.
		super(handler, null);
		this.file = file;
	}
	
	@Override
	protected HttpEntity buildRequestEntity() throws UnsupportedEncodingException, Exception {
		MultipartEntity mpEntity;
		mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		mpEntity.addPart("file", new FileBody(file));
        // The member is read when the body is built, not at construction, so getMember() must be
        // non-null by then or this throws NullPointerException.
        mpEntity.addPart("operatorId", new StringBody(ApplicationData.getInstance().getMember().getUserCd()));
		return mpEntity;
	}
	
	@Override
	protected String getUrl() {
		return ApiUrls.o2oAction300002Url;
	}

	@Override
	protected EntityConverter createResponseParser() {
		return new FileUploadRespEntity();
	}
}
