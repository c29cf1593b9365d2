/*
 * Calls the app's response parsers directly with form bodies built the way their callers build
 * them, and checks what each parser makes of the reply. Each case pairs a request with the
 * expected pass against the same request with a wrong one, so the outcome turns on that field. The
 * write-off case depends on the server keeping state between calls. The first cham_no_moi marks
 * invoice 1001 paid and takes receipt PT000001, so the identical second request is refused. Any
 * other test that wrote off first in the same server run would change both results.
 */
package com.solvevan.chamno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvevan.chamno.objects.DonViObj;
import com.solvevan.chamno.objects.SoGCSObj;
import com.solvevan.chamno.webservice.objects.DoiMKResponse;
import com.solvevan.chamno.webservice.objects.GetSoGCSResponse;
import com.solvevan.chamno.webservice.objects.SendKhangLogResponse;
import com.solvevan.chamno.webservice.objects.SendKhangResponse;
import com.solvevan.chamno.webservice.processing.ResultFromWebservice;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

/** The stand-in's reply families, read by the app's own parsers with the requests its callers send. */
public class WebServiceTest extends AppHarness {

    private static final String FORM = "application/x-www-form-urlencoded";
    private static final String API = "http://debt-api.example:8087/chamno_android.asmx/";

    @Test
    public void booksAsARecordList() {
        // as the load (CommonSetData type 2) asks for the collector's books
        List<SoGCSObj> books = new GetSoGCSResponse(API + "get_tonno_gcs",
                "ma_dviqly=PC05AA&ma_tngan=TN01&pass=SERVICE_PASSWORD", FORM).getmArrgetSoGCS();
        assertEquals(List.of("SO001", "SO002"), books.stream().map(SoGCSObj::getMA_SOGCS).collect(Collectors.toList()));
        assertEquals("Sổ phường An Mỹ", books.get(0).getTEN_SOGCS());
        // The count is read as a number, and the sum is kept as the raw, unformatted string.
        assertEquals(4, books.get(0).getTSO_HDON_TON());
        assertEquals("1920600", books.get(0).getTSO_TIEN_TON());

        // A wrong pass gives an empty list, not an error.
        assertTrue(new GetSoGCSResponse(API + "get_tonno_gcs",
                "ma_dviqly=PC05AA&ma_tngan=TN01&pass=WRONG", FORM).getmArrgetSoGCS().isEmpty());
    }

    @Test
    public void unitListThroughResultFromWebservice() throws Exception {
        // Company PP01's units are compared as "code name" strings, in the order the server sent
        // them.
        List<DonViObj> units = new ResultFromWebservice().getDienLuc("PP01").getmArrDonvi();
        assertEquals(List.of("PP0100 Điện lực Hải Châu", "PP0200 Điện lực Sơn Trà"), units.stream()
                .map(u -> u.getMA_DVIQLY() + " " + u.getTEN_DVIQLY()).collect(Collectors.toList()));
        // An unknown company code also gives an empty list rather than failing.
        assertTrue(new ResultFromWebservice().getDienLuc("XX99").getmArrDonvi().isEmpty());
    }

    @Test
    public void textRepliesJudgedAsTheCallersJudgeThem() {
        // a write-off as CommonSetData type 4 sends it: success once, then refused
        String writeOff = "ma_dviqly=PC05AA&thang=5&nam=2025&id_hdon=1001&ma_khang=PC05AA0001001"
                + "&ma_khtt=PC05AA0001001&ma_tngan=TN01&ma_pttt=TM&ngay_nop=28/05/2025&loai_hdon=TD"
                + "&tien_nop=412000&thue_nop=41200&so_tien=453200&nguoi_tao=TN01*Android&pass=SERVICE_PASSWORD";
        // In text(), the error string and the type are chosen per service, as the callers pair
        // them.
        SendKhangResponse done = text(API + "cham_no_moi", writeOff, R.string.str_error, 0);
        assertTrue(done.isSucess());
        // The receipt number the server issues is appended to the success message.
        assertEquals("Gạch nợ thành công!PT000001", done.getStrResponse());
        SendKhangResponse again = text(API + "cham_no_moi", writeOff, R.string.str_error, 0);
        assertFalse(again.isSucess());
        // The refusal keeps the "Lỗi: " prefix and the trailing '!' in the message the parser
        // returns.
        assertEquals("Lỗi: hóa đơn 1001 đã được gạch nợ!", again.getStrResponse());

        // the user log's refusal also holds the success text: its error pattern is tried first
        SendKhangResponse log = text("http://user-log.example:8081/Services/wsNgoai.asmx/wsSavelog_Thuno",
                "IP_Address=&UserName=&Ma_dviqly=PC05AA", R.string.str_error_user_log, 2);
        assertFalse(log.isSucess());
        assertEquals("Ghi log không thành công!", log.getStrResponse());

        // the password change (DialogDoiMatKhau): "true" in the reply is success
        String change = "http://webservice.example:8087/chamno_android.asmx/thaydoi_matkhau";
        // The two requests differ only in pass, so the boolean reply depends on that field alone.
        assertTrue(new DoiMKResponse(change, "ma_dviqly=PC05AA&ma_tngan=TN01&mat_khau=moi2025&pass=YOUR_WEBSERVICE_PASS").isResult());
        assertFalse(new DoiMKResponse(change, "ma_dviqly=PC05AA&ma_tngan=TN01&mat_khau=moi2025&pass=WRONG").isResult());
        // SendKhangLogResponse reads the same kind of reply: "true" is success there too
        assertFalse(new SendKhangLogResponse(change, "ma_dviqly=PC05AA&ma_tngan=TN01&mat_khau=moi2025&pass=WRONG").isSucess());
        assertTrue(new SendKhangLogResponse(change, "ma_dviqly=PC05AA&ma_tngan=TN01&mat_khau=moi2025&pass=YOUR_WEBSERVICE_PASS").isSucess());
    }

    /**
     * Builds the parser with the app's own string resources, so the expected success and error
     * texts follow those resources.
     */
    private static SendKhangResponse text(String url, String entity, int error, int type) {
        return new SendKhangResponse(url, entity, app().getString(error), app().getString(R.string.str_success),
                app().getString(R.string.str_error_timeout), type);
    }
}
