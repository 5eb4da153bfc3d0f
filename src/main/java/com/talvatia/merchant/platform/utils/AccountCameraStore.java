/*
 * Wraps the content provider's account and camera tables with static read, upsert, insert, update
 * and delete calls, each resolving a fresh ContentResolver from the passed Context. Reads run a
 * query with the entity's projection and copy the three columns of each row into new entity
 * objects, closing the cursor before returning. The save methods first run an existence query on
 * the table's key and then pick update or insert, so callers that want at most one row per key go
 * through save rather than insert. Accounts are keyed on name plus type, cameras on camera_id
 * alone.
 */
package com.talvatia.merchant.platform.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talvatia.merchant.platform.database.ProviderContract;
import com.talvatia.merchant.platform.entity.AccountEntity;
import com.talvatia.merchant.platform.entity.CameraEntity;

import java.util.ArrayList;


public class AccountCameraStore {
    // projection columns: 0 = type/uid, 1 = name, 2 = password
    public static AccountEntity findAccount(Context mContext,String username){
        ContentResolver contentResolver = mContext.getContentResolver();
        AccountEntity account = null;
        // Only account_name is matched; the type is not part of this filter, so if several rows
        // share a name, the first row the provider returns is used, with no sort order requested.
        String selection = "account_name=?";
        String[] accountName = {username};
        Cursor cursor = contentResolver.query(ProviderContract.AccountColumns.CONTENT_URI,
                AccountEntity.ACCOUNT_PROJECTION,selection,accountName,null);
        // Returns null when the query yields no cursor or zero rows, so callers must check for
        // null before using the account.
        if(cursor != null&&cursor.getCount()!=0) {
            cursor.moveToFirst();
            account = new AccountEntity();
            account.setAccountType(cursor.getString(0));
            account.setAccountName(cursor.getString(1));
            account.setAccountPassword(cursor.getString(2));
        }
        // The cursor is closed on both the found and the not-found paths before the result is
        // returned.
        if(cursor != null)
            cursor.close();
        return account;
    }
    public static ArrayList<AccountEntity> listAccounts(Context mContext)
    {
        // The list is built before the query, so the caller always gets a list, empty when there
        // are no rows or no cursor.
        ArrayList<AccountEntity> accounts = new ArrayList<AccountEntity>();
        ContentResolver contentResolver = mContext.getContentResolver();
        Cursor cursor = contentResolver.query(ProviderContract.AccountColumns.CONTENT_URI,
                AccountEntity.ACCOUNT_PROJECTION,null,null,null);
        if(cursor != null&&cursor.getCount()!=0)
        {
            // moveToFirst runs only after the count check, so the do-while body always reads a
            // real row, and moveToNext ends the loop after the last one.
            cursor.moveToFirst();
            do
            {
                AccountEntity entity = new AccountEntity();
                entity.setAccountType(cursor.getString(0));
                entity.setAccountName(cursor.getString(1));
                entity.setAccountPassword(cursor.getString(2));
                accounts.add(entity);
            }while (cursor.moveToNext());
        }
        if(cursor != null)
            cursor.close();
        return accounts;
    }

    public static void saveAccount(Context mContext,AccountEntity accountEntity){
        // Upsert keyed on the name and type pair: saving name "a" with type "t" twice leaves one
        // row whose password is the latest value, while the same name with type "u" creates a
        // second row.
        if(accountExists(mContext,accountEntity))
            updateAccount(mContext,accountEntity);
        else
            insertAccount(mContext,accountEntity);
    }

    public static boolean accountExists(Context mContext,AccountEntity accountEntity){
        boolean exist = false;
        ContentResolver contentResolver = mContext.getContentResolver();
        String selection = "account_name=? and account_type=?";
        // String.valueOf turns a null name or type into the text "null", so such an entity is
        // looked up against that literal value rather than failing here.
        String[] selectArgs = {String.valueOf(accountEntity.getAccountName()),
                String.valueOf(accountEntity.getAccountType())};
        Cursor cursor = contentResolver.query(ProviderContract.AccountColumns.CONTENT_URI,
                AccountEntity.ACCOUNT_PROJECTION
                ,selection,selectArgs,null);
        // Any number of matching rows above zero counts as existing.
        if(cursor == null || cursor.getCount() ==0)
            exist = false;
        else{
            exist = true;
        }
        if(cursor != null)
            cursor.close();
        return exist;
    }

    public static void insertAccount(Context mContext,AccountEntity accountEntity)
    {
        // Writes a new row unconditionally; calling this for an existing name and type adds
        // another row with the same key.
        ContentValues values = new ContentValues();
        values.put("account_type", accountEntity.getAccountType());
        values.put("account_name", accountEntity.getAccountName());
        values.put("account_password", accountEntity.getAccountPassword());
        ContentResolver contentResolver = mContext.getContentResolver();
        contentResolver.insert(ProviderContract.AccountColumns.CONTENT_URI, values);
    }

    public static void updateAccount(Context mContext,AccountEntity accountEntity) {
        ContentValues values = new ContentValues();
        // Name and type are written back with the same values used in the selection, so the row's
        // key never changes here; only the password effectively changes.
        values.put("account_type", accountEntity.getAccountType());
        values.put("account_name", accountEntity.getAccountName());
        values.put("account_password", accountEntity.getAccountPassword());
        ContentResolver contentResolver = mContext.getContentResolver();
        String selection = "account_name=? and account_type=?";
        String[] selectArgs = {accountEntity.getAccountName(),accountEntity.getAccountType()};
        contentResolver.update(ProviderContract.AccountColumns.CONTENT_URI, values, selection, selectArgs);
    }

    public static void deleteAccount(Context mContext,AccountEntity accountEntity)
    {
        ContentResolver contentResolver = mContext.getContentResolver();
        String selection = "account_name=? and account_type=?";
        String[] selectionArgs = {accountEntity.getAccountName(),accountEntity.getAccountType()};
        // Removes every row matching both name and type; with no match nothing is deleted.
        contentResolver.delete(ProviderContract.AccountColumns.CONTENT_URI, selection, selectionArgs);
    }

    public static ArrayList<CameraEntity> listCameras(Context context){
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(ProviderContract.CameraColumns.CONTENT_URI
                ,CameraEntity.CAMERA_PROJECTION,null,null,null);
        // As with accounts, an empty list is returned when there is no cursor or no row.
        ArrayList<CameraEntity> cameras = new ArrayList<CameraEntity>();
        if(cursor!=null&&cursor.getCount()!=0){
            cursor.moveToFirst();
            do{
                CameraEntity camera = new CameraEntity();
                // Column 0 of the camera projection fills the uid, column 1 the login name and
                // column 2 the login password.
                camera.setCameraUid(cursor.getString(0));
                camera.setCameraName(cursor.getString(1));
                camera.setCameraPwd(cursor.getString(2));
                cameras.add(camera);
            }while(cursor.moveToNext());
        }
        if(cursor != null)
            cursor.close();
        return cameras;
    }

    public static void saveCamera(Context context,CameraEntity cameraEntity){
        // Upsert keyed on camera_id only, so two entities with the same uid but different names
        // update one row.
        if(cameraExists(context, cameraEntity))
            updateCamera(context,cameraEntity);
        else
            insertCamera(context,cameraEntity);
    }

    public static boolean cameraExists(Context context,CameraEntity cameraEntity){
        boolean exist = false;
        String selection = "camera_id=?";
        // A null uid becomes the text "null" in the selection argument.
        String[] selectArgs = {String.valueOf(cameraEntity.getCameraUid())};
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(ProviderContract.CameraColumns.CONTENT_URI,CameraEntity.CAMERA_PROJECTION
                ,selection,selectArgs,null);
        if(cursor == null || cursor.getCount() ==0) {
            exist = false;
        }
        else{
            exist = true;
        }
        if(cursor != null)
            cursor.close();
        return exist;
    }
    public static void insertCamera(Context context,CameraEntity cameraEntity){
        ContentValues values = new ContentValues();
        // Entity fields map to columns as uid to camera_id, name to camera_login_name and password
        // to camera_login_password; updateCamera uses the same mapping.
        values.put("camera_id", cameraEntity.getCameraUid());
        values.put("camera_login_name", cameraEntity.getCameraName());
        values.put("camera_login_password", cameraEntity.getCameraPwd());
        ContentResolver resolver = context.getContentResolver();
        resolver.insert(ProviderContract.CameraColumns.CONTENT_URI, values);
    }

    /**
     * Takes the raw camera_id value rather than an entity, deleting every row with that id.
     */
    public static void deleteCamera(Context context,String key){
        ContentResolver resolver = context.getContentResolver();
        String where = "camera_id=?";
        String[] strings = new String[]{key};
        resolver.delete(ProviderContract.CameraColumns.CONTENT_URI,where,strings);
    }

    public static void updateCamera(Context context,CameraEntity cameraEntity){
        ContentValues values = new ContentValues();
        // camera_id is rewritten with the same value it is selected by, so the row's key stays
        // unchanged.
        values.put("camera_id", cameraEntity.getCameraUid());
        values.put("camera_login_name", cameraEntity.getCameraName());
        values.put("camera_login_password", cameraEntity.getCameraPwd());
        ContentResolver resolver = context.getContentResolver();
        String selection = "camera_id=?";
        String[] selectArgs = {cameraEntity.getCameraUid()};
        resolver.update(ProviderContract.CameraColumns.CONTENT_URI, values, selection, selectArgs);
    }
}
