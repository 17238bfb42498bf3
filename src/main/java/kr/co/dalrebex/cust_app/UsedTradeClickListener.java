/*
 * Click listener that MainActivity attaches to its used-trade button.
 */
package kr.co.dalrebex.cust_app;

import android.view.View;

/**
 * 중고거래 클릭 이벤트
 */
public final class UsedTradeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
