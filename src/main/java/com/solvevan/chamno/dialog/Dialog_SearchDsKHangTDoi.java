/*
 * Builds and shows a reusable search dialog for the ADsKHangTDoi screen. It collects a from-date,
 * a to-date and the current user's code, then passes them back to that activity's initData.
 * showdialog must run before any click reaches onClick, because it creates the Dialog and binds
 * every view field; later calls reuse the same Dialog and views. Tapping a date field opens
 * CommonHelper.datePicker, and the search button reformats both dates, closes the dialog and then
 * calls initData.
 */
package com.solvevan.chamno.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.activity.ADsKHangTDoi;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.interfacex.ITF_LoadWSData;
import com.solvevan.chamno.objects.Kh_HangObj;

import java.util.Calendar;
import java.util.Date;

public class Dialog_SearchDsKHangTDoi implements OnClickListener {
    private Dialog dialog;
    private Button id_btn_search_information_search,	 id_btn_search_information_thoat;
    private TextView id_edt_tu_ngay_info,  id_edt_den_ngay_info, id_edt_tnv_info ;

    private ITF_LoadWSData itf_LoadWSData;
    private Kh_HangObj khObj;
    private ADsKHangTDoi aParent;

    /**
     * Stores the activity that both hosts the Dialog as its context and receives the search values
     * through initData.
     */
    public Dialog_SearchDsKHangTDoi(ADsKHangTDoi aParent) {
        this.aParent = aParent;
        this.itf_LoadWSData =	aParent;
    }

    @SuppressLint("InflateParams")
    public void showdialog(LayoutInflater factory) {
        // The Dialog is built only on the first call. Later calls show the same Dialog with
        // whatever text its fields already hold, so the default dates below are set once, from the
        // day of that first call.
        if (dialog == null) {
            dialog = new Dialog(aParent, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);

            View deleteDialogView = factory.inflate(R.layout.dialog_search_ds_khang_tdoi, null);
            dialog.setContentView(deleteDialogView);
            dialog.setCanceledOnTouchOutside(true);

            id_btn_search_information_search = dialog
                    .findViewById(R.id.id_btn_search_khang_thaydoi);
            id_btn_search_information_search.setOnClickListener(this);

            id_btn_search_information_thoat = dialog
                    .findViewById(R.id.id_btn_thoat_khang_thaydoi);
            id_btn_search_information_thoat.setOnClickListener(this);

            id_edt_tu_ngay_info = dialog
                    .findViewById(R.id.id_edt_tu_ngay_info);
            id_edt_tu_ngay_info.setOnClickListener(this);
            // The default from-date is one calendar month back. On 31 March, Calendar.add clamps
            // to the last valid day, giving 28 or 29 February, then shown as dd/MM/yyyy.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, -1);
            Date oneMonthBefore = cal.getTime();
            id_edt_tu_ngay_info.setText(CommonHelper.formatDateByDate(oneMonthBefore, "dd/MM/yyyy"));

            id_edt_den_ngay_info = dialog.findViewById(R.id.id_edt_den_ngay_info);
            id_edt_den_ngay_info.setOnClickListener(this);
            Date currentDate = new Date();
            id_edt_den_ngay_info.setText(CommonHelper.formatDateByDate(currentDate, "dd/MM/yyyy"));

            id_edt_tnv_info = dialog.findViewById(R.id.id_edt_tnv_info);
            // Prefilled from the user held in GlobalVariable.CURRENT_USER; unlike the date fields,
            // it gets no click listener.
            id_edt_tnv_info.setText(GlobalVariable.CURRENT_USER.getMA_TNV());

            WindowManager wm = (WindowManager) factory.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The Dialog takes the full pixel width of the default display, and its height wraps
            // the content.
            int chieurong = display.getWidth();
            dialog.getWindow().setLayout(chieurong, WindowManager.LayoutParams.WRAP_CONTENT);
            // Applied after the true set earlier, so taps outside the window do not close the
            // dialog.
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

            case R.id.id_btn_search_khang_thaydoi:
                // Both dates are read as displayed and passed through
                // CommonHelper.changeFormatDayAndMonth before use; the user code is sent exactly
                // as shown.
                String tu_ngay =	id_edt_tu_ngay_info.getText().toString();
                tu_ngay =	CommonHelper.changeFormatDayAndMonth(tu_ngay);

                String den_ngay = id_edt_den_ngay_info.getText().toString();
                den_ngay =	CommonHelper.changeFormatDayAndMonth(den_ngay);

                String  ten_tnv = id_edt_tnv_info.getText().toString();

                // The dialog is dismissed first, so initData runs with it already closed.
                dismissDialog();
                this.aParent.initData(tu_ngay, den_ngay, ten_tnv);
                break;

            case R.id.id_btn_thoat_khang_thaydoi:
                dismissDialog();
                break;

            // Hands the tapped field and the activity to CommonHelper.datePicker; the field's text
            // is what the search button reads later.
            case R.id.id_edt_tu_ngay_info:
                CommonHelper.datePicker(aParent, id_edt_tu_ngay_info);
                break;

            case R.id.id_edt_den_ngay_info:
                CommonHelper.datePicker(aParent, id_edt_den_ngay_info);
                break;

            default:
                break;
        }
    }
}
