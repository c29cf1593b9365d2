/*
 * Covers the fees that AThuTienDongCat collects and AHuyDongCat cancels; each test logs in on its
 * own as the seed's collector TN01. searchFee and confirmFee drive the screen's search dialog and
 * the confirmation. The list is then checked, and the records the server kept for each call are
 * compared field by field. Fee rows 5001 and 5002 come from the seed, and a direct post acts as
 * another collector so that the refusal path can be reached.
 */
package com.solvevan.chamno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.solvevan.chamno.activity.AHuyDongCat;
import com.solvevan.chamno.activity.AThuTienDongCat;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class ReconnectionFeeTest extends AppHarness {

    @Test
    public void collectsAFeeFoundByCustomerCode() throws Exception {
        Activity screen = drawer(login(), R.string.sliding_thu_tien_dong_cat_dien);
        assertTrue(screen instanceof AThuTienDongCat);
        // The search dialog opens with the screen.
        ListView list = searchFee(screen, "001003");
        // Part of a customer code, 001003, is enough to find fee 5001 of PC05AA0001003.
        assertEquals(1, list.getCount());
        View row = row(list, 0);
        assertEquals("5001", text(row, R.id.catdien_information_id_hdon));
        assertEquals("PC05AA0001003", text(row, R.id.catdien_information_ma_kh));
        assertEquals("Lê Thị Thu Hương", text(row, R.id.catdien_information_ten_khang));
        assertEquals("150000", text(row, R.id.catdien_information_tien_cat));

        // Confirming removes the row and sends the customer code, the amount and the collector
        // code.
        confirmFee(list, "5001");
        assertEquals(0, list.getCount());
        assertEquals("Thu tiền đóng cắt điện thành công!", alert());
        Map<String, String> sent = server.records("catdien_chamno_tiendongcat").get(0);
        assertEquals("PC05AA0001003", sent.get("ma_khang"));
        assertEquals("150000", sent.get("sotien"));
        assertEquals("TN01", sent.get("ma_tngan"));

        // Searched again, the collected fee is gone.
        click(screen, R.id.id_btn_right);
        // The same search now finds nothing and shows the no-data alert instead.
        searchFee(screen, "001003");
        assertEquals(0, list.getCount());
        assertEquals(screen.getString(R.string.edit_information_list_no_data), alert());
    }

    @Test
    public void aFeeCollectedMeanwhileIsRefusedWithTheServersMessage() throws Exception {
        Activity screen = drawer(login(), R.string.sliding_thu_tien_dong_cat_dien);
        // An empty query lists every open fee, here 5001 and 5002.
        ListView list = searchFee(screen, "");
        assertEquals(2, list.getCount());
        // Another device collects fee 5002 first.
        String reply = post("catdien_chamno_tiendongcat",
                "ma_khang=PC05AA0001002&hoadon_id=5002&sotien=150000&ma_tngan=TN02&pass_conn=SERVICE_PASSWORD");
        assertTrue(reply, reply.contains("thành công"));

        // The server's refusal text is shown as received, and the row stays listed.
        confirmFee(list, "5002");
        assertEquals("Lỗi: tiền đóng cắt đã thu!", alert());
        assertEquals(2, list.getCount());
    }

    @Test
    public void cancelsAFeeThisCollectorCollected() throws Exception {
        Activity main = login();
        Activity collect = drawer(main, R.string.sliding_thu_tien_dong_cat_dien);
        confirmFee(searchFee(collect, "001002"), "5002");

        // Opens on the last month: the fee collected today.
        Activity screen = drawer(main, R.string.sliding_huy_thu_tien_dong_cat_dien);
        assertTrue(screen instanceof AHuyDongCat);
        ListView list = screen.findViewById(R.id.id_lv_ds_hoa_don);
        // Only the fee collected above, for customer PC05AA0001002, falls in the default range.
        assertEquals(1, list.getCount());
        assertEquals("PC05AA0001002", text(row(list, 0), R.id.catdien_information_ma_kh));

        // A range that ends yesterday lists nothing.
        click(screen, R.id.id_btn_right);
        Dialog search = dialog();
        // The end date is typed in dd/MM/yyyy; ending the range yesterday leaves out today's
        // collection.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        type(search.findViewById(R.id.id_edt_den_ngay_info_huy_catdien),
                new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(yesterday.getTime()));
        click(search.findViewById(R.id.id_btn_search_khang_huy_catdien));
        assertEquals(0, list.getCount());
        assertEquals(screen.getString(R.string.edit_information_list_no_data), alert());

        // The default range again, and the fee is cancelled.
        click(screen, R.id.id_btn_right);
        click(dialog().findViewById(R.id.id_btn_search_khang_huy_catdien));
        assertEquals(1, list.getCount());
        // Cancelling sends the fee number and the collector code, and removes the row from the
        // list.
        confirmFee(list, "5002");
        assertEquals(0, list.getCount());
        assertEquals("Hủy thu tiền phí đóng cắt điện thành công!", alert());
        Map<String, String> sent = server.records("catdien_huychamno_tiendongcat").get(0);
        assertEquals("5002", sent.get("hoadon_id"));
        assertEquals("TN01", sent.get("ma_tngan"));

        // The fee is to collect again.
        click(collect, R.id.id_btn_right);
        // The collect screen's right-hand button reopens its search, and fee 5002 is listed there
        // again.
        assertEquals(1, searchFee(collect, "001002").getCount());
    }
}
