/*
 * Turns a reply whose JSON array is wrapped in one markup element into a list of DonViObj entries.
 * processString strips the wrapper, and parseStringToJson builds the list and stores it in
 * mArrDonvi.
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

public class GetCongTyResponse extends ParentObject{
	private ArrayList<DonViObj> mArrDonvi;
	public GetCongTyResponse(String result) {
		// For a null or empty reply nothing is parsed and mArrDonvi stays null.
		if(result != null && result.length() > 0){
			parseStringToJson(processString(result));
		}
	}
	
	private String processString(String str) {
		int start = str.indexOf("\">") + 2;
		int end = str.indexOf("</");
		// Takes the text between the first "> and the first </, e.g. <string
		// xmlns="x">[1]</string> yields [1].
		return str.substring(start, end);
	}
	
	private ArrayList<DonViObj> parseStringToJson(String str){
		JSONArray jsonArr = null;
		mArrDonvi = new ArrayList<DonViObj>();
		try {
			// A malformed array is logged and leaves jsonArr null, so the stored list stays empty.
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
						
						// Rejected values are not set; accepted ones are trimmed first.
						if(CommonHelper.checkValidString(madvi_qly)){
							donvi.setMA_DVIQLY(madvi_qly.trim());
						}
						if(CommonHelper.checkValidString(ten_dviqly)){
							donvi.setTEN_DVIQLY(ten_dviqly.trim());
						}
						
						mArrDonvi.add(donvi);
					}
				} catch (Exception e) {
					// An entry missing either key throws from getString and is skipped, so the
					// list can be shorter than the array.
					if(GlobalVariable.LOG) Log.e("JSON","Parse json don vi thu "+ i+ "fail");
				}
			}
		}else{
			if(GlobalVariable.LOG) Log.e("JSON","Get Cong ty Fail");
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
