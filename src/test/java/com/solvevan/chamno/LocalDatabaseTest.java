/*
 * Stores invoices through Kh_HangDao and reads them back as the screens do: per book as unpaid or
 * written off, counted and summed, and matched by search text. It also updates and deletes units
 * and books through their own DAOs. Each test logs in before building a DAO, because the stored
 * rows take the logged-in collector's code and rows stored under another collector stay hidden.
 */
package com.solvevan.chamno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvevan.chamno.dao.DonViDao;
import com.solvevan.chamno.dao.Kh_HangDao;
import com.solvevan.chamno.dao.SoGCSDao;
import com.solvevan.chamno.dao.TNVienDao;
import com.solvevan.chamno.objects.DonViObj;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.solvevan.chamno.objects.SoGCSObj;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The invoices in SQLite, through the DAO calls the screens make, for the collector logged in. */
public class LocalDatabaseTest extends AppHarness {

    /**
     * Three invoices worth 1,553,200 in all, two of them in SO001, are then written off on the
     * client and checked in every view.
     */
    @Test
    public void invoicesStoredReadAsTheBookAndWrittenOff() throws Exception {
        login();
        Kh_HangDao dao = new Kh_HangDao(app());
        // The SO001 rows go in with STT 2 before STT 1, so the expected order 1001, 1002 does not
        // come from insertion order.
        assertTrue(dao.addArrayData(list(invoice("SO001", 2, 1002, "Trần Văn Dũng", "205700"),
                invoice("SO001", 1, 1001, "Nguyễn Thị Hoa", "453200"),
                invoice("SO002", 1, 1005, "Phạm Quốc Việt", "894300"))));

        List<Kh_HangObj> unpaid = dao.getArrayKh_Hang_Chua_GN("SO001");
        assertEquals(List.of(1001, 1002), ids(unpaid));
        // invoice() never sets the English name or the user, so the store fills them: the
        // diacritic-free name and the logged-in collector TN01.
        assertEquals("Nguyen Thi Hoa", unpaid.get(0).getTEN_KHANG_ENG());
        assertEquals("453200", unpaid.get(0).getSO_TIEN());
        assertEquals("TN01", unpaid.get(0).getUSER());
        assertEquals(3, dao.getAll_HD_KHang(0));
        // Totals come back as strings: 453200 + 205700 + 894300 = 1553200, over both books.
        assertEquals(1553200, Double.parseDouble(dao.getALL_Tong_Tien_KHang(0)), 0);
        // SO001 only: 453200 + 205700 = 658900.
        assertEquals(658900, Double.parseDouble(dao.getTong_Tien("SO001", 0)), 0);

        // written off offline, as AMain.gachNo_Offline does it
        Kh_HangObj hoa = unpaid.get(0);
        // Only the client-side flag and the date are set, in dd/MM/yyyy form, and nothing goes to
        // a server.
        hoa.setGACHNO_CLIENT(1);
        hoa.setNGAY_GACH_NO("28/05/2025");
        // The update reports one row changed for the one row passed.
        assertEquals(1, dao.updateArrayRecordById(app(), list(hoa)));
        assertEquals(List.of(1002), ids(dao.getArrayKh_Hang_Chua_GN("SO001")));
        List<Kh_HangObj> paid = dao.getArrayKh_Hang_Da_GN("SO001");
        assertEquals(List.of(1001), ids(paid));
        assertEquals("28/05/2025", paid.get(0).getNGAY_GACH_NO());
        assertEquals(2, dao.getAll_HD_KHang(0));
        // The count and the sum drop by the row written off: 1553200 − 453200 = 1100000.
        assertEquals(1100000, Double.parseDouble(dao.getALL_Tong_Tien_KHang(0)), 0);
        // A row marked on the client is the one listed as waiting to be pushed.
        assertEquals(List.of(1001), ids(dao.getArrayKh_Hang_Offline()));
    }

    @Test
    public void anotherCollectorsRowsUnseenAndQuotesSearched() throws Exception {
        // Invoice 1006 is stored while TN02 is logged in, before switching back to the default
        // collector.
        login("PC05", "PC05AA", "TN02", "binh2025");
        new Kh_HangDao(app()).addArrayData(list(invoice("SO001", 1, 1006, "Võ Thị Ánh Tuyết", "193600")));

        login();
        Kh_HangDao dao = new Kh_HangDao(app());
        // The name holds single quotes, so storing and searching must pass quote characters
        // through the SQL.
        dao.addArrayData(list(invoice("SO001", 2, 1001, "Quán 'Bà Hoa'", "453200")));
        assertEquals(List.of(1001), ids(dao.getArrayKh_Hang_Chua_GN("SO001")));
        assertEquals(1, dao.getAll_HD_KHang(0));
        assertEquals(453200, Double.parseDouble(dao.getALL_Tong_Tien_KHang(0)), 0);
        // The TN02 row matches the text but belongs to another collector, so the search leaves it
        // out.
        assertTrue(dao.tim_kiem_Khang_chua_gno("Tuyet").isEmpty());

        assertEquals(List.of(1001), ids(dao.tim_kiem_Khang_chua_gno("'Bà Hoa'")));
        // 1001 is still unpaid, so the written-off search finds nothing for the same text.
        assertTrue(dao.tim_kiem_Khang_da_gno("'Bà Hoa'").isEmpty());
    }

    @Test
    public void unitsUpdatedAndDeletedByTheirOwnCode() throws Exception {
        login();
        DonViDao dao = new DonViDao(app());
        // With an empty filter, the second row is PP01, as the later listing shows.
        DonViObj pp01 = dao.getArrayAllDVI_Where("").get(1);
        pp01.setTEN_DVIQLY("Đà Nẵng");
        assertEquals(1, dao.updateOneRecordById(app(), pp01));
        pp01.setTEN_DVIQLY("DN");
        // The single update and the array update each report one row, and the later name replaces
        // the earlier one.
        assertEquals(1, dao.updateArrayRecordById(app(), list(pp01)));
        assertEquals(List.of("PC05 Công ty Điện lực Quảng Nam", "PP01 DN", "PC05AA Điện lực Tam Kỳ", "PC05BB Điện lực Hội An"), dao.getArrayAllDVI()
                .stream().map(u -> u.getMA_DVI_QLY() + " " + u.getTEN_DVIQLY()).collect(Collectors.toList()));
        // Only PP01 goes, and the other units keep their order.
        dao.deleteArrayObj(app(), list(pp01));
        assertEquals(List.of("PC05", "PC05AA", "PC05BB"), dao.getArrayAllDVI().stream().map(DonViObj::getMA_DVI_QLY).collect(Collectors.toList()));
    }

    @Test
    public void oneBookDeletedAndUnitCodeOfTheCollector() throws Exception {
        loggedInWithData();
        SoGCSDao books = new SoGCSDao(app());
        // getSOGCS_Where returns one book object, which is wrapped in a list for the array delete.
        books.deleteArrayObj(app(), list(books.getSOGCS_Where("SO001")));
        assertEquals(List.of("SO002"), books.getArrayAllSOGCS_TON().stream().map(SoGCSObj::getMA_SOGCS).collect(Collectors.toList()));
        // The collector's unit code is read back from the cached collector row.
        assertEquals("PC05AA", new TNVienDao(app()).GetMaDVi("TN01"));
    }

    @SafeVarargs
    private static <T> ArrayList<T> list(T... rows) {
        return new ArrayList<>(Arrays.asList(rows));
    }

    /**
     * The customer code is "PC05AA000" plus the id, e.g. 1002 gives PC05AA0001002, and the address
     * is always Tam Kỳ.
     */
    private static Kh_HangObj invoice(String book, int stt, int id, String name, String amount) {
        Kh_HangObj kh = new Kh_HangObj();
        kh.setMA_SOGCS(book);
        kh.setSTT(String.valueOf(stt));
        kh.setID_HDON(id);
        kh.setMA_KHANG("PC05AA000" + id);
        kh.setTEN_KHANG(name);
        kh.setDCHI_KHANG("Tam Kỳ");
        kh.setSO_TIEN(amount);
        return kh;
    }

    private static List<Integer> ids(List<Kh_HangObj> rows) {
        return rows.stream().map(Kh_HangObj::getID_HDON).collect(Collectors.toList());
    }
}
