/*
 * Persists DataUpModel records in one SQLite table of the sdk_dc.db database and reads them back.
 * onCreate builds the table the first time the database file is opened. insert maps a model's
 * fields onto columns, queryAll rebuilds a model from every row, and delete and deleteAll remove
 * rows by _id or all at once. Each data method opens the database itself and closes it in its
 * finally block, so no connection is held between calls. The data methods are synchronized on the
 * helper instance, so calls through the same DBHelper run one at a time. Failures are caught and
 * returned as false or as an empty or partial list, never thrown.
 */
package com.gs.android.dc.domain.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gs.android.dc.domain.model.DataUpModel;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper runs onCreate only when the database file is new, and runs onUpgrade only
     * when this number is higher than the stored one, so an edit to the CREATE statement does not
     * reach a database that already exists.
     */
    private static final int VERSION = 1;
    private static final String DB_TABLE = "data_up_sdk";
    private static final String DB_NAME = "sdk_dc.db";

    public DBHelper(Context context) {
        this(context, DB_NAME, null, VERSION);
    }

    private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id INTEGER PRIMARY KEY aliases SQLite's rowid, so it is assigned on insert because
        // insert never puts _id. BOOLEAN gets numeric affinity and INT4 gets integer affinity, so
        // both hold plain integers.
        String sql = "CREATE TABLE " + DB_TABLE + " (_id INTEGER PRIMARY KEY , server_id VARCHAR , app_id VARCHAR , uid VARCHAR, sdk_log_type INTEGER, ver VARCHAR" +
                ", sdk_ver VARCHAR, channel_id VARCHAR, platform INTEGER, net INTEGER, operators INTEGER" +
                ", model VARCHAR, pf_ver VARCHAR, udid VARCHAR, dp VARCHAR, idfa VARCHAR" +
                ", report_time VARCHAR, login_uuid VARCHAR, client_request_uuid VARCHAR, merchant_id VARCHAR" +
                ", real_time BOOLEAN, client_count INT4, interval_time INT4" +
                ", action_name VARCHAR" +
                ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns true only if at least one row was removed, so an empty table gives false even though
     * nothing failed.
     */
    public synchronized boolean deleteAll() {
        boolean back = false;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            // A null where clause deletes every row, and the return value is the number of rows
            // removed.
            int result = db.delete(DB_TABLE, null, null);
            db.setTransactionSuccessful();
            back = (result != 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                // endTransaction commits only if setTransactionSuccessful was reached. If an
                // exception came first, the deletion is rolled back.
                db.endTransaction();
                db.close();
            }
        }
        return back;
    }

    /**
     * Removes the row whose _id equals id; for example, id 7 builds the clause "_id=7". Returns
     * false when no row matches, and also on any exception, which is swallowed here without
     * logging.
     */
    public synchronized boolean delete(int id) {
        boolean back = false;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            int result = db.delete(DB_TABLE, "_id=" + id, null);
            db.setTransactionSuccessful();
            back = (result != 0);
        } catch (Exception e) {

        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return back;
    }

    /**
     * Only the columns put below are written. mid, current_env and action_name are not stored, and
     * _id comes from SQLite.
     */
    public synchronized boolean insert(DataUpModel dataUpModel) {
        SQLiteDatabase db = null;
        boolean back = false;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("server_id", dataUpModel.getServer_id());
            values.put("app_id", dataUpModel.getApp_id());
            values.put("uid", dataUpModel.getUid());
            values.put("sdk_log_type", dataUpModel.getSdk_log_type());
            values.put("ver", dataUpModel.getVer());
            values.put("sdk_ver", dataUpModel.getSdk_ver());
            values.put("channel_id", dataUpModel.getChannel_id());
            values.put("platform", dataUpModel.getPlatform());
            values.put("net", dataUpModel.getNet());
            values.put("operators", dataUpModel.getOperators());
            values.put("model", dataUpModel.getModel());
            values.put("pf_ver", dataUpModel.getPf_ver());
            values.put("udid", dataUpModel.getUdid());
            values.put("dp", dataUpModel.getDp());
            values.put("idfa", dataUpModel.getIdfa());
            values.put("report_time", dataUpModel.getReport_time());
            values.put("login_uuid", dataUpModel.getLogin_uuid());
            values.put("client_request_uuid", dataUpModel.getClient_request_uuid());
            values.put("merchant_id", dataUpModel.getMerchant_id());
            // ContentValues binds the boolean as 1 or 0, which queryAll turns back into a boolean
            // by comparing with 1.
            values.put("real_time", dataUpModel.getReal_time());
            values.put("client_count", dataUpModel.getClient_count());
            values.put("interval_time", dataUpModel.getInterval_time());
            // insertOrThrow throws on failure, so setTransactionSuccessful and back = true are
            // skipped, and endTransaction rolls the row back.
            db.insertOrThrow(DB_TABLE, null, values);
            db.setTransactionSuccessful();
            back = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return back;

    }

    /**
     * Reads every row into a new list. No ORDER BY is given and no transaction is opened. A
     * model's fields that have no column keep their constructor values: current_env from
     * GameModel, action_name "heartbeat", and mid null.
     */
    public synchronized List<DataUpModel> queryAll() {
        List<DataUpModel> dataUpModelList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            cursor = db.query(
                    DB_TABLE, null, null, null, null, null, null
            );
            // An empty table skips the loop and returns an empty list.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    DataUpModel dataUpModel = new DataUpModel();
                    dataUpModel.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    dataUpModel.setServer_id(cursor.getString(cursor.getColumnIndex("server_id")));
                    dataUpModel.setApp_id(cursor.getString(cursor.getColumnIndex("app_id")));
                    dataUpModel.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    dataUpModel.setSdk_log_type(cursor.getInt(cursor.getColumnIndex("sdk_log_type")));
                    dataUpModel.setVer(cursor.getString(cursor.getColumnIndex("ver")));
                    dataUpModel.setSdk_ver(cursor.getString(cursor.getColumnIndex("sdk_ver")));
                    dataUpModel.setChannel_id(cursor.getString(cursor.getColumnIndex("channel_id")));
                    dataUpModel.setPlatform(cursor.getInt(cursor.getColumnIndex("platform")));
                    dataUpModel.setNet(cursor.getInt(cursor.getColumnIndex("net")));
                    dataUpModel.setOperators(cursor.getInt(cursor.getColumnIndex("operators")));
                    dataUpModel.setModel(cursor.getString(cursor.getColumnIndex("model")));
                    dataUpModel.setPf_ver(cursor.getString(cursor.getColumnIndex("pf_ver")));
                    dataUpModel.setUdid(cursor.getString(cursor.getColumnIndex("udid")));
                    dataUpModel.setDp(cursor.getString(cursor.getColumnIndex("dp")));
                    dataUpModel.setIdfa(cursor.getString(cursor.getColumnIndex("idfa")));
                    dataUpModel.setMerchant_id(cursor.getString(cursor.getColumnIndex("merchant_id")));
                    dataUpModel.setReport_time(cursor.getString(cursor.getColumnIndex("report_time")));
                    dataUpModel.setLogin_uuid(cursor.getString(cursor.getColumnIndex("login_uuid")));
                    dataUpModel.setClient_request_uuid(cursor.getString(cursor.getColumnIndex("client_request_uuid")));
                    // Stored as 1 for true; any other value reads back as false.
                    boolean real_time = cursor.getInt(cursor.getColumnIndex("real_time")) == 1;
                    dataUpModel.setReal_time(real_time);
                    dataUpModel.setClient_count(cursor.getInt(cursor.getColumnIndex("client_count")));
                    dataUpModel.setInterval_time(cursor.getLong(cursor.getColumnIndex("interval_time")));

                    dataUpModelList.add(dataUpModel);
                }
            }
        } catch (Exception e) {
            // Rows already added before the exception stay in the returned list.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The cursor is closed before the database that backs it.
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return dataUpModelList;
    }
}
