/*
 * Drives card binding in the convergence flow. startProcess runs a BindCardCheckManager check, and
 * on result 0 handleBindCardInfo picks one of three jumps out of this activity. Results come back
 * through onProcessActivityResult: request 12201 stores a ClientPassInfo and asks the presenter
 * for the real-name query, while request 10002 continues with dealWithOpenHPayOrPetalPay. The
 * clientPassInfo field carries the value from the first path into the second, so the order of
 * results matters. Other result codes for these two requests end in showServerError.
 */
package com.huawei.wallet.bankcard.bindcard.processor.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.cardlist.util.CardListJumpUtil;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.convergence.presenter.ConvergencePresenter;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.io.Serializable;

public class PetalBindCardTask extends BaseProcessor {
    /**
     * Created once in the constructor and reused by both activity-result branches.
     */
    public ConvergencePresenter convergencePresenter;

    /**
     * Stays null until a 12201 result of 10 brings a ClientPassInfo extra. The 10002 branch passes
     * whatever is held, so it may still be null there.
     */
    public ClientPassInfo clientPassInfo = null;
    /**
     * Set to true only in the card-list branch of handleBindCardInfo, and never reset in this
     * class.
     */
    public boolean hasJumped;


    public PetalBindCardTask(Activity activity) {
        super(activity);
        convergencePresenter = new ConvergencePresenter();
    }

    @Override
    public void startProcess(GuideBindCardInfo guideBindCardInfo) {
        super.startProcess(guideBindCardInfo);
        BindCardCheckInfo bindCardCheckInfo = new BindCardCheckInfo();
        // A fresh BindCardCheckInfo is checked with the flag 128. The lambda captures
        // guideBindCardInfo so that the result handler acts on the same request.
        new BindCardCheckManager(activityRef.get(), bindCardCheckInfo).check(
            (resultCode, extra, msg) -> onCheckResult(guideBindCardInfo, resultCode, extra, msg),
            128);
    }

    private void onCheckResult(GuideBindCardInfo guideBindCardInfo, int resultCode, int attachCode,
        String message) {
        // Only result 0 continues. The attach code and message are not used, and any nonzero
        // result shows the server error with false.
        if (resultCode == 0) {
            handleBindCardInfo(guideBindCardInfo);
        } else {
            showServerError(false);
        }
    }

    @Override
    public void onProcessActivityResult(int requestCode, int resultCode, Intent data) {
        super.onProcessActivityResult(requestCode, resultCode, data);
        if (12201 == requestCode) {
            logAndReport("token auth result = " + resultCode);
            // Result 10 proceeds to the Petal real-name query even when no ClientPassInfo extra is present.
            // In that case the previously held value, or null, is used.
            if (10 == resultCode) {
                if (data != null) {
                    Serializable clientPassInfoSerializable = data.getSerializableExtra("ClientPassInfo");
                    if (clientPassInfoSerializable instanceof ClientPassInfo) {
                        this.clientPassInfo = (ClientPassInfo) clientPassInfoSerializable;
                    }
                }
                ConvergenceUtil.showProgress(activityRef.get(), activityRef.get().getString(R.string.loading));
                convergencePresenter.queryPetalRealName(activityRef.get(), bindCardInfo.getUniCardInfo(),
                    this.clientPassInfo);
            } else {
                // showServerError gets true only when a returned intent carries an errorCode
                // extra; null data gives false.
                showServerError(data != null && data.hasExtra("errorCode"));
            }
        } else if (10002 == requestCode) {
            logAndReport("petal login result = " + resultCode);
            // Results 5 and 1 continue with dealWithOpenHPayOrPetalPay, passing 67 and the held clientPassInfo.
            if (5 == resultCode || 1 == resultCode) {
                convergencePresenter.dealWithOpenHPayOrPetalPay(activityRef.get(), bindCardInfo.getUniCardInfo(),
                    67, clientPassInfo);
            } else {
                // Result 4 passes false; every other result that does not continue passes true.
                showServerError(resultCode != 4);
            }
        }
    }

    /**
     * 处理绑卡信息
     * @param guideBindCardInfo 参数
     */
    public final void handleBindCardInfo(GuideBindCardInfo guideBindCardInfo) {
        // The branches are tried in order. Non-empty auth info wins: it is encrypted with
        // CommonAegisAESManager and passed to jumpOpenPetalCard along with "0" and an empty
        // string. Next comes the bank info's isJumpCardList flag. Otherwise the bank code and card
        // type go to jumpToOpenHuaweiPay.
        if (!TextUtils.isEmpty(guideBindCardInfo.getAuthInfo())) {
            ConvergenceUtil.jumpOpenPetalCard(activityRef.get(), guideBindCardInfo.getUniCardInfo(),
                "0", "", CommonAegisAESManager.getInstance().encrypt(guideBindCardInfo.getAuthInfo()));
        } else if (guideBindCardInfo.getBankInfo().isJumpCardList()) {
            hasJumped = true;
            CardListJumpUtil.jumpToCardList(activityRef.get(), false);
        } else {
            ConvergenceUtil.jumpToOpenHuaweiPay(activityRef.get(), guideBindCardInfo.getBankInfo().getBankCode(),
                guideBindCardInfo.getCardType());
        }
    }
}
