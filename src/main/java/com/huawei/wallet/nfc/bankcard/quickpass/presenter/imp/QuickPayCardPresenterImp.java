/*
 * Presents the quick-pay card list for a view held through a weak reference, so methods that touch
 * the view first check that it still exists. refreshCards loads cards through a shared data
 * utility, and the result arrives in quickPayCardInfosCallback, which either shows the cards or
 * posts an empty or error message to the view. A card tap first reports an analytics event. It
 * then either launches the card's companion app, offers to download that app, or selects an
 * already added unified card. callThirdApp stores the ThirdAppTool it builds in a field, and
 * release later uses it to launch that same app again.
 */
package com.huawei.wallet.nfc.bankcard.quickpass.presenter.imp;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.dbmanager.QuickPayCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.quickpass.presenter.QuickPayCardPresenter;
import com.huawei.wallet.nfc.bankcard.quickpass.task.callback.GetQuickPayCardInfosCallback;
import com.huawei.wallet.nfc.bankcard.quickpass.ui.view.QuickPayCardView;
import com.huawei.wallet.nfc.bankcard.quickpass.util.QuickPayCardInfoDataUtil;
import com.huawei.wallet.nfc.bankcard.quickpass.util.ThirdAppTool;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;

public class QuickPayCardPresenterImp implements QuickPayCardPresenter {
    public static final String TAG = "QuickPayCardPresenterImp";

    /**
     * Message codes sent to the view when loading fails or when it returns no cards.
     */
    public static final int MSG_ERROR = 10010;

    public static final int MSG_NO_DATA = 10012;

    /**
     * Extra info values that pick the tap branch in deleteCard: none leads to the companion app,
     * and added leads to selecting an entry of the view's unified card list.
     */
    public static final String STATUS_NONE = "none";

    public static final String STATUS_ADDED = "added";

    /**
     * Weak, so the presenter does not keep the view alive; get() may return null at any time,
     * which is why the view-using methods check it before each use.
     */
    public WeakReference<QuickPayCardView> viewRef;

    /**
     * Set by callThirdApp and read by release; it stays null until callThirdApp runs while the
     * view still exists.
     */
    public ThirdAppTool thirdAppTool = null;

    /**
     * Receives the result of loadCards. Result code 0 with a non-empty list shows the cards and
     * then sends a message whose what is left at its default of 0. Code 0 with a null or empty
     * list sends MSG_NO_DATA, and any other code sends MSG_ERROR. Nothing is sent if the view is
     * gone.
     */
    public GetQuickPayCardInfosCallback quickPayCardInfosCallback = new GetQuickPayCardInfosCallback() {
        @Override
        public void onResult(int resultCode, List<QuickPayCardInfo> quickPayCardList) {
            Message msg = new Message();
            if (viewRef.get() == null) {
                LogC.warn(TAG, "getQuickPayCardInfosResult mViewRef.get() is null ", false);
                return;
            }

            if (resultCode == 0) {
                if (quickPayCardList == null || quickPayCardList.isEmpty()) {
                    msg.what = MSG_NO_DATA;
                } else {
                    LogC.info(TAG, "quickPayCardBankInfoList size " + quickPayCardList.size(), false);
                    viewRef.get().showQuickPayCards(quickPayCardList);
                    ApiManager.getInstance(FinancialApi.class).isFinancialSupported(8);
                }
            } else {
                msg.what = MSG_ERROR;
            }
            viewRef.get().sendUiMessage(msg);
        }
    };

    public QuickPayCardPresenterImp(QuickPayCardView quickPayCardView) {
        viewRef = new WeakReference<QuickPayCardView>(quickPayCardView);
    }

    @Override
    public void initialize() {
        // Reports an event carrying the current time in milliseconds and the view's card ID as
        // startFrom; nothing is reported if the view is gone.
        if (viewRef.get() != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("timeStmp", System.currentTimeMillis() + "");
            map.put("startFrom", viewRef.get().getCardId());
            HiServerEventUtil.reportEvent(viewRef.get().getContext(), 1000003L, map);
        }
    }

    @Override
    public void release() {
        // Relaunches the app of the most recently handled card, but only if callThirdApp has
        // created a tool and the view still exists.
        if (thirdAppTool != null && viewRef.get() != null) {
            thirdAppTool.startThirdApp(viewRef.get().getActivity());
        } else {
            LogC.info(TAG, "ThirdAppTool is null.", false);
        }
    }

    @Override
    public void refreshCards() {
        // Uses the application-wide context rather than the view's, so loading does not depend on
        // the view; the result comes back through quickPayCardInfosCallback.
        Context context = BaseCommonContext.getContext();
        QuickPayCardInfoDataUtil.getInstance(context, quickPayCardInfosCallback).loadCards();
    }

    @Override
    public void onCardSelected(QuickPayCardInfo cardInfo) {
        if (viewRef.get() != null) {
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("timeStmp", System.currentTimeMillis() + "");
            map.put("companyId", cardInfo.getBankId() + "");
            map.put("companyType", cardInfo.getCompanyType() + "");
            map.put("name", cardInfo.getAppName());
            map.put("startFrom", viewRef.get().getCardId());
            // isAdded is true for added and false for none; for any other extra info value the key
            // is left out of the event.
            if (cardInfo.getExtraInfo().equals("none")) {
                map.put("isAdded", "false");
            } else if (cardInfo.getExtraInfo().equals("added")) {
                map.put("isAdded", "true");
            }
            HiServerEventUtil.reportEvent(viewRef.get().getContext(), 1000004L, map);

        }

    }

    @Override
    public void showCardList() {
        if (viewRef.get() == null) {
            LogC.warn(TAG, "checkAccount mViewRef.get() is null ", false);
            return;
        }
        // Loading is switched off on either login outcome; on success, the TA account check below
        // may switch it back on.
        NFCAccountManager.loginHwAccountDefault(viewRef.get().getContext(), false, new AccountLoginCallback() {
            @Override
            public void onLoginError(int resultCode) {

                if (viewRef.get() == null) {
                    LogC.warn(TAG, "checkAccount onLoginError mViewRef.get() is null ", false);
                    return;
                }
                viewRef.get().setLoading(false);

            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                if (viewRef.get() == null) {
                    LogC.warn(TAG, "checkAccount onLoginSuccess mViewRef.get() is null ", false);
                    return;
                }
                viewRef.get().setLoading(false);

                // judge account in TA
                try {
                    // The TA check decides the final loading state: true if the account exists,
                    // false otherwise.
                    boolean isAccountExist =
                            WalletTaManager.getOrInitInstance(viewRef.get().getContext())
                                    .checkAccountExists(accountInfo.getUserId());
                    viewRef.get().setLoading(isAccountExist);
                } catch (WalletTaException.WalletTaAccountNotExistException exception) {
                    LogC.info(TAG, "there is no account in ta", false);
                    try {
                        WalletTaManager.getOrInitInstance(viewRef.get().getContext())
                                .setSessionKey(accountInfo.getUserId());
                        viewRef.get().setLoading(true);
                    } catch (WalletTaException.WalletTaSystemErrorException setException) {
                        LogC.error(TAG, "setUserAccount failed, system error, resultCode = "
                                + setException.getErrorCode(), false);
                        return;
                    }
                } catch (WalletTaException.WalletTaSystemErrorException walletTaSystemErrorException) {
                    LogC.error(TAG, "checkUserAccount failed, system error, resultCode = "
                            + walletTaSystemErrorException.getErrorCode(), false);
                    return;
                }
            }
        });
    }

    @Override
    public void deleteCard(QuickPayCardInfo cardInfo) {
        if (viewRef.get() == null) {
            LogC.warn(TAG, "dealClickItemData mViewRef.get() is null ", false);
            return;
        }
        // Every tap on a live view is reported first, even when the branches below then return
        // early.
        onCardSelected(cardInfo);

        String appName = cardInfo.getAppName();
        String packageName = cardInfo.getPackageName();
        String packageUrl = cardInfo.getUrl();
        // A card with status none needs a network connection plus both a package name and a
        // download URL. Without the network a toast is shown, while a missing package name or URL
        // ends the tap silently.
        if (cardInfo.getExtraInfo().equals(STATUS_NONE)) {
            if (!NetworkUtil.isNetworkConnected(viewRef.get().getContext())) {
                ToastManager.showToastText(viewRef.get().getContext(),
                        viewRef.get().getContext().getResources().getString(R.string.no_network));
                return;
            }
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(packageUrl)) {
                return;
            }
            String minVersion = cardInfo.getVersionCode();
            // The minimum version defaults to 0 when it is absent, empty or not a number; for
            // example, "abc" becomes 0, which lets any installed version code of 0 or more pass
            // the check in callThirdApp.
            long minVersionCodeValue = 0;
            if (minVersion != null && !minVersion.isEmpty()) {
                try {
                    minVersionCodeValue = Long.parseLong(minVersion);
                } catch (NumberFormatException e) {
                    LogC.info(TAG, "NumberFormatException  ", false);
                }
            }

            callThirdApp(appName, packageName, packageUrl, minVersionCodeValue);

        } else if (cardInfo.getExtraInfo().equals(STATUS_ADDED)) {
            // extraFlag is used as an index into the view's unified card list. An out-of-range
            // index, a null list or a null entry leaves the tap without effect; for example, index
            // 2 with three cards selects the third.
            int index = cardInfo.getExtraFlag();
            List<UniCardInfo> uniCardInfoList = viewRef.get().getUniCards();
            if (uniCardInfoList != null && index >= 0 && uniCardInfoList.size() > index
                    && uniCardInfoList.get(index) != null) {
                viewRef.get().selectUniCard(uniCardInfoList.get(cardInfo.getExtraFlag()));
            }
        }

    }

    /**
     * Builds a ThirdAppTool and picks one action. If the app is installed with a version code of
     * at least minVersionCodeValue, it opens the NFC page when NFC is not ready and otherwise
     * starts the app. An installed but older app shows the download dialog with true, and a
     * missing app shows it with false. The tool stays in thirdAppTool for release.
     */
    public final void callThirdApp(String appName, String packageName, String packageUrl, long minVersionCodeValue) {
        LogC.info(TAG, "callThirdApp  packagename: " + packageName + "  minVersionCode: "
                + minVersionCodeValue, false);
        if (viewRef.get() == null) {
            LogC.warn(TAG, "callThirdApp mViewRef.get() is null ", false);
            return;
        }
        thirdAppTool = new ThirdAppTool(appName, packageName, packageUrl);
        if (PackageUtil.isPackageInstalled(viewRef.get().getContext(), packageName)) {
            if (PackageUtil.getVersionCode(viewRef.get().getContext(), packageName) >= minVersionCodeValue) {
                if (!NfcUtil.isNfcAbilityReady(viewRef.get().getContext())) {
                    Router.getNFCOpenApi(viewRef.get().getContext()).openNfcPage(
                            viewRef.get().getActivity());
                } else {
                    thirdAppTool.startThirdApp(viewRef.get().getActivity());
                }
            } else {
                thirdAppTool.showDownloadDialog(viewRef.get().getActivity(), true);
            }
        } else {
            thirdAppTool.showDownloadDialog(viewRef.get().getActivity(), false);
        }
    }

}
