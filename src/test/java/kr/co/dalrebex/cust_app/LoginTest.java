/*
 * Robolectric tests of the start, login, update and sign-up flows through real views and dialogs.
 * Each test starts Host with a phone number, launches MainActivity and takes the login screen it
 * opens. The helpers msg, yes and click are shared with MainScreenTest; yes and click call
 * Host.settle() after each action, before the test reads results. tearDown stops Host after every
 * test.
 */
package kr.co.dalrebex.cust_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.Host;

/** Start, log in, version check and sign-up, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private MainActivity main;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        Host.start(Host.PHONE);
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    static String msg() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Clicks Yes (the NEGATIVE button) of the latest dialog. */
    static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.settle();
    }

    /**
     * Clicks the view with that id on the given screen, then settles before returning.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.settle();
    }

    /**
     * MainActivity opens the login screen itself; Host.open returns the screen that main started.
     */
    private void openLogin() throws Exception {
        main = Host.launch();
        login = Host.open(main);
    }

    private void logIn(String id, String pwd) {
        login.idEdit.setText(id);
        login.pwdEdit.setText(pwd);
        click(login, R.id.login);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startShowsVersionAndLogsInWithTheSavedPair() throws Exception {
        // commit rather than apply, so the pair is stored before MainActivity starts and reads it.
        prefs().edit().putString("LOGIN_ID", "test").putString("LOGIN_PWD", "1234").commit();
        openLogin();
        assertEquals("v1.0.0", ((TextView) main.findViewById(R.id.ver)).getText().toString());
        // A saved pair opens login with AUTO_LOGIN_YN Y, and the screen finishes on its own
        // without typing.
        assertEquals("Y", login.getIntent().getStringExtra("AUTO_LOGIN_YN"));
        assertTrue(login.isFinishing());
        Host.close(login);
        // Once login closes, the main screen shows the logged-in customer's name.
        assertEquals("가나상회", main.custTextView.getText().toString());
    }

    @Test
    public void loginChecksFieldsThenEnterLogsInAndSavesThePair() throws Exception {
        openLogin();
        assertFalse(login.isFinishing());
        // Enter on the password field submits, as the later Enter with a full pair shows; with
        // empty fields it shows no dialog, unlike the Login button.
        login.pwdEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // Enter with empty fields does nothing
        // The checks run in order: empty id first, then empty password, then the server's
        // rejection of a wrong pair.
        logIn("", "");
        assertEquals(main.getString(R.string.login_msg_input_id), msg());
        logIn("test", "");
        assertEquals(main.getString(R.string.login_msg_input_pwd), msg());
        logIn("test", "0000");
        assertEquals(main.getString(R.string.login_msg_login_fail), msg());
        assertFalse(login.isFinishing());
        login.pwdEdit.setText("1234");
        login.pwdEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The key event bypasses click, so the test settles here itself.
        Host.settle();
        assertTrue(login.isFinishing());
        Host.close(login);
        assertEquals("가나상회", main.custTextView.getText().toString());
        // A balance of 31000 goes through numberFormat as "31,000".
        assertEquals("31,000", main.arcMoneyText.getText().toString());
        // A manual login saves the pair for automatic login at the next start.
        assertEquals("test", prefs().getString("LOGIN_ID", ""));
        assertEquals("1234", prefs().getString("LOGIN_PWD", ""));
    }

    @Test
    public void newerServerVersionOffersTheDownloadOnThisMachine() throws Exception {
        // The server reports 1.0.1 while the app shows v1.0.0, so login stops at the update
        // notice.
        Host.server.ver = "1.0.1";
        openLogin();
        logIn("test", "1234");
        assertFalse(login.isFinishing());
        assertEquals("새 버전이 있습니다. 업데이트하십시오.", msg());
        yes();
        Intent download = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download is the release file under the server's base URL.
        assertEquals(Host.server.url() + "files/EXAMPLE/cust_app/app-release.apk", download.getDataString());
        assertTrue(login.isFinishing());
        // The login screen ends cancelled rather than logged in.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }

    private JoinActivity openJoin() throws Exception {
        openLogin();
        click(login, R.id.join);
        return Host.open(login);
    }

    /** Fills all but the post number and address. */
    private static void fill(JoinActivity j, String id) {
        j.custNmEdit.setText("새상회");
        j.bizNo1Edit.setText("123");
        j.bizNo2Edit.setText("45");
        j.bizNo3Edit.setText("67891");
        j.ownerNmEdit.setText("박새봄");
        j.hpNo2Edit.setText("1234");
        j.hpNo3Edit.setText("5678");
        j.loginIdEdit.setText(id);
        j.loginPwdEdit.setText("pw");
        j.loginPwdChkEdit.setText("pw");
    }

    @Test
    public void joinChecksEachFieldAndShowsTheServersMessage() throws Exception {
        JoinActivity j = openJoin();
        fill(j, "test");
        j.postNoEdit.setText("04524");
        j.addr1Edit.setText("서울");
        // Parallel arrays: messages[i] is the start of the prompt expected when fields[i] holds
        // only a space.
        EditText[] fields = {j.custNmEdit, j.bizNo1Edit, j.bizNo2Edit, j.bizNo3Edit, j.ownerNmEdit, j.hpNo2Edit,
                j.hpNo3Edit, j.postNoEdit, j.addr1Edit, j.loginIdEdit, j.loginPwdEdit, j.loginPwdChkEdit};
        String[] messages = {"상호를", "사업자번호(1)", "사업자번호(2)", "사업자번호(3)", "업주성명", "휴대폰번호(2)",
                "휴대폰번호(3)", "우편번호", "주소1", "아이디", "비밀번호를", "비밀번호 확인"};
        for (int i = 0; i < fields.length; i++) {
            String kept = fields[i].getText().toString();
            // A single space is enough, since the checks trim; the field must then take focus, and
            // its text is restored before the next field is tried.
            fields[i].setText(" ");
            click(j, R.id.join);
            assertTrue(messages[i] + " / " + msg(), msg().startsWith(messages[i]));
            assertTrue(fields[i].isFocused());
            fields[i].setText(kept);
        }
        // The password confirmation is checked after every field, then the server rejects the id
        // test as already taken.
        j.loginPwdChkEdit.setText("px");
        click(j, R.id.join);
        assertEquals("비밀번호가 다릅니다.", msg());
        j.loginPwdChkEdit.setText("pw");
        click(j, R.id.join);
        assertEquals("이미 사용중인 아이디입니다.", msg());
        assertFalse(j.isFinishing());
    }

    @Test
    public void joinTakesTheFoundAddressAndTheNewIdLogsIn() throws Exception {
        JoinActivity j = openJoin();
        click(j, R.id.addr_search);
        SearchAddressActivity search = Host.open(j);
        // The address screen loads daum.html from the server's base URL.
        assertEquals(Host.server.url() + "daum.html", shadowOf(search.addrWebView).getLastLoadedUrl());
        // Hands a post number and address to the page bridge; closing the screen puts them into
        // the join fields.
        search.new AddressBridge().processDATA("04524", "서울 중구 세종대로 110");
        Host.close(search);
        assertEquals("04524", j.postNoEdit.getText().toString());
        assertEquals("서울 중구 세종대로 110", j.addr1Edit.getText().toString());
        // fill leaves the found post number and address in place.
        fill(j, "new");
        click(j, R.id.join);
        assertEquals("회원가입이 완료되었습니다.", msg());
        yes();
        // Yes on the success notice ends the join screen with RESULT_OK and returns to login.
        assertEquals(Activity.RESULT_OK, shadowOf(j).getResultCode());
        assertTrue(j.isFinishing());
        Host.close(j);
        // The new pair logs in at once, and the new customer's balance shows as "0".
        logIn("new", "pw");
        assertTrue(login.isFinishing());
        Host.close(login);
        assertEquals("새상회", main.custTextView.getText().toString());
        assertEquals("0", main.arcMoneyText.getText().toString());
    }
}
