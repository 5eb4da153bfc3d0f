/*
 * Collects a six-character authorization number and a dotted date, confirms the operator's login
 * password, then sends a pre-authorization cancel order request and shows the result. onCreate
 * fills the date field with the date from CommonUtils.getServerTimeDate and makes a click on it
 * open a DatePickerDialog, whose chosen date is written back as year.MM.dd. Both the right text
 * button and the submit action item run validateInput first and open the password dialog only if
 * it passes. A matching password leads to submitCancelOrder, while a mismatch shows an error whose
 * callback reopens the dialog. submitCancelOrder cancels any earlier request, reuses one lazily
 * created response handler, and builds the request from the logged-in member plus the two fields.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.request.order.PreauthCancelOrderRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.order.PreauthCancelOrderRequestEntity;
import com.talvatia.merchant.platform.entity.order.PreauthCancelOrderResponseEntity;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.InputDialog;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * The activity is to cancel an order.
 * 
 */
public class AuthorizeRepealActivity extends ActionBarActivity implements
		View.OnClickListener, ActionBarActivity.ActionItemListener {
	/**
	 * Action ids matched in onItemClick: 0 closes the screen, 1 validates and then asks for the
	 * password.
	 */
	final int cancelActionId = 0;
	final int submitActionId = 1;
	EditText numberField;
	EditText dateField;
	/**
	 * Seed and result of the date picker: createDatePicker loads them from a Date with a
	 * zero-based month, and onDateSet overwrites them with a one-based month.
	 */
	private int year;
	private int month;
	private int day;
	Dialog passwordDialog;

	/**
	 * Only the latest request is kept, so a new submit can cancel the one still running.
	 */
	private PreauthCancelOrderRequest cancelTask;
	private MessageCodeHandler responseHandler;

	/**
	 * TYPE_NULL keeps the soft keyboard from editing the field, so the date changes only through
	 * the picker opened by onClick.
	 */
	private void setDefaultDate() {
		Date date = CommonUtils.getServerTimeDate(AuthorizeRepealActivity.this);
		String dateString = AppConstants.DATE_FORMAT_DOTTED.format(date);

		if (dateField != null) {
			dateField.setInputType(InputType.TYPE_NULL);
			dateField.setText(dateString);
		}
	}

	private void initDefaults() {

	}

	/**
	 * A new dialog is built on each call, including the retry after a wrong password; the negative
	 * button only dismisses it, while cancelling it, for example with the back key, finishes the
	 * whole activity.
	 */
	private void showPasswordDialog() {
		passwordDialog = new InputDialog.Builder(this)
				.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
				.setHint("请确认当前操作员登录密码").setTitle(R.string.input_your_password)
				.setPositiveButton(getResources().getString(R.string.enter),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The typed text is read from the dialog's view with id message
								// before the dialog is dismissed.
								String pwdString = ((EditText) ((Dialog) dialog)
										.findViewById(R.id.message)).getText()
										.toString();
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(((Dialog) dialog)
										.getCurrentFocus().getWindowToken(), 2);
								dialog.dismiss();

								// Blank input fails before any hashing; otherwise CommonUtils.md5
								// of the typed text must equal the password stored on the current
								// member in ApplicationData.
								if (pwdString != null
										&& !pwdString.equals("")
										&& CommonUtils.md5(pwdString).equals(
												ApplicationData.getInstance()
														.getMember()
														.getUserPwd())) {
									submitCancelOrder();
								} else {
									// The error message's callback calls showPasswordDialog again,
									// so the operator gets another try.
									showConfirmCallback(
											getString(R.string.login_password_error),
											new Handler.Callback() {

												@Override
												public boolean handleMessage(
														Message msg) {
													showPasswordDialog();
													return false;
												}

											});
								}
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				}).create();
		passwordDialog.show();

		passwordDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				passwordDialog.findViewById(R.id.message).requestFocus();
			}
		});
	}

	/**
	 * Checks in order and stops at the first failure, setting the error on that field: blank
	 * number, then a trimmed number whose length is not 6 (for example "12345" or "1234567"), then
	 * blank date.
	 */
	private boolean validateInput() {
		if (numberField.getText().toString().trim().equals("")) {
			numberField.setError(getString(R.string.input_authorize_number_error));
			return false;
		}

		if (numberField.getText().toString().trim().length() != 6) {
			numberField.setError(getString(R.string.input_authorize_number_len_error));
			return false;
		}

		if (dateField.getText().toString().trim().equals("")) {
			dateField.setError(getString(R.string.input_authorize_date_error));
			return false;
		}
		return true;
	}

	/**
	 * Runs only after the password check, and the request is built from the field values at this
	 * moment.
	 */
	private void submitCancelOrder() {
		if (cancelTask != null) {
			cancelTask.cancel(true);
		}

		if (responseHandler == null) {
			responseHandler = new MessageCodeHandler() {

				@Override
				public void dispatchMessage(Message msg) {
					// Each outcome first dismisses open dialogs, including the progress message
					// shown at the end of this method.
					dismissAllDialogs();

					switch (msg.what) {
					case com.talvatia.merchant.platform.network.AppConstants.MSG_CONN_ERROR:
						showInfo("网络连接失败，请稍候再试！");
						break;

					case com.talvatia.merchant.platform.network.AppConstants.MSG_TIMEOUT:
						showInfo("网络连接超时，请重试！");
						break;

					case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
						// On a data error msg.obj is appended to the failure text.
						showInfo("订单生成失败," + msg.obj);
						break;

					case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
						// On success msg.obj is the response entity, and its order number is
						// embedded in the message.
						PreauthCancelOrderResponseEntity cancelOrder = (PreauthCancelOrderResponseEntity) msg.obj;
						showInfoFinish("订单提交成功,订单号  " + cancelOrder.getOrderNo()
						 + ",请于当日内在本商户终端上选择[订单支付]进行预授权撤销");
						break;

					// Unknown codes show a generic network error and then fall back to
					// MessageCodeHandler's own dispatch.
					default:
						showInfo("网络连接异常，请稍候再试！");
						dismissAllDialogs();
						super.dispatchMessage(msg);
						break;
					}
				}

				@Override
				public void onLoginTimeOut() {
					// The activity's own timeout handling runs before the base handler's.
					handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		PreauthCancelOrderRequestEntity entity = buildRequestEntity();
		cancelTask = new PreauthCancelOrderRequest(responseHandler, entity);
		cancelTask.start();
		showMessageFlag(getString(R.string.on_order), true);
	}

	/**
	 * Opens the picker at the date already in the field, parsed with the dotted format, or at the
	 * server date when the field is blank; text that does not parse throws ParseException, which
	 * is printed, and no picker opens.
	 */
	private void showDatePicker(final EditText editText) {
		try {
			Date date = null;
			if (CommonUtils.isNotBlank(editText.getText().toString())) {
				date = AppConstants.DATE_FORMAT_DOTTED.parse(editText.getText()
						.toString());
			} else {
				date = CommonUtils
						.getServerTimeDate(AuthorizeRepealActivity.this);
			}
			final Dialog dialog = createDatePicker(date, new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// Writes the picked date string, already in dotted form, into the field.
					editText.setText(msg.obj.toString());
					if (msg.obj.toString().compareTo(editText.getText().toString()) > 0) {
						editText.setText(msg.obj.toString());
					}
					return false;
				}
			});
			dialog.show();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void setupListeners() {
		setActionItemListener(this);
		dateField.setOnClickListener(this);
	}

	private void initViews() {
		// action bar
		setTitleText(getString(R.string.authorize_repeal_info_title));
		numberField = (EditText) findViewById(R.id.authoriz_repeal_number);
		dateField = (EditText) findViewById(R.id.authorize_repeal_date);
		addLeftBackButton(this);
		addRightTextButton(this, getString(R.string.enter2),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (validateInput()) {
							showPasswordDialog();
						}
					}
				});
	}

	/**
	 * 创建日期选择对话框
	 * 
	 * @param date 初始日期
	 * @param callback 选定日期后回调，msg.obj 为 yyyy.MM.dd 格式的日期
	 * @return 日期选择对话框
	 */
	protected Dialog createDatePicker(Date date, final Handler.Callback callback) {
		// Calendar.MONTH is zero-based, which is the form DatePickerDialog takes as its initial
		// month.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		year = c.get(Calendar.YEAR);// 取出给定日期的年月日
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog.OnDateSetListener mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int _year, int monthOfYear,
					int dayOfMonth) {
				String mMonth = "0";
				String mDay = "0";
				year = _year;
				// Pads month and day to two digits: monthOfYear 0 to 8 are months 1 to 9 and get a
				// leading "0", so monthOfYear 2 gives "03"; dayOfMonth 5 gives "05", while 12
				// stays "12".
				if (monthOfYear <= 8) {
					month = monthOfYear + 1;
					mMonth = mMonth + month;
				} else {
					month = monthOfYear + 1;
					mMonth = String.valueOf(month);
				}
				if (dayOfMonth <= 9) {
					day = dayOfMonth;
					mDay = mDay + day;
				} else {
					day = dayOfMonth;
					mDay = String.valueOf(day);
				}
				day = dayOfMonth;

				// Joins year, month and day with dots, so parts "03" and "05" give a string ending
				// in ".03.05"; the callback is then invoked directly with it.
				String retStr = new StringBuilder()
						.append(String.valueOf(year)).append(".").append(mMonth)
						.append(".").append(mDay).toString();
				Message msg = new Message();
				msg.obj = retStr;
				callback.handleMessage(msg);
			}
		};
		Dialog dialog = new DatePickerDialog(this, mOnDateSetListener, year,
				month, day);

		return dialog;

	}

	/**
	 * The application context is cast to ApplicationData to reach the logged-in member, whose user
	 * and merchant codes are copied; the date loses its dots, so yyyy.MM.dd becomes yyyyMMdd.
	 */
	protected PreauthCancelOrderRequestEntity buildRequestEntity() {
		PreauthCancelOrderRequestEntity entity = new PreauthCancelOrderRequestEntity();
		MemberEntity member = ((ApplicationData) getApplicationContext())
				.getMember();
		entity.setUserCd(member.getUserCd());
		entity.setMchntCd(member.getMchntCd());
		entity.setOrigAuthCd(numberField.getText().toString().trim());
		entity.setOrigTxnDt(dateField.getText().toString().trim()
				.replace(".", ""));

		return entity;
	}

	@Override
	public void onItemClick(View v, ActionItem item) {
		switch (item.getActionId()) {
		case cancelActionId:
			finish();
			break;

		case submitActionId:
			if (validateInput()) {
				showPasswordDialog();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Returns early when CommonUtils.isRapidClick reports a rapid click, so quick double taps
		// do not stack pickers.
		if (CommonUtils.isRapidClick()) {
			return;
		}
		if (v == dateField) {
			showDatePicker(dateField);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews looks up the fields, and initViews must run
		// before setDefaultDate and setupListeners, which both use dateField.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authorizae_repeal);
		initDefaults();
		initViews();
		setDefaultDate();
		setupListeners();
	}
}
