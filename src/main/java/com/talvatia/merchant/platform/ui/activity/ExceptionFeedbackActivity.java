/*
 * Offers one send button that reports the error description from the launching intent's content
 * extra and then closes. The report goes to a service in this app's package, with the auto-login
 * name, merchant code, terminal id, app version and cookie. Without the extra, nothing is sent,
 * but the screen still closes.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.ShareValueUtil;

/**
 * 异常反馈界面
 */
public class ExceptionFeedbackActivity extends Activity implements View.OnClickListener {
	private Button sendButton;

	private void initData() {
	}

	private void bindViews() {
		sendButton = (Button) findViewById(R.id.send);
	}

	private void initLayout() {
	}

	private void bindListeners() {
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == sendButton) {
			if (getIntent().hasExtra("content")) {
				// Index 0 of the stored info is used as the merchant code, and index 1 as the
				// terminal id.
				String[] posInfo = ShareValueUtil.getPosInfo(this);
				String loginName = ShareValueUtil.getAutoLoginName(this);
				String mchntCd = posInfo[0];
				String termId = posInfo[1];
				String appVersion = CommonUtils.getVersionCode(this);
				String errDesc = getIntent().getStringExtra("content");
				String cookie = ShareValueUtil.getCookie(this);
				Intent intent = new Intent("com.talvatia.wpb.action.EXCEPTION_REPORT");
				intent.setPackage(getPackageName());
				intent.putExtra("userCd", loginName);
				intent.putExtra("mchntCd", mchntCd);
				intent.putExtra("termId", termId);
				intent.putExtra("appVersion", appVersion);
				intent.putExtra("errDesc", errDesc);
				intent.putExtra("cookie", cookie);
				startService(intent);
			}
			// Closes the screen whether or not a report was sent.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before bindViews looks up the button, which bindListeners then uses.
		setContentView(R.layout.activity_exception_feedback);
		initData();
		bindViews();
		initLayout();
		bindListeners();
	}
}
