package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.dalrebex.cust_app.LoginActivity;
import kr.co.dalrebex.cust_app.MainActivity;
import kr.co.dalrebex.cust_app.R;

/**
 * The start: runs the app under Robolectric against the server stand-in, logs in with
 * -Dlogin.id and -Dlogin.pwd and prints what the main screen shows, or the message shown.
 * Run it with: mvn test -Dtest=AppStart -Dlogin.id=test -Dlogin.pwd=1234
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.start(Host.PHONE);
        try {
            MainActivity main = Host.launch();
            LoginActivity login = Host.open(main);
            login.idEdit.setText(System.getProperty("login.id", ""));
            login.pwdEdit.setText(System.getProperty("login.pwd", ""));
            login.findViewById(R.id.login).performClick();
            Host.settle();
            if (!login.isFinishing()) {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                System.out.println("Message: " + (dialog == null ? "" : shadowOf(dialog).getMessage()));
                return;
            }
            Host.close(login);
            System.out.println("Version: " + ((TextView) main.findViewById(R.id.ver)).getText());
            if (main.custLayer.getVisibility() == View.VISIBLE) {
                System.out.println("Stores: " + main.custList);
                System.out.println("Customer: " + main.custNmSpinner.getSelectedItem());
            } else {
                System.out.println("Customer: " + main.custTextView.getText());
            }
            System.out.println("Balance: " + main.arcMoneyText.getText());
        } finally {
            Host.stop();
        }
    }
}
