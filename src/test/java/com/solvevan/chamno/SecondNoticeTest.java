package com.solvevan.chamno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.chamno.activity.ADsKHangTBaoLan2;
import com.solvevan.chamno.bltprinter.DeviceList;
import com.solvevan.chamno.helper.GlobalVariable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SecondNoticeTest extends AppHarness {

    private static final String PRINTER = "00:11:22:33:44:55";

    /** Taps the drawer row at position and brings up the screen it starts. */
    private static Activity drawer(Activity main, int position) throws Exception {
        ListView menu = main.findViewById(R.id.list_slidermenu);
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, menu.getItemIdAtPosition(position));
        settle();
        return next(main);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps the print button of the list's row at position: the notice dialog opens. */
    private static Dialog openNotice(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        click(row.findViewById(R.id.id_fl_all_detail));
        return dialog();
    }

    /** Reads what the app sent to the printer until the text holds every needle (5 s at most). */
    private static String printed(InputStream sink, String... needles) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            while (sink.available() > 0) {
                out.write(sink.read());
            }
            String s = out.toString(StandardCharsets.UTF_8);
            boolean all = true;
            for (String n : needles) {
                all &= s.contains(n);
            }
            if (all) {
                return s;
            }
            Thread.sleep(20);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    @After
    public void stopPrinter() {
        if (GlobalVariable.mPrintService != null) {
            GlobalVariable.mPrintService.stop();
        }
    }

    @Test
    public void searchesPreviewsPrintsAndRecordsASecondNotice() throws Exception {
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(PRINTER);
        shadowOf(printer).setName("Máy in");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Set.of(printer));

        Activity screen = drawer(login(), 8);
        assertTrue(screen instanceof ADsKHangTBaoLan2);
        // The search dialog opens with the screen: a customer code.
        Dialog search = dialog();
        type(search.findViewById(R.id.id_edt_ma_kh_info), "001003");
        click(search.findViewById(R.id.id_btn_search_khang_thaydoi));
        ListView list = screen.findViewById(R.id.id_lv_ds_hoa_don);
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("PC05AA0001003", ((TextView) row.findViewById(R.id.id_tv_ma_kh_data)).getText().toString());
        assertEquals("1003", ((TextView) row.findViewById(R.id.id_tv_ma_hd_data)).getText().toString());
        assertEquals("666.600", ((TextView) row.findViewById(R.id.id_tv_so_tien_data)).getText().toString());

        // A code with no unpaid invoice: said so.
        click(screen, R.id.id_btn_right);
        search = dialog();
        type(search.findViewById(R.id.id_edt_ma_kh_info), "009999");
        click(search.findViewById(R.id.id_btn_search_khang_thaydoi));
        assertEquals(0, list.getCount());
        assertEquals(screen.getString(R.string.edit_information_list_no_data), alert());

        // A book alone: its two unpaid invoices.
        click(screen, R.id.id_btn_right);
        search = dialog();
        type(search.findViewById(R.id.id_edt_ma_so_info), "SO002");
        click(search.findViewById(R.id.id_btn_search_khang_thaydoi));
        assertEquals(2, list.getCount());
        assertEquals("Phạm Quốc Việt", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.id_tv_ten_kh_data)).getText().toString());

        // The preview of the first row's notice.
        Dialog notice = openNotice(list, 0);
        assertEquals(" Phạm Quốc Việt", text(notice, R.id.id_tv_tenkh));
        assertEquals(" PC05AA0001004", text(notice, R.id.id_tv_ma_kh));
        assertEquals(" 1005", text(notice, R.id.id_tv_so_hdon));
        assertEquals(" 894.300", text(notice, R.id.id_tv_tongcong_vl));
        assertEquals("Công ty Điện lực Quảng Nam", text(notice, R.id.id_tv_pc_name));

        // No printer yet: printing opens the device list, and the bonded printer is picked.
        click(notice.findViewById(R.id.id_btn_in));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DeviceList.class.getName(), pick.intent.getComponent().getClassName());
        Activity devices = Robolectric.buildActivity(DeviceList.class, pick.intent).setup().get();
        ListView paired = devices.findViewById(R.id.paired_devices);
        paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
        assertTrue(devices.isFinishing());
        shadowOf(screen).receiveResult(pick.intent, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        for (int i = 0; i < 200 && GlobalVariable.mPrintService.getState() != 3; i++) {
            Thread.sleep(10);
        }
        assertEquals(3, GlobalVariable.mPrintService.getState());
        settle();
        assertEquals(screen.getString(R.string.ketnoi1), toast());
        assertTrue(server.records("insert_thongbao_no").isEmpty());

        // Connected: printing sends the notice to the printer and records it on the server.
        notice = openNotice(list, 0);
        click(notice.findViewById(R.id.id_btn_in));
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        String paper = printed(shadowOf(socket).getOutputStreamSink(), "Tên KH: Phạm Quốc Việt", "Tổng tiền     : 894.300",
                "Số HD: 1005", "PC05AA0001004\n");
        assertTrue(paper, paper.contains("Tên KH: Phạm Quốc Việt"));
        assertTrue(paper, paper.contains("Tổng tiền     : 894.300"));
        assertTrue(paper, paper.contains("Số HD: 1005"));
        assertEquals(1, server.records("insert_thongbao_no").size());
        Map<String, String> recorded = server.records("insert_thongbao_no").get(0);
        assertEquals("1005", recorded.get("id_hdon"));
        assertEquals("TD", recorded.get("loai_hdon"));
        assertEquals("TN01", recorded.get("nguoi_tao"));
    }
}
