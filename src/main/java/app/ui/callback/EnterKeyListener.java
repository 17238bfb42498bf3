/*
 * Starts login when Enter is released on the login screen and both the id and password fields have
 * text.
 */
package app.ui.callback;

import android.view.KeyEvent;
import android.view.View;

import app.core.AppUtils;
import kr.co.dalrebex.cust_app.LoginActivity;

public final class EnterKeyListener implements View.OnKeyListener {

    public final LoginActivity activity;

    public EnterKeyListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            if(!(AppUtils.isEmpty(activity.idEdit.getText()) || AppUtils.isEmpty(activity.pwdEdit.getText()))) {
                activity.login();
            }
        }

        // Returning false leaves the key event unconsumed, so the view's default handling still
        // runs.
        return false;
    }
}
