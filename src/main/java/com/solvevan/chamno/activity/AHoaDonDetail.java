/*
 * Shows one invoice of one customer and runs the actions on it: marking it paid (debit) or undoing
 * that, and previewing, printing or emailing a receipt or notice. onCreate reads the invoice, book
 * key and mode from the intent, then builds, wires and fills the screen, and onClick routes each
 * button. Online debit and cancel go through CommonSetData web tasks whose results return through
 * the ITF_LoadWSData callbacks. Offline or device-only changes go straight to update_HoaDon_ToDB,
 * which moves the invoice between the book's outstanding and cancelled totals and saves both.
 * Printing builds byte streams for a Bluetooth printer, a spool object or BabyPrinter.
 */
package com.solvevan.chamno.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvevan.chamno.R;
import com.solvevan.chamno.bltprinter.BluetoothPrintService;
import com.solvevan.chamno.bltprinter.DeviceList;
import com.solvevan.chamno.dao.SoGCSDao;
import com.solvevan.chamno.dialog.Dialog2Button;
import com.solvevan.chamno.dialog.Dialog_EditInformation;
import com.solvevan.chamno.dialog.Dialog_GuiEmail;
import com.solvevan.chamno.dialog.Dialog_GuiSMS;
import com.solvevan.chamno.dialog.Dialog_InThongBaoLan2ChiTiet;
import com.solvevan.chamno.dialog.Dialog_Sms_Email;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.CommonSetData;
import com.solvevan.chamno.helper.ConvertString;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.helper.ShareReferenceConfig;
import com.solvevan.chamno.interfacex.ITF_LoadWSData;
import com.solvevan.chamno.objects.Kh_HangCatDienObj;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.solvevan.chamno.objects.Kh_HangThayDoiObj;
import com.solvevan.chamno.objects.SoGCSObj;
import com.solvevan.chamno.webservice.objects.GetGuiSMSResponse;
import com.zenrato.printer.ZenratoBarcode;
import com.zenrato.printer.ZenratoCmd;
import com.zenrato.printer.ZenratoImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import vn.edu.pelvono.cce.BabyPrinter;
import vn.edu.pelvono.cce.BluetoothPrinterService;

public class AHoaDonDetail extends AParent implements ITF_LoadWSData
{
	/**
	 * Intent extras, read once in onCreate as the source of the invoice, the book key and the
	 * screen mode.
	 */
	private Bundle bdl;
	/**
	 * The invoice on screen. It is replaced by the intent extra in onCreate and later by objects
	 * handed back from web callbacks and update_HoaDon_ToDB, so every print, preview and dialog
	 * reads the latest copy through this field.
	 */
	private Kh_HangObj kHangObj = new Kh_HangObj();
	/**
	 * Key of the reading book that holds this invoice; update_HoaDon_ToDB loads that book row with
	 * it to adjust the book's totals.
	 */
	private String maSoGCS ="";

	private TextView id_tv_tenkh_ct, id_tv_sdt_ct, id_tv_email_ct, id_tv_dc_kh_ct, id_tv_ma_kh_ct,
					 id_tv_ma_hd_detail, id_tv_hop_dong_detail, id_tv_ngay_cno_detail,id_tv_ma_kh_tt_ct,
					 id_tv_ky_han_no_detail, id_tv_tien_no_detail, id_tv_thue_no_detail, id_tv_tong_tien_detail;

	private Button  id_btn_xemtruoc_hdon, id_btn_in_hoa_don, id_btn_gach_no, id_btn_xemtruoc_tbao,id_btn_xem_truoc_thong_bao_lan_2,id_btn_in_thong_bao_lan_2,
					id_btn_in_thong_bao, id_btn_in_chon_mayin;
	private ImageButton id_btn_sdt_edit, id_btn_email_edit, id_btn_tenkh_edit;

	/**
	 * Reassigned from SoGCSDao at the start of every update_HoaDon_ToDB call, so the instance
	 * created here is replaced before it is read.
	 */
	private SoGCSObj soGCSObj= new SoGCSObj();

	/**
	 * Scratch values for update_HoaDon_ToDB: the invoice amount and the book's outstanding count
	 * and sum, read before they are shifted by one invoice.
	 */
	private double soTienHDon;
	private int soHDTon;
	private double soTienTon;

	/**
	 * The book's cancelled count and sum, shifted the opposite way from the outstanding pair so
	 * that the two pairs always move together.
	 */
	private int soHDHuy;
	private double soTienHuy;

	/**
	 * Set to this activity and handed to each CommonSetData task, so web results come back through
	 * the onFinished callbacks below.
	 */
	private ITF_LoadWSData itf_LoadWSData;

	/**
	 * Unit address and website lines. getDiaChi_Dluc or getDiaChi_Dluc_ENG fills them right before
	 * each print or preview reads them.
	 */
	private String diachi = "";
	private String diachiwebsite = "";

	/* Cau hinh */
	public boolean printEn = false;
    /**
     * Both flags are read from ShareReferenceConfig in onCreate. printEn selects the unaccented
     * print methods, and printLogo replaces the text titles with drawable images on the printer.
     */
    public boolean printLogo = false;
    public boolean isThongBao = false;
    // The address Dialog_GuiEmail sends the notice to.
    public String emailNhan = "";
	/**
	 * Rows that hold the print and preview buttons. The invoice and notice rows are hidden in
	 * cancel mode, and the second-notice row follows CheckShowThongBaoLan2.
	 */
	private LinearLayout id_ly_in_hdon, id_ly_in_tbao,id_ly_in_thong_bao_lan_2;

	private SoGCSDao soGCSDao;

	/**
	 * Mode from the intent. TYPE_HOA_DON_TON means the invoice is still open and the main button
	 * debits it; any other value puts the screen in cancel mode.
	 */
	private int typeGachNo = 0;
	/**
	 * Encoding names passed to the zenrato spool. ASCII goes with the unaccented _ENG text and
	 * UTF_8 with accented text.
	 */
	private static final String ASCII = "ASCII";
	private static final String UTF_8 = "UTF-8";
	/**
	 * Company code of the signed-in user, copied at the end of onCreate.
	 */
	private String strMaCty = "";

	/**
	 * Connection used by the BabyPrinter print methods. mHandler publishes it to
	 * GlobalVariable.mPrintServiceGiaLai when a connection reports state 3.
	 */
	BluetoothPrinterService bs = null;
	BluetoothDevice con_dev = null;
	/**
	 * Only mHandler sets and clears this flag. print_GiaLai prints only while it is true and
	 * otherwise asks for a device.
	 */
	private boolean connectedDevice = false;
	/**
	 * Card bytes. The spool print methods copy the first eight entries into the masked card line.
	 */
	private byte[] extractdata = new byte[300];

	/**
	 * The config flags are read before any view work so the print methods see them. The intent
	 * extras must be read before initComponent, because it uses kHangObj for the title and
	 * typeGachNo to choose the mode.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// getConfigInstance is looked up once per flag. When it returns null, both flags stay
		// false, which gives accented prints without logos.
		if(ShareReferenceConfig.getConfigInstance(getApplicationContext())!=null)
		{
			printEn = ShareReferenceConfig.getConfigInstance(getApplicationContext()).getPrintEN();
			printLogo = ShareReferenceConfig.getConfigInstance(getApplicationContext()).getPrintLogo();
		}

		// Kept for check_Connect_BT, which asks the user to turn Bluetooth on when this adapter is
		// off.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		setContentView(R.layout.activity_hoa_don_detail);

		initCommonView(this);

		itf_LoadWSData = this;

		// The three values are read by keys from GlobalVariable. Bundle.getInt gives 0 when the
		// mode key is absent.
		bdl = this.getIntent().getExtras();

		kHangObj = (Kh_HangObj) bdl.getSerializable(GlobalVariable.BUNDLE_HOADON);
		maSoGCS = bdl.getString(GlobalVariable.BUNDLE_SOGCS);
		typeGachNo = bdl.getInt(GlobalVariable.BUNDLE_STATUS_GACH_NO);
		// The order matters: views are bound, then listeners are attached, then values are filled,
		// so setDataToView writes into views that already exist.
		initComponent();

		addListener();

		setDataToView();

		strMaCty = GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY();
	}

	/**
	 * Binds the views and shapes the screen by mode. In cancel mode the main button becomes a
	 * cancel action, the amounts get the cancel border, the print rows and the right header button
	 * are hidden, and the date can no longer be picked. Print and preview start disabled through
	 * enableBtn(false) and are enabled only after a debit succeeds.
	 */
	@SuppressLint("NewApi")
	@Override
 	protected void initComponent()
	{
		// Created here because update_HoaDon_ToDB needs it; nothing reassigns it.
		soGCSDao = new SoGCSDao(this);

		id_tv_tenkh_ct  = findViewById(R.id.id_tv_tenkh_ct);
		id_tv_sdt_ct = findViewById(R.id.id_tv_sdt_ct);
		id_tv_email_ct = findViewById(R.id.id_tv_email_ct);
		id_tv_dc_kh_ct = findViewById(R.id.id_tv_dc_kh_ct);
		id_tv_ma_kh_ct = findViewById(R.id.id_tv_ma_kh_ct);

		id_tv_ma_hd_detail = findViewById(R.id.id_tv_ma_hd_detail);
		id_tv_hop_dong_detail = findViewById(R.id.id_tv_hop_dong_detail);
		id_tv_ky_han_no_detail = findViewById(R.id.id_tv_ky_han_no_detail);
		id_tv_tien_no_detail = findViewById(R.id.id_tv_tien_no_detail);
		id_tv_thue_no_detail = findViewById(R.id.id_tv_thue_no_detail);
		id_tv_tong_tien_detail = findViewById(R.id.id_tv_tong_tien_detail);
		id_tv_ngay_cno_detail = findViewById(R.id.id_tv_ngay_cno_detail);
		id_btn_gach_no = findViewById(R.id.id_btn_gach_no);

		id_tv_ma_kh_tt_ct = findViewById(R.id.id_tv_ma_kh_tt_ct);

		// id_tv_title comes from initCommonView, which onCreate calls before this method. The
		// title joins the customer name and the payment code.
		id_tv_title.setText(kHangObj.getTEN_KHANG() + " - " + kHangObj.getMA_KHTT());

		id_ly_in_hdon = findViewById(R.id.id_ly_in_hoa_don);
		id_ly_in_tbao = findViewById(R.id.id_ly_in_thong_bao);
		id_ly_in_thong_bao_lan_2 = findViewById(R.id.id_ly_in_thong_bao_lan_2);

		if (typeGachNo == GlobalVariable.TYPE_HOA_DON_TON) {
			id_btn_gach_no.setBackground(getResources().getDrawable(R.drawable.bnt_bg_main_login));
			id_btn_gach_no.setText(getString(R.string.invoice_gach_no));
		} else {
			id_btn_gach_no.setBackground(getResources().getDrawable(R.drawable.btn_huy_gach_no));
			id_btn_gach_no.setText(getString(R.string.invoice_huy_gach_no));

			id_tv_tong_tien_detail.setTextColor(getResources().getColor(R.color.dodam));
			id_tv_tong_tien_detail.setBackground(getResources().getDrawable(R.drawable.border_edittext_huy_gach_no));
			id_tv_tien_no_detail.setBackground(getResources().getDrawable(R.drawable.border_edittext_huy_gach_no));
			id_tv_thue_no_detail.setBackground(getResources().getDrawable(R.drawable.border_edittext_huy_gach_no));

			id_ly_in_hdon.setVisibility(View.GONE);
			id_ly_in_tbao.setVisibility(View.GONE);
			// Disabling the date label stops the date picker from opening, because a disabled
			// Android view does not deliver clicks to onClick.
			id_tv_ngay_cno_detail.setEnabled(false);
			id_btn_right.setVisibility(View.GONE);
		}
		id_btn_in_hoa_don = findViewById(R.id.id_btn_in_hoa_don);
		id_btn_in_thong_bao = findViewById(R.id.id_btn_in_thong_bao);
		id_btn_in_chon_mayin = findViewById(R.id.id_btn_in_chon_mayin);


		id_btn_xemtruoc_hdon = findViewById(R.id.id_btn_xemtruoc_hdon);
		id_btn_xemtruoc_tbao = findViewById(R.id.id_btn_xemtruoc_thong_bao);

		id_btn_sdt_edit = findViewById(R.id.id_btn_sdt_edit);
		id_btn_email_edit = findViewById(R.id.id_btn_email_edit);
		id_btn_tenkh_edit = findViewById(R.id.id_btn_tenkh_edit);

		// These two buttons get their listener here rather than in addListener. The listener is
		// attached even when the row is hidden just below.
		id_btn_xem_truoc_thong_bao_lan_2 =  findViewById(R.id.id_btn_xem_truoc_thong_bao_lan_2);
		id_btn_xem_truoc_thong_bao_lan_2.setOnClickListener(this);
		id_btn_in_thong_bao_lan_2 =  findViewById(R.id.id_btn_in_thong_bao_lan_2);
		id_btn_in_thong_bao_lan_2.setOnClickListener(this);

		// The second-notice row, with both of its buttons, shows only when CheckShowThongBaoLan2
		// reports at least seven days since the date it is given.
		if(CheckShowThongBaoLan2(""))
		{
			id_ly_in_thong_bao_lan_2.setVisibility(View.VISIBLE);
			id_btn_xem_truoc_thong_bao_lan_2.setVisibility(View.VISIBLE);
			id_btn_in_thong_bao_lan_2.setVisibility(View.VISIBLE);
		}
		else
		{
			id_ly_in_thong_bao_lan_2.setVisibility(View.GONE);
			id_btn_xem_truoc_thong_bao_lan_2.setVisibility(View.GONE);
			id_btn_in_thong_bao_lan_2.setVisibility(View.GONE);
		}
        // Runs last, after every button is bound, because enableBtn touches the preview and print
        // buttons and id_btn_right.
        enableBtn(false);
	}

	/**
	 * Routes every button to onClick. The view lookups in initComponent must run first, or these
	 * calls fail on null views.
	 */
	@Override
	protected void addListener()
	{
		id_btn_gach_no.setOnClickListener(this);
		id_btn_in_hoa_don.setOnClickListener(this);
		id_btn_in_chon_mayin.setOnClickListener(this);
		id_btn_xemtruoc_hdon.setOnClickListener(this);
		id_btn_xemtruoc_tbao.setOnClickListener(this);
		id_tv_ngay_cno_detail.setOnClickListener(this);
		id_btn_in_thong_bao.setOnClickListener(this);

		id_btn_sdt_edit.setOnClickListener(this);
		id_btn_email_edit.setOnClickListener(this);
		id_btn_tenkh_edit.setOnClickListener(this);
	}


	/**
	 * Copies the invoice into the labels. A text field shows a blank label when
	 * CommonHelper.checkValidString rejects it. The three amounts go through
	 * CommonHelper.devisionnumber for display. The debit date is shown as stored, and that label
	 * text is what the debit confirmation later validates.
	 */
	private void setDataToView() {
		if (CommonHelper.checObjectNotNull(kHangObj)) {
			if (CommonHelper.checkValidString(kHangObj.getTEN_KHANG()))
				id_tv_tenkh_ct.setText(kHangObj.getTEN_KHANG());
			else
				id_tv_tenkh_ct.setText("");

			if (CommonHelper.checkValidString(kHangObj.getSO_DTHOAI()))
				id_tv_sdt_ct.setText(kHangObj.getSO_DTHOAI());
			else
				id_tv_sdt_ct.setText("");

			if (CommonHelper.checkValidString(kHangObj.getEMAIL()))
				id_tv_email_ct.setText(kHangObj.getEMAIL());
			else
				id_tv_email_ct.setText("");

			if (CommonHelper.checkValidString(kHangObj.getDCHI_KHANG()))
				id_tv_dc_kh_ct.setText(kHangObj.getDCHI_KHANG());
			else
				id_tv_dc_kh_ct.setText("");

			if (CommonHelper.checkValidString(kHangObj.getMA_KHANG()))
				id_tv_ma_kh_ct.setText(kHangObj.getMA_KHANG());
			else
				id_tv_ma_kh_ct.setText("");

			if (CommonHelper.checkValidString(kHangObj.getMA_KHTT()))
				id_tv_ma_kh_tt_ct.setText(kHangObj.getMA_KHTT());
			else
				id_tv_ma_kh_tt_ct.setText("");
			
			// ID_HDON is joined to an empty literal so that setText receives a String.
			id_tv_ma_hd_detail.setText(kHangObj.getID_HDON()+"");

			if (CommonHelper.checkValidString(kHangObj.getLOAI_HDON()))
				id_tv_hop_dong_detail.setText(kHangObj.getLOAI_HDON());
			else
				id_tv_hop_dong_detail.setText("");

			if (CommonHelper.checkValidString(kHangObj.getKYTHANGNAM()))
				id_tv_ky_han_no_detail.setText(kHangObj.getKYTHANGNAM());
			else
				id_tv_ky_han_no_detail.setText("");

			id_tv_ngay_cno_detail.setText(kHangObj.getNGAY_GACH_NO());
			id_tv_tien_no_detail.setText(CommonHelper.devisionnumber(kHangObj.getTIEN_NO())+"");
			id_tv_thue_no_detail.setText(CommonHelper.devisionnumber(kHangObj.getTHUE_NO())+"");
			id_tv_tong_tien_detail.setText(CommonHelper.devisionnumber(kHangObj.getSO_TIEN())+"");
		}
	}

	/**
	 * Switches the invoice preview and print buttons and swaps their background between the active
	 * and grey drawables. id_btn_right, which opens the SMS/email dialog, is enabled only when the
	 * device is online and the invoice is flagged DA_GACH_NO_SERVER. Otherwise it stays disabled
	 * even when enabled is true.
	 */
	private void enableBtn(boolean enabled) {
		id_btn_xemtruoc_hdon.setEnabled(enabled);
		id_btn_in_hoa_don.setEnabled(enabled);

		if(CommonHelper.isNetworkAvailable(this) && kHangObj.getGACHNO_SERVER()== GlobalVariable.DA_GACH_NO_SERVER){
			id_btn_right.setEnabled(enabled);
		} else {
			id_btn_right.setEnabled(false);
		}

		if (enabled) {
			id_btn_xemtruoc_hdon.setBackgroundResource(R.drawable.bnt_bg_main_login);
			id_btn_in_hoa_don.setBackgroundResource(R.drawable.bnt_bg_main_login);
		} else {
			id_btn_in_hoa_don.setBackgroundResource(R.drawable.bnt_xam);
			id_btn_xemtruoc_hdon.setBackgroundResource(R.drawable.bnt_xam);
		}
	}

	/**
	 * Routes each button. Debit and cancel both go through a confirm dialog whose answer comes
	 * back in afterClickedItemOnDialog. The two print buttons differ only in the isThongBao flag
	 * passed to check_Connect_BT.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.id_btn_gach_no:
				if (typeGachNo == GlobalVariable.TYPE_HOA_DON_TON)
					show_Dialog_ComFirm(GlobalVariable.TYPE_DIALOG_COMFIRM_GACH_NO, getString(R.string.dialog_gno));
				else
					show_Dialog_ComFirm(GlobalVariable.TYPE_DIALOG_COMFIRM_HUY_GACH_NO, getString(R.string.dialog_huy_gno));
				break;
			case R.id.id_btn_in_hoa_don:
				check_Connect_BT(false);
				break;
			case R.id.id_btn_in_thong_bao:
				check_Connect_BT(true);
				break;
			// Printing and previewing the second notice both open the same
			// Dialog_InThongBaoLan2ChiTiet with the current invoice.
			case R.id.id_btn_in_thong_bao_lan_2:
			{
				Dialog_InThongBaoLan2ChiTiet dialog_2= new Dialog_InThongBaoLan2ChiTiet(this,kHangObj);
				dialog_2.showdialog(getLayoutInflater());
			}
			break;
			case R.id.id_btn_xem_truoc_thong_bao_lan_2:
			{
				Dialog_InThongBaoLan2ChiTiet dialog= new Dialog_InThongBaoLan2ChiTiet(this,kHangObj);
				dialog.showdialog(getLayoutInflater());
			}
			break;
			case R.id.id_btn_xemtruoc_hdon:
				preview_hdon();
				break;
			case R.id.id_btn_xemtruoc_thong_bao:
				preview_tbao(false);
				break;
			// The date picker writes into this label, and the debit confirmation later reads and
			// validates that text.
			case R.id.id_tv_ngay_cno_detail:
				CommonHelper.datePicker(this, id_tv_ngay_cno_detail);
				break;
			case R.id.id_btn_right:
				showDialog_SendSMSEmail("");
				break;
			// The phone and email edits share one dialog, and a successful edit comes back through
			// onFinishedThayDoiKHang.
			case R.id.id_btn_sdt_edit:
				showDialog_EditInfo();
				break;
			case R.id.id_btn_email_edit:
				showDialog_EditInfo();
				break;
			// The name edit opens a separate app by package name through startApplication, which
			// falls back to the store page.
			case R.id.id_btn_tenkh_edit:
				startApplication("com.solvevan.thongtinkhachhang.activity");
				break;
			default:
				break;
		}
	}

	private void showDialog_EditInfo() {
		Dialog_EditInformation dialog = new Dialog_EditInformation(this, kHangObj);
		dialog.showdialog(getLayoutInflater());
	}

	/**
	 * Dialog_Sms_Email shows title. onFinishedSendKHang passes the debit success text, while the
	 * header button passes no text.
	 */
	private void showDialog_SendSMSEmail(String title){
		Dialog_Sms_Email dialog = new Dialog_Sms_Email(this, kHangObj, title);
		dialog.showdialog(getLayoutInflater());
	}

	/**
	 * Runs after a confirm dialog is answered. Cancel stamps today's date. An invoice already
	 * debited on the server goes to the cancel web task when online, or the user is warned when
	 * offline; an invoice debited only on the device is reverted locally at once. Debit first
	 * checks the chosen date with check_Validate_Date_GNo. Online it sends the invoice and waits
	 * for onFinishedSendKHang; offline it applies the debit locally and enables printing.
	 */
	@Override
	public void afterClickedItemOnDialog(int typeDialog, String value) {
		super.afterClickedItemOnDialog(typeDialog, value);
		if (typeDialog == GlobalVariable.TYPE_DIALOG_COMFIRM_HUY_GACH_NO) {
			// The cancel date is set before either branch, so both the server request and the
			// local update carry today's date.
			kHangObj.setNGAY_GACH_NO(CommonHelper.getCurrentDate());

			// An invoice debited on the server is reverted only through the server, so nothing
			// changes locally without a connection.
			if (kHangObj.getGACHNO_SERVER() == GlobalVariable.DA_GACH_NO_SERVER) {
				if (CommonHelper.isNetworkAvailable(AHoaDonDetail.this)) {
					CommonSetData huyGN = new CommonSetData(this, GlobalVariable.HUY_CHAM_NO, itf_LoadWSData);
					huyGN.huyKhangTask(kHangObj);
				} else {
					CommonHelper.showWarningNetWork(AHoaDonDetail.this, getString(R.string.invoice_cancel_debit_no_internet));
				}
			} else {
				update_HoaDon_ToDB(2, kHangObj, getString(R.string.invoice_cancel_debit_sucess));
			}

		} else if (typeDialog == GlobalVariable.TYPE_DIALOG_COMFIRM_GACH_NO) {
			// The date label's text, not a stored field, is validated and copied to NGAY_GACH_NO.
			// An invalid date stops the debit with a warning, and no task starts.
			if (CommonHelper.check_Validate_Date_GNo(id_tv_ngay_cno_detail.getText().toString())) {
				kHangObj.setNGAY_GACH_NO(id_tv_ngay_cno_detail.getText().toString());

				if (CommonHelper.isNetworkAvailable(AHoaDonDetail.this)) {
					// guiKhangTask takes a list, and this screen sends a one-item list.
					ArrayList<Kh_HangObj> mArrKH = new ArrayList<>();
					mArrKH.add(kHangObj);

					CommonSetData sendDataKH = new CommonSetData(AHoaDonDetail.this, GlobalVariable.SEND_KHACH_HANG, itf_LoadWSData);
					sendDataKH.guiKhangTask(mArrKH);
				} else {
					// An offline debit sets only the client flag. id_btn_right still depends on
					// the server flag checked in enableBtn.
					update_HoaDon_ToDB(1, kHangObj,
							AHoaDonDetail.this.getString(R.string.invoice_debit_success));
					enableBtn(true);
				}

			} else {
				CommonHelper.showWarning(this, getString(R.string.date_not_valid));
			}
		}
	}

	/**
	 * Applies a finished debit (type 1) or cancel (type 2) to the invoice and moves it between the
	 * book's outstanding and cancelled totals. Example: a book with 10 outstanding invoices
	 * totalling 5,000,000 and 2 cancelled totalling 300,000, after debiting a 200,000 invoice,
	 * ends at 9 / 4,800,000 and 3 / 500,000; type 2 reverses that. Both rows are then saved by
	 * background tasks, and the main button is greyed and disabled so it cannot be pressed again
	 * on this screen.
	 */
	private void update_HoaDon_ToDB(int type, Kh_HangObj kHangObj, String strMessage) {
		// The passed object replaces the field, so a copy returned by a web task becomes the one
		// that later prints and edits use.
		this.kHangObj = kHangObj;
		// The book row is reloaded on each call rather than cached, so the totals build on what is
		// stored, not on an earlier read.
		soGCSObj = soGCSDao.getSOGCS_Where(maSoGCS);

		// Amounts are stored as strings and parsed with Double.valueOf. A non-numeric value throws
		// NumberFormatException here, before anything is changed.
		soTienHDon = Double.valueOf(kHangObj.getSO_TIEN());
		//update soGCS

		soHDTon = soGCSObj.getTSO_HDON_TON();
		soTienTon = Double.valueOf(soGCSObj.getTSO_TIEN_TON());

		soHDHuy = soGCSObj.getTSO_HDON_HUY();
		soTienHuy = Double.valueOf(soGCSObj.getTSO_TIEN_HUY());

		if (type == 1) {
			/* GachNo ThanhCong: Update HoaDon - SoGCS */
			/* Client: thi them 1 */
			kHangObj.setGACHNO_CLIENT(GlobalVariable.DA_GACH_NO_CLIENT);

			//Tong so hoa don ton
			soGCSObj.setTSO_HDON_TON(soHDTon - 1);

			//Tong tien hoa don ton
			soGCSObj.setTSO_TIEN_TON(String.valueOf(soTienTon - soTienHDon));

			//Tong so hoa don huy
			soGCSObj.setTSO_HDON_HUY(soHDHuy + 1);

			//Tong tien hoa don huy
			soGCSObj.setTSO_TIEN_HUY(String.valueOf(soTienHuy + soTienHDon));
		} else if (type == 2) {
			/* Huy GachNo ThanhCong: Update HoaDon- SoGCS(Giam di 1) */
			kHangObj.setGACHNO_CLIENT(GlobalVariable.CHUA_GACH_NO_CLIENT); //HUy gachno
			// Counts how many times this invoice has been un-debited and clears its note.
			kHangObj.setSO_LAN_HUY(kHangObj.getSO_LAN_HUY() +1);
			kHangObj.setGHI_CHU("");

			//Tong so hoa don ton
			soGCSObj.setTSO_HDON_TON(soHDTon + 1);

			//Tong tien hoa don ton
			soGCSObj.setTSO_TIEN_TON(String.valueOf(soTienTon + soTienHDon));

			//Tong so hoa don huy
			soGCSObj.setTSO_HDON_HUY(soHDHuy - 1);

			//Tong tien hoa don huy
			soGCSObj.setTSO_TIEN_HUY(String.valueOf(soTienHuy - soTienHDon));

			// Only type 2 displays strMessage; type 1 does not show it.
			CommonHelper.showWarning(AHoaDonDetail.this,strMessage+"");
		}

		// The two saves run as separate AsyncTasks with no order between them. A type other than 1
		// or 2 still saves both rows unchanged and still disables the button.
		new AsyntaskUpdateKH(kHangObj).execute();
		new AsyntaskUpdateSoGCS(soGCSObj).execute();

		id_btn_gach_no.setBackgroundColor(getResources().getColor(R.color.grey));
		id_btn_gach_no.setEnabled(false);
	}

	public void showDialog_GuiSMS(Kh_HangObj kh) {
		Dialog_GuiSMS dialog2Nut = new Dialog_GuiSMS(this, kh);
		dialog2Nut.showdialog_thongbao(getLayoutInflater());
	}


	public void showDialog_GuiEmail(AHoaDonDetail aParent, Kh_HangObj kHangObj) {

		Dialog_GuiEmail dialog = new Dialog_GuiEmail(this, kHangObj);

		dialog.showdialog_guiemail(getLayoutInflater());
	}

	/**
	 * Starts one AsyntaskGuiSMS per call with the gateway credentials, brand name, customer code,
	 * phone number and text.
	 */
	public void goiSMS(String userSms, String passSms, String bBrandname, String bMa_KHang,  String bSoDT,   String bNoidung) {

		AsyntaskGuiSMS goiSMSTask = new AsyntaskGuiSMS(userSms, passSms, bBrandname, bMa_KHang, bSoDT, bNoidung);
		goiSMSTask.execute();
	}

	/**
	 * Sends one SMS off the UI thread. A loading indicator appears first, the GetGuiSMSResponse
	 * built in doInBackground decides success through isResult, and onPostExecute shows a toast,
	 * reopens the SMS form on failure and hides the loader.
	 */
	private class AsyntaskGuiSMS extends AsyncTask<Void, Void, Boolean> {
		String userSms, passSms, bBrandname, bMa_KHang, bSoDT, bNoidung;

		public AsyntaskGuiSMS(String userSms, String passSms, String bBrandname, String bMa_KHang, String bSoDT, String bNoidung) {
			this.userSms = userSms;
			this.passSms = passSms;
			this.bBrandname = bBrandname;
			this.bMa_KHang = bMa_KHang;
			this.bSoDT = bSoDT;
			this.bNoidung = bNoidung;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading(getString(R.string.processing));
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// Building GetGuiSMSResponse here keeps its work on the background thread; only its
			// boolean result leaves this method.
			GetGuiSMSResponse check = new GetGuiSMSResponse(userSms, passSms, bBrandname, bMa_KHang, bSoDT, bNoidung);
			return check.isResult();
		}

		@Override
		protected void onPostExecute(Boolean isSuccess) {
			super.onPostExecute(isSuccess);
			if (isSuccess) {
				CommonHelper.showToast(getApplicationContext(), getResources().getString(R.string.guisms_ok));

			} else {
				CommonHelper.showToast(getApplicationContext(), getResources().getString(R.string.guisms_notok));
				showDialog_GuiSMS(kHangObj); //show lai dialog cho nhap lai
			}
			// The loader is hidden after the failure dialog opens, so both outcomes end with it
			// dismissed.
			disMissLoading();
		}
	}

	/**
	 * Formats the current device time for the print-time line on receipts and previews. For
	 * example, hour 9 and minute 5 give "09:05 - " followed by day/month/year.
	 */
	public static class DateUtils {
		public static final String DATE_FORMAT_NOW = "HH:mm - dd/MM/yyyy";

		@SuppressLint("SimpleDateFormat")
		public static String now() {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
			return sdf.format(cal.getTime());
		}
	}

	/**
	 * Result of the info edit. On success the returned invoice replaces the field and only the
	 * phone and email labels are refreshed; the message is shown in both cases.
	 */
	@Override
	public void onFinishedThayDoiKHang(Kh_HangObj kHangObj, boolean isSucess, String strMessage) {
		if (isSucess) {
			this.kHangObj = kHangObj;

			// set lai sDT va Email
			if (CommonHelper.checkValidString(kHangObj.getSO_DTHOAI()))
				id_tv_sdt_ct.setText(kHangObj.getSO_DTHOAI());
			else
				id_tv_sdt_ct.setText("");

			if (CommonHelper.checkValidString(kHangObj.getEMAIL()))
				id_tv_email_ct.setText(kHangObj.getEMAIL());
			else
				id_tv_email_ct.setText("");

			CommonHelper.showWarning(this, strMessage);
		} else {
			CommonHelper.showWarning(this, strMessage);
		}
	}

	@Override
	public void onFinishedDSKHangThayDoi(ArrayList<Kh_HangThayDoiObj> mArrKHang, boolean isSucess) {

	}

	@Override
	public void onFinishedDSKHangTBaoLan2(ArrayList<Kh_HangObj> mArrKHang, boolean isSucess) {

	}

	@Override
	public void onFinishedInsertThongBaoNo(boolean isSucess) {

	}

	@Override
	public void onFinishedDSKHangCatDien(ArrayList<Kh_HangCatDienObj> mArrKHang, boolean isSuccess) {

	}

	@Override
	public void onFinishedSenThuTienDongCat(Kh_HangCatDienObj khObj, boolean isSuccess, String strMessage) {

	}

	@Override
	public void onFinishedDSKHangHuyCatDien(ArrayList<Kh_HangCatDienObj> mArrKHang, boolean isSuccess) {

	}

	@Override
	public void onFinishedSenHuyThuTienDongCat(Kh_HangCatDienObj khObj, boolean isSuccess, String strMessage) {

	}

	@Override
	public void onFinishedLoadSoGCS() {

	}

	@Override
	public void onFinishedLoadKHang() {

	}

	/**
	 * Result of the debit web task. A positive success count (1 for the single invoice sent)
	 * applies the local debit, enables print and preview, then offers the SMS/email dialog.
	 * Otherwise strError is shown and nothing on the device changes.
	 */
	@Override
	public void onFinishedSendKHang(Kh_HangObj kHangObj, int soHDSucess, double soTienSucess, int soHDFail, String strError) {

		if (soHDSucess > 0) {
			//GachNo ThanhCong: Update HoaDon - SoGCS
			update_HoaDon_ToDB(1, kHangObj, strError);
			enableBtn(true);
			showDialog_SendSMSEmail(getString(R.string.invoice_debit_success));
		} else {
			CommonHelper.showWarning(this, strError + "");
		}
	}

	/**
	 * Result of the server cancel. Success reverts the invoice locally with the cancel success
	 * text; failure only warns and leaves the counts as they were.
	 */
	@Override
	public void onFinishedHuyKHang(Kh_HangObj kHangObj, boolean isSuccess) {

		if (isSuccess) {
			//Huy GachNo ThanhCong: Update HoaDon - SoGCS
			update_HoaDon_ToDB(2, kHangObj, getString(R.string.invoice_cancel_debit_sucess));
		} else {
			CommonHelper.showWarning(AHoaDonDetail.this, getString(R.string.invoice_cancel_debit_fail));
		}
	}


	/**
	 * Prints the receipt through the GlobalVariable.zenrato spool. The order is: a reset command,
	 * header and customer lines queued with saveSpool in UTF-8, the payment code barcode from
	 * printSoftMaKH, a masked card line when cardData is set, three line feeds and a form feed,
	 * then printSpool. The print count is raised and saved after that. An exception before that
	 * point shows only the print-failed toast and leaves the count unchanged.
	 */
	public void in_hoa_don() {

		try {
			//initial
			byte[] init = new byte[] { 0x1b, 0x40 };
			// The reset bytes go first so that style settings left by an earlier job do not carry
			// into this one.
			GlobalVariable.zenrato.controlCommand(init, init.length);

			// Loads diachi and diachiwebsite for the header lines below; without this call the
			// header would print whatever the last lookup left.
			getDiaChi_Dluc();

			// HEADER
			GlobalVariable.zenrato.saveSpool(UTF_8, GlobalVariable.CURRENT_USER.getTEN_DVIQLY_CONG_TY() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(UTF_8, GlobalVariable.CURRENT_USER.getTEN_DVIQLY_DIEN_LUC() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(UTF_8, diachi + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(UTF_8, diachiwebsite + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(UTF_8, "", 0, false);
			GlobalVariable.zenrato.saveSpool(UTF_8, centerAlign("") , 16, true);
			GlobalVariable.zenrato.saveSpool(UTF_8, centerAlign("") , 16, true);

			// The period line joins NGAY_DKY and NGAY_CKY and closes with ")". centerAlign pads it
			// for the 32-column line before the two line breaks.
			GlobalVariable.zenrato.saveSpool(UTF_8, centerAlign(kHangObj.getNGAY_DKY() + "" + kHangObj.getNGAY_CKY() + ")") + "\r\n\r\n", 0, false);

			// HIEN THI THONG TIN CO BAN
			GlobalVariable.zenrato.saveSpool(UTF_8, kHangObj.getTEN_KHANG() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(UTF_8,  kHangObj.getDCHI_KHANG() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(UTF_8,  kHangObj.getMA_KHTT() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(UTF_8,  kHangObj.getSO_HO() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(UTF_8,  kHangObj.getKYTHANGNAM() + "\r\n", 0, false);

			GlobalVariable.zenrato.saveSpool(UTF_8, kHangObj.getID_HDON() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(UTF_8,  kHangObj.getSO_CONGTO() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(UTF_8,  kHangObj.getCHISO_CU() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(UTF_8,  kHangObj.getCHISO_MOI() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(UTF_8,  kHangObj.getSL_THAO() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(UTF_8,  kHangObj.getSAN_LUONG() + "", 0, false);
			GlobalVariable.zenrato.saveSpool(UTF_8,  kHangObj.getNGAY_GACH_NO() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(UTF_8,  "TN vi\u00c3\u00aan: " +GlobalVariable.CURRENT_USER.getTEN_TNV() + "\r\n", 0, false);

			GlobalVariable.zenrato.saveSpool(UTF_8, "Ng\u00c3\u00a0y in: " + DateUtils.now().toString() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(UTF_8,  "", 0, false);

			GlobalVariable.zenrato.saveSpool(UTF_8, countCharTongTien(kHangObj.getTIEN_NO()) + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(UTF_8, "Thu\u00e1\u00ba\u00bf GTGT :  "+countCharTongTien(kHangObj.getTHUE_NO()) + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(UTF_8,  countCharTongTien(kHangObj.getSO_TIEN()) + "\r\n", 0, true);

			GlobalVariable.zenrato.saveSpool(UTF_8, "", 0, false);

			// PRINT CODE
			GlobalVariable.zenrato.saveSpool(UTF_8, centerAlign("") , 0, true);
			GlobalVariable.zenrato.saveSpool(UTF_8, centerAlign("") , 0, true);

			// The barcode follows two centered spool lines. printSoftMaKH queues its bytes through
			// controlCommand.
			printSoftMaKH(kHangObj.getMA_KHTT());

			GlobalVariable.zenrato.saveSpool(UTF_8, "\n\n" , 0, false);
			// acthandler fills cardData. The printed line copies eight bytes of extractdata in two
			// groups of four and masks the last two groups with '*'.
			if (cardData != null) {
				byte[] card = {extractdata[0], extractdata[1], extractdata[2], extractdata[3], '-',
					extractdata[4], extractdata[5], extractdata[6], extractdata[7], '-', '*', '*', '*', '*', '-',
					'*', '*', '*', '*', '\n'};

				GlobalVariable.zenrato.controlCommand(card, card.length);
			}
			// FEEDPAGE
			byte[] lf = new byte[] {'\n' };
			// Three line feeds followed by a form feed (0x0C) end the page.
			GlobalVariable.zenrato.controlCommand(lf, lf.length);
			GlobalVariable.zenrato.controlCommand(lf, lf.length);
			GlobalVariable.zenrato.controlCommand(lf, lf.length);

			byte[] FF = new byte[] {0x0c };
			GlobalVariable.zenrato.controlCommand(FF, 1);

			// START, END PRINT
			GlobalVariable.zenrato.printSpool(true);
			// cardData is cleared only after printSpool, so a card line appears on one print per
			// card received.
			cardData=null;
			// Only the receipt prints raise SO_LAN_IN; the notice prints leave it unchanged.
			kHangObj.setSO_LAN_IN(kHangObj.getSO_LAN_IN() + 1);
			new AsyntaskUpdateKH(kHangObj).execute();

		} catch (Exception e) {
			CommonHelper.showToast_short(AHoaDonDetail.this, getString(R.string.in_fail));
		}

	}

	/**
	 * Same spool layout as in_hoa_don but in ASCII. Unit names, collector name and unit address
	 * pass through ConvertString.convertUnicodeToEngString, the customer name and address come
	 * from the _ENG fields, and several lines get plain labels.
	 */
	public void in_hoa_don_ENG() {

		try {
			//initial
			byte[] init = new byte[] { 0x1b, 0x40 };
			GlobalVariable.zenrato.controlCommand(init, init.length);

			// The _ENG lookup also strips the accents from the address, matching the ASCII
			// encoding used for every line here.
			getDiaChi_Dluc_ENG();
			// HEADER
			GlobalVariable.zenrato.saveSpool(ASCII, ConvertString.convertUnicodeToEngString(GlobalVariable.CURRENT_USER.getTEN_DVIQLY_CONG_TY()) + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(ASCII, ConvertString.convertUnicodeToEngString(GlobalVariable.CURRENT_USER.getTEN_DVIQLY_DIEN_LUC()) + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(ASCII, diachi + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(ASCII, diachiwebsite + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(ASCII, "", 0, false);

			// centerAlign counts the trailing newline as one of the 32 columns: "Bien nhan\n" is
			// 10 characters and gets 11 leading spaces.
			GlobalVariable.zenrato.saveSpool(ASCII, centerAlign("Bien nhan\n"), 16, true);
			GlobalVariable.zenrato.saveSpool(ASCII, centerAlign("Thanh toan tien dien\n"), 16, true);
			GlobalVariable.zenrato.saveSpool(ASCII, centerAlign("" + kHangObj.getNGAY_DKY() + "" + kHangObj.getNGAY_CKY() + ")") + "\r\n\r\n", 0, false);

			// HIEN THI THONG TIN CO BAN
			GlobalVariable.zenrato.saveSpool(ASCII, kHangObj.getTEN_KHANG_ENG() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(ASCII, kHangObj.getDCHI_KHANG_ENG() + "\r\n", 0, false);

			GlobalVariable.zenrato.saveSpool(ASCII, kHangObj.getMA_KHTT() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(ASCII, kHangObj.getSO_HO() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(ASCII, kHangObj.getKYTHANGNAM() + "\r\n", 0, false);

			GlobalVariable.zenrato.saveSpool(ASCII, "Seri HD: " + kHangObj.getID_HDON() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(ASCII, kHangObj.getSO_CONGTO() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(ASCII, kHangObj.getCHISO_CU() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(ASCII, kHangObj.getCHISO_MOI() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(ASCII, "San luong thao: " + kHangObj.getSL_THAO() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(ASCII, "Dien tieu thu: " + kHangObj.getSAN_LUONG() + "", 0, false);
			GlobalVariable.zenrato.saveSpool(ASCII, "Ngay nop: " + kHangObj.getNGAY_GACH_NO() + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(ASCII, "TN vien: " + ConvertString.convertUnicodeToEngString(GlobalVariable.CURRENT_USER.getTEN_TNV()) + "\r\n", 0, false);

			GlobalVariable.zenrato.saveSpool(ASCII, "Ngay in: " + DateUtils.now().toString() + "\r\n", 0, false);

			GlobalVariable.zenrato.saveSpool(ASCII, "", 0, false);
			GlobalVariable.zenrato.saveSpool(ASCII, "Thanh tien:  " + countCharTongTien(kHangObj.getTIEN_NO()) + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(ASCII, "" + countCharTongTien(kHangObj.getTHUE_NO()) + "\r\n", 0, false);
			GlobalVariable.zenrato.saveSpool(ASCII, "Tong tien :  " + countCharTongTien(kHangObj.getSO_TIEN()) + "\r\n", 0, true);

			GlobalVariable.zenrato.saveSpool(ASCII, "", 0, false);

			// PRINT CODE
			GlobalVariable.zenrato.saveSpool(ASCII, centerAlign("") , 0, true);
			GlobalVariable.zenrato.saveSpool(ASCII, centerAlign("") , 0, true);

			printSoftMaKH(kHangObj.getMA_KHTT());

			GlobalVariable.zenrato.saveSpool(ASCII, "\n\n", 0, false);

			if (cardData != null) {

				byte[] card = {extractdata[0], extractdata[1], extractdata[2], extractdata[3], '-',
					extractdata[4], extractdata[5], extractdata[6], extractdata[7], '-', '*', '*', '*', '*', '-',
					'*', '*', '*', '*', '\n'};
				GlobalVariable.zenrato.controlCommand(card, card.length);
			}

			// FEEDPAGE
			byte[] lf = new byte[] { '\n' };
			GlobalVariable.zenrato.controlCommand(lf, lf.length);
			GlobalVariable.zenrato.controlCommand(lf, lf.length);
			GlobalVariable.zenrato.controlCommand(lf, lf.length);

			byte[] FF = new byte[] { 0x0c };
			GlobalVariable.zenrato.controlCommand(FF, 1);

			// START, END PRINT
			GlobalVariable.zenrato.printSpool(true);
			cardData=null;

			kHangObj.setSO_LAN_IN(kHangObj.getSO_LAN_IN() + 1);
			new AsyntaskUpdateKH(kHangObj).execute();

		} catch (Exception e) {
			CommonHelper.showToast_short(AHoaDonDetail.this, getString(R.string.in_fail));
		}

	}

	/**
	 * Notice version of the spool print. It has the same header, then the customer, household,
	 * invoice and meter lines, the consumption and three amounts padded by countCharTongTien, the
	 * barcode and the page feed. It has no try block, so a printer exception reaches the caller,
	 * and it does not change the print count.
	 */
	public void in_thong_bao() {

		//initial
		byte[] init = new byte[] { 0x1b, 0x40 };
		GlobalVariable.zenrato.controlCommand(init, init.length);

		getDiaChi_Dluc();
		// HEADER
		GlobalVariable.zenrato.saveSpool(UTF_8, GlobalVariable.CURRENT_USER.getTEN_DVIQLY_CONG_TY() + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(UTF_8, GlobalVariable.CURRENT_USER.getTEN_DVIQLY_DIEN_LUC() + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(UTF_8, diachi + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(UTF_8, diachiwebsite + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(UTF_8, "", 0, false);
		GlobalVariable.zenrato.saveSpool(UTF_8, centerAlign("") , 16, true);
		GlobalVariable.zenrato.saveSpool(UTF_8, centerAlign(kHangObj.getNGAY_DKY() + "" + kHangObj.getNGAY_CKY() + ")") + "\r\n\r\n", 0, false);

		// HIEN THI THONG TIN CO BAN
		GlobalVariable.zenrato.saveSpool(UTF_8, kHangObj.getTEN_KHANG() + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(UTF_8, kHangObj.getDCHI_KHANG() + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(UTF_8, kHangObj.getMA_KHTT() + "\r\n", 0, false);

		GlobalVariable.zenrato.saveSpool(UTF_8, kHangObj.getSO_HO() + "\r\n", 0, false);

		GlobalVariable.zenrato.saveSpool(UTF_8, kHangObj.getID_HDON() + " " + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(UTF_8, kHangObj.getSO_CONGTO() + " " + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(UTF_8, "", 0, false);

		// SAN_LUONG is turned into a string first because countCharTongTien takes text.
		GlobalVariable.zenrato.saveSpool(UTF_8, countCharTongTien(kHangObj.getSAN_LUONG() + "") + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(UTF_8, countCharTongTien(kHangObj.getTIEN_NO()) + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(UTF_8, "Thu\u00e1\u00ba\u00bf GTGT     :" + countCharTongTien(kHangObj.getTHUE_NO()) + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(UTF_8, countCharTongTien(kHangObj.getSO_TIEN()) + "\r\n", 0, true);

		GlobalVariable.zenrato.saveSpool(UTF_8, "", 0, false);
		printSoftMaKH(kHangObj.getMA_KHTT());

		GlobalVariable.zenrato.saveSpool(UTF_8, "\n\n\n", 0, false);

		if (cardData != null) {

			byte[] card = {extractdata[0], extractdata[1], extractdata[2], extractdata[3], '-',
				extractdata[4], extractdata[5], extractdata[6], extractdata[7], '-', '*', '*', '*', '*', '-',
				'*', '*', '*', '*', '\n'};
			GlobalVariable.zenrato.controlCommand(card, card.length);
		}

		// FEEDPAGE
		byte[] lf = new byte[] { '\n' };
		GlobalVariable.zenrato.controlCommand(lf, lf.length);
		GlobalVariable.zenrato.controlCommand(lf, lf.length);
		GlobalVariable.zenrato.controlCommand(lf, lf.length);

		byte[] FF = new byte[] { 0x0c };
		GlobalVariable.zenrato.controlCommand(FF, 1);

		// START, END PRINT
		GlobalVariable.zenrato.printSpool(true);
		cardData=null;
	}

	/**
	 * ASCII counterpart of in_thong_bao, with an unaccented header, the _ENG customer fields, and
	 * labels on the invoice, meter and amount lines.
	 */
	public void in_thong_bao_ENG() {
		//initial
		byte[] init = new byte[] { 0x1b, 0x40 };
		GlobalVariable.zenrato.controlCommand(init, init.length);

		getDiaChi_Dluc_ENG();
		// HEADER
		GlobalVariable.zenrato.saveSpool(ASCII, ConvertString.convertUnicodeToEngString(GlobalVariable.CURRENT_USER.getTEN_DVIQLY_CONG_TY()) + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(ASCII, ConvertString.convertUnicodeToEngString(GlobalVariable.CURRENT_USER.getTEN_DVIQLY_DIEN_LUC()) + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(ASCII, diachi + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(ASCII, diachiwebsite + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(ASCII, "", 0, false);

		GlobalVariable.zenrato.saveSpool(ASCII, centerAlign("Giay thong bao tien dien\n"), 16, true);
		GlobalVariable.zenrato.saveSpool(ASCII, centerAlign("" + kHangObj.getNGAY_DKY() + "" + kHangObj.getNGAY_CKY() + ")") + "\r\n\r\n", 0, false);

		// HIEN THI THONG TIN CO BAN
		GlobalVariable.zenrato.saveSpool(ASCII, kHangObj.getTEN_KHANG_ENG() + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(ASCII, kHangObj.getDCHI_KHANG_ENG() + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(ASCII, kHangObj.getMA_KHTT() + "\r\n", 0, false);

		GlobalVariable.zenrato.saveSpool(ASCII, kHangObj.getSO_HO() + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(ASCII, "Seri HD: " + kHangObj.getID_HDON() + " " + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(ASCII, "So cong to: " + kHangObj.getSO_CONGTO() + " " + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(ASCII, "", 0, false);

		GlobalVariable.zenrato.saveSpool(ASCII, "Dien tieu thu :" + countCharTongTien(kHangObj.getSAN_LUONG() + "") + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(ASCII, "Thanh tien    :" + countCharTongTien(kHangObj.getTIEN_NO()) + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(ASCII, "" + countCharTongTien(kHangObj.getTHUE_NO()) + "\r\n", 0, false);
		GlobalVariable.zenrato.saveSpool(ASCII, "Tong tien     :" + countCharTongTien(kHangObj.getSO_TIEN()) + "\r\n", 0, true);

		GlobalVariable.zenrato.saveSpool(ASCII, "", 0, false);

		printSoftMaKH(kHangObj.getMA_KHTT());

		GlobalVariable.zenrato.saveSpool(ASCII, "\n\n\n", 0, false);

		if (cardData != null) {

			byte[] card = {extractdata[0], extractdata[1], extractdata[2], extractdata[3], '-',
				extractdata[4], extractdata[5], extractdata[6], extractdata[7], '-', '*', '*', '*', '*', '-',
				'*', '*', '*', '*', '\n'};
			GlobalVariable.zenrato.controlCommand(card, card.length);
		}

		// FEEDPAGE
		byte[] lf = new byte[] { '\n' };
		GlobalVariable.zenrato.controlCommand(lf, lf.length);
		GlobalVariable.zenrato.controlCommand(lf, lf.length);
		GlobalVariable.zenrato.controlCommand(lf, lf.length);

		byte[] FF = new byte[] { 0x0c };
		GlobalVariable.zenrato.controlCommand(FF, 1);

		//START, END PRINT
		GlobalVariable.zenrato.printSpool(true);
		cardData=null;
	}

	/**
	 * Shows the receipt on screen in dialog_xemtruoc with the same fields as the printed receipt.
	 * The amounts appear as stored, without devisionnumber. CommonHelper.showCode128 draws the
	 * barcode image at the layout_550 by layout_150 dimensions.
	 */
	private void preview_hdon() {

		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_xemtruoc);

		TextView id_tv_pc_name = dialog.findViewById(R.id.id_tv_pc_name);
		TextView id_tv_pc_name_cs = dialog.findViewById(R.id.id_tv_pc_name_cs);
		TextView id_tv_pc_diachicongty = dialog.findViewById(R.id.id_tv_pc_diachicongty);
		TextView id_tv_pc_name_link = dialog.findViewById(R.id.id_tv_pc_name_link);

		TextView id_tv_date_from_to = dialog.findViewById(R.id.id_tv_date_from_to);
		TextView id_tv_tenkh = dialog.findViewById(R.id.id_tv_tenkh);
		TextView id_tv_diachi_kh = dialog.findViewById(R.id.id_tv_diachi_kh);

		TextView id_tv_ma_khtt = dialog.findViewById(R.id.id_tv_ma_kh);
		TextView id_tv_kyhd = dialog.findViewById(R.id.id_tv_kyhd);
		TextView id_tv_mahd = dialog.findViewById(R.id.id_tv_mahd);
		TextView id_tv_socto = dialog.findViewById(R.id.id_tv_socto);
		TextView id_tv_csd = dialog.findViewById(R.id.id_tv_csd);
		TextView id_tv_csc = dialog.findViewById(R.id.id_tv_csc);
		TextView id_tv_stl = dialog.findViewById(R.id.id_tv_stl);
		TextView id_tv_tongdien = dialog.findViewById(R.id.id_tv_tongdien);
		TextView id_tv_ngaynop = dialog.findViewById(R.id.id_tv_ngaynop);
		TextView id_tv_thunganvien = dialog.findViewById(R.id.id_tv_thunganvien);
		TextView id_tv_ngayin = dialog.findViewById(R.id.id_tv_ngayin);

		TextView id_tv_kwh_vl = dialog.findViewById(R.id.id_tv_kwh_vl);
		TextView id_tv_thue_vl = dialog.findViewById(R.id.id_tv_thue_vl);
		TextView id_tv_tongcong_vl = dialog.findViewById(R.id.id_tv_tongcong_vl);

		// Must run before the address labels below are filled.
		getDiaChi_Dluc();

		id_tv_pc_name.setText(GlobalVariable.CURRENT_USER.getTEN_DVIQLY_CONG_TY());
		id_tv_pc_name_cs.setText(GlobalVariable.CURRENT_USER.getTEN_DVIQLY_DIEN_LUC());

		id_tv_pc_diachicongty.setText(diachi);
		id_tv_pc_name_link.setText(diachiwebsite);
		id_tv_date_from_to.setText(kHangObj.getNGAY_DKY() + "" + kHangObj.getNGAY_CKY() + ")");
		id_tv_tenkh.setText(" " + kHangObj.getTEN_KHANG());
		id_tv_diachi_kh.setText(" " + kHangObj.getDCHI_KHANG());
		id_tv_ma_khtt.setText(" " + kHangObj.getMA_KHTT());
		id_tv_kyhd.setText(" " + kHangObj.getKYTHANGNAM());
		id_tv_mahd.setText(" " + kHangObj.getID_HDON());
		id_tv_socto.setText(" " + kHangObj.getSO_CONGTO());

		id_tv_csd.setText(" " + kHangObj.getCHISO_CU());
		id_tv_csc.setText(" " + kHangObj.getCHISO_MOI());
		id_tv_stl.setText(" " + kHangObj.getSL_THAO());

		id_tv_tongdien.setText(" " + kHangObj.getSAN_LUONG() + "");
		id_tv_ngaynop.setText(" " + kHangObj.getNGAY_GACH_NO());
		id_tv_thunganvien.setText(" " + GlobalVariable.CURRENT_USER.getTEN_TNV());
		id_tv_ngayin.setText(DateUtils.now().toString());

		id_tv_kwh_vl.setText(" " + kHangObj.getTIEN_NO());
		id_tv_thue_vl.setText(" " + kHangObj.getTHUE_NO());
		id_tv_tongcong_vl.setText(" " + kHangObj.getSO_TIEN());

		ImageView id_img_code128 = dialog.findViewById(R.id.id_img_code128);
		TextView id_tv_code128 = dialog.findViewById(R.id.id_tv_code128);
		CommonHelper.showCode128(kHangObj.getMA_KHTT(),
				(int) getResources().getDimension(R.dimen.layout_550), (int) getResources().getDimension(R.dimen.layout_150), id_img_code128);
		id_tv_code128.setText(kHangObj.getMA_KHTT());

		dialog.show();
	}

	/**
	 * Fills the preview_in notice layout. When isSendEmail is false it shows the dialog; when true
	 * it renders the layout to a bitmap and passes it to AsynSentEmail without showing the dialog.
	 * Amounts here are formatted with devisionnumber, unlike the receipt preview.
	 */
	public void preview_tbao(boolean isSendEmail) {
		getDiaChi_Dluc();

		Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		dialog.setContentView(R.layout.preview_in);

		WindowManager wm = (WindowManager) factory.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// The dialog is two thirds of the screen width, dividing first: a 1080-pixel display gives
		// 1080/3*2 = 720, and a 1000-pixel one gives 333*2 = 666.
		int chieurong = display.getWidth() / 3 * 2;
		Window window = dialog.getWindow();
		window.setLayout(chieurong, WindowManager.LayoutParams.WRAP_CONTENT);

		dialog.setCanceledOnTouchOutside(true);
		TextView id_tv_pc_name = dialog.findViewById(R.id.id_tv_pc_name);
		TextView id_tv_pc_name_cs = dialog.findViewById(R.id.id_tv_pc_namecs);
		TextView id_tv_pc_add = dialog.findViewById(R.id.id_tv_pc_add);
		TextView id_tv_pc_website = dialog.findViewById(R.id.id_tv_pc_website);


		TextView id_tv_date_from_to = dialog.findViewById(R.id.id_tv_date_from_to);
		TextView id_tv_tenkh = dialog.findViewById(R.id.id_tv_tenkh);
		TextView id_tv_diachi_kh = dialog.findViewById(R.id.id_tv_diachi_kh);

		TextView id_tv_ma_kh = dialog.findViewById(R.id.id_tv_ma_kh);
		TextView id_tv_so_hdon = dialog.findViewById(R.id.id_tv_so_hdon);
		TextView id_tv_so_cong_to = dialog.findViewById(R.id.id_tv_so_cong_to);
		TextView id_tv_so_ho = dialog.findViewById(R.id.id_tv_so_ho);

		TextView id_tv_kwh_vl = dialog.findViewById(R.id.id_tv_kwh_vl);
		TextView id_tv_thue_vl = dialog.findViewById(R.id.id_tv_thue_vl);
		TextView id_tv_tongcong_vl = dialog.findViewById(R.id.id_tv_tongcong_vl);

		id_tv_pc_name.setText(GlobalVariable.CURRENT_USER.getTEN_DVIQLY_CONG_TY());
		id_tv_pc_name_cs.setText(GlobalVariable.CURRENT_USER.getTEN_DVIQLY_DIEN_LUC());
		id_tv_pc_add.setText(diachi);
		id_tv_pc_website.setText(diachiwebsite);

		id_tv_date_from_to.setText(kHangObj.getNGAY_DKY() + "" + kHangObj.getNGAY_CKY() + ")");
		id_tv_tenkh.setText(" " + kHangObj.getTEN_KHANG());
		id_tv_diachi_kh.setText(" " + kHangObj.getDCHI_KHANG());

		id_tv_ma_kh.setText(" " + kHangObj.getMA_KHTT());
		id_tv_so_hdon.setText(" " + kHangObj.getID_HDON());
		id_tv_so_cong_to.setText(" " + kHangObj.getSO_CONGTO());
		id_tv_so_ho.setText("" + kHangObj.getSO_HO());

		id_tv_kwh_vl.setText(" " + CommonHelper.devisionnumber(kHangObj.getTIEN_NO()));
		id_tv_thue_vl.setText(" " +  CommonHelper.devisionnumber(kHangObj.getTHUE_NO()));
		id_tv_tongcong_vl.setText(" " +  CommonHelper.devisionnumber(kHangObj.getSO_TIEN()));

		ImageView id_img_code128 = dialog.findViewById(R.id.id_img_code128);
		TextView id_tv_code128 = dialog.findViewById(R.id.id_tv_code128);
		CommonHelper.showCode128(kHangObj.getMA_KHTT(),
				(int) getResources().getDimension(R.dimen.layout_550), (int) getResources().getDimension(R.dimen.layout_150), id_img_code128);
		id_tv_code128.setText(kHangObj.getMA_KHTT());

		if (!isSendEmail){
			dialog.show();
		} else {
			// The dialog is not shown on this path, so the layout is measured with UNSPECIFIED
			// specs and laid out by hand to get a size before the drawing cache is built.
			ViewGroup id_ly_thong_bao_tien_dien  = dialog.findViewById(R.id.id_ly_thong_bao_tien_dien);
			id_ly_thong_bao_tien_dien.setDrawingCacheEnabled(true);
			id_ly_thong_bao_tien_dien.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			id_ly_thong_bao_tien_dien.layout(0, 0, id_ly_thong_bao_tien_dien.getMeasuredWidth(), id_ly_thong_bao_tien_dien.getMeasuredHeight());
			id_ly_thong_bao_tien_dien.buildDrawingCache();

			if (CommonHelper.isNetworkAvailable(this)) {
				// The bitmap is taken only when a network is available; offline the user is warned
				// and no email task starts.
				Bitmap b = Bitmap.createBitmap(id_ly_thong_bao_tien_dien.getDrawingCache());
				new AsynSentEmail(b).execute();
				id_ly_thong_bao_tien_dien.setDrawingCacheEnabled(false);
			} else {
				CommonHelper.showWarning(AHoaDonDetail.this, getString(R.string.not_internet));
			}

		}
	}

	/**
	 * Turns the notice bitmap into an email. In the background it passes the bitmap through PNG,
	 * stores it in MediaStore with the notice subject as its title, and builds an ACTION_SEND
	 * intent with that image, the subject and the emailNhan address. onPostExecute hides the
	 * loader and opens the app chooser.
	 */
	private class AsynSentEmail extends AsyncTask<Void, Void, Intent> {
		Bitmap b;
		public AsynSentEmail(Bitmap b) {
			this.b = b;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading(getString(R.string.processing));
		}

		@Override
		protected Intent doInBackground(Void... params) {

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			// Compressing and decoding again gives a fresh bitmap built from the PNG bytes; PNG is
			// lossless, so the quality value 100 has no effect on it.
			Bitmap decoded = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));

			//Save the screenshot to the MediaStore
			String path = MediaStore.Images.Media.insertImage(AHoaDonDetail.this.getContentResolver(), decoded,
					AHoaDonDetail.this.getString(R.string.email_giay_bao_tiendien), null);

			//Create the URI from the media
			Uri screenshotUri = Uri.parse(path);

			//Create the email intent
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, AHoaDonDetail.this.getString(R.string.email_giay_bao_tiendien));

			//Add the screenshot, to the address typed in Dialog_GuiEmail
			emailIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
			// EXTRA_EMAIL takes an array, and it holds a single recipient here.
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {emailNhan});

			//Add image
			emailIntent.setType("image/png");
			return emailIntent;
		}

		@Override
		protected void onPostExecute(Intent emailIntent) {
			super.onPostExecute(emailIntent);
			disMissLoading();
			// createChooser makes the user pick the mail app each time.
			startActivity(Intent.createChooser(emailIntent,""));
		}
	}

	/**
	 * Maps the user's company code to the unit address and website strings. The branches are
	 * tested from top to bottom and the first match wins, so a code that fits several branches
	 * gets the earliest one. The match ignores case, so "pp" selects the "PP" branch. With no
	 * match, both fields keep whatever they held before.
	 */
	private void getDiaChi_Dluc() {
		if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = getString(R.string.donvi_quangbinh);
			diachiwebsite = getString(R.string.donvi_quangbinh_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = getString(R.string.donvi_quangtri);
			diachiwebsite = getString(R.string.donvi_quangtri_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = getString(R.string.donvi_thuathienhue);
			diachiwebsite = getString(R.string.donvi_thuathienhue_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PP")) {
			diachi = getString(R.string.donvi_danang);
			diachiwebsite = getString(R.string.donvi_danang_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = getString(R.string.donvi_quangnam);
			diachiwebsite = getString(R.string.donvi_quangnam_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = getString(R.string.donvi_quangngai);
			diachiwebsite = getString(R.string.donvi_quangngai_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = getString(R.string.donvi_binhdinh);
			diachiwebsite = getString(R.string.donvi_binhdinh_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = getString(R.string.donvi_phuyen);
			diachiwebsite = getString(R.string.donvi_phuyen_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = getString(R.string.donvi_khanhhoa);
			diachiwebsite = getString(R.string.donvi_khanhhoa_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = getString(R.string.donvi_daknong);
			diachiwebsite = getString(R.string.donvi_daknong_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = getString(R.string.donvi_gialai);
			diachiwebsite = getString(R.string.donvi_gialai_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = getString(R.string.donvi_kontum);
			diachiwebsite = getString(R.string.donvi_kontum_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = getString(R.string.donvi_daklak);
			diachiwebsite = getString(R.string.donvi_daklak_web);
		}
	}

	/**
	 * Same mapping as getDiaChi_Dluc, but the address goes through convertUnicodeToEngString for
	 * the ASCII prints; the website strings are used unchanged.
	 */
	private void getDiaChi_Dluc_ENG() {
		if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi =ConvertString.convertUnicodeToEngString(getString(R.string.donvi_quangbinh));
			diachiwebsite = getString(R.string.donvi_quangbinh_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = ConvertString.convertUnicodeToEngString(getString(R.string.donvi_quangtri));
			diachiwebsite = getString(R.string.donvi_quangtri_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = ConvertString.convertUnicodeToEngString(getString(R.string.donvi_thuathienhue));
			diachiwebsite = getString(R.string.donvi_thuathienhue_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("PP")) {
			diachi = ConvertString.convertUnicodeToEngString(getString(R.string.donvi_danang));
			diachiwebsite = getString(R.string.donvi_danang_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = ConvertString.convertUnicodeToEngString(getString(R.string.donvi_quangnam));
			diachiwebsite = getString(R.string.donvi_quangnam_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = ConvertString.convertUnicodeToEngString(getString(R.string.donvi_quangngai));
			diachiwebsite = getString(R.string.donvi_quangngai_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = ConvertString.convertUnicodeToEngString(getString(R.string.donvi_binhdinh));
			diachiwebsite = getString(R.string.donvi_binhdinh_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = ConvertString.convertUnicodeToEngString(getString(R.string.donvi_phuyen));
			diachiwebsite = getString(R.string.donvi_phuyen_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = ConvertString.convertUnicodeToEngString(getString(R.string.donvi_khanhhoa));
			diachiwebsite = getString(R.string.donvi_khanhhoa_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = ConvertString.convertUnicodeToEngString(getString(R.string.donvi_daknong));
			diachiwebsite = getString(R.string.donvi_daknong_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = ConvertString.convertUnicodeToEngString(getString(R.string.donvi_gialai));
			diachiwebsite = getString(R.string.donvi_gialai_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = ConvertString.convertUnicodeToEngString(getString(R.string.donvi_kontum));
			diachiwebsite = getString(R.string.donvi_kontum_web);
		} else if (GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY().equalsIgnoreCase("")) {
			diachi = ConvertString.convertUnicodeToEngString(getString(R.string.donvi_daklak));
			diachiwebsite = getString(R.string.donvi_daklak_web);
		}
	}

	/**
	 * Centers text in a 32-character line by adding half the free space in front, rounded down. A
	 * 10-character string gets (32-10)/2 = 11 spaces and a 31-character one gets 0. Longer text
	 * comes back unchanged, and newlines inside str count toward its length.
	 */
	private String centerAlign(String str) {
		if (str.length() <= 32) {
			int tem = (32 - str.length()) / 2;
			String temstr = "";
			for (int i = 0; i < tem; i++) {
				// Adds at most 16 spaces, so building the padding one character at a time stays
				// short.
				temstr += " ";
			}
			str = temstr + str;
		}

		return str;
	}

	/**
	 * Formats an amount with CommonHelper.devisionnumber, then right-aligns it in a 14-character
	 * column by adding 14 minus its length in spaces, for formatted lengths 2 to 14. Example: a
	 * 9-character result gets 5 spaces. A 1-character result gets 12 spaces and ends 13 wide, and
	 * 15 or more characters come back unpadded.
	 */
	private String countCharTongTien(String strTTien) {
		strTTien = CommonHelper.devisionnumber(strTTien);
		String padded;
		switch (strTTien.length()) {
			case 1:
				padded = "            " + strTTien;
				break;
			case 2:
				padded = "            " + strTTien;
				break;
			case 3:
				padded = "           " + strTTien;
				break;
			case 4:
				padded = "          " + strTTien;
				break;
			case 5:
				padded = "         " + strTTien;
				break;
			case 6:
				padded = "        " + strTTien;
				break;
			case 7:
				padded = "       " + strTTien;
				break;
			case 8:
				padded = "      " + strTTien;
				break;
			case 9:
				padded = "     " + strTTien;
				break;
			case 10:
				padded = "    " + strTTien;
				break;
			case 11:
				padded = "   " + strTTien;
				break;
			case 12:
				padded = "  " + strTTien;
				break;
			case 13:
				padded = " " + strTTien;
				break;
			case 14:
				padded = "" + strTTien;
				break;
			default:
				padded = "" + strTTien;
				break;
		}
		return padded;
	}


	/**
	 * Static, so every instance of this activity shares it. acthandler sets it and each spool
	 * print clears it after printing.
	 */
	private static byte[] cardData;

	/**
	 * Handles messages by their what code. Code 1 stores the message object as cardData; codes 2
	 * to 5 are only logged, with 5 under the NACK tag; any other code is ignored.
	 */
	@SuppressLint("HandlerLeak")
	public Handler acthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Log.e("+++Activity+++", "");
				// Replaces any card data that has not been printed yet. The next spool print uses
				// it and then clears it.
				cardData = (byte[]) msg.obj;

			}
			else if (msg.what == 2) {
				Log.e("+++Activity+++", "" + msg.arg1 + "]: ");

			}
			else if (msg.what == 3) {
				Log.e("+++Activity+++", "");

			}
			else if (msg.what == 4) {
				Log.e("+++Activity+++", "");
			}
			// NACK
			else if (msg.what == 5) {
				Log.e("+++Activity+++", "******NACK");

			}
		}
	};

	@Override
	public void onPause() {

		super.onPause();
	}

	/**
	 * soft ma_kh.
	 */
	private void printSoftMaKH(String maKHTT) {
		// Trims the payment code, queues three spaces and two empty control writes, then sends the
		// Code_128 bytes built by showBarcode.
		String s = maKHTT.trim();
		GlobalVariable.zenrato.saveSpool(UTF_8, "   ", 0, false);
		GlobalVariable.zenrato.controlCommand(new byte[] {}, 0);
		GlobalVariable.zenrato.controlCommand(new byte[] {}, 0);

		byte[] barcode = showBarcode("Code_128", s);
		GlobalVariable.zenrato.controlCommand(barcode, barcode.length);
	}

	/**
	 * ham tra ve bytes[] cua barcode.
	 *
	 * @param type_barcode:
	 *            "Code_128","Code_39"
	 */
	private byte[] showBarcode(String type_barcode, String chuoi) {

		// An unknown type name leaves 0x00 as the type byte.
		byte loai_barcode = 0x00;
		switch (type_barcode) {
			case "Code_128":
				loai_barcode = 0x49;
				break;
			case "Code_39":
				loai_barcode = 0x45;
				break;
			default:
				break;
		}
		// Java platforms must support US-ASCII, so the catch is not reached in practice. A
		// character outside ASCII is encoded as '?'.
		byte[] bytes_chuoi = null;
		try {
			bytes_chuoi = chuoi.getBytes("US-ASCII");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The layout is five header bytes (0x1D, 0x6B, type, data length, 0x00), then each
		// character followed by a 0x00, so the length byte is twice the character count. Example
		// "AB": 9 bytes, byte 3 = 4, bytes 5 to 8 = 'A', 0, 'B', 0.
		byte[] barcode = new byte[2 * (byte) chuoi.length() + 5];
		barcode[0] = 0x1D;
		barcode[1] = 0x6B;
		barcode[2] = loai_barcode;
		barcode[3] = (byte) (2 * chuoi.length());
		barcode[4] = 0x00;

		// Odd indexes take the next character and even indexes take a zero; j advances only on odd
		// steps.
		for (byte i = 5, j = 0; i < 2 * chuoi.length() + 5; i++) {
			if (i % 2 == 0) {
				barcode[i] = 0x00;
			} else {
				barcode[i] = bytes_chuoi[j];
				j++;
			}
		}
		return barcode;
	}

	private void showDialog_IN() {

		Dialog2Button dialog2Button = new Dialog2Button(this);
		dialog2Button.showdialog_in(getLayoutInflater());
	}

	/**
	 * Gate for the two print buttons. With Bluetooth off it asks to enable it, and the answer
	 * arrives as REQUEST_ENABLE_BT in onActivityResult. With no print service yet it creates one
	 * bound to mHandler and opens DeviceList. With a service that is not connected it opens
	 * DeviceList again. Only a connected service prints, choosing the notice or receipt method,
	 * and the _ENG variant when printEn is set.
	 */
	private void check_Connect_BT(boolean isThongBao) {
		GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY();

			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableIntent, REQUEST_ENABLE_BT);

			} else {

				if (GlobalVariable.mPrintService == null) {
					GlobalVariable.mPrintService = new BluetoothPrintService(mHandler);

					Intent serverIntent = new Intent(AHoaDonDetail.this, DeviceList.class);
					startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);

				} else {
					// 3: printer connected
					if (GlobalVariable.mPrintService.getState() == BluetoothPrintService.STATE_CONNECTED) {
						// Only IOException is caught around the four print calls. The receipt
						// methods catch every exception themselves; the notice methods do not, so
						// their runtime exceptions pass on from here.
						try {
							if (isThongBao) {
								if (printEn) {
									print_Thong_Bao_ENG();
								} else
									print_Thong_Bao();
							} else {
								if (printEn)
									print_Hoa_Don_ENG();
								else
									print_Hoa_Don();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						Intent serverIntent = new Intent(AHoaDonDetail.this, DeviceList.class);
						startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);
					}
				}
			}
	}

	/**
	 * Prints the payment notice through GlobalVariable.mPrintService in three parts. First the
	 * reset and an optional header logo; then a header buffer with the unit names, address and a
	 * 32-dash rule; then a content buffer with the title, period, customer and invoice lines,
	 * amounts, and the payment code as text and barcode. Each ByteBuffer holds 1024 bytes, and
	 * content past that makes put throw BufferOverflowException. The print count is not changed.
	 */
	private void print_Thong_Bao() throws IOException {

		//initial
		GlobalVariable.mPrintService.write(ZenratoCmd.initPrinter());
		//print logo
        if (printLogo) {
            // sendImg writes the image straight to the service, followed by the printData command,
            // so it goes out ahead of the header buffer assembled below.
            sendImg(0, 0, R.drawable.evn_90);
            GlobalVariable.mPrintService.write(ZenratoCmd.printData()); //HEADER
        }

		// HEADER
		getDiaChi_Dluc();

		ByteBuffer buffer_header = ByteBuffer.allocate(1024);
		buffer_header.put(ZenratoCmd.initPrinter());

		String strLine = "";
		String strLine_notbreak = "--------------------------------";
		String strEnter = "\r\n";
		String strCty = GlobalVariable.CURRENT_USER.getTEN_DVIQLY_CONG_TY() + "\r\n" + GlobalVariable.CURRENT_USER.getTEN_DVIQLY_DIEN_LUC()+"\r\n";
		String strDiachi = diachi + "\r\n" + diachiwebsite + "\r\n";
		String strCSKH =  "";

		// Page mode and a 384 by 200 area are written directly, before the header buffer, which
		// itself starts with a fresh initPrinter.
		GlobalVariable.mPrintService.write(ZenratoCmd.setPageMode());
		GlobalVariable.mPrintService.write(ZenratoCmd.PM_setArea(0, 0, 384, 200));

		// The code table is set again before each text block: last argument 0 for the unit name
		// lines and the rule, 1 for the address lines. The content buffer follows the same
		// pattern.
		buffer_header.put(ZenratoCmd.setCodeTable(3, 255, 0));
		buffer_header.put(ZenratoCmd.setTextStyle(true, false, false, 1, 1));
		// The text is encoded as UTF-8, so an accented character takes several bytes toward the
		// 1024-byte limit.
		buffer_header.put(strCty.getBytes("UTF-8"));

		buffer_header.put(ZenratoCmd.setCodeTable(3, 255, 1));
		buffer_header.put(strDiachi.getBytes("UTF-8"));

		buffer_header.put(ZenratoCmd.setCodeTable(3, 255, 1));
		buffer_header.put(strCSKH.getBytes("UTF-8"));

		buffer_header.put(ZenratoCmd.setCodeTable(3, 255, 0));
		buffer_header.put(strLine_notbreak.getBytes("UTF-8"));

		buffer_header.put(ZenratoCmd.printData());
		printBuffer(buffer_header);

		// noi dung
		//TEN FO CHU THONG BAO_TEN KHACH HANG
		String strTitle = "Giấy Thông Báo Tiền Điện" + "\r\n";
		//NGAY_THANG
		String strDate = centerAlign(
				kHangObj.getNGAY_DKY() + "" + kHangObj.getNGAY_CKY() + ")\r\n");

		// THONG TIN KHACH HANG
		// TEN_KHANG, DC_KHANG,MA_KH ,MA_TTOAN(MA_DDO),SO_HO
		String strTenKH = kHangObj.getTEN_KHANG() + "\r\n";
		String strKh_Addr = kHangObj.getDCHI_KHANG() + "\r\n";
		String strMaKH = kHangObj.getMA_KHTT() + "\r\n";
		String strSoHo = kHangObj.getSO_HO() + "\r\n";

		//SO HOA DON
		String strSoHdon = "Seri HĐ: " + kHangObj.getID_HDON() + " " + "\r\n";
		String strSoCto = kHangObj.getSO_CONGTO() + " " + "\r\n";

		// SO TIEN SAN_LUONG,TIEN_NO,THUE_NO,SO_TIEN,
		String strDien_t_thu = countCharTongTien(kHangObj.getSAN_LUONG() + "") + "\r\n";
		String strTh_tien = "Thành tiền    :" + countCharTongTien(kHangObj.getTIEN_NO()) + "\r\n";
		String strThue_no = countCharTongTien(kHangObj.getTHUE_NO()) + "\r\n";
		String strTong_tien = "Tổng tiền     :" + countCharTongTien(kHangObj.getSO_TIEN()) + "\r\n";

		//MA_KHTT
		String strMaKhang = kHangObj.getMA_KHTT()+ "\n";

		// ADD CONTENT
		ByteBuffer buffer_content = ByteBuffer.allocate(1024);
		buffer_content.put(ZenratoCmd.initPrinter());

		// With the logo option, the title is an image written at once, outside buffer_content.
		// Without it, the title is centered text with its own style inside the buffer.
		if (printLogo) {
			sendImg(0, 0, R.drawable.evn_notifi);
			GlobalVariable.mPrintService.write(ZenratoCmd.printData()); //print title
		} else {
			buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 0));
			buffer_content.put(ZenratoCmd.setTextAlign(1)); //Algin center
			buffer_content.put(ZenratoCmd.setTextStyle(true, false, false, 1, 2));
			buffer_content.put(strTitle.getBytes("UTF-8"));
		}

		buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
		buffer_content.put(ZenratoCmd.setTextAlign(1));
		buffer_content.put(ZenratoCmd.setTextStyle(false, false, false, 1, 1));
		buffer_content.put(strDate.getBytes("UTF-8"));
		buffer_content.put(strEnter.getBytes("UTF-8"));

		buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
		buffer_content.put(ZenratoCmd.setTextAlign(0));
		buffer_content.put(strTenKH.getBytes("UTF-8"));
		buffer_content.put(strKh_Addr.getBytes("UTF-8"));
		buffer_content.put(strMaKH.getBytes("UTF-8"));
		buffer_content.put(strSoHo.getBytes("UTF-8"));
		buffer_content.put(strSoHdon.getBytes("UTF-8"));
		buffer_content.put(strSoCto.getBytes("UTF-8"));

		buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 0));
		buffer_content.put(strLine.getBytes("UTF-8"));

		buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
		buffer_content.put(strDien_t_thu.getBytes("UTF-8"));
		buffer_content.put(strTh_tien.getBytes("UTF-8"));
		buffer_content.put(strThue_no.getBytes("UTF-8"));

		buffer_content.put(ZenratoCmd.setTextStyle(true, false, false, 1, 1));
		buffer_content.put(strTong_tien.getBytes("UTF-8"));

		buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 0));
		buffer_content.put(strLine.getBytes("UTF-8"));

		// print MA_KHANG + barcode
		buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
		buffer_content.put(ZenratoCmd.setTextAlign(1));
		buffer_content.put(ZenratoCmd.setTextStyle(false, false, false, 2, 1));
		buffer_content.put(strMaKhang.getBytes("UTF-8"));

		buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
		// 73 equals 0x49, the value showBarcode uses for Code_128. trim() drops the newline of
		// strMaKhang so only the code is encoded, and getBytes() uses the platform default
		// charset.
		byte[] barCmd = ZenratoBarcode.createBarcode(73, 2, 100, false, strMaKhang.trim().getBytes());
		buffer_content.put(barCmd);
		buffer_content.put(strEnter.getBytes("UTF-8"));
		buffer_content.put(strEnter.getBytes("UTF-8"));

		//Print
		buffer_content.put(ZenratoCmd.printData());
		// printBuffer sends only the bytes written so far, not the whole 1024-byte buffer.
		printBuffer(buffer_content);

	}

	/**
	 * Unaccented counterpart of print_Thong_Bao, written in the same three-part order. Names and
	 * address are stripped of accents, the customer fields come from the _ENG getters, a separate
	 * title image is used when printLogo is set, and the invoice and meter lines carry labels.
	 */
	private void print_Thong_Bao_ENG() throws IOException {
		//initial
		GlobalVariable.mPrintService.write(ZenratoCmd.initPrinter());
		//print logo
        if (printLogo) {
            sendImg(0, 0, R.drawable.evn_90);
            GlobalVariable.mPrintService.write(ZenratoCmd.printData()); //HEADER
        }

		// HEADER
		getDiaChi_Dluc_ENG();

		ByteBuffer buffer_header = ByteBuffer.allocate(1024);
		buffer_header.put(ZenratoCmd.initPrinter());

		String strLine = "";
		String strLine_notbreak = "--------------------------------";
		String strEnter = "\r\n";
		String strCty = ConvertString.convertUnicodeToEngString(GlobalVariable.CURRENT_USER.getTEN_DVIQLY_CONG_TY()) + "\r\n" + ConvertString.convertUnicodeToEngString(GlobalVariable.CURRENT_USER.getTEN_DVIQLY_DIEN_LUC()) + "\r\n";
		String strDiachi = diachi + "\r\n" + diachiwebsite + "\r\n";
		String strCSKH =  "";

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

		// noi dung
		//TEN FO CHU THONG BAO_TEN KHACH HANG
		String strTitle = "Giay Thong Bao Tien Dien" + "\r\n";
		//NGAY_THANG
		String strDate =  centerAlign(kHangObj.getNGAY_DKY() + "" + kHangObj.getNGAY_CKY() + ")") + "\r\n";

		// THONG TIN KHACH HANG
		// TEN_KHANG, DC_KHANG,MA_KH ,MA_TTOAN(MA_DDO),SO_HO
		String strTenKH = kHangObj.getTEN_KHANG_ENG() + "\r\n";
		String strKh_Addr = kHangObj.getDCHI_KHANG_ENG() + "\r\n";
		String strMaKH = kHangObj.getMA_KHTT() + "\r\n";
		String strSoHo = kHangObj.getSO_HO() + "\r\n";

		//SO HOA DON
		String strSoHDon = "Seri HD: " + kHangObj.getID_HDON() + " " + "\r\n";
		String strSoCto = "So cong to: " + kHangObj.getSO_CONGTO() + " " + "\r\n";

		// SO TIEN SAN_LUONG,TIEN_NO,THUE_NO,SO_TIEN,
		String strDien_t_thu ="Dien tieu thu :" + countCharTongTien(kHangObj.getSAN_LUONG() + "") + "\r\n";
		String strTh_tien ="Thanh tien    :" + countCharTongTien(kHangObj.getTIEN_NO()) + "\r\n";
		String strThue_no = countCharTongTien(kHangObj.getTHUE_NO()) + "\r\n";
		String strTong_tien ="Tong tien     :" + countCharTongTien(kHangObj.getSO_TIEN()) + "\r\n";

		//MA_KHTT
		String strMaKhang = kHangObj.getMA_KHTT()+"\n";

		// ADD CONTENT
		ByteBuffer buffer_content = ByteBuffer.allocate(1024);
		buffer_content.put(ZenratoCmd.initPrinter());

		if (printLogo) {
			sendImg(0, 0, R.drawable.evn_notifi_en);
			GlobalVariable.mPrintService.write(ZenratoCmd.printData()); //print title
		} else {
			buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 0));
			buffer_content.put(ZenratoCmd.setTextAlign(1)); //Algin center
			buffer_content.put(ZenratoCmd.setTextStyle(true, false, false, 1, 2));
			buffer_content.put(strTitle.getBytes("UTF-8"));
		}

		buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
		buffer_content.put(ZenratoCmd.setTextAlign(1));
		buffer_content.put(ZenratoCmd.setTextStyle(false, false, false, 1, 1));
		buffer_content.put(strDate.getBytes("UTF-8"));
		buffer_content.put(strEnter.getBytes("UTF-8"));

		buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
		buffer_content.put(ZenratoCmd.setTextAlign(0));
		buffer_content.put(strTenKH.getBytes("UTF-8"));
		buffer_content.put(strKh_Addr.getBytes("UTF-8"));
		buffer_content.put(strMaKH.getBytes("UTF-8"));
		buffer_content.put(strSoHo.getBytes("UTF-8"));
		buffer_content.put(strSoHDon.getBytes("UTF-8"));
		buffer_content.put(strSoCto.getBytes("UTF-8"));

		buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 0));
		buffer_content.put(strLine.getBytes("UTF-8"));

		buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
		buffer_content.put(strDien_t_thu.getBytes("UTF-8"));
		buffer_content.put(strTh_tien.getBytes("UTF-8"));
		buffer_content.put(strThue_no.getBytes("UTF-8"));

		buffer_content.put(ZenratoCmd.setTextStyle(true, false, false, 1, 1));
		buffer_content.put(strTong_tien.getBytes("UTF-8"));

		buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 0));
		buffer_content.put(strLine.getBytes("UTF-8"));

		// print MA_KHANG + barcode
		buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
		buffer_content.put(ZenratoCmd.setTextAlign(1));
		buffer_content.put(ZenratoCmd.setTextStyle(false, false, false, 2, 1));
		buffer_content.put(strMaKhang.getBytes("UTF-8"));

		buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
		byte[] barCmd = ZenratoBarcode.createBarcode(73, 2, 100, false,  strMaKhang.trim().getBytes());
		buffer_content.put(barCmd);
		buffer_content.put(strEnter.getBytes("UTF-8"));
		buffer_content.put(strEnter.getBytes("UTF-8"));

		//Print
		buffer_content.put(ZenratoCmd.printData());
		printBuffer(buffer_content);

	}


	/**
	 * Receipt counterpart of print_Thong_Bao. It writes the same header and then a longer body:
	 * period, customer, household, billing period, invoice and meter numbers, old and new
	 * readings, consumption, debit date, collector and print time, then the amounts, barcode and
	 * closing lines. Unlike the notice, it is wrapped in try/catch, so any failure shows the
	 * print-failed toast. On success the print count is raised and saved.
	 */
	private void print_Hoa_Don() throws IOException {
		try {
			//initial
			GlobalVariable.mPrintService.write(ZenratoCmd.initPrinter());
			//print logo
            if (printLogo) {
                sendImg(0, 0, R.drawable.evn_90);
                GlobalVariable.mPrintService.write(ZenratoCmd.printData()); //HEADER
            }
			// HEADER
			getDiaChi_Dluc();

			ByteBuffer buffer_header = ByteBuffer.allocate(1024);
			buffer_header.put(ZenratoCmd.initPrinter());

			String strLine = "";
			String strLine_notbreak = "--------------------------------";
			String strEnter = "\r\n";
			String strCty = GlobalVariable.CURRENT_USER.getTEN_DVIQLY_CONG_TY() + "\r\n" + GlobalVariable.CURRENT_USER.getTEN_DVIQLY_DIEN_LUC()+"\r\n";
			String strDiachi = diachi + "\r\n" + diachiwebsite + "\r\n";
			String strCSKH =  "";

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

			// noi dung
			//TEN FO CHU HOA DON_TEN KHACH HANG
			String strTitle = "Biên Nhận" + "\r\n";
			String strTitle2 = "Thanh Toán Tiền Điện" + "\r\n";
			//NGAY_THANG
			String strDate = centerAlign(kHangObj.getNGAY_DKY() + "" + kHangObj.getNGAY_CKY() + ")\r\n");

			// THONG TIN KHACH HANG
			// TEN_KHANG, DC_KHANG,MA_KH ,MA_TTOAN,SO_HO
			String strTenKH = kHangObj.getTEN_KHANG() + "\r\n";
			String strKh_Addr = kHangObj.getDCHI_KHANG() + "\r\n";
			String strMaKH = kHangObj.getMA_KHTT() + "\r\n";
			String strSoHo = kHangObj.getSO_HO() + "\r\n";
			String strKyHD = kHangObj.getKYTHANGNAM() + "\r\n";

			//SO HOA DON
			String strSoHdon = kHangObj.getID_HDON() + " " + "\r\n";
			String strSoCto = kHangObj.getSO_CONGTO() + " " + "\r\n";
			String strCSDau = kHangObj.getCHISO_CU() + " " + "\r\n";
			String strCSCuoi = kHangObj.getCHISO_MOI() + " " + "\r\n";
			String strSLThao = kHangObj.getSL_THAO() + " " + "\r\n";
			String strDien_t_thu = countCharTongTien(kHangObj.getSAN_LUONG() + "") + "\r\n";
			String strNgayNop = kHangObj.getNGAY_GACH_NO() + " " + "\r\n";
			String strTNV = "TN viên: " +GlobalVariable.CURRENT_USER.getTEN_TNV() + " " + "\r\n";
			String strNgayIn = "Ngày in: " + DateUtils.now().toString() + " " + "\r\n";

			// SO TIEN SAN_LUONG,TIEN_NO,THUE_NO,SO_TIEN,
			String strTh_tien = "Thành tiền    :" + countCharTongTien(kHangObj.getTIEN_NO()) + "\r\n";
			String strThue_no = countCharTongTien(kHangObj.getTHUE_NO()) + "\r\n";
			String strTong_tien = "Tổng tiền     :" + countCharTongTien(kHangObj.getSO_TIEN()) + "\r\n";

			String strCamOn = "";
			String strTruyCap = "";

			//MA_KHTT
			String strMaKhang = kHangObj.getMA_KHTT()+"\n";

			// ADD CONTENT
			ByteBuffer buffer_content = ByteBuffer.allocate(1024);
			buffer_content.put(ZenratoCmd.initPrinter());

			// In the text path there are two title lines; with the logo option, one receipt image
			// replaces both.
			if (printLogo) {
				sendImg(0, 0, R.drawable.evn_bill);
				GlobalVariable.mPrintService.write(ZenratoCmd.printData()); //print title
			} else {
				buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 0));
				buffer_content.put(ZenratoCmd.setTextAlign(1)); //Algin center
				buffer_content.put(ZenratoCmd.setTextStyle(true, false, false, 1, 2));
				buffer_content.put(strTitle.getBytes("UTF-8"));

				buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 0));
				buffer_content.put(ZenratoCmd.setTextAlign(1));
				buffer_content.put(ZenratoCmd.setTextStyle(true, false, false, 1, 2));
				buffer_content.put(strTitle2.getBytes("UTF-8"));
			}

			buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
			buffer_content.put(ZenratoCmd.setTextAlign(1));
			buffer_content.put(ZenratoCmd.setTextStyle(false, false, false, 1, 1));
			buffer_content.put(strDate.getBytes("UTF-8"));
			buffer_content.put(strEnter.getBytes("UTF-8"));

			buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
			buffer_content.put(ZenratoCmd.setTextAlign(0));
			buffer_content.put(strTenKH.getBytes("UTF-8"));
			buffer_content.put(strKh_Addr.getBytes("UTF-8"));
			buffer_content.put(strMaKH.getBytes("UTF-8"));
			buffer_content.put(strSoHo.getBytes("UTF-8"));
			buffer_content.put(strKyHD.getBytes("UTF-8"));
			buffer_content.put(strSoHdon.getBytes("UTF-8"));
			buffer_content.put(strSoCto.getBytes("UTF-8"));
			buffer_content.put(strCSDau.getBytes("UTF-8"));
			buffer_content.put(strCSCuoi.getBytes("UTF-8"));
			buffer_content.put(strSLThao.getBytes("UTF-8"));
			buffer_content.put(strDien_t_thu.getBytes("UTF-8"));
			buffer_content.put(strNgayNop.getBytes("UTF-8"));
			buffer_content.put(strTNV.getBytes("UTF-8"));
			buffer_content.put(strNgayIn.getBytes("UTF-8"));

			buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 0));
			buffer_content.put(strLine.getBytes("UTF-8"));

			buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
			buffer_content.put(strTh_tien.getBytes("UTF-8"));
			buffer_content.put(strThue_no.getBytes("UTF-8"));

			buffer_content.put(ZenratoCmd.setTextStyle(true, false, false, 1, 1));
			buffer_content.put(strTong_tien.getBytes("UTF-8"));

			buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 0));
			buffer_content.put(strLine.getBytes("UTF-8"));

			// print MA_KHANG + barcode
			buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
			buffer_content.put(ZenratoCmd.setTextAlign(1));
			buffer_content.put(ZenratoCmd.setTextStyle(false, false, false, 2, 1));
			buffer_content.put(strMaKhang.getBytes("UTF-8"));

			buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
			byte[] barCmd = ZenratoBarcode.createBarcode(
					73, 2, 100, false,
					strMaKhang.trim().getBytes());
			buffer_content.put(barCmd);
			buffer_content.put(strEnter.getBytes("UTF-8"));

			// print cam on
			buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
			buffer_content.put(ZenratoCmd.setTextStyle(false, false, false, 1, 1));
			buffer_content.put(ZenratoCmd.setTextAlign(1));
			buffer_content.put(strCamOn.getBytes("UTF-8"));
			buffer_content.put(ZenratoCmd.setTextAlign(0));
			buffer_content.put(strTruyCap.getBytes("UTF-8"));
			buffer_content.put(strEnter.getBytes("UTF-8"));

			//Print
			buffer_content.put(ZenratoCmd.printData());
			printBuffer(buffer_content);

			// Update Lan_in
			kHangObj.setSO_LAN_IN(kHangObj.getSO_LAN_IN() + 1);
			// The raised count is saved through AsyntaskUpdateKH after the last write call
			// returns.
			new AsyntaskUpdateKH(kHangObj).execute();

		} catch (Exception e) {
			CommonHelper.showToast_short(AHoaDonDetail.this, getString(R.string.in_fail));
		}
	}

	/**
	 * Unaccented receipt with the same structure as print_Hoa_Don. Most text uses getBytes() with
	 * the platform default charset instead of an explicit UTF-8. The period line skips centerAlign
	 * and relies on setTextAlign(1) for centering.
	 */
	private void print_Hoa_Don_ENG() throws IOException {
		try {
			//initial
			GlobalVariable.mPrintService.write(ZenratoCmd.initPrinter());
			//print logo
            if (printLogo) {
                sendImg(0, 0, R.drawable.evn_90);
                GlobalVariable.mPrintService.write(ZenratoCmd.printData()); //HEADER
            }
			// HEADER
			getDiaChi_Dluc_ENG();

			ByteBuffer buffer_header = ByteBuffer.allocate(1024);
			buffer_header.put(ZenratoCmd.initPrinter());

			String strLine = "";
			String strLine_notbreak = "--------------------------------";
			String strEnter = "\r\n";
			String strCty = ConvertString.convertUnicodeToEngString(GlobalVariable.CURRENT_USER.getTEN_DVIQLY_CONG_TY()) + "\r\n" + ConvertString.convertUnicodeToEngString(GlobalVariable.CURRENT_USER.getTEN_DVIQLY_DIEN_LUC()) + "\r\n";
			String strDiachi = diachi + "\r\n" + diachiwebsite + "\r\n";
			String strCSKH =  "";

			GlobalVariable.mPrintService.write(ZenratoCmd.setPageMode());
			GlobalVariable.mPrintService.write(ZenratoCmd.PM_setArea(0, 0, 384, 200));

			buffer_header.put(ZenratoCmd.setCodeTable(3, 255, 0));
			buffer_header.put(ZenratoCmd.setTextStyle(true, false, false, 1, 1));
			buffer_header.put(strCty.getBytes());

			buffer_header.put(ZenratoCmd.setCodeTable(3, 255, 1));
			buffer_header.put(strDiachi.getBytes());

			buffer_header.put(ZenratoCmd.setCodeTable(3, 255, 1));
			buffer_header.put(strCSKH.getBytes());

			buffer_header.put(ZenratoCmd.setCodeTable(3, 255, 0));
			buffer_header.put(strLine_notbreak.getBytes());

			buffer_header.put(ZenratoCmd.printData());
			printBuffer(buffer_header);

			// noi dung
			//TEN FO CHU HOA DON_TEN KHACH HANG
			String strTitle = "Bien Nhan\r\n";
			String strTitle2 = "Thanh Toan Tien Dien\r\n";
			//NGAY_THANG
			String strDate = kHangObj.getNGAY_DKY() + "" + kHangObj.getNGAY_CKY() + ")\r\n";

			// THONG TIN KHACH HANG
			// TEN_KHANG, DC_KHANG,MA_KH ,MA_TTOAN,SO_HO
			String strTenKH = kHangObj.getTEN_KHANG_ENG() + "\r\n";
			String strKh_Addr = kHangObj.getDCHI_KHANG_ENG() + "\r\n";
			String strMaKH = kHangObj.getMA_KHTT() + "\r\n";
			String strSoHo =  kHangObj.getSO_HO() + "\r\n";
			String strKyHD = kHangObj.getKYTHANGNAM() + "\r\n";

			//SO HOA DON
			String strSoHdon = kHangObj.getID_HDON() + "\r\n";
			String strSoCto = kHangObj.getSO_CONGTO() + "\r\n";
			String strCSDau = kHangObj.getCHISO_CU() + "\r\n";
			String strCSCuoi = kHangObj.getCHISO_MOI() + "\r\n";
			String strSLThao = "San luong thao: " + kHangObj.getSL_THAO() + "\r\n";
			String strDien_t_thu ="Dien tieu thu: " + countCharTongTien(kHangObj.getSAN_LUONG()) + "";
			String strNgayNop = "Ngay nop: " + kHangObj.getNGAY_GACH_NO() + "\r\n";
			String strTNV = "TN vien: " + ConvertString.convertUnicodeToEngString(GlobalVariable.CURRENT_USER.getTEN_TNV()) + "\r\n";
			String strNgayIn = "Ngay in: " + DateUtils.now().toString() + "\r\n";

			// SO TIEN SAN_LUONG,TIEN_NO,THUE_NO,SO_TIEN,
			String strTh_tien = "Thanh tien:  " + countCharTongTien(kHangObj.getTIEN_NO()) + "\r\n";
			String strThue_no = "" + countCharTongTien(kHangObj.getTHUE_NO()) + "\r\n";
			String strTong_tien = "Tong tien :  " + countCharTongTien(kHangObj.getSO_TIEN()) + "\r\n";

			String strCamOn = "";
			String strTruyCap = "";

			//MA_KHTT
			String strMaKhang = kHangObj.getMA_KHTT() + "\n";

			// ADD CONTENT
			ByteBuffer buffer_content = ByteBuffer.allocate(1024);
			buffer_content.put(ZenratoCmd.initPrinter());

			if (printLogo) {
				sendImg(0, 0, R.drawable.evn_bill_en);
				GlobalVariable.mPrintService.write(ZenratoCmd.printData()); //print title
			} else {
				buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 0));
				buffer_content.put(ZenratoCmd.setTextAlign(1)); //Algin center
				buffer_content.put(ZenratoCmd.setTextStyle(true, false, false, 1, 2));
				buffer_content.put(strTitle.getBytes("UTF-8"));

				buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 0));
				buffer_content.put(ZenratoCmd.setTextAlign(1));
				buffer_content.put(ZenratoCmd.setTextStyle(true, false, false, 1, 2));
				buffer_content.put(strTitle2.getBytes("UTF-8"));
			}

			buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
			buffer_content.put(ZenratoCmd.setTextAlign(1));
			buffer_content.put(ZenratoCmd.setTextStyle(false, false, false, 1, 1));
			buffer_content.put(strDate.getBytes());
			buffer_content.put(strEnter.getBytes());

			buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
			buffer_content.put(ZenratoCmd.setTextAlign(0));
			buffer_content.put(strTenKH.getBytes());
			buffer_content.put(strKh_Addr.getBytes());
			buffer_content.put(strMaKH.getBytes());
			buffer_content.put(strSoHo.getBytes());
			buffer_content.put(strKyHD.getBytes());
			buffer_content.put(strSoHdon.getBytes());
			buffer_content.put(strSoCto.getBytes());
			buffer_content.put(strCSDau.getBytes());
			buffer_content.put(strCSCuoi.getBytes());
			buffer_content.put(strSLThao.getBytes());
			buffer_content.put(strDien_t_thu.getBytes());
			buffer_content.put(strNgayNop.getBytes());
			buffer_content.put(strTNV.getBytes());
			buffer_content.put(strNgayIn.getBytes());

			buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 0));
			buffer_content.put(strLine.getBytes());

			buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
			buffer_content.put(strTh_tien.getBytes());
			buffer_content.put(strThue_no.getBytes());

			buffer_content.put(ZenratoCmd.setTextStyle(true, false, false, 1, 1));
			buffer_content.put(strTong_tien.getBytes());

			buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 0));
			buffer_content.put(strLine.getBytes());

			// print MA_KHANG + barcode
			buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
			buffer_content.put(ZenratoCmd.setTextAlign(1));
			buffer_content.put(ZenratoCmd.setTextStyle(false, false, false, 2, 1));
			buffer_content.put(strMaKhang.getBytes());

			buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
			byte[] barCmd = ZenratoBarcode.createBarcode(73, 2, 100, false, strMaKhang.trim().getBytes());
			buffer_content.put(barCmd);
			buffer_content.put(strEnter.getBytes());

			// print cam on
			buffer_content.put(ZenratoCmd.setCodeTable(3, 255, 1));
			buffer_content.put(ZenratoCmd.setTextStyle(false, false, false, 1, 1));
			buffer_content.put(ZenratoCmd.setTextAlign(1));
			buffer_content.put(strCamOn.getBytes());
			buffer_content.put(ZenratoCmd.setTextAlign(0));
			buffer_content.put(strTruyCap.getBytes());
			buffer_content.put(strEnter.getBytes());

			//Print
			buffer_content.put(ZenratoCmd.printData());
			printBuffer(buffer_content);

			// Update Lan_in
			kHangObj.setSO_LAN_IN(kHangObj.getSO_LAN_IN() + 1);
			new AsyntaskUpdateKH(kHangObj).execute();

		} catch (Exception e) {
			CommonHelper.showToast_short(AHoaDonDetail.this, getString(R.string.in_fail));
		}
	}

	// Logo
	private void sendImg(int x, int y, int id) {
		// Decodes a drawable with inScaled off so its pixel size is not changed for screen
		// density, converts it with ZenratoImage.drawBitmap at x, y and writes the bytes at once.
		// The bitmap is recycled after conversion, and a resource that fails to decode sends
		// nothing.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;

		Bitmap bmp = BitmapFactory.decodeResource(getResources(), id, options);
		if (bmp != null) {
			byte[] data = ZenratoImage.drawBitmap(x, y, bmp); // reprocessing
			bmp.recycle();
			GlobalVariable.mPrintService.write(data);
		}
	}

	/*
	 * Method for printing the content of the internal buffer
	 */
	private void printBuffer(ByteBuffer buffer) {
		// position() is the number of bytes put, so a buffer filled with 300 bytes yields a
		// 300-byte array. Rewinding to 0 lets get copy them from the start.
		byte[] byteArray = new byte[buffer.position()];
		buffer.position(0);
		buffer.get(byteArray);
		GlobalVariable.mPrintService.write(byteArray);
	}

	/**
	 * Handles the results of the Bluetooth requests. A device chosen in DeviceList is connected
	 * through connectDevice, secure or insecure depending on the request code. An accepted enable
	 * request opens DeviceList only when no print service exists yet; a refused one shows a toast
	 * and closes this screen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

			case REQUEST_CONNECT_DEVICE_SECURE:
				if (resultCode == Activity.RESULT_OK) {
					connectDevice(data, true);
				}
				break;

			case REQUEST_CONNECT_DEVICE_INSECURE:
				if (resultCode == Activity.RESULT_OK) {
					connectDevice(data, false);
				}
				break;

			case REQUEST_ENABLE_BT:
				if (resultCode == Activity.RESULT_OK) {
					if (GlobalVariable.mPrintService == null) {
						GlobalVariable.mPrintService = new BluetoothPrintService(mHandler);

						Intent serverIntent = new Intent(AHoaDonDetail.this, DeviceList.class);
						startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);

					}
				} else {
					// Finishing here closes the whole invoice screen when Bluetooth is refused,
					// not just the print attempt.
					CommonHelper.showToast_short(AHoaDonDetail.this, getString(R.string.not_connect_print));
					AHoaDonDetail.this.finish();
				}
				break;
		}
	}

	/**
	 * Parses a dd/MM/yyyy date and reports whether at least seven whole days have passed since it.
	 * The difference is truncated to whole days, so 6 days 23 hours gives 6 and false, while 7
	 * days gives true. A future date gives a negative count and false, and any parse error is
	 * swallowed and returns false.
	 */
	private boolean CheckShowThongBaoLan2(String ngay_kiem_tr) {
		boolean check = false;
		try {
			Date currentDate = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			Date date = formatter.parse(ngay_kiem_tr);

			long diff =  currentDate.getTime() - date.getTime();
			if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) >= 7)
				check = true;
		} catch (Exception ex) {
		}
		return check;
	}


	/**
	 * Lists the launcher activities and starts the one whose package equals packageName, ignoring
	 * case. With no match, or any exception while querying, it opens the market page for that
	 * package instead.
	 */
	public void startApplication(String packageName) {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent, 0);

			for (ResolveInfo info : resolveInfoList) {
				// The loop returns after the first launch, so any later matches are ignored.
				if (info.activityInfo.packageName.equalsIgnoreCase(packageName)) {
					launchComponent(info.activityInfo.packageName, info.activityInfo.name);
					return;
				}
			}
			showInMarket(packageName);
		} catch (Exception e) {
			showInMarket(packageName);
		}
	}

	/**
	 * Starts the found activity in a new task with string extras taken from the invoice: its unit,
	 * its customer code, and its GHI_CHU note under the ma_tram key.
	 */
	private void launchComponent(String packageName, String name) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(packageName, name));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("chucnang", "ChamNo");
		intent.putExtra("", kHangObj.getMA_DVI_QLY());
		intent.putExtra("ma_khang", kHangObj.getMA_KHANG());
		intent.putExtra("ma_tram", kHangObj.getGHI_CHU());
		startActivity(intent);
	}

	private void showInMarket(String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * BabyPrinter path. When mHandler has not reported a connection it opens DeviceList; otherwise
	 * it prints the notice or the receipt line by line through bs.
	 */
	private void print_GiaLai(boolean isThongBao) throws IOException {
		//STATE_CONNECTED
		if (!connectedDevice) {

			Intent serverIntent = new Intent(AHoaDonDetail.this, DeviceList.class);
			startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);

		} else {

			if (isThongBao) {
				print_Thong_Bao_GiaLai();
			} else
				print_Hoa_Don_GiaLai();


		}
	}

	/**
	 * Sends each notice line as its own BabyPrinter.printVNText call, in the same order as
	 * print_Thong_Bao, with line feeds after the period line and at the end.
	 */
	private void print_Thong_Bao_GiaLai() {
		// HEADER
		getDiaChi_Dluc();

		ByteBuffer buffer_header = ByteBuffer.allocate(1024);
		buffer_header.put(ZenratoCmd.initPrinter());

		String strLine = "";
		String strCty = GlobalVariable.CURRENT_USER.getTEN_DVIQLY_CONG_TY() + "\r\n" + GlobalVariable.CURRENT_USER.getTEN_DVIQLY_DIEN_LUC()+"\r\n";
		BabyPrinter.printVNText(bs, strCty, "");

		String strDiachi = diachi + "\r\n" + diachiwebsite + "\r\n";
		BabyPrinter.printVNText(bs, strDiachi, "");

		String strCSKH =  "";
        BabyPrinter.printVNText(bs, strCSKH, "");

		BabyPrinter.printVNText(bs, strLine, "");
		String strTitle = "";
        BabyPrinter.printVNText(bs, strTitle, "");

		//NGAY_THANG
		String strDate = centerAlign(
				kHangObj.getNGAY_DKY() + "" + kHangObj.getNGAY_CKY() + ")\r\n");
		BabyPrinter.printVNText(bs, strDate, "");
		BabyPrinter.lineFeeds(bs);

		// THONG TIN KHACH HANG
		String strTenKH = kHangObj.getTEN_KHANG() + "\r\n";
		BabyPrinter.printVNText(bs, strTenKH, "");

		String strKh_Addr = kHangObj.getDCHI_KHANG() + "\r\n";
		BabyPrinter.printVNText(bs, strKh_Addr, "");

		String strMaKH = kHangObj.getMA_KHTT() + "\r\n";
		BabyPrinter.printVNText(bs, strMaKH, "");

		String strSoHo = kHangObj.getSO_HO() + "\r\n";
		BabyPrinter.printVNText(bs, strSoHo, "");

		//SO HOA DON
		String strSoHdon = "Seri HĐ: " + kHangObj.getID_HDON() + " " + "\r\n";
        BabyPrinter.printVNText(bs, strSoHdon, "");

		String strSoCto = kHangObj.getSO_CONGTO() + " " + "\r\n";
        BabyPrinter.printVNText(bs, strSoCto, "");

		BabyPrinter.printVNText(bs, strLine, "");
		String strDien_t_thu = countCharTongTien(kHangObj.getSAN_LUONG() + "") + "\r\n";
        BabyPrinter.printVNText(bs, strDien_t_thu, "");

		// SO TIEN SAN_LUONG,TIEN_NO,THUE_NO,SO_TIEN,
		String strTh_tien = "Thành tiền    :" + countCharTongTien(kHangObj.getTIEN_NO()) + "\r\n";
        BabyPrinter.printVNText(bs, strTh_tien, "");

		String strThue_no = countCharTongTien(kHangObj.getTHUE_NO()) + "\r\n";
        BabyPrinter.printVNText(bs, strThue_no, "");

		String strTong_tien = "Tổng tiền     :" + countCharTongTien(kHangObj.getSO_TIEN()) + "\r\n";
        BabyPrinter.printVNText(bs, strTong_tien, "");
		BabyPrinter.printVNText(bs, strLine, "");

		BabyPrinter.lineFeeds(bs);
		BabyPrinter.lineFeeds(bs);

    }

	/**
	 * Receipt version of the BabyPrinter path, in the same field order as print_Hoa_Don; it does
	 * not change the print count.
	 */
	private void print_Hoa_Don_GiaLai() {
		// HEADER
		getDiaChi_Dluc();

		ByteBuffer buffer_header = ByteBuffer.allocate(1024);
		buffer_header.put(ZenratoCmd.initPrinter());

		String strLine = "";
        String strCty = GlobalVariable.CURRENT_USER.getTEN_DVIQLY_CONG_TY() + "\r\n" + GlobalVariable.CURRENT_USER.getTEN_DVIQLY_DIEN_LUC()+"\r\n";
        BabyPrinter.printVNText(bs, strCty, "");

        String strDiachi = diachi + "\r\n" + diachiwebsite + "\r\n";
        BabyPrinter.printVNText(bs, strDiachi, "");

		String strCSKH =  "";
        BabyPrinter.printVNText(bs, strCSKH, "");

        BabyPrinter.printVNText(bs, strLine, "");
        String strTitle = "";
        BabyPrinter.printVNText(bs, strTitle, "");

		String strTitle2 = "";
        BabyPrinter.printVNText(bs, strTitle2, "");

		//NGAY_THANG
		String strDate = centerAlign(
				kHangObj.getNGAY_DKY() + "" + kHangObj.getNGAY_CKY() + ")\r\n");
        BabyPrinter.printVNText(bs, strDate, "");
		BabyPrinter.lineFeeds(bs);

		// THONG TIN KHACH HANG
		String strTenKH = kHangObj.getTEN_KHANG() + "\r\n";
        BabyPrinter.printVNText(bs, strTenKH, "");

		String strKh_Addr = kHangObj.getDCHI_KHANG() + "\r\n";
        BabyPrinter.printVNText(bs, strKh_Addr, "");

		String strMaKH = kHangObj.getMA_KHTT() + "\r\n";
        BabyPrinter.printVNText(bs, strMaKH, "");

		String strSoHo = kHangObj.getSO_HO() + "\r\n";
        BabyPrinter.printVNText(bs, strSoHo, "");

		String strKyHD = kHangObj.getKYTHANGNAM() + "\r\n";
        BabyPrinter.printVNText(bs, strKyHD, "");

		//SO HOA DON
		String strSoHdon = kHangObj.getID_HDON() + " " + "\r\n";
        BabyPrinter.printVNText(bs, strSoHdon, "");

		String strSoCto = kHangObj.getSO_CONGTO() + " " + "\r\n";
        BabyPrinter.printVNText(bs, strSoCto, "");

		String strCSDau = kHangObj.getCHISO_CU() + " " + "\r\n";
        BabyPrinter.printVNText(bs, strCSDau, "");

		String strCSCuoi = kHangObj.getCHISO_MOI() + " " + "\r\n";
        BabyPrinter.printVNText(bs, strCSCuoi, "");

		String strSLThao = kHangObj.getSL_THAO() + " " + "\r\n";
        BabyPrinter.printVNText(bs, strSLThao, "");

		String strDien_t_thu = countCharTongTien(kHangObj.getSAN_LUONG() + "") + "\r\n";
        BabyPrinter.printVNText(bs, strDien_t_thu, "");

		String strNgayNop = kHangObj.getNGAY_GACH_NO() + " " + "\r\n";
        BabyPrinter.printVNText(bs, strNgayNop, "");

		String strTNV = "TN viên: " +GlobalVariable.CURRENT_USER.getTEN_TNV() + " " + "\r\n";
        BabyPrinter.printVNText(bs, strTNV, "");

		String strNgayIn = "Ngày in: " + DateUtils.now().toString() + " " + "\r\n";
        BabyPrinter.printVNText(bs, strNgayIn, "");

        BabyPrinter.printVNText(bs, strLine, "");

		// SO TIEN SAN_LUONG,TIEN_NO,THUE_NO,SO_TIEN,
		String strTh_tien = "Thành tiền    :" + countCharTongTien(kHangObj.getTIEN_NO()) + "\r\n";
        BabyPrinter.printVNText(bs, strTh_tien, "");

        String strThue_no = countCharTongTien(kHangObj.getTHUE_NO()) + "\r\n";
        BabyPrinter.printVNText(bs, strThue_no, "");

		String strTong_tien = "Tổng tiền     :" + countCharTongTien(kHangObj.getSO_TIEN()) + "\r\n";
        BabyPrinter.printVNText(bs, strTong_tien, "");
        BabyPrinter.printVNText(bs, strLine, "");

		String strCamOn = "";
        BabyPrinter.printVNText(bs, strCamOn, "");

		String strTruyCap = "";
        BabyPrinter.printVNText(bs, strTruyCap, "");

        BabyPrinter.printVNText(bs, strLine, "");

		BabyPrinter.lineFeeds(bs);
		BabyPrinter.lineFeeds(bs);

	}

	/**
	 * Receives messages from the BluetoothPrintService created with it in check_Connect_BT and
	 * onActivityResult. For what 1, arg1 carries a state: 3 marks the device connected, stores bs
	 * in GlobalVariable.mPrintServiceGiaLai and resets the BabyPrinter, while 2, 1 and 0 are only
	 * logged. What 5 and 6 clear connectedDevice after a lost or failed connection and show a
	 * toast.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// printer connection state changed
					switch (msg.arg1) {
						case 3:
							Toast.makeText(getApplicationContext(), "Connect successful", Toast.LENGTH_SHORT).show();

							// print_GiaLai checks this flag before printing.
							connectedDevice = true;
							GlobalVariable.mPrintServiceGiaLai = bs;
							BabyPrinter.resetPrinter(bs);

							break;
						case 2:
							Log.d("log.dd", "");
							break;
						case 1:
						case 0:
							Log.d("log.dd", "");
							break;
					}
					break;

				case 5:
					Toast.makeText(getApplicationContext(), "Device connection was lost", Toast.LENGTH_SHORT).show();
					connectedDevice = false;
					break;
				case 6:
					Toast.makeText(getApplicationContext(), "Unable to connect device", Toast.LENGTH_SHORT).show();
					connectedDevice = false;
					break;
			}
		}
	};

}
