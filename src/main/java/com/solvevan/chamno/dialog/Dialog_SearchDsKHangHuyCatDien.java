/*
 * Shows a date-range dialog for the activity AHuyDongCat and passes the chosen range back to it.
 * On first build the from-field is filled with the date one month before now and the to-field with
 * today, both as dd/MM/yyyy. Tapping either field calls CommonHelper.datePicker for that field.
 * The search button converts both texts with changeFormatDayAndMonth, closes the dialog and calls
 * the activity's initData with the from-date and then the to-date. Views are built once and
 * reused, so reopening keeps the dates last shown.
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
import com.solvevan.chamno.activity.AHuyDongCat;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.interfacex.ITF_LoadWSData;
import com.solvevan.chamno.objects.Kh_HangObj;

import java.util.Calendar;
import java.util.Date;

public class Dialog_SearchDsKHangHuyCatDien implements View.OnClickListener {
    private AHuyDongCat aParent;
    private Button id_btn_search_khang_huy_catdien, id_btn_thoat_khang_huy_catdien;
    private TextView id_edt_tu_ngay_info_huy_catdien, id_edt_den_ngay_info_huy_catdien;
    private Kh_HangObj khObj;
    private ITF_LoadWSData itf_LoadWSData;
    private Dialog dialog;

    public Dialog_SearchDsKHangHuyCatDien(AHuyDongCat aParent) {
        this.aParent = aParent;
        this.khObj = khObj;
        this.itf_LoadWSData = aParent;
    }

    @SuppressLint("InflateParams")
    public void showdialog(LayoutInflater factory) {
        if (dialog == null) {
            dialog = new Dialog(aParent, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            View deleteDialogView = factory.inflate(R.layout.dialog_search_ds_khang_huy_cat_dien, null);
            dialog.setContentView(deleteDialogView);
            dialog.setCanceledOnTouchOutside(true);
            id_btn_search_khang_huy_catdien = dialog
                    .findViewById(R.id.id_btn_search_khang_huy_catdien);
            id_btn_search_khang_huy_catdien.setOnClickListener(this);
            id_btn_thoat_khang_huy_catdien = dialog.findViewById(R.id.id_btn_thoat_khang_huy_catdien);
            id_btn_thoat_khang_huy_catdien.setOnClickListener(this);
            id_edt_tu_ngay_info_huy_catdien = dialog.findViewById(R.id.id_edt_tu_ngay_info_huy_catdien);
            id_edt_tu_ngay_info_huy_catdien.setOnClickListener(this);
            // Calendar.add moves back one month and clamps the day to the last day of the shorter
            // month, so a month-end date gives the previous month's last day.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, -1);
            Date oneMonthBefore = cal.getTime();
            id_edt_tu_ngay_info_huy_catdien.setText(CommonHelper.formatDateByDate(oneMonthBefore, "dd/MM/yyyy"));
            id_edt_den_ngay_info_huy_catdien = dialog.findViewById(R.id.id_edt_den_ngay_info_huy_catdien);
            id_edt_den_ngay_info_huy_catdien.setOnClickListener(this);
            Date currentDate = new Date();
            id_edt_den_ngay_info_huy_catdien.setText(CommonHelper.formatDateByDate(currentDate, "dd/MM/yyyy"));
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

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_search_khang_huy_catdien:
                String tu_ngay = id_edt_tu_ngay_info_huy_catdien.getText().toString();
                // initData receives the helper's output, not the dd/MM/yyyy text shown. The range
                // is not checked here, so a from-date later than the to-date is passed on
                // unchanged.
                tu_ngay = CommonHelper.changeFormatDayAndMonth(tu_ngay);
                String den_ngay = id_edt_den_ngay_info_huy_catdien.getText().toString();
                den_ngay = CommonHelper.changeFormatDayAndMonth(den_ngay);
                // The dialog is closed before initData runs. It is kept, so a later showdialog
                // reopens it with these same dates.
                dismissDialog();
                aParent.initData(tu_ngay, den_ngay);
                break;
            case R.id.id_btn_thoat_khang_huy_catdien:
                dismissDialog();
                break;
            // Each date field calls datePicker with the activity and the field that was tapped.
            case R.id.id_edt_den_ngay_info_huy_catdien:
                CommonHelper.datePicker(aParent, id_edt_den_ngay_info_huy_catdien);
                break;
            case R.id.id_edt_tu_ngay_info_huy_catdien:
                CommonHelper.datePicker(aParent, id_edt_tu_ngay_info_huy_catdien);
                break;
            default:
                break;
        }
    }

}
