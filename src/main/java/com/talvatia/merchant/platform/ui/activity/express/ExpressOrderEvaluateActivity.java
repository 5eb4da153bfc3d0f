/*
 * Shows an express order for the merchant to rate, and submits the rating. onCreate binds the
 * views and reads the order number and photo from the ORDER_DETAIL intent extra. onStart then
 * fetches the goods and shipper details by that number and fills the views when the response
 * arrives. The radio group and the text watcher keep commentLevel and comment current while the
 * user edits, and a submit click sends both with the merchant code. Every submission outcome shows
 * a timed message, and dismissing it ends the activity with RESULT_OK.
 */
package com.talvatia.merchant.platform.ui.activity.express;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.express.BaseExprReqEntity;
import com.talvatia.merchant.platform.entity.express.ExprOrderInfo;
import com.talvatia.merchant.platform.entity.express.ExpressOrderEvaluateRequestEntity;
import com.talvatia.merchant.platform.entity.express.ExpressOrderInfoRequestEntity;
import com.talvatia.merchant.platform.entity.express.ExpressOrderInfoResponseEntity;
import com.talvatia.merchant.platform.entity.express.RespCommonEntity;
import com.talvatia.merchant.platform.net.ExpressApi;
import com.talvatia.merchant.platform.net.ExpressOrderInfoRequest;
import com.talvatia.merchant.platform.net.ExpressUpdateRequest;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ChineseLengthFilter;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.ImageUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.widget.ScaleTextButton;

public class ExpressOrderEvaluateActivity extends ActionBarActivity  implements View.OnClickListener{

	private RadioGroup radioGroup;
	/**评价内容*/
	private EditText remarkEditText;
	/**还可以输入的字符*/
	private TextView charNumView;
	/**提交按钮*/
	private ScaleTextButton submitButton;
	
	private TextView  orderNoView;
	private TextView orderAbbView;
	private TextView orderTypeView;
	private TextView orderWeightView;
	private TextView orderValueView;
	private TextView expresserView;
	private TextView expresserPhoneView;
	private ImageView photoView;
	
	private ExprOrderInfo orderInfo;
	private String orderNo;
	
	/**
	 * Rating sent to the server: "1", "2" or "3" as set by the radio listener; it stays "1" until
	 * a check-change event picks another button.
	 */
	private String commentLevel="1";
	/**
	 * Latest comment text, copied in by RemainingCharWatcher; onClick checks it for emptiness and
	 * submitEvaluate sends it.
	 */
	private String comment="";
	
	/**
	 * Shows how much more can be typed, counting each CJK char as 2 units against a 260-unit
	 * budget, the same figure passed to ChineseLengthFilter in setupInputFilter.
	 */
	class RemainingCharWatcher implements TextWatcher{
		
		int maxLength=260;
		
		int remainingCount;
		
		@Override
		public void afterTextChanged(Editable s) {
			// onTextChanged runs before this callback, so remainingCount already reflects the new
			// text.
			charNumView.setText("还可以输入"+remainingCount+"个字符");
			comment=s.toString();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			char[] tmp=s.toString().toString().toCharArray();
			int charCount=0;
			for(char c:tmp){
				charCount+=CommonUtils.isCjkChar(c)?2:1;
			}
			// The result is in CJK-character terms, and the int division truncates before
			// rounding; for example, three CJK chars plus one Latin char give 7 units and
			// (260-7)/2 = 126.
			remainingCount=Math.round((maxLength-charCount)/2);
		}
		
	}
	
	/**设置输入中文的最大字符数*/
	private void setupInputFilter(){
		remarkEditText.setFilters(
				new InputFilter[]{
						new ChineseLengthFilter(2*130)});
	}
	
	/**获取订单信息*/
	private void loadOrderInfo(){
		orderNoView.setText(orderNo);
		// The order number comes from the intent extra read in bindViews, so this needs bindViews
		// to have run first.
		ExpressOrderInfoRequestEntity ordEntity=new ExpressOrderInfoRequestEntity();
		ordEntity.setMchntCd(ShareValueUtil.getMerchantCd(this));
		ordEntity.setOrderNo(orderNo);
		BaseExprReqEntity req=new BaseExprReqEntity();
		req.setBusiCd(ExpressApi.orderComInfoUrl);
		req.setReqStr(ordEntity);
		showMessageFlag("正在获取订单信息...", true);
		ExpressOrderInfoRequest orderRequest=new ExpressOrderInfoRequest(
				new MessageCodeHandler(Looper.getMainLooper()){
					@Override
					public void dispatchMessage(Message msg) {
						// The progress dialog shown above is closed for every response code, not
						// just success.
						dismissAllDialogs();
						switch(msg.what){
						case 0:
							// This local shadows the orderInfo field; the field keeps the object
							// taken from the intent.
							ExpressOrderInfoResponseEntity orderInfo=(ExpressOrderInfoResponseEntity)msg.obj;
							if(orderInfo!=null){
								goodsName=orderInfo.getGoodsNm();
								goodsType=orderInfo.getGoodsType();
								goodsWeight=orderInfo.getGoodsWg();
								goodsAmount=orderInfo.getGoodsAmt();
								shipperName=orderInfo.getShipNm();
								shipperMobile=orderInfo.getShipMb();
								fillOrderInfoViews();
							}
							break;
						}
						// Other codes, and the base handling of code 0, are left to
						// MessageCodeHandler.
						super.dispatchMessage(msg);
					}

					@Override
					public void onLoginTimeOut() {
						handleLoginTimeout();
						super.onLoginTimeOut();
					}
			
		}, req);
		orderRequest.start();
	}
	
	/**
	 * photoUrl is taken from the intent in bindViews; the fields below are filled by the
	 * order-info response and read only in fillOrderInfoViews.
	 */
	private String photoUrl;
	private String goodsName;
	private String goodsType;
	private String goodsWeight;
	private String goodsAmount;
	private String shipperName;
	private String shipperMobile;
	
	/**填充订单视图*/
	private void fillOrderInfoViews(){
		// Photo loading is skipped when the intent carried no photo.
		if(photoUrl!=null){
			ImageUtils.loadImageInto(photoView,photoUrl);
		}
		orderAbbView.setText(goodsName);
		orderTypeView.setText(goodsType);
		orderWeightView.setText(goodsWeight+"kg");
		// goodsAmount is in fen; formatFenToYuan turns it into a yuan figure.
		orderValueView.setText(CommonUtils.formatFenToYuan(goodsAmount)+"元");
		expresserView.setText(shipperName);
		expresserPhoneView.setText(shipperMobile);
	}
	
	@Override
	protected void onStart() {
		// Runs on every start, so the details are fetched again each time the activity becomes
		// visible.
		loadOrderInfo();
		super.onStart();
	}

	/**
	 * Used for success and failure alike, so dismissing any submission message closes the screen
	 * and reports RESULT_OK to the caller.
	 */
	private DialogInterface.OnDismissListener onFinishDismissListener=new DialogInterface.OnDismissListener(){
		@Override
		public void onDismiss(DialogInterface dialog) {
			setResult(RESULT_OK);
			finish();
		}
	};
	
	/**提交评价*/
	private void submitEvaluate(){
		ExpressOrderEvaluateRequestEntity reqStr=new ExpressOrderEvaluateRequestEntity();
		reqStr.setMchntCd(ShareValueUtil.getMerchantCd(this));
		reqStr.setOrderNo(orderNo);
		reqStr.setCommentLev(commentLevel);
		reqStr.setComment(comment);
		BaseExprReqEntity req=new BaseExprReqEntity();
		req.setBusiCd(ExpressApi.orderEvalUrl);
		req.setReqStr(reqStr);
		ExpressUpdateRequest evalRequest=new ExpressUpdateRequest(new MessageCodeHandler() {
			
			@Override
			public void onLoginTimeOut() {
				handleLoginTimeout();
				super.onLoginTimeOut();
			}
			
			@Override
			public void dispatchMessage(Message msg) {
				switch(msg.what){
				case 0:
					RespCommonEntity entity=(RespCommonEntity)msg.obj;
					// Only a non-null response with code "0000" counts as success; a null body
					// falls back to a fixed failure text.
					if(entity!=null&&"0000".equals(entity.getRspCd())){
						showTipsAt(entity.getRspDesc(), 3000, onFinishDismissListener);
					}else{
						showWarningAt(entity!=null?entity.getRspDesc()+"":"提交评论失败",3000,onFinishDismissListener);
					}
					break;
				default:
					// Non-zero codes carry their message in msg.obj, which is shown as text.
					showWarningAt(msg.obj+"",3000,onFinishDismissListener);
					break;
				}
				super.dispatchMessage(msg);
			}
		}, req);
		evalRequest.start();
		showMessage("", "提交评论中...");
	}
	
	private void initTitleBar(){
		addLeftBackButton(this);
		setTitleText(getString(R.string.express_order_evaluate_title));
	}
	
	private void bindViews(){
		radioGroup=(RadioGroup)findViewById(R.id.radio_group);
		remarkEditText=(EditText)findViewById(R.id.order_evaluate);
		charNumView=(TextView)findViewById(R.id.character_num);
		submitButton=(ScaleTextButton)findViewById(R.id.btn_expr_addrManage);
		orderNoView=(TextView)findViewById(R.id.exp_order_no);
		orderAbbView=(TextView)findViewById(R.id.exp_order_abb);
		orderTypeView=(TextView)findViewById(R.id.exp_order_type);
		orderWeightView=(TextView)findViewById(R.id.exp_order_weight);
		orderValueView=(TextView)findViewById(R.id.exp_order_value);
		expresserView=(TextView)findViewById(R.id.expresser);
		expresserPhoneView=(TextView)findViewById(R.id.expresser_phone);
		photoView=(ImageView)findViewById(R.id.all_photos);
		
		//获取订单详情，以获取订单号
		Intent intent=getIntent();
		if(intent!=null){
			orderInfo=(ExprOrderInfo)intent.getSerializableExtra("ORDER_DETAIL");
			if(orderInfo!=null){
				orderNo=orderInfo.getOrderNo();
				photoUrl=orderInfo.getPhoto();
			}
		}
	}
	
	private void setupListeners(){
		remarkEditText.addTextChangedListener(new RemainingCharWatcher());
		submitButton.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId ==R.id.good){
					commentLevel ="1";
				}else if(checkedId ==R.id.usual){
					commentLevel ="2";
				}else if(checkedId ==R.id.bad){
					commentLevel ="3";
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v==submitButton){
			// A good rating may be sent with no text; any other rating needs a non-empty comment
			// first.
			if(radioGroup.getCheckedRadioButtonId()==R.id.good){
				submitEvaluate();
			}else{
				if(comment.equals("")||comment==null){
					showInfo("亲，还没输入评价内容哦~~");
				}else{
					submitEvaluate();
				}
			}
		}
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_order_evaluate);
		initTitleBar();
		// bindViews must come before the filter and listener setup, which use the bound views, and
		// before onStart, which needs orderNo.
		bindViews();
		setupInputFilter();
		setupListeners();
	}
}
