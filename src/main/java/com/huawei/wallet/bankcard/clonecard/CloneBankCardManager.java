/*
 * Drives card binding in the clone flow: it opens a card through a CupBindCardPresenter bound to
 * the held activity, and it reports failures. On failure, handleBindFailure records a BI event and
 * a tracking event. Then, unless the error is a retry case, it converts the ErrorInfo and passes
 * it to reportBindCardFail. That method logs the failure and uploads the open-card log for a
 * subset of codes.
 */
package com.huawei.wallet.bankcard.clonecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.ui.bindcard.cup.presenter.CupBindCardPresenter;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardInputViewInterface;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.devicemanager.model.http.impl.CrossDeviceMigrateBankCardServer;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.BankCardInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;

import java.util.HashMap;
import java.util.Map;

public class CloneBankCardManager {

    public static final String TAG = CloneBankCardManager.class.getSimpleName();

    public Activity activity;

    /**
     * Null until the first startCloneOpenCard call creates it; later calls reuse that one
     * presenter.
     */
    public CupBindCardPresenter presenter;

    public CloneBankCardManager(Activity activity) {
        this.activity = activity;
    }

    @Deprecated
    public void cancelMigrateOnFail(NFCCardsInfoEntity cardsInfoEntity) {
        LogC.info(TAG, "cloneBankCard bindCardFail cancelMigrate");
        if (cardsInfoEntity == null) {
            LogC.info(TAG, "cardsInfoEntity is null");
            return;
        }
        // The state is reset to WAIT_FOR_COPY_IN for every non-null entity, but the cancel call is
        // made only while the entity is still migrating.
        cardsInfoEntity.setBankCardOperateState(BankCardInfoEntity.BankCardOperateState.WAIT_FOR_COPY_IN);
        if (cardsInfoEntity.isBankCardMigrating()) {
            BankCardMigrateDataModel.cancelMigrateCard(cardsInfoEntity, null);
        }
    }

    public final void reportBindCardFail(Context context, int code, ErrorInfo info, String issuerId, int cardType) {
        // Codes -3 and -4 skip the error log, and any other code logs the fail code, issuer id and
        // card type. info must be non-null whenever the log or the upload runs.
        if (-3 != code && -4 != code) {
            String errtype = String.valueOf(info.getErrorType());
            Map<String, String> failCodeCardTypeId = new HashMap<>(10);
            failCodeCardTypeId.put("fail_code", String.valueOf(code));
            failCodeCardTypeId.put("issuerId", issuerId);
            failCodeCardTypeId.put("cardType", String.valueOf(cardType));
            LogC.error(TAG, errtype, null, 907125855, failCodeCardTypeId, false, false);
        }
        // The upload runs only for reportable codes. For example, -2 is both logged and uploaded,
        // -5 is only logged, and -3 gets neither.
        if (!isReportableErrorCode(code)) {
            return;
        }
        LogUploadOperator.getInstance(context).uploadOpenCardLog(issuerId, String.valueOf(code),
                info.getErrorDetail(), cardType);
    }

    public ErrorInfo handleBindFailure(Context context, int bindType, int code, ErrorInfo info,
            OpenCardInfo openCardInfo) {
        // With no card info, info is returned untouched and nothing is reported.
        if (openCardInfo == null) {
            LogC.info(TAG, "openCardInfo is null");
            return info;
        }
        reportBindCardEvent(context, openCardInfo, "card_info_error");
        HiReportServerUtil.reportTrackEventWithCode(context, TAG, "next_step", "bindFailed",
                "" + bindType, openCardInfo.getProductId(), openCardInfo.getIssuerId(), openCardInfo.getCardType());
        // Retry errors are returned unconverted and skip the failure report.
        if (!CrossDeviceMigrateBankCardServer.isRetryErrorCode(info)) {
            info = ErrorInfoUtil.convertErrorInfo(context, bindType, info);
            reportBindCardFail(context, bindType, info, openCardInfo.getIssuerId(), openCardInfo.getCardType());
        }
        return info;
    }

    public final boolean isReportableErrorCode(int code) {
        // Exactly six codes count as reportable: -99, -14, -19, -18, -2 and -1.
        return -99 == code || -14 == code || -19 == code || -18 == code || -2 == code || -1 == code;
    }

    public final void reportBindCardEvent(Context context, OpenCardInfo openCardInfo, String resultCode) {
        CardBiInfo cardBiInfo;
        // Only an Activity carries a launching intent to read BI info from; any other context
        // reports with an empty CardBiInfo.
        if (context instanceof Activity) {
            cardBiInfo = CardBiInfo.getCardBiInfo(((Activity) context).getIntent());
        }
        else {
            cardBiInfo = new CardBiInfo();
        }
        ConvergenceBindCardReportUtils.reportWithInfo(cardBiInfo, TAG, resultCode, openCardInfo.getProductId(),
                openCardInfo.getIssuerId(), 1, openCardInfo.getCardType());
    }

    public void startCloneOpenCard(CupBindCardInputViewInterface inputView, int requestCode, OpenCardInfo openCardInfo) {
        if (openCardInfo == null) {
            LogC.info(TAG, "openCardInfo is null");
            return;
        }
        // requestCode is only logged; it does not reach the presenter.
        LogC.info(TAG, "startCloneOpenCard index:" + requestCode);
        // The presenter keeps the activity and inputView from its first creation, so a different
        // inputView passed on a later call is not used.
        if (presenter == null) {
            presenter = new CupBindCardPresenter(activity, inputView, "WalletProcess|CloneBindCard|");
        }
        Intent intent = activity.getIntent();
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(intent);
        presenter.openCard(openCardInfo, null, cardBiInfo);
    }
}
