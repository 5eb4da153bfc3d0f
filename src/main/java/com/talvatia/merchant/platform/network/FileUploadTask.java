/*
 * Uploads one file as a multipart POST to ApiUrls.fileUploadUrl, with fileName, userCd and
 * uploadType text parts, and parses the reply as an UploadResponseEntity. It passes null data to
 * BaseHttpTask and overrides the body, so the JSON req and ks fields are not sent. The base
 * class's SAVED_COOKIE header and result routing still apply.
 */
package com.talvatia.merchant.platform.network;

import android.os.Handler;

import com.talvatia.merchant.platform.entity.UploadResponseEntity;
import com.talvatia.merchant.platform.utils.AppLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class FileUploadTask extends BaseHttpTask {

	private File file;
	private String userCd;
	private String uploadType;
	private Handler handler;

	/**
	 * 
	 * @param handler
	 * @param userId
	 *            , 用户编号
	 * @param file
	 *            , 上传文件的句柄
	 * @param uploadType
	 *            , 上传类型
	 */

	public FileUploadTask(Handler handler, String userId, File file, String uploadType) {
		super(handler, null);

		this.handler = handler;
		this.file = file;
		this.uploadType = uploadType;
		this.userCd = userId;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {

		return new UploadResponseEntity();

	}

	@Override
	protected HttpEntity createRequestEntity() throws UnsupportedEncodingException, Exception {

		MultipartEntity mEntity = null;

		// With a null file the entity stays null and the POST goes out with no body.
		if (file != null) {

			mEntity = new MultipartEntity();
			mEntity.addPart("file", new FileBody(file));
			// Only the file name part is given an explicit UTF-8 charset; userCd and uploadType
			// use the StringBody default.
			mEntity.addPart("fileName", new StringBody(file.getName(), Charset.forName("UTF-8")));
			mEntity.addPart("userCd", new StringBody(userCd));
			mEntity.addPart("uploadType", new StringBody(uploadType));

			AppLog.info("Request", "[bean: upload file:" + file.getName() + ",userCd:" + userCd + ",uploadType:" + uploadType + "] ");
		}

		return mEntity;
	}

	@Override
	protected String getRequestUrl() {

		return ApiUrls.fileUploadUrl;
	}
}
