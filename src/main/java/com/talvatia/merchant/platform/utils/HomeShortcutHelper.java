/*
 * Resolves the three home-screen shortcut slots, keyed "0", "1" and "2", to LocalFunction items.
 * buildShortcutMap asks fillShortcutMap to resolve the slots from FunctionConfig's current params,
 * then from its default params, and hard-codes three items if both attempts fail.
 * uploadShortcutConfig serialises that map and sends it, with the member's identifiers, through
 * UserDefinedRequest. getAvailableFunctions returns the session's main functions that occupy no
 * slot, in sorted order. Each call rebuilds the map from state held by ApplicationData and
 * FunctionConfig, so nothing is cached in this class.
 */
package com.talvatia.merchant.platform.utils;

import android.content.Context;
import android.os.Message;

import com.talvatia.merchant.platform.net.request.UserDefinedRequest;
import com.talvatia.merchant.platform.utils.localfunction.AppFunctionItem;
import com.talvatia.merchant.platform.utils.localfunction.LocalFunction;
import com.talvatia.merchant.platform.entity.FunctionSetting;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.UserDefinedBean;
import com.talvatia.merchant.platform.entity.enums.EnumLocalAppFunction;
import com.talvatia.merchant.platform.entity.enums.EnumUserType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 首页快捷功能配置帮助类
 */
public class HomeShortcutHelper {
    /**
     * Slot keys are looked up in each shortcut config map and reused as keys of the returned slot
     * map; fillShortcutMap rejects a config that lacks any of the three.
     */
    public final static String SLOT_0_KEY = "0";
    public final static String SLOT_1_KEY = "1";
    public final static String SLOT_2_KEY = "2";
    public final static String STATUS_TAG_INIT_KEY = "status_tag_initialization";

    /***
     * build the shortcut map;
     * call the fillShortcutMap to build the map;
     */
    public static Map<String, LocalFunction> buildShortcutMap(Context context) {
        Map<String, LocalFunction> slotMap = new HashMap<String, LocalFunction>();

        // The second fill runs only when the first returns false, and each fill clears slotMap
        // before it starts, so partial results from a failed first attempt are discarded. If both
        // the current and the default config fail, the three fixed items below overwrite every
        // slot.
        if (!fillShortcutMap(context, slotMap, FunctionConfig.getInstance().getParams())
                && !fillShortcutMap(context, slotMap, FunctionConfig.getInstance().getDefaultParams())) {
            //得到 default 首页配置
            try {
                // Any exception while building these items is swallowed, so the caller may get an
                // empty or partial map instead of an error.
                slotMap.put(SLOT_0_KEY, new AppFunctionItem(context, EnumLocalAppFunction.QUESTION, 1, 0));
                slotMap.put(SLOT_1_KEY, new AppFunctionItem(context, EnumLocalAppFunction.ACCOUNT_MAIN, 1, 0));
                slotMap.put(SLOT_2_KEY, new AppFunctionItem(context, EnumLocalAppFunction.ACCOUNT_MAIN, 1, 0));
            } catch (Exception ex) {
            }
        }

        return slotMap;
    }

    /**
     * Stores type as its decimal text in the session manager's params under key, replacing any
     * earlier value; for example, 3 is stored as "3". It returns true on every path that completes
     * without throwing.
     */
    public static boolean saveStatusTag(Context context, String key, int type) {
        ((ApplicationData) context.getApplicationContext()).getSessionManager()
                .getParams().put(key, (type + ""));
        return true;

    }

    /***
     * fill shortcuts map;
     */
    protected static boolean fillShortcutMap(Context context,
                                             Map<String, LocalFunction> slotMap,
                                             Map<String, String> shortCutConfig) {
        // Stays false unless all three keys are present and every slot resolves without an
        // exception; a missing key leaves slotMap empty and returns false without throwing.
        boolean isSucceeded = false;

        try {
            slotMap.clear();

            // The member may be null, in which case every fallback below takes the non-boss
            // branch.
            MemberEntity memEntity = ApplicationData.getInstance().getMember();
            if (shortCutConfig.containsKey(SLOT_0_KEY) &&
                    shortCutConfig.containsKey(SLOT_1_KEY) && shortCutConfig.containsKey(SLOT_2_KEY)) {
                // For each slot, the config value is parsed as an int code and mapped to a
                // function, and an unknown code falls back to the default config's code for the
                // same slot. A non-numeric value such as "x" throws NumberFormatException, which
                // the outer catch turns into a false return.
                EnumLocalAppFunction eFunction = EnumLocalAppFunction.mappingEnum
                        (Integer.parseInt(shortCutConfig.get(SLOT_0_KEY)));

                if (eFunction == null)
                    eFunction = EnumLocalAppFunction.mappingEnum
                            (Integer.parseInt(FunctionConfig.getInstance().getDefaultParams().get(SLOT_0_KEY)));

                // A probe item carrying the resolved function is searched for in FunctionConfig's
                // main functions with indexOf, which relies on the items' equals. When it is
                // found, the stored instance goes into the slot, not the probe.
                LocalFunction tmpPos = new AppFunctionItem(context, eFunction, 0, 0);
                int pos = FunctionConfig.getInstance().getMainFunctions().indexOf(tmpPos);
                if (pos != -1) {
                    slotMap.put(SLOT_0_KEY, FunctionConfig.getInstance().getMainFunctions().get(pos));
                } else {
                    // When the function is not among the main functions, the fallback depends on
                    // user type: a BOSS member gets TRADE_HISTORY, and anyone else, including no
                    // member, gets QUESTION.
                    if (memEntity != null && memEntity.getUserTp().equals(EnumUserType.BOSS.getTypeCode())) {
                        slotMap.put(SLOT_0_KEY, new AppFunctionItem(context, EnumLocalAppFunction.TRADE_HISTORY, 1, 0));
                    } else {
                        slotMap.put(SLOT_0_KEY, new AppFunctionItem(context, EnumLocalAppFunction.QUESTION, 1, 0));
                    }
                }

                eFunction = EnumLocalAppFunction.mappingEnum
                        (Integer.parseInt(shortCutConfig.get(SLOT_1_KEY)));

                if (eFunction == null)
                    eFunction = EnumLocalAppFunction.mappingEnum
                            (Integer.parseInt(FunctionConfig.getInstance().getDefaultParams().get(SLOT_1_KEY)));

                tmpPos = new AppFunctionItem(context, eFunction, 0, 0);
                pos = FunctionConfig.getInstance().getMainFunctions().indexOf(tmpPos);
                if (pos != -1) {
                    slotMap.put(SLOT_1_KEY, FunctionConfig.getInstance().getMainFunctions().get(pos));
                } else {
                    // Slot 1 fallback is CASH_ARRIVE for a BOSS member and ACCOUNT_MAIN otherwise.
                    if (memEntity != null && memEntity.getUserTp().equals(EnumUserType.BOSS.getTypeCode())) {
                        slotMap.put(SLOT_1_KEY, new AppFunctionItem(context, EnumLocalAppFunction.CASH_ARRIVE, 1, 0));
                    } else {
                        slotMap.put(SLOT_1_KEY, new AppFunctionItem(context, EnumLocalAppFunction.ACCOUNT_MAIN, 1, 0));
                    }
                }

                eFunction = EnumLocalAppFunction.mappingEnum
                        (Integer.parseInt(shortCutConfig.get(SLOT_2_KEY)));

                if (eFunction == null)
                    eFunction = EnumLocalAppFunction.mappingEnum
                            (Integer.parseInt(FunctionConfig.getInstance().getDefaultParams().get(SLOT_2_KEY)));

                tmpPos = new AppFunctionItem(context, eFunction, 0, 0);
                pos = FunctionConfig.getInstance().getMainFunctions().indexOf(tmpPos);
                if (pos != -1) {
                    slotMap.put(SLOT_2_KEY, FunctionConfig.getInstance().getMainFunctions().get(pos));
                } else {
                    // Slot 2 fallback is FEE_QUEUE for a BOSS member and ACCOUNT_MAIN otherwise.
                    if (memEntity != null && memEntity.getUserTp().equals(EnumUserType.BOSS.getTypeCode())) {
                        slotMap.put(SLOT_2_KEY, new AppFunctionItem(context, EnumLocalAppFunction.FEE_QUEUE, 1, 0));
                    } else {
                        slotMap.put(SLOT_2_KEY, new AppFunctionItem(context, EnumLocalAppFunction.ACCOUNT_MAIN, 1, 0));
                    }
                }

                isSucceeded = true;
            }

        } catch (Exception ex) {
            // Errors are printed and reported only through the false return; slots filled before
            // the failure stay in slotMap until the next fill clears it.
            ex.printStackTrace();
        }

        return isSucceeded;
    }

    /***
     * uploads the home shortcut configuration as "key:code," pairs
     */
    public static void uploadShortcutConfig(Context context) {
        // Builds text such as "0:A,1:B,2:C," with a trailing comma, where A to C are each item's
        // getCode(); entry order follows HashMap iteration and is not sorted by key.
        StringBuffer sb = new StringBuffer("");
        Map<String, LocalFunction> homeFunctions = buildShortcutMap(context);
        for (Object key : homeFunctions.keySet()) {
            sb.append(key.toString()).append(":").append(homeFunctions.get(key).getCode()).append(",");
        }

        ApplicationData appSettings =
                (ApplicationData) context.getApplicationContext();
        // Nothing is sent when no member is set. Otherwise the member's merchant, user and
        // terminal identifiers go with the serialised slots, which travel in the area description
        // field.
        if (null != appSettings.getMember()) {
            UserDefinedBean requestBean = new UserDefinedBean();
            requestBean.setMchntCd(appSettings.getMember().getMchntCd());
            requestBean.setUserCd(appSettings.getMember().getUserCd());
            requestBean.setTermId(appSettings.getMember().getTermId());
            requestBean.setAreaDesc(sb.toString());
            // Every message falls to the default branch, so responses get only
            // MessageCodeHandler's standard handling.
            new UserDefinedRequest(new MessageCodeHandler() {
                @Override
                public void dispatchMessage(Message msg) {
                    switch (msg.what) {
                        default:
                            super.dispatchMessage(msg);
                            break;
                    }
                }
            }, requestBean).start();
        }
    }


    /***
     * get the available function items, sorted;
     *
     * @note available means not in the home shortcut;
     */
    public static List<LocalFunction> getAvailableFunctions(Context context) {
        // Main functions here come from the session manager, while fillShortcutMap matches against
        // FunctionConfig's list; an entry is excluded only when equals matches it to one of the
        // slot items.
        Map<String, LocalFunction> slotMap = buildShortcutMap(context);

        ArrayList<FunctionSetting> tmpSettings = new ArrayList<FunctionSetting>();
        ArrayList<LocalFunction> rnFunctions = new ArrayList<LocalFunction>();
        for (LocalFunction entry : ((ApplicationData) context.getApplicationContext())
                .getSessionManager().getMainFunctions()) {
            if (!slotMap.values().contains(entry)) {
                // Each remaining function is paired with its tag from ShareValueUtil so the sort
                // can follow FunctionSetting's natural ordering; the pairs are then unwrapped. If
                // every main function sits in a slot, the result is empty.
                tmpSettings.add(new FunctionSetting(
                        entry, ShareValueUtil.getItemTagFunctionCommon(context, entry)));
            }
        }
        Collections.sort(tmpSettings);

        for (FunctionSetting function : tmpSettings) {
            rnFunctions.add(function.getFunction());
        }

        return rnFunctions;
    }


    /**
     * Single no-argument completion hook.
     */
    public interface Callback {
        public void onCompleted();
    }
}
