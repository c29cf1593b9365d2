/*
 * Carries a set of string fields for one TNV record as a plain bean on top of ParentObject. Most
 * setters run the value through CommonHelper.checkValidString and store an empty string in its
 * place when the check fails.
 */
package com.solvevan.chamno.objects;

import com.solvevan.chamno.helper.CommonHelper;

public class TNVienObj extends ParentObject {
	/**
	 * These fields are public and have no initializer, so each stays null until its setter runs,
	 * and a direct assignment skips the empty-string fallback that the setters apply.
	 */
	public String MA_DVI_QLY_CTY,
	MA_DVI_QLY_DLUC,
	TEN_DVIQLY_CONG_TY,
	TEN_DVIQLY_DIEN_LUC,
	MA_TNV,
	TEN_TNV,
	MAT_KHAU,
	usr_enc,
	pwd_enc,
	THANG,
	NAM;
	
	public String getMA_DVI_QLY_CTY() {
		return MA_DVI_QLY_CTY;
	}
	public void setMA_DVI_QLY_CTY(String mA_DVI_QLY_CTY) {
		MA_DVI_QLY_CTY = !CommonHelper.checkValidString(mA_DVI_QLY_CTY)?"":mA_DVI_QLY_CTY;
	}
	public String getMA_DVI_QLY_DLUC() {
		return MA_DVI_QLY_DLUC;
	}
	public void setMA_DVI_QLY_DLUC(String mA_DVI_QLY_DLUC) {
		MA_DVI_QLY_DLUC = !CommonHelper.checkValidString(mA_DVI_QLY_DLUC)?"":mA_DVI_QLY_DLUC;
	}
	public String getTEN_DVIQLY_CONG_TY() {
		return TEN_DVIQLY_CONG_TY;
	}
	public void setTEN_DVIQLY_CONG_TY(String tEN_DVIQLY_CONG_TY) {
		// Unlike most setters here, this one stores its argument unchanged, so a null or rejected
		// value is kept as it is.
		TEN_DVIQLY_CONG_TY = tEN_DVIQLY_CONG_TY;
	}
	public String getTEN_DVIQLY_DIEN_LUC() {
		return TEN_DVIQLY_DIEN_LUC;
	}
	public void setTEN_DVIQLY_DIEN_LUC(String tEN_DVIQLY_DIEN_LUC) {
		// Stored unchanged, the same as setTEN_DVIQLY_CONG_TY.
		TEN_DVIQLY_DIEN_LUC = tEN_DVIQLY_DIEN_LUC;
	}
	public String getMA_TNV() {
		return MA_TNV;
	}
	public void setMA_TNV(String mA_TNV) {
		MA_TNV = !CommonHelper.checkValidString(mA_TNV)?"":mA_TNV;
	}
	public String getTEN_TNV() {
		return TEN_TNV;
	}
	public void setTEN_TNV(String tEN_TNV) {
		TEN_TNV = !CommonHelper.checkValidString(tEN_TNV)?"":tEN_TNV;
	}
	public String getMAT_KHAU() {
		return MAT_KHAU;
	}
	public void setMAT_KHAU(String mAT_KHAU) {
		MAT_KHAU = !CommonHelper.checkValidString(mAT_KHAU)?"":mAT_KHAU;
	}
	public String getUsr_enc() {
		return usr_enc;
	}
	public void setUsr_enc(String usr_enc) {
		this.usr_enc = !CommonHelper.checkValidString(usr_enc)?"":usr_enc;
	}
	public String getPwd_enc() {
		return pwd_enc;
	}
	public void setPwd_enc(String pwd_enc) {
		this.pwd_enc = !CommonHelper.checkValidString(pwd_enc)?"":pwd_enc;
	}
	public String getTHANG() {
		return THANG;
	}
	public void setTHANG(String tHANG) {
		THANG = !CommonHelper.checkValidString(tHANG)?"":tHANG;
	}
	public String getNAM() {
		return NAM;
	}
	public void setNAM(String nAM) {
		NAM = !CommonHelper.checkValidString(nAM)?"":nAM;
	}
	
	
}
