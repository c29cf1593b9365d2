/*
 * Shows the customers due a second notice, fetched from a web service, and lets the user open a
 * print dialog for one of them. onCreate reads the print options, takes the default Bluetooth
 * adapter and opens the search dialog, then builds the views. initData clears the shared list and
 * starts a CommonSetData request, and onFinishedDSKHangTBaoLan2 refills that same list, which the
 * adapter shows. processOnItemClick opens Dialog_InThongBaoLan2 for one customer, and
 * onActivityResult handles the Bluetooth enable and device-choice results used for printing.
 */
package com.solvevan.chamno.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.adapter.DSKHangAdapter;
import com.solvevan.chamno.bltprinter.BluetoothPrintService;
import com.solvevan.chamno.bltprinter.DeviceList;
import com.solvevan.chamno.dialog.Dialog_InThongBaoLan2;
import com.solvevan.chamno.dialog.Dialog_SearchDsKHangTBaoLan2;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.CommonSetData;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.helper.ShareReferenceConfig;
import com.solvevan.chamno.interfacex.ITF_LoadWSData;
import com.solvevan.chamno.objects.Kh_HangCatDienObj;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.solvevan.chamno.objects.Kh_HangThayDoiObj;

import java.util.ArrayList;

public class ADsKHangTBaoLan2 extends AParent implements View.OnClickListener, ITF_LoadWSData{
	private Button id_btn_right;
	private ListView id_lv_ds_hoa_don;
	public DSKHangAdapter adapterDSKHang;
	
	/**
	 * Holds this activity, so CommonSetData reports its results back to the callbacks below.
	 */
	private ITF_LoadWSData itf_LoadWSData;
	/**
	 * Backing list for adapterDSKHang; it is only cleared and refilled in place, never reassigned,
	 * so the adapter always reads the current rows.
	 */
	private ArrayList<Kh_HangObj> mArrKHang = new ArrayList<Kh_HangObj>();
	
	private String diachi = "";
	private String diachiwebsite = "";
	/**
	 * Print options read from ShareReferenceConfig in onCreate; both stay false when
	 * getConfigInstance returns null.
	 */
	public boolean printEn = false;
	public boolean printLogo = false;
	public boolean isThongBao = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adanhsachkhangtbaolan2);		

		itf_LoadWSData = this;
		
		
		if (ShareReferenceConfig.getConfigInstance(getApplicationContext()) != null) {
			printEn = ShareReferenceConfig.getConfigInstance(getApplicationContext()).getPrintEN();
			printLogo = ShareReferenceConfig.getConfigInstance(getApplicationContext()).getPrintLogo();
		}
		
		// Stored in the inherited mBluetoothAdapter; getDefaultAdapter returns null on a device
		// without Bluetooth.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		//Du lieu mac dinh
		showDialog_SearchDsKHangTBaoLan2();
		
		initCommonView(this);
		
		// initComponent must run before initData is reached, because initData calls
		// notifyDataSetChanged on adapterDSKHang without a null check.
		initComponent();
		
		addListener();		
		
	}
	@Override
	protected void initComponent() {
		//Nạp toàn bộ các component có trong Activity	
		id_btn_right = findViewById(R.id.id_btn_right);
		
		
		// The adapter wraps mArrKHang itself, so changes to that list show after
		// notifyDataSetChanged.
		adapterDSKHang = new DSKHangAdapter(this,  mArrKHang);
		id_lv_ds_hoa_don = findViewById(R.id.id_lv_ds_hoa_don);
		id_lv_ds_hoa_don.setAdapter(adapterDSKHang);	
	}
	
	@Override
	protected void addListener() {
		id_btn_right.setOnClickListener(this);
		id_tv_title.setText("Danh sách KH thông báo lần 2");
	}

	public void initData(String maKH, String maSo)
	{
		
		if(CommonHelper.isNetworkAvailable(this))
		{
			// Old rows are dropped before the request, and the adapter is told at once.
			mArrKHang.clear();
			adapterDSKHang.notifyDataSetChanged();
			
			String maKHFull = maKH;
			// An empty customer code is sent unchanged; otherwise the current user's unit code and
			// a "0" go in front, so unit "PA01" and code "12345" give "PA01012345".
			if(maKH.length() > 0)
			{
				maKHFull = GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC() + "0" + maKH;
			}
		
			//Cài đặt truy vấn dữ liệu
			CommonSetData getData = new CommonSetData(this, GlobalVariable.GET_DS_KHANG_TBAO_LAN2, itf_LoadWSData);
			// The result comes back through the ITF_LoadWSData callbacks, where
			// onFinishedDSKHangTBaoLan2 handles this list.
			getData.getDataKHangTBaoLan2(maKHFull, maSo);
			
		}
		else
		{	
			// Without a network the list is not cleared, so the previous rows stay and only a
			// warning is shown.
			CommonHelper.showWarningNetWork(this, getString(R.string.check_internet));
		}
	}

	//Hàm xử lý sự kiện chung 
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.id_btn_right:
			// The right button reopens the same search dialog that onCreate shows first.
			showDialog_SearchDsKHangTBaoLan2();
			break;
		default:
			break;
		}
			
	}

	//Hàm xử lý sự kiện khi click vào 1 Item trong ListView có chứa danh sách khách hàng - button InTB
	@Override
	public void processOnItemClick(Kh_HangObj khangObj) 
	{
		// Opens the second-notice print dialog for the chosen customer.
		Dialog_InThongBaoLan2 dialog = new Dialog_InThongBaoLan2(this, khangObj);
		dialog.showdialog(getLayoutInflater());	
		
	}
	
	//Hiển thị Dialog tìm kiếm
	private void showDialog_SearchDsKHangTBaoLan2()
	{
		Dialog_SearchDsKHangTBaoLan2 dialog = new Dialog_SearchDsKHangTBaoLan2(this);
		dialog.showdialog(getLayoutInflater());		
	}
	
	/**
	 * The callbacks below that have an empty body answer other requests and do nothing in this
	 * screen.
	 */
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
	public void onFinishedDSKHangThayDoi(ArrayList<Kh_HangThayDoiObj> mArrKHang,
			boolean isSuccess) {
		
	}
	@Override
	public void onFinishedDSKHangTBaoLan2(ArrayList<Kh_HangObj> mArrList,
			boolean isSuccess) {	
		
		// On success the rows are replaced in place; on failure the list is emptied and a no-data
		// warning is shown.
		if(isSuccess)
		{
			mArrKHang.clear();
			mArrKHang.addAll(mArrList);	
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
	
	//call back print
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Handles results from the device list and from the Bluetooth enable request, using
		// request codes inherited from the parent.
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE_SECURE:
			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				// A device chosen for a secure connection is connected with true, and one chosen
				// for an insecure connection is connected with false.
				connectDevice(data, true);
			}
			break;
		case REQUEST_CONNECT_DEVICE_INSECURE:
			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				connectDevice(data, false);
			}
			break;
		case REQUEST_ENABLE_BT:
			// When the request to enable Bluetooth returns
			if (resultCode == Activity.RESULT_OK) {
				// A print service is created, with the inherited mHandler, and the device list
				// opened only when none exists yet; otherwise nothing more happens.
				if (GlobalVariable.mPrintService == null) {
					GlobalVariable.mPrintService = new BluetoothPrintService(mHandler);
					Intent intent = new Intent(this, DeviceList.class);
					startActivityForResult(intent, REQUEST_CONNECT_DEVICE_SECURE);
				}
			} else {
				// User did not enable Bluetooth or an error occurred
				CommonHelper.showToast_short(this,
						getString(R.string.not_connect_print));
				// If Bluetooth was not enabled, the screen closes after the toast.
				finish();

			}
			break;
		default:
			break;
		}
	}

}
