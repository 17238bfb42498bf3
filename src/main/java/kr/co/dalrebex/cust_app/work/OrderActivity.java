/*
 * Shows one customer's order lines for a single date and reloads them from the server. onCreate
 * sets the date view to today, or to tomorrow from noon on. It then wires the buttons, builds an
 * empty list backed by OrderItemAdapter and calls loadOrders. loadOrders sends the date text to
 * the server on a BackgroundTask and, on success, swaps the rows into the shared items list that
 * the adapter reads. dateSetListener writes a picked date and reloads the same way, and
 * showItemDialog opens an edit dialog for one record and hands its views to the save, delete and
 * cancel listeners.
 */
package kr.co.dalrebex.cust_app.work;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callback.ActivityErrorDialogTask;
import app.ui.callback.ActivityResultHandler;
import app.ui.callback.ViewActionClickListener;
import app.core.AppState;
import app.core.AppUtils;
import app.core.BackgroundTask;
import app.core.CallResult;
import app.core.ResourceException;
import app.core.ServerRequestThread;
import app.order.ui.OrderActionListener;
import app.order.ui.OrderButtonListener;
import app.order.ui.OrderConfirmPostListener;
import app.order.ui.OrderSaveListener;

import app.base.ComponentHost;

import app.ui.list.ListDecoration;

import java.util.ArrayList;
import java.util.Calendar;

import kr.co.dalrebex.cust_app.R;

import org.json.JSONArray;
import org.json.JSONObject;

import model.OrderRecord;

public class OrderActivity extends ComponentHost {

    /**
     * Holds no copy of the rows and reads items directly, so it must be notified after items
     * changes, as loadOrders does.
     */
    public OrderItemAdapter adapter;

    /**
     * The selected order date as text. loadOrders reads it as the IO_DATE query value, and
     * onCreate and dateSetListener write it.
     */
    public TextView dateView;

    /**
     * Set during onCreate, because the activity result API requires registration before the
     * activity is started; results go to ActivityResultHandler.
     */
    public ActivityResultLauncher<Intent> registryLauncher;

    /**
     * Used both by the adapter when it creates row views and by showItemDialog; set in onCreate.
     */
    public LayoutInflater inflater;

    /**
     * Starts hidden, with msgView shown in its place, until showListView swaps the two.
     */
    public RecyclerView listView;

    public TextView msgView;

    /**
     * Backing list for OrderItemAdapter; loadOrders changes it in place on the main thread, never
     * replacing the object the adapter reads.
     */
    public ArrayList<OrderRecord> items;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        try {
            // When AppState.phoneNumber is empty, nothing below runs and only the error dialog is
            // posted. The list, adapter and date view fields then stay null.
            if (AppUtils.isEmpty(AppState.phoneNumber)) {
                throw new ResourceException(R.string.msg_cannot_using_empty_phone);
            }
            inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

            dateView = findViewById(R.id.io_date);
            Calendar calendar = Calendar.getInstance();
            // From noon on, the order date defaults to the next day.
            if (calendar.get(Calendar.HOUR_OF_DAY) >= 12) {
                // Calendar.add rolls the month and year over, so after noon on a month's last day
                // the date becomes the 1st of the next month.
                calendar.add(Calendar.DATE, 1);
            }
            // loadOrders sends this text, trimmed, as IO_DATE. dateSetListener later writes the
            // same view as year-month-day with zero padding.
            dateView.setText(AppState.dateFormat.format(calendar.getTime()));
            dateView.setOnClickListener(new OrderButtonListener(this, 0));

            ((TextView)findViewById(R.id.cust_nm)).setText(AppState.custNm);
            findViewById(R.id.refresh).setOnClickListener(new OrderActionListener(this, 0));

            findViewById(R.id.home).setOnClickListener(new OrderButtonListener(this, 1));

            registryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));
            findViewById(R.id.add).setOnClickListener(new OrderButtonListener(this, 2));

            items = new ArrayList<>();
            adapter = new OrderItemAdapter();
            listView = findViewById(R.id.list);
            listView.setLayoutManager(new LinearLayoutManager(this));
            listView.setAdapter(adapter);
            listView.addItemDecoration(new ListDecoration(this));
            msgView = findViewById(R.id.msg_order);
            // The list stays hidden behind msgView even while rows load; showListView, called from
            // dateSetListener, reveals it.
            listView.setVisibility(View.GONE);
            msgView.setVisibility(View.VISIBLE);
            msgView.setOnClickListener(new OrderActionListener(this, 1));
            // The first load uses the default date set above.
            loadOrders();
        } catch (Exception e) {
            // Posting defers the dialog until after onCreate has returned and the layout is in
            // place.
            new Handler(Looper.getMainLooper()).post(new ActivityErrorDialogTask(this, e, 2));
        }

        // These three listeners sit outside the try, so they are wired even when setup above
        // failed.
        findViewById(R.id.save).setOnClickListener(new OrderActionListener(this, 2));

        findViewById(R.id.open).setOnClickListener(new OrderButtonListener(this, 3));

        findViewById(R.id.load_prev).setOnClickListener(new OrderActionListener(this, 3));
    }

    /**
     * Swaps msgView for the list only once; later calls change nothing while the list is visible.
     * onCreate must have set both views first.
     */
    public final void showListView() {
        if (listView.getVisibility() == View.GONE) {
            listView.setVisibility(View.VISIBLE);
            msgView.setVisibility(View.GONE);
        }
    }

    /**
     * The date is read on the main thread and passed as the task parameter, so edits to dateView
     * during a running query don't change what that query sends.
     */
    @SuppressLint("SetTextI18n")
    public final void loadOrders() {
        String date = AppUtils.toTrimmedString(dateView.getText());
        final OrderActivity context = this;
        new BackgroundTask() {
            // Created in onPreExecute and dismissed in onPostExecute on both success and failure.
            // It is not cancelable, so it stays up for the whole query.
            public Dialog progressDialog;
            // Filled on the worker thread. items, which the list reads, changes only on the main
            // thread.
            public final ArrayList<OrderRecord> rows = new ArrayList<>();

            @Override
            public final void onPreExecute() {
                progressDialog = new Dialog(context, R.style.trans_dialog);
                ProgressBar progressBar = new ProgressBar(context);
                progressDialog.addContentView(progressBar,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT)
                );
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public final Object doInBackground(Object parameters) {
                String errorMessage = "";
                String date = (String)parameters;
                try {
                    JSONObject request = AppUtils.createGetCommand("CustApp_GetOrder");
                    // Company code and locale are fixed. CUST_CD comes from AppState.custCd.
                    AppUtils.addParam(request, "COMP_CD", "NVarChar", "0001");
                    AppUtils.addParam(request, "IO_DATE", "NVarChar", date);
                    AppUtils.addParam(request, "CUST_CD", "NVarChar", AppState.custCd);
                    AppUtils.addParam(request, "LOCALE", "NVarChar", "ko-KR");

                    // When result.error is set, result.value carries the message; the throw sends
                    // it through the catch into errorMessage.
                    CallResult result = ServerRequestThread.request(context, request);
                    if (result.error) {
                        throw new Exception(result.value);
                    }

                    JSONObject response = new JSONObject(result.value);
                    // getJSONArray throws when the response has no Table key, and that failure is
                    // reported like any other error.
                    JSONArray ja = response.getJSONArray("Table");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);

                        // IO_QTY is read as a double, while UNIT_COST and TOTAL_COST are read as
                        // int; org.json's getInt truncates a fractional number, so 12.7 becomes
                        // 12.
                        OrderRecord order = new OrderRecord(
                                AppUtils.toTrimmedString(jo.getString("IO_DATE")),
                                jo.getInt("IO_SEQ"),
                                AppUtils.toTrimmedString(jo.getString("ITEM_CD")),
                                AppUtils.toTrimmedString(jo.getString("ITEM_NM")),
                                AppUtils.toTrimmedString(jo.getString("SPEC_CD")),
                                AppUtils.toTrimmedString(jo.getString("SPEC_NM")),
                                AppUtils.toTrimmedString(jo.getString("ORIGIN")),
                                jo.getDouble("IO_QTY"),
                                jo.getInt("UNIT_COST"),
                                jo.getInt("TOTAL_COST"),
                                AppUtils.toTrimmedString(jo.getString("STAT_CD")),
                                AppUtils.toTrimmedString(jo.getString("REMARK")),
                                AppUtils.toTrimmedString(jo.getString("REG_DT")),
                                AppUtils.toTrimmedString(jo.getString("REG_HP"))
                        );
                        rows.add(order);
                    }
                } catch (Exception e) {
                    errorMessage = AppUtils.getErrorMessage(e);
                }
                return errorMessage;
            }

            @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
            @Override
            public final void onPostExecute(Object result) {
                String errorMessage = (String)result;
                // Trimming lets a message made only of whitespace count as success.
                if (errorMessage.trim().equals("")) {
                    // Replaced only after a successful call and a whole read, so a failed request
                    // keeps the previous rows.
                    items.clear();
                    items.addAll(rows);
                    AppUtils.hideKeyboard(context);
                    adapter.notifyDataSetChanged();
                } else {
                    // Starts the shared AppState.mediaPlayer before the message dialog is shown.
                    AppState.mediaPlayer.start();
                    AppUtils.showMessageDialog(context, errorMessage);
                }

                // Dismissed last, after the list has been updated or the error dialog has been
                // shown.
                progressDialog.dismiss();
            }
        }.execute(date);
    }

    /**
     * Builds a non-cancelable dialog for one order line, filled with its names, quantity and
     * remark, with the delete button made visible. The save listener receives the two edit fields
     * themselves, so it can read the values present at click time. Any failure while building
     * shows an error dialog instead.
     */
    public static void showItemDialog(final OrderActivity context, final OrderRecord order) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            @SuppressLint("InflateParams")
            View customLayout = context.inflater.inflate(R.layout.dialog_order_info, null);
            customLayout.findViewById(R.id.delete).setVisibility(View.VISIBLE);
            ((TextView)customLayout.findViewById(R.id.item_nm)).setText(order.itemName);
            ((TextView)customLayout.findViewById(R.id.spec_nm)).setText(order.specName);
            ((TextView)customLayout.findViewById(R.id.origin)).setText(order.origin);
            EditText ioQtyView = customLayout.findViewById(R.id.io_qty);
            EditText remarkView = customLayout.findViewById(R.id.remark);
            ioQtyView.setText(AppUtils.toTrimmedString(order.quantity));
            remarkView.setText(order.remark);
            // show returns the AlertDialog instance, which the button listeners below need in
            // order to close it.
            AlertDialog dialog = builder.setView(customLayout).setCancelable(false).show();
            // Focus goes to the quantity field so it can be edited at once.
            ioQtyView.requestFocus();
            customLayout.findViewById(R.id.delete).setOnClickListener(new OrderConfirmPostListener(context, order, dialog));
            customLayout.findViewById(R.id.yes).setOnClickListener(new OrderSaveListener(context, ioQtyView, remarkView, order, dialog));
            customLayout.findViewById(R.id.cancel).setOnClickListener(new ViewActionClickListener(dialog, 1));
        } catch (Exception e) {
            AppUtils.showErrorDialog(context, e);
        }
    }

    /**
     * DatePickerDialog gives a zero-based month, so it is incremented first. Month and day are
     * then zero-padded, so month index 2 and day 5 give year-03-05.
     */
    public final DatePickerDialog.OnDateSetListener dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
        // Reveals the list before the reload so the new rows are visible when they arrive.
        showListView();
        monthOfYear += 1;
        String selectedDate = year + "-" + (monthOfYear < 10 ? "0" : "") + monthOfYear +
                "-" + (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
        dateView.setText(selectedDate);
        loadOrders();
    };

    /**
     * Binds rows straight from the activity's items by position, so getItemCount always follows
     * that list.
     */
    public final class OrderItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final OrderActivity activity = OrderActivity.this;


        @SuppressLint("InflateParams")
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The row is inflated without a parent, so its layout params are set here by hand:
            // full width and 71 dp tall.
            View convertView = inflater.inflate(R.layout.item_order, null);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.dpToPx(OrderActivity.this, 71)
            );
            convertView.setLayoutParams(params);
            return new OrderItemViewHolder(convertView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            OrderItemViewHolder holder = (OrderItemViewHolder)viewHolder;

            holder.itemNameView.setText(items.get(position).itemName);
            holder.specNameView.setText(items.get(position).specName);
            holder.qtyView.setText(items.get(position).ioQtyText);
            holder.remarkView.setText(items.get(position).remark);

            LinearLayout rowLayout = (LinearLayout)(holder.itemNameView.getParent());
            // Even positions get the white drawable and odd ones the other drawable, giving
            // striped rows.
            rowLayout.setBackgroundResource(((position % 2) == 0) ? R.drawable.button_touch_effect_white_empty : R.drawable.button_touch_effect_efefef_empty);
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        public final class OrderItemViewHolder extends RecyclerView.ViewHolder {
            /**
             * Links the holder back to its adapter, and through the adapter's activity field to
             * OrderActivity.
             */
            public final OrderItemAdapter adapter = OrderItemAdapter.this;

            public TextView itemNameView;
            public TextView specNameView;
            public TextView qtyView;
            public TextView remarkView;

            public OrderItemViewHolder(View v){
                super(v);

                itemNameView = v.findViewById(R.id.item_nm);
                specNameView = v.findViewById(R.id.spec_nm);
                qtyView = v.findViewById(R.id.io_qty);
                remarkView = v.findViewById(R.id.remark);

                // The holder itself is passed to the click listener, so the listener can reach the
                // adapter and activity through the fields above.
                v.setOnClickListener(new ViewActionClickListener(this, 2));
            }
        }
    }
}
