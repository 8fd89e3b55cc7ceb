package com.huawei.nfc.carrera.ui.swipe.fragment;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.wallet.swipecard.R;

/**
 * Shown after a successful swipe; the card group picks the alert, the parsed transaction adds
 * the amount and the balance.
 */
public class TransactionDoneFragment extends TransactionResultFragment {
    private boolean isBankCard;

    public TransactionDoneFragment() {
    }

    /** Group 1 is the bank cards, whose page shows the amount paid. */
    public TransactionDoneFragment(int cardGroupType) {
        isBankCard = cardGroupType == 1;
    }

    @Override
    public int getResultTextId() {
        return R.string.nfc_swipe_done_text;
    }

    public void showBankCardDoneAnimation() {
        isBankCard = true;
    }

    public void showOtherCardDoneAnimation() {
        isBankCard = false;
        setAlert(null);
    }

    public void showAccessCardDoneAnimation() {
        showOtherCardDoneAnimation();
    }

    public void setTrafficResultInfo(ConsumeHciInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getBalance())) {
            setAlert(join(info.getTransAmount(), info.getBalance()));
        }
    }

    public void setBankcardResultInfo(ConsumeHciInfo info) {
        if (info != null && isBankCard) {
            setAlert(join(info.getCurrency(), info.getTransAmount()));
        }
    }

    private static String join(String first, String second) {
        return (first == null ? "" : first + " ") + (second == null ? "" : second);
    }
}
