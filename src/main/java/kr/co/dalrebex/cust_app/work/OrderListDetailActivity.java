/*
 * Shows the detail lines and balance figures for one date, type code and employee passed in the
 * intent extras. onCreate reads the extras, fills the header, binds the five figure views and sets
 * up a RecyclerView over orderItems. It then starts an OrderDetailLoadTask, which later fills
 * orderItems and the figure views through this class's public fields. The inner adapter draws each
 * OrderDetailItem into a fixed-height row with alternating backgrounds, and any exception during
 * setup is reported through an error dialog posted to the main looper.
 */
package kr.co.dalrebex.cust_app.work;

import android.content.Context;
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

import app.base.ComponentHost;

import java.util.ArrayList;

import kr.co.dalrebex.cust_app.R;

import app.core.AppState;
import app.core.AppUtils;

import app.model.OrderDetailItem;

import app.ui.callback.ActionClickListener;
import app.ui.callback.ErrorDialogRunnable;
import app.ui.callback.ViewActionClickListener;

import app.ui.list.ListDecoration;

public class OrderListDetailActivity extends ComponentHost {
    /**
     * Set in onCreate from the IO_DATE, IO_TYPE_CD, EMP_ID and EMP_NM extras, each trimmed.
     * OrderDetailLoadTask sends the first three to the server, while empNm is used only in the
     * header.
     */
    public String ioDate; //조회 날짜
    public String ioTypeCd; //출고, 입금 or 주문 구분
    public String empId; // 업무사원 키값
    public String empNm; // 업무사원명
    /**
     * Written by OrderDetailLoadTask, which blanks these views when a load starts and fills them
     * with formatted amounts when it succeeds.
     */
    public TextView prevRemainMoneyView; //이전잔액
    public TextView todayOrderMoneyView; // 금일주문액
    public TextView todayOutMoneyView; // 금일출고액
    public TextView todayInMoneyView; // 금일입금액
    public TextView remainMoneyView; // 잔액
    /**
     * Backing list for the adapter. The load task changes it in place and never reassigns it, so
     * the adapter keeps reading the same list object.
     */
    public ArrayList<OrderDetailItem> orderItems;
    public OrderListDetailAdapter adapter;
    public LayoutInflater inflater;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_list);

        try {
            // getExtras returns null when the activity is started without extras, and the
            // resulting exception lands in the catch below.
            Bundle bundle = getIntent().getExtras();
            ioDate = AppUtils.toTrimmedString(bundle.getString("IO_DATE"));
            ioTypeCd = AppUtils.toTrimmedString(bundle.getString("IO_TYPE_CD"));
            empId = AppUtils.toTrimmedString(bundle.getString("EMP_ID"));
            empNm = AppUtils.toTrimmedString(bundle.getString("EMP_NM"));
            ((TextView) this.findViewById(R.id.io_date)).setText(ioDate);

            inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            this.findViewById(R.id.refresh).setOnClickListener(new ViewActionClickListener(this, 5));

            prevRemainMoneyView = this.findViewById(R.id.prev_remain_money); // 이전잔액
            todayOrderMoneyView = this.findViewById(R.id.today_order_money); // 금일주문액
            todayOutMoneyView = this.findViewById(R.id.today_out_money); // 금일출고액
            todayInMoneyView = this.findViewById(R.id.today_in_money); // 금일입금액
            remainMoneyView = this.findViewById(R.id.remain_money); // 잔액
            // Cleared here as well so the views are empty from the moment the layout appears,
            // before the first task starts.
            prevRemainMoneyView.setText("");
            todayOrderMoneyView.setText("");
            todayOutMoneyView.setText("");
            todayInMoneyView.setText("");
            remainMoneyView.setText("");
            ((TextView) this.findViewById(R.id.cust_nm)).setText(AppState.custNm + " (" + empNm + ")");
            this.findViewById(R.id.back).setOnClickListener(new ActionClickListener(this, 5));

            // orderItems and adapter must exist before the task below is started, because the
            // task's onPostExecute writes into both of them.
            orderItems = new ArrayList<>();
            adapter = new OrderListDetailAdapter();
            RecyclerView list = this.findViewById(R.id.list);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(adapter);
            list.addItemDecoration(new ListDecoration(this));

            // The string argument is not read by this task's doInBackground. The request uses the
            // fields set above.
            new OrderDetailLoadTask(this).execute("");
        } catch (Exception e) {
            // The error dialog is posted to the main thread's looper, so it runs after onCreate
            // returns rather than in the middle of it.
            new Handler(Looper.getMainLooper()).post(new ErrorDialogRunnable(this, e, 2));
        }
    }

    public final class OrderListDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated without a parent, so the layout's own root parameters are not
            // applied. The next line replaces them with full width and a height of 45 dp.
            View view = inflater.inflate(R.layout.item_order_detail_list, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(OrderListDetailActivity.this, 45)));
            return new OrderDetailViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Even positions get the white background and odd positions the efefef one, set on the
            // parent of itemNmView. For example, position 3 gets efefef.
            OrderDetailViewHolder itemHolder = (OrderDetailViewHolder) holder;

            // Each field is read from orderItems at bind time, so a row shows whatever the list
            // held when notifyDataSetChanged last ran.
            itemHolder.specNmView.setText(orderItems.get(position).specNm);
            itemHolder.itemNmView.setText(orderItems.get(position).itemNm);
            itemHolder.ioQtyView.setText(orderItems.get(position).ioQty);
            itemHolder.unitCostView.setText(orderItems.get(position).unitCost);
            itemHolder.totalCostView.setText(orderItems.get(position).totalCost);

            ((LinearLayout) itemHolder.itemNmView.getParent()).setBackgroundResource((position % 2 == 0) ? R.drawable.button_touch_effect_white_empty : R.drawable.button_touch_effect_efefef_empty);
        }

        @Override
        public int getItemCount() {
            // orderItems starts empty, so the list shows no rows until a load succeeds.
            return orderItems.size();
        }

        /**
         * Holds the five text views of one row, found once when the holder is created and reused
         * on every bind.
         */
        public final class OrderDetailViewHolder extends RecyclerView.ViewHolder {
            public TextView specNmView;
            public TextView itemNmView;
            public TextView ioQtyView;
            public TextView totalCostView;
            public TextView unitCostView;

            public OrderDetailViewHolder(View itemView) {
                super(itemView);

                specNmView = itemView.findViewById(R.id.spec_nm);
                itemNmView = itemView.findViewById(R.id.item_nm);
                ioQtyView = itemView.findViewById(R.id.io_qty);
                totalCostView = itemView.findViewById(R.id.total_cost);
                unitCostView = itemView.findViewById(R.id.unit_cost);
            }
        }
    }
}
