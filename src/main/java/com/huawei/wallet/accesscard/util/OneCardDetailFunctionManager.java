/*
 * Builds and drives the function grid of a card detail page: swipe, recharge, pay code, quick card
 * or default card, help and delete. queryFunctionData loads reserve info on a pool thread, then on
 * the UI thread updateFunctionSwitches rebuilds the ordered switch map and calls
 * buildFunctionData, which turns the enabled switches into sorted CardFunctionBean items.
 * refreshFunctionView then pushes those items to viewManager, and the inner listener turns item
 * clicks into actions. Results of setting the default or quick card rerun that rebuild with the
 * cached reserveInfo and notify pageAdapter. As a result, setPageAdapter and the five-argument
 * constructor must come first.
 */
package com.huawei.wallet.accesscard.util;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.OneCardDetailPageAdapter;
import com.huawei.wallet.accesscard.ui.entity.BindCardViewPager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.gridviewpager.HomeGridViewPagerAdapter;
import com.huawei.wallet.passcommon.base.passcomponent.model.FunctionBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CampusCardControlUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.walletcard.accesscard.DetailFunctionViewManager;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.CardFuncDataManager;
import com.huawei.wallet.usercenter.walletcard.callback.OneCardFuncQueryCallBack;
import com.huawei.wallet.usercenter.walletcard.entity.CardFunctionBean;
import com.huawei.wallet.usercenter.walletcard.util.CardFunctionComparator;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.ConvenientCardUtils;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.DialogClickCallback;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class OneCardDetailFunctionManager {

    /**
     * Hosts dialogs, progress, toasts and resource lookups, and is passed to every helper that
     * opens pages.
     */
    public BaseActivity activity;

    /**
     * Created only by the five-argument constructor; refreshFunctionView needs it.
     */
    public DetailFunctionViewManager viewManager;

    /**
     * Written by the pool thread in queryFunctionData. Later reused by the set-default and
     * quick-card results and by the pay code click.
     */
    public ReserveInfo reserveInfo;

    /**
     * Set when a shortcut card was in use before setting the default. A successful result then
     * shows the set-default-once dialog instead of a plain toast.
     */
    public boolean defaultCardPending;

    public boolean taEnabled;

    /**
     * Ordered map from function key to whether it is shown. It is cleared and refilled by
     * updateFunctionSwitches, and entries mapped to false are skipped in buildFunctionData.
     */
    public Map<String, Boolean> functionSwitches = new LinkedHashMap();

    /**
     * Items handed to viewManager, cleared and rebuilt on every buildFunctionData call.
     */
    public ArrayList<CardFunctionBean> functionBeans = new ArrayList();

    public String passId;

    public String passType;

    public String passTypeGroup;

    public IPassData passData;

    public CardViewBean cardBean;

    /**
     * AID taken from cardBean. It is used to look up TA card info, to set the default or quick
     * card and to open swipe.
     */
    public String cardAid;

    /**
     * Passed unchanged to the delete confirmation dialog.
     */
    public int displayMode;

    public OneCardDetailPageAdapter pageAdapter;

    /**
     * Read once at construction. When true, the quick_card entry replaces the default entry in the
     * switch map.
     */
    public boolean quickCardEnabled;

    public static final String logTag = OneCardDetailFunctionManager.class.getSimpleName();

    /**
     * Only this constructor creates viewManager, wiring the page indicator and this manager's
     * click listener into it.
     */
    public OneCardDetailFunctionManager(BaseActivity activity, CardViewBean cardBean,
                                        int displayMode, BindCardViewPager bindCardPager, HwDotsPageIndicator pageIndicator) {
        this(activity, cardBean, displayMode);
        this.viewManager = new DetailFunctionViewManager(activity.getApplicationContext(),
                bindCardPager, pageIndicator, new OneCardDetailFunctionManager.OneCardFunctionItemListener(), "oneCardActivity");
    }

    /**
     * Reads the quick card and TA flags once. A manager built this way has no viewManager, so
     * refreshFunctionView cannot be called on it.
     */
    public OneCardDetailFunctionManager(BaseActivity activity, CardViewBean cardBean, int displayMode) {
        this.displayMode = 2;
        this.taEnabled = true;
        this.quickCardEnabled = ConvenientCardManager.getInstance().isQuickCardEnabled();
        this.taEnabled = CommonUtil.isTaEnabled();
        this.activity = activity;
        this.displayMode = displayMode;
        this.setCardBean(cardBean);
    }

    /**
     * Derives the AID and pass fields from the bean. If the bean is null, or its original data is
     * not an IPassData, the earlier pass fields are kept rather than cleared.
     */
    public void setCardBean(CardViewBean cardBean) {
        this.cardBean = cardBean;
        if (cardBean != null) {
            this.cardAid = cardBean.getAid();
            Object orgData = cardBean.getOrgData();
            if (orgData instanceof IPassData) {
                this.passData = (IPassData) orgData;
                this.passId = this.passData.getPassId();
                this.passType = this.passData.getPassType();
                this.passTypeGroup = this.passData.getPassTypeGroup();
            }
        }

    }

    public void setPageAdapter(OneCardDetailPageAdapter pageAdapter) {
        this.pageAdapter = pageAdapter;
    }

    public void refreshFunctionView() {
        this.viewManager.setFunctions(this.functionBeans);
    }

    /**
     * Turns each enabled switch into a display item with a label, icon and disabled state, then
     * sorts the list with CardFunctionComparator.
     */
    public final void buildFunctionData(ReserveInfo reserveInfo) {
        TACardInfo taCardInfo = null;
        // Without TA the status stays at 2, so no item is disabled because of card status.
        int cardStatus = 2;
        if (this.taEnabled) {
            taCardInfo = WalletTaManager.getInstance(this.activity).getCard(this.cardAid);
            cardStatus = AccessDetailUtil.getCardStatus(taCardInfo);
        }

        if (this.functionBeans.size() > 0) {
            this.functionBeans.clear();
        }

        // Iterates over a copy so changes to functionSwitches during the loop cannot break the
        // iteration.
        for (Map.Entry<String, Boolean> entry : new LinkedHashMap<>(this.functionSwitches).entrySet()) {
            boolean isDisable = false;
            String functionName = "";
            int resId = 0;
            if (!entry.getValue()) {
                continue;
            }
            String key = entry.getKey();
            FunctionBean bean = CardFuncDataManager.findFunctionBean(reserveInfo, key);
            // A server-side bean with isShow 0 hides the function even when its switch is on.
            if (bean != null && bean.getIsShow() == 0) {
                continue;
            }
            if ("swipe".equals(key)) {
                functionName = this.activity.getResources().getString(R.string.cs_detail_swipe);
                resId = R.drawable.icon_swipe;
                // Example: with TA on and a card status other than 2, swipe, pay and pay_code are
                // built disabled, while help and delete stay enabled.
                isDisable = !this.isSwipeMode(cardStatus);
            } else if ("pay".equals(key)) {
                functionName = this.activity.getResources().getString(R.string.huaweipay_comfirm_recharge);
                resId = R.drawable.ico_recharge;
                isDisable = !this.isSwipeMode(cardStatus);
            } else if (!"default".equals(key)) {
                if ("help".equals(key)) {
                    functionName = this.activity.getResources().getString(R.string.cs_detail_help);
                    resId = R.drawable.icon_help;
                } else if ("delete".equals(key)) {
                    functionName = this.activity.getResources().getString(R.string.hw_keyboard_delete);
                    resId = R.drawable.icon_delete;
                } else if ("quick_card".equals(key)) {
                    functionName = this.activity.getResources().getString(R.string.ac_detail_quickcard_desc_global);
                    resId = R.drawable.quickcard_set;
                    // Disabled when this card already is the quick card. Otherwise it follows the
                    // swipe-mode check.
                    isDisable = taCardInfo != null && ConvenientCardUtils.isQuickCard(taCardInfo.getAid());
                    if (!isDisable) {
                        isDisable = !this.isSwipeMode(cardStatus);
                    }
                } else if ("pay_code".equals(key)) {
                    functionName = this.activity.getResources().getString(R.string.pay_code);
                    resId = R.drawable.campus_pay;
                    isDisable = !this.isSwipeMode(cardStatus);
                } else {
                    // An unmatched key is still added below, with an empty label and icon id 0.
                    LogC.info(logTag, "buildFunctionData err entrance");
                }
            } else {
                functionName = this.activity.getResources().getString(R.string.nfc_set_default);
                resId = R.drawable.icon_set_default_card;
                // Disabled when the card is already the default and intelligent swipe is off.
                // Otherwise it follows the swipe-mode check.
                isDisable = taCardInfo != null && DefaultCardUtil.isDefaultCard(this.activity, taCardInfo.getIssuerId(), taCardInfo.getAid()) && !IntelligentSwipeUtil.isEnabled();
                if (!isDisable) {
                    isDisable = !this.isSwipeMode(cardStatus);
                }
            }

            // Keys without a server-side bean get a bare FunctionBean, so every item carries one.
            if (bean == null) {
                bean = new FunctionBean(key);
            }
            this.functionBeans.add(new CardFunctionBean(resId, functionName, key, isDisable, bean));
        }

        Collections.sort(this.functionBeans, new CardFunctionComparator());
    }

    /**
     * Only status 2 counts as usable; every other status disables the status-dependent items.
     */
    public final boolean isSwipeMode(int cardStatus) {
        return cardStatus == 2;
    }

    /**
     * Devices that support default cards use the shared dialog. Otherwise the card is read through
     * the TA proxy, and nothing happens if it is missing, or if it is already default while
     * intelligent switching is off.
     */
    public void handleDefaultCard() {
        if (PhoneFeatureUtil.isSupportDefaultCard()) {
            AccesscardManager.showSetDefaultCardDialog(this.activity, this.cardAid, null);
        } else {
            BaseCardInfo baseCardInfo = WalletTAProxy.getCardInfo(this.activity, this.passType, this.passId);
            if (baseCardInfo != null) {
                if (!DefaultCardUtil.isDefaultCard(this.activity, baseCardInfo.getIssuerId(), baseCardInfo.getAid()) || IntelligentSwitchCardUtil.isIntelligentSwitchOn(this.activity)) {
                    // With intelligent switching on, the user confirms first; otherwise the
                    // default is set directly.
                    if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(this.activity)) {
                        this.showChangeDefaultCardDialog();
                    } else {
                        this.setDefaultCard();
                    }
                }
            }
        }

    }

    public final void setQuickCard() {
        // Progress and results come back through onQuickCardProgress and onQuickCardResult.
        QuickCardUtil.getInstance().setDefaultCard(this.activity, this.cardAid, this::onQuickCardProgress, this::onQuickCardResult);
    }

    public final void showChangeDefaultCardDialog() {
        LogC.print(logTag, "showChangeDefaultCardDialog", false);
        HwDialogInterface hwDialog = WidgetBuilder.createDialog(this.activity);
        // Not cancelable, so the dialog closes only through its cancel or OK button.
        hwDialog.setCancelable(false);
        hwDialog.setMessage(this.activity.getResources().getString(com.huawei.base.R.string.wallet_base_intelligent_set_default_card_tips));
        hwDialog.setNegativeButton(R.string.nfc_cancel, (dialog, which) -> {
                    OneCardDetailFunctionManager.dismissDialog(dialog, which);
                }
        );
        hwDialog.setPositiveButton(this.activity.getString(com.huawei.nfc.R.string.nfc_ok),
                (dialog, which) -> this.onConfirmSetDefault(dialog, which));
        hwDialog.show();
    }

    /**
     * Cancel handler: closes the dialog and reports the click to analytics.
     */
    @HAInstrumented
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * OK handler: starts setting the default card before dismissing the dialog, and reports the
     * click to analytics.
     */
    @HAInstrumented
    public final void onConfirmSetDefault(DialogInterface dialog, int which) {
        this.setDefaultCard();
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void setDefaultCard() {
        // A blank AID stops here, before any progress is shown.
        if (StringUtil.isEmpty(this.cardAid, true)) {
            LogC.print(logTag, "aid is null", false);
            return;
        }

        this.activity.showProgress(this.activity.getString(R.string.nfc_open_swipe_setting));
        if (DefaultCardUtil.isUsedShortcutCard(this.activity)) {
            this.defaultCardPending = true;
        }

        CardInfoManagerApi api = Router.getCardInfoManagerApi(this.activity);
        // With TA on, if payment cannot be enabled, the NFC card page opens for a result instead
        // of setting the default.
        if (CommonUtil.isTaEnabled() && !NfcUtil.setPaymentEnabled(this.activity, !PhoneFeatureAdaptUtil.isAdaptFeatureSupported())) {
            Router.getNfcApi(this.activity).openCardPageForResult(this.activity, 33, 1002);
        } else {
            // The outcome arrives asynchronously in onSetDefaultResult.
            api.setCardDefault(this.cardAid, true, (errorCode) -> this.onSetDefaultResult(errorCode), 2);
        }
    }

    public final void onSetDefaultResult(int errorCode) {
        // On success the switches are rebuilt with the cached reserveInfo, so the default item's
        // disabled state reflects the new default card. pageAdapter must already be set.
        if (errorCode == 0) {
            this.updateFunctionSwitches(this.reserveInfo);
            this.refreshFunctionView();
            this.pageAdapter.notifyDataSetChanged();
            if (this.defaultCardPending) {
                this.defaultCardPending = false;
                DefaultCardUtil.showSetDefaultOnceDialog(this.activity, new DialogClickCallback() {
                    @Override
                    public void onClickOk() {
                        OneCardDetailFunctionManager.this.activity.showToast(R.string.wb_set_default_card_success);
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
            } else {
                // The pending flag is cleared on both success paths. Progress is cancelled
                // whatever the error code.
                this.defaultCardPending = false;
                this.activity.showToast(R.string.wb_set_default_card_success);
            }
        } else {
            this.activity.showToast(R.string.wb_set_default_card_fail);
        }

        this.activity.cancelProgress();
    }

    public final void onQuickCardProgress(boolean executing) {
        LogC.info(logTag, "isExecuteSetQuickCard = " + executing);
        // A false flag does nothing here; progress is cancelled in onQuickCardResult.
        if (!executing) {
            return;
        }
        this.activity.showProgress(this.activity.getString(R.string.nfc_open_swipe_setting));
    }

    public final void onQuickCardResult(int errorCode) {
        // Success rebuilds and redraws the grid the same way as setting the default card does.
        if (errorCode == 0) {
            this.updateFunctionSwitches(this.reserveInfo);
            this.refreshFunctionView();
            this.pageAdapter.notifyDataSetChanged();
            this.activity.showToast(ResourceUtil.getStringByName("bankcard_carddetail_setdefault_end", this.activity));
        } else {
            this.activity.showToast(R.string.hw_off_screen_card_set_fail);
        }
        this.activity.cancelProgress();
    }

    /**
     * The lookup runs in a runnable handed to ThreadPoolFactory; the switches are rebuilt and
     * callBack is invoked on the main thread afterwards, not from the caller.
     */
    public void queryFunctionData(OneCardFuncQueryCallBack callBack) {
        // The numeric argument selects the pool type used by ThreadPoolFactory.
        ThreadPoolFactory.executeByType(10010, logTag, "getCommonFuncData", new WalletRunnable() {
            @Override
            public void run() {
                // Both passType and passId are required; otherwise the switches are built from an
                // empty ReserveInfo.
                if (!TextUtils.isEmpty(OneCardDetailFunctionManager.this.passType) && !TextUtils.isEmpty(OneCardDetailFunctionManager.this.passId)) {
                    // Reserve info is looked up first under the source pass type, and falls back
                    // to passType when that is empty or yields nothing.
                    String whiteType = OverseaWhiteCardUtils.getSourcePassType(OneCardDetailFunctionManager.this.activity, OneCardDetailFunctionManager.this.passType, OneCardDetailFunctionManager.this.passId);
                    ReserveInfo info = null;
                    // cache validity of one day in milliseconds
                    if (!TextUtils.isEmpty(whiteType)) {
                        info = WhiteCardUtils.getReserveInfoByTime(OneCardDetailFunctionManager.this.activity, whiteType, 86400000L);
                    }

                    if (info == null) {
                        info = WhiteCardUtils.getReserveInfoByTime(OneCardDetailFunctionManager.this.activity, OneCardDetailFunctionManager.this.passType, 86400000L);
                    }

                    // A missing result becomes an empty ReserveInfo, so updateFunctionSwitches and
                    // the callback never receive null.
                    ReserveInfo reserveInfo = info == null ? new ReserveInfo() : info;
                    OneCardDetailFunctionManager.this.reserveInfo = reserveInfo;
                    // The switches are rebuilt before the callback runs, so the callback sees
                    // up-to-date functionBeans.
                    OneCardDetailFunctionManager.this.activity.runOnUiThread(() -> {
                        OneCardDetailFunctionManager.this.updateFunctionSwitches(reserveInfo);
                        callBack.onReserveInfoResult(reserveInfo);
                    });
                } else {
                    OneCardDetailFunctionManager.this.activity.runOnUiThread(() -> {
                        OneCardDetailFunctionManager.this.updateFunctionSwitches(new ReserveInfo());
                        callBack.onReserveInfoResult(new ReserveInfo());
                    });
                }

            }
        });
    }

    /**
     * Fills the switch map for the current card and then rebuilds the items. Example: TA off, a
     * campus pass, quick card off, recharge set and no pay types gives pay, default=false, help
     * and delete, so only pay, help and delete are built.
     */
    public final void updateFunctionSwitches(ReserveInfo reserveInfo) {
        if (this.functionSwitches == null) {
            // If the map is null it is recreated as a synchronized LinkedHashMap, keeping
            // insertion order.
            this.functionSwitches = Collections.synchronizedMap(new LinkedHashMap());
        }

        this.functionSwitches.clear();
        // Swipe is offered whenever TA is on, or when the pass is not a campus type.
        if (CommonUtil.isTaEnabled() || !CampusPassTypeUtil.isCampusPassType(this.passType)) {
            this.functionSwitches.put("swipe", true);
        }

        if (CampusPassTypeUtil.isCampusPassType(this.passType) && reserveInfo != null) {
            // Pay code needs a non-empty pay type list and a supported wallet version. Recharge
            // needs a non-empty recharge value.
            if (!ListUtils.isEmpty(reserveInfo.getCampusPayTypeList()) && CampusCardControlUtils.isWalletVersionSupported(this.activity, reserveInfo.getCampusPayCodeVersion())) {
                this.functionSwitches.put("pay_code", true);
            }

            if (!TextUtils.isEmpty(reserveInfo.getRecharge())) {
                this.functionSwitches.put("pay", true);
            }
        }

        if (this.quickCardEnabled) {
            this.functionSwitches.put("quick_card", true);
        } else {
            // The default entry is stored with the TA flag, so without TA it exists but is skipped
            // when items are built.
            this.functionSwitches.put("default", this.taEnabled);
        }

        this.functionSwitches.put("help", true);
        this.functionSwitches.put("delete", true);
        this.buildFunctionData(reserveInfo);
    }

    /**
     * Dispatches grid clicks by click type. It is instantiated only by the five-argument
     * constructor.
     */
    public class OneCardFunctionItemListener implements HomeGridViewPagerAdapter.HomeItemListener<CardFunctionBean> {
        private OneCardFunctionItemListener() {
        }

        @Override
        public void onItemClick(CardFunctionBean itemData) {
            String clickType = itemData.getClickType();
            // Clicks are ignored when they are double clicks, have no click type or hit a disabled
            // item.
            if (!WalletDoubleClickUtil.isDoubleClick(OneCardDetailFunctionManager.logTag) && !TextUtils.isEmpty(clickType) && itemData.isEnabled()) {
                if ("pay".equals(clickType)) {
                    OneCardClickListenerUtil.jumpToRecharge(OneCardDetailFunctionManager.this.activity, OneCardDetailFunctionManager.this.cardBean);
                } else if ("default".equals(clickType)) {
                    // If both NFC checks report NFC off, the NFC card page opens for a result
                    // instead of the default card flow.
                    if (!NfcUtil.isNfcOpen(OneCardDetailFunctionManager.this.activity) && !Router.getNfcApi(OneCardDetailFunctionManager.this.activity).isNfcEnabled(OneCardDetailFunctionManager.this.activity)) {
                        Router.getNfcApi(OneCardDetailFunctionManager.this.activity).openCardPageForResult(OneCardDetailFunctionManager.this.activity, 39, 1002);
                    } else {
                        OneCardDetailFunctionManager.this.handleDefaultCard();
                    }
                } else if ("swipe".equals(clickType)) {
                    AccessCardUtils.jumpToSwipe(OneCardDetailFunctionManager.this.activity, OneCardDetailFunctionManager.this.cardAid);
                } else if ("usage_record".equals(clickType)) {
                    OneCardClickListenerUtil.openUsageRecordDetails(OneCardDetailFunctionManager.this.activity, OneCardDetailFunctionManager.this.cardBean);
                } else if ("quick_card".equals(clickType)) {
                    OneCardDetailFunctionManager.this.setQuickCard();
                } else if ("help".equals(clickType)) {
                    OneCardClickListenerUtil.openHelpPage(OneCardDetailFunctionManager.this.activity, OneCardDetailFunctionManager.this.passTypeGroup);
                } else if ("delete".equals(clickType)) {
                    OneCardClickListenerUtil.showDeleteConfirmDialog(OneCardDetailFunctionManager.this.activity, OneCardDetailFunctionManager.this.cardBean, OneCardDetailFunctionManager.this.displayMode);
                } else if ("pay_code".equals(clickType)) {
                    // Builds the list item the pay code page needs from the pass fields. It reads
                    // reserveInfo, which queryFunctionData must already have set.
                    CardListItem cardListItem = new CardListItem();
                    cardListItem.setWhitePassTypeID(OverseaWhiteCardUtils.getSourcePassType(OneCardDetailFunctionManager.this.activity, OneCardDetailFunctionManager.this.passType, OneCardDetailFunctionManager.this.passId));
                    cardListItem.setProductId(OneCardDetailFunctionManager.this.passId);
                    cardListItem.setIssuerId(OneCardDetailFunctionManager.this.passTypeGroup);
                    cardListItem.setAid(OneCardDetailFunctionManager.this.cardAid);
                    cardListItem.setCardIconLocalPath(OneCardDetailFunctionManager.this.cardBean.getCardImageUrl());
                    OneCardClickListenerUtil.openCampusPayCode(OneCardDetailFunctionManager.this.activity, cardListItem, OneCardDetailFunctionManager.this.reserveInfo.getCampusPayTypeList());
                } else {
                    LogC.info(OneCardDetailFunctionManager.logTag, "other click");
                }

            }
        }
    }
}
