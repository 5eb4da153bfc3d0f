package com.talvatia.bluetooth;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.IBinder;

import com.talvatia.merchant.platform.utils.AppLog;

/**
 * Service基类，具有自动恢复状态功能
 */
public abstract class FyBaseService extends Service {
	/**
	 * Set only by stopServiceSelf. Once true, onStart returns before onStartImpl.
	 */
	private boolean skipAllOperation;
	
	private boolean lastFinishStatus;

	/** 保存在一级文件下，程序完成status的tag */
	public final static String SP_TAG_FINISH_STATUS = "finishStatus";

	/** 保存在一级文件下，程序运行status的tag */
	public final static String SP_TAG_RUNNING_STATUS = "runningStatus";

	/**
	 * 初始化执行的必须元素检查
	 * 
	 * @return 检查结果
	 */
	abstract protected boolean checkRunServiceNecessaryElements();

	/**
	 * Returns true if the last run reached onDestroy, or if no flag exists yet. Either way the
	 * stored flag drops to false at once, so a run killed before onDestroy reads as abnormal next
	 * time.
	 */
	protected boolean getFinishStatus() {
		SharedPreferences sp = getSharedPreferences(
				"ParameterValues", Context.MODE_PRIVATE);

		boolean lastFinishStatus = false;

		// Keys are prefixed with the subclass's simple name, so each service keeps its own flags.
		if (sp.contains(getClass().getSimpleName()
				+ SP_TAG_FINISH_STATUS)) {

			lastFinishStatus = sp.getBoolean(getClass().getSimpleName()
					+ SP_TAG_FINISH_STATUS, false);

			// IMMEDIATELY set false for new running if old one finish
			// normally
			saveFinishStatus(false);

		} else {

			// 不存在上次运行结束标志，创建一个
			saveFinishStatus(false);

			lastFinishStatus = true;
		}

		return lastFinishStatus;
	}

	protected boolean getRuningStatus() {
		SharedPreferences sp = getSharedPreferences(
				"ParameterValues", Context.MODE_PRIVATE);

		return sp.getBoolean(getClass().getSimpleName()
				+ SP_TAG_RUNNING_STATUS, false);
	}

	public boolean isLastFinishStatus() {
		return lastFinishStatus;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * NOT ALLOWED override. final type!<br>
	 * <br>
	 * Implement {@link #onCreateNomally()}. instead<br>
	 * other operation followed should override {@link #onCreateFinish()} method.
	 */
	@Override
	final public void onCreate() {

		// init last status
		setLastFinishStatus(getFinishStatus());

		AppLog.info("LifeCycle", "[" + getClass().getSimpleName()
				+ "] onCreate... last finish status is nomally?<"
				+ lastFinishStatus + ">");
		super.onCreate();

		// On a failed check the flag is set back to true, and onStart is skipped from then on.
		// onCreateFinish is not called.
		if (!checkRunServiceNecessaryElements()) {

			AppLog.info("LifeCycle", "[" + getClass().getSimpleName()
					+ "] Check Run Service Necessary Elements failed! stopSelf...");
			// stop immediately if necessary element problem
			saveFinishStatus(true);
			stopServiceSelf();

		} else {

			if (!lastFinishStatus) {
				// not finished normaly, recreate from exception
				onRecreateFromFinishedExceptionally();

			} else {
				// finish normaly, just create
				onCreateNomally();

			}

			onCreateFinish();
		}

	}
	
	/**
	 * Method that deal with after-process of on-create operation
	 */
	protected void onCreateFinish() {
		// doesn't matter with override!
	}

	/**
	 * Method that deal with on-create operation
	 */
	protected abstract void onCreateNomally();

	@Override
	public void onDestroy() {
		AppLog.info("LifeCycle", "[" + getClass().getSimpleName() + "] onDestory...");

		// Marks this run as finished normally for the next onCreate.
		saveFinishStatus(true);
		super.onDestroy();
	}

	protected abstract void onRecreateFromFinishedExceptionally();

	/**
	 * NOT ALLOWED override. final type!<br>
	 * <br>
	 * Implement {@link #onStartImpl()}.
	 */
	@Override
	final public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		if (skipAllOperation) {
			AppLog.info("LifeCycle", "[" + getClass().getSimpleName()
					+ "] OnStart skiped for Check Run Service Necessary Elements failed!");
			return;
		}

		AppLog.info("LifeCycle", "[" + getClass().getSimpleName()
				+ "] onStart...isRunning?<" + getRuningStatus() + ">");

		onStartImpl();
	}

	protected abstract void onStartImpl();

	protected void saveFinishStatus(boolean status) {
		SharedPreferences settings = getSharedPreferences(
				"ParameterValues", Context.MODE_PRIVATE);
		Editor editor = settings.edit();

		editor.putBoolean(getClass().getSimpleName()
				+ SP_TAG_FINISH_STATUS, status);

		// commit writes synchronously, so the flag is stored before the caller continues.
		editor.commit();
	}

	protected void saveRunningStatus(boolean status) {
		SharedPreferences settings = getSharedPreferences(
				"ParameterValues", Context.MODE_PRIVATE);
		Editor editor = settings.edit();

		editor.putBoolean(getClass().getSimpleName()
				+ SP_TAG_RUNNING_STATUS, status);

		editor.commit();
	}

	public void setLastFinishStatus(boolean lastFinishStatus) {
		this.lastFinishStatus = lastFinishStatus;
	}

	/**
	 * 终止Service
	 */
	public void stopServiceSelf() {
		skipAllOperation = true;
		stopSelf();
	}

}
