/*
 * Loads the service card for a service id and then requests the ticket pass built from it. After
 * an owner check it reads service_id and ticket_id from the extras, shows a loading dialog and
 * asks a ThirdTicketServiceCardUiOperator for the card. The result comes back through
 * serviceCardDataUiCallback. Its success path stores the bean and passes it with ticketId to a
 * TicketCardPassUiOperator that requests the pass, while its failure path closes the screen. Both
 * operators are created lazily, kept in fields and released in onDestroy.
 */
package com.huawei.wallet.pass.ticket.common.ui.activity;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.SafeIntent;
import com.huawei.wallet.base.module.webview.util.CheckOwnerUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.ticket.common.model.bean.ThirdTicketServiceCardBean;
import com.huawei.wallet.pass.ticket.common.model.pass.localpass.TicketCardPassUiOperator;
import com.huawei.wallet.pass.ticket.common.model.servicecard.ThirdTicketServiceCardUiOperator;
import com.huawei.wallet.pass.ticket.common.model.servicecard.callback.IThirdTicketServiceCardDataUiCallback;

public class ThirdTicketServiceCardEntranceActivity extends BaseActivity {
    public static final String TAG = "ThirdTicketServiceCardEntranceActivity";
    public String serviceId = null;
    public String ticketId = null;
    public ThirdTicketServiceCardBean serviceCardBean;
    public ThirdTicketServiceCardUiOperator serviceCardUiOperator;
    public TicketCardPassUiOperator ticketCardPassUiOperator;
    /**
     * Both paths cancel the progress dialog shown by loadServiceCardData; success detaches the
     * callback and keeps the screen open, while failure closes it.
     */
    public IThirdTicketServiceCardDataUiCallback serviceCardDataUiCallback = new IThirdTicketServiceCardDataUiCallback() {

        @Override
        public void onServiceCardData(int code, ThirdTicketServiceCardBean bean) {
            LogC.info(ThirdTicketServiceCardEntranceActivity.TAG, "onSuccess code : " + code, false);
            ThirdTicketServiceCardEntranceActivity.this.serviceCardUiOperator.detachCallback();
            ThirdTicketServiceCardEntranceActivity.this.cancelProgress();
            ThirdTicketServiceCardEntranceActivity.this.serviceCardBean = bean;
            if (ThirdTicketServiceCardEntranceActivity.this.ticketCardPassUiOperator == null) {
                ThirdTicketServiceCardEntranceActivity thirdTicketServiceCardEntranceActivity = ThirdTicketServiceCardEntranceActivity.this;
                thirdTicketServiceCardEntranceActivity.ticketCardPassUiOperator = new TicketCardPassUiOperator(thirdTicketServiceCardEntranceActivity, thirdTicketServiceCardEntranceActivity.ticketId, ThirdTicketServiceCardEntranceActivity.this.serviceCardBean);
            }
            ThirdTicketServiceCardEntranceActivity.this.ticketCardPassUiOperator.requestPass(null);
        }

        @Override
        public void onDataResult(int code, Object data) {
            LogC.error(ThirdTicketServiceCardEntranceActivity.TAG, "onFail code : " + code, false);
            ThirdTicketServiceCardEntranceActivity.this.cancelProgress();
            ThirdTicketServiceCardEntranceActivity.this.finish();
        }
    };

    /**
     * The loading dialog is shown before the operator exists. The operator is created only on the
     * first call, with the serviceId set by initIntentData, and is then given the callback field.
     */
    public final void loadServiceCardData() {
        showProgress(getString(R.string.wallet_main_loading));
        if (this.serviceCardUiOperator == null) {
            this.serviceCardUiOperator = new ThirdTicketServiceCardUiOperator(this.mContext, this.serviceId);
        }
        this.serviceCardUiOperator.loadServiceCard(this.serviceCardDataUiCallback);
    }

    /**
     * Finishes the activity when there is no intent, no extras or an empty service_id; ticket_id
     * is optional. finish() does not stop onCreate, so the caller checks serviceId again
     * afterwards.
     */
    private void initIntentData() {
        if (getIntent() != null) {
            BaseBundle serviceCardBundle = new SafeIntent(getIntent()).getExtras();
            if (serviceCardBundle == null) {
                finish();
                return;
            }
            this.serviceId = serviceCardBundle.getString("service_id");
            this.ticketId = serviceCardBundle.getString("ticket_id");
            if (TextUtils.isEmpty(this.serviceId)) {
                finish();
                return;
            }
            return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The owner check runs before any window styling or intent parsing, and a failing check
        // returns at once.
        if (CheckOwnerUtil.isNotOwner(this.mContext)) {
            LogC.info(TAG, "not owner", false);
            finish();
            return;
        }
        UiUtil.setWindowStyle(this, true);
        LogC.info(TAG, "onCreate", false);
        initIntentData();
        // Catches every early exit of initIntentData, so nothing is loaded without a service id.
        if (TextUtils.isEmpty(this.serviceId)) {
            return;
        }
        loadServiceCardData();
    }

    @Override
    public void onDestroy() {
        // Each operator is released only if it was created; either can be null after an early exit
        // in onCreate or when no data arrived.
        super.onDestroy();
        TicketCardPassUiOperator ticketCardPassUiOperator = this.ticketCardPassUiOperator;
        if (ticketCardPassUiOperator != null) {
            ticketCardPassUiOperator.release();
        }
        ThirdTicketServiceCardUiOperator thirdTicketServiceCardUiOperator = this.serviceCardUiOperator;
        if (thirdTicketServiceCardUiOperator != null) {
            thirdTicketServiceCardUiOperator.release();
        }
    }
}
