/*
 * Shows the field-by-field differences between the original and edited merchant details, then
 * submits what remains. The two entities come from the starting intent, and `compareInfo` turns
 * them into the rows of the list. Deleting a row copies the original value back into
 * `changedInfo`, so later comparisons no longer report it. Confirming runs an optional reward
 * check, then `commitChanges`, then an optional licence-image upload, and finally `submitChanges`.
 * Every exit path returns `changedInfo` to the caller with a `commitState` flag.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.UpdateCompareAdapter;
import com.talvatia.merchant.platform.net.request.MerchantInfoNoticeRequest;
import com.talvatia.merchant.platform.net.request.MerchantInfoSetRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.FileUploadTask;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.IUpdateInfo;
import com.talvatia.merchant.platform.entity.MerchantInfoNoticeRequestEntity;
import com.talvatia.merchant.platform.entity.MerchantInfoNoticeResponseEntity;
import com.talvatia.merchant.platform.entity.MerchantInfoSetRequestEntity;
import com.talvatia.merchant.platform.entity.MerchantInfoSetResponseEntity;
import com.talvatia.merchant.platform.entity.Terminals;
import com.talvatia.merchant.platform.entity.UploadResponseEntity;
import com.talvatia.merchant.platform.entity.enums.EnumMsgType;
import com.talvatia.merchant.platform.entity.enums.EnumSystemMsgId;
import com.talvatia.merchant.platform.entity.enums.EnumUploadType;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.DoubleButtonDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 显示变更内容对比列表
 */
public class MerchantInfoCompareActivity extends ActionBarActivity implements ActionBarActivity.ActionItemListener {
	
	/**
	 * 提交变更数据的请求
	 */
	private MerchantInfoSetRequest submitTask;
	/**
	 * 原始信息
	 */
	private MerchantInfoSetRequestEntity primaryInfo;
	/**
	 * 变更信息
	 */
	private MerchantInfoSetRequestEntity changedInfo;
    /**
     * 比较列表
     */
	private UpdateCompareAdapter compareAdapter;
	/**
	 * 列表实例
	 */
	private ListView listView;
	/**
	 * 是否选择领取奖励
	 */
	private boolean chooseReward;
	
	/**
	 * 菜单项ID
	 */
    private final int actionIdCancel = 1, actionIdSubmit = 2, actionIdReserved1 = 3, actionIdReserved2 = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_info_commit);
		// The extras must be read before the list is built, because `setupCompareList` compares
		// `primaryInfo` with `changedInfo`.
		readIntentExtras();
		initViews();
		setupCompareList();
	}
	
	/**
	 * 构建列表内容
	 */
	private void setupCompareList(){
		// One row is built for each entry in the map of differences that `compareInfo` returns, so
		// the list is empty when nothing differs.
		compareAdapter = new UpdateCompareAdapter(MerchantInfoCompareActivity.this, MerchantInfoSetRequestEntity.compareInfo(primaryInfo, changedInfo).values());
		compareAdapter.setDeleteListener(new UpdateCompareAdapter.OnDeleteListener() {
			@Override
			public void onDelete(IUpdateInfo curInfo) {
				showToastWithDuration("修改内容已被取消", Toast.LENGTH_SHORT);
				// Terminal rows carry the terminal id in their item description. The id is matched
				// in both lists, and the original install area is copied back into the edited
				// terminal.
				if(curInfo.getIndex().equals("term")){
					for(Terminals terminals : changedInfo.getTerms()){
						for(Terminals eachTerm : primaryInfo.getTerms()){
							if(terminals.getTermId().equals(curInfo.getItemDescription())
									&& eachTerm.getTermId().equals(curInfo.getItemDescription())){
								terminals.setTmInstArea(eachTerm.getTmInstArea());
								// If no rows remain, the user has undone every change, so the page
								// returns `commitState` false and closes. The `return` skips the
								// field checks below, which do not apply to terminal rows.
								if(compareAdapter.isEmpty()){
									setResultState(false);
									finish();
								}
								return;
							}
						}
					}
				}
				// The row index names the changed field, and the original value is written back
				// into `changedInfo`. An index that none of these branches lists leaves
				// `changedInfo` untouched.
				if(curInfo.getIndex().equals("artifNm")){
					changedInfo.setArtifNm(primaryInfo.getArtifNm());
				}else if(curInfo.getIndex().equals("mchntNm")){
					changedInfo.setMchntNm(primaryInfo.getMchntNm());
				}else if(curInfo.getIndex().equals("certifId")){
					changedInfo.setCertifId(primaryInfo.getCertifId());
				}else if(curInfo.getIndex().equals("contactMobile")){
					changedInfo.setContactMobile(primaryInfo.getContactMobile());
				}else if(curInfo.getIndex().equals("contactNm")){
					changedInfo.setContactNm(primaryInfo.getContactNm());
				}else if(curInfo.getIndex().equals("licNo")){
					changedInfo.setLicNo(primaryInfo.getLicNo());
				}else if(curInfo.getIndex().equals("licUrl")){
					changedInfo.setLicUrl(primaryInfo.getLicUrl());
				}
				if(compareAdapter.isEmpty()){
					setResultState(false);
					finish();
				}
			}
		});
		if(listView != null)
			listView.setAdapter(compareAdapter);
	}
	
	/**
	 * 向服务器确认变更数据有效性
	 */
	private void requestUpdateNotice(){
		// Without the reward option the reward check is skipped and the changes are committed at
		// once with reward type "00".
		if(chooseReward){
			showInfoFlag("正在校验变更数据...", false);
			MerchantInfoNoticeRequestEntity entity = new MerchantInfoNoticeRequestEntity();
			entity.setAppType("01");
			entity.setMsgId(EnumSystemMsgId.UPDATE_MCHNT_INFO_REWARD.getCode());
			entity.setMsgType(EnumMsgType.COMMON.getCode());
			entity.setAppVersion(CommonUtils.getVersionCode(this));
			entity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
			entity.setUserCd(ApplicationData.getInstance().getMember().getUserCd());
			new MerchantInfoNoticeRequest(new MessageCodeHandler(getMainLooper()){
				public void dispatchMessage(Message msg) {
					dismissAllDialogs();
					switch (msg.what){
					case 0:
						final MerchantInfoNoticeResponseEntity resposne = (MerchantInfoNoticeResponseEntity) msg.obj;
						// When the server sends blank content, no notice is shown and the commit
						// uses "00". Otherwise the commit waits for the user to press OK and then
						// uses "01".
						if(!CommonUtils.isNotBlank(resposne.getContent()))
							commitChanges("00");
						else{
							new DoubleButtonDialog.DoubleButtonDialogBuilder(MerchantInfoCompareActivity.this)
							.setTitle("友情提示")
							.setMessage(Html.fromHtml(resposne.getContent().replaceAll("&lt;", "<").replaceAll("&gt;",">")))
							.setPositiveButton("OK", new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									commitChanges("01");
								}
							}).create().show();
						}
						break;
					default:
						// Any result other than 0 still commits with "00", so a failed reward
						// check does not block the submission. The base handler is then given the
						// message.
						commitChanges("00");
						super.dispatchMessage(msg);
						break;
					}
				};
				
				@Override
				public void onLoginTimeOut() {
					// Runs this page's timeout handling before the base handler's own.
					handleLoginTimeout();
					super.onLoginTimeOut();
				}
			}, entity).start();
		}else{
			commitChanges("00");
		}
	}
	
	/**
	 * 把执行结果状态通过intent返回给上一页面。
	 * @param isCommit
	 */
	private void setResultState(boolean isCommit){
		Intent intent = new Intent();
		// The caller always gets back `changedInfo` with `RESULT_OK`, including on cancel. Only
		// `commitState` tells a submission apart from leaving the page.
		intent.putExtra("merchantInfo", changedInfo);
		intent.putExtra("commitState", isCommit);
		setResult(RESULT_OK, intent);
	}
	
	/**
	 * 读取前一Activity传入的变更与初始信息。
	 */
	private void readIntentExtras(){
		changedInfo = getIntent().getExtras().getParcelable("changedInfo");
		primaryInfo = getIntent().getExtras().getParcelable("primaryInfo");
		chooseReward = getIntent().getBooleanExtra("chooseReward", false);
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		setTitleText("变更信息确认");
		addLeftBackButton(MerchantInfoCompareActivity.this, R.string.back, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setResultState(false);
				finish();
			}
		});
		addRightTextButton(MerchantInfoCompareActivity.this, R.string.enter2, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestUpdateNotice();
			}
		});
		listView = (ListView) findViewById(R.id.list);
	}

	@Override
	public void onItemClick(View parentView, ActionItem item) {
		switch (item.getActionId()) {
		case actionIdCancel:
			setResultState(false);
			finish();
			break;

		case actionIdSubmit:
			// This follows the same reward-check flow as `requestUpdateNotice`: a notice with text
			// waits for OK and commits with "01", and every other outcome commits with "00".
			if(chooseReward){
				showInfoFlag("正在校验变更数据...", false);
				MerchantInfoNoticeRequestEntity entity = new MerchantInfoNoticeRequestEntity();
				entity.setAppType("01");
				entity.setMsgId(EnumSystemMsgId.UPDATE_MCHNT_INFO_REWARD.getCode());
				entity.setMsgType(EnumMsgType.COMMON.getCode());
				entity.setAppVersion(CommonUtils.getVersionCode(this));
				entity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
				entity.setUserCd(ApplicationData.getInstance().getMember().getUserCd());
				new MerchantInfoNoticeRequest(new MessageCodeHandler(getMainLooper()){
					public void dispatchMessage(Message msg) {
						dismissAllDialogs();
						switch (msg.what){
						case 0:
							final MerchantInfoNoticeResponseEntity resposne = (MerchantInfoNoticeResponseEntity) msg.obj;
							if(!CommonUtils.isNotBlank(resposne.getContent()))
								commitChanges("00");
							else{
								new DoubleButtonDialog.DoubleButtonDialogBuilder(MerchantInfoCompareActivity.this)
								.setTitle("友情提示")
								.setMessage(Html.fromHtml(resposne.getContent().replaceAll("&lt;", "<").replaceAll("&gt;",">")))
								.setPositiveButton("OK", new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										commitChanges("01");
									}
								}).create().show();
							}
							break;
						default:
							commitChanges("00");
							super.dispatchMessage(msg);
							break;
						}
					};
					
					@Override
					public void onLoginTimeOut() {
						handleLoginTimeout();
						super.onLoginTimeOut();
					}
				}, entity).start();
			}else{
				commitChanges("00");
			}
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * 提交发生变更的数据
	 * @param rewardType
	 * @param upTerms
	 * @param changes
	 */
	public void submitChanges(String rewardType, boolean upTerms, Map<String, IUpdateInfo> changes){
		showInfoFlag("正在提交变更数据...", false);
		MerchantInfoSetRequestEntity entity = new MerchantInfoSetRequestEntity();
		entity.setArtifNm(changedInfo.getArtifNm());
		entity.setCertifId(changedInfo.getCertifId());
		entity.setContactMobile(changedInfo.getContactMobile());
		entity.setContactNm(changedInfo.getContactNm());
		entity.setLicNo(changedInfo.getLicNo());
		// Only the part after the last "/" is sent. For example, "/data/x/lic.jpg" becomes
		// "lic.jpg". When there is no "/", `lastIndexOf` gives -1, so the whole string is kept.
		entity.setLicUrl(changedInfo.getLicUrl().substring(changedInfo.getLicUrl().lastIndexOf("/") + 1));
		entity.setMchntNm(changedInfo.getMchntNm());
		entity.setRewardTp(rewardType);
		List<Terminals> terminals = new ArrayList<Terminals>();
		// When no terminal changed, only the first original terminal with a non-blank install area
		// is sent, because of the `break`. The list is empty if none has one.
		if(!upTerms){
			for(Terminals terminal : primaryInfo.getTerms())
				if(CommonUtils.isNotBlank(terminal.getTmInstArea())){
					terminals.add(terminal);
					break;
				}
			entity.setTerms(terminals);
		}else{
			// Each change whose key starts with "term" becomes a terminal built from its id, which
			// is held in the item description, and its new value turned into a string.
			for(Map.Entry<String, IUpdateInfo> info : changes.entrySet()){
				if(info.getKey().startsWith("term"))
					terminals.add(new Terminals(info.getValue().getItemDescription(), String.valueOf(info.getValue().getNewData())));
			}
			entity.setTerms(terminals);
		}
		submitTask = new MerchantInfoSetRequest(new MessageCodeHandler(){
			@Override
			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				switch (msg.what){
				// On network or data errors the message text is shown and the page stays open, so
				// the user can submit again.
				case AppConstants.MSG_DATA_ERROR:
				case AppConstants.MSG_TIMEOUT:
				case AppConstants.MSG_CONN_ERROR:
					showInfo(String.valueOf(msg.obj));
					break;
				case AppConstants.MSG_SUCCESS:
					MerchantInfoSetResponseEntity result = (MerchantInfoSetResponseEntity) msg.obj;
					showToastWithDuration("变更信息已完成提交", Toast.LENGTH_SHORT);
					// Only a successful submission reports `commitState` true to the caller.
					setResultState(true);
					finish();
					break;

				default:
					super.dispatchMessage(msg);
					break;
				}
			}
		},entity);
		submitTask.start();
	}
	
	/**
	 * 判断是否存在已选中的变更项
	 */
	public boolean hasSelectedChanges() {
		return !compareAdapter.getSelectedItems().isEmpty();
	}
	
	/**
	 * 立即提交变更或执行相应操作
	 */
	public void commitChanges(String rewardTp){
		// The differences are worked out again here so that rows the user deleted, which were
		// already reverted in `changedInfo`, are not submitted.
		Map<String, IUpdateInfo> changes = MerchantInfoSetRequestEntity.compareInfo(this.primaryInfo, changedInfo);
		boolean needUploadImage = false, upTerminal = false;
		Iterator<Map.Entry<String, IUpdateInfo>> it = changes.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, IUpdateInfo> info = it.next();
			// Terminal changes decide which branch `submitChanges` uses. A `licUrl` change means
			// the licence image may have to be uploaded first.
			if(info.getKey().startsWith("term"))
				upTerminal = true;
			else if(info.getKey().startsWith("licUrl"))
				needUploadImage = true;
		}
		if(needUploadImage){
			final File licFile = new File(changedInfo.getLicUrl());
			// If the licence path does not point to an existing file, the original URL is restored
			// and the change is dropped. The rest is still submitted.
			if(!licFile.exists()){
				changedInfo.setLicUrl(primaryInfo.getLicUrl());
				changes.remove("licUrl");
				submitChanges(rewardTp, upTerminal, changes);
			}else{
				showInfoFlag("正在上传营业执照图片...", false);
				// The value is copied into a final local so the anonymous handler can use it.
				final boolean termFlag = upTerminal;
				new FileUploadTask(new MessageCodeHandler(getMainLooper()){
					@Override
					public void dispatchMessage(Message msg) {
						switch (msg.what){
							case AppConstants.MSG_DATA_ERROR:
							case AppConstants.MSG_TIMEOUT:
							case AppConstants.MSG_CONN_ERROR:
								dismissAllDialogs();
								showInfo(String.valueOf(msg.obj));
								break;
							case AppConstants.MSG_SUCCESS:
								UploadResponseEntity response = (UploadResponseEntity) msg.obj;
								String fileName = response.getFileName();
								File newLicFile = new File(licFile.getParent(), fileName);
								changedInfo.setLicUrl(newLicFile.getAbsolutePath());	//更新新的文件名称
								submitChanges(rewardTp, termFlag, changes);
								break;
							default:
								super.dispatchMessage(msg);
								break;
						}
					}
				}, ApplicationData.getInstance().getMember().getUserCd(), licFile, EnumUploadType.MCHNTLIC.getCode()).start();
			}
		}else{
			submitChanges(rewardTp, upTerminal, changes);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While the soft keyboard is showing, Back only hides it. Otherwise a "not committed"
			// result is set before the default Back handling runs.
			if (hideSoftInput()) {
				return true;
			}
			setResultState(false);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
