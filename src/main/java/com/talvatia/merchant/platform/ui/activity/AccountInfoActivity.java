/*
 * Account information screen. It shows the merchant and login account from the stored member, then
 * loads the account holder's name, ID number and mobile from the network and displays them
 * read-only. requestAccountInfo sends the member's user code through an AccountRequest, whose
 * results arrive on a MessageCodeHandler. On success the handler fills the header texts and the
 * three info items; on error it shows the message text; on a login timeout it calls
 * handleLoginTimeout. Any running request is cancelled before a new one starts and again when the
 * activity is destroyed.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.AccountRequest;
import com.talvatia.merchant.platform.entity.AccountEntity;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.GetAccountInfoBean;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.FyStatusEditInfoItem;

public class AccountInfoActivity extends ActionBarActivity implements
		View.OnClickListener, ActionBarActivity.ActionItemListener {

	/**
	 * Action id that onItemClick treats as a request to close this screen.
	 */
	private final int finishActionId = 1;

	private FyStatusEditInfoItem clientNameItem;
	private FyStatusEditInfoItem clientIdNoItem;
	private FyStatusEditInfoItem clientMobileItem;

	private TextView accountNameView;
	private TextView accountTypeView;
	private TextView merchantNameView;

	/**
	 * Starts as an empty AccountEntity from initAccountEntity and is replaced by the request
	 * result on success.
	 */
	private AccountEntity accountEntity;
	/**
	 * The request in flight, kept so it can be cancelled when a new request starts or in
	 * onDestroy.
	 */
	private AccountRequest accountInfoTask;
	/**
	 * Created on the first request and reused by later ones.
	 */
	private MessageCodeHandler handler;
	
	private ImageView avatarView;
	
	private void setItemHints() {
		// Focus is moved to the content container before the items are set up.
		requestRootFocus();
		if (clientNameItem != null) {
			clientNameItem.setTitle("姓名");
		}
		if (clientIdNoItem != null) {
			clientIdNoItem.setTitle("身份证号");
		}
		if (clientMobileItem != null) {
			clientMobileItem.setTitle("手机号码");
		}
		// Disabling the content shows the fetched details without allowing edits. These three
		// calls require every item to exist in the layout.
		clientNameItem.setContentEnabled(false);
		clientIdNoItem.setContentEnabled(false);
		clientMobileItem.setContentEnabled(false);
	}

	private void bindClickListeners() {
		setActionItemListener(this);
	}

	/**
	 * 请求账户信息
	 */
	private void requestAccountInfo() {
		if (accountInfoTask != null) {
			// Cancels any earlier request so only one runs at a time.
			accountInfoTask.cancel(true);
		}
		if (handler == null) {
			handler = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(Message msg) {
					// Closes the progress message shown in requestAccountInfo, whatever the
					// outcome.
					dismissAllDialogs();
					switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						// On success msg.obj carries the AccountEntity, but the header texts come
						// from the stored member instead.
						accountEntity = (AccountEntity) msg.obj;
						ApplicationData app = (ApplicationData) getApplicationContext();
						MemberEntity member = app.getMember();

						accountNameView.setText(member.getUserCd());

						merchantNameView.setText(member.getMchntName());
						merchantNameView.setSelected(true);// 实现跑马灯效果

						// 设置账户类型
						String usertype = member.getUserTp();
						String[] userTypeArray = getResources().getStringArray(
								R.array.account_type);
						// "0" selects the first account_type label and "2" the second; any other
						// type leaves the view unchanged.
						if (usertype.equals("0")) {
							accountTypeView.setText(userTypeArray[0]);
						} else if (usertype.equals("2")) {
							accountTypeView.setText(userTypeArray[1]);

						}
						fillAccountItems(accountEntity);
						break;
					case AppConstants.MSG_CONN_ERROR:
					case AppConstants.MSG_TIMEOUT:
					case AppConstants.MSG_DATA_ERROR:
						// For these error codes msg.obj holds the text to display.
						showInfo(String.valueOf(msg.obj));
						break;
					default:
						// Other message codes go to MessageCodeHandler's own handling.
						super.dispatchMessage(msg);
						break;
					}
				}

				@Override
				public void onLoginTimeOut() {
					// Runs this activity's timeout handling before the handler's default.
					handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		GetAccountInfoBean bean = new GetAccountInfoBean();
		bean.setUserCd(((ApplicationData) getApplicationContext()).getMember()
				.getUserCd());
		accountInfoTask = new AccountRequest(handler, bean);
		accountInfoTask.start();
		// Shown after the request starts; the handler dismisses it when a reply arrives.
		showMessageFlag(getString(R.string.getting_account_info), true);
	}

	private void loadAvatar() {
		int circleRound = getResources().getDimensionPixelSize(R.dimen.default_pic_size_imageview);
		int textPadding = getResources().getDimensionPixelSize(R.dimen.margin_big);
		int textMargin = getResources().getDimensionPixelSize(R.dimen.margin_small);
		int textHeight = getResources().getDimensionPixelSize(R.dimen.margin_min);
		Bitmap avatarBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.member_head)).getBitmap();

		Bitmap circleBitmap = MerchantInfoActivity.createCircleBitmap(avatarBitmap, circleRound, textPadding, textMargin, textHeight);
		avatarView.setImageBitmap(circleBitmap);
	}

	/**
	 * 查找子控件设置内容
	 * 
	 * @param model
	 */
	private void fillAccountItems(AccountEntity model) {
		// Each item is null-checked, so a layout missing one of them simply skips it.
		if (clientNameItem != null) {
			clientNameItem.setContent(model.getName());
		}

		if (clientIdNoItem != null) {
			clientIdNoItem.setContent(model.getIdNo());
		}

		if (clientMobileItem != null) {
			clientMobileItem.setContent(model.getMobile());
		}

	};

	private void initAccountEntity() {
		accountEntity = new AccountEntity();
	}

	private void initViews() {
		setTitleText(getString(R.string.account_info));
		addLeftBackButton(this);

		accountNameView = (TextView) findViewById(R.id.accountName);
		accountTypeView = (TextView) findViewById(R.id.accountType);
		merchantNameView = (TextView) findViewById(R.id.merchantName);
		clientNameItem = (FyStatusEditInfoItem) findViewById(R.id.clientName);
		clientIdNoItem = (FyStatusEditInfoItem) findViewById(R.id.clientIdNo);
		clientMobileItem = (FyStatusEditInfoItem) findViewById(R.id.clientMobile);

		avatarView = (ImageView)findViewById(R.id.avatar);

		loadAvatar();
	}

	/**
	 * 让内容区域获取焦点
	 */
	public void requestRootFocus() {
		// Making the container focusable in touch mode lets it take focus away from its child
		// views.
		getContentParent().setFocusable(true);
		getContentParent().setFocusableInTouchMode(true);
		getContentParent().requestFocus();
	}

	@Override
	public void onItemClick(View view, ActionItem item) {
		switch (item.getActionId()) {
		case finishActionId:
			finish();
			break;
		}
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**用xml布局方式*/
		setContentView(R.layout.activity_account_info_bk);
		initAccountEntity();
		initViews();
		setItemHints();
		bindClickListeners();
		requestAccountInfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any pending request when the screen is destroyed.
		if (accountInfoTask != null) {
			accountInfoTask.cancel(true);
		}
	}
}
