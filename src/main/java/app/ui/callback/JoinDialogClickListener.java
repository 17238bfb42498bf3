/*
 * Dialog button handler for the join screen. Action 0 cancels and finishes it; any other action
 * finishes it with RESULT_OK.
 */
package app.ui.callback;

import android.app.Activity;
import android.content.DialogInterface;

import kr.co.dalrebex.cust_app.JoinActivity;

public final class JoinDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final JoinActivity activity;

    public JoinDialogClickListener(JoinActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(action) {
            case 0:
                activity.cancelAndFinish();
                break;
            default:
                // The result is set before finish so that the launching screen receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
        }
    }
}
