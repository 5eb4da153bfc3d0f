/*
 * Shows a popup action menu laid over a list row, offering edit and a two-step delete, and reports
 * the chosen action to one of two listeners. The constructor builds the PopupWindow, applies its
 * touch and dismiss settings, then inflates and wires the menu view. Callers set row indexes and a
 * listener, then call showAtAnchor or showAtParent. A first delete press only switches the menu
 * into a confirm state; a second press, or any dismissal, resets it. onClick picks the listener by
 * which indexes are set and then hides the popup.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.account.listener.IntTripleListener;
import com.talvatia.merchant.platform.ui.activity.account.listener.PositionActionListener;
import com.talvatia.merchant.platform.utils.AppLog;

import java.lang.reflect.Method;

public class AccountJournalPopWindow implements View.OnClickListener {
    private PopupWindow popupWindow;
    /**
     * Action codes passed to the listeners; onClick starts from -1, but the cancel path returns
     * early, so a listener only ever sees these two values.
     */
    public static final int ACTION_EDIT = 0;
    public static final int ACTION_DELETE = 1;// 单据删除
    private View editButton, deleteButton, cancelButton;// 删除、编辑、取消按钮
    private View dividerLine;// 分割线
    private LayoutInflater inflater;
    private Context context;

    private IntTripleListener journalActionListener;
    private PositionActionListener simpleActionListener;
    private TextView deleteText;

    /**
     * Row indexes start at -1, which onClick treats as unset; they are not cleared after a
     * dispatch, so the next use keeps the last values until they are set again.
     */
    private int groupPosition = -1;
    private int childPosition = -1;
    private int position = -1;

    /**
     * True while the delete button shows its normal text; false after the first press, when the
     * next press confirms; resetDeleteText sets it back.
     */
    private boolean firstStep = true;
    /**
     * When false, a delete press dispatches ACTION_DELETE at once with no confirm step.
     */
    public boolean deletable = true;

    public AccountJournalPopWindow(Context context) {
        this.context = context;
        initPopup();
    }

    private void initPopup() {
        popupWindow = new PopupWindow(context);
        // configure runs before the views exist, but its dismiss callback only fires after
        // setContent has assigned deleteText and the buttons.
        configure();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                R.layout.account_journal_popwindow_mwnu, null);
        setContent(view);
    }

    private void bindListeners() {
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void setContent(View content) {
        findViews(content);
        bindListeners();
        popupWindow.setContentView(content);
    }

    private void configure() {
        // Calls the non-public setter with false; a failure there is only logged and setup
        // continues.
        AccountJournalPopWindow.setTouchModal(popupWindow, false);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.account_list_popwindow_anim_style);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Every dismissal, whether an outside tap, the cancel button or a dispatched
                // action, returns the menu to its first-step state.
                resetDeleteText();
            }
        });
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With outside touches enabled, a touch beyond the popup arrives as
                // ACTION_OUTSIDE; it is consumed and closes the popup, while other events return
                // false so the buttons still receive them.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    private void findViews(View content) {
        editButton = content.findViewById(R.id.account_journal_pop_edit);
        deleteButton = content.findViewById(R.id.account_journal_pop_delete);
        deleteText = (TextView) content.findViewById(R.id.tv_account_journal_pop_delete);
        dividerLine = content.findViewById(R.id.account_journal_pop_line_between);
        cancelButton = content.findViewById(R.id.account_journal_pop_cancel);
    }

    /**
     * Restores the first-step layout: default delete text, edit shown, cancel hidden.
     */
    private void resetDeleteText() {
        deleteText.setText("删除");
        editButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        firstStep = true;
    }

    public void hide() {
        // Does nothing when the popup is not showing, so onClick and the cancel path can call it
        // at any time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIndexes(int gPosition, int cPosition) {
        this.groupPosition = gPosition;
        this.childPosition = cPosition;
    }

    /**
     * Sizes the popup to the anchor's parent and places it at the parent's window coordinates, so
     * it covers the whole parent; a parent at (0, 300) measuring 1080 by 200 gives a 1080 by 200
     * popup at (0, 300).
     */
    public void showAtParent(View anchorView) {
        // 这是anchorView的父容器，这样才能找到anchorView相对窗口的坐标
        View parent = (View) anchorView.getParent();

        int[] pos = new int[2];

        parent.getLocationInWindow(pos);

        popupWindow.setWidth(parent.getWidth());
        popupWindow.setHeight(parent.getHeight());

        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, pos[0], pos[1]);
        popupWindow.update();
    }

    public void setJournalActionListener(
            IntTripleListener actionListener) {
        this.journalActionListener = actionListener;
    }

    public void setSimpleActionListener(PositionActionListener simpleActionListener) {
        this.simpleActionListener = simpleActionListener;
    }

    // 覆盖在anchorView本身的位置上显示
    public void showAtAnchor(View anchorView) {
        // Same placement as showAtParent, but measured on the anchor itself rather than its
        // parent.
        int[] pos = new int[2];
        anchorView.getLocationInWindow(pos);

        popupWindow.setWidth(anchorView.getWidth());
        popupWindow.setHeight(anchorView.getHeight());

        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, pos[0], pos[1]);
        popupWindow.update();
    }

    /**
     * A null window is ignored; any failure to find or invoke the method is only logged, leaving
     * the window with its default touch behaviour.
     */
    public static void setTouchModal(PopupWindow popwin, boolean touchModal) {
        if (popwin == null)
            return;
        Method m;
        try {
            // 通过反射调用PopupWindow隐藏的setTouchModal方法
            m = PopupWindow.class.getDeclaredMethod(
                    "setTouchModal", boolean.class);
            m.setAccessible(true);
            m.invoke(popwin, touchModal);
        } catch (Exception e) {
            AppLog.debug("AccountPOPView", e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        int action = -1;
        if (v == editButton) {
            action = ACTION_EDIT;
        }
        // 删除、取消按钮点击
        else if (v == deleteButton) {
            action = ACTION_DELETE;
            // First press in deletable mode: swap to confirm text, hide edit, show cancel, and
            // return without dispatching or hiding, so the popup stays open for the second press.
            if (firstStep && deletable) {
                deleteText.setText(Html.fromHtml("<font color='#ff0000'>确认删除</font>"));
                editButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                firstStep = false;
                return;
            }
            // Second press restores the first-step layout before dispatching; when not deletable
            // this is skipped and the delete goes straight through.
            if (deletable) {
                resetDeleteText();
            }
        } else if (v == cancelButton) {
            // Cancel dispatches nothing; the dismiss listener resets the delete text.
            hide();
            return;
        }
        // The journal listener wins when both group and child indexes are set; otherwise the
        // simple listener fires if position is set. For example group 2, child -1 and position 5
        // send (5, action) to the simple listener. With neither set, nothing is reported but the
        // popup still hides.
        if (journalActionListener != null
                && action >= 0 && groupPosition >= 0 && childPosition >= 0) {
            journalActionListener.onValuesChanged(groupPosition, childPosition,
                    action);
        } else if (simpleActionListener != null && action >= 0 && position >= 0) {
            simpleActionListener.onPositionAction(position, action);
        }
        hide();
    }

}
