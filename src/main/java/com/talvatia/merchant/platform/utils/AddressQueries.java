/*
 * Resolves provinces, cities and counties from the t_address table, either listing the children of
 * a parent code or finding one entry by government code, FY_ code or name, and loads the whole
 * cardbin table into a map keyed by BIN. Every method calls DatabaseManager.init with the supplied
 * context before DatabaseManager.getInstance().openDatabase, so callers need no setup of their
 * own. The list methods return an empty list when nothing matches, and the find methods return
 * null. loadCardBins is the only method here that calls DatabaseManager.closeDatabase when it
 * finishes.
 */
package com.talvatia.merchant.platform.utils;

import android.content.Context;
import android.database.Cursor;

import com.talvatia.merchant.platform.entity.CardBinBean;
import com.talvatia.merchant.platform.entity.oto.CityCountiesInfo;
import com.talvatia.merchant.platform.entity.oto.ProvinceCityInfo;
import com.talvatia.merchant.platform.entity.oto.ProvinceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Static lookups against two bundled SQLite files: t_address in talvatia_address_data.db, and the
 * cardbin table in fuioufzg.db. Each address object carries the government code as its id and the
 * FY_ code as its talvatiaId.
 */
public class AddressQueries
{
    /**
     * Positions of each column inside cardBinColumns. The cursor returns columns in projection
     * order, so each INDEX_ value must equal the position of its name in that array.
     */
    public static final int INDEX_CARD_BIN = 0;
    public static final int INDEX_CARD_TYPE = 1;
    public static final int INDEX_ISS_INS_CD = 2;
    public static final int INDEX_ISS_INS_NM = 3;
    public static final int INDEX_BANK_NAME = 4;

    /**
     * Projection for the cardbin query. Reordering it without changing the INDEX_ constants would
     * shift every field that loadCardBins reads.
     */
    public static final String[] cardBinColumns = new String[]{
            "cardbin", "cardtype",
            "iss_ins_cd", "iss_ins_nm",
            "bank_name"
    };

    /**
     * Every t_address row of a province repeats the same province columns, and DISTINCT folds them
     * into one row. The loop keeps the last row read, so an unknown code leaves the result null.
     */
    public static ProvinceInfo findProvinceByGovCode(Context cx, String govCode)
    {
        ProvinceInfo province = null;

        DatabaseManager.init(cx);
        // String.valueOf turns a null govCode into the text "null", so the query binds that text
        // rather than a null argument.
        Cursor cursor = DatabaseManager.getInstance().openDatabase("talvatia_address_data.db")
                .rawQuery("SELECT DISTINCT FY_PROV_CD,GOV_PROV_CD,PROV_NM_CN FROM t_address WHERE GOV_PROV_CD=?",
                        new String[]{String.valueOf(govCode)});
        if (cursor != null)
        {
            // moveToPosition(-1) places the cursor before the first row, so the first moveToNext
            // lands on row 0. The other methods use the same step for the same reason.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext())
            {
                province = new ProvinceInfo();
                province.setName(cursor.getString(cursor.getColumnIndex("PROV_NM_CN")));
                province.setTalvatiaId(cursor.getString(cursor.getColumnIndex("FY_PROV_CD")));
                province.setId(cursor.getString(cursor.getColumnIndex("GOV_PROV_CD")));
            }
        }
        cursor.close();
        return province;
    }

    /**
     * GROUP BY REGION_NM_CN folds the many county rows of each city into one row, so the list has
     * one entry per distinct city name. A province code with no rows gives an empty list.
     */
    public static ArrayList<ProvinceCityInfo> listCitiesByProvince(final String govProvCode, Context context)
    {
        ArrayList<ProvinceCityInfo> cities = new ArrayList<ProvinceCityInfo>();

        DatabaseManager.init(context);
        Cursor cursor = DatabaseManager.getInstance().openDatabase("talvatia_address_data.db")
                .query("t_address",new String[]{"GOV_REGION_CD","REGION_NM_CN","FY_REGION_CD"},"GOV_PROV_CD = ?",new String[]{govProvCode},"REGION_NM_CN",null,null);
        if (cursor != null)
        {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext())
            {
                ProvinceCityInfo info = new ProvinceCityInfo();
                info.setId(cursor.getString(cursor.getColumnIndex("GOV_REGION_CD")));
                info.setName(cursor.getString(cursor.getColumnIndex("REGION_NM_CN")));
                info.setTalvatiaId(cursor.getString(cursor.getColumnIndex("FY_REGION_CD")));
                cities.add(info);
            }
            cursor.close();
            return cities;
        } else
        {
            return cities;
        }
    }

    /**
     * Reads every cardbin row by column position and keys each bean by its cardbin value, so a BIN
     * that appears twice keeps the later row. Any exception ends the loop, and the map built up to
     * that point is returned. The finally block closes both the cursor and the database in either
     * case.
     */
    public static Map<String, CardBinBean> loadCardBins(Context ctx)
    {
        Map<String, CardBinBean> cardBins = new HashMap<String, CardBinBean>();

        DatabaseManager.init(ctx);
        Cursor cur = DatabaseManager.getInstance().openDatabase("fuioufzg.db").query(
                "cardbin", cardBinColumns,
                null, null,
                null, null,
                null);
        try
        {
            cur.moveToPosition(-1);
            while (cur.moveToNext())
            {
                CardBinBean cb = new CardBinBean();
                String cardBin = cur.getString(INDEX_CARD_BIN);
                String cardType = cur.getString(INDEX_CARD_TYPE);
                String issInsCd = cur.getString(INDEX_ISS_INS_CD);
                String issInsNm = cur.getString(INDEX_ISS_INS_NM);
                String bankName = cur.getString(INDEX_BANK_NAME);
                cb.setCard_bin(cardBin);
                cb.setCard_type(cardType);
                cb.setIss_ins_cd(issInsCd);
                cb.setIss_ins_nm(issInsNm);
                cb.setBank_name(bankName);

                cardBins.put(cardBin, cb);
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        } finally
        {
            if (cur != null)
            {
                cur.close();
            }

            DatabaseManager.closeDatabase();
        }
        return cardBins;
    }

    /**
     * Matches on the city's government code and groups by name, as listCitiesByProvince does. The
     * last row read wins, and the result is null when no row matches.
     */
    public static ProvinceCityInfo findCityByGovCode(Context cx, String govCode)
    {
        ProvinceCityInfo cityInfo = null;

        DatabaseManager.init(cx);
        Cursor cursor = DatabaseManager.getInstance().openDatabase("talvatia_address_data.db")
                .query("t_address",new String[]{"GOV_REGION_CD","REGION_NM_CN","FY_REGION_CD"},"GOV_REGION_CD = ?",new String[]{govCode},"REGION_NM_CN",null,null);

        if (cursor != null)
        {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext())
            {
                cityInfo = new ProvinceCityInfo();
                cityInfo.setId(cursor.getString(cursor.getColumnIndex("GOV_REGION_CD")));
                cityInfo.setName(cursor.getString(cursor.getColumnIndex("REGION_NM_CN")));
                cityInfo.setTalvatiaId(cursor.getString(cursor.getColumnIndex("FY_REGION_CD")));
            }
        }

        cursor.close();
        return cityInfo;
    }

    /**
     * DISTINCT over code, FY_ code and name gives one entry per distinct combination. A province
     * whose rows disagree on its name or FY_ code would therefore appear more than once.
     */
    public static ArrayList<ProvinceInfo> listProvinces(Context ctx)
    {
        ArrayList<ProvinceInfo> provinceInfos = new ArrayList<ProvinceInfo>();

        DatabaseManager.init(ctx);
        Cursor cursor = DatabaseManager.getInstance().openDatabase("talvatia_address_data.db")
                .rawQuery("SELECT DISTINCT FY_PROV_CD,GOV_PROV_CD,PROV_NM_CN FROM t_address", null);

        if (cursor != null)
        {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext())
            {
                ProvinceInfo province = new ProvinceInfo();
                province.setName(cursor.getString(cursor.getColumnIndex("PROV_NM_CN")));
                province.setTalvatiaId(cursor.getString(cursor.getColumnIndex("FY_PROV_CD")));
                province.setId(cursor.getString(cursor.getColumnIndex("GOV_PROV_CD")));
                provinceInfos.add(province);
            }
            cursor.close();
            return provinceInfos;
        } else
        {
            return provinceInfos;
        }
    }

    /**
     * There is no grouping here, so each matching t_address row becomes its own entry. A city code
     * with no rows gives an empty list.
     */
    public static ArrayList<CityCountiesInfo> listCountiesByCity(String govRegionCode, Context context)
    {
        ArrayList<CityCountiesInfo> counties = new ArrayList<CityCountiesInfo>();
        DatabaseManager.init(context);
        Cursor cursor = DatabaseManager.getInstance().openDatabase("talvatia_address_data.db")
                .query("t_address",new String[]{"GOV_COUNTY_CD","COUNTY_NM_CN","FY_COUNTY_CD"},"GOV_REGION_CD = ?",new String[]{govRegionCode},null,null,null);

        if (cursor != null)
        {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext())
            {
                CityCountiesInfo countiesInfo = new CityCountiesInfo();
                countiesInfo.setId(cursor.getString(cursor.getColumnIndex("GOV_COUNTY_CD")));
                countiesInfo.setName(cursor.getString(cursor.getColumnIndex("COUNTY_NM_CN")));
                countiesInfo.setTalvatiaId(cursor.getString(cursor.getColumnIndex("FY_COUNTY_CD")));
                counties.add(countiesInfo);
            }
            cursor.close();
            return counties;
        } else
        {
            return counties;
        }
    }
    /**
     * Matches on GOV_COUNTY_CD with no DISTINCT or grouping. If several rows share the code, the
     * last one read is returned.
     */
    public static CityCountiesInfo findCountyByGovCode(Context cx, String govCode)
    {
        CityCountiesInfo countiesInfo = null;
        DatabaseManager.init(cx);
        Cursor cursor = DatabaseManager.getInstance().openDatabase("talvatia_address_data.db")
                .query("t_address",new String[]{"GOV_COUNTY_CD","COUNTY_NM_CN","FY_COUNTY_CD"},"GOV_COUNTY_CD = ?",new String[]{govCode},null,null,null);

        if (cursor != null)
        {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext())
            {
                countiesInfo = new CityCountiesInfo();
                countiesInfo.setId(cursor.getString(cursor.getColumnIndex("GOV_COUNTY_CD")));
                countiesInfo.setName(cursor.getString(cursor.getColumnIndex("COUNTY_NM_CN")));
                countiesInfo.setTalvatiaId(cursor.getString(cursor.getColumnIndex("FY_COUNTY_CD")));
            }
        }

        cursor.close();
        return countiesInfo;
    }

    /**
     * Same as findProvinceByGovCode, but the match is on FY_PROV_CD, and the last distinct row
     * read is returned.
     */
    public static ProvinceInfo findProvinceByTalvatiaCode(Context ctx, String talvatiaCode){
        DatabaseManager.init(ctx);
        Cursor cursor = DatabaseManager.getInstance().openDatabase("talvatia_address_data.db")
                .rawQuery("SELECT DISTINCT FY_PROV_CD,GOV_PROV_CD,PROV_NM_CN FROM t_address WHERE FY_PROV_CD=?",new String[]{talvatiaCode});
        ProvinceInfo info = null;
        if(cursor != null){
            cursor.moveToPosition(-1);
            while(cursor.moveToNext()){
                info = new ProvinceInfo();
                info.setName(cursor.getString(cursor.getColumnIndex("PROV_NM_CN")));
                info.setTalvatiaId(cursor.getString(cursor.getColumnIndex("FY_PROV_CD")));
                info.setId(cursor.getString(cursor.getColumnIndex("GOV_PROV_CD")));
            }
        }
        cursor.close();
        return info;
    }

    /**
     * Matches on FY_COUNTY_CD. When several rows share that code, the last one read is returned,
     * and the result is null when none match.
     */
    public static CityCountiesInfo findCountyByTalvatiaCode(Context ctx,String talvatiaCode){
        CityCountiesInfo info =null;
        DatabaseManager.init(ctx);
        Cursor cursor = DatabaseManager.getInstance().openDatabase("talvatia_address_data.db")
                .query("t_address",new String[]{"GOV_COUNTY_CD","COUNTY_NM_CN","FY_COUNTY_CD"},"FY_COUNTY_CD = ?",new String[]{talvatiaCode},null,null,null);
        if(cursor != null){
            cursor.moveToPosition(-1);
            while(cursor.moveToNext()){
                info = new CityCountiesInfo();
                info.setId(cursor.getString(cursor.getColumnIndex("GOV_COUNTY_CD")));
                info.setName(cursor.getString(cursor.getColumnIndex("COUNTY_NM_CN")));
                info.setTalvatiaId(cursor.getString(cursor.getColumnIndex("FY_COUNTY_CD")));
            }
        }
        cursor.close();
        return info;
    }

    /**
     * Matches on FY_REGION_CD with grouping by name, so one city name gives one row. The last
     * group read is returned.
     */
    public static ProvinceCityInfo findCityByTalvatiaCode(Context ctx, String talvatiaCode){
        ProvinceCityInfo info =null;
        DatabaseManager.init(ctx);
        Cursor cursor = DatabaseManager.getInstance().openDatabase("talvatia_address_data.db")
                .query("t_address",new String[]{"GOV_REGION_CD","REGION_NM_CN","FY_REGION_CD"},"FY_REGION_CD = ?",new String[]{talvatiaCode},"REGION_NM_CN",null,null);
        if(cursor != null){
            cursor.moveToPosition(-1);
            while(cursor.moveToNext()){
                info = new ProvinceCityInfo();
                info.setId(cursor.getString(cursor.getColumnIndex("GOV_REGION_CD")));
                info.setName(cursor.getString(cursor.getColumnIndex("REGION_NM_CN")));
                info.setTalvatiaId(cursor.getString(cursor.getColumnIndex("FY_REGION_CD")));
            }
        }
        cursor.close();
        return info;
    }

    /**
     * Unlike the code lookups, this takes only the first row via moveToFirst instead of looping.
     * If one name maps to several code pairs, the first row the query returns wins. The match is
     * exact string equality.
     */
    public static ProvinceInfo findProvinceByName(Context ctx, String name){
        ProvinceInfo info = null;
        DatabaseManager.init(ctx);
        Cursor cursor = DatabaseManager.getInstance().openDatabase("talvatia_address_data.db")
                .rawQuery("SELECT DISTINCT FY_PROV_CD,GOV_PROV_CD,PROV_NM_CN FROM t_address WHERE PROV_NM_CN=?",new String[]{name});
        if(cursor != null && cursor.moveToFirst()){
            info = new ProvinceInfo();
            info.setName(cursor.getString(cursor.getColumnIndex("PROV_NM_CN")));
            info.setTalvatiaId(cursor.getString(cursor.getColumnIndex("FY_PROV_CD")));
            info.setId(cursor.getString(cursor.getColumnIndex("GOV_PROV_CD")));
        }
        cursor.close();
        return info;
    }
    /**
     * Exact name match on REGION_NM_CN, keeping the first distinct row. Null is returned when no
     * city has that name.
     */
    public static ProvinceCityInfo findCityByName(Context ctx , String name){
        ProvinceCityInfo info = null;
        DatabaseManager.init(ctx);
        Cursor cursor = DatabaseManager.getInstance().openDatabase("talvatia_address_data.db")
                .rawQuery("SELECT DISTINCT GOV_REGION_CD, FY_REGION_CD, REGION_NM_CN FROM t_address WHERE REGION_NM_CN=?",new String[]{name});

        if(cursor != null && cursor.moveToFirst()){
            info = new ProvinceCityInfo();
            info.setId(cursor.getString(cursor.getColumnIndex("GOV_REGION_CD")));
            info.setName(cursor.getString(cursor.getColumnIndex("REGION_NM_CN")));
            info.setTalvatiaId(cursor.getString(cursor.getColumnIndex("FY_REGION_CD")));

        }
        cursor.close();
        return info;
    }
    /**
     * Exact name match on COUNTY_NM_CN, keeping the first distinct row. Two counties with the same
     * name resolve to whichever row the query returns first.
     */
    public static CityCountiesInfo findCountyByName(Context ctx , String name){
        CityCountiesInfo info = null;
        DatabaseManager.init(ctx);
        Cursor cursor = DatabaseManager.getInstance().openDatabase("talvatia_address_data.db")
                .rawQuery("SELECT DISTINCT GOV_COUNTY_CD, FY_COUNTY_CD, COUNTY_NM_CN FROM t_address WHERE COUNTY_NM_CN=?",new String[]{name});

        if(cursor != null && cursor.moveToFirst()){
            info = new CityCountiesInfo();
            info.setId(cursor.getString(cursor.getColumnIndex("GOV_COUNTY_CD")));
            info.setName(cursor.getString(cursor.getColumnIndex("COUNTY_NM_CN")));
            info.setTalvatiaId(cursor.getString(cursor.getColumnIndex("FY_COUNTY_CD")));

        }
        cursor.close();
        return info;
    }

}
