/*
 * Loads every row of the cardbin table in the bundled fuioufzg.db into a HashMap keyed by the
 * cardbin column, with one CardBinBean per row. AssetsDatabaseManager must be initialised with the
 * context before getManager is called. Every exit path closes the cursor, the database and all
 * managed databases, so each call reopens the file. A missing database or cursor gives null, while
 * an empty table gives an empty map.
 */
package com.talvatia.bluetooth.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvatia.bluetooth.bean.CardBinBean;

import java.util.HashMap;
import java.util.Map;

public class AssetsDatabaseOperator {



    /** 投影数组 */
    private static final String[] CARDBIN_PRJECTION = {"cardbin",
            "cardtype","iss_ins_cd","iss_ins_nm","bank_name"};

    /**
     * These are positions in CARDBIN_PRJECTION and must follow its column order, because the
     * cursor is read by position and not by column name.
     */
    private static final int CARDBIN_INDEX = 0;
    private static final int CARDTYPE_INDEX = 1;
    private static final int ISS_INS_CD_INDEX = 2;
    private static final int ISS_INS_NM_INDEX = 3;
    private static final int BANK_NAME_INDEX = 4;


    /**
     * 查询全部卡bin，以卡bin为键
     */
    public static Map<String, CardBinBean> queryAllCardBin(Context context) {
        Map<String, CardBinBean> map = new HashMap<String, CardBinBean>();

        AssetsDatabaseManager.initManager(context);
        AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();

        SQLiteDatabase db = mg.getDatabase("fuioufzg.db");
        Cursor cursor = null;
        if (db != null) {
            cursor = db.query("cardbin", CARDBIN_PRJECTION, null, null, null,
                    null, null);
        }

        // Null here means the database did not open or the query gave no cursor, so callers get
        // null instead of an empty map.
        if (cursor == null) {

            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {

                db.close();
            }
            AssetsDatabaseManager.closeAllDatabase();

            return null;
        }
        try {
            // Rewinds to before the first row so that the moveToNext loop starts at row 0.
            cursor.moveToPosition(-1);

            while (cursor.moveToNext()) {

                CardBinBean entity = new CardBinBean();

                String cardbin = cursor.getString(CARDBIN_INDEX);
                String cardtype = cursor.getString(CARDTYPE_INDEX);
                String iss_ins_cd = cursor.getString(ISS_INS_CD_INDEX);
                String iss_ins_nm = cursor.getString(ISS_INS_NM_INDEX);
                String bank_name = cursor.getString(BANK_NAME_INDEX);
                entity.setCard_bin(cardbin);
                entity.setCard_type(cardtype);
                entity.setIss_ins_cd(iss_ins_cd);
                entity.setIss_ins_nm(iss_ins_nm);
                entity.setBank_name(bank_name);

                // A repeated cardbin value replaces the earlier entry, so the last row read wins.
                map.put(cardbin, entity);

            }
        } catch (Exception e) {
            // An error partway through is only printed, and rows read before it stay in the
            // returned map.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {

                db.close();
            }
            AssetsDatabaseManager.closeAllDatabase();

        }
        return map;
    }
}
