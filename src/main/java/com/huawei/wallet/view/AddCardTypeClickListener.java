/*
 * Handles taps on an add-card dialog and routes each choice to a bank, transport, eID or access
 * card flow. onClick checks the network, though cancel passes without it. It then dismisses the
 * dialog, drops repeated taps, records the choice in addCardType and reports it to analytics. Each
 * add method first checks that its basic service is enabled. addCardAction then requires the owner
 * user and a logged-in account, asking for login if needed, before dispatchCardType or the
 * bank-card loader opens a screen. Slow queries run on the thread pool and return to the UI thread
 * through the stored activity before starting activities.
 */
package com.huawei.wallet.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.nfc.Tag;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailCardManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.accesscard.ui.AccessCardAddTypeActivity;
import com.huawei.wallet.accesscard.ui.cardlist.JumpOpenCardMnanager;
import com.huawei.wallet.bankcard.cardlist.ui.BankcardPackageListActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.eidcard.model.EidPassBean;
import com.huawei.wallet.eidcard.server.logic.QueryEIDPassCallback;
import com.huawei.wallet.eidcard.server.logic.QueryEIDPassRunnable;
import com.huawei.wallet.eidcard.ui.EIDAddActivity;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.usercenter.main.cardpackage.ui.overseas.bankcard.OverseasBankCardPackageListActivity;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCallBack;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.usercenter.walletcard.accesscard.AddKeyActivity;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.BankCardAddListener;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.util.LinkedHashMap;
import java.util.List;

public class AddCardTypeClickListener implements View.OnClickListener {
    public static final String TAG = "AddCardTypeClickListener";

    /**
     * Request code for the account-auth screen; dispatchCardType passes the same literal 1121.
     */
    public static final int REQUEST_CODE_ACCOUNT_AUTH = 1121;

    /**
     * Dialog holding the choice buttons, or null. onClick dismisses it once the network check
     * passes.
     */
    public HwDialogInterface dialog;

    /**
     * Set by onClick before dispatching, then read by the log in addCardAction and by both
     * analytics reports. An id that matches no card button leaves the previous value in place.
     */
    public String addCardType;

    /**
     * Toggle for startAccessCardAddType: 0 means the next call opens the screen, and any other
     * value means the call only resets it to 0.
     */
    public int startCount;

    public Context context;

    /**
     * Set only when the constructor's context is an Activity. The runOnUiThread hops, the
     * account-auth start and the access-card starts all go through it.
     */
    public Activity activity;

    public AddCardTypeClickListener(Context context, HwDialogInterface dialog) {
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        this.dialog = dialog;
    }

    /**
     * Group 2 is the transport card. If that service is off, the enable prompt is shown and no add
     * flow starts.
     */
    public final void addBusCard() {
        if (BasicServiceEnableControlUtil.getInstance().isTransportCardServiceEnabled()) {
            addCardByGroup(2);
        } else {
            BasicServiceEnableControlUtil.getInstance().showEnableServiceDialog(this.activity, "basic_service_transportcard");
        }
    }

    /**
     * Group 3 is the eID. If that service is off, the enable prompt is shown instead.
     */
    public final void addEid() {
        if (BasicServiceEnableControlUtil.getInstance().isEidServiceEnabled()) {
            addCardByGroup(3);
        } else {
            BasicServiceEnableControlUtil.getInstance().showEnableServiceDialog(this.activity, "basic_service_eid");
        }
    }

    /**
     * Bank cards have no service switch here and go straight to group 1.
     */
    public final void addBankCard() {
        addCardByGroup(1);
    }

    /**
     * Access cards use group 4 and pass true, which addCardAction only writes to its log.
     */
    public final void addAccessCard() {
        if (BasicServiceEnableControlUtil.getInstance().isKeysServiceEnabled()) {
            addCardAction(4, true);
        } else {
            BasicServiceEnableControlUtil.getInstance().showEnableServiceDialog(this.activity, "basic_service_keys");
        }
    }

    /**
     * Reads the combined card list off the UI thread, converts it to UniCardInfo and hands it to
     * openBankCardList on the UI thread. A null list ends the flow with only an error log.
     */
    public final void loadLocalBankCards() {
        LogC.info(TAG, "[techTag] getLocalBankCard");
        final CardDetailCardManager manager = new CardDetailCardManager(this.context);
        ThreadPoolFactory.execute(10010, TAG, "getLocalBankCard", new Runnable() {
            @Override
            public void run() {
                List<UniCardInfo> localBankCardList = manager.getUniCardInfoList(manager.getCombinationCardList());
                if (localBankCardList == null) {
                    LogC.error(AddCardTypeClickListener.TAG, "[techTag] getLocalBankCard null");
                    return;
                }
                AddCardTypeClickListener.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AddCardTypeClickListener.this.openBankCardList(localBankCardList);
                    }
                });
            }
        });
    }

    public final void openBankCardList(List<UniCardInfo> localBankCardList) {
        AddCardTypeClickListener.openBankCardPackageList(this.context, localBankCardList);
    }

    /**
     * Opens the card package list when at least one local card exists, choosing the domestic or
     * overseas screen by account type. An empty list runs the add-bank-card click flow instead.
     * Example: size 0 calls BankCardAddListener.onClick(null).
     */
    public static void openBankCardPackageList(Context context, List<UniCardInfo> localBankCardList) {
        LogC.info(TAG, "[techTag] getLocalBankCard size" + localBankCardList.size());
        if (localBankCardList.size() > 0) {
            Intent intent = new SafeIntent(new Intent());
            if (AccountComonUtil.isDomesticAccount(context)) {
                intent.setClass(context, BankcardPackageListActivity.class);
            } else {
                intent.setClass(context, OverseasBankCardPackageListActivity.class);
            }
            SafeStartActivityUtil.startActivity(context, intent);
            return;
        }
        new BankCardAddListener(context).onClick(null);
    }

    /**
     * If no identity card is stored for the current user, EIDAddActivity opens. Otherwise the eID
     * pass is queried on the pool, and the detail screen opens on the UI thread with the result
     * attached under the EidPassBean extra.
     */
    public final void startEidActivity(Context context) {
        String strUseId = AccountManager.getInstance().getUserId();
        boolean isAddIDCard = CtidTaManager.getInstance(context).isCardAdded(strUseId);
        LogC.log(TAG, "[techTag] startActivity dealIDCardOpenDetailOrAdd isAddIDCard = " + isAddIDCard, false);
        if (!isAddIDCard) {
            Intent intent = new SafeIntent(new Intent(context, EIDAddActivity.class));
            SafeStartActivityUtil.startActivity(context, intent);
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "jumpToAddEidActivity", new QueryEIDPassRunnable(new QueryEIDPassCallback() {
            @Override
            public void onResult(final EidPassBean bean) {
                AddCardTypeClickListener.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogC.log(AddCardTypeClickListener.TAG, "[techTag] startActivity EIDdetail ", false);
                        Intent intent = new SafeIntent(new Intent());
                        intent.setClassName(context, "com.huawei.wallet.eidcard.ui.EIDDetailActivity");
                        intent.putExtra("EidPassBean", bean);
                        SafeStartActivityUtil.startActivity(context, intent);
                    }
                });
            }
        }));
    }

    /**
     * Passes the NFC tag from the hosting activity's techTag extra to the virtual card reading
     * screen as card_nfc_tag, with read_entity_bus_card set to true.
     */
    public final void startBusCardActivity(Context context) {
        Tag mTag = (Tag) new SafeIntent(this.activity.getIntent()).getParcelableExtra("techTag");
        Intent virtualCardIntent = new SafeIntent(new Intent());
        virtualCardIntent.setPackage(context.getPackageName());
        virtualCardIntent.setClassName(context, "com.huawei.nfc.carrera.ui.bus.virtualcard.VirtualReadCardActivity");
        virtualCardIntent.putExtra("read_entity_bus_card", true);
        virtualCardIntent.putExtra("card_nfc_tag", mTag);
        SafeStartActivityUtil.startActivity(context, virtualCardIntent);
    }

    /**
     * Every exit path calls ViewClickInstrumentation.clickOnView, so the analytics hook records
     * each click, including those dropped early.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        // With no context nothing can be started, so the click is only recorded.
        if (this.context == null) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int id = v.getId();
        // When offline, every button except cancel shows a no-network toast and stops. Cancel goes
        // on to dismiss the dialog below.
        if (!(NetworkUtil.isNetworkConnected(context) || R.id.cancel_add_card == id)) {
            ToastManager.show(this.context, R.string.scanqrcode_sdk_no_network);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // The dialog is dismissed before the double-click check, so even a dropped repeat tap
        // closes it.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // A repeat tap on the same id within the helper's interval is ignored after the dialog has
        // closed.
        if (WalletDoubleClickUtil.isDoubleClick(id)) {
            LogC.info(TAG, "is DoubleClick, return");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (R.id.add_bus_card == id) {
            this.addCardType = "add_bus_card";
            addBusCard();
        } else if (R.id.add_bank_card == id) {
            this.addCardType = "add_bank_card";
            addBankCard();
        } else if (R.id.add_eid == id) {
            this.addCardType = "add_eid";
            addEid();
        } else if (R.id.add_access_card == id) {
            this.addCardType = "add_access_card";
            addAccessCard();
        } else {
            LogC.log(TAG, "no target", false);
        }
        // Both analytics calls run for every click that reaches this point, including cancel, with
        // whatever value addCardType holds.
        WalletHiAnalytics.onEvent(0, "wallet_nfc_tech", this.addCardType);
        ReportUtil.create("wallet_nfc_tech").setBiType().editParams(new ReportUtil.SetParamsEditor() {
            @Override
            public void edit(LinkedHashMap<String, String> params) {
                params.put("action", AddCardTypeClickListener.this.addCardType);
                NfcHianalyticsUtil.addCommonParams(AddCardTypeClickListener.this.context, params);
            }
        }).report();
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void addCardByGroup(int cardGroup) {
        addCardAction(cardGroup, false);
    }

    /**
     * Only the owner user may add cards; anyone else gets showOnlyOwnerUseDialog. If an account is
     * already logged in, group 1 loads the local bank cards and the other groups go straight to
     * dispatchCardType. If not, checkHWAccount is called and the same branch runs on login
     * success, while a login error is only logged.
     */
    public final void addCardAction(final int cardGroup, boolean isAccessCard) {
        LogC.log(TAG, "[techTag] addCardClickAction: cardGroup " + cardGroup + " addCardType: " + this.addCardType + " isAccessCard " + isAccessCard, false);
        if (ProductConfigUtil.isOwner()) {
            Context mContext = this.context;
            if (AccountManager.getInstance().hasLoginHWAccount(mContext)) {
                LogC.log(TAG, "[techTag] hasLoginHWAccount true ", false);
                if (cardGroup == 1) {
                    loadLocalBankCards();
                    return;
                } else {
                    dispatchCardType(cardGroup, this.context);
                    return;
                }
            }
            AccountManager.getInstance().checkHWAccount(this.context, false, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.log(AddCardTypeClickListener.TAG, "[techTag] Check HWAccount successfully.", false);
                    if (cardGroup == 1) {
                        AddCardTypeClickListener.this.loadLocalBankCards();
                    } else {
                        AddCardTypeClickListener.this.dispatchCardType(cardGroup, AddCardTypeClickListener.this.context);
                    }
                }

                @Override
                public void onLoginError(int errorCode) {
                    LogC.log(AddCardTypeClickListener.TAG, "[techTag] addCardClickAction Check HWAccount failed, errorCode " + errorCode, false);
                }
            });
            return;
        }
        showOnlyOwnerUseDialog();
    }

    /**
     * Groups 2 and 3 open the transport and eID screens. Group 4, the access card, goes to account
     * auth or the domestic add flow under domestic service, and to the overseas support query
     * otherwise. Any other value, including 1 (handled earlier by addCardAction), is logged as an
     * unknown type.
     */
    public void dispatchCardType(int cardGroup, Context mContext) {
        if (2 == cardGroup) {
            startBusCardActivity(mContext);
        } else if (3 == cardGroup) {
            startEidActivity(mContext);
        } else if (4 != cardGroup) {
            LogC.error(TAG, "No this type card");
        } else if (AccountComonUtil.isDomesticService()) {
            if (AccountComonUtil.needsAccountAuth()) {
                // The flow continues through the activity's result for request 1121. Nothing
                // further happens in this listener.
                AccountComonUtil.startAccountAuth(this.activity, null, 1121);
            } else {
                jumpToAddAccess();
            }
        } else {
            jumpToOverseaAddAccess(mContext);
        }
    }

    /**
     * Runs the overseas support query off the UI thread. Its callback ends in
     * startAccessCardAddType.
     */
    public final void jumpToOverseaAddAccess(final Context mContext) {
        ThreadPoolFactory.execute(10010, TAG, "jumpToOverSeaAddAccessActivity", new Runnable() {
            @Override
            public void run() {
                AddCardTypeClickListener.this.queryOverseaSupportCondition(mContext);
            }
        });
    }

    /**
     * On the UI thread, opens the access-card type screen with popupCardDoorFlag, or shows a toast
     * that overseas accounts are not supported. Example: the first call sees 0, sets 1 and acts;
     * the second only sets 0; the third acts again.
     */
    public final void startAccessCardAddType(final Context mContext, final boolean isOverseaAccessCardShow) {
        LogC.log(TAG, "[techTag] startActivity isOverseaAccessCardShow " + isOverseaAccessCardShow, false);
        // Acts only on every other call; the call in between resets the counter.
        if (this.startCount == 0) {
            this.startCount++;
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isOverseaAccessCardShow) {
                        Intent intent = new SafeIntent(new Intent(mContext, AccessCardAddTypeActivity.class));
                        intent.putExtra("popupCardDoorFlag", true);
                        SafeStartActivityUtil.startActivity(AddCardTypeClickListener.this.context, intent);
                    } else {
                        ToastManager.show(mContext, R.string.hw_wallet_not_support_oversea_account);
                    }
                }
            });
        } else {
            this.startCount = 0;
        }
    }

    /**
     * Combines the query result with WalletCardViewQueryManager's check, passing an empty last
     * argument, and forwards the resulting boolean.
     */
    public final void queryOverseaSupportCondition(final Context mContext) {
        QuerySupportCondition.getInstance(mContext).query(new QuerySupportCallBack() {
            @Override
            public void onQueryResult(String supportResult, boolean isAccessCardShow, String message) {
                boolean isOverseaAccessCardShow = WalletCardViewQueryManager.isOverseaAccessCardShow(mContext, supportResult, isAccessCardShow, "");
                AddCardTypeClickListener.this.startAccessCardAddType(mContext, isOverseaAccessCardShow);
            }
        });
    }

    /**
     * Shows a plain dialog with only a confirm button and no listener, so tapping it just closes
     * the dialog. Nothing is shown if the context returns no resources.
     */
    public void showOnlyOwnerUseDialog() {
        LogC.log(TAG, "[techTag] showOnlyOwnerUseDialognot owner ,show dialog ", false);
        Resources resources = this.context.getResources();
        if (resources != null) {
            HwDialogInterface dialog = WidgetBuilder.createDialog(this.context);
            dialog.setMessage(resources.getString(R.string.only_owner_use_tips));
            dialog.setPositiveButton(resources.getString(R.string.alert_dialog_delivery_address_expired_confirm), null);
            dialog.show();
        }
    }

    /**
     * Moves the support check off the UI thread before the access-card screen is chosen.
     */
    public void jumpToAddAccess() {
        ThreadPoolFactory.execute(10010, TAG, "jumpToAddAccessActivity", new Runnable() {
            @Override
            public void run() {
                AddCardTypeClickListener.this.jumpToAddAccessCard();
            }
        });
    }

    /**
     * With super-access support, the common open-card manager is created with the current time and
     * started on the UI thread. Otherwise AddKeyActivity is started directly from this pool
     * thread.
     */
    public final void jumpToAddAccessCard() {
        if (AccessCardUtil.isSupportSuperAccess(BaseCommonContext.getContext())) {
            final JumpOpenCardMnanager jumpOpenCardMnanager = new JumpOpenCardMnanager(this.activity, System.currentTimeMillis());
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AddCardTypeClickListener.jumpToOpenCardCommon(jumpOpenCardMnanager);
                }
            });
            return;
        }
        Intent intent = new SafeIntent(new Intent(this.activity, AddKeyActivity.class));
        SafeStartActivityUtil.startActivityFrom(this.activity, intent);
    }

    public static void jumpToOpenCardCommon(JumpOpenCardMnanager jumpOpenCardMnanager) {
        // Starts the add-access flow with the hwpass.ac.common code and a null second argument.
        jumpOpenCardMnanager.startAddAccessCard("hwpass.ac.common", null);
    }

    public static String getAddCardType(AddCardTypeClickListener addCardTypeListener) {
        return addCardTypeListener.addCardType;
    }

    public static Context getContext(AddCardTypeClickListener addCardTypeListener) {
        return addCardTypeListener.context;
    }

    public static void triggerLocalBankCardLoad(AddCardTypeClickListener addCardTypeListener) {
        addCardTypeListener.loadLocalBankCards();
    }

    public static Activity getActivity(AddCardTypeClickListener addCardTypeListener) {
        return addCardTypeListener.activity;
    }

    public static void dispatchAccessCardAddType(AddCardTypeClickListener addCardTypeListener, Context context, boolean isOverseaAccessCardShow) {
        addCardTypeListener.startAccessCardAddType(context, isOverseaAccessCardShow);
    }
}
