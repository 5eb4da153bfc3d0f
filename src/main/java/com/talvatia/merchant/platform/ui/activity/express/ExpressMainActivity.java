/*
 * Shows the merchant's express hub: each time the screen resumes it requests the express account
 * and the system messages in parallel, and it fills the two header texts from the replies. The
 * account reply is stored in ApplicationData.currentExpressAccount, and clicks read that field to
 * send the account and send entries either to their screens or to the opening screen. The message
 * reply is kept in msgList and handed to the message list screen. Both handlers end by passing the
 * message on to MessageCodeHandler, and both route login timeouts to handleLoginTimeout.
 */
package com.talvatia.merchant.platform.ui.activity.express;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.express.BaseExprReqEntity;
import com.talvatia.merchant.platform.entity.express.ExprAccount;
import com.talvatia.merchant.platform.entity.express.MerchCdReqEntity;
import com.talvatia.merchant.platform.entity.express.SysMsg;
import com.talvatia.merchant.platform.entity.express.SysMsgList;
import com.talvatia.merchant.platform.net.ExprAccountRequest;
import com.talvatia.merchant.platform.net.ExpressApi;
import com.talvatia.merchant.platform.net.SysMsgRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

/**
 * The express hub (EXPRESSMAIN): loads the merchant's express account and messages and leads to
 * the account, messages, sending, sent parcels and addresses. Without an opened account the
 * account and send entries lead to opening the service.
 */
public class ExpressMainActivity extends ActionBarActivity implements View.OnClickListener {

	/** Extra of EXPRESSMSGLIST: the SysMsgList loaded here. */
	public static final String EXTRA_EXPR_MSG = "expr_msg";

	/**
	 * Both views are also click targets, so their text is the only status shown: the user name or
	 * the open prompt, and the unread count.
	 */
	TextView accountText, msgText;
	/**
	 * The last message list that loaded; the messages entry passes it on as EXTRA_EXPR_MSG.
	 */
	SysMsgList msgList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_main);
		setTitleText(getString(R.string.express_main_title));
		addLeftBackButton(this);
		accountText = (TextView) findViewById(R.id.expr_main_account);
		msgText = (TextView) findViewById(R.id.expr_main_msgs);
		// All five entries share onClick, which tells them apart by view id.
		int[] ids = {R.id.expr_main_account, R.id.expr_main_msgs, R.id.expr_main_send, R.id.expr_main_out, R.id.expr_main_addrs};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		// Both loads run on every resume, not only in onCreate, so an account opened or a message
		// read on another screen shows on return. The two replies may arrive in either order.
		super.onResume();
		loadAccount();
		loadMessages();
	}

	/**
	 * Builds a new request body from the logged-in member's merchant code; it needs
	 * ApplicationData's member to be set.
	 */
	private MerchCdReqEntity merchant() {
		return new MerchCdReqEntity(ApplicationData.getInstance().getMember().getMchntCd());
	}

	private void loadAccount() {
		new ExprAccountRequest(new MessageCodeHandler() {
			@Override
			public void dispatchMessage(Message msg) {
				// The account is kept app-wide so that onClick here and other express screens can
				// read it.
				if (msg.what == AppConstants.MSG_SUCCESS) {
					ApplicationData.currentExpressAccount = (ExprAccount) msg.obj;
					accountText.setText(ApplicationData.currentExpressAccount.userName);
				} else if (msg.what == AppConstants.MSG_DATA_ERROR) {
					// The server answers with a message while the service is not opened.
					ApplicationData.currentExpressAccount = null;
					accountText.setText(R.string.expr_main_open);
				}
				// Called after the screen's own handling so that MessageCodeHandler still runs its
				// generic handling for every code, including the error codes.
				super.dispatchMessage(msg);
			}

			// Lets the activity base class handle an expired login for this request.
			public void onLoginTimeOut() {
				handleLoginTimeout();
			}
		}, new BaseExprReqEntity(ExpressApi.ZbInfoUrl, merchant())).start();
	}

	private void loadMessages() {
		new SysMsgRequest(new MessageCodeHandler() {
			@Override
			public void dispatchMessage(Message msg) {
				// Code 0 is the success case for this request; other codes only reach the generic
				// handling.
				if (msg.what == 0) {
					msgList = (SysMsgList) msg.obj;
					// Counts messages whose isRead is exactly "0". For three messages with isRead
					// "0", "1", "0", the title gets " (2)". A null message list counts as 0.
					int unread = 0;
					if (msgList.getMsgs() != null) {
						for (SysMsg m : msgList.getMsgs()) {
							if ("0".equals(m.isRead)) {
								unread++;
							}
						}
					}
					msgText.setText(getString(R.string.express_msglist_title) + " (" + unread + ")");
				}
				super.dispatchMessage(msg);
			}

			public void onLoginTimeOut() {
				handleLoginTimeout();
			}
		}, new BaseExprReqEntity(ExpressApi.ZbMsgsUrl, merchant())).start();
	}

	@Override
	public void onClick(View v) {
		// Read at click time from the shared field, so a click before this visit's account reply
		// uses the value from the latest earlier reply, or null after resetSession.
		boolean opened = ApplicationData.currentExpressAccount != null;
		int id = v.getId();
		if (id == R.id.expr_main_account) {
			// Implicit intents by action name, so the target activities must declare these
			// actions.
			startActivity(new Intent(opened ? "com.talvatia.wpb.action.EXPRESSACCOUNTDETAILS" : "com.talvatia.wpb.action.EXPRESSOPEN"));
		} else if (id == R.id.expr_main_msgs) {
			startActivity(new Intent("com.talvatia.wpb.action.EXPRESSMSGLIST").putExtra(EXTRA_EXPR_MSG, msgList));
		} else if (id == R.id.expr_main_send) {
			startActivity(new Intent(opened ? "com.talvatia.wpb.action.EXPRESSSEND" : "com.talvatia.wpb.action.EXPRESSOPEN"));
		} else if (id == R.id.expr_main_out) {
			startActivity(new Intent("com.talvatia.wpb.action.EXPRESSOUT"));
		} else if (id == R.id.expr_main_addrs) {
			startActivity(new Intent("com.talvatia.wpb.action.EXPRESSADDRINFO"));
		}
	}
}
