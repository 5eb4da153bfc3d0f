/*
 * Sends an initialisation request for the logged-in merchant at most once per merchant per
 * calendar day. onHandleIntent compares two shared-preference records, a stored timestamp and a
 * comma-joined list of merchant codes, with the current time and merchant code. It updates both
 * records and only then starts the request through startInitRequest. The response is ignored; the
 * task is kept only so onDestroy can cancel it.
 */
package com.talvatia.merchant.platform.ui.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Message;

import com.talvatia.merchant.platform.crm.request.InitMchntInfoRequest;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.crm.InitMchntInfoRequestEntity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * 在后台初始化商户信息，每天每个商户只请求一次。
 */
public class InitMchntInfoService extends IntentService {
	// 今日初始化对请求
	private InitMchntInfoRequest requestTask;

	public InitMchntInfoService() {
		super("InitMchntInfoService");

	}

	/**
	 * Only the merchant code is sent, and getMember() must not return null here.
	 */
	private InitMchntInfoRequestEntity buildRequestEntity() {
		InitMchntInfoRequestEntity requestEntity = new InitMchntInfoRequestEntity();
		MemberEntity member = ApplicationData.getInstance().getMember();
		requestEntity.setMchntCd(member.getMchntCd());
		return requestEntity;
	}

	private void startInitRequest(InitMchntInfoRequestEntity entity) {
		requestTask = new InitMchntInfoRequest(new MessageCodeHandler(
				ApplicationData.getInstance().getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				// Every response code falls to default and is ignored.
				switch (msg.what) {
				default:
					return;
				}
			}
		}, entity);
		requestTask.start();
	}

	/**
	 * 是否同一天
	 */
	private static boolean isSameDay(Date now, Date last) {
		Calendar currentCal = Calendar.getInstance();
		currentCal.setTime(now);
		Calendar lastCal = Calendar.getInstance();
		lastCal.setTime(last);
		boolean isYearSame = currentCal.get(Calendar.YEAR) == lastCal
				.get(Calendar.YEAR);
		boolean isMonthSame = currentCal.get(Calendar.MONTH) == lastCal
				.get(Calendar.MONTH);
		boolean isDaySame = currentCal.get(Calendar.DAY_OF_MONTH) == lastCal
				.get(Calendar.DAY_OF_MONTH);
		if (isYearSame && isMonthSame && isDaySame) {
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		// Cancels a request that is still held when the service is destroyed.
		if (requestTask != null) {
			requestTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// 代码说明：
		// 1. 记录首次判断时的时间戳：recordTodayTime
		// 2. 进入APP时进行判定，如果判定为隔天或APP卸载重新安装则就进行初始化
		// 3. 判定方法，和recordTodayTime比较，隔天则向服务器请求，不是则在SharePreference获取recordTodayName查看该商户号是否存在，不存在就向服务器请求；
		// 4. 不存在就向recordTodayName加入商户号，并更新recordTodayTime
		// 5. 存在就不进行操作
		Date now = new Date();
		// The time is stored as epoch milliseconds in a string. The name record is the
		// comma-joined list of merchant codes already handled that day.
		String recordTodayTime = ShareValueUtil.getRecordTodayTime(this);
		String recordTodayName = ShareValueUtil.getRecordTodayName(this);
		if (CommonUtils.isNotBlank(recordTodayTime)
				&& CommonUtils.isNotBlank(recordTodayName)) {
			Date lastTime = new Date(Long.valueOf(recordTodayTime));
			if (isSameDay(now, lastTime)) {
				// Membership is an exact match against the entries of the joined list. For example, "A1,B2" plus a
				// new code C3 becomes "A1,B2,C3" and a request is sent.
				if (!Arrays.asList(recordTodayName.split(",")).contains(ApplicationData.getInstance().getMember()
						.getMchntCd())) {
					// The stored time is refreshed on every append, not only when the day changes.
					ShareValueUtil.setRecordTodayTime(this, now.getTime() + "");
					ShareValueUtil
							.setRecordTodayName(this,
									recordTodayName
											+ ","
											+ ApplicationData.getInstance().getMember()
													.getMchntCd());
					startInitRequest(buildRequestEntity());
				}
			} else {
				ShareValueUtil.setRecordTodayTime(this, now.getTime() + "");
				ShareValueUtil.setRecordTodayName(this, ApplicationData.getInstance()
						.getMember().getMchntCd());
				startInitRequest(buildRequestEntity());
			}
		} else {
			// Missing records are handled like a first run: both are written fresh and the request
			// is sent.
			ShareValueUtil.setRecordTodayTime(this, now.getTime() + "");
			ShareValueUtil.setRecordTodayName(this, ApplicationData.getInstance().getMember()
					.getMchntCd());
			startInitRequest(buildRequestEntity());
		}
	}

}
