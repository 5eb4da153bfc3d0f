package com.talvatia.merchant.platform.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.talvatia.merchant.platform.utils.AppLog;

public abstract class FyBaseService extends Service {
	/**
	 * service 当前运行状态
	 */
	public static final String runningStatusKey = "runningStatus";
	/**
	 * service 完成状态
	 */
	public static final String finishStatusKey = "finishStatus";
	// 以上状态保存在 ParameterValues 中，
	// 正常结束会将 finishStatus 设置为true。

	// 上次执行结果是否是正常运行成功完成或者是第一次运行
	private boolean lastFinishNormal;

	/**
	 * 在Check Run Service Necessary Elements执行<br />
	 * 失败时，设置 onStartRun() 方法<br />
	 * 不执行，参考 onStart(Intent intent, int startId)方法。
	 */
	private boolean checkFailed;

	public void abortService() {
		checkFailed = true;
		stopSelf();
	}

	/**
	 * 保存 service 当前运行状态，默认为false
	 * 
	 * @param running
	 *            <B>false</B>-将设置的服务没有运行 <B>true</B>-将设置的服务正在运行。
	 */
	protected void saveRunningStatus(boolean running) {
		SharedPreferences preferences = getSharedPreferences(
				"ParameterValues", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(getClass().getSimpleName() + runningStatusKey,
				running);
		editor.commit();
	}

	/**
	 * 保存运行的结束状态
	 * 
	 * @param finished
	 *            <B>false</B>-服务非正常结束。如：如进程被意外杀掉，或者服务执行过程中抛出非预期exception。
	 *            /n<B>true</B>-服务正常结束。
	 */
	protected void saveFinishStatus(boolean finished) {
		SharedPreferences preferences = getSharedPreferences(
				"ParameterValues", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(getClass().getSimpleName() + finishStatusKey,
				finished);
		editor.commit();
	}

	/**
	 * 该 service 当前状态是否在运行 <br>
	 * <B>true</B> running <B>false</B> not running
	 */
	protected boolean isRunning() {
		return getSharedPreferences("ParameterValues", Context.MODE_PRIVATE)
				.getBoolean(getClass().getSimpleName() + runningStatusKey,
						false);
	}

	public void setLastFinishNormal(boolean lastFinishNormal) {
		this.lastFinishNormal = lastFinishNormal;
	}

	// 先尝试获取上次的结束状态，没有保存过则视为正常结束（第一次运行）
	// 读取后将结束状态重置为false，直到服务正常结束时再设置为true
	protected boolean readAndClearFinishStatus() {
		boolean lastFinishNormal;
		SharedPreferences preferences = getSharedPreferences(
				"ParameterValues", Context.MODE_PRIVATE);
		if (preferences.contains(getClass().getSimpleName() + finishStatusKey)) {
			lastFinishNormal = preferences.getBoolean(getClass()
					.getSimpleName() + finishStatusKey, false);
			saveFinishStatus(false);
		} else {
			// 第一次执行
			saveFinishStatus(false);
			lastFinishNormal = true;
		}
		return lastFinishNormal;
	}

	/**
	 * 获得上次是否正常结束
	 * 
	 * @return <B>false</B>-上次服务非正常结束。如：如进程被意外杀掉，或者服务执行过程中抛出非预期exception。<br/>
	 *         <B>true</B>-服务正常结束。
	 */
	public boolean getLastFinishNormal() {
		return lastFinishNormal;
	}

	/**
	 * 用于返回service需要绑定的service对象，如果使用service需要bind到别的service。<br/>
	 * 如果采用startService方式启动则不需要实现。
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// This service can't onBind
		return null;
	}

	/**
	 * 读取上次的结束状态并检查运行条件，条件不满足时停止服务。
	 */
	@Override
	public final void onCreate() {
		setLastFinishNormal(readAndClearFinishStatus());
		AppLog.info("LifeCycle", "[" + this.getClass().getSimpleName()
				+ "] onCreate... last finish status is nomally?<"
				+ lastFinishNormal + ">");

		super.onCreate();
		if (checkRequirements()) {
			if (!lastFinishNormal) {
				onFirstStart();
			} else {
				onRestart();
			}
			onCreated();
		} else {
			// stop Run Service when check Necessary Elements failed!
			AppLog.info(
					"LifeCycle",
					"["
							+ this.getClass().getSimpleName()
							+ "] Check Run Service Necessary Elements failed! stopSelf...");
			// 正常结束
			saveFinishStatus(true);
			abortService();
		}

	}

	/**
	 * OnDestroy service结束时保存服务结束状态
	 */
	@Override
	public void onDestroy() {
		AppLog.info("LifeCycle", "[" + this.getClass().getSimpleName()
				+ "] onDestory...");
		saveFinishStatus(true);
		super.onDestroy();
	}

	/**
	 * 运行条件检查失败时跳过 onStartRun()，否则调用 onStartRun()。
	 */
	@Override
	public final void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (checkFailed) {
			AppLog.info(
					"LifeCycle",
					"["
							+ this.getClass().getSimpleName()
							+ "] OnStart skiped for Check Run Service Necessary Elements failed!");
			return;
		} else {
			AppLog.info("LifeCycle", "[" + this.getClass().getSimpleName()
					+ "] onStart...isRunning?<" + isRunning() + ">");
			onStartRun();
		}

	}

	/**
	 * 上次服务未正常结束时，在 onCreate 中调用<br/>
	 */
	protected abstract void onFirstStart();

	/**
	 * 上次服务正常结束或第一次运行时，在 onCreate 中调用 <br/>
	 */
	protected abstract void onRestart();

	/**
	 * service执行时会首先调用该方法检查条件是否可以 <B>true</B> can run <B>false</B> can not run
	 */
	protected abstract boolean checkRequirements();

	/**
	 * 在 onStart 方法中调用，只有 checkRequirements 返回值为 true 的情况下才被调用。<br/>
	 * 此时 onCreate 方法已经确定了 lastFinishNormal。
	 */
	protected abstract void onStartRun();

	/**
	 * 用于需要在onCreate方法执行之后执行的内容，如有些初始化数据和方法。
	 */
	protected void onCreated() {

	}
}
