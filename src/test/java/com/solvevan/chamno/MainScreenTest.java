/*
 * Drives AMain after login through its dialogs, lists and buttons, checking the title totals, the
 * book list, search, sorting, write-off online and offline, and leaving. Most tests start from
 * loggedInWithData. That gives six unpaid invoices worth 3,008,500: SO001 holds 1001–1004 worth
 * 1,920,600, and SO002 holds 1005–1006 worth 1,087,900. A test picks a book, switches to selection
 * mode from the info menu, taps rows and sends. Results are read back from views, from Kh_HangDao
 * and from the requests the server recorded. Amounts show dots as thousands separators, and the
 * title reads "  HD: count    TT:sum".
 */
package com.solvevan.chamno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solvevan.chamno.dao.Kh_HangDao;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.objects.Kh_HangObj;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The main screen (AMain) after login: loading data, books, search, options, write-off, exit. */
public class MainScreenTest extends AppHarness {

    @Test
    public void loadDataFillsTheTitleWithTheUnpaidTotals() throws Exception {
        // The load dialog opens with the user's name, unit, month and year already filled in.
        Activity main = login();
        Dialog load = dialog();
        assertTrue(load.isShowing());
        assertEquals("Nguyễn Văn An", text(load, R.id.id_edt_cd_tennhanvien));
        assertEquals("Điện lực Tam Kỳ", text(load, R.id.id_edt_cd_donvi));
        assertEquals("5", text(load, R.id.id_edt_thang));
        assertEquals("2025", text(load, R.id.id_edt_nam));

        click(load.findViewById(R.id.id_btn_chon));
        // Confirming the load first warns that the old data will be deleted.
        assertEquals("Dữ liệu cũ sẽ bị xóa. Bạn có muốn lấy số liệu mới?", text(dialog(), R.id.id_tv_header));
        click(dialog().findViewById(R.id.id_btn_exit_ok));

        assertFalse(load.isShowing());
        assertEquals("  HD: 6    TT:3.008.500", text(main, R.id.id_tv_title));

        // Loading again wipes the old rows first: the totals stay, nothing is doubled.
        reload(main);
        assertEquals("  HD: 6    TT:3.008.500", text(main, R.id.id_tv_title));
        assertEquals(6, new Kh_HangDao(main).countAllData());
    }

    @Test
    public void bookListsItsUnpaidInvoicesAndSearchFiltersThem() throws Exception {
        Activity main = loggedInWithData();
        click(main, R.id.id_edt_so_gcs);
        ListView books = dialog().findViewById(R.id.id_lv_dm_sogcs);
        // Each row reads code, unpaid count and unpaid sum, e.g. SO001 4 1.920.600.
        assertEquals(List.of("SO001 4 1.920.600", "SO002 2 1.087.900"), bookRows(books));

        tapBook(books, "SO001");
        assertEquals("SO001", text(main, R.id.id_edt_so_gcs));
        ListView list = main.findViewById(R.id.id_lv_ds_hoa_don);
        assertEquals(List.of(1001, 1002, 1003, 1004), invoices(list));

        click(main, R.id.id_btn_right);
        EditText search = main.findViewById(R.id.id_edt_search);
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_ly_search).getVisibility());
        // "huong" matches "Thu Hương", so the search ignores diacritics and case, and finds rows
        // 1003 and 1004.
        type(search, "huong");
        assertEquals(List.of(1003, 1004), invoices(list));
        type(search, "Thu Hương");
        assertEquals(List.of(1003, 1004), invoices(list));
        // The lowercase customer code still matches PC05AA0001002.
        type(search, "pc05aa0001002");
        assertEquals(List.of(1002), invoices(list));
        // Text from the address finds 1001.
        type(search, "Phan Bội Châu");
        assertEquals(List.of(1001), invoices(list));
        type(search, "1004");
        assertEquals(List.of(1004), invoices(list));

        // Clearing the field through its icon brings back all four rows.
        tapClearIcon(search);
        assertEquals("", search.getText().toString());
        assertEquals(List.of(1001, 1002, 1003, 1004), invoices(list));
    }

    @Test
    public void bookOptionsShowInfoAndSortTheCheckedRows() throws Exception {
        Activity main = loggedInWithData();
        ListView list = chooseBook(main, "SO001");

        click(main, R.id.id_btn_info);
        Dialog options = dialog();
        // Before selection mode, the sort-to-top button is hidden.
        assertEquals(View.GONE, options.findViewById(R.id.id_btn_gcs_sort_top).getVisibility());
        click(options.findViewById(R.id.id_btn_gcs_info));
        // The order is unpaid count and sum, paid count and sum, cancels, prints: 4 unpaid worth
        // 1,920,600 and nothing else yet.
        assertEquals(List.of("4", "1.920.600", "0", "0", "0", "0"), bookInfo());
        click(dialog().findViewById(R.id.id_btn_thoat));

        selectionMode(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_rl_ngay_cno).getVisibility());
        // Selection mode shows the write-off date row, set to today.
        assertEquals(CommonHelper.getCurrentDate(), text(main, R.id.id_tv_ngay_cno_detail));
        tapRows(list, 1002, 1004);

        click(main, R.id.id_btn_info);
        click(dialog().findViewById(R.id.id_btn_gcs_sort_top));
        // Sorting to the top puts the checked rows 1002 and 1004 first, and the rest keep their
        // order.
        assertEquals(List.of(1002, 1004, 1001, 1003), invoices(list));
        click(main, R.id.id_btn_info);
        click(dialog().findViewById(R.id.id_btn_gcs_sort_bot));
        assertEquals(List.of(1001, 1003, 1002, 1004), invoices(list));
    }

    @Test
    public void writeOffOnlineStoresReceiptsAndMovesTheTotals() throws Exception {
        Activity main = loggedInWithData();
        ListView list = chooseBook(main, "SO001");
        selectionMode(main);
        // Tapping 1002 a second time unchecks it, leaving 1001 + 1003 = 1,119,800.
        tapRows(list, 1001, 1003, 1002);
        tapRows(list, 1002);
        assertEquals("Số HĐ: 2", text(main, R.id.id_tv_so_hdon));
        assertEquals("Số tiền: 1.119.800", text(main, R.id.id_tv_so_tien));

        click(main, R.id.id_btn_send_hdon);
        assertEquals("Bạn có muốn gạch nợ 2 hóa đơn đã chọn?", text(dialog(), R.id.id_tv_header));
        click(dialog().findViewById(R.id.id_btn_exit_ok));

        assertEquals("2 hóa đơn gửi thành công. ", alert());
        // Only the two checked ids are sent, in the order they were tapped.
        assertEquals(List.of("1001", "1003"), sent("cham_no_moi", "id_hdon"));
        assertEquals(List.of(1002, 1004), invoices(list));
        // The title drops by the sent rows: 3,008,500 − 1,119,800 = 1,888,700.
        assertEquals("  HD: 4    TT:1.888.700", text(main, R.id.id_tv_title));
        // Receipt numbers are given in send order, and the server flag is 1 for each.
        assertEquals(List.of("1001 PT000001 1", "1003 PT000002 1"), paid(main, "SO001"));

        click(main, R.id.id_edt_so_gcs);
        assertEquals(List.of("SO001 2 800.800", "SO002 2 1.087.900"),
                bookRows(dialog().findViewById(R.id.id_lv_dm_sogcs)));
        click(dialog().findViewById(R.id.id_btn_thoat));
        click(main, R.id.id_btn_info);
        click(dialog().findViewById(R.id.id_btn_gcs_info));
        // SO001 now holds 2 unpaid worth 800,800 and 2 paid worth 1,119,800.
        assertEquals(List.of("2", "800.800", "2", "1.119.800", "0", "0"), bookInfo());
    }

    @Test
    public void checkAllWithOneRefusedByTheServer() throws Exception {
        Activity main = loggedInWithData();
        ListView list = chooseBook(main, "SO001");
        selectionMode(main);
        click(main, R.id.id_cb_check_all);
        assertEquals("Số HĐ: 4", text(main, R.id.id_tv_so_hdon));
        assertEquals("Số tiền: 1.920.600", text(main, R.id.id_tv_so_tien));

        // Posting 1002 first as TN02 makes the server refuse it when the app sends it.
        writeOffElsewhere("1002", "PC05AA0001002", "205700");
        click(main, R.id.id_btn_send_hdon);
        click(dialog().findViewById(R.id.id_btn_exit_ok));

        // Three rows go through, worth 1,920,600 − 205,700 = 1,714,900, and the title falls to
        // 1,293,600.
        assertEquals("3 hóa đơn gửi thành công. 1 hóa đơn gửi không thành công.", alert());
        assertEquals(List.of(1002), invoices(list));
        assertEquals("  HD: 3    TT:1.293.600", text(main, R.id.id_tv_title));
        Kh_HangObj refused = new Kh_HangDao(main).getArrayKh_Hang_Chua_GN("SO001").get(0);
        // The refused row stays unpaid, keeping server flag 101 and the server's message as its
        // note.
        assertEquals(101, refused.getGACHNO_SERVER());
        assertEquals("Lỗi: hóa đơn 1002 đã được gạch nợ!", refused.getGHI_CHU());
        click(main, R.id.id_btn_info);
        click(dialog().findViewById(R.id.id_btn_gcs_info));
        assertEquals(List.of("1", "205.700", "3", "1.714.900", "0", "0"), bookInfo());
    }

    @Test
    public void sendIsRefusedWithoutCheckedRowsOrWithALaterDate() throws Exception {
        Activity main = loggedInWithData();
        ListView list = chooseBook(main, "SO001");
        selectionMode(main);
        click(main, R.id.id_btn_send_hdon);
        // Sending with nothing checked is refused before any request.
        assertEquals("Bạn chưa chọn hóa đơn nào!", alert());

        tapRows(list, 1001);
        click(main, R.id.id_tv_ngay_cno_detail);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The date row shows the picked date as dd/MM/yyyy.
        assertEquals(String.format("%1$td/%1$tm/%1$tY", tomorrow), text(main, R.id.id_tv_ngay_cno_detail));
        click(main, R.id.id_btn_send_hdon);
        // A date later than today is refused, so nothing is sent and the totals stay as they were.
        assertEquals("Ngày chấm nợ không hợp lệ!", alert());

        assertTrue(server.records("cham_no_moi").isEmpty());
        assertEquals(List.of(1001, 1002, 1003, 1004), invoices(list));
        assertEquals("  HD: 6    TT:3.008.500", text(main, R.id.id_tv_title));
    }

    @Test
    public void offlineWriteOffWaitsAndLoadingAgainOffersToPushIt() throws Exception {
        Activity main = loggedInWithData();
        ListView list = chooseBook(main, "SO002");
        // The server is cut off after the book is chosen, so only the write-off runs offline.
        offline();
        selectionMode(main);
        tapRows(list, 1005);
        click(main, R.id.id_btn_send_hdon);
        click(dialog().findViewById(R.id.id_btn_exit_ok));

        assertTrue(server.records("cham_no_moi").isEmpty());
        assertEquals(List.of(1006), invoices(list));
        // 1005 leaves the list all the same: 3,008,500 − 894,300 = 2,114,200.
        assertEquals("  HD: 5    TT:2.114.200", text(main, R.id.id_tv_title));
        List<Kh_HangObj> waiting = new Kh_HangDao(main).getArrayKh_Hang_Offline();
        assertEquals(1, waiting.size());
        assertEquals(1005, waiting.get(0).getID_HDON());
        // The waiting row keeps today as its write-off date.
        assertEquals(CommonHelper.getCurrentDate(), waiting.get(0).getNGAY_GACH_NO());

        drawer(main, R.string.sliding_lay_so_lieu);
        click(dialog().findViewById(R.id.id_btn_chon));
        // Reloading while offline rows wait asks first, then shows those rows to push instead of
        // loading.
        assertEquals("Còn hóa đơn gạch nợ offline chưa đẩy lên. Bạn vẫn muốn lấy số liệu mới?",
                text(dialog(), R.id.id_tv_header));
        click(dialog().findViewById(R.id.id_btn_exit_ok));
        ListView push = dialog().findViewById(R.id.id_lv_ds_hoa_don);
        assertTrue(dialog().isShowing());
        assertEquals(List.of(1005), invoices(push));
        // The data was not reloaded, so five unpaid rows remain.
        assertEquals(5, new Kh_HangDao(main).getAll_HD_KHang(0));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        Activity main = loggedInWithData();
        chooseBook(main, "SO001");
        selectionMode(main);
        // The first back only leaves selection mode and hides the date row.
        main.onBackPressed();
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.id_rl_ngay_cno).getVisibility());

        // The next back asks before exiting, and cancel keeps the activity open.
        main.onBackPressed();
        settle();
        Dialog exit = dialog();
        assertEquals("Bạn có muốn thoát chương trình?", text(exit, R.id.id_tv_header));
        click(exit.findViewById(R.id.id_btn_exit_cancel));
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        settle();
        click(dialog().findViewById(R.id.id_btn_exit_ok));
        assertTrue(main.isFinishing());
    }

    // ---- steps a user takes

    private static void selectionMode(Activity main) {
        // Selection mode is reached through the info menu's option button.
        click(main, R.id.id_btn_info);
        click(dialog().findViewById(R.id.id_btn_gcs_option));
    }

    private static void tapClearIcon(EditText field) {
        // The touch lands 2 px inside the right edge at mid height, where the clear icon is, and
        // is sent as a down then an up 50 ms later.
        float x = field.getWidth() - 2, y = field.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Another device writes the invoice off on the server first. */
    private static void writeOffElsewhere(String id, String customer, String amount) throws Exception {
        // The same invoice is posted straight to cham_no_moi as collector TN02, ahead of the app.
        post("cham_no_moi", "ma_dviqly=PC05AA&id_hdon=" + id + "&ma_khang=" + customer + "&so_tien=" + amount
                + "&ma_tngan=TN02&pass=SERVICE_PASSWORD");
    }

    // ---- what the user sees, what is kept

    private static List<String> bookRows(ListView books) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < books.getCount(); i++) {
            View row = row(books, i);
            // Each row joins the book code, unpaid count and unpaid sum with spaces.
            rows.add(text(row, R.id.id_tv_ma_sogcs_data) + " " + text(row, R.id.id_tv_tong_hdon_ton_data) + " "
                    + text(row, R.id.id_tv_tong_tien_ton_data));
        }
        return rows;
    }

    /** The open book-info dialog: unpaid count and sum, paid count and sum, cancels, prints. */
    private static List<String> bookInfo() {
        Dialog info = dialog();
        List<String> values = new ArrayList<>();
        // The order of the ids fixes the order of the returned values.
        for (int id : new int[] {R.id.id_tv_hd_chua_gn, R.id.id_tv_tien_chua_gn, R.id.id_tv_hd_da_gn,
                R.id.id_tv_tien_da_gn, R.id.id_tv_so_lan_huy_hd, R.id.id_tv_so_lan_in_hd}) {
            values.add(text(info, id));
        }
        return values;
    }

    /** The book's written-off rows in the local database: invoice, receipt, server flag. */
    private static List<String> paid(Activity main, String book) {
        return new Kh_HangDao(main).getArrayKh_Hang_Da_GN(book).stream()
                .map(k -> k.getID_HDON() + " " + k.getSO_PHTHU() + " " + k.getGACHNO_SERVER())
                .collect(Collectors.toList());
    }

    private List<String> sent(String endpoint, String field) {
        // Takes one field from every request recorded at that endpoint, in the order sent, e.g.
        // the id_hdon values ["1001", "1003"].
        return server.records(endpoint).stream().map((Map<String, String> r) -> r.get(field))
                .collect(Collectors.toList());
    }
}
