/*
 * Runs two separate checks for a view: whether the account is real-named, asked of
 * UPRealNameManager, and whether the union account is authorized, asked through
 * UnionAccountInfoUtil. The public check methods only post work to ThreadPoolFactory. The query
 * methods then report to the view through showCheckResult or showAuthStatus. The view is
 * null-checked before each report, so setting it to null stops reports from queries still running.
 */
package com.huawei.wallet.bankcard.uprealname.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.wallet.bankcard.uprealname.UPRealNameManager;
import com.huawei.wallet.bankcard.uprealname.model.bean.UPAccountAuthStatus;
import com.huawei.wallet.bankcard.uprealname.presenter.inter.IPresenterUPRealNameCheck;
import com.huawei.wallet.bankcard.uprealname.ui.inter.IViewUPRealNameCheck;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;

public class UPRealNameCheckPresenter implements IPresenterUPRealNameCheck {
    public static final String MATCH_ACCOUNT_ACTION = "com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT";
    public static final String TAG = "UPRealNameCheckPresenter";
    public Context context;
    public IViewUPRealNameCheck view;

    public UPRealNameCheckPresenter(Context context, IViewUPRealNameCheck view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void checkRealNameStatus() {
        // The server call in queryRealNameStatus blocks, so it runs on a pool task, and
        // showCheckResult is then called from that task rather than from the caller's thread.
        ThreadPoolFactory.executeByType(10010, TAG, "upRealNameStatusQuery", new Runnable() {
            public void run() {
                UPRealNameCheckPresenter.this.queryRealNameStatus();
            }
        });
    }

    @Override
    public void checkAccountAuthStatus() {
        // Only the start of the account query runs on the pool task; the result arrives later
        // through the callback.
        ThreadPoolFactory.executeByType(10010, TAG, "upAccountQuery", new Runnable() {
            public void run() {
                UPRealNameCheckPresenter.this.queryUnionAccount();
            }
        });
    }

    public final void queryUnionAccount() {
        LogC.info(TAG, "upAccountQuery start");
        // A new status object is made for each query, filled inside the callback and handed to the
        // view.
        final UPAccountAuthStatus authStatus = new UPAccountAuthStatus();
        UnionAccountInfoUtil.queryUnionAccountOpenedInfo(this.context, new CommonCallBack() {
            @Override
            public void onResult3(int resultCode, Object object, Object extra) {
                // On a failed query the view gets no report at all, so it keeps whatever it last
                // showed.
                if (resultCode != 0) {
                    LogC.errorWithFlagRaw(UPRealNameCheckPresenter.TAG, "getUnionAccountOpenedInfo failed " + resultCode, false);
                    return;
                }
                // "0" means the UnionPay account is authorized
                if (TextUtils.equals((String) object, "0")) {
                    authStatus.setAuthorized(true);
                } else {
                    authStatus.setAuthorized(false);
                }
                if (UPRealNameCheckPresenter.this.view != null) {
                    UPRealNameCheckPresenter.this.view.showAuthStatus(authStatus);
                }
                LogC.info(UPRealNameCheckPresenter.TAG, "upAccountQuery end");
            }
        });
    }

    public final void queryRealNameStatus() {
        LogC.info(TAG, "upRealNameStatusQuery start");
        // This call blocks until the server answers, and its boolean goes to the view unchanged.
        boolean isRealName = UPRealNameManager.getInstance(this.context).queryStatusRealNameFromServer();
        if (this.view != null) {
            this.view.showCheckResult(isRealName);
        }
        LogC.info(TAG, "upRealNameStatusQuery end");
    }
}
