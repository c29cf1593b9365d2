/*
 * Stores and reads handover records in the BIENBAN table of the local database. Each public method
 * gets the shared DBAdapter for a context, opens it, runs one query or a batch of writes, and
 * closes it before returning, so callers need no setup order. Rows are turned into BienBanObj by
 * column position. Every write takes MA_DVI_QLY and USER from GlobalVariable.CURRENT_USER, while
 * updates and deletes find rows by the object's own MA_DVI_QLY, SO_BBGIAO and USER.
 */
package com.solvevan.chamno.dao;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.solvevan.chamno.helper.DBAdapter;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.BienBanObj;

import java.util.ArrayList;

public class BienBanDao {
    /**
     * Table name joined into each SQL string and passed to the adapter's insert, update, delete
     * and count calls.
     */
    private String tableName = "BIENBAN";
    /**
     * Context used for the adapter by methods that take none; methods with their own Context
     * parameter use that one instead.
     */
    private Context context;


    public BienBanDao(Context context) {
        this.context = context;
    }

    /**
     * Reads every row with no filter and maps each by position; an empty table gives an empty
     * list.
     */
    public ArrayList<BienBanObj> getArrayAllBienBan() {
        ArrayList<BienBanObj> mArrAllData = new ArrayList<>();
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();

        String sql = "select * from " + tableName;
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, null);

        for (int i = 0; i < results.size(); i++) {
            ArrayList<String> temp = results.get(i);
            BienBanObj x = getObjectFromArrayListString(temp);
            mArrAllData.add(x);
        }
        database.close();
        return mArrAllData;
    }

    /**
     * strWhere is appended after "where" as raw SQL text with no bound arguments, so it must be a
     * complete condition such as "SO_BBGIAO = 5".
     */
    public ArrayList<BienBanObj> getArrayBienBan(String strWhere) {
        ArrayList<BienBanObj> mArrAllData = new ArrayList<>();
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();

        String sql = "select * from " + tableName + " where " + strWhere;
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, null);
        for (int i = 0; i < results.size(); i++) {
            ArrayList<String> temp = results.get(i);
            BienBanObj x = getObjectFromArrayListString(temp);
            mArrAllData.add(x);
        }
        database.close();
        return mArrAllData;
    }

    /**
     * Limits rows to the logged-in user by binding MA_DVI_QLY to the user's MA_DVI_QLY_DLUC and
     * USER to MA_TNV. These are the same two values that writes store, so this returns what this
     * user has saved.
     */
    public ArrayList<BienBanObj> getArrayAllBienBan_Where() {
        ArrayList<BienBanObj> mArrAllData = new ArrayList<>();
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();

        String sql = "select * from " + tableName + " where MA_DVI_QLY = ?";
        sql += "  and USER = ?";
        String[] args = {String.valueOf(GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC()),
                String.valueOf(GlobalVariable.CURRENT_USER.getMA_TNV())};
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, args);

        for (int i = 0; i < results.size(); i++) {
            ArrayList<String> temp = results.get(i);
            BienBanObj x = getObjectFromArrayListString(temp);
            mArrAllData.add(x);
        }
        database.close();
        return mArrAllData;
    }


    public int countAllData() {
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();

        int i = database.count(0, tableName, "");

        database.close();
        return i;
    }

    /**
     * Inserts each object in one open session and keeps every returned row id. A failed row does
     * not stop later inserts, and the result is decided only after all of them have run.
     */
    public boolean addArrayData(ArrayList<BienBanObj> mArrBienBan) {
        ArrayList<Long> mArrIds = new ArrayList<>();

        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();

        for (BienBanObj bban : mArrBienBan) {
            ContentValues values = getContentValueAfterAddingObject(bban);
            mArrIds.add(dbAdapter.insertRecordsInDB(tableName, null, values));
        }
        dbAdapter.close();

        // Result is true unless some id is -1, and an empty list gives true. For example, ids [3,
        // -1, 4] stop the scan at -1 and return false.
        boolean chk = true;
        for (long l : mArrIds) {
            if (l == -1) {
                chk = false;
                break;
            }
        }
        return chk;
    }

    /**
     * Single-row form of addArrayData; the insert result is not passed back.
     */
    public void addOneData(BienBanObj BienBan) {
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        ContentValues values = getContentValueAfterAddingObject(BienBan);
        dbAdapter.insertRecordsInDB(tableName, null, values);
        dbAdapter.close();

    }

    /**
     * Matches on the object's MA_DVI_QLY, SO_BBGIAO and USER but writes the current user's
     * MA_DVI_QLY and USER. A row saved under another unit or user therefore takes on the logged-in
     * values. Returns the adapter's update result, or -1 if an exception was caught and logged.
     */
    public int updateOneRecordById(Context context, BienBanObj bienBan) {
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        int i = -1;
        try {
            ContentValues updateValues = getContentValueAfterAddingObject(bienBan);
            String mDKWhere = "MA_DVI_QLY=? and  SO_BBGIAO=?  and  USER=?";
            String[] strArray = {String.valueOf(bienBan.getMA_DVI_QLY()), String.valueOf(bienBan.getSO_BBGIAO()), String.valueOf(bienBan.getUSER())};
            i = dbAdapter.updateRecordsInDB(tableName, updateValues, mDKWhere, strArray);
            Log.d("Update bienBan", "Update bienBan Sucess!!!");
            dbAdapter.close();
        } catch (Exception e) {
            Log.d("Update bienBan", "Update bienBan Fail: " + e.toString());
        } finally {
            dbAdapter.close();
        }
        return i;
    }

    /**
     * Applies the same keyed update to each element. i holds only the last element's result, and
     * stays -1 for an empty list or after an exception, which is dropped without logging.
     */
    public int updateArrayRecordById(Context context, ArrayList<BienBanObj> mArrBienBan) {
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        int i = -1;
        try {
            for (BienBanObj BienBan : mArrBienBan) {
                ContentValues updateValues = getContentValueAfterAddingObject(BienBan);
                String mDKWhere = "MA_DVI_QLY=? and  SO_BBGIAO=?  and  USER=?";
                String[] strArray = {String.valueOf(BienBan.getMA_DVI_QLY()), String.valueOf(BienBan.getSO_BBGIAO()), String.valueOf(BienBan.getUSER())};
                i = dbAdapter.updateRecordsInDB(tableName, updateValues, mDKWhere, strArray);
                Log.d("Update bienBan", "Update bienBan Sucess!!!");
            }
            dbAdapter.close();
        } catch (Exception e) {
        } finally {
            dbAdapter.close();
        }
        return i;
    }


    /**
     * Deletes one row per element by its three-part key. An exception ends the loop silently, so
     * later elements are not processed.
     */
    public void deleteArrayObj(Context context, ArrayList<BienBanObj> mArrBienBan) {
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();

        try {
            for (BienBanObj BienBan : mArrBienBan) {
                String mDKWhere = "MA_DVI_QLY=? and  SO_BBGIAO=? and USER=?";
                String[] strArray = {String.valueOf(BienBan.getMA_DVI_QLY()), String.valueOf(BienBan.getSO_BBGIAO()), String.valueOf(BienBan.getUSER())};
                dbAdapter.deleteRecordInDB(tableName, mDKWhere, strArray);
            }
            dbAdapter.close();
        } catch (Exception e) {
        } finally {
            dbAdapter.close();
        }
    }

    /**
     * Builds the column set for insert and update. MA_DVI_QLY and USER come from CURRENT_USER, not
     * from bienBan, so the object's own values for those two fields are ignored on write.
     */
    private ContentValues getContentValueAfterAddingObject(BienBanObj bienBan) {
        ContentValues values = new ContentValues();
        values.put("MA_DVI_QLY", GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC());
        values.put("SO_BBGIAO", bienBan.getSO_BBGIAO());
        values.put("NGAY_GIAO", bienBan.getNGAY_GIAO());
        values.put("TSO_HDON", bienBan.getTSO_HDON());
        values.put("TSO_TIEN", bienBan.getTSO_TIEN());
        values.put("USER", GlobalVariable.CURRENT_USER.getMA_TNV());
        return values;
    }

    /**
     * Expects the six columns in table order: unit code, SO_BBGIAO, NGAY_GIAO, TSO_HDON, TSO_TIEN,
     * USER. Integer.valueOf throws NumberFormatException when either numeric column holds null or
     * text that is not a whole number.
     */
    private BienBanObj getObjectFromArrayListString(ArrayList<String> temp) {
        BienBanObj x = new BienBanObj();
        x.setMA_DVI_QLY(temp.get(0));
        x.setSO_BBGIAO(Integer.valueOf(temp.get(1)));
        x.setNGAY_GIAO(temp.get(2));
        x.setTSO_HDON(Integer.valueOf(temp.get(3)));
        x.setTSO_TIEN(temp.get(4));
        x.setUSER(temp.get(5));
        return x;
    }

    /**
     * Looks up one record by unit, SO_BBGIAO and user. soBBGiao is an int, so it is written into
     * the SQL directly while the two strings are bound. Returns the first matching row, or a new
     * empty BienBanObj when nothing matches, never null.
     */
    public BienBanObj getBienBan_Where_MaYC_MaDV(String ma_dvi_qly, String maGCS, int soBBGiao, int id_hoadon, String user) {
        BienBanObj ksObj = new BienBanObj();
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();

        String sql = "select * from " + tableName + " where MA_DVI_QLY = ?";
        sql += " and SO_BBGIAO = " + soBBGiao + "  and USER = ?";
        String[] args = {String.valueOf(ma_dvi_qly), String.valueOf(user)};
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, args);
        if (results != null) {
            if (results.size() > 0) {
                if (results.get(0) != null)
                    ksObj = getObjectFromArrayListString(results.get(0));
            }
        }

        database.close();
        return ksObj;
    }

    /**
     * Removes only rows whose USER equals maTNV; other users' records remain.
     */
    public void deleteAll(Context context, String maTNV) {
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();

        try {
            String[] strArray = {maTNV};
            dbAdapter.deleteRecordInDB(tableName, "USER = ?", strArray);
            dbAdapter.close();
        } catch (Exception e) {
        } finally {
            dbAdapter.close();
        }

    }
}
