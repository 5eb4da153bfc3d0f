/*
 * Keeps a local ORMLite copy of serial records and serial types in fuwpb.db and applies change
 * lists to it. syncSerials and syncSerialTypes borrow the helper from OpenHelperManager and
 * dispatch each item by its op code to the static insert, update and delete helpers. They release
 * the helper in a finally block. Each written row is stamped with the merchant code of the member
 * held by ApplicationData. The instance methods cache one Dao per table, and onCreate and
 * onUpgrade build and rebuild both tables.
 */
package com.talvatia.merchant.platform.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talvatia.merchant.platform.database.bean.SerialBean;
import com.talvatia.merchant.platform.database.bean.SerialTypeBean;
import com.talvatia.merchant.platform.entity.account.AcTypeInfoEntity;
import com.talvatia.merchant.platform.entity.account.SerialInfoEntity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class SerialDbHelper extends OrmLiteSqliteOpenHelper {

	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "fuwpb.db";

	private Dao<SerialBean, ?> serialDao = null;
	private Dao<SerialTypeBean, ?> serialTypeDao = null;

	public SerialDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Updates the SerialTypeBean rows whose typeId matches and returns the affected count.
	 * Arguments bind positionally, so their order must follow the placeholders in sql.
	 */
	public static int updateSerialTypeRow(Dao<SerialTypeBean, ?> dao, AcTypeInfoEntity ac) throws SQLException {
		String sql = "update SerialTypeBean set serial_type=?,p_code=?,c_code=?,type_desc=?,merchant_cd=?,icon_id=?,attribute=? where typeId=?";

		return dao.updateRaw(sql,
				ac.getSerialType(),
				ac.getFtypeCd(), ac.getCtypeCd(),
				ac.getDesc(), ApplicationData.getInstance().getMember().getMchntCd(),ac.getIconCd(),ac.getIsDefault(),ac.getTypeId());
	}

	/**
	 * Same pattern for SerialBean keyed by serial_id; a return of 0 tells syncSerials the row is
	 * absent.
	 */
	public static int updateSerialRow(Dao<SerialBean, ?> dao, SerialInfoEntity s) throws SQLException {
		String sql = "update SerialBean set amt=?,code_1=?,code_2=?,merchant_cd=?,serial_type=?,remarks=?,serial_time=? where serial_id=?";

		return dao.updateRaw(sql,
				s.getSerialAmt(),
				s.getFtypeCd(), s.getCtypeCd(),
				ApplicationData.getInstance().getMember().getMchntCd(),
				s.getSerialType(), s.getRemarks(), s.getSerialTime(), s.getSerialCD());
	}

	/**
	 * Op code "1" inserts, "2" updates and falls back to insert when no row matched, "3" deletes
	 * by serial_id, and any other code is skipped. Codes are trimmed, so " 2" counts as an update.
	 * Each item is its own statement, so an SQLException midway leaves earlier items written and
	 * propagates to the caller.
	 */
	public static void syncSerials(Context context, List<SerialInfoEntity> list)
			throws SQLException {
		SerialDbHelper helper = OpenHelperManager.getHelper(context, SerialDbHelper.class);
		try {
		Dao<SerialBean, ?> dao = helper.getDao(SerialBean.class);
		for (SerialInfoEntity s : list) {

			if ("1".equals(s.getOpType().trim())) {
				insertSerial(dao, s);
			} else if ("2".equals(s.getOpType().trim())) {
				int updatedRows = updateSerialRow(dao, s);
				if (updatedRows == 0){
					insertSerial(dao, s);
				}
			} else if ("3".equals(s.getOpType().trim())) {
				deleteSerial(dao, s);
			}
		}
		} finally {
			// Runs on success or failure so each getHelper call is paired with one release.
			releaseHelper(helper);
		}

	}

	/**
	 * OpenHelperManager counts uses of its helper, so every getHelper needs one call here.
	 */
	public static void releaseHelper(SerialDbHelper helper) {
		OpenHelperManager.releaseHelper();
	}

	/**
	 * Mirror of syncSerials for serial types, keyed by typeId.
	 */
	public static void syncSerialTypes(Context context,
									   List<AcTypeInfoEntity> list) throws SQLException {
		SerialDbHelper helper = OpenHelperManager.getHelper(context, SerialDbHelper.class);
		try {
		Dao<SerialTypeBean, ?> dao = helper.getDao(SerialTypeBean.class);
		for (AcTypeInfoEntity s : list) {

			if ("1".equals(s.getOpType().trim())) {
				insertSerialType(dao, s);
			} else if ("2".equals(s.getOpType().trim())) {
				int updatedRows = updateSerialTypeRow(dao, s);
				if (updatedRows == 0){
					insertSerialType(dao, s);
				}
			} else if ("3".equals(s.getOpType().trim())) {
				deleteSerialType(dao, s);
			}
		}
		} finally {
			releaseHelper(helper);
		}

	}

	/**
	 * The entity's isDefault value is stored as attribute, and its parent and child type codes as
	 * p_code and c_code.
	 */
	public static void insertSerialType(Dao<SerialTypeBean, ?> dao, AcTypeInfoEntity s)
			throws SQLException {
		SerialTypeBean bean = new SerialTypeBean();

		bean.setAttribute(s.getIsDefault());
		bean.setC_code(s.getCtypeCd());
		bean.setIcon_id(s.getIconCd());
		bean.setP_code(s.getFtypeCd());
		bean.setType_desc(s.getDesc());
		bean.setTypeId(s.getTypeId());
		bean.setMerchant_cd(ApplicationData.getInstance().getMember().getMchntCd());
		bean.setSerial_type(s.getSerialType());
		dao.create(bean);
	}

	/**
	 * The serial code becomes serial_id, the key that updateSerialRow and deleteSerial match on.
	 */
	public static void insertSerial(Dao<SerialBean, ?> dao, SerialInfoEntity s)
			throws SQLException {
		SerialBean bean = new SerialBean();

		bean.setAmt(s.getSerialAmt());
		bean.setCode_1(s.getFtypeCd());
		bean.setCode_2(s.getCtypeCd());
		bean.setMerchant_cd(ApplicationData.getInstance().getMember().getMchntCd());
		bean.setRemarks(s.getRemarks());
		bean.setSerial_id(s.getSerialCD());
		bean.setSerial_time(s.getSerialTime());
		bean.setSerial_type(s.getSerialType());
		dao.create(bean);
	}

	/**
	 * Removes every SerialTypeBean row whose typeId equals the entity's, including duplicates.
	 */
	public static void deleteSerialType(Dao<SerialTypeBean, ?> dao, AcTypeInfoEntity s)
			throws SQLException {
		DeleteBuilder<SerialTypeBean, ?> deleteBuilder = dao
				.deleteBuilder();
		deleteBuilder.where().eq("typeId", s.getTypeId());
		dao.delete(deleteBuilder.prepare());
	}

	public static void deleteSerial(Dao<SerialBean, ?> dao, SerialInfoEntity s)
			throws SQLException {
		DeleteBuilder<SerialBean, ?> deleteBuilder = dao
				.deleteBuilder();
		deleteBuilder.where().eq("serial_id", s.getSerialCD());
		dao.delete(deleteBuilder.prepare());
	}

	/**
	 * 获得对交易流水的表进行操作的Dao
	 */
	@SuppressWarnings("unchecked")
	public Dao<SerialBean, ?> getSerialDao() {
		try {
			// Created once and then reused; if getDao fails the error is only logged and the
			// cached field, null on a first call, is returned.
			if (serialDao == null) {
				serialDao = getDao(SerialBean.class);
			}
		} catch (SQLException e) {
			AppLog.debug("DBHelper:getSerialDao", e.toString());
		}
		return serialDao;
	}

	/**
	 * Same lazy caching as getSerialDao, returning null when creation failed.
	 */
	public Dao<SerialTypeBean, ?> getSerialTypeDao() {
		try {
			if (serialTypeDao == null) {
				serialTypeDao = getDao(SerialTypeBean.class);
			}
		} catch (SQLException e) {
			AppLog.debug("DBHelper:getSerialTypeDao", e.toString());
		}
		return serialTypeDao;
	}

	/**
	 * Runs when fuwpb.db is first created; exceptions are logged, not rethrown.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			AppLog.error(SerialDbHelper.class.getName(), "开始创建数据库");
			TableUtils.createTable(connectionSource, SerialBean.class);
			TableUtils.createTable(connectionSource, SerialTypeBean.class);
			AppLog.error(SerialDbHelper.class.getName(), "创建数据库成功");
		} catch (Exception e) {
			AppLog.error(SerialDbHelper.class.getName(), "创建数据库失败:"+e.toString());
		}
	}

	/**
	 * Drops both tables, ignoring errors for missing ones, and recreates them through onCreate, so
	 * every local row is lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database,
						  ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			AppLog.error(SerialDbHelper.class.getName(),"开始更新数据库");
			TableUtils.dropTable(connectionSource, SerialBean.class, true);
			TableUtils.dropTable(connectionSource, SerialTypeBean.class, true);
			onCreate(database, connectionSource);
			AppLog.error(SerialDbHelper.class.getName(),"更新数据库成功");
		} catch (Exception e) {
			AppLog.error(SerialDbHelper.class.getName(), "更新数据库失败:"+e.toString());
		}
	}
}
