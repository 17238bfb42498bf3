/*
 * Exercises the order screen end to end. Each test logs in through the login screen, opens the
 * order screen from the main screen, and then acts only through its views, dialogs and date
 * listener. The helper send writes to the server directly, as another device would, so a test can
 * change data behind the screen and check that a refresh or reload shows it. Every action is
 * followed by Host.settle before asserting. The shown lines are compared as text built by lines,
 * while dialogs and the error sound are read through Robolectric shadows.
 */
package kr.co.dalrebex.cust_app.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.core.AppState;
import app.core.AppUtils;
import app.core.ServerRequestThread;
import kr.co.dalrebex.cust_app.LoginActivity;
import kr.co.dalrebex.cust_app.MainActivity;
import kr.co.dalrebex.cust_app.R;
import stub.Host;

/** The order screen's jobs, run through the app's own views against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    /**
     * Kept from setUp so helpers can click the main screen's buttons and pass it as the context
     * for direct server requests.
     */
    private MainActivity main;
    /**
     * Set by open; helpers that read order assume open or openOn ran first.
     */
    private OrderActivity order;

    /**
     * Runs before every test, so each one starts logged in with the sample account on the main
     * screen, with the login screen already closed.
     */
    @Before
    public void setUp() throws Exception {
        Host.start(Host.PHONE);
        main = Host.launch();
        LoginActivity login = Host.open(main);
        login.idEdit.setText("test");
        login.pwdEdit.setText("1234");
        click(login, R.id.login);
        Host.close(login);
    }

    /**
     * Pairs with the Host.start in setUp, so every test starts and stops its own run.
     */
    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * Settles after the click so the caller asserts on what the click led to, such as a dialog, a
     * started screen or a reloaded list.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.settle();
    }

    /**
     * Host.open takes the screen that the main screen's order button started; it is kept in order
     * for the other helpers.
     */
    private void open() throws Exception {
        click(main, R.id.order);
        order = Host.open(main);
    }

    /**
     * Formats with the app's own AppState.dateFormat, the same text the screen shows, so day(0)
     * can be compared directly with dateView and sent to the server as IO_DATE.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return AppState.dateFormat.format(c.getTime());
    }

    /**
     * Calls the screen's date listener directly instead of going through the picker. The text must
     * be yyyy-MM-dd, since the parts are read by position. The month is made zero-based, as
     * DatePicker reports it, so a text month 11 is passed as 10.
     */
    private void setDate(String date) {
        String[] p = date.split("-");
        order.dateSetListener.onDateSet(null, Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        Host.settle();
    }

    /** Sends a command as another device would. */
    private String send(String type, String command, String... nameValues) throws Exception {
        // Any type but "Get" builds a Set command. COMP_CD goes first on every command, then
        // nameValues are read as name, value pairs, so an odd count throws at nameValues[i + 1].
        JSONObject cmd = type.equals("Get") ? AppUtils.createGetCommand(command) : AppUtils.createSetCommand(command);
        AppUtils.addParam(cmd, "COMP_CD", "NVarChar", "0001");
        for (int i = 0; i < nameValues.length; i += 2) {
            AppUtils.addParam(cmd, nameValues[i], "NVarChar", nameValues[i + 1]);
        }
        // Returns only the reply's text and never reads its error flag, so a refused command shows
        // up later as a missing or unchanged line, not here.
        return ServerRequestThread.request(main, cmd).value;
    }

    /**
     * Every added line has quantity 2, spec S01 and no remark, for customer C0001. Passing
     * AppState.phoneNumber as hp marks it as this device's line, while "" gives a line the screen
     * will not open for editing.
     */
    private void addLine(String date, String item, String hp) throws Exception {
        send("Set", "CustApp_OrderAddItem", "IO_DATE", date, "CUST_CD", "C0001", "ITEM_CD", item, "SPEC_CD", "S01",
                "IO_QTY", "2", "REMARK", "", "HP", hp);
    }

    /**
     * Each entry is the name, quantity text and remark joined by spaces, so a line without a
     * remark ends in a space, as the expected values in the tests do.
     */
    private List<String> lines() {
        List<String> names = new ArrayList<>();
        for (model.OrderRecord r : order.items) {
            names.add(r.itemName + " " + r.ioQtyText + " " + r.remark);
        }
        return names;
    }

    /**
     * String.valueOf turns a dialog without a message into the text "null" rather than failing
     * here. The latest alert is read even if it was already dismissed.
     */
    private static String message() {
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    private void openOn(String date) throws Exception {
        open();
        setDate(date);
    }

    /**
     * The row must already be laid out; for a position without a holder,
     * findViewHolderForAdapterPosition gives null and this throws.
     */
    private static View row(Activity a, int position) {
        return ((RecyclerView) a.findViewById(R.id.list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Casts to the load screen's own holder so tests can tap its item name and check box views
     * directly.
     */
    private static OrderLoadActivity.OrderLoadAdapter.OrderLoadViewHolder holder(OrderLoadActivity load, int position) {
        return (OrderLoadActivity.OrderLoadAdapter.OrderLoadViewHolder)
                ((RecyclerView) load.findViewById(R.id.list)).findViewHolderForAdapterPosition(position);
    }

    /** Taps a line of the order and tells whether it opened a dialog. */
    private boolean tapOpensDialog(int position) {
        // Compares dialog identity, so a tap that shows nothing returns false even when an older
        // dialog is still the latest one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        row(order, position).performClick();
        Host.settle();
        return ShadowAlertDialog.getLatestAlertDialog() != before;
    }

    private static AlertDialog dialog() {
        // Null until the test shows its first alert dialog, which the save test relies on.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void assertSounded() {
        // STARTED means the error sound began playing. Pausing it afterwards lets a later
        // assertSounded in the same test see a new start instead of this one.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(AppState.mediaPlayer).getState());
        AppState.mediaPlayer.pause();
    }

    private String favourites() throws Exception {
        // Reads favourites (LOAD_TYPE 1) from the server itself rather than from the screen.
        // IO_QTY is read as a double, so a quantity of 2 prints as 2.0.
        JSONArray rows = new JSONObject(send("Get", "CustApp_LoadOrderData", "CUST_CD", "C0001", "LOAD_TYPE", "1",
                "IO_DATE", day(1))).getJSONArray("Table");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            names.add(rows.getJSONObject(i).getString("ITEM_NM") + " " + rows.getJSONObject(i).getDouble("IO_QTY"));
        }
        // Names are joined in the server's order; an empty favourites list gives an empty string.
        return String.join(", ", names);
    }

    @Test
    public void showsCustomerAndDateLoadsLinesRefreshesAndGoesHome() throws Exception {
        // The screen is expected to open on today before noon and on tomorrow from noon on, so the
        // line is added for whichever day it will show.
        String date = day(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12 ? 1 : 0);
        addLine(date, "I001", AppState.phoneNumber);
        // The line was added before opening, so the first load must already hold it.
        open();
        assertEquals("가나상회", ((TextView) order.findViewById(R.id.cust_nm)).getText().toString());
        assertEquals(date, order.dateView.getText().toString());
        // Rows are loaded even though the list starts hidden behind the message view, which stays
        // until msg_order is clicked.
        assertEquals(List.of("사과 2 "), lines());
        assertEquals(View.GONE, order.listView.getVisibility());
        click(order, R.id.msg_order);
        assertEquals(View.VISIBLE, order.listView.getVisibility());
        assertEquals(View.GONE, order.msgView.getVisibility());
        // Added after the screen loaded, so only the refresh can bring it in.
        addLine(date, "I002", AppState.phoneNumber);
        // Clicked without the click helper, so the rows can be checked between the worker
        // finishing and settle.
        order.findViewById(R.id.refresh).performClick();
        Host.awaitWorkers();
        assertEquals(List.of("사과 2 "), lines()); // the shown rows change on the main thread only
        Host.settle();
        assertEquals(List.of("사과 2 ", "배 2 "), lines());
        // Checks the bound row view, not just the items list, so the adapter was told about the
        // new row.
        assertEquals("배", ((TextView) row(order, 1).findViewById(R.id.item_nm)).getText().toString());
        click(order, R.id.home);
        assertTrue(order.isFinishing());
    }

    /**
     * The picker must start on the date the screen shows, and picking a day must reload that day's
     * lines and show the list.
     */
    @Test
    public void datePickerOpensOnTheShownDateAndReloadsThePickedDay() throws Exception {
        open();
        String shown = order.dateView.getText().toString();
        click(order, R.id.io_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker p = picker.getDatePicker();
        // Rebuilds the shown yyyy-MM-dd text from the picker, adding 1 to its zero-based month.
        assertEquals(shown, String.format("%04d-%02d-%02d", p.getYear(), p.getMonth() + 1, p.getDayOfMonth()));
        // Month 10 is zero-based, so the day shown afterwards is in month 11.
        picker.updateDate(2026, 10, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("2026-11-20", order.dateView.getText().toString());
        assertEquals(View.VISIBLE, order.listView.getVisibility());
        // The picked day's lines come from the server's seeded data. A quantity of 2.5 shows as
        // 2.5, while whole quantities drop their .0.
        assertEquals(List.of("딸기 2.5 ", "배추 2 "), lines());
        // A date text that cannot be read shows a message instead of the picker.
        order.dateView.setText("abc");
        click(order, R.id.io_date);
        assertTrue(message().startsWith("Unparseable date"));
    }

    @Test
    public void addItemRefusesPastDaysSearchesAndAddsTheTappedItem() throws Exception {
        // Adding is refused on a past day: a message appears and no screen is started.
        openOn(day(-1));
        click(order, R.id.add);
        assertEquals(order.getString(R.string.msg_cannot_prev_day_order), message());
        assertNull(shadowOf(order).getNextStartedActivityForResult());
        // Today is allowed, and the add screen receives the order screen's date as ioDate.
        setDate(day(0));
        click(order, R.id.add);
        OrderAddItemActivity add = Host.open(order);
        assertEquals(day(0), add.ioDate);
        add.searchText.setText("배");
        // Enter on the search field, sent as a key down then a key up, runs the search without the
        // button.
        add.searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        add.searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Host.settle();
        assertEquals(2, add.items.size());
        add.searchText.setText("사과");
        add.findViewById(R.id.search).performClick();
        Host.awaitWorkers();
        assertEquals("배", add.items.get(0).itemName); // the shown rows change on the main thread only
        Host.settle();
        // After the second search, row 1 is a second spec of the searched item, which the dialog
        // must carry over.
        assertEquals("5kg", add.items.get(1).specName);
        row(add, 1).performClick();
        Host.settle();
        AlertDialog d = dialog();
        assertEquals("5kg", ((TextView) d.findViewById(R.id.spec_nm)).getText().toString());
        ((TextView) d.findViewById(R.id.io_qty)).setText("1,250");
        ((TextView) d.findViewById(R.id.remark)).setText("껍질째");
        // The quantity was typed with a grouping comma. Yes closes the add screen with RESULT_OK,
        // and Host.close hands that result back so the order screen reloads.
        d.findViewById(R.id.yes).performClick();
        Host.settle();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        Host.close(add);
        // The saved quantity comes back as 1,250, so the comma was read as grouping and not as a
        // decimal mark.
        assertEquals(List.of("사과 1,250 껍질째"), lines());
        // The spec chosen in the dialog is the one stored, not another spec of the same item.
        assertEquals("5kg", order.items.get(0).specName);
    }

    /**
     * Editing saves the tapped line's new quantity and remark through the server and reloads the
     * list.
     */
    @Test
    public void editSavesQuantityAndRemarkAndReloads() throws Exception {
        addLine(day(0), "I001", AppState.phoneNumber);
        openOn(day(0));
        assertTrue(tapOpensDialog(0));
        AlertDialog d = dialog();
        // The dialog shows the raw quantity 2.0, while the list shows the same line as 2.
        assertEquals("2.0", ((TextView) d.findViewById(R.id.io_qty)).getText().toString());
        ((TextView) d.findViewById(R.id.io_qty)).setText("3");
        ((TextView) d.findViewById(R.id.remark)).setText("빨리");
        d.findViewById(R.id.yes).performClick();
        Host.settle();
        // The dialog closes once the save has gone through.
        assertFalse(d.isShowing());
        assertEquals(List.of("사과 3 빨리"), lines());
    }

    /**
     * Tomorrow's line carrying this device's number opens. Each later tap picks a line the screen
     * must refuse, and a refused tap leaves the latest dialog unchanged.
     */
    @Test
    public void editOpensOnlyForLinesThatMayStillChange() throws Exception {
        addLine(day(1), "I001", AppState.phoneNumber);
        addLine(day(1), "I002", "");
        addLine(day(-1), "I003", AppState.phoneNumber);
        openOn(day(1));
        assertTrue(tapOpensDialog(0));
        // Cancel closes the edit dialog without saving anything.
        dialog().findViewById(R.id.cancel).performClick();
        assertFalse(tapOpensDialog(1)); // no REG_HP
        setDate(day(-1));
        assertFalse(tapOpensDialog(0)); // an earlier day than today
        // This day and the next come from the server's seeded lines, not from addLine.
        setDate("2025-12-10");
        assertFalse(tapOpensDialog(0)); // an earlier day, though ordered the day before it
        setDate("2026-11-20");
        assertFalse(tapOpensDialog(0)); // END
    }

    /**
     * Deleting asks first, keeps the rows until the question is answered, then closes the edit
     * dialog and reloads.
     */
    @Test
    public void deleteAsksFirstThenDeletesAndReloads() throws Exception {
        addLine(day(0), "I001", AppState.phoneNumber);
        addLine(day(0), "I002", AppState.phoneNumber);
        openOn(day(0));
        assertTrue(tapOpensDialog(0));
        AlertDialog edit = dialog();
        edit.findViewById(R.id.delete).performClick();
        Host.settle();
        assertEquals("삭제하시겠습니까?", message());
        // Nothing is deleted while the question is open.
        assertEquals(List.of("사과 2 ", "배 2 "), lines());
        // On this question, the negative button is the one that deletes.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertFalse(edit.isShowing());
        assertEquals(List.of("배 2 "), lines());
    }

    @Test
    public void saveStoresShownLinesAsFavouritesButNotWhileHiddenOrEmpty() throws Exception {
        // The same noon rule as in the first test, so the added line is on the day the screen
        // opens on.
        String date = day(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12 ? 1 : 0);
        addLine(date, "I002", AppState.phoneNumber);
        open();
        // Nothing is saved here, since the list is still hidden behind the message view.
        click(order, R.id.save); // the list is hidden
        // Picking a date shows the list, and five days ahead has no lines.
        setDate(day(5));
        click(order, R.id.save); // the list is empty
        // Neither save showed a dialog, and the server still holds its seeded favourites.
        assertNull(dialog());
        assertEquals("사과 1.0, 대파 5.0", favourites());
        setDate(date);
        // Saving replaces the whole favourites list with the shown lines, so the seeded ones are
        // gone afterwards.
        click(order, R.id.save);
        assertEquals("즐겨찾기에 저장되었습니다.", message());
        assertEquals("배 2.0", favourites());
    }

    @Test
    public void openFavouritesChecksRowsAndAddsTheCheckedOnes() throws Exception {
        // On a past day, both loading buttons refuse with the same message and start no screen.
        openOn(day(-1));
        click(order, R.id.open);
        assertEquals(order.getString(R.string.msg_cannot_prev_day_open), message());
        click(order, R.id.load_prev);
        assertEquals(order.getString(R.string.msg_cannot_prev_day_open), message());
        assertNull(shadowOf(order).getNextStartedActivityForResult());
        setDate(day(1));
        click(order, R.id.open);
        OrderLoadActivity load = Host.open(order);
        // The open button asks for favourites (type 1); load_prev asks for the last order (type 2,
        // next test).
        assertEquals(1, load.loadType);
        OrderLoadActivity.OrderLoadAdapter.OrderLoadViewHolder first = holder(load, 0), second = holder(load, 1);
        // Tapping the item name toggles the row's check box, just as tapping the box does.
        first.itemNmView.performClick();
        second.selectedYnView.performClick();
        assertTrue(load.items.get(0).checked && load.items.get(1).checked && first.selectedYnView.isChecked());
        click(load, R.id.select_none);
        // select_none clears both the model flags and the bound check boxes.
        assertFalse(load.items.get(0).checked || load.items.get(1).checked || holder(load, 1).selectedYnView.isChecked());
        click(load, R.id.yes);
        // With nothing checked, yes shows a message and keeps the screen open.
        assertEquals("주문할 상품을 선택(체크)하십시오.", message());
        assertFalse(load.isFinishing());
        click(load, R.id.select_all);
        assertTrue(load.items.get(0).checked && holder(load, 1).selectedYnView.isChecked());
        // After select_all, unchecking the first row leaves only the second to be added.
        holder(load, 0).itemNmView.performClick();
        click(load, R.id.yes);
        assertEquals(Activity.RESULT_OK, shadowOf(load).getResultCode());
        Host.close(load);
        // The added line keeps the favourite's quantity 5 and its remark.
        assertEquals(List.of("대파 5 굵은 것"), lines());
    }

    @Test
    public void loadLastOrderSavesCheckedRowsAndBackOrCancelAddNothing() throws Exception {
        openOn(day(1));
        click(order, R.id.load_prev);
        OrderLoadActivity load = Host.open(order);
        // Type 2 lists the lines of the customer's latest earlier order day.
        assertEquals(2, load.loadType);
        assertEquals("배추", load.items.get(1).itemNm);
        holder(load, 1).selectedYnView.performClick();
        // Save stores only the checked row as favourites, replacing the earlier list.
        click(load, R.id.save);
        assertEquals("즐겨찾기에 저장되었습니다.", message());
        assertEquals("배추 2.0", favourites());
        click(load, R.id.back);
        // Back and cancel both end with RESULT_CANCELED and add no line, even after select_all.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(load).getResultCode());
        Host.close(load);
        click(order, R.id.open);
        load = Host.open(order);
        click(load, R.id.select_all);
        click(load, R.id.cancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(load).getResultCode());
        Host.close(load);
        assertEquals(List.of(), lines());
    }

    @Test
    public void serverErrorsShowTheServersMessageAndPlayTheErrorSound() throws Exception {
        addLine(day(0), "I001", AppState.phoneNumber);
        openOn(day(0));
        // The result is not checked; the test only needs the edit dialog open.
        tapOpensDialog(0);
        AlertDialog edit = dialog();
        // The line is deleted directly while its edit dialog is open, so the save below names a
        // line the server no longer has.
        send("Set", "CustApp_DeleteOrder", "IO_DATE", day(0), "IO_SEQ", "1"); // deleted meanwhile
        edit.findViewById(R.id.yes).performClick();
        Host.settle();
        // The server's text is shown as it is, including the date and sequence it could not find.
        String gone = "주문 내역을 찾을 수 없습니다: " + day(0) + " 1";
        assertEquals(gone, message());
        assertSounded();
        edit.findViewById(R.id.delete).performClick();
        Host.settle();
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertEquals(gone, message());
        assertSounded();
        // A failed delete leaves the edit dialog open.
        assertTrue(edit.isShowing());
        click(order, R.id.add);
        OrderAddItemActivity add = Host.open(order);
        // The search runs without typed text; row 0 is then tapped and confirmed with the quantity
        // left empty.
        click(add, R.id.search);
        row(add, 0).performClick();
        Host.settle();
        dialog().findViewById(R.id.yes).performClick(); // no quantity
        Host.settle();
        // The empty quantity reaches the server as 0.0 and is refused there.
        assertEquals("수량은 0보다 큰 숫자여야 합니다: 0.0", message());
        assertSounded();
        // A day that does not exist in the calendar; refresh and open both send it and show the
        // server's refusal.
        order.dateView.setText("2099-02-30");
        click(order, R.id.refresh);
        String badDate = "날짜가 올바르지 않습니다(yyyy-MM-dd): 2099-02-30";
        assertEquals(badDate, message());
        assertSounded();
        click(order, R.id.open);
        // Opening the load screen sends the bad date as well, and the same message and sound
        // follow.
        Host.open(order);
        assertEquals(badDate, message());
        assertSounded();
    }
}
