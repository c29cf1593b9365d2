/*
 * Mutable holder of five String fields with plain, unchecked accessors. The constructor is empty,
 * so every field is null until its setter runs.
 */
package com.solvevan.chamno.objects;

public class CTBienBanTonNoObj extends ParentObject {

	/**
	 * maDviQly, maBienBan, soHDonNo and soTienNo mirror same-named fields of BienBanTonNoObj;
	 * maSoGCS has no counterpart there.
	 */
	String maDviQly;
	String maBienBan;
	String maSoGCS;
	String soHDonNo;
	String soTienNo;

	public CTBienBanTonNoObj() {
	}

	public String getMaDviQly() {
		return maDviQly;
	}

	public void setMaDviQly(String maDviQly) {
		this.maDviQly = maDviQly;
	}

	public String getMaBienBan() {
		return maBienBan;
	}

	public void setMaBienBan(String maBienBan) {
		this.maBienBan = maBienBan;
	}

	public String getSoHDonNo() {
		return soHDonNo;
	}

	public void setSoHDonNo(String soHDonNo) {
		this.soHDonNo = soHDonNo;
	}

	public String getSoTienNo() {
		return soTienNo;
	}

	public void setSoTienNo(String soTienNo) {
		this.soTienNo = soTienNo;
	}

	public String getMaSoGCS() {
		return maSoGCS;
	}

	public void setMaSoGCS(String maSoGCS) {
		this.maSoGCS = maSoGCS;
	}
}
