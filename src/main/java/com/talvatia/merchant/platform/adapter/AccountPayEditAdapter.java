/*
 * Lists serial type records, with each row showing the type's description and a drawable found by
 * name from its icon id. The public editable flag switches rows between browse mode, which shows
 * an arrow, and edit mode. In edit mode, rows whose attribute is "1" stay locked, and other rows
 * show an edit button and, unless hideDelete is set, a delete button. Button taps go to the
 * PositionActionListener with the row position and ACTION_EDIT or ACTION_DELETE. hasDuplicate
 * queries the local ORMLite database for records of the same type, code and current merchant.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.database.SerialDbHelper;
import com.talvatia.merchant.platform.database.bean.SerialTypeBean;
import com.talvatia.merchant.platform.ui.activity.account.listener.PositionActionListener;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.ViewUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AccountPayEditAdapter extends BaseAdapter {

    /**
     * These are the same values as the constants in AccountPayListAdapter, so one listener can
     * handle taps from either adapter.
     */
    public static final int ACTION_EDIT = 10001;
    public static final int ACTION_DELETE = 10002;
    public boolean editable = false;
    public boolean hideDelete = false;
    /**
     * It is assigned only while hasDuplicate runs and is reset to null afterwards, so it holds
     * null between queries.
     */
    public com.j256.ormlite.dao.Dao<SerialTypeBean, ?> dao;
    private Context context;
    private List<SerialTypeBean> items;
    private PositionActionListener listener;

    public AccountPayEditAdapter(Context context, List<SerialTypeBean> bean) {
        this.context = context;
        this.items = bean;
    }

    /**
     * The arrow is the inverse of the editable flag: it is hidden in edit mode and visible when
     * browsing.
     */
    private void setArrowVisibility(ImageView arrows, boolean editable) {
        if (editable) {
            arrows.setVisibility(View.GONE);
        } else {
            arrows.setVisibility(View.VISIBLE);
        }
    }

    // 是否已存在相同类型的记录
    private boolean hasDuplicate(SerialTypeBean bean) {
        // A helper is obtained for each call and released after the query, so the DAO obtained
        // from it is only valid inside this method.
        SerialDbHelper helpers = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(context, SerialDbHelper.class);
        dao = helpers.getSerialTypeDao();
        com.j256.ormlite.stmt.QueryBuilder<SerialTypeBean, ?>
                queryBuilder = dao.queryBuilder();
        List<SerialTypeBean> serialDetailList = new ArrayList<SerialTypeBean>();
        try {

            // The filter matches the serial_type column to the bean's serial type, the p_code
            // column to the bean's c_code, and merchant_cd to the logged-in member's merchant
            // code. A member must be set in ApplicationData for this to run.
            queryBuilder.where().eq("serial_type",
                    bean.getSerial_type()).and().eq(
                    "p_code", bean.getC_code()).and()
                    .eq("merchant_cd",
                            ApplicationData.getInstance().getMember().getMchntCd());
            queryBuilder.orderBy("typeId", true);
            serialDetailList = queryBuilder.query();

        } catch (SQLException e) {
            // On a SQL failure, the error is only logged and the empty list created above is kept,
            // so the method reports no duplicate.
            AppLog.debug("AccountPayOutFragment", e.toString());
        }
        dao = null;
        SerialDbHelper.releaseHelper(helpers);
        // The result is true when at least one matching row exists; for example, one row found
        // returns true and zero rows return false.
        return serialDetailList != null && serialDetailList.size() > 0;
    }

    public void setActionListener(PositionActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty list is ignored and the previous items are kept. The caller still has to
     * call notifyDataSetChanged to redraw.
     */
    public void setItems(List<SerialTypeBean> items) {
        if (items != null && items.size() != 0) {
            this.items = items;
        }
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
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
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.account_pay_item,
                    parent, false);
        }
        ImageView payIco = (ImageView) ViewUtils.getCachedView(view,
                R.id.ic_pay);
        TextView payText = (TextView) ViewUtils.getCachedView(view, R.id.pay_text);
        View editShow = ViewUtils.getCachedView(view, R.id.show_edit);
        View shade = ViewUtils.getCachedView(view, R.id.shade);
        // When the list is empty, binding is skipped entirely and only the arrow state below is
        // applied.
        if (items.size() > 0) {
            SerialTypeBean serialType = (SerialTypeBean) this.getItem(position);
            payText.setText(serialType.getType_desc());
            //根据结果获得图片
            int iconId = CommonUtils.getResourceId(context, serialType.getIcon_id(), "drawable",
                    context.getPackageName());

            payIco.setImageResource(iconId);
            if (editable) {
                shade.setVisibility(View.GONE);
                // 属性为1的流水不能编辑和删除
                if ("1".equals(serialType.getAttribute() + ""))
                    editShow.setVisibility(View.GONE);
                else {
                    View editBtn = ViewUtils.getCachedView(view,
                            R.id.account_journal_pop_edit);
                    View deleteBtn = ViewUtils.getCachedView(view,
                            R.id.account_journal_pop_delete);
                    ViewUtils.getCachedView(view,
                            R.id.account_journal_pop_edit_sub);
                    // Click listeners are set again on every bind because a recycled view may now
                    // stand for another position; each listener captures the current final
                    // position.
                    editBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null)
                                listener.onPositionAction(position, ACTION_EDIT);
                        }
                    });
                    // When hideDelete is set, the delete button is only hidden and keeps any
                    // listener from an earlier bind, but it cannot be tapped while gone.
                    if (!hideDelete) {
                        deleteBtn.setVisibility(View.VISIBLE);
                        deleteBtn
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (listener != null)
                                            listener.onPositionAction(position,
                                                    ACTION_DELETE);
                                    }
                                });
                    } else
                        deleteBtn.setVisibility(View.GONE);

                    // 编辑按钮
                    editShow.setVisibility(View.VISIBLE);
                    shade.setVisibility(View.GONE);
                }
            } else {
                // In browse mode, only the button container is hidden; the shade keeps the
                // visibility it had before.
                editShow.setVisibility(View.GONE);
            }
        }
        // This runs for every row, even when the list is empty, so the arrow always follows the
        // current editable flag.
        setArrowVisibility(
                (ImageView) ViewUtils.getCachedView(view, R.id.ic_arrows),
                editable);

        return view;
    }
}
