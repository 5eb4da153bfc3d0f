/*
 * Fetches the function permissions for the member's user type and stores them in the session.
 * checkPermission only sends the request, so the sixty-second timeout is armed; the reply is
 * handled on the main looper, and on success a queued background job updates the session's roll
 * functions, sets params as result and finishes. A missing member, a reply other than success and
 * a cancelled job all go through reportPermissionError, which cancels the task and with it the
 * stream.
 */
package com.talvatia.merchant.platform.task2;

import android.content.Context;
import android.os.Message;

import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.RollPermissionEntity;
import com.talvatia.merchant.platform.entity.RollPermissionRequestBean;
import com.talvatia.merchant.platform.task.Task;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.RequestManager;
import com.talvatia.merchant.platform.net.request.RollPermissionRequest;
import com.talvatia.merchant.platform.thread.BackgroundTask;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import java.util.Map;

public class UserPermissionTask extends BaseStartupTask {

	public static final String TASK_NAME = "getUserPermission";
	public static final String RESULT_KEY = "result_getUserPermission";

	private MemberEntity member;

	public UserPermissionTask(Context context) {
		super(context, TASK_NAME);
		member = ApplicationData.getInstance().getMember();
		setTimeout(60 * 1000);
	}

	@Override
	protected void execute(final Map<String, Object> params) {
		try {
			checkPermission(params);
		} catch (Exception err) {
			err.printStackTrace();
			reportPermissionError(params);
		}
	}

	@Override
	protected void onCancel() {

	}

	public void reportPermissionError(Map<String, Object> params) {
		Message message = new Message();
		message.what = 0;
		message.obj = "用户功能权限校验失败";
		reportError(params, message);
	}

	public void checkPermission(final Map<String, Object> params) throws Exception {
		// A missing member throws here, and execute turns that into a permission error.
		if (member == null) {
			throw new Exception("本地用户对象未找到");
		}
		String version = getPermissionVersion();
		RollPermissionRequestBean requestBean = new RollPermissionRequestBean(member.getUserTp(), version);
		RollPermissionRequest request = new RollPermissionRequest(new MessageCodeHandler(ApplicationData
				.getInstance().getMainLooper()) {

			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case AppConstants.MSG_SUCCESS:
					final RollPermissionEntity obj = (RollPermissionEntity) msg.obj;
					AppLog.info("AppInit", "Permission Data: " + obj.getFus() + "<size "
							+ obj.getFus().size() + ">");
					// The session update runs on the request queue rather than on the main thread
					// that delivered the reply.
					RequestManager.getInstance().enqueue(new BackgroundTask() {
						@Override
						public void runTask() throws InterruptedException {
							ApplicationData.getInstance().getSessionManager()
									.updateRollFunctions(obj.getFus());
							ApplicationData.getInstance().rollFunctions = obj.getFus();
							// params becomes the result that the CustomSettingTask waiting on this
							// task receives in StartupStream.
							UserPermissionTask.this.setResult(params);
							UserPermissionTask.this.setStatus(Task.STATUS_FINISHED);
						}

						@Override
						public void onCancelTask() {
							UserPermissionTask.this.reportPermissionError(params);
						}
					});
					break;
				default:
					reportPermissionError(params);
					break;
				}
			}

		}, requestBean);
		request.start();
	}

	/**
	 * Returns the app version code with a floor of 29: blank, "0", non-numeric or smaller values
	 * all become "29". Example: "35" stays "35", "12" becomes "29", "abc" becomes "29".
	 */
	protected String getPermissionVersion() {
		String version = CommonUtils.getVersionCode(context);
		if (CommonUtils.isNotBlank(version) && !version.equals("0")) {
			try {
				if (Integer.parseInt(version) < 29) {
					version = 29 + "";
				}
			} catch (Exception err) {
				version = 29 + "";
			}
		} else {
			version = 29 + "";
		}
		return version;
	}

}
