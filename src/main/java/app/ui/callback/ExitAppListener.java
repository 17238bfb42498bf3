/*
 * Dialog button listener that finishes the main activity held in AppState and then exits the
 * process with System.exit(0).
 */
package app.ui.callback;

import android.content.DialogInterface;

import app.core.AppState;

public final class ExitAppListener implements DialogInterface.OnClickListener {
    
    public final int caseIndex;
    public static final ExitAppListener FINISH_AND_EXIT_ALT = new ExitAppListener(1);
    public static final ExitAppListener FINISH_AND_EXIT = new ExitAppListener(0);

    public ExitAppListener(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both branches do the same thing, so FINISH_AND_EXIT and FINISH_AND_EXIT_ALT behave
        // identically.
        switch (this.caseIndex) {
            case 0: {
                // AppState.mainActivity must be set by the time the button is pressed.
                AppState.mainActivity.finish();
                System.exit(0);
                break;
            }
            default: {
                AppState.mainActivity.finish();
                System.exit(0);
            }
        }
    }
}
