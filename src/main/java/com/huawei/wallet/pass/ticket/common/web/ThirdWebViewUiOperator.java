/*
 * Runs the pass flow for ThirdWebViewActivity and reports every outcome as a message on the
 * handler it was given. checkPassExists asks TicketCardPassUiOperator whether the pass is stored
 * and answers 4101 or 4102. addPassFromH5 parses the uploaded JSON into a PassDataInfo, appends
 * the raw JSON as an extInfo field and processes it on a thread pool through
 * PassServerDealOperator. On result code 0 it looks the pass up again with this object as the
 * callback, so onCheckResult posts 4097 with the card or 4098. cardUiOperator is created lazily,
 * shared by both paths, and must be released when the activity is destroyed.
 */
package com.huawei.wallet.pass.ticket.common.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.pass.ticket.common.constants.TicketHiAnalytical;
import com.huawei.wallet.pass.ticket.common.model.pass.localpass.TicketCardPassDataOperator;
import com.huawei.wallet.pass.ticket.common.model.pass.localpass.TicketCardPassUiOperator;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.templatepass.PassServerDealOperator;

public class ThirdWebViewUiOperator implements TicketCardPassDataOperator.ICheckPassCardCallback {
    public static final String TAG = "ThirdWebViewUiOperator";

    public Activity activity;

    public String ticketId;

    public String passTypeId;

    public Handler handler;

    public TicketCardPassUiOperator cardUiOperator;

    public ThirdWebViewUiOperator(Activity activity, Handler handler, String ticketId, String passTypeId) {
        this.activity = activity;
        this.ticketId = ticketId;
        this.passTypeId = passTypeId;
        this.handler = handler;
    }

    /**
     * Used only for the lookup after a successful add. The callback is cleared first, so one
     * lookup yields one message.
     */
    @Override
    public void onCheckResult(CardBean result) {
        cardUiOperator.clearCallback();
        if (result != null) {
            TicketHiAnalytical.logTicketEvent("h5 check,get pass success");
            sendSuccessMessage(result);
        } else {
            TicketHiAnalytical.logTicketEvent("h5 check,get pass fail");
            sendFailMessage();
        }
    }

    /**
     * 添加服务器扩展字段
     */
    public final void addExtInfo(PassDataInfo passDataInfo, String data) {
        // If any level of the field structure is missing, the extra field is skipped and the pass
        // is still processed without it.
        if (passDataInfo == null || passDataInfo.getFields() == null || passDataInfo.getFields().getCommonFields() == null) {
            LogC.info(TAG, "addDisCardNoToPassExpand", false);
            return;
        }
        PassDataFieldInfo fieldInfo = new PassDataFieldInfo();
        // The whole uploaded JSON string becomes the value, so the stored pass carries its own
        // source text under key extInfo.
        fieldInfo.setKey("extInfo");
        fieldInfo.setValue(data);
        fieldInfo.setLabel("服务器扩展字段");
        passDataInfo.getFields().getCommonFields().add(fieldInfo);
    }

    /**
     * 将h5 上送的数据转换成passDataInfo
     */
    public void addPassFromH5(String h5Data) {
        // Null or empty data fails immediately with 4098, and nothing is parsed or sent.
        if (TextUtils.isEmpty(h5Data)) {
            LogC.info(TAG, "h5 data is null", false);
            TicketHiAnalytical.logTicketEvent("h5 check,h5 data is null");
            sendFailMessage();
            return;
        }
        PassDataInfo passDataInfo = PassUtil
            .fromJson(h5Data, PassDataInfo.class);
        // If fromJson yields null, the flow also ends with 4098.
        if (passDataInfo == null) {
            sendFailMessage();
            TicketHiAnalytical.logTicketEvent("h5 check,PassDataInfo  is null");
            LogC.info(TAG, "PassDataInfo  is null", false);
            return;
        }
        addExtInfo(passDataInfo, h5Data);
        // Uses the application context, so the processing does not hold the activity for its own
        // context.
        PassServerDealOperator dealOperator = new PassServerDealOperator(activity
            .getApplicationContext(), new PassServerDealOperator.PassServerKitCallback() {
            @Override
            public void onResult(int resultCode, String message) {
                // Only code 0 counts as success and triggers the lookup of the new pass; any other
                // code ends with 4098.
                if (resultCode == 0) {
                    if (cardUiOperator == null) {
                        cardUiOperator = new TicketCardPassUiOperator(activity, ticketId, passTypeId);
                    }
                    cardUiOperator.requestPass(ThirdWebViewUiOperator.this);
                } else {
                    sendFailMessage();
                }
                LogC.info(TAG, "code:" + resultCode, false);
            }
        });

        // Processing runs on the pool rather than the calling main thread. Its outcome arrives
        // only through onResult above, and passTypeId is passed as the runnable's pass id.
        ThreadPoolFactory
            .execute(10010, TAG, "addPassToLocal", new GetPassRunnable(passTypeId, dealOperator, passDataInfo));
    }

    /**
     * 判断卡片是否已经添加
     */
    public void checkPassExists() {
        if (cardUiOperator == null) {
            cardUiOperator = new TicketCardPassUiOperator(activity, ticketId, passTypeId);
        }
        // A separate anonymous callback, so that the existence check posts 4101 or 4102 instead of
        // the 4097 or 4098 that onCheckResult would post.
        cardUiOperator.requestPass(new TicketCardPassDataOperator.ICheckPassCardCallback() {

            @Override
            public void onCheckResult(CardBean result) {
                cardUiOperator.clearCallback();
                if (result != null) {
                    TicketHiAnalytical.logTicketEvent(" h5 check,is add ticket");
                    LogC.info(TAG, "h5 check,is add ticket", false);
                    handler.sendEmptyMessage(4101);
                } else {
                    LogC.info(TAG, "h5 check,do not add ticket", false);
                    TicketHiAnalytical.logTicketEvent("h5 check,do not  add ticket");
                    handler.sendEmptyMessage(4102);
                }
            }
        });
    }

    /**
     * Carries no object; the activity's handler only dismisses progress and logs.
     */
    public final void sendFailMessage() {
        Message message = Message.obtain();
        message.what = 4098;
        handler.sendMessage(message);
    }

    public final void sendSuccessMessage(CardBean result) {
        Message message = Message.obtain();
        message.what = 4097;
        message.obj = result;
        handler.sendMessage(message);
    }

    /**
     * 当Activity 销毁后调用此方法
     */
    public void release() {
        // cardUiOperator stays null when neither checkPassExists nor a successful add has run.
        if (cardUiOperator != null) {
            cardUiOperator.release();
        }
    }
}
