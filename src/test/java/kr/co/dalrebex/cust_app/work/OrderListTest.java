/*
 * Exercises the order list screen and its day detail. Each test logs in with a chosen phone
 * number, opens the list from the main screen and reads the shown values as text. Rows are read
 * after forcing a layout of the RecyclerView. The row helper joins a row's texts depth first with
 * a "|" after each, so expected rows and sums are compared as plain strings. Server failures are
 * checked through the latest alert's message and the error sound's player state.
 */
package kr.co.dalrebex.cust_app.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.LocalDate;

import app.core.AppState;
import app.core.AppUtils;
import app.core.ServerRequestThread;
import kr.co.dalrebex.cust_app.LoginActivity;
import kr.co.dalrebex.cust_app.MainActivity;
import kr.co.dalrebex.cust_app.R;
import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    /**
     * Each test calls Host.start itself through login, and this stops it.
     */
    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void opensWithThisMonthAndListsItsRowsAndTotals() throws Exception {
        String today = LocalDate.now().toString();
        MainActivity main = login(Host.PHONE);
        // An order for today on the server, so this month has a row.
        JSONObject add = AppUtils.createSetCommand("CustApp_OrderAddItem");
        // Quantity 2 of item I001, written before the screen opens so its first load includes it.
        String[] params = {"IO_DATE", today, "CUST_CD", "C0001", "ITEM_CD", "I001", "SPEC_CD", "S01", "IO_QTY", "2"};
        for (int i = 0; i < params.length; i += 2) {
            AppUtils.addParam(add, params[i], "NVarChar", params[i + 1]);
        }
        // The error flag is checked so a refused order fails here rather than showing up as a
        // missing row.
        assertFalse(ServerRequestThread.request(main, add).error);
        OrderListActivity list = open(main);

        // The start field opens on the first of the current month. The first eight characters of
        // yyyy-MM-dd keep the year, the month and the second dash.
        assertEquals(today.substring(0, 8) + "01", text(list, R.id.sdate));
        assertEquals(today, text(list, R.id.fdate));
        assertEquals("가나상회", text(list, R.id.cust_nm));
        assertEquals(1, rows(list).getAdapter().getItemCount());
        // The total of 90,000 for quantity 2 is priced by the server, not by the screen.
        assertEquals(today + "|사과|주문|90,000|가나상회|", row(list, 0));
        // The sums are orders, deliveries and payments; the only row is an order, so the other two
        // are 0.
        assertEquals("90,000|0|0", sums(list));
    }

    @Test
    public void datePickersSetTheirOwnFieldAndSearchReloads() throws Exception {
        OrderListActivity list = open(login(Host.PHONE));
        String start = text(list, R.id.sdate);
        String end = text(list, R.id.fdate);

        // Picking the start date leaves the end date as it was.
        pick(list, R.id.sdate, start, 2026, 1, 1);
        assertEquals(end, text(list, R.id.fdate));
        pick(list, R.id.fdate, end, 2026, 12, 31);
        assertEquals("2026-01-01", text(list, R.id.sdate));
        // The sums are still 0 and, as the check after awaitWorkers shows, no rows are loaded
        // until search is clicked.
        assertEquals("0|0|0", sums(list));

        list.findViewById(R.id.search).performClick();
        Host.awaitWorkers();
        assertEquals(0, list.items.size()); // the shown rows change on the main thread only
        Host.settle();
        // Rows run by date, then orders, deliveries and payments within a day. A grouped row shows
        // its first item and the count of the others.
        String[] expected = {
            "2026-03-05|사과 외 1건|출고|128,000|김민수|", "2026-03-05|대파|출고|35,000|이정훈|",
            "2026-03-31|계좌이체|입금|100,000|김민수|", "2026-06-10|감귤 외 2건|주문|108,000|가나상회|",
            "2026-06-10|감귤 외 2건|출고|108,000|김민수|", "2026-06-30|현금|입금|150,000|이정훈|",
            "2026-11-20|딸기 외 1건|주문|84,000|가나상회|", "2026-11-20|딸기|출고|60,000|김민수|",
            "2026-11-20|계좌이체|입금|50,000|김민수|"};
        assertEquals(expected.length, rows(list).getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], row(list, i));
        }
        // Orders: 108,000 + 84,000 = 192,000. Deliveries: 128,000 + 35,000 + 108,000 + 60,000 =
        // 331,000. Payments: 100,000 + 150,000 + 50,000 = 300,000.
        assertEquals("192,000|331,000|300,000", sums(list));
    }

    @Test
    public void rowOpensItsDayDetailWhichRefreshesAndCloses() throws Exception {
        OrderListActivity list = open(login(Host.PHONE));
        pick(list, R.id.sdate, text(list, R.id.sdate), 2026, 11, 1);
        list.findViewById(R.id.search).performClick();
        Host.settle();
        // Tapping a row starts that day's detail screen, which Host.open then takes.
        rows(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        OrderListDetailActivity detail = Host.open(list);

        // The remaining money is the previous balance plus the day's deliveries less its payments,
        // with the order amount left out: 21,000 + 60,000 − 50,000 = 31,000.
        String figures = "21,000|84,000|60,000|50,000|31,000";
        assertEquals("2026-11-20", text(detail, R.id.io_date));
        assertEquals("가나상회 (김민수)", text(detail, R.id.cust_nm));
        assertEquals(1, rows(detail).getAdapter().getItemCount());
        assertEquals("딸기|2kg|2.5|24,000|60,000|", row(detail, 0));
        assertEquals(figures, figures(detail));

        detail.findViewById(R.id.refresh).performClick();
        // Refresh clears the figures at once, and they are filled again only once settle handles
        // the reply.
        assertEquals("||||", figures(detail));
        Host.settle();
        assertEquals(figures, figures(detail));
        assertEquals(1, rows(detail).getAdapter().getItemCount());

        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
        // Back closes only the detail; home then closes the list.
        assertFalse(list.isFinishing());
        list.findViewById(R.id.home).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void serverErrorsShowTheServersMessageAndPlayTheErrorSound() throws Exception {
        OrderListActivity list = open(login(Host.PHONE));
        pick(list, R.id.sdate, text(list, R.id.sdate), 2026, 11, 1);
        list.findViewById(R.id.search).performClick();
        Host.settle();
        rows(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        OrderListDetailActivity detail = Host.open(list);
        // An IO_TYPE_CD the server refuses, so the refresh below fails.
        detail.ioTypeCd = "X";
        detail.findViewById(R.id.refresh).performClick();
        Host.settle();

        assertEquals("구분 코드가 올바르지 않습니다: X", message());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(AppState.mediaPlayer).getState());
        // The figures stay as the refresh cleared them.
        assertEquals("||||", figures(detail));

        // Pausing lets the next check see the sound start again for the second failure.
        AppState.mediaPlayer.pause();
        // A start date that does not exist, sent to the server by search.
        list.startDateView.setText("2026-02-30");
        list.findViewById(R.id.search).performClick();
        Host.settle();
        assertEquals("날짜가 올바르지 않습니다(yyyy-MM-dd): 2026-02-30", message());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(AppState.mediaPlayer).getState());
    }

    /**
     * With an empty phone number, the screen shows a prefixed message and closes once the negative
     * button is pressed.
     */
    @Test
    public void withoutPhoneNumberTheScreenShowsWhyAndCloses() throws Exception {
        OrderListActivity list = open(login(""));

        assertEquals("OrderList : " + list.getString(R.string.msg_cannot_using_empty_phone), message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertTrue(list.isFinishing());
    }

    /**
     * The phone goes to Host.start; the tests pass Host.PHONE, or "" for a device without a
     * number.
     */
    private static MainActivity login(String phone) throws Exception {
        Host.start(phone);
        MainActivity main = Host.launch();
        LoginActivity login = Host.open(main);
        login.idEdit.setText("test");
        login.pwdEdit.setText("1234");
        login.findViewById(R.id.login).performClick();
        Host.settle();
        Host.close(login);
        return main;
    }

    private static OrderListActivity open(MainActivity main) throws Exception {
        // Host.open takes the screen started by the order_list button.
        main.findViewById(R.id.order_list).performClick();
        return Host.open(main);
    }

    /** Opens the field's picker, checks it starts at the field's date, and sets the date there. */
    private static void pick(OrderListActivity list, int field, String shown, int y, int m, int d) {
        list.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.getDatePicker();
        // %d leaves the year unpadded. The picker's month is zero-based, hence the + 1 here and
        // the m - 1 on the way back.
        assertEquals(shown, String.format("%d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
        dialog.updateDate(y, m - 1, d);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    private static String message() {
        // Throws when no alert has been shown yet, as there is nothing to read.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String sums(Activity a) {
        return text(a, R.id.order_sum) + "|" + text(a, R.id.out_money_sum) + "|" + text(a, R.id.in_money_sum);
    }

    private static String figures(Activity a) {
        return text(a, R.id.prev_remain_money) + "|" + text(a, R.id.today_order_money) + "|"
                + text(a, R.id.today_out_money) + "|" + text(a, R.id.today_in_money) + "|" + text(a, R.id.remain_money);
    }

    private static RecyclerView rows(Activity a) {
        // Measures and lays out at a fixed 1080 by 4000 pixels so holders exist for the shown
        // positions; without a layout, findViewHolderForAdapterPosition gives null.
        RecyclerView list = a.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The texts of a shown row, each followed by "|". */
    private static String row(Activity a, int position) {
        return texts(rows(a).findViewHolderForAdapterPosition(position).itemView);
    }

    private static String texts(View v) {
        // A TextView ends the walk at that view. Other views add their children's texts in order,
        // and a view that is neither adds nothing.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder s = new StringBuilder();
        // The instanceof check in the loop condition ends the loop at once for a view that is not
        // a group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }
}
