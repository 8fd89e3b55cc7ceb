/*
 * Manages the access-card group view. At startup it can fill the view from an encrypted local
 * cache. It then processes each loaded card list in order: park cards the device cannot handle are
 * removed, the list is written back to the cache, and each card is sorted either into the
 * displayed list or into a count that drives a red point. Sorting runs under a static lock and the
 * view update is posted to the UI thread. Visibility comes from showCardView and stored
 * preferences, and in interactive mode it is checked again after every view update.
 */
package com.huawei.wallet.usercenter.cards.access;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.R;
import com.huawei.wallet.accesscard.business.access.click.AccessCardAddClickListener;
import com.huawei.wallet.accesscard.business.access.click.AccessCardDetailClickListener;
import com.huawei.wallet.accesscard.business.access.data.AccessCardsDataAdapter;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.base.whitecard.WalletTAProxy;
import com.huawei.wallet.base.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.adapter.AccessCardsAdapter;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.oversea.callback.OverseaCardInfoCallBack;
import com.huawei.wallet.route.AccessCardsCallBack;
import com.huawei.wallet.usercenter.cards.access.click.AccessCardListClickListener;
import com.huawei.wallet.usercenter.cards.access.data.AccessCardsDataManager;
import com.huawei.wallet.usercenter.cards.membership.clcik.MembershipCardAddOnListener;
import com.huawei.wallet.usercenter.cards.transportation.click.AccessCardHelpClickListener;
import com.huawei.wallet.usercenter.main.life.ConfigurationUtils;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.usercenter.walletcard.db.walletcache.WalletCacheGsonHelper;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheApplyTask;
import unnamed.CardLoadTask;

/**
 * Drives the access-card group view. Card lists arrive through onCardsLoaded(), are filtered into the list
 * the view shows, and the cached copy is used to fill the view before fresh data comes in.
 */
public class AccessCardViewManager implements AccessCardsCallBack {
    /**
     * Preference key; a stored value of 0 makes dispatchVisibility take the support-based path,
     * and any other value (default -1) takes the show-flag path.
     */
    public static final String IS_SUPPORT_ACCESS_USER_INTERACTIVE_SHARING = "is_support_access_user_interactive";
    /**
     * Built once at class load from the cloud resource base, and reloaded after each screen
     * change.
     */
    private static final String emptyCardImageUrl = (ServerConstant.getCloudResUrl() + "/HiWallet/cloudRes/ic_empty_access.png");
    /**
     * Static monitor, so filtering is serialized across every instance of this manager, not only
     * within one.
     */
    private static final byte[] LOCK = new byte[0];
    private AccessCardsAdapter adapter;
    private boolean accessCardShow;
    private Activity activity;
    /**
     * Click-listener form of cardViewBeans, rebuilt on each load or refresh; it stays null until
     * the first one.
     */
    private List<CardBean> cardBeans;
    private CardGroupView cardGroupView;
    /**
     * Full loaded (or cached) list; only its null or empty state decides the red point and
     * interactive visibility.
     */
    private List<CardViewBean> cardViewBeans = new ArrayList();
    private List<CardViewBean> cachedCardBeans;
    private AccessCardsDataManager dataManager;
    private int hiddenCardCount = 0;
    /**
     * The list actually pushed to the view, despite its name: it holds only cards that passed the
     * status checks in checkCardStatus.
     */
    private List<CardViewBean> inactiveCardBeans = new ArrayList();
    private boolean isInteractiveMode;
    /**
     * Cleared while filterNotActiveCards rebuilds inactiveCardBeans, so updateCardView does not
     * push a half-built list.
     */
    private boolean isRefreshView = true;
    /**
     * Number of cards counted by the status checks; the red point is only considered when it is
     * above zero.
     */
    private int notActiveCardCount = 0;
    private OverseaCardInfoCallBack overseaCallBack;
    private RecyclerView recyclerView;
    /**
     * Checked between cards in the filter loop, so a stop request ends filtering early.
     */
    private boolean stopped = false;

    /**
     * Looks up the group view and its recycler view inside contentView, so the layout must contain
     * both ids.
     */
    public AccessCardViewManager(Activity context, View contentView, int cardGroupViewLayoutId) {
        this.activity = context;
        this.cardGroupView = (CardGroupView) contentView.findViewById(cardGroupViewLayoutId);

        if (WidgetBuilder.isHonor()) {
            this.cardGroupView.setEmptyTopRightTitleColor(Color.parseColor("#00B1FF"));
        }

        this.recyclerView = (RecyclerView) this.cardGroupView.findViewById(R.id.card_group_recycler_view);
        if (!AccountComonUtil.isChina()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.recyclerView.getLayoutParams();
            layoutParams.gravity = 1;
            this.recyclerView.setLayoutParams(layoutParams);
        }
        // Applies the current configuration first, so layout is right before any data arrives.
        this.cardGroupView.onScreenChanged(ConfigurationUtils.getConfiguration());
        this.cardGroupView.loadEmptyCardImage(emptyCardImageUrl);
        this.dataManager = new AccessCardsDataManager(this.activity, this);
        // Because && binds tighter, this reads isChina || (not owner && not logged in); for
        // example, outside China and logged in, no empty placeholder or cache load happens here.
        if (AccountComonUtil.isChina()
                || !ProductConfigUtil.isOwner() && !AccountManager.getInstance().hasLoginHWAccount(this.activity)) {
            initEmptyCards();
        }
    }

    /**
     * Starts with an empty list, then, only if the cached show flag allows it, makes the view
     * visible and reads the cache on a pool thread.
     */
    private void initEmptyCards() {
        this.cardGroupView.setDataList(new ArrayList());
        if (PreLoadLocalDataManager.getInstance().isSupport("key_show_key")) {
            this.cardGroupView.setVisibility(View.VISIBLE);
            ThreadPoolManager.getInstance().execute(new CardLoadTask(this));
        }
    }

    private void loadCachedCards() {
        LogC.i("AccessCardViewManager", "preLoadView begin", false);
        // Reads and parses the cache off the UI thread; a missing or unparsable value can leave
        // cachedCardBeans null, which setCachedCards tolerates.
        this.cachedCardBeans = WalletCacheGsonHelper.jsonToCardViewBeanList(PreLoadLocalDataManager.getInstance().getDecryptedDataValue("key_key_data_value"));
        // View changes must happen on the UI thread, so applying the cached list is posted there.
        this.activity.runOnUiThread(new CacheApplyTask(this));
    }

    private void setCachedCards() {
        // The cache fills cardViewBeans for the red-point and visibility checks, and
        // inactiveCardBeans, which is the list shown.
        this.cardViewBeans = this.cachedCardBeans;
        if (this.cachedCardBeans != null) {
            // Copied, so a later clear of inactiveCardBeans in filterNotActiveCards does not empty
            // cachedCardBeans.
            this.inactiveCardBeans = new ArrayList(this.cachedCardBeans);
        }
        updateCardView();
    }

    /**
     * Until data loads, cardBeans may be null here; onCardsLoaded and refresh replace the item
     * listener with one built from the loaded list.
     */
    public void setClickListener() {
        if (AccountManager.getInstance().hasLoginHWAccount(this.activity)) {
            this.cardGroupView.setCardAddListener(new AccessCardAddClickListener(this.activity));
        } else {
            this.cardGroupView.setCardAddListener(new MembershipCardAddOnListener(this.activity));
        }
        this.cardGroupView.setCardHelpListener(new AccessCardHelpClickListener(this.activity));
        this.cardGroupView.setItemClickListener(new AccessCardDetailClickListener(this.activity, this.cardBeans));
    }

    public void loadData() {
        LogC.i("AccessCardViewManager", "loadData ", false);
        this.dataManager.loadCards();
    }

    @Override
    public void onCardsLoaded(List<CardViewBean> cardViewBeans) {
        removeUnsupportedParkCards(cardViewBeans);
        PreLoadLocalDataManager.getInstance().updateEncryptedCacheItem("key_key_data_value", new WalletCacheGsonHelper().objectToJson(cardViewBeans));
        this.cardBeans = AccessCardsDataAdapter.toCardBeans(cardViewBeans);
        // If filtering throws, the failure is only logged and notActiveCardCount keeps its
        // previous value.
        try {
            this.notActiveCardCount = filterNotActiveCards(cardViewBeans);
        } catch (RuntimeException e) {
            LogC.i("AccessCardViewManager", "filterNotActiveCard error: call RuntimeException");
        } catch (Exception e) {
            LogC.i("AccessCardViewManager", "filterNotActiveCard error: call Exception ");
        }
        // The listener and view are touched only on the UI thread; the runnable reads the fields
        // as they are when it runs.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccessCardViewManager.this.cardGroupView.setItemClickListener(new AccessCardDetailClickListener(AccessCardViewManager.this.activity, AccessCardViewManager.this.cardBeans));
                AccessCardViewManager.this.updateCardView();
            }
        });
    }

    /**
     * With nothing loaded it returns without touching the cache or view; otherwise it re-caches
     * and redraws the current list without filtering it again.
     */
    public void refresh() {
        if (this.cardViewBeans == null || this.cardViewBeans.size() <= 0) {
            LogC.i("AccessCardViewManager", "refresh() cardBeans is null or empty", false);
            return;
        }
        PreLoadLocalDataManager.getInstance().updateEncryptedCacheItem("key_key_data_value", new WalletCacheGsonHelper().objectToJson(this.cardViewBeans));
        this.cardBeans = AccessCardsDataAdapter.toCardBeans(this.cardViewBeans);
        this.cardGroupView.setItemClickListener(new AccessCardDetailClickListener(this.activity, this.cardBeans));
        updateCardView();
    }

    /**
     * Shown only when the business check passes and the caller asks for it; for example, supported
     * but accessCardShow false gives false and caches "0". The result is also stored for
     * isShowView and for the next startup.
     */
    public boolean showCardView(boolean accessCardShow, String source, boolean isInteractiveMode) {
        boolean isShow = true;
        if (!SupportBusinessManager.getInstance(this.activity).isSupportBusiness("Access_Card_New", source) || !accessCardShow) {
            isShow = false;
        }
        this.accessCardShow = isShow;
        this.isInteractiveMode = isInteractiveMode;
        dispatchVisibility();
        PreLoadLocalDataManager.getInstance().updateCacheItem("key_show_key", this.accessCardShow ? "1" : "0");
        LogC.i("AccessCardViewManager", "isAccessCardShow is " + this.accessCardShow, false);
        UserCenterCommonBasePreferences.getInstance(this.activity).setValue("is_access_card_show", this.accessCardShow);
        return this.accessCardShow;
    }

    /**
     * Interactive mode also needs a non-empty card list. Otherwise the stored preference chooses
     * the path, and since setVisibilityBySupport is only called with true, the result follows
     * accessCardShow alone.
     */
    private void dispatchVisibility() {
        if (this.isInteractiveMode) {
            if (!this.accessCardShow || this.cardViewBeans == null || this.cardViewBeans.size() <= 0) {
                this.cardGroupView.setVisibility(View.GONE);
                return;
            } else {
                this.cardGroupView.setVisibility(View.VISIBLE);
                return;
            }
        }
        boolean isSupportInteractiveShare;
        if (UserCenterPreferences.getInstance(this.activity).getValue(IS_SUPPORT_ACCESS_USER_INTERACTIVE_SHARING, -1) == 0) {
            isSupportInteractiveShare = true;
        } else {
            isSupportInteractiveShare = false;
        }
        if (isSupportInteractiveShare) {
            setVisibilityBySupport(isSupportInteractiveShare);
        } else {
            setVisibilityByShow();
        }
    }

    /**
     * Applies the interactive-mode rule only; outside that mode, visibility is left as
     * dispatchVisibility set it.
     */
    private void updateVisibilityIfVisible() {
        if (this.isInteractiveMode) {
            if (!this.accessCardShow || this.cardViewBeans == null || this.cardViewBeans.size() <= 0) {
                this.cardGroupView.setVisibility(View.GONE);
            } else {
                this.cardGroupView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the value showCardView last stored, so it reflects the previous decision even before a
     * new one.
     */
    public boolean isShowView() {
        return UserCenterCommonBasePreferences.getInstance(this.activity).getValue("is_access_card_show", false);
    }

    private void setVisibilityBySupport(boolean isSupportInteractiveShare) {
        // Visible when shown and either the key-support preference is 0 or the interactive-share
        // flag is set.
        if (this.accessCardShow && (UserCenterPreferences.getInstance(this.activity).getValue("is_support_keys", -1) == 0 || isSupportInteractiveShare)) {
            this.cardGroupView.setVisibility(View.VISIBLE);
        } else {
            this.cardGroupView.setVisibility(View.GONE);
        }
    }

    private void setVisibilityByShow() {
        if (this.accessCardShow) {
            this.cardGroupView.setVisibility(View.VISIBLE);
        } else {
            this.cardGroupView.setVisibility(View.GONE);
        }
    }

    /**
     * The data manager is released whatever value is passed, and a filter loop already running
     * stops at its next card when isStop is true.
     */
    public void setStopState(boolean isStop) {
        this.stopped = isStop;
        this.dataManager.release();
    }

    public void languageChange() {
        LogC.i("AccessCardViewManager", "languageChange", false);
        this.cardGroupView.onLocaleChange();
        updateCardView();
        // The adapter field is never set in this class, so this call is skipped while it stays
        // null.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Pushes inactiveCardBeans to the view, reports its size to the overseas callback, then
     * decides the red point and interactive visibility.
     */
    private void updateCardView() {
        int cardsSize;
        this.cardGroupView.setCardMoreListener(new AccessCardListClickListener(this.activity, true, this.cardBeans, this.notActiveCardCount));
        if (this.inactiveCardBeans != null) {
            cardsSize = this.inactiveCardBeans.size();
        } else {
            cardsSize = 0;
        }
        LogC.i("AccessCardViewManager", "handleCardData, cardBeans size is " + cardsSize, false);
        if (this.overseaCallBack != null) {
            this.overseaCallBack.overseaAccessCardInfo(cardsSize);
        }
        LogC.i("AccessCardViewManager", "handleCardData, isRefreshView  is :" + this.isRefreshView, false);
        try {
            // Skipped while a filter is rebuilding the list; the view then shows the previous data
            // until the next update.
            if (this.isRefreshView) {
                // Region chooses between the two view setters.
                if (AccountComonUtil.isChina()) {
                    this.cardGroupView.setDataList(this.inactiveCardBeans);
                } else {
                    this.cardGroupView.setOverseaDataList(this.inactiveCardBeans);
                }
            }
        } catch (RuntimeException e) {
            LogC.i("AccessCardViewManager", "handleCardData setDataList error: handleCardData RuntimeException ");
        } catch (Exception e) {
            LogC.i("AccessCardViewManager", "handleCardData setDataList error: handleCardData  Exception");
        }
        // The red point needs a non-empty full list and no SHA-256 hash of the current account id
        // inside the stored string; an empty account id never suppresses it.
        boolean isVisibleRedPoint = true;
        if (this.cardViewBeans == null) {
            LogC.i("AccessCardViewManager", "handleCardData, cardBeans  is null", false);
            isVisibleRedPoint = false;
        } else if (this.cardViewBeans.size() == 0) {
            LogC.i("AccessCardViewManager", "handleCardData, cardBeans  is empty", false);
            isVisibleRedPoint = false;
        } else {
            String valueSp = UserCenterPreferences.getInstance(this.activity).getValue("ac_support_show_red_point_sp", "");
            String currentAccountID = AccountManager.getInstance().getAccountId();
            if (!TextUtils.isEmpty(currentAccountID) && valueSp.contains(SHA.sha256Encrypt(currentAccountID))) {
                isVisibleRedPoint = false;
            }
        }
        // For example, with 2 counted cards, a non-empty list and no stored hash match, the red
        // point is shown; with 0 counted cards it is always hidden.
        if (this.notActiveCardCount > 0) {
            LogC.i("AccessCardViewManager", "handleCardData, isVisibleRedPoint is " + isVisibleRedPoint + " notActiveCard = " + this.notActiveCardCount, false);
            this.cardGroupView.updateRedPoint(isVisibleRedPoint);
        } else {
            LogC.i("AccessCardViewManager", "handleCardData, notActiveCard is " + this.notActiveCardCount, false);
            this.cardGroupView.updateRedPoint(false);
        }
        updateVisibilityIfVisible();
    }

    /**
     * A flag of -2 starts a background query that stores a new flag, but this call still returns
     * false; only a flag of 0 returns true.
     */
    private boolean checkM1Support() {
        int support = AccessCardUtils.getSupportM1Flag(this.activity);
        if (-2 == support) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    AccessCardUtils.setSupportM1(AccessCardViewManager.this.activity, AccessCardUtils.querySupportState("t_huawei_mjk_m1", AccessCardViewManager.this.activity));
                }
            });
        }
        LogC.i("AccessCardViewManager", "AccessCardHandle isSupportIssureid = " + support, false);
        if (support == 0) {
            return true;
        }
        return false;
    }

    /**
     * Resets the shown list and both counters, then classifies each card; a RuntimeException on
     * one card is logged and the loop moves to the next. An early stop returns the partial count
     * and leaves isRefreshView false.
     */
    private int filterNotActiveCards(List<CardViewBean> cards) {
        synchronized (LOCK) {
            this.isRefreshView = false;
            this.inactiveCardBeans.clear();
            int notActiveCardCount = 0;
            this.hiddenCardCount = 0;
            this.cardViewBeans = cards;
            if (this.cardViewBeans != null && this.cardViewBeans.size() > 0) {
                LogC.i("AccessCardViewManager", "filterNotActiveCard, cardBeans.size " + this.cardViewBeans.size(), false);
                for (CardViewBean cardViewBean : this.cardViewBeans) {
                    if (this.stopped) {
                        LogC.i("AccessCardViewManager", "filterNotActiveCard stop", false);
                        return notActiveCardCount;
                    }
                    try {
                        Object cardBean = cardViewBean.getOrgData();
                        notActiveCardCount = checkCardStatus(notActiveCardCount, cardViewBean, cardBean);
                    } catch (RuntimeException e) {
                        LogC.i("AccessCardViewManager", "filterNotActiveCard error: checkCardStatus RuntimeException");
                    }
                }
            }
            this.isRefreshView = true;
            LogC.i("AccessCardViewManager", "filterNotActiveCard end", false);
            return notActiveCardCount;
        }
    }

    /**
     * Returns count, increased by one when the card is counted, and adds a card to
     * inactiveCardBeans when it passes. Objects that are neither pass data nor UniCardInfo are
     * logged and left out of both.
     */
    private int checkCardStatus(int count, CardViewBean cardViewBean, Object cardBean) {
        if (cardBean instanceof IPassData) {
            IPassData whiteCardData = (IPassData) cardBean;
            String passId = whiteCardData.getPassId();
            String passTypeId = whiteCardData.getPassType();
            LinkDevicePass linkDevicePass = WhiteCardUtil.getLinkDevicePass(whiteCardData);
            // Passes without a linked device pass, or with an invalid NFC type, take the TA path.
            // Others take the overseas path, which never changes the count.
            if (linkDevicePass == null || !OverseaWhiteCardUtils.isValid(linkDevicePass.getNfcType())) {
                TACardInfo cardInfo = WalletTAProxy.getTAInfo(this.activity, passTypeId, passId);
                AccessCardsDataAdapter.updateCardStatus(this.activity, cardViewBean, whiteCardData, cardInfo);
                count = dealNotAccessCardData(passId, passTypeId, cardViewBean, cardInfo, count);
            } else {
                // The "amber_house" NFC type is checked against its own business type; every other
                // type uses the pass type id.
                String businessType = "amber_house".equals(linkDevicePass.getNfcType()) ? "hwpass.type.parkcard.hmspublic.amber" : passTypeId;
                if (SupportBusinessUtil.getInstance(this.activity).isSupportBusiness(businessType)) {
                    AccessCardsDataAdapter.setOverseaCardStatus(this.activity, cardViewBean, passTypeId, passId);
                    dealKitParkCard(cardBean, cardViewBean);
                }
            }
        } else if (cardBean instanceof UniCardInfo) {
            TACardInfo uniCardInfo = WalletTaManager.getInstance(this.activity).getCardInfoByAid(((UniCardInfo) cardViewBean.getOrgData()).getAid());
            // A missing TA record or status 1 counts the card; any other status puts it in the
            // shown list.
            if (uniCardInfo == null || uniCardInfo.getCardStatus() == 1) {
                count++;
            } else {
                this.inactiveCardBeans.add(cardViewBean);
            }
        } else {
            LogC.e("AccessCardViewManager", "cardInfo error", false);
        }
        return count;
    }

    /**
     * Only passes whose group is a park group are added, in the converted bean form; other
     * overseas passes are dropped from the shown list.
     */
    private void dealKitParkCard(Object cardBean, CardViewBean cardViewBean) {
        if (cardBean instanceof IPassDataImpl) {
            IPassDataImpl passDataImpl = (IPassDataImpl) cardBean;
            String passType = passDataImpl.getPassType();
            String groupId = passDataImpl.getPassDBInfo().getSubInfo().getPassTypeGroup();
            LogC.i("AccessCardViewManager", "dealKitParkCard passType # passGroup : " + passType + " # " + groupId, false);
            if (OverseaWhiteCardUtils.isParkCard(groupId)) {
                this.inactiveCardBeans.add(AccessCardsDataAdapter.changeWalletKitParkCardBean(cardViewBean, passDataImpl));
            }
        }
    }

    /**
     * Empty ids add nothing. A missing record or status 1 counts the card, unless it is type 13 on
     * a device where checkM1Support is false and its issuer is empty or the M1 issuer; then it is
     * hidden and not counted. For example, type 13, flag 1, empty issuer leaves count unchanged.
     */
    private int dealNotAccessCardData(String passId, String passTypeId, CardViewBean item, TACardInfo cardInfo, int count) {
        if (TextUtils.isEmpty(passId) || TextUtils.isEmpty(passTypeId)) {
            LogC.i("AccessCardViewManager", "dealNotAccessCardData TextUtils.isEmpty(passIds) || TextUtils.isEmpty(passTypeIds)", false);
        } else if (cardInfo == null || cardInfo.getCardStatus() == 1) {
            if (item.getCardType() == 13 && !checkM1Support()) {
                String issuerId = WhiteCardUtils.getValueFromPassCommonFields(passTypeId, passId, "ISSUERID");
                LogC.i("AccessCardViewManager", "dealNotAccessCardData issuerId = " + issuerId + " name = " + item.getCardName(), false);
                if (TextUtils.isEmpty(issuerId)) {
                    LogC.i("AccessCardViewManager", "dealNotAccessCardData issuerId is null", false);
                    this.hiddenCardCount++;
                    return count;
                } else if ("t_huawei_mjk_m1".equals(issuerId)) {
                    LogC.i("AccessCardViewManager", "dealNotAccessCardData is ACCESSCARD_ISSUREID_M1", false);
                    this.hiddenCardCount++;
                    return count;
                }
            }
            count++;
        } else {
            this.inactiveCardBeans.add(item);
        }
        return count;
    }

    /**
     * The empty-card image is reloaded after the group view adapts to the new configuration.
     */
    public void onScreenChanged(Configuration param) {
        LogC.i("AccessCardViewManager", "onScreenChanged", false);
        this.cardGroupView.onScreenChanged(param);
        updateCardView();
        this.cardGroupView.loadEmptyCardImage(emptyCardImageUrl);
    }

    public void setOverseaCardInfoCallBack(OverseaCardInfoCallBack overseaCallBack) {
        this.overseaCallBack = overseaCallBack;
    }

    /**
     * Replaces the existing layout params with MATCH_PARENT in both directions and converts the dp
     * margins to pixels.
     */
    public void setMargin(int top, int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, UiUtil.dip2px(this.cardGroupView.getContext(), top), 0, UiUtil.dip2px(this.cardGroupView.getContext(), bottom));
        this.cardGroupView.setLayoutParams(params);
    }

    /**
     * Removes unsupported park cards from the list in place and clears their TA entries on a pool
     * thread; other card types are kept.
     */
    private void removeUnsupportedParkCards(List<CardViewBean> cdLst) {
        if (cdLst != null) {
            if (cdLst.size() != 0) {
                final List<String> passIds = new ArrayList();
                // Walks backward so remove(i) does not shift unvisited items; for example, in a
                // list of 3, removing index 2 leaves indexes 1 and 0 where they were.
                for (int i = cdLst.size() - 1; i >= 0; i--) {
                    CardViewBean cardViewBean = cdLst.get(i);
                    if (cardViewBean == null) {
                        return;
                    } else if (cardViewBean.getOrgData() instanceof IPassData) {
                        IPassData cardPassData = (IPassData) cardViewBean.getOrgData();
                        String typeId = cardPassData.getPassType();
                        if (TextUtils.equals(typeId, "hwpass.type.parkcard.hmspublic")) {
                            // A park pass identified as the amber variant is checked against its
                            // own business type.
                            if (OverseaWhiteCardUtils.isAmberHouse(typeId, cardPassData.getPassId(), this.activity.getApplicationContext())) {
                                typeId = "hwpass.type.parkcard.hmspublic.amber";
                            }
                            if (!SupportBusinessUtil.getInstance(this.activity).isSupportBusiness(typeId)) {
                                cdLst.remove(i);
                                passIds.add(cardPassData.getPassId());
                            }
                        }
                    }
                }
                if (passIds.size() != 0) {
                    // Clearing runs on a pool thread; a pass id with no TA record is skipped.
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            ClaimWhiteCardOperator claimWhiteCardOperator = new ClaimWhiteCardOperator(AccessCardViewManager.this.activity, null);
                            for (String passId : passIds) {
                                TACardInfo cardInfo = WalletTaManager.getInstance(AccessCardViewManager.this.activity).getCardInfoByPassId(passId);
                                if (cardInfo != null) {
                                    claimWhiteCardOperator.clearIfExist(cardInfo.getPassTypeId(), cardInfo.getAid());
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    // Entry point for the UI-thread task that applies the cached cards.
    public static void applyCachedCards(AccessCardViewManager manager) {
        manager.setCachedCards();
    }

    // Entry point for the background task that reads the cached cards.
    public static void readCachedCards(AccessCardViewManager manager) {
        manager.loadCachedCards();
    }
}
