/*
 * Checks on open whether card issuing is enabled for the merchant, sending an asynchronous request
 * with transaction code "510100" and the logged-in member's codes. The reply's response code then
 * picks the next screen: a one-time first-use fragment or the virtual card main activity, a result
 * fragment, a guide fragment for boss users, or a notice that closes the screen. A connection
 * error reveals a tappable error text that reruns the query. Fragments are shown through a local
 * fragmentStack kept in step with the FragmentManager back stack. onDestroy cancels the request
 * and drops pending handler messages.
 */
package com.talvatia.merchant.platform.ui.activity.virtualcard;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.b.a.virtualcard.QuerySendCardServiceRequest;
import com.talvatia.merchant.platform.entity.enums.EnumUserType;
import com.talvatia.merchant.platform.entity.virtualcard.QuerySendCardServiceRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.QuerySendCardServiceResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.FunctionApplyFirstUseFragment;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.FunctionApplyGuideFragment;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.FunctionApplyResultFragment;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.style.ActionbarInitializer;
import com.talvatia.merchant.platform.ui.fragment.virtualcard.style.EmptyMarker;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.DrawableHelper;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.widget.ActionbarLeftRightButton;

import java.util.Stack;

/**
 * <p> <b>功能说明:虚拟开卡功能申请界面</b></p>
 */
public class VirtualCardFunctionApplyActivity extends VirtualCardBaseActivity implements View.OnClickListener
{
	private ActionbarLeftRightButton backButton;
	private TextView networkErrorView;
	private MessageCodeHandler responseHandler;
	/**
	 * Holds the last successful response; any message that is neither success nor connection error
	 * resets it to null.
	 */
	private QuerySendCardServiceResponseEntity sendCardResponse;

	/**
	 * The one request in flight; querySendCardService cancels it before starting another, and
	 * onDestroy cancels it.
	 */
	private QuerySendCardServiceRequest requestTask;
	
	/**
	 * 管理Fragment的栈,栈代表的含义是倒退的路径和界面
	 */
	public Stack<Fragment> fragmentStack = new Stack<Fragment>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_virtualcard_function_apply);
		
		
		initActionBar();
		initViews();
		if (savedInstanceState != null) {
			getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		
		// No fragment is pushed until the reply arrives, so fragmentStack is empty meanwhile and
		// back finishes the activity.
		querySendCardService();
		
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling the task and removing every queued message keeps a late reply from touching
		// views after destruction.
		if (requestTask != null)
		{
			requestTask.cancel(true);
		}
		if (responseHandler != null)
		{
			responseHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
	
    private void initActionBar()
	{
		setTitleText("功能开通申请");
		StateListDrawable stateListDrawable = DrawableHelper.getInstance().createStateListDrawable(
				VirtualCardFunctionApplyActivity.this, R.drawable.btn_new_back_title,
				R.drawable.btn_new_back_title,
				R.drawable.btn_new_back_title,
				R.drawable.btn_new_back_title);
		this.backButton = DrawableHelper.getInstance().createActionbarButton(
				this, stateListDrawable, getString(R.string.back));
		this.backButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				handleBack();
			}
		});
		addLeftActionButton(this.backButton);
	}
    
    private void initViews()
    {
    	networkErrorView = (TextView)findViewById(R.id.functionapply_network_error);
    	networkErrorView.setOnClickListener(this);
    }
    
    private void querySendCardService()
    {
    	// Hides the error text on every attempt; it is shown again only if this attempt also fails
    	// to connect.
    	networkErrorView.setVisibility(View.GONE);
    	
    	if (requestTask != null)
		{
			requestTask.cancel(true);
		}
		
		//异步任务的handler
		if (responseHandler == null)
		{
			// Created once and reused on retries, so retries do not build a new handler.
			responseHandler = new MessageCodeHandler()
			{
				@Override
				public void dispatchMessage(Message msg) 
				{
					// Runs for every message kind, so the connecting dialog shown after start is
					// always closed.
					dismissAllDialogs();					
					switch(msg.what)
					{
					case AppConstants.MSG_CONN_ERROR:
						networkErrorView.setVisibility(View.VISIBLE);
					break;
					case AppConstants.MSG_SUCCESS:
						sendCardResponse = (QuerySendCardServiceResponseEntity)msg.obj;//安全起见,从obj取值
						handleQueryResult(sendCardResponse);						
					break;
					default:
						sendCardResponse = null;
						// Unhandled codes fall through to MessageCodeHandler's own handling.
						super.dispatchMessage(msg);
					break;
					}
				}

				@Override
				public void onLoginTimeOut() 
				{
					// Runs the activity's login-timeout handling before the handler's default
					// behaviour.
					handleLoginTimeout();	
					super.onLoginTimeOut();
				}						
			};
		}
		QuerySendCardServiceRequestEntity requestParameter = new QuerySendCardServiceRequestEntity();
		requestParameter.setVcTranCd("510100");
		requestParameter.setVersion(CommonUtils.getVersionCode(VirtualCardFunctionApplyActivity.this));
		// getMember must return a logged-in member here, since its user and merchant codes are
		// read without a null check.
		requestParameter.setOperator(ApplicationData.getInstance().getMember().getUserCd());
		requestParameter.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
		
		requestTask = new QuerySendCardServiceRequest(responseHandler,requestParameter);
		requestTask.start();		
		showConnecting(false);
    }
    
    private void refreshBackButton()
	{
		backButton.setOnClickListener(null);
		try
		{
			Log.d("mytag","开始处理左上角按钮");
			Fragment peekFragment = fragmentStack.peek();
			if (peekFragment instanceof ActionbarInitializer)
			{	
				ActionbarInitializer actionbarInitializer =
						ActionbarInitializer.class.cast(peekFragment);
				backButton.setVisibility(View.VISIBLE);
				actionbarInitializer.styleActionbar(this,backButton);					
			}
			else				
			{
				backButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						handleBack();
					}
				});					
			}
		}
		catch(Exception ex)
		{
			Log.e("mytag","fragmentStack.peek()出错");
		}
	}
	
	private void handleBack()
	{
		if (getSupportFragmentManager().getBackStackEntryCount() < 1)
		{
			finish();
		}
		else
		{
			popFragment();
		}
	}
	
	private void handleQueryResult(QuerySendCardServiceResponseEntity responseEntity)
	{
		// Parses the response code as an integer, so "0000" and "0" both give 0. Codes with no
		// case below do nothing, leaving the screen without a fragment.
		int returnCode = Integer.parseInt(responseEntity.getRspCd());
		
		switch(returnCode)
		{
		case 0:
			// The first success shows FunctionApplyFirstUseFragment once and records that it did;
			// later successes open the main screen through an implicit intent on its action string
			// and close this one.
			if(ShareValueUtil.isFirstVirtualCard(VirtualCardFunctionApplyActivity.this)) {
				ShareValueUtil.setIsFirstVirtualCard(VirtualCardFunctionApplyActivity.this);
				pushFragment(new FunctionApplyFirstUseFragment());
			} else {
				Intent intent = new Intent("com.talvatia.wpb.action.VIRTUALCARD_MAIN");
				startActivity(intent);
				finish();
			}
		break;
		case 2010:
			pushFragment(new FunctionApplyResultFragment());
		break;
		case 2011:
			// Only a member whose user type code equals EnumUserType.BOSS's code gets the guide
			// fragment; anyone else sees a notice whose callback finishes the activity.
			if (ApplicationData.getInstance().getMember().getUserTp().equals(EnumUserType.BOSS.getTypeCode()))
			{
				pushFragment(new FunctionApplyGuideFragment());
			}
			else
			{
				showNotice("抱歉，您无权限进行开通发卡操作，请联系老板", false, new Handler.Callback(){

					@Override
					public boolean handleMessage(Message msg) {
						finish();
						return false;
					}});								
			}
		break;
		case 2012:
			showNotice("抱歉，当前账户未开通发卡服务，请联系老板", false, new Handler.Callback(){

				@Override
				public boolean handleMessage(Message msg) {
					finish();
					return false;
				}});	
		break;
		// Shows the server's own description and keeps the screen open.
		case 1014:
			showInfo(responseEntity.getRspDesc());
		break;
		}
		
	}

	public void popFragment() {

		hideSoftInput(backButton);
		// Reverts the last replace synchronously, then pops the local stack and removes that
		// fragment; pop throws on an empty stack because nothing catches it here.
		getSupportFragmentManager().popBackStackImmediate();
		Fragment fragment = fragmentStack.pop();
		getSupportFragmentManager().beginTransaction().remove(fragment).commit();
		updateBackButtonVisibility();		
		refreshBackButton();
	}
	
	/**
	 * 更新左侧Actionbar按钮的可视状态
	 */
	public void updateBackButtonVisibility()
	{
		try
		{		
			Fragment peekFragment = fragmentStack.peek();
			if (peekFragment instanceof EmptyMarker)
			{
				backButton.setVisibility(View.GONE);
			}
			else
			{
				backButton.setVisibility(View.VISIBLE);
			}
		}
		catch(Exception ex)
		{
			Log.e("mytag","fragmentStack.peek()出错");
		}
	}

	public void pushFragment(Fragment fragment) {        
		fragmentStack.push(fragment);
		updateBackButtonVisibility();
		refreshBackButton();
		hideSoftInput(backButton);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.functionapply_fragment, fragment);
		// The first fragment records no back-stack entry, so back from it finishes the activity.
		if (fragmentStack.size() > 1)
		{
			ft.addToBackStack("FunctionApply");
		}
		ft.commit();

	}

	public void popFragments(int num)
	{
		// Calls popFragment num times, so popFragments(2) goes back two steps; a num of zero or
		// less does nothing.
		for (int i = 0;i<num;i++)
		{
			popFragment();
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back with no entries finishes the activity, and an EmptyMarker on top leaves the key
		// unconsumed. Otherwise the local stack is popped only when the superclass reports the key
		// consumed.
		int count = getSupportFragmentManager().getBackStackEntryCount();
		boolean consumed = true;

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Log.d("mytag", "count = " + count);
			if (count < 1)
			{
				finish();
			}
			else if (fragmentStack.peek() instanceof EmptyMarker)
			{
				consumed = false;
			}
			else
			{
				consumed = super.onKeyUp(keyCode, event);	    		
				if (consumed)
				{
					Fragment fragment = fragmentStack.pop();
					hideSoftInput(backButton);
					updateBackButtonVisibility();		
					refreshBackButton();
					Log.d("mytag", "弹出fragment=" + fragment + " size=" + fragmentStack.size());
				}
			}
		}
		else
		{
			consumed = super.onKeyUp(keyCode, event);
		}

		return consumed;                  
	}

	@Override
	public void onClick(View v) {
		// Only the network error text registers this listener; tapping it retries the query.
		switch(v.getId())
		{
		case R.id.functionapply_network_error:
			querySendCardService();
		break;
		}
	}
}
