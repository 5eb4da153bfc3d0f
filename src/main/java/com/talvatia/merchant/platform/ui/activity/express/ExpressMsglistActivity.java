/*
 * Shows a list of system messages passed in through the launching intent, colouring each title by
 * read state and reformatting each production date, and opens an animated in-page dialog with a
 * message's text when a row is tapped. Tapping an unread row also sends a mark-as-read request,
 * and when the response reports success that message is flipped to read and the list redraws. The
 * dialog comes from a ViewStub inflated on first use. Both the back key and the title-bar back
 * button hide the dialog before leaving the screen. onCreate wires the views and creates the queue
 * of messages with requests in flight, and onStart rebuilds the list.
 */
package com.talvatia.merchant.platform.ui.activity.express;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.express.BaseExprReqEntity;
import com.talvatia.merchant.platform.entity.express.MsgIsReadReqEntity;
import com.talvatia.merchant.platform.entity.express.RespCommonEntity;
import com.talvatia.merchant.platform.entity.express.SysMsg;
import com.talvatia.merchant.platform.entity.express.SysMsgList;
import com.talvatia.merchant.platform.net.ExpressActionRequest;
import com.talvatia.merchant.platform.net.ExpressApi;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import java.text.ParseException;
import java.util.LinkedList;

public class ExpressMsglistActivity extends ActionBarActivity {

	ListView listView;
	MsgAdapter adapter;
	SysMsgList msgList;
	
	ViewStub dialogStub;
	View dialogView;
	View dialogBody;
	ImageView closeButton;
	TextView dialogMsgView;
	
	PopupWindow popupWindow;
	View emptyView;
	
	/**
	 * Holds messages whose mark-as-read request has been sent but not yet answered; each response
	 * handler removes exactly the message it was sent for.
	 */
	LinkedList<SysMsg> unreadQueue;
	
	Animation showAnim = null;
	Animation hideAnim = null;
	
	/**
	 * Set once showDialog has inflated the stub and loaded the animations; a ViewStub can be
	 * inflated only once, so later calls reuse dialogView and its children.
	 */
	boolean dialogReady;
	
	private void setupTitleBar(){
		setTitleText(getString(R.string.express_msglist_title));
		addLeftBackButton(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//如果界面上的未读消息弹框正显示,则先隐藏消息弹框
				if(dialogView!=null && dialogView.isShown()){
					hideMessageDialog();
				}else{
				  finish();
				}
				
			}
		});
	}
	
	private void setupListView(){
		// If the extra is missing, no adapter or click listener is installed. Because onStart
		// calls this, every start builds a fresh adapter and listener.
		msgList = (SysMsgList) getIntent().getSerializableExtra(ExpressMainActivity.EXTRA_EXPR_MSG);
		
		if(msgList!=null){
			// An empty or null list still gets an adapter; getCount then returns 0 and only the
			// empty view is visible.
			if(msgList.getMsgs()==null || msgList.getMsgs().size()==0){
				emptyView.setVisibility(View.VISIBLE);
			}else{
				emptyView.setVisibility(View.GONE);
			}
			adapter = new MsgAdapter();
			listView.setAdapter(adapter);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SysMsg msg = (SysMsg)adapter.getItem(position);
					//如果是未读消息,则调用接口改为已读
					if("0".equals(msg.isRead)){  
						// Each response removes the message it was sent for from the queue and,
						// on success, marks that same message as read.
						unreadQueue.offer(msg);
						// Final copy so the handler can reach the tapped message, since the
						// handler's own parameter shadows the name msg.
						final SysMsg clicked = msg;
						
						BaseExprReqEntity beRq = new BaseExprReqEntity();
						beRq.setBusiCd(ExpressApi.msgIsReadUrl);
						beRq.setReqStr(new MsgIsReadReqEntity(ApplicationData.getInstance().getMember().getMchntCd(),msg.msgId));
						new ExpressActionRequest(new MessageCodeHandler(){
							@Override
							public void dispatchMessage(Message msg) {
								// Removal happens before the switch, so failed or non-zero
								// responses also clear the queue entry.
								unreadQueue.remove(clicked);
								switch(msg.what){
								case 0:
									RespCommonEntity rp = (RespCommonEntity)msg.obj;
									// Only response code "0000" counts as success; otherwise the
									// message stays "0" and keeps its green title.
									if(rp!=null && "0000".equals(rp.getRspCd())){
										clicked.isRead="1";
										adapter.notifyDataSetChanged();
									}
									break;
								}
								super.dispatchMessage(msg);
							}
							
							public void onLoginTimeOut() {
								handleLoginTimeout();
								super.onLoginTimeOut();
							}
						}, beRq).start();
					}
					// The dialog opens on every tap, read or unread, without waiting for the
					// request to finish.
					showDialog(msg.contents);
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
		//如果界面上的未读消息弹框正显示,则先隐藏消息弹框
		if(dialogView!=null && dialogView.isShown()){
			hideMessageDialog();
		}else{
		super.onBackPressed();
		}
	}

	private void initViews(){
		
	}
	
	private void findViews(){
		listView = (ListView) findViewById(R.id.expr_msg_list);
		dialogStub = (ViewStub) findViewById(R.id.expr_dialog);
		emptyView = findViewById(R.id.layout_nomsg);
	}
	
	class MsgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null msgs list yields 0 rows, so getItem and getView are never asked for a
			// position.
			return msgList.msgs == null ? 0 : msgList.msgs.size();
		}

		@Override
		public Object getItem(int position) {
			return msgList.msgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are recycled: a new row is inflated only when none is offered, and its
			// TextViews are cached in the tag so rebinding skips the lookups.
			if (convertView == null) {
				convertView = View.inflate(ExpressMsglistActivity.this, R.layout.expr_msg_list, null);
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.expr_msg_title);
				holder.dateView = (TextView) convertView.findViewById(R.id.expr_msg_date);
				holder.contentsView = (TextView) convertView.findViewById(R.id.expr_msg_contents);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			SysMsg msg = msgList.msgs.get(position);
			holder.titleView.setText(msg.tilte);
			
			if("0".equals(msg.isRead)){
				//"0":显示绿字 
				holder.titleView.setTextColor(getResources().getColor(R.color.expr_green));
			}else if("1".equals(msg.isRead)){
				//"1":显示深色字 
				holder.titleView.setTextColor(getResources().getColor(R.color.expr_font_dark));
			}
			
			
			// Tries three input patterns from longest to shortest; if all three fail, the raw
			// prodDate is shown because tempDate starts with it.
			String tempDate = msg.prodDate;
			try{
				tempDate = CommonUtils.convertDateFormat(msg.prodDate, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
			}catch(ParseException e){
				try{
					tempDate = CommonUtils.convertDateFormat(msg.prodDate, "yyyyMMddHHmm", "yyyy-MM-dd HH:mm");
				}catch(ParseException ee){
					try {
						tempDate = CommonUtils.convertDateFormat(msg.prodDate, "yyyyMMdd", "yyyy-MM-dd");
					} catch (ParseException eee) {
						eee.printStackTrace();
					}
				} 
			}
			holder.dateView.setText(tempDate);
			holder.contentsView.setText(msg.contents);
			return convertView;
		}
		
		class ViewHolder {
			TextView titleView;
			TextView dateView;
			TextView contentsView;
		}
		
	}
	
	//播放退出动画,结束后隐藏消息弹框
	public void hideMessageDialog(){
		// The exit listener set up in showDialog sets dialogView GONE when this animation ends, so
		// the view stays on screen while it plays. Callers reach this only after the dialog
		// exists.
		dialogBody.startAnimation(hideAnim);
	}
	
	public void showDialog(String content){
		if(!dialogReady){
			dialogView = dialogStub.inflate();
			//截获所有的点击事件及触摸状态改变事件
			dialogView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			
			closeButton = (ImageView)dialogView.findViewById(R.id.btnClose);
			dialogMsgView = (TextView)dialogView.findViewById(R.id.dialogMsg);
			dialogBody = dialogView.findViewById(R.id.dialog_body);
			
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideMessageDialog();
				}
			});
			
			showAnim = AnimationUtils.loadAnimation(this, R.anim.popshow_anim);
			hideAnim = AnimationUtils.loadAnimation(this, R.anim.popup_exit);
			
			hideAnim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					dialogView.setVisibility(View.GONE);
					
				}
			});
			
			
			dialogReady = true;
		}
		
		// The text goes through toHalfWidth and then normalizePunctuation. The view is made
		// visible before the show animation starts on its body.
		dialogMsgView.setText(CommonUtils.normalizePunctuation(CommonUtils.toHalfWidth(content)));
		dialogView.setVisibility(View.VISIBLE);
		dialogBody.startAnimation(showAnim);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_msglist);
		setupTitleBar();
		findViews();
		initViews();
		
		// Created after the views; clicks can only reach the queue once onStart has installed the
		// list listener.
		unreadQueue = new LinkedList<SysMsg>();
	}

	@Override
	protected void onStart() {
		// Runs before super.onStart on every start, so returning to the screen reinstalls the
		// adapter from the intent extra.
		setupListView();
		super.onStart();
	}

	
}
