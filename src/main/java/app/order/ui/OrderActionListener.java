/*
 * Handles clicks on the order screen, choosing an action from the type fixed at construction. Type
 * 0 switches to the list view and reloads orders, and 1 only switches to the list view. Type 2
 * saves every current item as a favourite through a server command, and any other value opens
 * OrderLoadActivity for the date shown in dateView. All work reads or drives OrderActivity's
 * fields (items, msgView, dateView, registryLauncher), and server or parse failures are shown with
 * AppUtils.showErrorDialog rather than thrown out of onClick.
 */
package app.order.ui;

import android.content.Intent;
import android.view.View;

import java.util.Calendar;

import app.core.AppState;
import app.core.AppUtils;
import app.core.ResourceException;
import app.core.ServerRequestThread;

import kr.co.dalrebex.cust_app.R;
import kr.co.dalrebex.cust_app.work.OrderActivity;
import kr.co.dalrebex.cust_app.work.OrderLoadActivity;

public final class OrderActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; every value other than 0, 1 and 2 takes the default branch.
     */
    public final int type;
    public final OrderActivity activity;
    public OrderActionListener(final OrderActivity activity, final int type) {
        super();
        this.type = type;
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View v) {
        switch (type) {
            case 0 -> {
                // 리스트 화면으로 이동하고 리스트 로드
                activity.showListView();
                activity.loadOrders();
            }
            case 1 -> activity.showListView();
            // While msgView is visible this branch does nothing and gives the user no feedback.
            case 2 -> {
                // 메시지 뷰가 보이지 않고 품목이 1개 이상 존재할 때
                if (activity.msgView.getVisibility() != View.VISIBLE) {
                    // An empty items list is skipped the same way, without a request or a message.
                    if (activity.items.size() >= 1) {
                        // Each string holds one field of every item in list order, joined with
                        // '~', so the k-th entry of all four lists belongs to the same item; items
                        // with codes A and B give the code list "A~B".
                        String itemCodes = "", specCodes = "", quantities = "", remarks = "";
                        for (int i = 0; i < activity.items.size(); i++) {
                            if (i == 0) {
                                itemCodes = activity.items.get(i).itemCode;
                                specCodes = activity.items.get(i).specCode;
                                quantities = AppUtils.toTrimmedString(activity.items.get(i).quantity);
                                remarks = activity.items.get(i).remark;
                            } else {
                                itemCodes += "~" + activity.items.get(i).itemCode;
                                specCodes += "~" + activity.items.get(i).specCode;
                                quantities += "~" + AppUtils.toTrimmedString(activity.items.get(i).quantity);
                                remarks += "~" + activity.items.get(i).remark;
                            }
                        } // for
 
                        // 주문 품목 리스트를 즐겨찾기로 등록.
                        try {
                            var cmd = AppUtils.createSetCommand("CustApp_SaveFavorite");
                            AppUtils.addParam(cmd, "COMP_CD", "NVarChar", "0001");
                            AppUtils.addParam(cmd, "ITEM_CD_LIST", "NVarChar", itemCodes);
                            AppUtils.addParam(cmd, "SPEC_CD_LIST", "NVarChar", specCodes);
                            AppUtils.addParam(cmd, "IO_QTY_LIST", "NVarChar", quantities);
                            AppUtils.addParam(cmd, "REMARK_LIST", "NVarChar", remarks);
                            // CUST_CD is taken from AppState.custCd, as in the other
                            // favourite and add-item requests.
                            AppUtils.addParam(cmd, "CUST_CD", "NVarChar", AppState.custCd);
                            AppUtils.addParam(cmd, "HP", "NVarChar", AppState.phoneNumber);
                            AppUtils.addParam(cmd, "LOCALE", "NVarChar", "ko-KR");
                            // When the result has error set, its value becomes the exception
                            // message, so the success message is skipped and the catch shows that
                            // text.
                            var result = ServerRequestThread.request(activity, cmd);
                            if (result.error)
                                throw new Exception(result.value);
                            AppUtils.showMessageDialog(activity, "즐겨찾기에 저장되었습니다.");
                        } catch (Exception ex) {
                            AppUtils.showErrorDialog(activity, ex);
                        }
                    }
                }
            }
            default -> {
                try {
                    // The date text must parse with AppState.dateFormat; any exception from
                    // parsing lands in the error dialog and nothing is launched.
                    var ioDate = AppUtils.toTrimmedString(activity.dateView.getText());
                    var dateValue = AppState.dateFormat.parse(ioDate);
                    // Formatting the current time and parsing it back reduces today to what
                    // dateFormat keeps, so a dateView value equal to today is not before it and is
                    // allowed, while an earlier date is refused.
                    var todayText = AppState.dateFormat.format(Calendar.getInstance().getTime());
                    var todayValue = AppState.dateFormat.parse(todayText);

                    // 현재 날짜 이전날짜인 경우에는 불러오기 불가
                    if (dateValue.before(todayValue))
                        throw new ResourceException(R.string.msg_cannot_prev_day_open);

                    var intent = new Intent(activity, OrderLoadActivity.class);
                    // This branch passes LOAD_TYPE 2, while OrderButtonListener opens the same
                    // activity with 1.
                    intent.putExtra("LOAD_TYPE", 2);
                    intent.putExtra("IO_DATE", ioDate);
                    // The launch goes through the activity's registryLauncher, so
                    // OrderLoadActivity's result is delivered to the launcher's callback and not
                    // to this listener.
                    activity.registryLauncher.launch(intent);
                } catch (Exception ex) {
                    AppUtils.showErrorDialog(activity, ex);
                }
            }
        }
    }
}
