/*
 * Lets the logged-in user in GlobalVariable.CURRENT_USER change their password.
 * showdialogDoiMatKhau builds the views and a TNVienDao once, then on every call refills the title
 * and fields through setText before showing. The choose button runs doChangePass, which checks
 * only the new password and its repeat, then getDoiMKTask starts an AsyntaskDoiMK if the network
 * is available. The task sends the new password to a web service through DoiMKResponse; on success
 * it stores ALogin.md5 of the new password in CURRENT_USER, saves that user through tnVienDao and
 * clears the password fields.
 */
package com.solvevan.chamno.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.activity.ALogin;
import com.solvevan.chamno.activity.AParent;
import com.solvevan.chamno.dao.TNVienDao;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.webservice.objects.DoiMKResponse;
import com.obtevo.edittext.CustomEditText;

public class DialogDoiMatKhau implements View.OnClickListener {
	private Dialog dialog;
	private AParent fpActivity;
	private TNVienDao tnVienDao;
	private String mkCu, mkMoi, reMKMoi;

	// controls-----------------------------------------
	private Button id_btn_thoat, id_btn_chon;
	private TextView id_tv_title;
	private CustomEditText id_edt_ma_tnv, id_edt_mat_khau_cu,
			id_edt_mat_khau_moi, id_edt_re_mat_khau;

	public DialogDoiMatKhau(AParent aParent) {
		this.fpActivity = aParent;
	}

	@SuppressLint("InflateParams")
	public void showdialogDoiMatKhau(LayoutInflater factory) {

		if (dialog == null) {
			dialog = new Dialog(fpActivity,
					android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
			View deleteDialogView = factory
					.inflate(R.layout.dialog_doimatkhau, null);
			dialog.setContentView(deleteDialogView);
			dialog.setCanceledOnTouchOutside(true);
			// -----------------------
			id_btn_thoat = dialog.findViewById(R.id.id_btn_thoat);
			id_btn_thoat.setOnClickListener(this);
			id_btn_chon = dialog.findViewById(R.id.id_btn_chon);
			id_btn_chon.setOnClickListener(this);
			id_edt_ma_tnv = dialog
					.findViewById(R.id.id_edt_ma_tnv);
			id_edt_mat_khau_cu = dialog
					.findViewById(R.id.id_edt_mat_khau_cu);
			id_edt_mat_khau_moi = dialog
					.findViewById(R.id.id_edt_mat_khau_moi);
			id_edt_re_mat_khau = dialog
					.findViewById(R.id.id_edt_re_mat_khau);
			id_tv_title = dialog.findViewById(R.id.id_tv_title);
			// ------------------------
			WindowManager wm = (WindowManager) factory.getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int chieurong = display.getWidth();
			// The dialog takes the full display width and only the height its content needs.
			dialog.getWindow().setLayout(chieurong, WindowManager.LayoutParams.WRAP_CONTENT);
			// This overrides the earlier true, so touching outside never closes this dialog.
			dialog.setCanceledOnTouchOutside(false);
			// ---
			tnVienDao = new TNVienDao(fpActivity);
		}
		// set text
		setText();

		dialog.show();

	}

	// set text
	private void setText() {
		// Title reads as the user's TEN_TNV, then " - ", then MA_TNV.
		id_tv_title.setText(GlobalVariable.CURRENT_USER.getTEN_TNV()
				+ " - " + GlobalVariable.CURRENT_USER.getMA_TNV());
		id_edt_ma_tnv.setText(""+GlobalVariable.CURRENT_USER.getMA_TNV());
		id_edt_mat_khau_cu.setText(""+GlobalVariable.CURRENT_USER.getMAT_KHAU());
		// --
		Drawable right = fpActivity.getResources().getDrawable(
				R.drawable.ic_delete_1);
		// One squared layout_70 clear icon is shared by the three password fields; the user code
		// field gets none.
		right.setBounds(0, 0,
				(int) fpActivity.getResources().getDimension(R.dimen.layout_70),
				(int) fpActivity.getResources().getDimension(R.dimen.layout_70));
		fpActivity.setEditTextListener(id_edt_mat_khau_cu, null, right);
		fpActivity.setEditTextListener(id_edt_mat_khau_moi, null, right);
		fpActivity.setEditTextListener(id_edt_re_mat_khau, null, right);

	}

	public void dismissDialog() {
		if (dialog != null)
			dialog.dismiss();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_thoat:
			dismissDialog();
			break;
		case R.id.id_btn_chon:
			doChangePass();
			break;
		default:
			break;
		}

	}

	/**
	 * Checks run in order and stop at the first failure: empty new password, empty repeat, then
	 * mismatch; for example "abc" with repeat "abd" puts the mismatch error on the repeat field.
	 * Only when all pass is the request started.
	 */
	private void doChangePass() {
		mkMoi = id_edt_mat_khau_moi.getText().toString().trim();
		reMKMoi = id_edt_re_mat_khau.getText().toString().trim();
		if (mkMoi.equals("")) {
			id_edt_mat_khau_moi.requestFocus();
			id_edt_mat_khau_moi.setError(changeColorError(fpActivity
					.getString(R.string.chua_nhap_pass_moi)));
		} else {
			if (reMKMoi.equals("")) {
				id_edt_re_mat_khau.requestFocus();
				id_edt_re_mat_khau.setError(changeColorError(fpActivity
						.getString(R.string.chua_nhap_repass_moi)));
			} else if (!reMKMoi.equals(mkMoi)) {
				id_edt_re_mat_khau.requestFocus();
				id_edt_re_mat_khau.setError(changeColorError(fpActivity
						.getString(R.string.re_mk_moi_ko_dung)));
			} else {

				// do put value
				getDoiMKTask();
			}
		}

	}

	/**
	 * Wraps the message in a red span covering its whole length so setError shows red text.
	 */
	private SpannableStringBuilder changeColorError(String message) {

		int ecolor = fpActivity.getResources().getColor(R.color.red);
		ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
		SpannableStringBuilder ssbuilder = new SpannableStringBuilder(message);
		ssbuilder.setSpan(fgcspan, 0, message.length(), 0);

		return ssbuilder;
	}

	// =================changePass=================================
	private AsyntaskDoiMK doiMKTask;

	/**
	 * Any earlier task still running is cancelled before a new one starts; without network a
	 * warning is shown and nothing is sent.
	 */
	private void getDoiMKTask() {

		if (CommonHelper.isNetworkAvailable(fpActivity)) {
			if (doiMKTask != null) {
				doiMKTask.cancel(true);
			}
			doiMKTask = new AsyntaskDoiMK();
			doiMKTask.execute();

		} else {
			CommonHelper.showWarningNetWork(fpActivity,
					fpActivity.getResources().getString(R.string.check_internet));
		}
	}

	private class AsyntaskDoiMK extends AsyncTask<Void, Void, String> {

		/**
		 * Built by the field initializer when getDoiMKTask constructs the task, so it captures
		 * reMKMoi as it is at that moment. Only the password goes through Uri.encode; the unit and
		 * user codes are inserted as they are.
		 */
		String strEntity = "ma_dviqly="
				+ GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC().toString()
						.trim()
				+ "&ma_tngan="
				+ GlobalVariable.CURRENT_USER.getMA_TNV()
				+ "&mat_khau="
				+ Uri.encode(reMKMoi)
				+ "&pass=YOUR_WEBSERVICE_PASS";

		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * write visible on the main thread.
		 */
		private boolean isResult;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			fpActivity.showLoading(fpActivity.getString(R.string.processing));
		}

		@Override
		protected String doInBackground(Void... params) {
			// Only isResult() of the response is used; the returned value is always null and
			// onPostExecute ignores it.
			DoiMKResponse dpResp = new DoiMKResponse(
					"http://webservice.example:8087/chamno_android.asmx/thaydoi_matkhau",
					strEntity);
			isResult = dpResp.isResult();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The loading indicator is hidden before either outcome is handled.
			fpActivity.disMissLoading();
			if (isResult) {
				// change mk in current user
				GlobalVariable.CURRENT_USER.setMAT_KHAU(ALogin.md5(reMKMoi));
				// update in sqlite
				tnVienDao.updateOneRecordById(fpActivity,
						GlobalVariable.CURRENT_USER);
				// then show thong bao
				CommonHelper.showToast(fpActivity, fpActivity.getResourceM()
						.getString(R.string.change_pass_ok));
				// set ban dau
				id_edt_mat_khau_cu.setText("");
				id_edt_mat_khau_moi.setText("");
				id_edt_re_mat_khau.setText("");
			} else {
				// On failure the typed passwords are left in place so the user can retry.
				CommonHelper.showToast(fpActivity, fpActivity.getResourceM()
						.getString(R.string.change_pass_fail));
			}
		}
	}

}
