/*
 * Turns a web service reply holding a JSON array into DonViObj entries with MA_DVIQLY and
 * TEN_DVIQLY, in the same steps as GetCongTyResponse: strip the surrounding markup, parse the
 * array, then trim and set the accepted values. Unlike that class, it handles a second markup
 * shape when locating the array.
 */
package com.solvevan.chamno.webservice.objects;

import android.util.Log;

import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.DonViObj;
import com.solvevan.chamno.objects.ParentObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDienLucResponse extends ParentObject{
	private ArrayList<DonViObj> mArrDonvi;
	public GetDienLucResponse(String result) {
		// A null or empty reply leaves mArrDonvi null.
		if(result != null && result.length() > 0){
			parseStringToJson(processString(result));
		}
	}
	
	private String processString(String str) {
		String newStr;
		// When the reply contains a quote followed by Table, the text starts two characters past
		// the end of the first Table, e.g. Table at index 10 gives start 17; otherwise it starts
		// right after the first ">. Both branches end at the first </.
		if (str.contains("\"Table")) {
			int start = str.indexOf("Table") + 7;
			int end = str.indexOf("</");
			newStr = str.substring(start, end);
		}
		else {
			int start = str.indexOf("\">") + 2;
			int end = str.indexOf("</");
			newStr = str.substring(start, end);
		}
		
		return newStr;
	}
	
	private ArrayList<DonViObj> parseStringToJson(String str){
		JSONArray jsonArr = null;
		mArrDonvi = new ArrayList<DonViObj>();
		try {
			jsonArr = new JSONArray(str);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if(jsonArr != null && jsonArr.length() > 0){
			for (int i = 0; i < jsonArr.length(); i++) {
				DonViObj donvi = new DonViObj();
				try {
					JSONObject obj = jsonArr.getJSONObject(i);
					if(obj != null){
						String madvi_qly = obj.getString("MA_DVIQLY");
						String ten_dviqly = obj.getString("TEN_DVIQLY");
						
						if(CommonHelper.checkValidString(madvi_qly)){
							donvi.setMA_DVIQLY(madvi_qly.trim());
						}
						if(CommonHelper.checkValidString(ten_dviqly)){
							donvi.setTEN_DVIQLY(ten_dviqly.trim());
						}
						
						mArrDonvi.add(donvi);
					}
				} catch (Exception e) {
					// An entry missing either key is skipped, so the list can be shorter than the
					// array.
					if(GlobalVariable.LOG) Log.e("JSON","Parse json don vi thu "+ i+ "fail");
				}
			}
		}else{
			if(GlobalVariable.LOG) Log.e("JSON","Get Dien Luc Fail");
		}
		return mArrDonvi;
	}

	public ArrayList<DonViObj> getmArrDonvi() {
		return mArrDonvi;
	}

	public void setmArrDonvi(ArrayList<DonViObj> mArrDonvi) {
		this.mArrDonvi = mArrDonvi;
	}
	
}
