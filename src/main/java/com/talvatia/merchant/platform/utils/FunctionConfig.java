/*
 * Keeps one process-wide set of main-menu settings: three slots keyed "0", "1" and "2" that map to
 * function codes, plus the list of functions to show. getDefaultParams builds the defaults lazily
 * through setupFunctions. getParams copies those defaults into userParams when no user choice is
 * held, and a restored user choice is kept only if it has exactly those three keys.
 * updateRollFunctions rebuilds the shown list by matching server entries against the local
 * function catalog, and getMainFunctions falls back to two fixed items when that list is empty. A
 * separate three-state flag tracks initialization progress.
 */
package com.talvatia.merchant.platform.utils;

import android.content.Context;
import android.util.Log;

import com.talvatia.bluetooth.util.FyGloable;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.RollFunctionBean;
import com.talvatia.merchant.platform.entity.enums.EnumLocalAppFunction;
import com.talvatia.merchant.platform.entity.enums.EnumUserType;
import com.talvatia.merchant.platform.utils.localfunction.AppFunctionItem;
import com.talvatia.merchant.platform.utils.localfunction.EmptyLocalFunction;
import com.talvatia.merchant.platform.utils.localfunction.LocalFunction;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * application global params config.<br>
 * <p/>
 * the params indicate default show index of main menu components <br>
 * <blockquote><pre>
 * 0:*
 * 1:*
 * 2:*
 * </pre></blockquote><p/>
 */
public class FunctionConfig {

    private static FunctionConfig instance = new FunctionConfig();
    private final List<LocalFunction> functionList = new LinkedList<LocalFunction>();
    // 用户配置之后的功能参数
    private final Map<String, String> userParams = new HashMap<String, String>();
    // 默认参数
    private final Map<String, String> defaultParams = new HashMap<String, String>();
    // 初始化状态：0-未开始，1-进行中，2-已完成
    private int initState = 0;

    private FunctionConfig() {
        // prevent construct
    }

    /**
     * Package-private, so code outside this package cannot reach the singleton through this
     * method.
     */
    static FunctionConfig getInstance() {
        return instance;
    }

    /**
     * 按类型加载默认参数
     *
     * @param type
     */
    public void setupFunctions(int type) {
        switch (type) {
            // Any other type, including FUNCSTYPE_QUERY from getDefaultParams, picks defaults by the
            // member's user type.
            case FyGloable.FUNCSTYPE_PAY:
                setDefaultFunctions(EnumLocalAppFunction.POS_RECEIVE,
                        EnumLocalAppFunction.REVOKED_RECEIVE, EnumLocalAppFunction.PRINT_LAST);
                break;
            default:
                MemberEntity m = ApplicationData.getInstance().getMember();
                // A cashier member gets QUESTION in slot 0 and ACCOUNT_MAIN in both slots 1 and 2.
                // No member, or any other user type, gets trade history, cash arrival and fee
                // queue.
                if (m != null && m.getUserTp().equals(EnumUserType.CASHER.getTypeCode())) {
                    setDefaultFunctions(EnumLocalAppFunction.QUESTION,
                            EnumLocalAppFunction.ACCOUNT_MAIN, EnumLocalAppFunction.ACCOUNT_MAIN);
                } else {
                    setDefaultFunctions(EnumLocalAppFunction.TRADE_HISTORY,
                            EnumLocalAppFunction.CASH_ARRIVE, EnumLocalAppFunction.FEE_QUEUE);
                }
                break;
        }
    }

    /**
     * 设置默认参数，为 null 的位置使用默认功能
     *
     * @param one
     * @param two
     * @param three
     */
    public void setDefaultFunctions(EnumLocalAppFunction one, EnumLocalAppFunction two, EnumLocalAppFunction three) {
        // Each slot stores the function code as a decimal string. A null argument falls back to
        // the trio used for non-cashiers; for example, one null puts TRADE_HISTORY's code in slot
        // "0".
        defaultParams.put("0", one == null ? "" + EnumLocalAppFunction.TRADE_HISTORY.getFunctionCode() :
                "" + one.getFunctionCode());
        defaultParams.put("1", two == null ? "" + EnumLocalAppFunction.CASH_ARRIVE.getFunctionCode() :
                "" + two.getFunctionCode());
        defaultParams.put("2", three == null ? "" + EnumLocalAppFunction.FEE_QUEUE.getFunctionCode() :
                "" + three.getFunctionCode());
    }

    /**
     * 从字符串恢复功能参数
     *
     * @param arg
     */
    public void restoreParamsFromString(String arg) {
        // Cleared before validation, so rejected input leaves no user choice and getParams later
        // falls back to the defaults.
        userParams.clear();
        Map<String, String> map = CommonUtils.parseKeyValueMap(arg);
        // Accepted only with exactly the keys 0, 1 and 2; a map with keys 0 and 1 fails, and so
        // does one with 0, 1, 2 and 3.
        if (map.size() != 3 || !map.containsKey("0") || !map.containsKey("1") || !map.containsKey("2")) {
            Log.e("gloable_params_init", "reset Merch* Main function failed<map: "
                    + arg + ">");
        } else {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                userParams.put(entry.getKey(), entry.getValue());
            }
        }

    }

    /**
     * 根据功能配置更新主功能列表
     *
     * @param functionsFlag
     */
    public void updateRollFunctions(List<RollFunctionBean> functionsFlag) {

        // Each call replaces the previous list entirely.
        functionList.clear();
        // 本地功能集合
        for (LocalFunction localFunction : getInstance().getAllFunctions()) {
            // A local function is added once for every matching server entry of type "1", so
            // duplicate entries add it more than once, and local functions with no match are left
            // out.
            for (RollFunctionBean item : functionsFlag) {
                if (item.getfCd().equals(localFunction.getCode() + "")
                        && item.getType().equals("1")) {//本地有的功能
                    localFunction.setStatus(item.getPmt());
                    // Code 100123 always gets the extra value "2" and ignores the entry's st
                    // field; every other match takes st.
                    if (item.getfCd().equals("100123")) {
                        localFunction.setExtraValue("2");
                    } else {
                        localFunction.setExtraValue(item.getSt());
                    }

                    functionList.add(localFunction);
                }
            }
        }
    }

    /**
     * Drops the user's main menu choice, so getParams falls back to the defaults.
     */
    public void resetFunctions() {
        userParams.clear();
    }

    /**
     * Same validation as restoreParamsFromString, but for an already parsed map. The entries are
     * copied, so later changes to map do not reach userParams.
     */
    public void restoreParams(Map<String, String> map) {
        userParams.clear();
        if (map.size() != 3 || !map.containsKey("0") || !map.containsKey("1") || !map.containsKey("2")) {
            Log.e("gloable_params_init", "reset Merch* Main function failed<map: "
                    + map.toString() + ">");
        } else {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                userParams.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 获取本地定义的功能
     */
    public List<LocalFunction> getLocalFunctions() {
        return new LinkedList<LocalFunction>(AppFunctionItem.loadAll(ApplicationData.getInstance().getApplicationContext()));
    }

    /**
     * 服务器新增功能，本配置不具备的
     */
    public List<EmptyLocalFunction> getExtraFunctions() {
        // Always empty, so getAllFunctions returns only the local catalog.
        return new LinkedList<EmptyLocalFunction>();
    }

    /***
     * 全部功能：本地功能加服务器新增功能
     */
    public List<LocalFunction> getAllFunctions() {
        List<LocalFunction> list = new LinkedList<LocalFunction>();
        list.addAll(getLocalFunctions());
        list.addAll(getExtraFunctions());
        return list;
    }

    public List<LocalFunction> getMainFunctions() {
        // An empty list means updateRollFunctions found no match or has not run yet. Any exception
        // while building the two fallback items is swallowed, which can leave the list holding one
        // item or none. The live internal list is returned.
        if (functionList.size() == 0) {
            Context c = ApplicationData.getInstance().getApplicationContext();
            try {
                functionList.add(new AppFunctionItem(c, EnumLocalAppFunction.ACCOUNT_MAIN, 1, 0));
                functionList.add(new AppFunctionItem(c, EnumLocalAppFunction.QUESTION, 1, 0));
            } catch (Exception e) {
            }
        }
        return functionList;
    }

    public boolean isInitialized() {
        return initState == 2;
    }

    public void confirmInit() {
        // Completion counts only after beginInit. From state 0 this does nothing, so isInitialized
        // turns true only after beginInit and then confirmInit.
        if (initState == 1) {
            initState = 2;
        }
    }

    public void beginInit() {
        initState = 1;
    }

    public void resetInit() {
        initState = 0;
    }

    public Map<String, String> getDefaultParams() {
        if (defaultParams.isEmpty()) {
            // Once filled, the defaults are not rebuilt when the member changes; only
            // setupFunctions or setDefaultFunctions replaces them.
            setupFunctions(FyGloable.FUNCSTYPE_QUERY);
        }
        return defaultParams;
    }

    public Map<String, String> getParams() {
        if (userParams.isEmpty()) {
            // The defaults are copied into userParams and stay there until resetFunctions or a
            // restore call. The returned map is the live internal one.
            userParams.putAll(getDefaultParams());
        }
        return userParams;
    }

}
