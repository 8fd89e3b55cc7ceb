/*
 * Pays for transport orders from a coin account through the pay-change manager obtained from
 * Router. querySupport records asynchronously whether the account is opened and active. prePay
 * uses those flags to open the account through a financial route, report an inactive account, or
 * report success. Opening the account returns through onActivityResult with request code 601 or
 * 603, which forwards the result code to the pre-pay callback. pay2 requests coin payment info
 * and, on status 0, submits the order through the card-operate API, whose result reaches
 * payCallback.
 */
package com.huawei.wallet.transportationcard.function.base.payinstance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.SubmitCoinPayCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.ui.bus.util.CommonErrorMessageDistinctUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.util.Router;
import com.huawei.protocol.listener.CoinPayResultCallBack;
import com.huawei.protocol.listener.PayChangeCoinPayInfoCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;

import java.util.HashMap;
import java.util.Map;

public class CoinPayInstance extends BasePayInstance {
    public static final String TAG = "CoinPayInstance";
    public static final int OPEN_CARD_REQUEST_CODE = 601;
    public static final int OPEN_CARD_ACTION_CODE = 30001;
    public static final int RECHARGE_REQUEST_CODE = 603;
    public static final int RECHARGE_ACTION_CODE = 30002;
    /**
     * Read from the weak reference once in the constructor and held directly after that; it is
     * null when the constructor received a null activity.
     */
    public final BusPayBaseActivity activity;
    public CardOperateLogicApi cardOperateApi;
    /**
     * Both flags stay false until querySupport's callback arrives, so a prePay call made before
     * then shows the open-account dialog.
     */
    public boolean openCoinPayAccount = false;
    public boolean coinPayAccountActive = false;
    /**
     * Holds the same value as source; "Recharge" selects the recharge codes, and any other value
     * selects the open-card codes.
     */
    public String payAction;

    /**
     * Final step of pay2: forwards the submit result to payCallback with an empty message.
     */
    public class CoinPayCallBack implements SubmitCoinPayCallBack {
        private CoinPayCallBack() {
        }

        @Override
        public void onSubmitCoinPayResult(int result, ErrorInfo errorInfo) {
            LogC.info("CoinPayInstance", "coinPayResult :" + result);
            if (CoinPayInstance.this.payCallback != null) {
                CoinPayInstance.this.payCallback.onPayResult(result, "");
            }
        }
    }

    public CoinPayInstance(BusPayBaseActivity busPayBaseActivity, String serviceType) {
        super(busPayBaseActivity, serviceType);
        this.cardOperateApi = LogicApiFactory.createCardOperateLogicApi(busPayBaseActivity);
        this.payAction = serviceType;
        this.activity = this.activityRef != null ? this.activityRef.get() : null;
    }

    /**
     * Keeps the order so it can be submitted once coin payment info comes back.
     */
    public class GetCoinPayInfoResultCallBack implements CoinPayResultCallBack {
        public TrafficOrder order;

        public GetCoinPayInfoResultCallBack(TrafficOrder order) {
            this.order = order;
        }

        @Override
        public void onPayStatus(int result, Bundle params) {
            LogC.info("CoinPayInstance", "onCoinResult :" + result);
        }

        @Override
        public void onResult(int status, final Bundle params) {
            LogC.info("CoinPayInstance", "GetCoinPayInfoResultCallBack onResult :" + status);
            // On status 0 the order is submitted with the returned params, and CoinPayCallBack
            // reports later. Any other status is reported at once and shown as an error dialog
            // whose message is built from params.
            if (status == 0) {
                CoinPayInstance.this.cardOperateApi.submitCoinPay(this.order, params, new CoinPayCallBack());
                return;
            }
            if (CoinPayInstance.this.payCallback != null) {
                CoinPayInstance.this.payCallback.onPayResult(status, "");
            }
            // Posted with runOnUiThread so the dialog is shown on the activity's UI thread.
            CoinPayInstance.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OpenCardAndRechargeUtils.showNoticeDialog(
                            CoinPayInstance.this.activity,
                            CommonErrorMessageDistinctUtil.getInstance()
                                    .getCoinPayErrorMessage(
                                            CoinPayInstance.this.activity, params));
                }
            });
        }
    }

    @Override
    public void setAfterPayCallback(AfterPayCallback afterPayCallback) {
    }

    @Override
    public String getPayType() {
        return "coinpay";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 601 and 603 equal OPEN_CARD_REQUEST_CODE and RECHARGE_REQUEST_CODE, the codes handed to
        // the financial route in showOpenCoinPayDialog.
        if (601 == requestCode || 603 == requestCode) {
            if (this.prePayCallback != null) {
                this.prePayCallback.onPrePayResult(resultCode);
            }
        }
    }

    @Override
    public void pay2(PayCallback payCallback, TrafficOrder trafficOrder) {
        this.payCallback = payCallback;
        Map<String, Object> tmp = trafficOrder.getExtraInfo();
        // A null extra-info map is replaced by an empty one so the "source" entry can be added
        // before payByCoin is called.
        if (tmp == null) {
            tmp = new HashMap<>();
        }
        tmp.put("source", "TransportationCard");
        Router.getBasePayChangeManager(this.contextRef.get())
                .payByCoin(this.contextRef.get(), tmp, new GetCoinPayInfoResultCallBack(trafficOrder));
    }

    @Override
    public void prePay(PrePayCallback callback) {
        this.prePayCallback = callback;
        // Checks run in order: an unopened account first, then an inactive one, and only an
        // opened, active account reports 0 at once. Opening reports later through
        // onActivityResult, and the inactive case only shows a notice.
        if (!this.openCoinPayAccount) {
            showOpenCoinPayDialog();
        } else if (!this.coinPayAccountActive) {
            OpenCardAndRechargeUtils.showNoticeDialog(
                    this.activity,
                    this.activity.getString(
                            R.string.transportation_coin_pay_account_err_global));
        } else {
            callback.onPrePayResult(0);
        }
    }

    @Override
    public void querySupport(QuerySupportCallback callback) {
        Router.getBasePayChangeManager(this.contextRef.get())
                .queryCoinPayInfo(
                        this.contextRef.get(),
                        false,
                        new PayChangeCoinPayInfoCallback() {
                            @Override
                            public void onResult(Map<String, String> result) {
                                // Only the exact string "true" counts as opened; a missing key
                                // gives false.
                                boolean isOpenCoinPayAccount =
                                        "true".equals(result.get("openAccount"));
                                CoinPayInstance.this.openCoinPayAccount = isOpenCoinPayAccount;
                                // The active status is read only for an opened account; otherwise
                                // coinPayAccountActive keeps its previous value.
                                if (isOpenCoinPayAccount) {
                                    CoinPayInstance.this.coinPayAccountActive =
                                            "0".equals(result.get("accountStatus"));
                                }
                            }
                        });
    }

    private void showOpenCoinPayDialog() {
        if (this.activity == null) {
            LogC.info("CoinPayInstance", "showOpenCoinPayDialog activity is null ");
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(this.activity);
        dialog.setTitle(this.activity.getString(R.string.transportation_coin_pay_account_open));
        // Not cancelable, so the dialog closes only through one of its buttons.
        dialog.setCancelable(false);
        dialog.setMessage(this.activity.getString(R.string.transportation_open_account_prompt));
        dialog.setNegativeButton(this.activity.getString(R.string.cancel), null);
        dialog.setPositiveButton(
                this.activity.getString(R.string.transportation_open_account),
                new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Tells the financial route which action and request code to use; for
                        // example, payAction "Recharge" sends source "30002" and requestCode
                        // "603", which comes back to onActivityResult.
                        Map<String, String> option = new HashMap<>();
                        option.put("source", CoinPayInstance.this.getActionSourceCodeForAction());
                        option.put("requestCode", CoinPayInstance.this.getRequestCodeForAction());
                        option.put("returnInvokePage", "true");
                        option.put("openThirdAcct", "true");
                        Router.getBasePayChangeManager(CoinPayInstance.this.activity)
                                .openFinancialRoute(CoinPayInstance.this.activity, option);
                        dialog.dismiss();
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
        dialog.show();
    }

    /**
     * Any payAction other than "Recharge", null included, yields "601";
     * getActionSourceCodeForAction follows the same rule with "30002" and "30001".
     */
    public final String getRequestCodeForAction() {
        if (ACTION_RECHARGE.equals(this.payAction)) {
            return String.valueOf(RECHARGE_REQUEST_CODE);
        }
        return String.valueOf(OPEN_CARD_REQUEST_CODE);
    }

    public final String getActionSourceCodeForAction() {
        if (ACTION_RECHARGE.equals(this.payAction)) {
            return String.valueOf(RECHARGE_ACTION_CODE);
        }
        return String.valueOf(OPEN_CARD_ACTION_CODE);
    }
}
