/*
 * Parses a JSON array string into TNVienObj entries, reading the TEN_TNGAN, THANG and NAM keys of
 * each element and trimming the values that pass CommonHelper.checkValidString.
 */
package com.solvevan.chamno.webservice.objects;

import android.util.Log;

import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.ParentObject;
import com.solvevan.chamno.objects.TNVienObj;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLoginResponse extends ParentObject {
	private ArrayList<TNVienObj> mArrLogin;

	/**
	 * For null or empty input mArrLogin stays null. Any other input leaves a non-null list.
	 */
	public GetLoginResponse(String result) {
		if (result != null && result.length() > 0) {
			// The returned list is the same object stored in mArrLogin, so the return value is not
			// needed here.
			parseStringToJson(result);
		}
	}

	private ArrayList<TNVienObj> parseStringToJson(String s) {
		JSONArray jsonarr = null;
		// Created before parsing, so invalid JSON or an empty array still leaves an empty list,
		// not null.
		mArrLogin = new ArrayList<TNVienObj>();
		try {
			jsonarr = new JSONArray(s);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (jsonarr != null && jsonarr.length() > 0) {

			for (int i = 0; i < jsonarr.length(); i++) {
				TNVienObj tnv = new TNVienObj();
				try {

					// An element that is not an object, or lacks any of the three keys, throws
					// before add and is skipped, while the other elements are kept.
					JSONObject obj = jsonarr.getJSONObject(i);
					if (obj != null) {
						String TEN_TNV = obj.getString("TEN_TNGAN");
						String THANG = obj.getString("THANG");
						String NAM = obj.getString("NAM");

						if (CommonHelper.checkValidString(TEN_TNV))
							tnv.setTEN_TNV(TEN_TNV.trim());
						if (CommonHelper.checkValidString(THANG))
							tnv.setTHANG(THANG.trim());
						if (CommonHelper.checkValidString(NAM))
							tnv.setNAM(NAM.trim());
						mArrLogin.add(tnv);
					}
				} catch (Exception e) {
					if (GlobalVariable.LOG)
						Log.e("JSON", "Parse json don vi thu " + i + "fail");
				}

			}
		} else {
			if (GlobalVariable.LOG)
				Log.e("JSON", "Get Dien Luc Fail");
		}
		return mArrLogin;
	}

	public ArrayList<TNVienObj> getmArrLogin() {
		return mArrLogin;
	}

	public void setmArrLogin(ArrayList<TNVienObj> mArrLogin) {
		this.mArrLogin = mArrLogin;
	}

}
