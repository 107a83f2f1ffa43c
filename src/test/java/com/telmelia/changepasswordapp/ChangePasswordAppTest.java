/*
 * Robolectric tests that run MainActivity and LoginActivity against a WebServiceStub, started
 * fresh on a free local port for each test and stopped after it, holding one user with an open
 * session. startApp can save the stub's link before the activity is built, and submit fills the
 * form in field order and clicks. Results arrive asynchronously, so the helpers waitFor, toast and
 * assertRulesShown idle the main looper until the awaited state appears.
 */
package com.telmelia.changepasswordapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.telmelia.changepasswordapp.DataHolder.DataHandler;
import com.telmelia.changepasswordapp.LoginView.LoginActivity;
import com.telmelia.changepasswordapp.com.mungiengineers.login.info.LoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import webservice.WebServiceStub;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordAppTest {

    private static final String USER = "E001";
    private static final String PASSWORD = "Old@Pass123";
    private static final String NEW_PASSWORD = "New@Pass456";

    private final Context context = RuntimeEnvironment.getApplication();
    private WebServiceStub service;

    @Before
    public void startService() throws Exception {
        // Port 0 lets the system pick a free port, read back later through service.port(); the
        // last argument is the user in code=password form.
        service = WebServiceStub.start("127.0.0.1", 0, USER + "=" + PASSWORD);
    }

    @After
    public void stopService() {
        service.stop();
    }

    private MainActivity startApp(boolean withSetting) {
        if (withSetting) {
            new DataHandler(context).addData("websrevicelink", "http://127.0.0.1:" + service.port() + "/Api");
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Retrofit answers on the main looper: idle it until the app has done what is awaited
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Sleeping gives Retrofit's worker thread time to finish the HTTP exchange, and idle()
        // then runs the callback it posted to the main looper; after 500 rounds of 10 ms the
        // assert below fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String toast() throws InterruptedException {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static void submit(Activity activity, String... values) {
        // Values fill these fields in order and may be fewer or none. The login form is filled
        // directly because its password field is editText_Password, not the second id here.
        int[] ids = {R.id.editText_usercode, R.id.editText_oldPassword, R.id.editText_Password, R.id.editText_Confirm};
        for (int i = 0; i < values.length; i++) {
            field(activity, ids[i]).setText(values[i]);
        }
        // Clears earlier toasts so that toast() waits for the one this click causes.
        ShadowToast.reset();
        activity.findViewById(R.id.button).performClick();
    }

    private static void assertRulesShown(Activity activity) throws InterruptedException {
        RecyclerView rules = activity.findViewById(R.id.rv_show_demo);
        // Five rows are expected, one per listed rule; the last row must read the digit rule, the
        // fifth the stub lists.
        waitFor(() -> rules.getChildCount() == 5);
        assertEquals("Password must have at least one digit character !!", ((TextView) rules.getChildAt(4)).getText().toString());
    }

    private static String startedActivity(Activity activity) {
        // Pops the next queued start intent, so each call consumes one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startWithoutSettingAsksForIt() {
        MainActivity activity = startApp(false);
        // Checked without waiting, so this prompt must appear during setup itself.
        assertEquals("Please Insert Setting", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.editText_usercode).isShown());
    }

    @Test
    public void settingsDialogSavesLinkAndFetchesRules() throws Exception {
        MainActivity activity = startApp(false);
        activity.findViewById(R.id.textView3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Typeface regular = ((TextView) dialog.findViewById(R.id.btnSave)).getTypeface();
        assertNotEquals(Typeface.DEFAULT, regular);
        assertNotEquals(regular, ((TextView) dialog.findViewById(R.id.txt_Settings)).getTypeface());

        EditText ipAddress = dialog.findViewById(R.id.edt_ipaddress);
        EditText apiName = dialog.findViewById(R.id.edt_api_name);
        // With both fields empty only the IP field is flagged; the API name is checked once an IP
        // is there.
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals("Enter IP Address", ipAddress.getError().toString());
        ipAddress.setText("127.0.0.1:" + service.port());
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals("Enter API Name", apiName.getError().toString());
        apiName.setText("Api");
        dialog.findViewById(R.id.btnSave).performClick();

        String link = "http://127.0.0.1:" + service.port() + "/Api";
        assertEquals("Settings Save SucessFully " + link, ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertRulesShown(activity);

        // A second launch without startApp's setting must find the saved link and API name and
        // load the rules again.
        MainActivity restarted = startApp(false);
        assertEquals("Api", new DataHandler(context).getData("ApiName"));
        assertRulesShown(restarted);
        restarted.findViewById(R.id.textView3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void formChecksFieldsAndNetworkBeforeSending() {
        MainActivity activity = startApp(true);
        // Each row leaves one field empty, in form order. The last row sends a confirmation that
        // differs only in case, which must still count as a mismatch. errors and erroneous hold
        // the expected text and the flagged field for each row.
        String[][] cases = {
                {"", PASSWORD, NEW_PASSWORD, NEW_PASSWORD},
                {USER, "", NEW_PASSWORD, NEW_PASSWORD},
                {USER, PASSWORD, "", NEW_PASSWORD},
                {USER, PASSWORD, NEW_PASSWORD, ""},
                {USER, PASSWORD, NEW_PASSWORD, NEW_PASSWORD.toLowerCase()}};
        String[] errors = {"Empty Employee Code Not Allowed", "Empty Old Password Not Allowed",
                "Empty New Password Not Allowed", "Empty Confirm Password Not Allowed", "Password Mismatch"};
        int[] erroneous = {R.id.editText_usercode, R.id.editText_oldPassword, R.id.editText_Password, R.id.editText_Confirm, R.id.editText_Confirm};
        for (int i = 0; i < cases.length; i++) {
            submit(activity, cases[i]);
            assertEquals(errors[i], field(activity, erroneous[i]).getError().toString());
        }

        // With no active network, all field checks pass and only the connectivity check can stop
        // the send; the unchanged dialog count shows nothing was opened for it.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int dialogs = ShadowDialog.getShownDialogs().size();
        submit(activity, USER, PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void passwordFieldsMaskWhatIsTyped() {
        MainActivity activity = startApp(false);
        for (int id : new int[] {R.id.editText_oldPassword, R.id.editText_Password, R.id.editText_Confirm}) {
            EditText password = field(activity, id);
            password.setText("Ab1@");
            // StringBuilder copies through charAt, which the mask answers with '*', so the four
            // typed characters read as ****.
            assertEquals("****", new StringBuilder(password.getTransformationMethod().getTransformation(password.getText(), password)).toString());
        }
    }

    @Test
    public void isValidNamesEachBrokenRule() {
        List<String> errors = new ArrayList<>();
        // The same list is reused, so isValid must empty it on each call. Each case breaks one
        // rule only; for example, Go@d1 has just 5 characters but meets the other four.
        assertTrue(MainActivity.isValid("Good@Pass123", errors));
        assertTrue(errors.isEmpty());
        String[][] cases = {
                {"Go@d1", "Password Length must have at least 10 character !!"},
                {"GoodPass123", "Password must have at least one special character !!"},
                {"good@pass123", "Password must have at least one uppercase character !!"},
                {"GOOD@PASS123", "Password must have at least one lowercase character !!"},
                {"Good@Passwd", "Password must have at least one digit character !!"}};
        for (String[] broken : cases) {
            assertFalse(MainActivity.isValid(broken[0], errors));
            assertEquals(Collections.singletonList(broken[1]), errors);
        }
    }

    @Test
    public void changePasswordOnService() throws Exception {
        MainActivity activity = startApp(true);
        // A wrong old password is refused by the stub before any rule is checked.
        submit(activity, USER, "Wrong@Pass1", NEW_PASSWORD, NEW_PASSWORD);
        assertEquals("Old Password is wrong", toast());
        // The new password lacks only a digit; the refusal must leave the stored password as it
        // was.
        submit(activity, USER, PASSWORD, "weak@Passwd", "weak@Passwd");
        assertEquals("Password must have at least one digit character !!", toast());
        assertEquals(PASSWORD, service.passwords.get(USER));

        // The stub stores the new password and closes the user's session; the app must restart
        // MainActivity and finish.
        submit(activity, USER, PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        assertEquals("Password Changed Successfully", toast());
        assertEquals(NEW_PASSWORD, service.passwords.get(USER));
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endedSessionOpensLoginWhichOpensItAgain() throws Exception {
        MainActivity activity = startApp(true);
        submit(activity, USER, PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        toast();
        // Discards the MainActivity restart intent from the change, so startedActivity below sees
        // the next one.
        shadowOf(activity).getNextStartedActivity();
        // Changing straight back is refused because the stub closed the session, and that answer
        // must open LoginActivity.
        submit(activity, USER, NEW_PASSWORD, PASSWORD, PASSWORD);
        assertEquals(WebServiceStub.INVALID_SESSION, toast());
        assertEquals(LoginActivity.class.getName(), startedActivity(activity));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login);
        assertEquals("Empty Employee Code Not Allowed", field(login, R.id.editText_usercode).getError().toString());
        field(login, R.id.editText_usercode).setText(USER);
        submit(login);
        assertEquals("Empty Password Not Allowed", field(login, R.id.editText_Password).getError().toString());
        field(login, R.id.editText_Password).setText(PASSWORD);
        // The old password was replaced, so the login is refused and the activity stays.
        submit(login);
        assertEquals("Invalid Employee Code or Password", toast());
        assertFalse(login.isFinishing());

        field(login, R.id.editText_Password).setText(NEW_PASSWORD);
        submit(login);
        waitFor(login::isFinishing);
        assertEquals(USER, LoginInfo.gStrUserCode);
        assertEquals(MainActivity.class.getName(), startedActivity(login));
        // Login reopened the session, so a new MainActivity, using the link saved earlier in this
        // test, can change the password back.
        submit(startApp(false), USER, NEW_PASSWORD, PASSWORD, PASSWORD);
        assertEquals("Password Changed Successfully", toast());
    }
}
