/*
 * Shows a preview dialog of a second-round debt notice for one customer and, on request, prints
 * the same notice on a Bluetooth receipt printer and then records it through a web-service call.
 * showdialog fills the preview from the customer object, the logged-in user's unit names and a
 * payment deadline computed from today. The print button dismisses the dialog and runs
 * check_Connect_BT, which either sends the host activity off to enable Bluetooth or pick a device,
 * or, once the shared print service is connected, prints and then calls insertThongBaoNoLan2.
 * Printing builds printer command bytes in two ByteBuffers, a header and a body, and writes them
 * through GlobalVariable.mPrintService. The printEn setting chooses between the accented and the
 * unaccented text path. The fields diachi and diachiwebsite are shared state that getDiaChi_Dluc
 * or its unaccented twin sets before each use.
 */
package com.solvevan.chamno.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.activity.ADsKHangTBaoLan2;
import com.solvevan.chamno.activity.AParent;
import com.solvevan.chamno.bltprinter.BluetoothPrintService;
import com.solvevan.chamno.bltprinter.DeviceList;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.CommonSetData;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves as the click listener for both dialog buttons. The customer is fixed in the constructor,
 * so each instance prints for exactly one customer.
 */
public class Dialog_InThongBaoLan2 implements View.OnClickListener {
   
    /**
     * Host activity: it inflates resources, receives the startActivityForResult results and acts
     * as the web-service callback.
     */
    private ADsKHangTBaoLan2 aParent;
    private Dialog dialog;
    Button id_btn_in;
    Button id_btn_thoat;

    private TextView id_tv_pc_name;
    private TextView id_tv_pc_name_cs;
    private TextView id_tv_pc_add;
    private TextView id_tv_pc_website;
    private TextView id_tv_date_from_to;

    private TextView id_tv_tenkh;
    private TextView id_tv_diachi_kh;
    private TextView id_tv_ma_kh;
    private TextView id_tv_so_hdon;
    private TextView id_tv_so_cong_to;
    private TextView id_tv_so_gcs;
    private TextView id_tv_ngay_in;
    private TextView id_tv_tongcong_vl;

    private TextView id_tv_msg_thongbao;

    /**
     * Customer whose debt is previewed and printed; only the constructor assigns it.
     */
    private Kh_HangObj khObj;
    /**
     * Unit address text for the header. It starts empty and stays at its last value when the
     * user's unit code matches no branch in getDiaChi_Dluc or getDiaChi_Dluc_ENG.
     */
    private String diachi = "";
    private String diachiwebsite = "";

    // Intent request codes
    public static final int REQUEST_CONNECT_DEVICE_SECURE = 1;
    /**
     * Request codes passed to aParent.startActivityForResult, so the results arrive in the host
     * activity and not in this class.
     */
    public static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;
    public static final int REQUEST_ENABLE_BT = 3;

    // Message types handled by handleMessage
    public static final int MESSAGE_DEVICE_NAME = 1;
    /**
     * Values of Message.what that handleMessage acts on.
     */
    public static final int MESSAGE_TOAST = 2;
    public static final int MESSAGE_READ = 3;

    // Key names of the message data
    public static final String DEVICE_NAME = "device_name";
    /**
     * Bundle keys read by handleMessage; the TOAST entry holds a string resource id, not text.
     */
    public static final String TOAST = "toast";

    // Local Bluetooth adapter
    public BluetoothAdapter mBluetoothAdapter = null;
	
	/**
	 * Handler handed to a newly created BluetoothPrintService. It is AParent's own MyHandler,
	 * built on the same activity, so printer events go to the activity.
	 */
	public final AParent.MyHandler mHandler;	
	/**
	 * When true, every printed string goes through the unaccented path; both flags default to
	 * false when no shared config instance exists.
	 */
	public boolean printEn = false;
	public boolean printLogo = false;
    private ITF_LoadWSData itf_LoadWSData;

    /**
     * Reads the print flags once, at construction, so later changes to the stored config take
     * effect only for new instances.
     */
    public Dialog_InThongBaoLan2(ADsKHangTBaoLan2 aParent, Kh_HangObj khObj) {
        mHandler = new AParent.MyHandler(aParent);
        this.aParent = aParent;
        this.khObj = khObj;
        this.itf_LoadWSData = aParent;
        if(ShareReferenceConfig.getConfigInstance(aParent.getApplicationContext()) != null){
        	printEn = ShareReferenceConfig.getConfigInstance(aParent.getApplicationContext()).getPrintEN();
        	printLogo = ShareReferenceConfig.getConfigInstance(aParent.getApplicationContext()).getPrintLogo();
        }
    	// Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    }

    /**
     * Builds the dialog only on the first call and merely shows it again afterwards. Texts, date
     * and deadline are therefore fixed when the dialog is first built, even if it is shown again
     * later.
     */
    @SuppressLint("InflateParams")
    public void showdialog(LayoutInflater factory) {
        if (dialog == null) {
            // The window background is made transparent so that only the layout's own background
            // shows.
            dialog = new Dialog(aParent, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.preview_in_thong_bao_lan2);
            WindowManager wm = (WindowManager)factory.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Dialog width is two thirds of the screen width, using integer division first: a
            // 1080-pixel screen gives 1080 / 3 = 360, times 2 = 720.
            int chieurong = (display.getWidth() / 3) * 2;
            dialog.getWindow().setLayout(chieurong, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(true);

            // Must run before the address views are filled, because it sets diachi and
            // diachiwebsite, which the next lines display.
            getDiaChi_Dluc();
            id_tv_pc_name = dialog.findViewById(R.id.id_tv_pc_name);
            id_tv_pc_name_cs = dialog.findViewById(R.id.id_tv_pc_namecs);
            id_tv_pc_add = dialog.findViewById(R.id.id_tv_pc_add);
            id_tv_pc_website = dialog.findViewById(R.id.id_tv_pc_website);
            id_tv_date_from_to = dialog.findViewById(R.id.id_tv_date_from_to);
            id_tv_tenkh = dialog.findViewById(R.id.id_tv_tenkh);
            id_tv_diachi_kh = dialog.findViewById(R.id.id_tv_diachi_kh);
            id_tv_ma_kh = dialog.findViewById(R.id.id_tv_ma_kh);
            id_tv_so_hdon = dialog.findViewById(R.id.id_tv_so_hdon);
            id_tv_so_cong_to = dialog.findViewById(R.id.id_tv_so_cong_to);
            id_tv_so_gcs = dialog.findViewById(R.id.id_tv_so_gcs);
            id_tv_ngay_in = dialog.findViewById(R.id.id_tv_ngay_in);
            id_tv_tongcong_vl = dialog.findViewById(R.id.id_tv_tongcong_vl);
            id_tv_msg_thongbao = dialog.findViewById(R.id.id_tv_msg_thongbao);
            id_tv_pc_name.setText(GlobalVariable.CURRENT_USER.getTEN_DVIQLY_CONG_TY());
            id_tv_pc_name_cs.setText(GlobalVariable.CURRENT_USER.getTEN_DVIQLY_DIEN_LUC());
            id_tv_pc_add.setText(diachi);
            id_tv_pc_website.setText(diachiwebsite);
            Date currentDate = new Date();
            // The same currentDate drives the month label, the deadline and the printed-at time,
            // so all three agree.
            id_tv_date_from_to.setText("(Thông báo lần 2 - tháng " + CommonHelper.formatDateByDate(currentDate, "MM/yyyy") + ")");
            id_tv_tenkh.setText(" " + khObj.getTEN_KHANG());
            id_tv_diachi_kh.setText(" " + khObj.getDCHI_KHANG());
            id_tv_ma_kh.setText(" " + khObj.getMA_KHTT());
            id_tv_so_hdon.setText(" " + khObj.getID_HDON());
            id_tv_so_cong_to.setText(" " + khObj.getSO_CONGTO());
            id_tv_so_gcs.setText(" " + khObj.getMA_SOGCS());
            // Deadline is today plus two days, capped at the month's last day; see
            // getNgayVuiLongThanhToan.
            String ngay_in_thanh_toan = getNgayVuiLongThanhToan(currentDate);
            id_tv_msg_thongbao.setText("Quý khách vui lòng thanh toán số tiền nêu trên trước ngày " + ngay_in_thanh_toan + " (kể từ ngày in thông báo).");
            id_btn_in = dialog.findViewById(R.id.id_btn_in);
            id_btn_in.setOnClickListener(this);
            id_btn_thoat = dialog.findViewById(R.id.id_btn_thoat);
            id_btn_thoat.setOnClickListener(this);

            // show ngay gio hien tai
            id_tv_ngay_in.setText(" " + CommonHelper.formatDateByDate(currentDate, "dd/MM/yyyy HH:mm"));
            try {
                // Total is the parsed debt plus parsed tax. A null or non-numeric value throws,
                // and the catch leaves the total blank instead of failing the dialog.
                Integer tong_tien = Integer.valueOf(khObj.getTIEN_NO()) + Integer.valueOf(khObj.getTHUE_NO());
                id_tv_tongcong_vl.setText(" " + CommonHelper.devisionnumber(tong_tien.toString()));
            } catch (Exception ex) {
                id_tv_tongcong_vl.setText("");
            }
            ImageView id_img_code128 = dialog.findViewById(R.id.id_img_code128);
            TextView id_tv_code128 = dialog.findViewById(R.id.id_tv_code128);
            // Renders the customer code as a Code 128 image sized from two dimension resources;
            // the plain code is shown under it.
            CommonHelper.showCode128(
            khObj.getMA_KHTT(),
            (int)aParent.getResources().getDimension(R.dimen.layout_550),
            (int)aParent.getResources().getDimension(R.dimen.layout_150),
             id_img_code128);
            id_tv_code128.setText(khObj.getMA_KHTT());

        }

        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Both buttons dismiss first, so the preview is gone before any Bluetooth or print screen
     * appears.
     */
    @Override
    public void onClick(View v) {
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
    /**
     * Returns the payment deadline as text, or an empty string if anything throws. Example: on day
     * 10 of a 30-day month the result is "12/" plus the unpadded month and the current year; on
     * day 29, 31 > 30, so the month's last day is returned in dd/MM/yyyy form.
     */
    private String getNgayVuiLongThanhToan(Date currentDate) {
        String s = "";
        try{
            int mThangHienTai = currentDate.getMonth() + 1;
            int mNgayHienTai = currentDate.getDate();
            // Plain day arithmetic; it may exceed the month length, which the comparison below
            // catches.
            int mNgayHienTaiThem2 = mNgayHienTai + 2;
            // get last day of month
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(currentDate);
            calendar.add(Calendar.MONTH, 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Moves to the next month, sets day 1 and steps back one day, which lands on the last
            // day of currentDate's month (28 to 31).
            calendar.add(Calendar.DATE, -1);
            Date lastDayOfMonth = calendar.getTime();
            DateFormat sdf_day = new SimpleDateFormat("dd");
            DateFormat sdf_day_and_month = new SimpleDateFormat("dd/MM/yyyy");

            int mNgayCuoiThang = Integer.valueOf(sdf_day.format(lastDayOfMonth));
            if (mNgayHienTaiThem2 > mNgayCuoiThang) {
                // hien tai phien lon hon ngay cuoi
                s = sdf_day_and_month.format(lastDayOfMonth);
            }else{
                // This branch does not zero-pad the day or month, and it reads the year from a
                // fresh Calendar for now rather than from currentDate.
                s = mNgayHienTaiThem2 + "/" + mThangHienTai + "/" + java.util.Calendar.getInstance().get(Calendar.YEAR);
            }
        }catch (Exception e){

        }
        return s;
    }
    /**
     * Maps the user's company unit code, compared case-insensitively, to an address and website
     * string resource. With no match, both fields keep their previous values.
     */
    private void getDiaChi_Dluc() {
        if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC01")) {
            diachi = aParent.getString(R.string.donvi_quangbinh);
            diachiwebsite = aParent.getString(R.string.donvi_quangbinh_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC02")) {
            diachi = aParent.getString(R.string.donvi_quangtri);
            diachiwebsite = aParent.getString(R.string.donvi_quangtri_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC03")) {
            diachi = aParent.getString(R.string.donvi_thuathienhue);
            diachiwebsite = aParent.getString(R.string.donvi_thuathienhue_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PP")) {
            diachi = aParent.getString(R.string.donvi_danang);
            diachiwebsite = aParent.getString(R.string.donvi_danang_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC05")) {
            diachi = aParent.getString(R.string.donvi_quangnam);
            diachiwebsite = aParent.getString(R.string.donvi_quangnam_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC06")) {
            diachi = aParent.getString(R.string.donvi_quangngai);
            diachiwebsite = aParent.getString(R.string.donvi_quangngai_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC07")) {
            diachi = aParent.getString(R.string.donvi_binhdinh);
            diachiwebsite = aParent.getString(R.string.donvi_binhdinh_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC08")) {
            diachi = aParent.getString(R.string.donvi_phuyen);
            diachiwebsite = aParent.getString(R.string.donvi_phuyen_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PQ")) {
            diachi = aParent.getString(R.string.donvi_khanhhoa);
            diachiwebsite = aParent.getString(R.string.donvi_khanhhoa_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC13")) {
            diachi = aParent.getString(R.string.donvi_daknong);
            diachiwebsite = aParent.getString(R.string.donvi_daknong_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC10")) {
            diachi = aParent.getString(R.string.donvi_gialai);
            diachiwebsite = aParent.getString(R.string.donvi_gialai_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC11")) {
            diachi = aParent.getString(R.string.donvi_kontum);
            diachiwebsite = aParent.getString(R.string.donvi_kontum_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC12")) {
            diachi = aParent.getString(R.string.donvi_daklak);
            diachiwebsite = aParent.getString(R.string.donvi_daklak_web);
        }
    }
    /**
     * Same mapping as getDiaChi_Dluc, but the address is converted to unaccented text for the
     * unaccented print path; website strings are used as they are.
     */
    private void getDiaChi_Dluc_ENG() {
        if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC01")) {
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_quangbinh));
            diachiwebsite = aParent.getString(R.string.donvi_quangbinh_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC02")) {
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_quangtri));
            diachiwebsite = aParent.getString(R.string.donvi_quangtri_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC03")) {
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_thuathienhue));
            diachiwebsite = aParent.getString(R.string.donvi_thuathienhue_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PP")) {
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_danang));
            diachiwebsite = aParent.getString(R.string.donvi_danang_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC05")) {
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_quangnam));
            diachiwebsite = aParent.getString(R.string.donvi_quangnam_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC06")) {
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_quangngai));
            diachiwebsite = aParent.getString(R.string.donvi_quangngai_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC07")) {
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_binhdinh));
            diachiwebsite = aParent.getString(R.string.donvi_binhdinh_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC08")) {
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_phuyen));
            diachiwebsite = aParent.getString(R.string.donvi_phuyen_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PQ")) {
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_khanhhoa));
            diachiwebsite = aParent.getString(R.string.donvi_khanhhoa_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC13")) {
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_daknong));
            diachiwebsite = aParent.getString(R.string.donvi_daknong_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC10")) {
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_gialai));
            diachiwebsite = aParent.getString(R.string.donvi_gialai_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC11")) {
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_kontum));
            diachiwebsite = aParent.getString(R.string.donvi_kontum_web);
        } else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PC12")) {
            diachi = ConvertString.convertUnicodeToEngString(aParent.getString(R.string.donvi_daklak));
            diachiwebsite = aParent.getString(R.string.donvi_daklak_web);
        }
    }
    /**
     * Decides which Bluetooth step runs next. With the adapter off it asks the system to enable
     * it. With no print service yet it creates one and opens device selection. When the service is
     * connected it prints. In any other state it opens device selection again. Only the connected
     * case prints here; the other cases end once the activity has been launched.
     */
    private void check_Connect_BT(Kh_HangObj kh_hangObj) {
        if (!mBluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            aParent.startActivityForResult(intent, REQUEST_ENABLE_BT);
        } else {
            if (GlobalVariable.mPrintService == null) {
            	// The service is stored globally, so later notices and other screens reuse the
            	// same connection.
            	GlobalVariable.mPrintService = new BluetoothPrintService(mHandler);
                Intent intent = new Intent(aParent, DeviceList.class);
                aParent.startActivityForResult(intent, REQUEST_CONNECT_DEVICE_SECURE);
            } else {
                // state 3: printer connected
                if (GlobalVariable.mPrintService.getState() == BluetoothPrintService.STATE_CONNECTED) {
                    try {
                        if(printEn){
                            print_Thong_Bao_ENG(kh_hangObj);
                            // Records the notice only after the print calls return. An IOException
                            // from printing skips the insert, because control jumps to the catch.
                            insertThongBaoNoLan2(kh_hangObj);
                        }else{
                            print_Thong_Bao(kh_hangObj);
                            insertThongBaoNoLan2(kh_hangObj);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    Intent intent = new Intent(aParent, DeviceList.class);
                    aParent.startActivityForResult(intent, REQUEST_CONNECT_DEVICE_SECURE);
                }
            }
        }
    }
	
    /**
     * Sends the insert through CommonSetData tagged with INSERT_THONG_BAO_NO_LAN_2, so the host
     * callback can tell which request finished. Offline, it only shows a warning and nothing is
     * queued.
     */
    public void insertThongBaoNoLan2(Kh_HangObj kh_hangObj) {
        if (CommonHelper.isNetworkAvailable(aParent)) {
            CommonSetData insertTBao = new CommonSetData(aParent, GlobalVariable.INSERT_THONG_BAO_NO_LAN_2,itf_LoadWSData);
            insertTBao.insertInThongBaoLan2(kh_hangObj);
        } else {
            CommonHelper.showWarningNetWork(aParent,aParent.getString(R.string.edit_information_no_internet_message));
        }
    }	
	/**
	 * Holds the activity weakly, so pending messages do not keep a closed activity alive; messages
	 * that arrive after collection are dropped.
	 */
	public static class MyHandler extends Handler {
		   private final WeakReference<AParent> mActivity; 

		   public MyHandler(AParent activity) {
			   mActivity = new WeakReference<AParent>(activity);
		   }

		   @Override  
		   public void handleMessage(Message msg){ 
			   AParent activity = mActivity.get();
			   if (activity != null) {
				   activity.handleMessage(msg);
			   }
		   }
	}	
	
	 /**
	  * Turns printer service messages into toasts: a connected message shows a fixed text, and a
	  * toast message carries a string resource id resolved here.
	  */
	 public void handleMessage(Message msg) {
	        switch (msg.what) {
	            case MESSAGE_DEVICE_NAME:
	                // The device name is read but not displayed; the toast text comes from a
	                // resource.
	                msg.getData().getString(DEVICE_NAME);
	                CommonHelper.showToast(aParent, aParent.getString(R.string.ketnoi1));
	                break;
	            case MESSAGE_TOAST:
	            	CommonHelper.showToast(aParent, aParent.getString(msg.getData().getInt(TOAST)));
	                break;
	        }
	 }
			
    /**
     * Prints the accented notice in this order: printer init, optional logo image, header buffer
     * (company, unit, address, hotline, rule), then body buffer (title or title image, customer
     * fields, time, total, deadline, notes, code and barcode). Each buffer is flushed with
     * printData and sent by printBuffer.
     */
    private void print_Thong_Bao(Kh_HangObj kHangObj) throws IOException {
    	//Init printer
    	GlobalVariable.mPrintService.write(ZenratoCmd.initPrinter());
    	if(printLogo){
	    	//send img
	    	sendImg(0, 0, R.drawable.evn_90);
	        GlobalVariable.mPrintService.write(ZenratoCmd.printData());
    	}
	        // Refreshes diachi and diachiwebsite to the accented form; the unaccented path may
	        // have left converted text in them.
	        getDiaChi_Dluc();
	        // Each buffer holds 1024 bytes; put throws BufferOverflowException if the UTF-8 text
	        // plus commands exceed that, so long names or addresses count against this limit.
	        ByteBuffer buffer_header = ByteBuffer.allocate(1024);
	        buffer_header.put(ZenratoCmd.initPrinter());
	        final String strLine = "--------------------------------\r\n";
	        final String strLine_notbreak = "--------------------------------";
	        final String strEnter = "\r\n";
	        String strCty = GlobalVariable.CURRENT_USER.getTEN_DVIQLY_CONG_TY() + "\r\n" + GlobalVariable.CURRENT_USER.getTEN_DVIQLY_DIEN_LUC() + "\r\n";
	        String strDiachi = diachi + "\r\n"+ diachiwebsite + "\r\n";
	        String strCSKH = "CSKH: 19000000 " + "\r\n";

	        // Page mode and its area are written straight to the printer before the header bytes,
	        // so they apply to the header that follows.
	        GlobalVariable.mPrintService.write(ZenratoCmd.setPageMode());
	        GlobalVariable.mPrintService.write(ZenratoCmd.PM_setArea(0, 0,384,200));

	        // The code table is switched before each text run as written; a new line added here
	        // needs the same setting as its neighbours to print the same way.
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
	        // Sends only the bytes written so far, not the whole 1024-byte capacity.
	        printBuffer(buffer_header);
	        Date currentDate = new Date();
	        String strTitle = "Thông Báo Nợ Tiền Điện\r\n";
	        // The subtitle is padded to centre it on a 32-character line, and the printer is also
	        // set to centre alignment for it.
	        String strSubTitle = centerAlign("(Thông báo lần 2 - tháng " + CommonHelper.formatDateByDate(currentDate, "MM/yyyy") + ")") + "\r\n";
	        String strTenKH = "Tên KH: " + kHangObj.getTEN_KHANG() + "\r\n";
	        String strKh_Addr = "Địa chỉ: " + kHangObj.getDCHI_KHANG() + "\r\n";
	        String strMaKH = "Mã KH: " + kHangObj.getMA_KHTT() + "\r\n";
	        String strSoHD = "Số HD: " + kHangObj.getID_HDON() + "\r\n";
	        String strSoCTo = "Số công tơ: " + kHangObj.getSO_CONGTO() + " \r\n";
	        String strSoGCS = "Sổ GCS: " + kHangObj.getMA_SOGCS() + " \r\n";
	        String strNgayIn = "Ngày in : " + CommonHelper.formatDateByDate(currentDate, "dd/MM/yyyy HH:mm") + "\r\n";
	        String strTong_tien = "Tổng tiền     : \r\n";
	        try {
	            // Same total rule as the preview; on a parse failure the label prints with an
	            // empty value.
	            Integer tong_tien = Integer.valueOf(kHangObj.getTIEN_NO()) + Integer.valueOf(kHangObj.getTHUE_NO());
	            strTong_tien = "Tổng tiền     : " + CommonHelper.devisionnumber(tong_tien.toString()) + "\r\n";
	        } catch (Exception ex) {
	        }
	        // The trailing newline is printed after the text code and removed by trim before the
	        // barcode bytes are built.
	        String strMaKhang = kHangObj.getMA_KHTT() + "\n";
	        ByteBuffer buffer11 = ByteBuffer.allocate(1024);
	        buffer11.put(ZenratoCmd.initPrinter());
			// With the logo option on, the title is sent as an image instead of text, so the text
			// title appears only when printLogo is false.
			if(printLogo){
				//send image
		    	sendImg(0, 0, R.drawable.evn_notifi_en);
    	        GlobalVariable.mPrintService.write(ZenratoCmd.printData());
			}else{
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
	        buffer11.put(ZenratoCmd.setTextStyle(true, false, false, 1, 1));
	        buffer11.put(strTong_tien.getBytes("UTF-8"));
	        String ngay_in_thanh_toan = getNgayVuiLongThanhToan(currentDate);
	        String message_thong_bao = "Quý khách vui lòng thanh toán trước ngày " + ngay_in_thanh_toan + " (kể từ ngày in thông báo)." + "\r\n";
	        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
	        buffer11.put(message_thong_bao.getBytes("UTF-8"));
	        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 0));
	        buffer11.put(strLine.getBytes("UTF-8"));
	        String message_thong_bao_bo_qua = "Vui lòng bỏ qua thông báo này nếu đã thanh toán. " + "\r\n";
	        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
	        buffer11.put(message_thong_bao_bo_qua.getBytes("UTF-8"));
	        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
	        buffer11.put(ZenratoCmd.setTextAlign(ZenratoCmd.ALIGN_CENTER));
	        buffer11.put(ZenratoCmd.setTextStyle(false, false, false, 2, 1));
	        buffer11.put(strMaKhang.getBytes("UTF-8"));
	        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
	        // The barcode data uses the platform default charset, unlike the UTF-8 text around it.
	        buffer11.put(ZenratoBarcode.createBarcode(73, 2, 100,false, strMaKhang.trim().getBytes()));
	        buffer11.put(strEnter.getBytes("UTF-8"));
	        // Two blank lines after the barcode before the final printData.
	        buffer11.put(strEnter.getBytes("UTF-8"));        
	        buffer11.put(ZenratoCmd.printData());
	        printBuffer(buffer11);
    }
    /**
     * Unaccented twin of print_Thong_Bao with the same command order and layout. Company, unit,
     * customer name and address are converted to unaccented text. Codes, numbers and the website
     * are sent unchanged, and the fixed labels are already written without accents.
     */
    private void print_Thong_Bao_ENG(Kh_HangObj kHangObj) throws IOException {
    	//Init printer
    	GlobalVariable.mPrintService.write(ZenratoCmd.initPrinter());
    	if(printLogo){
	    	//send img
	    	sendImg(0, 0, R.drawable.evn_90);
	        GlobalVariable.mPrintService.write(ZenratoCmd.printData());
    	}
	        // Overwrites the shared address fields with unaccented text; print_Thong_Bao and
	        // showdialog reset them through getDiaChi_Dluc before using them.
	        getDiaChi_Dluc_ENG();
	        ByteBuffer buffer_header = ByteBuffer.allocate(1024);
	        buffer_header.put(ZenratoCmd.initPrinter());
	        final String strLine = "--------------------------------\r\n";
	        final String strLine_notbreak = "--------------------------------";
	        final String strEnter = "\r\n";
	        String strCty = ConvertString.convertUnicodeToEngString(GlobalVariable.CURRENT_USER.getTEN_DVIQLY_CONG_TY()) + "\r\n" + 
	                        ConvertString.convertUnicodeToEngString(GlobalVariable.CURRENT_USER.getTEN_DVIQLY_DIEN_LUC()) + "\r\n";
	        String strDiachi = diachi + "\r\n"+ diachiwebsite + "\r\n";
	        String strCSKH = "CSKH: 19000000 " + "\r\n";

	        GlobalVariable.mPrintService.write(ZenratoCmd.setPageMode());
	        GlobalVariable.mPrintService.write(ZenratoCmd.PM_setArea(0, 0,384,200));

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
	        Date currentDate = new Date();
	        String strTitle = "Thong Bao No Tien Dien\r\n";
	        String strSubTitle = centerAlign("(Thong bao lan 2 - thang " + CommonHelper.formatDateByDate(currentDate, "MM/yyyy") + ")") + "\r\n";
	        String strTenKH = "Ten KH: " + ConvertString.convertUnicodeToEngString(kHangObj.getTEN_KHANG()) + "\r\n";
	        String strKh_Addr = "Dia chi: " + ConvertString.convertUnicodeToEngString(kHangObj.getDCHI_KHANG()) + "\r\n";
	        String strMaKH = "Ma KH: " + kHangObj.getMA_KHTT() + "\r\n";
	        String strSoHD = "So HD: " + kHangObj.getID_HDON() + "\r\n";
	        String strSoCTo = "So cong to: " + kHangObj.getSO_CONGTO() + " \r\n";
	        String strSoGCS = "So GCS: " + kHangObj.getMA_SOGCS() + " \r\n";
	        String strNgayIn = "Ngay in : " + CommonHelper.formatDateByDate(currentDate, "dd/MM/yyyy HH:mm") + "\r\n";
	        String strTong_tien = "Tong tien     : \r\n";
	        try {
	            Integer tong_tien = Integer.valueOf(kHangObj.getTIEN_NO()) + Integer.valueOf(kHangObj.getTHUE_NO());
	            strTong_tien = "Tong tien     : " + CommonHelper.devisionnumber(tong_tien.toString()) + "\r\n";
	        } catch (Exception ex) {
	        }
	        String strMaKhang = kHangObj.getMA_KHTT() + "\n";
	        ByteBuffer buffer11 = ByteBuffer.allocate(1024);
	        buffer11.put(ZenratoCmd.initPrinter());
			if(printLogo){
				//send image
		    	sendImg(0, 0, R.drawable.evn_notifi_en);
    	        GlobalVariable.mPrintService.write(ZenratoCmd.printData());
			}else{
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
	        buffer11.put(ZenratoCmd.setTextStyle(true, false, false, 1, 1));
	        buffer11.put(strTong_tien.getBytes("UTF-8"));
	        String ngay_in_thanh_toan = getNgayVuiLongThanhToan(currentDate);
	        String message_thong_bao = "Quy khach vui long thanh toan truoc ngay " + ngay_in_thanh_toan + " (ke tu ngay in thong bao)." + "\r\n";
	        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
	        buffer11.put(message_thong_bao.getBytes("UTF-8"));
	        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 0));
	        buffer11.put(strLine.getBytes("UTF-8"));
	        String message_thong_bao_bo_qua = "Vui long bo qua thong bao nay neu da thanh toan. " + "\r\n";
	        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
	        buffer11.put(message_thong_bao_bo_qua.getBytes("UTF-8"));
	        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
	        buffer11.put(ZenratoCmd.setTextAlign(ZenratoCmd.ALIGN_CENTER));
	        buffer11.put(ZenratoCmd.setTextStyle(false, false, false, 2, 1));
	        buffer11.put(strMaKhang.getBytes("UTF-8"));
	        buffer11.put(ZenratoCmd.setCodeTable(3, 255, 1));
	        buffer11.put(ZenratoBarcode.createBarcode(73, 2, 100,false, strMaKhang.trim().getBytes()));
	        buffer11.put(strEnter.getBytes("UTF-8"));
	        buffer11.put(strEnter.getBytes("UTF-8"));        
	        buffer11.put(ZenratoCmd.printData());
	        printBuffer(buffer11);
    }
	
	/**
	 * Method sendImg.
	 * Send to print an image
	 * @param x int
	 * @param y int
	 * @param id int
	 */
	private void sendImg(int x, int y, int id) {
		// inScaled false decodes the resource at its stored pixel size, whatever the screen
		// density, so the printed image width does not depend on the device.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap bmp = BitmapFactory.decodeResource(aParent.getResources(), id, options);
		// A resource that fails to decode sends nothing; the caller still sends printData
		// afterwards.
		if (bmp != null) {
        	byte[] data = ZenratoImage.drawBitmap(x, y, bmp);
			// The bitmap is recycled right after conversion; only the converted byte array is
			// written.
			bmp.recycle();
			GlobalVariable.mPrintService.write(data);
		}
	}    	 
	
	/**
	 * print byte[] buffers
	 * @param buffer
	 */
	private void printBuffer(ByteBuffer buffer){
		// position() equals the number of bytes put so far, so the array is sized to exactly the
		// written content.
		byte[] byteArray = new byte[buffer.position()];
	    ((Buffer) buffer).position(0);
	    buffer.get(byteArray);
	    GlobalVariable.mPrintService.write(byteArray);	
	}
	/**
	 * Left-pads strings of up to 32 characters so they sit centred on a 32-character line, and
	 * returns longer strings unchanged. Example: a 20-character string gets (32 - 20) / 2 = 6
	 * leading spaces.
	 */
	private String centerAlign(String str){
		// pad to center within a 32-character line
		if(str.length() <= 32){
			int tem = (32 - str.length()) / 2;
			String temstr = "";
			for(int i = 0; i < tem; i++){
				temstr += " ";
			}
			str = temstr + str;
		}
		return str;
	}

    /**
     * Right-aligns the formatted amount from devisionnumber by prefixing spaces according to its
     * length. Lengths 2 to 14 reach 14 characters: a 5-character result gets 9 spaces. Length 1
     * reaches 13 characters, and longer results are returned as they are.
     */
    private String countCharTongTien(String strTTien) {
        String tem = CommonHelper.devisionnumber(strTTien);
        String aa = "";
        switch (tem.length()) {
            case 1:
                aa = "            " + tem;
                break;
            case 2:
                aa = "            " + tem;
                break;
            case 3:
                aa = "           " + tem;
                break;
            case 4:
                aa = "          " + tem;
                break;
            case 5:
                aa = "         " + tem;
                break;
            case 6:
                aa = "        " + tem;
                break;
            case 7:
                aa = "       " + tem;
                break;
            case 8:
                aa = "      " + tem;
                break;
            case 9:
                aa = "     " + tem;
                break;
            case 10:
                aa = "    " + tem;
                break;
            case 11:
                aa = "   " + tem;
                break;
            case 12:
                aa = "  " + tem;
                break;
            case 13:
                aa = " " + tem;
                break;
            case 14:
                aa = "" + tem;
                break;
            default:
                aa = tem;
                break;

        }
        return aa;
    }
}
