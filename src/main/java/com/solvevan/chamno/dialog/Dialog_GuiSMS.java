/*
 * Shows a reusable dialog for sending an SMS to one customer. On first show it fills in the
 * customer name, the stored phone number and a preview of the message built from the Kh_HangObj;
 * later shows reuse those views. On confirm it picks a sender brand name from the code returned by
 * getMA_DVI_QLY() and builds the message text again. It then hands the brand, the customer code,
 * the phone number as typed in the field, and the text to the activity's goiSMS, and closes the
 * dialog. The other button closes the dialog without sending anything.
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
import com.solvevan.chamno.activity.AHoaDonDetail;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.obtevo.edittext.CustomEditText;

public class Dialog_GuiSMS implements View.OnClickListener {

    private Dialog dialog_thongbao;
    private Kh_HangObj kh_obj;
    private AHoaDonDetail aHoaDonDetail;

    private Button id_btn_dongy, id_btn_2nut_khongco;
    private TextView id_tv_2button_tieude, id_tv_tenkh_ct, id_tv_noidungsms;
    private CustomEditText id_edt_sdt_ct;

    public Dialog_GuiSMS(AHoaDonDetail aHoaDonDetail, Kh_HangObj kh_obj) {
        this.aHoaDonDetail = aHoaDonDetail;
        this.kh_obj = kh_obj;
    }

    public void showdialog_thongbao(LayoutInflater factory) {
        // The views, the phone number and the preview text are set only on this first build, so
        // reopening the dialog keeps whatever the user typed in the phone field.
        if (dialog_thongbao == null) {
            dialog_thongbao = new Dialog(aHoaDonDetail, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            @SuppressLint("InflateParams") View deleteDialogView = factory.inflate(R.layout.dialog_gui_sms, null);
            dialog_thongbao.setContentView(deleteDialogView);
            dialog_thongbao.setCanceledOnTouchOutside(true);
            id_btn_dongy = dialog_thongbao
                    .findViewById(R.id.id_btn_2nut_co);
            id_btn_dongy.setOnClickListener(this);
            id_btn_2nut_khongco = dialog_thongbao.findViewById(R.id.id_btn_2nut_khongco);
            id_btn_2nut_khongco.setOnClickListener(this);

            id_tv_2button_tieude = dialog_thongbao
                    .findViewById(R.id.id_tv_2button_tieude
                    );
            id_tv_tenkh_ct = dialog_thongbao.findViewById(R.id.id_tv_tenkh_ct);
            id_tv_tenkh_ct.setText(kh_obj.getTEN_KHANG());

            id_edt_sdt_ct = dialog_thongbao.findViewById(R.id.id_edt_sdt_ct);
            id_edt_sdt_ct.setText(kh_obj.getSO_DTHOAI());

            //lay noi dung sms
            id_tv_noidungsms = dialog_thongbao.findViewById(R.id.id_tv_noidungsms);
            // This is the preview text. onClick builds the sent text again from the same record.
            String noidung = aHoaDonDetail.getResources().getString(R.string.noidung1_khachhang) +
                    " " + kh_obj.getTEN_KHANG() + ", " +
                    aHoaDonDetail.getResources().getString(R.string.noidung1_makh) +
                    " " + kh_obj.getMA_KHTT() + " " +
                    aHoaDonDetail.getResources().getString(R.string.noidung1_dathanhtoan) +
                    " " + kh_obj.getKYTHANGNAM() + ", " +
                    aHoaDonDetail.getResources().getString(R.string.noidung1_sotien) +
                    " " + CommonHelper.devisionnumber(kh_obj.getSO_TIEN()).trim() +
                    " " + aHoaDonDetail.getResources().getString(R.string.noidung1_vnd) + ".";
            // The message reads: the noidung1_khachhang string, the customer name and a comma; the
            // noidung1_makh string and the customer code; the noidung1_dathanhtoan string, the
            // KYTHANGNAM value and a comma; the noidung1_sotien string and the amount formatted by
            // devisionnumber and trimmed; then the noidung1_vnd string and a full stop.
            id_tv_noidungsms.setText(noidung);
        }

        dialog_thongbao.show();
        WindowManager wm = (WindowManager) factory.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // dialog width: 7/8 of the screen width
        int chieurong = (display.getWidth() / 8) * 7;
        dialog_thongbao.getWindow().setLayout(chieurong, LayoutParams.WRAP_CONTENT);
        // This runs after every show, so from then on the dialog stays open on an outside tap.
        dialog_thongbao.setCanceledOnTouchOutside(false);
    }

    /**
     * Only the confirm button sends. The brand name, the message and the phone number are all read
     * at click time, so edits to the phone field are used, while the message text always comes
     * from the Kh_HangObj values.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_2nut_co:
                //phan biet brand sms
                String maDV = kh_obj.getMA_DVI_QLY().substring(0, 2);
                String brandname = null;
                String dvpc;
                // For any prefix other than PC, PP or PQ the brand name stays null and is passed
                // to goiSMS as null.
                switch (maDV) {
                    case "PC":
                        // PC codes are checked on four characters: a code starting PC03 gives dvpc
                        // PC03 and so PCTTHUE. A PC code shorter than four characters makes
                        // substring throw.
                        dvpc = kh_obj.getMA_DVI_QLY().substring(0, 4);
                        // Four-character codes not listed here, such as PC04 or PC09, leave
                        // brandname null.
                        switch (dvpc) {
                            case "PC01"://quang binh
                                brandname = "PCQUANGBINH";
                                break;
                            case "PC02"://quang tri
                                brandname = "PCQUANGTRI";
                                break;
                            case "PC03"://tt hue
                                brandname = "PCTTHUE";
                                break;
                            case "PC05"://quang nam
                                brandname = "PCQUANGNAM";
                                break;
                            case "PC06"://quang ngai
                                brandname = "PCQUANGNGAI";
                                break;
                            case "PC07"://binh dinh
                                brandname = "PCBINHDINH";
                                break;
                            case "PC08"://phu yen
                                brandname = "PCPHUYEN";
                                break;
                            case "PC10"://gia lai
                                brandname = "PCGIALAI";
                                break;
                            case "PC11"://kon tum
                                brandname = "PCKONTUM";
                                break;
                            case "PC12"://dak lak
                                brandname = "PCDAKLAK";
                                break;
                            case "PC13"://dak nong
                                brandname = "PCDAKNONG";
                                break;

                        }
                        break;
                    case "PP":
                        brandname = "PCDANANG";
                        break;
                    case "PQ":
                        brandname = "PCKHANHHOA";
                        break;
                }//end switch
                //lay noi dung sms
                String noidung = aHoaDonDetail.getResources().getString(R.string.noidung1_khachhang) +
                        " " + kh_obj.getTEN_KHANG() + ", " +
                        aHoaDonDetail.getResources().getString(R.string.noidung1_makh) +
                        " " + kh_obj.getMA_KHTT() + " " +
                        aHoaDonDetail.getResources().getString(R.string.noidung1_dathanhtoan) +
                        " " + kh_obj.getKYTHANGNAM() + ", " +
                        aHoaDonDetail.getResources().getString(R.string.noidung1_sotien) +
                        " " + CommonHelper.devisionnumber(kh_obj.getSO_TIEN()).trim() +
                        " " + aHoaDonDetail.getResources().getString(R.string.noidung1_vnd) + ".";
                // goiSMS receives the phone number as it stands in id_edt_sdt_ct, edits included.
                aHoaDonDetail.goiSMS("SMS_USERNAME_PLACEHOLDER", "SMS_PASSWORD_PLACEHOLDER", brandname, kh_obj.getMA_KHTT(), id_edt_sdt_ct.getText().toString().trim(), noidung);

                // The dialog closes only after goiSMS returns, so an exception from goiSMS leaves
                // it open.
                dialog_thongbao.dismiss();
                break;
            case R.id.id_btn_2nut_khongco:
                dialog_thongbao.dismiss();
                break;
            default:
                break;

        }

    }

}
