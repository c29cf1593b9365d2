/*
 * Shows a two-field search dialog for ADsKHangTBaoLan2 and hands the entered values to its
 * initData. The fields are cleared and the buttons bound only on the first showdialog call. The
 * dialog is then reused, so reopening keeps what was typed last. The search button reads both
 * fields, closes the dialog and calls initData(ma_kh, ma_so); the exit button only closes it.
 */
package com.solvevan.chamno.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.activity.ADsKHangTBaoLan2;
import com.solvevan.chamno.interfacex.ITF_LoadWSData;
import com.solvevan.chamno.objects.Kh_HangObj;

public class Dialog_SearchDsKHangTBaoLan2 implements View.OnClickListener {
    private ADsKHangTBaoLan2 aParent;
    /**
     * Despite their names, these fields are bound to the id_btn_search_khang_thaydoi and
     * id_btn_thoat_khang_thaydoi views below, and onClick matches on those ids.
     */
    private Button id_btn_search_information_search, id_btn_search_information_thoat;
    private TextView id_edt_ma_kh_info, id_edt_ma_so_info;
    private Kh_HangObj khObj;
    private ITF_LoadWSData itf_LoadWSData;
    private Dialog dialog;

    public Dialog_SearchDsKHangTBaoLan2(ADsKHangTBaoLan2 aParent) {
        this.aParent = aParent;
        this.khObj = khObj;
        this.itf_LoadWSData = aParent;
    }

    @SuppressLint("InflateParams")
    public void showdialog(LayoutInflater factory) {
        if (dialog == null) {
            dialog = new Dialog(aParent, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            View deleteDialogView = factory.inflate(R.layout.dialog_search_ds_khang_tbao_lan2, null);
            dialog.setContentView(deleteDialogView);
            dialog.setCanceledOnTouchOutside(true);
            id_btn_search_information_search = dialog
                    .findViewById(R.id.id_btn_search_khang_thaydoi);
            id_btn_search_information_search.setOnClickListener(this);
            id_btn_search_information_thoat = dialog.findViewById(R.id.id_btn_thoat_khang_thaydoi);
            id_btn_search_information_thoat.setOnClickListener(this);

            id_edt_ma_kh_info = dialog.findViewById(R.id.id_edt_ma_kh_info);
            id_edt_ma_kh_info.setText("");

            id_edt_ma_so_info = dialog.findViewById(R.id.id_edt_ma_so_info);
            id_edt_ma_so_info.setText("");

            WindowManager wm = (WindowManager) factory.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The dialog takes the full display width, set once before the first show.
            int chieurong = display.getWidth();

            dialog.getWindow().setLayout(chieurong, LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
        }

        dialog.show();
    }

    /**
     * Does nothing before the first showdialog call has built the dialog.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_search_khang_thaydoi:
                // The text is passed untrimmed and may be empty; an empty field reaches initData
                // as an empty string.
                String ma_kh = id_edt_ma_kh_info.getText().toString();
                String ma_so = id_edt_ma_so_info.getText().toString();
                // The dialog is closed before initData runs, and the kept dialog reopens later
                // with the same text.
                dismissDialog();
                aParent.initData(ma_kh, ma_so);
                break;
            case R.id.id_btn_thoat_khang_thaydoi:
                dismissDialog();
                break;
            default:
                break;
        }
    }

}
