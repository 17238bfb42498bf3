/*
 * Shared dialog button listeners whose behaviour depends only on caseIndex: 0 and 3 finish the
 * main activity and end the process, 1 and 2 do nothing, and 4 or any other value dismisses the
 * dialog. The static constants are the usual way to use them, for example NOOP_BUTTON as a cancel
 * button.
 */
package app.ui.callback;

import android.content.DialogInterface;

import app.core.AppState;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    
    public final int caseIndex;
    public static final DialogButtonListener NOOP_BUTTON = new DialogButtonListener(1);
    public static final DialogButtonListener EXIT_BUTTON = new DialogButtonListener(0);
    public static final DialogButtonListener NOOP_BUTTON_ALT = new DialogButtonListener(2);
    public static final DialogButtonListener EXIT_BUTTON_ALT = new DialogButtonListener(3);
    public static final DialogButtonListener DISMISS_BUTTON = new DialogButtonListener(4);

    public DialogButtonListener(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.caseIndex) {
            case 0: {
                AppState.mainActivity.finish();
                // System.exit(0) kills the process right after finish, so nothing after this call
                // runs.
                System.exit(0);
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                AppState.mainActivity.finish();
                System.exit(0);
                break;
            }
            default: {
                dialog.dismiss();
            }
        }
    }
}
