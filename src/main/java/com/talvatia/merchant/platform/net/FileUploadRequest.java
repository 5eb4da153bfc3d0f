/*
 * Uploads one file as a multipart body to ApiUrls.fyExpressUrl through BaseHttpTask and reads the
 * reply into an ExpressFileUploadResponseEntity. The file constructor stores the file, user type
 * and upload type, and createRequestEntity turns them into named parts. The tag-only constructor
 * leaves file null, so no body is built.
 */
package com.talvatia.merchant.platform.net;

import android.os.Handler;

import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.network.EntityConverter;
import com.talvatia.merchant.platform.entity.express.ExpressFileUploadResponseEntity;
import com.talvatia.merchant.platform.utils.ApplicationData;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;

public class FileUploadRequest extends BaseHttpTask {

	private File file;
	private String uploadType;
	private String userType;

	/**
	 * Passes a null tag to the superclass. userType and uploadType are sent exactly as given.
	 */
	public FileUploadRequest(Handler handler, File file, String userType, String uploadType) {
		super(handler, null);
		this.file = file;
		this.uploadType = uploadType;
		this.userType = userType;
	}

	public FileUploadRequest(Handler handler, Object tag) {
		super(handler, tag);
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {
		return new ExpressFileUploadResponseEntity();
	}

	@Override
	protected HttpEntity createRequestEntity() throws UnsupportedEncodingException, Exception {
		// Remains null when no file was set, so createRequestEntity then returns null.
		org.apache.http.entity.mime.MultipartEntity mutipartEntity = null;
		if (file != null) {
			mutipartEntity = new org.apache.http.entity.mime.MultipartEntity();
			mutipartEntity.addPart("file", new org.apache.http.entity.mime.content.FileBody(file));
			// Only the file's own name is sent. For example, a file at /sdcard/pics/a.jpg gives
			// fileName "a.jpg".
			mutipartEntity.addPart("fileName", new org.apache.http.entity.mime.content.StringBody(file.getName()));
			// userCd is read from the current member in the ApplicationData singleton when the
			// body is built, not when the request is constructed.
			mutipartEntity.addPart("userCd", new org.apache.http.entity.mime.content.StringBody(ApplicationData.getInstance().getMember().getMchntCd()));
			mutipartEntity.addPart("userType", new org.apache.http.entity.mime.content.StringBody(userType));
			mutipartEntity.addPart("uploadType", new org.apache.http.entity.mime.content.StringBody(uploadType));
		}
		return mutipartEntity;
	}

	@Override
	protected String getRequestUrl() {
		return ApiUrls.fyExpressUrl;
	}

}
