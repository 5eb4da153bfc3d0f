/*
 * Builds and shows a dialog that lists a virtual card's details as icon, title and value rows,
 * with confirm and cancel buttons. showCardInfoDialog loads the layout and has fillCardInfo add
 * one row per non-blank entity field through addInfoRow. It then wires the buttons and shows the
 * dialog. fillCardInfo finally caps the scroll area at half the screen height so that long lists
 * scroll.
 */
package com.talvatia.merchant.platform.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.virtualcard.QuerySingleCardResponseEntity;

public class VirtualCardDialogs {

	/**
	 * The no-title feature has to be requested before setContentView, because Android rejects
	 * feature requests once content is set.
	 */
	public static Dialog createDialog(Context context, int layoutId) {
		Dialog dialog = new Dialog(context, R.style.InformationDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
		return dialog;
	}

	public static Dialog showCardInfoDialog(Context context,
			QuerySingleCardResponseEntity entity,
			final ConfirmCallback _confirmButtonClicked) {
		final Dialog dialog = createDialog(context,
				R.layout.activity_virtualcard_global_dialog);

		ScrollView scrollView = (ScrollView) dialog
				.findViewById(R.id.information_scroll);
		LinearLayout layout = (LinearLayout) dialog
				.findViewById(R.id.information_layout);

		fillCardInfo(context, scrollView, layout, entity);

		TextView confirm = (TextView) dialog
				.findViewById(R.id.global_dialog_confirmation);
		// Confirm runs the optional callback first and then dismisses; cancel only dismisses.
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (_confirmButtonClicked != null)
					_confirmButtonClicked.onConfirm();
				dialog.dismiss();
			}
		});

		TextView cancel = (TextView) dialog
				.findViewById(R.id.global_dialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * Each row is a horizontal strip split 40/60 by weight: the icon and title on the left, the
	 * value aligned right. Every row after the first gets a 3 dp top margin. With resId 0 the icon
	 * is made invisible rather than removed, so its 15 dp slot keeps titles aligned with rows that
	 * have icons.
	 */
	private static void addInfoRow(Context context, LinearLayout layout,
			int resId, String title, String mes) {
		LinearLayout layout_row = new LinearLayout(context);
		LinearLayout.LayoutParams layout_row_param = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (layout.getChildCount() > 0)
			layout_row_param.setMargins(0, CommonUtils.dpToPx(context, 3.0f), 0, 0);

		int padding_all = CommonUtils.dpToPx(context, 10.0f);

		layout_row.setOrientation(LinearLayout.HORIZONTAL);
		layout_row.setBackgroundResource(R.drawable.virtualcard_bottomline_bg);
		layout_row.setLayoutParams(layout_row_param);

		LinearLayout layout_title = new LinearLayout(context);
		layout_title.setPadding(padding_all, padding_all, padding_all,
				padding_all);
		layout_title.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layout_title_param = new LinearLayout.LayoutParams(
				0, LayoutParams.MATCH_PARENT);
		layout_title_param.weight = 0.4f;
		layout_title.setGravity(Gravity.CENTER_VERTICAL);
		{
			ImageView icon = new ImageView(context);
			LayoutParams LayoutParams_imageview = new LayoutParams(
					CommonUtils.dpToPx(context, 15.0f), CommonUtils.dpToPx(context, 15.0f));
			if (resId != 0) {
				icon.setImageResource(resId);
			} else {
				icon.setImageDrawable(null);
				icon.setVisibility(View.INVISIBLE);
			}
			layout_title.addView(icon, LayoutParams_imageview);

			TextView title_text = new TextView(context);
			title_text.setText(title);
			title_text.setTextColor(Color.BLACK);
			title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			LayoutParams layout_textview = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layout_textview.setMargins(padding_all, 0, 0, 0);
			layout_title.addView(title_text, layout_textview);
		}

		LinearLayout layout_message = new LinearLayout(context);
		layout_message.setPadding(padding_all, padding_all, padding_all,
				padding_all);
		layout_message.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layout_message_param = new LinearLayout.LayoutParams(
				0, LayoutParams.MATCH_PARENT);
		layout_message_param.weight = 0.6f;
		layout_message.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.RIGHT);
		{
			TextView mes_textview = new TextView(context);
			mes_textview.setText(mes);
			mes_textview.setTextColor(Color.BLACK);
			mes_textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			LayoutParams layout_textview = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layout_message.addView(mes_textview, layout_textview);
		}

		layout_row.addView(layout_title, layout_title_param);
		layout_row.addView(layout_message, layout_message_param);
		layout.addView(layout_row);

	}

	private static void fillCardInfo(Context context, ScrollView scrollView,
			LinearLayout layout, QuerySingleCardResponseEntity entity) {
		// A null entity adds no rows and also skips the height cap at the end.
		if (entity == null) {
			return;
		}

		if (CommonUtils.isNotBlank(entity.getRealName())) {
			addInfoRow(context, layout, R.drawable.virtualcard_name_icon, "姓名",
					entity.getRealName());
		}
		if (CommonUtils.isNotBlank(entity.getMobile())) {
			addInfoRow(context, layout,
					R.drawable.virtualcard_deep_mobileicon, "手机号",
					entity.getMobile());
		}

		// The ID row needs both the number and its type, and it uses the type as the row title.
		if (CommonUtils.isNotBlank(entity.getIdNo()) && CommonUtils.isNotBlank(entity.getIdTp()))
			addInfoRow(context, layout, R.drawable.virtualcard_paperwork_icon,
					entity.getIdTp(), entity.getIdNo());

		if (CommonUtils.isNotBlank(entity.getCardNo())) {
			addInfoRow(context, layout,
					R.drawable.virtualcard_cardnumber_icon, "卡号",
					entity.getCardNo());
		}
		if (CommonUtils.isNotBlank(entity.getBalance())) {
			addInfoRow(context, layout, R.drawable.virtualcard_money_icon,
					"卡内余额", entity.getBalance());
		}
		if (CommonUtils.isNotBlank(entity.getFrozenAmt())) {
			addInfoRow(context, layout, R.drawable.virtualcard_money_icon,
					"冻结金额", entity.getFrozenAmt());
		}
		if (CommonUtils.isNotBlank(entity.getValidPreiod())) {
			// The validity date arrives as yyyyMMdd and is shown as yyyy-MM-dd.
			addInfoRow(context, layout, R.drawable.virtualcard_time_icon, "有效期", CommonUtils.formatDateString(entity.getValidPreiod(),"yyyyMMdd","yyyy-MM-dd"));
		}
		if (CommonUtils.isNotBlank(entity.getStatus())) {
			String status_cn = "";
			// The status must be an integer string, or parseInt throws. Codes without a case, such
			// as 1, still add a status row, but with an empty label.
			switch (Integer.parseInt(entity.getStatus())) {
			case 0:
				status_cn = "正常";
				break;
			case 2:
				status_cn = "止付";
				break;
			case 3:
				status_cn = "销户";
				break;
			case 4:
				status_cn = "作废";
				break;
			case 5:
				status_cn = "过期卡";
				break;
			case 6:
				status_cn = "挂失";
				break;
			case 7:
				status_cn = "已由商户收回";
				break;
			case 8:
				status_cn = "已由发卡机构收回";
				break;
			}
			addInfoRow(context, layout, R.drawable.virtualcard_cardnumber_icon,
					"卡状态", status_cn);
		}

		{
			int height = 0;
			// measure(0, 0) passes an unspecified spec of size 0, so each child reports its
			// natural height; these heights are summed.
			for (int i = 0; i < scrollView.getChildCount(); i++) { // 获取scrollview高度
				View child = scrollView.getChildAt(i);
				child.measure(0, 0);
				height += child.getMeasuredHeight();
			}
			int windowHeight = context.getResources().getDisplayMetrics().heightPixels;
			// Content taller than half the screen fixes the scroll view at half the screen height.
			// On a 1920-pixel screen, 1200 pixels of rows give a 960-pixel scrolling area, while
			// 800 pixels keep the height wrapped to the content.
			scrollView
					.setLayoutParams(height > windowHeight / 2 ? new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, windowHeight / 2)
							: new LinearLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT));

		}

	}

	/**
	 * Called when the confirm button is pressed, before the dialog is dismissed.
	 * showCardInfoDialog accepts null when no callback is wanted.
	 */
	public interface ConfirmCallback {
		public void onConfirm();
	}
}
