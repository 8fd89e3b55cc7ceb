/*
 * Click handler that starts adding a transport card. startOpenCardProcess stamps a process prefix
 * and refuses non-owner users. When the ride-code choice is skipped or unsupported, it checks that
 * the wallet TA returns a card list, may start background cleanup of cards on some device models,
 * and hands off to CardOperateManager to open the add-card screen; otherwise it opens the
 * ride-code chooser. onClick takes coupon context from the clicked view's tag before starting, and
 * the report methods send analytics events around this flow.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cleanTrafficCard.UninstallCardFinishCallBack;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.carrera.logic.tsm.TSMOperator;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 绑卡
 */
public class CardAddListener extends CardListener {

    /**
     * Same preference key that CleanCardManager writes false after a full cleanup; it is read here
     * with default true, so cleanup keeps starting on matching models until that write happens.
     */
    public static final String KEY_IS_LOAD_CAP = "is_load_cap";

    public static final String LOG_TAG = "CardAddListener";

    /**
     * Shared by all instances; it dismisses the dialog and then forwards the click to the
     * analytics instrumentation.
     */
    public static DialogInterface.OnClickListener CLOSE_DIALOG_LISTENER = new DialogInterface.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    };

    public CardOperateManager cardOperateManager;

    public Context context;

    /**
     * Set by onClick when the view tag is a coupon and never reset here, so later starts from this
     * listener keep taking the coupon path.
     */
    public boolean fromCoupon;

    public int cardType;
    /**
     * Rebuilt on each startOpenCardProcess; onClick also logs it, so it is empty before the first
     * start.
     */
    public String processPrefix = "";
    public String cardId;
    public String startTimestamp = "";

    public ServiceCouponInfo couponInfo;

    public CardAddListener(Context context, int cardType) {
        this.fromCoupon = false;
        this.context = context;
        this.cardType = cardType;
        this.cardOperateManager = new CardOperateManager(context);
    }

    /**
     * Sends a "goUse" coupon event with the coupon's type and face value; without a captured
     * coupon it only logs.
     */
    public final void reportGoUseCoupon() {
        if (couponInfo == null) {
            LogC.info(LOG_TAG, "reportGoUseCoupon, couponInfo is null.");
            return;
        }
        LinkedHashMap<String, String> couponInfoMap = new LinkedHashMap<>();
        couponInfoMap.put("operateType", "goUse");
        couponInfoMap.put("couponType", couponInfo.getCouponType());
        couponInfoMap.put("couponFaceValue", couponInfo.getFaceValue());
        NfcHianalyticsUtil.reportCouponEvent(context, couponInfoMap);
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Reports the bind-card click tagged with cardId, which stays null unless setCardId ran first.
     */
    public void reportAndAddCard() {
        NfcHianalyticsUtil.reportClickEvent(context, "Transportation_Function_Bind_Card_Card_Add", cardId);
        startOpenCardProcess();
    }

    public void addCard() {
        startOpenCardProcess();
    }

    /**
     * Not cancelable, so the dialog closes only through its single button.
     */
    public final void showTaInitFailDialog() {
        HwDialogInterface hnDialogInterface = WidgetBuilder.createDialog(context);
        hnDialogInterface.setCancelable(false);
        hnDialogInterface.setMessage(context.getString(R.string.transportation_traffic_ta_init_fail));
        hnDialogInterface.setPositiveButton(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok, CLOSE_DIALOG_LISTENER);
        hnDialogInterface.show();
    }

    /**
     * Ownership is checked first, then the ride-code branch; the TA check and cleanup run only on
     * the direct add path.
     */
    public final void startOpenCardProcess() {
        startTimestamp = String.valueOf(System.currentTimeMillis());
        // For example, a start time of 12345 gives "WalletProcess|AddCard|12345|CardAddListener|",
        // which tags the log lines of this run.
        processPrefix = "WalletProcess" + "|" + "AddCard" + "|" + startTimestamp + "|CardAddListener|";
        if (!ProductConfigUtil.isOwner()) {
            LogC.infoLog(LOG_TAG, processPrefix + "This is not owner.", false);
            showOwnerOnlyDialog(this.context);
            return;
        }
        if (CommonUtil.shouldSkipRideCodeChoice() || !RideCodeSupportUtil.isRideCodeSupported(this.context)) {
            // The prefix is set only around getCardList and reset right after, so only that TA
            // call is logged with this run's prefix.
            WalletTaManager.getInstance(context).setProcessPrefix(processPrefix, null);
            ArrayList<TACardInfo> taCardList = WalletTaManager.getInstance(context).getCardList();
            WalletTaManager.getInstance(context).resetProcessPrefix();
            // A null list is the TA initialization failure case; the flow stops there with a
            // dialog.
            if (taCardList == null) {
                LogC.info(LOG_TAG, processPrefix + "AddCard taInit Error can not open card");
                HianalyticsUtil.reportLog("taInit Analysis", "AddCard taInit Error can not open card");
                showTaInitFailDialog();
                return;
            }
            String model = PhoneDeviceUtil.getDeviceModel();
            if (!TextUtils.isEmpty(model) && (model.contains("KNT")
                    || model.contains("FRD"))
                    && NFCPreferences.getInstance(this.context).getBoolean(KEY_IS_LOAD_CAP, true)) {
                LogC.infoLog(LOG_TAG, processPrefix + "Start to uninstall card.", false);
                // Uninstalling runs asynchronously, and the add-card step below does not wait for
                // onFinish.
                CleanCardManager.getInstance(this.context).uninstallCard(new UninstallCardFinishCallBack() {
                    @Override
                    public void onFinish() {
                        LogC.debug(LOG_TAG, "clean finish");
                        // After cleanup, the eSE is re-initialized on a pool thread. A result code
                        // other than 100000 is logged and reported but does not affect the card
                        // add that has already started.
                        ThreadPoolFactory.execute(10010,
                                "CardAddListener",
                                "startOpenCardProcess", new WalletRunnable() {
                            @Override
                            public void run() {
                                TSMOperator.getInstance(context).setProcessPrefix(processPrefix, null);
                                TSMOperateResponse tsmOperateResult = TSMOperator.getInstance(context).initEse();
                                TSMOperator.getInstance(context).resetProcessPrefix();
                                int resultCode = tsmOperateResult.getResultCode();
                                LogC.info(LOG_TAG, processPrefix + "CleanCardManager initEse result: " + resultCode);
                                if (resultCode != 100000) {
                                    LogC.info(LOG_TAG, "CleanCardManager initEse fail");
                                    HianalyticsUtil.reportLog("clean_cash", "initEse error, excuteResultCode=" + resultCode);
                                }
                            }
                        });
                    }
                });
            }
            // The coupon path reports the coupon event first and then passes the coupon, so its
            // issuer and type go into the add-card intent.
            if (this.fromCoupon) {
                reportGoUseCoupon();
                this.cardOperateManager.addNfcCardFromCoupon(this.cardType, this.couponInfo);
            } else {
                this.cardOperateManager.addNfcCard(this.cardType);
            }
            return;
        }
        // Reached when ride code is supported and the choice is not skipped; this path runs no TA
        // check and no cleanup.
        this.cardOperateManager.startRideCodeChooseActivity();
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // A double click is dropped, but it is still reported to the instrumentation, just as the
        // normal path reports it.
        if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            LogC.infoLog(LOG_TAG, processPrefix + "whetherResponseClick is false", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        Object tag = v.getTag();
        // instanceof already rejects null; a tag that is not a coupon leaves any earlier coupon
        // state in place.
        if (tag != null && (tag instanceof ServiceCouponInfo)) {
            this.couponInfo = (ServiceCouponInfo) tag;
            this.fromCoupon = true;
        }
        startOpenCardProcess();
        ViewClickInstrumentation.clickOnView(v);
    }
}
