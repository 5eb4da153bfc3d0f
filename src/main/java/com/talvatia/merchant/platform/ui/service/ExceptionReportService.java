/*
 * Builds an exception report from string extras in the start intent and sends it with
 * ExceptionFeedbackRequest. The service stops itself on success, data error, timeout or connection
 * error. Blank user and merchant codes are replaced with fixed defaults, appType is always "1" and
 * imgUrl is empty. A new start cancels a report still in progress, and one handler is created
 * lazily and reused.
 */
package com.talvatia.merchant.platform.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.talvatia.merchant.platform.entity.ExceptionFeedbackBean;
import com.talvatia.merchant.platform.net.request.ExceptionFeedbackRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

/**
 * 异常上报服务
 */
public class ExceptionReportService extends Service {
	/**
	 * 异常上报
	 */
	private ExceptionFeedbackRequest reportTask;
	/**
	 * Created on the first report and reused for later starts.
	 */
	private MessageCodeHandler reportHandler;

	/**
	 * Sent unchanged in every report.
	 */
	private final String appType = "1"; // 应用类型

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d("EXCEPTION REPORT SERVICE", "onStart");
		// With no intent there is nothing to report, so only this start ID is stopped.
		if (intent == null) {
			stopSelf(startId);
			return;
		}
		String userCd = intent.getStringExtra("userCd");
		String mchntCd = intent.getStringExtra("mchntCd");
		String termId = intent.getStringExtra("termId");
		String appVersion = intent.getStringExtra("appVersion");
		String errDesc = intent.getStringExtra("errDesc");
		intent.getStringExtra("cookie");

		ExceptionFeedbackBean task = new ExceptionFeedbackBean();
		// A null or empty user code falls back to "demoUser"; the merchant code below follows the
		// same rule with its own default.
		if (userCd != null && !userCd.equals("")) {
			task.setUserCd(userCd);
		} else {
			task.setUserCd("demoUser");
		}
		if (mchntCd != null && !mchntCd.equals("")) {
			task.setMchntCd(mchntCd);
		} else {
			task.setMchntCd("A00000000000000");
		}
		// These three are copied as given and may be null.
		task.setTermId(termId);
		task.setAppVersion(appVersion);
		task.setErrDesc(errDesc);
		task.setImgUrl("");
		task.setAppType(appType);
		startReport(task);

		super.onStart(intent, startId);
	}

	/**
	 * 异常上报
	 * 
	 * @param feedbackBean
	 */
	private void startReport(ExceptionFeedbackBean feedbackBean) {
		if (feedbackBean != null) {
			if (reportTask != null) {
				// An earlier report still running is cancelled before the field is replaced.
				reportTask.cancel(true);
			}

			if (reportHandler == null) {
				reportHandler = new MessageCodeHandler() {

					@Override
					public void dispatchMessage(Message msg) {
						switch (msg.what) {
						case AppConstants.MSG_SUCCESS:
						case AppConstants.MSG_DATA_ERROR:
						case AppConstants.MSG_TIMEOUT:
						case AppConstants.MSG_CONN_ERROR:
							// Each of these four outcomes ends the service; any other code goes to
							// the base handler.
							stopSelf();
							break;
						default:
							super.dispatchMessage(msg);
							break;
						}
					}

				};
			}
			reportTask = new ExceptionFeedbackRequest(reportHandler,
					feedbackBean);
			reportTask.start();
		}
	}

}
