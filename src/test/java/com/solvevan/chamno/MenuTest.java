package com.solvevan.chamno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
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
import com.solvevan.chamno.helper.ShareReferenceConfig;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.solvevan.chamno.objects.SlideMenuObj;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import standin.StandInServer;

/** The drawer's jobs, each reached from AMain's menu after login and a data load. */
public class MenuTest extends AppHarness {

    // ---- cancel write-offs (AHuyHoaDon)

    @Test
    public void cancelWriteOffsListsTheBookFiltersShowsFiguresAndReloadsAfterACancel() throws Exception {
        Activity main = loggedInWithData();
        writeOff(main, 1001, 1003);

        AHuyHoaDon cancel = (AHuyHoaDon) open(main, R.string.sliding_huy_gach_no);
        chooseBook(cancel, "SO001");
        ListView list = (ListView) cancel.findViewById(R.id.id_lv_ds_hoa_don);
        assertEquals(List.of(1001, 1003), invoices(list));
        assertEquals("  HD: 2    TT:1.119.800", text(cancel, R.id.id_tv_title));

        click(cancel, R.id.id_btn_right);
        type(cancel.findViewById(R.id.id_edt_search), "huong");
        assertEquals(List.of(1003), invoices(list));
        type(cancel.findViewById(R.id.id_edt_search), "1001");
        assertEquals(List.of(1001), invoices(list));
        type(cancel.findViewById(R.id.id_edt_search), "");
        assertEquals(List.of(1001, 1003), invoices(list));

        click(cancel, R.id.id_btn_info);
        assertEquals("2", text(cancel, R.id.id_tv_hd_chua_gn));
        assertEquals("800.800", text(cancel, R.id.id_tv_tien_chua_gn));
        assertEquals("2", text(cancel, R.id.id_tv_hd_da_gn));
        assertEquals("1.119.800", text(cancel, R.id.id_tv_tien_da_gn));

        tap(list, 1001);
        IntentForResult opened = shadowOf(cancel).peekNextStartedActivityForResult();
        Activity detail = next(cancel);
        assertTrue(detail instanceof AHoaDonDetail);
        assertEquals(2, opened.intent.getIntExtra(GlobalVariable.BUNDLE_STATUS_GACH_NO, 0));
        assertEquals("Hủy gạch nợ", text(detail, R.id.id_btn_gach_no));
        click(detail, R.id.id_btn_gach_no);
        click(dialog().findViewById(R.id.id_btn_exit_ok));
        assertEquals("Hủy gạch nợ thành công!", alert());
        assertEquals("PT000001", server.records("deleteLogChamNo").get(0).get("so_phthu"));

        detail.finish();
        shadowOf(cancel).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(List.of(1003), invoices(list));
        assertEquals("  HD: 1    TT:666.600", text(cancel, R.id.id_tv_title));
    }

    // ---- push data (DialogGuiServer)

    @Test
    public void pushDataSendsTheOfflineWriteOffsWithTheirReceiptsAndEmptiesTheList() throws Exception {
        Activity main = loggedInWithData();
        offline();
        writeOff(main, 1001, 1003);
        online();

        open(main, R.string.sliding_day_so_lieu);
        Dialog push = dialog();
        ListView list = (ListView) push.findViewById(R.id.id_lv_ds_hoa_don);
        assertEquals(List.of(1001, 1003), invoices(list));
        type(push.findViewById(R.id.id_ed_search_hoa_don), "huong");
        assertEquals(List.of(1003), invoices(list));
        type(push.findViewById(R.id.id_ed_search_hoa_don), "");
        assertEquals(List.of(1001, 1003), invoices(list));

        click(push.findViewById(R.id.id_cb_check_all));
        assertEquals("Số HĐ: 2", text(push, R.id.id_tv_so_hdon));
        click(push.findViewById(R.id.id_btn_select));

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

        open(main, R.string.sliding_day_so_lieu);
        Dialog push = dialog();
        click(push.findViewById(R.id.id_cb_check_all));
        click(push.findViewById(R.id.id_btn_select));
        assertEquals("Không có kết nối mạng. Vui lòng kiểm tra lại!", alert());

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
        writeOff(main, 1001);

        Activity search = open(main, R.string.sliding_tim_kiem_hoa_don);
        assertTrue(search instanceof ATimKiemHDon);
        ListView list = (ListView) search.findViewById(R.id.id_lv_search);
        assertEquals(List.of(1005), find(search, "Việt"));
        assertEquals(List.of(1005), find(search, "viet"));
        assertEquals(List.of(1003, 1004), find(search, "Thu Huong"));
        assertEquals(List.of(1005), find(search, "PC05AA0001004"));
        assertEquals(List.of(1005, 1006), find(search, "tan thanh"));
        assertEquals(List.of(), find(search, ""));
        assertEquals(List.of(), find(search, "Nguyen Thi Hoa"));

        click(search, R.id.id_rad_da_gno);
        assertEquals(List.of(1001), find(search, "Nguyen Thi Hoa"));
        AppHarness.<Kh_HangObj>pick(list, k -> k.getID_HDON() == 1001);
        Intent opened = shadowOf(search).peekNextStartedActivityForResult().intent;
        assertEquals(2, opened.getIntExtra(GlobalVariable.BUNDLE_STATUS_GACH_NO, 0));
        assertEquals("SO001", opened.getStringExtra(GlobalVariable.BUNDLE_SOGCS));
        Activity detail = next(search);
        assertEquals("Nguyễn Thị Hoa", text(detail, R.id.id_tv_tenkh_ct));
    }

    // ---- delete data

    @Test
    public void deleteDataAfterConfirmationEmptiesTheCollectorsBooksAndInvoices() throws Exception {
        Activity main = loggedInWithData();
        chooseBook(main, "SO001");

        open(main, R.string.sliding_xoa_du_lieu);
        click(dialog().findViewById(R.id.id_btn_exit_cancel));
        assertEquals(4, ((ListView) main.findViewById(R.id.id_lv_ds_hoa_don)).getCount());

        open(main, R.string.sliding_xoa_du_lieu);
        assertEquals("Bạn có chắc muốn xóa toàn bộ dữ liệu?", text(dialog(), R.id.id_tv_header));
        click(dialog().findViewById(R.id.id_btn_exit_ok));
        assertEquals("Xóa dữ liệu: OK", toast());
        assertEquals(0, ((ListView) main.findViewById(R.id.id_lv_ds_hoa_don)).getCount());
        assertEquals("  HD: 0    TT:0", text(main, R.id.id_tv_title));
        assertEquals(0, new Kh_HangDao(app()).getArrayAllKh_Hang().size());
        assertEquals(0, new SoGCSDao(app()).getArrayAllSOGCS_TON().size());
    }

    // ---- change password (DialogDoiMatKhau)

    @Test
    public void changePasswordIsTakenByOnlineAndOfflineLogin() throws Exception {
        Activity main = loggedInWithData();
        changePassword(main, "moi2025", "moi2025");
        assertEquals("Đổi mật khẩu thành công!", toast());

        logOut(main);
        offline();
        assertNull(login("PC05", "PC05AA", "TN01", "123456"));
        assertEquals("Sai mật khẩu!", alert());
        assertTrue(login("PC05", "PC05AA", "TN01", "moi2025") instanceof AMain);
        online();
        assertNull(login("PC05", "PC05AA", "TN01", "123456"));
        assertTrue(login("PC05", "PC05AA", "TN01", "moi2025") instanceof AMain);
    }

    @Test
    public void changePasswordRefusesAnEmptyOrMismatchedPasswordAndOffline() throws Exception {
        Activity main = loggedInWithData();
        Dialog empty = changePassword(main, "", "");
        assertEquals("Bạn chưa nhập mật khẩu mới!", error(empty, R.id.id_edt_mat_khau_moi));
        Dialog mismatched = changePassword(main, "moi2025", "moi2026");
        assertEquals("Mật khẩu nhập lại không đúng!", error(mismatched, R.id.id_edt_re_mat_khau));
        offline();
        changePassword(main, "moi2025", "moi2025");
        assertEquals("Không có kết nối mạng. Vui lòng kiểm tra lại!", alert());

        online();
        logOut(main);
        assertTrue(login() instanceof AMain);
    }

    // ---- log out

    @Test
    public void logOutAfterConfirmationOpensLoginAndClearsTheUser() throws Exception {
        Activity main = loggedInWithData();
        assertTrue(logOut(main) instanceof ALogin);
        assertTrue(main.isFinishing());
        assertNull(GlobalVariable.CURRENT_USER);
    }

    // ---- contact page (ALienHe, AViewDocument)

    @Test
    public void contactPageMailsCallsAndOpensAndSharesTheGuide() throws Exception {
        Activity main = loggedInWithData();
        Activity contact = open(main, R.string.sliding_lien_he);
        String phone = text(contact, R.id.id_tv_mobile), email = text(contact, R.id.id_tv_email);

        click(contact, R.id.id_btn_email);
        Intent mail = chosen(contact);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {email}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        click(contact, R.id.id_btn_goi_dien);
        assertEquals("Thiết bị không thực hiện được chức năng này!", alert());
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("0912345678");
        click(contact, R.id.id_btn_goi_dien);
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:" + phone), call.getData());

        click(contact, R.id.id_btn_hdsd);
        Activity guide = next(contact);
        assertTrue(guide instanceof AViewDocument);
        String url = "http://manual.example/eoffice/huongdan/HDSD_Cham_No.pdf";
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + url,
                shadowOf((WebView) guide.findViewById(R.id.id_wv_load_doc)).getLastLoadedUrl());
        click(guide, R.id.id_btn_right);
        Intent share = chosen(guide);
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(Files.readAllBytes(Paths.get(StandInServer.DOCS, "HDSD_Cham_No.pdf")),
                Files.readAllBytes(Paths.get(file.getPath())));
    }

    @Test
    public void printSettingsAreKeptAcrossARestartAndUsedByPrinting() throws Exception {
        Activity main = loggedInWithData();
        Activity contact = open(main, R.string.sliding_lien_he);
        click(contact, R.id.id_rad_print_EN);
        click(contact, R.id.id_rad_print_Logo);

        restart();
        main = login();
        contact = open(main, R.string.sliding_lien_he);
        assertTrue(((CompoundButton) contact.findViewById(R.id.id_rad_print_EN)).isChecked());
        assertTrue(((CompoundButton) contact.findViewById(R.id.id_rad_print_Logo)).isChecked());
        click(contact, R.id.id_rad_print_no_Logo);

        restart();
        main = login();
        chooseBook(main, "SO001");
        tap((ListView) main.findViewById(R.id.id_lv_ds_hoa_don), 1001);
        Activity detail = next(main);
        click(detail, R.id.id_btn_gach_no);
        click(dialog().findViewById(R.id.id_btn_exit_ok));
        String printed = print(detail);
        assertTrue(printed, printed.contains("Bien Nhan") && printed.contains("Nguyen Thi Hoa"));
        assertTrue(printed, printed.contains("Tong tien :         453.200"));
    }

    // ---- summary pages (ATongHop)

    @Test
    public void summaryPagesOpenOnTheirAddressesWithTheUnitAndCollectorAndAreRefusedOffline() throws Exception {
        Activity main = loggedInWithData();
        String query = "?dvql=PC05AA&tnv=TN01";
        assertEquals("https://portal.example/chamno/Mobile/Tonno_BBgiao.aspx" + query, page(main, R.string.sliding_tong_hop_so_lieu_bbgiao));
        assertEquals("https://portal.example/chamno/Mobile/Thop_TNV.aspx" + query, page(main, R.string.sliding_tong_hop_so_lieu_tnv));
        assertEquals("https://portal.example/chamno/Mobile/TongHop.aspx" + query, page(main, R.string.sliding_tong_hop_so_lieu_dvi));

        offline();
        open(main, R.string.sliding_tong_hop_so_lieu_tnv);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Không có kết nối mạng. Vui lòng kiểm tra lại!", toast());
    }

    // ---- helpers

    /** Logs in and loads the data from the load-data dialog AMain opens when it has none. */
    private Activity loggedInWithData() throws Exception {
        Activity main = login();
        click(dialog().findViewById(R.id.id_btn_chon));
        click(dialog().findViewById(R.id.id_btn_exit_ok));
        return main;
    }

    /** Opens the drawer and taps the item; returns the screen it started, if any. */
    private static Activity open(Activity main, int item) throws Exception {
        click(main, R.id.id_btn_left);
        AppHarness.<SlideMenuObj>pick((ListView) main.findViewById(R.id.list_slidermenu),
                m -> m.getTenSlideMenu().equals(main.getString(item)));
        return shadowOf(main).peekNextStartedActivity() == null ? null : next(main);
    }

    private static String page(Activity main, int item) throws Exception {
        Activity page = open(main, item);
        assertTrue(page instanceof ATongHop);
        return shadowOf((WebView) page.findViewById(R.id.id_wv_tonghop)).getLastLoadedUrl();
    }

    /** Picks the book by its code in the book dialog of the main or the cancel screen. */
    private static void chooseBook(Activity screen, String code) {
        click(screen, R.id.id_edt_so_gcs);
        ListView books = (ListView) dialog().findViewById(R.id.id_lv_dm_sogcs);
        for (int i = 0; i < books.getCount(); i++) {
            View row = books.getAdapter().getView(i, null, books);
            if (code.equals(((TextView) row.findViewById(R.id.id_tv_ma_sogcs_data)).getText().toString())) {
                books.performItemClick(row, i, 0);
                settle();
                return;
            }
        }
        throw new AssertionError("no book " + code);
    }

    /** Taps the invoice's row of a DSKHangAdapter list (its detail area takes the tap). */
    private static void tap(ListView list, int idHdon) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((Kh_HangObj) list.getItemAtPosition(i)).getID_HDON() == idHdon) {
                click(list.getAdapter().getView(i, null, list).findViewById(R.id.id_fl_all_detail));
                return;
            }
        }
        throw new AssertionError("no invoice " + idHdon);
    }

    /** Writes the invoices of book SO001 off from the main screen's selection mode (online or not). */
    private static void writeOff(Activity main, int... ids) {
        chooseBook(main, "SO001");
        click(main, R.id.id_btn_info);
        click(dialog().findViewById(R.id.id_btn_gcs_option));
        for (int id : ids) {
            tap((ListView) main.findViewById(R.id.id_lv_ds_hoa_don), id);
        }
        click(main, R.id.id_btn_send_hdon);
        click(dialog().findViewById(R.id.id_btn_exit_ok));
    }

    private static List<Integer> find(Activity search, String text) {
        type(search.findViewById(R.id.id_ed_search_hoa_don), text);
        click(search, R.id.id_btn_search);
        return invoices((ListView) search.findViewById(R.id.id_lv_search));
    }

    private static Dialog changePassword(Activity main, String password, String again) throws Exception {
        open(main, R.string.sliding_doi_mat_khau);
        Dialog dialog = dialog();
        type(dialog.findViewById(R.id.id_edt_mat_khau_moi), password);
        type(dialog.findViewById(R.id.id_edt_re_mat_khau), again);
        click(dialog.findViewById(R.id.id_btn_chon));
        return dialog;
    }

    /** Logs out and returns the login screen that opens. */
    private static Activity logOut(Activity main) throws Exception {
        open(main, R.string.sliding_dang_xuat);
        assertEquals("Bạn có muốn đăng xuất?", text(dialog(), R.id.id_tv_header));
        click(dialog().findViewById(R.id.id_btn_exit_ok));
        return next(main);
    }

    private static void online() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** As a new start of the app: the preferences are read anew and nobody is logged in. */
    private static void restart() throws Exception {
        Field instance = ShareReferenceConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        GlobalVariable.CURRENT_USER = null;
    }

    /**
     * Prints the receipt on a paired printer, chosen in the device list, and returns the text the
     * printer received.
     */
    private static String print(Activity detail) throws Exception {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        shadowOf(bt).setBondedDevices(Set.of(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")));
        click(detail, R.id.id_btn_in_hoa_don);
        IntentForResult picker = shadowOf(detail).getNextStartedActivityForResult();
        Activity devices = start(picker.intent);
        ListView paired = (ListView) devices.findViewById(R.id.paired_devices);
        paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
        shadowOf(detail).receiveResult(picker.intent, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        for (int i = 0; i < 100 && GlobalVariable.mPrintService.getState() != 3; i++) {
            Thread.sleep(20);
            settle();
        }
        click(detail, R.id.id_btn_in_hoa_don);
        BluetoothSocket socket = (BluetoothSocket) field(field(GlobalVariable.mPrintService, "mPrintThread"), "mmSocket");
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        for (int quiet = 0, i = 0; quiet < 25 && i < 500; i++) {
            Thread.sleep(20);
            if (sink.available() > 0) {
                got.write(sink.readNBytes(sink.available()));
                quiet = 0;
            } else if (got.size() > 0) {
                quiet++;
            }
        }
        GlobalVariable.mPrintService.stop();
        return got.toString(StandardCharsets.UTF_8);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The intent inside the chooser the activity started last. */
    private static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static List<Integer> invoices(ListView list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            ids.add(((Kh_HangObj) list.getItemAtPosition(i)).getID_HDON());
        }
        return ids;
    }

    private static List<Kh_HangObj> local(String where) {
        return new Kh_HangDao(app()).getArrayKh_Hang(where + " order by ID_HDON");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String error(Dialog dialog, int id) {
        return String.valueOf(((TextView) dialog.findViewById(id)).getError());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
