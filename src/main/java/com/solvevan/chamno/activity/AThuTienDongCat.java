/*
 * Lets a collector take reconnection fees from customers whose power was cut. On start and from
 * the right-hand button it opens a search dialog. initData asks CommonSetData for the customer
 * list, and the result comes back through onFinishedDSKHangCatDien, which refills the list that
 * DSKHangCatDienAdapter shows. Tapping an entry opens a confirmation dialog. Its answer reaches
 * afterClickedItemOnDialog, which sends the payment, and onFinishedSenThuTienDongCat then drops
 * the paid entry. onActivityResult handles the Bluetooth enable and printer-selection results, and
 * the callbacks this screen does not use are left empty.
 */
package com.solvevan.chamno.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.adapter.DSKHangCatDienAdapter;
import com.solvevan.chamno.bltprinter.BluetoothPrintService;
import com.solvevan.chamno.bltprinter.DeviceList;
import com.solvevan.chamno.dialog.DialogConfirm;
import com.solvevan.chamno.dialog.Dialog_SearchThuTienDongCat;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.CommonSetData;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.helper.ShareReferenceConfig;
import com.solvevan.chamno.interfacex.ITF_LoadWSData;
import com.solvevan.chamno.objects.Kh_HangCatDienObj;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.solvevan.chamno.objects.Kh_HangThayDoiObj;

import java.util.ArrayList;

public class AThuTienDongCat extends AParent implements View.OnClickListener, ITF_LoadWSData {

	 
	
	//DANH SÁCH KHÁCH HÀNG
	private ArrayList<Kh_HangCatDienObj> mArrKHang= new ArrayList<Kh_HangCatDienObj>();
	public DSKHangCatDienAdapter adapterDSKHang;
	private ListView id_lv_ds_hoa_don;
	private Button id_btn_right;
	
	/**
	 * Points at this activity, set in onCreate, and is handed to each CommonSetData so that
	 * web-service results come back to the callbacks below.
	 */
	private ITF_LoadWSData itf_LoadWSData;
	
	private String diachi = "";
	private String diachiwebsite = "";
	/**
	 * Read from the shared config in onCreate; both stay false when no config instance is
	 * available.
	 */
	public boolean printEn = false;
	public boolean printLogo = false;
	public boolean isThongBao = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adanhsachkhangcatdien);
		this.itf_LoadWSData = this;
		
		if(ShareReferenceConfig.getConfigInstance(getApplicationContext()) != null){
			printEn = ShareReferenceConfig.getConfigInstance(getApplicationContext()).getPrintEN();
			printLogo = ShareReferenceConfig.getConfigInstance(getApplicationContext()).getPrintLogo();
		}
		
		// Stored in the Bluetooth adapter field inherited from AParent, which the printer
		// connection code relies on.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		showDialog_SearchKhachHang();
		initCommonView(AThuTienDongCat.this);
		initComponent();
		addListener();
		
	}

	@Override
	protected void initComponent() {
		id_btn_right=findViewById(R.id.id_btn_right);
		
		adapterDSKHang = new DSKHangCatDienAdapter(AThuTienDongCat.this, mArrKHang);
		
		id_lv_ds_hoa_don = findViewById(R.id.id_lv_ds_hoa_don);
		id_lv_ds_hoa_don.setAdapter(adapterDSKHang);
	}

	@Override
	protected void addListener() {
		id_btn_right.setOnClickListener(this);
		id_tv_title.setText(getString(R.string.app_name_thu_dong_cat_dien));
	}

	/**
	 * An empty code is passed through unchanged. A non-empty code gets the user's power unit code
	 * and a "0" in front, so unit "PA01" with code "123" becomes "PA010123". The list is cleared
	 * before the request, but the view only updates when the result callback arrives.
	 */
	public void initData(String maKH) {
		if (CommonHelper.isNetworkAvailable(AThuTienDongCat.this)) {
			mArrKHang.clear();
			if(maKH.length() > 0){
				maKH = GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC()+"0"+maKH;
			}
			CommonSetData getData = new CommonSetData(AThuTienDongCat.this, GlobalVariable.GET_THU_TIEN_DONG_CAT, itf_LoadWSData);
			getData.getDataThuTienDongCat(maKH);
		} else {
			
			CommonHelper.showWarningNetWork(AThuTienDongCat.this, getString(R.string.check_internet));
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		
		case R.id.id_btn_right:
			
			showDialog_SearchKhachHang();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFinishedLoadKHang() {
	}

	@Override
	public void onFinishedSendKHang(Kh_HangObj khObj, int soHDSucess,
			double soTienSucess, int soHDFail, String strError) {
	}

	@Override
	public void onFinishedDSKHangThayDoi(
			ArrayList<Kh_HangThayDoiObj> mArrKHang, boolean isSuccess) {
	}

	@Override
	public void onFinishedInsertThongBaoNo(boolean isSuccess) {

	}

	@Override
	public void onFinishedDSKHangTBaoLan2(ArrayList<Kh_HangObj> mArrKHang,
			boolean isSuccess) {

	}

	@Override
	public void onFinishedLoadSoGCS() {

	}

	
	@Override
	public void onFinishedDSKHangCatDien(ArrayList<Kh_HangCatDienObj> mArrKHang, boolean isSuccess) {
		
		// On failure the list is emptied as well, so results from an earlier search never stay on
		// screen next to the no-data warning.
		if (isSuccess) {
			this.mArrKHang.clear();
			this.mArrKHang.addAll(mArrKHang);
			adapterDSKHang.notifyDataSetChanged();
		} else {
			this.mArrKHang.clear();
			adapterDSKHang.notifyDataSetChanged();
			CommonHelper.showWarning(AThuTienDongCat.this, getString(R.string.edit_information_list_no_data));
		}
		
	}

	@Override
	public void onFinishedSenThuTienDongCat(Kh_HangCatDienObj khObj, boolean isSuccess, String strMessage) {
		// On success the paid customer is removed with List.remove(Object), which relies on the
		// object's equality. On failure the list is kept and the server's message is shown.
		if (isSuccess) {
			mArrKHang.remove(khObj);
			adapterDSKHang.notifyDataSetChanged();
			CommonHelper.showWarning(AThuTienDongCat.this, "Thu ti\u1ec1n \u0111\u00f3ng c\u1eaft \u0111i\u1ec7n th\u00e0nh c\u00f4ng!");
			 
		} else {
			adapterDSKHang.notifyDataSetChanged();
			CommonHelper.showWarning(AThuTienDongCat.this, strMessage);
		}

		
	}

	@Override
	public void processOnItemClickCatDien(Kh_HangCatDienObj khangObj) {
		// Dialog type 12 must match the check in afterClickedItemOnDialog. idHDon there is
		// compared against this invoice ID.
		DialogConfirm dialog = new DialogConfirm(AThuTienDongCat.this,
				GlobalVariable.TYPE_DIALOG_THU_TIEN_DONG_CAT_DIEN, "B\u1ea1n c\u00f3 mu\u1ed1n thu ph\u00ed \u0111\u00f3ng c\u1eaft \u0111i\u1ec7n h\u00f3a \u0111\u01a1n: \""+ khangObj.getID_HDON() + "\" hay kh\u00f4ng?",
				khangObj);
		// The dialog carries khangObj, and its confirm answer returns through
		// afterClickedItemOnDialog.
		dialog.showDialog(getLayoutInflater());
	}
	
	@Override
	public void afterClickedItemOnDialog(int typeDialog , String idHDon) {
		// The parent handles the dialog first, and this screen then acts only on its own dialog
		// type.
		super.afterClickedItemOnDialog(typeDialog,idHDon);
		if (typeDialog == GlobalVariable.TYPE_DIALOG_THU_TIEN_DONG_CAT_DIEN) {
			// The loop has no break, so a payment is sent for every entry whose invoice ID matches
			// idHDon.
			for (int i = 0; i < mArrKHang.size(); i++) {
				if (mArrKHang.get(i).getID_HDON() == idHDon) {
					Kh_HangCatDienObj kHang = mArrKHang.get(i);
					// Network availability is checked separately for each matching entry before
					// anything is sent.
					if (CommonHelper.isNetworkAvailable(AThuTienDongCat.this)) {
						CommonSetData thuTienDC = new CommonSetData(
								AThuTienDongCat.this,
								GlobalVariable.SEND_THU_TIEN_DONG_CAT,
								itf_LoadWSData);
						thuTienDC.sendThuTienDongCat(kHang);
					} else {
						CommonHelper.showWarningNetWork(AThuTienDongCat.this,
								this.getString(R.string.edit_information_no_internet_message));
					}
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request codes are defined in AParent and are shared with its printer-connection
		// flow.
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE_SECURE:
			// When DeviceListActivity returns with a device to connect
			if (resultCode == RESULT_OK) {
				connectDevice(data, true);
			}
			break;
		case REQUEST_CONNECT_DEVICE_INSECURE:
			if (resultCode == RESULT_OK) {
				connectDevice(data, false);
			}
			break;
		case REQUEST_ENABLE_BT:
			// When the request to enable Bluetooth returns
			if (resultCode == RESULT_OK) {
				// A print service is created only while none exists. DeviceList then lets the user
				// pick a printer, and that choice comes back as REQUEST_CONNECT_DEVICE_SECURE.
				if (GlobalVariable.mPrintService == null) {
					GlobalVariable.mPrintService = new BluetoothPrintService(mHandler);
					Intent serverIntent = new Intent(AThuTienDongCat.this,DeviceList.class);
					startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);
				}
			} else {
				// User did not enable Bluetooth or an error occurred
				CommonHelper.showToast_short(AThuTienDongCat.this, getString(R.string.not_connect_print));
				// If Bluetooth is refused, the whole screen closes instead of staying open without
				// a printer.
				finish();
			}
			break;
		default:
			break;
		}
	}
	

	/**
	 * Each call builds a new dialog, so every search starts from a fresh form.
	 */
	private void showDialog_SearchKhachHang() {
		Dialog_SearchThuTienDongCat dialog = new Dialog_SearchThuTienDongCat(AThuTienDongCat.this);
		dialog.showdialog(getLayoutInflater());
	}

	@Override
	public void onFinishedDSKHangHuyCatDien(ArrayList<Kh_HangCatDienObj> mArrKHang, boolean isSuccess) {
		
		
	}

	@Override
	public void onFinishedSenHuyThuTienDongCat(Kh_HangCatDienObj khObj, boolean isSuccess, String strMessage) {
		
		
	}

	
	
	@Override
	public void onFinishedHuyKHang(Kh_HangObj khObj, boolean isSucess) {
		
		
	}

	@Override
	public void onFinishedThayDoiKHang(Kh_HangObj kHangObj, boolean isSucess, String strMessage) {
		
		
	}

	

}
