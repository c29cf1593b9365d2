/*
 * Holds one record's text fields and two integer counts, with setters that normalize text input.
 * Each String setter passes its argument through CommonHelper.checkValidString and, when that
 * check fails, stores a fallback instead: an empty string for the code, name and user fields, and
 * "0" for the two TSO_TIEN amounts. The integer setters store their value unchanged.
 */
package com.solvevan.chamno.objects;

import com.solvevan.chamno.helper.CommonHelper;

import java.io.Serializable;

public class SoGCSObj extends ParentObject implements Serializable {
	/**
	 * Initial values match the setter fallbacks, so an object no setter has touched reads the same
	 * as one whose input was rejected; the two int counts start at 0.
	 */
	String MA_DVI_QLY = "",
			MA_SOGCS = "",
			TEN_SOGCS = "",
			TSO_TIEN_TON = "0",
			TSO_TIEN_HUY = "0",
			USER = "";
	int TSO_HDON_TON,TSO_HDON_HUY;
	
	public String getMA_SOGCS() {
		return MA_SOGCS;
	}
	public void setMA_SOGCS(String mA_SOGCS) {
		MA_SOGCS = !CommonHelper.checkValidString(mA_SOGCS)?"":mA_SOGCS;
	}
	public String getTEN_SOGCS() {
		return TEN_SOGCS;
	}
	public void setTEN_SOGCS(String tEN_SOGCS) {
		TEN_SOGCS = !CommonHelper.checkValidString(tEN_SOGCS)?"":tEN_SOGCS;
	}
	public int getTSO_HDON_TON() {
		return TSO_HDON_TON;
	}
	public void setTSO_HDON_TON(int tSO_HDON_TON) {
		TSO_HDON_TON = tSO_HDON_TON;
	}
	public String getTSO_TIEN_TON() {
		return TSO_TIEN_TON;
	}
	public void setTSO_TIEN_TON(String tSO_TIEN_TON) {
		TSO_TIEN_TON = !CommonHelper.checkValidString(tSO_TIEN_TON)?"0":tSO_TIEN_TON;
	}
	public String getMA_DVI_QLY() {
		return MA_DVI_QLY;
	}
	public void setMA_DVI_QLY(String mA_DVI_QLY) {
		MA_DVI_QLY = !CommonHelper.checkValidString(mA_DVI_QLY)?"":mA_DVI_QLY;
	}
	public String getUSER() {
		return USER;
	}
	public void setUSER(String uSER) {
		USER = !CommonHelper.checkValidString(uSER)?"":uSER;
	}
	public int getTSO_HDON_HUY() {
		return TSO_HDON_HUY;
	}
	public void setTSO_HDON_HUY(int tSO_HDON_HUY) {
		TSO_HDON_HUY = tSO_HDON_HUY;
	}
	public String getTSO_TIEN_HUY() {
		return TSO_TIEN_HUY;
	}
	public void setTSO_TIEN_HUY(String tSO_TIEN_HUY) {
		TSO_TIEN_HUY = !CommonHelper.checkValidString(tSO_TIEN_HUY)?"0":tSO_TIEN_HUY;
	}		
}
