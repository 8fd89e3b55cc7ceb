/*
 * Removes each card in a TA card list through a DeleteWhiteCardOperator, stopping at the first
 * card that fails to uninstall. initWhiteCard reports the outcome through the result handler as 0
 * or -1, while clearAllWhiteCard returns it as a boolean. The two differ on an empty or null list:
 * initWhiteCard reports it as -1, and clearAllWhiteCard treats it as nothing to clear.
 */
package com.huawei.wallet.base.whitecard.logic.operator;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseOperator;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.base.whitecard.exception.WhiteCardOperatorException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.walletkit.report.ReportWalletKitEventConstant;

import java.util.List;

public class InitWhiteCardOperator extends BaseOperator {
    private static final String TAG = "InitWhiteCardOperator";
    private DeleteWhiteCardOperator mDeleteOperator;

    public InitWhiteCardOperator(Context context, BaseResultHandler resultHandler) {
        super(context, resultHandler);
        // The delete operator gets a null result handler; outcomes are reported only by this
        // operator.
        this.mDeleteOperator = new DeleteWhiteCardOperator(context, null);
    }

    public void initWhiteCard(List<TACardInfo> taCardInfoList, @ReportWalletKitEventConstant.SceneType String sceneType) {
        LogC.i(TAG, "[WhiteCard]init: start");
        // A null or empty list is reported as a failure here, unlike clearAllWhiteCard.
        if (taCardInfoList == null || taCardInfoList.size() < 1) {
            notifyResult(-1, null);
            return;
        }
        try {
            for (TACardInfo taCardInfo : taCardInfoList) {
                String passTypeId = taCardInfo.getPassTypeId();
                String passId = taCardInfo.getProductId();
                String odaId = taCardInfo.getAid();
                String cardManager = taCardInfo.getUserid();
                // The card info fields map in order to pass type, product id as pass id, aid and
                // user id. A false return aborts the loop, so cards earlier in the list stay
                // removed and later ones are not attempted.
                if (!this.mDeleteOperator.uninstallWhiteCard(passTypeId, passId, odaId, cardManager, sceneType)) {
                    throw new WhiteCardOperatorException();
                }
            }
            LogC.i(TAG, "[WhiteCard]remove all access card success");
            notifyResult(0, null);
            LogC.i(TAG, "[WhiteCard]init: end");
        } catch (WhiteCardOperatorException e) {
            LogC.i(TAG, "[WhiteCard]init: occur error in removing accesscard");
            notifyResult(-1, null);
        }
    }

    /**
     * Runs the same removal loop without notifying the handler. It returns true for a null or
     * empty list and false at the first failed uninstall.
     */
    public boolean clearAllWhiteCard(List<TACardInfo> taCardInfoList, @ReportWalletKitEventConstant.SceneType String sceneType) {
        LogC.i(TAG, "[WhiteCard]init: start");
        if (taCardInfoList == null || taCardInfoList.size() < 1) {
            return true;
        }
        try {
            for (TACardInfo taCardInfo : taCardInfoList) {
                String passTypeId = taCardInfo.getPassTypeId();
                String passId = taCardInfo.getProductId();
                String odaId = taCardInfo.getAid();
                String cardManager = taCardInfo.getUserid();
                if (!this.mDeleteOperator.uninstallWhiteCard(passTypeId, passId, odaId, cardManager, sceneType)) {
                    throw new WhiteCardOperatorException();
                }
            }
            LogC.i(TAG, "[WhiteCard]remove all access card success");
            return true;
        } catch (WhiteCardOperatorException e) {
            LogC.i(TAG, "[WhiteCard]init: occur error in removing accesscard");
            return false;
        }
    }
}
