/*
 * Runs the screen where a merchant either opens an express-delivery service or, when launched with
 * the edit extra, changes the phone number and address of an existing express account. onCreate
 * must call initTitle before initViews and bindListeners, because the editMode flag it sets
 * decides which fields are shown, filled and checked. In open mode, onStart asks a
 * reverse-geocoding request for the saved position, and fillAddress fills in the zone and address
 * only where they are still empty. The zone codes come from the account, the area picker or the
 * geocoded names. The send-code button starts a 30-second countdown and an SMS request. Submit
 * goes to submitOpen or saveChanges, and each posts a request whose handler shows a dialog with
 * the result.
 */
package com.talvatia.merchant.platform.ui.activity.express;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.ExpressApi;
import com.talvatia.merchant.platform.net.ExpressCancelRequest;
import com.talvatia.merchant.platform.net.ExpressConfirmRequest;
import com.talvatia.merchant.platform.net.ExpressNoticeRequest;
import com.talvatia.merchant.platform.request.location.BaiduLocationAddressRequest;
import com.talvatia.merchant.platform.entity.FyLocation;
import com.talvatia.merchant.platform.entity.express.BaseExprReqEntity;
import com.talvatia.merchant.platform.entity.express.ExprAccount;
import com.talvatia.merchant.platform.entity.express.ExprOpenServiceReqEntity;
import com.talvatia.merchant.platform.entity.express.ExprUpdateInfoReqEntity;
import com.talvatia.merchant.platform.entity.express.RespCommonEntity;
import com.talvatia.merchant.platform.entity.express.SmsValidateReqEntity;
import com.talvatia.merchant.platform.entity.location.BaiduLocationAddressBean;
import com.talvatia.merchant.platform.entity.location.BaiduLocationAdressEntity;
import com.talvatia.merchant.platform.entity.location.Location;
import com.talvatia.merchant.platform.entity.oto.AreaInfo;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.AddressQueries;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.LocationHelper;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.EditorWithDeletebuttonRelativeLaout;
import com.talvatia.merchant.platform.widget.ScaleTextButton;

import java.io.Serializable;

/**
 * 开通快递服务页面
 */
public class ExpressOpenActivity extends ActionBarActivity {

	/**
	 * 编辑模式的intent标识
	 */
	public static String editModeExtra = "expr_edit";
	/**
	 * 请求地区信息的请求ID
	 */
	public static int requestAreaCode = 0x101;

	/**
	 * 提交开通按钮
	 */
	ScaleTextButton submitButton;
	/**
	 * 发送验证码
	 */
	TextView sendCodeView;
	/**
	 * 收件人姓名
	 */
	EditText nameEdit;
	/**
	 * 收件人手机号
	 */
	EditText mobileEdit;
	/**
	 * 验证码
	 */
	EditText codeEdit;
	/**
	 * 所在区域
	 */
	EditText zoneEdit;
	/**
	 * 详细地址
	 */
	EditText addressEdit;
	/**
	 * 同意开通协议
	 */
	CheckBox protocolCheck;
	/**
	 * 设置名称的父控件
	 */
	EditorWithDeletebuttonRelativeLaout nameLayout;
	/**
	 * 手机号的父控件
	 */
	EditorWithDeletebuttonRelativeLaout mobileLayout;

	/**
	 * 验证码父布局
	 */
	View codeLayout;
	/**
	 * 验证码布局底部线条
	 */
	View codeLine;

	/**
	 * 百度定位返回的标准地址
	 */
	String formattedAddress;
	/**
	 * 百度定位返回的地址详细信息
	 */
	BaiduLocationAddressBean.AddressComponent addressComponent;
	/**
	 * 当前的省市县代码
	 */
	String provinceCode, cityCode, countyCode;
	/**
	 * 编辑模式
	 */
	boolean editMode;

	/**
	 * 已开通的手机号
	 */
	String originalMobile = "";
	/**
	 * 同意服务协议
	 */
	boolean protocolAgreed = true;

	/**
	 * 是否选择了地区
	 */
	boolean zoneSelected;

	/**
	 * 当前快递的账户信息
	 */
	ExprAccount account;

	/**
	 * Enables submit only while every required field has non-blank text. Edit mode skips the name
	 * field because it is disabled there. A null mobileEdit counts as empty, so the button stays
	 * disabled until onResume or initViews has fetched the phone field.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// In edit mode mobileEdit is already set before onResume, so this watcher is not
			// attached to the phone field. There the phone field's own watcher in bindListeners
			// runs instead, and this check runs only on edits to the other fields.
			if (editMode) {
				if (mobileEdit != null && !"".equals(mobileEdit.getText().toString().trim()) && zoneEdit != null
						&& !"".equals(zoneEdit.getText().toString().trim()) && addressEdit != null
						&& !"".equals(addressEdit.getText().toString().trim())) {
					// 所有不能为空
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			} else {
				if (nameEdit != null && !"".equals(nameEdit.getText().toString().trim()) && mobileEdit != null
						&& !"".equals(mobileEdit.getText().toString().trim()) && zoneEdit != null
						&& !"".equals(zoneEdit.getText().toString().trim()) && addressEdit != null
						&& !"".equals(addressEdit.getText().toString().trim())) {
					// 所有不能为空
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}

		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.expr_zone:
				// The flag stops onStart from asking for a location again when the picker returns.
				// Without it, the reverse geocode would run again on every return.
				zoneSelected = true;
				// The result comes back in onActivityResult under requestAreaCode.
				startActivityForResult(new Intent("com.talvatia.wpb.action.SELECT_AREA"), requestAreaCode);
				break;
			case R.id.btn_open_submit:
				/*
				 * 如果是编辑模式，直接调用编辑提交接口 否则，申请开通
				 */
				if (editMode) {
					// Without a loaded account there is no original number to compare against, so
					// the tap does nothing.
					if (account == null || mobileEdit == null)
						return;
					// 如果手机号改变了，就显示验证码
					String account2 = mobileEdit.getText().toString().trim();
					// In edit mode, a changed phone number first reveals the code field instead of
					// submitting. The next tap reaches saveChanges with the field shown.
					if (!account2.equals(account.mobile) && !codeLayout.isShown()) {
						codeLayout.setVisibility(View.VISIBLE);
						codeLine.setVisibility(View.VISIBLE);
					} else {
						// saveChanges repeats the reveal check itself, so it also stays consistent
						// if it is called from elsewhere.
						saveChanges();
					}
				} else {
					// protocolAgreed starts true and is changed only by the check box listener
					// below.
					if (protocolAgreed) {
						submitOpen();
					} else {
						showToast("请先确认开通协议");
					}
				}

				break;
			case R.id.msg_val:
				onSendCodeClick();
				break;
			}
		}
	};

	private void bindListeners() {
		sendCodeView.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		zoneEdit.setOnClickListener(clickListener);

		protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the box counts as agreement at once. The dialog only offers to open the
				// agreement page, and its negative button does nothing.
				if (isChecked) {
					// 确认同意服务协议
					protocolAgreed = true;
					showConfirmSimple("是否查看开通协议?", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dismissAllDialogs();
							Intent intent = new Intent("com.talvatia.wpb.action.WEBVIEW");
							intent.putExtra("web_title", "开通协议");
							intent.putExtra("web_url", getAgreementUrl());
							startActivity(intent);
						}
					}, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

						}
					}, false, true);
				} else {
					protocolAgreed = false;
				}
			}
		});

		// The phone field is not covered here; onResume or the edit-mode watcher below handles it.
		nameEdit.addTextChangedListener(textWatcher);
		zoneEdit.addTextChangedListener(textWatcher);
		addressEdit.addTextChangedListener(textWatcher);
		if (editMode) {
			// Losing focus with a number that differs from the one loaded reveals the code field,
			// even before submit is tapped.
			mobileLayout.setFocusChangeCallback(new EditorWithDeletebuttonRelativeLaout.OnFocusChangeCallback() {

				@Override
				public void onFocusChanged(View view1, boolean hasFocus) {
					if (!hasFocus) {
						if (mobileEdit.getText().toString().trim().equals(originalMobile)) {

						} else {
							codeLayout.setVisibility(View.VISIBLE);
							codeLine.setVisibility(View.VISIBLE);
						}
					}
				}
			});
			if (mobileEdit == null) {
				mobileEdit = mobileLayout.getEditText();
			}
			// Shows the code row whenever the trimmed number differs from the account's number and
			// hides it again when they match. Example: the account has 13800000000, typing
			// 13800000001 shows the row, and deleting back to the original hides it.
			mobileEdit.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void afterTextChanged(Editable s) {
					if (mobileEdit == null) {
						mobileEdit = mobileLayout.getEditText();
					}
					if (account != null && account.mobile != null) {
						if (mobileEdit.getText().toString().trim().equals(account.mobile)) {
							codeLayout.setVisibility(View.GONE);
							codeLine.setVisibility(View.GONE);
						} else {
							codeLayout.setVisibility(View.VISIBLE);
							codeLine.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		}
	}

	/**
	 * Binds the views and, in edit mode, fills them from ApplicationData.currentExpressAccount.
	 * With no current account it returns early, which leaves the fields empty and originalMobile
	 * as "".
	 */
	private void initViews() {
		submitButton = (ScaleTextButton) findViewById(R.id.btn_open_submit);
		sendCodeView = (TextView) findViewById(R.id.msg_val);
		nameEdit = (EditText) findViewById(R.id.expr_rname);
		mobileLayout = (EditorWithDeletebuttonRelativeLaout) findViewById(R.id.expr_phone);
		nameLayout = (EditorWithDeletebuttonRelativeLaout) findViewById(R.id.layout_expr_rname);
		codeEdit = (EditText) findViewById(R.id.expr_msg_val);
		zoneEdit = (EditText) findViewById(R.id.expr_zone);
		addressEdit = (EditText) findViewById(R.id.expr_addr);
		protocolCheck = (CheckBox) findViewById(R.id.check_open_protocol);
		codeLayout = findViewById(R.id.layout_msg_val);
		codeLine = findViewById(R.id.line_msg_val);

		if (editMode) {
			// 编辑模式
			protocolCheck.setVisibility(View.GONE);
			// The code row starts hidden and is revealed only once the number changes.
			codeLayout.setVisibility(View.GONE);
			codeLine.setVisibility(View.GONE);
			nameEdit.setEnabled(false);
			// Editing the name is not allowed here, so focusing it must not wipe the loaded text.
			nameLayout.setClearOnFocus(false);
			account = ApplicationData.currentExpressAccount;
			if (account == null) {
				return;
			}
			originalMobile = account.mobile;
			nameEdit.setText(account.userName);
			if (mobileEdit == null)
				mobileEdit = mobileLayout.getEditText();
			mobileEdit.setText(originalMobile);
			// Focus goes to the address field, so the phone field does not start out focused and
			// fire its focus-loss callback.
			addressEdit.requestFocus();
			addressEdit.setText(account.detailAddr);
			provinceCode = account.provCd;
			cityCode = account.cityCd;
			countyCode = account.countyCd;
			String areaString = "";
			// The zone text is built only when all three codes are present, for example "province
			// city county" joined by spaces. Otherwise it stays blank and the submit button still
			// gets enabled below.
			if (provinceCode != null && cityCode != null && countyCode != null) {
				areaString = AddressQueries.findProvinceByTalvatiaCode(this, account.provCd).getName() + " "
						+ AddressQueries.findCityByTalvatiaCode(this, account.cityCd).getName() + " "
						+ AddressQueries.findCountyByTalvatiaCode(this, account.countyCd).getName();
			}
			zoneEdit.setText(areaString);
			submitButton.setEnabled(true);
		}
	}

	private void initTitle() {
		// The extra's presence alone selects edit mode; its value is never read.
		if (getIntent().hasExtra(editModeExtra)) {
			setTitleText(getString(R.string.expr_acountedit_title));
			editMode = true;
		} else {
			setTitleText(getString(R.string.express_open_title));
		}
		addLeftBackButton(this);
	}

	/**
	 * 请求获得当前位置信息
	 */
	private void requestLocation() {
		// Reads the last saved position, and the handler fills the address only when the response
		// carries a result. An empty response is left unhandled by returning false.
		FyLocation fyLocation = LocationHelper.getSavedLocation(this);
		new BaiduLocationAddressRequest(new Handler(new Handler.Callback() {

			public boolean handleMessage(Message msg) {
				if (msg.obj instanceof BaiduLocationAdressEntity) {
					BaiduLocationAdressEntity adressEntity = (BaiduLocationAdressEntity) msg.obj;
					if (adressEntity.getResult() != null) {
						BaiduLocationAddressBean addressBean = adressEntity.getResult();
						fillAddress(addressBean);
						return true;
					}
				}
				return false;
			}
		}), new Location(fyLocation.getLatitude(), fyLocation.getLontitude())).start();
	}

	/**
	 * 填充地址信息
	 * 
	 * @param addressBean
	 */
	private void fillAddress(BaiduLocationAddressBean addressBean) {
		// addressComponent is kept so that submitOpen can turn the province, city and district
		// names into codes when the area picker was never used.
		this.formattedAddress = addressBean.getFormatted_address();
		this.addressComponent = addressBean.getAddressComponent();
		// Only empty fields are filled, so a later response after onStart runs again never
		// overwrites what the user typed or picked.
		if (zoneEdit.getText().toString().trim().length() == 0) {
			zoneEdit.setText(addressComponent.getProvince() + " " + addressComponent.getCity() + " "
					+ addressComponent.getDistrict());
		}
		if (addressEdit.getText().toString().trim().length() == 0) {
			addressEdit.setText(addressComponent.getStreet() + addressComponent.getStreet_number());
		}
	}

	/**
	 * Counts down once per second off the main thread (on the pool, so the app's other tasks do
	 * not wait behind it). For 30 the label shows 29 through 0, and then the label and
	 * clickability are restored.
	 */
	private AsyncTask<Integer, Integer, Integer> countdownTask;

	private void startCountdown(Integer time) {
		// The pool executor lets this sleeping loop run beside other tasks. cancel(true) in
		// onDestroy interrupts the sleep, and AsyncTask then skips onPostExecute, so the label is
		// not touched after destroy.
		countdownTask = new AsyncTask<Integer, Integer, Integer>() {
			/**
			 * 正在进行的倒数值
			 * 
			 * @param time0
			 */
			protected Integer countdown(Integer... time0) {
				int time = time0[0];
				while (time > 0) {
					time--;
					try {
						// An interrupt (the screen destroyed) ends the count.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return 0;
					}
					publishProgress(time);
				}
				return 0;
			}

			/**
			 * 倒数完结时，恢复
			 * 
			 * @param time
			 */
			protected void finishCountdown(Integer time) {
				// Runs on the UI thread after the last tick and undoes the disabling done in
				// onSendCodeClick.
				sendCodeView.setEnabled(true);
				sendCodeView.setClickable(true);
				sendCodeView.setText(getString(R.string.msg_label));
				super.onPostExecute(time);
			}

			/**
			 * 持续更新倒计时信息
			 * 
			 * @param time0
			 */
			protected void updateCountdown(Integer... time0) {
				int time = time0[0];
				sendCodeView.setText("重新获取(" + time + ")");
			}

			@Override
			protected Integer doInBackground(Integer... params) {
				return countdown(params);

			}

			protected void onProgressUpdate(Integer... values) {
				updateCountdown(values);
			}

			protected void onPostExecute(Integer result) {
				finishCountdown(result);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, time);
	}

	/**
	 * 请求验证码
	 * 
	 * @param phone
	 *            手机号
	 */
	private void requestSmsCode(String phone) {
		// Builds a merchant-type SMS request that is keyed by the merchant code of the logged-in
		// member.
		SmsValidateReqEntity validateReqEntity = new SmsValidateReqEntity();
		validateReqEntity.setUserCd(ApplicationData.getInstance().member.getMchntCd());
		validateReqEntity.setPhoneNo(phone);
		validateReqEntity.setUserType(SmsValidateReqEntity.TYPE_MERC);
		BaseExprReqEntity requestEntity = new BaseExprReqEntity(ExpressApi.smsCodeUrl, validateReqEntity);
		new ExpressConfirmRequest(new MessageCodeHandler() {

			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				// A what of 0 means a parsed response arrived. Only rspCd "0000" shows the success
				// toast, and any other code passes silently.
				case 0:
					RespCommonEntity respCommonEntity = (RespCommonEntity) msg.obj;
					if (respCommonEntity != null && respCommonEntity.getRspCd().equals("0000")) {
						showToast("短信验证码获取成功,请注意查收");
					}

					break;

				default:
					showError("短信验证码获取失败");
					break;
				}
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				// A login timeout is handed to the base activity's handling before the default
				// behaviour.
				handleLoginTimeout();
				super.onLoginTimeOut();
			}

		}, requestEntity).start();
	}

	public String getAgreementUrl() {
		String url = null;
		// One specific version type gets the alternate agreement address, and every other value
		// falls back to the default.
		switch (ApplicationData.getInstance().getVersionType()) {
		case 44034:
			url = "http://203.0.113.18:9010/courier-pre/jsp/mchntAgreement.html";
			break;
		default:
			url = "http://courier.example:18916/jsp/mchntAgreement.html";
			break;
		}
		return url;
	}

	/**
	 * 保存修改
	 */
	protected void saveChanges() {
		String phone = mobileEdit.getText().toString().trim();
		// This is the same first-tap reveal as in the click listener: a changed number with the
		// code row hidden shows the row and stops the submit.
		if (account != null && !phone.equals(account.mobile) && !codeLayout.isShown()) {
			codeLayout.setVisibility(View.VISIBLE);
			codeLine.setVisibility(View.VISIBLE);
			return;
		}
		String address = addressEdit.getText().toString().trim();
		String verifyCode = codeEdit.getText().toString().trim();
		String zoneString = zoneEdit.getText().toString().trim();

		if ("".equals(phone)) {
			showToast("请输入手机号");
		} else if (codeLayout.isShown() && "".equals(verifyCode)) {
			showToast("请输入验证码");
		} else if (!CommonUtils.isElevenDigitPhone(phone)) {
			showToast("请输入正确的手机号");
		} else if ("".equals(address) || "".equals(zoneString)) {
			showToast("请输入地址");
		} else {
			// 提交修改
			final ExprUpdateInfoReqEntity updateInfoReqEntity = new ExprUpdateInfoReqEntity();
			updateInfoReqEntity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
			updateInfoReqEntity.setMobile(phone);
			updateInfoReqEntity.setVerifyCD(verifyCode);
			// The codes come from the account, or from the picker if the user chose a new area
			// since then.
			updateInfoReqEntity.setProvCd(provinceCode);
			updateInfoReqEntity.setCityCd(cityCode);
			updateInfoReqEntity.setCountyCd(countyCode);
			updateInfoReqEntity.setDetailAddr(address);
			if (account != null) {
				updateInfoReqEntity.setAddrId(account.addrId);
			}
			showProgress("正在修改...", true);
			BaseExprReqEntity requestEntity = new BaseExprReqEntity();
			requestEntity.setBusiCd(ExpressApi.modifyInfoUrl);
			requestEntity.setReqStr(updateInfoReqEntity);
			new ExpressCancelRequest(new MessageCodeHandler() {

				@Override
				public void dispatchMessage(Message msg) {
					// The progress dialog is closed before any branch runs, including a null
					// entity, which then shows nothing.
					dismissAllDialogs();
					switch (msg.what) {
					case 0:
						final RespCommonEntity respCommonEntity = (RespCommonEntity) msg.obj;
						if (respCommonEntity != null) {
							if ("0000".equals(respCommonEntity.getRspCd())) {
								showConfirmSimple(respCommonEntity.getRspDesc(), new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										dismissAllDialogs();
										Intent intent = new Intent();
										intent.putExtra("update_success", "update_success");
										setResult(RESULT_OK, intent);
										finish();
									}
								}, null, false, true);
							} else {
								showConfirmSimple("修改失败", new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										dismissAllDialogs();
									}
								}, null, false, true);
							}
						}
						break;

					default:
						showConfirmSimple("修改失败", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								dismissAllDialogs();

							}
						}, null, false, true);
						break;
					}
					super.dispatchMessage(msg);
				}

				@Override
				public void onLoginTimeOut() {
					handleLoginTimeout();
					super.onLoginTimeOut();
				}
			}, requestEntity).start();
		}
	}

	/**
	 * 提交开通申请
	 */
	protected void submitOpen() {
		String rname = nameEdit.getText().toString().trim();
		String mobile = mobileEdit.getText().toString().trim();
		String verifyCode = codeEdit.getText().toString().trim();
		String zoneString = zoneEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();

		// The geocoded names are used only when the picker has not set all three codes. If no
		// location arrived either, the codes stay null and are sent that way.
		if (provinceCode == null || cityCode == null || countyCode == null) {
			if (addressComponent != null) {
				provinceCode = AddressQueries.findProvinceByName(this, addressComponent.getProvince()).getTalvatiaId();
				cityCode = AddressQueries.findCityByName(this, addressComponent.getCity()).getTalvatiaId();
				countyCode = AddressQueries.findCountyByName(this, addressComponent.getDistrict()).getTalvatiaId();
			}
		}

		// The checks run in order and the first failure gets the toast, so an empty name hides
		// every later problem.
		if ("".equals(rname)) {
			showToast("请输入姓名");
		} else if ("".equals(mobile)) {
			showToast("请输入手机号");
		} else if ("".equals(verifyCode)) {
			showToast("请输入验证码");
		} else if (!CommonUtils.isElevenDigitPhone(mobile)) {
			showToast("请输入正确的手机号");
		} else if ("".equals(address) || "".equals(zoneString)) {
			showToast("请输入地址");
		} else {
			ExprOpenServiceReqEntity openServiceReqEntity = new ExprOpenServiceReqEntity();
			openServiceReqEntity.setUserName(rname);
			openServiceReqEntity.setMobile(mobile);
			openServiceReqEntity.setVerifyCD(verifyCode);
			openServiceReqEntity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
			openServiceReqEntity.setProvCd(provinceCode);
			openServiceReqEntity.setCityCd(cityCode);
			openServiceReqEntity.setCountyCd(countyCode);
			openServiceReqEntity.setDetailAddr(address);
			// 申请开通服务
			showProgress("正在开通服务...", true);
			BaseExprReqEntity requestEntity = new BaseExprReqEntity();
			requestEntity.setBusiCd(ExpressApi.submitZbInfoUrl);
			requestEntity.setReqStr(openServiceReqEntity);
			new ExpressNoticeRequest(new MessageCodeHandler() {

				@Override
				public void dispatchMessage(Message msg) {
					dismissAllDialogs();
					switch (msg.what) {
					// A what of 0 without "0000" shows nothing. Failures with any other what show
					// msg.obj as text, and a null there shows as "null".
					case 0:
						final RespCommonEntity entity = (RespCommonEntity) msg.obj;
						if (entity != null && "0000".equals(entity.getRspCd())) {
							showConfirmSimple(entity.getRspDesc(), new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									dismissAllDialogs();

									// There are no result extras here, unlike saveChanges; the
									// caller sees only RESULT_OK.
									setResult(RESULT_OK);
									finish();
								}
							}, null, false, true);
						}
						break;
					default:
						showConfirmSimple("" + msg.obj, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								dismissAllDialogs();

							}
						}, null, false, true);
						break;
					}
					super.dispatchMessage(msg);
				}

				@Override
				public void onLoginTimeOut() {
					handleLoginTimeout();
					super.onLoginTimeOut();
				}
			}, requestEntity).start();
		}
	}

	/**
	 * 发送验证码的点击
	 */
	protected void onSendCodeClick() {
		// The phone EditText lives inside the custom layout and may not be fetched yet when this
		// is first clicked.
		if (mobileEdit == null) {
			mobileEdit = mobileLayout.getEditText();
		}
		String phoneNumString = mobileEdit.getText().toString().trim();
		// The number has to pass both the eleven-digit check and the isChinaMobile check.
		// Otherwise it gets a toast, and the button stays enabled.
		if (CommonUtils.isElevenDigitPhone(phoneNumString) && CommonUtils.isChinaMobile(phoneNumString)) {
			// The button is disabled before the request goes out, so repeated taps during the 30
			// seconds cannot send more codes.
			sendCodeView.setEnabled(false);
			sendCodeView.setClickable(false);
			// 倒计时
			startCountdown(30);
			// 请求验证码
			requestSmsCode(phoneNumString);
		} else {
			showToast("请填写正确的手机号");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. Any returned Intent that carries an AreaInfo updates the
		// codes.
		if (requestCode == requestAreaCode && data != null) {
			Serializable obj = data.getSerializableExtra("areaInfo");
			if (obj instanceof AreaInfo) {
				AreaInfo info = (AreaInfo) obj;
				String province = info.getProvCn();
				String city = info.getCityCn();
				String county = info.getCountyCn();
				provinceCode = info.getF_provinceCd();
				cityCode = info.getF_cityCd();
				countyCode = info.getF_countyCd();
				// Setting the text fires the shared watcher, which can enable submit.
				zoneEdit.setText(province + " " + city + " " + county);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_open);
		initTitle();
		initViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		// Fetching the field and attaching the watcher happen once: after this mobileEdit is
		// non-null, so later resumes skip the block and the watcher is not added twice.
		if (mobileEdit == null) {
			mobileEdit = mobileLayout.getEditText();
			mobileEdit.addTextChangedListener(textWatcher);
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		// onStart also runs when returning from the web view, so the location may be asked for
		// again; fillAddress keeps any filled fields.
		if (!zoneSelected)
			if (!editMode)
				requestLocation();
		if (editMode) {
			// Runs on every start in edit mode and hides the clear buttons that the custom layouts
			// may show again.
			nameLayout.setClearOnFocus(false);
			nameLayout.hideClearButton();
			mobileLayout.hideClearButton();
		}
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Interrupts a running countdown so that its thread stops sleeping and ends the loop.
		if (countdownTask != null) {
			countdownTask.cancel(true);
		}
		super.onDestroy();
	}
}
