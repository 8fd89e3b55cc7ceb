/*
 * Loads the bank cards a scan payment can use. A pooled background task logs in the default
 * account. On success it passes the payable card list from the shared card list manager to the
 * view, on the UI thread. On login error it passes an empty list instead.
 */
package com.huawei.wallet.bankcard.scanpay.presenter.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.scanpay.ui.inter.ScanQrCodePayIView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;

/**
 * 二维码扫一扫交易控制器实现类。
 *
 */
public class ScanQrCodePayPresenterImpl extends ScanQrCodePayBasePresenterImpl {

    /**
     * 日志标签
     */
    public static final String TAG = "ScanQrCodePayPresenterImpl";

    public ScanQrCodePayPresenterImpl(Context context, ScanQrCodePayIView view) {
        super(context, view);
    }


    @Override
    public void getPayableCardList() {
        LogC.info(TAG, "getPayableCardList");
        // The login and the list lookup run as a pool task of type 10010, so this method returns
        // at once. The result reaches the screen only through view.onCardListLoaded.
        ThreadPoolFactory.executeByType(10010, TAG, "getPayableCardList", new WalletRunnable() {
            @Override
            public void run() {
                NFCAccountManager.loginHwAccountDefault(context, false, new AccountLoginCallback() {
                    @Override
                    public void onLoginSuccess(AccountInfo accountInfo) {
                        // The view is touched only inside runOnUiThread, whichever thread the
                        // login callback arrives on.
                        UIUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The null check runs when the posted task executes, not when it
                                // is posted, so a view that is null by then is skipped.
                                if (view != null) {
                                    view.onCardListLoaded(CombinationBankCardListManager.getInstance().getPayableBankCardInfoList());
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoginError(final int errCode) {
                        // The error code is only logged and is not passed on to the view.
                        LogC.error(TAG, "onLoginError errorCode = " + errCode, false);
                        UIUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    // On login failure the view still gets a list, an empty one,
                                    // so it handles failure the same way as having no payable
                                    // cards.
                                    view.onCardListLoaded(new ArrayList<>());
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
