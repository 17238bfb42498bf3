/*
 * Shows the login form and checks an ID and password against the server. onCreate reads the
 * AUTO_LOGIN_YN extra; when it is "Y" and credentials were saved earlier, it fills the fields and
 * calls login at once. login validates the input, sends a CustApp_LoginProc command, copies the
 * customer from the reply into AppState and saves the credentials. It then either finishes with
 * RESULT_OK or, when the server version differs from AppState.appVersion, posts an
 * ActivityRunnable instead. Every failure is shown as a message dialog and leaves the screen open.
 */
package kr.co.dalrebex.cust_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.preference.PreferenceManager;

import app.base.ComponentHost;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.AppState;
import app.core.AppUtils;
import app.core.CallResult;
import app.core.ResourceException;
import app.core.ServerRequestThread;
import app.ui.callback.ActionClickListener;
import app.ui.callback.ActivityErrorDialogTask;
import app.ui.callback.ActivityRunnable;
import app.ui.callback.ActivityResultHandler;
import app.ui.callback.EnterKeyListener;
import app.ui.callback.JoinLaunchClickListener;
import app.ui.callback.ViewActionClickListener;

/**
 * 로그인 화면
 */
public class LoginActivity extends ComponentHost {
    public EditText idEdit;
    public EditText pwdEdit;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        try {
            //자동로그인 여부
            boolean autoLoginYN = AppUtils.equalsText(getIntent().getExtras().getString("AUTO_LOGIN_YN"), "Y");

            idEdit = findViewById(R.id.login_id);                         //아이디 입력창
            pwdEdit = findViewById(R.id.login_pwd);                       //비밀번호 입력창

            findViewById(R.id.cancel).setOnClickListener(new ViewActionClickListener(this,0));   //취소버튼 클릭 이벤트
            findViewById(R.id.login).setOnClickListener(new ActionClickListener(this,1));
            // Registered in onCreate before the screen starts, as the result API requires; the
            // join button launches the sign-up screen through it.
            ActivityResultLauncher<Intent> joinLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this,0));   //회원가입 액티비티 결과 수신용
            findViewById(R.id.join).setOnClickListener(new JoinLaunchClickListener(this,joinLauncher));//회원가입 버튼 클릭 이벤트
            pwdEdit.setOnKeyListener(new EnterKeyListener(this));                                                //비밀번호 입력창에서 엔터 클릭했을때 이벤트

            //저장된 로그인정보 읽어오기
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppState.mainActivity.getApplicationContext());
            String savedId = AppUtils.toTrimmedString(prefs.getString("LOGIN_ID", ""));
            String savedPwd = AppUtils.toTrimmedString(prefs.getString("LOGIN_PWD", ""));

            // Auto login runs only when the flag is set and both saved values are non-empty;
            // otherwise the user types them in.
            if (!autoLoginYN || AppUtils.isEmpty(savedId) || AppUtils.isEmpty(savedPwd)) {
                idEdit.requestFocus();
            } else {
                idEdit.setText(savedId);
                pwdEdit.setText(savedPwd);

                login(); //자동로그인
            }
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(new ActivityErrorDialogTask(this,e,0));
        }
    }

    @Override
    public final void onBackPressed() {
        cancelAndFinish();
    }

    public final void cancelAndFinish() {
        //취소버튼 클릭시
        setResult(RESULT_CANCELED);
        finish();
    }

    //로그인
    public final void login() {
        try {
            String loginID = AppUtils.toTrimmedString(idEdit.getText());
            String loginPwd = AppUtils.toTrimmedString(pwdEdit.getText());

            //ID 입력창 공백인 경우
            if (AppUtils.isEmpty(loginID)) {
                idEdit.requestFocus();
                throw new ResourceException(R.string.login_msg_input_id);
            }
            //비밀번호 입력창 공백인 경우
            if (AppUtils.isEmpty(loginPwd)) {
                pwdEdit.requestFocus();
                throw new ResourceException(R.string.login_msg_input_pwd);
            }
            //서버에 보낼 로그인 커맨드
            JSONObject userCmd = AppUtils.createGetCommand("CustApp_LoginProc");
            // The company code and locale are fixed; CURR_VER carries the installed version name
            // that MainActivity set.
            AppUtils.addParam(userCmd, "COMP_CD", "NVarChar", "0001");
            AppUtils.addParam(userCmd, "LOGIN_ID", "NVarChar", loginID);
            AppUtils.addParam(userCmd, "LOGIN_PWD", "NVarChar", loginPwd);
            AppUtils.addParam(userCmd, "CURR_VER", "NVarChar", AppState.appVersion);
            AppUtils.addParam(userCmd, "LOCALE", "NVarChar", "ko-KR");

            //request 수행 주체와 로그인 커맨드 전송
            CallResult result = ServerRequestThread.request(this, userCmd);
            if (!result.error) {
                // 결과 Json
                JSONObject userJson = new JSONObject(result.value);
                // 아이디/비밀번호 일치 테이블
                JSONArray jsonTable = userJson.getJSONArray("Table");

                //아이디/비밀번호 불일치
                if (jsonTable.length() < 1) {
                    // An empty Table means no matching account; the ResourceException is caught
                    // below and its message is shown.
                    throw new ResourceException(R.string.login_msg_login_fail);
                }
                // json 0번째 index
                JSONObject jsonRow = jsonTable.getJSONObject(0);
                //체인 여부
                AppState.chainYN = AppUtils.equalsText(jsonRow.getString("CHAIN_YN"), "Y");
                // For a chain login, the version and CH_CD come from the Table row, but the
                // customer and its balance come from the first Table1 row; otherwise all of them
                // come from the Table row.
                String ver;
                int arcMoney;

                if (AppUtils.equalsText(jsonRow.getString("CHAIN_YN"), "Y")) {
                    JSONArray jsonTableUser = userJson.getJSONArray("Table1");

                    // The chain list is stored before the empty check, so AppState keeps it, and
                    // chainYN too, even when login fails with the not-exists message.
                    AppState.chainCustList = jsonTableUser;

                    if (jsonTableUser.length() < 1) {
                        throw new ResourceException(R.string.login_msg_not_exists_chain);
                    }
                    ver = AppUtils.toTrimmedString(jsonRow.getString("VER"));
                    AppState.chCd = AppUtils.toTrimmedString(jsonRow.getString("CH_CD"));

                    JSONObject jsonChainRow = jsonTableUser.getJSONObject(0);
                    AppState.custCd = AppUtils.toTrimmedString(jsonChainRow.getString("CUST_CD"));
                    AppState.custNm = AppUtils.toTrimmedString(jsonChainRow.getString("CUST_NM"));
                    arcMoney = jsonChainRow.getInt("ARC_MONEY");

                } else {
                    ver = AppUtils.toTrimmedString(jsonRow.getString("VER"));
                    // Cleared so that a CH_CD left by an earlier chain login does not carry over.
                    AppState.chCd = "";
                    AppState.custCd = AppUtils.toTrimmedString(jsonRow.getString("CUST_CD"));
                    AppState.custNm = AppUtils.toTrimmedString(jsonRow.getString("CUST_NM"));
                    arcMoney = jsonRow.getInt("ARC_MONEY");
                }
                AppState.arcMoney = arcMoney;

                //로그인 성공시 로그인정보 저장
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppState.mainActivity.getApplicationContext()).edit();
                // Saved only after a fully parsed reply, so a failed login never overwrites the
                // stored credentials that the next auto login reads.
                editor.putString("LOGIN_ID", loginID);
                editor.putString("LOGIN_PWD", loginPwd);
                editor.apply();

                // On a version mismatch the screen neither sets a result nor finishes here; what
                // follows is left to ActivityRunnable with index 2.
                if (!AppUtils.equalsText(ver, AppState.appVersion)) {
                    //버전 안맞으면
                    new Handler(Looper.getMainLooper()).post(new ActivityRunnable(this, 2));
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                // Turning a server error into an exception sends it through the same catch and
                // dialog as the input checks.
                throw new Exception(result.value);
            }
        } catch (Exception e) {
            AppUtils.showMessageDialog(this, AppUtils.getErrorMessage(e));
        }
    }

}
