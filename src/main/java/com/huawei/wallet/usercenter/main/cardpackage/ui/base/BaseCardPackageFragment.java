/*
 * Builds the shared base screen for a card-package list, where the subclass provides the layout
 * and the presenter and this class handles every click on that list. onCreateView inflates the
 * layout once, and initCommonLayout attaches three listeners: row clicks, in-row button clicks and
 * add-card clicks. Each listener filters out repeated clicks and tourist users, then reads the
 * CardViewBeanEx from the view tag and routes on its order and level. The same gesture often goes
 * to a different handler depending on whether the presenter is a CardContract.CardPresenter. The
 * paused flag and clickInterval are set by lifecycle callbacks and read by the click filter, while
 * traffic-card deletions end by releasing the presenter.
 */
package com.huawei.wallet.usercenter.main.cardpackage.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.ui.carddetail.util.ShowFaqTipDialotMgr;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.accesscard.util.OneCardClickListenerUtil;
import com.huawei.wallet.accesscard.util.OneCardUtil;
import com.huawei.wallet.bankcard.bindcard.manager.GuideBindCardManager;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanCon;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.customview.cardpackage.reversion.view.CardGroupTitle;
import com.huawei.wallet.customview.cardpackage.reversion.view.IdCardsView;
import com.huawei.wallet.dcep.base.util.DcepHianalyticsUtil;
import com.huawei.wallet.dcep.base.util.DcepReportUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.oversea.event.ChildAuthEvent;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.ButtonOnClickListener;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.DeleteCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.PickUpCardUtil;
import com.huawei.wallet.transportationcard.function.cardmanager.events.DeleteCardCallbackManager;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.ui.cardpackage.view.CardPackageCommonLayout;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardOperationUtil;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.base.BaseCardPackagePresenter;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.card.CardContract;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard.TrafficCardPackageManager;
import com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity;
import com.huawei.wallet.usercenter.main.cardpackage.utils.AddNewsCardsManage;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageSharedPreferences;
import com.huawei.wallet.usercenter.main.cardpackage.utils.JumpToActivityUtils;
import com.huawei.wallet.usercenter.walletcard.cardholderview.curve.CurveBundleUtil;
import com.huawei.wallet.util.ChildAccountAuthBiUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Abstract base for card-package fragments; subclasses supply getLayoutResId, onContentCreated and
 * the presenter field, and this class owns the shared layout, click routing and lifecycle cleanup.
 */
public abstract class BaseCardPackageFragment extends BaseLifeCycleReportV4Fragment {
    /**
     * Key of the only entry that cacheActiveBean stores in activeBeanMap.
     */
    public static final String activeBeanKey = "key_active_bean";

    /**
     * Request code that onActivityResult checks for the child-account authorization result.
     */
    public static final int overseaAuthRequestCode = 400;

    /**
     * Log tag, also used as the key for registering and removing the quiet-card delete callback.
     */
    public static final String tag = "CARD_PACKAGE_" + BaseCardPackageFragment.class.getSimpleName();

    public static final int defaultClickInterval = 1000;

    public static final int extendedClickInterval = 1500;

    /**
     * Inflated on the first onCreateView and kept afterwards, so later onCreateView calls reuse
     * the same view tree and its listeners.
     */
    public View rootView;

    public CardPackageCommonLayout commonLayout;

    public BaseCardPackagePresenter presenter;

    /**
     * Set in onPause and cleared in onResume; while true, isExceptionClick rejects every row and
     * add-card click.
     */
    public boolean paused;

    public GuideBindCardManager guideBindCardManager;

    /**
     * Repeat-click window in milliseconds that isExceptionClick uses for card presenters; it grows
     * to 1500 after an accepted click and goes back to 1000 in onResume.
     */
    public int clickInterval = defaultClickInterval;

    /**
     * Holds at most one card (under activeBeanKey), namely the one most recently sent to one-card
     * activation.
     */
    public HashMap<String, CardViewBean> activeBeanMap = new HashMap<>();

    /**
     * Only dismissed in onDestroy when non-null; nothing in this class assigns it.
     */
    public ShowFaqTipDialotMgr faqTipDialogMgr = null;

    /**
     * Layout inflated as rootView; it must contain a view with id cardPackageCommonLayout, because
     * initCommonLayout looks it up right away.
     */
    public abstract int getLayoutResId();

    /**
     * Runs on every onCreateView, including the ones that reuse the cached rootView.
     */
    public abstract void onContentCreated();

    /**
     * Must run after rootView is inflated: it finds the common layout, creates its adapter, and
     * only then attaches the three click listeners to it.
     */
    public final void initCommonLayout() {
        LogC.infoWithFlag(tag, "initCommonLayout", false);
        commonLayout = rootView.findViewById(R.id.cardPackageCommonLayout);
        commonLayout.initAdapter();
        initItemClickListener();
        initItemButtonListener();
        initAddCardClickListener();
    }

    /**
     * Row-click handler: filters repeats and tourists, then treats a UniCardInfo tag as a
     * bank-card row and a CardViewBeanEx tag as a package row.
     */
    public final void initItemClickListener() {
        commonLayout.setOnItemClickListener(new CardPackageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogC.infoWithFlag(tag, "onItemClick position = " + position, false);
                // Checked before the login test, so a rejected repeat never opens the tourist
                // login.
                if (isExceptionClick(view)) {
                    LogC.infoWithFlag(tag, "onItemClick exception click", false);
                    return;
                }
                if (!AccountManager.getInstance().isAccountLogin(getContext())) {
                    LoginAccountUtil.touristLogin(getContext(), "cardPackageCommonLayout");
                    return;
                }
                CardViewBeanEx cardViewBeanEx = null;
                Object viewTag = view.getTag();
                // Bank-card rows: the special curve card reference opens its own add flow, HCE
                // cards open the Bancomat detail, and every other card goes to the bind-card
                // guide.
                if (viewTag instanceof UniCardInfo) {
                    UniCardInfo uniCardInfo = (UniCardInfo)viewTag;
                    if (uniCardInfo == null) {
                        LogC.errorWithFlagRaw(tag, "setItemClick mUniCardInfo is null", false);
                        return;
                    }
                    if ("curvecard".equals(uniCardInfo.getReferenceId())) {
                        CurveBundleUtil.jumpAddCurveCard2(getActivity());
                        return;
                    }
                    // The card is looked up again by reference id from the card-info store so the
                    // HCE check uses the stored BaseCardInfo.
                    BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCard(BaseCommonContext.getContext(), uniCardInfo.getReferenceId());
                    if (BankCardTypeUtil.isHceCard(baseCardInfo)) {
                        ApiManager.getInstance(BancomatManagerApi.class).openBancomatCardDetailActivity(getContext(), baseCardInfo.getAid());
                        return;
                    }
                    // This branch leaves cardViewBeanEx null, so after the guide handles the
                    // click, control stops at the null check below without reaching
                    // handleCardClick.
                    BaseCardPackageFragment.this.guideBindCardManager.onItemClick(getActivity(), view, new GuideBindCardInfo(uniCardInfo, 67));
                } else if (viewTag instanceof CardViewBeanEx) {
                    cardViewBeanEx = (CardViewBeanEx)viewTag;
                } else {
                    LogC.infoWithFlag(tag, "object is null", false);
                }
                if (cardViewBeanEx == null) {
                    LogC.errorWithFlagRaw(tag, "setItemClick cardViewBeanEx is null", false);
                    return;
                }
                // The red-point update runs after the click is routed, and only for package rows.
                BaseCardPackageFragment.this.handleCardClick(cardViewBeanEx);
                updateTitleRedPoint(view, cardViewBeanEx);
            }
        });
    }

    // Ignores clicks while paused and clicks repeated within the current interval
    public final boolean isExceptionClick(View view) {
        if (this.paused)
            return true;
        // Presenters that are not card presenters always get a fixed 1000 ms window; card
        // presenters use the current clickInterval.
        int interval = this.presenter instanceof CardContract.CardPresenter ? this.clickInterval : 1000;
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(view.getId(), interval)) {
            LogC.infoWithFlag(tag, "isExceptionClick double click", false);
            return true;
        }
        // Widens the window for the next click on a card presenter, so any later click is checked
        // against 1500 ms instead of 1000 ms until onResume resets it.
        if (this.presenter instanceof CardContract.CardPresenter)
            this.clickInterval = 1500;
        return false;
    }

    /**
     * Routes a package-row click, checking the branches in order: the order-1, level-7 title row
     * adds a key card if the keys service is on and otherwise asks to enable it; orders 26 and 28
     * open the access card; order 20 at level 7 adds or manages; an authorized traffic card starts
     * adding; anything else opens detail. Presenters that are not card presenters always go
     * straight to list-or-detail.
     */
    public final void handleCardClick(CardViewBeanEx cardViewBeanEx) {
        if (this.presenter instanceof CardContract.CardPresenter) {
            CardContract.CardPresenter cardPresenter = (CardContract.CardPresenter)this.presenter;
            if (cardViewBeanEx.getOrder() == 1 && 
                    cardViewBeanEx.getLevel() == 7) {
                if (BasicServiceEnableControlUtil.getInstance().isKeysServiceEnabled()) {
                    cardPresenter.getAccessPackageManager().startAddCard(getActivity());
                } else {
                    BasicServiceEnableControlUtil.getInstance().showEnableServiceDialog(getActivity(), "basic_service_keys");
                }
            } else if (cardViewBeanEx.getOrder() == 26 || cardViewBeanEx.getOrder() == 28) {
                cardPresenter.getAccessPackageManager().jumpToAccessCard(cardViewBeanEx, false);
            } else if (20 == cardViewBeanEx.getOrder() && cardViewBeanEx.getLevel() == 7) {
                cardPresenter.getAccessPackageManager().clickAddOrManage(cardViewBeanEx, false);
            } else if (isTrafficCardNeedAuth(cardViewBeanEx)) {
                cardPresenter.getAccessPackageManager().startAddCard(getActivity());
            } else {
                jumpToCardDetail(cardPresenter, cardViewBeanEx);
            }
        } else {
            JumpToActivityUtils.checkJumpToListOrDetail(getActivity(), cardViewBeanEx);
        }
    }

    /**
     * Clears the stored "red point shown" state for a group title row (order 1). The bank, traffic
     * and keys groups store false, while group 5 stores the row height value. If the view's
     * grandparent is a CardGroupTitle, that title is then redrawn without the selection.
     */
    public void updateTitleRedPoint(View view, CardViewBeanEx cardViewBeanEx) {
        LogC.infoWithFlag(tag, "checkTitleRed", false);
        // Only title rows carry a red point, so any other order returns here before any preference
        // is written.
        if (cardViewBeanEx.getOrder() != 1) {
            LogC.infoWithFlag(tag, "checkTitleRed not title", false);
            return;
        }
        int groupType = cardViewBeanEx.getLevel();
        if (groupType == 1) {
            CardPackageSharedPreferences
                    .getInstance(getContext())
                    .putBoolean("redPointHasShowBankCard", false);
        } else if (groupType == 4) {
            CardPackageSharedPreferences
                    .getInstance(getContext())
                    .putBoolean("redPointHasShowTrafficCard", false);
        } else if (groupType == 7) {
            CardPackageSharedPreferences
                    .getInstance(getContext())
                    .putBoolean("redPointHasShowKeys", false);
        } else if (groupType == 5) {
            CardPackageSharedPreferences
                    .getInstance(getContext())
                    .putInt("redPointHasShowRideCodeCard", cardViewBeanEx.getHeight());
        } else {
            LogC.infoWithFlag(tag, "checkTitleRed groupType = " + groupType, false);
        }
        // Needs the view to be two levels inside the title; any other nesting leaves the
        // preference changed but the view untouched.
        if (view.getParent().getParent() instanceof CardGroupTitle) {
            cardViewBeanEx.setSelected(false);
            CardGroupTitle cardGroupTitle = (CardGroupTitle)view.getParent().getParent();
            cardGroupTitle.setCardNumber(false, cardViewBeanEx.getHeight(), cardViewBeanEx.getPosition());
        }
    }

    /**
     * True only for a non-first position (position > 0) when isChina2 holds, order is 3 and level
     * is 109 or 110. For example, position 2, order 3, level 110 gives true, but the same card at
     * position 0 gives false.
     */
    public final boolean isTrafficCardNeedAuth(CardViewBeanEx cardViewBeanEx) {
        if (cardViewBeanEx.getPosition() > 0 && AccountComonUtil.isChina2() && cardViewBeanEx.getOrder() == 3) {
            if (cardViewBeanEx.getLevel() == 110 || cardViewBeanEx
                    .getLevel() == 109)
                return true;
        } else {
            return false;
        }
        return false;
    }

    /**
     * Only order 3 at level 105 goes to the traffic manager's add flow, and it aborts if the
     * presenter has no traffic manager; every other card uses JumpToActivityUtils.
     */
    public final void jumpToCardDetail(CardContract.CardPresenter cardPresenter, CardViewBeanEx cardViewBeanEx) {
        if (cardViewBeanEx.getOrder() == 3 && cardViewBeanEx
                .getLevel() == 105) {
            TrafficCardPackageManager trafficCardPackageManager = cardPresenter.getTrafficCardManager();
            if (trafficCardPackageManager == null) {
                LogC.error(tag, "detailTrafficJump, trafficCardPackageManager is null");
                return;
            }
            trafficCardPackageManager.handleAddCard(getActivity());
        } else {
            JumpToActivityUtils.checkJumpToListOrDetail(getActivity(), cardViewBeanEx);
        }
    }

    /**
     * Logs and reports the click before the empty check, so an empty AID is still recorded and
     * then no activity is started.
     */
    public final void jumpDcepSwipe(String targetCardAid) {
        String message = "[click]" + tag + "CARD_PACKAGE_payBtn, targetCardAid: " + targetCardAid;
        LogC.info(tag, message);
        DcepHianalyticsUtil.logInfo("MAIN", message);
        if (TextUtils.isEmpty(targetCardAid)) {
            LogC.error(tag, "jumpDcepSwipe targetCardAid is empty");
            return;
        }
        // The intent names only this app's package plus DCEP extras; addOnStackTopKey adds the
        // swipe-flow marker, and NEW_TASK lets it start from a plain context.
        Intent intent = new Intent();
        ActivityUtil.setIntentPackage(intent, BaseCommonContext.getContext()
                .getPackageName());
        SwipeCardProcessUtil.addOnStackTopKey(getContext(), intent);
        intent.putExtra("intent_extra_key_is_from_dcep", true);
        intent.putExtra("target_transaction_card_aid", targetCardAid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(getContext(), intent);
    }

    /**
     * Status 1 cards are picked up by issuer id. Activity (promotional) traffic cards need their
     * UniCardInfo orgData to build the list item, and all other cards are ignored.
     */
    public final void pickUpTrafficCard(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.error(tag, "pickUpTrafficCard, bean is null");
            return;
        }
        if (cardViewBean.getStatus() == 1) {
            PickUpCardUtil.pickUpCard(getActivity(), cardViewBean.getIssuerId());
        } else if (cardViewBean.isTrafficActivityCard()) {
            if (cardViewBean.getOrgData() == null) {
                LogC.error(tag, "pickUpQuietCard, getOrgData is null");
                return;
            }
            TrafficCardListItem trafficCardListItem = buildTrafficCardItem(cardViewBean);
            PickUpCardUtil.pickUpActivityCard(getActivity(), "from_view_package_first_page", trafficCardListItem, null);
        } else {
            LogC.info(tag, "pickUpTrafficCard, do nothing");
        }
    }

    /**
     * Reached only from the button listener's card-presenter branch, which is where the presenter
     * cast holds. For activity cards, the delete callback releases that presenter through
     * deleteQuietCard.
     */
    public final void deleteTrafficCard(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.error(tag, "deleteTrafficCard, bean is null");
            return;
        }
        CardContract.CardPresenter cardPresenter = (CardContract.CardPresenter)this.presenter;
        if (cardViewBean.getStatus() == 1) {
            DeleteCardUtil.deleteCard(getActivity(), cardViewBean.getIssuerId(), cardViewBean.getCardName(), false);
        } else if (cardViewBean.isTrafficActivityCard()) {
            if (cardViewBean.getOrgData() == null) {
                LogC.error(tag, "deleteQuietCard, getOrgData is null");
                return;
            }
            TrafficCardListItem trafficCardListItem = buildTrafficCardItem(cardViewBean);
            DeleteCardUtil.deleteActivityCard(getActivity(), trafficCardListItem, "from_view_package_first_page", result ->
                    deleteQuietCard(cardPresenter, result));
        } else {
            LogC.info(tag, "deleteTrafficCard, do nothing");
        }
    }

    /**
     * Copies issuer, product and AID from the UniCardInfo orgData and the activity codes from the
     * bean. A null bean or orgData gives an empty item.
     */
    public final TrafficCardListItem buildTrafficCardItem(CardViewBean cardViewBean) {
        TrafficCardListItem trafficCardListItem = new TrafficCardListItem();
        if (cardViewBean == null || cardViewBean.getOrgData() == null) {
            LogC.error(tag, "generateTrafficActivityCardBean, bean or getOrgData is null");
            return new TrafficCardListItem();
        }
        trafficCardListItem.setIssueId(((UniCardInfo)cardViewBean.getOrgData()).getBankIssuerID());
        trafficCardListItem.setProductId(((UniCardInfo)cardViewBean.getOrgData()).getBankProductID());
        trafficCardListItem.setType(6);
        trafficCardListItem.setBackgroundUrl(cardViewBean.getCardName());
        trafficCardListItem.setCardAid(((UniCardInfo)cardViewBean.getOrgData()).getAid());
        ActivityCardInfo activityCardInfo = new ActivityCardInfo();
        activityCardInfo.setActivityCode(cardViewBean.getActivityCode());
        activityCardInfo.setFreeCardId(cardViewBean.getFreeCardId());
        activityCardInfo.setGiftType(cardViewBean.getGiftType());
        trafficCardListItem.setActivityCardInfo(activityCardInfo);
        // Relies on setIssueId above, since the locked flag comes from the issuer info looked up
        // by that id.
        trafficCardListItem.setLocked(CheckVersionAndModelUtil.isSupportZeroOpenCard(BaseCommonContext
                        .getContext(),
                WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).getIssuerInfo(trafficCardListItem
                        .getIssueId())));
        return trafficCardListItem;
    }

    /**
     * The delete result code is not used; the presenter is released only while the host activity
     * is alive and not finishing.
     */
    public final void deleteQuietCard(CardContract.CardPresenter cardPresenter, Integer result) {
        if (getActivity() != null && !getActivity().isFinishing() && cardPresenter != null) {
            cardPresenter.release();
        } else {
            LogC.error(tag, "deleteQuietCard, activity is destroyed");
        }
    }

    /**
     * Button clicks inside a row use a fixed 1000 ms repeat check and not isExceptionClick, so
     * they are neither blocked while paused nor slowed by the widened interval, and only card
     * presenters act on them.
     */
    public final void initItemButtonListener() {
        this.commonLayout.setOnItemButtonClickListener(new CardPackageAdapter.OnItemButtonClickListener() {
            @Override
            public void onItemButtonClick(View view, int position) {
                CardViewBeanEx cardViewBeanEx = null;
                LogC.infoWithFlag(tag, "onItemButtonClick position = " + position, false);
                if (WalletDoubleClickUtil.isRepeatIntClickWithin(view.getId(), 1000L)) {
                    LogC.infoWithFlag(tag, "double click", false);
                    return;
                }
                if (!AccountManager.getInstance().isAccountLogin(getContext())) {
                    LoginAccountUtil.touristLogin(getContext(), "cardPackageCommonLayout");
                    return;
                }
                Object viewTag = view.getTag();
                if (viewTag instanceof CardViewBeanEx)
                    cardViewBeanEx = (CardViewBeanEx)viewTag;
                if (cardViewBeanEx == null) {
                    LogC.errorWithFlagRaw(tag, "setItemClick cardViewBeanEx is null", false);
                    return;
                }
                if (BaseCardPackageFragment.this.presenter instanceof CardContract.CardPresenter) {
                    CardContract.CardPresenter cardPresenter = (CardContract.CardPresenter)BaseCardPackageFragment.this.presenter;
                    // Level-4 rows dispatch on the tapped button id: recharge queries card info,
                    // retry needs UniCardInfo orgData, delete and receive go to the traffic
                    // helpers, and other ids do nothing.
                    if (cardViewBeanEx.getLevel() == 4) {
                        if (view.getId() == R.id.recharge) {
                            cardPresenter.getTrafficCardManager().queryTrafficCardInfo(cardViewBeanEx);
                        } else if (view.getId() == R.id.retry &&
                                cardViewBeanEx.getViewBean() != null &&
                                cardViewBeanEx.getViewBean().getOrgData() instanceof UniCardInfo) {
                            UniCardInfo uniCardInfo = (UniCardInfo)cardViewBeanEx.getViewBean().getOrgData();
                            ButtonOnClickListener buttonOnClickListener = new ButtonOnClickListener(getActivity(), uniCardInfo);
                            buttonOnClickListener.onClick(view);
                        } else if (view.getId() == R.id.iv_delete) {
                            BaseCardPackageFragment.this.deleteTrafficCard(cardViewBeanEx.getViewBean());
                        } else if (view.getId() == R.id.receive) {
                            BaseCardPackageFragment.this.pickUpTrafficCard(cardViewBeanEx.getViewBean());
                        }
                    } else if (cardViewBeanEx.getViewBean() != null && cardViewBeanEx.getViewBean().getCardType() == 20) {
                        Object orgData = cardViewBeanEx.getViewBean().getOrgData();
                        if (orgData != null && orgData instanceof UniCardInfo) {
                            UniCardInfo uniCardInfo = (UniCardInfo)orgData;
                            BaseCardPackageFragment.this.jumpDcepSwipe(uniCardInfo.getAid());
                            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                            linkedHashMap.put("view", tag);
                            DcepReportUtil.reportEventWithParams("DCEP_KEY_VIEW_CLICK_PAY_BUTTON", linkedHashMap);
                        } else {
                            LogC.errorWithFlagRaw(tag, "onItemButtonClick cardViewBean getOrgData is null", false);
                        }
                    } else if (BaseCardPackageFragment.this.presenter instanceof CardContract.CardPresenter && (cardViewBeanEx
                            .getOrder() == 16 || cardViewBeanEx.getOrder() == 22)) {
                        // Orders 16 and 22 are one-card rows whose action depends on the card
                        // bean's function type.
                        BaseCardPackageFragment.this.handleOneCardClick(cardViewBeanEx);
                    } else {
                        LogC.infoWithFlag(tag, "other cardGroup", false);
                    }
                }
            }
        });
    }

    /**
     * Function types 0 and 3 activate the card. A campus pass keeps its own data, while any other
     * card first gets the orgData of a fresh one-card bean. Type 2 opens recharge only for campus
     * passes, and type 1 opens card management with mode 2.
     */
    public final void handleOneCardClick(CardViewBeanEx cardViewBeanEx) {
        CardBeanCon cardBeanCon = cardViewBeanEx.getCardBean();
        CardViewBean cardViewBean = cardViewBeanEx.getViewBean();
        if (cardBeanCon.getFuncType() == 0 || cardBeanCon.getFuncType() == 3) {
            if (cardBeanCon.getOrgData() instanceof IPassDataImpl &&
                    CampusPassTypeUtil.isCampusPackage(((IPassDataImpl)cardBeanCon
                            .getOrgData()).getPassType())) {
                // The bean is cached before activation starts, so the activation flow can find it
                // again under activeBeanKey.
                cacheActiveBean(cardViewBean);
                OneCardClickListenerUtil.toActiveOneCard(getActivity(), cardViewBean);
            } else {
                cardViewBean.setOrgData(OneCardUtil.createOneCardBean().getOrgData());
                cacheActiveBean(cardViewBean);
                OneCardClickListenerUtil.toActiveOneCard(getActivity(), cardViewBean);
            }
        } else if (cardBeanCon.getFuncType() == 2 && cardBeanCon
                .getOrgData() instanceof IPassDataImpl) {
            if (CampusPassTypeUtil.isCampusPackage(((IPassDataImpl)cardBeanCon
                    .getOrgData()).getPassType()))
                OneCardClickListenerUtil.jumpToRecharge(getActivity(), cardViewBean);
        } else if (cardBeanCon.getFuncType() == 1) {
            OneCardClickListenerUtil.openCardManagement(getActivity(), cardViewBean, 2);
        } else {
            LogC.infoWithFlag(tag, "other FuncType", false);
        }
    }

    /**
     * Clearing before the put keeps the map at a single entry; a second activation replaces the
     * first card.
     */
    public final void cacheActiveBean(CardViewBean cardViewBean) {
        if (this.activeBeanMap != null) {
            this.activeBeanMap.clear();
            this.activeBeanMap.put(activeBeanKey, cardViewBean);
        }
    }

    /**
     * Add-card clicks pass the same repeat, pause and login filters as row clicks and then go to
     * addClick.
     */
    public final void initAddCardClickListener() {
        this.commonLayout.setOnAddCardClickListener(new CardPackageAdapter.OnAddCardClickListener() {
            @Override
            public void onAddCardClick(View view, int position) {
                LogC.infoWithFlag(tag, "onClick position = " + position, false);
                if (isExceptionClick(view)) {
                    LogC.infoWithFlag(tag, "initAddClick exception click", false);
                    return;
                }
                if (!AccountManager.getInstance().isAccountLogin(getContext())) {
                    LoginAccountUtil.touristLogin(getContext(), "cardPackageCommonLayout");
                    return;
                }
                BaseCardPackageFragment.this.addClick(view, position);
            }
        });
    }

    /**
     * Routes an add-card click, first match wins: IdCardsView rows go to the host activity's
     * password check (only when it is a CardPackageActivity), then the traffic-auth case, the
     * access and membership cards, and the three order-3 levels. Everything else falls back to
     * addNewCards.
     */
    public final void addClick(View view, int position) {
        CardViewBeanEx cardViewBeanEx = null;
        Object viewTag = view.getTag();
        if (viewTag instanceof CardViewBeanEx)
            cardViewBeanEx = (CardViewBeanEx)viewTag;
        if (cardViewBeanEx == null) {
            LogC.errorWithFlagRaw(tag, "addClick cardViewBeanEx is null", false);
            return;
        }
        if (view instanceof IdCardsView) {
            if (getActivity() instanceof CardPackageActivity)
                ((CardPackageActivity)getActivity())
                        .verifyPasswordAndAddCard((IdCardsView)view, cardViewBeanEx, position);
        } else if (this.presenter instanceof CardContract.CardPresenter && isTrafficCardNeedAuth(cardViewBeanEx)) {
            ((CardContract.CardPresenter)this.presenter).getAccessPackageManager().startAddCard(getActivity());
        } else if (this.presenter instanceof CardContract.CardPresenter && cardViewBeanEx.getOrder() == 26) {
            ((CardContract.CardPresenter)this.presenter).getAccessPackageManager().jumpToAccessCard(cardViewBeanEx, true);
        } else if (this.presenter instanceof CardContract.CardPresenter && cardViewBeanEx
                .getOrder() == 20 && cardViewBeanEx.getLevel() == 7) {
            ((CardContract.CardPresenter)this.presenter).getAccessPackageManager().clickAddOrManage(cardViewBeanEx, true);
        } else if (this.presenter instanceof CardContract.CardPresenter && cardViewBeanEx
                .getOrder() == 15 && cardViewBeanEx.getLevel() == 8) {
            // Order 15 at level 8 is the membership card group (CardPresenter.handlerMembershipCards).
            new AddNewsCardsManage(getActivity()).addMembershipCard();
        } else if (this.presenter instanceof CardContract.CardPresenter && cardViewBeanEx
                .getOrder() == 3 && cardViewBeanEx.getLevel() == 125) {
            // Order 3 is split by level: 125 adds a campus card, 105 opens a traffic card, and 128
            // opens the recharge card list.
            addCampusCard();
        } else if (this.presenter instanceof CardContract.CardPresenter && cardViewBeanEx
                .getOrder() == 3 && cardViewBeanEx.getLevel() == 105) {
            // A missing traffic manager ends the click here, without reaching the generic add
            // fallback.
            if (((CardContract.CardPresenter)this.presenter).getTrafficCardManager() == null) {
                LogC.infoWithFlag(tag, "TrafficCardPackageManager is null", false);
                return;
            }
            ((CardContract.CardPresenter)this.presenter).getTrafficCardManager().handleAddCard(getActivity());
        } else if (this.presenter instanceof CardContract.CardPresenter && cardViewBeanEx
                .getOrder() == 3 && cardViewBeanEx.getLevel() == 128) {
            ((CardContract.CardPresenter)this.presenter).getRechargeCardManager().openRechargeCardList(getActivity());
        } else {
            // Reached also by card presenters whose order and level match no branch above, and by
            // all other presenters for non-IdCardsView rows.
            LogC.infoWithFlag(tag, "onClick not IdCardsView", false);
            new AddNewsCardsManage(getActivity()).addNewCards(cardViewBeanEx);
        }
    }

    /**
     * Reports the click first and then opens the campus add flow.
     */
    public final void addCampusCard() {
        LogC.infoWithFlag(tag, "addClick campusCard", false);
        CardPackageReportUtils.reportRecentCardClick(getActivity(), "action_card_package_banner_add_card_click", "CardFragment", "One cards");
        AddCardOperationUtil.addCampusCard(getActivity());
    }

    /**
     * Asks the layout to refresh the item at the given mode index; it does nothing before
     * initCommonLayout has run.
     */
    public void setCommonLayoutMode(int mode) {
        if (this.commonLayout == null) {
            LogC.infoWithFlag(tag, "cardPackageCommonLayout is null", false);
            return;
        }
        this.commonLayout.notifyItemChangedAt(mode);
    }

    /**
     * Despite its name, it only asks the presenter to refresh, and does nothing if no presenter is
     * set.
     */
    public void unregisterQueryListener() {
        LogC.infoWithFlag(tag, "unregisterQueryListener", false);
        if (this.presenter != null)
            this.presenter.refresh();
    }

    /**
     * Needs commonLayout, so it must only be called after onCreateView.
     */
    public void setCommonLayoutOffset(int offset) {
        this.commonLayout.showCardInfo(offset);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.infoWithFlag(tag, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode, false);
        // resultCode -1 is Activity.RESULT_OK. On success the flag is stored and the event is
        // posted before the activity check, so they happen even when the activity is gone, but the
        // refresh and the SUCCESS report are skipped in that case.
        if (requestCode == 400) {
            if (resultCode == -1) {
                UserCenterPreferences.getInstance(getActivity()).putBoolean("is_oversea_othercard_show", true);
                EventBus.getDefault().post(new ChildAuthEvent());
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing())
                    return;
                if (activity instanceof CardPackageActivity)
                    ((CardPackageActivity)activity).refreshAfterSupportCheck();
                ChildAccountAuthBiUtil.reportChildAccountAuthDialog("SUCCESS", CardPackageActivity.class
                        .getName(), getClass().getName(), "oversea_child_other_card");
            } else {
                // Any other result for the authorization request is reported as FAIL; other
                // request codes are ignored.
                ChildAccountAuthBiUtil.reportChildAccountAuthDialog("FAIL", CardPackageActivity.class
                        .getName(), getClass().getName(), "oversea_child_other_card");
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.infoWithFlag(tag, "onConfigurationChanged", false);
        // Lets the card layout redraw for the new configuration once it exists.
        if (this.commonLayout != null)
            this.commonLayout.refreshOnConfigChange();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogC.infoWithFlag(tag, "onCreateView", false);
        // Inflation, listener setup and guide-manager creation run only once per fragment
        // instance; the listeners read guideBindCardManager at click time, so creating it after
        // initCommonLayout is enough.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(getLayoutResId(), container, false);
            initCommonLayout();
            this.guideBindCardManager = new GuideBindCardManager();
        }
        onContentCreated();
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        LogC.info(getClass().getSimpleName(), " Heart client operation onDestroy()");
        // Removes the callback that onViewCreated registered under the same tag before the
        // fragment is torn down.
        DeleteCardCallbackManager.getInstance().removeQuietCardDeleteCallback(tag);
        super.onDestroy();
        // The FAQ dialog is dismissed after super.onDestroy, and only if a manager was assigned.
        if (this.faqTipDialogMgr != null) {
            LogC.infoWithFlag(tag, " onDestroy ", false);
            this.faqTipDialogMgr.dismissDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here until onResume, isExceptionClick rejects all row and add-card clicks.
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restores the default 1000 ms window and re-enables clicks.
        this.clickInterval = 1000;
        this.paused = false;
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each quiet-card delete result sent to this tag is forwarded to onDeleteCardResult.
        DeleteCardCallbackManager.getInstance().addQuietCardDeleteCallback(tag, (resultCode, errorCode, errorInfo) ->
                onDeleteCardResult(resultCode, errorCode, errorInfo));
    }

    /**
     * Result codes and error info are ignored; a card presenter is released only while the
     * activity is alive.
     */
    public final void onDeleteCardResult(int resultCode, int errorCode, ErrorInfo errorInfo) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (this.presenter != null && this.presenter instanceof CardContract.CardPresenter)
            ((CardContract.CardPresenter)this.presenter).release();
    }

    /**
     * Called by the host screen as it is destroyed: drops the cached active card and releases a
     * card presenter's loaders.
     */
    public void clearData() {
        if (this.activeBeanMap != null) {
            this.activeBeanMap.clear();
        }
        if (this.presenter instanceof CardContract.CardPresenter) {
            ((CardContract.CardPresenter) this.presenter).release();
        }
    }
}
