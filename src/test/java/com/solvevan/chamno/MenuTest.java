/*
 * Drives the main screen's drawer menu end to end under Robolectric. Each test logs in and loads
 * the seed data through the AppHarness helpers, then reaches a job by its drawer item. It checks
 * what the screen shows, what the local database holds through the DAOs, and what `server`
 * recorded for each call. The private writeOff helper writes invoices of book SO001 off, which
 * gives the cancel, push and search tests their starting state. offline() and online() switch
 * connectivity between steps, and each refusal is checked by its alert or toast text.
 */
package com.solvevan.chamno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.chamno.activity.AHoaDonDetail;
import com.solvevan.chamno.activity.AHuyHoaDon;
import com.solvevan.chamno.activity.ALogin;
import com.solvevan.chamno.activity.AMain;
import com.solvevan.chamno.activity.ATimKiemHDon;
import com.solvevan.chamno.activity.ATongHop;
import com.solvevan.chamno.activity.AViewDocument;
import com.solvevan.chamno.dao.Kh_HangDao;
import com.solvevan.chamno.dao.SoGCSDao;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.Kh_HangObj;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.PipedInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import standin.StandInServer;

/** The drawer's jobs, each reached from AMain's menu after login and a data load. */
public class MenuTest extends AppHarness {

    // ---- cancel write-offs (AHuyHoaDon)

    @Test
    public void cancelWriteOffsListsTheBookFiltersShowsFiguresAndReloadsAfterACancel() throws Exception {
        Activity main = loggedInWithData();
        // With 1001 and 1003 written off, SO001 keeps two unpaid invoices, which the info panel
        // further down counts separately from the two written off.
        writeOff(main, 1001, 1003);

        // The cancel screen lists only the book's written-off invoices, and its title sums them:
        // 453.200 for 1001 plus 666.600 for 1003 gives 1.119.800, grouped with dots.
        AHuyHoaDon cancel = (AHuyHoaDon) drawer(main, R.string.sliding_huy_gach_no);
        ListView list = chooseBook(cancel, "SO001");
        assertEquals(List.of(1001, 1003), invoices(list));
        assertEquals("  HD: 2    TT:1.119.800", text(cancel, R.id.id_tv_title));

        // The right-hand button shows the search field. The filter matches a name typed without
        // accents ("huong" finds 1003) or an invoice number, and an empty filter brings the whole
        // list back.
        click(cancel, R.id.id_btn_right);
        type(cancel.findViewById(R.id.id_edt_search), "huong");
        assertEquals(List.of(1003), invoices(list));
        type(cancel.findViewById(R.id.id_edt_search), "1001");
        assertEquals(List.of(1001), invoices(list));
        type(cancel.findViewById(R.id.id_edt_search), "");
        assertEquals(List.of(1001, 1003), invoices(list));

        // The info panel splits the book: the two invoices still unpaid come to 800.800, and the
        // written-off side repeats the title's count and total.
        click(cancel, R.id.id_btn_info);
        assertEquals("2", text(cancel, R.id.id_tv_hd_chua_gn));
        assertEquals("800.800", text(cancel, R.id.id_tv_tien_chua_gn));
        assertEquals("2", text(cancel, R.id.id_tv_hd_da_gn));
        assertEquals("1.119.800", text(cancel, R.id.id_tv_tien_da_gn));

        // Tapping 1001 opens the detail with status 2, on which the write-off button reads as the
        // cancel action. Confirming sends deleteLogChamNo with the receipt number that 1001 got
        // when it was written off.
        tapRows(list, 1001);
        IntentForResult opened = shadowOf(cancel).peekNextStartedActivityForResult();
        Activity detail = next(cancel);
        assertTrue(detail instanceof AHoaDonDetail);
        assertEquals(2, opened.intent.getIntExtra(GlobalVariable.BUNDLE_STATUS_GACH_NO, 0));
        assertEquals("Hủy gạch nợ", text(detail, R.id.id_btn_gach_no));
        click(detail, R.id.id_btn_gach_no);
        click(dialog().findViewById(R.id.id_btn_exit_ok));
        assertEquals("Hủy gạch nợ thành công!", alert());
        assertEquals("PT000001", server.records("deleteLogChamNo").get(0).get("so_phthu"));

        // Coming back from the detail reloads the list, so only 1003 remains and the title drops
        // to its 666.600.
        back(detail, cancel);
        assertEquals(List.of(1003), invoices(list));
        assertEquals("  HD: 1    TT:666.600", text(cancel, R.id.id_tv_title));
    }

    // ---- push data (DialogGuiServer)

    @Test
    public void pushDataSendsTheOfflineWriteOffsWithTheirReceiptsAndEmptiesTheList() throws Exception {
        Activity main = loggedInWithData();
        // Written off while offline, both invoices stay only in the local database, which is what
        // makes them appear in the push dialog.
        offline();
        writeOff(main, 1001, 1003);
        online();

        drawer(main, R.string.sliding_day_so_lieu);
        Dialog push = dialog();
        ListView list = (ListView) push.findViewById(R.id.id_lv_ds_hoa_don);
        assertEquals(List.of(1001, 1003), invoices(list));
        type(push.findViewById(R.id.id_ed_search_hoa_don), "huong");
        assertEquals(List.of(1003), invoices(list));
        type(push.findViewById(R.id.id_ed_search_hoa_don), "");
        assertEquals(List.of(1001, 1003), invoices(list));

        // Check-all selects both rows, and the header counts them; the select button then sends
        // the selection.
        click(push.findViewById(R.id.id_cb_check_all));
        assertEquals("Số HĐ: 2", text(push, R.id.id_tv_so_hdon));
        click(push.findViewById(R.id.id_btn_select));

        // After sending, the dialog's list is empty. The server got each invoice with the receipt
        // number given in write-off order. The local rows flagged by the client now also carry
        // GACHNO_SERVER 1.
        assertEquals("2 hóa đơn gửi thành công. ", alert());
        assertEquals(0, list.getCount());
        assertEquals(List.of("1001 PT000001", "1003 PT000002"), server.records("addLogChamNo").stream()
                .map(r -> r.get("id_hdon") + " " + r.get("so_phthu")).collect(Collectors.toList()));
        assertEquals(List.of("1001 PT000001 1", "1003 PT000002 1"), local("GACHNO_CLIENT = 1").stream()
                .map(k -> k.getID_HDON() + " " + k.getSO_PHTHU() + " " + k.getGACHNO_SERVER()).collect(Collectors.toList()));
    }

    @Test
    public void pushDataIsRefusedOfflineAndWithNothingChecked() throws Exception {
        Activity main = loggedInWithData();
        offline();
        writeOff(main, 1001);

        drawer(main, R.string.sliding_day_so_lieu);
        Dialog push = dialog();
        // With check-all on, the send is still refused offline, before any selection matters.
        click(push.findViewById(R.id.id_cb_check_all));
        click(push.findViewById(R.id.id_btn_select));
        assertEquals("Không có kết nối mạng. Vui lòng kiểm tra lại!", alert());

        // Clicking check-all again clears it, so the send now stops at the empty selection. The
        // invoice stays listed and the server records nothing.
        online();
        click(push.findViewById(R.id.id_cb_check_all));
        click(push.findViewById(R.id.id_btn_select));
        assertEquals("Bạn chưa chọn hóa đơn nào!", toast());
        assertEquals(1, ((ListView) push.findViewById(R.id.id_lv_ds_hoa_don)).getCount());
        assertTrue(server.records("addLogChamNo").isEmpty());
    }

    // ---- search invoices (ATimKiemHDon)

    @Test
    public void searchInvoicesFindsUnpaidOrWrittenOffByNameCodeOrAddress() throws Exception {
        Activity main = loggedInWithData();
        // 1001 is written off first, so the default search over unpaid invoices misses it further
        // down.
        writeOff(main, 1001);

        Activity search = drawer(main, R.string.sliding_tim_kiem_hoa_don);
        assertTrue(search instanceof ATimKiemHDon);
        ListView list = (ListView) search.findViewById(R.id.id_lv_search);
        // Matching ignores accents and case. The customer code PC05AA0001004 belongs to invoice
        // 1005, so code and invoice number need not agree. "tan thanh" hits both 1005 and 1006,
        // and an empty query lists nothing.
        assertEquals(List.of(1005), find(search, "Việt"));
        assertEquals(List.of(1005), find(search, "viet"));
        assertEquals(List.of(1003, 1004), find(search, "Thu Huong"));
        assertEquals(List.of(1005), find(search, "PC05AA0001004"));
        assertEquals(List.of(1005, 1006), find(search, "tan thanh"));
        assertEquals(List.of(), find(search, ""));
        assertEquals(List.of(), find(search, "Nguyen Thi Hoa"));

        // The written-off radio button switches the search, which then finds 1001 even with a
        // trailing space. Picking it opens the detail with status 2 and the book SO001 in its
        // extras.
        click(search, R.id.id_rad_da_gno);
        assertEquals(List.of(1001), find(search, "Nguyen Thi Hoa "));
        AppHarness.<Kh_HangObj>pick(list, k -> k.getID_HDON() == 1001);
        Intent opened = shadowOf(search).peekNextStartedActivityForResult().intent;
        assertEquals(2, opened.getIntExtra(GlobalVariable.BUNDLE_STATUS_GACH_NO, 0));
        assertEquals("SO001", opened.getStringExtra(GlobalVariable.BUNDLE_SOGCS));
        Activity detail = next(search);
        assertEquals("Nguyễn Thị Hoa", text(detail, R.id.id_tv_tenkh_ct));
        // Back from the detail: the same search again.
        back(detail, search);
        assertEquals(List.of(1001), invoices(list));
    }

    // ---- delete data

    @Test
    public void deleteDataAfterConfirmationEmptiesTheCollectorsBooksAndInvoices() throws Exception {
        Activity main = loggedInWithData();
        ListView list = chooseBook(main, "SO001");

        // Cancelling the confirmation deletes nothing, so all four invoices of SO001 stay listed.
        drawer(main, R.string.sliding_xoa_du_lieu);
        click(dialog().findViewById(R.id.id_btn_exit_cancel));
        assertEquals(4, list.getCount());

        drawer(main, R.string.sliding_xoa_du_lieu);
        assertEquals("Bạn có chắc muốn xóa toàn bộ dữ liệu?", text(dialog(), R.id.id_tv_header));
        // Confirming empties the open list and zeroes the title. It also leaves no invoices and no
        // remaining-book rows in the database.
        click(dialog().findViewById(R.id.id_btn_exit_ok));
        assertEquals("Xóa dữ liệu: OK", toast());
        assertEquals(0, list.getCount());
        assertEquals("  HD: 0    TT:0", text(main, R.id.id_tv_title));
        assertEquals(0, new Kh_HangDao(app()).getArrayAllKh_Hang().size());
        assertEquals(0, new SoGCSDao(app()).getArrayAllSOGCS_TON().size());
    }

    // ---- change password (DialogDoiMatKhau)

    @Test
    public void changePasswordIsTakenByOnlineAndOfflineLogin() throws Exception {
        Activity main = loggedInWithData();
        // A password with the form's own characters reaches the server as typed.
        changePassword(main, "moi&2025+=%", "moi&2025+=%");
        assertEquals("Đổi mật khẩu thành công!", toast());

        // Offline login checks the password the change stored locally, so the old password fails
        // and the new one passes.
        logOut(main);
        offline();
        assertNull(login("PC05", "PC05AA", "TN01", "123456"));
        assertEquals("Sai mật khẩu!", alert());
        assertTrue(login("PC05", "PC05AA", "TN01", "moi&2025+=%") instanceof AMain);
        // Online, the server refuses the old password and also "moi", the part before the
        // ampersand, and accepts only the full new password.
        online();
        assertNull(login("PC05", "PC05AA", "TN01", "123456"));
        assertNull(login("PC05", "PC05AA", "TN01", "moi"));
        assertTrue(login("PC05", "PC05AA", "TN01", "moi&2025+=%") instanceof AMain);
    }

    @Test
    public void changePasswordRefusesAnEmptyOrMismatchedPasswordAndOffline() throws Exception {
        Activity main = loggedInWithData();
        // Errors are read back from the dialog that changePassword returns. The empty new password
        // marks the first field; the mismatch marks the repeat field.
        Dialog empty = changePassword(main, "", "");
        assertEquals("Bạn chưa nhập mật khẩu mới!", error(empty, R.id.id_edt_mat_khau_moi));
        Dialog mismatched = changePassword(main, "moi2025", "moi2026");
        assertEquals("Mật khẩu nhập lại không đúng!", error(mismatched, R.id.id_edt_re_mat_khau));
        // Offline, the change stops at the no-network alert before anything is sent.
        offline();
        changePassword(main, "moi2025", "moi2025");
        assertEquals("Không có kết nối mạng. Vui lòng kiểm tra lại!", alert());

        // None of the refused changes took effect, because the default credentials of login()
        // still work.
        online();
        logOut(main);
        assertTrue(login() instanceof AMain);
    }

    // ---- log out

    @Test
    public void logOutAfterConfirmationOpensLoginAndClearsTheUser() throws Exception {
        Activity main = loggedInWithData();
        // Confirming the logout opens the login screen, finishes the main screen and clears
        // GlobalVariable.CURRENT_USER.
        assertTrue(logOut(main) instanceof ALogin);
        assertTrue(main.isFinishing());
        assertNull(GlobalVariable.CURRENT_USER);
    }

    // ---- contact page (ALienHe, AViewDocument)

    @Test
    public void contactPageMailsCallsAndOpensAndSharesTheGuide() throws Exception {
        Activity main = loggedInWithData();
        Activity contact = drawer(main, R.string.sliding_lien_he);
        String phone = text(contact, R.id.id_tv_mobile), email = text(contact, R.id.id_tv_email);

        // The email button goes through a chooser, and the ACTION_SEND intent inside it is
        // addressed only to the email shown on the page.
        click(contact, R.id.id_btn_email);
        Intent mail = chosen(contact);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {email}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // With no line number on the TelephonyManager, the call is refused. Once one is set, the
        // button starts ACTION_CALL to the number shown on the page.
        click(contact, R.id.id_btn_goi_dien);
        assertEquals("Thiết bị không thực hiện được chức năng này!", alert());
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("0912345678");
        click(contact, R.id.id_btn_goi_dien);
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:" + phone), call.getData());

        // The guide opens in AViewDocument's WebView through a viewer address, with the document
        // address encoded by Uri.encode as a query value.
        click(contact, R.id.id_btn_hdsd);
        Activity guide = next(contact);
        assertTrue(guide instanceof AViewDocument);
        String url = "http://manual.example/eoffice/huongdan/HDSD_Cham_No.pdf";
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url),
                shadowOf((WebView) guide.findViewById(R.id.id_wv_load_doc)).getLastLoadedUrl());
        // Sharing hands over a file whose bytes must equal the document kept under
        // StandInServer.DOCS.
        click(guide, R.id.id_btn_right);
        Intent share = chosen(guide);
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(Files.readAllBytes(Paths.get(StandInServer.DOCS, "HDSD_Cham_No.pdf")),
                Files.readAllBytes(Paths.get(file.getPath())));
    }

    @Test
    public void printSettingsAreKeptAcrossARestartAndUsedByPrinting() throws Exception {
        Activity main = loggedInWithData();
        Activity contact = drawer(main, R.string.sliding_lien_he);
        // The language and logo choices are stored persistently: after a restart and a fresh
        // login, both radio buttons are still checked.
        click(contact, R.id.id_rad_print_EN);
        click(contact, R.id.id_rad_print_Logo);

        restart();
        main = login();
        contact = drawer(main, R.string.sliding_lien_he);
        assertTrue(((CompoundButton) contact.findViewById(R.id.id_rad_print_EN)).isChecked());
        assertTrue(((CompoundButton) contact.findViewById(R.id.id_rad_print_Logo)).isChecked());
        // The switch to no logo is kept as well, so the print below runs with the EN and no-logo
        // choices.
        click(contact, R.id.id_rad_print_no_Logo);

        restart();
        main = login();
        // Writing 1001 off from the main screen's detail is what makes its receipt printable.
        tapRows(chooseBook(main, "SO001"), 1001);
        Activity detail = next(main);
        click(detail, R.id.id_btn_gach_no);
        click(dialog().findViewById(R.id.id_btn_exit_ok));
        // The printer stream is bonded and Bluetooth enabled before printing. The first print tap
        // only asks for a printer; the second, after pickPrinter, sends the receipt.
        PipedInputStream printer = bondPrinter();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        click(detail, R.id.id_btn_in_hoa_don);
        pickPrinter(detail);
        click(detail, R.id.id_btn_in_hoa_don);
        // The receipt carries the customer's name without accents and the 453.200 total, padded
        // after its label.
        String printed = printed(printer);
        assertTrue(printed, printed.contains("Bien Nhan") && printed.contains("Nguyen Thi Hoa"));
        assertTrue(printed, printed.contains("Tong tien :         453.200"));
    }

    // ---- summary pages (ATongHop)

    @Test
    public void summaryPagesOpenOnTheirAddressesWithTheUnitAndCollectorAndAreRefusedOffline() throws Exception {
        Activity main = loggedInWithData();
        // Every summary page is loaded with the logged-in user's unit PC05AA and collector TN01 as
        // query parameters.
        String query = "?dvql=PC05AA&tnv=TN01";
        assertEquals("https://portal.example/chamno/Mobile/Tonno_BBgiao.aspx" + query, page(main, R.string.sliding_tong_hop_so_lieu_bbgiao));
        assertEquals("https://portal.example/chamno/Mobile/Thop_TNV.aspx" + query, page(main, R.string.sliding_tong_hop_so_lieu_tnv));
        assertEquals("https://portal.example/chamno/Mobile/TongHop.aspx" + query, page(main, R.string.sliding_tong_hop_so_lieu_dvi));

        // Offline, the drawer item starts no activity and only shows a toast.
        offline();
        drawer(main, R.string.sliding_tong_hop_so_lieu_tnv);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Không có kết nối mạng. Vui lòng kiểm tra lại!", toast());
    }

    // ---- helpers

    private static String page(Activity main, int item) throws Exception {
        Activity page = drawer(main, item);
        assertTrue(page instanceof ATongHop);
        return shadowOf((WebView) page.findViewById(R.id.id_wv_tonghop)).getLastLoadedUrl();
    }

    /** Writes the invoices of book SO001 off from the main screen's selection mode (online or not). */
    private static void writeOff(Activity main, int... ids) {
        // The info button's dialog switches the list into selection mode through its book option.
        // After the rows are ticked, the send still needs its confirmation.
        ListView list = chooseBook(main, "SO001");
        click(main, R.id.id_btn_info);
        click(dialog().findViewById(R.id.id_btn_gcs_option));
        tapRows(list, ids);
        click(main, R.id.id_btn_send_hdon);
        click(dialog().findViewById(R.id.id_btn_exit_ok));
    }

    /**
     * Types the query, presses search, and returns the invoice numbers then listed in the search
     * list.
     */
    private static List<Integer> find(Activity search, String text) {
        type(search.findViewById(R.id.id_ed_search_hoa_don), text);
        click(search, R.id.id_btn_search);
        return invoices((ListView) search.findViewById(R.id.id_lv_search));
    }

    /**
     * Returns the dialog so that callers can read the field errors it set after the click.
     */
    private static Dialog changePassword(Activity main, String password, String again) throws Exception {
        drawer(main, R.string.sliding_doi_mat_khau);
        Dialog dialog = dialog();
        type(dialog.findViewById(R.id.id_edt_mat_khau_moi), password);
        type(dialog.findViewById(R.id.id_edt_re_mat_khau), again);
        click(dialog.findViewById(R.id.id_btn_chon));
        return dialog;
    }

    /** Logs out and returns the login screen that opens. */
    private static Activity logOut(Activity main) throws Exception {
        drawer(main, R.string.sliding_dang_xuat);
        assertEquals("Bạn có muốn đăng xuất?", text(dialog(), R.id.id_tv_header));
        click(dialog().findViewById(R.id.id_btn_exit_ok));
        return next(main);
    }

    /** The intent inside the chooser the activity started last. */
    private static Intent chosen(Activity activity) {
        // Fails unless the last started intent is a chooser, then unwraps the intent it offers.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Takes a raw condition and appends ordering by ID_HDON. The condition must therefore carry no
     * ordering of its own, and the rows come back ready to compare with a list in that order.
     */
    private static List<Kh_HangObj> local(String where) {
        return new Kh_HangDao(app()).getArrayKh_Hang(where + " order by ID_HDON");
    }

    /**
     * String.valueOf turns a missing error into the text "null", so an absent error fails the
     * comparison instead of throwing.
     */
    private static String error(Dialog dialog, int id) {
        return String.valueOf(((TextView) dialog.findViewById(id)).getError());
    }
}
