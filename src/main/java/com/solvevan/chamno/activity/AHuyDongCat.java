/*
 * Lists records of disconnection-fee collections in a date range and lets the user cancel one
 * through a web service. onCreate requests the last month's records, then builds the list, and
 * onFinishedDSKHangHuyCatDien fills the shared list. Picking a row opens a DialogConfirm;
 * afterClickedItemOnDialog finds the row by bill id and sends the cancel request, and
 * onFinishedSenHuyThuTienDongCat removes the row on success. The right button opens a search
 * dialog for a new range.
 */
package com.solvevan.chamno.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.adapter.DSKHangCatDienAdapter;
import com.solvevan.chamno.dialog.DialogConfirm;
import com.solvevan.chamno.dialog.Dialog_SearchDsKHangHuyCatDien;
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

public class AHuyDongCat extends AParent implements View.OnClickListener, ITF_LoadWSData{
	private Button id_btn_right;
	private ListView id_lv_ds_hoa_don;
	public DSKHangCatDienAdapter adapterDSKHang;
	
	private ITF_LoadWSData itf_LoadWSData;
	/**
	 * Backing list for adapterDSKHang, shared by the load, send and remove steps; it is changed in
	 * place, never reassigned.
	 */
	private ArrayList<Kh_HangCatDienObj> mArrKHang = new ArrayList<Kh_HangCatDienObj>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adanhsachkhanghuycatdien);

		itf_LoadWSData = this;
		//Du lieu mac dinh		
		Calendar cal = Calendar.getInstance();
		// Calendar clamps the day, so on 31 March the range starts on 28 or 29 February and ends
		// today, both formatted MM/dd/yyyy.
		cal.add(Calendar.MONTH, -1);
		
		String tu_ngay = CommonHelper.formatDateByDate(cal.getTime(), "MM/dd/yyyy");
		String den_ngay = CommonHelper.formatDateByDate(new Date(), "MM/dd/yyyy");
		
		// initData runs before initComponent, which is possible because it touches only the list
		// and not the adapter.
		initData(tu_ngay, den_ngay);
		initCommonView(this);
		
		initComponent();
		
		addListener();		
		
	}
	@Override
	protected void initComponent() {
		//Nạp toàn bộ các component có trong Activity	
		id_btn_right = findViewById(R.id.id_btn_right);
		
		
		adapterDSKHang = new DSKHangCatDienAdapter(this,  mArrKHang);
		id_lv_ds_hoa_don = findViewById(R.id.id_lv_ds_hoa_don);
		id_lv_ds_hoa_don.setAdapter(adapterDSKHang);	
	}
	
	@Override
	protected void addListener() {
		id_btn_right.setOnClickListener(this);
		id_tv_title.setText(getString(R.string.app_name_huy_dong_cat_dien));
	}

	public void initData(String from_date, String to_date)
	{
		
		if(CommonHelper.isNetworkAvailable(this))
		{
			// Only the list is cleared here; the view is next refreshed in
			// onFinishedDSKHangHuyCatDien.
			mArrKHang.clear();
		
			//Cài đặt truy vấn dữ liệu
			CommonSetData getData = new CommonSetData(this, GlobalVariable.GET_HUY_THU_TIEN_DONG_CAT, itf_LoadWSData);
			getData.getDataKHangHuyCatDien(from_date, to_date);
			
		}
		else
		{	
			// Without a network the earlier rows stay in the list and a warning is shown.
			CommonHelper.showWarningNetWork(this, getString(R.string.check_internet));
		}
	}

	//Hàm xử lý sự kiện chung 
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.id_btn_right:
			showDialog_SearchDsKHangHuyCatDien();
			break;
		default:
			break;
		}
			
	}
	
	//Hiển thị Dialog tìm kiếm
	private void showDialog_SearchDsKHangHuyCatDien()
	{
		Dialog_SearchDsKHangHuyCatDien dialog = new Dialog_SearchDsKHangHuyCatDien(this);
		dialog.showdialog(getLayoutInflater());		
	}
	
	//Hàm process item. Hủy thu tiền đóng cắt điện
	@Override
	public void processOnItemClickCatDien(Kh_HangCatDienObj khangObj) {
		
		// The dialog carries the dialog type and the record, and its message quotes the bill id in
		// double quotes.
		DialogConfirm  dialog = new DialogConfirm(AHuyDongCat.this, GlobalVariable.TYPE_DIALOG_HUY_THU_TIEN_DONG_CAT_DIEN,
				"Bạn có muốn hủy thu tiền phí đóng cắt điện hóa đơn: \""+ khangObj.getID_HDON()+"\" hay không?"
				, khangObj);
		
		dialog.showDialog(getLayoutInflater());
	}
	
	@Override
	public void afterClickedItemOnDialog(int typeDialog, String idHDon) {
		// The parent handling runs first; this override then acts only on the cancel-collection
		// dialog type.
		super.afterClickedItemOnDialog(typeDialog, idHDon);
		
		if(typeDialog == GlobalVariable.TYPE_DIALOG_HUY_THU_TIEN_DONG_CAT_DIEN)
		{
			// Every row is checked against idHDon, and each match sends its own request; with no
			// match nothing is sent.
			for(int i =0; i< mArrKHang.size(); i++)
			{
				if(mArrKHang.get(i).getID_HDON() == idHDon)
				{
					Kh_HangCatDienObj kHang = mArrKHang.get(i);
	    			
	    			//Process To Send WebService
	    			if(CommonHelper.isNetworkAvailable(this))
	    			{
	    				// The request is typed SEND_HUY_THU_TIEN_DONG_CAT, and its result is
	    				// handled in onFinishedSenHuyThuTienDongCat.
	    				CommonSetData huyGN = new CommonSetData(this, GlobalVariable.SEND_HUY_THU_TIEN_DONG_CAT, itf_LoadWSData);
	    				huyGN.sendHuyThuTienDongCat(kHang);	    				
	    			}
	    			else
	    			{
	    				// Without a network no request is sent and the row stays in the list.
	    				CommonHelper.showWarningNetWork(this, getString(R.string.edit_information_no_internet_message));	
	    			}
				}
			}
		}
		
	}
	
	
	@Override
	public void onFinishedDSKHangHuyCatDien(
			ArrayList<Kh_HangCatDienObj> mArrList, boolean isSuccess) {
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
	public void onFinishedSenHuyThuTienDongCat(Kh_HangCatDienObj khObj,
			boolean isSuccess, String strMessage) {
		// On success the first element equal to khObj is removed, as ArrayList.remove(Object)
		// does; if none is equal the list stays unchanged but is still refreshed.
		if(isSuccess)
    	{
    		//Xóa hóa đơn cũ
			mArrKHang.remove(khObj);			
			
			adapterDSKHang.notifyDataSetChanged();
			CommonHelper.showWarning(this, "Hủy thu tiền phí đóng cắt điện thành công!");			
    	}
    	else
    	{    		
    		// On failure the row stays and the message returned with the result is shown.
    		adapterDSKHang.notifyDataSetChanged();
			CommonHelper.showWarning(this, strMessage);
    	}    	
		
	}
	
	/**
	 * The callbacks below with an empty body answer other requests and do nothing in this screen.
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
	public void onFinishedDSKHangThayDoi(ArrayList<Kh_HangThayDoiObj> mArrKHang, boolean isSuccess) {
		
	}
	@Override
	public void onFinishedDSKHangTBaoLan2(ArrayList<Kh_HangObj> mArrKHang, boolean isSuccess) {
		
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
}
