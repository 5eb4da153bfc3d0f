/*
 * Shows a version update prompt built from the "url", "versionDesc" and "updateFlag" extras.
 * Confirming starts a download service by its action string, passing the url, and closes the
 * screen; cancelling just closes it. A flag of "2" hides the cancel button and leaves only
 * confirm. onResume and onPause report this page's start and end to Umeng analytics.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 版本更新对话框
 */
public class SoftwareUpdateActivity extends Activity implements OnClickListener {

	private String downloadUrl;
	private String versionDesc;
	private String updateFlag;
	
	private Button enterButton;
	private Button cancelButton;
	
	private TextView noticeView;
	
	/*
	 * 初始化参数
	 */
	private void readIntentExtras() {
		downloadUrl = getIntent().getStringExtra("url");
		versionDesc = getIntent().getStringExtra("versionDesc");
		updateFlag = getIntent().getStringExtra("updateFlag");
	}

	private void initViews() {
		enterButton=(Button) findViewById(R.id.enter);
		cancelButton=(Button) findViewById(R.id.cancel);
		noticeView=(TextView) findViewById(R.id.notice);
		
		/**
		 * updateFlag为"2"时不显示取消按钮
		 */
		if(updateFlag.equals("2")){
			// Any flag other than "2" keeps both buttons; the extra must be present, since a null
			// flag throws on the equals check above.
			cancelButton.setVisibility(View.GONE);
		}
	}
	
	private void showVersionDesc() {
		noticeView.setText(versionDesc);
	}
	
	private void setClickListeners(){
		enterButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/*
	 * 获取栈顶Activity的类名
	 */
	protected String getTopActivityName() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task, the most recently run, and returns the class name of that
		// task's top activity; an empty list would throw at get(0).
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks.get(0).topActivity.getClassName();
	}

	@Override
	public void onClick(View view) {
	
		if(view==enterButton){
			// The service is found by its action string alone, and the url extra tells it what to
			// download.
			Intent serviceIntent = new Intent("com.talvatia.wpb.action.DOWNLOAD_SERVICE");
			serviceIntent.putExtra("url", downloadUrl);
			startService(serviceIntent);
			finish();
		}else if(view==cancelButton){
			finish();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_software_update);
		readIntentExtras();
		initViews();
		showVersionDesc();
		setClickListeners();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 保存应用统计数据
        MobclickAgent.onPause(this);
        // This passes the class name of this activity.
        MobclickAgent.onPageEnd(getClass().getName());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 保存应用统计数据
        MobclickAgent.onResume(this);
        // The page start is reported under the top task's activity name from getTopActivityName,
        // while onPause ends the page under this class's own name.
        MobclickAgent.onPageStart(getTopActivityName());
	}

}
