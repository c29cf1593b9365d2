/*
 * Reads and writes the local SOGCS table through the shared DBAdapter, turning each result row
 * into a SoGCSObj and each SoGCSObj back into ContentValues. Every public method opens the
 * adapter, does its work and closes it again, so no connection is held between calls. Most queries
 * and all updates are scoped to GlobalVariable.CURRENT_USER, using its MA_DVI_QLY_DLUC and MA_TNV
 * as the MA_DVI_QLY and USER columns. That user must be set before any method other than
 * getArrayAllSOGCS_TON, countAllData and deleteAll is called, and it is also read while writing
 * rows.
 */
package com.solvevan.chamno.dao;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.solvevan.chamno.helper.DBAdapter;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.SoGCSObj;

import java.util.ArrayList;

public class SoGCSDao {
    private String tableName = "SOGCS";
    private Context context;

    public SoGCSDao(Context context) {
        this.context = context ;
    }

    /**
     * The caller's strWhere is appended verbatim after "where", so it must be a complete SQL
     * condition with any values already quoted. Rows come back in whatever order the database
     * yields them.
     */
    public ArrayList<SoGCSObj> getArraySOGCS(String strWhere) {
        ArrayList<SoGCSObj> mArrAllData = new ArrayList<SoGCSObj>();
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        String sql = "select * from " + tableName + " where " + strWhere;
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, null);
        for (int i = 0; i < results.size(); i++) {
            ArrayList<String> temp = results.get(i);
            SoGCSObj x = getObjectFromArrayListString(temp);
            mArrAllData.add(x);
        }
        database.close();
        return mArrAllData;
    }

    public ArrayList<SoGCSObj> getArrayAllSOGCS_TON() {
        ArrayList<SoGCSObj> mArrAllData = new ArrayList<SoGCSObj>();
        // Without a logged-in user this returns an empty list and never opens the database.
        if(GlobalVariable.CURRENT_USER!=null)
        {
            DBAdapter database = DBAdapter.getDBAdapterInstance(context);
            database.openDataBase();
            String sql = "select * from " + tableName + " where MA_DVI_QLY = '"+ GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC()+"'"
                    +" and USER = '"+GlobalVariable.CURRENT_USER.getMA_TNV() +"'";
            ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, null);
            for (int i = 0; i < results.size(); i++) {
                ArrayList<String> temp = results.get(i);
                SoGCSObj x = getObjectFromArrayListString(temp);
                mArrAllData.add(x);
            }
            database.close();
        }
        return mArrAllData;
    }


    /**
     * Uses the same filter as getArrayAllSOGCS_TON, but the rows are sorted so the largest
     * TSO_HDON_HUY comes first.
     */
    public ArrayList<SoGCSObj> getArrayAllSOGCS_HUY() {
        ArrayList<SoGCSObj> mArrAllData = new ArrayList<SoGCSObj>();
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        String sql = "select * from " + tableName + " where MA_DVI_QLY = '"+ GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC()+"'" +
                "  "+" and USER = '"+GlobalVariable.CURRENT_USER.getMA_TNV() +"' order by TSO_HDON_HUY desc";
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, null);
        for (int i = 0; i < results.size(); i++) {
            ArrayList<String> temp = results.get(i);
            SoGCSObj x = getObjectFromArrayListString(temp);
            mArrAllData.add(x);
        }
        database.close();
        return mArrAllData;
    }

    /**
     * The filter uses only the current user's unit and MA_TNV, so the result is the same row set
     * as getArrayAllSOGCS_TON whatever soBBGiao holds.
     */
    public ArrayList<SoGCSObj> getArraySOGCS_Where(String soBBGiao) {
        ArrayList<SoGCSObj> mArrAllData = new ArrayList<SoGCSObj>();
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        String sql = "select * from " + tableName + " where MA_DVI_QLY = '"+ GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC()+"'"+
                "  "+
                " and USER = '"+GlobalVariable.CURRENT_USER.getMA_TNV() +"'";
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, null);
        for (int i = 0; i < results.size(); i++) {
            ArrayList<String> temp = results.get(i);
            SoGCSObj x = getObjectFromArrayListString(temp);
            mArrAllData.add(x);
        }
        database.close();
        return mArrAllData;
    }

    public int countAllData() {
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        // Asks the adapter for a table-wide count, so rows belonging to every user are included.
        int i = database.count(0, tableName, "");
        database.close();
        return i;
    }

    /**
     * All rows are inserted first and checked afterwards. A failed insert does not stop the loop,
     * and rows that were already written stay in the table.
     */
    public boolean addArrayData(ArrayList<SoGCSObj> mArrSOGCS) {
        ArrayList<Long> mArrIds = new ArrayList<Long>();
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        for (SoGCSObj soGCS : mArrSOGCS) {
            ContentValues values = getContentValueAfterAddingObject(soGCS);
            mArrIds.add(dbAdapter.insertRecordsInDB(tableName, null, values));
        }
        dbAdapter.close();
        boolean chk = true;
        // A returned id of -1 is treated as a failed insert. For example, ids [3, -1, 5] give
        // false, and an empty input list gives true.
        for (Long l : mArrIds) {
            if (l == -1) {
                chk = false;
                break;
            }
        }
        return chk;
    }

    public void addOneData(SoGCSObj SOGCS) {
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        ContentValues values = getContentValueAfterAddingObject(SOGCS);
        // The insert result is discarded, so a caller cannot tell whether the row was written.
        dbAdapter.insertRecordsInDB(tableName, null, values);
        dbAdapter.close();
    }

    /*
    * update one SoGCS row of the current user
    * */
    public int updateOneRecordById(Context context, SoGCSObj soGCS) {
        int i = -1;
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        try {
            ContentValues updateValues = getContentValueAfterAddingObject(soGCS);
            String mDKWhere = "MA_DVI_QLY=? and  MA_SOGCS=? and USER=?";
            String[] strArray = new String[]{GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC(), soGCS.getMA_SOGCS(),GlobalVariable.CURRENT_USER.getMA_TNV()};
            i = dbAdapter.updateRecordsInDB(tableName, updateValues, mDKWhere, strArray);
            Log.d("Update soGCS", "Update soGCS Sucess!!!");
            dbAdapter.close();
        } catch (Exception e) {
            Log.d("Update soGCS", "Update soGCS Fail: " + e.toString());
        } finally {
            // The finally block closes the adapter on both the success and the exception path.
            dbAdapter.close();
        }
        return i;
    }

    /*
    * update multiple rows in a db
    * */
    public int updateArrayRecordById(Context context, ArrayList<SoGCSObj> mArrSOGCS) {
        int i = -1;
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        try {
            for (SoGCSObj soGCS : mArrSOGCS) {
                ContentValues updateValues = getContentValueAfterAddingObject(soGCS);
                String mDKWhere = "MA_DVI_QLY=?  and  MA_SOGCS=?  and  USER=?";
                String[] strArray = new String[]{GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC(), soGCS.getMA_SOGCS(),GlobalVariable.CURRENT_USER.getMA_TNV()};
                i = dbAdapter.updateRecordsInDB(tableName, updateValues, mDKWhere, strArray);
                Log.d("Update soGCS", "Update soGCS Sucess!!!");
            }
            dbAdapter.close();
        }
        catch (Exception e)
        {
            return i;
        }
        finally {
            dbAdapter.close();
        }
        return i;
    }

    /*
    * delete multiple rows in a db
    * */
    public void deleteArrayObj(Context context, ArrayList<SoGCSObj> mArrSOGCS) {
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        try {
            for (SoGCSObj SOGCS : mArrSOGCS) {
                String mDKWhere =  "MA_DVI_QLY=?  and MA_SOGCS=?  and USER=?";
                // String.valueOf turns a null field into the text "null", which then becomes the
                // bound value.
                String[] strArray = new String[]{String.valueOf(SOGCS.getMA_DVI_QLY()),String.valueOf(SOGCS.getMA_SOGCS()),String.valueOf(SOGCS.getUSER())};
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
     * Returns a blank SoGCSObj instead of null when nothing matches. When several rows match, only
     * the first is mapped.
     */
    public SoGCSObj getSOGCS_Where(String maGCS) {
        SoGCSObj ksObj =  new SoGCSObj();
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        String sql = "select * from "+ tableName+" where MA_DVI_QLY = ?" +
                "  and MA_SOGCS = ?"+
                " and USER = ?";
        String[] args = new String[]{String.valueOf(GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC()),
                String.valueOf(maGCS), String.valueOf(GlobalVariable.CURRENT_USER.getMA_TNV())};
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, args);
        if (results != null && results.size() > 0)
        {
            if(results.get(0)!= null)
            {
                ksObj = getObjectFromArrayListString(results.get(0));
            }
        }
        database.close();
        return ksObj;
    }

    /**
     * Deletes every row whose USER equals maTNV, across all units, using the passed context rather
     * than the stored one.
     */
    public void deleteAll(Context context, String maTNV)
    {
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        try {
            String mDKWhere =  "USER = ?";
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
    /**
     * MA_DVI_QLY and USER are always taken from the current user, so the object's own values for
     * those fields are never written. Every insert and update therefore stamps the row as
     * belonging to whoever is logged in.
     */
    private ContentValues getContentValueAfterAddingObject(SoGCSObj sOGCS)
    {
        ContentValues values = new ContentValues();

        values.put("MA_DVI_QLY", GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC());
        values.put("MA_SOGCS", sOGCS.getMA_SOGCS());
        values.put("TEN_SOGCS", sOGCS.getTEN_SOGCS());
        values.put("TSO_HDON_TON", sOGCS.getTSO_HDON_TON());
        values.put("TSO_TIEN_TON", sOGCS.getTSO_TIEN_TON());
        values.put("TSO_HDON_HUY", sOGCS.getTSO_HDON_HUY());
        values.put("TSO_TIEN_HUY", sOGCS.getTSO_TIEN_HUY());
        values.put("USER", GlobalVariable.CURRENT_USER.getMA_TNV());

        return values;
    }
    /**
     * Maps by column position and assumes the table's columns are in exactly this order under
     * "select *". Indexes 3 and 5 are parsed with Integer.valueOf, which throws
     * NumberFormatException for a null or non-numeric cell.
     */
    private SoGCSObj getObjectFromArrayListString(ArrayList<String> temp)
    {
        SoGCSObj x = new SoGCSObj();

        x.setMA_DVI_QLY(temp.get(0));
        x.setMA_SOGCS(temp.get(1));
        x.setTEN_SOGCS(temp.get(2));
        x.setTSO_HDON_TON(Integer.valueOf(temp.get(3)));
        x.setTSO_TIEN_TON(temp.get(4));
        x.setTSO_HDON_HUY(Integer.valueOf(temp.get(5)));
        x.setTSO_TIEN_HUY(temp.get(6));
        x.setUSER(temp.get(7));


        return x;
    }

}
