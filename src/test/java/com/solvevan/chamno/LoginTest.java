package com.solvevan.chamno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.solvevan.chamno.activity.AMain;
import com.solvevan.chamno.helper.GlobalVariable;

import org.junit.Test;

public class LoginTest extends AppHarness {

    @Test
    public void loginOnlineOpensMainAndCachesUser() throws Exception {
        Activity login = launch(null);
        choose(login, R.id.id_tv_cong_ty, "PC05");
        choose(login, R.id.id_tv_dien_luc, "PC05AA");
        assertEquals("Điện lực Tam Kỳ", ((TextView) login.findViewById(R.id.id_tv_dien_luc)).getText().toString());
        type(login.findViewById(R.id.id_edt_ten_dang_nhap), "TN01");
        type(login.findViewById(R.id.id_edt_password), "123456");
        click(login, R.id.id_btn_dang_nhap);

        Activity main = next(login);
        assertTrue(main instanceof AMain);
        assertTrue(login.isFinishing());
        assertEquals("Nguyễn Văn An", GlobalVariable.CURRENT_USER.getTEN_TNV());
        assertEquals("PC05AA", GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC());
    }
}
