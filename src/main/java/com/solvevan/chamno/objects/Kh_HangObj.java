/*
 * Serializable record of 37 fields: 30 Strings, five ints and two booleans. The constructor gives
 * most Strings a default: "" for text, "0" for amounts and counts, and "01/01/1900" for the two
 * period dates. Most setters route input through CommonHelper.checkValidString and fall back to a
 * per-field default when it fails. Because those fallbacks differ from field to field, a value
 * read back may be the fallback rather than the input. As with the other ParentObject subclasses,
 * the inherited Context and typeQuery are not serialized.
 */
package com.solvevan.chamno.objects;

import com.solvevan.chamno.helper.CommonHelper;

import java.io.Serializable;

public class Kh_HangObj extends ParentObject implements Serializable {
	
	String MA_DVI_QLY; 
	String MA_SOGCS; 
	String MA_KHANG ;
	String MA_KHTT; 
	String TEN_KHANG; 
	String TEN_KHANG_ENG; 
	String DCHI_KHANG; 
	String DCHI_KHANG_ENG; 
	String STT; 
	String LOAI_HDON; 
	String KYTHANGNAM;	
	/**
	 * Serialization does not run this class's constructor, so a restored object keeps its stored
	 * NGAY_GACH_NO instead of receiving a fresh current date.
	 */
	String NGAY_GACH_NO;
	
	String TIEN_NO;
	String THUE_NO;
	String SO_TIEN;
	String SO_DTHOAI;
	
	/**
	 * The constructor does not set these flags, so both start false. Their accessors are
	 * isCheck()/setCheck() and isFinish()/setFinish().
	 */
	boolean isCheck;
	boolean isFinish;
	
	String USER;
	/**
	 * GACHNO_CLIENT and GACHNO_SERVER are set to 0 by the constructor, and ID_HDON starts at 0 by
	 * Java default. All three ints are stored unchecked by their setters.
	 */
	int GACHNO_CLIENT;
	int GACHNO_SERVER;
	int ID_HDON;
	
	String GHI_CHU;
	String SO_PHTHU;
	/**
	 * SO_LAN_HUY and SO_LAN_IN start at 0, and their setters accept any int, negative values
	 * included.
	 */
	int SO_LAN_HUY;
	int SO_LAN_IN;
	
	String NGAY_DKY;
	String NGAY_CKY;
	String SO_HO;
	String EMAIL;
	String SO_CONGTO;
	/**
	 * The constructor does not set CHISO_CU, CHISO_MOI or SAN_LUONG, so each is null until its
	 * setter runs; after that, a rejected input becomes "0".
	 */
	String CHISO_CU;
	String CHISO_MOI;
	String SAN_LUONG;
	
	/**
	 * SL_THAO and HS_NHAN are also left null by the constructor. Once set, a rejected input
	 * becomes "0" for SL_THAO but "1" for HS_NHAN.
	 */
	String SL_THAO;
	String HS_NHAN;
	String MA_TRAM;
	
	public Kh_HangObj()
	{
		MA_DVI_QLY = "";
		MA_SOGCS = ""; 
		MA_KHANG = "" ;
		MA_KHTT = "";
	
		TEN_KHANG = "";
		TEN_KHANG_ENG =""; 
	
		DCHI_KHANG ="" ;
		DCHI_KHANG_ENG =""; 
		STT ="";
		LOAI_HDON ="";
		KYTHANGNAM ="";	
		// Set to CommonHelper.getCurrentDate() when the object is built.
		NGAY_GACH_NO  = CommonHelper.getCurrentDate();
		
		
		// The amount fields start as "0", and their setters fall back to "0", so a fresh object
		// and a rejected input both read as zero.
		TIEN_NO = "0";
		THUE_NO = "0";
		SO_TIEN = "0";
		SO_DTHOAI = "";
		
		USER = "";
		GACHNO_CLIENT = 0;
		GACHNO_SERVER = 0;
		
		GHI_CHU = "";
		// SO_PHTHU starts as "0", but setSO_PHTHU stores "" on rejected input, so an unset value
		// can read as either.
		SO_PHTHU = "0";
		SO_LAN_HUY = 0;
		SO_LAN_IN = 0;
		
		// Both period dates start at "01/01/1900", the same value their setters store when input
		// is rejected.
		NGAY_DKY = "01/01/1900";
		NGAY_CKY = "01/01/1900";
		SO_HO = "0";
		EMAIL = "";
		SO_CONGTO = "";
		MA_TRAM = "";
	}

	public String getMA_DVI_QLY() {
		return MA_DVI_QLY;
	}

	public void setMA_DVI_QLY(String mA_DVI_QLY) {
		MA_DVI_QLY = CommonHelper.checkValidString(mA_DVI_QLY) == false ? "" : mA_DVI_QLY;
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

	public String getMA_KHTT() {
		return MA_KHTT;
	}

	public void setMA_KHTT(String mA_KHTT) {
		MA_KHTT = CommonHelper.checkValidString(mA_KHTT) == false ? "" : mA_KHTT;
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

	public String getSTT() {
		return STT;
	}

	public void setSTT(String sTT) {
		STT = CommonHelper.checkValidString(sTT) == false ? "" : sTT;
	}

	public String getLOAI_HDON() {
		return LOAI_HDON;
	}

	public void setLOAI_HDON(String lOAI_HDON) {
		LOAI_HDON = CommonHelper.checkValidString(lOAI_HDON) == false ? "" : lOAI_HDON;
	}

	public String getKYTHANGNAM() {
		return KYTHANGNAM;
	}

	public void setKYTHANGNAM(String kYTHANGNAM) {
		KYTHANGNAM = CommonHelper.checkValidString(kYTHANGNAM) == false ? "" : kYTHANGNAM;
	}
	
	public int getID_HDON() {
		return ID_HDON;
	}

	public void setID_HDON(int iD_HDON) {
		ID_HDON = iD_HDON;
	}

	public String getTIEN_NO() {
		return TIEN_NO;
	}

	public void setTIEN_NO(String tIEN_NO) {
		TIEN_NO = CommonHelper.checkValidString(tIEN_NO) == false ? "0" : tIEN_NO;
	}

	public String getTHUE_NO() {
		return THUE_NO;
	}

	public void setTHUE_NO(String tHUE_NO) {
		THUE_NO = CommonHelper.checkValidString(tHUE_NO) == false ? "0" : tHUE_NO;
	}

	public String getSO_TIEN() {
		return SO_TIEN;
	}

	public void setSO_TIEN(String sO_TIEN) {
		SO_TIEN = CommonHelper.checkValidString(sO_TIEN) == false ? "0" : sO_TIEN;
	}

	public String getSO_DTHOAI() {
		return SO_DTHOAI;
	}

	public void setSO_DTHOAI(String sO_DTHOAI) {
		SO_DTHOAI = CommonHelper.checkValidString(sO_DTHOAI) == false ? "" : sO_DTHOAI;
	}

	public String getUSER() {
		return USER;
	}

	public void setUSER(String uSER) {
		USER = CommonHelper.checkValidString(uSER) == false ? "" : uSER;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}
	
	public int getGACHNO_CLIENT() {
		return GACHNO_CLIENT;
	}

	public void setGACHNO_CLIENT(int gACHNO_CLIENT) {
		GACHNO_CLIENT = gACHNO_CLIENT;
	}

	public int getGACHNO_SERVER() {
		return GACHNO_SERVER;
	}

	public void setGACHNO_SERVER(int gACHNO_SERVER) {
		GACHNO_SERVER = gACHNO_SERVER;
	}

	public String getGHI_CHU() {
		return GHI_CHU;
	}

	public void setGHI_CHU(String gHI_CHU) {
		GHI_CHU = CommonHelper.checkValidString(gHI_CHU) == false ? "" : gHI_CHU;
	}

	public String getSO_PHTHU() {
		return SO_PHTHU;
	}

	public void setSO_PHTHU(String mA_P_THU) {
		SO_PHTHU = CommonHelper.checkValidString(mA_P_THU) == false ? "" : mA_P_THU;
	}

	public String getTEN_KHANG_ENG() {
		return TEN_KHANG_ENG;
	}

	public void setTEN_KHANG_ENG(String tEN_KHANG_ENG) {
		TEN_KHANG_ENG = CommonHelper.checkValidString(tEN_KHANG_ENG) == false ? "" : tEN_KHANG_ENG;
	}

	public String getDCHI_KHANG_ENG() {
		return DCHI_KHANG_ENG;
	}

	public void setDCHI_KHANG_ENG(String dCHI_KHANG_ENG) {
		DCHI_KHANG_ENG = CommonHelper.checkValidString(dCHI_KHANG_ENG) == false ? "" : dCHI_KHANG_ENG;
	}

	public String getNGAY_GACH_NO() {
		return NGAY_GACH_NO;
	}

	/**
	 * A rejected value here becomes "" rather than the current date the constructor uses, so it
	 * clears the date.
	 */
	public void setNGAY_GACH_NO(String nGAY_GACH_NO) {
		NGAY_GACH_NO = CommonHelper.checkValidString(nGAY_GACH_NO) == false ? "" : nGAY_GACH_NO;
	}

	public int getSO_LAN_HUY() {
		return SO_LAN_HUY;
	}

	public void setSO_LAN_HUY(int sO_LAN_HUY) {
		SO_LAN_HUY = sO_LAN_HUY;
	}

	public int getSO_LAN_IN() {
		return SO_LAN_IN;
	}

	public void setSO_LAN_IN(int sO_LAN_IN) {
		SO_LAN_IN = sO_LAN_IN;
	}

	public String getNGAY_DKY() {
		return NGAY_DKY;
	}

	public void setNGAY_DKY(String nGAY_DKY) {
		NGAY_DKY = CommonHelper.checkValidString(nGAY_DKY) ==false ? "01/01/1900":nGAY_DKY;
	}

	public String getNGAY_CKY() {
		return NGAY_CKY;
	}

	public void setNGAY_CKY(String nGAY_CKY) {
		NGAY_CKY = CommonHelper.checkValidString(nGAY_CKY) ==false ? "01/01/1900" :nGAY_CKY;
	}

	public String getHS_NHAN() {
		return HS_NHAN;
	}

	/**
	 * HS_NHAN falls back to "1", while the other numeric text fields fall back to "0".
	 */
	public void setHS_NHAN(String hS_NHAN) {
		HS_NHAN = CommonHelper.checkValidString(hS_NHAN) ==false ? "1": hS_NHAN;
	}

	public String getCHISO_CU() {
		return CHISO_CU;
	}

	public void setCHISO_CU(String cHISO_CU) {
		CHISO_CU = CommonHelper.checkValidString(cHISO_CU) ==false ? "0" :cHISO_CU ;
	}

	public String getCHISO_MOI() {
		return CHISO_MOI;
	}

	public void setCHISO_MOI(String cHISO_MOI) {
		CHISO_MOI = CommonHelper.checkValidString(cHISO_MOI) ==false ? "0" :cHISO_MOI;
	}

	public String getSAN_LUONG() {
		return SAN_LUONG;
	}

	public void setSAN_LUONG(String sAN_LUONG) {
		SAN_LUONG = CommonHelper.checkValidString(sAN_LUONG) ==false ? "0" :sAN_LUONG;
	}

	public String getSL_THAO() {
		return SL_THAO;
	}

	public void setSL_THAO(String sL_THAO) {
		SL_THAO = CommonHelper.checkValidString(sL_THAO) ==false ? "0" :sL_THAO;
	}

	public String getSO_HO() {
		return SO_HO;
	}

	public void setSO_HO(String sO_HO) {
		SO_HO = CommonHelper.checkValidString(sO_HO) ==false ? "0" :sO_HO;
	}

	public String getEMAIL() {
		return EMAIL;
	}

	/**
	 * Unlike the other String setters, setEMAIL assigns without the check, so null can replace the
	 * constructor's "".
	 */
	public void setEMAIL(String eMAIL) {
		EMAIL = eMAIL;
	}

	public String getSO_CONGTO() {
		return SO_CONGTO;
	}

	public void setSO_CONGTO(String sO_CONGTO) {
		SO_CONGTO = CommonHelper.checkValidString(sO_CONGTO) ==false ? "" :sO_CONGTO;
	}

	
}
