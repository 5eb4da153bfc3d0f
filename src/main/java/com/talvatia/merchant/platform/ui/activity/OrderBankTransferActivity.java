/*
 * Collects a bank transfer order and submits it with TransferOrderRequest. The order holds the
 * payee card number, amount, two names, a mobile number, and a credential type and number. The
 * credential type starts as the first entry from CredentialTypeStore and changes through a
 * dropdown menu that updates both the selected bean and the button label. On submit, the form
 * becomes a TransferOrderRequestEntity carrying the signed-in member's user and merchant codes.
 * The reply handler shows the order number on success or an error dialog chosen by failure code,
 * and a new submission cancels any task still pending.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.request.order.TransferOrderRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.CredentialTypeBean;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.enums.EnumCredentialType;
import com.talvatia.merchant.platform.entity.order.TransferOrderRequestEntity;
import com.talvatia.merchant.platform.entity.order.TransferOrderResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.ChineseLengthFilter;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.CredentialTypeStore;
import com.talvatia.merchant.platform.utils.IdCardUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.AmountEditText;
import com.talvatia.merchant.platform.widget.BankCardNumEdit;
import com.talvatia.merchant.platform.widget.DropdownMenu;

import java.util.List;

public class OrderBankTransferActivity extends ActionBarActivity implements  View.OnClickListener, ActionBarActivity.ActionItemListener {
	private AmountEditText amountInput;
	private BankCardNumEdit cardNumberInput;
	private EditText cardNameInput, mobileInput,cardCerNoInput;
	private EditText onmCardNameInput;
	private Button idTypeButton,okButton;
	private DropdownMenu idTypeMenu;
	/**
	 * The selected credential type. validateInput reads its code, while buildOrderEntity derives
	 * the type from the button label, so the bean and the label must change together, as
	 * showIdTypeMenu does.
	 */
	private CredentialTypeBean credentialType;
	private View idTypeLayout;

	private final int modeOne = 0;
	private final int modeTwo = 1;
	private MessageCodeHandler orderHandler;
	private TransferOrderRequest orderTask;



	private void refreshIdTypeText() {
		idTypeButton.setText(credentialType.getCredNm());
	}

	private void initListeners() {
		this.setActionItemListener(this);
		idTypeLayout.setOnClickListener(this);
		idTypeButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	private boolean validateInput() {
		// Card numbers shorter than 16 digits are rejected; the filter set in initViews limits the
		// upper end.
		if(cardNumberInput.getCardNumber().equals("") || cardNumberInput.getCardNumber().length() < 16){
			cardNumberInput.setError(getString(R.string.input_card_number_length));
			return false;
		}
		// The amount is rejected when, after trimming, it is empty or exactly "0" or "0.00".
		if(amountInput.getText().toString().trim().equals("") || amountInput.getText().toString().trim().equals("0.00") || amountInput.getText().toString().trim().equals("0")){
			amountInput.setError(getString(R.string.input_make_collections_money_error));
			return false;
		}
		if(cardNameInput.getText().toString().trim().equals("")){
			cardNameInput.setError(getString(R.string.input_check_card_name_error));
			return false;
		}
		// The trimmed mobile number must pass CommonUtils.isChinaMobile; failure shows a dialog
		// rather than a field error.
		if(!CommonUtils.isChinaMobile(mobileInput.getText().toString().trim())){
			showError("请输入正确的手机号");
			return false;
		}
		if(onmCardNameInput.getText().toString().trim().equals("")){
			onmCardNameInput.setError(getString(R.string.input_check_card_name_error));
			return false;
		}
		// 身份证类型且已填写证件号时校验号码格式
		if (this.credentialType.getCredCd().equals(EnumCredentialType.ID_CARD.ordinal() + "".trim())
				&& cardCerNoInput.getText().toString().trim().length() != 0 &&
				!IdCardUtils.isValidIdCard(this.cardCerNoInput.getText().toString().trim())) {
			cardCerNoInput.setError(getString(R.string.withhold_id_error));
			return false;
		}
		// The format check above runs only when a number is present and the type code equals the
		// ID_CARD ordinal as a string. This check then requires a number for every credential
		// type.
		if(cardCerNoInput.getText().toString().trim().equals("")){
			cardCerNoInput.setError(getString(R.string.input_check_card_cer_no_error));
			return false;
		}

		return true;
	}


	private void submitOrder() {
		// Cancels any earlier order task before starting a new one.
		if (orderTask != null) {
			orderTask.cancel(true);
		}
		if (orderHandler == null) {
			orderHandler = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(Message message) {
					dismissAllDialogs();
					switch (message.what) {
					case AppConstants.MSG_SUCCESS:
						// On success, message.obj holds a TransferOrderResponseEntity. Its order
						// number is shown with instructions to finish the transfer the same day on
						// this merchant's terminal.
						TransferOrderResponseEntity entity = (TransferOrderResponseEntity) message.obj;
						showInfo("订单提交成功,订单号  "+entity.getOrderNo()+",请于当日内在本商户终端上选择[订单支付]功能完成转账"
						);
						break;
					case AppConstants.MSG_DATA_ERROR:
						showError( "订单生成失败,"+message.obj);
						break;
					case AppConstants.MSG_CONN_ERROR:
						showError( "网络连接失败，请稍候再试！");
						break;
					case AppConstants.MSG_TIMEOUT:
						showError( "网络连接超时，请重试！");
						break;
					default:
						// Unrecognised codes show a generic network error and are then handed to
						// the base handler.
						showError( "网络连接异常，请稍候再试！");
						dismissAllDialogs();
						super.dispatchMessage(message);
						break;
					}
				}

				@Override
				public void onLoginTimeOut() {
					handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		TransferOrderRequestEntity entity = buildOrderEntity();
		orderTask = new TransferOrderRequest(orderHandler, entity);
		orderTask.start();
		// The progress dialog is closed by dismissAllDialogs at the start of every dispatch.
		showProgress(getString(R.string.on_order), true);
	}

	protected TransferOrderRequestEntity buildOrderEntity() {
		TransferOrderRequestEntity entity = new TransferOrderRequestEntity();
		ApplicationData appData = (ApplicationData) getApplicationContext();
		MemberEntity member = appData.getMember();
		entity.setUserCd(member.getUserCd());
		entity.setMchntCd(member.getMchntCd());
		entity.setMNO(mobileInput.getText().toString().trim());
		entity.setAmt(amountInput.getText().toString().trim());
		entity.setINO(cardNumberInput.getCardNumber());
		entity.setINM(cardNameInput.getText().toString().trim());
		entity.setONM(onmCardNameInput.getText().toString().trim());
		entity.setCerNo(cardCerNoInput.getText().toString().trim());
		// A credential type is sent only when a number is given; an empty number sends an empty
		// type. Otherwise the type is the ordinal of the enum that EnumCredentialType.mapStatus
		// finds for the button's label.
		if (entity.getCerNo().equals("")) {
			entity.setCerTp("");
		} else {
			entity.setCerTp(EnumCredentialType.mapStatus(this.idTypeButton.getText().toString()).ordinal() + "");
		}

		return entity;
	}

	private void showIdTypeMenu() {
		// The menu is built once, on first open. Each item carries its CredentialTypeBean as its
		// tag, so a selection can recover the bean.
		if (this.idTypeMenu == null) {
			idTypeMenu = new DropdownMenu(this, DropdownMenu.STYLE_SELECTABLE);
			List<CredentialTypeBean> types = CredentialTypeStore.getCredentialTypes();
			for (CredentialTypeBean type : types) {
				idTypeMenu.addItem(new MenuItem(0, type.getCredNm(), 0, null, type));
			}
			idTypeMenu.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {
				@Override
				public void onItemSelected(MenuItem item, int position) {
					credentialType = (CredentialTypeBean) item.getTag();
					idTypeButton.setText(credentialType.getCredNm());
				}
			});
		}
		idTypeMenu.showAt(findViewById(R.id.idTypeLayout), 0);
	}

	private void initCredentialType() {
		// Takes the first stored type, so CredentialTypeStore must return a non-empty list by the
		// time onCreate runs.
		this.credentialType = CredentialTypeStore.getCredentialTypes().get(0);
	}

	private void initViews() {
		setTitleText(getString(R.string.bank_transfer_title));
		cardNumberInput=(BankCardNumEdit)findViewById(R.id.cardNumber);
		amountInput = (AmountEditText) findViewById(R.id.money);
		cardNameInput = (EditText) findViewById(R.id.cardName);
		mobileInput = (EditText) findViewById(R.id.cardMobile);
		idTypeButton = (Button) findViewById(R.id.idType);
		okButton = (Button) findViewById(R.id.button_Ok);
		cardCerNoInput = (EditText)findViewById(R.id.cardCerNo);
		onmCardNameInput = (EditText)findViewById(R.id.onmCardName);

		idTypeLayout = findViewById(R.id.idTypeLayout);
		// The filters cap both name fields at 30, the amount at 10 and the card number at 22, in
		// the length measure that ChineseLengthFilter applies.
		cardNameInput.setFilters(new InputFilter[]{new ChineseLengthFilter(30)});
		onmCardNameInput.setFilters(new InputFilter[]{new ChineseLengthFilter(30)});
		amountInput.setFilters(new InputFilter[]{new ChineseLengthFilter(10)});
		cardNumberInput.setFilters(new InputFilter[]{new ChineseLengthFilter(22)});

		addLeftBackButton(this);
	}

	@Override
	public void onItemClick(View view, ActionItem actionItem) {

	}

	@Override
	public void onClick(View v) {
		if (v == idTypeButton || v == idTypeLayout) {
			showIdTypeMenu();
		}else if(v == okButton){
			// The trimmed amount is written back first, so validation and the order entity see the
			// same text the user sees.
			amountInput.setText(amountInput.getText().toString().trim());
			if (validateInput()) {
				submitOrder();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_bank_transfer);
		// initCredentialType and initViews must both precede refreshIdTypeText, which reads
		// credentialType and idTypeButton.
		initCredentialType();
		initViews();
		refreshIdTypeText();
		initListeners();
	}
}
