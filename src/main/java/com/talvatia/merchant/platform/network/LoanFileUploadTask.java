/*
 * Uploads a file as multipart to ApiUrls.addFileZipPacketUrl and parses the reply as an
 * UploadResponseEntity. Because it goes through SessionHttpTask, the request carries
 * SAVED_LOAN_COOKIE instead of SAVED_COOKIE. Only the four-argument constructor sets file; with
 * the (handler, data) constructor file stays null, so createRequestEntity returns null and the
 * POST has no body.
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

/**
 * 上传文件，可附带loanFlag标记，使用会话Cookie。
 *
 */
public class LoanFileUploadTask extends SessionHttpTask {

	private Object data;
	private File file;
	private String userCd;
	private boolean loanFlag;
	private String reserved;
	private Handler handler;

	public LoanFileUploadTask(Handler handler, Object data) {
		super(handler, null);

		this.handler = handler;
		this.data = data;
	}
	
	/**
	 * 
	 * @param handler
	 * @param userCd
	 *            , 用户编号
	 * @param file
	 *            , 上传文件的句柄
	 * @param loanFlag
	 *            , 为true时附带loanFlag=t
	 */
	public LoanFileUploadTask(Handler handler, String userCd, File file, boolean loanFlag) {
		super(handler, null);

		this.handler = handler;
		
		this.file = file;
		this.userCd = userCd;
		this.loanFlag = loanFlag;
	}

	@Override
	protected EntityConverter createEmptyResponseEntity() {

		return new UploadResponseEntity();

	}

	@Override
	protected HttpEntity createRequestEntity() throws UnsupportedEncodingException, Exception {

		MultipartEntity mEntity = null;
		
		// _loanFlag only feeds the log line. The loanFlag part itself is added only when the flag
		// is true, so false sends no such part at all rather than f.
		String _loanFlag = "f";

		if (file != null) {

			mEntity = new MultipartEntity();
			mEntity.addPart("file", new FileBody(file));
			mEntity.addPart("fileName", new StringBody(file.getName(), Charset.forName("UTF-8")));
			
			if(loanFlag)
			{
				_loanFlag = "t";
				
				mEntity.addPart("loanFlag", new StringBody("t"));
			}
			
			AppLog.info("Request", "[bean: upload file:" + file.getName() + ",userCd:" + userCd + "],loanFlag:" + _loanFlag + "]");
		}

		return mEntity;
	}

	@Override
	protected String getRequestUrl() {

		return ApiUrls.addFileZipPacketUrl;
	}
}
