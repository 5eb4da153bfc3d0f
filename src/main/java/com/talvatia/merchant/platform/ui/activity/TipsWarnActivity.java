/*
 * Shows a message passed in the "tipsMsg" intent extra. When OK is tapped, it checks how long ago
 * the last recorded trade was paid before letting the user rescan it. Within eight minutes the tap
 * opens the scan-last-trade action; past that it shows a timeout notice. With no last trade, or no
 * pay time, the tap does nothing.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TipsWarnActivity extends BtBufferActivity implements View.OnClickListener {

    private TextView failMsgView;
    private Button okButton;

    private void initViews(){
        setTitleText(getString(R.string.tips));
        addLeftBackToHomeButton(this);
        failMsgView = (TextView)findViewById(R.id.fail_msg);
        okButton = (Button)findViewById(R.id.button_Ok);

    }

    private void showTipsMessage(){
        String msg = getIntent().getStringExtra("tipsMsg");
        failMsgView.setText(msg);
    }

    private void bindListeners(){
        okButton.setOnClickListener(this);
    }

    @Override
    protected void onBtServiceConnected() {

    }

    @Override
    public void onClick(View view) {
        if (view == okButton){
            Date curDate = null;
            Date orderDate = null;
            String now = CommonUtils.getCurrentDateTime();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // Both times must parse with the same yyyy-MM-dd HH:mm:ss pattern; orderDate stays
                // null when the last trade or its pay time is absent, which makes the tap a no-op.
                if (ApplicationData.getInstance().getLastTradeMsg() != null && ApplicationData.getInstance().getLastTradeMsg().getPayTime() != null) {
                    orderDate = f.parse(ApplicationData.getInstance().getLastTradeMsg().getPayTime());
                } else {
                    orderDate = null;
                }
                curDate = f.parse(now);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (orderDate != null) {
                long time = curDate.getTime() - orderDate.getTime();
                // 超过8分钟不再允许更新交易状态
                if((time / 1000 / 60) > 8){
                    showInfo("已超时8分钟，无法做交易状态更新，请重新发起交易！");
                }else{
                    Intent intent = new Intent();
                    // The activity is opened by action string, so whichever activity declares this
                    // action handles the rescan.
                    intent.setAction("com.talvatia.wpb.action.ACTIVITY_SCAN_LAST_TRADE");
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_warn);
        initViews();
        // These calls must follow initViews, which looks up the views that both of these steps
        // use.
        showTipsMessage();
        bindListeners();
    }
}
