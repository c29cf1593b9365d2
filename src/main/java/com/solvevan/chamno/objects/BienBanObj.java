/*
 * Plain holder of six fields, read and written through getter/setter pairs. Every setter stores
 * its value exactly as given, with no filtering, so null is kept as null. The Context and
 * typeQuery come from ParentObject.
 */
package com.solvevan.chamno.objects;

public class BienBanObj extends ParentObject{
	
	String USER;
	String MA_DVI_QLY;
	/**
	 * TSO_TIEN is a String while the count TSO_HDON is an int, so callers convert the amount
	 * themselves; the ints default to 0 and the Strings to null.
	 */
	String TSO_TIEN;
	int TSO_HDON;
	String NGAY_GIAO;
	int SO_BBGIAO;
	public int getSO_BBGIAO() {
		return SO_BBGIAO;
	}
	public void setSO_BBGIAO(int sO_BBGIAO) {
		SO_BBGIAO = sO_BBGIAO;
	}
	public String getNGAY_GIAO() {
		return NGAY_GIAO;
	}
	public void setNGAY_GIAO(String nGAY_GIAO) {
		NGAY_GIAO = nGAY_GIAO;
	}
	public int getTSO_HDON() {
		return TSO_HDON;
	}
	public void setTSO_HDON(int tSO_HDON) {
		TSO_HDON = tSO_HDON;
	}
	public String getTSO_TIEN() {
		return TSO_TIEN;
	}
	public void setTSO_TIEN(String tSO_TIEN) {
		TSO_TIEN = tSO_TIEN;
	}
	public String getMA_DVI_QLY() {
		return MA_DVI_QLY;
	}
	public void setMA_DVI_QLY(String mA_DVI_QLY) {
		MA_DVI_QLY = mA_DVI_QLY;
	}
	public String getUSER() {
		return USER;
	}
	public void setUSER(String uSER) {
		USER = uSER;
	}

}
