/*
 * Keeps a two-level list of managing units in the DONVI table. MA_DVI_QLY_PARENT links a unit to
 * the unit above it, and top-level units are stored with an empty parent. addArrayDataCTY writes
 * top-level units and addArrayDataDLUC writes child units under a given code, while
 * getArrayAllDVI_Where and deleteWhere read or remove the children of one parent. Each method gets
 * the shared DBAdapter, opens it, works and closes it, and rows map to DonViObj by column
 * position.
 */
package com.solvevan.chamno.dao;

import android.content.ContentValues;
import android.content.Context;

import com.solvevan.chamno.helper.DBAdapter;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.DonViObj;

import java.util.ArrayList;

public class DonViDao {
    /**
     * Table name used in each SQL string and adapter call.
     */
    private String tableName = "DONVI";
    private Context context;


    public DonViDao(Context context) {
        this.context = context;
    }

    /**
     * Returns units of both levels together, in the order the adapter gives them.
     */
    public ArrayList<DonViObj> getArrayAllDVI() {
        ArrayList<DonViObj> mArrAllData = new ArrayList<>();
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();

        String sql = "select * from " + tableName;
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, null);

        for (int i = 0; i < results.size(); i++) {
            ArrayList<String> temp = results.get(i);
            DonViObj x = getObjectFromArrayListString(temp);
            mArrAllData.add(x);
        }
        database.close();
        return mArrAllData;
    }

    /**
     * Returns the children of maDviQLy. Passing "" returns the units added by addArrayDataCTY,
     * since those are stored with an empty parent.
     */
    public ArrayList<DonViObj> getArrayAllDVI_Where(String maDviQLy) {
        ArrayList<DonViObj> mArrAllData = new ArrayList<>();
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();

        String sql = "select * from " + tableName + " where MA_DVI_QLY_PARENT = ?";
        String[] args = {String.valueOf(maDviQLy)};
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, args);

        for (int i = 0; i < results.size(); i++) {
            ArrayList<String> temp = results.get(i);
            DonViObj x = getObjectFromArrayListString(temp);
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
     * Clears the parent on every element, changing the caller's objects, so all are stored as
     * top-level units. Returns false if any insert id is -1, and true for an empty list.
     */
    public boolean addArrayDataCTY(ArrayList<DonViObj> mArrDVI) {
        ArrayList<Long> mArrIds = new ArrayList<>();

        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();

        for (DonViObj dVi : mArrDVI) {
            dVi.setMA_DVI_QLY_PARENT("");
            ContentValues values = getContentValueAfterAddingObject(dVi);
            mArrIds.add(dbAdapter.insertRecordsInDB(tableName, null, values));
        }
        dbAdapter.close();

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
     * Sets each element's parent to maDVIQLY before inserting, replacing whatever parent it had;
     * for example, maDVIQLY "A" makes every element a child of A. The result is checked the same
     * way as in addArrayDataCTY.
     */
    public boolean addArrayDataDLUC(ArrayList<DonViObj> mArrDVI, String maDVIQLY) {
        ArrayList<Long> mArrIds = new ArrayList<>();

        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();

        for (DonViObj dVi : mArrDVI) {
            dVi.setMA_DVI_QLY_PARENT(maDVIQLY);
            ContentValues values = getContentValueAfterAddingObject(dVi);
            mArrIds.add(dbAdapter.insertRecordsInDB(tableName, null, values));
        }
        dbAdapter.close();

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
     * Stores dVi's parent unchanged, so the caller's value decides the unit's level; the insert
     * result is not returned.
     */
    public void addOneData(DonViObj dVi) {
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        ContentValues values = getContentValueAfterAddingObject(dVi);
        dbAdapter.insertRecordsInDB(tableName, null, values);
        dbAdapter.close();

    }

    /**
     * Returns the adapter's update result, or -1 after a caught exception.
     */
    public int updateOneRecordById(Context context, DonViObj dVi) {
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        int i = -1;
        try {
            ContentValues updateValues = getContentValueAfterAddingObject(dVi);
            // The match is on dVi's own code, so only that unit's row receives dVi's values.
            String[] strArray = {dVi.getMA_DVI_QLY()};
            i = dbAdapter.updateRecordsInDB(tableName, updateValues, "MA_DVI_QLY=? ", strArray);
            dbAdapter.close();
        } catch (Exception e) {
        } finally {
            dbAdapter.close();
        }
        return i;
    }

    public int updateArrayRecordById(Context context, ArrayList<DonViObj> mArrDVis) {
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        int i = -1;
        try {
            for (DonViObj Dvi : mArrDVis) {
                ContentValues updateValues = getContentValueAfterAddingObject(Dvi);
                // Each element updates the row with its own code. The return value is the last
                // call's result, or -1 for an empty list or a caught exception.
                String[] strArray = {Dvi.getMA_DVI_QLY()};
                i = dbAdapter.updateRecordsInDB(tableName, updateValues, "MA_DVI_QLY=? ", strArray);
            }
            dbAdapter.close();
        } catch (Exception e) {
        } finally {
            dbAdapter.close();
        }
        return i;
    }


    /**
     * Removes each listed unit by its own code. Child rows that point at it through
     * MA_DVI_QLY_PARENT are left in place, and an exception ends the loop silently.
     */
    public void deleteArrayObj(Context context, ArrayList<DonViObj> mArrDvis) {
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();

        try {
            for (DonViObj Dvi : mArrDvis) {
                String[] strArray = {Dvi.getMA_DVI_QLY()};
                dbAdapter.deleteRecordInDB(tableName, "MA_DVI_QLY=? ", strArray);
            }
            dbAdapter.close();
        } catch (Exception e) {
        } finally {
            dbAdapter.close();
        }
    }

    /**
     * Column set for insert and update. Every value, the parent included, comes from the object
     * itself.
     */
    private ContentValues getContentValueAfterAddingObject(DonViObj dvi) {
        ContentValues values = new ContentValues();
        values.put("MA_DVI_QLY", dvi.getMA_DVI_QLY());
        values.put("TEN_DVIQLY", dvi.getTEN_DVIQLY());
        values.put("MA_DVI_QLY_PARENT", dvi.getMA_DVI_QLY_PARENT());
        return values;
    }

    /**
     * Expects the columns in the order code, name, parent.
     */
    private DonViObj getObjectFromArrayListString(ArrayList<String> temp) {
        DonViObj x = new DonViObj();
        x.setMA_DVI_QLY(temp.get(0));
        x.setTEN_DVIQLY(temp.get(1));
        x.setMA_DVI_QLY_PARENT(temp.get(2));
        return x;
    }

    /**
     * Calls the adapter's delete with a null condition and null arguments, unlike deleteWhere,
     * which narrows the delete to one parent.
     */
    public void deleteAll(Context context) {
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();

        try {
            dbAdapter.deleteRecordInDB(tableName, null, null);
            dbAdapter.close();
        } catch (Exception e) {
        } finally {
            dbAdapter.close();
        }

    }

    /**
     * Removes only the children of maDVIQLY; the parent's own row, which is matched by MA_DVI_QLY,
     * stays.
     */
    public void deleteWhere(Context context, String maDVIQLY) {
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();

        try {
            String[] strArray = {maDVIQLY};
            dbAdapter.deleteRecordInDB(tableName, "MA_DVI_QLY_PARENT=? ", strArray);
            dbAdapter.close();
        } catch (Exception e) {
        } finally {
            dbAdapter.close();
        }

    }

    /**
     * Counts rows by the MA_DVI_QLY_DLUC column. maDVIQLY is placed between single quotes in the
     * condition text rather than bound as an argument.
     */
    public int countTNV(String maTNV, String maDVIQLY) {
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        int i = database.count(0, tableName, tableName + ".MA_DVI_QLY_DLUC = '" + maDVIQLY + "'");
        database.close();
        return i;
    }
}
