/*
 * Collects a merchant's premises proof (a property deed or a lease contract) with up to six photos
 * and submits it to the server. The screen is filled either from a server query or from the saved
 * instance state after recreation. Save runs a fixed chain: checkInput, then checkPhotos, then the
 * six photo paths are zipped, uploaded by LoanFileUploadTask, and submitProve sends the form with
 * the file name the server returned. The uploadDone flag is shared across this chain and guards
 * finish(). It goes false when the photo screen returns RESULT_OK and true again after a
 * successful submit or when the user confirms leaving.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.FinanceFunctionAdapter;
import com.talvatia.merchant.platform.request.finance.FinanceUploadRequest;
import com.talvatia.merchant.platform.network.LoanFileUploadTask;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.UploadResponseEntity;
import com.talvatia.merchant.platform.entity.finance.FinanceUploadRequestEntity;
import com.talvatia.merchant.platform.entity.finance.FinanceUploadResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.Wheel.DateChecker;
import com.talvatia.merchant.platform.widget.Wheel.ScreenSize;
import com.talvatia.merchant.platform.widget.Wheel.WheelDatePicker;
import com.talvatia.merchant.platform.widget.PopupMenu;
import com.talvatia.merchant.platform.widget.AlertDialogBuilder;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 产权证明、租赁合同上传
public class FinanceUploadProveActivity extends ActionBarBlueSlidingCancelActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener {
	// 标注该流程是否用于补录数据
	public static final String SUPPLEMENTARY_DATA_MARKER = "SupplementaryDataMarker";

	/**
	 * These six fixed names link everything: the list rows passed to the photo screen, the files
	 * that checkPhotos inspects, the zip inputs, and the targets that showEntity decodes server
	 * photos into.
	 */
	private static String certPic1FileName = "placeCertPic1.jpg";
	private static String certPic2FileName = "placeCertPic2.jpg";
	private static String certPic3FileName = "placeCertPic3.jpg";
	private static String certPic4FileName = "placeCertPic4.jpg";
	private static String certPic5FileName = "placeCertPic5.jpg";
	private static String certPic6FileName = "placeCertPic6.jpg";
	/**
	 * Archive built in photoDir from the six photo paths on each save; uploadFile and the
	 * mobile-network confirm dialog both read it from here.
	 */
	private static String zipFileName = "2.zip";
	public static Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Request code for the photo screen; onActivityResult only marks unsaved work when this code
	 * returns RESULT_OK.
	 */
	public static int imageRequestCode = 0;
	/**
	 * Shared with FinanceUploadActivity, so both screens read and write photos in the same
	 * temporary directory.
	 */
	private static final String photoDir = FinanceUploadActivity.mchntTempDirPath;
	private final int requestType = 1;
	/**
	 * One map per photo row, holding a "title" and an "addr" file name; it is backed by the
	 * adapter and sent whole to the photo screen as "listValue".
	 */
	private List<Map<String, String>> imageItems = new ArrayList<Map<String, String>>();
	private FinanceFunctionAdapter adapter;

	float touchX;
	float touchY;
	/**
	 * The two premises types: id "1" is the property deed and id "2" is the lease; placeType takes
	 * one of these ids.
	 */
	private ArrayList<Map<String, String>> typeItems = new ArrayList<Map<String, String>>();
	private Context context;
	private FinanceUploadResponseEntity responseEntity;
	private TextView typeText;
	private TextView mchntCodeText;
	private TextView merchantNameText;
	private EditText areaEdit;
	private TextView expiryDateText;
	private EditText rentEdit;
	private PopupMenu popupMenu;
	private ListView listView;
	private String tempImagePath = "";
	private LinearLayout leaseLayout; // 租赁合同有效期布局
	private RelativeLayout areaLayout;
	private String errorMessage = "";
	/**
	 * -1 means no type chosen yet, and checkInput only tests it against zero. The popup sets it
	 * from the menu position, while showEntity sets it to 1 or 2.
	 */
	private int selectedType = -1;
	/**
	 * True on a fresh start, so onCreate loads data; onSaveInstanceState always stores false, so a
	 * recreated screen shows its restored values and skips the network.
	 */
	private boolean takingPhoto = true;
	private String placeType = "";
	/**
	 * Passed to LoanFileUploadTask; it is restored from the bundle and forced true when the intent
	 * carries SUPPLEMENTARY_DATA_MARKER.
	 */
	private boolean loanFlag = false; // 是否为补录
	private int year;
	private int month;
	private int day;
	/**
	 * Starts true, so leaving is free until a photo is taken or changed. submitProve's success
	 * path sets it back to true.
	 */
	private boolean uploadDone = true; // 文件是否上传
	private WheelDatePicker wheelPicker;
	/**
	 * Chooses the query flag in buildQueryRequest and makes onCreate load saved data without
	 * checking the "Cert_p_2" extra.
	 */
	private boolean supplementaryMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_upload_prove);
		AppLog.debug("FinanceUploadProveActivity", "onCreate!");
		context = this;

		// 加载存储的内容
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("imageTemp")) {
				tempImagePath = savedInstanceState.getString("imageTemp");
			}

			if (savedInstanceState.containsKey("isTakePhoto")) {
				takingPhoto = savedInstanceState.getBoolean("isTakePhoto");
			}

			// The entity is created only when a bundle exists, and only that path can make
			// takingPhoto false, so showEntity below never gets a null entity from a restore.
			responseEntity = new FinanceUploadResponseEntity();
			if (savedInstanceState.containsKey("type")) {
				responseEntity.setPlaceType(savedInstanceState.getString("type"));
			}

			if (savedInstanceState.containsKey("ContractValid")) {
				// The bundle holds the dotted date text shown on screen, and dots are stripped
				// here so showEntity can parse it back in compact form.
				responseEntity.setContractValid(savedInstanceState.getString("ContractValid").replace(".", ""));
			}

			if (savedInstanceState.containsKey("PlaceRentAmount")) {
				responseEntity.setPlaceRentAmount(savedInstanceState.getString("PlaceRentAmount"));
			}

			if (savedInstanceState.containsKey("PlaceArea")) {
				responseEntity.setPlaceArea(savedInstanceState.getString("PlaceArea"));
			}

			if (savedInstanceState.containsKey("isfinish")) {
				uploadDone = savedInstanceState.getBoolean("isfinish");
			}

			if (savedInstanceState.containsKey("LoanFlag")) {
				loanFlag = savedInstanceState.getBoolean("LoanFlag");
			}

		}

		// Views must be looked up before initData writes merchant code and name into them and
		// before the action bar setup builds the list adapter and the date picker.
		initViews();
		initData();
		initActionBarAndList();
		bindListeners();

		// 获取传递参数，将补录流程相关标记取出
		if (getIntent().hasExtra(SUPPLEMENTARY_DATA_MARKER)) {
			// Checked after the bundle restore, so the intent marker overrides any restored
			// loanFlag.
			loanFlag = true;
			supplementaryMode = true;
		}

		// 未输入内容时导入图片
		if (takingPhoto) {
			// In supplementary mode saved data is always queried; otherwise loadFromIntent queries
			// only when the caller says data was submitted before.
			if (supplementaryMode) {
				loadProve();
			} else {
				loadFromIntent();
			}
		} else {
			// Redraws the restored form values without photos (flag false), because the photo
			// files are still on disk.
			showEntity(responseEntity, false);
		}
	}

	/**
	 * Stores only non-blank fields, so a missing key in onCreate means the field was empty. The
	 * date is kept in its dotted display form.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AppLog.debug("FinanceUploadComplementActivity:onSaveInstanceState", "" + tempImagePath);
		outState.putString("imageTemp", tempImagePath);
		// Always false, so a recreated activity uses the restored values instead of reloading them
		// from the server.
		outState.putBoolean("isTakePhoto", false);
		outState.putBoolean("isfinish", uploadDone);
		outState.putBoolean("LoanFlag", loanFlag);

		if (CommonUtils.isNotBlank(placeType)) {
			outState.putString("type", placeType);
		}

		if (CommonUtils.isNotBlank(expiryDateText.getText().toString().trim())) {
			outState.putString("ContractValid", expiryDateText.getText().toString().trim());
		}

		if (CommonUtils.isNotBlank(rentEdit.getText().toString().trim())) {
			outState.putString("PlaceRentAmount", rentEdit.getText().toString().trim());
		}

		if (CommonUtils.isNotBlank(areaEdit.getText().toString().trim())) {
			outState.putString("PlaceArea", areaEdit.getText().toString().trim());
		}

	}

	/**
	 * Any successful return from the photo screen counts as an unsaved change, and finish() will
	 * then ask before leaving.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == imageRequestCode && resultCode == RESULT_OK)
			uploadDone = false;
	}

	private void initViews() {
		leaseLayout = (LinearLayout) findViewById(R.id.lease);
		listView = (ListView) findViewById(R.id.mListView);
		typeText = (TextView) findViewById(R.id.house_type);
		mchntCodeText = (TextView) findViewById(R.id.mchntCd);
		merchantNameText = (TextView) findViewById(R.id.mchntNm);
		areaEdit = (EditText) findViewById(R.id.house_area);
		expiryDateText = (TextView) findViewById(R.id.exp_date);
		rentEdit = (EditText) findViewById(R.id.rent);
		areaLayout = (RelativeLayout) findViewById(R.id.show_house_area);
	}

	/**
	 * Sets the title, the back and Save buttons, the photo list and the expiry-date picker. The
	 * Save handler runs the whole upload chain.
	 */
	private void initActionBarAndList() {

		setTitleText("产权证明/租赁合同");

		// 添加左侧按钮 返回
		addLeftBackButton(this);

		// 添加右侧按钮 保存
		addRightTextButton(this, "保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// checkInput adds to errorMessage; on failure it is shown and then cleared so the
				// next attempt does not repeat old lines.
				if (checkInput()) {

					try {

						// checkPhotos shows its own messages and returns false when no photo
						// exists or any existing photo is empty.
						if (checkPhotos()) {
							String[] params = { photoDir + certPic1FileName, photoDir + certPic2FileName, photoDir + certPic3FileName,
									photoDir + certPic4FileName, photoDir + certPic5FileName, photoDir + certPic6FileName };
							// All six paths are passed, including photos never taken; the archive
							// is rebuilt on every save.
							CommonUtils.zipFiles(params, photoDir + zipFileName);
							// On a mobile network the upload waits for a confirm dialog that
							// starts the same uploadFile call.
							if (CommonUtils.isMobileNetwork(context)) {
								showConfirmDialog("当前网络环境为2G/3G网络，上传缓慢，是否继续上传！");
							} else {
								uploadFile(new File(photoDir + zipFileName), zipFileName);
							}
						}
					} catch (JSONException e) {
						AppLog.debug(getLocalClassName() + ":initViews()--JSONException", e.toString());
						showInfo(getText(R.string.upload_lose).toString());
					} catch (Exception e) {
						AppLog.debug(getLocalClassName() + ":initViews()--Exception", e.toString());
						showInfo(getText(R.string.upload_lose).toString());
					}
				} else {
					showInfo(errorMessage);
					errorMessage = "";
				}
			}
		});

		// The adapter works on imageItems directly, and the list height is set from its children
		// so all six rows show.
		adapter = new FinanceFunctionAdapter(context, imageItems, false);
		listView.setAdapter(adapter);
		CommonUtils.setListViewHeightByChildren(listView);
		setupExpiryDatePicker();
	}

	/**
	 * Queries saved proof only when the intent extra "Cert_p_2" equals "1"; without that extra the
	 * form starts empty.
	 */
	private void loadFromIntent() {
		// 根据传入标记决定是否加载已提交资料
		if (getIntent().hasExtra("Cert_p_2") && getIntent().getStringExtra("Cert_p_2").equals("1"))
			loadProve();
	}

	/**
	 * 产权证明资料查询
	 */
	private void loadProve() {
		// Blocks the screen with a loading dialog until the handler dismisses it. The reply
		// arrives through a handler on the main looper, so showEntity runs on the UI thread.
		showLoading(false);

		new FinanceUploadRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {

			@Override
			public void dispatchMessage(Message msg) {
				// Every outcome dismisses the loading dialog first, then shows the result or an
				// error text.
				dismissAllDialogs();
				switch (msg.what) {
				case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS: {
					FinanceUploadResponseEntity obj = (FinanceUploadResponseEntity) msg.obj;

					// 更新UI
					showEntity(obj, true);

					break;
				}
				case com.talvatia.merchant.platform.network.AppConstants.MSG_CONN_ERROR: {
					showInfo("网络连接失败，请稍候再试！");
					break;
				}
				case com.talvatia.merchant.platform.network.AppConstants.MSG_TIMEOUT: {
					showInfo("网络连接超时，请重试！");
					break;
				}
				case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR: {
					// A data error shows the server's message when one came back, and otherwise a
					// generic load-failure text.
					if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) {
						showInfo(msg.obj + "");
					} else {
						showInfo(getText(R.string.load_lose).toString());
					}
					break;
				}
				default: {
					showInfo("网络连接异常，请稍候再试！");
					break;
				}
				}
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}

		}, buildQueryRequest()).start();
	}

	/**
	 * Builds the "show" query for subtype "2". The query flag is "t" in supplementary mode and "f"
	 * otherwise.
	 */
	private FinanceUploadRequestEntity buildQueryRequest() {
		FinanceUploadRequestEntity requestEntity = new FinanceUploadRequestEntity();
		requestEntity.setSubtype("2");
		requestEntity.setActionTypeOp("show");
		if (supplementaryMode) {
			requestEntity.setQueryFlag("t");
		} else {
			requestEntity.setQueryFlag("f");
		}
		return requestEntity;
	}

	/**
	 * Returns true only when the area is filled and a type is chosen, and for a lease also an
	 * expiry date and a rent. Each missing item adds one line to errorMessage.
	 */
	private boolean checkInput() {
		boolean condition = false;
		String placeArea = "";
		String monthlyRent = "";
		if (CommonUtils.isNotBlank(areaEdit.getText().toString().trim())) {
			placeArea = areaEdit.getText().toString().trim();
		}

		// Rent is read only for a lease; for a deed monthlyRent stays empty and is never checked.
		if ("2".equals(placeType))
			if (CommonUtils.isNotBlank(rentEdit.getText().toString())) {
				monthlyRent = rentEdit.getText().toString();
			}

		// The area test sets the starting result. Later checks can only turn it false, so a blank
		// area fails even when every other field is valid.
		if (placeArea.equals("")) {
			errorMessage += "请填写营业场所面积\r\n";
			condition = false;
		} else {
			condition = true;
		}

		// With no type chosen, the lease checks are skipped. Example: blank area and no type give
		// two error lines and false.
		if (selectedType < 0) {
			errorMessage += "请选择类型\r\n";
			condition = false;
		} else {

			// For type "2" with area filled but date and rent blank, the result is false with two
			// lines listing the date and the rent.
			if ("2".equals(placeType)) {
				if (!CommonUtils.isNotBlank(expiryDateText.getText().toString())) {
					errorMessage += "请选择租赁合同有效期\r\n";
					condition = false;
				}

				if (monthlyRent.equals("")) {
					errorMessage += "请填写月租金\r\n";
					condition = false;
				}
			}
		}

		return condition;
	}

	/**
	 * Builds the six photo rows in fixed order and the two type options, then shows the logged-in
	 * member's merchant code and name when they are present.
	 */
	private void initData() {
		// 初始化图片存储路径
		Map<String, String> map;
		map = new HashMap<String, String>();
		map.put("title", "照片一");
		map.put("addr", certPic1FileName);
		imageItems.add(map);
		map = new HashMap<String, String>();
		map.put("title", "照片二");
		map.put("addr", certPic2FileName);
		imageItems.add(map);
		map = new HashMap<String, String>();
		map.put("title", "照片三");
		map.put("addr", certPic3FileName);
		imageItems.add(map);
		map = new HashMap<String, String>();
		map.put("title", "照片四");
		map.put("addr", certPic4FileName);
		imageItems.add(map);
		map = new HashMap<String, String>();
		map.put("title", "照片五");
		map.put("addr", certPic5FileName);
		imageItems.add(map);
		map = new HashMap<String, String>();
		map.put("title", "照片六");
		map.put("addr", certPic6FileName);
		imageItems.add(map);
		map = new HashMap<String, String>();
		map.put("id", "1");
		map.put("title", "房产证");
		typeItems.add(map);
		map = new HashMap<String, String>();
		map.put("id", "2");
		map.put("title", "租赁合同");
		typeItems.add(map);

		if (CommonUtils.isNotBlank(ApplicationData.getInstance().getMember().getMchntCd())) {
			mchntCodeText.setText(ApplicationData.getInstance().getMember().getMchntCd());
		}

		if (CommonUtils.isNotBlank(ApplicationData.getInstance().getMember().getMchntName())) {
			merchantNameText.setText(ApplicationData.getInstance().getMember().getMchntName());
			// Selection lets the long name scroll as a marquee.
			merchantNameText.setSelected(true); // 支持文字滚动
		}
	}

	@Override
	public void onClick(View view) {
		if (view == typeText) {
			showTypeMenu();
		}
	}

	/**
	 * Intercepts every exit, including the action-bar back item. While uploadDone is false the
	 * user must confirm, and confirming sets the flag and calls finish() again so the second call
	 * reaches super.finish().
	 */
	@Override
	public void finish() {
		if (!uploadDone) {
			DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Must be set before the recursive call, or the same dialog would open again.
					uploadDone = true;
					finish();
				}
			};

			DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};

			showConfirmTyped(getText(R.string.hold_inquiry).toString(), confirmListener, cancelListener, false, true, 1);
		} else {
			super.finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Copies an entity into the form. Type "1" shows the deed; type "2" shows the lease block with
	 * date and rent, and the area is filled for both. When flag is true, each non-blank Base64
	 * photo field is decoded into its fixed file, and a count toast is shown if any photo was
	 * written.
	 */
	public void showEntity(FinanceUploadResponseEntity entity, boolean flag) {

		if (entity != null) {
			if ("1".equals(entity.getPlaceType())) {
				setBottomBackground();
				typeText.setText("房产证");
				selectedType = 1;
				placeType = entity.getPlaceType();
			} else if ("2".equals(entity.getPlaceType())) {
				// The lease row sits above the area row, so the area row takes the middle
				// background here and the bottom one for a deed.
				leaseLayout.setVisibility(View.VISIBLE);
				setMiddleBackground();
				typeText.setText("租赁合同");
				placeType = entity.getPlaceType();
				selectedType = 2;

				if (CommonUtils.isNotBlank(entity.getContractValid())) {
					try {
						// The server date is compact; it is parsed and shown in dotted form. A
						// parse failure is logged and the field stays empty.
						expiryDateText.setText(AppConstants.DATE_FORMAT_DOTTED.format(AppConstants.DATE_FORMAT_COMPACT.parse(entity.getContractValid())));
					} catch (ParseException e) {
						AppLog.error(getLocalClassName(), e.toString());
					}
				}

				if (CommonUtils.isNotBlank(entity.getPlaceRentAmount())) {
					rentEdit.setText(entity.getPlaceRentAmount());
				}
			}

			if (CommonUtils.isNotBlank(entity.getPlaceArea())) {
				areaEdit.setText(entity.getPlaceArea());
			}

			// 更新图片
			if (flag) {
				// Any decode failure stops the remaining photos and is only logged, so later files
				// may keep older content.
				try {
					int counter = 0;

					if (CommonUtils.isNotBlank(entity.getPlaceCertPic1())) {
						counter++;
						CommonUtils.decodeBase64ToFile(entity.getPlaceCertPic1(), photoDir + certPic1FileName);
					}

					if (CommonUtils.isNotBlank(entity.getPlaceCertPic2())) {
						counter++;
						CommonUtils.decodeBase64ToFile(entity.getPlaceCertPic2(), photoDir + certPic2FileName);
					}

					if (CommonUtils.isNotBlank(entity.getPlaceCertPic3())) {
						counter++;
						CommonUtils.decodeBase64ToFile(entity.getPlaceCertPic3(), photoDir + certPic3FileName);
					}

					if (CommonUtils.isNotBlank(entity.getPlaceCertPic4())) {
						counter++;
						CommonUtils.decodeBase64ToFile(entity.getPlaceCertPic4(), photoDir + certPic4FileName);
					}

					if (CommonUtils.isNotBlank(entity.getPlaceCertPic5())) {
						counter++;
						CommonUtils.decodeBase64ToFile(entity.getPlaceCertPic5(), photoDir + certPic5FileName);
					}

					if (CommonUtils.isNotBlank(entity.getPlaceCertPic6())) {
						counter++;
						CommonUtils.decodeBase64ToFile(entity.getPlaceCertPic6(), photoDir + certPic6FileName);
					}

					// Example: when fields 1 and 4 are non-blank, two files are written and the
					// message reports 2 photos.
					if (counter > 0) {
						showWarningCode("更新" + counter + "张照片", 0);
					}
				} catch (Exception e) {
					AppLog.error(getLocalClassName() + ":showInterface()", e.toString());
				}
			}
		}
	}

	/**
	 * The popup is created once and reused. Its items are cleared and rebuilt on each open, so the
	 * two types never appear twice.
	 */
	private void showTypeMenu() {

		if (popupMenu == null) {
			popupMenu = new PopupMenu(this, typeText);
		}

		int size = typeItems.size();
		popupMenu.clearItems();
		for (int i = 0; i < size; i++) {
			popupMenu.addItem(new MenuItem(0, typeItems.get(i).get("title").toString(), 0, null, null));
		}

		popupMenu.setActionSheetListener(new PopupMenu.ActionSheetListener() {
			@Override
			public void onItemSelected(MenuItem item, int position) {
				// Stores the menu position (0 for deed, 1 for lease), which passes checkInput's
				// "not below zero" test.
				selectedType = position;
				typeText.setText(typeItems.get(position).get("title").toString());
				// placeType takes the option id, and the id decides which fields checkInput and
				// buildSubmitRequest use.
				placeType = typeItems.get(position).get("id").toString();
				if (typeItems.get(position).get("id").toString().equals("2")) {
					setMiddleBackground();
					leaseLayout.setVisibility(View.VISIBLE);
				} else {
					setBottomBackground();
					leaseLayout.setVisibility(View.GONE);
				}

			}
		});

		popupMenu.setTitle("类型");
		popupMenu.show();
	}

	/**
	 * Links the action-bar items to onItemClick, the type field to onClick, and the photo rows to
	 * the photo screen.
	 */
	private void bindListeners() {
		// 设置actionbar点击监听器
		setActionItemListener(this);

		// 类型及图片选择监听器
		typeText.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("watermarking", false);
				bundle.putInt("position", position);
				bundle.putString("actionbarTitle", "产权证明/租赁合同");
				// Opens the photo screen through an implicit action, passing the row position, no
				// watermark, the title and the whole photo list, with imageRequestCode as the
				// request code.
				startActivityForResult(new Intent("com.talvatia.wpb.action.FINANCE_IMG").putExtras(bundle).putExtra("listValue", (Serializable) imageItems),
						imageRequestCode);
			}
		});
	}

	/**
	 * Nothing happens when the file is null or the name is blank. On success the server's stored
	 * file name goes to submitProve, so the form is only sent after the archive upload succeeds.
	 */
	private void uploadFile(File requestData, String fileName) {
		AppLog.debug("requestData", requestData + ",fileName:" + fileName);
		if (requestData != null && CommonUtils.isNotBlank(fileName)) {
			showProgress("正在上传文件", false);
			new LoanFileUploadTask(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
				@Override
				public void dispatchMessage(Message msg) {
					dismissAllDialogs();
					switch (msg.what) {

					case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS: {
						// The upload reply carries the server-side file name that the "add"
						// request must refer to.
						final UploadResponseEntity obj = (UploadResponseEntity) msg.obj;
						submitProve(obj.getFileName());
						break;
					}
					case com.talvatia.merchant.platform.network.AppConstants.MSG_CONN_ERROR: {
						showInfo("网络连接失败，请稍候再试！");
						break;
					}
					case com.talvatia.merchant.platform.network.AppConstants.MSG_TIMEOUT: {
						showInfo("网络连接超时，请重试！");
						break;
					}
					case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR: {
						if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) {
							showInfo(msg.obj + "");
						} else {
							showInfo(getText(R.string.upload_lose).toString());
						}
						break;
					}
					default: {
						showInfo("网络连接异常，请稍候再试！");
						break;
					}
					}
					super.dispatchMessage(msg);
				}

				@Override
				public void onLoginTimeOut() {
					showLoginTimeoutNow();
					super.onLoginTimeOut();
				}

			}, ApplicationData.getInstance().getMember().getUserCd(), requestData, loanFlag).start();
		}
	}

	/**
	 * A photo counts as taken when its file exists and as wrong when getFileSize reports zero or
	 * less. Example: photos one and three exist and three is empty, so 2 are counted, 1 is wrong,
	 * the message for photo three is shown and the result is false.
	 */
	private boolean checkPhotos() throws Exception {
		boolean flag = false;
		StringBuffer errorInfo = new StringBuffer("");
		int uploadedImage = 0;
		int wrongImage = 0;
		File file1 = new File(photoDir + certPic1FileName);
		// 文件存在时还需检查文件大小是否有效

		if (file1.exists()) {
			if (FinanceImageActivity.getFileSize(file1) <= 0) {
				++wrongImage;
				errorInfo.append("照片一读取失败，请重新拍照！\r\n");
			}
			++uploadedImage;
		}

		File file2 = new File(photoDir + certPic2FileName);
		if (file2.exists()) {
			++uploadedImage;
			if (FinanceImageActivity.getFileSize(file2) <= 0) {
				++wrongImage;
				errorInfo.append("照片二读取失败，请重新拍照！\r\n");
			}

		}

		File file3 = new File(photoDir + certPic3FileName);
		if (file3.exists()) {
			++uploadedImage;
			if (FinanceImageActivity.getFileSize(file3) <= 0) {
				++wrongImage;
				errorInfo.append("照片三读取失败，请重新拍照！\r\n");
			}

		}

		File file4 = new File(photoDir + certPic4FileName);
		if (file4.exists()) {
			++uploadedImage;
			if (FinanceImageActivity.getFileSize(file4) <= 0) {
				++wrongImage;
				errorInfo.append("照片四读取失败，请重新拍照！\r\n");
			}

		}

		File file5 = new File(photoDir + certPic5FileName);
		if (file5.exists()) {
			++uploadedImage;
			if (FinanceImageActivity.getFileSize(file5) <= 0) {
				++wrongImage;
				errorInfo.append("照片五读取失败，请重新拍照！\r\n");
			}

		}

		File file6 = new File(photoDir + certPic6FileName);
		if (file6.exists()) {
			++uploadedImage;
			if (FinanceImageActivity.getFileSize(file6) <= 0) {
				++wrongImage;
				errorInfo.append("照片六读取失败，请重新拍照！\r\n");
			}

		}

		// Succeeds only with at least one photo and no wrong ones; with no photos at all a single
		// "at least one photo" message is shown.
		if (uploadedImage > 0) {
			if (wrongImage != 0) {
				showInfo(errorInfo.toString());
			} else {
				flag = true;
			}
		} else {
			showInfo("至少上传一张照片！");
		}

		return flag;
	}

	/**
	 * Background for the area row when it is the last row in its group, which is the deed case.
	 */
	private void setBottomBackground() {
		areaLayout.setBackgroundResource(R.drawable.bottom_content_white_bg);
	}

	private void setMiddleBackground() {
		areaLayout.setBackgroundResource(R.drawable.middle_content_white_bg);
	}

	/**
	 * Sends the form after the archive upload. Only MSG_SUCCESS sets uploadDone back to true; any
	 * failure leaves it false, so leaving still asks for confirmation.
	 */
	private void submitProve(String fileName) {
		showProgress("正在处理数据", false);

		new FinanceUploadRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {

			@Override
			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				switch (msg.what) {
				case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS: {
					uploadDone = true;
					showWarning("文件上传成功");
					break;
				}
				case com.talvatia.merchant.platform.network.AppConstants.MSG_CONN_ERROR: {
					showInfo("网络连接失败，请稍候再试！");
					break;
				}
				case com.talvatia.merchant.platform.network.AppConstants.MSG_TIMEOUT: {
					showInfo("网络连接超时，请重试！");
					break;
				}
				case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR: {
					if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) {
						showInfo(msg.obj + "");
					} else {
						showInfo(getText(R.string.upload_lose).toString());
					}
					break;
				}
				default: {
					showInfo("网络连接异常，请稍候再试！");
					break;
				}
				}
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}

		}, buildSubmitRequest(fileName)).start();
	}

	/**
	 * Builds the "add" request for subtype "2" with the uploaded file name, type and area. Rent
	 * and date are included only for type "2"; the dotted date loses its dots, so the text on
	 * screen becomes compact digits.
	 */
	private FinanceUploadRequestEntity buildSubmitRequest(String fileName) {
		FinanceUploadRequestEntity requestEntity = new FinanceUploadRequestEntity();
		requestEntity.setFileName(fileName);
		requestEntity.setSubtype("2");
		requestEntity.setActionTypeOp("add");
		requestEntity.setPlaceType(placeType);
		requestEntity.setPlaceArea(areaEdit.getText().toString().trim());
		if (placeType.equals("2")) {
			requestEntity.setPlaceRentAmount(rentEdit.getText().toString().trim());
			if (CommonUtils.isNotBlank(expiryDateText.getText().toString())) {
				requestEntity.setContractValid(expiryDateText.getText().toString().replace(".", ""));
			}
		}

		if (getIntent().hasExtra(SUPPLEMENTARY_DATA_MARKER)) {
			// Read from the intent again rather than from loanFlag, so a restored loanFlag alone
			// does not add this field.
			requestEntity.setLoanFlag("t");
		}
		return requestEntity;
	}

	/**
	 * The positive button starts the same upload as the non-mobile path; cancelling leaves the
	 * archive built and the form unchanged.
	 */
	private void showConfirmDialog(String message) {
		showConfirmTyped(message, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				uploadFile(new File(photoDir + zipFileName), zipFileName);
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, false, true, 1);
	}

	/**
	 * Opens a platform date dialog on the given date and writes the chosen date into the year,
	 * month and day fields. The chosen date is sent to the callback as "yyyy.MM.dd" text in
	 * msg.obj.
	 */
	protected Dialog createDatePickerDialog(final Date date, final Handler.Callback callback) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				FinanceUploadProveActivity.this.year = year;
				String monthStr = "";
				String dayStr = "";
				// monthOfYear counts from 0, so values up to 8 (months 1 to 9) get a leading zero:
				// 2 becomes month 3 and the text "03".
				if (monthOfYear <= 8) {
					month = monthOfYear + 1;
					monthStr = "0" + month;
				} else {
					month = monthOfYear + 1;
					monthStr = String.valueOf(month);
				}

				// Days up to 9 are padded the same way: 5 becomes "05", and with month 3 the text
				// is year + ".03.05".
				if (dayOfMonth <= 9) {
					day = dayOfMonth;
					dayStr = "0" + day;
				} else {
					day = dayOfMonth;
					dayStr = String.valueOf(day);
				}
				day = dayOfMonth;

				String dateStr = String.valueOf(FinanceUploadProveActivity.this.year) + "." + monthStr + "." + dayStr;
				Message msg = new Message();
				msg.obj = dateStr;
				callback.handleMessage(msg);
			}
		};
		return new DatePickerDialog(FinanceUploadProveActivity.this, listener, year, month, day);
	}

	/**
	 * Makes the expiry field open a wheel picker instead of a keyboard. The dialog's positive
	 * button writes the picker's formatted date back into the same field.
	 */
	protected void setupExpiryDatePicker() {
		if (expiryDateText != null) {
			// TYPE_NULL stops the soft keyboard, so the field only changes through the picker.
			expiryDateText.setInputType(InputType.TYPE_NULL);
			expiryDateText.setHint("请选择...");
			expiryDateText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LayoutInflater inflater = LayoutInflater.from(FinanceUploadProveActivity.this);
					View pickerView = inflater.inflate(R.layout.timepicker, null);
					ScreenSize size = new ScreenSize(FinanceUploadProveActivity.this);

					wheelPicker = new WheelDatePicker(pickerView, 19);
					wheelPicker.textSize = size.getTextSize();
					// The default start is the server's current date; a date already in the field
					// replaces it after converting from dotted form.
					String currentTimeStr = AppConstants.DATE_FORMAT.format(CommonUtils.getServerTimeDate(context)) + "";
					if (CommonUtils.isNotBlank(expiryDateText.getText().toString().trim())) {
						try {
							currentTimeStr = AppConstants.DATE_FORMAT.format(AppConstants.DATE_FORMAT_DOTTED.parse(expiryDateText.getText()
									.toString().trim()));
						} catch (ParseException e) {
							AppLog.error(getClass().getName(), e.toString());
						}
					}

					Calendar calendar = Calendar.getInstance();
					// If the text fails the yyyy-MM-dd check or parsing fails, the calendar keeps
					// the device's current time.
					if (DateChecker.isValidDate(currentTimeStr, "yyyy-MM-dd")) {
						try {
							calendar.setTime(AppConstants.DATE_FORMAT.parse(currentTimeStr));
						} catch (ParseException e) {
							AppLog.error(getClass().getName(), e.toString());
						}
					}

					int curYear = calendar.get(Calendar.YEAR);
					int curMonth = calendar.get(Calendar.MONTH);
					int curDate = calendar.get(Calendar.DATE);

					wheelPicker.setDate(curYear, curMonth, curDate);

					new AlertDialogBuilder(context, expiryDateText).setTitle("租赁合同有效期至").setView(pickerView)
							.setPositiveButton("完成", new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									expiryDateText.setText(wheelPicker.getFormattedDate());
								}
							}).show();
				}
			});
		}
	}

	/**
	 * Action-bar callback; item id 1 goes through the finish() guard, and other ids are ignored.
	 */
	@Override
	public void onItemClick(View view, ActionItem item) {

		int actionId = item.getActionId();

		switch (actionId) {
		case 1:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
