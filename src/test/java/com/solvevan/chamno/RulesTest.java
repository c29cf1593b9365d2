/*
 * Checks the rules under the jobs directly against AMain, CommonHelper and Kh_HangDao, without
 * logging in. collector() sets the user a login would, and the DAO tests insert two invoices of
 * their own through invoices(). The date test goes through AMain's date field and its
 * DatePickerDialog. It then runs the validator on the picked date, the current date, an impossible
 * date and an empty string.
 */
package com.solvevan.chamno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.solvevan.chamno.activity.AMain;
import com.solvevan.chamno.dao.Kh_HangDao;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.solvevan.chamno.objects.TNVienObj;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The rules the jobs rest on: the write-off date, the amounts as shown, the search without accents. */
public class RulesTest extends AppHarness {

    @Test
    public void writeOffDateAsThePickerWritesIt() throws Exception {
        collector();
        // AMain starts directly, with only the user from collector() in place.
        Activity main = start(new Intent(app(), AMain.class));
        TextView date = main.findViewById(R.id.id_tv_ngay_cno_detail);
        date.setText("15/05/2025");
        click(date);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // The picker opens on the date in the field; its month is zero-based, so 4 is the fifth
        // month.
        assertEquals(4, picker.getDatePicker().getMonth());
        assertEquals(15, picker.getDatePicker().getDayOfMonth());
        // Month 1 is the second month; settle() lets the button's callback write the field back in
        // dd/MM/yyyy.
        picker.updateDate(2025, 1, 28);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("28/02/2025", date.getText().toString());

        assertTrue(CommonHelper.check_Validate_Date_GNo(date.getText().toString()));
        assertTrue(CommonHelper.check_Validate_Date_GNo(CommonHelper.getCurrentDate()));
        // A day the year does not have and an empty string are both refused.
        assertFalse(CommonHelper.check_Validate_Date_GNo("29/02/2025"));
        assertFalse(CommonHelper.check_Validate_Date_GNo(""));
    }

    @Test
    public void amountsGroupedAsTheTotalsShowThem() {
        collector();
        Kh_HangDao dao = new Kh_HangDao(app());
        dao.addArrayData(invoices());
        // devisionnumber groups thousands with dots. Double.valueOf("500000") - 120000 is
        // 380000.0, whose text "380000.0" still comes out as 380.000, so the fraction is dropped.
        // The two inserted invoices sum to 453200 + 205700 = 658900, shown as 658.900.
        assertEquals("120.000", CommonHelper.devisionnumber("120000"));
        // a book's remaining amount after a write-off, as AMain.update_HoaDon_ToDB writes it
        assertEquals("380.000", CommonHelper.devisionnumber(String.valueOf(Double.valueOf("500000") - 120000)));
        // the title's sum, as AMain.showTitleHD shows it
        assertEquals("658.900", CommonHelper.devisionnumber(dao.getALL_Tong_Tien_KHang(0)));
    }

    @Test
    public void searchFindsNamesTypedWithoutAccents() {
        collector();
        Kh_HangDao dao = new Kh_HangDao(app());
        dao.addArrayData(invoices());
        // Matching ignores accents and case, a typed D matches Đ, and "dan ha" finds the row
        // through its address rather than its name.
        assertEquals(List.of("Nguyễn Thị Hoa"), names(dao.tim_kiem_Khang_chua_gno("nguyen thi")));
        assertEquals(List.of("Huỳnh Văn Đức"), names(dao.tim_kiem_Khang_chua_gno("Duc")));
        assertEquals(List.of("Huỳnh Văn Đức"), names(dao.tim_kiem_Khang_chua_gno("dan ha")));
        assertEquals(List.of("Huỳnh Văn Đức"), names(dao.tim_kiem_Khang_chua_gno("Đức")));
    }

    /** The seed's collector TN01 of PC05AA, as a login sets it. */
    private static void collector() {
        TNVienObj user = new TNVienObj();
        user.setMA_DVI_QLY_CTY("PC05");
        user.setMA_DVI_QLY_DLUC("PC05AA");
        user.setMA_TNV("TN01");
        user.setTEN_TNV("Nguyễn Văn An");
        GlobalVariable.CURRENT_USER = user;
    }

    private static ArrayList<Kh_HangObj> invoices() {
        return new ArrayList<>(Arrays.asList(
                invoice(1001, "Nguyễn Thị Hoa", "12 Phan Bội Châu, phường An Mỹ", "453200"),
                invoice(1007, "Huỳnh Văn Đức", "Thôn Đàn Hạ, xã Tam Thăng", "205700")));
    }

    private static Kh_HangObj invoice(int id, String name, String address, String amount) {
        Kh_HangObj kh = new Kh_HangObj();
        kh.setMA_SOGCS("SO001");
        // The customer code is built from the id, so 1001 gives PC05AA0001001; STT repeats the id
        // as text.
        kh.setMA_KHANG("PC05AA000" + id);
        kh.setID_HDON(id);
        kh.setSTT(String.valueOf(id));
        kh.setTEN_KHANG(name);
        kh.setDCHI_KHANG(address);
        kh.setSO_TIEN(amount);
        return kh;
    }

    private static List<String> names(List<Kh_HangObj> rows) {
        return rows.stream().map(Kh_HangObj::getTEN_KHANG).collect(Collectors.toList());
    }
}
