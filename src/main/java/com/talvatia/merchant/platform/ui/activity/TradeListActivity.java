/*
 * Shows the day's transactions that can be reversed and sends a chosen one to a Bluetooth card
 * reader for reversal. Pages of ten rows come from NewTransactionRequest, each keyed by a cursor
 * taken from the last row loaded, and a search by serial number through TradeRequest replaces the
 * list with one row. Tapping a row's detail action stores selectedTrade and starts the Bluetooth
 * connection. onBtReady then asks for the operator password, and the PAYMENT_REPEAL result comes
 * back through messageCallback, which removes the row. The flags loading, lastPageSize and
 * cursorCode are shared by the scroll listener, the query handler and reloadFromStart.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.session.SessionState;
import com.talvatia.merchant.platform.adapter.RevokeTrancationAdapter;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.GetTradeBean;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.NewSimpleTrancationBean;
import com.talvatia.merchant.platform.entity.NewTrancationRequestEntity;
import com.talvatia.merchant.platform.entity.NewTrancationResponseEntity;
import com.talvatia.merchant.platform.entity.TradeEntity;
import com.talvatia.merchant.platform.entity.TrancationBean;
import com.talvatia.merchant.platform.entity.enums.EnumTrancationType;
import com.talvatia.merchant.platform.net.request.NewTransactionRequest;
import com.talvatia.merchant.platform.net.request.TradeRequest;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.InputDialog;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshBase;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshListView;

import java.util.Map;

public class TradeListActivity extends BtBufferActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener {

	private RelativeLayout queryLayout;

	private EditText tradeNumberInput;

	private LinearLayout emptyView;

	private ListView listView;
	private ViewGroup listContainer;

	private RevokeTrancationAdapter adapter;

	private NewTrancationRequestEntity tradeRequest;
	private TradeRequest tradeTask;
	private NewTransactionRequest listTask;

	private MessageCodeHandler queryHandler;

	private MessageCodeHandler tradeHandler;

	private View footerView;// 底部加载栏
	private final int normalMode = 0;
	private final int refreshMode = 1;
	/**
	 * True from the moment a page request starts until its handler receives any reply;
	 * requestTradeList and the scroll listeners do nothing while it is set.
	 */
	private boolean loading = false;
	/**
	 * Row count of the last page received; only a full page (equal to the request's page size, 10)
	 * allows the next page to be fetched.
	 */
	private int lastPageSize = 0;
	/**
	 * An empty value means the first page is loading; after each page it holds the last row's date
	 * digits followed by its trace number.
	 */
	private String cursorCode = "";
	private PullToRefreshListView pullRefreshList;
	private String password;

	/**
	 * Set by both row actions; onBtReady prompts for a password only when it is not null.
	 */
	NewSimpleTrancationBean selectedTrade;// 被选中的要冲正的交易
	
	private Handler.Callback messageCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {
			try {
				// Decodes the reader message: what is the command, arg1 the result type and arg2
				// the extra state.
				EnumBtCommand btConst = toBtCommand(message.what);
				EnumCmdMsgType msgType = toCmdMsgType(message.arg1);
				EnumExtraCmdState extrState = toExtraCmdState(message.arg2);
				switch (btConst) {
				/** 交易冲正 */
				case PAYMENT_REPEAL: {
					switch (msgType) {
					case SUCCESS: {
						Map<String, Object> map = null;
						if (message.obj instanceof Map<?, ?>)
							map = (Map<String, Object>) message.obj;
						switch (extrState) {
						case FLUSHES_SUCC:
							showInfoCode("冲正成功", 4000);
							break;
						// For the print-problem and no-printer states the reversal itself went
						// through, so the row is removed and the returned map is shown.
						case NO_PRINT_BUT_CAN_LAST_PRINT:
						case PRINT_MAC_FAILURE:
							if (null != map)
								AppLog.info("talvatiaSDK", map.toString());
							showTransactionTips(map, "打印出错,请用末笔交易查询重打印凭条");
							removeTradeBySsn(selectedTrade.getTxnSsn());
							break;
						// An intermediate state: only a progress flag is shown, and the final
						// state arrives in a later message.
						case FLOW_SUCC:
							showInfoFlag("正在撤销",true);
							break;
						case NO_PRINT_DEVICE:
							if (null != map)
								AppLog.info("talvatiaSDK", map.toString());
							showTransactionTips(map, "交易撤销成功");
							removeTradeBySsn(selectedTrade.getTxnSsn());
							break;
						case OWN_PRINT_DEVICE:
							if (null != map)
								AppLog.info("talvatiaSDK", map.toString());
							showTransactionTips(map, "交易撤销成功");
							removeTradeBySsn(selectedTrade.getTxnSsn());
							break;
						default:
							break;
						}
						return true;
					}
					case FAILURE: {// 冲正失败
						switch (extrState) {
						case FLOW_FAIL:
							showTipsCode("撤销失败", 4000);
							break;
						case FLUSHES_FAIL:
							showTipsCode("冲正失败", 4000);
							break;
						default:
							break;
						}
						return true;
					}
					default:
						break;
					}
					break;
				}
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return true;
			}
			return false;
		}

	};
	/**
	 * 生成交易流水查询请求对象
	 */
	private void buildTradeRequest() {
		tradeRequest = new NewTrancationRequestEntity();
		MemberEntity membr = ((ApplicationData) getApplicationContext()).getMember();
		tradeRequest.setUserCd(membr.getUserCd());
		tradeRequest.setMchntCd(membr.getMchntCd());
		tradeRequest.setTermId(membr.getTermId());
		tradeRequest.setCursorCd(cursorCode);
		// Start and end date are both today's date taken from server time, so only that day's
		// records are listed.
		tradeRequest.setEndDt(AppConstants.DATE_FORMAT_COMPACT.format(CommonUtils.getServerTimeDate(this)));
		tradeRequest.setStartDt(tradeRequest.getEndDt());
		tradeRequest.setTxnTp("TX02");
		tradeRequest.setTxnSt("1");
		// The scroll listener parses this string to compare it with lastPageSize, so it must stay
		// numeric.
		tradeRequest.setPageSize("10");
	}

	/**
	 * 初始化界面元素
	 */
	private void initViews() {
		setTitleText(getString(R.string.trade_cancel));
		listView = (ListView) findViewById(R.id.tradeList);
		emptyView = (LinearLayout) findViewById(R.id.empty);
		emptyView.setVisibility(View.INVISIBLE);
		tradeNumberInput = (EditText) findViewById(R.id.tradeNumber);
		queryLayout = (RelativeLayout) findViewById(R.id.query);
	
		listContainer = (ViewGroup) findViewById(R.id.list_content_parent);
		footerView = getLayoutInflater().inflate(R.layout.list_footer_loading_view, null);
		footerView.setVisibility(View.INVISIBLE);
		listView.addFooterView(footerView);

		addLeftBackButton(this);
		if (listContainer != null) {
			// The pull-to-refresh list is built in code and added to listContainer; from here on
			// listView points at its inner list.
			pullRefreshList = new PullToRefreshListView(this, refreshMode);

			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			pullRefreshList.setLayoutParams(lp);
			pullRefreshList.setLabelTextColor(getResources().getColor(R.color.grey_dark));
			pullRefreshList.setPullLabels(getResources().getString(R.string.pull_to_refresh_pull_headerlabel1), getResources()
					.getString(R.string.pull_to_refresh_pull_footerlabel1));
			pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

				@Override
				public void onRefresh() {
					// A pull from the top clears the list and reloads page one.
					if (pullRefreshList.isPullFromTop()) {
						reloadFromStart();
						pullRefreshList.onRefreshComplete();
					}
					// After 60 seconds the refresh indicator is closed in every case, including a
					// pull from the bottom, which loads nothing here.
					mainHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							pullRefreshList.onRefreshComplete();
						}
					}, 60000);
				}

			});

			
			listView = (ListView) pullRefreshList.getRefreshableView();
			if (listView != null) {
				listView.setDivider(getResources().getDrawable(R.color.transparent));
				listView.setDividerHeight(15);
				listView.setFadingEdgeLength(0);
				listView.setCacheColorHint(0);
				listView.setSelector(R.color.transparent);
				// The adapter is created here, so bindListeners, which registers the row listener
				// on it, must run after initViews.
				bindAdapter();
				footerView = LayoutInflater.from(this).inflate(R.layout.list_footer_loading_view, null);
				footerView.setVisibility(View.GONE);
				listView.addFooterView(footerView);
				listView.setOnScrollListener(new AbsListView.OnScrollListener() {

					public void onScrollStateChanged(AbsListView view, int scrollState) {

					}

					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						if (firstVisibleItem + visibleItemCount > (totalItemCount - 3) && !loading) {
							if (adapter.getCount() >= 10) {
								reloadFromStart();
								pullRefreshList.onRefreshComplete();
							}
						}
					}
				});
			}
			listContainer.addView(pullRefreshList);
		}
	}

	/**
	 * 绑定数据适配器
	 */
	private void bindAdapter() {
		adapter = new RevokeTrancationAdapter(this, null);
		listView.setAdapter(adapter);
	}

	/**
	 * 为按钮等组件绑定事件监听器
	 */
	private void bindListeners() {
		// The query button and the keyboard's search key share one path: validate the number, then
		// query.
		setActionItemListener(this);
		queryLayout.setOnClickListener(this);
		/**
		 * 交易搜索，直接键盘enter之后也能搜索
		 */
		tradeNumberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean ret = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (validateTradeNumber())
						queryTradeBySsn();
					else {
						showInfo("输入内容未通过校验，请检查后再行提交");
					}
					ret = true;
				}
				return ret;
			}
		});
		adapter.setListener(new RevokeTrancationAdapter.RevokeActionListener() {

			@Override
			public void onItemClick(int position, RevokeTrancationAdapter.RevokeItem item) {
				// Opens the detail screen, passing the row's transaction as a Parcelable under
				// "trancData".
				selectedTrade = adapter.getItemAt(position).getTxn();
				Intent intent = null;
				intent = new Intent("com.talvatia.wpb.action.TRANC_DETAIL");
				Bundle bundle = new Bundle();
				bundle.putString("trancTypeCode", EnumTrancationType.POS_RECEIVE.getTypeCode());
				bundle.putParcelable("trancData", selectedTrade);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void onDetailClick(int position, RevokeTrancationAdapter.RevokeItem item) {
				selectedTrade = adapter.getItemAt(position).getTxn();
				// The reversal continues in onBtReady once the reader is connected.
				checkBtAndFastConnect();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView v, int scrollState) {

			}

			public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 如果滑动到最后一条，而且当前加载已经完毕，而且lastPageSize等于pageSize,表示最后有数据，才加载
				if (((firstVisibleItem + visibleItemCount) > (totalItemCount - 3))
						&& (lastPageSize == Integer.parseInt(tradeRequest.getPageSize())) && (!loading)) {
					requestTradeList();
				} else if ((lastPageSize < Integer.parseInt(tradeRequest.getPageSize())) && (!loading)) {
					// A short last page means there is no more data, so the loading footer is
					// hidden.
					footerView.setVisibility(View.INVISIBLE);// 无数据可加载
				}
			}
		});

	}

	/**
	 * 向远程服务器发送流水查询请求，然后将请求得到的交易流水列表显示到列表
	 */
	private void requestTradeList() {
		if (!loading) {
			if (null != listTask)
				listTask.cancel(true);
			// The handler is created once and reused by every later page request.
			if (null == queryHandler)
				queryHandler = new MessageCodeHandler() {

					@Override
					public void dispatchMessage(Message msg) {
						// Cleared first so any reply, success or error, allows the next request.
						loading = false;
						switch (msg.what) {
						/*
						 * 以下为处理返回各种错误信息
						 */
						case com.talvatia.merchant.platform.network.AppConstants.MSG_CONN_ERROR:
						case com.talvatia.merchant.platform.network.AppConstants.MSG_TIMEOUT:
						case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
							// Without braces this test controls only the tip, so errors are
							// announced only for the first page; later page errors are silent.
							if (cursorCode.equals(""))
							showTipsCode(msg.obj + "", 3000);
							if (adapter.getCount() == 0) {
								emptyView.setVisibility(View.VISIBLE);
							} else {
								emptyView.setVisibility(View.INVISIBLE);
							}
							// Each branch restores the printer-ready flag that was cleared just
							// before the request started.
							SessionState.setPrinterReady(true);
							break;
						case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
							dismissAllDialogs();
							NewTrancationResponseEntity response = (NewTrancationResponseEntity) msg.obj;
							// New rows are appended, so earlier pages stay in the list.
							int size = response.getDatas().size();
							for (int i = 0; i < size; i++) {
								adapter.add(response.getDatas().get(i));
							}
							lastPageSize = size;
							if (adapter.getCount() == 0) {
								emptyView.setVisibility(View.VISIBLE);
							} else {
								NewSimpleTrancationBean bean = adapter.getItemAt(adapter.getCount() - 1).getTxn();
								// The cursor for the next page is the last row's date with dashes
								// removed, followed by its trace number; a dashed date thus
								// becomes eight digits plus the trace number.
								cursorCode = bean.getTxnDt().replace("-", "") + bean.getTraceNo();
								tradeRequest.setCursorCd(cursorCode);
								emptyView.setVisibility(View.INVISIBLE);
							}
							adapter.notifyDataSetChanged();
							SessionState.setPrinterReady(true);
							break;
						default:
							SessionState.setPrinterReady(true);
							super.dispatchMessage(msg);
							break;
						}
					}

					@Override
					public void onLoginTimeOut() {
						handleLoginTimeout();
						super.onLoginTimeOut();
					}

				};
			listTask = new NewTransactionRequest(queryHandler, tradeRequest);
			AppLog.debug("Bluetooth", "TradeListActivity isAllowPosReverse is " + SessionState.isPrinterReady());
			// Kept false while the page request is running.
			SessionState.setPrinterReady(false);
			listTask.start();

			// The first page shows a blocking progress message; later pages show only the footer.
			if (cursorCode.equals(""))
				showMessageFlag(getString(R.string.on_querying),true);
			else {
				footerView.setVisibility(View.VISIBLE);
			}
			loading = true;
		}
	}

	/**
	 * 向服务器发送请求，按流水号查询交易
	 */
	private void queryTradeBySsn() {
		// A pending search is cancelled, so only the newest search updates the list.
		if (null != tradeTask)
			tradeTask.cancel(true);
		if (null == tradeHandler)
			tradeHandler = new MessageCodeHandler() {

				@Override
				public void dispatchMessage(Message msg) {

					switch (msg.what) {
					/*
					 * 以下为处理返回各种错误信息
					 */
					case com.talvatia.merchant.platform.network.AppConstants.MSG_CONN_ERROR:
					case com.talvatia.merchant.platform.network.AppConstants.MSG_TIMEOUT:
					case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
						showNotice(msg.obj + "");
						break;
					case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
						dismissAllDialogs();
						TradeEntity response = (TradeEntity) msg.obj;
						// 显示查询数据之前，先清空交易流水列表
						adapter.clear();

						TrancationBean trancationBean = response.getData();

						NewSimpleTrancationBean simpleBean = toSimpleBean(trancationBean);

						adapter.add(simpleBean);
						adapter.notifyDataSetChanged();
						// Resetting cursorCode and setting lastPageSize to 0 (below the page size
						// of 10) stops the scroll listener from paging after the single search
						// result.
						cursorCode = "";
						lastPageSize = 0;
						break;
					default:
						super.dispatchMessage(msg);
						break;
					}
				}

				@Override
				public void onLoginTimeOut() {
					handleLoginTimeout();
					super.onLoginTimeOut();
				}

			};
		GetTradeBean tradeCondition = new GetTradeBean();
		MemberEntity membr = ((ApplicationData) getApplicationContext()).getMember();
		tradeCondition.setUserCd(membr.getUserCd());
		tradeCondition.setMchntCd(membr.getMchntCd());
		tradeCondition.setTermId(membr.getTermId());
		tradeCondition.setQryDt(AppConstants.DATE_FORMAT_COMPACT.format(CommonUtils.getServerTimeDate(this)));
		// The serial number is sent as typed; validateTradeNumber only rejects an empty field.
		tradeCondition.setQrySsn(tradeNumberInput.getText().toString());
		tradeTask = new TradeRequest(tradeHandler, tradeCondition);
		tradeTask.start();
		// Unlike the page handler, this handler leaves the loading flag unchanged.
		showMessageFlag(getString(R.string.on_querying),true);
	}

	/**
	 * 校验用户输入是否符合规则
	 */
	private boolean validateTradeNumber() {
		// Returns false and sets an error on the field only when the text is empty.
		boolean ret = true;
		if (tradeNumberInput.getText().toString().equals("")) {
			tradeNumberInput.setError(getString(R.string.input_trade_number_error));
			ret = false;
		}
		return ret;
	}

	/**
	 * 重新加载，记录游标清空，列表清空，重新触发第一次请求
	 */
	private void reloadFromStart() {
		// 每次重新加载必须把游标清空
		cursorCode = "";
		// 必须重设的参数，否则分页查询会一直从已存在的最后一条游标开始
		tradeRequest.setCursorCd(cursorCode);
		// 清空已有数据，并刷新列表
		adapter.clear();
		adapter.notifyDataSetChanged();
		// 从头开始加载
		requestTradeList();
	}

	final void removeTradeBySsn(String ssn) {
		// Called after a successful reversal; shows the empty view once the last row is gone.
		adapter.removeByTxnSsn(ssn);
		adapter.notifyDataSetChanged();
		if (adapter.getCount() == 0)
			emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * 将列表中的交易流水转换为仅显示所需字段的实体
	 */
	public NewSimpleTrancationBean toSimpleBean(TrancationBean bean) {
		NewSimpleTrancationBean ret = new NewSimpleTrancationBean();
		ret.setAmt(bean.getAmt());
		ret.setCardNo(bean.getCardNo());
		ret.setCusMob(bean.getCusMob());
		ret.setTermId(bean.getTermId());
		// The trace number is left empty; after adding this row the query handler resets paging
		// state, so paging does not build a cursor from it.
		ret.setTraceNo("");
		ret.setTxnDt(bean.getTxnDt());
		ret.setTxnRslt(bean.getTxnRslt());
		ret.setTxnSsn(bean.getTxnSsn());
		ret.setTxnTm(bean.getTxnTm());
		ret.setTxnTp(bean.getTxnTp());
		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_list);
		/** 绑定服务 */
		bindBtService();
		/** 设置外部业务回调接口 */
		setExternalCallback(messageCallback);
		// Built before initViews and bindListeners because the scroll listener and reloadFromStart
		// both read tradeRequest.
		buildTradeRequest();
		initViews();
		bindListeners();
		// Loads the first page on start.
		reloadFromStart();
	}

	@Override
	protected void onDestroy() {
		// Both pending network requests are cancelled before the base class tears down.
		if (null != listTask)
			listTask.cancel(true);
		if (null != tradeTask)
			tradeTask.cancel(true);
		super.onDestroy();
	}

	@Override
	public void onBtReady() {
		super.onBtReady();
		if (null != selectedTrade)
			showPasswordDialog();
	}

	@Override
	public void onItemClick(View view, ActionItem item) {
		// Action id 0 closes the screen, 1 reloads from the first page, and any other id is
		// ignored.
		switch (item.getActionId()) {
		case 0:
			this.finish();
			break;
		case 1:
			reloadFromStart();
			break;
		default:
			break;
		}

	}

	protected void showPasswordDialog() {
		final Dialog dialog = new InputDialog.Builder(TradeListActivity.this)
				.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
				.setHint("请输入当前操作员登录密码").setHint(R.string.input_your_password)
				.setPositiveButton(getResources().getString(R.string.enter), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface di, int which) {
						// 在此处理输入的密码
						EditText editText = (EditText) ((Dialog) di).findViewById(R.id.message);
						// The password field of the dialog layout has the id message.
						password = editText.getText().toString();
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(((Dialog) di).getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);

						// The dialog is dismissed before the check, so a wrong password means
						// tapping the row's detail action again.
						di.dismiss();
						/**
						 * 输入的密码和当前操作员密码进行比较，如果为密码正确执行冲正操作 如果密码错误，提示密码错误
						 */
						if (password != null && !password.equals("")
								&& CommonUtils.md5(password).equals(ApplicationData.getInstance().getMember().getUserPwd())) {
							// Cleared first so no keys from an earlier command reach the reader;
							// the reader's reply arrives in messageCallback.
							commandParams.clear();
							commandParams.put("password", password);
							commandParams.put("result_inputMoney", selectedTrade.getAmt());
							commandParams.put("result_getSSN", selectedTrade.getTxnSsn());
							bluetoothService.sendCommand(EnumBtCommand.PAYMENT_REPEAL, commandParams, null);
						} else {
							showInfo(getString(R.string.login_password_error));
						}

					}
				}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface di, int which) {
						di.dismiss();
					}
				}).create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface di) {
				// Moves focus to the password field as soon as the dialog appears.
				dialog.findViewById(R.id.message).requestFocus();
			}
		});
		dialog.show();
	}

	/** 支持未登录状态 */
	@Override
	public boolean canSkipLogin() {
		// Returning true lets this screen open even when the user is not logged in.
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == queryLayout) {
			if (validateTradeNumber())
				queryTradeBySsn();
			else {
				showInfo("输入内容未通过校验，请检查后再行提交");
			}
		}
	}

	@Override
	public void onDataReady() {
		// Any pending serial-number search is cancelled before the base class handles the event.
		if (null != tradeTask)
			tradeTask.cancel(true);
		super.onDataReady();
	}

	@Override
	protected void onBtServiceConnected() {
	}
}
