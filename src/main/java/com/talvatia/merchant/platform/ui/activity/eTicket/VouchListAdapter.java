/*
 * Supplies the rows of a voucher list, where each row shows the name, type, status, validity text,
 * amounts, stock and, for published vouchers, a sold or claimed count. getView reuses row views
 * through a holder kept in the view tag, blanks every field, and then fills the fields from the
 * item at that position. The private helpers turn status and type codes into labels, colours and
 * date text. The list starts empty, addItems appends to it, and setItems replaces it with the
 * caller's list.
 */
package com.talvatia.merchant.platform.ui.activity.eTicket;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.eTicket.VouchInfo;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

public class VouchListAdapter extends BaseAdapter {
	private Context context;
	private List<VouchInfo> items;

	public VouchListAdapter(Context context) {
		items = new ArrayList<VouchInfo>();
		this.context = context;
	}

	public void clear() {
		if (items != null) {
			items.clear();
		}
	}

	public boolean addItems(List<VouchInfo> list) {
		// Appends after any existing items and returns the List.addAll result, so an empty
		// argument gives false.
		return items.addAll(list);
	}

	public List<VouchInfo> getItems() {
		return items;
	}

	public void setItems(List<VouchInfo> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are only positions, so an id is not tied to a voucher and can change when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VouchViewHolder viewHolder = null;
		// With nothing to recycle, a row is inflated and its holder is stored as the tag, so later
		// reuses of that row skip the view lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_e_ticket_manage, null);
			viewHolder = new VouchViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (VouchViewHolder) convertView.getTag();
		}
		// A recycled row still shows the previous voucher's values. For example, a type "1" row
		// reusing a type "0" row would keep the old face value and green background, because the
		// type "1" branch never writes the face value.
		viewHolder.reset();
		VouchInfo v = items.get(position);
		viewHolder.validityView.setText(buildValidityText(v));

		viewHolder.statusView.setText(getStatusText(v.getStatus()));
		viewHolder.statusView.setTextColor(getStatusColor(v.getStatus()));

		viewHolder.typeView.setText(getVouchTypeName(v.getType()));
		viewHolder.vouchNameView.setText(v.getNameCn());
		// Type "0" shows the price as cost and the face value, which reset struck through. Type
		// "1" puts its face value in the cost field and leaves the face value empty. Any other
		// type keeps the reset background and empty amounts.
		if ("0".equals(v.getType())) {
			viewHolder.costView.setText("\uffe5" + CommonUtils.fenToYuanString(v.getPrice()));
			viewHolder.faceValueView.setText("\uffe5" + CommonUtils.fenToYuanString(v.getFaceValue()));
			viewHolder.itemLayout.setBackgroundResource(R.drawable.green2grey_radius5_btn);
		} else if ("1".equals(v.getType())) {
			viewHolder.costView.setText("\uffe5" + CommonUtils.fenToYuanString(v.getFaceValue()));
			viewHolder.itemLayout.setBackgroundResource(R.drawable.bule2grey_radius5_btn);
		}

		viewHolder.stockView.setText("库存：" + v.getStock());

		// The count appears only for status "2" with a non-null sale number; all other rows keep
		// the cleared text.
		if ("2".equals(v.getStatus()) && v.getSaleNum() != null) {
			if ("0".equals(v.getType())) {
				viewHolder.saleNumView.setText("已售：" + v.getSaleNum());
			} else if ("1".equals(v.getType())) {
				viewHolder.saleNumView.setText("已领取：" + v.getSaleNum());
			}
		}
		return convertView;
	}

	/**
	 * Gives the submission time for status "0" or "1" and the validity range for "2" to "4". It
	 * gives an empty string for any other status, or when a "0" or "1" voucher has no creation
	 * time.
	 */
	private String buildValidityText(VouchInfo vouch) {
		String out = "";
		if ("0".equals(vouch.getStatus()) || "1".equals(vouch.getStatus())) {
			// 待审核、审核不通过，显示提审时间
			if (vouch.getCreateTm() != null) {
				out = "提审时间：" + DateUtils2.reformatDate(vouch.getCreateTm(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
			}

		} else if ("2".equals(vouch.getStatus()) || "3".equals(vouch.getStatus()) || "4".equals(vouch.getStatus())) {
			// 已发布、已过期、强制下架
			if ("1".equals(vouch.getAlwaysVd())) {
				out = "有效期：长期有效";
			} else {
				String startDate = "?";
				if (vouch.getStartDate() != null) {
					// The input pattern depends on length: a 12-character value is read with hours
					// and minutes, and any other length as a plain date. Either way only
					// yyyy-MM-dd is shown.
					startDate = DateUtils2.reformatDate(vouch.getStartDate(), vouch.getStartDate().length() == 12 ? "yyyyMMddHHmm" : "yyyyMMdd", "yyyy-MM-dd");
				}
				// A missing start or end date is shown as "?".
				String endDate = vouch.getEndDate() == null ? "?" :
				DateUtils2.reformatDate(vouch.getEndDate(), vouch.getEndDate().length() == 12 ? "yyyyMMddHHmm" : "yyyyMMdd", "yyyy-MM-dd");

				// The validity text shows both the start and the end date.
				out = "有效期：" + startDate + "至" + endDate;
			}
		}

		return out;
	}

	private String getVouchTypeName(String vouchType) {
		String out = "未知";
		if ("0".equals(vouchType)) {
			out = "代金券";
		} else if ("1".equals(vouchType)) {
			out = "优惠券";
		}
		return out;
	}

	private int getStatusColor(String status_str) {
		// A null or non-numeric status fails parsing and becomes -1. It then gets the same default
		// colour as statuses 1, 3, 4 and any other value; only 0 and 2 get their own colours.
		int out = Color.parseColor("#9fabb0");
		int status = -1;
		try {
			status = Integer.parseInt(status_str);
		} catch (Exception e) {
			status = -1;
		}
		switch (status) {
		case 0: // 待审核
			out = Color.parseColor("#ff4800");
			break;
		case 1: // 审核不通过
			out = Color.parseColor("#9fabb0");
			break;
		case 2: // 已发布
			out = Color.parseColor("#90C55D");
			break;
		case 3: // 已过期
			out = Color.parseColor("#9fabb0");
			break;
		case 4: // 强制下架
			out = Color.parseColor("#9fabb0");
			break;
		default:
			out = Color.parseColor("#9fabb0");
			break;
		}
		return out;
	}

	private String getStatusText(String status_str) {
		// Matching is by string, so null or unknown codes keep this label.
		String out = "未知状态";

		if ("0".equals(status_str)) { // 待审核
			out = "待审核";
		} else if ("1".equals(status_str)) {// 审核不通过
			out = "审核不通过";
		} else if ("2".equals(status_str)) {// 已发布
			out = "已发布";
		} else if ("3".equals(status_str)) {// 已过期
			out = "已过期";
		} else if ("4".equals(status_str)) {// 强制下架
			out = "强制下架";
		}

		return out;
	}

	class VouchViewHolder {
		TextView vouchNameView;// 券名称
		TextView typeView; // 券类型。代金券/优惠券
		TextView statusView; // 券状态
		TextView faceValueView; // 面值
		TextView costView; // 成本
		TextView validityView; // 有效期
		TextView saleNumView; // 已售、已领取等信息
		TextView stockView; // 库存
		View itemLayout;

		public VouchViewHolder(View convertView) {
			itemLayout = convertView.findViewById(R.id.item_layout);
			vouchNameView = (TextView) convertView.findViewById(R.id.e_ticket_vouchs_vouch_nm_tv);
			validityView = (TextView) convertView.findViewById(R.id.e_ticket_vouchs_validity_tv);
			faceValueView = (TextView) convertView.findViewById(R.id.e_ticket_vouchs_dention_tv);
			costView = (TextView) convertView.findViewById(R.id.e_ticket_vouchs_cost_tv);
			stockView = (TextView) convertView.findViewById(R.id.e_ticket_vouchs_stock_tv);
			statusView = (TextView) convertView.findViewById(R.id.e_ticket_vouchs_status_tv);
			typeView = (TextView) convertView.findViewById(R.id.e_ticket_vouchs_vouch_tp_tv);
			saleNumView = (TextView) convertView.findViewById(R.id.e_ticket_sale_num_tv);
		}

		/**
		 * Returns every field to its blank state before the row is refilled; passing "-1" gives
		 * the default status colour.
		 */
		private void reset() {
			vouchNameView.setText("");
			validityView.setText("");
			faceValueView.setText("");
			faceValueView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			costView.setText("");
			stockView.setText("");
			statusView.setText("");
			statusView.setTextColor(getStatusColor("-1"));
			typeView.setText("");
			saleNumView.setText("");
			itemLayout.setBackgroundResource(R.drawable.white2grey_frame05_radius5_btn);
		}
	}
}
