/*
 * Checks that, once offline() is called, the fee-collection, fee-cancel, second-notice and
 * changed-customer screens raise an alert instead of reaching the server. Everything is first done
 * online, so that there are rows to act on. A printer is connected, one fee is collected, and the
 * lists are filled. The same activity objects are then reused after going offline. The server
 * journals are compared with their online counts, which shows that no request was accepted.
 */
package com.solvevan.chamno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.solvevan.chamno.bltprinter.BluetoothPrintService;
import com.solvevan.chamno.helper.GlobalVariable;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The changed-customer, second-notice and reconnection-fee screens without a network. */
public class ServerListsOfflineTest extends AppHarness {

    /**
     * All three screens keep their rows in a list with the same id.
     */
    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.id_lv_ds_hoa_don);
    }

    @Test
    public void eachScreenSaysThereIsNoNetworkInsteadOfSending() throws Exception {
        // The print service is connected here rather than through the picker, so that pressing
        // print goes on past the printer step; SecondNoticeTest shows that with no printer it only
        // leads to the device list.
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(PRINTER);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        GlobalVariable.mPrintService = new BluetoothPrintService(new Handler(Looper.getMainLooper()));
        GlobalVariable.mPrintService.connect(printer, true);
        // This polls for up to 200 × 10 ms. If the state is not reached in that time, the loop
        // just ends and the test goes on.
        for (int i = 0; i < 200 && GlobalVariable.mPrintService.getState() != 3; i++) {
            Thread.sleep(10);
        }
        settle();

        // Online first: lists to act on, and one fee collected to cancel.
        Activity main = login();
        Activity collect = drawer(main, R.string.sliding_thu_tien_dong_cat_dien);
        // An empty customer code lists every fee not yet collected. Collecting 5001 online leaves
        // exactly one row on the cancel screen.
        confirmFee(searchFee(collect, ""), "5001");
        Activity cancel = drawer(main, R.string.sliding_huy_thu_tien_dong_cat_dien);
        assertEquals(1, list(cancel).getCount());
        Activity notices = drawer(main, R.string.sliding_ds_khang_thongbao_lan2);
        searchNotice("001003");
        assertEquals(2, list(notices).getCount());

        offline();
        String noNetwork = app().getString(R.string.edit_information_no_internet_message);
        String checkNetwork = app().getString(R.string.check_internet);

        confirmFee(list(collect), "5002");
        assertEquals(noNetwork, alert());
        // The count stays at the one online collection of 5001; 5002 was not accepted.
        assertEquals(1, server.records("catdien_chamno_tiendongcat").size());

        confirmFee(list(cancel), "5001");
        assertEquals(noNetwork, alert());
        assertTrue(server.records("catdien_huychamno_tiendongcat").isEmpty());

        // Printing the notice records nothing.
        click(openNotice(list(notices), 0).findViewById(R.id.id_btn_in));
        assertEquals(noNetwork, alert());
        assertTrue(server.records("insert_thongbao_no").isEmpty());

        // New searches on each screen.
        click(notices, R.id.id_btn_right);
        searchNotice("");
        assertEquals(checkNetwork, alert());
        // The failed search leaves the two rows from the online search in place.
        assertEquals(2, list(notices).getCount());

        click(collect, R.id.id_btn_right);
        searchFee(collect, "001002");
        assertEquals(checkNetwork, alert());

        Activity changed = drawer(main, R.string.sliding_xem_khach_hang_thay_doi);
        // Opening this screen runs its query at once, so the alert appears without a search being
        // pressed.
        assertEquals(checkNetwork, alert());
        assertEquals(0, list(changed).getCount());

        // The cancel screen is opened anew, and its own loading raises the alert.
        drawer(main, R.string.sliding_huy_thu_tien_dong_cat_dien);
        assertEquals(checkNetwork, alert());
    }
}
