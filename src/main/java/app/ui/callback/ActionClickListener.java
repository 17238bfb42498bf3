/*
 * Handles clicks for several screens through one class. The integer action code picks the
 * behaviour, and the target is cast to the type that case expects, so a mismatched pair fails with
 * a ClassCastException. Action 0 validates the join form, sends it with
 * ServerRequestThread.request and queues a confirmation on the main looper. Actions 1, 2 and 5
 * delegate to or close their activity, 3 cancels a dialog, and 4 opens an order's detail screen.
 * Every other code toggles a load-list row's checked flag.
 */
package app.ui.callback;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.core.AppState;
import app.core.AppUtils;
import app.core.CallResult;
import app.core.ServerRequestThread;
import kr.co.dalrebex.cust_app.JoinActivity;
import kr.co.dalrebex.cust_app.LoginActivity;
import kr.co.dalrebex.cust_app.work.OrderAddItemActivity;
import kr.co.dalrebex.cust_app.work.OrderListActivity;
import kr.co.dalrebex.cust_app.work.OrderListDetailActivity;
import kr.co.dalrebex.cust_app.work.OrderLoadActivity;

import org.json.JSONObject;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Its type depends on action: an activity, an AlertDialog or a view holder.
     */
    public final Object target;
    public final int action;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch(action) {
            // Fields are checked in screen order. Each failure focuses the offending field and
            // throws with a message, which the catch below shows in an error dialog, so only the
            // first problem is reported.
            case 0: {
                final JoinActivity activity = (JoinActivity)target;
                String postNo, addr1, addr2, loginId, loginPwd, loginPwdChk;
                String bizNo1, bizNo2, bizNo3;
                String hpNo2, hpNo3, ownerNm;

                try {
                    String custNm = AppUtils.toTrimmedString(activity.custNmEdit.getText());

                    if(AppUtils.isEmpty(custNm)) {
                        activity.custNmEdit.requestFocus();
                        throw new Exception("상호를 입력하십시오.");
                    } else bizNo1 = AppUtils.toTrimmedString(activity.bizNo1Edit.getText());

                    // Each value is read only in the else branch of the previous check, so later
                    // fields are never read once an earlier one fails. After trimming, the
                    // business number parts must be exactly 3, 2 and 5 characters long.
                    if(bizNo1.length() != 3) {
                        activity.bizNo1Edit.requestFocus();
                        throw new Exception("사업자번호(1)에 3자리를 입력하십시오.");
                    } else bizNo2 = AppUtils.toTrimmedString(activity.bizNo2Edit.getText());

                    if(bizNo2.length() != 2) {
                        activity.bizNo2Edit.requestFocus();
                        throw new Exception("사업자번호(2)에 2자리를 입력하십시오.");
                    } else bizNo3 = AppUtils.toTrimmedString(activity.bizNo3Edit.getText());

                    if(bizNo3.length() != 5) {
                        activity.bizNo3Edit.requestFocus();
                        throw new Exception("사업자번호(3)에 5자리를 입력하십시오.");
                    } else ownerNm = AppUtils.toTrimmedString(activity.ownerNmEdit.getText());

                    if(AppUtils.isEmpty(ownerNm)) {
                        activity.ownerNmEdit.requestFocus();
                        throw new Exception("업주성명을 입력하십시오.");
                    } else hpNo2 = AppUtils.toTrimmedString(activity.hpNo2Edit.getText());

                    // Each phone part must be exactly 4 characters. The parts are later joined
                    // after a fixed "010-" prefix, so "1234" and "5678" become "010-1234-5678".
                    if(hpNo2.length() != 4) {
                        activity.hpNo2Edit.requestFocus();
                        throw new Exception("휴대폰번호(2)에 4자리를 입력하십시오.");
                    } else hpNo3 = AppUtils.toTrimmedString(activity.hpNo3Edit.getText());

                    if(hpNo3.length() != 4) {
                        activity.hpNo3Edit.requestFocus();
                        throw new Exception("휴대폰번호(3)에 4자리를 입력하십시오.");
                    } else postNo = AppUtils.toTrimmedString(activity.postNoEdit.getText());

                    if(AppUtils.isEmpty(postNo)) {
                        activity.postNoEdit.requestFocus();
                        throw new Exception("우편번호를 입력하십시오.");
                    } else addr1 = AppUtils.toTrimmedString(activity.addr1Edit.getText());

                    if(AppUtils.isEmpty(addr1)) {
                        activity.addr1Edit.requestFocus();
                        throw new Exception("주소1을 입력하십시오.");
                    } else {
                        // The second address line is optional, so it is read without a check
                        // before the login id.
                        addr2 = AppUtils.toTrimmedString(activity.addr2Edit.getText());
                        loginId = AppUtils.toTrimmedString(activity.loginIdEdit.getText());
                    }

                    if(AppUtils.isEmpty(loginId)) {
                        activity.loginIdEdit.requestFocus();
                        throw new Exception("아이디를 입력하십시오.");
                    } else loginPwd = AppUtils.toTrimmedString(activity.loginPwdEdit.getText());

                    if(AppUtils.isEmpty(loginPwd)) {
                        activity.loginPwdEdit.requestFocus();
                        throw new Exception("비밀번호를 입력하십시오.");
                    } else loginPwdChk = AppUtils.toTrimmedString(activity.loginPwdChkEdit.getText());

                    if(AppUtils.isEmpty(loginPwdChk)) {
                        activity.loginPwdChkEdit.requestFocus();
                        throw new Exception("비밀번호 확인을 입력하십시오.");
                    }

                    // Both password fields are non-empty here. On a mismatch the first field is
                    // focused with its text selected for retyping.
                    if(!loginPwd.equals(loginPwdChk)) {
                        activity.loginPwdEdit.requestFocus();
                        activity.loginPwdEdit.selectAll();
                        throw new Exception("비밀번호가 다릅니다.");
                    }

                    JSONObject json = AppUtils.createSetCommand("CustApp_JoinProc");

                    AppUtils.addParam(json, "COMP_CD", "NVarChar", "0001");
                    AppUtils.addParam(json, "LOGIN_ID", "NVarChar", loginId);
                    AppUtils.addParam(json, "LOGIN_PWD", "NVarChar", loginPwd);
                    AppUtils.addParam(json, "CUST_NM", "NVarChar", custNm);
                    // The trimmed parts are joined with hyphens, so "123", "45" and "67890" become
                    // "123-45-67890".
                    AppUtils.addParam(json, "BIZ_NO", "NVarChar", bizNo1 + "-" + bizNo2 + "-" + bizNo3);
                    AppUtils.addParam(json, "OWNER_NM", "NVarChar", ownerNm);
                    AppUtils.addParam(json, "HP_NO", "NVarChar", "010-" + hpNo2 + "-" + hpNo3);
                    AppUtils.addParam(json, "POST_NO", "NVarChar", postNo);
                    AppUtils.addParam(json, "ADDR1", "NVarChar", addr1);
                    AppUtils.addParam(json, "ADDR2", "NVarChar", addr2);
                    // The registering device number comes from AppState.phoneNumber, not from the
                    // form.
                    AppUtils.addParam(json, "REG_HP", "NVarChar", AppState.phoneNumber);
                    AppUtils.addParam(json, "LOCALE", "NVarChar", "ko-KR");

                    final CallResult result = ServerRequestThread.request(activity, json);

                    // For an error result, its value becomes the exception message, so server
                    // failures reach the same error dialog as validation failures.
                    if(result.error) throw new Exception(result.value);
                    AppUtils.hideKeyboard(activity);
                    // The keyboard is hidden first, then ConfirmDialogRunnable with action 1 is
                    // queued on the main thread's looper.
                    new Handler(Looper.getMainLooper()).post(new ConfirmDialogRunnable(activity, 1));
                } catch(Exception e) {
                    AppUtils.showErrorDialog(activity, e);
                }
                break;
            }
            // Actions 1 and 2 only delegate to the activity's own login and item search.
            case 1:
                final LoginActivity activity = (LoginActivity)target;
                activity.login();
                break;
            case 2:
                final OrderAddItemActivity addActivity = (OrderAddItemActivity)target;
                addActivity.searchItems();
                break;
            // Action 3 cancels the dialog passed as target; the add-item quantity dialog wires its
            // cancel button this way.
            case 3:
                final AlertDialog dialog = (AlertDialog)target;
                dialog.cancel();
                break;
            // Reads the row at the holder's current adapter position and passes its date, type
            // code, employee id and employee name as extras to the order detail screen.
            case 4:
                final OrderListActivity.OrderListAdapter.OrderListViewHolder itemHolder =
                        (OrderListActivity.OrderListAdapter.OrderListViewHolder)target;

                Intent it = new Intent(
                        itemHolder.adapter.activity, OrderListDetailActivity.class
                );

                it.putExtra("IO_DATE", itemHolder.adapter.activity.items.get(itemHolder.getAdapterPosition()).ioDate);
                it.putExtra("IO_TYPE_CD", itemHolder.adapter.activity.items.get(itemHolder.getAdapterPosition()).ioTypeCd);
                it.putExtra("EMP_ID", itemHolder.adapter.activity.items.get(itemHolder.getAdapterPosition()).empId);
                it.putExtra("EMP_NM", itemHolder.adapter.activity.items.get(itemHolder.getAdapterPosition()).empName);
                itemHolder.adapter.activity.startActivity(it);
                break;
            case 5:
                // Action 5 closes the detail screen.
                final OrderListDetailActivity detailActivity = (OrderListDetailActivity)target;
                detailActivity.finish();
                break;
            // Any code outside 0–5 lands here. It flips the checked flag of the row at the
            // holder's position, then sets the checkbox view to the new flag so model and view
            // agree.
            default:
                final OrderLoadActivity.OrderLoadAdapter.OrderLoadViewHolder loadHolder =
                        (OrderLoadActivity.OrderLoadAdapter.OrderLoadViewHolder)target;

                loadHolder.adapter.activity.items.get(
                        loadHolder.getAdapterPosition()).checked = !loadHolder.adapter.activity.items.get(
                                        loadHolder.getAdapterPosition()).checked;

                loadHolder.selectedYnView.setChecked(
                        loadHolder.adapter.activity.items.get(loadHolder.getAdapterPosition()).checked
                );
                break;
        }
    }
}
