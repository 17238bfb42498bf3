/*
 * Starts an item search in OrderAddItemActivity when the Enter key is released.
 */
package app.order.ui;

import android.view.KeyEvent;
import android.view.View;

import kr.co.dalrebex.cust_app.work.OrderAddItemActivity;

public final class OrderItemEnterKeyListener implements View.OnKeyListener {
    public final OrderAddItemActivity activity;
    public OrderItemEnterKeyListener(final OrderAddItemActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // 키 이벤트가 KEYCODE_ENTER 이고 키가 업인경우 이벤트 받음
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))
            activity.searchItems();
        // Only ACTION_UP triggers the search, so each press searches once; returning false leaves
        // the event unconsumed for the view.
        return false;
    }
}
