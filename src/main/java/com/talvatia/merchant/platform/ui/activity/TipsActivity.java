/*
 * Shows the result of a successful transaction, taking every value from the launching Intent's
 * extras. onCreate plays the success sound, binds the views, fills them in fillResult and then
 * attaches the click listeners. Optional rows (card number, this amount, history amount, times)
 * are hidden when their extra is blank. Tapping the voucher row opens the sales-slip screen. The
 * back key clears the task back to the main screen.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.enums.FySoundId;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;

/**
 * 提示
 * Tips
 *
 */
public class TipsActivity extends BtBufferActivity implements View.OnClickListener{
  
  private TextView tradeCardView;
  private TextView thisConsumeAmtView;
  private TextView historyConsumAmtView;
  private TextView timesView;
  private TextView transResultView;
  private LinearLayout addMemberLayout;
  private LinearLayout voucherUploadLayout;
  private LinearLayout consumeAmtLayout;
  private LinearLayout historyAmtLayout;
  private LinearLayout historyTimesLayout;
  private LinearLayout informationLayout;
  private LinearLayout cardNoLayout;
  private String tradeType;  // 交易类型

  /**
   * 在布局文件中绑定一个Activity的各个view
   * Bind all views in a activity with layout file.
   *
   */
  private void bindViews() {
    setTitleText(getString(R.string.tips));
    addLeftBackToHomeButton(this);
    tradeCardView = (TextView) findViewById(R.id.trade_card);
    thisConsumeAmtView = (TextView) findViewById(R.id.this_consume_amt);
    historyConsumAmtView = (TextView) findViewById(R.id.histoty_consum_amt);
    timesView = (TextView) findViewById(R.id.times);
    addMemberLayout = (LinearLayout) findViewById(R.id.add_member);
    voucherUploadLayout = (LinearLayout) findViewById(R.id.voucher_upload);
    consumeAmtLayout = (LinearLayout) findViewById(R.id.consume_amt);
    historyAmtLayout = (LinearLayout) findViewById(R.id.history_amt);
    historyTimesLayout = (LinearLayout) findViewById(R.id.history_times);
    informationLayout = (LinearLayout) findViewById(R.id.information);
    transResultView = (TextView) findViewById(R.id.transresult);
    cardNoLayout = (LinearLayout) findViewById(R.id.layout_cardno);
  }
  
  /**
   * No device connection is attempted when the service connects.
   */
  @Override
  protected void onBtServiceConnected() {
    
  }
  
  /**
   * 显示成功信息
   *
   */
  private void fillResult() {
    Intent intent = getIntent();
    String transResult = intent.getStringExtra("transresult");
    String cardNo = intent.getStringExtra("cardNo");
    // The card number is masked in the middle before display, so the full number never reaches the
    // view.
    cardNo = CommonUtils.maskMiddle(cardNo);
    String consumAmt = intent.getStringExtra("consumAmt");
    String historyAmts = intent.getStringExtra("historyAmts");
    String times = intent.getStringExtra("times");
    tradeType = intent.getStringExtra("tradeType");
   
    transResultView.setText(transResult);
    // The card row appears only when the masked number is not blank; otherwise the whole row is
    // removed from layout with GONE.
    if(CommonUtils.isNotBlank(cardNo)) {
      cardNoLayout.setVisibility(View.VISIBLE);
      tradeCardView.setText(cardNo);
    } else {
      cardNoLayout.setVisibility(View.GONE);
    }
    
    tradeCardView.setText(cardNo);
    
    // A blank extra hides the enclosing layout, not only the value view, so no empty label is
    // left. A present value is shown as given, with no formatting.
    if(!CommonUtils.isNotBlank(consumAmt)) 
      consumeAmtLayout.setVisibility(View.GONE);
    else
      thisConsumeAmtView.setText(consumAmt);
    
    if(!CommonUtils.isNotBlank(historyAmts))
      historyAmtLayout.setVisibility(View.GONE);
    else
      historyConsumAmtView.setText(historyAmts);
    
    if(!CommonUtils.isNotBlank(times))
      historyTimesLayout.setVisibility(View.GONE);
    else
      timesView.setText(times);
    
  }
  
  /**
   * 绑定回调监听
   * Bind call back listeners.
   */
  private void bindListeners() {
    voucherUploadLayout.setOnClickListener(this);
    addMemberLayout.setOnClickListener(this);
  }
  
  
  
  @Override
  public void onClick(View v) {
    if(v == voucherUploadLayout) {
      // Implicit intent: the screen that handles this action shows the sales slip, and this screen
      // stays below it.
      startActivity(new Intent("com.talvatia.wpb.action.SALES_SLIP"));
    }
    
    if(v == addMemberLayout) {
      // Adding a member is not available; the tap only shows a short toast.
      showToastWithDuration("此功能暂未开放，敬请期待", Toast.LENGTH_SHORT);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tips);

    // Played once on each onCreate, before any view is bound, so it also plays again when the
    // activity is recreated.
    ApplicationData.playSound(FySoundId.TRANS_SUCC.getId());

    bindViews();
    
    fillResult();

    bindListeners();
  }

  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    
    // On back, this screen is finished and the main action for the current member is started with
    // FLAG_ACTIVITY_CLEAR_TOP. This removes the activities above the main screen, so back returns
    // there instead of to the transaction flow.
    if(KeyEvent.KEYCODE_BACK == keyCode) {
      // Task 重置栈
      finish();
      Intent intent  = new Intent(getMainAction(ApplicationData.getInstance().getMember()));
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    }
    return super.onKeyDown(keyCode, event);
  }
}
