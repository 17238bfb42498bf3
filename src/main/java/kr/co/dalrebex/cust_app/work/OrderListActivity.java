/*
 * Lists one customer's orders between a start date and an end date. onCreate requires a phone
 * number, clears the three sum views and defaults the range to the first of the current month
 * through today. It then wires the date and search controls, builds an empty list backed by
 * OrderListAdapter and starts OrderListTask. dateSetListener writes a picked date into the start
 * or end view according to pickerTarget, which must be set before the picker opens, and it starts
 * no reload.
 */
package kr.co.dalrebex.cust_app.work;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callback.ActionClickListener;
import app.ui.callback.ActivityErrorDialogTask;
import app.core.AppState;
import app.core.AppUtils;
import app.core.ResourceException;
import app.order.ui.OrderListButtonListener;
import app.order.ui.OrderListDateListener;

import app.base.ComponentHost;

import app.ui.list.ListDecoration;

import java.util.ArrayList;
import java.util.Calendar;

import kr.co.dalrebex.cust_app.R;

import app.model.OrderListItem;

public class OrderListActivity extends ComponentHost {

    public OrderListAdapter adapter;

    public TextView startDateView;
    public TextView endDateView;

    // Which date the picker sets: 1 = start date, 2 = end date.
    public int pickerTarget = 0;

    public LayoutInflater inflater;

    public ArrayList<OrderListItem> items;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);

        // With 0, dateSetListener changes neither date view.
        pickerTarget = 0;

        // When AppState.phoneNumber is empty, the throw skips all the setup below and only the
        // posted error dialog runs.
        try {
            // When AppState.phoneNumber is empty, setup stops here and only the error dialog is
            // posted.
            if (AppUtils.isEmpty(AppState.phoneNumber)) {
                throw new ResourceException(R.string.msg_cannot_using_empty_phone);
            }

            inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

            findViewById(R.id.search).setOnClickListener(new OrderListButtonListener(this, 0));

            ((TextView)findViewById(R.id.order_sum)).setText("");
            ((TextView)findViewById(R.id.out_money_sum)).setText("");
            ((TextView)findViewById(R.id.in_money_sum)).setText("");

            startDateView = findViewById(R.id.sdate);
            endDateView = findViewById(R.id.fdate);
            Calendar calendar = Calendar.getInstance();
            String today = AppState.dateFormat.format(calendar.getTime());
            endDateView.setText(today);
            // The first seven characters of today's text are kept and -01 is appended; with a
            // yyyy-MM-dd format this gives the first of the current month.
            startDateView.setText(today.substring(0, 7) + "-01");

            startDateView.setOnClickListener(new OrderListDateListener(this, 0));

            endDateView.setOnClickListener(new OrderListButtonListener(this, 1));

            ((TextView)findViewById(R.id.cust_nm)).setText(AppState.custNm);

            findViewById(R.id.home).setOnClickListener(new OrderListDateListener(this, 1));

            items = new ArrayList<>();
            adapter = new OrderListAdapter();
            RecyclerView recyclerView = findViewById(R.id.list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new ListDecoration(this));

            // The initial load starts only after the list and adapter exist, with an empty string
            // as the task parameter.
            new OrderListTask(this).execute("");
        } catch (Exception e) {
            // Posting defers the error dialog until after onCreate has returned.
            new Handler(Looper.getMainLooper()).post(new ActivityErrorDialogTask(this, e, 3));
        }
    }

    /**
     * DatePickerDialog gives a zero-based month, so it is incremented; month index 0 and day 9
     * give year-01-09 after zero padding.
     */
    public final DatePickerDialog.OnDateSetListener dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
        monthOfYear += 1;
        String selectedDate = year + "-" + (monthOfYear < 10 ? "0" : "") + monthOfYear +
                "-" + (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
        // Any other pickerTarget value leaves both date views unchanged.
        if (pickerTarget == 1) {
            startDateView.setText(selectedDate);
        } else if (pickerTarget == 2) {
            endDateView.setText(selectedDate);
        }
    };

    /**
     * Binds rows from the activity's items by position, so the item count always follows that
     * list.
     */
    public final class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final OrderListActivity activity = OrderListActivity.this;


        @SuppressLint("InflateParams")
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated without a parent, so the row's params are set here: full width and 45 dp
            // tall.
            View convertView = inflater.inflate(R.layout.item_order_list, null);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtils.dpToPx(OrderListActivity.this, 45)
            );
            convertView.setLayoutParams(params);
            return new OrderListViewHolder(convertView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            OrderListViewHolder holder = (OrderListViewHolder)viewHolder;

            holder.dateView.setText(items.get(position).ioDate);
            holder.itemNameView.setText(items.get(position).itemName);
            holder.ioTypeView.setText(items.get(position).ioTypeName);
            holder.totalCostView.setText(items.get(position).totalCost);
            holder.empNameView.setText(items.get(position).empName);

            LinearLayout rowLayout = (LinearLayout)(holder.itemNameView.getParent());
            // Even positions get the white drawable and odd ones the other drawable, giving
            // striped rows.
            rowLayout.setBackgroundResource(((position % 2) == 0) ? R.drawable.button_touch_effect_white_empty : R.drawable.button_touch_effect_efefef_empty);
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        public final class OrderListViewHolder extends RecyclerView.ViewHolder {
            public final OrderListAdapter adapter = OrderListAdapter.this;

            public TextView dateView;
            public TextView itemNameView;
            public TextView ioTypeView;
            public TextView totalCostView;
            public TextView empNameView;

            public OrderListViewHolder(View v){
                super(v);

                dateView = v.findViewById(R.id.io_date);
                itemNameView = v.findViewById(R.id.item_nm);
                ioTypeView = v.findViewById(R.id.io_type_nm);
                totalCostView = v.findViewById(R.id.total_cost);
                empNameView = v.findViewById(R.id.emp_nm);

                // The holder itself is handed to the click listener; its adapter field links back
                // to the adapter and, through it, to the activity.
                v.setOnClickListener(new ActionClickListener(this, 4));
            }
        }
    }
}
