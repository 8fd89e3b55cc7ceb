/*
 * Opens a third-party ticket service card. onCreate checks the device owner and reads service_id
 * and ticket_id from the intent extras. When a service id is present, it asks
 * ThirdTicketServiceCardUiOperator for the card while a progress dialog shows. The success
 * callback hands the card to TicketCardPassUiOperator to load the pass view, a failure closes the
 * activity, and onDestroy releases both operators.
 */
package com.huawei.wallet.pass.ticket.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.SafeIntent;
import com.huawei.wallet.base.pass.util.CheckOwnerUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.ticket.model.bean.ThirdTicketServiceCardBean;
import com.huawei.wallet.pass.ticket.model.pass.localpass.TicketCardPassUiOperator;
import com.huawei.wallet.pass.ticket.model.servicecard.ThirdTicketServiceCardUiOperator;
import com.huawei.wallet.pass.ticket.model.servicecard.callback.IThirdTicketServiceCardDataUiCallback;

public class ThirdTicketServiceCardEntranceActivity extends BaseActivity {
    private static final String TAG = ThirdTicketServiceCardEntranceActivity.class.getSimpleName();


    private ThirdTicketServiceCardBean serviceCardBean;

    private String serviceId = null;

    private String ticketId = null;

    private TicketCardPassUiOperator passUiOperator;

    private ThirdTicketServiceCardUiOperator serviceCardUiOperator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CheckOwnerUtil.isNotOwner(mContext)) {
            LogC.i(TAG, "not owner", false);
            finish();
            return;
        }
        UiUtil.setTheme(this, true);
        LogC.i(TAG, "onCreate", false);
        parseIntent();
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }
        loadServiceCard();
    }

    /**
     * The operator is created once per activity and reused. The progress dialog stays up until the
     * callback answers.
     */
    private void loadServiceCard() {
        showProgress(getString(R.string.wallet_main_loading));
        if (serviceCardUiOperator == null) {
            serviceCardUiOperator = new ThirdTicketServiceCardUiOperator(mContext, serviceId);
        }
        serviceCardUiOperator.getServiceCard(serviceCardCallback);
    }

    /**
     * A missing intent, missing extras or an empty service_id each finish the activity. ticket_id
     * is optional and may stay null.
     */
    private void parseIntent() {
        if (getIntent() != null) {
            Bundle bundle = new SafeIntent(getIntent()).getExtras();
            if (bundle == null) {
                this.finish();
                return;
            }

            serviceId = bundle.getString("service_id");
            ticketId = bundle.getString("ticket_id");

            if (TextUtils.isEmpty(serviceId)) {
                this.finish();
            }
        } else {
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (passUiOperator != null) {
            passUiOperator.onDestroy();
        }

        if (serviceCardUiOperator != null) {
            serviceCardUiOperator.onDestroy();
        }
    }

    private IThirdTicketServiceCardDataUiCallback serviceCardCallback =
        new IThirdTicketServiceCardDataUiCallback() {
            // First unregisters the callback from the operator and hides the progress dialog. It
            // then creates the pass operator only once, with the ticket id and the received card,
            // and loads its data.
            @Override
            public void onSuccess(int resultCode, ThirdTicketServiceCardBean serviceCardBean) {
                LogC.i(TAG, "onSuccess code : " + resultCode, false);
                serviceCardUiOperator.unRegister();
                cancelProgress();
                ThirdTicketServiceCardEntranceActivity.this.serviceCardBean = serviceCardBean;
                if (passUiOperator == null) {
                    passUiOperator = new TicketCardPassUiOperator(
                        ThirdTicketServiceCardEntranceActivity.this, ticketId, serviceCardBean);
                }
                passUiOperator.loadData(null);
            }

            @Override
            public void onFail(int errorCode, Object obj) {
                LogC.e(TAG, "onFail code : " + errorCode, false);
                cancelProgress();
                finish();
            }
        };

}
