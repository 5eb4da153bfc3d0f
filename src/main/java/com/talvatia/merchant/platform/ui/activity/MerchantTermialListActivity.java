/*
 * Provides a form for editing the merchant's terminals, passed in with the original and edited
 * merchant entities. The original terminals are indexed by terminal id and handed, with the edited
 * terminal list, to `TerminalEditAdapter`. Its row views are added directly into a `LinearLayout`.
 * Confirming returns `changedInfo` together with an `isEdited` flag based on the adapter's
 * selected items. Leaving with edits pending first asks the user whether to discard them.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.TerminalEditAdapter;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MerchantInfoSetRequestEntity;
import com.talvatia.merchant.platform.entity.Terminals;
import com.talvatia.merchant.platform.widget.NoticeDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 终端信息填写页面
 */
public class MerchantTermialListActivity extends ActionBarActivity implements ActionBarActivity.ActionItemListener {
	/**
	 * 用来显示终端信息的容器
	 */
	private LinearLayout contentContainer;
	/**
	 * 终端列表适配器
	 */
	private TerminalEditAdapter terminalAdapter;
	/**
	 * 初始变更信息
	 */
	private MerchantInfoSetRequestEntity changedInfo;
	/**
	 * 初始业务信息
	 */
	private MerchantInfoSetRequestEntity primaryInfo;
	/**
	 * 菜单项ID
	 */
    private final int actionIdCancel = 1, actionIdConfirm = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_termial_list);
		readIntentExtras();
		setupActionBar();
		populateTerminals();
	}

	/**
	 * 初始化Action控件，设置文本与监听事件
	 */
	private void setupActionBar(){
		setTitleText("终端信息");
		addLeftBackButton(MerchantTermialListActivity.this, R.string.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped button takes focus before the edits are checked, moving focus away
				// from any input field.
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				v.requestFocusFromTouch();
				confirmExit();
			}
		});
		addRightTextButton(MerchantTermialListActivity.this, R.string.enter2, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				v.requestFocusFromTouch();
				returnEditResult();
			}
		});
		contentContainer = (LinearLayout) findViewById(R.id.content_parent);
	}

	
	/**
	 * 初始化已有终端信息，构成列表项。
	 */
	private void populateTerminals(){
		// Terminals are indexed by id for the adapter. If ids repeat, the last terminal with that
		// id wins.
		Map<String , Terminals> primaryTerminals = new HashMap<String, Terminals>();
		for(Terminals each : primaryInfo.getTerms()){
			primaryTerminals.put(each.getTermId(), each);
		}
		terminalAdapter = new TerminalEditAdapter(MerchantTermialListActivity.this, changedInfo.getTerms(), primaryTerminals);
		// Each row view is created once, with no view to reuse, so every terminal gets its own
		// view. Nothing is shown if the layout has no container.
		if(contentContainer != null)
			for(int i=0; i<terminalAdapter.getItems().size(); i++)
				contentContainer.addView(terminalAdapter.getView(i, null, null));
		// Registers this page so that `onItemClick` receives the action-menu selections.
		setActionItemListener(this);
	}
	
	/**
	 * 在退出当前页面时需要检测是否进行了编辑
	 */
	private void confirmExit(){
		// A confirmation dialog appears only when the adapter reports selected items. Otherwise
		// the page closes without returning a result.
		if(hasEdits()){
			new NoticeDialog.NoticeDialogBuilder(MerchantTermialListActivity.this)
			.setTitle("提示")
			.setMessage("当前信息已经发生修改，是否放弃修改并返回？")
			.setPositiveButton("是，我要返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			})
			.setNegativeButton("", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.create().show();
		}else{
			finish();
		}
	}

	/**
	 * 读取前一Activity传入的变更与初始信息。
	 */
	private void readIntentExtras(){
		changedInfo = getIntent().getExtras().getParcelable("changedInfo");
		primaryInfo = getIntent().getExtras().getParcelable("primaryInfo");
	}
	
	/**
	 * 返回编辑结果并关闭当前页面
	 */
	public void returnEditResult() {
		hideSoftInput();
		Intent intent = new Intent();
		intent.putExtra("merchantInfo", changedInfo);
		// `isEdited` lets the caller tell whether any terminal was changed, since `changedInfo` is
		// returned either way.
		intent.putExtra("isEdited", hasEdits());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onItemClick(View parentView, ActionItem item) {
		switch (item.getActionId()) {
		case actionIdCancel:
			// Cancel returns no data, unlike confirm, which always returns `RESULT_OK` with the
			// entity.
			setResult(RESULT_CANCELED);
			finish();
			break;

		case actionIdConfirm:
			parentView.setFocusable(true);
			parentView.setFocusableInTouchMode(true);
			parentView.requestFocusFromTouch();
			returnEditResult();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 检查终端信息是否有修改
	 */
	public boolean hasEdits(){
		return !terminalAdapter.getSelectedItems().isEmpty();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While the soft keyboard is showing, Back only hides it. Otherwise the default Back
			// handling runs without setting a result.
			if (hideSoftInput()) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
