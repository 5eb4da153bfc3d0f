/*
 * Binds a list of outgoing express orders to ListView rows inside ExpressOutActivity. Each row
 * shows the order number, goods name, sender, recipient and a reformatted order time, plus a
 * status label whose colour depends on the status code, an optional photo, and a row of buttons
 * chosen from that same status code. Most buttons send an operation code for the order to the
 * express service through ExpressOrderOptionRequest. On success the order's status is updated in
 * place, or the order is removed from the list when the activity's current tab does not hold the
 * new status, and the list is redrawn. The remaining buttons open other screens by implicit intent
 * actions that carry the order.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.enums.EnumExprOrderStates;
import com.talvatia.merchant.platform.entity.express.BaseExprReqEntity;
import com.talvatia.merchant.platform.entity.express.ExprOrderInfo;
import com.talvatia.merchant.platform.entity.express.ExprOrderOptionReqEntity;
import com.talvatia.merchant.platform.entity.express.ExprOrderOptionRespEntity;
import com.talvatia.merchant.platform.net.ExpressApi;
import com.talvatia.merchant.platform.net.ExpressOrderOptionRequest;
import com.talvatia.merchant.platform.ui.activity.express.ExpressOutActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.ImageUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Row views are reused through ViewHolder, so every piece of row state that varies by order (text,
 * colour, photo, buttons, divider) is set again on each getView call.
 */
public class ExpressOutOrderAdapter extends BaseAdapter {

	Context context;
	/**
	 * Set from the constructor's context and used for dialogs, toasts, the tab check and starting
	 * activities for a result; the response handlers call into it after the network round trip.
	 */
	ExpressOutActivity activity;
	/**
	 * Held by reference, not copied: the response handlers remove orders from this same list, so a
	 * list obtained through getOrders or passed to setOrders sees those removals.
	 */
	private ArrayList<ExprOrderInfo> orders;

	/**
	 * When true, rows keep the placeholder photo and no image load is started; changing it does
	 * not redraw on its own, so the new value applies from the next getView call.
	 */
	boolean imageDisabled;

	public ExpressOutOrderAdapter(Context context,
			ArrayList<ExprOrderInfo> orders) {
		super();
		this.context = context;
		this.orders = orders;

		// The cast means the adapter can only be built with an ExpressOutActivity as its context;
		// any other Context fails here with a ClassCastException.
		activity = (ExpressOutActivity) context;
	}

	public ArrayList<ExprOrderInfo> getOrders() {
		return orders;
	}

	/**
	 * Replaces the backing list and redraws at once, so callers do not need a separate
	 * notifyDataSetChanged call.
	 */
	public void setOrders(ArrayList<ExprOrderInfo> orders) {
		this.orders = orders;

		notifyDataSetChanged();
	}

	public void setImageDisabled(boolean imageDisabled) {
		this.imageDisabled = imageDisabled;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView draws no rows instead of failing before
		// setOrders supplies data.
		return orders != null ? orders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it shifts when an earlier order is removed and cannot
		// identify an order across changes.
		return position;
	}

	/**
	 * Fills one row: the text fields, the time, the status colour, the photo, then builds a fresh
	 * set of buttons for the order's status, and finally sets the divider.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its child views are looked up once; later calls reuse the
		// cached ViewHolder from the tag instead of searching the layout again.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_expr_outorder_ready, null);
			ViewHolder holder = new ViewHolder();
			holder.orderNoView = (TextView) convertView
					.findViewById(R.id.expr_out_order_ready_orderNo);
			holder.statesView = (TextView) convertView
					.findViewById(R.id.expr_out_order_ready_states);
			holder.packageShortNameView = (TextView) convertView
					.findViewById(R.id.expr_out_order_ready_packageShortName);
			holder.sendHumanView = (TextView) convertView
					.findViewById(R.id.expr_out_order_ready_sendHuman);
			holder.receiveHumanView = (TextView) convertView
					.findViewById(R.id.expr_out_order_ready_receiveHuman);
			holder.orderTimeView = (TextView) convertView
					.findViewById(R.id.expr_out_order_ready_ordertime);
			holder.photoView = (ImageView) convertView
					.findViewById(R.id.expr_out_order_ready_photo);
			holder.buttonsLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_expr_out_btns);

			holder.dividerView = convertView
					.findViewById(R.id.listItem_divider);

			convertView.setTag(holder);
		}
		// Holds for both fresh and reused rows, because every inflated row gets its holder set as
		// the tag before this line.
		ViewHolder tag = (ViewHolder) convertView.getTag();
		// Declared final because the click listeners and response handlers built below capture
		// this exact object and change its orderSt later.
		final ExprOrderInfo order = orders.get(position);

		// Each null field is replaced by an empty string, so the format string never prints the
		// word null.
		tag.orderNoView.setText(String
				.format(context
						.getString(R.string.expr_out_orderlist_ready_orderNum),
						order.orderNo == null ? "" : order.orderNo));
		tag.packageShortNameView
				.setText(String
						.format(context
								.getString(R.string.expr_out_orderlist_ready_packageShortName),
								order.goodsNm == null ? "" : order.goodsNm));
		tag.sendHumanView.setText(String
				.format(context
						.getString(R.string.expr_out_orderlist_ready_sendHuman),
						order.shipNm == null ? "" : order.shipNm));
		tag.receiveHumanView
				.setText(String
						.format(context
								.getString(R.string.expr_out_orderlist_ready_receiveHuman),
								order.recNm == null ? "" : order.recNm));

		// Starts empty so that a parse failure leaves the time slot blank in the label rather than
		// showing the raw fourteen-digit value.
		String time = "";
		try {
			// Converts a compact fourteen-digit timestamp into a dashed date with a
			// colon-separated time; any ParseException is only logged, so one bad time does not
			// stop the row from being drawn.
			time = CommonUtils.convertDateFormat(order.orderTime,
					"yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tag.orderTimeView.setText(String.format(
				context.getString(R.string.expr_out_orderlist_ready_ordertime),
				time));

		final String orderSt = order.orderSt;
		tag.statesView.setText(EnumExprOrderStates.queryDescByCode(orderSt));
		// The four colour groups below do not overlap and together cover codes 01 through 21, so
		// for those codes exactly one setTextColor runs; any other code leaves the label's current
		// colour unchanged.
		if ("11".equals(orderSt) || "13".equals(orderSt)
				|| "19".equals(orderSt) || "20".equals(orderSt))
			tag.statesView.setTextColor(context.getResources().getColor(
					R.color.expr_green));
		if ("03".equals(orderSt) || "05".equals(orderSt))
			tag.statesView.setTextColor(context.getResources().getColor(
					R.color.expr_checkbox_font));
		if ("04".equals(orderSt) || "08".equals(orderSt)
				|| "09".equals(orderSt) || "10".equals(orderSt)
				|| "17".equals(orderSt) || "18".equals(orderSt))
			tag.statesView.setTextColor(context.getResources().getColor(
					R.color.expr_date_orange));
		if ("01".equals(orderSt) || "02".equals(orderSt)
				|| "06".equals(orderSt) || "07".equals(orderSt)
				|| "12".equals(orderSt) || "14".equals(orderSt)
				|| "15".equals(orderSt) || "16".equals(orderSt)
				|| "21".equals(orderSt))
			tag.statesView.setTextColor(context.getResources().getColor(
					R.color.expr_font_orange));

		// The placeholder is set before the load starts, so a recycled row never shows the
		// previous order's photo while the new one loads. With imageDisabled only the placeholder
		// is shown. An order with no photo shows only the placeholder.
		tag.photoView.setImageResource(R.drawable.ic_expr_orderlist_default);
		if (order.photo != null && !"".equals(order.photo)) {
			if (!imageDisabled) {
				ImageUtils.loadImageInto(tag.photoView, order.photo);
			}
		}

		// Reused rows still hold the buttons built for an earlier order, so the container is
		// cleared before this order's buttons are added.
		tag.buttonsLayout.removeAllViews();
		// Ten dp converted to pixels for this screen's density serves as both each button's left
		// margin and its inner padding on all four sides.
		final int padding = CommonUtils.dpToPx(context, 10.0F);
		// One LayoutParams object is shared by every button in the row; each block sets the same
		// margins, so sharing gives identical spacing, but any change to one button's margins
		// would change them all.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 重新发包
		if ("01".equals(orderSt)) {
			Button btn = new Button(context);
			// The left margin keeps a gap before each button, including the first, which therefore
			// sits one padding away from the container's edge.
			params.setMargins(padding, 0, 0, 0);
			btn.setLayoutParams(params);
			btn.setBackgroundResource(R.drawable.expr_greenbtn);
			btn.setPadding(padding, padding, padding, padding);
			btn.setTextColor(context.getResources().getColorStateList(
					R.color.expr_out_tabtext));
			btn.setText("重新发包");
			// Status 01 also gets the cancel and details buttons further down, so this row ends
			// with three buttons.
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Resolved by its action string rather than by class, so a matching intent
					// filter must be declared for the express send screen; the order goes along as
					// an extra, which requires ExprOrderInfo to be Serializable or Parcelable.
					Intent it = new Intent(
							"com.talvatia.wpb.action.EXPRESSSEND");
					it.putExtra("order", order);
					context.startActivity(it);
				}
			});
			tag.buttonsLayout.addView(btn);
		}

		// 撤销
		if ("03".equals(orderSt) || "05".equals(orderSt)) {
			// Shown for statuses 03 and 05; operation code 1 is sent for this button.
			Button btn = new Button(context);
			params.setMargins(padding, 0, 0, 0);
			btn.setLayoutParams(params);
			btn.setBackgroundResource(R.drawable.expr_greenbtn);
			btn.setPadding(padding, padding, padding, padding);
			btn.setTextColor(context.getResources().getColorStateList(
					R.color.expr_out_tabtext));
			btn.setText("撤销");
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The request names the merchant code of the current member, this order's
					// number and the operation code; the other operation buttons below differ only
					// in that code and in their progress text.
					ExprOrderOptionReqEntity reqStr = new ExprOrderOptionReqEntity(
							ApplicationData.getInstance().getMember()
									.getMchntCd(), order.orderNo, "1");
					BaseExprReqEntity reqEntity = new BaseExprReqEntity();
					// Every operation button sends the same business code, so the service tells
					// the operations apart only by the operation code inside reqStr.
					reqEntity.setBusiCd(ExpressApi.orderOptUrl);
					reqEntity.setReqStr(reqStr);
					// The handler runs once the request finishes; msg.what 0 carries the parsed
					// response in msg.obj, and any other value is shown as a failure.
					ExpressOrderOptionRequest request = new ExpressOrderOptionRequest(new MessageCodeHandler() {
						@Override
						public void dispatchMessage(Message msg) {

							// Runs first on every outcome, so the progress dialog opened before
							// request.start never stays on screen.
							activity.dismissAllDialogs();
							switch (msg.what) {
							case 0:
								ExprOrderOptionRespEntity resp = (ExprOrderOptionRespEntity) msg.obj;
								// A what of 0 with a null response or a code other than 0000 shows
								// no message at all; the list is left as it was.
								if (resp != null && "0000".equals(resp.getRspCd())) {
									activity.showInfo("操作成功");
									String newOrderSt = resp.nOrderSt;
									// If the activity reports that the new status still belongs in
									// the tab being shown, the order stays and only its status
									// changes; otherwise it leaves this list, for example when the
									// returned status belongs to a different tab.
									if (activity
											.isStateInCurrentTab(newOrderSt)) {
										order.orderSt = newOrderSt;
									} else {
										// Removes by the captured object, not by row position, so
										// rows that moved since this one was drawn do not cause
										// the wrong order to be removed.
										orders.remove(order);
									}
									// The redraw calls getView again for the changed order, so its
									// colour and buttons are rebuilt from the new status.
									notifyDataSetChanged();

								}
								break;
							default:
								activity.showInfo("操作失败");
								break;
							}
							// Passes the message on to MessageCodeHandler after the adapter's own
							// handling.
							super.dispatchMessage(msg);
						}
					}, reqEntity);
					// The dialog is opened before the request starts, so the dismissAllDialogs
					// call in the handler always has a dialog to close.
					activity.showMessageFlag("撤销中...", false);
					request.start();
				}
			});
			tag.buttonsLayout.addView(btn);
		}

		// 取消
		if ("01".equals(orderSt) || "03".equals(orderSt)
				|| "05".equals(orderSt)) {
			// Shown for statuses 01, 03 and 05 with operation code 2; its handler behaves the same
			// way as the revoke button's handler.
			Button btn = new Button(context);
			params.setMargins(padding, 0, 0, 0);
			btn.setLayoutParams(params);
			btn.setBackgroundResource(R.drawable.expr_greenbtn);
			btn.setPadding(padding, padding, padding, padding);
			btn.setTextColor(context.getResources().getColorStateList(
					R.color.expr_out_tabtext));
			btn.setText("取消");
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ExprOrderOptionReqEntity reqStr = new ExprOrderOptionReqEntity(
							ApplicationData.getInstance().getMember()
									.getMchntCd(), order.orderNo, "2");
					BaseExprReqEntity reqEntity = new BaseExprReqEntity();
					reqEntity.setBusiCd(ExpressApi.orderOptUrl);
					reqEntity.setReqStr(reqStr);
					ExpressOrderOptionRequest request = new ExpressOrderOptionRequest(new MessageCodeHandler() {
						@Override
						public void dispatchMessage(Message msg) {

							activity.dismissAllDialogs();
							switch (msg.what) {
							case 0:
								ExprOrderOptionRespEntity resp = (ExprOrderOptionRespEntity) msg.obj;
								if (resp != null && "0000".equals(resp.getRspCd())) {
									activity.showInfo("操作成功");
									String newOrderSt = resp.nOrderSt;
									if (activity
											.isStateInCurrentTab(newOrderSt)) {
										order.orderSt = newOrderSt;
									} else {
										orders.remove(order);
									}
									notifyDataSetChanged();

								}
								break;
							default:
								activity.showInfo("操作失败");
								break;
							}
							super.dispatchMessage(msg);
						}
					}, reqEntity);
					activity.showMessageFlag("取消中...", false);
					request.start();
				}
			});
			tag.buttonsLayout.addView(btn);
		}

		// 已送达、未送达
		if ("11".equals(orderSt)) {
			// Status 11 gets two buttons from separate blocks: this one sends operation code 5,
			// and the next one sends code 10.
			Button btn = new Button(context);
			params.setMargins(padding, 0, 0, 0);
			btn.setLayoutParams(params);
			btn.setBackgroundResource(R.drawable.expr_greenbtn);
			btn.setPadding(padding, padding, padding, padding);
			btn.setTextColor(context.getResources().getColorStateList(
					R.color.expr_out_tabtext));
			btn.setText("已送达");
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ExprOrderOptionReqEntity reqStr = new ExprOrderOptionReqEntity(
							ApplicationData.getInstance().getMember()
									.getMchntCd(), order.orderNo, "5");
					BaseExprReqEntity reqEntity = new BaseExprReqEntity();
					reqEntity.setBusiCd(ExpressApi.orderOptUrl);
					reqEntity.setReqStr(reqStr);
					ExpressOrderOptionRequest request = new ExpressOrderOptionRequest(new MessageCodeHandler() {
						@Override
						public void dispatchMessage(Message msg) {

							activity.dismissAllDialogs();
							switch (msg.what) {
							case 0:
								ExprOrderOptionRespEntity resp = (ExprOrderOptionRespEntity) msg.obj;
								if (resp != null && "0000".equals(resp.getRspCd())) {
									activity.showInfo("操作成功");
									String newOrderSt = resp.nOrderSt;
									if (activity
											.isStateInCurrentTab(newOrderSt)) {
										order.orderSt = newOrderSt;
									} else {
										orders.remove(order);
									}
									notifyDataSetChanged();

								}
								break;
							default:
								activity.showInfo("操作失败");
								break;
							}
							super.dispatchMessage(msg);
						}
					}, reqEntity);
					activity.showMessageFlag("请稍后...", false);
					request.start();
				}
			});
			tag.buttonsLayout.addView(btn);
		}
		if ("11".equals(orderSt)) {
			// Second button for status 11, sending operation code 10 with the same success
			// handling as the other operations.
			Button btn = new Button(context);
			params.setMargins(padding, 0, 0, 0);
			btn.setLayoutParams(params);
			btn.setBackgroundResource(R.drawable.expr_greenbtn);
			btn.setPadding(padding, padding, padding, padding);
			btn.setTextColor(context.getResources().getColorStateList(
					R.color.expr_out_tabtext));
			btn.setText("未送达");
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ExprOrderOptionReqEntity reqStr = new ExprOrderOptionReqEntity(
							ApplicationData.getInstance().getMember()
									.getMchntCd(), order.orderNo, "10");
					BaseExprReqEntity reqEntity = new BaseExprReqEntity();
					reqEntity.setBusiCd(ExpressApi.orderOptUrl);
					reqEntity.setReqStr(reqStr);
					ExpressOrderOptionRequest request = new ExpressOrderOptionRequest(new MessageCodeHandler() {
						@Override
						public void dispatchMessage(Message msg) {

							activity.dismissAllDialogs();
							switch (msg.what) {
							case 0:
								ExprOrderOptionRespEntity resp = (ExprOrderOptionRespEntity) msg.obj;
								if (resp != null && "0000".equals(resp.getRspCd())) {
									activity.showInfo("操作成功");
									String newOrderSt = resp.nOrderSt;
									if (activity
											.isStateInCurrentTab(newOrderSt)) {
										order.orderSt = newOrderSt;
									} else {
										orders.remove(order);
									}
									notifyDataSetChanged();

								}
								break;
							default:
								activity.showInfo("操作失败");
								break;
							}
							super.dispatchMessage(msg);
						}
					}, reqEntity);
					activity.showMessageFlag("请稍后...", false);
					request.start();
				}
			});
			tag.buttonsLayout.addView(btn);
		}

		// 同意、不同意
		if ("06".equals(orderSt)) {
			// Status 06 gets a pair of buttons: this one sends operation code 3, and the next
			// block sends code 4.
			Button btn = new Button(context);
			params.setMargins(padding, 0, 0, 0);
			btn.setLayoutParams(params);
			btn.setBackgroundResource(R.drawable.expr_greenbtn);
			btn.setPadding(padding, padding, padding, padding);
			btn.setTextColor(context.getResources().getColorStateList(
					R.color.expr_out_tabtext));
			btn.setText("同意");
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ExprOrderOptionReqEntity reqStr = new ExprOrderOptionReqEntity(
							ApplicationData.getInstance().getMember()
									.getMchntCd(), order.orderNo, "3");
					BaseExprReqEntity reqEntity = new BaseExprReqEntity();
					reqEntity.setBusiCd(ExpressApi.orderOptUrl);
					reqEntity.setReqStr(reqStr);
					ExpressOrderOptionRequest request = new ExpressOrderOptionRequest(new MessageCodeHandler() {
						@Override
						public void dispatchMessage(Message msg) {

							activity.dismissAllDialogs();
							switch (msg.what) {
							case 0:
								ExprOrderOptionRespEntity resp = (ExprOrderOptionRespEntity) msg.obj;
								if (resp != null && "0000".equals(resp.getRspCd())) {
									activity.showInfo("操作成功");
									String newOrderSt = resp.nOrderSt;
									if (activity
											.isStateInCurrentTab(newOrderSt)) {
										order.orderSt = newOrderSt;
									} else {
										orders.remove(order);
									}
									notifyDataSetChanged();

								}
								break;
							default:
								activity.showInfo("操作失败");
								break;
							}
							super.dispatchMessage(msg);
						}
					}, reqEntity);
					activity.showMessageFlag("请稍后...", false);
					request.start();
				}
			});
			tag.buttonsLayout.addView(btn);
		}
		if ("06".equals(orderSt)) {
			// Second button for status 06, sending operation code 4.
			Button btn = new Button(context);
			params.setMargins(padding, 0, 0, 0);
			btn.setLayoutParams(params);
			btn.setBackgroundResource(R.drawable.expr_greenbtn);
			btn.setPadding(padding, padding, padding, padding);
			btn.setTextColor(context.getResources().getColorStateList(
					R.color.expr_out_tabtext));
			btn.setText("不同意");
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ExprOrderOptionReqEntity reqStr = new ExprOrderOptionReqEntity(
							ApplicationData.getInstance().getMember()
									.getMchntCd(), order.orderNo, "4");
					BaseExprReqEntity reqEntity = new BaseExprReqEntity();
					reqEntity.setBusiCd(ExpressApi.orderOptUrl);
					reqEntity.setReqStr(reqStr);
					ExpressOrderOptionRequest request = new ExpressOrderOptionRequest(new MessageCodeHandler() {
						@Override
						public void dispatchMessage(Message msg) {

							activity.dismissAllDialogs();
							switch (msg.what) {
							case 0:
								ExprOrderOptionRespEntity resp = (ExprOrderOptionRespEntity) msg.obj;
								if (resp != null && "0000".equals(resp.getRspCd())) {
									activity.showInfo("操作成功");
									String newOrderSt = resp.nOrderSt;
									if (activity
											.isStateInCurrentTab(newOrderSt)) {
										order.orderSt = newOrderSt;
									} else {
										orders.remove(order);
									}
									notifyDataSetChanged();

								}
								break;
							default:
								activity.showInfo("操作失败");
								break;
							}
							super.dispatchMessage(msg);
						}
					}, reqEntity);
					activity.showMessageFlag("请稍后...", false);
					request.start();
				}
			});
			tag.buttonsLayout.addView(btn);
		}

		// 已付费、不愿付费
		if ("20".equals(orderSt)) {
			// Status 20 gets a pair of buttons: this one sends operation code 9, and the next
			// block sends code 7.
			Button btn = new Button(context);
			params.setMargins(padding, 0, 0, 0);
			btn.setLayoutParams(params);
			btn.setBackgroundResource(R.drawable.expr_greenbtn);
			btn.setPadding(padding, padding, padding, padding);
			btn.setTextColor(context.getResources().getColorStateList(
					R.color.expr_out_tabtext));
			btn.setText("已付费");
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ExprOrderOptionReqEntity reqStr = new ExprOrderOptionReqEntity(
							ApplicationData.getInstance().getMember()
									.getMchntCd(), order.orderNo, "9");
					BaseExprReqEntity reqEntity = new BaseExprReqEntity();
					reqEntity.setBusiCd(ExpressApi.orderOptUrl);
					reqEntity.setReqStr(reqStr);
					ExpressOrderOptionRequest request = new ExpressOrderOptionRequest(new MessageCodeHandler() {
						@Override
						public void dispatchMessage(Message msg) {

							activity.dismissAllDialogs();
							switch (msg.what) {
							case 0:
								ExprOrderOptionRespEntity resp = (ExprOrderOptionRespEntity) msg.obj;
								if (resp != null && "0000".equals(resp.getRspCd())) {
									activity.showInfo("操作成功");
									String newOrderSt = resp.nOrderSt;
									if (activity
											.isStateInCurrentTab(newOrderSt)) {
										order.orderSt = newOrderSt;
									} else {
										orders.remove(order);
									}
									notifyDataSetChanged();

								}
								break;
							default:
								activity.showInfo("操作失败");
								break;
							}
							super.dispatchMessage(msg);
						}
					}, reqEntity);
					activity.showMessageFlag("请稍后...", false);
					request.start();
				}
			});
			tag.buttonsLayout.addView(btn);
		}
		if ("20".equals(orderSt)) {
			// Second button for status 20, sending operation code 7.
			Button btn = new Button(context);
			params.setMargins(padding, 0, 0, 0);
			btn.setLayoutParams(params);
			btn.setBackgroundResource(R.drawable.expr_greenbtn);
			btn.setPadding(padding, padding, padding, padding);
			btn.setTextColor(context.getResources().getColorStateList(
					R.color.expr_out_tabtext));
			btn.setText("不愿付费");
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ExprOrderOptionReqEntity reqStr = new ExprOrderOptionReqEntity(
							ApplicationData.getInstance().getMember()
									.getMchntCd(), order.orderNo, "7");
					BaseExprReqEntity reqEntity = new BaseExprReqEntity();
					reqEntity.setBusiCd(ExpressApi.orderOptUrl);
					reqEntity.setReqStr(reqStr);
					ExpressOrderOptionRequest request = new ExpressOrderOptionRequest(new MessageCodeHandler() {
						@Override
						public void dispatchMessage(Message msg) {

							activity.dismissAllDialogs();
							switch (msg.what) {
							case 0:
								ExprOrderOptionRespEntity resp = (ExprOrderOptionRespEntity) msg.obj;
								if (resp != null && "0000".equals(resp.getRspCd())) {
									activity.showInfo("操作成功");
									String newOrderSt = resp.nOrderSt;
									if (activity
											.isStateInCurrentTab(newOrderSt)) {
										order.orderSt = newOrderSt;
									} else {
										orders.remove(order);
									}
									notifyDataSetChanged();

								}
								break;
							default:
								activity.showInfo("操作失败");
								break;
							}
							super.dispatchMessage(msg);
						}
					}, reqEntity);
					activity.showMessageFlag("请稍后...", false);
					request.start();
				}
			});
			tag.buttonsLayout.addView(btn);
		}

		// 包裹已返还、包裹未返还
		if ("14".equals(orderSt)) {
			// Despite the shared heading above, this button is shown only for status 14, with
			// operation code 6, while the next block belongs to status 21.
			Button btn = new Button(context);
			params.setMargins(padding, 0, 0, 0);
			btn.setLayoutParams(params);
			btn.setBackgroundResource(R.drawable.expr_greenbtn);
			btn.setPadding(padding, padding, padding, padding);
			btn.setTextColor(context.getResources().getColorStateList(
					R.color.expr_out_tabtext));
			btn.setText("包裹已返还");
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ExprOrderOptionReqEntity reqStr = new ExprOrderOptionReqEntity(
							ApplicationData.getInstance().getMember()
									.getMchntCd(), order.orderNo, "6");
					BaseExprReqEntity reqEntity = new BaseExprReqEntity();
					reqEntity.setBusiCd(ExpressApi.orderOptUrl);
					reqEntity.setReqStr(reqStr);
					ExpressOrderOptionRequest request = new ExpressOrderOptionRequest(new MessageCodeHandler() {
						@Override
						public void dispatchMessage(Message msg) {

							activity.dismissAllDialogs();
							switch (msg.what) {
							case 0:
								ExprOrderOptionRespEntity resp = (ExprOrderOptionRespEntity) msg.obj;
								if (resp != null && "0000".equals(resp.getRspCd())) {
									activity.showInfo("操作成功");
									String newOrderSt = resp.nOrderSt;
									if (activity
											.isStateInCurrentTab(newOrderSt)) {
										order.orderSt = newOrderSt;
									} else {
										orders.remove(order);
									}
									notifyDataSetChanged();

								}
								break;
							default:
								activity.showInfo("操作失败");
								break;
							}
							super.dispatchMessage(msg);
						}
					}, reqEntity);
					activity.showMessageFlag("请稍后...", false);
					request.start();
				}
			});
			tag.buttonsLayout.addView(btn);
		}
		if ("21".equals(orderSt)) {
			// Shown only for status 21, with operation code 8.
			Button btn = new Button(context);
			params.setMargins(padding, 0, 0, 0);
			btn.setLayoutParams(params);
			btn.setBackgroundResource(R.drawable.expr_greenbtn);
			btn.setPadding(padding, padding, padding, padding);
			btn.setTextColor(context.getResources().getColorStateList(
					R.color.expr_out_tabtext));
			btn.setText("包裹未返还");
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ExprOrderOptionReqEntity reqStr = new ExprOrderOptionReqEntity(
							ApplicationData.getInstance().getMember()
									.getMchntCd(), order.orderNo, "8");
					BaseExprReqEntity reqEntity = new BaseExprReqEntity();
					reqEntity.setBusiCd(ExpressApi.orderOptUrl);
					reqEntity.setReqStr(reqStr);
					ExpressOrderOptionRequest request = new ExpressOrderOptionRequest(new MessageCodeHandler() {
						@Override
						public void dispatchMessage(Message msg) {

							activity.dismissAllDialogs();
							switch (msg.what) {
							case 0:
								ExprOrderOptionRespEntity resp = (ExprOrderOptionRespEntity) msg.obj;
								if (resp != null && "0000".equals(resp.getRspCd())) {
									activity.showInfo("操作成功");
									String newOrderSt = resp.nOrderSt;
									if (activity
											.isStateInCurrentTab(newOrderSt)) {
										order.orderSt = newOrderSt;
									} else {
										orders.remove(order);
									}
									notifyDataSetChanged();

								}
								break;
							default:
								activity.showInfo("操作失败");
								break;
							}
							super.dispatchMessage(msg);
						}
					}, reqEntity);
					activity.showMessageFlag("请稍后...", false);
					request.start();
				}
			});
			tag.buttonsLayout.addView(btn);
		}

		// 评价
		if (("13".equals(orderSt) || "18".equals(orderSt) || "19"
				.equals(orderSt)) && "0".equals(order.commentSt)) {
			// Requires both a matching status (13, 18 or 19) and a commentSt of exactly 0; a null
			// commentSt hides the button.
			Button btn = new Button(context);
			params.setMargins(padding, 0, 0, 0);
			btn.setLayoutParams(params);
			btn.setBackgroundResource(R.drawable.expr_greenbtn);
			btn.setPadding(padding, padding, padding, padding);
			btn.setTextColor(context.getResources().getColorStateList(
					R.color.expr_out_tabtext));
			btn.setText("评价");
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(
							"com.talvatia.wpb.action.EXPRESSORDEREVALUATE");
					i.putExtra("ORDER_DETAIL", order);
					// Started for a result with request code 200 on the activity, so any refresh
					// after the evaluation must happen in ExpressOutActivity's result handling,
					// not here.
					activity.startActivityForResult(i, 200);
				}
			});
			tag.buttonsLayout.addView(btn);
		}

		// 详情
		if ("01".equals(orderSt) || "02".equals(orderSt)
				|| "03".equals(orderSt) || "04".equals(orderSt)
				|| "05".equals(orderSt) || "06".equals(orderSt)
				|| "07".equals(orderSt) || "08".equals(orderSt)
				|| "09".equals(orderSt) || "10".equals(orderSt)
				|| "11".equals(orderSt) || "12".equals(orderSt)
				|| "13".equals(orderSt) || "14".equals(orderSt)
				|| "15".equals(orderSt) || "16".equals(orderSt)
				|| "17".equals(orderSt) || "18".equals(orderSt)
				|| "19".equals(orderSt) || "20".equals(orderSt)
				|| "21".equals(orderSt)) {
			// The code list is the same 01 to 21 set that the colour groups cover, so each of
			// those statuses ends with a details button and any other code gets none.
			Button btn = new Button(context);
			params.setMargins(padding, 0, 0, 0);
			btn.setLayoutParams(params);
			btn.setBackgroundResource(R.drawable.expr_greenbtn);
			btn.setPadding(padding, padding, padding, padding);
			btn.setTextColor(context.getResources().getColorStateList(
					R.color.expr_out_tabtext));
			btn.setText("详情");
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent("com.talvatia.wpb.action.EXPRESSORDERDETAIL");
					i.putExtra("ORDER_DETAIL", order);
					activity.startActivity(i);
				}
			});
			tag.buttonsLayout.addView(btn);
		}
		// The divider under the last row is hidden; it is set explicitly both ways because a
		// reused row may come from a position where the opposite was set.
		if (position == orders.size() - 1) {
			tag.dividerView.setVisibility(View.GONE);
		} else {
			tag.dividerView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views in the row's tag, so getView looks each one up only when the row
	 * is first inflated.
	 */
	class ViewHolder {
		TextView orderNoView;
		TextView statesView;
		TextView packageShortNameView;
		TextView sendHumanView;
		TextView receiveHumanView;
		TextView orderTimeView;
		ImageView photoView;
		LinearLayout buttonsLayout;
		View dividerView;
	}

}
