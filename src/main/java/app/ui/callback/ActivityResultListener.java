/*
 * Activity-result callback keyed by an integer action. Action 0 runs on the join screen: it copies
 * the postal number and address returned by the address search into the form and moves focus to
 * the second address line. Any other action runs on the main screen after login. There a non-OK
 * result closes the app, while an OK result loads the phone number and fills the customer display
 * and balance from AppState.
 */
package app.ui.callback;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.base.ComponentHost;
import app.core.AppState;
import app.core.AppUtils;
import app.model.CustomerItem;
import kr.co.dalrebex.cust_app.JoinActivity;
import kr.co.dalrebex.cust_app.MainActivity;

import org.json.JSONObject;

public final class ActivityResultListener implements ActivityResultCallback {

    public final int action;
    public final ComponentHost host;

    public ActivityResultListener(ComponentHost host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch(action) {
            case 0:
                final JoinActivity joinActivity = (JoinActivity)host;
                ActivityResult joinResult = (ActivityResult)result;

                if(joinResult.getResultCode() != Activity.RESULT_OK) {

                } else try {
                    // A missing data intent or missing extras throws a NullPointerException here,
                    // and the catch turns it into an error dialog on the join screen.
                    Bundle extras = joinResult.getData().getExtras();
                    String postNo = AppUtils.toTrimmedString(extras.getString("POST_NO"));
                    String addr = AppUtils.toTrimmedString(extras.getString("ADDR"));

                    joinActivity.postNoEdit.setText(postNo);
                    joinActivity.addr1Edit.setText(addr);
                    // Focus and selection move to the second address line, the only address field
                    // the search does not fill.
                    joinActivity.addr2Edit.requestFocus();
                    joinActivity.addr2Edit.selectAll();
                } catch(Exception e) {
                    AppUtils.showErrorDialog(joinActivity, e);
                }
                break;
            default:
                final MainActivity mainActivity = (MainActivity)host;
                ActivityResult loginResult = (ActivityResult)result;

                if(loginResult.getResultCode() != Activity.RESULT_OK) {
                    // A non-OK login result finishes the main activity and then ends the whole
                    // process with System.exit.
                    mainActivity.finish();
                    System.exit(0);
                } else try {
                    mainActivity.loadPhoneNumber();
                    // Stays -1 unless a chain entry's CUST_CD matches AppState.custCd. With codes
                    // A, B and C and custCd B, it becomes 1.
                    int selectedPos = -1;

                    if(AppState.chainYN) {
                        mainActivity.custTextView.setVisibility(View.GONE);
                        mainActivity.custLayer.setVisibility(View.VISIBLE);
                        // The list is cleared before refilling so that a repeated result does not
                        // duplicate entries.
                        mainActivity.custList.clear();

                        for(int i = 0; i < AppState.chainCustList.length(); ++i) {
                            JSONObject obj = AppState.chainCustList.getJSONObject(i);

                            String custCd = AppUtils.toTrimmedString(obj.getString("CUST_CD"));

                            CustomerItem item = new CustomerItem(
                                    custCd,

                                    AppUtils.toTrimmedString(
                                            obj.getString("CUST_NM")
                                    ),

                                    obj.getInt("ARC_MONEY")
                            );

                            if(AppUtils.equalsText(custCd, AppState.custCd)) selectedPos = i;
                            mainActivity.custList.add(item);
                        }

                        // The adapter is notified before setSelection so that the spinner sees the
                        // new entries.
                        mainActivity.custNmAdapter.notifyDataSetChanged();
                        mainActivity.custNmSpinner.setSelection(selectedPos);
                    } else {
                        mainActivity.custTextView.setVisibility(View.VISIBLE);
                        mainActivity.custLayer.setVisibility(View.GONE);
                        mainActivity.custTextView.setText(AppState.custNm);
                    }

                    mainActivity.arcMoneyText.setText(
                            AppState.numberFormat.format(AppState.arcMoney)
                    );
                } catch(Exception e) {
                    // Any failure, such as a missing JSON key, is posted to the main looper as
                    // SystemErrorDialogRunnable with action 1.
                    new Handler(Looper.getMainLooper()).post(new SystemErrorDialogRunnable(e, 1));
                }
                break;
        }
    }
}
