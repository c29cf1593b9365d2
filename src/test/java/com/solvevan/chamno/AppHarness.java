package com.solvevan.chamno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solvevan.chamno.helper.DBAdapter;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.helper.ShareReferenceConfig;
import com.solvevan.chamno.objects.DonViObj;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.Predicate;

import standin.StandInServer;

/**
 * Runs the app under Robolectric against a fresh stand-in server for each test, as the app's start
 * does. AsyncTask work runs on the calling thread, so idling the main looper finishes it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected StandInServer server;

    @Before
    public void startHost() throws Exception {
        server = StandInServer.start(0);
        server.useAsProxy();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        resetStatic(DBAdapter.class, "instance");
        resetStatic(ShareReferenceConfig.class, "instance");
        GlobalVariable.CURRENT_USER = null;
        GlobalVariable.mPrintService = null;
        GlobalVariable.IS_SEND_USER_LOG = false;
    }

    @After
    public void stopHost() {
        server.stop();
    }

    private static void resetStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The launcher activity, started the way the launcher intent starts it. */
    protected static Activity launch(Intent extras) throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        return start(intent);
    }

    protected static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The activity that {@code from} started last, brought up in turn; null if none. */
    protected static Activity next(Activity from) throws Exception {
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

    protected static void type(View view, String text) {
        ((EditText) view).setText(text);
    }

    /** Taps the first row of the list whose item matches. */
    @SuppressWarnings("unchecked")
    protected static <T> void pick(ListView list, Predicate<T> which) {
        for (int i = 0; i < list.getCount(); i++) {
            if (which.test((T) list.getItemAtPosition(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                settle();
                return;
            }
        }
        throw new AssertionError("no such row among " + list.getCount());
    }

    /** Picks a company or a unit on the login screen, as a user taps the field and then a row. */
    protected static void choose(Activity login, int field, String code) {
        click(login, field);
        AppHarness.<DonViObj>pick((ListView) dialog().findViewById(R.id.id_lv_coquan), d -> d.getMA_DVIQLY().equals(code));
    }

    /** Logs in from the app's start and returns the screen that opens (AMain when it works). */
    protected static Activity login(String company, String unit, String user, String password) throws Exception {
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

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String alert() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
