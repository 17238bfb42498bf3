/*
 * Click listener for the main screen: index 0 opens the order screen, and any other value opens
 * the customer spinner's dropdown by simulating a click on it.
 */
package app.ui.callback;

import android.content.Intent;
import android.view.View;

import kr.co.dalrebex.cust_app.MainActivity;
import kr.co.dalrebex.cust_app.work.OrderActivity;

public final class MainMenuClickListener implements View.OnClickListener {

    public final int caseIndex;
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity  = activity;
    }

    @Override
    public final void onClick(final View v) {
        switch (this.caseIndex) {
            case 0: {
                activity.startActivity(new Intent(activity, OrderActivity.class));
                break;
            }
            default: {
                // performClick runs the spinner's own click handling, so the dropdown opens as if
                // tapped.
                this.activity.custNmSpinner.performClick();
            }
        }
    }

}
