/*
 * Feeds an ExpandableListView with an account statement: each group row shows one month's income,
 * expense and surplus figures with three progress bars, and each child row shows one transaction
 * with its day, weekday, type label, amount and icon. Groups and children are parallel lists, so
 * children.get(g) must hold the transactions of groups.get(g), and setData swaps both together.
 * Rows are recycled through view holders kept in each view's tag, so every bind sets again each
 * visibility it uses. Child taps and long taps go to the listeners registered beforehand, which
 * receive the group and child positions plus the row view.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.account.AccountJournalChildItemDataEntity;
import com.talvatia.merchant.platform.entity.account.AccountJournalGroupItemDataEntity;
import com.talvatia.merchant.platform.ui.activity.account.listener.ItemClickListener;
import com.talvatia.merchant.platform.ui.activity.account.listener.ItemLongClickListener;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.DateUtils2;
import com.talvatia.merchant.platform.widget.Wheel.CitiesView;

import java.util.List;

/**
 * 展示账户流水 内容 listView的适配器
 */
public class AccountJournalAdapter extends BaseExpandableListAdapter {

	public  final static String GROUP_MOON_TAG = "group_moon";

	private Context context;

	private List<AccountJournalGroupItemDataEntity> groups;

	private List<List<AccountJournalChildItemDataEntity>> children;

	private LayoutInflater inflater;

	private ItemClickListener childClickListener;

	private ItemLongClickListener childLongClickListener;

	public AccountJournalAdapter(Context context,
			List<AccountJournalGroupItemDataEntity> groups,
			List<List<AccountJournalChildItemDataEntity>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		// The inflater is taken once from the given context and shared by both holder types.
		inflater = (LayoutInflater) this.context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

	}

	// item 点击监听器
	public void setChildClickListener(ItemClickListener childClickListener) {
		this.childClickListener = childClickListener;
	}

	// item 长点击监听器
	public void setChildLongClickListener(
			ItemLongClickListener childLongClickListener) {
		this.childLongClickListener = childLongClickListener;
	}

	/**
	 * Only swaps the two list references; nothing here notifies the list, so the caller must
	 * trigger a refresh for the new data to appear.
	 */
	public void setData(List<AccountJournalGroupItemDataEntity> groups,
			List<List<AccountJournalChildItemDataEntity>> children) {
		this.groups = groups;
		this.children = children;
		 
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are plain positions, which matches hasStableIds returning false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		long time1 = System.nanoTime();

		ChildViewHolder viewHolder;

		// A fresh row gets a new holder stored in its tag, while a recycled row reuses its holder,
		// so its views still show whatever the previous position set until they are overwritten
		// below.
		if (convertView == null) {
			viewHolder = new ChildViewHolder();
			convertView = viewHolder.createView();
			convertView.setTag(viewHolder);
			AppLog.info("ExpandableAdapter", "Child" + groupPosition + " "
					+ childPosition);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}

		// 绑定时变量
		final View thisView = viewHolder.childRow;

		// 获取每个item的数据
		AccountJournalChildItemDataEntity childItem = children.get(
				groupPosition).get(childPosition);

		// 判断child是否为空用，交易记录的view，显示 正常的数据，交易记录为空view，显示 空提示
		if (childItem.isChildNull()) {

			// A placeholder child shows only the tips view; its date, amount, listeners and
			// dividers are left untouched because the content block is hidden.
			viewHolder.tipsView.setVisibility(View.VISIBLE);
			viewHolder.contentView.setVisibility(View.GONE);

		} else {

			viewHolder.tipsView.setVisibility(View.GONE);
			viewHolder.contentView.setVisibility(View.VISIBLE);

			// 为view视图填充数据
			// 1.1. 根据 交易流水 时间 ，解析得到 日期 ， 并展示
			try {
				// The serial time is parsed with the pattern yyyyMMddHHmm to get the day of month
				// and the weekday name; a parse failure is only logged, so both texts keep what
				// the recycled row showed before.
				viewHolder.dayView.setText(DateUtils2.getDayOfMonth(DateUtils2
						.parseSqlDate(childItem.getSerialTime(),
								"yyyyMMddHHmm")));
				// 1.2.根据 交易流水 时间 ，解析得到 星期 ， 并展示
				viewHolder.weekView.setText(DateUtils2.getWeekdayName(DateUtils2
						.parseSqlDate(childItem.getSerialTime(),
								"yyyyMMddHHmm")));
			} catch (Exception e) {
				AppLog.debug("ExpandableAdapter:",e.toString());
			}

			// 3. 查询 交易详细类型 并展示
			viewHolder.specificTypeView.setText(CitiesView.getCityName(context,
					childItem.getCtypeCd() + "", childItem.getFtypeCd() + ""));

			// 2. 判断交易流水类别 ， serialtype：1 支出。 2: 收入
			// 2.1 计算并处理 交易金额 以展示
			String serialType = childItem.getSerialType();
			// The stored amount is converted from fen to yuan, parsed back to a double and then
			// formatted as money text.
			String amt = CommonUtils.formatMoney(Double.parseDouble(
					 CommonUtils
							.formatFenToYuan(childItem.getSerialAmt())));
			String flag = null;
			String amtStr = null;
			// Type "2" is income and "1" is expense, each wrapped in a font tag whose color comes
			// from a string resource; any other value gets the unknown label and an uncolored
			// amount.
			if ("2".equals(serialType)) {
				flag = "[收入]";
				amtStr = "<font color='"
						+ context
								.getResources()
								.getString(
										R.string.account_numeric_keyboard_type_in)
						+ "'>￥" + amt + "</font>";
			} else if ("1".equals(serialType)) {
				flag = "[支出]";
				amtStr = "<font color='"
						+ context
								.getResources()
								.getString(
										R.string.account_numeric_keyboard_type_out)
						+ "'>￥" + amt + "</font>";
			} else {
				flag = "[未知]";
				amtStr = "￥" + amt;
			}
			viewHolder.typeView.setText(flag);
			// fromHtml renders the font tag as a colored span; the icon set next is looked up by
			// drawable name, with the name derived from the same two type codes used for the type
			// text.
			viewHolder.amountView.setText(Html.fromHtml(amtStr));
			// 4. 根据 交易类型 ，展示 相应图片
			viewHolder.specificTypeImage.setImageResource(CommonUtils
					.getResourceId(
							context,
							"drawable",
							CitiesView.getCityIconId(context,
									childItem.getCtypeCd(),
									childItem.getFtypeCd())));
			
			// A listener is attached only if one was registered; each bind installs a new one that
			// captures this row's positions, replacing the one left from the row's previous
			// position, and thisView is the holder's childRow.
			if (childClickListener != null) {
				viewHolder.childRow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						childClickListener.onItemClick(groupPosition,
								childPosition, thisView);
					}
				});
			}

			if (childLongClickListener != null) {
				viewHolder.childRow
						.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								childLongClickListener.onItemLongClick(
										groupPosition, childPosition, thisView);
								// Returning true consumes the long press, so the plain click
								// listener does not also fire.
								return true;
							}
						});
			}
			// 根据逻辑判断是否需要显示 分割线 及 日期view
			// 与上一个子项为同一天时隐藏日期view，否则显示日期上的分割线
			// 组内最后一个子项显示底部分割线
			
			// 隐藏顶部 显示日期的上 分割线
			viewHolder.topDividerRow1.setVisibility(View.GONE);
			// 显示顶部的灰色分割线
			viewHolder.topDividerRow2.setVisibility(View.VISIBLE);
			// 隐藏底部 显示日期的 下分割线
			viewHolder.bottomDividerRow1.setVisibility(View.GONE);
			// 隐藏底部的灰色分割线
			viewHolder.bottomDividerRow2.setVisibility(View.GONE);
			// 显示日期view
			viewHolder.dayLayout.setVisibility(View.VISIBLE);

			// The defaults above (gray top line, day block, no bottom lines) are reset on every
			// bind because the row may be recycled. Example: a group with a single child takes
			// this branch with isLastChild true, so that row shows the day block, no gray top line
			// and both bottom lines.
			if (childPosition == 0) {
				// 首个子项，不需显示顶部分割线
				viewHolder.topDividerRow2.setVisibility(View.GONE);
				// 首个子项可能就是 最后一个子项
				// 需要根据条件显示底部分割线
				if (isLastChild) {
					viewHolder.bottomDividerRow1.setVisibility(View.VISIBLE);
					viewHolder.bottomDividerRow2.setVisibility(View.VISIBLE);
				}
			} else if (isLastChild) {// 非首子项 ，且为最后一个 子项
				// 判断当前子项与上一个子项是否为同一天
				String monthCurrent = childItem.getSerialTime()
						.substring(0, 8);
				// The first eight characters of yyyyMMddHHmm are yyyyMMdd, so this compares
				// calendar days; a serial time shorter than eight characters throws here.
				String monthPre = children.get(groupPosition)
						.get(childPosition - 1).getSerialTime()
						.substring(0, 8);
				// 显示分割线，同一天时隐藏日期view
				viewHolder.topDividerRow2.setVisibility(View.VISIBLE);
				viewHolder.bottomDividerRow1.setVisibility(View.VISIBLE);
				viewHolder.bottomDividerRow2.setVisibility(View.VISIBLE);
				// On the same day as the previous entry the day block is hidden, so one date heads
				// a run of entries; on a new day the divider above the date is shown instead.
				if (monthCurrent.equals(monthPre)) {
					viewHolder.dayLayout.setVisibility(View.GONE);
				} else {
					viewHolder.topDividerRow1.setVisibility(View.VISIBLE);
				}
			} else {// 判断当前子项 与 上一个子项的时间 是否为同一天 ，
				// 并判断是否显示日期view
				String monthCurrent = childItem.getSerialTime()
						.substring(0, 8);
				String monthPre = children.get(groupPosition)
						.get(childPosition - 1).getSerialTime()
						.substring(0, 8);

				// Middle rows follow the same day rule but keep both bottom lines hidden, since
				// only a group's last child shows them.
				if (monthCurrent.equals(monthPre)) {
					viewHolder.dayLayout.setVisibility(View.GONE);
				} else {
					viewHolder.topDividerRow1.setVisibility(View.VISIBLE);
				}
			}
		}

		AppLog.info("time", "childTime:" + (System.nanoTime() - time1)
				+ "  groupPosition" + groupPosition + "  childPosition"
				+ childPosition);

		return convertView;
	}

	/**
	 * Requires children to hold a list at every group index; a missing index throws.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		long time1 = System.nanoTime();

		GroupViewHolder groupViewHolder;

		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();

			convertView = groupViewHolder.createView();
			convertView.setTag(groupViewHolder);
			AppLog.info("ExpandableAdapter", "group" + groupPosition);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// Month, amounts and progress values come straight from the entity's getters, with no
		// formatting done here.
		AccountJournalGroupItemDataEntity groupItem = groups
					.get(groupPosition);
			// 为view视图 填入值
		
		groupViewHolder.monthView.setText(groupItem.getMonth());
			// 设置 收入金额， 支出金额 ，剩余金额
		
		groupViewHolder.inAmountView.setText((groupItem.getInAmtNum()));
		groupViewHolder.outAmountView.setText(groupItem
					.getOutAmtNum());
		groupViewHolder.surplusAmountView.setText(groupItem
					.getSurplusAmtNum());

			// 收入，支出 ，剩余金额的进度条
			// 设置profressbar的值
		groupViewHolder.inProgress.setProgress(groupItem.getPBInNum());
		groupViewHolder.outProgress.setProgress(groupItem.getPBOutNum());
		groupViewHolder.surplusProgress.setProgress(groupItem
					.getPBSurplusNums());

		// The indicator is picked on every bind from isExpanded, so recycled group rows follow the
		// current expand state.
		if (isExpanded) {
			groupViewHolder.indicatorView.setImageResource(R.drawable.expandablelistviewindicatordown);
		} else {

			groupViewHolder.indicatorView
						.setImageResource(R.drawable.expandablelistviewindicator);
		}
		Log.i("time", "groupTime:" + (System.nanoTime() - time1)
				+ "  groupPosition" + groupPosition);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Children report as not selectable, so taps are handled by the row listeners attached in
	 * getChildView.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Holds the group row's views, looked up once in createView so each bind avoids repeated
	 * findViewById calls.
	 */
	class GroupViewHolder {
		TextView monthView;
		TextView inAmountView;
		TextView outAmountView;
		TextView surplusAmountView;
		ImageView indicatorView;
		// 展示每一个月份总收入，总支出，剩余总金额 的进度条
		ProgressBar inProgress;
		ProgressBar outProgress;
		ProgressBar surplusProgress;
		// 底部的虚线
		View dividerView;

		private View rootView;

		private View createView() {
			rootView = inflateLayout();

			monthView = (TextView) rootView
					.findViewById(R.id.account_journal_group_moon);
			inAmountView = (TextView) rootView
					.findViewById(R.id.account_journal_group_in_amt);
			outAmountView = (TextView) rootView
					.findViewById(R.id.account_journal_group_out_amt);
			surplusAmountView = (TextView) rootView
					.findViewById(R.id.account_journal_group_surplus_amt);

			dividerView = rootView
					.findViewById(R.id.account_journal_group_divider);
			indicatorView = (ImageView) rootView.findViewById(R.id.account_journal_group_indicator);
			
			inProgress = (ProgressBar) rootView.findViewById(R.id.progressBar_in);
			outProgress = (ProgressBar) rootView.findViewById(R.id.progressBar_out);
			surplusProgress = (ProgressBar) rootView.findViewById(R.id.progressBar_surplus);
			return rootView;
		}

		private View inflateLayout() {

			// Inflating with a null parent means the layout root's own layout params are not
			// applied.
			return inflater.inflate(R.layout.groupitem, null);
		}
	}

	/**
	 * ChildView控制类
	 */
	class ChildViewHolder {
		public TextView dayView;
		public TextView weekView;
		public TextView specificTypeView;
		public TextView typeView;
		public TextView amountView;
		public ImageView specificTypeImage;
 
		// child 显示内容的模块区 ----
		public View contentView;
		// 没有数据时显示的tips
		public View tipsView;
		/**
		 * childRow is the view that receives both listeners and is handed back to the callbacks.
		 */
		public View childRow;

		// 隐藏或显示  第二个子view的   顶部灰色分割线
		public View topDividerRow2;
		// 隐藏或显示   第一个子view的  顶部的 分割线
		public View topDividerRow1;
		// 隐藏或显示   第二个子view的   底部的灰色分割线
		public View bottomDividerRow2;
		/**
		 * Bottom divider of the first sub-block; getChildView shows it only for the last child of
		 * a group.
		 */
		public View bottomDividerRow1;
		// 显示时间的view
		public View dayLayout;
		
		/**
		 * All lookups happen once here; getChildView later only changes texts, images and
		 * visibilities on these references.
		 */
		private View createView() {
			View convertView = inflateLayout();
			dayView = (TextView) convertView
					.findViewById(R.id.account_journal_child_day);
			weekView = (TextView) convertView
					.findViewById(R.id.account_journal_child_week);
			specificTypeView = (TextView) convertView
					.findViewById(R.id.account_journal_child_specific_type);
			typeView = (TextView) convertView
					.findViewById(R.id.account_journal_child_type);
			amountView = (TextView) convertView
					.findViewById(R.id.account_journal_child_amt);
			specificTypeImage = (ImageView) convertView
					.findViewById(R.id.account_journal_child_specific_type_img);

			childRow = convertView
					.findViewById(R.id.account_journal_child_rl2);
			
			topDividerRow2 = convertView
					.findViewById(R.id.account_journal_child_rl2_top_divider);
			bottomDividerRow2 = convertView
					.findViewById(R.id.account_journal_child_rl2_Bottom_divider);
			topDividerRow1 = convertView
					.findViewById(R.id.account_journal_child_rl1_top_divider);
			bottomDividerRow1 = convertView
					.findViewById(R.id.account_journal_child_rl1_Bottom_divider);
			
			tipsView = convertView
					.findViewById(R.id.account_journal_child_tips);
			contentView = convertView
					.findViewById(R.id.account_journal_child_content);
			
			dayLayout = convertView
					.findViewById(R.id.account_journal_child_day_ll);
			return convertView;
		}

		private View inflateLayout() {
			return inflater.inflate(R.layout.childitem, null);
		}

	}
}
