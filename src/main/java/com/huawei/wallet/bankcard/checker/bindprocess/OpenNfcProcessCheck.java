/*
 * Opens NFC for a card, first removing a leftover card record that is marked as being deleted. The
 * card is looked up by the reference ID of the unified card info, then by its AID if that finds
 * nothing. With no deleting reference ID the step passes. Otherwise the checker registers as the
 * DELETE listener for that ID and starts an asynchronous TSM data query. A failed query, or else
 * the later delete result, decides the step.
 */
package com.huawei.wallet.bankcard.checker.bindprocess;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.response.CUPOperationListener;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.bankcard.checker.model.BindProcessCheckInfo;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIThread;

/**
 * 启NFC步骤，卡片异常时先删除
 */
public class OpenNfcProcessCheck extends BaseProcessChecker implements CUPOperationListener {
    /**
     * Kept so the asynchronous callbacks can unregister the same DELETE listener that startCheck
     * registered.
     */
    public String cardId;

    public OpenNfcProcessCheck(Activity activity, BindProcessCheckInfo processInfo) {
        super(activity, processInfo);
    }

    @Override
    public void startCheck(Callback checkListener) {
        super.startCheck(checkListener);

        GuideBindCardInfo bindCardInfo = processInfo.getGuideBindCardInfo();
        if (bindCardInfo == null) {
            fail("guideBindCardInfo is null");
            return;
        }
        UniCardInfo uniCardInfo = bindCardInfo.getUniCardInfo();
        if (uniCardInfo == null) {
            fail("uniCardInfo is null");
            return;
        }
        DBCombinationBankCardInfo cardInfo =
                DBCombinationBankCardManager.getInstance(context).queryCombinationByProduct(
                        uniCardInfo.getReferenceId());
        if (cardInfo == null) {
            cardInfo = DBCombinationBankCardManager.getInstance(context).queryCombinationByWalletId(uniCardInfo.getAid());
        }
        if (cardInfo == null) {
            fail("startOpenNfc, card not found");
            return;
        }

        cardId = cardInfo.getDeletingRefId();
        boolean needDelete = !StringUtil.isEmpty(cardId, true);
        if (!needDelete) {
            success();
            return;
        }

        logAndReport("card need delete when it is abnormal");
        // Registration comes before the query, so the listener is already in place for any delete
        // that follows from the query.
        BankCardOperateLogic.getOrCreateInstance(context).registerCUPOperationListener("DELETE", cardId,
                this);

        Token2OneCardUtils.asyncQueryTsmLibDataForDeleteNfc(cardId,
                code -> onTsmQueryResult(code));
    }

    public final void onTsmQueryResult(Integer code) {
        logAndReport("asyncQueryTsmLibDataForDeleteNfc:code" + code);
        // Code 0 leaves the step open and waits for the DELETE result in onError. Any other code
        // unregisters the listener and posts the error dialog to the UI thread, since Android
        // dialogs must be shown from that thread.
        if (code == 0) {
            return;
        }
        BankCardOperateLogic.getOrCreateInstance(context).unregisterCUPOperationListener("DELETE", cardId,
                this);
        UIThread.runOnUiThread(() -> showDeleteErrorDialog());
    }

    @Override
    public int getCheckType() {
        return 16;
    }

    @Override
    public void onSuccess(String operate) {
        logMessage("operateStart:" + operate);
    }

    @Override
    public void onError(int resultCode, String operate) {
        logAndReport("operateFinished:" + operate + ",resultCode:" + resultCode);
        if (!TextUtils.equals(operate, "DELETE")) {
            return;
        }
        BankCardOperateLogic.getOrCreateInstance(context).unregisterCUPOperationListener("DELETE", cardId,
                this);
        if (resultCode != 0) {
            fail("delete fail");
            SecureKeyboardUtil.showTipDialog(activityRef.get(), context.getString(R.string.shield_dialog_del_error));
            return;
        }

        success();
    }

    private void showDeleteErrorDialog() {
        SecureKeyboardUtil.showConfirmDialog(activityRef.get(),
                context.getString(R.string.bankcard_pos_server_error),
                event -> onDeleteErrorConfirm(event));
    }

    private void onDeleteErrorConfirm(SecureKeyboardUtil.DialogEvent event) {
        fail("delete error");
    }
}
