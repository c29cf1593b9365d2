/*
 * Drives the second-notice screen through login, search, preview and print, and checks each step.
 * The first search is by customer code, and the rows are checked both as the server fills them and
 * after an item's fields are changed by hand. A code with no unpaid invoice empties the list, and
 * a book alone brings back that book's invoices. Printing is done twice, and the order matters.
 * The first press, with no printer connected, only leads to the device list and records nothing;
 * the second sends the notice to the bonded printer and records one insert_thongbao_no request.
 */
package com.solvevan.chamno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.ListView;

import com.solvevan.chamno.activity.ADsKHangTBaoLan2;
import com.solvevan.chamno.objects.Kh_HangObj;

import org.junit.Test;

import java.io.PipedInputStream;
import java.util.Map;

public class SecondNoticeTest extends AppHarness {

    @Test
    public void searchesPreviewsPrintsAndRecordsASecondNotice() throws Exception {
        // printed() reads the text sent to the printer back from this stream after the second
        // print.
        PipedInputStream printer = bondPrinter();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        Activity screen = drawer(login(), R.string.sliding_ds_khang_thongbao_lan2);
        assertTrue(screen instanceof ADsKHangTBaoLan2);
        // The search dialog opens with the screen: a customer code.
        searchNotice("001003");
        ListView list = screen.findViewById(R.id.id_lv_ds_hoa_don);
        // Customer 001003 has two unpaid invoices, and the first row shows the sum with '.'
        // grouping thousands.
        assertEquals(2, list.getCount());
        View row = row(list, 0);
        assertEquals("PC05AA0001003", text(row, R.id.id_tv_ma_kh_data));
        assertEquals("1003", text(row, R.id.id_tv_ma_hd_data));
        assertEquals("666.600", text(row, R.id.id_tv_so_tien_data));
        // An amount with decimals and an empty tax: their sum.
        Kh_HangObj first = (Kh_HangObj) list.getItemAtPosition(0);
        first.setTIEN_NO("606000.5");
        first.setTHUE_NO("");
        // The row is drawn again from the changed item, so the sum is recomputed: 606000.5 plus an
        // empty tax shows as 606.000,5, with ',' before the decimals.
        assertEquals("606.000,5", text(row(list, 0), R.id.id_tv_so_tien_data));

        // A code with no unpaid invoice: said so. The list is laid out while the request runs.
        click(screen, R.id.id_btn_right);
        type(dialog().findViewById(R.id.id_edt_ma_kh_info), "009999");
        clickThenLayOut(dialog().findViewById(R.id.id_btn_search_khang_thaydoi), list);
        // The earlier two rows are not kept: the list is emptied, and the no-data message is
        // raised as an alert.
        assertEquals(0, list.getCount());
        assertEquals(screen.getString(R.string.edit_information_list_no_data), alert());

        // A book alone: its two unpaid invoices.
        click(screen, R.id.id_btn_right);
        Dialog search = dialog();
        // Only the book field is typed, so the search is by book alone.
        type(search.findViewById(R.id.id_edt_ma_so_info), "SO002");
        click(search.findViewById(R.id.id_btn_search_khang_thaydoi));
        assertEquals(2, list.getCount());
        assertEquals("Phạm Quốc Việt", text(row(list, 0), R.id.id_tv_ten_kh_data));

        // The preview of the first row's notice.
        Dialog notice = openNotice(list, 0);
        // The preview's values carry a leading space, which the list rows do not.
        assertEquals(" Phạm Quốc Việt", text(notice, R.id.id_tv_tenkh));
        assertEquals(" PC05AA0001004", text(notice, R.id.id_tv_ma_kh));
        assertEquals(" 1005", text(notice, R.id.id_tv_so_hdon));
        assertEquals(" 894.300", text(notice, R.id.id_tv_tongcong_vl));
        assertEquals("Công ty Điện lực Quảng Nam", text(notice, R.id.id_tv_pc_name));

        // No printer yet: printing opens the device list, and the bonded printer is picked.
        click(notice.findViewById(R.id.id_btn_in));
        pickPrinter(screen);
        assertEquals(screen.getString(R.string.ketnoi1), toast());
        // The press that led to the device list sent nothing to the server.
        assertTrue(server.records("insert_thongbao_no").isEmpty());

        // Connected: printing sends the notice to the printer and records it on the server.
        notice = openNotice(list, 0);
        click(notice.findViewById(R.id.id_btn_in));
        String paper = printed(printer);
        // The checks use contains, so the printed labels, including the padding before the total's
        // colon, must match exactly.
        assertTrue(paper, paper.contains("Tên KH: Phạm Quốc Việt"));
        assertTrue(paper, paper.contains("Tổng tiền     : 894.300"));
        assertTrue(paper, paper.contains("Số HD: 1005"));
        assertEquals(1, server.records("insert_thongbao_no").size());
        Map<String, String> recorded = server.records("insert_thongbao_no").get(0);
        // The recorded invoice id is the same 1005 the preview showed for this row.
        assertEquals("1005", recorded.get("id_hdon"));
        assertEquals("TD", recorded.get("loai_hdon"));
        assertEquals("TN01", recorded.get("nguoi_tao"));
    }
}
