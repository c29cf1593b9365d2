/*
 * Checks the changed-customers screen ADsKHangTDoi. A phone and e-mail change posted straight to
 * the server must appear in its list. The search dialog must open on the last month and the
 * logged-in collector. Searching by another collector, or by a range that ends yesterday, must
 * list nothing. The single test runs these steps in order on one screen; every search refills the
 * list view fetched at the start, and the last step checks that repeating one request does not
 * duplicate rows.
 */
package com.solvevan.chamno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.solvevan.chamno.activity.ADsKHangTDoi;
import com.solvevan.chamno.helper.CommonSetData;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ChangedCustomersTest extends AppHarness {

    /**
     * Two-digit day and month and a four-digit year, the form both the rows and the search
     * dialog's date fields show.
     */
    private static String day(Calendar c) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
    }

    /** Posts a phone/e-mail change as Dialog_EditInformation's request (CommonSetData type 6) does. */
    private static void changeCustomer(String maKhang, String phone, String email, String by) throws Exception {
        // The change is made on the server before login, so the list the screen loads when it
        // opens already holds it.
        String reply = post("thaydoi_thongtin_khachhang", "ma_dviqly=PC05AA&ma_khang=" + maKhang + "&so_dthoai=" + phone
                + "&email=" + email + "&nguoi_tao=" + by + "&pass=SERVICE_PASSWORD");
        // The reply is used as the assertion message, so a refusal shows the server's own text.
        assertTrue(reply, reply.contains("thành công"));
    }

    @Test
    public void listsChangedCustomersOfTheLastMonthAndSearchesByRangeAndCollector() throws Exception {
        changeCustomer("PC05AA0001002", "0911000111", "dung.tv@example.com", "TN01");
        String today = day(Calendar.getInstance());

        Activity screen = drawer(login(), R.string.sliding_xem_khach_hang_thay_doi);
        assertTrue(screen instanceof ADsKHangTDoi);
        ListView list = screen.findViewById(R.id.id_lv_ds_hoa_don);
        assertEquals(1, list.getCount());
        View row = row(list, 0);
        assertEquals("PC05AA0001002", text(row, R.id.edit_information_ma_khang));
        assertEquals("Trần Văn Dũng", text(row, R.id.edit_information_ten_khang));
        assertEquals("0911000111", text(row, R.id.edit_information_so_dt));
        assertEquals("dung.tv@example.com", text(row, R.id.edit_information_email));
        assertEquals("TN01", text(row, R.id.edit_information_nguoi_tao));
        // The update time must be today's day followed by three two-digit time groups; the slashes
        // of the date are escaped for the regex.
        assertTrue(text(row, R.id.edit_information_ngay_cap_nhap), text(row, R.id.edit_information_ngay_cap_nhap).matches(
                today.replace("/", "\\/") + " \\d\\d:\\d\\d:\\d\\d"));

        // The search dialog opens on the same range and on the logged-in collector.
        click(screen, R.id.id_btn_right);
        Dialog search = dialog();
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        assertEquals(day(monthAgo), text(search, R.id.id_edt_tu_ngay_info));
        assertEquals(today, text(search, R.id.id_edt_den_ngay_info));
        assertEquals("TN01", text(search, R.id.id_edt_tnv_info));

        // Another collector's changes: none. The list is laid out while the request runs.
        type(search.findViewById(R.id.id_edt_tnv_info), "TN02");
        clickThenLayOut(search.findViewById(R.id.id_btn_search_khang_thaydoi), list);
        assertEquals(0, list.getCount());
        // An empty result is also reported with an alert carrying edit_information_list_no_data.
        assertEquals(screen.getString(R.string.edit_information_list_no_data), alert());

        // A range picked with the date picker that ends before today: none.
        click(screen, R.id.id_btn_right);
        search = dialog();
        click(search.findViewById(R.id.id_edt_den_ngay_info));
        // Tapping the end-date field opens a DatePickerDialog, which becomes the latest dialog.
        // Its positive button writes the picked day back into the field.
        DatePickerDialog picker = (DatePickerDialog) dialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Calendar.MONTH is zero-based, as updateDate expects, so the values pass through
        // unchanged.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(day(yesterday), text(search, R.id.id_edt_den_ngay_info));
        click(search.findViewById(R.id.id_btn_search_khang_thaydoi));
        assertEquals(0, list.getCount());

        // Back to today: the change shows again.
        click(screen, R.id.id_btn_right);
        search = dialog();
        click(search.findViewById(R.id.id_btn_search_khang_thaydoi));
        assertEquals(1, list.getCount());

        // One request object asked twice: the change is listed once.
        CommonSetData twice = new CommonSetData((ADsKHangTDoi) screen, 7, (ADsKHangTDoi) screen);
        for (int i = 0; i < 2; i++) {
            twice.getDataKHangThayDoi("01/01/2000", "12/31/2099", "***");
            settle();
        }
        assertEquals(1, list.getCount());
    }
}
