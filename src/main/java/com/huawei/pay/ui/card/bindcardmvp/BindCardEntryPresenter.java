/*
 * Turns an InitParams into a server bind-card request and reports status codes to the view. Before
 * building, bindCard and bindWPCard both fill the params with the current user id, a fresh request
 * id and a new BankPayEntity. BankCardBaseManager then builds BindCardParams and passes them to
 * requestBindCard, whose outcome reaches the caller's handler as successCode or failCode. Only a
 * null build result goes to the view, as "3003". startWork instead resolves the TRADE address on a
 * worker thread and posts "0" or "-1" to the view on the main thread.
 */
package com.huawei.pay.ui.card.bindcardmvp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.pay.logic.common.BankCardBaseManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.iface.bankcard.BindCardParams;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.server.payapi.util.Util;
import com.huawei.pay.ui.card.bindcardmvp.base.IBindCardPresenter;
import com.huawei.pay.ui.card.bindcardmvp.base.IBindCardView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;

/**
 * 绑卡
 */
public class BindCardEntryPresenter implements IBindCardPresenter {
    public static final String TAG = "BindCardEntryPresenter";

    /**
     * Code shown to the view when the bind parameters cannot be built or startWork gets no service
     * country.
     */
    public static final String ERROR_CODE_PARAMS_NULL = "3003";

    public IBindCardView view;

    public BindCardEntryPresenter(IBindCardView view) {
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void onCardBindResult(String cardStatus, String panList) {
        // Reports "0" no matter what card status or pan list is passed; neither argument is read.
        view.showErrorCode("0");
    }

    @Override
    public void bindCard(String cardToken, InitParams initParams, Handler handler, int successCode, int failCode) {
        // Goes through doBindCard, which sets a card token; bindWPCard sets a service country
        // instead.
        doBindCard(cardToken, initParams, handler, successCode, failCode);
    }

    @Override
    public void bindWPCard(String serviceCountry, InitParams initParams, Handler handler, int successCode,
            int failCode) {
        // Mutates the caller's initParams in place before they are turned into bind parameters.
        fillInitParams(initParams);
        BindCardParams bindCardParams = BankCardBaseManager.getInstance().buildBindCardParams(initParams);
        // On a null result the handler gets neither successCode nor failCode; only the view hears
        // "3003".
        if (bindCardParams == null) {
            LogC.infoWithFlag(TAG, "WP bindCardParams is null.", false);
            view.showErrorCode(ERROR_CODE_PARAMS_NULL);
            return;
        }
        bindCardParams.setSrvCountry(serviceCountry);
        BankCardBaseManager.getInstance().requestBindCard(bindCardParams, handler, successCode, failCode);
    }

    /**
     * Resolves the pay (TRADE) server address off the main thread; the view then hears "0", or
     * "3003" without a service country, or "-1" when no address could be had.
     */
    @Override
    public void startWork(String appPid, final String serviceCountry) {
        if (TextUtils.isEmpty(serviceCountry)) {
            view.showErrorCode(ERROR_CODE_PARAMS_NULL);
            return;
        }
        LogC.infoWithFlag(TAG, "startWork for " + appPid, false);
        // Bound to the main looper, so the view callback runs on the UI thread even though the
        // lookup runs on the worker thread below.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String url = OverSeasManager.getInstance(BaseCommonContext.getAppContext()).getGrsUrlSync("TRADE");
            // An empty or null address maps to "-1"; any other value maps to "0".
            final String code = TextUtils.isEmpty(url) ? "-1" : "0";
            mainHandler.post(() -> view.showErrorCode(code));
        }, TAG).start();
    }

    /**
     * 填充初始化参数
     *
     * @param params 初始化参数
     */
    public final void fillInitParams(InitParams params) {
        // Without an account the user id keeps whatever the caller set, but the request id and
        // bank entity are still replaced.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo != null) {
            params.setUserId(accountInfo.getUserId());
        }
        // Each call writes a new request id, so binding again with the same InitParams overwrites
        // the earlier id.
        params.setRequestId(Util.generateTimestampId());

        // BankPayEntity对象为新建对象
        BankPayEntity bankPayEntity = new BankPayEntity();
        // Anything the caller attached as the bank entity before this call is discarded.
        params.setBankEntity(bankPayEntity);
    }

    /**
     * 请求服务端绑卡, 最终结果返回在handler对应的结果码中
     *
     * @param params       初始参数
     * @param handler      结果处理handler, 主要处理结果码
     * @param successCode  绑卡成功时返回的结果码
     * @param failCode     绑卡失败时返回的结果码
     */
    public final void doBindCard(String cardToken, InitParams params, Handler handler, int successCode,
                                    int failCode) {
        fillInitParams(params);

        BindCardParams bindCardParams = BankCardBaseManager.getInstance().buildBindCardParams(params);
        if (bindCardParams == null) {
            LogC.infoWithFlag(TAG, "WP bindCardParams is null.", false);
            view.showErrorCode(ERROR_CODE_PARAMS_NULL);
            return;
        }
        // The card token is set on the built parameters, not on initParams, so it is not kept in
        // the caller's params.
        bindCardParams.setCardToken(cardToken);
        BankCardBaseManager.getInstance().requestBindCard(bindCardParams, handler, successCode, failCode);
    }
}
