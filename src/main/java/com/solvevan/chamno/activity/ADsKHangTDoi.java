/*
 * Lists the customers whose data changed within a date range, fetched from a web service. onCreate
 * sends a first request covering the last month before the views exist, then builds the list. The
 * right button opens Dialog_SearchDsKHangTDoi for a new search, and onFinishedDSKHangThayDoi
 * refills the list the adapter shows. Only that callback has a body; the other ITF_LoadWSData
 * callbacks are empty.
 */
package com.solvevan.chamno.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.adapter.DSKHangTDoiAdapter;
import com.solvevan.chamno.dialog.Dialog_SearchDsKHangTDoi;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.CommonSetData;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.interfacex.ITF_LoadWSData;
import com.solvevan.chamno.objects.Kh_HangCatDienObj;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.solvevan.chamno.objects.Kh_HangThayDoiObj;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ADsKHangTDoi extends AParent implements View.OnClickListener, ITF_LoadWSData{
	private Button id_btn_right;
	private ListView id_lv_ds_hoa_don;
	public DSKHangTDoiAdapter adapterDSKHang;
	
	private ITF_LoadWSData itf_LoadWSData;
	/**
	 * Backing list for adapterDSKHang; it is cleared and refilled in place so the adapter keeps
	 * the same reference.
	 */
	private ArrayList<Kh_HangThayDoiObj> mArrKHang = new ArrayList<Kh_HangThayDoiObj>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adanhsachkhangtdoi);

		itf_LoadWSData = this;
		//Du lieu mac dinh		
		Calendar cal = Calendar.getInstance();
		// Calendar clamps the day, so on 31 March the start becomes 28 or 29 February; the range
		// ends today.
		cal.add(Calendar.MONTH, -1);
		
		// Both dates are sent as MM/dd/yyyy, for example 02/15 with the year for a start one month
		// before 15 March.
		String tu_ngay = CommonHelper.formatDateByDate(cal.getTime(), "MM/dd/yyyy");
		String den_ngay = CommonHelper.formatDateByDate(new Date(), "MM/dd/yyyy");
		
		// Called with an empty name, which initData turns into "***".
		initData(tu_ngay, den_ngay, "");
		initCommonView(this);
		
		initComponent();
		
		addListener();		
		
	}
	@Override
	protected void initComponent() {
		//Nạp toàn bộ các component có trong Activity	
		id_btn_right = findViewById(R.id.id_btn_right);
		
		
		adapterDSKHang = new DSKHangTDoiAdapter(this, mArrKHang);
		id_lv_ds_hoa_don = findViewById(R.id.id_lv_ds_hoa_don);
		id_lv_ds_hoa_don.setAdapter(adapterDSKHang);	
	}
	
	@Override
	protected void addListener() {
		id_btn_right.setOnClickListener(this);
		id_tv_title.setText("Danh sách KH thay đổi");
	}

	/**
	 * name_tnv must not be null, because trim is called on it; from_date and to_date are passed on
	 * as given.
	 */
	public void initData(String from_date, String to_date, String name_tnv)
	{
		
		if(CommonHelper.isNetworkAvailable(this))
		{
			// The adapter is told at once; on the first call, from onCreate, it does not exist yet.
			mArrKHang.clear();
			if (adapterDSKHang != null)
				adapterDSKHang.notifyDataSetChanged();
			
			//Tên TNV rỗng thì gửi "***"
			String nameTnvValue = name_tnv;
			//Nếu không có dữ liệu
			if(name_tnv.trim().length() == 0)
			{
				nameTnvValue = "***";
			}
		
			//Cài đặt truy vấn dữ liệu
			CommonSetData getData = new CommonSetData(this, GlobalVariable.GET_DS_THAY_DOI, itf_LoadWSData);
			// The request is typed GET_DS_THAY_DOI, and its result is handled in
			// onFinishedDSKHangThayDoi.
			getData.getDataKHangThayDoi(from_date, to_date, nameTnvValue);
			
		}
		else
		{	
			// Without a network the list is not cleared, so the earlier rows stay and only a
			// warning is shown.
			CommonHelper.showWarningNetWork(this, getString(R.string.check_internet));
		}
	}

	//Hàm xử lý sự kiện chung 
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.id_btn_right:
			// The right button opens the search dialog for a new date range and name.
			showDialog_SearchDsKHangTDoi();
			break;
		default:
			break;
		}
			
	}

	
	
	//Hiển thị Dialog tìm kiếm
	private void showDialog_SearchDsKHangTDoi()
	{
		Dialog_SearchDsKHangTDoi dialog = new Dialog_SearchDsKHangTDoi(this);
		dialog.showdialog(getLayoutInflater());		
	}
	
	@Override
	public void onFinishedLoadSoGCS() {
		
	}
	@Override
	public void onFinishedLoadKHang() {
		
	}
	@Override
	public void onFinishedSendKHang(Kh_HangObj khObj, int soHDSucess, double soTienSucess,
			int soHDFail, String strError) {
		
	}
	@Override
	public void onFinishedHuyKHang(Kh_HangObj khObj, boolean isSucess) {
		
	}
	@Override
	public void onFinishedThayDoiKHang(Kh_HangObj kHangObj, boolean isSucess,
			String strMessage) {
		
	}

	@Override
	public void onFinishedDSKHangThayDoi(ArrayList<Kh_HangThayDoiObj> mArrList,
			boolean isSuccess) {	
		
		// On success the rows are replaced in place; on failure the list is emptied and a no-data
		// warning is shown.
		if(isSuccess)
		{
			mArrKHang.clear();
			mArrKHang.addAll(mArrList);	
			// No null check here, so this relies on initComponent having run before the answer
			// arrives.
			adapterDSKHang.notifyDataSetChanged();
		}
		else
		{
			mArrKHang.clear();
			adapterDSKHang.notifyDataSetChanged();
			CommonHelper.showWarning(this, getString(R.string.edit_information_list_no_data));				
		}
		
	}
	@Override
	public void onFinishedDSKHangTBaoLan2(ArrayList<Kh_HangObj> mArrList,
			boolean isSuccess) {
		
	}
	@Override
	public void onFinishedInsertThongBaoNo(boolean isSuccess) {
		
	}
	@Override
	public void onFinishedDSKHangCatDien(
			ArrayList<Kh_HangCatDienObj> mArrKHang, boolean isSuccess) {
		
	}
	@Override
	public void onFinishedSenThuTienDongCat(Kh_HangCatDienObj khObj,
			boolean isSuccess, String strMessage) {
		
	}
	@Override
	public void onFinishedDSKHangHuyCatDien(
			ArrayList<Kh_HangCatDienObj> mArrKHang, boolean isSuccess) {
		
	}
	@Override
	public void onFinishedSenHuyThuTienDongCat(Kh_HangCatDienObj khObj,
			boolean isSuccess, String strMessage) {
		
	}
	
}
