/*
 * Reads and writes rows of the KH_HANG SQLite table, converting each stored row of 34 string cells
 * into a Kh_HangObj and each Kh_HangObj back into ContentValues. Every public method gets the
 * DBAdapter instance, opens it, runs one query, count, sum, insert, update or delete, and closes
 * it again, so no connection stays open between calls. Most queries are scoped to the MA_DVI_QLY
 * and USER values taken from GlobalVariable.CURRENT_USER, so that object must be set before these
 * methods run. GACHNO_CLIENT splits rows into a 0 group and a 1 group, and GACHNO_SERVER further
 * selects rows for the two sending lists.
 */
package com.solvevan.chamno.dao;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.solvevan.chamno.helper.ConvertString;
import com.solvevan.chamno.helper.DBAdapter;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.Kh_HangObj;

import java.util.ArrayList;

/**
 * Database access object for the KH_HANG table
 *
 */

public class Kh_HangDao {

    /**
     * Table name concatenated into every raw query and passed to every insert, update, delete,
     * count and sum call.
     */
    private String tableName = "KH_HANG";

    /**
     * Context used by every method that takes no context argument; the update and delete methods
     * use the context passed to them instead.
     */
    private Context context;

    public Kh_HangDao(Context context) {
        this.context = context;
    }

    /**
     * Function to get all selection from DB
     * @return ArrayList<Kh_HangObj>, empty if nothing was found
     */
    public ArrayList<Kh_HangObj> getArrayAllKh_Hang(){
        // Returns every row in the table with no MA_DVI_QLY or USER filter, so rows of all users
        // come back; an empty table gives an empty list.
        ArrayList<Kh_HangObj> mArrAllData = new ArrayList<Kh_HangObj>();
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        // select * returns columns in table order, which getObjectFromArrayListString reads by
        // position.
        String sql = "select * from " + tableName;
        
     // This is the array list will store the data
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, null);

        // This temp array store one record - cell of one record
        ArrayList<String> temp;

        // Add selection to return array
        for(int i = 0 ; i< results.size(); i++){
            temp = results.get(i);
            // Each row is converted by position, so a row with fewer than 34 cells throws
            // IndexOutOfBoundsException before close is reached.
            Kh_HangObj x = getObjectFromArrayListString(temp);
            mArrAllData.add(x);
        }
        database.close();
        return mArrAllData;
    }
    
    /**
     * The caller's condition is appended after "where" without escaping, so it must be a complete
     * SQL condition with its own quoting; for example "STT = '5'" gives select * from KH_HANG
     * where STT = '5'.
     */
    public ArrayList<Kh_HangObj> getArrayKh_Hang(String strWhere){
        ArrayList<Kh_HangObj> mArrAllData = new ArrayList<Kh_HangObj>();
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        String sql = "select * from " + tableName + " where " + strWhere;
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, null);
        ArrayList<String> temp;
        for(int i = 0 ; i< results.size(); i++){
            temp = results.get(i);
            Kh_HangObj x = getObjectFromArrayListString(temp);
            mArrAllData.add(x);
        }
        database.close();
        return mArrAllData;
    }
    
    /**
     * Returns the current user's rows for one MA_SOGCS, with both GACHNO_CLIENT groups included
     * and no ordering clause.
     */
    public ArrayList<Kh_HangObj> getArrayAllKh_Hang_Where(String  maGCS){
        ArrayList<Kh_HangObj> mArrAllData = new ArrayList<Kh_HangObj>();
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        // Only maGCS goes through escapeSql; the CURRENT_USER values are inserted as they are.
        String sql = "select * from " + tableName  + " where MA_DVI_QLY = '" + GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC() + "' " +
                " and MA_SOGCS = '" + escapeSql(maGCS) + "'" +
                " and USER = '" + GlobalVariable.CURRENT_USER.getMA_TNV() + "'";
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, null);
        ArrayList<String> temp;
        for(int i = 0 ; i< results.size(); i++){
            temp = results.get(i);
            Kh_HangObj x = getObjectFromArrayListString(temp);
            mArrAllData.add(x);
        }
        database.close();
        return mArrAllData;
    }

    /**
     * Counts the current user's rows in one GACHNO_CLIENT group across all MA_SOGCS values;
     * typeSelect is written into the query as a bare number.
     */
    public int getAll_HD_KHang(int typeSelect){
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        String where = "MA_DVI_QLY = '" + GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC() + "' "
                + " and USER = '" + GlobalVariable.CURRENT_USER.getMA_TNV() + "'"
                + " and GACHNO_CLIENT = " + typeSelect;

        // count builds its query from the table name and this condition, so the condition must not
        // start with "where".
        int soHD = database.count(tableName, where);
        database.close();
        return soHD;
    }

    /**
     * Same filter as getAll_HD_KHang, but returns the SO_TIEN total as the string that sum_Str
     * produces.
     */
    public String getALL_Tong_Tien_KHang(int typeSelect){
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        String where = "MA_DVI_QLY = '" + GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC() + "' "
                + " and USER = '" + GlobalVariable.CURRENT_USER.getMA_TNV() + "'"
                + " and GACHNO_CLIENT = " + typeSelect;

        String tongTien = database.sum_Str(tableName, "SO_TIEN", where);
        database.close();
        return tongTien;
    }

    /**
     * Returns the current user's rows in one MA_SOGCS that have GACHNO_CLIENT = 0, sorted by
     * MA_SOGCS and then STT.
     */
    public ArrayList<Kh_HangObj> getArrayKh_Hang_Chua_GN(String maGCS){
        ArrayList<Kh_HangObj> mArrAllData = new ArrayList<Kh_HangObj>();
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        String sql = "select * from " + tableName  + " where MA_DVI_QLY = '" + GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC() + "' " +
                " and MA_SOGCS = '" + escapeSql(maGCS) + "'" +
                " and USER = '" + GlobalVariable.CURRENT_USER.getMA_TNV() + "'"
                + " and GACHNO_CLIENT = 0 order by MA_SOGCS,STT ";
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, null);
        ArrayList<String> temp;
        for(int i = 0 ; i< results.size(); i++){
            temp = results.get(i);
            Kh_HangObj x = getObjectFromArrayListString(temp);
            mArrAllData.add(x);
        }
        database.close();
        return mArrAllData;
    }

    /**
     * Mirror of getArrayKh_Hang_Chua_GN with GACHNO_CLIENT = 1, so the two lists for one MA_SOGCS
     * never share a row.
     */
    public ArrayList<Kh_HangObj> getArrayKh_Hang_Da_GN(String maGCS){
        ArrayList<Kh_HangObj> mArrAllData = new ArrayList<Kh_HangObj>();
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        String sql = "select * from " + tableName  + " where MA_DVI_QLY = '" + GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC() + "' " +
                " and MA_SOGCS = '" + escapeSql(maGCS) + "'" +
                " and USER = '" + GlobalVariable.CURRENT_USER.getMA_TNV() + "'"
                + " and GACHNO_CLIENT = 1 order by MA_SOGCS,STT ";
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, null);
        ArrayList<String> temp;
        for(int i = 0 ; i< results.size(); i++){
            temp = results.get(i);
            Kh_HangObj x = getObjectFromArrayListString(temp);
            mArrAllData.add(x);
        }
        database.close();
        return mArrAllData;
    }
    
    /**
     * Counts rows for one MA_SOGCS and one GACHNO_CLIENT group; calling it with 0 and then 1 gives
     * the sizes of the two lists above.
     */
    public int getTong_HDon(String maGCS, int typeSelect){
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        String where = "MA_DVI_QLY = '" + GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC() + "' "
        		+ " and MA_SOGCS = '" + escapeSql(maGCS) + "'"
                + " and USER = '" + GlobalVariable.CURRENT_USER.getMA_TNV() + "'"
                 + " and GACHNO_CLIENT = " + typeSelect;

        int soHD = database.count(tableName, where);
        database.close();
        return soHD;
    }

    /**
     * Sums SO_TIEN under the same filter as getTong_HDon, so the count and the total describe the
     * same set of rows.
     */
    public String getTong_Tien(String maGCS, int typeSelect){
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        String where = "MA_DVI_QLY = '" + GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC() + "' "
        		+ " and MA_SOGCS = '" + escapeSql(maGCS) + "'"
                + " and USER = '" + GlobalVariable.CURRENT_USER.getMA_TNV() + "'"
                + " and GACHNO_CLIENT = " + typeSelect;
        String tongTien = database.sum_Str(tableName, "SO_TIEN", where);
        database.close();
        return tongTien;
    }
    
    /**
     * Adds up SO_LAN_HUY over every row of the current user in one MA_SOGCS, regardless of
     * GACHNO_CLIENT.
     */
    public int get_So_Lan_Huy(String maGCS){
    	DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        String where = "MA_DVI_QLY = '" + GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC() + "' "
        		+ " and MA_SOGCS = '" + escapeSql(maGCS) + "'"
                + " and USER = '" + GlobalVariable.CURRENT_USER.getMA_TNV() + "'";
        // The sum is cast to int; for example, rows holding 2, 0 and 1 give 3.
        int soLanHuyHD = (int) database.sum(tableName, "SO_LAN_HUY", where);
        database.close();
        return soLanHuyHD;
    }
    
    /**
     * Adds up SO_LAN_IN the same way get_So_Lan_Huy adds up SO_LAN_HUY.
     */
    public int get_So_Lan_In(String maGCS){
    	DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        String where = "MA_DVI_QLY = '" + GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC() + "' "
        		+ " and MA_SOGCS = '" + escapeSql(maGCS) + "'"
                + " and USER = '" + GlobalVariable.CURRENT_USER.getMA_TNV() + "'";
        int soLanInHD = (int) database.sum(tableName, "SO_LAN_IN", where);
        database.close();
        return soLanInHD;
    }
    
    /**
     * Builds the sending list: the current user's rows with GACHNO_CLIENT = 1 whose GACHNO_SERVER
     * is 0 or 101, across all MA_SOGCS values.
     */
    public ArrayList<Kh_HangObj> getArrayKh_Hang_Gui_Server(){
        ArrayList<Kh_HangObj> mArrAllData = new ArrayList<Kh_HangObj>();
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        // The brackets around the two GACHNO_SERVER tests keep the OR from escaping the user and
        // GACHNO_CLIENT conditions.
        String sql = "select * from " + tableName  + " where MA_DVI_QLY = '" + GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC() + "'" 
                + " and USER = '" + GlobalVariable.CURRENT_USER.getMA_TNV() + "'"
                + " and GACHNO_CLIENT = 1 and (GACHNO_SERVER = 0 or GACHNO_SERVER = 101)";
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, null);
        ArrayList<String> temp;
        for(int i = 0 ; i< results.size(); i++){
            temp = results.get(i);
            Kh_HangObj x = getObjectFromArrayListString(temp);
            mArrAllData.add(x);
        }
        database.close();
        return mArrAllData;    	
    }
    
    /**
     * Narrower than getArrayKh_Hang_Gui_Server: it takes only GACHNO_SERVER = 0, so rows with 101
     * are left out.
     */
    public ArrayList<Kh_HangObj> getArrayKh_Hang_Offline(){
        ArrayList<Kh_HangObj> mArrAllData = new ArrayList<Kh_HangObj>();
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        String sql = "select * from " + tableName  + " where MA_DVI_QLY = '" + GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC() + "'" 
                + " and USER = '" + GlobalVariable.CURRENT_USER.getMA_TNV() + "'"
                + " and GACHNO_CLIENT = 1 and GACHNO_SERVER = 0";
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, null);
        ArrayList<String> temp;
        for(int i = 0 ; i< results.size(); i++){
            temp = results.get(i);
            Kh_HangObj x = getObjectFromArrayListString(temp);
            mArrAllData.add(x);
        }
        database.close();
        return mArrAllData;
    }
    
    /**
     * Searches the current user's rows with GACHNO_CLIENT = 0 for text found anywhere in six code,
     * name and address columns, sorted by MA_SOGCS and STT.
     */
    public ArrayList<Kh_HangObj>  tim_kiem_Khang_chua_gno(String dkSearch){
        ArrayList<Kh_HangObj> mArrAllData = new ArrayList<Kh_HangObj>();
        // Any exception is logged and the list built so far is returned, so callers get a partial
        // or empty list instead of an exception.
        try {
            DBAdapter database = DBAdapter.getDBAdapterInstance(context);
            database.openDataBase();
            // The escaped value is used in all six LIKE patterns; % and _ typed by the user still
            // act as LIKE wildcards.
            String search = escapeSql(dkSearch);
            // The _ENG columns are the ones addArrayData fills with ConvertString output, so a
            // search can match either the stored name and address or their converted forms.
            String sql = "select * from " + tableName  + " where MA_DVI_QLY = '" + GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC() + "'"
                    + "  and USER = '" + GlobalVariable.CURRENT_USER.getMA_TNV() + "'"
                    + " and GACHNO_CLIENT = 0 " +
                    "and (MA_KHANG like '%" + search + "%' or "
                    + "MA_KHTT like '%" + search + "%' or "
                    + "TEN_KHANG_ENG like '%" + search + "%' or "
                    + "TEN_KHANG like '%" + search + "%' or "
                    + "DCHI_KHANG_ENG like '%" + search + "%' or "
                    + "DCHI_KHANG like '%" + search + "%') order by MA_SOGCS,STT ";
            ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, null);
            ArrayList<String> temp;
            for(int i = 0 ; i< results.size(); i++){
                temp = results.get(i);
                Kh_HangObj x = getObjectFromArrayListString(temp);
                mArrAllData.add(x);
            }
            database.close();
        } catch (Exception e)
        {
            Log.e("Error Tim Kiem", "" + e.toString());
        }

        return mArrAllData;
    }

    /**
     * Same search over GACHNO_CLIENT = 1 rows, but without a try block, so errors reach the
     * caller.
     */
    public ArrayList<Kh_HangObj>  tim_kiem_Khang_da_gno(String dkSearch){
        ArrayList<Kh_HangObj> mArrAllData = new ArrayList<Kh_HangObj>();
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        String search = escapeSql(dkSearch);
        String sql = "select * from " + tableName  + " where MA_DVI_QLY = '" + GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC() + "'"
                + "  and USER = '" + GlobalVariable.CURRENT_USER.getMA_TNV() + "'"
                + " and GACHNO_CLIENT = 1 " +
                "and (MA_KHANG like '%" + search + "%' or "
                + "MA_KHTT like '%" + search + "%' or "
                + "TEN_KHANG_ENG like '%" + search + "%' or "
                + "TEN_KHANG like '%" + search + "%' or "
                + "DCHI_KHANG_ENG like '%" + search + "%' or "
                + "DCHI_KHANG like '%" + search + "%') order by MA_SOGCS,STT ";
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, null);
        ArrayList<String> temp;
        for(int i = 0 ; i< results.size(); i++){
            temp = results.get(i);
            Kh_HangObj x = getObjectFromArrayListString(temp);
            mArrAllData.add(x);
        }
        database.close();
        return mArrAllData;
    }

    /**
     * Doubles single quotes so the value can be placed inside an SQL string literal
     */
    private String escapeSql(String value) {
        // Doubles each single quote, so O'Brien becomes O''Brien and stays one SQL string literal;
        // null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * Count all data in DB, in session of DB operation using:
     * DBAdapter -> OpenDB -> FetchData -> CloseDB
     * @return number of selection in DB
     */
    public int countAllData(){
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        // Counts rows with an empty condition, so the whole table is counted with no user or
        // MA_DVI_QLY filter.
        int i = database.count(0, tableName, "");
        database.close();
        return i;
    }
    
    /**
     * Add multiple data from Array to DB
     * @param mArrKh_Hang
     * @return true if every record was inserted
     */
    public boolean addArrayData(ArrayList<Kh_HangObj> mArrKh_Hang){
        // Collects the row id returned by each insert; the method checks them only after the
        // adapter is closed.
        ArrayList<Long> mArrIds = new ArrayList<Long>();

        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        // Start and end times are logged around the insert loop to record how long the batch took.
        long startTime = System.currentTimeMillis();
        Log.e("Start Time", "================" + startTime);

        // Begin insert to DB
        for(Kh_HangObj khang : mArrKh_Hang){
            khang.setMA_SOGCS(khang.getMA_SOGCS());
            // Fills TEN_KHANG_ENG and DCHI_KHANG_ENG from the Unicode name and address before the
            // insert, so the search methods can match them; this changes the caller's objects.
            khang.setTEN_KHANG_ENG(ConvertString.convertUnicodeToEngString(khang.getTEN_KHANG()));
            khang.setDCHI_KHANG_ENG(ConvertString.convertUnicodeToEngString(khang.getDCHI_KHANG()));
            // The MA_DVI_QLY and USER values stored come from CURRENT_USER, not from the object.
            ContentValues values = getContentValueAfterAddingObject(khang);
            long id = dbAdapter.insertRecordsInDB(
                    tableName,
                    null,
                    values);
            // Every id is kept, so one failed insert does not stop the loop; later objects are
            // still inserted.
            mArrIds.add(id);
        }
        dbAdapter.close();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        Log.e("Execution Time", "================" + executionTime);

        // Check that no insert failed
        boolean chk = true;
        for(Long l : mArrIds){
            // An id of -1 is treated as a failed insert, and the first one makes the result false.
            if(l == -1){
                chk = false;
                break;
            }
        }
        // An empty input list inserts nothing and returns true.
        return chk;
    }

    /**
     *  Add one object to DB
     * @param kh_Hang
     */
    public void addOneData(Kh_HangObj kh_Hang){
        // Inserts one row without converting the _ENG fields or reporting the insert result, so
        // the object's TEN_KHANG_ENG and DCHI_KHANG_ENG are stored as they are.
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        ContentValues values = getContentValueAfterAddingObject(kh_Hang);
        dbAdapter.insertRecordsInDB(
                tableName,
                null,
                values);
        dbAdapter.close();
    }

    /**
     * Update one record by ID
     * @param context
     * @param kh_Hang
     * @return number of row update
     */
    public int updateOneRecordById(Context context, Kh_HangObj kh_Hang){
        // Stays -1 when an exception occurs before the update returns, so callers can tell a
        // failure from 0 matched rows.
        int i = -1;
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        try {
            ContentValues mVal = getContentValueAfterAddingObject(kh_Hang);
            // Placeholders bind the values, so quotes in MA_SOGCS need no escaping here.
            String mDKWhere = "MA_DVI_QLY=?  and  MA_SOGCS=? and ID_HDON=? and  USER=?";
            // MA_DVI_QLY and USER come from CURRENT_USER while MA_SOGCS and ID_HDON come from the
            // object; a row matches only when all four agree.
            String[] strArray = new String[]{
                    GlobalVariable.CURRENT_USER.MA_DVI_QLY_DLUC,
                    kh_Hang.getMA_SOGCS(),
                    String.valueOf(kh_Hang.getID_HDON()),
                    GlobalVariable.CURRENT_USER.getMA_TNV()
            };
            // Every column from getContentValueAfterAddingObject is rewritten, including
            // MA_DVI_QLY and USER, which are set again to the CURRENT_USER values.
            i = dbAdapter.updateRecordsInDB(tableName, mVal, mDKWhere, strArray);
            Log.d("Update kh_Hang", "Update kh_Hang Sucess!!!");
            dbAdapter.close();
        }
        catch (Exception e){
            Log.d("Update kh_Hang", "Update kh_Hang Fail: " + e.toString());
        }
        finally {
            dbAdapter.close();
        }
        return i;
    }

    /**
     * Update a list of records by ID
     * @param context
     * @param mArrKh_Hang
     * @return number of rows updated by the last update
     */
    public int updateArrayRecordById(Context context, ArrayList<Kh_HangObj> mArrKh_Hang){
        // Stays -1 for an empty list or when the first update throws.
        int i = -1;
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        try {
            // All updates share one opened adapter; an exception ends the loop, and objects before
            // it stay updated.
            for(Kh_HangObj kh_Hang : mArrKh_Hang){
                ContentValues mVal = getContentValueAfterAddingObject(kh_Hang);
                String mDKWhere = "MA_DVI_QLY=?  and  MA_SOGCS=? and ID_HDON=? and  USER=?";
                String[] strArray = new String[]{
                        GlobalVariable.CURRENT_USER.MA_DVI_QLY_DLUC,
                        kh_Hang.getMA_SOGCS(),
                        String.valueOf(kh_Hang.getID_HDON()),
                        GlobalVariable.CURRENT_USER.getMA_TNV()
                };
                // Each pass overwrites i, so the result reflects only the last update; for
                // example, counts 1, 1 and 0 return 0.
                i = dbAdapter.updateRecordsInDB(tableName, mVal, mDKWhere, strArray);
                Log.d("Update kh_Hang", "Update kh_Hang Sucess!!!");
            }
        }
        catch (Exception e){
            Log.d("Update kh_Hang Fail", "Err : " + e.toString());
        }
        finally {
            if(dbAdapter != null && dbAdapter.isOpen())
                dbAdapter.close();
        }
        return i;
    }

    /**
     * Delete a list of KHang Obj.
     * @param context
     * @param mArrKh_Hang
     */
    public void deleteArrayObj(Context context, ArrayList<Kh_HangObj> mArrKh_Hang){
        // Deletes, for each object, every row sharing its MA_DVI_QLY, MA_SOGCS and USER, which
        // removes all rows of that MA_SOGCS and not just the object's own row.
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        try {
            for(Kh_HangObj kh_Hang : mArrKh_Hang){
                String mDKWhere = "MA_DVI_QLY=? and  MA_SOGCS=? and  USER=?";
                // These values come from the object itself rather than from CURRENT_USER; two
                // objects with the same three values make the second delete match nothing.
                String[] strArray = new String[]{
                		String.valueOf(kh_Hang.getMA_DVI_QLY()), 
                        String.valueOf(kh_Hang.getMA_SOGCS()),
                        String.valueOf(kh_Hang.getUSER())
                };
                // Exceptions are caught with no logging, so a failure in the middle leaves earlier
                // deletes done and reports nothing.
                dbAdapter.deleteRecordInDB(tableName, mDKWhere, strArray);
            }
            dbAdapter.close();
        }
        catch (Exception e){}
        finally {
            dbAdapter.close();
        }
    }
    
    /**
     * Delete all records of the given user.
     * @param context
     * @param maTNV
     */
    public void deleteAll(Context context, String maTNV){
        // Removes every row whose USER equals maTNV, across all MA_DVI_QLY and MA_SOGCS values.
        DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
        dbAdapter.openDataBase();
        try {
                String mDKWhere = "USER = ?";
                String[] strArray = new String[]{
                		maTNV
                };
                dbAdapter.deleteRecordInDB(tableName, mDKWhere, strArray);
            dbAdapter.close();
        }
        catch (Exception e){}
        finally {
            dbAdapter.close();
        }
    }

    /**
     * Function Check if exist Khang No ID
     * @param idHDON
     * @return boolean
     */
    public boolean checkExistKHang(int idHDON){
        // Checks whether a row with this ID_HDON exists for the current MA_DVI_QLY and USER.
        DBAdapter database = DBAdapter.getDBAdapterInstance(context);
        database.openDataBase();
        // COUNT(*) always yields exactly one row with one cell, holding 0 when nothing matches.
        String sql = "select COUNT(*) from " + tableName
                + " where MA_DVI_QLY='" + GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC() + "' and " 
                + "USER = '" + GlobalVariable.CURRENT_USER.getMA_TNV()+ "' and " 
                + "ID_HDON = " + idHDON;
        ArrayList<ArrayList<String>> results = database.selectRecordsFromDBList(sql, null);
        database.close();

        // The checks run in order, so an empty or null result gives false before get(0) is
        // reached; a cell of 2 gives true.
        return results != null
                && results.size() > 0
                && (results.get(0).get(0) != null)
                && (Integer.valueOf(results.get(0).get(0)) > 0);
    }

    /**
     * Maps a Kh_HangObj to one ContentValues per row, used by both the insert methods and the
     * update methods.
     */
    private ContentValues getContentValueAfterAddingObject(Kh_HangObj kh_Hang) {
        ContentValues values = new ContentValues();

        // MA_DVI_QLY and USER are stamped from CURRENT_USER, so the object's own values for these
        // two columns are never written.
        values.put("MA_DVI_QLY", GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC());
        values.put("MA_SOGCS", kh_Hang.getMA_SOGCS());
        values.put("MA_KHANG", kh_Hang.getMA_KHANG());
        values.put("MA_KHTT", kh_Hang.getMA_KHTT());
        values.put("TEN_KHANG", kh_Hang.getTEN_KHANG());
        values.put("TEN_KHANG_ENG", kh_Hang.getTEN_KHANG_ENG());
        values.put("DCHI_KHANG", kh_Hang.getDCHI_KHANG());
        values.put("DCHI_KHANG_ENG", kh_Hang.getDCHI_KHANG_ENG());
        values.put("STT", kh_Hang.getSTT());
        values.put("LOAI_HDON", kh_Hang.getLOAI_HDON());
        values.put("KYTHANGNAM", kh_Hang.getKYTHANGNAM());
        values.put("NGAY_GACH_NO", kh_Hang.getNGAY_GACH_NO());
        values.put("ID_HDON", kh_Hang.getID_HDON());
        values.put("TIEN_NO", kh_Hang.getTIEN_NO());
        values.put("THUE_NO", kh_Hang.getTHUE_NO());
        values.put("SO_TIEN", kh_Hang.getSO_TIEN());
        values.put("SO_DTHOAI", kh_Hang.getSO_DTHOAI());
        values.put("USER", GlobalVariable.CURRENT_USER.getMA_TNV());
        values.put("GACHNO_CLIENT", kh_Hang.getGACHNO_CLIENT());
        values.put("GACHNO_SERVER", kh_Hang.getGACHNO_SERVER());
        values.put("GHI_CHU", kh_Hang.getGHI_CHU());
        // The value from getSO_PHTHU is stored in the MA_P_THU column and read back from cell 21
        // by getObjectFromArrayListString.
        values.put("MA_P_THU", kh_Hang.getSO_PHTHU());
        values.put("SO_LAN_IN", kh_Hang.getSO_LAN_IN());
        values.put("SO_LAN_HUY", kh_Hang.getSO_LAN_HUY());
        values.put("NGAY_DKY", kh_Hang.getNGAY_DKY());
        values.put("NGAY_CKY", kh_Hang.getNGAY_CKY());
        values.put("HS_NHAN", kh_Hang.getHS_NHAN());
        values.put("CHISO_CU", kh_Hang.getCHISO_CU());
        values.put("CHISO_MOI", kh_Hang.getCHISO_MOI());
        values.put("SAN_LUONG", kh_Hang.getSAN_LUONG());
        values.put("SL_THAO", kh_Hang.getSL_THAO());
        values.put("SO_HO", kh_Hang.getSO_HO());
        values.put("EMAIL", kh_Hang.getEMAIL());
        values.put("SO_CONGTO", kh_Hang.getSO_CONGTO());
        return values;
    }

    /**
     * Reads cells by position, so indexes 0 to 33 must follow the table's column order; adding or
     * moving a column means changing these indexes.
     */
    private Kh_HangObj getObjectFromArrayListString(ArrayList<String> temp) {
        Kh_HangObj x = new Kh_HangObj();

        x.setMA_DVI_QLY(temp.get(0));
        x.setMA_SOGCS(temp.get(1));
        x.setMA_KHANG(temp.get(2));
        x.setMA_KHTT(temp.get(3));
        x.setTEN_KHANG(temp.get(4));
        x.setTEN_KHANG_ENG(temp.get(5));
        x.setDCHI_KHANG(temp.get(6));
        x.setDCHI_KHANG_ENG(temp.get(7));
        x.setSTT(temp.get(8));
        x.setLOAI_HDON(temp.get(9));
        x.setKYTHANGNAM(temp.get(10));
        x.setNGAY_GACH_NO(temp.get(11));
        // Integer.valueOf throws NumberFormatException when this cell is null or not a whole
        // number.
        x.setID_HDON(Integer.valueOf(temp.get(12)));
        x.setTIEN_NO(temp.get(13));
        x.setTHUE_NO(temp.get(14));
        x.setSO_TIEN(temp.get(15));
        x.setSO_DTHOAI(temp.get(16));
        x.setUSER(temp.get(17));
        // GACHNO_CLIENT and GACHNO_SERVER are parsed as numbers, since the queries above compare
        // them with 0, 1 and 101.
        x.setGACHNO_CLIENT(Integer.valueOf(temp.get(18)));
        x.setGACHNO_SERVER(Integer.valueOf(temp.get(19)));
        x.setGHI_CHU(temp.get(20));
        x.setSO_PHTHU(temp.get(21));
        // SO_LAN_IN and SO_LAN_HUY are also parsed, and these are the columns that get_So_Lan_In
        // and get_So_Lan_Huy add up.
        x.setSO_LAN_IN(Integer.valueOf(temp.get(22)));
        x.setSO_LAN_HUY(Integer.valueOf(temp.get(23)));
        x.setNGAY_DKY(temp.get(24));
        x.setNGAY_CKY(temp.get(25));
        x.setHS_NHAN(temp.get(26));
        x.setCHISO_CU(temp.get(27));
        x.setCHISO_MOI(temp.get(28));
        x.setSAN_LUONG(temp.get(29));
        x.setSL_THAO(temp.get(30));
        x.setSO_HO(temp.get(31));
        x.setEMAIL(temp.get(32));
        // The highest index read is 33, so each row needs at least 34 cells.
        x.setSO_CONGTO(temp.get(33));
        return x;
    }
}
