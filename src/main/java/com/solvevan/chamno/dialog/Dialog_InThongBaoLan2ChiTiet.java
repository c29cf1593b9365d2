/*
 * Shows a second-notice debt preview dialog for one customer record and, when the print button is
 * tapped, prints that notice to a Bluetooth receipt printer. The constructor reads the language
 * and logo settings, showdialog builds the preview once, and onClick hands off to
 * check_Connect_BT. check_Connect_BT either asks for Bluetooth or a device, or calls one of the
 * two Zenrato print methods. The print methods send the header, then the body, then a barcode in
 * that order, all through the shared GlobalVariable.mPrintService. The diachi and diachiwebsite
 * fields are shared state that getDiaChi_Dluc or getDiaChi_Dluc_ENG overwrite just before each
 * header is built.
 */
package com.solvevan.chamno.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.activity.AHoaDonDetail;
import com.solvevan.chamno.activity.AParent;
import com.solvevan.chamno.bltprinter.BluetoothPrintService;
import com.solvevan.chamno.bltprinter.DeviceList;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.ConvertString;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.helper.ShareReferenceConfig;
import com.solvevan.chamno.interfacex.ITF_LoadWSData;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.zenrato.printer.ZenratoBarcode;
import com.zenrato.printer.ZenratoCmd;
import com.zenrato.printer.ZenratoImage;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Date;

import vn.edu.pelvono.cce.BabyPrinter;
import vn.edu.pelvono.cce.BluetoothPrinterService;

public class Dialog_InThongBaoLan2ChiTiet implements View.OnClickListener {
    /**
     * Keys read from a Message's data Bundle in handleMessage: DEVICE_NAME holds a device name
     * string and TOAST holds a string resource id.
     */
    public final static String DEVICE_NAME = "device_name";
    public final static String TOAST = "toast";
    /**
     * Request codes passed to startActivityForResult. The parent activity receives the results, so
     * the values must match what it checks for.
     */
    public final static int REQUEST_CONNECT_DEVICE_SECURE = 1;

    public final static int REQUEST_CONNECT_DEVICE_INSECURE = 2;
    public final static int REQUEST_ENABLE_BT = 3;
    /**
     * Values compared against Message.what in handleMessage. Only the first two have a case there.
     */
    public static final int MESSAGE_DEVICE_NAME = 1;
    public static final int MESSAGE_TOAST = 2;
    public static final int MESSAGE_READ = 3;
    /**
     * Created on the first showdialog call and reused afterwards, so the views are filled only
     * once per instance.
     */
    private Dialog dialog;
    Button id_btn_in, id_btn_thoat;
    private TextView id_tv_pc_name, id_tv_pc_name_cs, id_tv_pc_add, id_tv_pc_website, id_tv_tenkh, id_tv_diachi_kh,
            id_tv_ma_kh, id_tv_so_hdon, id_tv_so_cong_to, id_tv_so_gcs, id_tv_ngay_in, id_tv_tongcong_vl;
    /**
     * Branch address and website shown in the header. Both start empty and are overwritten by the
     * getDiaChi_Dluc variants on each preview or print.
     */
    private String diachi = "", diachiwebsite = "";

    /**
     * From BluetoothAdapter.getDefaultAdapter(). check_Connect_BT calls isEnabled on it without a
     * null check, so an adapter must be present.
     */
    public BluetoothAdapter mBluetoothAdapter = null;
    /**
     * printEn selects the accent-stripped print layout and printLogo selects image logos. Both
     * stay false when no saved configuration instance exists.
     */
    public boolean printEn = false, printLogo = false;
    private String strMaCty = "";
    /**
     * Used as the Context for views, resources and strings, and as the activity that receives the
     * Bluetooth enable and device-list results.
     */
    private AHoaDonDetail aParent;
    private Kh_HangObj khObj;
    private ITF_LoadWSData itf_LoadWSData;

    /**
     * Only print_Thong_Bao_GiaLai reads this, and nothing in this class assigns it after the null
     * initialiser.
     */
    BluetoothPrinterService printerService = null;
    BluetoothDevice con_dev = null;
    private boolean connectedDevice = false;
    /**
     * Handed to a new BluetoothPrintService when the shared service is first created, so
     * connection events reach the parent activity through AParent.MyHandler.
     */
    public final AParent.MyHandler mHandler;

    /**
     * Takes the host activity, which also serves as the data-loading callback, and the customer
     * whose notice is previewed and printed.
     */
    public Dialog_InThongBaoLan2ChiTiet(AHoaDonDetail aParentActivity, Kh_HangObj khHangObj) {
        aParent = aParentActivity;
        khObj = khHangObj;
        mHandler = new AParent.MyHandler(aParent);
        itf_LoadWSData = aParentActivity;
        // getConfigInstance is called once for the null check and again for each setting. With no
        // instance, the print flags keep their false defaults.
        if (ShareReferenceConfig.getConfigInstance(aParentActivity.getApplicationContext()) != null) {
            printEn = ShareReferenceConfig.getConfigInstance(aParentActivity.getApplicationContext()).getPrintEN();
            printLogo = ShareReferenceConfig.getConfigInstance(aParentActivity.getApplicationContext())
                    .getPrintLogo();
        }
        // Read once here. A later change to the system adapter is not picked up by this instance.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        strMaCty = GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY();
    }

    /**
     * Builds the dialog only on the first call; later calls re-show the same dialog with its
     * original texts, including the first print date. The dialog is sized to two thirds of the
     * screen width, computed by integer division first: a 1080-pixel width gives 360 * 2 = 720,
     * and a 1000-pixel width gives 333 * 2 = 666.
     */
    @SuppressLint("InflateParams")
    public void showdialog(LayoutInflater factory) {
        if (dialog == null) {
            dialog = new Dialog(aParent, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The content view must be set before any findViewById below, or those lookups return
            // null.
            dialog.setContentView(R.layout.preview_in_thong_bao_lan2);
            // Set size Dialog
            WindowManager wm = (WindowManager) factory.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int chieurong = (display.getWidth() / 3) * 2;
            dialog.getWindow().setLayout(chieurong, LayoutParams.WRAP_CONTENT);
            // Tapping outside closes the dialog without going through onClick, so nothing is
            // printed.
            dialog.setCanceledOnTouchOutside(true);
            // Lay dia chi dien luc - cong ty
            getDiaChi_Dluc();
            id_tv_pc_name = dialog.findViewById(R.id.id_tv_pc_name);
            id_tv_pc_name_cs = dialog.findViewById(R.id.id_tv_pc_namecs);
            id_tv_pc_add = dialog.findViewById(R.id.id_tv_pc_add);
            id_tv_pc_website = dialog.findViewById(R.id.id_tv_pc_website);
            id_tv_tenkh = dialog.findViewById(R.id.id_tv_tenkh);
            id_tv_diachi_kh = dialog.findViewById(R.id.id_tv_diachi_kh);
            id_tv_ma_kh = dialog.findViewById(R.id.id_tv_ma_kh);
            id_tv_so_hdon = dialog.findViewById(R.id.id_tv_so_hdon);
            id_tv_so_cong_to = dialog.findViewById(R.id.id_tv_so_cong_to);
            id_tv_so_gcs = dialog.findViewById(R.id.id_tv_so_gcs);
            id_tv_ngay_in = dialog.findViewById(R.id.id_tv_ngay_in);
            id_tv_tongcong_vl = dialog.findViewById(R.id.id_tv_tongcong_vl);

            id_tv_pc_name.setText(GlobalVariable.CURRENT_USER.getTEN_DVIQLY_CONG_TY());
            id_tv_pc_name_cs.setText(GlobalVariable.CURRENT_USER.getTEN_DVIQLY_DIEN_LUC());
            // Holds whatever getDiaChi_Dluc just set. If the company code matched none of its
            // branches, this is the empty initial value or the value from an earlier call.
            id_tv_pc_add.setText(diachi);
            id_tv_pc_website.setText(diachiwebsite);

            // The leading space separates each value from its label in the layout. A null getter
            // result is shown as the text "null".
            id_tv_tenkh.setText(" " + khObj.getTEN_KHANG());
            id_tv_diachi_kh.setText(" " + khObj.getDCHI_KHANG());
            id_tv_ma_kh.setText(" " + khObj.getMA_KHTT());
            id_tv_so_hdon.setText(" " + khObj.getID_HDON());
            id_tv_so_cong_to.setText(" " + khObj.getSO_CONGTO());
            id_tv_so_gcs.setText(" " + khObj.getMA_SOGCS());

            id_btn_in = dialog.findViewById(R.id.id_btn_in);
            id_btn_in.setOnClickListener(this);
            id_btn_thoat = dialog.findViewById(R.id.id_btn_thoat);
            id_btn_thoat.setOnClickListener(this);
            // The preview date is the moment the dialog is first built, not when it is shown
            // again.
            Date currentDate = new Date();
            id_tv_ngay_in.setText(" " + CommonHelper.formatDateByDate(currentDate, "dd/MM/yyyy"));

            // The total is the debt plus the tax, each parsed as an int: "150000" and "15000" give
            // 165000, which is formatted by devisionnumber. A null, non-numeric or
            // out-of-int-range value throws, and the catch leaves the total blank.
            try {
                Integer tong_tien = (Integer.valueOf(khObj.getTIEN_NO()).intValue()
                        + Integer.valueOf(khObj.getTHUE_NO()).intValue());
                id_tv_tongcong_vl.setText(" " + CommonHelper.devisionnumber(tong_tien.toString()));
            } catch (Exception ex) {
                id_tv_tongcong_vl.setText("");
            }
            ImageView id_img_code128 = dialog.findViewById(R.id.id_img_code128);
            TextView id_tv_code128 = dialog.findViewById(R.id.id_tv_code128);
            // Renders a Code 128 image of the customer code into the ImageView, sized by two
            // dimension resources. The same code is written as text under it.
            CommonHelper.showCode128(khObj.getMA_KHTT(),
                    (int) aParent.getResources().getDimension(R.dimen.layout_550),
                    (int) aParent.getResources().getDimension(R.dimen.layout_150),
                    id_img_code128);
            id_tv_code128.setText(khObj.getMA_KHTT());
        }
        // Runs on every call, including when the dialog was built earlier.
        dialog.show();
    }

    /**
     * Safe to call before showdialog. It does nothing while the dialog is null.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // In thong tin
    @Override
    public void onClick(View v) {
        // Both buttons dismiss first, so the preview is gone before any Bluetooth request or
        // printing starts.
        switch (v.getId()) {
            case R.id.id_btn_in:
                dismissDialog();
                check_Connect_BT(khObj);
                break;
            case R.id.id_btn_thoat:
                dismissDialog();
                break;
        }
    }

    private void getDiaChi_Dluc() {
        // Compares the company code case-insensitively against each known code in turn, and the
        // first match sets both fields. No match leaves them unchanged. getMA_DVI_QLY_CTY is
        // called again for each comparison.
        if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC01")) { //Q.Binh
            diachi = aParent.getString(R.string.donvi_quangbinh);
            diachiwebsite = aParent.getString(R.string.donvi_quangbinh_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC02")) { //Q.Tri
            diachi = aParent.getString(R.string.donvi_quangtri);
            diachiwebsite = aParent.getString(R.string.donvi_quangtri_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC03")) { //T.T.Hue
            diachi = aParent.getString(R.string.donvi_thuathienhue);
            diachiwebsite = aParent.getString(R.string.donvi_thuathienhue_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PP")) { //Da Nang
            diachi = aParent.getString(R.string.donvi_danang);
            diachiwebsite = aParent.getString(R.string.donvi_danang_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC05")) { //Q.Nam
            diachi = aParent.getString(R.string.donvi_quangnam);
            diachiwebsite = aParent.getString(R.string.donvi_quangnam_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC06")) { //Q.Ngai
            diachi = aParent.getString(R.string.donvi_quangngai);
            diachiwebsite = aParent.getString(R.string.donvi_quangngai_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC07")) { //Binh Dinh
            diachi = aParent.getString(R.string.donvi_binhdinh);
            diachiwebsite = aParent.getString(R.string.donvi_binhdinh_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC08")) { //Phu Yen
            diachi = aParent.getString(R.string.donvi_phuyen);
            diachiwebsite = aParent.getString(R.string.donvi_phuyen_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PQ")) { //Khanh Hoa
            diachi = aParent.getString(R.string.donvi_khanhhoa);
            diachiwebsite = aParent.getString(R.string.donvi_khanhhoa_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC13")) { //Dak Nong
            diachi = aParent.getString(R.string.donvi_daknong);
            diachiwebsite = aParent.getString(R.string.donvi_daknong_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC10")) { //Gia Lai
            diachi = aParent.getString(R.string.donvi_gialai);
            diachiwebsite = aParent.getString(R.string.donvi_gialai_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC11")) { //Kon Tum
            diachi = aParent.getString(R.string.donvi_kontum);
            diachiwebsite = aParent.getString(R.string.donvi_kontum_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC12")) { //Dak Lak
            diachi = aParent.getString(R.string.donvi_daklak);
            diachiwebsite = aParent.getString(R.string.donvi_daklak_web);
        }
    }

    /**
     * Same code table as getDiaChi_Dluc, but the address is passed through
     * convertUnicodeToEngString for the accent-stripped layout; the website is copied as is. Both
     * methods write the same fields, so whichever ran last decides what a header prints.
     */
    private void getDiaChi_Dluc_ENG() {
        if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC01")) { //Q.Binh
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_quangbinh));
            diachiwebsite = aParent.getString(R.string.donvi_quangbinh_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC02")) { //Q.Tri
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_quangtri));
            diachiwebsite = aParent.getString(R.string.donvi_quangtri_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC03")) { //T.T.Hue
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_thuathienhue));
            diachiwebsite = aParent.getString(R.string.donvi_thuathienhue_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PP")) { //Da Nang
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_danang));
            diachiwebsite = aParent.getString(R.string.donvi_danang_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC05")) { //Q.Nam
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_quangnam));
            diachiwebsite = aParent.getString(R.string.donvi_quangnam_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC06")) { //Q.Ngai
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_quangngai));
            diachiwebsite = aParent.getString(R.string.donvi_quangngai_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC07")) { //Binh Dinh
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_binhdinh));
            diachiwebsite = aParent.getString(R.string.donvi_binhdinh_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC08")) { //Phu Yen
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_phuyen));
            diachiwebsite = aParent.getString(R.string.donvi_phuyen_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PQ")) { //Khanh Hoa
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_khanhhoa));
            diachiwebsite = aParent.getString(R.string.donvi_khanhhoa_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC13")) { //Dak Nong
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_daknong));
            diachiwebsite = aParent.getString(R.string.donvi_daknong_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC10")) { //Gia Lai
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_gialai));
            diachiwebsite = aParent.getString(R.string.donvi_gialai_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC11")) { //Kon Tum
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_kontum));
            diachiwebsite = aParent.getString(R.string.donvi_kontum_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC12")) { //Dak Lak
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_daklak));
            diachiwebsite = aParent.getString(R.string.donvi_daklak_web);
        }
    }

    // Kiem tra in qua bluetooth
    private void check_Connect_BT(Kh_HangObj kh_hangObj) {
        // If BT is not on, request that it be enabled.
        if (!mBluetoothAdapter.isEnabled()) {
            // Only asks the system to turn Bluetooth on. Nothing is printed on this path, and the
            // result goes to the parent activity with REQUEST_ENABLE_BT.
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            aParent.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);

        } else {
            // The print service is a global shared across dialog instances. It is created once,
            // with this dialog's handler, and a device must then be picked from DeviceList before
            // anything can print.
            if (GlobalVariable.mPrintService == null) {
                GlobalVariable.mPrintService = new BluetoothPrintService(mHandler);
                Intent serverIntent = new Intent(aParent,
                        DeviceList.class);
                aParent.startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);
            } else {
                // 3: connected
                if (GlobalVariable.mPrintService.getState() == BluetoothPrintService.STATE_CONNECTED) {
                    // Prints only when the shared service reports STATE_CONNECTED. printEn chooses
                    // the accent-stripped layout over the Vietnamese one.
                    try {
                        if (printEn)
                            print_Thong_Bao_ENG(kh_hangObj);
                        else
                            print_Thong_Bao(kh_hangObj);
                    } catch (IOException e) {
                        // An IOException from building the bytes is only logged, with no message
                        // shown to the user.
                        e.printStackTrace();
                    }
                } else {
                    // The service exists but is not connected, so the device list opens again
                    // instead of printing.
                    Intent serverIntent = new Intent(aParent, DeviceList.class);
                    aParent.startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);
                }
            }
        }
    }

    // Shows a toast for device-name and toast messages
    public void handleMessage(Message msg) {
        // Messages whose what matches no case, such as MESSAGE_READ, are ignored.
        switch (msg.what) {
            case MESSAGE_DEVICE_NAME:
                // The device name is read, but the toast shows a fixed string resource.
                String mConnectedDevice = msg.getData().getString(DEVICE_NAME);
                CommonHelper.showToast(aParent, aParent.getString(R.string.ketnoi1));
                break;
            // The Bundle int under TOAST must be a valid string resource id, because getString
            // throws Resources.NotFoundException for an unknown id.
            case MESSAGE_TOAST:
                CommonHelper.showToast(aParent,
                        aParent.getString(msg.getData().getInt(TOAST)));
                break;
        }
    }

    /**
     * Writes in three stages to the shared service: an optional logo image, a header buffer in
     * page mode, then a body buffer with the customer code and barcode. Each ByteBuffer has a
     * fixed 1024-byte capacity, and put throws BufferOverflowException if long UTF-8 text fills
     * it. That exception is unchecked, so the IOException catch in check_Connect_BT does not
     * handle it.
     */
    private void print_Thong_Bao(Kh_HangObj kHangObj) throws IOException {

        // Resets the printer before the logo, so image bytes are not read under settings left from
        // an earlier job.
        GlobalVariable.mPrintService.write(ZenratoCmd.initPrinter());
        // Print logo: EVN
        if (printLogo) {
            // The image goes straight to the service and is printed at once with printData, ahead
            // of any buffered text.
            sendImg(0, 0, R.drawable.evn_90);
            GlobalVariable.mPrintService.write(ZenratoCmd.printData());
        }
        // Lay dia chi dien luc - cong ty
        getDiaChi_Dluc();

        // The buffer starts with its own initPrinter, so the header starts from printer defaults
        // even after the logo.
        ByteBuffer buffer_header = ByteBuffer.allocate(1024);
        buffer_header.put(ZenratoCmd.initPrinter());
        String strLine = "--------------------------------\r\n";
        String strLine_notbreak = "--------------------------------";
        String strEnter = "\r\n";
        // CTY + CSKH
        String strCty, strDiachi, strCSKH;
        strCty = GlobalVariable.CURRENT_USER.getTEN_DVIQLY_CONG_TY() + "\r\n"
                + GlobalVariable.CURRENT_USER.getTEN_DVIQLY_DIEN_LUC() + "\r\n";
        strDiachi = diachi + "\r\n" + diachiwebsite + "\r\n";
        strCSKH = "CSKH: 19000000 " + "\r\n";

        // Page mode and a 384 by 200 print area are written directly, before the header buffer is
        // sent, so the header is laid out inside that area.
        GlobalVariable.mPrintService.write(ZenratoCmd.setPageMode());
        GlobalVariable.mPrintService.write(ZenratoCmd.PM_setArea(0, 0, 384, 200));

        // Each text block is preceded by a code-table command whose third argument switches
        // between 0 and 1, and the company names, address and hotline alternate between them.
        buffer_header.put(ZenratoCmd.setCodeTable(3, 255, 0));
        buffer_header.put(ZenratoCmd.setTextStyle(true, false, false, 1, 1));
        buffer_header.put(strCty.getBytes("UTF-8"));
        buffer_header.put(ZenratoCmd.setCodeTable(3, 255, 1));
        buffer_header.put(strDiachi.getBytes("UTF-8"));
        buffer_header.put(ZenratoCmd.setCodeTable(3, 255, 1));
        buffer_header.put(strCSKH.getBytes("UTF-8"));
        buffer_header.put(ZenratoCmd.setCodeTable(3, 255, 0));
        // The dashed line has no line break, and the printData that follows ends the header block.
        buffer_header.put(strLine_notbreak.getBytes("UTF-8"));

        buffer_header.put(ZenratoCmd.printData());

        // The header must be sent before the body, because the body buffer begins with initPrinter
        // again.
        printBuffer(buffer_header);

        String strTitle, strSubTitle, strTenKH, strKh_Addr, strMaKH, strSoHD, strSoCTo, strSoGCS;
        strTitle = "Thông Báo Nợ Tiền Điện" + "\r\n";
        // The centred subtitle carries its own leading spaces, while the title is centred
        // by the printer through setTextAlign.
        strSubTitle = centerAlign("(Thông báo nợ tiền điện lần 2)") + "\r\n";
        strTenKH = "Tên KH: " + kHangObj.getTEN_KHANG() + "\r\n";
        strKh_Addr = "Địa chỉ: " + kHangObj.getDCHI_KHANG() + "\r\n";
        strMaKH = "Mã KH: " + kHangObj.getMA_KHTT() + "\r\n";
        strSoHD = "Số HD: " + kHangObj.getID_HDON() + "\r\n";
        strSoCTo = "Số công tơ: " + (kHangObj.getSO_CONGTO()) + " \r\n";
        strSoGCS = "Sổ GCS: " + (kHangObj.getMA_SOGCS()) + " \r\n";
        Date currentDate = new Date();
        String strNgayIn = "Ngày In :" + CommonHelper.formatDateByDate(currentDate, "dd/MM/yyyy")
                + "\r\n";
        // If the total cannot be computed below, the line keeps the label with no amount.
        String strTong_tien = "Tổng tiền     :" + "\r\n";
        try {
            Integer tong_tien = (Integer.valueOf(kHangObj.getTIEN_NO()).intValue()
                    + Integer.valueOf(kHangObj.getTHUE_NO()).intValue());
            strTong_tien = "Tổng tiền     :"
                    + CommonHelper.devisionnumber(tong_tien.toString()) + "\r\n";
        } catch (Exception ex) {
        }
        // Ends in "\n" so the customer code prints on its own line. It is trimmed before becoming
        // barcode data, so the newline is not encoded.
        String strMaKhang = kHangObj.getMA_KHTT() + "\n";

        // Built only after the header has been sent.
        ByteBuffer buffer11 = ByteBuffer.allocate(1024);
        buffer11.put(ZenratoCmd.initPrinter());
        if (printLogo) {
            // This image is written straight to the service, while the body buffer already holds
            // an initPrinter that is not sent yet. The image therefore prints before anything in
            // this buffer. Without a logo, the text title is put in the buffer instead, centred at
            // double height.
            sendImg(0, 0, R.drawable.evn_notifi_en);
            GlobalVariable.mPrintService.write(ZenratoCmd.printData());
        } else {
            buffer11.put(ZenratoCmd.setCodeTable(3, 255, 0));
            buffer11.put(ZenratoCmd.setTextAlign(ZenratoCmd.ALIGN_CENTER));
            buffer11.put(ZenratoCmd.setTextStyle(true, false, false, 1, 2));
            buffer11.put(strTitle.getBytes("UTF-8"));
        }
        // The subtitle is both pre-padded by centerAlign and sent with center alignment, and the
        // extra line break follows it.
        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
        buffer11.put(ZenratoCmd.setTextAlign(ZenratoCmd.ALIGN_CENTER));
        buffer11.put(ZenratoCmd.setTextStyle(false, false, false, 1, 1));
        buffer11.put(strSubTitle.getBytes("UTF-8"));
        buffer11.put(strEnter.getBytes("UTF-8"));


        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
        buffer11.put(ZenratoCmd.setTextAlign(ZenratoCmd.ALIGN_LEFT));
        buffer11.put(strTenKH.getBytes("UTF-8"));
        buffer11.put(strKh_Addr.getBytes("UTF-8"));
        buffer11.put(strMaKH.getBytes("UTF-8"));
        buffer11.put(strSoHD.getBytes("UTF-8"));
        buffer11.put(strSoCTo.getBytes("UTF-8"));
        buffer11.put(strSoGCS.getBytes("UTF-8"));

        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 0));
        buffer11.put(strLine.getBytes("UTF-8"));

        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
        buffer11.put(strNgayIn.getBytes("UTF-8"));
        // Bold starts here and stays on for the total and the payment note, until the style is set
        // again for the customer code.
        buffer11.put(ZenratoCmd.setTextStyle(true, false, false, 1, 1));
        buffer11.put(strTong_tien.getBytes("UTF-8"));
        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
        // The payment note has no line break of its own, so the dashed line that follows comes
        // directly after it in the stream.
        buffer11.put(("Quý khách vui lòng thanh toán số tiền nêu trên trước "
                + "2 ngày kể từ ngày in thông báo.").getBytes("UTF-8"));

        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 0));
        buffer11.put(strLine.getBytes("UTF-8"));

        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
        buffer11.put(ZenratoCmd.setTextAlign(ZenratoCmd.ALIGN_CENTER));
        buffer11.put(ZenratoCmd.setTextStyle(false, false, false, 2, 1));
        buffer11.put(strMaKhang.getBytes("UTF-8"));
        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
        // The barcode carries the trimmed customer code as bytes in the platform default charset,
        // with fixed numeric parameters passed to ZenratoBarcode.
        buffer11.put(ZenratoBarcode.createBarcode(73, 2, 100, false,
                strMaKhang.trim().getBytes()));

        // Two blank lines feed the paper past the barcode before printData.
        buffer11.put(strEnter.getBytes("UTF-8"));
        buffer11.put(strEnter.getBytes("UTF-8"));

        // printData is the last command in the buffer, and printBuffer sends only the bytes up to
        // the current position.
        buffer11.put(ZenratoCmd.printData());
        printBuffer(buffer11);
    }

    /**
     * Same three-stage layout and command order as print_Thong_Bao, but the labels are unaccented
     * and the names and address go through convertUnicodeToEngString. The address comes from
     * getDiaChi_Dluc_ENG. The title and logo images are the same as in the Vietnamese layout.
     */
    private void print_Thong_Bao_ENG(Kh_HangObj kHangObj) throws IOException {

        GlobalVariable.mPrintService.write(ZenratoCmd.initPrinter());
        // Print logo: EVN
        if (printLogo) {
            sendImg(0, 0, R.drawable.evn_90);
            GlobalVariable.mPrintService.write(ZenratoCmd.printData());
        }
        // Must run before strDiachi is built below, or the header would print the address left by
        // an earlier call.
        getDiaChi_Dluc_ENG();

        ByteBuffer buffer_header = ByteBuffer.allocate(1024);
        buffer_header.put(ZenratoCmd.initPrinter());
        String strLine = "--------------------------------\r\n";
        String strLine_notbreak = "--------------------------------";
        String strEnter = "\r\n";
        // CTY + CSKH
        String strCty, strDiachi, strCSKH;
        // Both company names are converted like the address, so no accented text reaches this
        // header.
        strCty = ConvertString.convertUnicodeToEngString(GlobalVariable.CURRENT_USER
                .getTEN_DVIQLY_CONG_TY()) + "\r\n"
                + ConvertString.convertUnicodeToEngString(GlobalVariable.CURRENT_USER
                .getTEN_DVIQLY_DIEN_LUC()) + "\r\n";
        strDiachi = diachi + "\r\n" + diachiwebsite + "\r\n";
        strCSKH = "CSKH: 19000000 " + "\r\n";

        GlobalVariable.mPrintService.write(ZenratoCmd.setPageMode());
        GlobalVariable.mPrintService.write(ZenratoCmd.PM_setArea(0, 0, 384, 200));

        buffer_header.put(ZenratoCmd.setCodeTable(3, 255, 0));
        buffer_header.put(ZenratoCmd.setTextStyle(true, false, false, 1, 1));
        buffer_header.put(strCty.getBytes("UTF-8"));
        buffer_header.put(ZenratoCmd.setCodeTable(3, 255, 1));
        buffer_header.put(strDiachi.getBytes("UTF-8"));
        buffer_header.put(ZenratoCmd.setCodeTable(3, 255, 1));
        buffer_header.put(strCSKH.getBytes("UTF-8"));
        buffer_header.put(ZenratoCmd.setCodeTable(3, 255, 0));
        buffer_header.put(strLine_notbreak.getBytes("UTF-8"));

        buffer_header.put(ZenratoCmd.printData());

        printBuffer(buffer_header);
        String strTitle, strSubTitle, strTenKH, strKh_Addr, strMaKH, strSoHD, strSoCTo, strSoGCS;
        strTitle = "GIAY THONG BAO NO TIEN DIEN" + "\r\n";
        // Padded to 32 columns: "(thong bao lan 2)" has 17 characters, so (32 - 17) / 2 = 7
        // leading spaces.
        strSubTitle = centerAlign("(thong bao lan 2)") + "\r\n";
        strTenKH = "Ten KH: " + ConvertString.convertUnicodeToEngString(kHangObj.getTEN_KHANG())
                + "\r\n";
        strKh_Addr = "Dia chi: " + ConvertString.convertUnicodeToEngString(kHangObj.getDCHI_KHANG())
                + "\r\n";
        strMaKH = "Ma KH: " + kHangObj.getMA_KHTT() + "\r\n";
        strSoHD = "So HD: " + kHangObj.getID_HDON() + "\r\n";
        strSoCTo = "So cong to: " + (kHangObj.getSO_CONGTO()) + " \r\n";
        strSoGCS = "So GCS: " + (kHangObj.getMA_SOGCS()) + " \r\n";
        Date currentDate = new Date();
        String strNgayIn = "Ngay In :" + CommonHelper.formatDateByDate(currentDate, "dd/MM/yyyy")
                + "\r\n";
        // Keeps the label with no amount if parsing throws in the block below.
        String strTong_tien = "Tong tien     :" + "\r\n";
        try {
            Integer tong_tien = (Integer.valueOf(kHangObj.getTIEN_NO()).intValue()
                    + Integer.valueOf(kHangObj.getTHUE_NO()).intValue());
            strTong_tien = "Tong tien     :"
                    + CommonHelper.devisionnumber(tong_tien.toString()) + "\r\n";

        } catch (Exception ex) {
        }
        // The customer code is not converted. It is printed and encoded as the barcode as it
        // stands.
        String strMaKhang = kHangObj.getMA_KHTT() + "\n";

        ByteBuffer buffer11 = ByteBuffer.allocate(1024);
        buffer11.put(ZenratoCmd.initPrinter());
        // As in print_Thong_Bao, the logo image reaches the printer before this buffer's
        // initPrinter and text.
        if (printLogo) {
            sendImg(0, 0, R.drawable.evn_notifi_en);
            GlobalVariable.mPrintService.write(ZenratoCmd.printData());
        } else {
            buffer11.put(ZenratoCmd.setCodeTable(3, 255, 0));
            buffer11.put(ZenratoCmd.setTextAlign(ZenratoCmd.ALIGN_CENTER));
            buffer11.put(ZenratoCmd.setTextStyle(true, false, false, 1, 2));
            buffer11.put(strTitle.getBytes("UTF-8"));
        }
        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
        buffer11.put(ZenratoCmd.setTextAlign(ZenratoCmd.ALIGN_CENTER));
        buffer11.put(ZenratoCmd.setTextStyle(false, false, false, 1, 1));
        buffer11.put(strSubTitle.getBytes("UTF-8"));
        buffer11.put(strEnter.getBytes("UTF-8"));


        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
        buffer11.put(ZenratoCmd.setTextAlign(ZenratoCmd.ALIGN_LEFT));
        buffer11.put(strTenKH.getBytes("UTF-8"));
        buffer11.put(strKh_Addr.getBytes("UTF-8"));
        buffer11.put(strMaKH.getBytes("UTF-8"));
        buffer11.put(strSoHD.getBytes("UTF-8"));
        buffer11.put(strSoCTo.getBytes("UTF-8"));
        buffer11.put(strSoGCS.getBytes("UTF-8"));

        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 0));
        buffer11.put(strLine.getBytes("UTF-8"));

        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
        buffer11.put(strNgayIn.getBytes("UTF-8"));

        // Bold stays on through the total and the payment note until the style is set again for
        // the customer code.
        buffer11.put(ZenratoCmd.setTextStyle(true, false, false, 1, 1));
        buffer11.put(strTong_tien.getBytes("UTF-8"));

        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
        buffer11.put(("Quy khach vui long thanh toan so tien neu tren truoc "
                + "2 ngay ke tu ngay in thong bao.").getBytes("UTF-8"));

        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 0));
        buffer11.put(strLine.getBytes("UTF-8"));

        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
        buffer11.put(ZenratoCmd.setTextAlign(ZenratoCmd.ALIGN_CENTER));
        buffer11.put(ZenratoCmd.setTextStyle(false, false, false, 2, 1));
        buffer11.put(strMaKhang.getBytes("UTF-8"));
        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
        // Same barcode parameters as the Vietnamese layout, so both print the same barcode for the
        // same customer.
        buffer11.put(ZenratoBarcode.createBarcode(73, 2, 100, false,
                strMaKhang.trim().getBytes()));

        buffer11.put(strEnter.getBytes("UTF-8"));
        buffer11.put(strEnter.getBytes("UTF-8"));

        buffer11.put(ZenratoCmd.printData());
        printBuffer(buffer11);
    }

    /**
     * Decodes a drawable resource and sends it to the printer as an image at (x, y).
     */
    private void sendImg(int x, int y, int id) {
        // inScaled = false decodes the drawable at its stored pixel size rather than scaling it
        // for screen density, so the printed image size does not depend on the phone.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap bmp = BitmapFactory.decodeResource(aParent.getResources(), id, options);
        // A resource that fails to decode sends nothing, and no error is raised.
        if (bmp != null) {
            byte[] data = ZenratoImage.drawBitmap(x, y, bmp);
            // The bitmap is recycled once it has been converted to printer bytes, and only those
            // bytes are written.
            bmp.recycle();
            GlobalVariable.mPrintService.write(data);
        }
    }

    /**
     * Sends the bytes written so far into the buffer to the printer.
     */
    private void printBuffer(ByteBuffer buffer) {
        // The length is read from position() before it is reset. Resetting first would give an
        // empty array. For example, after 300 bytes are put, a 300-byte array is filled from index
        // 0.
        byte[] byteArray = new byte[buffer.position()];
        ((Buffer) buffer).position(0);
        // Copies exactly position() bytes, so the unused part of the 1024-byte buffer is never
        // sent.
        buffer.get(byteArray);
        GlobalVariable.mPrintService.write(byteArray);
    }

    /**
     * Left-pads a string to centre it on a 32-character line, counting Java chars. Any line break
     * inside the string is counted too: for "THÔNG BÁO NỢ TIỀN ĐIỆN" plus CRLF written with
     * precomposed letters, 24 chars give 4 spaces rather than 5. Strings longer than 32 are
     * returned unchanged.
     */
    private String centerAlign(String str) {
        if (str.length() <= 32) {
            // Integer division drops the odd space, so an odd gap puts the extra column on the
            // right.
            int tem = (32 - str.length()) / 2;
            String temstr = "";
            for (int i = 0; i < tem; i++) {
                temstr += " ";
            }
            str = temstr + str;
        }
        return str;
    }

    /**
     * Formats the amount with devisionnumber, then left-pads it to a 14-character column so
     * amounts line up on the right.
     */
    private String countCharTongTien(String strTTien) {
        String tem = CommonHelper.devisionnumber(strTTien);
        String result = "";
        // The number of leading spaces is 14 minus the formatted length, so a 9-character amount
        // gets 5 spaces.
        switch (tem.length()) {
            case 14:
                result = "" + tem;
                break;
            case 13:
                result = " " + tem;
                break;
            case 12:
                result = "  " + tem;
                break;
            case 11:
                result = "   " + tem;
                break;
            case 10:
                result = "    " + tem;
                break;
            case 9:
                result = "     " + tem;
                break;
            case 8:
                result = "      " + tem;
                break;
            case 7:
                result = "       " + tem;
                break;
            case 6:
                result = "        " + tem;
                break;
            case 5:
                result = "         " + tem;
                break;
            case 4:
                result = "          " + tem;
                break;
            case 3:
                result = "           " + tem;
                break;
            case 2:
                result = "            " + tem;
                break;
            // Length 1 gets the same 12 spaces as length 2, giving 13 characters instead of 14.
            case 1:
                result = "            " + tem;
                break;
            // Lengths of 0 or over 14 are returned without padding.
            default:
                result = tem;
                break;
        }
        return result;
    }


    /**
     * Prints through the BabyPrinter service instead of Zenrato. If that service is null, it only
     * opens the device list and prints nothing. Text is sent one line at a time, each with its own
     * style string.
     */
    private void print_Thong_Bao_GiaLai(Kh_HangObj kHangObj) throws IOException {

        if (GlobalVariable.mPrintServiceGiaLai == null) {
            Intent serverIntent = new Intent(aParent, DeviceList.class);
            aParent.startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);
        } else {
            // Lay dia chi dien luc - cong ty
            getDiaChi_Dluc();
            // The text on this path is sent through BabyPrinter.printVNText, not through this
            // buffer.
            ByteBuffer buffer_header = ByteBuffer.allocate(1024);
            buffer_header.put(ZenratoCmd.initPrinter());
            String strLine = "--------------------------------\r\n";
            // CTY + CSKH
            String strCty, strDiachi, strCSKH;
            strCty = GlobalVariable.CURRENT_USER.getTEN_DVIQLY_CONG_TY() + "\r\n"
                    + GlobalVariable.CURRENT_USER.getTEN_DVIQLY_DIEN_LUC() + "\r\n";
            // Each printVNText call sends one block with its own style string: "b" for the company
            // names and the total, "bh" for the title, and "" for plain lines.
            BabyPrinter.printVNText(GlobalVariable.mPrintServiceGiaLai, strCty, "b");
            strDiachi = diachi + "\r\n" + diachiwebsite + "\r\n";
            BabyPrinter.printVNText(GlobalVariable.mPrintServiceGiaLai, strDiachi, "");
            strCSKH = "CSKH: 19000000 " + "\r\n";
            BabyPrinter.printVNText(GlobalVariable.mPrintServiceGiaLai, strCSKH, "");
            BabyPrinter.printVNText(GlobalVariable.mPrintServiceGiaLai, strLine, "");

            String strTitle, strSubTitle, strTenKH, strKh_Addr, strMaKH,
                    strSoHD, strSoCTo, strSoGCS;
            BabyPrinter.printVNText(printerService, strLine, "");
            // centerAlign gets the title with its CRLF, so the line break counts toward the
            // 32-column padding.
            strTitle = centerAlign("THÔNG BÁO NỢ TIỀN ĐIỆN" + "\r\n");
            BabyPrinter.printVNText(GlobalVariable.mPrintServiceGiaLai, strTitle, "bh");
            strSubTitle = centerAlign("(Thông báo nợ tiền điện lần 2)") + "\r\n";
            BabyPrinter.printVNText(GlobalVariable.mPrintServiceGiaLai, strSubTitle, "");
            strTenKH = "Tên KH: " + kHangObj.getTEN_KHANG() + "\r\n";
            BabyPrinter.printVNText(GlobalVariable.mPrintServiceGiaLai, strTenKH, "");
            strKh_Addr = "Địa chỉ: " + kHangObj.getDCHI_KHANG() + "\r\n";
            BabyPrinter.printVNText(GlobalVariable.mPrintServiceGiaLai, strKh_Addr, "");
            strMaKH = "Mã KH: " + kHangObj.getMA_KHTT() + "\r\n";
            BabyPrinter.printVNText(GlobalVariable.mPrintServiceGiaLai, strMaKH, "");
            strSoHD = "Số HD: " + kHangObj.getID_HDON() + "\r\n";
            BabyPrinter.printVNText(GlobalVariable.mPrintServiceGiaLai, strSoHD, "");
            strSoCTo = "Số công tơ: " + (kHangObj.getSO_CONGTO()) + " \r\n";
            BabyPrinter.printVNText(GlobalVariable.mPrintServiceGiaLai, strSoCTo, "");
            strSoGCS = "Sổ GCS: " + (kHangObj.getMA_SOGCS()) + " \r\n";
            BabyPrinter.printVNText(GlobalVariable.mPrintServiceGiaLai, strSoGCS, "");
            BabyPrinter.printVNText(GlobalVariable.mPrintServiceGiaLai, strLine, "");
            Date currentDate = new Date();
            String strNgayIn = "Ngày In :" + CommonHelper.formatDateByDate(currentDate, "dd/MM/yyyy")
                    + "\r\n";
            BabyPrinter.printVNText(GlobalVariable.mPrintServiceGiaLai, strNgayIn, "");
            String strTong_tien = "Tổng tiền     :" + "\r\n";
            try {
                Integer tong_tien = (Integer.valueOf(kHangObj.getTIEN_NO()).intValue()
                        + Integer.valueOf(kHangObj.getTHUE_NO()).intValue());
                strTong_tien = "Tổng tiền     :" + CommonHelper.devisionnumber(tong_tien.toString())
                        + "\r\n";
            } catch (Exception ex) {
            }
            // Uses the same int parsing as the other layouts: if the amounts cannot be parsed, the
            // label prints with no amount.
            BabyPrinter.printVNText(GlobalVariable.mPrintServiceGiaLai, strTong_tien, "b");
            BabyPrinter.printVNText(GlobalVariable.mPrintServiceGiaLai, strLine, "");
            BabyPrinter.printVNText(GlobalVariable.mPrintServiceGiaLai,
                    ("Quý khách vui lòng thanh toán số tiền nêu trên trước "
                            + "2 ngày kể từ ngày in thông báo.\r\n"), "");
            BabyPrinter.printVNText(GlobalVariable.mPrintServiceGiaLai, strLine, "");
            // Two line feeds push the last dashed line past the printer's tear edge. No barcode or
            // customer code is printed on this path.
            BabyPrinter.lineFeeds(GlobalVariable.mPrintServiceGiaLai);
            BabyPrinter.lineFeeds(GlobalVariable.mPrintServiceGiaLai);

        }
    }

    /**
     * A Handler that holds its activity only through a WeakReference, so queued messages do not
     * keep a closed activity from being garbage-collected.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<AParent> mActivity;

        public MyHandler(AParent activity) {
            mActivity = new WeakReference<AParent>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are dropped rather than
            // delivered.
            AParent activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
}
