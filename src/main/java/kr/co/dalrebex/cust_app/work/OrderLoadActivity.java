/*
 * Lists order lines fetched for a load type and date so the user can tick them. onCreate reads
 * LOAD_TYPE and IO_DATE from the intent extras, wires six buttons to listener objects, sets up a
 * RecyclerView over items and starts an OrderLoadTask, which fills items and refreshes the
 * adapter. Each row's checkbox and item name get their own listeners through the view holder. The
 * holder exposes its adapter, and the adapter exposes this activity. Pressing back finishes the
 * activity with RESULT_CANCELED.
 */
package kr.co.dalrebex.cust_app.work;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.dalrebex.cust_app.R;

import app.core.AppUtils;

import app.order.ui.OrderLoadActionListener;
import app.order.ui.OrderLoadButtonListener;
import app.order.ui.OrderLoadCheckListener;

import app.ui.callback.ActionClickListener;

import app.ui.list.ListDecoration;

import app.model.OrderLoadItem;

public class OrderLoadActivity extends Activity {
    public LayoutInflater inflater;
    /**
     * Filled in place by OrderLoadTask. The adapter reads entries by position when it binds.
     */
    public ArrayList<OrderLoadItem> items;
    public OrderLoadAdapter adapter;
    /**
     * Read from the LOAD_TYPE extra. Bundle.getInt gives 0 when the key is absent, and the value
     * is sent to the server as an Int parameter.
     */
    public int loadType;
    public String ioDate; //조회 날짜

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_load);

        try {
            Bundle bundle = getIntent().getExtras();
            // A null bundle from getExtras throws here and goes to the catch, which shows a
            // message and closes the activity.
            loadType = bundle.getInt("LOAD_TYPE");
            ioDate = AppUtils.toTrimmedString(bundle.getString("IO_DATE"));

            inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The buttons are wired in pairs by index 0, 1 and 2, with one of each pair going to
            // OrderLoadButtonListener and the other to OrderLoadActionListener.
            this.findViewById(R.id.back).setOnClickListener(new OrderLoadButtonListener(this, 0));
            this.findViewById(R.id.cancel).setOnClickListener(new OrderLoadActionListener(this, 0));
            this.findViewById(R.id.select_all).setOnClickListener(new OrderLoadButtonListener(this, 1));
            this.findViewById(R.id.select_none).setOnClickListener(new OrderLoadActionListener(this, 1));
            this.findViewById(R.id.save).setOnClickListener(new OrderLoadButtonListener(this, 2));
            this.findViewById(R.id.yes).setOnClickListener(new OrderLoadActionListener(this, 2));

            // items and adapter must exist before the task below starts, because its onPostExecute
            // writes into both of them.
            items = new ArrayList<>();
            adapter = new OrderLoadAdapter();
            RecyclerView list = this.findViewById(R.id.list);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(adapter);
            list.addItemDecoration(new ListDecoration(this));

            new OrderLoadTask(this).execute("");
        } catch (Exception e) {
            // The message is shown and finish is called immediately, without setting a result.
            AppUtils.showMessageDialog(this, "OrderLoadActivity : " + AppUtils.getErrorMessage(e));
            OrderLoadActivity.this.finish();
        }
    }

    @Override
    public final void onBackPressed() {
        // RESULT_CANCELED is set before finishing, so the calling screen receives a cancel when
        // the back key is used.
        setResult(Activity.RESULT_CANCELED);
        this.finish();
    }

    public final class OrderLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Gives code that holds the adapter a way to reach the enclosing activity.
         */
        public final OrderLoadActivity activity = OrderLoadActivity.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The view is inflated without a parent, so the layout's root parameters are dropped.
            // The next line sets full width and a height of 40 dp instead.
            View view = inflater.inflate(R.layout.item_order_load, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(OrderLoadActivity.this, 40)));
            return new OrderLoadViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            OrderLoadViewHolder holder = (OrderLoadViewHolder) viewHolder;

            // The checkbox is set from the item's checked flag on every bind, so a recycled row
            // shows its new position's state. setChecked fires the holder's
            // OnCheckedChangeListener when the state changes, so that listener also runs during
            // binding.
            holder.selectedYnView.setChecked(items.get(position).checked);
            holder.itemNmView.setText(items.get(position).itemNm);
            holder.specNmView.setText(items.get(position).specNm);
            holder.ioQtyView.setText(items.get(position).ioQty);
            holder.remarkView.setText(items.get(position).remark);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public final class OrderLoadViewHolder extends RecyclerView.ViewHolder {
            /**
             * Lets listeners that receive this holder reach the adapter, and through the adapter's
             * activity field, the activity.
             */
            public final OrderLoadAdapter adapter = OrderLoadAdapter.this;
            public CheckBox selectedYnView;
            public TextView itemNmView;
            public TextView specNmView;
            public TextView ioQtyView;
            public TextView remarkView;

            public OrderLoadViewHolder(View itemView) {
                super(itemView);

                selectedYnView = itemView.findViewById(R.id.selected_yn);
                itemNmView = itemView.findViewById(R.id.item_nm);
                specNmView = itemView.findViewById(R.id.spec_nm);
                ioQtyView = itemView.findViewById(R.id.io_qty);
                remarkView = itemView.findViewById(R.id.remark);

                // Listeners are attached once per holder here, not on each bind, and they receive
                // the holder itself.
                selectedYnView.setOnCheckedChangeListener(new OrderLoadCheckListener(this));
                itemNmView.setOnClickListener(new ActionClickListener(this, 6));
            }
        }
    }
}
