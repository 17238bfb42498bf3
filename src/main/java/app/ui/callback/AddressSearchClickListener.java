/*
 * Click listener for the join screen's address controls. Action 0 cancels and finishes the join
 * screen; any other action launches SearchAddressActivity through the activity's own result
 * launcher.
 */
package app.ui.callback;

import android.content.Intent;
import android.view.View;

import app.core.AppUtils;
import kr.co.dalrebex.cust_app.JoinActivity;
import kr.co.dalrebex.cust_app.SearchAddressActivity;

public final class AddressSearchClickListener implements View.OnClickListener {

    public final JoinActivity activity;

    // 0 = 취소, 그 외 = 주소 검색
    public final int action;

    public AddressSearchClickListener(JoinActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch(action) {
            case 0:
                activity.cancelAndFinish();
                break;
            default:
                try {
                    // The search screen's result goes to whatever callback activityResultLauncher
                    // was registered with. A failure to launch is shown as an error dialog.
                    activity.activityResultLauncher.launch(
                            new Intent(
                                    activity, SearchAddressActivity.class
                            )
                    );
                } catch(Exception e) {
                    AppUtils.showErrorDialog(activity, e);
                }
                break;
        }
    }
}
