/*
 * Sets up the session's function set for the member on a background queue. execute only enqueues
 * the work, so the task stays at STATUS_BEGIN and its ten-second timeout is armed; the queued job
 * applies the settings and finishes, while a cancelled job reports a generic error, which cancels
 * the task. The member is read once at construction, so this instance keeps that member.
 */
package com.talvatia.merchant.platform.task2;

import android.content.Context;
import android.os.Message;

import com.talvatia.bluetooth.util.FyGloable;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.enums.EnumLocalAppFunction;
import com.talvatia.merchant.platform.task.Task;
import com.talvatia.merchant.platform.network.RequestManager;
import com.talvatia.merchant.platform.thread.BackgroundTask;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.utils.localfunction.LocalFunction;

import java.util.List;
import java.util.Map;

public class CustomSettingTask extends BaseStartupTask {

	public static final String TASK_NAME = "customSetting";
	public static final String RESULT_KEY = "result_customSetting";

	private MemberEntity member;

	public CustomSettingTask(Context context) {
		super(context, TASK_NAME);
		member = ApplicationData.getInstance().getMember();
		setTimeout(10 * 1000);
	}

	@Override
	protected void execute(final Map<String, Object> params) {
		try {
			RequestManager
					.getInstance()
					.enqueue(
							new BackgroundTask() {

								@Override
								public void onCancelTask() {
									// Passing null makes reportError use its generic Message.
									CustomSettingTask.this.reportError(params, null);
								}

								@Override
								public void runTask() throws InterruptedException {
									CustomSettingTask.this.applyCustomSettings();
									CustomSettingTask.this.setResult(params);
									CustomSettingTask.this.setStatus(Task.STATUS_FINISHED);
								}
							});
		} catch (Exception err) {
			// Only a failure to enqueue lands here; exceptions thrown later inside runTask do not
			// reach this block.
			err.printStackTrace();
			Message message = new Message();
			message.what = 0;
			message.obj = "用户配置加载出错";
			reportError(params, message);
		}
	}

	@Override
	protected void onCancel() {

	}

	/**
	 * A non-blank stored setting string is restored as it is. Otherwise, with a non-blank
	 * account-device mapping for the user, the FUNCSTYPE_PAY set is used when a main function
	 * carries the POS_RECEIVE code and FUNCSTYPE_QUERY when none does; without a mapping,
	 * FUNCSTYPE_QUERY is used and the functions are reset.
	 */
	private void applyCustomSettings() {
		// With no member nothing changes, yet the task still finishes.
		if (member != null) {
			if (member.getAppSettingInfo() == null
					|| member.getAppSettingInfo().trim().length() == 0) {
				if (CommonUtils.isNotBlank(ShareValueUtil.getAccDevMapping(ApplicationData.getInstance(), member.getUserCd()))) {
					List<LocalFunction> functions = ApplicationData.getInstance()
							.getSessionManager().getMainFunctions();
					// Stays true only if no main function carries the POS_RECEIVE code.
					boolean isEmpty = true;
					for (LocalFunction function : functions) {
						if (function.getCode() == EnumLocalAppFunction.POS_RECEIVE
								.getFunctionCode()) {
							ApplicationData.getInstance().getSessionManager()
									.setupFunctions(FyGloable.FUNCSTYPE_PAY);
							isEmpty = false;
							break;
						}
					}
					if (isEmpty) {
						ApplicationData.getInstance().getSessionManager()
								.setupFunctions(FyGloable.FUNCSTYPE_QUERY);
					}
				} else {
					ApplicationData.getInstance().getSessionManager().setupFunctions(FyGloable.FUNCSTYPE_QUERY);
					ApplicationData.getInstance().getSessionManager().resetFunctions();
				}
			} else {
				AppLog.info("AppInit", "[" + this.getClass().getSimpleName()
				                                   + "] Member Setting : "
				                                   + member.getAppSettingInfo());
				ApplicationData.getInstance().getSessionManager()
						.restoreParamsFromString(member.getAppSettingInfo());
			}
		}
	}

}
