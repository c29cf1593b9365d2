/*
 * Serializable record of eight Strings. The constructor sets each one to "", and each setter
 * stores "" when CommonHelper.checkValidString rejects the value. Unlike Kh_HangObj, EMAIL is
 * filtered here as well. The inherited Context and typeQuery are not serialized, because
 * ParentObject is not Serializable, so they read as null and 0 after deserialization.
 */
package com.solvevan.chamno.objects;

import com.solvevan.chamno.helper.CommonHelper;

import java.io.Serializable;

public class Kh_HangThayDoiObj extends ParentObject implements Serializable {
	
	String MA_SOGCS;
	String MA_KHANG;
	String TEN_KHANG;
	String DCHI_KHANG;
	String SO_DTHOAI;
	String EMAIL;
	/**
	 * NGAY_TAO and NGUOI_TAO start as "", not as a current date the way Kh_HangObj sets
	 * NGAY_GACH_NO, so an unset creation date reads as an empty string.
	 */
	String NGAY_TAO;
	String NGUOI_TAO;

	public Kh_HangThayDoiObj()
	{	
		MA_SOGCS = "";
		MA_KHANG = "";
		TEN_KHANG = "";
		
		DCHI_KHANG = "";
		SO_DTHOAI = "";
		EMAIL = "";
		NGAY_TAO = "";
		NGUOI_TAO = "";
		
	}
	
	public String getMA_SOGCS() {
		return MA_SOGCS;
	}
	public void setMA_SOGCS(String mA_SOGCS) {
		MA_SOGCS = CommonHelper.checkValidString(mA_SOGCS) == false ? "" : mA_SOGCS;
	}
	public String getMA_KHANG() {
		return MA_KHANG;
	}
	public void setMA_KHANG(String mA_KHANG) {
		MA_KHANG = CommonHelper.checkValidString(mA_KHANG) == false ? "" : mA_KHANG;
	}
	public String getTEN_KHANG() {
		return TEN_KHANG;
	}
	public void setTEN_KHANG(String tEN_KHANG) {
		TEN_KHANG = CommonHelper.checkValidString(tEN_KHANG) == false ? "" : tEN_KHANG;
	}
	public String getDCHI_KHANG() {
		return DCHI_KHANG;
	}
	public void setDCHI_KHANG(String dCHI_KHANG) {
		DCHI_KHANG = CommonHelper.checkValidString(dCHI_KHANG) == false ? "" : dCHI_KHANG;
	}
	public String getSO_DTHOAI() {
		return SO_DTHOAI;
	}
	public void setSO_DTHOAI(String sO_DTHOAI) {
		SO_DTHOAI = CommonHelper.checkValidString(sO_DTHOAI) == false ? "" : sO_DTHOAI;
	}
	public String getEMAIL() {
		return EMAIL;
	}
	public void setEMAIL(String eMAIL) {
		EMAIL = CommonHelper.checkValidString(eMAIL) == false ? "" : eMAIL;
	}
	public String getNGAY_TAO() {
		return NGAY_TAO;
	}
	public void setNGAY_TAO(String nGAY_TAO) {
		NGAY_TAO = CommonHelper.checkValidString(nGAY_TAO) == false ? "" : nGAY_TAO;
	}
	public String getNGUOI_TAO() {
		return NGUOI_TAO;
	}
	public void setNGUOI_TAO(String nGUOI_TAO) {
		NGUOI_TAO = CommonHelper.checkValidString(nGUOI_TAO) == false ? "" : nGUOI_TAO;
	}
	
}
