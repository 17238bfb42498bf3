/*
 * Sets up the sign-up form. It wires the cancel, join and address-search buttons to shared
 * listener classes and registers a launcher whose results go to an ActivityResultListener. It
 * keeps every input field in a public field so those listeners can read them, and pre-fills the
 * phone fields from AppState.phoneNumber. Leaving by back press or through cancelAndFinish returns
 * RESULT_CANCELED to the launching screen.
 */
package kr.co.dalrebex.cust_app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.base.ComponentHost;

import app.core.AppState;
import app.ui.callback.ActionClickListener;
import app.ui.callback.ActivityResultListener;
import app.ui.callback.AddressSearchClickListener;
import app.ui.callback.ErrorDialogRunnable;

public class JoinActivity extends ComponentHost {

    public EditText custNmEdit, bizNo1Edit, bizNo2Edit, bizNo3Edit, ownerNmEdit;
    public EditText hpNo2Edit, hpNo3Edit, postNoEdit, addr1Edit, addr2Edit;
    public EditText loginIdEdit, loginPwdEdit, loginPwdChkEdit;
    public ActivityResultLauncher<Intent> activityResultLauncher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);

        try {
            // The cancel and address-search buttons share one listener class and differ only by
            // the integer passed in.
            findViewById(R.id.cancel).setOnClickListener(new AddressSearchClickListener(this, 0));
            findViewById(R.id.join).setOnClickListener(new ActionClickListener(this, 0));
            findViewById(R.id.addr_search).setOnClickListener(new AddressSearchClickListener(this, 1));

            // Registered in onCreate because the activity result API needs registration before the
            // activity starts; the public field lets the click listeners launch through it.
            activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultListener(this, 0));

            custNmEdit = findViewById(R.id.cust_nm);
            bizNo1Edit = findViewById(R.id.biz_no_1);
            bizNo2Edit = findViewById(R.id.biz_no_2);
            bizNo3Edit = findViewById(R.id.biz_no_3);
            ownerNmEdit = findViewById(R.id.owner_nm);
            hpNo2Edit = findViewById(R.id.hp_no_2);
            hpNo3Edit = findViewById(R.id.hp_no_3);
            postNoEdit = findViewById(R.id.post_no);
            addr1Edit = findViewById(R.id.addr1);
            addr2Edit = findViewById(R.id.addr2);
            loginIdEdit = findViewById(R.id.login_id);
            loginPwdEdit = findViewById(R.id.login_pwd);
            loginPwdChkEdit = findViewById(R.id.login_pwd_chk);

            // AppState.phoneNumber is expected as three dash-separated parts; for example,
            // "010-1234-5678" fills the two fields with "1234" and "5678". The first part has no
            // field here, and any other shape clears both fields.
            String[] phoneNoParts = AppState.phoneNumber.split("-");

            if (phoneNoParts != null && phoneNoParts.length == 3) {
                hpNo2Edit.setText(phoneNoParts[1]);
                hpNo3Edit.setText(phoneNoParts[2]);
            } else {
                hpNo2Edit.setText("");
                hpNo3Edit.setText("");
            }
            custNmEdit.requestFocus();
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(new ErrorDialogRunnable(this, e, 0));
        }
    }

    @Override
    public final void onBackPressed() {
        cancelAndFinish();
    }

    public final void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
