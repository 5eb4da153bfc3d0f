/*
 * Shows why a transaction failed. onCreate plays the failure sound, shows the "tipsMsg" extra and
 * wires the OK button, which opens the scan-last-trade screen.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.enums.FySoundId;
import com.talvatia.merchant.platform.utils.ApplicationData;

/**
 * 提示
 * Tips
 *
 */
public class TipsFailActivity extends BtBufferActivity implements View.OnClickListener {
  private TextView failMsgView;
  private Button okButton;

  /**
   * 在布局文件中绑定一个Activity的各个view
   * Bind all views in a activity with layout file.
   *
   */
  private void bindViews() {
    setTitleText(getString(R.string.tips));
    addLeftBackToHomeButton(this);

    failMsgView = (TextView) findViewById(R.id.fail_msg);
    okButton = (Button) findViewById(R.id.button_Ok);
  }

  @Override
  protected void onBtServiceConnected() {
    
  }

  /**
   * 显示失败信息
   *
   */
  private void showFailMessage() {
    Intent intent = getIntent();
    String msg = intent.getStringExtra("tipsMsg");
    
    // A missing extra gives null, which TextView shows as empty text.
    failMsgView.setText(msg);
  }

  /**
   * 绑定回调监听
   * Bind call back listeners.
   *
   */
  private void bindListeners() {
    okButton.setOnClickListener(this);
  }

  

  @Override
  public void onClick(View view) {
    if(view == okButton) {
      Intent intent = new Intent();
      // The target is found by its action string; this screen is not finished, so it stays below
      // the new one.
      intent.setAction("com.talvatia.wpb.action.ACTIVITY_SCAN_LAST_TRADE");
      startActivity(intent);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tips_fail);

    // 播放交易失败提示音。
    ApplicationData.playSound(FySoundId.TRANS_FAIL.getId());

    // The views must be bound first, because showFailMessage and bindListeners use failMsgView and
    // okButton.
    bindViews();
    showFailMessage();
    bindListeners();
  }

}
