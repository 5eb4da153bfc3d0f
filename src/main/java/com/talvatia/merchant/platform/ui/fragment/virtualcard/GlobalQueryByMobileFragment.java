/*
 * Lets the operator type a mobile number, checks it, and asks the server for the cards bound to
 * it, showing them in a list where one row at a time can be selected. Next takes the selected
 * card, stores its number without spaces in cardNo and runs a single-card query. On success the
 * host activity's request code either opens a detail screen or shows a card dialog, and confirming
 * the dialog starts the operation step. That step is a further server request for four operation
 * types, or a pushed step-two fragment for the others. Each kind of request keeps its own task, a
 * handler built on first use and reused afterwards, and its last response, so handlers read fields
 * such as queriedMobile, queriedCardNo and cardNo at delivery time rather than capturing them.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.CardListAdapter;
import com.talvatia.merchant.platform.adapter.SelectableAdapter.ItemWrapper;
import com.talvatia.merchant.platform.adapter.SelectableAdapter.OnItemActionListener;
import com.talvatia.merchant.platform.b.a.virtualcard.LossReportRequest;
import com.talvatia.merchant.platform.b.a.virtualcard.QueryCardListRequest;
import com.talvatia.merchant.platform.b.a.virtualcard.QuerySingleCardRequest;
import com.talvatia.merchant.platform.b.a.virtualcard.RecedeCardRequest;
import com.talvatia.merchant.platform.b.a.virtualcard.ResetPwdRequest;
import com.talvatia.merchant.platform.b.a.virtualcard.SolutionLinkedRequest;
import com.talvatia.merchant.platform.entity.virtualcard.CardInfo;
import com.talvatia.merchant.platform.entity.virtualcard.FragmentType;
import com.talvatia.merchant.platform.entity.virtualcard.LossReportRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.LossReportResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.QueryCardListRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.QueryCardListResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.QuerySingleCardRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.QuerySingleCardResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.RecedeCardRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.RecedeCardResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.ResetPwdRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.ResetPwdResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.SolutionLinkedRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.SolutionLinkedResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardBaseActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardChangeCardActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardCheckoutPaymentActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardConsumerRevokedActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardDetailActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardFreezeActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardLossReportActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardModifyPwdActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardRecedeCardActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardRechargeActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardResetPwdActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardSolutionLinkedActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardThawActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.VirtualCardDialogs;
import com.talvatia.merchant.platform.utils.VirtualCardDialogs.ConfirmCallback;

import java.util.ArrayList;

/**
 * 通过手机号查询卡列表
 */
public class GlobalQueryByMobileFragment extends VirtualcardBaseFragment implements View.OnClickListener {
	/**
	 * Kept across onCreateView calls, so the inflated view, the list contents and the selection
	 * survive when the fragment's view is rebuilt.
	 */
	private View rootView;
	/**
	 * Set in onCreate by casting the host, so the fragment fails with a ClassCastException if it
	 * is attached to any other activity type.
	 */
	private VirtualCardBaseActivity activity;

	/** 手机号输入框 */
	private EditText mobileEditText;
	/** 查 询 按 钮 */
	private RelativeLayout searchLayout;
	/** 下 一 步 按 钮 */
	private Button nextButton;

	/** 卡列表显示区域 */
	private LinearLayout cardListLayout;
	private ListView  cardListView;
	private CardListAdapter cardAdapter;

	/**
	 * Each operation below has the same three fields: the running task, which is cancelled before
	 * a new one starts; the handler, which is created once; and the last response, which is set on
	 * success and nulled on any other result.
	 */
	private QueryCardListRequest queryCardListTask;
	private MessageCodeHandler queryCardListHandler;
	private QueryCardListResponseEntity queryCardListResponse;

	private SolutionLinkedRequest solutionLinkedTask;
	private MessageCodeHandler solutionLinkedHandler;
	private SolutionLinkedResponseEntity solutionLinkedResponse;

	private RecedeCardRequest recedeCardTask;
	private MessageCodeHandler recedeCardHandler;
	private RecedeCardResponseEntity recedeCardResponse;

	private QuerySingleCardRequest querySingleCardTask;
	private MessageCodeHandler querySingleCardHandler;
	/**
	 * navigateToNextStep reads the balance from this field for the recede case, so it must still
	 * hold the response of the card whose dialog was confirmed.
	 */
	private QuerySingleCardResponseEntity querySingleCardResponse;
	/** 正在查询的卡号 */
	private String queriedCardNo;
	
	private LossReportRequest lossReportTask;
	private MessageCodeHandler lossReportHandler;
	private LossReportResponseEntity lossReportResponse;
	
	private ResetPwdRequest resetPwdTask;
	private MessageCodeHandler resetPwdHandler;
	private ResetPwdResponseEntity resetPwdResponse;
	
	private ArrayList<CardInfo> cardInfos=new ArrayList<CardInfo>();
	/** 当前选中 */
	private int selectedIndex=-1;
	/**
	 * cardNo holds the selected card number with spaces removed and feeds every operation request
	 * and step-two fragment. mobile holds the number whose list is on screen and is passed only to
	 * the checkout payment step.
	 */
	private String cardNo="",mobile="";
	/** 正在查询的手机号 */
	private String queriedMobile;
	/**
	 * Copied from the host's request code once the activity exists; only the single-card handler
	 * reads it, while the other branches call activity.getRequestCode() directly.
	 */
	private int activityType=0;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=(VirtualCardBaseActivity) getActivity();
		
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activityType=activity.getRequestCode();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The layout is inflated and wired only on the first call; later calls reuse it.
		if (rootView==null) {
			rootView=inflater.inflate(R.layout.activity_virtualcard_querybymobile, container, false);
			initViews();
		}
		// A view can have only one parent, so the cached view is detached from the container it
		// was last added to before it is returned again.
		ViewGroup parent=(ViewGroup) rootView.getParent();
		if (parent!=null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	private void initViews(){
		nextButton=(Button)rootView.findViewById(R.id.querybymobile_next);
		nextButton.setOnClickListener(this);
		mobileEditText=(EditText)rootView.findViewById(R.id.mobile_edit);
		searchLayout=(RelativeLayout)rootView.findViewById(R.id.querybymobile_search);
		searchLayout.setOnClickListener(this);
		
		// card list view
		cardListLayout=(LinearLayout)rootView.findViewById(R.id.cardlist_layout);
		cardListView=(ListView)rootView.findViewById(R.id.card_list);
		cardAdapter=new CardListAdapter(getActivity(), cardInfos);
		cardListView.setAdapter(cardAdapter);
		cardAdapter.setListener(new OnItemActionListener() {
			
			@Override public void onItemViewClick(int position, View view) {
			}
			
			@Override public void onItemLongClick(int position) {
			}
			
			// Makes the list single-choice: the tapped wrapper is marked selected and every other
			// one is cleared, then the position is saved for submitSelectedCard. For example,
			// tapping row 2 of 4 leaves rows 0, 1 and 3 unselected and sets selectedIndex to 2.
			@Override public void onItemClick(int position) {
				for (int i=0;i<cardAdapter.getCount();i++) {
					ItemWrapper wp=cardAdapter.getWrapper(i);
					if (i==position) {
						wp.setSelected(true);
					}else {
						wp.setSelected(false);
					}
				}
				cardAdapter.notifyDataSetChanged();
				selectedIndex=position;
			}
		});
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.querybymobile_search:
			searchCardsByMobile();
			break;
		case R.id.querybymobile_next:
			submitSelectedCard();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 清空卡列表
	 */
	private void clearCardList() {
		// Also hides the list area and drops the selection, so an empty list and selectedIndex -1
		// always go together after this call.
		cardAdapter.clear();
		cardAdapter.notifyDataSetChanged();
		cardListLayout.setVisibility(View.GONE);
		selectedIndex=-1;
	}

	/**
	 * 根据手机号查询
	 */
	private void searchCardsByMobile(){
		// The input is trimmed before both checks, so leading or trailing spaces neither count as
		// content nor make the format check fail.
		String mobileInput=mobileEditText.getText().toString().trim();
		//------------------------验证----------------------------
		if (!CommonUtils.isNotBlank(mobileInput)) {
			showNotice("请输入手机号码");
			return;
		}
		
		if (!CommonUtils.isChinaMobile(mobileInput)) {
			showNotice("手机号码格式有误请检查");
			return;
		}
		// The pending number is recorded only after both checks pass. The mobile field changes only
		// when the search succeeds, so it always matches the list that is shown.
		queriedMobile=mobileInput;
		//------------------------网络请求----------------------------
		if (queryCardListTask!=null) {
			queryCardListTask.cancel(true);
			queryCardListTask=null;
		}
		
		if (queryCardListHandler==null) {
			// Built once and reused for every later search, which is why it reads queriedMobile
			// when the reply arrives instead of the input of the call that created it.
			queryCardListHandler=new MessageCodeHandler() {
				@Override public void dispatchMessage(android.os.Message msg) {
					// The loading indicator is dismissed before the result is examined, on every
					// outcome.
					dismissLoading();
					switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						queryCardListResponse=(QueryCardListResponseEntity) msg.obj;
						// The shown number is committed and the old rows and selection are cleared
						// before the new rows are added. A null card list leaves the area hidden
						// and shows a notice. A non-null empty list shows the area with no rows.
						mobile=queriedMobile;
						clearCardList();
						if (queryCardListResponse.getCards()!=null) {
							cardListLayout.setVisibility(View.VISIBLE);
							cardAdapter.addAll(queryCardListResponse.getCards());
							cardAdapter.notifyDataSetChanged();
						}else {
							showNotice("无相关数据");
						}
						break;
					// Failures keep the previous list and selection on screen. Concatenating with
					// an empty string turns a null msg.obj into the text "null".
					case AppConstants.MSG_DATA_ERROR:
						queryCardListResponse=null;
						showNotice(""+msg.obj);
						break;
					default:
						queryCardListResponse=null;
						showNotice(""+msg.obj);
						break;
					}
					// The base handler's own processing runs only after this fragment has handled
					// the result.
					super.dispatchMessage(msg);
				}
				// The host activity handles the timeout before the base handler's own timeout
				// handling runs.
				@Override public void onLoginTimeOut() {
					activity.handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		QueryCardListRequestEntity requestEntity=new QueryCardListRequestEntity();
		requestEntity.setVcTranCd("510104");
		requestEntity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
		requestEntity.setVersion(CommonUtils.getVersionCode(getActivity()));
		requestEntity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
		requestEntity.setMobile(mobileInput);
		// 结账收款、消费撤销使用 binTp 2
		switch (activity.getRequestCode()) {
		case FragmentType.CHECKOUTPAYMENT_TYPE:
		case FragmentType.CONSUMERREVOKED:
			requestEntity.setBinTp("2");
			break;
		default:
			requestEntity.setBinTp("1");
			break;
		}
		queryCardListTask=new QueryCardListRequest(queryCardListHandler, requestEntity);
		queryCardListTask.start();
		// The connecting indicator is shown after the task has been started; the handler dismisses
		// it when the reply comes back.
		showConnecting(true);
	}

	/**
	 * 提交选中卡
	 */
	private void submitSelectedCard(){
		// This local shadows the mobile field, which is left unchanged here.
		String mobile=mobileEditText.getText().toString().trim();
		//------------------------验证----------------------------
		String errorString="";
		// Input errors are reported only while the list is empty; once rows exist, the text in the
		// field is ignored and only the selection matters. For example, with 3 rows, a blank field
		// and selectedIndex 1, all checks pass. With an empty list and a valid number, the
		// operator is told to run the search first.
		if (!CommonUtils.isNotBlank(mobile) && cardAdapter.getCount()<=0) {
			errorString="请输入手机号码";
		}else if (!CommonUtils.isChinaMobile(mobile) && cardAdapter.getCount()<=0) {
			errorString="手机号码格式有误请检查";
		}else if (CommonUtils.isChinaMobile(mobile) && cardAdapter.getCount()<=0) {
			errorString="请点击输入框右侧放大镜搜索卡号";
		}else if (cardAdapter.getCount()>0 && selectedIndex==-1) {// 卡列表显示时
			errorString="请选择一张您要操作的卡";
		}
		
		if (CommonUtils.isNotBlank(errorString)) {
			showNotice(errorString);
			return;
		}
		//------------------------跳转页面----------------------------
		String cardNo=cardAdapter.getWrapper(selectedIndex).getData().getCardNo();
		if (!CommonUtils.isNotBlank(cardNo)) {
			showNotice("卡号无效，请重新选择");
			return;
		}
		// The field keeps the number without spaces for later operation requests, while
		// querySingleCard receives the number exactly as listed.
		this.cardNo=cardNo.replace(" ", "");
		querySingleCard(cardNo);
	}
	
	/**
	 * 解除挂失
	 */
	private void requestSolutionLinked(){
		// Cancels any earlier request of this kind, then sends cardNo as it stands now. On success
		// it pushes the completion fragment into the host, which must be a
		// VirtualCardSolutionLinkedActivity.
		if (solutionLinkedTask!=null) {
			solutionLinkedTask.cancel(true);
			solutionLinkedTask=null;
		}
		
		if (solutionLinkedHandler==null) {
			solutionLinkedHandler=new MessageCodeHandler() {
				@Override public void dispatchMessage(android.os.Message msg) {
					dismissLoading();
					switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						solutionLinkedResponse=(SolutionLinkedResponseEntity) msg.obj;
						// If the fragment is no longer attached, getActivity() returns null and
						// the navigation is skipped; the notice and loading handling still run.
						if (getActivity()!=null) {
							((VirtualCardSolutionLinkedActivity)getActivity()).pushFragment(new SolutionLinked_CompleteFragment(solutionLinkedResponse, cardNo));
						}
						break;
					case AppConstants.MSG_DATA_ERROR:
						solutionLinkedResponse=null;
						showNotice(""+msg.obj);
						break;
					default:
						solutionLinkedResponse=null;
						showNotice(""+msg.obj);
						break;
					}
					super.dispatchMessage(msg);
				}
				@Override public void onLoginTimeOut() {
					activity.handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		
		SolutionLinkedRequestEntity requestEntity=new SolutionLinkedRequestEntity();
		requestEntity.setVcTranCd("510109");
		requestEntity.setVersion(CommonUtils.getVersionCode(getActivity()));
		requestEntity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
		requestEntity.setCardNo(cardNo);
		solutionLinkedTask=new SolutionLinkedRequest(solutionLinkedHandler, requestEntity);
		solutionLinkedTask.start();
		showLoadingStyled("正在解除挂失...", true);
	}
	
	/**
	 * 申请挂失
	 */
	private void requestLossReport(){
		// Same pattern as requestSolutionLinked, but on success it pushes the second loss-report
		// step into a VirtualCardLossReportActivity host.
		if (lossReportTask!=null) {
			lossReportTask.cancel(true);
			lossReportTask=null;
		}
		
		if (lossReportHandler==null) {
			lossReportHandler=new MessageCodeHandler() {
				@Override public void dispatchMessage(android.os.Message msg) {
					dismissLoading();
					switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						lossReportResponse=(LossReportResponseEntity) msg.obj;
						if (getActivity()!=null) {
							((VirtualCardLossReportActivity)getActivity()).pushFragment(new LoseReport_StepTwoFragment(lossReportResponse, cardNo));
						}
						break;
					case AppConstants.MSG_DATA_ERROR:
						lossReportResponse=null;
						showNotice(""+msg.obj);
						break;
					default:
						lossReportResponse=null;
						showNotice(""+msg.obj);
						break;
					}
					super.dispatchMessage(msg);
				}
				@Override public void onLoginTimeOut() {
					activity.handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		
		LossReportRequestEntity requestEntity=new LossReportRequestEntity();
		requestEntity.setVcTranCd("510108");
		requestEntity.setVersion(CommonUtils.getVersionCode(getActivity()));
		requestEntity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
		requestEntity.setCardNo(cardNo);
		lossReportTask=new LossReportRequest(lossReportHandler, requestEntity);
		lossReportTask.start();
		showLoadingStyled("正在申请挂失...", true);
	}
	
	/**
	 * 重置密码
	 */
	private void requestResetPwd(){
		// Same pattern as requestSolutionLinked, but on success it pushes the second
		// reset-password step into a VirtualCardResetPwdActivity host.
		if (resetPwdTask!=null) {
			resetPwdTask.cancel(true);
			resetPwdTask=null;
		}
		
		if (resetPwdHandler==null) {
			resetPwdHandler=new MessageCodeHandler() {
				@Override public void dispatchMessage(android.os.Message msg) {
					dismissLoading();
					switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						resetPwdResponse=(ResetPwdResponseEntity) msg.obj;
						if (getActivity()!=null) {
							((VirtualCardResetPwdActivity)getActivity()).pushFragment(new ResetPwd_StepTwoFragment(resetPwdResponse, cardNo));
						}
						break;
					case AppConstants.MSG_DATA_ERROR:
						resetPwdResponse=null;
						showNotice(""+msg.obj);
						break;
					default:
						resetPwdResponse=null;
						showNotice(""+msg.obj);
						break;
					}
					super.dispatchMessage(msg);
				}
				@Override public void onLoginTimeOut() {
					activity.handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		
		ResetPwdRequestEntity requestEntity=new ResetPwdRequestEntity();
		requestEntity.setVcTranCd("510112");
		requestEntity.setVersion(CommonUtils.getVersionCode(getActivity()));
		requestEntity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
		requestEntity.setCardNo(cardNo);
		resetPwdTask=new ResetPwdRequest(resetPwdHandler, requestEntity);
		resetPwdTask.start();
		showLoadingStyled("正在重置密码...", true);
	}
	
	/**
	 * 退卡
	 */
	private void requestRecedeCard(String amt){
		// amt comes from the single-card response's balance, passed in by navigateToNextStep. The
		// card number comes from the cardNo field rather than a parameter.
		if (recedeCardTask!=null) {
			recedeCardTask.cancel(true);
			recedeCardTask=null;
		}
		
		if (recedeCardHandler==null) {
			recedeCardHandler=new MessageCodeHandler() {
				@Override public void dispatchMessage(Message msg) {
					dismissLoading();
					switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						recedeCardResponse=(RecedeCardResponseEntity) msg.obj;
						if (getActivity()!=null) {
							((VirtualCardRecedeCardActivity)getActivity()).pushFragment(new RecedeCard_CompleteFragment(recedeCardResponse, cardNo));
						}
						break;
					case AppConstants.MSG_DATA_ERROR:
						recedeCardResponse=null;
						showNotice(""+msg.obj);
						break;
					default:
						recedeCardResponse=null;
						showNotice(""+msg.obj);
						break;
					}
					super.dispatchMessage(msg);
				}
				@Override public void onLoginTimeOut() {
					activity.handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		
		RecedeCardRequestEntity requestEntity=new RecedeCardRequestEntity();
		requestEntity.setVcTranCd("510107");
		requestEntity.setVersion(CommonUtils.getVersionCode(getActivity()));
		requestEntity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
		requestEntity.setAmt(amt);
		requestEntity.setPayment("1");
		requestEntity.setCardNo(cardNo);
		recedeCardTask=new RecedeCardRequest(recedeCardHandler, requestEntity);
		recedeCardTask.start();
		showLoadingStyled("正在办理退卡...", true);
	}
	
	/**
	 * 单卡查询
	 */
	private void querySingleCard(String cardNo){
		// Cancels any single-card query still held here before the next one begins.
		if (querySingleCardTask!=null) {
			querySingleCardTask.cancel(true);
			querySingleCardTask=null;
		}
		// 处理器只创建一次，卡号须通过字段传入
		queriedCardNo=cardNo;
		
		if (querySingleCardHandler==null) {
			querySingleCardHandler=new MessageCodeHandler() {
				@Override public void dispatchMessage(android.os.Message msg) {
					dismissLoading();
					switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						querySingleCardResponse=(QuerySingleCardResponseEntity) msg.obj;
						// The response's card number is replaced with the number that was queried,
						// so the detail screen and dialog show that value.
						querySingleCardResponse.setCardNo(queriedCardNo);
						activity.setSubtitle(querySingleCardResponse.getMobile());
						activity.setPageTitle(querySingleCardResponse.getRealName());
						// Only the query-card type opens the detail screen; every other request
						// code goes through the confirmation dialog.
						if (activityType==FragmentType.QUERYCARD_TYPE) { // 详情
							openCardDetail(querySingleCardResponse);
						}else {
							showCardActions(querySingleCardResponse);
						}
						break;
					case AppConstants.MSG_DATA_ERROR:
						querySingleCardResponse=null;
						showNotice(""+msg.obj);
						break;
					default:
						querySingleCardResponse=null;
						showNotice(""+msg.obj);
						break;
					}
					super.dispatchMessage(msg);
				}
				@Override public void onLoginTimeOut() {
					activity.handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		
		QuerySingleCardRequestEntity requestEntity=new QuerySingleCardRequestEntity();
		requestEntity.setVcTranCd("510105");
		requestEntity.setVersion(CommonUtils.getVersionCode(getActivity()));
		requestEntity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
		requestEntity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
		requestEntity.setCardNo(cardNo);
		
		// 结账收款、消费撤销使用 binTp 2
		switch (activity.getRequestCode()) {
		case FragmentType.CHECKOUTPAYMENT_TYPE:
		case FragmentType.CONSUMERREVOKED:
			requestEntity.setBinTp("2");
			break;
		default:
			requestEntity.setBinTp("1");
			break;
		}
		querySingleCardTask=new QuerySingleCardRequest(querySingleCardHandler, requestEntity);
		querySingleCardTask.start();
		showConnecting(true);
	}
	
	private void showCardActions(QuerySingleCardResponseEntity entity){
		// Nothing happens on this path unless the dialog's confirm callback fires; what a
		// dismissal does is decided by the dialog.
		VirtualCardDialogs.showCardInfoDialog(getActivity(), entity, new ConfirmCallback() {
			@Override public void onConfirm() {
				navigateToNextStep();
			}
		});
	}
	
	/**
	 * 打开详情页面
	 * @param qsr
	 */
	private void openCardDetail(QuerySingleCardResponseEntity qsr){
		// Each response field is copied under a string key spelled exactly as written, including
		// validPreiod. Any screen reading these extras must use the same spellings.
		Intent intent=new Intent(activity,VirtualCardDetailActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("realName", qsr.getRealName());
		bundle.putString("mobile",  qsr.getMobile());
		bundle.putString("idTp", qsr.getIdTp());
		bundle.putString("idNo", qsr.getIdNo());
		bundle.putString("cardNo", qsr.getCardNo());
		bundle.putString("balance", qsr.getBalance());
		bundle.putString("frozenAmt", qsr.getFrozenAmt());
		bundle.putString("status", qsr.getStatus());
		bundle.putString("validPreiod", qsr.getValidPreiod());
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Four types send a further server request first; the rest push their step fragment directly.
	 * Each case casts the host to that flow's activity class, so the request code must match the
	 * activity hosting this fragment. Unknown codes do nothing.
	 */
	private void navigateToNextStep() {
		int type=activity.getRequestCode();
		switch (type) {
		case FragmentType.RECEDECARD_TYPE: // 退卡申请
			requestRecedeCard(querySingleCardResponse.getBalance());
			break;
		case FragmentType.LOSSREPORT_TYPE: // 挂失申请
			requestLossReport();
			break;
		case FragmentType.SOLUTIONLINKED_TYPE: // 解除挂失
			requestSolutionLinked();
			break;
		case FragmentType.RESETPWD_TYPE: // 重置密码
			requestResetPwd();
			break;
		case FragmentType.RECHARGE_TYPE: // 充值
			((VirtualCardRechargeActivity)getActivity()).pushFragment(new Recharge_StepTwoFragment(cardNo));
			break;
		case FragmentType.FREEZE_TYPE: // 冻结
			((VirtualCardFreezeActivity)getActivity()).pushFragment(new Freeze_StepTwoFragment(cardNo));
			break;
		case FragmentType.THAW_TYPE: // 解冻
			((VirtualCardThawActivity)getActivity()).pushFragment(new Thaw_StepTwoFragment(cardNo));
			break;
		case FragmentType.MODIFYPWD_TYPE: // 修改密码
			((VirtualCardModifyPwdActivity)getActivity()).pushFragment(new ModifyPwd_StepTwoFragment(cardNo));
			break;
		case FragmentType.CHECKOUTPAYMENT_TYPE: // 结账收款
			((VirtualCardCheckoutPaymentActivity)getActivity()).pushFragment(new CheckoutPayment_StepTwoFragment(cardNo,mobile));
			break;
		case FragmentType.CHANGE_CARD: // 换卡
			((VirtualCardChangeCardActivity)getActivity()).pushFragment(new ChangeCard_StepOneFragment(cardNo));
			break;
		case FragmentType.CONSUMERREVOKED: // 消费撤销
			((VirtualCardConsumerRevokedActivity)getActivity()).pushFragment(new ConsumerRevoked_StepTwoFragment(cardNo));
			break;
		default:
			break;
		}
	}
}
