/*
 * Drives the login activity through its views, or through launch extras, and checks three things:
 * which server endpoints were called, what the screen shows, and what is cached for later offline
 * logins. A user picks a company, then one of its units from lists the server fills, types a name
 * and password, and presses the button. Success shows as AMain being next, the login finishing and
 * GlobalVariable.CURRENT_USER being set. Offline tests first log in online so the units and the
 * user are cached, then clear CURRENT_USER and go offline. Refusals show as a toast, an alert or a
 * field error, with no next screen.
 */
package com.solvevan.chamno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.solvevan.chamno.activity.ALogin;
import com.solvevan.chamno.activity.AMain;
import com.solvevan.chamno.dao.DonViDao;
import com.solvevan.chamno.dao.TNVienDao;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.DonViObj;
import com.solvevan.chamno.objects.TNVienObj;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LoginTest extends AppHarness {

    @Test
    public void companiesAndUnitsComeFromServerAndAreCached() throws Exception {
        // Launching with no extras shows the plain form, and one get_congty_dienluc request fills
        // both the local unit table and the company list.
        Activity login = launch(null);
        assertEquals(1, server.records("get_congty_dienluc").size());
        // The empty filter gives the company-level rows.
        assertEquals(List.of("PC05", "PP01"), codes(new DonViDao(app()).getArrayAllDVI_Where("")));
        assertEquals(List.of("Công ty Điện lực Quảng Nam", "Công ty Điện lực Đà Nẵng"), listed(login, R.id.id_tv_cong_ty));

        choose(login, R.id.id_tv_cong_ty, "PC05");
        choose(login, R.id.id_tv_dien_luc, "PC05AA");
        assertEquals("Điện lực Tam Kỳ", text(login, R.id.id_tv_dien_luc));
        // Switching company empties the unit already chosen and lists the new company's units
        // instead.
        choose(login, R.id.id_tv_cong_ty, "PP01");
        assertEquals("Công ty Điện lực Đà Nẵng", text(login, R.id.id_tv_cong_ty));
        assertEquals("", text(login, R.id.id_tv_dien_luc));
        assertEquals(List.of("Điện lực Hải Châu", "Điện lực Sơn Trà"), listed(login, R.id.id_tv_dien_luc));
        // The units fetched for PP01 are kept under it, so the filtered query returns them.
        assertEquals(List.of("PP0100", "PP0200"), codes(new DonViDao(app()).getArrayAllDVI_Where("PP01")));
    }

    @Test
    public void loginOnlineOpensMainAndCachesUser() throws Exception {
        Activity login = launch(null);
        choose(login, R.id.id_tv_cong_ty, "PC05");
        choose(login, R.id.id_tv_dien_luc, "PC05AA");
        type(login.findViewById(R.id.id_edt_ten_dang_nhap), "TN01");
        type(login.findViewById(R.id.id_edt_password), "123456");
        click(login, R.id.id_btn_dang_nhap);

        // next() is AMain, and the login screen finishes so that back does not return to it.
        Activity main = next(login);
        assertTrue(main instanceof AMain);
        assertTrue(login.isFinishing());
        TNVienObj user = GlobalVariable.CURRENT_USER;
        // Month and year come back as strings, "5" and "2025", together with the company and unit
        // names.
        assertEquals(List.of("Nguyễn Văn An", "5", "2025", "Công ty Điện lực Quảng Nam", "Điện lực Tam Kỳ"),
                List.of(user.getTEN_TNV(), user.getTHANG(), user.getNAM(), user.getTEN_DVIQLY_CONG_TY(), user.getTEN_DVIQLY_DIEN_LUC()));
        TNVienObj cached = new TNVienDao(app()).findTNV("TN01", "PC05AA");
        // The cached password is the md5 of what was typed, so an offline check must hash the
        // input the same way.
        assertEquals(((ALogin) login).md5("123456"), cached.getMAT_KHAU());
        assertEquals("Nguyễn Văn An", cached.getTEN_TNV());

        // A second login for the same collector and unit keeps a single cached row rather than
        // adding one.
        assertTrue(login() instanceof AMain);
        assertEquals(1, new TNVienDao(app()).countTNV("TN01", "PC05AA"));
    }

    @Test
    public void wrongPasswordOnlineIsRefused() throws Exception {
        Activity login = launch(null);
        fill(login, "PC05AA", "TN01", "654321");
        click(login, R.id.id_btn_dang_nhap);

        // The server refuses the wrong password, so the screen shows a toast, stays open and sets
        // no user.
        assertEquals(app().getString(R.string.login_sai_info), toast());
        assertNull(next(login));
        assertFalse(login.isFinishing());
        assertNull(GlobalVariable.CURRENT_USER);
    }

    @Test
    public void emptyFieldsAreRefusedWithoutRequest() throws Exception {
        // Fields are checked in order: company and unit through toasts, then name and password
        // through errors on the fields themselves.
        Activity login = launch(null);
        click(login, R.id.id_btn_dang_nhap);
        assertEquals(app().getString(R.string.chua_chon_cong_ty), toast());
        choose(login, R.id.id_tv_cong_ty, "PC05");
        click(login, R.id.id_btn_dang_nhap);
        assertEquals(app().getString(R.string.chua_chon_dien_luc), toast());
        choose(login, R.id.id_tv_dien_luc, "PC05AA");
        click(login, R.id.id_btn_dang_nhap);
        assertEquals(app().getString(R.string.chua_nhap_ten), error(login, R.id.id_edt_ten_dang_nhap));
        type(login.findViewById(R.id.id_edt_ten_dang_nhap), "TN01");
        click(login, R.id.id_btn_dang_nhap);
        assertEquals(app().getString(R.string.chua_nhap_pass), error(login, R.id.id_edt_password));

        // The login endpoint has no record, so no request was sent for an incomplete form.
        assertEquals(0, server.records("get_dang_nhap_asp").size());
        assertNull(next(login));
    }

    @Test
    public void directoryLoginUsesItsOwnEndpoint() throws Exception {
        Activity login = launch(null);
        fill(login, "PC05AA", "an.nv", "123456");
        // Ticking the directory box sends the login to get_dangnhap_chamno_ad instead of
        // get_dang_nhap_asp.
        click(login, R.id.id_chk_login_ad);
        click(login, R.id.id_btn_dang_nhap);
        // The first try, with 123456, is refused with the directory-specific message.
        assertEquals(app().getString(R.string.login_ad_sai_info), toast());
        type(login.findViewById(R.id.id_edt_password), "AnAD2025");
        click(login, R.id.id_btn_dang_nhap);

        assertTrue(next(login) instanceof AMain);
        // Record 1 is the second directory request, the one that succeeded, and it carries the
        // directory user name.
        assertEquals("an.nv", server.records("get_dangnhap_chamno_ad").get(1).get("user_ad"));
        assertEquals(0, server.records("get_dang_nhap_asp").size());
        // The directory account "an.nv" maps to collector TN01.
        assertEquals("TN01", GlobalVariable.CURRENT_USER.getMA_TNV());
    }

    @Test
    public void offlineLoginUsesTheCache() throws Exception {
        login();
        // CURRENT_USER is cleared so that only the offline login can set it again.
        GlobalVariable.CURRENT_USER = null;
        offline();

        Activity login = launch(null);
        // With the server off, the company list still shows both companies, read from what was
        // stored before.
        assertEquals(List.of("Công ty Điện lực Quảng Nam", "Công ty Điện lực Đà Nẵng"), listed(login, R.id.id_tv_cong_ty));
        fill(login, "PC05AA", "TN01", "123456");
        click(login, R.id.id_btn_dang_nhap);

        assertTrue(next(login) instanceof AMain);
        assertEquals("Nguyễn Văn An", GlobalVariable.CURRENT_USER.getTEN_TNV());
        // Each endpoint still has exactly one record, from the online login, so the offline login
        // sent nothing.
        assertEquals(1, server.records("get_congty_dienluc").size());
        assertEquals(1, server.records("get_dienluc").size());
        assertEquals(1, server.records("get_dang_nhap_asp").size());
    }

    @Test
    public void offlineRefusals() throws Exception {
        login();
        GlobalVariable.CURRENT_USER = null;
        offline();

        Activity login = launch(null);
        // Offline refusals come as alerts: first a wrong password for a cached user, then an
        // unknown user.
        fill(login, "PC05AA", "TN01", "654321");
        click(login, R.id.id_btn_dang_nhap);
        assertEquals(app().getString(R.string.login_sai_mk), alert());
        type(login.findViewById(R.id.id_edt_ten_dang_nhap), "TN02");
        click(login, R.id.id_btn_dang_nhap);
        assertEquals(app().getString(R.string.login_sai_info), alert());
        // With the directory box ticked, offline login is refused with login_ad_info.
        click(login, R.id.id_chk_login_ad);
        click(login, R.id.id_btn_dang_nhap);
        assertEquals(app().getString(R.string.login_ad_info), alert());

        assertNull(next(login));
        assertNull(GlobalVariable.CURRENT_USER);
    }

    @Test
    public void anotherAppLogsInWithExtras() throws Exception {
        // Extras carry user, pass, unit and is_ad as strings, and the login runs without any view
        // being touched.
        Intent extras = new Intent().putExtra("user", "TN01").putExtra("pass", "123456")
                .putExtra("ma_dvi", "PC05AA").putExtra("is_ad", "false");
        Activity login = launch(extras);

        assertTrue(next(login) instanceof AMain);
        // The calling app's user goes out as the ma_tngan field of the login request.
        assertEquals("TN01", server.records("get_dang_nhap_asp").get(0).get("ma_tngan"));
        // Only unit PC05AA was passed, yet the user ends with company PC05.
        assertEquals("PC05", GlobalVariable.CURRENT_USER.getMA_DVI_QLY_CTY());
        assertEquals("Nguyễn Văn An", GlobalVariable.CURRENT_USER.getTEN_TNV());
    }

    /** Company, unit, user name and password filled in as a user does. */
    private static void fill(Activity login, String unit, String user, String password) {
        // The company code is taken as the unit code's first four characters, e.g. PC05AA gives
        // PC05, which holds for the codes used here.
        choose(login, R.id.id_tv_cong_ty, unit.substring(0, 4));
        choose(login, R.id.id_tv_dien_luc, unit);
        type(login.findViewById(R.id.id_edt_ten_dang_nhap), user);
        type(login.findViewById(R.id.id_edt_password), password);
    }

    /** The names listed when the field is tapped; the list is closed again. */
    private static List<String> listed(Activity login, int field) {
        // Tapping the field opens the list dialog, which is dismissed afterwards so the next
        // dialog() call does not find it.
        click(login, field);
        ListView list = (ListView) dialog().findViewById(R.id.id_lv_coquan);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((DonViObj) list.getItemAtPosition(i)).getTEN_DVIQLY());
        }
        dialog().dismiss();
        return names;
    }

    /**
     * These are the MA_DVIQLY codes, e.g. PC05 and PP01 for the company rows.
     */
    private static List<String> codes(List<DonViObj> units) {
        List<String> codes = new ArrayList<>();
        for (DonViObj unit : units) {
            codes.add(unit.getMA_DVIQLY());
        }
        return codes;
    }

    private static String error(Activity activity, int id) {
        // String.valueOf turns a missing error into the text "null" instead of a null string.
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }
}
