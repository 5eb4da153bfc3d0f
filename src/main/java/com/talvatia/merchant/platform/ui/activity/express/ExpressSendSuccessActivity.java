/*
 * Confirms a paid express order by showing its number and service fee from the ORDERSUCCESS intent
 * extra, and leads either to sending another parcel or to the express main screen. Each onResume
 * starts a five-second background countdown that updates the back text once a second and opens the
 * main screen when it reaches zero. The isLeaving flag ties the lifecycle and button handlers to
 * that loop: setting it ends the countdown early and cancels the automatic jump.
 */
package com.talvatia.merchant.platform.ui.activity.express;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.express.ExprOrder;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.ScaleTextButton;

public class ExpressSendSuccessActivity extends ActionBarActivity implements View.OnClickListener{
	
	TextView orderNumView,cardNumView,feeView,expressBackText;
	
	ScaleTextButton continueButton,backButton;
	
	ExprOrder orderInfo;
	
	/**
	 * Stops the countdown loop and blocks the automatic jump. Set on button clicks, in onPause and
	 * in onDestroy, and cleared in onResume.
	 */
	boolean isLeaving;
	
	private void gotoExpressMain(){
		// Opens the express main screen through an implicit action and closes this one, whether
		// reached by the button or by the countdown.
		startActivity(new Intent("com.talvatia.wpb.action.EXPRESSMAIN"));
		finish();
	}
	
	private void initTitleBar(){
		setTitleText(getString(R.string.express_servicefee_paysuceess_title));
		addLeftBackButton(this);
	}
	
	private void bindViews(){
		expressBackText=(TextView)findViewById(R.id.expr_paysuccess_backtext);
		cardNumView=(TextView)findViewById(R.id.expr_paysuccess_cardNum);
		orderNumView=(TextView)findViewById(R.id.expr_paysuccess_orderNum);
		feeView=(TextView)findViewById(R.id.expr_paysuccess_fee);
		continueButton=(ScaleTextButton)findViewById(R.id.btn_continue);
		backButton=(ScaleTextButton)findViewById(R.id.btn_back);
		orderInfo=(ExprOrder)getIntent().getSerializableExtra("ORDERSUCCESS");
		if(orderInfo!=null){
			// The card number view is blanked rather than filled from the order.
			cardNumView.setText("");
			orderNumView.setText(orderInfo.orderNo);
			// serviceAmt is in fen and is shown converted to yuan.
			feeView.setText(CommonUtils.formatFenToYuan(orderInfo.serviceAmt)+"元");
		}
	}
	
	private void setupListeners(){
		continueButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//继续寄快递
		case R.id.btn_continue:
			// Set before leaving so that a running countdown cannot also fire gotoExpressMain.
			isLeaving=true;
			startActivity(new Intent("com.talvatia.wpb.action.EXPRESSSEND"));
			finish();
			break;
		//返回我的快递
		case R.id.btn_back:
			isLeaving=true;
			gotoExpressMain();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_send_success);
		initTitleBar();
		bindViews();
		setupListeners();
	}
	
	@Override
	protected void onPause() {
		isLeaving=true;
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		isLeaving=true;
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		isLeaving=false;
		// A new task is started on every resume, always counting from 5 seconds.
		new AsyncTask<Integer, Integer, Integer>(){
			
			int remainingSeconds;
			int totalSeconds;

			@Override
			protected Integer doInBackground(Integer... params) {
				return countdown(params);
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				onCountdownDone(result);
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				showCountdown(values);
			}
			
			/**显示倒计时*/
			protected void showCountdown(Integer... values){
				expressBackText.setText(String.format(getString(R.string.expr_servicefee_paysuccess_item_autoback),values[0]));
				super.onProgressUpdate(values);
			}
			
			/**倒计时*/
			private Integer countdown(Integer... seconds){
				remainingSeconds=seconds[0];
				totalSeconds=seconds[0];
				// With 5, this shows 5, 4, 3, 2, 1 a second apart and returns 0; if isLeaving is
				// set during the sleep after showing 3, the loop exits and returns 2.
				while(remainingSeconds>0&&!isLeaving){
					publishProgress(remainingSeconds);
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					remainingSeconds--;
				}
				return remainingSeconds;
			}
			
			/**倒计时结束*/
			protected void onCountdownDone(Integer remaining){
				// A non-zero result means the loop was cut short, so no jump happens; the jump
				// also requires isLeaving to be clear at this moment.
				if(remaining<=0&&!isLeaving){
					gotoExpressMain();
				}
				remainingSeconds=totalSeconds;
				super.onPostExecute(remaining);
			}
		}.execute(5);
		super.onResume();
	}
}
