/*
 * Shows a small dialog for fetching work data from the server, prefilled from
 * GlobalVariable.CURRENT_USER with name, unit, month and year. The choose button opens a
 * DialogConfirm, and the confirm type depends on whether the activity reports offline customer
 * records. A confirmed fetch leads to requestData, which calls CommonHelper.deleteAllData,
 * requests the SoGCS list and shows a loading indicator. onFinishedLoadSoGCS then requests
 * customers for the stored SoGCS records. onFinishedLoadKHang hides the loading indicator,
 * notifies the activity and closes this dialog. The object is its own ITF_LoadWSData listener for
 * each request it starts.
 */
package com.solvevan.chamno.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.solvevan.chamno.R;
import com.solvevan.chamno.activity.AParent;
import com.solvevan.chamno.dao.SoGCSDao;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.CommonSetData;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.interfacex.ITF_LoadWSData;
import com.solvevan.chamno.objects.Kh_HangCatDienObj;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.solvevan.chamno.objects.Kh_HangThayDoiObj;
import com.solvevan.chamno.objects.SoGCSObj;
import com.obtevo.edittext.CustomEditText;

import java.util.ArrayList;

public class DialogLayTuSerVer implements View.OnClickListener,ITF_LoadWSData
{
	private Dialog dialog_LayDuLieu;
	private AParent fpActivity;
	private Button id_btn_chon, id_btn_thoat;
	private ITF_LoadWSData itf_LoadWSData;
	private CustomEditText id_edt_cd_donvi,id_edt_cd_tennhanvien,id_edt_thang,id_edt_nam;

	public DialogLayTuSerVer(AParent aParent)
	{
		fpActivity = aParent;
		// Passed to every CommonSetData this dialog creates, so load results come back into the
		// callbacks below.
		itf_LoadWSData = this;
	}

	/**
	 * Views are built and filled from the current user only on the first call. Width and the
	 * outside-touch rule are set again on every show.
	 */
	@SuppressLint("InflateParams")
	public void show_Dialog_LayDuLieu(LayoutInflater factory)
	{
		if (dialog_LayDuLieu == null) 
		{
			dialog_LayDuLieu = new Dialog(
					fpActivity,
					android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);

			View deleteDialogView = factory.inflate(R.layout.dialog_laydulieu,
					null);

			dialog_LayDuLieu.setContentView(deleteDialogView);
			// The true set here is replaced by false after each show, so an outside touch does not
			// close the dialog once it has been shown.
			dialog_LayDuLieu.setCanceledOnTouchOutside(true);

			id_btn_thoat = dialog_LayDuLieu.findViewById(R.id.id_btn_thoat);
			id_btn_thoat.setOnClickListener(this);

			id_btn_chon = dialog_LayDuLieu
					.findViewById(R.id.id_btn_chon);
			id_btn_chon.setOnClickListener(this);
			
			id_edt_cd_tennhanvien = dialog_LayDuLieu
	                .findViewById(R.id.id_edt_cd_tennhanvien);
			id_edt_cd_donvi = dialog_LayDuLieu
	                .findViewById(R.id.id_edt_cd_donvi);
			id_edt_thang = dialog_LayDuLieu
	                .findViewById(R.id.id_edt_thang);
			id_edt_nam = dialog_LayDuLieu
	                .findViewById(R.id.id_edt_nam);
			
			id_edt_cd_tennhanvien.setText(GlobalVariable.CURRENT_USER.getTEN_TNV());
			id_edt_cd_donvi.setText(GlobalVariable.CURRENT_USER.getTEN_DVIQLY_DIEN_LUC());
			id_edt_thang.setText(GlobalVariable.CURRENT_USER.getTHANG());
			id_edt_nam.setText(GlobalVariable.CURRENT_USER.getNAM());
			
			id_edt_thang.setOnClickListener(this);
			id_edt_nam.setOnClickListener(this);
		}

		dialog_LayDuLieu.show();

		WindowManager wm = (WindowManager) factory.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// dialog takes seven eighths of the screen width
		int chieurong = display.getWidth() / 8 * 7;
		dialog_LayDuLieu.getWindow().setLayout(chieurong,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialog_LayDuLieu.setCanceledOnTouchOutside(false);
	}

	public void dismissDialog()
	{
		if (dialog_LayDuLieu != null) 
		{
			dialog_LayDuLieu.dismiss();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.id_btn_chon:
			// When the activity reports offline records, the offline confirm type is used instead
			// of the fetch type.
			if(fpActivity.check_ListKH_Offline())
			{
				showDialogComFirm(GlobalVariable.TYPE_DIALOG_COMFIRM_LAY_KH_OFFLINE,fpActivity.getString(R.string.dialog_lay_du_lieu_offline));
			}else
			{
				showDialogComFirm(GlobalVariable.TYPE_DIALOG_COMFIRM_LAY_DU_LIEU,fpActivity.getString(R.string.dialog_lay_du_lieu_confirm));
			}
			
			break;
		case R.id.id_btn_thoat:
			dismissDialog();
			break;
		default:
			break;
		}

	}
	
	private void showDialogComFirm(int typeDialog,String message)
	{
		LayoutInflater factory = (LayoutInflater) fpActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
 		// The confirm dialog is given this object and the dialog type. afterClickedItemOnDialog
 		// below acts only on the fetch type.
 		DialogConfirm dialog = new DialogConfirm(fpActivity, this, typeDialog, message);
 	    dialog.showDialog(factory);
	}

	@Override
	public void onFinishedLoadSoGCS() 
	{
		// Reads the SoGCS records from the local database rather than using a callback argument. A
		// customer request is made only when at least one record exists.
		SoGCSDao soGCSDao = new SoGCSDao(fpActivity);
		ArrayList<SoGCSObj> mArrSoGCS = soGCSDao.getArrayAllSOGCS_TON();
		if (mArrSoGCS != null && mArrSoGCS.size() > 0) 
		{
			CommonSetData getData = new CommonSetData(fpActivity,3,itf_LoadWSData);
			getData.getDataKHang(mArrSoGCS);
		}else
		{
			// With nothing to fetch, the loading indicator is hidden and a toast is shown, and the
			// dialog stays open.
			fpActivity.disMissLoading();
			CommonHelper.showToast(fpActivity,fpActivity.getString(R.string.no_data));
		}
	}

	@Override
	public void onFinishedLoadKHang() 
	{
		fpActivity.disMissLoading();
		fpActivity.afterClickedItemOnDialog(GlobalVariable.TYPE_DIALOG_LAY_DU_LIEU,"");
		dismissDialog();
	}

	@Override
	public void onFinishedSendKHang(Kh_HangObj kHangObj,int soHDSucess, double soTienSucess, int soHDFail,String strError)
	{
		// After a send completes, the same fetch sequence as a confirmed fetch starts, without a
		// network check.
		requestData();
	}

	@Override
	public void onFinishedHuyKHang(Kh_HangObj khObj,boolean isSucess) 
	{
		
	}

	@Override
	public void onFinishedThayDoiKHang(Kh_HangObj kHangObj,boolean isSuccess, String strMessage) 
	{
		
	}

	@Override
	public void onFinishedDSKHangThayDoi(ArrayList<Kh_HangThayDoiObj> mArrKHang,boolean isSuccess)
	{
		
	}

	@Override
	public void onFinishedDSKHangTBaoLan2(ArrayList<Kh_HangObj> mArrKHang,boolean isSuccess) 
	{
		
	}

	@Override
    public void onFinishedInsertThongBaoNo(boolean isSuccess) {

    }

	@Override
	public void onFinishedDSKHangCatDien(ArrayList<Kh_HangCatDienObj> mArrKHang, boolean isSuccess)
	{
		
	}

	@Override
	public void onFinishedSenThuTienDongCat(Kh_HangCatDienObj khObj,boolean isSuccess, String strMessage) 
	{
		
	}

	@Override
	public void onFinishedDSKHangHuyCatDien(ArrayList<Kh_HangCatDienObj> mArrKHang, boolean isSuccess) 
	{
		
	}

	@Override
	public void onFinishedSenHuyThuTienDongCat(Kh_HangCatDienObj khObj,boolean isSuccess, String strMessage)
	{
		
	}
	
	/**
	 * Calls CommonHelper.deleteAllData before requesting the SoGCS list, and shows the loading
	 * indicator while that request is pending.
	 */
	private void requestData() {
		CommonHelper.deleteAllData(fpActivity, false);
		CommonSetData getSoGCS = new CommonSetData(fpActivity,
				2, itf_LoadWSData);
		getSoGCS.getDataSoGCS();
		fpActivity.showLoading(fpActivity.getString(R.string.updating_local_data));
	}
	
	/**
	 * Any dialog type other than the fetch confirm type is ignored here.
	 */
	public void afterClickedItemOnDialog(int typeDialog) 
	{

		if (typeDialog == GlobalVariable.TYPE_DIALOG_COMFIRM_LAY_DU_LIEU) 
		{
			if (CommonHelper.isNetworkAvailable(fpActivity)) 
			{
				requestData();
			} else 
			{
				// there is no connection exists
				CommonHelper.showWarningNetWork(fpActivity, fpActivity
						.getResources().getString(R.string.check_internet));
			}
		}
	}
}
