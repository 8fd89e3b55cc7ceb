/*
 * Handles the home page pay button, choosing between a private-transaction page, a payment code
 * screen and the NFC swipe page based on login state, device checks and business checks.
 * onViewClick filters double taps, then handlePayClick picks the branch. The swipe branch goes
 * through checkOwnerAndStart and startSwipeActivity, which builds one intent and may pass it to
 * generateNonPayIntent, to startSwipeCardProcess, or to an asynchronous module install that
 * resumes in onBundleResult. Two shared static runnables query the payable card list on a
 * background pool, and analytics are queued off the calling thread after a start. fromCardPage
 * changes the intent extras and skips both the prefetch and the swipe-availability check.
 */
package com.huawei.wallet.usercenter.main.home.head;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.LocalCardInfoManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.swipe.manager.NFCStatusManager;
import com.huawei.nfc.carrera.ui.swipe.manager.SwipeQrCodeManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.oversea.paycode.OverSeaPayCodeActivity;
import com.huawei.wallet.bankcard.utils.PayCodeUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.common.intentdata.CommonCardIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionpayCodeHianalyticsUtil;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.usercenter.main.loan.loanuitls.MainLoanUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.util.WalletHomeAnalyticsUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class PayClickListener extends WalletClickListener {
    public static final String TAG = "PayClickListener";

    /**
     * Set only by the two-argument constructor; it is false otherwise.
     */
    public boolean fromCardPage;

    /**
     * One instance shared by the class, not one per listener. Its callbacks only log, so the query
     * result is not used here.
     */
    public static WalletRunnable queryPayableCardsRunnable = new WalletRunnable() {
        @Override
        public void run() {
            Router.getCardInfoManager(BaseCommonContext.getInstance().getContext()).queryPayableCards(new QueryPayableCardCallback() {
                @Override
                public void queryPayableCardCallback(List<CardListItem> payablecardList) {
                    LogC.infoWithFlag("PayClickListener", "queryPayableCardCallback for payement cards", false);
                }

                @Override
                public void queryPayableError(int errorCode) {
                    LogC.infoWithFlag("PayClickListener", "queryPayableError for payement cards", false);
                }
            }, 3);
        }
    };

    /**
     * Runs the same query with a different type argument. It is started when a non-pay user
     * without cards is sent to card binding.
     */
    public static WalletRunnable queryPayableCardsBeforeReleaseRunnable = new WalletRunnable() {
        @Override
        public void run() {
            Router.getCardInfoManager(BaseCommonContext.getInstance().getContext()).queryPayableCards(new QueryPayableCardCallback() {
                @Override
                public void queryPayableCardCallback(List<CardListItem> payablecardList) {
                    LogC.infoWithFlag("PayClickListener", "queryPayableCardCallback release before quey", false);
                }

                @Override
                public void queryPayableError(int errorCode) {
                    LogC.infoWithFlag("PayClickListener", "queryPayableError release before quey", false);
                }
            }, 2);
        }
    };

    public PayClickListener(Activity context) {
        super(context);
    }

    public PayClickListener(Activity context, boolean fromCardPage) {
        super(context);
        this.fromCardPage = fromCardPage;
    }

    @Override
    public String getTag() {
        return "PayClickListener";
    }

    @Override
    public void onViewClick(View v) {
        // A second tap within 1000 ms under the shared "home_group" key is dropped before any
        // state changes.
        if (WalletDoubleClickUtil.isDoubleClick("home_group", 1000L)) {
            LogC.info("PayClickListener", "double click and return");
            return;
        }
        MainLoanUtils.setEnabled(true);
        handlePayClick();
    }

    /**
     * Returns true only when CommonUtil.isDeviceUnsupported() is true, the NFC permission check
     * passes against the status saved in NFCStatusManager, and countCards(2) finds at least one
     * card. Any failing step returns false at once.
     */
    public final boolean isSwipeAvailable() {
        if (!CommonUtil.isDeviceUnsupported()) {
            return false;
        }
        if (!NfcUtil.checkNfcPermission(this.context, false, NFCStatusManager.getInstance().savedNfcStatus)) {
            return false;
        }
        LocalCardInfoManager cardInfoManager = new LocalCardInfoManager(this.context);
        int cardCount = cardInfoManager.countCards(2);
        if (cardCount <= 0) {
            return false;
        }
        LogC.infoWithFlag("PayClickListener", "jump to SwipeActivity now", false);
        return true;
    }

    /**
     * Counts the current user's payable and Petal cards first, and one or more is enough. With
     * none, it returns true only when both a market card and a gift card exist, so either one
     * alone gives false.
     */
    public final boolean hasNonPayCards() {
        int showCardNum = WalletCardInfoManagerUtil.getPayableAndPetalCards(WalletCardInfoManagerUtil
                .getCardListForUser(this.context, AccountManager.getInstance().getCurrentUserId(this.context))).size();
        if (showCardNum > 0) {
            return true;
        }
        boolean existMarketCard = MembershipDataManager.isExistMarketCard(this.context, true);
        boolean existGiftCard = MembershipDataManager.isExistGiftCard(this.context, true);
        LogC.infoWithFlag("PayClickListener", "existNonPayCard showCardNum : " + showCardNum + " , existMarketCard : " + existMarketCard + " , existGiftCard : " + existGiftCard, false);
        return existMarketCard && existGiftCard;
    }

    /**
     * If cards exist, the intent keeps its swipe action and only gets the main-page jump source.
     * If not, setClass gives it an explicit InputCardNumActivity component, which Android resolves
     * ahead of the action. The user therefore lands on card binding while the payable card query
     * starts in the background.
     */
    public final void generateNonPayIntent(Intent intent) {
        LogC.info("PayClickListener", " generateNonPayIntent");
        if (hasNonPayCards()) {
            intent.putExtra("jump_src", "click_swipe_btn_on_main_page");
            SwipeCardProcessUtil.addOnStackTopKey(this.context, intent);
        } else {
            intent.putExtra("sourcePetalPayOrHuaweiPay", "1");
            intent.putExtra("qrcode_jump_source", "SwipeActivity");
            intent.putExtra("key_enterance", 21);
            intent.setClass(this.context, InputCardNumActivity.class);
            ThreadPoolFactory.executeByType(10010, "PayClickListener", "generateNonPayIntent", queryPayableCardsBeforeReleaseRunnable);
        }
    }

    public void checkOwnerAndStart() {
        // When the feature is not supported, the owner-only dialog is shown and no swipe page
        // starts.
        if (!ProductConfigUtil.isFeatureSupported()) {
            new CommonDialogManager().showOnlyOwnerDialog(this.context, null);
            LogC.infoWithFlag("PayClickListener", "!ProductConfigUtil.isOwner() ", false);
            return;
        }
        UIUtil.setUiThreadMode(2000);
        startSwipeActivity();
    }

    public final void startSwipeCardProcess(Intent intent) {
        // Resets the convergence selection and stamps the intent with the current time in
        // milliseconds as its request id before the swipe class name is chosen.
        ConvergenceManager.getInstance().setConvergenceSelect("");
        intent.putExtra("card_request_id", System.currentTimeMillis());
        ConvergenceManager.getInstance().setPendingGuideChannel("click_swipe_btn_on_main_page");
        SwipeCardProcessUtil.setSwipeClassName(this.context, intent, 2);
    }

    public void handlePayClick() {
        UnionpayCodeHianalyticsUtil.endProcessWithResult(true, "PayClickListener onClick");
        // The prefetch runs only for home page taps and before the login check, so it also starts
        // for users who are then sent to login.
        if (!this.fromCardPage && (CommonUtil.isDeviceUnsupported() || CommonUtil.isNonPay())) {
            ThreadPoolFactory.executeByType(10010, "PayClickListener", "queryPayableCardInfos", queryPayableCardsRunnable);
            SwipeQrCodeManager.preGetQrCodeBeforeJump();
        }
        if (AccountManager.getInstance().isAccountLogin(this.context)) {
            // The checks run in order. Private transactions take priority over every other case.
            // Otherwise, a device where isDeviceUnsupported, isNfcFragmentSupportedExt and
            // isNonPay are all false opens a payment code. Every other case goes to the swipe
            // flow.
            if (SupportBusinessManager.getInstance(this.context).isPrivaTraSupported()) {
                Router.getWalletCommonManager(this.context.getApplicationContext()).startPrivaTra(this.context);
                return;
            } else if (!CommonUtil.isDeviceUnsupported() && !CommonUtil.isNfcFragmentSupportedExt() && !CommonUtil.isNonPay()) {
                // isChina2 selects PayCodeUtil; otherwise the overseas payment code activity
                // starts.
                if (AccountComonUtil.isChina2()) {
                    PayCodeUtil payCodeUtil = new PayCodeUtil(this.context);
                    payCodeUtil.setFromWallet(true);
                    payCodeUtil.startPayCode();
                } else {
                    Intent intent = new Intent(this.context, OverSeaPayCodeActivity.class);
                    SafeStartActivityUtil.startContextActivity(this.context, intent);
                }
            } else {
                NfcHianalyticsUtil.reportTrafficEventWithIssueId(this.context, "Transportation_Function_Bind_Card_Home_Swipe", null);
                WalletHomeAnalyticsUtil.postShortcutClick(this.context, "pay");
                checkOwnerAndStart();
            }
        } else {
            LoginAccountUtil.touristLogin(this.context, "PayClickListener");
        }
    }

    public final void reportPayEvent() {
        // Reports the click as position 0 with the localized pay label. It then sends the
        // "eventid_swipe" event with that name in each result field, and a jump report naming the
        // swipe page.
        String eventName = this.context.getResources().getString(R.string.wb_passtype_pay);
        HomeTopFunctionAnalyticsUtil.reportWalletHomeBtnClick(this.context, 0, eventName, "");
        String eventId = "eventid_swipe";
        HomeTopFunctionAnalyticsUtil.reportEventInfo(HomeTopFunctionAnalyticsUtil.buildEvent(eventId, "", 10),
                "eventResult_" + eventName, 0, "", "eventResultDes_" + eventName, "sceneResult_" + eventName);
        WalletBusinessActivityJumpUtil.reportJump("com.huawei.wallet.usercenter.walletcard.fragment.WalletCardFragment.com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
        LogC.infoWithFlag("PayClickListener", "toPayActivity click position # name # eventId1 : 0 # " + eventName + " # " + eventId, false);
    }

    public final void onBundleResult(Intent intent, Object result) {
        // The instanceof check sends a null or non-Integer result to the error branch. Only an
        // Integer 0 continues, and the swipe page then starts with the same steps that end
        // startSwipeActivity.
        if (result instanceof Integer && ((Integer)result).intValue() == 0) {
            startSwipeCardProcess(intent);
            SafeStartActivityUtil.startContextActivity(this.context, intent);
            reportPayEventAsync();
        } else {
            BundleDFManager.getInstance().reportLoadError("PayClickListener", "Bancomat error");
        }
    }

    public final void reportPayEventAsync() {
        // Runs reportPayEvent on a pool, so the resource lookup and analytics calls stay off the
        // caller's thread.
        ThreadPoolFactory.executeByType(10020, "PayClickListener", "reportBi", () -> reportPayEvent());
    }

    public final void startSwipeActivity() {
        // Nothing happens when there is no context. The NFC status is saved first because
        // isSwipeAvailable reads that saved status later in this method.
        if (this.context != null) {
            LogC.infoWithFlag("PayClickListener", "save nfc status", false);
            NFCStatusManager.getInstance().saveNfcStatus(this.context);
            Intent intent = new Intent();
            ActivityUtil.setIntentPackage(intent, this.context.getPackageName());
            intent.setAction("com.huawei.nfc.intent.action.NFC_SWIPE");
            // From the card page the intent carries selected card data; from the home page it
            // carries the pay-button markers instead.
            if (this.fromCardPage) {
                CommonCardIntentData cardIntentData = new CommonCardIntentData();
                cardIntentData.setSelected(true);
                CommonCardIntentData.putToIntent(intent, cardIntentData);
            } else {
                intent.putExtra("isFromPayButton", true);
                intent.putExtra("key_nfc_add_card_type", 1);
            }
            intent.putExtra("key_enterance", 21);
            intent.addFlags(335544320);
            // The branches run in this order. A home page tap with a usable swipe setup goes
            // straight to the swipe page. Otherwise a non-pay user goes through
            // generateNonPayIntent. Otherwise the Bancomat check runs, and then
            // startSwipeCardProcess. The first two branches skip startSwipeCardProcess.
            if (!this.fromCardPage && isSwipeAvailable()) {
                intent.putExtra("jump_src", "click_swipe_btn_on_main_page");
                SwipeCardProcessUtil.addOnStackTopKey(this.context, intent);
            } else if (CommonUtil.isNonPay()) {
                generateNonPayIntent(intent);
            } else {
                if (SupportBusinessManager.getInstance(this.context).isBancomatSupported()) {
                    // the Bancomat business module has to be loaded before starting the swipe page
                    BundleDFManager.getInstance().installModule((Activity)this.context, "DFBusiness", result -> onBundleResult(intent, result));
                    // Returns before the start below, so in this case the activity is started and
                    // the event reported only from onBundleResult. The Activity cast holds when
                    // the context is the one given to a constructor.
                    return;
                }
                startSwipeCardProcess(intent);
            }
            // Every branch except the Bancomat one reaches this start, and the report is queued
            // after it.
            SafeStartActivityUtil.startContextActivity(this.context, intent);
            reportPayEventAsync();
        }
    }
}
