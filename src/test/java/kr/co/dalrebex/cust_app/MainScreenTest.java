/*
 * Robolectric tests of MainActivity after a login through the real login screen, using LoginTest's
 * click, msg and yes helpers. setUp starts Host with a phone number; two tests change the number
 * themselves. Results are read from the main screen's views and from AppState.
 */
package kr.co.dalrebex.cust_app;

import static kr.co.dalrebex.cust_app.LoginTest.click;
import static kr.co.dalrebex.cust_app.LoginTest.msg;
import static kr.co.dalrebex.cust_app.LoginTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.core.AppState;
import kr.co.dalrebex.cust_app.work.OrderActivity;
import kr.co.dalrebex.cust_app.work.OrderLoadActivity;
import stub.Host;

/** The main screen's jobs after a login: stores, refresh, log out, exit and the phone number. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.start(Host.PHONE);
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * Logs in with password 1234 and closes login; the id chain gives a customer with three
     * stores, and test gives a single store.
     */
    private void logIn(String id) throws Exception {
        main = Host.launch();
        LoginActivity login = Host.open(main);
        login.idEdit.setText(id);
        login.pwdEdit.setText("1234");
        click(login, R.id.login);
        Host.close(login);
    }

    /**
     * Positions follow custList's order, so 2 is the third store.
     */
    private void choose(int store) {
        main.custNmSpinner.setSelection(store);
        Host.settle();
    }

    private String balance() {
        return main.arcMoneyText.getText().toString();
    }

    @Test
    public void chainUserChoosesAnotherStore() throws Exception {
        logIn("chain");
        // A chain login shows the store row and fills custList with the chain's three stores, with
        // the first one chosen.
        assertEquals(View.VISIBLE, main.custLayer.getVisibility());
        assertEquals("[한빛마트 본점, 한빛마트 역전점, 한빛마트 시장점]", main.custList.toString());
        assertEquals("한빛마트 본점", main.custNmSpinner.getSelectedItem().toString());
        assertEquals("126,000", balance());
        click(main, R.id.cust_nm_btn);
        // The button opens the spinner's popup; mPopup is read by reflection to check that it
        // shows.
        assertTrue((Boolean) ReflectionHelpers.callInstanceMethod(
                ReflectionHelpers.getField(main.custNmSpinner, "mPopup"), "isShowing"));
        choose(2);
        // Choosing position 2 puts that store's code, name and balance into AppState and the
        // balance view, where 76000 shows as "76,000".
        assertEquals("C0004", AppState.custCd);
        assertEquals("한빛마트 시장점", AppState.custNm);
        assertEquals("76,000", balance());
    }

    @Test
    public void refreshReloadsTheChosenStoresBalanceAndTheChain() throws Exception {
        logIn("chain");
        choose(2);
        // Both are cleared so the assertions prove that refresh reloads them.
        main.arcMoneyText.setText("");
        main.custList.clear();
        click(main, R.id.refresh);
        assertEquals("76,000", balance());
        assertEquals(3, main.custList.size());
        // The chosen position 2 survives the reload of the list.
        assertEquals(2, main.custNmSpinner.getSelectedItemPosition());
        assertEquals("C0004", AppState.custCd);
    }

    @Test
    public void logoutOpensLoginWithoutAutoLoginAndCancelEndsTheApp() throws Exception {
        logIn("test");
        click(main, R.id.logout);
        assertEquals(main.getString(R.string.login_msg_logout), msg());
        yes();
        LoginActivity login = Host.open(main);
        // Logging out reopens login with AUTO_LOGIN_YN N.
        assertEquals("N", login.getIntent().getStringExtra("AUTO_LOGIN_YN"));
        assertEquals("", login.idEdit.getText().toString()); // the saved pair is not used
        assertFalse(login.isFinishing());
        // Logging out also clears the chosen customer code.
        assertEquals("", AppState.custCd);
        click(login, R.id.cancel); // not closed: MainActivity would end the JVM
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }

    @Test
    public void exitAsksFirstAndBackOnceSaysGoodbye() throws Exception {
        logIn("test");
        click(main, R.id.exit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("종료하시겠습니까?", msg());
        // Yes is only checked for visibility; Cancel is clicked and must close the dialog with the
        // app still running.
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility()); // Yes exits: not clicked
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertFalse(dialog.isShowing());
        main.onBackPressed(); // once only: a second press within 2 s ends the JVM
        assertEquals(main.getString(R.string.message_goodbye), ShadowToast.getTextOfLatestToast());
        // One Back press only shows the goodbye toast, and main keeps running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void ordersCarryTheDevicesPhoneNumber() throws Exception {
        logIn("test");
        click(main, R.id.order);
        OrderActivity order = Host.open(main);
        // Loads favourites, selects all and confirms, adding two lines to the order.
        click(order, R.id.open);
        OrderLoadActivity favourites = Host.open(order);
        click(favourites, R.id.select_all);
        click(favourites, R.id.yes);
        Host.close(favourites);
        assertEquals(2, order.items.size());
        assertEquals("010-1234-5678", order.items.get(0).orderNo); // REG_HP
    }

    @Test
    public void withoutPhoneNumberOrderScreensRefuse() throws Exception {
        // Restarts Host with an empty phone number in place of the one setUp gave.
        Host.stop();
        Host.start("");
        logIn("test");
        String refused = main.getString(R.string.msg_cannot_using_empty_phone);
        click(main, R.id.order);
        Host.open(main);
        // Each order screen refuses with its own name in front of the empty-phone message.
        assertEquals("Order : " + refused, msg());
        click(main, R.id.order_list);
        Host.open(main);
        assertEquals("OrderList : " + refused, msg());
    }

    @Test
    public void deniedPermissionsOrNoNumberShowTheEmptyPhoneNotice() throws Exception {
        String[] phone = {Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.READ_PHONE_STATE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(phone);
        AppState.phoneNumber = ""; // as in a new process
        logIn("test");
        // Denied permissions make the main screen request them with request code 100.
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;
        // With every permission denied, the empty-phone notice appears.
        main.onRequestPermissionsResult(100, phone, new int[] {denied, denied, denied});
        Host.settle();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.msg_cannot_using_empty_phone), msg());
        // Granted, but the device has no number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(phone);
        shadowOf(main.getSystemService(TelephonyManager.class)).setLine1Number("");
        main.onRequestPermissionsResult(100, phone, new int[] {granted, granted, granted});
        Host.settle();
        // A second, new notice is shown, not the first one left over.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != notice);
        assertEquals(main.getString(R.string.msg_cannot_using_empty_phone), msg());
    }
}
