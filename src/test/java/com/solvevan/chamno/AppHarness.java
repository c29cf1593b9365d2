/*
 * Base class for the app's Robolectric tests. Before each test it starts a StandInServer, routes
 * the app's HTTP through it, makes AsyncTask work run inline, and clears the app's singletons and
 * globals. After each test it stops the print service and the server. Its helpers drive the
 * screens as a user would: every tap is followed by settle(), so replies and dialogs are in place
 * before the next assertion. launch, login and next chain screens through the intents the previous
 * screen started. dialog(), alert() and toast() read whatever Robolectric recorded last, so they
 * must be called right after the step that produced it.
 */
package com.solvevan.chamno;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.chamno.bltprinter.DeviceList;
import com.solvevan.chamno.helper.DBAdapter;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.helper.ShareReferenceConfig;
import com.solvevan.chamno.objects.DonViObj;
import com.solvevan.chamno.objects.Kh_HangCatDienObj;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.solvevan.chamno.objects.SlideMenuObj;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import standin.StandInServer;

/**
 * Runs the app under Robolectric against a fresh stand-in server for each test, as the app's start
 * does. AsyncTask work runs on the calling thread, so idling the main looper finishes it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /** The address of the printer {@link #bondPrinter()} pairs. */
    protected static final String PRINTER = "00:11:22:33:44:55";

    /**
     * Created anew for every test; subclasses read the requests the app sent from it with
     * records(endpoint).
     */
    protected StandInServer server;

    @Before
    public void startHost() throws Exception {
        server = StandInServer.start(0);
        server.useAsProxy();
        // With the executor replaced by a direct run, an AsyncTask's background work runs on the
        // thread that executes it. Only its callbacks posted to the main looper then wait for
        // settle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // DBAdapter and ShareReferenceConfig each keep a static instance. Nulling it makes each
        // test open the database and the preferences anew instead of reusing the previous test's.
        resetStatic(DBAdapter.class, "instance");
        resetStatic(ShareReferenceConfig.class, "instance");
        // These statics outlive a test within one JVM, so the logged-in user, the print service
        // and the log flag are reset by hand.
        GlobalVariable.CURRENT_USER = null;
        GlobalVariable.mPrintService = null;
        GlobalVariable.IS_SEND_USER_LOG = false;
    }

    @After
    public void stopHost() {
        // The print service exists only if a test connected a printer. It is stopped before the
        // server so nothing of it carries into the next test.
        if (GlobalVariable.mPrintService != null) {
            GlobalVariable.mPrintService.stop();
        }
        server.stop();
    }

    /**
     * Sets a static field, private or not, to null by reflection. A wrong field name fails the
     * setup with NoSuchFieldException.
     */
    private static void resetStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each idle runs what is queued on the main looper at that moment. Repeating it five times
     * also runs work that those tasks posted in turn, up to five rounds deep.
     */
    protected static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * With no active network info, ConnectivityManager reports no network until online() puts one
     * back.
     */
    protected static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The network back (Wi-Fi, connected) after {@link #offline()}. */
    protected static void online() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** As a new start of the app: the preferences are read anew and nobody is logged in. */
    protected static void restart() throws Exception {
        // Only the preferences singleton is cleared; the DBAdapter instance stays, so rows written
        // before the restart are still there afterwards.
        resetStatic(ShareReferenceConfig.class, "instance");
        GlobalVariable.CURRENT_USER = null;
    }

    /** Posts a form to the stand-in's endpoint, as another device does; returns the reply. */
    protected static String post(String endpoint, String form) throws Exception {
        // The form is written as the request body and the whole reply is read back as UTF-8. A
        // reply with an error status makes getInputStream throw, which fails the calling test.
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://debt-api.example:8087/chamno_android.asmx/" + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The launcher activity, started the way the launcher intent starts it. */
    protected static Activity launch(Intent extras) throws Exception {
        // getLaunchIntentForPackage yields the manifest's launcher intent, and the extras, when
        // given, are merged into it.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        return start(intent);
    }

    protected static Activity start(Intent intent) throws Exception {
        // The activity class is taken from the intent's component, so the intent must name one.
        // setup() runs create, start and resume, then settle() lets the screen's first requests
        // finish.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The activity that {@code from} started last, brought up in turn; null if none. */
    protected static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call yields the next one
        // still pending, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    protected static void click(View view) {
        view.performClick();
        settle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * Works only on an EditText; any other view throws ClassCastException.
     */
    protected static void type(View view, String text) {
        ((EditText) view).setText(text);
    }

    /** Taps the view, then lays the list out (as when its height changes) before the reply is handled. */
    protected static void clickThenLayOut(View view, ListView list) {
        // The list is laid out between the tap and settle(), so it redraws while the request's
        // reply is still queued. The reply is only handled afterwards, inside settle().
        view.performClick();
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
        settle();
    }

    /** The view of the list's row at position, as its adapter makes it. */
    protected static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh view, so the result does not depend
        // on which rows the list has drawn.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the first row of the list whose item matches. */
    @SuppressWarnings("unchecked")
    protected static <T> void pick(ListView list, Predicate<T> which) {
        // Items are cast to T without a check, so a wrong type shows up as a ClassCastException
        // inside the predicate. Only the first match is tapped.
        for (int i = 0; i < list.getCount(); i++) {
            if (which.test((T) list.getItemAtPosition(i))) {
                list.performItemClick(row(list, i), i, list.getItemIdAtPosition(i));
                settle();
                return;
            }
        }
        throw new AssertionError("no such row among " + list.getCount());
    }

    /** Picks a company or a unit on the login screen, as a user taps the field and then a row. */
    protected static void choose(Activity login, int field, String code) {
        click(login, field);
        // The field tap opens a dialog whose list holds DonViObj items; the row whose MA_DVIQLY
        // equals code is tapped, which closes the choice.
        AppHarness.<DonViObj>pick((ListView) dialog().findViewById(R.id.id_lv_coquan), d -> d.getMA_DVIQLY().equals(code));
    }

    /** Logs in from the app's start and returns the screen that opens (AMain when it works). */
    protected static Activity login(String company, String unit, String user, String password) throws Exception {
        // Returns null when the login tap starts no screen, for example when the login is refused.
        Activity login = launch(null);
        choose(login, R.id.id_tv_cong_ty, company);
        choose(login, R.id.id_tv_dien_luc, unit);
        type(login.findViewById(R.id.id_edt_ten_dang_nhap), user);
        type(login.findViewById(R.id.id_edt_password), password);
        click(login, R.id.id_btn_dang_nhap);
        return next(login);
    }

    /** The seed's collector TN01 of unit PC05AA, logged in online. */
    protected static Activity login() throws Exception {
        return login("PC05", "PC05AA", "TN01", "123456");
    }

    /** Logs in and loads the books and invoices through the dialog AMain opens with no local data. */
    protected static Activity loggedInWithData() throws Exception {
        Activity main = login();
        loadData();
        return main;
    }

    /** Confirms the open load-data dialog: the old rows go, the server's come. */
    protected static void loadData() {
        // dialog() is read again before the second tap so it finds whichever dialog is latest
        // after the first tap.
        click(dialog().findViewById(R.id.id_btn_chon));
        click(dialog().findViewById(R.id.id_btn_exit_ok));
    }

    /** "Lấy số liệu" again from the drawer, confirmed. */
    protected static void reload(Activity main) throws Exception {
        drawer(main, R.string.sliding_lay_so_lieu);
        loadData();
    }

    /** Opens AMain's drawer and taps the item; returns the screen it started, if any. */
    protected static Activity drawer(Activity main, int item) throws Exception {
        // Menu rows are matched by their shown title, the string of item, not by position, so
        // reordering the menu does not break callers.
        click(main, R.id.id_btn_left);
        AppHarness.<SlideMenuObj>pick((ListView) main.findViewById(R.id.list_slidermenu),
                m -> m.getTenSlideMenu().equals(main.getString(item)));
        return next(main);
    }

    /** Leaves the screen (back) and hands its result to the screen that opened it. */
    protected static void back(Activity screen, Activity opener) {
        // receiveResult looks up the request code from the intent the screen was started with. The
        // opener therefore gets RESULT_CANCELED with no data, as on a back press.
        Intent started = screen.getIntent();
        screen.finish();
        shadowOf(opener).receiveResult(started, Activity.RESULT_CANCELED, null);
        settle();
    }

    /** Opens the book list of the main or the cancel screen, taps the book and returns the invoice list. */
    protected static ListView chooseBook(Activity screen, String code) {
        click(screen, R.id.id_edt_so_gcs);
        tapBook(dialog().findViewById(R.id.id_lv_dm_sogcs), code);
        return screen.findViewById(R.id.id_lv_ds_hoa_don);
    }

    /** Taps the book's row in the open book list. */
    protected static void tapBook(ListView books, String code) {
        int i = bookPosition(books, code);
        // The position is passed as the row id as well, since the rows are found by their shown
        // code.
        books.performItemClick(row(books, i), i, i);
        settle();
    }

    /** The book rows hold no item (getItem is null): a row is found by the code it shows. */
    protected static int bookPosition(ListView books, String code) {
        // Every row is inflated anew through row(); the first row whose code matches wins.
        for (int i = 0; i < books.getCount(); i++) {
            if (code.equals(text(row(books, i), R.id.id_tv_ma_sogcs_data))) {
                return i;
            }
        }
        throw new AssertionError("no book " + code);
    }

    /** The invoice ids a list of invoices shows, in order. */
    protected static List<Integer> invoices(ListView list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each item must be a Kh_HangObj; the boxed ids keep the list's order.
            ids.add(((Kh_HangObj) list.getItemAtPosition(i)).getID_HDON());
        }
        return ids;
    }

    /** Taps the rows showing these invoices, as a finger taps a row (its detail area takes the tap). */
    protected static void tapRows(ListView list, int... ids) {
        // The position is looked up again for each id, so it stays right if an earlier tap changed
        // the list. indexOf gets the boxed id, so it searches by value and not by index.
        for (int id : ids) {
            int at = invoices(list).indexOf(id);
            if (at < 0) {
                throw new AssertionError("no invoice " + id);
            }
            click(row(list, at).findViewById(R.id.id_fl_all_detail));
        }
    }

    /** Searches the reconnection fees by customer code in the open search dialog; returns the screen's list. */
    protected static ListView searchFee(Activity screen, String code) {
        Dialog search = dialog();
        type(search.findViewById(R.id.id_edt_catdien_ma_kh), code);
        click(search.findViewById(R.id.id_btn_catdien_search));
        return screen.findViewById(R.id.id_lv_ds_hoa_don);
    }

    /** Taps the row of the fee on invoice id and confirms in the dialog that opens. */
    protected static void confirmFee(ListView list, String id) {
        // Fee ids are strings here, compared with equals. The confirm dialog's header must show
        // the id in double quotes, e.g. "123" for id 123.
        for (int i = 0; i < list.getCount(); i++) {
            if (((Kh_HangCatDienObj) list.getItemAtPosition(i)).getID_HDON().equals(id)) {
                click(row(list, i).findViewById(R.id.id_fl_all_catdien_detail));
                Dialog confirm = dialog();
                assertTrue(text(confirm, R.id.id_tv_header).contains("\"" + id + "\""));
                click(confirm.findViewById(R.id.id_btn_exit_ok));
                return;
            }
        }
        throw new AssertionError("no fee " + id);
    }

    /** Searches the second notices by customer code in the open search dialog. */
    protected static void searchNotice(String code) {
        Dialog search = dialog();
        type(search.findViewById(R.id.id_edt_ma_kh_info), code);
        click(search.findViewById(R.id.id_btn_search_khang_thaydoi));
    }

    /** Taps the print button of the notice list's row at position: the notice dialog opens. */
    protected static Dialog openNotice(ListView list, int position) {
        click(row(list, position).findViewById(R.id.id_fl_all_detail));
        return dialog();
    }

    /**
     * A bonded printer (Bluetooth left as it is) whose RFCOMM socket (the shadow hands out one)
     * writes into a pipe the test reads as the printer would; the pipe is big enough for a whole receipt.
     */
    protected static PipedInputStream bondPrinter() throws Exception {
        // Bluetooth's enabled state is left alone, so tests can still see the app ask to turn it
        // on. The name and address make DeviceList show "Printer P1", a line break, then PRINTER.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = adapter.getRemoteDevice(PRINTER);
        shadowOf(printer).setName("Printer P1");
        shadowOf(adapter).setBondedDevices(Set.of(printer));
        // The socket is created here so that its output can be replaced before the app connects.
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // The buffer holds 1 << 20 = 1,048,576 bytes. A PipedOutputStream blocks once the buffer
        // is full, and the test only drains it in printed(), so everything printed between reads
        // must fit.
        PipedInputStream paper = new PipedInputStream(1 << 20);
        shadowOf(socket).setOutputStream(new PipedOutputStream(paper));
        return paper;
    }

    /** Picks the bonded printer in the DeviceList the screen started, hands the choice back and waits for the link. */
    protected static void pickPrinter(Activity screen) throws Exception {
        // The screen must already have started DeviceList for a result, or pick is null.
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        Activity devices = start(pick.intent);
        assertTrue(devices instanceof DeviceList);
        ListView paired = (ListView) devices.findViewById(R.id.paired_devices);
        assertEquals(1, paired.getCount());
        assertEquals("Printer P1\n" + PRINTER, paired.getItemAtPosition(0));
        paired.performItemClick(row(paired, 0), 0, 0);
        settle();
        assertTrue(devices.isFinishing());
        // Robolectric does not hand a finished activity's result back by itself. The code and
        // intent DeviceList set are passed to the screen by hand.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        // Polls up to 1000 times with 10 ms pauses, about 10 s, until the print service reports
        // state 3. mPrintService must exist by now, or this throws NullPointerException.
        for (int i = 0; i < 1000 && GlobalVariable.mPrintService.getState() != 3; i++) {
            Thread.sleep(10);
        }
        assertEquals(3, GlobalVariable.mPrintService.getState());
        settle();
    }

    /** What reached the printer since the last read, once the stream has gone quiet. */
    protected static String printed(PipedInputStream paper) throws Exception {
        // Waits in 100 ms steps, at most 50 of them, until the byte count is nonzero and unchanged
        // since the previous poll. Counts 0, 800, 1200, 1200 stop after the fourth poll.
        for (int i = 0, last = -1; i < 50; i++) {
            Thread.sleep(100);
            int now = paper.available();
            if (now > 0 && now == last) {
                break;
            }
            last = now;
        }
        // Reads exactly what is buffered. The assertion checks that one read returned all of it.
        byte[] bytes = new byte[paper.available()];
        assertEquals(bytes.length, paper.read(bytes));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * String.valueOf turns a null message into the text "null" rather than throwing.
     */
    protected static String alert() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the activity's view. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the dialog's view. */
    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The text of a view inside the row (or any other view). */
    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
