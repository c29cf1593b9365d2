/*
 * Mutable holder of seven fields plus the inherited Context and typeQuery, each set and read
 * through plain accessors with no checks. The empty constructor assigns nothing, so every String
 * starts null and isFinish starts false.
 */
package com.solvevan.chamno.objects;

public class BienBanTonNoObj extends ParentObject {

	
	String maDviQly;
	String maBienBan;
	String tenBienBan;
	/**
	 * Because the field is named isFinish, its accessors are isFinish() and setFinish() rather
	 * than getIsFinish().
	 */
	boolean isFinish;
	
	/**
	 * The count soHDonNo is a String here, while BienBanObj keeps its count TSO_HDON as an int, so
	 * the two are not interchangeable without conversion.
	 */
	String soHDonNo;
	String soTienNo;
	String ngayGiao;
	
	public BienBanTonNoObj() {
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
	public String getTenBienBan() {
		return tenBienBan;
	}
	public void setTenBienBan(String tenBienBan) {
		this.tenBienBan = tenBienBan;
	}
	public boolean isFinish() {
		return isFinish;
	}
	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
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
	public String getNgayGiao() {
		return ngayGiao;
	}
	public void setNgayGiao(String ngayGiao) {
		this.ngayGiao = ngayGiao;
	}
	
}
