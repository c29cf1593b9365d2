/*
 * Keeps the local TNVIEN table in step with TNVienObj instances, using the same pattern of opening
 * the shared DBAdapter per call, mapping rows by column position and closing the adapter
 * afterwards. Lookups take explicit MA_TNV and MA_DVI_QLY_DLUC values, while updates, GetMaDVi and
 * per-object deletes take the unit from GlobalVariable.CURRENT_USER. Unlike SoGCSDao, every column
 * written comes from the object itself.
 */
package com.solvevan.chamno.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.solvevan.chamno.helper.DBAdapter;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.TNVienObj;

import java.util.ArrayList;

public class TNVienDao {
    private String tableName = "TNVIEN";
    private Context context;

    public TNVienDao(Context context) {
        this.context = context ;
    }

    public ArrayList<TNVienObj> getArrayAllTNV() {
        ArrayList<TNVienObj> mArrAllData = new ArrayList<TNVienObj>();
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        String sql = "select * from " + tableName ;
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, null);
        for (int i = 0; i < results.size(); i++) {
            ArrayList<String> temp = results.get(i);
            TNVienObj x = getObjectFromArrayListString(temp);
            mArrAllData.add(x);
        }
        database.close();
        return mArrAllData;
    }

    /**
     * Returns null when no row matches, so callers must check for null. Only the first matching
     * row is used.
     */
    public TNVienObj findTNV(String maNV, String maDViQly) {
        TNVienObj x = null;
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        String sql = "select * from " + tableName +" "+
                "where MA_TNV=?"+
                " and MA_DVI_QLY_DLUC = ?";
        String[] args = new String[]{String.valueOf(maNV), String.valueOf(maDViQly)};
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, args);
        if (results != null && results.size() > 0)
        {
            if(results.get(0)!= null)
            {
                ArrayList<String> temp = results.get(0);
                x = getObjectFromArrayListString(temp);
            }
        }
        database.close();
        return x;
    }

    public int countAllData() {
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        int i = database.count(0, tableName, "");
        database.close();
        return i;
    }

    /**
     * Inserts every record and then reports false if any insert returned -1. There is no rollback,
     * so the successful rows remain, and an empty list yields true.
     */
    public boolean addArrayData(ArrayList<TNVienObj> mArrTNV) {
        ArrayList<Long> mArrIds = new ArrayList<Long>();
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        for (TNVienObj TNV : mArrTNV) {
            ContentValues values = getContentValueAfterAddingObject(TNV);
            mArrIds.add(dbAdapter.insertRecordsInDB(tableName, null, values));
        }
        dbAdapter.close();
        boolean chk = true;
        for (Long l : mArrIds) {
            if (l == -1) {
                chk = false;
                break;
            }
        }
        return chk;
    }

    public void addOneData(TNVienObj TNV) {
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        ContentValues values = getContentValueAfterAddingObject(TNV);
        dbAdapter.insertRecordsInDB(tableName, null, values);
        dbAdapter.close();
    }

    /*
    * update one TNV row of the current unit
    * */
    public int updateOneRecordById(Context context, TNVienObj TNV) {
        int i = -1;
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        try {
            ContentValues updateValues = getContentValueAfterAddingObject(TNV);
            String mDKWhere = "MA_DVI_QLY_DLUC=? " +
                    " and MA_TNV = ?";
            String[] strArray = new String[]{GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC(), String.valueOf(TNV.getMA_TNV())};
            i = dbAdapter.updateRecordsInDB(tableName, updateValues, mDKWhere, strArray);
            dbAdapter.close();
        } catch (Exception e) {
        } finally {
            dbAdapter.close();
        }
        return i;
    }

    /*
    * update multiple rows in a db
    * */
    public int updateArrayRecordById(Context context, ArrayList<TNVienObj> mArrTNVs) {
        int i = -1;
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        try {
            for (TNVienObj TNV : mArrTNVs) {
                ContentValues updateValues = getContentValueAfterAddingObject(TNV);
                String mDKWhere = "MA_DVI_QLY_DLUC=? " +
                        " and MA_TNV = ?";
                String[] strArray = new String[]{GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC(), String.valueOf(TNV.getMA_TNV())};
                i = dbAdapter.updateRecordsInDB(tableName, updateValues, mDKWhere, strArray);
            }
            dbAdapter.close();
        } catch (Exception e) {
            return i;
        } finally {
            dbAdapter.close();
        }
        return i;
    }

    /*
    * delete multiple rows in a db
    * */
    public void deleteArrayObj(Context context, ArrayList<TNVienObj> mArrTNVs) {
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        try {
            for (TNVienObj TNV : mArrTNVs) {
                String mDKWhere = "MA_DVI_QLY_DLUC=? " +
                        " and MA_TNV = ?";
                String[] strArray = new String[]{GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC(), String.valueOf(TNV.getMA_TNV())};
                dbAdapter.deleteRecordInDB(tableName, mDKWhere, strArray);
            }
            dbAdapter.close();
        }
        catch (Exception e)
        {
            return;
        }
        finally {
            dbAdapter.close();
        }
    }
    /**
     * All nine columns are copied from the object, with no values from the current user.
     */
    private ContentValues getContentValueAfterAddingObject(TNVienObj tnv)
    {
        ContentValues values = new ContentValues();

        values.put("MA_DVI_QLY_CTY", tnv.getMA_DVI_QLY_CTY());
        values.put("MA_DVI_QLY_DLUC", tnv.getMA_DVI_QLY_DLUC());
        values.put("TEN_DVIQLY_CONG_TY", tnv.getTEN_DVIQLY_CONG_TY());
        values.put("TEN_DVIQLY_DIEN_LUC", tnv.getTEN_DVIQLY_DIEN_LUC());
        values.put("MA_TNV", tnv.getMA_TNV());
        values.put("TEN_TNV", tnv.getTEN_TNV());
        values.put("MAT_KHAU", tnv.getMAT_KHAU());
        values.put("THANG", tnv.getTHANG());
        values.put("NAM", tnv.getNAM());

        return values;
    }
    /**
     * The positions 0 to 8 must match the TNVIEN column order returned by "select *".
     */
    private TNVienObj getObjectFromArrayListString(ArrayList<String> temp)
    {
        TNVienObj x = new TNVienObj();

        x.setMA_DVI_QLY_CTY(temp.get(0));
        x.setMA_DVI_QLY_DLUC(temp.get(1));
        x.setTEN_DVIQLY_CONG_TY(temp.get(2));
        x.setTEN_DVIQLY_DIEN_LUC(temp.get(3));
        x.setMA_TNV(temp.get(4));
        x.setTEN_TNV(temp.get(5));
        x.setMAT_KHAU(temp.get(6));
        x.setTHANG(temp.get(7));
        x.setNAM(temp.get(8));

        return x;
    }

    /**
     * The selected column is also a filter, so the result is either the current user's unit code,
     * when MA_TNV exists in that unit, or an empty string. For example, an MA_TNV present only
     * under another unit returns an empty string.
     */
    public String GetMaDVi(String MA_TNV){
        String maDvi = "";
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        String sql = "select MA_DVI_QLY_DLUC from " + tableName +" "+
                "where MA_TNV=?" +
                " and MA_DVI_QLY_DLUC = ?" ;
        String[] args = new String[]{String.valueOf(MA_TNV),
                String.valueOf(GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC())};
        ArrayList<ArrayList<String>> results = dbAdapter.selectRecordsFromDBList(sql, args);
        if (results != null && results.size() > 0) {
            maDvi = results.get(0).get(0);
        }
        dbAdapter.close();

        return maDvi;
    }

    /**
     * Removes every row for maTNV regardless of unit.
     */
    public void deleteAll(Context context, String maTNV)
    {
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        try {
            String mDKWhere =  "MA_TNV = ?";
            String[] strArray = new String[]{maTNV};
            dbAdapter.deleteRecordInDB(tableName, mDKWhere, strArray);
            dbAdapter.close();
        }
        catch (Exception e)
        {
            return;
        }
        finally {
            dbAdapter.close();
        }
    }
    /*
 * Dem so tnv da duoc cau Hinh trong db sqllite
 * */
    public int countTNV(String maTNV,String maDVIQLY) {
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        // sqlEscapeString wraps each value in single quotes and doubles any quote inside it, so
        // O'K becomes 'O''K'. A null argument passes through String.valueOf and is compared as the
        // literal text 'null'.
        int i = database.count(0, tableName, tableName+".MA_TNV = "+DatabaseUtils.sqlEscapeString(String.valueOf(maTNV))+" and "+
                tableName+".MA_DVI_QLY_DLUC = "+DatabaseUtils.sqlEscapeString(String.valueOf(maDVIQLY)) );
        database.close();
        return i;
    }

}
