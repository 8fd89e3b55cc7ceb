/*
 * Builds the function menu of an NFC membership card, routes taps on that menu, and drives card
 * activation and deletion. Each of the four keys is looked up in the card's reserve info and given
 * a title, an icon and a click state, and the entries are then sorted. Taps come back through
 * AccessCardFunctionListener, which matches the entry's click type against the same keys.
 * Activation starts from either of the two click listeners, and it only begins once the pass group
 * passes a version check. The result callback registered by initActiveCardManager passes each
 * result code on to checkActiveCardResult. The listeners hold the activity through a
 * WeakReference, and the steps that need it are skipped once it has been collected.
 */
package com.huawei.wallet.pass.membership.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.gridviewpager.HomeGridViewPagerAdapter;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.operator.PassCardDeleteManager;
import com.huawei.wallet.pass.common.util.CardFunctionComparator;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.model.CardFunctionBean;
import com.huawei.wallet.pass.membership.common.view.KitMembershipCardDetailView;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.FunctionBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.ActiveCardManger;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.ui.IsSupportVersionPassGroupInfo;
import com.huawei.wallet.passcommon.business.whitecard.ui.NFCCardActiveStatusLayout;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class NFCMemberUtil {
    public static final String TAG = "NFCMemberUtil";

    /**
     * The four keys below serve as the FunctionBean keys that are looked up in ReserveInfo and as
     * the click types that onItemClick compares against. Changing one of them affects both the
     * menu lookup and the click routing.
     */
    public static final String KEY_HELP = "help";

    public static final String KEY_DELETE = "delete";

    public static final String KEY_SWIPE = "swipe";

    public static final String KEY_DEFAULT = "default";

    public static String getLogTag() {
        return TAG;
    }

    /**
     * The delete menu entry calls this method, which simply forwards to the network and permission
     * checks.
     */
    public static void deleteCard(Activity activity, PassDataInfo passDataInfo) {
        checkStoragePermissionDelete(activity, passDataInfo);
    }

    /**
     * Deletion is asynchronous. With no network the method returns before anything else happens.
     * Otherwise it requests storage permission, and only a successful request leads to the
     * deletion by pass type and organization pass id. A null passDataInfo is rejected inside the
     * success callback, so the permission request still runs first.
     */
    public static void checkStoragePermissionDelete(final Activity activity, final PassDataInfo passDataInfo) {
        LogC.info(TAG, "checkStoragePermissionDelete begin", false);
        if (!MemberShipUtils.checkNetworkAvailable(activity)) {
            return;
        }
        PermissionsManager.getInstance().requestStoragePermission(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.info(NFCMemberUtil.getLogTag(), "delete membership card onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsSucess() {
                if (passDataInfo == null) {
                    LogC.e(NFCMemberUtil.getLogTag(), "checkStoragePermissionDelete passDataInfo is null");
                    return;
                }
                String organizationPassId = passDataInfo.getOrganizationPassId();
                String passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
                LogC.info(NFCMemberUtil.getLogTag(), "deleteKitCard passType : " + passTypeIdentifier);
                PassCardDeleteManager deleteManager = new PassCardDeleteManager(activity);
                deleteManager.deletePassCard(passTypeIdentifier, organizationPassId, deleteManager.createDeleteCallback(activity));
            }
        }, null);
    }

    /**
     * For each key, the method looks up a FunctionBean from reserveInfo and falls back to a new
     * FunctionBean(key) when there is none. A bean whose isShow is 0 is skipped. Otherwise the
     * entry gets a title, an icon and an enabled flag. CardFunctionComparator sorts the result,
     * and Collections.sort is stable, so insertion order only decides the order of entries the
     * comparator treats as equal.
     */
    public static ArrayList<CardFunctionBean> getCardFunctionList(ReserveInfo reserveInfo, boolean isWmSwipe, CardViewBean cardViewBean) {
        // isOversea starts true and can only be cleared in the swipe branch. As a result, the
        // swipe entry is enabled exactly when isWmSwipe is false.
        boolean isOversea = true;
        ArrayList<CardFunctionBean> data = new ArrayList();
        // Only the keys of this map are used. The LinkedHashMap fixes their iteration order as
        // swipe, default, help, delete.
        Map<String, Boolean> allConfigWhiteCardFunctionMap = Collections.synchronizedMap(new LinkedHashMap());
        allConfigWhiteCardFunctionMap.put(KEY_SWIPE, Boolean.valueOf(true));
        allConfigWhiteCardFunctionMap.put(KEY_DEFAULT, Boolean.valueOf(true));
        allConfigWhiteCardFunctionMap.put(KEY_HELP, Boolean.valueOf(true));
        allConfigWhiteCardFunctionMap.put(KEY_DELETE, Boolean.valueOf(true));

        for (Map.Entry<String, Boolean> stringBooleanEntry : allConfigWhiteCardFunctionMap.entrySet()) {
            String str = stringBooleanEntry.getKey();
            FunctionBean item = getFunctionBean(reserveInfo, str);
            if (item == null) {
                item = new FunctionBean(str);
            }
            // An isShow of 0 hides the entry, and any other value keeps it in the menu.
            if (item.getIsShow() != 0) {
                int icon;
                boolean isEnableClick;
                boolean isDefaultCard;
                String title = "";
                if (KEY_DEFAULT.equals(str)) {
                    title = BaseCommonContext.getContext().getResources().getString(R.string.nfc_set_default);
                    icon = R.drawable.icon_set_default_card;
                    // Default status comes from WalletTaManager, queried by the card's pass id. A
                    // card that is not found counts as not default. cardViewBean must be non-null
                    // whenever the default entry is shown, because it is dereferenced here.
                    BaseCardInfo card = WalletTaManager.getInstance(BaseCommonContext.getContext())
                            .queryCardByPassId(cardViewBean.getCardPassId());
                    if (card == null) {
                        isDefaultCard = false;
                    } else {
                        isDefaultCard = card.isDefaultCard();
                    }
                    // The entry is clickable when isWmSwipe is false. Otherwise it needs
                    // intelligent swipe off and the card not yet default. For example, isWmSwipe
                    // true, intelligent swipe off and a non-default card gives true, but a default
                    // card gives false.
                    isEnableClick = !isWmSwipe || (!IntelligentSwipeUtil.isIntelligentSwipeEnabled() && !isDefaultCard);
                } else if (KEY_SWIPE.equals(str)) {
                    title = BaseCommonContext.getContext().getResources().getString(R.string.wb_shua_ka);
                    icon = R.drawable.icon_swipe;
                    if (isWmSwipe) {
                        isOversea = false;
                    }
                    // For example, isWmSwipe true gives a visible but disabled swipe entry, while
                    // false gives an enabled one.
                    isEnableClick = isOversea;
                } else if (KEY_HELP.equals(str)) {
                    title = BaseCommonContext.getContext().getResources().getString(R.string.ps_oversea_card_menu_item_help);
                    icon = R.drawable.icon_help;
                    // Help and delete are built with isEnableClick true.
                    isEnableClick = true;
                } else if (KEY_DELETE.equals(str)) {
                    title = BaseCommonContext.getContext().getResources().getString(R.string.hw_keyboard_delete);
                    icon = R.drawable.icon_delete;
                    isEnableClick = true;
                } else {
                    icon = 0;
                    isEnableClick = false;
                }
                // The key is passed in along with the title and the icon. onItemClick later
                // dispatches on the entry's click type using these same four keys.
                data.add(new CardFunctionBean(icon, title, str, isEnableClick, item));
            }
        }
        Collections.sort(data, new CardFunctionComparator());
        return data;
    }

    /**
     * Returns the first non-null item in the function list whose key equals functionKey, so with
     * duplicate keys the earliest one wins. TextUtils.equals means a null key matches only a null
     * functionKey. A null reserveInfo, an empty list or no match returns null.
     */
    public static FunctionBean getFunctionBean(ReserveInfo reserveInfo, String functionKey) {
        if (!(reserveInfo == null || ListUtils.isEmpty(reserveInfo.getFunctionList()))) {
            for (FunctionBean item : reserveInfo.getFunctionList()) {
                if (!(item == null || !TextUtils.equals(item.getKey(), functionKey))) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Activation starts only when the pass group passes the version support check. Otherwise the
     * call is logged and nothing else happens.
     */
    public static void checkSupportVersionPassGroup(final Activity activity, String sourcePassType, String passGroupInfo, final ActiveCardManger activeCardManger) {
        if (new IsSupportVersionPassGroupInfo(activity).checkSupportVersionPassGroup(sourcePassType, passGroupInfo)) {
            activeCardManger.startActiveNfcCard();
        } else {
            LogC.info(TAG, "checkSupportVersionPassGroup is false", false);
        }
    }

    /**
     * The intent is limited to this app's package, so the add-card action resolves within the app.
     * The SafeIntent is wrapped again in the HMS SafeIntent type before it is passed to
     * SafeStartActivityUtil.
     */
    public static void checkActiveCardResult(Activity activity, String issuerId, String existPassId, int activeCardType) {
        LogC.info(TAG, "checkActiveCardResult result is:" + activeCardType);
        // Only results 100 and 200 open the add-card page
        if (activeCardType == 100 || activeCardType == 200) {
            SafeIntent intent = new SafeIntent(null);
            intent.setAction("com.huawei.nfc.intent.action.NFC_ADD_CARD");
            intent.setPackage(activity.getPackageName());
            intent.putExtra("key_nfc_add_card_type", 8);
            intent.putExtra("fromFlag", 15);
            intent.putExtra("activeCardType", activeCardType);
            intent.putExtra("issuer_id", issuerId);
            intent.putExtra("existPassId", existPassId);
            intent.putExtra("key_enterance", 8);
            SafeStartActivityUtil.startActivity(activity, new com.huawei.hms.ui.SafeIntent(intent));
        }
    }

    /**
     * This must run before activation starts. It disables the manager's dialog and loads the pass
     * info, using the pass group derived from the pass type. It then registers a callback that
     * hands each result code to checkActiveCardResult, passing the pass type as issuerId and the
     * pass id as existPassId.
     */
    public static void initActiveCardManager(final ActiveCardManger activeCardManger, final Activity activity, String cardPassType, String cardPassId) {
        activeCardManger.setShowDialog(false);
        activeCardManger.refreshPassInfo(cardPassType, cardPassId, PassUtil.getPassTypeGroup(activity, cardPassType));
        activeCardManger.setResultCallback(resultCode -> checkActiveCardResult(activity, cardPassType, cardPassId, resultCode));
    }

    /**
     * This handler uses the ActiveCardManger it was given as it is and never calls
     * initActiveCardManager itself. A collected activity, or a blank pass type or pass id, skips
     * activation.
     */
    public static class CardStatusClickListen implements View.OnClickListener {
        public ActiveCardManger activeCardManger;
        public String cardPassType;
        public String cardPassId;
        public WeakReference<Activity> activityRef;

        public CardStatusClickListen(ActiveCardManger activeCardManger, String cardPassType, String cardPassId, Activity activity) {
            this.activeCardManger = activeCardManger;
            this.cardPassType = cardPassType;
            this.cardPassId = cardPassId;
            this.activityRef = new WeakReference(activity);
        }

        @Override
        @HAInstrumented
        public void onClick(View v) {
            LogC.info(NFCMemberUtil.getLogTag(), "CardStatusClickListen onClick");
            Activity activity = this.activityRef.get();
            if (!(activity == null || TextUtils.isEmpty(this.cardPassType) || TextUtils.isEmpty(this.cardPassId))) {
                String sourcePassType = OverseaWhiteCardUtils.getSourcePassType(activity, this.cardPassType, this.cardPassId);
                NFCMemberUtil.checkSupportVersionPassGroup(activity, sourcePassType, new PassDataManager(activity).getPassGroup(sourcePassType, activity), this.activeCardManger);
            }
            // Every path through this method ends here, so the analytics instrumentation records
            // each click.
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * The card comes from the view's tag. Each click builds and initialises a fresh
     * ActiveCardManger, then runs the same version check as CardStatusClickListen.
     */
    public static class AddCardClickListen implements View.OnClickListener {
        public WeakReference<Activity> activityRef;

        public AddCardClickListen(Activity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        @HAInstrumented
        public void onClick(View v) {
            LogC.info(NFCMemberUtil.getLogTag(), "AddCardClickListen onClick");
            // Repeated taps are ignored. Each early return still reports the click to analytics
            // before leaving.
            if (WalletDoubleClickUtil.isDoubleClick(NFCMemberUtil.getLogTag())) {
                LogC.e(NFCMemberUtil.getLogTag(), "onClick whetherResponseClick is false");
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            if (v.getTag() == null) {
                LogC.e(NFCMemberUtil.getLogTag(), "onClick v.getTag() == null");
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            CardViewBean cardViewBean;
            // A tag of any other type leaves cardViewBean null, which skips activation below.
            if (v.getTag() instanceof CardViewBean) {
                cardViewBean = (CardViewBean) v.getTag();
            } else {
                cardViewBean = null;
            }
            Activity activity = this.activityRef.get();
            if (!(activity == null || cardViewBean == null)) {
                ActiveCardManger activeCardManger = new ActiveCardManger(activity);
                NFCMemberUtil.initActiveCardManager(activeCardManger, activity, cardViewBean.getCardPassType(), cardViewBean.getCardPassId());
                String sourcePassType = OverseaWhiteCardUtils.getSourcePassType(activity, cardViewBean.getCardPassType(), cardViewBean.getCardPassId());
                NFCMemberUtil.checkSupportVersionPassGroup(activity, sourcePassType, new PassDataManager(activity).getPassGroup(sourcePassType, activity), activeCardManger);
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * scrollable defaults to false, so horizontal scrolling stays off until setScrollable(true) is
     * called. Vertical scrolling keeps the behaviour of LinearLayoutManager.
     */
    public static class MyLinearLayoutManager extends LinearLayoutManager {
        public boolean scrollable;

        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollHorizontally() {
            return this.scrollable;
        }

        public void setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
        }
    }

    /**
     * cardDetailView and activeStatusLayout may be null. In that case a default or swipe tap falls
     * through to the log branch. A delete tap, however, dereferences cardDetailView once the
     * activity is present, so delete needs cardDetailView to be set.
     */
    public static class AccessCardFunctionListener implements HomeGridViewPagerAdapter.HomeItemListener<CardFunctionBean> {
        public WeakReference<Activity> activityRef;
        public NFCCardActiveStatusLayout activeStatusLayout;
        public KitMembershipCardDetailView cardDetailView;
        public boolean supportSuperMonkey;

        public AccessCardFunctionListener(Activity activity, NFCCardActiveStatusLayout activeStatusTextView, KitMembershipCardDetailView membershipCardDetailView, boolean isSupportSuperMonkey) {
            this.activityRef = new WeakReference(activity);
            this.activeStatusLayout = activeStatusTextView;
            this.cardDetailView = membershipCardDetailView;
            this.supportSuperMonkey = isSupportSuperMonkey;
        }

        /**
         * The anonymous help callback in onItemClick reads the fields through these two accessors.
         */
        public static boolean isSupportSuperMonkey(AccessCardFunctionListener listener) {
            return listener.supportSuperMonkey;
        }

        public static WeakReference getActivityRef(AccessCardFunctionListener listener) {
            return listener.activityRef;
        }

        @Override
        public void onItemClick(CardFunctionBean bean) {
            String clickType = bean.getClickType();
            // A tap acts only when it is not a double click, has a click type, and its entry is
            // enabled. Disabled entries from getCardFunctionList therefore do nothing.
            // isDoubleClick is checked first on every tap.
            if (!WalletDoubleClickUtil.isDoubleClick(NFCMemberUtil.getLogTag()) && !TextUtils.isEmpty(clickType) && bean.isEnabled()) {
                if (NFCMemberUtil.KEY_DEFAULT.equals(clickType) && this.cardDetailView != null) {
                    this.cardDetailView.setDefaultCardClick(null);
                } else if (NFCMemberUtil.KEY_SWIPE.equals(clickType) && this.activeStatusLayout != null) {
                    this.activeStatusLayout.openSwipeCardProcess();
                } else if (NFCMemberUtil.KEY_HELP.equals(clickType) && this.activityRef.get() != null) {
                    // The help URL is resolved asynchronously from the configured content-center
                    // base URL. For example, with supportSuperMonkey false the callback opens the
                    // base URL followed by /Key_zhikaGuide/index.html.
                    CfgUrlManager.getInstance(BaseCommonContext.getContext()).queryCfgUrl("wallet.url.contentcenter.h5", new QueryCfgUrlDicCallback() {
                        @Override
                        public void onQueryCfgUrlDicsFinish(String h5Url) {
                            String webViewUrl;
                            if (AccessCardFunctionListener.isSupportSuperMonkey(AccessCardFunctionListener.this)) {
                                webViewUrl = h5Url + "/aiPass_passDervices/index.html?keyType=supermonkey";
                            } else {
                                webViewUrl = h5Url + "/Key_zhikaGuide/index.html";
                            }
                            MembershipJumpUtils.jumpToTransactionListActivity((Activity) AccessCardFunctionListener.getActivityRef(AccessCardFunctionListener.this).get(), webViewUrl);
                        }
                    });
                } else if (NFCMemberUtil.KEY_DELETE.equals(clickType) && this.activityRef.get() != null) {
                    NFCMemberUtil.deleteCard(this.activityRef.get(), this.cardDetailView.getPassDataInfo());
                } else {
                    LogC.info(NFCMemberUtil.getLogTag(), "other click");
                }
            }
        }
    }
}
