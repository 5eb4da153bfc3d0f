/*
 * Makes sure two image directories exist under a local base path, using external storage when it
 * is mounted and the app's files directory otherwise. execute runs synchronously and finishes with
 * params as result; a directory that cannot be created is only logged, so the task still finishes,
 * and only an exception goes to reportError and cancels the task.
 */
package com.talvatia.merchant.platform.task2;

import android.content.Context;
import android.os.Environment;
import android.os.Message;

import com.talvatia.merchant.platform.task.Task;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;

import java.io.File;
import java.util.Map;

public class CheckFileTask extends BaseStartupTask {

	public static final String TASK_NAME = "checkFile";
	public static final String RESULT_KEY = "result_checkFile";

	public static final String IMAGES_DIR = "/images";
	public static final String HELP_IMAGES_DIR = "/help/images";

	/**
	 * Cached by getBasePath; null or empty means not yet resolved.
	 */
	private String basePath;

	public CheckFileTask(Context context) {
		super(context, TASK_NAME);
		setTimeout(10 * 1000);
	}

	@Override
	protected void execute(Map<String, Object> params) {
		try {
			createDirectories();
			setResult(params);
			setStatus(Task.STATUS_FINISHED);
		} catch (Exception err) {
			err.printStackTrace();
			Message message = new Message();
			message.what = 0;
			message.obj = "本地文件校验出错";
			reportError(params, message);
		}
	}

	@Override
	protected void onCancel() {

	}

	/**
	 * The two directories are checked and created independently, so a failure for one does not
	 * skip the other.
	 */
	protected void createDirectories() {
		File orderImage = new File(getBasePath() + IMAGES_DIR);
		if (!orderImage.exists()) {
			// mkdirs returns false when the directory appeared meanwhile, so isDirectory counts
			// that case as created.
			boolean created = orderImage.mkdirs() || orderImage.isDirectory();
			AppLog.info("AppInit", "[" + this.getClass().getSimpleName()
			                                   + "] " + (created ? "create" : "cannot create") + " PATH_IMAGES dir<"
			                                   + orderImage.getAbsolutePath() + ">");
		} else {
			AppLog.info("AppInit", "[" + this.getClass().getSimpleName()
			                                   + "] PATH_IMAGES<" + orderImage.getAbsolutePath()
			                                   + "> is exist");
		}
		File helpImage = new File(getBasePath() + HELP_IMAGES_DIR);
		if (!helpImage.exists()) {
			boolean created = helpImage.mkdirs() || helpImage.isDirectory();
			AppLog.info("AppInit", "[" + this.getClass().getSimpleName()
			                                   + "] " + (created ? "create" : "cannot create") + " PATH_HELP_IMAGES dir<"
			                                   + helpImage.getAbsolutePath() + ">");
		} else {
			AppLog.info("AppInit", "[" + this.getClass().getSimpleName()
			                                   + "] PATH_HELP_IMAGES<"
			                                   + helpImage.getAbsolutePath() + "> is exist");
		}
	}

	/**
	 * Only MEDIA_MOUNTED counts; a read-only mount or any other state makes getBasePath use the
	 * files directory.
	 */
	public boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		AppLog.info("AppInit", "[" + this.getClass().getSimpleName()
		                                   + "] Check SD Card State: " + state);
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Resolved on first use and then cached, so storage state is checked only once per task;
	 * example: with storage mounted, IMAGES_DIR ends up at the external storage root followed by
	 * /images.
	 */
	public String getBasePath() {
		if (basePath == null || basePath.length() == 0) {
			if (isSdCardMounted()) {
				basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			} else {
				basePath = ApplicationData.getInstance().getFilesDir().getPath();
			}
			AppLog.info("AppInit", "[" + this.getClass().getSimpleName()
			                                   + "] Local file base path: " + basePath);
		}
		return basePath;
	}
}
