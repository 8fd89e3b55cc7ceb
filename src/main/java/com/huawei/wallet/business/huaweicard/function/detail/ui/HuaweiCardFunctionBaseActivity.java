/*
 * Handles a tap on a card view and turns the presenter's card callbacks into the next screen. A
 * tap is checked for device ownership and then passed to the presenter with the bank id from the
 * intent. When the presenter reports a card as added or to be updated, checkUsed records the
 * pending step and the payment-password dialog opens. onPayPassVerifySuccess reads checkUsed to
 * run that step, either opening the add-card page or rebinding the card, and then clears it.
 * showCardInfo opens the swipe-card screen at once, with no password check.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.card.presenter.HuaweiCardPresenter;
import com.huawei.wallet.business.huaweicard.function.card.ui.HuaweicardAddCardViewInterface;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class HuaweiCardFunctionBaseActivity extends BaseMvpActivity implements HuaweicardAddCardViewInterface {
    private static final String TAG = "HuaweiCardFunctionBaseActivity";
    private HuaweiCardPresenter presenter;
    private BaseCardInfo cardInfo;
    /**
     * Pending step for the next successful password check: 0 means none, 2 means open the add-card
     * page, 3 means rebind the card stored in cardInfo.
     */
    protected int checkUsed = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHuaweiCard.info(TAG, "onCreate", false);
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        // Guarded so that repeated calls keep a single presenter.
        if (presenter == null) {
            presenter = new HuaweiCardPresenter(this, this);
        }
    }

    @Override
    public void init() {
        LogHuaweiCard.info(TAG, "init", false);
    }


    protected void clickCard() {
        LogHuaweiCard.info(TAG, "onClick pay card", false);
        // A non-owner gets a dialog, and the presenter is never called.
        if (!ProductConfigUtil.isOwner()) {
            CommonDialogManager dialog = new CommonDialogManager();
            dialog.showOnlyOwnerUseDialog(this, null);
            LogHuaweiCard.info(TAG, "!ProductConfigUtil.isOwner()", false);
            return;
        }
        // The presenter stays null until addPresenters has run, and until then a tap does nothing.
        if (null != presenter) {
            presenter.cardViewClick(getIntentBankId());
        }
    }

    @Override
    public void onCardAdded() {
        // Set before the dialog opens because the success callback reads it to choose its step.
        checkUsed = 2;
        showPayPassDialog();
    }

    @Override
    public void showCardInfo(BaseCardInfo card) {
        // SwipeCardProcessUtil sets the target class, and the task flag lets the start work from
        // this context. The card group is sent as a string, so a group type of 1 becomes "1".
        SafeIntent intent = new SafeIntent(new Intent());
        SwipeCardProcessUtil.setSwipeClassName(this, intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("target_transaction_card_aid", card.getAid());
        intent.putExtra("card_group", "" + card.getCardGroupType());
        intent.putExtra("jump_src", "card_detail");
        intent.putExtra("issuer_id", card.getIssuerId());
        SafeStartActivityUtil.startActivity(this, intent);
    }

    @Override
    public void updateCardInfo(BaseCardInfo cardInfo) {
        checkUsed = 3;
        // Kept so that the rebind call after password verification has the card to pass.
        this.cardInfo = cardInfo;
        showPayPassDialog();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showErrorTip(String message) {
        LogHuaweiCard.info(TAG, "showErrorToast", false);
        showToast(message);
    }

    @Override
    public void onPayPassVerifySuccess(String passwd, int tag) {
        LogHuaweiCard.info(TAG, "passWd verify success.", false);
        super.onPayPassVerifySuccess(passwd, tag);
        // 2 comes from onCardAdded and 3 from updateCardInfo. Any other value only logs.
        if (2 == checkUsed) {
            HuaweiCardPageJumpUtil.getInstance().jumpToAddCard(this);
        } else if (3 == checkUsed) {
            LogHuaweiCard.info(TAG, " rebind card", false);
            FinancialRouter.getBankCardManagerApi(mContext).reBindCard(true, cardInfo);
        } else {
            LogHuaweiCard.info(TAG, "passWd verify success other.", false);
        }
        // Cleared after every success so a later verification does not repeat the step. A failed
        // verification leaves it unchanged.
        checkUsed = 0;
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        LogHuaweiCard.info(TAG, "onPayPassVerifyFail errorCode = " + errorCode, false);
        super.onPayPassVerifyFail(errorCode, response);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }
}
