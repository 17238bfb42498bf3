package app.order.ui;

import android.widget.CompoundButton;

import kr.co.dalrebex.cust_app.work.OrderLoadActivity;

/**
 * Copies a checkbox state into the matching item, so the load buttons build their lists from the
 * items and not from the views.
 */
public final class OrderLoadCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final OrderLoadActivity.OrderLoadAdapter.OrderLoadViewHolder holder;
    public OrderLoadCheckListener(final OrderLoadActivity.OrderLoadAdapter.OrderLoadViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The index is read from holder.getAdapterPosition() at each change, not stored when the listener is
        // created.
        // 체크 상태를 해당 위치의 품목에 반영
        holder.adapter.activity.items.get(holder.getAdapterPosition()).checked = isChecked;
    }
}
