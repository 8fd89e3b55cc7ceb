/*
 * Handles business-service type codes, choosing between a freeze dialog, a direct result, or a
 * bank-card query first. handleBusinessService asks isFreezeCheckRequired. If the account is not
 * frozen, 1005 checks the "ACCOUNT" control and then shows result 1005, 1004 shows result 1004,
 * and any other type queries the bound cards, after which onBankCardListLoaded picks a dialog or a
 * result. jumpFreezePage opens a freeze page cached in shared preferences at once and also
 * requests the page link remotely, opening the remote one only when no cached page was used.
 * queryingBankCards lets one card query run at a time.
 */
package com.huawei.petalpay.userapp.function.businessservice.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalWebViewActivityUtil;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.businessservice.ui.inter.ICommonBusinessServiceView;
import com.huawei.petalpay.userapp.function.cardmanager.callback.LoadBankCardCallback;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBindCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.control.bean.FunctionControlBean;
import com.huawei.petalpay.usercommon.base.manager.CommonParamCallBack;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * businessService Presenter
 *
 */
public class CommonBusinessServicePresenter extends BasePresenter<ICommonBusinessServiceView> {
    private static final String TAG = "CommonBusinessServiceActivity";

    /**
     * Compared as the string "2" against the accountStatus passed to handleBusinessService.
     */
    private static final int FREEZE = 2; // The account is frozen

    /**
     * True when the cached page has already been opened. The remote query callback then skips
     * opening a second page. Each call copies it into a local value before sending the query.
     */
    private boolean needRefreshData;

    /**
     * Set before a card query and cleared in the loaded and list callbacks. A call made while it
     * is set only shows loading and sends nothing.
     */
    private boolean queryingBankCards;

    /**
     * jumpFreezePage
     *
     * @param context Context
     * @param type type
     */
    public void jumpFreezePage(Context context, final int type) {
        final WeakReference<Context> weakContext = new WeakReference<Context>(context);
        // A null context ends the call before any cache read or remote query.
        if (weakContext.get() == null) {
            LogPetalPay.error(TAG, "jumpFreezeH5Page, error Context", false);
            return;
        }
        String freezeData = "";
        String faqCode = "";
        // Only 1007 (judicial) and 1013 (fraud) set a FAQ code and a cache key. Any other type
        // leaves both empty, so no cached page opens and the remote query is sent with an empty
        // key.
        if (type == 1007) {
            faqCode = "FREEZE_JUDICIAL_FAQ";
            freezeData = PetalPaySharePreference.getInstance(weakContext.get())
                    .getString("sp_judicial_freeze_data_key", "");
        }

        if (type == 1013) {
            faqCode = "FREEZE_FRAUD_FAQ";
            freezeData = PetalPaySharePreference.getInstance(weakContext.get())
                    .getString("sp_fraud_freeze_data_key", "");
        }

        // The cached value is JSON with name and url, parsed by jumpToH5Page.
        if (!TextUtils.isEmpty(freezeData)) {
            LogPetalPay.info(TAG, "jumpFreezeH5Page, from cache", false);
            jumpToH5Page(weakContext.get(), freezeData);
            needRefreshData = true;
        } else {
            needRefreshData = false;
        }
        // The callback captures this copy, so a later call that changes the field does not change
        // what this callback decides.
        final boolean openedFromCache = needRefreshData;
        CommonParamInfoManager.getInstance().queryParamByTypeAndKey(
                weakContext.get(), "CUST_PAGE_LINK", faqCode,  new CommonParamCallBack() {
                    @Override
                    public void onFailed(String code) {
                        LogPetalPay.info(TAG, "jumpFreezeH5Page,code is = " + code, false);
                    }

                    @Override
                    public void onSuccess(String code) {
                        LogPetalPay.info(TAG, "jumpFreezeH5Page,code is = 0, isNeedRefreshData:"
                                + openedFromCache, false);
                        // The value passed to onSuccess is page JSON. With an empty cache,
                        // openedFromCache is false and the remote page opens; with a cache hit
                        // only the cached page was shown.
                        if (!openedFromCache) {
                            jumpToH5Page(weakContext.get(), code);
                        }
                    }
                });
    }

    /**
     * queryBankCardList
     *
     * @param context Context
     * @param businessServiceType businessServiceType
     * @param freezeReason freezeReason
     */
    private void queryBankCardList(final Context context,
         final int businessServiceType, final String freezeReason) {
        final ICommonBusinessServiceView iCommonBusinessServiceView = getView();
        if (iCommonBusinessServiceView == null || getContext() == null) {
            return;
        }

        LogPetalPay.info(TAG, "Is Query BankCardList now : " + queryingBankCards, false);
        if (queryingBankCards) {
            LogPetalPay.info(TAG, "Query BankCardList now ", false);
            iCommonBusinessServiceView.showLoading();
            return;
        }
        queryingBankCards = true;
        BankCardManager.BankCardUsage cardUsage;
        switch (businessServiceType) {
            case 1004:
                cardUsage = BankCardManager.BankCardUsage.RECHARGE;
                break;
            case 1005:
                cardUsage = BankCardManager.BankCardUsage.WITHDRAW;
                break;
            default:
                LogPetalPay.info(TAG, "bankCardType is default : allType", false);
                cardUsage = BankCardManager.BankCardUsage.AL;
                break;
        }
        BankCardManager.getInstance().queryBindCardsSortedBy(context, cardUsage,
                "DE", new LoadBankCardCallback() {
                    @Override
                    public void onAccountsLoaded(List<AccountDetail> accounts) {
                        onBankCardListLoaded(accounts, businessServiceType, freezeReason);
                        queryingBankCards = false;
                    }

                    @Override
                    public void onDisabledAccountsLoaded(List<AccountDetail> disabledAccounts) {
                    }

                    @Override
                    public void onBindCardListLoaded(QueryBindCardListResponse queryBindCardListResponse) {
                        onBankCardListFailed(queryBindCardListResponse);
                        queryingBankCards = false;
                    }
                });
    }

    /**
     * handleBusinessService
     *
     * @param context Context
     * @param businessServiceType businessServiceType
     * @param accountStatus accountStatus
     * @param freezeReason freezeReason
     */
    public void handleBusinessService(Context context,
        final int businessServiceType, String accountStatus, String freezeReason) {
        LogPetalPay.info(TAG,
                "start deal Business , BusinessServiceType is " + businessServiceType, false);

        ICommonBusinessServiceView iCommonBusinessServiceView = getView();
        if (iCommonBusinessServiceView == null) {
            LogPetalPay.info(TAG, "ICommonBusinessServiceView is null " + businessServiceType, false);
            return;
        }

        // Frozen accounts get an error dialog; all other accounts go on to control checks, results
        // or the card query.
        boolean freezeFlag = isFreezeCheckRequired(businessServiceType, accountStatus, freezeReason);
        if (!freezeFlag) {
            if (businessServiceType == 1005) {
                final FunctionControlBean controlBean = FunctionControlManager
                        .getInstance(context).queryControl("ACCOUNT");

                // A control value of "1" blocks withdrawal with a toast, before any BI report or
                // result.
                if (TextUtils.equals(controlBean.getVal(), "1")) {
                    iCommonBusinessServiceView.showToast4(controlBean.getMsg());
                    LogPetalPay.info(TAG, "Current is under control", false);
                    return;
                }
                reportBiEvent("Wallet_PetalPay_011004");
                iCommonBusinessServiceView.showResultCode(1005);
            } else if (businessServiceType == 1004) {
                reportBiEvent("Wallet_PetalPay_011002");
                iCommonBusinessServiceView.showResultCode(1004);
            } else {
                queryBankCardList(context, businessServiceType, freezeReason);
            }
        } else {
            // Dialog codes for frozen accounts: 1004 gives 1007 with the recharge title, 1005
            // gives 1008 with the withdraw title, 1007 gives 1009 and 1006 gives 1010, both with
            // the upload-ID title. Type 1003 only logs.
            if (businessServiceType == 1004) {
                iCommonBusinessServiceView.showErrorDialog(1007,
                     context.getString(R.string.petalpay_recharge_title), freezeReason);
            }
            if (businessServiceType == 1005) {
                iCommonBusinessServiceView.showErrorDialog(1008,
                     context.getString(R.string.petalpay_withdraw_title), freezeReason);
            }

            if (businessServiceType == 1003) {
                LogPetalPay.info(TAG, "Current BusinessServiceType have not NoticeDialog", false);
            }
            if (businessServiceType == 1007) {
                iCommonBusinessServiceView.showErrorDialog(1009,
                     context.getString(R.string.petalpay_upload_idcard), freezeReason);
            }

            if (businessServiceType == 1006) {
                iCommonBusinessServiceView.showErrorDialog(1010,
                     context.getString(R.string.petalpay_upload_idcard), freezeReason);
            }
        }
    }

    /**
     * An empty status is never frozen. Withdraw (1005) is exempt for ALM_ONLY_WITHDRAW, and for
     * SUSPECTED_ID_PS when the account manager reports hasNoPsFreezeReason as false. Otherwise the
     * result is true only for status "2" with types 1004 to 1007. Example: 1005, "2", "OTHER"
     * gives true; 1003, "2" gives false. The early returns skip the log line.
     */
    private boolean isFreezeCheckRequired(final int businessType, String accountStatus, String freezeReason) {
        boolean freezeCheckRequired = false;
        if (TextUtils.isEmpty(accountStatus)) {
            return freezeCheckRequired;
        }

        if (businessType == 1005
                && TextUtils.equals("ALM_ONLY_WITHDRAW", freezeReason)) {
            return freezeCheckRequired;
        } else if (businessType == 1005
                && TextUtils.equals("SUSPECTED_ID_PS", freezeReason)
                && !PetalPayAccountManager.getInstance(mContext).hasNoPsFreezeReason()) {
            return freezeCheckRequired;
        } else {
            if (TextUtils.equals(accountStatus, String.valueOf(FREEZE))
                && (businessType == 1004
                    || businessType == 1005
                    || businessType == 1006
                    || businessType == 1007)) {
                freezeCheckRequired = true;
            }
        }

        LogPetalPay.info(TAG, "freezeCheck is = " + freezeCheckRequired, false);
        return freezeCheckRequired;
    }

    private void reportBiEvent(String biCode) {
        // All events share the Wallet_PetalPay_011 group; only the event code varies.
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_011", biCode, true);
    }

    private void onBankCardListFailed(QueryBindCardListResponse queryBindCardListResponse) {
        LogPetalPay.info(TAG, "QueryBankCardList Failed.", false);

        ICommonBusinessServiceView iCommonBusinessServiceView = getView();
        if (iCommonBusinessServiceView == null || getContext() == null) {
            return;
        }
        // The raw response goes to the view, which decides how to show the failed list.
        iCommonBusinessServiceView.showBindCardList(queryBindCardListResponse);
    }

    private void onBankCardListLoaded(final List<AccountDetail> accounts,
                                      final int businessServiceType, final String freezeReason) {
        LogPetalPay.info(TAG, "QueryBankCardList Success.", false);

        ICommonBusinessServiceView iCommonBusinessServiceView = getView();
        if (iCommonBusinessServiceView == null || getContext() == null) {
            return;
        }
        // The empty view is shown before a dialog or result is chosen, whatever the card count.
        iCommonBusinessServiceView.showEmptyView();

        // An empty list or zero HWP cards counts as having no cards. Then 1003 reports 011007 and
        // shows error dialog 1005, while 1007 shows nothing beyond the empty view. With cards,
        // 1003 reports 011006 and shows result 1003, and 1007 shows result 1007.
        if (accounts.isEmpty() || BankCardManager.getInstance().countHwpCards() == 0) {
            LogPetalPay.info(TAG, "list count is zero. ", false);
            if (businessServiceType == 1003) {
                DevOpsBiUtil.reportSuccess("Wallet_PetalPay_011",
                        "Wallet_PetalPay_011007", true);
                iCommonBusinessServiceView.showErrorDialog(1005, "", freezeReason);
            }
        } else {
            LogPetalPay.info(TAG, "list count is normal. ", false);
            if (businessServiceType == 1003) {
                DevOpsBiUtil.reportSuccess("Wallet_PetalPay_011",
                        "Wallet_PetalPay_011006", true);
                iCommonBusinessServiceView.showResultCode(1003);
            } else if (businessServiceType == 1007) {
                iCommonBusinessServiceView.showResultCode(1007);
            }
        }
    }

    /**
     * A missing name or url becomes an empty string. Malformed JSON is logged and opens nothing,
     * and a null context, possible after the weak reference is cleared, also opens nothing.
     */
    private void jumpToH5Page(Context context, final String results) {
        try {
            JSONObject jsonData = new JSONObject(results);
            String name = "";
            if (jsonData.has("name")) {
                name = jsonData.getString("name");
            }

            String url = "";
            if (jsonData.has("url")) {
                url = jsonData.getString("url");
            }
            if (context != null) {
                PetalWebViewActivityUtil.jumpAccountProblems(context, name, url);
            }
        } catch (JSONException e) {
            LogPetalPay.info(TAG, "jumpH5, JSONException ", false);
        }
    }

    /**
     * No setup is needed: the presenter keeps only the two flags, both set during calls.
     */
    @Override
    public void init() {
    }

}
