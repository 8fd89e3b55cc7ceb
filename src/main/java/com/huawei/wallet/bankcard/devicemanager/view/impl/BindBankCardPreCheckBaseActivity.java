/*
 * Base screen for bank-card flows that must pass a pre-check before going on. startPreCheck builds
 * a BindProcessCheckInfo from the launching intent's card info and hands it to a
 * BindProcessCheckManager, which reports back through onPreCheckResult. A code of 0 runs the
 * subclass's onPreCheckPassed on the UI thread and -1 runs onPreCheckFailed. Because the manager
 * may start other screens, onActivityResult forwards each result to it. initCupService separately
 * prepares the secure element and the UnionPay card operator under a scene prefix.
 */
package com.huawei.wallet.bankcard.devicemanager.view.impl;

import android.content.Intent;

import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.checker.BindProcessCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.checker.model.BindProcessCheckInfo;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.callback.InitCUPCardOperatorCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.utils.UIThread;

public abstract class BindBankCardPreCheckBaseActivity extends BasePayActivity
{
    /**
     * Created again by each startPreCheck call and null before the first, which is why
     * onActivityResult checks it before forwarding.
     */
    public BindProcessCheckManager checkManager;

    /**
     * One instance is reused for every pre-check; buildCheckInfo overwrites its card info and done
     * flag each time.
     */
    public BindCardCheckInfo checkInfo = new BindCardCheckInfo();

    /**
     * log
     *
     * @param tag tag
     */
    private void log(String tag)
    {
        LogC.info(getLogTag(), "BindBankCardPreCheckBaseActivity_" + tag);
    }

    /**
     * Only requestCode picks the branch; result and followId are not read here, and any code other
     * than 0 or -1 is ignored. Passing is posted to the UI thread, while failure runs on whatever
     * thread the manager calls back on.
     */
    public final void onPreCheckResult(int requestCode, int result, String followId)
    {
        if (0 == requestCode) {
            UIThread.runOnUiThread(this::onPreCheckPassed);
        }

        if (-1 == requestCode) {
            onPreCheckFailed(requestCode);
        }
    }

    /**
     * start pre check
     *
     * @param isOnlyCupAandK true: check the UnionPay APK only; false: otherwise
     */
    public void startPreCheck(boolean isOnlyCupAandK)
    {
        log("preCheckUnionApkAndBankCardNum : checkUPAkOnly = " + isOnlyCupAandK);
        CardBiInfo cardInfo0 = CardBiInfo.getCardBiInfo(getIntent());
        // The second argument to start is 1 when only the UnionPay app is checked and 3 otherwise,
        // following the same flag that sets the result code in buildCheckInfo.
        this.checkManager = new BindProcessCheckManager(this, buildCheckInfo(cardInfo0, isOnlyCupAandK));
        this.checkManager.start((requestCode, result, followId) -> onPreCheckResult(requestCode,
                                                                                      result,
                                                                                      followId),
                (isOnlyCupAandK ? 1 : 3));
    }

    /**
     * On pre check passed.
     */
    public abstract void onPreCheckPassed();

    /**
     * On pre check failed.
     *
     * @param result the result
     */
    public void onPreCheckFailed(int result)
    {
        String tag = "preCheckUnionApkAndBankCardNumOverFail,result is ";
        log(tag + result);
    }

    /**
     * ActivityResult
     *
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param intent intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        String tag = "OnActivityResult, request is " + requestCode + " ,result is " + resultCode;
        log(tag);
        // The superclass handles the result first; then the check manager gets the same values so
        // it can resume a step that started another activity.
        super.onActivityResult(requestCode, resultCode, intent);
        if (this.checkManager != null) {
            this.checkManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Sets the card info on the shared checkInfo and marks it done. The result code is 8 for the
     * UnionPay-only check and 88 for the full one. Only the full check gets a UnionPay auth info
     * with the same card info, scene 1 and the migrate-entrance source.
     */
    public final BindProcessCheckInfo buildCheckInfo(CardBiInfo cardInfo0, boolean isOnlyCupCmp)
    {
        BindProcessCheckInfo info = new BindProcessCheckInfo();
        this.checkInfo.setCardBiInfo(cardInfo0);
        this.checkInfo.setCheckDone(true);
        info.setResultCode(isOnlyCupCmp ? 8 : 88);
        info.setBindCardCheckInfo(this.checkInfo);
        if (!isOnlyCupCmp) {
            UnionPayAuthInfo unionPayAuthInfo = new UnionPayAuthInfo();
            unionPayAuthInfo.setCardBiInfo(cardInfo0);
            unionPayAuthInfo.setPetalAuthScene(1);
            unionPayAuthInfo.setFromType("auth_migrate_entrance");
            info.setUnionPayAuthInfo(unionPayAuthInfo);
        }
        return info;
    }

    /**
     * Gets log tag.
     *
     * @return the log tag
     */
    public String getLogTag()
    {
        return "BindBankCardPreCheckBaseActivity";
    }

    /**
     * Init ese.
     *
     * @param isShowLoadingDlg  true:show loading；false：otherwise.
     * @param cupCardOperatorCallback  {@link InitCUPCardOperatorCallback}
     */
    public void initCupService(boolean isShowLoadingDlg, InitCUPCardOperatorCallback cupCardOperatorCallback)
    {
        log("initCupService");
        BankCardOperateLogic cardOperateLogic = BankCardOperateLogic
                                                        .getOrCreateInstance(getApplicationContext());
        // The progress dialog shown here is not dismissed anywhere in this method.
        if (isShowLoadingDlg) {
            showProgress(getString(R.string.CS_waiting_progress_message));
        }
        log("Start to init ESE.");
        // The scene prefix is set before the ESE and card-operator setup and cleared by resetScene
        // after them, so both calls run under that scene.
        cardOperateLogic.setScenePrefix("1001");
        cardOperateLogic.initEse();
        log("Start to check ESE and SSD status.");
        cardOperateLogic.initCupCardOperator(cupCardOperatorCallback);
        cardOperateLogic.resetScene();
    }
}
