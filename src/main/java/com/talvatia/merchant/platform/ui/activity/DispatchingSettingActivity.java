/*
 * Shows and edits the shop's delivery radius. onCreate sets up the views with a default of "5",
 * binds clicks, and calls loadSettings, which queries the current radius with Busi200004Request. A
 * successful query writes the value into the input and into currentRange. On save, blank input
 * shows a prompt and unchanged input just finishes. Otherwise submitUpdate sends the radius with
 * member fields through Busi100010Request and closes the screen on success. Each task is marked
 * cancelled before being replaced and again in onDestroy.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.ticket.Busi100010Request;
import com.talvatia.merchant.platform.net.request.ticket.Busi200004Request;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.eTicket.Busi100010ReqEntity;
import com.talvatia.merchant.platform.entity.eTicket.Busi200004ReqEntity;
import com.talvatia.merchant.platform.entity.eTicket.Busi200004RespEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

/**
 * 智能送货设置界面
 */
public class DispatchingSettingActivity extends ActionBarActivity implements
		View.OnClickListener {
	private Busi200004Request settingTask;
	private Busi100010Request updateTask;
	/**
	 * Created once in initViews and reused by every submit, which overwrites each field it sets
	 * before sending.
	 */
	private Busi100010ReqEntity updateRequest; // 接口需要参数
	private Button saveButton; // 保存按钮
	private View rangeLayout; // 配送范围布局

	private MessageCodeHandler querySettingHandler;
	private MessageCodeHandler updateHandler;

	private EditText rangeInput;
	/**
	 * Compared against the input text on save to decide whether a request is needed; starts as "5"
	 * until the query returns.
	 */
	private String currentRange; // 当前配送范围

	/**
	 * 提交修改配送范围
	 */
	private void submitUpdate() {
		// Marks any earlier update as cancelled and drops it before a new one is created.
		if (updateTask != null) {
			updateTask.setCancelled(true);
			updateTask = null;
		}
		if (updateHandler == null) {
			updateHandler = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(Message msg) {
					dismissAllDialogs();
					// Data errors, timeouts and connection errors all show msg.obj as text; a null
					// obj appears as "null" through string concatenation.
					switch (msg.what) {
					case AppConstants.MSG_DATA_ERROR:
						showInfo(msg.obj + "");
						break;
					case AppConstants.MSG_TIMEOUT:
					case AppConstants.MSG_CONN_ERROR:
						showInfo(msg.obj + "");
						break;

					case AppConstants.MSG_SUCCESS:

						showToastWithDuration("配送范围修改成功", Toast.LENGTH_SHORT);
						finish();
						break;
					}
					// Every message, whatever its code, is also passed to the base handler after
					// the switch.
					super.dispatchMessage(msg);
				}

				@Override
				public void onLoginTimeOut() {
					handleLoginTimeout();
					super.onLoginTimeOut();
				}

			};
		}
		// The operator, shop type, shop id and merchant code come from the logged-in member. The
		// shop type and id are the values that the ETicketSjbActivity login copies onto the
		// member.
		MemberEntity member = ((ApplicationData) getApplicationContext())
				.getMember();
		// 更新智能送货模块参数
		updateRequest.setOperatorId(member.getUserCd());
		updateRequest.setShopTp(member.getShopTp());
		updateRequest.setOperate("1");
		updateRequest.setShopId(member.getShopId());
		updateRequest.setFuMchntCd(member.getMchntCd());
		updateRequest.setCateTp("2");
		// EditText编辑框
		String range = rangeInput.getText().toString().trim();
		// The radius is sent as the trimmed input text.
		updateRequest.setSrvRadius(range);
		// 提交数据
		updateTask = new Busi100010Request(updateHandler, updateRequest);
		updateTask.register(); // 发送请求
		showProgress("正在提交数据...", false);
	}

	private void initViews() {
		currentRange = "5";
		updateRequest = new Busi100010ReqEntity();
		saveButton = (Button) findViewById(R.id.save);
		rangeLayout = findViewById(R.id.rangelayout);
		rangeInput = (EditText) findViewById(R.id.edt_range);
		setTitleText(getString(R.string.title_dispatchingsetting));
		addLeftBackButton(this);
		// While focused, input equal to "5", "5.0" or "5.00" is cleared and the hint changes. When
		// focus leaves, the hint goes back to "5" in black, so the default reappears as the hint.
		rangeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rangeInput.setHintTextColor(getResources()
							.getColorStateList(R.color.oto_edit_color));
					rangeInput.setHint("配送范围");
					if ("5".equals(rangeInput.getText().toString())
							|| "5.0".equals(rangeInput.getText().toString())
							|| "5.00".equals(rangeInput.getText().toString())) {
						rangeInput.setText("");
					}
				} else {
					rangeInput.setHintTextColor(getResources()
							.getColorStateList(R.color.black));
					rangeInput.setHint("5");
				}
			}
		});
		CommonUtils.limitDecimalInput(rangeInput);
		rangeInput.setHintTextColor(getResources().getColorStateList(
				R.color.black));

	}

	private void bindClickListeners() {
		saveButton.setOnClickListener(this);
		rangeLayout.setOnClickListener(this);

	}

	/**
	 * 加载配送范围
	 */
	private void loadSettings() {
		if (settingTask != null) {
			settingTask.setCancelled(true);
			settingTask = null;
		}
		if (querySettingHandler == null) {
			querySettingHandler = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(Message msg) {
					dismissAllDialogs();
					switch (msg.what) {
					case AppConstants.MSG_DATA_ERROR:
						showInfo(msg.obj + "");
						break;
					case AppConstants.MSG_TIMEOUT:
					case AppConstants.MSG_CONN_ERROR:
						showInfo(msg.obj + "");
						break;

					case AppConstants.MSG_SUCCESS:
						Busi200004RespEntity info = (Busi200004RespEntity) msg.obj;
						// Storing the server value means that saving without editing finishes
						// without sending an update.
						currentRange = info.getSrvRadius();
						rangeInput.setText(currentRange);
						// Places the cursor after the loaded value.
						rangeInput.setSelection(rangeInput.getText().length());
						break;
					}
					super.dispatchMessage(msg);
				}

				@Override
				public void onLoginTimeOut() {
					handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		Busi200004ReqEntity request = new Busi200004ReqEntity(this);
		request.setOperatorId(ApplicationData.getInstance().getMember()
				.getUserCd());
		request.setFuMchntCd(ApplicationData.getInstance().getMember()
				.getMchntCd());

		// 提交数据
		settingTask = new Busi200004Request(querySettingHandler,
				request);
		settingTask.register();
		showLoading(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dispatchingsetting);
		initViews();
		bindClickListeners();
		loadSettings();
	}

	@Override
	protected void onDestroy() {
		// Both tasks are marked cancelled before super.onDestroy.
		if (settingTask != null) {
			settingTask.setCancelled(true);
			settingTask = null;
		}
		if (updateTask != null) {
			updateTask.setCancelled(true);
			updateTask = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save: // 点击保存按钮
			// The raw, untrimmed text is compared with currentRange. For example, with
			// currentRange "5", input "5" just finishes, while "5.0" sends an update.
			if (CommonUtils.isNotBlank(rangeInput.getText().toString())) {
				// 判断是否修改了配送范围
				if (currentRange.equals(rangeInput.getText().toString())) {
					finish();
				} else {
					submitUpdate();
				}
			} else {
				showInfo("请选择配送范围");
			}
			break;
		}
	}
}
