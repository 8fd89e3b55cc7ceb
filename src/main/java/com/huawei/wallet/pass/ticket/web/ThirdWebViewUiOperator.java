/*
 * Checks whether a web page's pass is already stored locally, and adds a pass from its JSON,
 * reporting each outcome to the caller's Handler as an integer message code. checkLocalTicket asks
 * a lazily created TicketCardPassUiOperator for the card and answers with one of two empty
 * messages. addPassToLocal parses the JSON, appends the raw text as an extra common field, and
 * submits it through PassServerDealOperator on the shared thread pool. On a zero result code it
 * reloads the card with this object as callback, so onPassDataCallback posts success with the
 * CardBean, or failure. Both paths share the ticketUiOperator field, which onDestroy releases.
 */
package com.huawei.wallet.pass.ticket.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.qrcode.logic.down.ThreadPoolManager;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.templatepass.PassServerDealOperator;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.pass.ticket.constants.TicketHiAnalytical;
import com.huawei.wallet.pass.ticket.model.pass.localpass.TicketCardPassDataOperator;
import com.huawei.wallet.pass.ticket.model.pass.localpass.TicketCardPassUiOperator;

public class ThirdWebViewUiOperator implements TicketCardPassDataOperator.ICheckPassCardCallback {
    private static final String logTag = ThirdWebViewUiOperator.class.getSimpleName();
    private Activity activity;
    private String cardId;
    private String cardSource;
    /**
     * Receives every outcome; each path that finishes sends one message, and only success carries
     * a payload.
     */
    private Handler handler;
    /**
     * Null until checkLocalTicket or a successful add first needs it, then reused by both paths.
     */
    private TicketCardPassUiOperator ticketUiOperator;

    public ThirdWebViewUiOperator(Activity activity, Handler handler, String cardId, String cardSource) {
        this.activity = activity;
        this.cardId = cardId;
        this.cardSource = cardSource;
        this.handler = handler;
    }

    public void checkLocalTicket() {
        if (this.ticketUiOperator == null) {
            this.ticketUiOperator = new TicketCardPassUiOperator(this.activity, this.cardId, this.cardSource);
        }
        this.ticketUiOperator.loadData(new TicketCardPassDataOperator.ICheckPassCardCallback() {
            @Override // com.huawei.wallet.pass.ticket.model.pass.localpass.TicketCardPassDataOperator.ICheckPassCardCallback
            public void onPassDataCallback(CardBean cardBean) {
                // Drops the operator's callback registration on the first answer, before any
                // message is posted.
                ThirdWebViewUiOperator.this.ticketUiOperator.unRegisterCallback();
                // A non-null bean means the card already exists locally, answered with 4101; a
                // null bean gets 4102.
                if (cardBean != null) {
                    TicketHiAnalytical.report(" h5 check,is add ticket");
                    LogC.i(ThirdWebViewUiOperator.logTag, "h5 check,is add ticket", false);
                    ThirdWebViewUiOperator.this.handler.sendEmptyMessage(4101);
                    return;
                }
                LogC.i(ThirdWebViewUiOperator.logTag, "h5 check,do not add ticket", false);
                TicketHiAnalytical.report("h5 check,do not  add ticket");
                ThirdWebViewUiOperator.this.handler.sendEmptyMessage(4102);
            }
        });
    }

    public void addPassToLocal(String passJson) {
        // Null and empty input both fail at once, with no parsing and no background work.
        if (TextUtils.isEmpty(passJson)) {
            LogC.i(logTag, "h5 data is null", false);
            TicketHiAnalytical.report("h5 check,h5 data is null");
            sendFailMessage();
            return;
        }
        PassDataInfo passDataInfo = PassUtil.jsonToObject(passJson, PassDataInfo.class);
        // Unparseable JSON yields null and is treated as a plain failure.
        if (passDataInfo == null) {
            sendFailMessage();
            TicketHiAnalytical.report("h5 check,PassDataInfo  is null");
            LogC.i(logTag, "PassDataInfo  is null", false);
            return;
        }
        // Runs before submission, so the pass sent carries its own source JSON as an "extInfo"
        // field.
        addExtInfoField(passDataInfo, passJson);
        // The server call runs on the pool thread, and its result arrives in onResult below.
        ThreadPoolManager.getInstance().execute(new GetPassRunnable(this.cardSource, new PassServerDealOperator(this.activity.getApplicationContext(), new PassServerDealOperator.PassServerKitCallback() {
            @Override // com.huawei.wallet.base.pass.templatepass.PassServerDealOperator.PassServerKitCallback
            public void onResult(int code, String errorInfo) {
                // Only code 0 counts as success; any other code sends the fail message, and the
                // code and error text are logged either way.
                if (code == 0) {
                    // The operator may still be null here when checkLocalTicket was never called.
                    if (ThirdWebViewUiOperator.this.ticketUiOperator == null) {
                        ThirdWebViewUiOperator thirdWebViewUiOperator = ThirdWebViewUiOperator.this;
                        thirdWebViewUiOperator.ticketUiOperator = new TicketCardPassUiOperator(thirdWebViewUiOperator.activity, ThirdWebViewUiOperator.this.cardId, ThirdWebViewUiOperator.this.cardSource);
                    }
                    // Passes this object, so the reloaded card reaches the outer
                    // onPassDataCallback rather than the one-off callback in checkLocalTicket.
                    ThirdWebViewUiOperator.this.ticketUiOperator.loadData(ThirdWebViewUiOperator.this);
                } else {
                    ThirdWebViewUiOperator.this.sendFailMessage();
                }
                LogC.i(ThirdWebViewUiOperator.logTag, "code:" + code + "errorInfo:" + errorInfo, false);
            }
        }), passDataInfo));
    }

    private void addExtInfoField(PassDataInfo passDataInfo, String passJson) {
        // If the pass has no fields or common-field list, the extra field is skipped but the pass
        // is still submitted.
        if (passDataInfo == null || passDataInfo.getFields() == null || passDataInfo.getFields().getCommonFields() == null) {
            LogC.i(logTag, "addDisCardNoToPassExpand", false);
            return;
        }
        PassDataFieldInfo passDataFieldInfo = new PassDataFieldInfo();
        passDataFieldInfo.setKey("extInfo");
        passDataFieldInfo.setValue(passJson);
        passDataFieldInfo.setLabel("服务器扩展字段");
        passDataInfo.getFields().getCommonFields().add(passDataFieldInfo);
    }

    private void sendFailMessage() {
        // Message.obtain takes a pooled message; only what is set, so obj stays null.
        Message message = Message.obtain();
        message.what = 4098;
        this.handler.sendMessage(message);
    }

    private void sendSuccessMessage(CardBean cardBean) {
        Message message = Message.obtain();
        message.what = 4097;
        // The handler gets the stored card through obj.
        message.obj = cardBean;
        this.handler.sendMessage(message);
    }

    @Override // com.huawei.wallet.pass.ticket.model.pass.localpass.TicketCardPassDataOperator.ICheckPassCardCallback
    public void onPassDataCallback(CardBean cardBean) {
        // Only reached through loadData, which runs after ticketUiOperator has been assigned.
        this.ticketUiOperator.unRegisterCallback();
        if (cardBean != null) {
            TicketHiAnalytical.report("h5 check,get pass success");
            sendSuccessMessage(cardBean);
            return;
        }
        TicketHiAnalytical.report("h5 check,get pass fail");
        sendFailMessage();
    }

    public void onDestroy() {
        // Does nothing when neither path ever created the operator.
        TicketCardPassUiOperator operator = this.ticketUiOperator;
        if (operator != null) {
            operator.onDestroy();
        }
    }
}
