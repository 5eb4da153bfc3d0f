/*
 * Abstract fragment base that keeps the hosting MainActivity and the inflated root view so
 * subclasses can look up child views and show toasts. It also turns changes in the user-visibility
 * hint into onVisible and onInvisible callbacks. By default onVisible calls the subclass's
 * loadData. Both cached references are filled by lifecycle callbacks, so the helpers work only
 * after onActivityCreated and onViewCreated have run.
 */
package com.talvatia.merchant.platform.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.talvatia.merchant.platform.ui.activity.MainActivity;

/**
 * @des 控制父类fragment任务的基类
 */
public abstract class BaseFragment extends Fragment {

    /* 主页activity*/
    MainActivity mainActivity = null;
    /* 内容视图*/
    View rootView;

    /**
     * Holds the latest visibility hint: true once onVisible has fired, false once onInvisible has
     * fired, and false before any hint arrives.
     */
    protected boolean userVisible;


    /**
     * rootView is null until onViewCreated stores it, so lookups must come after the view is
     * created.
     */
    public View findChildView(int resId) {
        return rootView.findViewById(resId);
    }


    public void showShortToast(CharSequence text) {
        Toast.makeText(mainActivity, text, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(CharSequence text) {
        Toast.makeText(mainActivity, text, Toast.LENGTH_LONG).show();
    }


    protected abstract void loadData();

    protected void onVisible() {
        loadData();
    }

    protected void onInvisible() {

    }

    /**
     * 当Fragment依赖的Activity首次被创建时会调用onActivityCreated()
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For any other host activity mainActivity stays null, and the toast helpers pass it as
        // their context.
        if (getActivity() instanceof MainActivity)
            mainActivity = (MainActivity) getActivity();
    }

    /**
     * 视图创建后保存根视图
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }

    }

}
