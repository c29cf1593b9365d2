/*
 * Drives the invoice detail screen through its main paths: online write-off, refusal for a bad
 * date or by the server, offline marking, cancelling from the cancel list, previews with a Code
 * 128 barcode, Bluetooth printing, print settings, contact edits, SMS and e-mail, and the
 * customer-info link. Each test logs in, loads data from the server and opens invoices from book
 * SO001 through the private helpers at the end. open taps a row and brings up the started screen,
 * writeOff taps the action button and confirms, and back hands control to the opener so its list
 * refreshes. Results are checked in the views, in the rows Kh_HangDao holds, and in the requests
 * the server recorded.
 */
package com.solvevan.chamno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;
import com.solvevan.chamno.activity.AHoaDonDetail;
import com.solvevan.chamno.activity.AHuyHoaDon;
import com.solvevan.chamno.activity.ALienHe;
import com.solvevan.chamno.dao.Kh_HangDao;
import com.solvevan.chamno.objects.Kh_HangObj;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.util.List;
import java.util.Map;

/** The invoice detail screen (AHoaDonDetail) as AMain and the cancel list (AHuyHoaDon) open it. */
public class InvoiceDetailTest extends AppHarness {

    /**
     * Package from which both the store link and the launched component are built.
     */
    private static final String CUSTOMER_APP = "com.solvevan.thongtinkhachhang.activity";

    @Test
    public void writeOffOnlineGetsReceiptAndMovesBookTotals() throws Exception {
        Activity main = loggedInWithData();
        chooseBook(main, "SO001");
        // The book row shows the unpaid count and sum with dots as thousands separators: 4
        // invoices totalling 1.920.600.
        assertEquals("4 1.920.600", bookRow(main, "SO001"));
        Activity detail = open(main, 1001);

        assertTrue(detail instanceof AHoaDonDetail);
        assertEquals("Nguyễn Thị Hoa", text(detail, R.id.id_tv_tenkh_ct));
        assertEquals("PC05AA0001001", text(detail, R.id.id_tv_ma_kh_ct));
        assertEquals("PC05AA0001001", text(detail, R.id.id_tv_ma_kh_tt_ct));
        assertEquals("0905123456", text(detail, R.id.id_tv_sdt_ct));
        assertEquals("hoa.nt@example.com", text(detail, R.id.id_tv_email_ct));
        assertEquals("1001", text(detail, R.id.id_tv_ma_hd_detail));
        assertEquals("TD", text(detail, R.id.id_tv_hop_dong_detail));
        assertEquals("1/5/2025", text(detail, R.id.id_tv_ky_han_no_detail));
        // The amount 412.000 plus tax 41.200 gives the total 453.200.
        assertEquals("412.000", text(detail, R.id.id_tv_tien_no_detail));
        assertEquals("41.200", text(detail, R.id.id_tv_thue_no_detail));
        assertEquals("453.200", text(detail, R.id.id_tv_tong_tien_detail));
        // Receipt preview and printing stay disabled until the invoice is written off.
        assertFalse(detail.findViewById(R.id.id_btn_xemtruoc_hdon).isEnabled());
        assertFalse(detail.findViewById(R.id.id_btn_in_hoa_don).isEnabled());

        click(detail, R.id.id_tv_ngay_cno_detail);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // updateDate takes a zero-based month, so 4 appears as 05 in the field.
        picker.updateDate(2025, 4, 15);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("15/05/2025", text(detail, R.id.id_tv_ngay_cno_detail));
        writeOff(detail);

        // The log the app sends carries the receipt number that is also stored locally, and the
        // day picked above.
        Map<String, String> log = server.records("addLogChamNo").get(0);
        assertEquals("1001", log.get("id_hdon"));
        assertEquals("PT000001", log.get("so_phthu"));
        assertEquals("15/05/2025", log.get("ngay_nop"));
        Kh_HangObj paid = local("SO001", 1001);
        assertEquals("PT000001", paid.getSO_PHTHU());
        // Online, both the server and client flags are set to 1.
        assertEquals(1, paid.getGACHNO_SERVER());
        assertEquals(1, paid.getGACHNO_CLIENT());
        assertTrue(detail.findViewById(R.id.id_btn_xemtruoc_hdon).isEnabled());
        assertTrue(detail.findViewById(R.id.id_btn_in_hoa_don).isEnabled());
        assertTrue(detail.findViewById(R.id.id_btn_right).isEnabled());
        assertFalse(detail.findViewById(R.id.id_btn_gach_no).isEnabled());
        // The success dialog offers SMS; it is dismissed so it does not stay the latest dialog.
        Dialog choice = dialog();
        assertEquals(app().getString(R.string.invoice_debit_success), text(choice, R.id.id_tv_title));
        assertNotNull(choice.findViewById(R.id.id_btn_guisms));
        choice.dismiss();

        back(detail, main);
        assertEquals(3, rows(main).size());
        assertFalse(rows(main).contains(1001));
        // Only 1001 leaves the book: 1.920.600 − 453.200 = 1.467.400 across 3 invoices.
        assertEquals("3 1.467.400", bookRow(main, "SO001"));
    }

    @Test
    public void writeOffRefusedForBadDateOrByServerAndMarkedLocallyOffline() throws Exception {
        Activity main = loggedInWithData();
        chooseBook(main, "SO001");
        Activity detail = open(main, 1001);

        ((TextView) detail.findViewById(R.id.id_tv_ngay_cno_detail)).setText("31/02/2025");
        writeOff(detail);
        assertEquals(app().getString(R.string.date_not_valid), alert());
        assertTrue(detail.findViewById(R.id.id_btn_gach_no).isEnabled());

        // Paid meanwhile through another device: the server refuses, the invoice stays unpaid here.
        post("cham_no_moi", "ma_dviqly=PC05AA&id_hdon=1001"
                + "&ma_khang=PC05AA0001001&so_tien=453200&ma_tngan=TN02&ngay_nop=14/05/2025&pass=SERVICE_PASSWORD");
        ((TextView) detail.findViewById(R.id.id_tv_ngay_cno_detail)).setText("15/05/2025");
        writeOff(detail);
        assertEquals("Lỗi: hóa đơn 1001 đã được gạch nợ!", alert());
        assertTrue(detail.findViewById(R.id.id_btn_gach_no).isEnabled());
        assertFalse(detail.findViewById(R.id.id_btn_xemtruoc_hdon).isEnabled());
        // The refusal leaves the local client flag at 0, so 1001 stays in the list.
        assertEquals(0, local("SO001", 1001).getGACHNO_CLIENT());
        back(detail, main);
        assertEquals(4, rows(main).size());

        // Offline, the write-off is only marked locally: the client flag is 1, the server flag
        // stays 0, no log is sent and the send button is disabled.
        offline();
        detail = open(main, 1002);
        writeOff(detail);
        assertFalse(detail.findViewById(R.id.id_btn_gach_no).isEnabled());
        assertTrue(detail.findViewById(R.id.id_btn_in_hoa_don).isEnabled());
        assertFalse(detail.findViewById(R.id.id_btn_right).isEnabled());
        Kh_HangObj marked = local("SO001", 1002);
        assertEquals(1, marked.getGACHNO_CLIENT());
        assertEquals(0, marked.getGACHNO_SERVER());
        assertTrue(server.records("addLogChamNo").stream().noneMatch(r -> r.get("id_hdon").equals("1002")));
        back(detail, main);
        assertEquals(3, rows(main).size());
        assertFalse(rows(main).contains(1002));
        // 1002 alone leaves the book: 1.920.600 − 1.714.900 means 1002 carried 205.700.
        assertEquals("3 1.714.900", bookRow(main, "SO001"));
    }

    @Test
    public void cancelFromCancelListUndoesOnServerOrLocally() throws Exception {
        Activity main = loggedInWithData();
        chooseBook(main, "SO001");
        Activity detail = open(main, 1001);
        writeOff(detail);
        dialog().dismiss();
        back(detail, main);
        offline();
        detail = open(main, 1002);
        writeOff(detail);
        back(detail, main);

        Activity cancelList = drawer(main, R.string.sliding_huy_gach_no);
        assertTrue(cancelList instanceof AHuyHoaDon);
        chooseBook(cancelList, "SO001");
        assertEquals(List.of(1001, 1002), rows(cancelList));
        detail = open(cancelList, 1001);
        assertEquals(app().getString(R.string.invoice_huy_gach_no), text(detail, R.id.id_btn_gach_no));
        // On the cancel screen the same button cancels. For the online write-off this needs the
        // network, so while offline it is refused and the client flag stays 1.
        writeOff(detail);
        assertEquals(app().getString(R.string.invoice_cancel_debit_no_internet), alert());
        assertEquals(1, local("SO001", 1001).getGACHNO_CLIENT());

        online();
        writeOff(detail);
        assertEquals(app().getString(R.string.invoice_cancel_debit_sucess), alert());
        Map<String, String> undone = server.records("deleteLogChamNo").get(0);
        assertEquals("1001", undone.get("id_hdon"));
        assertEquals("PT000001", undone.get("so_phthu"));
        back(detail, cancelList);
        assertEquals(List.of(1002), rows(cancelList));

        detail = open(cancelList, 1002);
        // 1002 was never sent to the server, so its cancel makes no request: the deleteLogChamNo
        // count stays 1, and locally the flag is cleared and SO_LAN_HUY becomes 1.
        writeOff(detail);
        assertEquals(app().getString(R.string.invoice_cancel_debit_sucess), alert());
        assertEquals(1, server.records("deleteLogChamNo").size());
        Kh_HangObj reverted = local("SO001", 1002);
        assertEquals(0, reverted.getGACHNO_CLIENT());
        assertEquals(1, reverted.getSO_LAN_HUY());
        back(detail, cancelList);
        assertEquals(List.of(), rows(cancelList));

        back(cancelList, main);
        assertTrue(rows(main).containsAll(List.of(1001, 1002)));
        // Both invoices are back in the book with the starting count and sum.
        assertEquals("4 1.920.600", bookRow(main, "SO001"));
        // The server has it unpaid again: a fresh load brings it back.
        reload(main);
        chooseBook(main, "SO001");
        assertEquals(4, rows(main).size());
        assertTrue(rows(main).contains(1001));
    }

    @Test
    public void previewsShowInvoiceWithCode128OfCustomerCode() throws Exception {
        Activity main = loggedInWithData();
        chooseBook(main, "SO001");
        Activity detail = open(main, 1001);

        click(detail, R.id.id_btn_xemtruoc_thong_bao);
        Dialog notice = dialog();
        // Notice fields are shown with a leading space, and the barcode must decode to the
        // customer code.
        assertEquals(" Nguyễn Thị Hoa", text(notice, R.id.id_tv_tenkh));
        assertEquals(" PC05AA0001001", text(notice, R.id.id_tv_ma_kh));
        assertEquals(" 1001", text(notice, R.id.id_tv_so_hdon));
        assertEquals(" 453.200", text(notice, R.id.id_tv_tongcong_vl));
        assertEquals("PC05AA0001001", text(notice, R.id.id_tv_code128));
        assertEquals("PC05AA0001001", barcode(notice));
        notice.dismiss();

        writeOff(detail);
        dialog().dismiss();
        click(detail, R.id.id_btn_xemtruoc_hdon);
        Dialog receipt = dialog();
        assertEquals(" Nguyễn Thị Hoa", text(receipt, R.id.id_tv_tenkh));
        assertEquals(" PC05AA0001001", text(receipt, R.id.id_tv_ma_kh));
        assertEquals(" 1001", text(receipt, R.id.id_tv_mahd));
        // The receipt preview shows the amounts without thousands separators, unlike the notice.
        assertEquals(" 412000", text(receipt, R.id.id_tv_kwh_vl));
        assertEquals(" 453200", text(receipt, R.id.id_tv_tongcong_vl));
        assertEquals("PC05AA0001001", barcode(receipt));
    }

    /** Also issue #6: the service connects to the device picked in DeviceList and sends the bytes in order. */
    @Test
    public void printReceiptAndNoticeOnBondedPrinter() throws Exception {
        // The printer is paired before login so it is already bonded when DeviceList lists paired
        // devices.
        PipedInputStream paper = bondPrinter();
        Activity main = loggedInWithData();
        chooseBook(main, "SO001");
        Activity detail = open(main, 1001);

        // With Bluetooth off, printing asks to enable it; refusing shows not_connect_print and
        // finishes the detail screen, so it is opened again below.
        click(detail, R.id.id_btn_in_thong_bao);
        Intent enable = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(detail).receiveResult(enable, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(app().getString(R.string.not_connect_print), toast());
        assertTrue(detail.isFinishing());

        detail = open(main, 1001);
        writeOff(detail);
        dialog().dismiss();
        connectPrinter(detail);

        click(detail, R.id.id_btn_in_hoa_don);
        // printed() returns only what arrived since the last read, so this string is the receipt
        // alone.
        String receipt = printed(paper);
        assertInOrder(receipt, "Biên Nhận", "Nguyễn Thị Hoa", "PC05AA0001001", "1001", "Thành tiền    :       412.000",
                "41.200", "Tổng tiền     :       453.200", "\u001dkI");
        // One printed receipt counts one in SO_LAN_IN.
        assertEquals(1, local("SO001", 1001).getSO_LAN_IN());

        click(detail, R.id.id_btn_in_thong_bao);
        assertInOrder(printed(paper), "Giấy Thông Báo Tiền Điện", "Nguyễn Thị Hoa", "PC05AA0001001", "Seri HĐ: 1001",
                "Tổng tiền     :       453.200", "\u001dkI");
    }

    @Test
    public void contactPagePrintSettingsChooseUnaccentedTextAndLogoAfterRestart() throws Exception {
        PipedInputStream paper = bondPrinter();
        Activity main = loggedInWithData();
        Activity contact = drawer(main, R.string.sliding_lien_he);
        assertTrue(contact instanceof ALienHe);
        // The two radio choices are kept in the preferences; restart() clears the preferences
        // singleton, so the new login must read them back.
        click(contact, R.id.id_rad_print_EN);
        click(contact, R.id.id_rad_print_Logo);
        contact.finish();
        restart();
        main = login();

        chooseBook(main, "SO001");
        Activity detail = open(main, 1001);
        writeOff(detail);
        dialog().dismiss();
        connectPrinter(detail);
        click(detail, R.id.id_btn_in_hoa_don);
        String receipt = printed(paper);
        assertTrue(receipt.startsWith("\u001b@\u001dv0"));
        assertInOrder(receipt, "Cong ty Dien luc Quang Nam", "Nguyen Thi Hoa", "12 Phan Boi Chau", "PC05AA0001001",
                "Tong tien :         453.200");
        // With the unaccented setting no accented customer name may reach the printer.
        assertFalse(receipt.contains("Nguyễn"));
    }

    @Test
    public void editPhoneAndEmailOnServer() throws Exception {
        Activity main = loggedInWithData();
        chooseBook(main, "SO001");
        Activity detail = open(main, 1001);

        // A phone with a dash and an e-mail without a dotted domain are both refused with the same
        // message. The dialog stays open and nothing is sent until both are valid.
        click(detail, R.id.id_btn_sdt_edit);
        Dialog edit = dialog();
        assertEquals("0905123456", text(edit, R.id.id_tv_sdt_info));
        type(edit.findViewById(R.id.id_tv_sdt_info), "0905-123");
        click(edit.findViewById(R.id.id_btn_edit_info_save));
        assertEquals(app().getString(R.string.edit_information_wrong_information_message), alert());
        type(edit.findViewById(R.id.id_tv_sdt_info), "0911222333");
        type(edit.findViewById(R.id.id_tv_email_info), "hoa.moi@example");
        click(edit.findViewById(R.id.id_btn_edit_info_save));
        assertEquals(app().getString(R.string.edit_information_wrong_information_message), alert());
        assertTrue(edit.isShowing());
        assertEquals(List.of(), server.records("thaydoi_thongtin_khachhang"));

        type(edit.findViewById(R.id.id_tv_email_info), "hoa.moi@example.com");
        click(edit.findViewById(R.id.id_btn_edit_info_save));
        Map<String, String> sent = server.records("thaydoi_thongtin_khachhang").get(0);
        assertEquals("PC05AA0001001", sent.get("ma_khang"));
        assertEquals("0911222333", sent.get("so_dthoai"));
        assertEquals("hoa.moi@example.com", sent.get("email"));
        assertEquals("Cập nhật thông tin khách hàng thành công!", alert());
        // A successful save also updates the phone and e-mail shown on the detail screen.
        assertEquals("0911222333", text(detail, R.id.id_tv_sdt_ct));
        assertEquals("hoa.moi@example.com", text(detail, R.id.id_tv_email_ct));
    }

    @Test
    public void smsThroughGatewayAndNoticeByEmail() throws Exception {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        Uri stored = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        // The image the app stores for the e-mail is written into this buffer, so its bytes can be
        // checked below.
        shadowOf(app().getContentResolver()).registerOutputStream(stored, image);
        Activity main = loggedInWithData();
        chooseBook(main, "SO001");
        Activity detail = open(main, 1001);
        writeOff(detail);

        click(dialog().findViewById(R.id.id_btn_guisms));
        Dialog sms = dialog();
        String message = "Kính gửi khách hàng Nguyễn Thị Hoa, mã KH PC05AA0001001 đã thanh toán tiền điện kỳ 1/5/2025,"
                + " số tiền 453.200 đồng.";
        assertEquals(message, text(sms, R.id.id_tv_noidungsms));
        assertEquals("0905123456", text(sms, R.id.id_edt_sdt_ct));
        type(sms.findViewById(R.id.id_edt_sdt_ct), "0905123457");
        click(sms.findViewById(R.id.id_btn_2nut_co));
        // The SMS request carries the edited number, not the one stored for the customer.
        Map<String, String> sent = server.records("SendSMS1").get(0);
        assertEquals("0905123457", sent.get("so_dt"));
        assertEquals("PCQUANGNAM", sent.get("brandname"));
        assertEquals(message, sent.get("noi_dung"));
        assertEquals(app().getString(R.string.guisms_ok), toast());

        click(detail, R.id.id_btn_right);
        click(dialog().findViewById(R.id.id_btn_guiemail));
        Dialog email = dialog();
        assertEquals("hoa.nt@example.com", text(email, R.id.id_edt_email_ct));
        type(email.findViewById(R.id.id_edt_email_ct), "hoa.moi@example.com");
        click(email.findViewById(R.id.id_btn_email_ok));
        byte[] jpeg = image.toByteArray();
        // The stored image must be over 1000 bytes and begin with 0xFF 0xD8, the JPEG start
        // marker.
        assertTrue(jpeg.length > 1000 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(stored, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(new String[] {"hoa.moi@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(app().getString(R.string.email_giay_bao_tiendien), send.getStringExtra(Intent.EXTRA_SUBJECT));

        // A customer with neither phone nor e-mail: both choices are refused.
        back(detail, main);
        // Invoice 1003's customer has neither phone nor e-mail, so both choices only toast and the
        // dialog stays; no further SMS request is made.
        detail = open(main, 1003);
        writeOff(detail);
        Dialog choice = dialog();
        click(choice.findViewById(R.id.id_btn_guisms));
        assertEquals(app().getString(R.string.khong_co_sdt), toast());
        click(choice.findViewById(R.id.id_btn_guiemail));
        assertEquals(app().getString(R.string.khong_co_email), toast());
        assertTrue(choice.isShowing());
        assertEquals(1, server.records("SendSMS1").size());
    }

    @Test
    public void customerInfoButtonOpensAppOrItsStorePage() throws Exception {
        Activity main = loggedInWithData();
        chooseBook(main, "SO001");
        Activity detail = open(main, 1001);

        // Without the customer app installed, the button opens its store page.
        click(detail, R.id.id_btn_tenkh_edit);
        Intent store = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + CUSTOMER_APP, store.getDataString());

        ComponentName app = new ComponentName(CUSTOMER_APP, CUSTOMER_APP + ".AMain");
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        // Registering a launcher activity for the package makes the same button start it, passing
        // the function name and the customer code as extras.
        pm.addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(app, launcher);
        click(detail, R.id.id_btn_tenkh_edit);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(app, opened.getComponent());
        assertEquals("ChamNo", opened.getStringExtra("chucnang"));
        assertEquals("PC05AA0001001", opened.getStringExtra("ma_khang"));
    }

    // ---- helpers

    /** The unpaid count and sum the book list shows for the book (the list is closed again). */
    private static String bookRow(Activity list, String book) {
        // The row is built before the dialog is dismissed, then both text fields are joined with a
        // space, e.g. "4 1.920.600".
        click(list, R.id.id_edt_so_gcs);
        Dialog dialog = dialog();
        ListView books = (ListView) dialog.findViewById(R.id.id_lv_dm_sogcs);
        View row = row(books, bookPosition(books, book));
        dialog.dismiss();
        return text(row, R.id.id_tv_tong_hdon_ton_data) + " " + text(row, R.id.id_tv_tong_tien_ton_data);
    }

    private static List<Integer> rows(Activity list) {
        return invoices(list.findViewById(R.id.id_lv_ds_hoa_don));
    }

    /** Taps the invoice's row as a user does and brings up the detail screen it opens. */
    private static Activity open(Activity list, int idHdon) throws Exception {
        tapRows(list.findViewById(R.id.id_lv_ds_hoa_don), idHdon);
        return next(list);
    }

    /** Taps the write-off button (the cancel button on a written-off invoice) and confirms. */
    private static void writeOff(Activity detail) {
        click(detail, R.id.id_btn_gach_no);
        click(dialog().findViewById(R.id.id_btn_exit_ok));
    }

    private static Kh_HangObj local(String book, int idHdon) {
        // Throws NoSuchElementException when the book has no invoice with that id.
        return new Kh_HangDao(app()).getArrayAllKh_Hang_Where(book).stream().filter(k -> k.getID_HDON() == idHdon)
                .findFirst().orElseThrow();
    }

    /** Reads the Code 128 image of the preview back into text. */
    private static String barcode(Dialog preview) throws Exception {
        // The bitmap's ARGB pixels are fed to ZXing as luminance and binarized. Code128Reader
        // throws NotFoundException when no barcode can be read.
        Bitmap image = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.id_img_code128)).getDrawable()).getBitmap();
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        return new Code128Reader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
                .getText();
    }

    /** Taps print receipt, turns Bluetooth on when asked, picks the printer in DeviceList and waits for the link. */
    private static void connectPrinter(Activity detail) throws Exception {
        // The first print tap only asks for Bluetooth. The adapter is switched on before RESULT_OK
        // is returned, so the app finds it enabled when it goes on to start DeviceList.
        click(detail, R.id.id_btn_in_hoa_don);
        Intent enable = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(detail).receiveResult(enable, Activity.RESULT_OK, null);
        settle();

        pickPrinter(detail);
    }

    private static void assertInOrder(String printed, String... parts) {
        // Each part is searched from the end of the previous match. In "abcabc", parts "b" then
        // "a" match at 1 and at 3, so order is enforced but gaps are allowed.
        int at = 0;
        for (String part : parts) {
            int found = printed.indexOf(part, at);
            assertTrue("\"" + part + "\" not printed after position " + at, found >= 0);
            at = found + part.length();
        }
    }
}
