package com.solvevan.chamno.interfacex;

import com.solvevan.chamno.objects.Kh_HangCatDienObj;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.solvevan.chamno.objects.Kh_HangThayDoiObj;

import java.util.ArrayList;

/**
 * Callbacks invoked when each web-service load, send or cancel finishes, carrying the affected
 * objects and a result value.
 */
public interface ITF_LoadWSData {

	 public void onFinishedSenHuyThuTienDongCat(Kh_HangCatDienObj khang,boolean pResult, String pMessError);
	 public void onFinishedSenThuTienDongCat(Kh_HangCatDienObj khang,boolean pResult, String pMessError);
	 public void onFinishedDSKHangHuyCatDien(ArrayList<Kh_HangCatDienObj> lstKhangHuyCatDien,boolean pResult);
     public void onFinishedDSKHangCatDien(ArrayList<Kh_HangCatDienObj> lstKhangCatDien,boolean pResult);
     public void onFinishedDSKHangThayDoi(ArrayList<Kh_HangThayDoiObj> lstKhangThayDoi,boolean pResult);
     public void onFinishedDSKHangTBaoLan2(ArrayList<Kh_HangObj> lstKhang,boolean pResult);
     public void onFinishedInsertThongBaoNo(boolean pResult);
     public void onFinishedLoadKHang();
     /**
      * After a write-off of one or more invoices (CommonSetData type 4): the last invoice sent, the
      * number written off and their amount, the number the server refused, and the last reply.
      */
     public void onFinishedSendKHang(final Kh_HangObj pKHang,int pSoHDSucess, double pSoTienSucess, int pSoHDFail, String pMessError);
     public void onFinishedThayDoiKHang(final Kh_HangObj pKHang,boolean pResult, String pMessError);
     public void onFinishedHuyKHang(final Kh_HangObj pKHang,boolean pResult);
     public void onFinishedLoadSoGCS();
}
