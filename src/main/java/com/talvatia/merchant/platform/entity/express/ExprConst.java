package com.talvatia.merchant.platform.entity.express;

/**
 * Order state codes (EnumExprOrderStates) of the three tabs of the sent-parcels screen: waiting
 * to be picked up, on the way, and finished (delivered, failed, returned, closed or recalled).
 */
public class ExprConst {
    public static final String[] states_ready = {"03", "04", "05", "06", "07", "08", "09"};
    public static final String[] states_shipping = {"10", "11", "12", "17"};
    public static final String[] states_completed = {"01", "02", "13", "14", "15", "16", "18", "19", "20", "21"};
}
