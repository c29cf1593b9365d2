/*
 * Lets the user edit a customer's phone number and email, then saves them through CommonSetData,
 * with the owning AHoaDonDetail as the ITF_LoadWSData listener. On save, a non-empty phone must
 * pass CommonHelper.isNumeric and a non-empty email must pass CommonHelper.isValidEmail, while
 * empty fields are accepted. The customer object is changed only when a network connection is
 * available.
 */
package com.solvevan.chamno.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.activity.AHoaDonDetail;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.CommonSetData;
import com.solvevan.chamno.interfacex.ITF_LoadWSData;
import com.solvevan.chamno.objects.Kh_HangObj;

public class Dialog_EditInformation implements View.OnClickListener {

    private AHoaDonDetail aParent;

    private Dialog dialog;
    private Button id_btn_edit_info_save, id_btn_edit_info_thoat;
    private TextView id_tv_email_info;
    private TextView id_tv_sdt_info;
    private Kh_HangObj khObj;
    private ITF_LoadWSData itf_LoadWSData;

    public Dialog_EditInformation(AHoaDonDetail aParent, Kh_HangObj khObj) {
        this.aParent = aParent;
        this.khObj = khObj;
        // The activity itself is the listener for the save request, so results go to AHoaDonDetail
        // rather than to this dialog.
        this.itf_LoadWSData = aParent;
    }

    /**
     * The fields are filled from khObj only when the dialog is first built. Reopening shows
     * whatever text the views still hold.
     */
    @SuppressLint("InflateParams")
    public void showdialog(LayoutInflater factory) {

        if (dialog == null) {

            dialog = new Dialog(aParent, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            View deleteDialogView = factory.inflate(R.layout.dialog_edit_information, null);
            dialog.setContentView(deleteDialogView);
            dialog.setCanceledOnTouchOutside(true);

            id_btn_edit_info_save = dialog
                    .findViewById(R.id.id_btn_edit_info_save);
            id_btn_edit_info_save.setOnClickListener(this);

            id_btn_edit_info_thoat = dialog
                    .findViewById(R.id.id_btn_edit_info_thoat);
            id_btn_edit_info_thoat.setOnClickListener(this);

            id_tv_sdt_info = dialog
                    .findViewById(R.id.id_tv_sdt_info);

            id_tv_sdt_info.setText(khObj.getSO_DTHOAI());

            id_tv_email_info = dialog
                    .findViewById(R.id.id_tv_email_info);

            id_tv_email_info.setText(khObj.getEMAIL());

            WindowManager wm = (WindowManager) factory.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Uses the full screen width. The height wraps the content.
            int chieurong = display.getWidth();
            dialog.getWindow().setLayout(chieurong, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);

        }


        dialog.show();

    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_edit_info_save:
                String sdt = id_tv_sdt_info.getText().toString();
                String email = id_tv_email_info.getText().toString();

                // Either failed check shows the same warning and leaves the dialog open so the
                // values can be corrected.
                if (sdt.length() > 0 && !CommonHelper.isNumeric(sdt)) {
                    CommonHelper.showWarning(aParent, aParent.getString(R.string.edit_information_wrong_information_message));
                } else if (email.length() > 0 && !CommonHelper.isValidEmail(email)) {
                    CommonHelper.showWarning(aParent, aParent.getString(R.string.edit_information_wrong_information_message));
                } else {
                    // The dialog closes after this call whether or not the save was sent,
                    // including when the network warning was shown.
                    LuuThongTinKHang(sdt, email);
                    dismissDialog();
                }
                break;
            case R.id.id_btn_edit_info_thoat:
                dismissDialog();
                break;
            default:
                break;
        }

    }

    /**
     * khObj is changed in place before the request is made. Without a network connection, the
     * object keeps its old values and only a warning is shown.
     */
    private void LuuThongTinKHang(String so_dthoai, String email) {
        if (CommonHelper.isNetworkAvailable(aParent)) {
            CommonSetData luuThongTin = new CommonSetData(aParent,
                    6, itf_LoadWSData);

            khObj.setSO_DTHOAI(so_dthoai);
            khObj.setEMAIL(email);

            luuThongTin.luuThongTinKHang(khObj);

        } else {
            // there is no connection exists
            CommonHelper.showWarningNetWork(aParent, aParent.getString(R.string.edit_information_no_internet_message));

        }
    }
}
