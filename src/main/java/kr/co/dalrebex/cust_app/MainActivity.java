/*
 * Runs as the app's home screen and fills the shared AppState that other screens read: itself as
 * mainActivity, the debugger flag, a DES secret key, the error sound, date formats and the
 * installed version name. It then wires the menu buttons and binds a spinner of CustomerItem
 * entries whose selection becomes the current customer. It launches LoginActivity with auto login
 * last, once that state exists. It also reads the device phone number, asking for permissions when
 * needed and showing a dialog if no number is found, and it exits the process on a second back
 * press within two seconds.
 */
package kr.co.dalrebex.cust_app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import app.base.ComponentHost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import app.ui.callback.ActivityResultListener;
import app.ui.callback.EmptyPhoneDialogRunnable;
import app.ui.callback.SystemErrorDialogRunnable;
import app.ui.callback.MainMenuClickListener;
import app.ui.callback.CustInfoLoadClickListener;
import app.ui.callback.MainRefreshClickListener;

import app.core.AppState;
import app.core.AppUtils;

import app.model.CustomerItem;

/**
 * 메인 화면
 */
public class MainActivity extends ComponentHost {

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always just a warning.
     */
    public long lastBackPressTime = 0;
    public Spinner custNmSpinner;
    /**
     * The adapter reads this list, so its order and contents are what the spinner shows and what
     * position indexes.
     */
    public ArrayList<CustomerItem> custList;
    public ArrayAdapter custNmAdapter;
    public LinearLayout custLayer;
    public TextView arcMoneyText;
    public TextView custTextView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set before the try so it holds even when setup fails; LoginActivity reaches shared
        // preferences through it.
        AppState.mainActivity = this;

        try {
            // Kept so that the empty-phone-number dialog is skipped while a debugger is attached.
            AppState.debuggerConnected = Debug.isDebuggerConnected();

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // The DES key is built once from AppState.keyBytes and kept in AppState.secretKey for
            // shared use.
            DESKeySpec keySpec = new DESKeySpec(AppState.keyBytes);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            AppState.secretKey = keyFactory.generateSecret(keySpec);

            //비프음
            MediaPlayer.create(this, R.raw.success);
            AppState.mediaPlayer = MediaPlayer.create(this, R.raw.error);

            AppState.timeoutMessage = getString(R.string.message_time_out);

            //종료 버튼
            findViewById(R.id.exit).setOnClickListener(new CustInfoLoadClickListener(this, 0));
            //포맷
            Locale locale = AppUtils.getCurrentLocale();
            AppState.dateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
            AppState.timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
            //버전
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // versionName is what LoginActivity sends as CURR_VER and compares with the server's
            // VER, so it must be set before login is launched below.
            AppState.appVersion = packageInfo.versionName;
            String ver = "v" + AppState.appVersion;
            TextView verText = findViewById(R.id.ver);
            verText.setText(ver);

            findViewById(R.id.order).setOnClickListener(new MainMenuClickListener(this, 0));
            findViewById(R.id.order_list).setOnClickListener(new CustInfoLoadClickListener(this, 1));

            custTextView = findViewById(R.id.cust_text);
            custLayer = findViewById(R.id.cust_layer);

            arcMoneyText = findViewById(R.id.arc_money);
            custList = new ArrayList<>();
            // Each spinner row uses item_main_cust_nm and shows the CustomerItem's toString in its
            // cust_nm view.
            custNmAdapter = new ArrayAdapter(this, R.layout.item_main_cust_nm, R.id.cust_nm, custList);
            custNmSpinner = findViewById(R.id.cust_nm);
            custNmSpinner.setAdapter(custNmAdapter);
            custNmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public final void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                    // position indexes custList directly; selecting copies the code, name and
                    // balance into AppState, replacing what login set.
                    AppState.custCd = custList.get(position).custCd;
                    AppState.custNm = custList.get(position).custNm;
                    AppState.arcMoney = custList.get(position).arcMoney;

                    arcMoneyText.setText(AppState.numberFormat.format(custList.get(position).arcMoney));
                }

                @Override
                public final void onNothingSelected(AdapterView<?> parent) {

                }
            });
            //스피너로 업체 선택
            findViewById(R.id.cust_nm_btn).setOnClickListener(new MainMenuClickListener(this, 1));
            findViewById(R.id.refresh).setOnClickListener(new CustInfoLoadClickListener(this, 2));

            //중고거래
            findViewById(R.id.used_trade).setOnClickListener( new UsedTradeClickListener());

            //로그인 창 띄우기
            ActivityResultLauncher<Intent> loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultListener(this, 1));
            findViewById(R.id.logout).setOnClickListener(new MainRefreshClickListener(this, loginLauncher));
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("AUTO_LOGIN_YN", "Y");
            // Launched last, after mainActivity, appVersion and the formats are in AppState,
            // because LoginActivity may log in at once and needs them.
            loginLauncher.launch(loginIntent);

        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(new SystemErrorDialogRunnable(e, 0));
        }
    }

    /**
     * 전화번호 불러오기
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request 100 reads the number; the empty-number check at the end runs for any
        // request code.
        if (requestCode == 100) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            // 세 권한 중 하나라도 있으면 번호를 읽을 수 있음
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // With all three permissions denied the number cannot be read, so the dialog
                // appears unless a debugger is attached or an earlier number is still set.
                if (!AppState.debuggerConnected && AppUtils.isEmpty(AppState.phoneNumber)) {
                    new Handler(Looper.getMainLooper()).post(EmptyPhoneDialogRunnable.INSTANCE);
                }
                return;
            }
            String phoneNumber = AppUtils.toTrimmedString(telephonyManager.getLine1Number());
            phoneNumber = phoneNumber.replaceAll("\\+", "");

            // An 11-digit number becomes dashed, with its first three digits replaced by 010; for
            // example, 01098765432 gives 010-9876-5432, which JoinActivity splits into its phone
            // fields. Any other length, such as 821098765432 after the plus is stripped, is kept
            // as it is.
            AppState.phoneNumber = (phoneNumber.length() == 11) ?
                    "010-" + phoneNumber.substring(3, 7) + "-" + phoneNumber.substring(7, 11) : phoneNumber;
        }
        if (!AppState.debuggerConnected && AppUtils.isEmpty(AppState.phoneNumber)) {
            new Handler(Looper.getMainLooper()).post(EmptyPhoneDialogRunnable.INSTANCE);
        }
    }

    public final void loadPhoneNumber() {
        // Asks for all three permissions when any one is missing, while the callback goes on when
        // any one is granted. The request is made only on API 23 and above, so older devices
        // return here without a number.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_SMS,
                        Manifest.permission.READ_PHONE_NUMBERS,
                        Manifest.permission.READ_PHONE_STATE}, 100);
            }
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = AppUtils.toTrimmedString(telephonyManager.getLine1Number());
        phoneNumber = phoneNumber.replaceAll("\\+", "");

        AppState.phoneNumber = (phoneNumber.length() == 11) ?
                "010-" + phoneNumber.substring(3, 7) + "-" + phoneNumber.substring(7, 11) : phoneNumber;
    }

    @Override
    public final void onBackPressed() {
        AppUtils.hideKeyboard(this);
        Toast mToast = Toast.makeText(getBaseContext(), R.string.message_goodbye, Toast.LENGTH_SHORT);
        // A press more than 2000 ms after the last warning only warns again: presses at 10000 then
        // 11500 exit, while 10000 then 12500 warn twice.
        if (System.currentTimeMillis() > lastBackPressTime + 2000) {
            lastBackPressTime = System.currentTimeMillis();
            mToast.show();
            return;
        }
        mToast.cancel();
        finish();
        // Ends the whole process after finishing, not just this screen.
        System.exit(0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
