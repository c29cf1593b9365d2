package com.solvevan.chamno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.solvevan.chamno.bltprinter.BluetoothPrintService;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.Kh_HangCatDienObj;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The changed-customer, second-notice and reconnection-fee screens without a network. */
public class ServerListsOfflineTest extends AppHarness {

    /** Taps the drawer row at position and brings up the screen it starts. */
    private static Activity drawer(Activity main, int position) throws Exception {
        ListView menu = main.findViewById(R.id.list_slidermenu);
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, menu.getItemIdAtPosition(position));
        settle();
        return next(main);
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.id_lv_ds_hoa_don);
    }

    /** Taps the row of the fee on invoice id and confirms. */
    private static void confirm(ListView list, String id) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((Kh_HangCatDienObj) list.getItemAtPosition(i)).getID_HDON().equals(id)) {
                click(list.getAdapter().getView(i, null, list).findViewById(R.id.id_fl_all_catdien_detail));
                click(dialog().findViewById(R.id.id_btn_exit_ok));
                return;
            }
        }
        throw new AssertionError("no fee " + id);
    }

    private static void searchFee(String code) {
        Dialog search = dialog();
        type(search.findViewById(R.id.id_edt_catdien_ma_kh), code);
        click(search.findViewById(R.id.id_btn_catdien_search));
    }

    private static void searchNotice(String code) {
        Dialog search = dialog();
        type(search.findViewById(R.id.id_edt_ma_kh_info), code);
        click(search.findViewById(R.id.id_btn_search_khang_thaydoi));
    }

    @After
    public void stopPrinter() {
        GlobalVariable.mPrintService.stop();
    }

    @Test
    public void eachScreenSaysThereIsNoNetworkInsteadOfSending() throws Exception {
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        GlobalVariable.mPrintService = new BluetoothPrintService(new Handler(Looper.getMainLooper()));
        GlobalVariable.mPrintService.connect(printer, true);
        for (int i = 0; i < 200 && GlobalVariable.mPrintService.getState() != 3; i++) {
            Thread.sleep(10);
        }
        settle();

        // Online first: lists to act on, and one fee collected to cancel.
        Activity main = login();
        Activity collect = drawer(main, 9);
        searchFee("");
        confirm(list(collect), "5001");
        Activity cancel = drawer(main, 10);
        assertEquals(1, list(cancel).getCount());
        Activity notices = drawer(main, 8);
        searchNotice("001003");
        assertEquals(2, list(notices).getCount());

        offline();
        String noNetwork = app().getString(R.string.edit_information_no_internet_message);
        String checkNetwork = app().getString(R.string.check_internet);

        confirm(list(collect), "5002");
        assertEquals(noNetwork, alert());
        assertEquals(1, server.records("catdien_chamno_tiendongcat").size());

        confirm(list(cancel), "5001");
        assertEquals(noNetwork, alert());
        assertTrue(server.records("catdien_huychamno_tiendongcat").isEmpty());

        // Printing the notice records nothing.
        click(list(notices).getAdapter().getView(0, null, list(notices)).findViewById(R.id.id_fl_all_detail));
        click(dialog().findViewById(R.id.id_btn_in));
        assertEquals(noNetwork, alert());
        assertTrue(server.records("insert_thongbao_no").isEmpty());

        // New searches on each screen.
        click(notices, R.id.id_btn_right);
        searchNotice("");
        assertEquals(checkNetwork, alert());
        assertEquals(2, list(notices).getCount());

        click(collect, R.id.id_btn_right);
        searchFee("001002");
        assertEquals(checkNetwork, alert());

        Activity changed = drawer(main, 7);
        assertEquals(checkNetwork, alert());
        assertEquals(0, list(changed).getCount());

        drawer(main, 10);
        assertEquals(checkNetwork, alert());
    }
}
