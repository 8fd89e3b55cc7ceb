/*
 * Drives the credit card repayment screen, reading every input from the view and pushing results
 * back to it. onCreditCardPrePay either asks the user to add a card or moves to
 * showPasswordAuthDialog, which either guides the user to set a pay password or refreshes the
 * account's fingerprints and then asks the view for the verify dialog. When the view reports the
 * entered password or fingerprint through onPayPassSuccess, it goes into the view's InitParams and
 * onCreditCardPay sends the repayment on the thread pool.
 */
package com.huawei.wallet.bankcard.creditrepay.function.repay.persenter.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.common.callback.CommonCallBack;
import com.huawei.wallet.bankcard.creditrepay.function.callback.GetPayableBankListTask;
import com.huawei.wallet.bankcard.creditrepay.function.callback.IPayableBankListCallBack;
import com.huawei.wallet.bankcard.creditrepay.function.repay.persenter.RepaymentPresenter;
import com.huawei.wallet.bankcard.creditrepay.function.repay.task.CardRepayTask;
import com.huawei.wallet.bankcard.creditrepay.function.repay.view.IRepaymentView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实现 {@link RepaymentPresenter}
 *
 */
public class RepaymentlPresenterImp implements RepaymentPresenter
{

    private IRepaymentView view;

    public RepaymentlPresenterImp(IRepaymentView view) {
        this.view = view;
    }

    @Override
    public void onCreditCardPrePay() {
        // With no payable card there is nothing to pay from, so the user is offered a prompt to
        // add a card instead of the password step.
        if (!isExistPayableBankCard()) {
            Context cxt = view.getContext();
            view.toShowAddCardMessage(0,
                    cxt.getResources().getString(R.string.bank_card_credit_card_repayment_warning),
                    cxt.getResources().getString(R.string.bank_card_credit_card_go_to_add),
                    cxt.getResources().getString(R.string.bank_card_credit_card_add_cancel), false);
            return;
        }
        showPasswordAuthDialog();
    }

    @Override
    public void loadPayableBankCardList(IPayableBankListCallBack callBack) {
        view.toShowLoadingProgressDialog();
        // The list is fetched on a new thread and delivered to the given callback, so this method
        // returns at once.
        CodeStandardUtil.startThread(new GetPayableBankListTask(view.getContext(), callBack));
    }

    @Override
    public boolean isExistPayableBankCard() {
        List<UniCardInfo> cardList = view.getPayableBankCardList();
        return cardList != null && !cardList.isEmpty();
    }

    @Override
    public void showPasswordAuthDialog() {
        // A false result means no pay password needs setting, as the log line says; the flow then
        // refreshes fingerprints and asks for verification with an empty password, both finger
        // flags true and payType 0.
        if (!SecureUtil.jumpToGuideSetPwd(view.getActivity(),
                view.getInitParams().getAccountId(), view.getInitParams())) {
            LogC.i("RepaymentlPresenterImp",
                    view.getProcessPrefix() + "CreditCardRepaymentActivity showPasswordAuthDialog, "
                            + "no need set PayPassInfo", false);
            showPreCheckAllFingerVerifyPayPass(view.getInitParams().getAccountId(), "",
                    true, true, 0);
        } else {
            LogC.i("RepaymentlPresenterImp",
                    view.getProcessPrefix() + "CreditCardRepaymentActivity showPasswordAuthDialog, "
                            + "need set PayPassInfo", false);
            // The guide is started again here with default params built for this app's package and
            // the current account id from AccountManager, not with the view's params.
            InitParams params = InitParams.initDefaultParams(view.getContext().getPackageName());
            String accountId = AccountManager.getInstance().getAccountId();
            params.setAccountId(accountId);
            SecureUtil.jumpToGuideSetPwd(view.getActivity(),
                    accountId, params);
        }
    }

    @Override
    public void onPayPassSuccess(String pwd, int payType, CommonCallBack commonCallBack) {
        // payType 0 means password and any other value means fingerprint; 2 also marks a V2
        // fingerprint. For example, payType 1 stores pwd as fingerPassword with isV2Finger false.
        boolean isPayByFinger = payType != 0;
        view.setIsFingerPassword(isPayByFinger);
        if (isPayByFinger) {
            LogC.i("RepaymentlPresenterImp", view.getProcessPrefix() + "pay by finger print", false);
            view.getInitParams().fingerPassword = pwd;
            view.getInitParams().isV2Finger = payType == 2;
        } else {
            LogC.i("RepaymentlPresenterImp", view.getProcessPrefix() + "pay by pwd", false);
            view.getInitParams().payPassword = pwd;
        }
        onCreditCardPay(commonCallBack);
    }

    @Override
    public void onCreditCardPay(CommonCallBack commonCallBack) {
        // Collects the selected paying card's aid and reference id, the amount string from the
        // view, the credit card's id and the CPLC from queryCplcFromSp, fixes currency to CNY, and
        // runs CardRepayTask on the shared thread pool with the caller's callback.
        view.toShowLoadingProgressDialog();
        UniCardInfo uniCardInfo = view.getUniCardInfo();
        Map<String, String> params = new HashMap<>();
        params.put("aid", uniCardInfo.getAid());
        params.put("amount", view.getAmount());
        params.put("cardRefId", uniCardInfo.getReferenceId());
        params.put("creditCardId", view.getCreditCardInfo().getCid());
        params.put("cplc", ESEApiFactory.createESEInfoManagerApi(view.getContext()).queryCplcFromSp());
        params.put("currency", "CNY");
        CardRepayTask task = new CardRepayTask(view.getActivity(), params, commonCallBack);
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * 在验证密码或指纹之前从服务器获取该用户所有指纹
     *
     * @param accId   用户id
     */
    public void showPreCheckAllFingerVerifyPayPass(final String accId, final String pwd,
                                                   final boolean isPayByFinger,
                                                   final boolean isV2Finger,
                                                   final int payType) {
        // The verify dialog is shown only once updateAllFinger calls back; on cancel only a log
        // line is written and no dialog appears.
        view.toGetMserver().updateAllFinger(new OriginalMethodCallback() {
            @Override
            public void call() {
                view.toShowVerifyPayPass(accId, pwd, isPayByFinger, isV2Finger, payType);
            }

            @Override
            public void cancel() {
                LogC.i("RepaymentlPresenterImp",
                        "SettingPayNoPassActivity doBtnClick mServer.updateAllFinger cancel", false);
            }
        });
    }
}
