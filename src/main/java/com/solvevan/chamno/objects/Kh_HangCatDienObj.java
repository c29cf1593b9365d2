/*
 * Serializable record of eight String fields. The constructor sets each one to "", and each setter
 * stores "" whenever CommonHelper.checkValidString rejects the input. ParentObject is not
 * Serializable, so the inherited Context and typeQuery are not written out. After deserialization
 * they come back as null and 0 through ParentObject's no-argument constructor.
 */
package com.solvevan.chamno.objects;

import com.solvevan.chamno.helper.CommonHelper;

import java.io.Serializable;

public class Kh_HangCatDienObj extends ParentObject implements Serializable {
	
	String MA_KHANG;
	String TEN_KHANG;
	String DCHI_KHANG;
	/**
	 * ID_HDON is a String here, whereas Kh_HangObj keeps its ID_HDON as an int, so moving a value
	 * between the two needs a conversion.
	 */
	String ID_HDON;
	String NGAY_LAP_TBAO;
	String NGAY_CATDIEN;
	/**
	 * TIEN_DCAT defaults to "" rather than "0". Passing the default straight to Double.parseDouble
	 * would throw NumberFormatException, so numeric use must handle the empty case.
	 */
	String TIEN_DCAT;
	String MA_SOGCS;
	
	public Kh_HangCatDienObj()
	{
		MA_KHANG = "";
		TEN_KHANG = "";
		DCHI_KHANG = "";
		
		ID_HDON = "";
		NGAY_LAP_TBAO = "";
		NGAY_CATDIEN = "";
		TIEN_DCAT = "";
		MA_SOGCS = "";
		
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
	public String getID_HDON() {
		return ID_HDON;
	}
	public void setID_HDON(String iD_HDON) {
		ID_HDON = CommonHelper.checkValidString(iD_HDON) == false ? "" : iD_HDON;
	}
	public String getNGAY_LAP_TBAO() {
		return NGAY_LAP_TBAO;
	}
	public void setNGAY_LAP_TBAO(String nGAY_LAP_TBAO) {
		NGAY_LAP_TBAO = CommonHelper.checkValidString(nGAY_LAP_TBAO) == false ? "" : nGAY_LAP_TBAO;
	}
	public String getNGAY_CATDIEN() {
		return NGAY_CATDIEN;
	}
	public void setNGAY_CATDIEN(String nGAY_CATDIEN) {
		NGAY_CATDIEN = CommonHelper.checkValidString(nGAY_CATDIEN) == false ? "" : nGAY_CATDIEN;
	}
	public String getTIEN_DCAT() {
		return TIEN_DCAT;
	}
	public void setTIEN_DCAT(String tIEN_DCAT) {
		TIEN_DCAT = CommonHelper.checkValidString(tIEN_DCAT) == false ? "" : tIEN_DCAT;
	}
	public String getMA_SOGCS() {
		return MA_SOGCS;
	}
	public void setMA_SOGCS(String mA_SOGCS) {
		MA_SOGCS = CommonHelper.checkValidString(mA_SOGCS) == false ? "" : mA_SOGCS;
	}

}
