/*
 * Builds and animates the stacked card list shown in a CardLayout. Each UniCardInfo becomes one
 * view chosen by its card group, usually wrapped in an HwShadowEngineView and inserted at its list
 * index, and a brief-information view is kept as the container's last child. After construction,
 * setCardInfoList must run before display or displayWithExpand, because it builds the recent list
 * of at most three cards; those cards stay in view when one card is expanded, and the others move
 * to a fallback height. Clicks arrive through onCardItemClick, which expands one card or collapses
 * all of them. That path shares the animators list, the allCollapsed and animating flags and the
 * container's last click position with the payment-code, recommend-banner and brief-view methods.
 * Card-face data, service icons and some descriptions load on pool threads, and releaseBitmapList
 * tears the display down again.
 */
package com.huawei.wallet.ui.carddisplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoUniCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.swipe.NonPaySortCardUtils;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.ui.swipe.recommend.RecommendBannerFoldListener;
import com.huawei.nfc.carrera.ui.swipe.recommend.SwipeCardRecommendDataManager;
import com.huawei.nfc.carrera.ui.swipe.recommend.SwipeCardRecommendViewManager;
import com.huawei.nfc.carrera.ui.swipe.view.CardLayout;
import com.huawei.nfc.carrera.ui.swipe.view.CardPromoView;
import com.huawei.nfc.carrera.ui.swipe.view.SlidePaymentCodeView;
import com.huawei.nfc.carrera.ui.verifypassword.observer.CardFpVerifyTisManager;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.SwipeUtils;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.util.Util;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.base.bundle.privatra.PrivaTraManagerApi;
import com.huawei.wallet.base.voice.swipe.HiVoiceMatchCardInfo;
import com.huawei.wallet.base.voice.swipe.HiVoiceMatchCardManager;
import com.huawei.wallet.card.service.CardServicUtil;
import com.huawei.wallet.card.service.CardServiceContainerView;
import com.huawei.wallet.combination.CombinationCardManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.cardview.CardItemView;
import com.huawei.wallet.customview.oversea.cardview.OverseaLoyaltyCardView;
import com.huawei.wallet.customview.servicecard.swipecardbanner.SwipeCardBannerBean;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicare.display.MedicareCardDisplayManager;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.member.base.MemberSwipeCardView;
import com.huawei.wallet.model.CardIconBean;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.passui.overseaui.OverseaViews;
import com.huawei.wallet.passcommon.business.whitecard.ui.TicketCardView;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.LoadIconListUtil;
import com.huawei.wallet.swipecard.util.SwipeBaseUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.SwipCardUtils;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;
import com.huawei.wallet.utils.bitmap.BpDecodeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Extends WalletProcessTrace only for logging: logMessage and logWarning prefix every line with
 * getSubProcessPrefix(), and setProcessPrefix below forces the sub-prefix to this class's tag.
 */
public class CardDisplayManager extends WalletProcessTrace {

    /**
     * Delay in milliseconds before each per-card add that loopAddViewsToContainer posts when
     * adding must wait; every such post uses this same delay, so the posts are not staggered.
     */
    public static final long SHORT_ANIM_DELAY = 200L;
    /**
     * Wait in milliseconds before addCardViewsFrom adds the cards that are not in the first batch,
     * when SwipeVariableUtil asks for delayed loading.
     */
    public static final long LONG_ANIM_DELAY = 400L;
    public static final int ANIM_MODE_ONE = 1;
    public static final int ANIM_MODE_TWO = 2;
    /**
     * Retry interval for showRideCodePaymentView while the ride code view still reports a pay code
     * height of 0, about one frame at 60 frames per second.
     */
    public static final long FRAME_DELAY = 16L;
    public static final String LOG_TAG = "CardDisplayManager";
    /**
     * Message that uiHandler answers by fading in the brief view; startAnimators sends it so the
     * fade ends with the expanding card's animation.
     */
    public static final int MSG_REFRESH_MOVE_CARD_TRANSLATION_Y = 1;
    /**
     * Message that re-runs showRideCodePaymentView, with the OnPaymentShowListener carried in
     * msg.obj.
     */
    public static final int MSG_SHOW_RIDE_CODE = 1110010;
    /**
     * Compared with the TA issuer type in applyAccessCardPicture; a matching card has its card
     * number cleared unless a new-style picture URL exists.
     */
    public static final String ORGANIZATION_KEY = "key_organization";
    /**
     * Upper size of the recent-card list. It is also the count handed to MultiCondition in
     * countLoadedCard and the card count at which calcBottomCardHeight adds its extra 48dp.
     */
    public static final int CARD_COUNT_THRESHOLD = 3;
    /**
     * Duration in milliseconds of the move that startPaymentAnimators gives each non-clicked card
     * down to the screen height.
     */
    public static final int COLLAPSE_ANIM_DURATION = 550;
    /**
     * Card count in the database above which updateCardDisplayHeight uses the tighter 0.4 spacing
     * instead of 0.5.
     */
    public static final int SCROLL_THRESHOLD_INDEX = 5;
    /**
     * View tag key under which card wrappers store the card's bank issuer ID, set alongside the
     * cardViewMap entry.
     */
    public static final int CARD_TAG_KEY = R.id.swipe_card_frame;
    /**
     * Card groups for which computeExtraBottomOffset grows the brief view by the bottom height
     * while a pay code has height; member-card groups get the same treatment through
     * MemberDisplayManager.
     */
    public static final Integer[] SLIDE_CARD_GROUPS = {1, 9, 41, 40};

    /**
     * The most recent view produced by createCardAnimImageView; each call overwrites it, so after
     * a full build it refers to the last card built, not to any particular card.
     */
    public CardAnimImageView cardAnimImageView;
    /**
     * Receives start, progress, end and visibility events from AnimateListener; null means the
     * events are only logged.
     */
    public OnAnimateListener animateListener;
    public CardPromoView.DeleteListener deleteListener;
    /**
     * Pass data of the most recently loaded group 4 or 6 card, set by loadPassDataField. Cards of
     * other groups leave it unchanged, so picture and name lookups must run right after
     * loadPassDataField for the same card.
     */
    public PassDataField passDataField;
    /**
     * Tail card that updateRecentCards(-1) took out of the recent list; onCardItemClick appends it
     * back and clears this field on the next click.
     */
    public UniCardInfo removedRecentCard;
    /**
     * Set once in initWindowAndLayout. It makes collapse and payment animators move cards, and it
     * lets resetBriefView add the bottom height back.
     */
    public boolean isShortScreen;
    /**
     * Decided in showPaymentViewInternal by isHealthCodeOverlapping; like isShortScreen, it makes
     * runCollapseAnimators and startPaymentAnimators move the other cards out of the way.
     */
    public boolean needHideBottomCard;
    /**
     * Set to true at the end of toDisplayWithExpand and read through isCardDisplayFinished.
     */
    public boolean cardDisplayFinished;
    /**
     * The payment code view built in attachPaymentCodeView when the settings flag checked there is
     * set. The pay-code method near the end writes a code into it and does nothing while it is
     * null.
     */
    public CardPaymentCodeView expandedPaymentCodeView;
    /**
     * ID of the previous card view in the TalkBack chain, so setupTalkBackFocus can place the next
     * card after it.
     */
    public int lastAccessibilityViewId;
    /**
     * Every AcPassCardView created so far, so that setProgressBarStub can reach all of them; views
     * created after that call do not get the stub.
     */
    public List<AcPassCardView> acPassCardViews;
    /**
     * Card wrappers by bank issuer ID. It is created lazily in createBankCardView, and
     * createRentCardLockedView and createUnfinishedOrderCardView put into it without a null check,
     * so they rely on that method running first.
     */
    public Map<String, View> cardViewMap;
    /**
     * Last view made by createDcepCardView; showDcepInfo and setDcepInfoViewVisibility only log
     * while it is null.
     */
    public CardDcepValueView dcepValueView;
    /**
     * Created lazily by countLoadedCard while cardServiceLatch is open, and set back to null by
     * onCardServiceLatchDone so that the next latch gets a fresh condition.
     */
    public volatile MultiCondition cardServiceCondition;
    public RecommendBannerFoldListener recommendBannerFoldListener;
    /**
     * Created on first use by ensureRecommendManager; pause, resume and fold calls are skipped
     * while it is null.
     */
    public SwipeCardRecommendViewManager recommendViewManager;
    /**
     * Built in initWindowAndLayout with the process prefix; requestBusinessData hands card items
     * and views to it.
     */
    public SmartAdManager smartAdManager;

    /**
     * 设置多卡数据列表
     */
    public List<UniCardInfo> cardInfoList;
    /**
     * Recent cards with the most recent at index 0, at most CARD_COUNT_THRESHOLD long. When one
     * card is expanded, only cards matched against this list keep a stack position.
     */
    public List<UniCardInfo> recentUsedCardList;
    /**
     * The container that holds card wrappers in list order followed by the brief view. It owns the
     * last click position that most methods here read.
     */
    public CardLayout cardContainer;
    /**
     * Screen width, height and density, read from the default display's metrics in
     * initWindowAndLayout and again in updateScreenParams.
     */
    public ScreenParam screenParam;
    public Activity activity;

    /**
     * 卡的高度
     */
    public int cardHeight;

    /**
     * 滑动卡片组中卡片的宽度
     */
    public int cardWidth;

    /**
     * 滑动卡片组中展示的卡片间的间隔
     */
    public float cardSpacing;

    /**
     * 获取最下方卡片距离底部的距离
     */
    public int firstCardDistanceToBottom;
    /**
     * Y position given to cards outside the recent list when a card is expanded; 0 means
     * screenParam.screenHeight is used instead.
     */
    public int fallbackHeight;
    /**
     * Offset passed to AnimUtil.calcTranslationY for recent-card positions, set through
     * setMoveOffset or setScrollOffset.
     */
    public float moveOffset;
    /**
     * Added on top of the stack height in getCardListHeight.
     */
    public float baseOffset;
    /**
     * Animator list shared by the expand, collapse and payment paths. Each builder clears or
     * replaces it, and AnimateListener.onAnimationEnd clears it again.
     */
    public List<Animator> animators;

    /**
     * 精简信息的卡片view
     */
    public View briefCardView;
    /**
     * Largest Y that setCardYPosForQuickMode has given to a non-expanded card so far.
     */
    public float maxMoveOffset;
    /**
     * Notify card faces by bank issuer ID, filled by createUnfinishedOrderCardView and read by
     * setUnfinishedOrderState and onUnfinishedOrderRetry.
     */
    public final Map<String, CardFaceNotifyView> unfinishedOrderViews = new HashMap<>();
    /**
     * Last tag passed to resetBriefView; refreshPaymentCodeViews and addPromoCardView reuse it to
     * lay the brief view out again the same way.
     */
    public String paymentTag = "";
    /**
     * Bound to the main looper, so the fade-in and the ride-code retry run on the UI thread
     * whatever thread sends the message.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_MOVE_CARD_TRANSLATION_Y:
                    showBriefViewFadeIn();
                    break;

                case MSG_SHOW_RIDE_CODE:
                    showRideCodePaymentView((OnPaymentShowListener) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * True after toDisplay and collapse, false once one card is expanded. Touch handlers read it,
     * and while it is true card buttons consume touches without acting.
     */
    public volatile boolean allCollapsed = true;
    /**
     * Together with allCollapsed, it decides whether onCardItemClick expands one card or collapses
     * all of them.
     */
    public volatile boolean expandAllFlag = false;
    /**
     * Quick mode for the next expand: the clicked card's move takes 0 ms instead of 500 ms.
     * startExpandAnimators clears it after one use.
     */
    public boolean animationFlag = false;
    /**
     * Set by every AnimateListener start and cleared only when the whole AnimatorSet ends;
     * onCardItemClick ignores clicks while it is set.
     */
    public boolean animating = false;

    /**
     * 所有的缓存的本地图片
     */
    public HashSet<String> pictureLocalPaths = new HashSet<>();

    /**
     * 精简信息view的y坐标
     */
    public float briefViewY = 0.0F;
    /**
     * False while addCardViewsFrom still has cards waiting to be added; it is set back to true
     * once those adds have been run or posted.
     */
    public boolean allCardImagesLoaded = true;
    /**
     * Card views in TalkBack traversal order, filled only while TalkBack is enabled; index 0
     * starts a new list.
     */
    public List<View> talkBackViews = new ArrayList<>();
    /**
     * Payment code view last shown by showPaymentViewInternal; loopAddViewsToContainer delays its
     * adds while this view's animator is running.
     */
    public CardPaymentCodeView currentPaymentCodeView = null;
    /**
     * True when the screen was opened from one of the four quick entry sources; it is passed on
     * when recent cards are saved in non-pay mode.
     */
    public boolean isFromQuickEntry = false;
    /**
     * Latch with count 1 made by resetServiceLatch. Icon callbacks wait on it for up to three
     * seconds before showing icons, and onCardServiceLatchDone counts it down.
     */
    public volatile CountDownLatch cardServiceLatch = null;
    public CardLayout.OnItemClickListener itemClickListener;
    public SwipeVariable swipeVariable;

    /**
     * The order matters: initWindowAndLayout sets screenParam and cardContainer, which
     * updateCardDisplayHeight uses, and the card height must be set before the spacing is derived
     * from it. Cards are not supplied here; setCardInfoList does that.
     */
    public CardDisplayManager(CardLayout.OnItemClickListener itemClickListener, @NonNull Activity activity,
        CardLayout cardContainer, SwipeVariable swipeVariable, int totalCardNumInDB) {
        this.itemClickListener = itemClickListener;
        this.swipeVariable = swipeVariable;
        initWindowAndLayout(activity, cardContainer);
        setCardHeight(swipeVariable.getCardHeight());
        setCardWidth(swipeVariable.getCardWidth());
        updateCardDisplayHeight(totalCardNumInDB);
        // True when any one of the four quick-entry flags of swipeVariable is set.
        isFromQuickEntry =
            (swipeVariable.isFromDoubleClickPowerBtn() || swipeVariable.isFromHiVoice()
                || swipeVariable.isFromBlackScreenFingerPrint()
                || swipeVariable.isFromAppShortCut())
            ? true
            : false;
    }

    /**
     * Text for the card face. Groups 2 and 4 show the raw number. Groups 3 and 9, an AID of
     * "curvecard", and numbers shorter than four characters show nothing. All other groups show
     * the last four digits through a format string, so "6222001234567890" becomes the resource
     * text around "7890".
     */
    private String getDisplayCardNum(UniCardInfo cardAnimInfo) {
        if (activity == null) {
            LogC.debug(CardDisplayManager.class.getSimpleName(), "context is null", false);
            return "";
        }
        if (cardAnimInfo.getCardGroup() == 2 || cardAnimInfo.getCardGroup() == 4) {
            return cardAnimInfo.getCardNum();
        }
        if (cardAnimInfo.getCardGroup() != 3 && cardAnimInfo.getCardGroup() != 9) {
            String cardNum = cardAnimInfo.getCardNum();
            if ("curvecard".equals(cardAnimInfo.getAid())) {
                return "";
            }
            if (!TextUtils.isEmpty(cardNum)) {
                int length = cardNum.length();
                if (length >= 4) {
                    // show only the last four digits
                    return activity.getString(R.string.bankcard_nfc_card_num_show, cardNum.substring(length - 4));
                }
            }
        }
        return "";
    }

    /**
     * Static, so pool-thread code can build the text. An empty title falls back to the card's own
     * description, and the suffix is appended in both cases.
     */
    public static void setCardContentDescription(String title, View cardAnimView, String postfixDesc,
        UniCardInfo cardInfo) {
        if (!TextUtils.isEmpty(title)) {
            cardAnimView.setContentDescription(title + postfixDesc);
        } else {
            cardAnimView
                .setContentDescription(cardInfo.getDescription() + postfixDesc);
        }
    }

    /**
     * For groups 4 and 6 only, this looks up a picture URL keyed by pass type and pass type plus
     * pass ID (type "T" and ID "7" give key "T7"). A non-empty result replaces whatever
     * applyAccessCardPicture chose, and an empty one leaves it.
     */
    private void applyTaPicture(TACardInfo cardInfo, UniCardInfo cardAnimInfo) {
        String cardType = cardInfo.getPassTypeId();
        String cardId = cardInfo.getPassId();
        String pictureUrl;

        if (cardAnimInfo.getCardGroup() != 4 && cardAnimInfo.getCardGroup() != 6) {
            pictureUrl = "";
        } else {
            pictureUrl = CardPicRescManager.getInstance(activity).getPictureUrl(cardType, cardType + cardId);
        }
        if (TextUtils.isEmpty(pictureUrl)) {
            return;
        }
        cardAnimInfo.setPictureUrl(pictureUrl);
    }

    /*
     *  从TA中取get access card picture
     */
    private void applyAccessCardPicture(UniCardInfo cardAnimInfo) {
        // Standard car keys keep their own picture. For other cards, this reads passDataField, so
        // loadPassDataField must already have run for this card.
        if ("key_stdcar".equals(cardAnimInfo.getBankIssuerID())) {
            return;
        }
        String aid = cardAnimInfo.getAid();
        TACardInfo cardInfo = WalletTaManager.getInstance(activity).getCardInfoByAid(aid);
        if (cardInfo != null) {
            // Organization cards lose their card number whenever no new-style picture URL is
            // found, whether or not the older URL exists.
            boolean isOrganizationCard = ORGANIZATION_KEY
                .equals(cardInfo.getIssuerType());
            // The new-style field wins over the older picUrl[0]; if neither field is set, the card
            // keeps its current picture URL.
            String pictureUrl = WhiteCardUtils.getFieldValue(passDataField, "EMUI10PicUrl");
            String oldPictureUrl = WhiteCardUtils.getFieldValue(passDataField, "picUrl[0]");
            if (!StringUtil.isEmpty(pictureUrl, true)) {
                logMessage("new Access card pictureUrl exist：");
                cardAnimInfo.setPictureUrl(pictureUrl);
            } else if (!StringUtil.isEmpty(oldPictureUrl, true)) {
                logMessage("old Access card pictureUrl exist：");
                cardAnimInfo.setPictureUrl(oldPictureUrl);
                if (isOrganizationCard) {
                    cardAnimInfo.setCardNum("");
                }
            } else {
                logMessage("Access card pictureUrl not exist：");
                // 企业卡不填充缺省图
                if (isOrganizationCard) {
                    cardAnimInfo.setCardNum("");
                }
            }
            // Runs after the field-based choice, so a TA picture resource overrides it for groups
            // 4 and 6.
            applyTaPicture(cardInfo, cardAnimInfo);
        } else {
            logWarning("ta is null");
        }
    }

    /**
     * Warning level, with the same sub-process prefix as logMessage.
     */
    private void logWarning(String msg) {
        LogC.warn(LOG_TAG, getSubProcessPrefix() + msg, false);
    }

    /**
     * Info-level log line prefixed with the sub-process prefix from WalletProcessTrace.
     */
    private void logMessage(String msg) {
        LogC.print(LOG_TAG, getSubProcessPrefix() + msg, false);
    }

    /**
     * Wraps the group's image view in a balance view at card width and keeps it in dcepValueView
     * for later balance updates. wrapInShadowView also inserts the wrapper into the container at
     * index.
     */
    public final HwShadowEngineView createDcepCardView(int index, UniCardInfo cardAnimImage) {
        dcepValueView = new CardDcepValueView(activity, createCardAnimImageView(index, cardAnimImage), cardAnimImage);
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dcepValueView.setLayoutParams(layoutParams);
        return wrapInShadowView(dcepValueView, index);
    }

    /**
     * Unwraps the expanded card through getLastClickedView; null when nothing is expanded or the
     * expanded card has no ride code view.
     */
    public RideCodePaymentView getRideCodePaymentView() {
        View view = getLastClickedView();
        if (view instanceof RideCodePaymentView) {
            logMessage("instanceof RideCodePaymentView");
            return (RideCodePaymentView) view;
        }
        return null;
    }

    /**
     * Affects only slide payment views; plain payment and ride code views in the list are skipped.
     */
    public void setAllSlideOpenCodeVisibility(boolean visibillity) {
        List<View> viewsList = getPaymentCodeViews();
        if (viewsList.size() < 1) {
            logWarning("hideAllSlideIconList null");
            return;
        }
        for (View view : viewsList) {
            if (view instanceof SlidePaymentCodeView) {
                ((SlidePaymentCodeView) view).setOpenCodeViewVisiblity(visibillity);
            }
        }
    }

    /**
     * Keeps the recent list in most-recent-first order. Index -1 means no card is expanded, so a
     * full list parks its tail in removedRecentCard. Otherwise the clicked card moves to the
     * front: [A,B,C] clicking B gives [B,A,C], and clicking an unlisted D gives [D,A,B], with the
     * size unchanged.
     */
    public void updateRecentCards(int itemClickIndex) {
        logMessage("updateRecentCardList selectPosition: " + itemClickIndex);
        if (recentUsedCardList == null) {
            return;
        }

        if (itemClickIndex == -1) {
            if (recentUsedCardList.size() >= CARD_COUNT_THRESHOLD) {
                removedRecentCard = recentUsedCardList.get(recentUsedCardList.size() - 1);
                recentUsedCardList.remove(recentUsedCardList.size() - 1);
            }
            logMessage("updateRecentCardList recentUsedCardList.size: " + recentUsedCardList.size());
            return;
        }

        // A click index past the end of cardInfoList is ignored.
        UniCardInfo cardAnimInfo =
            itemClickIndex < cardInfoList.size() ? cardInfoList.get(itemClickIndex) : null;
        if (cardAnimInfo == null) {
            return;
        }
        // Matching follows findRecentIndex's group rules, not object identity.
        int recentRank = findRecentIndex(recentUsedCardList, cardAnimInfo);

        if (recentRank == -1) {
            recentUsedCardList.add(0, cardAnimInfo);
            recentUsedCardList.remove(recentUsedCardList.size() - 1);
        } else {
            recentUsedCardList.remove(recentRank);
            recentUsedCardList.add(0, cardAnimInfo);
        }
        logMessage("updateRecentCardList expandCard: " + cardAnimInfo.getAid() + " cardgroup: "
            + cardAnimInfo.getCardGroup()
            + " position: " + recentRank + " recentUsedCardList.size = " + recentUsedCardList.size());
    }

    /**
     * This view takes the full parent height instead of wrapping its content.
     */
    public View createEpidemicPreventionCard(int index, UniCardInfo cardAnimInfo) {
        // the epidemic prevention card
        EpidemicPreventionCardView epidemicCardView = new EpidemicPreventionCardView(activity, cardAnimInfo);
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        epidemicCardView.setLayoutParams(layoutParams);
        epidemicCardView.setCardHeight(cardHeight);
        // With the health code enabled, the card gets a payment code view with every flag off and
        // its own group as the category; otherwise it is only wrapped.
        if (EpHealthCodeUtils.isShowHealthCode()) {
            CodePaymentSettings settings = new CodePaymentSettings(false, false, false, false, false);
            settings.setCardCategory(cardAnimInfo.getCardGroup());
            return attachPaymentCodeView(index, epidemicCardView, settings);
        }
        return wrapInShadowView(epidemicCardView, index);
    }

    /**
     * The order matters. Pending fade-in and ride-code retry messages are dropped first, so they
     * cannot touch released views. Cached bitmaps are evicted, and image bitmaps are cleared while
     * the views are still attached, before the views are released and removed.
     */
    public void releaseBitmapList() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        BitmapLruCacheForLocal.getInstance().removeBitmaps(pictureLocalPaths);
        logMessage("releaseBitmapList() ");
        clearCardImages();
        cardContainer.releaseViews();
        cardContainer.removeAllViews();
    }

    /**
     * Makes TalkBack read the clicked card, then v (the brief view), then the other cards in list
     * order. itemClickIndex indexes talkBackViews directly, so it must be in range whenever that
     * list is not empty.
     */
    public final void setAccessibilityOrder(int itemClickIndex, View v) {
        if (talkBackViews.size() <= 0) {
            return;
        }
        View clickedView = talkBackViews.get(itemClickIndex);
        clickedView.setAccessibilityTraversalBefore(v.getId());
        v.setAccessibilityTraversalAfter(clickedView.getId());

        // 0 marks that no other card has been chained yet; IDs from ViewCompat.generateViewId are
        // never 0, so the first other card is placed after v.
        int lastViewId = 0;
        for (View accessibilityView : talkBackViews) {
            if (accessibilityView.getId() == clickedView.getId()) {
                continue;
            }
            if (lastViewId == 0) {
                accessibilityView.setAccessibilityTraversalAfter(v.getId());
            } else {
                accessibilityView.setAccessibilityTraversalAfter(lastViewId);
            }
            lastViewId = accessibilityView.getId();
        }
    }

    /**
     * Layout for a rent-locked card, which is kept in cardViewMap and tagged like the
     * unfinished-order face.
     */
    public View createRentCardLockedView(int index, UniCardInfo cardAnimInfo) {
        CardAnimImageView cardAnimImageView = createCardAnimImageView(index, cardAnimInfo);
        RentCardLockedView exceptionCardView = new RentCardLockedView(activity, cardAnimImageView, cardAnimInfo, true);
        exceptionCardView.setLayoutParams(
            new RelativeLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Goes through setCardButtonTouchListener, so the container stops intercepting while the
        // finger is down and the action runs on a pool thread when it lifts.
        setCardButtonTouchListener(exceptionCardView.findViewById(R.id.recharge_entrust_btn),
            exceptionCardView::onRechargeEntrustClick);

        // Tagged and mapped by issuer ID, so getCardViewByIssuer can find the wrapper later.
        View wrapper = wrapInShadowView(exceptionCardView, index);
        wrapper.setTag(CARD_TAG_KEY, cardAnimInfo.getBankIssuerID());
        cardViewMap.put(cardAnimInfo.getBankIssuerID(), wrapper);
        return wrapper;
    }

    /**
     * Grows the brief view height by the bottom blank height when the expanded card belongs to a
     * slide or member group and a pay code is showing. For example, 100 plus 180 gives 280. Any
     * other case returns the height unchanged.
     */
    public final int computeExtraBottomOffset(int payCodeHeight, int tipViewContainerHeight) {
        int lastPos = cardContainer.getLastClickItemPos();
        if (cardInfoList != null && lastPos > -1 && lastPos < cardInfoList.size()) {
            UniCardInfo cardAnimInfo = cardInfoList.get(lastPos);
            // Arrays.asList over the Integer array works with contains, because getCardGroup's
            // value is boxed before the comparison.
            if ((Arrays.asList(SLIDE_CARD_GROUPS).contains(cardAnimInfo.getCardGroup())
                || MemberDisplayManager.isMemberCard(cardAnimInfo.getCardGroup())) && payCodeHeight != 0) {
                tipViewContainerHeight += getBottomCardHeight();
            }
        }
        return tipViewContainerHeight;
    }

    /**
     * Does nothing until ensureRecommendManager has created the manager.
     */
    public void pauseRecommendView() {
        if (recommendViewManager != null) {
            recommendViewManager.onPause();
        }
    }

    /**
     * 会员卡面和卡包卡面
     *
     * @param index       下标
     * @param cardAnimImage 卡片信息
     * @return View
     */
    public final View createLoyaltyCardWithPayment(int index, UniCardInfo cardAnimImage) {
        // The loyalty view is not wrapped here; attachPaymentCodeView wraps the payment code view
        // that contains it.
        View cardView = createLoyaltyCardItemView(index, cardAnimImage);
        CodePaymentSettings s = new CodePaymentSettings(false, false, false, true, false);
        s.setCardCategory(cardAnimImage.getCardGroup());
        return attachPaymentCodeView(index, cardView, s);
    }

    /**
     * Null before any group 2 card has been built, because cardViewMap is created lazily.
     */
    @Nullable
    public View getCardViewByIssuer(String issuer) {
        if (cardViewMap == null) {
            return null;
        }
        return cardViewMap.get(issuer);
    }

    /**
     * Does nothing until the recommend manager exists.
     */
    public void resumeRecommendView() {
        if (recommendViewManager != null) {
            recommendViewManager.onResume();
        }
    }

    /**
     * Builds the payment code layer for a card and inserts its shadow wrapper into the container
     * at index. cardInfoList.get(index) is read for slide views, so index must match the card's
     * list position.
     */
    public final View attachPaymentCodeView(int index, View cardView, CodePaymentSettings settings) {
        CardPaymentCodeView temp;
        // The && binds first: a slide view is used for category 1 only when slide pay is
        // supported, and for categories 41 and 40 always.
        if (settings.getCardCategory() == 1 && AccountComonUtil.isSupportSlidePay()
            || settings.getCardCategory() == 41 || settings.getCardCategory() == 40) {
            // The slide view gets this manager so it can call back into the display.
            temp = new SlidePaymentCodeView(activity, index, cardView, settings, this);
        } else {
            temp = new CardPaymentCodeView(activity, cardView, settings);
        }
        temp.setPayChange(settings.isPayChange());
        // Stores this view for the pay-code method near the end; a later card with the same flag
        // replaces it.
        if (settings.isHuaweiCard()) {
            expandedPaymentCodeView = temp;
        }
        RelativeLayout.LayoutParams lp =
            new RelativeLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        temp.setLayoutParams(lp);
        // Slide views span the screen width while their card stays at cardWidth, so the card area
        // is given separately.
        if (temp instanceof SlidePaymentCodeView) {
            SlidePaymentCodeView slide = (SlidePaymentCodeView) temp;
            slide.setCardWidth(cardWidth);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(activity),
                ViewGroup.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            slide.setLayoutParams(lp1);
            // Categories 41 and 40 show no icon list or open layout and use reset margins.
            if (settings.getCardCategory() == 41 || settings.getCardCategory() == 40) {
                slide.setIconListViewVisibility(false);
                slide.setShowOpenLayoutVisibility(false);
                slide.resetCardMargins();
            } else if (index == 0) {
                // Only the first card loads its service icons at build time; other cards load them
                // when expanded, through showIconListForCard.
                loadCardServiceIcons(cardInfoList.get(index), slide, 0);
            }
            // The NFC tip applies only to category 1, on devices where NFC is supported.
            if (CommonUtil.isNfcSupported() && settings.getCardCategory() == 1) {
                slide.initOpenNfcTips(cardInfoList.get(index), swipeVariable);
            }
        }

        // The returned wrapper is also inserted into the container by wrapInShadowView when index
        // is in range.
        return wrapInShadowView(temp, index);
    }

    /**
     * resetPaymentView2 runs before the icon list and NFC tip are hidden; views other than slide
     * views are skipped.
     */
    public void hideAllSlideIcons() {
        List<View> viewsList = getPaymentCodeViews();
        if (viewsList.size() < 1) {
            logWarning("hideAllSlideIconList null");
            return;
        }
        for (View view : viewsList) {
            if (view instanceof SlidePaymentCodeView) {
                SlidePaymentCodeView temp = (SlidePaymentCodeView) view;
                temp.resetPaymentView2();
                temp.setIconListViewVisibility(false);
                temp.setNfcTipsViewVisibility(false);
            }
        }
    }

    /**
     * Re-reads the display metrics and recomputes card spacing for the given card count.
     * isShortScreen is not recomputed here.
     */
    public void updateScreenParams(int totalCardNum) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenParam.screenWidth = dm.widthPixels;
        screenParam.screenHeight = dm.heightPixels;
        screenParam.screenDensity = dm.density;
        logMessage("resetWindowParams w is " + screenParam.screenWidth + " h is " + screenParam.screenHeight + " d is"
            + screenParam.screenDensity);
        updateCardDisplayHeight(totalCardNum);
    }

    /**
     * 创建口令支付卡面
     *
     * @param index                 卡面索引
     * @param cardView              cardView
     * @param isContainPaymentNum   isContainPaymentNum
     * @param isEnableIntelligentPC isEnableIntelligentPC
     */
    public View createPaymentView(int index, View cardView, boolean isContainPaymentNum,
        boolean isEnableIntelligentPC) {
        return createPaymentCardView(index, cardView, isContainPaymentNum, false, isEnableIntelligentPC, false);
    }

    /**
     * Slide views animate their payment layer out from the last click position. Plain payment
     * views are touched only for quick payment, and then only when the type triggers
     * handleCardPaymentView. The brief view is laid out again with the current tag.
     */
    public void refreshPaymentCodeViews(int lastClickItemPos, int paymentType, boolean isQuickPayment) {
        List<View> codeViews = getPaymentCodeViews();
        if (codeViews.size() != 0) {
            for (View view : codeViews) {
                if (view instanceof SlidePaymentCodeView) {
                    updateSlideIconIndex(view, lastClickItemPos);
                } else if ((view instanceof CardPaymentCodeView) && isQuickPayment) {
                    handleCardPaymentView(view, paymentType);
                }
            }
        }
        resetBriefView(paymentTag);
    }

    /**
     * Marks the stack collapsed and plays the re-stack animation for all remaining children.
     */
    public void runCollapseAnimation() {
        logMessage("onItemClick runAnimForCollapse");
        allCollapsed = true;
        if (animators == null) {
            animators = new ArrayList<>();
        }
        // The brief view is the container's last child, so it is removed before the collapse
        // animators are built and is not animated as a card.
        if (briefCardView != null) {
            cardContainer.removeViewAt(cardContainer.getChildCount() - 1);
            briefCardView = null;
        }
        // The banner choice goes in this order: a banner shown last time is shown again; one card
        // or none hides it; a list no longer than the maximum recommend count shows the icon;
        // longer lists fold the view.
        ensureRecommendManager();
        if (recommendViewManager.isLastTimeShow()) {
            recommendViewManager.showBanner();
        } else if (cardInfoList.size() <= 1) {
            recommendViewManager.hideBanner();
        } else if (cardInfoList.size() <= SwipeCardRecommendDataManager.getMaxRecommendCount(activity)) {
            recommendViewManager.showRecommendIcon();
        } else {
            recommendViewManager.foldRecommendView();
        }
        runCollapseAnimators2();
    }

    /**
     * The flags go to CodePaymentSettings in the order given, and the fifth flag is always false.
     */
    public View createPaymentCardView(int index, View cardAnimInfoView, boolean isVertical, boolean isHorizontal,
        boolean isEnableLift, boolean isEnableIntelligentPC) {
        return attachPaymentCodeView(index, cardAnimInfoView,
            new CodePaymentSettings(isVertical, isHorizontal, isEnableLift, isEnableIntelligentPC, false));
    }

    /**
     * Only the payment type checked here collapses the other cards and resets this payment view;
     * other types leave the view as it is.
     */
    public final void handleCardPaymentView(View view, int paymentType) {
        CardPaymentCodeView cardPaymentCodeView = (CardPaymentCodeView) view;
        if (8 == paymentType) {
            runCollapseAnimators();
            cardPaymentCodeView.resetPaymentView();
        }
    }

    /**
     * Expands one card. The brief view is attached invisible, the other cards are moved by the
     * recent-card rules, the brief view fades in near the end, and the card's service data is
     * requested.
     */
    public void runExpandOneAnimation(int itemClickIndex, View view, View expandView) {
        logMessage("onItemClick runAnimForOneExpand");
        this.briefCardView = expandView;
        allCollapsed = false;
        if (animators == null) {
            animators = new ArrayList<>();
        }
        // The returned value is the brief view's index, which equals the number of card children
        // before it. With four cards plus the brief view it is 4, so only those four are animated.
        int cardCount = addViewIfNeeded(expandView, false);
        // A distance of 0 means it has not been measured, so the container height stands in for
        // it.
        int listContainerTop = firstCardDistanceToBottom == 0 ? cardContainer.getHeight() : firstCardDistanceToBottom;
        startExpandAnimators(itemClickIndex, cardCount, listContainerTop);
        if (animators == null) {
            return;
        }
        // Plays the set and schedules the brief view fade-in from the clicked card's animator
        // duration.
        startAnimators(view, itemClickIndex);
        // Loads the icon list or business data for the expanded card after the animators have
        // started.
        showIconListForCard(itemClickIndex, view);
        ensureRecommendManager();
        // Only lists with more than one card fold the recommend view.
        if (null != recommendViewManager && cardInfoList.size() > 1) {
            recommendViewManager.foldRecommendView();
        }
    }

    /**
     * 创建分享会员卡面
     *
     * @param index       卡面位置
     * @param cardAnimInfo 卡面信息
     * @return View
     */
    public View createPromoCardView(int index, UniCardInfo cardAnimInfo) {
        // Uses the delete listener current at build time; setDeleteListener called later does not
        // reach views already built.
        CardAnimImageView cardAnimImageView = createCardAnimImageView(index, cardAnimInfo);
        CardPromoView exceptionCardView = new CardPromoView(activity, cardAnimImageView, cardAnimInfo, true);
        exceptionCardView.setDeleteListener(deleteListener);
        exceptionCardView.setLayoutParams(
            new RelativeLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        return wrapInShadowView(exceptionCardView, index);
    }

    /**
     * Hides the service panel of the expanded card, when there is one, and then every slide view's
     * icons and NFC tip.
     */
    public void hideCardServiceAndIcons() {
        CardServiceContainerView serviceContainerView = getCardServiceView();
        if (serviceContainerView != null) {
            // 隐藏stf界面
            serviceContainerView.hideCardService();
            logMessage("hideCardService");
        }
        // 隐藏最下方icons
        hideAllSlideIcons();
    }

    /**
     * 设置所有卡片折叠标记
     *
     * @param isCollapsed boolwen
     */
    public void setAllCollapsed(boolean isCollapsed) {
        this.allCollapsed = isCollapsed;
    }

    /**
     * Returns the move for one card when card indexOfExpand is expanded. The expanded card goes to
     * Y 0. Recent cards go to AnimUtil's stacked position for their rank, and other cards go to
     * fallbackHeight or the screen height. It returns null when displayedCards is null or index is
     * past cardInfoList.
     */
    public ObjectAnimator createRecentCardAnimator(View view, int index, int indexOfExpand, float densityValue,
        int listContainerTop, Context context, boolean isQuickMode, int cardWidth,
        ArrayList<UniCardInfo> displayedCards) {
        logMessage("onItemClick createRecentAnimForOneExpand  begin : ");
        if (displayedCards == null) {
            return null;
        }
        ObjectAnimator animator;

        // The expanded card slides from its current Y up to 0.
        if (index == indexOfExpand) {
            logMessage("onItemClick createRecentAnimForOneExpand  index == clickIndex: " + index);
            PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("translationY", view.getY(), 0.0F);
            // Quick mode makes the move instant instead of taking 500 ms.
            long animDuration = isQuickMode ? 0L : 500L;
            animator = ObjectAnimator.ofPropertyValuesHolder(view, holder1).setDuration(animDuration);
        } else {
            // size is the number of recent cards that are present in cardInfoList, which is also
            // how many stacked positions exist.
            int size = displayedCards.size();
            UniCardInfo cardAnimInfo =
                index < cardInfoList.size() ? cardInfoList.get(index) : null;
            if (cardAnimInfo == null) {
                return null;
            }
            logMessage("createRecentAnimForOneExpand clickCard.aid " + cardAnimInfo.getAid() + " cardgroup = "
                + cardAnimInfo.getCardGroup() + " size: " + size);

            // Rank in list order among displayed recent cards; -1 means the card goes off the
            // stack.
            int indexOfRecent = findRecentIndex(displayedCards, cardAnimInfo);
            boolean isRecent = indexOfRecent != -1;

            // 卡片处于被点击卡片的上方，则向上方偏移一个位置
            if (indexOfExpand > index) {
                // Cards above the expanded one shift down a rank. With [A,B,C] displayed and B
                // expanded, A moves from rank 0 to 1, giving reverse index 1, while C keeps rank
                // 2, giving reverse index 0.
                indexOfRecent += 1;
            }
            // Counts from the bottom: with size 3, rank 2 gives 0 and rank 0 gives 2. Math.abs
            // keeps the -1 rank of non-recent cards from going negative.
            int reverseIndex = Math.abs(size - indexOfRecent - 1);

            float translationY;
            // Mode 3 is what AnimUtil.calcTranslationY receives for recent cards here.
            if (isRecent) {
                translationY = AnimUtil.calcTranslationY(3, reverseIndex, indexOfExpand, screenParam.screenDensity,
                    size, listContainerTop, moveOffset, context);
            } else {
                // Non-recent cards leave the visible stack: fallbackHeight is used if it is set,
                // otherwise the full screen height.
                translationY = fallbackHeight == 0 ? screenParam.screenHeight : fallbackHeight;
            }

            logMessage("createRecentAnimForOneExpand reverseIndex = " + reverseIndex + " translationY = "
                + translationY);
            animator = AnimUtil.animateSwipe(view, index, densityValue, reverseIndex, translationY, cardWidth);
        }
        return animator;
    }

    /**
     * Needs both a card at clickIndex and an attached brief view; children that are not service
     * containers are skipped.
     */
    public void hideCardServiceAt(int clickIndex) {
        View childView = cardContainer.getChildAt(clickIndex);
        if (null == childView || null == briefCardView) {
            logWarning("hideCardServiceByLastClick cardBriefView or cardView null");
            return;
        }
        if (childView instanceof CardServiceContainerView) {
            ((CardServiceContainerView) childView).hideCardService();
        }
    }

    /**
     * The recent list is built only if it is null or empty, so replacing the cards keeps any
     * recent entries already there.
     */
    public void setCardInfoList(List<UniCardInfo> cardInfoList) {
        this.cardInfoList = cardInfoList;
        initRecentCards();
    }

    /**
     * Gives each animator a listener with its card index, so animateListener receives per-card
     * progress; cards without an animator are skipped.
     */
    public ArrayList<Animator> createRecentExpandAnimators(int indexOfExpand, int cardCount, int listContainerTop) {
        logMessage("onItemClick createRecentExpanAnim:  size: " + cardCount);
        ArrayList<Animator> resultList = new ArrayList<>();
        // Computed once for all cards, so every rank comes from the same snapshot.
        ArrayList<UniCardInfo> displayedCards = getDisplayedRecentCards();
        for (int index = 0; index < cardCount; index++) {
            ObjectAnimator animator = createRecentCardAnimator(cardContainer.getChildAt(index), index, indexOfExpand,
                screenParam.screenDensity, listContainerTop, activity, animationFlag, cardWidth, displayedCards);
            if (animator != null) {
                AnimateListener listener = new AnimateListener(index);
                animator.addUpdateListener(listener);
                animator.addListener(listener);
                resultList.add(animator);
            }
        }
        return resultList;
    }

    /**
     * Promo views hide their detail, and health-code views hide their code layouts; other views
     * are left alone.
     */
    public void hideDetailCard() {
        List<View> viewsList = getDetailCardViews();
        if (viewsList.size() < 1) {
            logWarning("hideDetailCard allList is null");
            return;
        }
        for (View view : viewsList) {
            if (view instanceof CardPromoView) {
                ((CardPromoView) view).hideDetail();
                logMessage("hideDetailCard instanceof CardPromoView");
            }
            if (view instanceof EpidemicPreventionCardView) {
                ((EpidemicPreventionCardView) view).hideCodeLayouts();
                logMessage("hideDetailCard instanceof EpidemicPreventionCardView");
            }
        }
    }

    public void setBriefCardView(View briefCardView) {
        this.briefCardView = briefCardView;
    }

    /**
     * Ride code layer at card width, centred, and inserted into the container through
     * wrapInShadowView.
     */
    public View createRideCodeView(int index, View cardView) {
        View rideCodePaymentView = new RideCodePaymentView(activity, cardView);
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rideCodePaymentView.setLayoutParams(layoutParams);
        return wrapInShadowView(rideCodePaymentView, index);
    }

    /**
     * Acts only when the expanded card is a service container and the brief view is attached.
     */
    public void hideIconList() {
        CardServiceContainerView serviceContainerView = getCardServiceView();
        if (serviceContainerView != null) {
            serviceContainerView.hideIconList();
            logMessage("hideIconList");
        }
    }

    /**
     * Returns the params attached to the brief view, sized cardWidth by the given height, so a
     * later change to their height by resetBriefView applies to the view.
     */
    public final RelativeLayout.LayoutParams updateBriefViewLayoutParams(int tipViewContainerHeight) {
        RelativeLayout.LayoutParams layoutParams;
        if (briefCardView.getLayoutParams() == null) {
            layoutParams = new RelativeLayout.LayoutParams(cardWidth, tipViewContainerHeight);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            briefCardView.setLayoutParams(layoutParams);
        } else {
            layoutParams = (RelativeLayout.LayoutParams) briefCardView.getLayoutParams();
            layoutParams.width = cardWidth;
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.height = tipViewContainerHeight;
        }
        return layoutParams;
    }

    /**
     * Returns null for any group other than 2, so callers only route group 2 cards here.
     */
    public View createBankCardView(int index, UniCardInfo cardAnimInfo) {
        if (2 != cardAnimInfo.getCardGroup()) {
            return null;
        }
        if (cardViewMap == null) {
            cardViewMap = new HashMap<>();
        }
        // This status gets the promo face; a rent-locked TA card gets the locked face; anything
        // else gets the unfinished-order face.
        if (cardAnimInfo.getCardStatus() == 38) {
            return createPromoCardView(index, cardAnimInfo);
        }
        if (isTaSpecialCard(cardAnimInfo)) {
            return createRentCardLockedView(index, cardAnimInfo);
        }
        return createUnfinishedOrderCardView(index, cardAnimInfo);
    }

    /**
     * SlidePaymentCodeView is assigned as a CardPaymentCodeView in attachPaymentCodeView. A slide
     * view that is not from field-on therefore falls to the second branch and has its open view
     * hidden there.
     */
    public void hideOpenCodeIcons() {
        List<View> viewsList = getPaymentCodeViews();
        if (viewsList.isEmpty()) {
            return;
        }
        for (View view : viewsList) {
            if ((view instanceof SlidePaymentCodeView) && swipeVariable.isFromFieldOn()) {
                ((SlidePaymentCodeView) view).setOpenCodeViewVisiblity(false);
            } else if (view instanceof CardPaymentCodeView) {
                ((CardPaymentCodeView) view).setOpenViewVisible(false);
            }
        }
    }

    /**
     * A new latch each call; icon callbacks wait on whichever latch is current when they run.
     */
    public void resetServiceLatch() {
        cardServiceLatch = new CountDownLatch(1);
    }

    /**
     * 创建异常卡面
     *
     * @param index       卡面索引
     * @param cardAnimInfo 卡面信息对象
     * @return View
     */
    public View createUnfinishedOrderCardView(int index, UniCardInfo cardAnimInfo) {
        // Builds the notify face whose retry button opens recharge. It puts into cardViewMap
        // without a null check, so createBankCardView must have created the map.
        CardAnimImageView cardAnimImageView = createCardAnimImageView(index, cardAnimInfo);
        CardFaceNotifyView exceptionCardView = new CardFaceNotifyView(activity, cardAnimImageView);
        exceptionCardView
            .setLayoutParams(new RelativeLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The button text is "retry", and the description depends on whether the issuer is a
        // no-prepay card.
        exceptionCardView.setText(exceptionCardView.getBtnEvent(), R.string.retry);
        exceptionCardView
            .setText(exceptionCardView.getTxtDesc(), SwipeBaseUtil.isNoPrepayCard(cardAnimInfo.getBankIssuerID())
                ? R.string.swipe_no_prepay_unfinish_order_tip : R.string.nfc_manual_retry_recharge1);
        // The retry runs from the touch UP on a pool thread, through handleCardButtonTouch.
        if (null != exceptionCardView.getBtnEvent()) {
            setCardButtonTouchListener(exceptionCardView.getBtnEvent(), () -> onUnfinishedOrderRetry(cardAnimInfo));
        }
        // Registered by issuer so setUnfinishedOrderState can show or hide the notice later.
        unfinishedOrderViews.put(cardAnimInfo.getBankIssuerID(), exceptionCardView);
        View wrapper = wrapInShadowView(exceptionCardView, index);
        wrapper.setTag(CARD_TAG_KEY, cardAnimInfo.getBankIssuerID());
        cardViewMap.put(cardAnimInfo.getBankIssuerID(), wrapper);
        return wrapper;
    }

    /**
     * The other cards move back only when isAnim is set and runCollapseAnimators's own screen
     * conditions hold. Every payment and ride code view is reset, and the brief view is laid out
     * with no tag.
     */
    public void hidePaymentView(boolean isAnim) {
        logMessage("hidePaymentView");
        // runCollapseAnimators returns at once unless the screen is short or the bottom card must
        // be hidden.
        if (isAnim) {
            runCollapseAnimators();
        }
        // Slide views are also CardPaymentCodeViews, so resetPaymentView reaches them too.
        List<View> codeViews = getPaymentCodeViews();
        if (codeViews.size() != 0) {
            for (View view : codeViews) {
                if (view instanceof CardPaymentCodeView) {
                    ((CardPaymentCodeView) view).resetPaymentView();
                }
                if (view instanceof RideCodePaymentView) {
                    ((RideCodePaymentView) view).closePaymentView();
                }
            }
        }
        // An empty tag clears the fingerprint layout case in resetBriefView.
        resetBriefView("");
    }

    /**
     * Only while TalkBack is on, each card view gets a fresh ID, becomes focusable, and joins the
     * traversal chain after the previous card. Cards must arrive in index order: index 0 clears
     * the chain and starts it again.
     */
    public final void setupTalkBackFocus(int index, View view) {
        if (TalkBackUtils.isTalkBackEnabled(activity)) {
            view.setFocusable(true);
            view.setClickable(true);
            view.setId(ViewCompat.generateViewId());
            // The first card has no predecessor, so the chain restarts here.
            if (index == 0) {
                talkBackViews.clear();
            } else {
                view.setAccessibilityTraversalAfter(lastAccessibilityViewId);
            }
            lastAccessibilityViewId = view.getId();
            talkBackViews.add(view);
            // Clicks from accessibility reach itemClickListener through onCardClicked, which also
            // records the click for analytics.
            view.setOnClickListener(v -> onCardClicked(index, v));
        }
    }

    /**
     * update std or ccc car card view display.
     * @param passType  get pass type
     * @param passId get pass id
     * @param child get child view
     * @param passDataInfo get pass data information
     * return true update display successful, else return false
     */
    public boolean updateCarCardDisplay(String passType, String passId, View child, PassDataInfo passDataInfo) {
        // Returns true when a car-key pass was handled, including when its pass data is missing,
        // so updateOverseaCardDisplay stops searching. It returns false for input that is not a
        // car key or not an image view.
        logMessage("[WhiteCard] dealCarUpdateDisplay begin.");
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId) || passDataInfo == null) {
            logMessage("[WhiteCard] dealCarUpdateDisplay passType or passId or passDataInfo is null.");
            return false;
        }
        // Standard car keys are recognised by this pass type prefix, and other digital car keys by
        // CCCDigitalKeyUtil.
        if (passType.startsWith("hwpass.stdcarkey")
            || CCCDigitalKeyUtil.isCccCarKey(passType)) {
            if (!(child instanceof CardAnimImageView)) {
                logMessage("[WhiteCard] dealCarUpdateDisplay not CardAnimImageView.");
                return false;
            }
            CardAnimImageView imageView = (CardAnimImageView) child;
            PassDataField carPassDataField = WhiteCardUtils.getPassDataField(passType, passId);
            // True even without data: the card is the right one, so nothing else needs to be
            // tried.
            if (carPassDataField == null) {
                logMessage("[WhiteCard] dealCarUpdateDisplay is CardAnimImageView  passDataField == null");
                return true;
            }
            // A non-empty alias name replaces the card type name, and a non-empty organization
            // name fills the access card text.
            String aliasName = WhiteCardUtils.getFieldValue(carPassDataField, "name");
            if (!TextUtils.isEmpty(aliasName)) {
                imageView.setCardTypeName(aliasName);
            }
            if (!TextUtils.isEmpty(passDataInfo.getOrganizationName())) {
                imageView.setAccessCardString(passDataInfo.getOrganizationName());
            }
            return true;
        }
        logMessage("[WhiteCard] dealCarUpdateDisplay not std or ccc car.");
        return false;
    }

    /**
     * Only categories 1 and 41 slide their payment layer out; views without settings are skipped.
     */
    public final void updateSlideIconIndex(View view, int lastClickItemPos) {
        SlidePaymentCodeView slide = (SlidePaymentCodeView) view;
        CodePaymentSettings s = slide.getCodePaymentSettings();
        if (s == null) {
            return;
        }
        if (s.getCardCategory() == 1 || s.getCardCategory() == 41) {
            slide.animatePaymentOut(lastClickItemPos);
        }
    }

    public final void setCardHeight(int cardHeight) {
        this.cardHeight = cardHeight;
    }

    /**
     * Group 41 goes to the loyalty payment view with no description set here. Other groups are
     * wrapped, and their TalkBack text is the issuer name for group 2, the eID strings for group
     * 3, or the number plus description.
     */
    public final View createCardViewWithDesc(int index, UniCardInfo cardAnimInfo) {
        View cardView;

        if (cardAnimInfo.getCardGroup() == 41) {
            cardView = createLoyaltyCardWithPayment(index, cardAnimInfo);
        } else {
            cardView = createShadowCardView(index, cardAnimInfo);
            if (cardAnimInfo.getCardGroup() == 2) {
                cardView.setContentDescription(SwipeUtils.getIssuerName(activity, cardAnimInfo.getBankIssuerID()));
            } else if (cardAnimInfo.getCardGroup() == 3) {
                AccessibilityUtil.setContentDescription(cardView,
                    activity.getString(com.huawei.wallet.customview.R.string.id_electronic_card_eid) + " "
                    + activity.getString(com.huawei.wallet.customview.R.string.eid_detail_card_description));
            } else {
                cardView.setContentDescription(cardAnimInfo.getCardNum() + " " + cardAnimInfo.getDescription());
            }
        }
        return cardView;
    }

    /**
     * True only for a promo card with gift type "0" whose own flag also marks it as no-prepay;
     * createCardAnimImageView then shows no label.
     */
    public final boolean isNoPrePayPromoCard(UniCardInfo cardAnimInfo) {
        if (!(cardAnimInfo instanceof PromoUniCardInfo)) {
            return false;
        }
        PromoUniCardInfo promoUniCardInfo = (PromoUniCardInfo) cardAnimInfo;
        // Both the gift type and the card's flag must agree.
        return "0".equals(promoUniCardInfo.getGiftType()) && promoUniCardInfo.isNoPrePayPromoCard();
    }

    /**
     * Only stores the width. Views built earlier keep theirs, and spacing is not recomputed.
     */
    public final void setCardWidth(int cardWidth) {
        this.cardWidth = cardWidth;
    }

    /**
     * 移除在卡片列表中已不存在的最近使用卡片aid
     */
    public final void removeInvalidRecentAids(List<String> recentAids) {
        // Edits the caller's list in place; for a SwipeActivity that list is its recentAids field.
        if (recentAids == null || cardInfoList == null) {
            return;
        }
        // Removing at i and then decrementing i keeps the next AID from being skipped.
        for (int i = 0; i < recentAids.size(); i++) {
            String aid = recentAids.get(i);
            for (int cardIndex = 0; cardIndex < cardInfoList.size(); cardIndex++) {
                UniCardInfo cardAnimInfo = cardInfoList.get(cardIndex);
                if (TextUtils.equals(aid, cardAnimInfo.getAid())) {
                    break;
                }
                // An AID is dropped only once the last card has been compared without a match. An
                // empty card list keeps every AID, because the inner loop never runs.
                if (cardIndex == cardInfoList.size() - 1 && !TextUtils.equals(aid, cardAnimInfo.getAid())) {
                    logMessage("deleteInvalidCard recentAids aid = " + aid);
                    recentAids.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Gift types "11" and "12" get the recommend label instead of the promo label.
     */
    public final boolean isRecommendPromoCard(UniCardInfo cardAnimInfo) {
        if (!(cardAnimInfo instanceof PromoUniCardInfo)) {
            return false;
        }
        String giftType = ((PromoUniCardInfo) cardAnimInfo).getGiftType();
        return "12".equals(giftType) || "11".equals(giftType);
    }

    /**
     * Places one card at once, without animating, by the same rank rules as
     * createRecentCardAnimator. It also records the largest offset in maxMoveOffset. With
     * expandCardIndex -1, every card, including the first, is placed by its rank.
     */
    public void setCardYPosForQuickMode(int expandCardIndex, int index, int listContainerTop, View cardView,
        ArrayList<UniCardInfo> displayedCards) {
        if (null == displayedCards) {
            return;
        }
        int size = displayedCards.size();
        UniCardInfo cardAnimInfo =
            index < cardInfoList.size() ? cardInfoList.get(index) : null;
        if (cardAnimInfo == null) {
            return;
        }
        // The expanded card sits at the top of the container.
        if (index == expandCardIndex) {
            cardView.setY(0.0F);
        } else {
            // -1 means the card is not among the displayed recent cards.
            int indexOfRecent = findRecentIndex(displayedCards, cardAnimInfo);
            boolean isRecent = indexOfRecent != -1;

            // Same downward shift as in createRecentCardAnimator for cards above the expanded one.
            if (expandCardIndex != -1 && expandCardIndex > index) {
                indexOfRecent += 1;
            }

            // Rank counted from the bottom; with size 3, rank 0 gives 2.
            int reverseIndex = Math.abs(size - indexOfRecent - 1);

            float translationY;
            if (isRecent) {
                translationY = AnimUtil.calcTranslationY(3, reverseIndex, expandCardIndex,
                    screenParam.screenDensity, size, listContainerTop, moveOffset, activity);
            } else {
                // Non-recent cards go to fallbackHeight, or to the screen height while it is
                // unset.
                translationY = fallbackHeight == 0 ? screenParam.screenHeight : fallbackHeight;
            }

            cardView.setY(translationY);
            // Only growth is recorded, so the field keeps the largest offset applied since it was
            // last set.
            if (maxMoveOffset < translationY) {
                maxMoveOffset = translationY;
            }

            logMessage("setCardYPos4QuickMode expandCardIndex = " + expandCardIndex
                + " index = "
                + index + " indexOfRecent = " + indexOfRecent + " reverseIndex = " + reverseIndex + " translationY = "
                + translationY);
        }
    }

    /**
     * Removes the first card whose card ID matches, together with the container child at the same
     * position; this relies on the children staying in list order. No match leaves everything as
     * it was.
     */
    public void removeCard(UniCardInfo cardInfo) {
        Iterator<UniCardInfo> iterator = cardInfoList.iterator();
        int index = -1;
        boolean isRemoved = false;
        while (iterator.hasNext()) {
            index++;
            // index counts the cards seen so far, so on a match it is the removed card's position.
            if (TextUtils.equals(iterator.next().getCardID(), cardInfo.getCardID())) {
                iterator.remove();
                isRemoved = true;
                break;
            }
        }
        if (index != -1 && isRemoved) {
            // Assumes the child at this position is the card's wrapper, which holds while children
            // follow list order.
            cardContainer.removeViewAt(index);
            // Drops the head of the recent list and refills it with the first card not yet listed,
            // then collapses the whole stack.
            recentUsedCardList.remove(0);
            fillRecentCards();
            runCollapseAnimation();
            cardContainer.setAllCollapse(allCollapsed);
        }
    }

    /**
     * Called once from the constructor, before anything reads screenParam or cardContainer.
     */
    public final void initWindowAndLayout(Activity activity, CardLayout cardContainer) {
        smartAdManager = new SmartAdManager(getProcessPrefix());
        screenParam = new ScreenParam();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenParam.screenWidth = dm.widthPixels;
        screenParam.screenHeight = dm.heightPixels;
        screenParam.screenDensity = dm.density;
        acPassCardViews = new ArrayList<>();

        this.cardContainer = cardContainer;
        if (null != cardContainer) {
            // Animation mode 3 is set on the container as soon as it is known.
            cardContainer.setAnimMode(3);
        }
        this.activity = activity;
        // On devices that are not large screens, a height-to-width ratio at or below 16:9 counts
        // as short. A 1080 by 2340 screen has a ratio of about 2.17, so it is not short.
        if (!UiUtil.isLargeScreenDevice()) {
            isShortScreen = screenParam.screenHeight * 1.0F / screenParam.screenWidth <= 1.7777778F;
        }
    }

    /**
     * Does nothing but log while dcepValueView is null.
     */
    public void setDcepInfoViewVisibility(int visibility) {
        logMessage("setDcepInfoViewVisibility, visibility is: " + visibility);
        if (dcepValueView == null) {
            logWarning("setDcepInfoViewVisibility, cardDcepValueView is null");
            return;
        }
        dcepValueView.setDcepBalanceViewVisibility(visibility);
    }

    /**
     * Same as display: it rebuilds the collapsed stack.
     */
    public void refreshDisplay() {
        display();
    }

    /**
     * Shows the card stack again once it is drawn. A swipe result hides the list (the list
     * controller's setCardListVisibility), and a redraw does not show it by itself.
     */
    public void showCards() {
        if (cardContainer != null && cardContainer.getVisibility() != View.VISIBLE) {
            logMessage("showCards");
            cardContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A swipe that timed out on a card other than a bus card: the stack that the result hid is shown
     * again, and the brief view, which takes the timeout tip, is laid out again under the expanded
     * card without the payment tag of the swipe that ended.
     */
    public void handleTimeout() {
        showCards();
        resetBriefView("");
    }

    /**
     * Makes the card at index the stack's current card, as a click records it: the layout's last
     * click position and the fingerprint tip follow it. No card moves here; the next expand or
     * collapse starts from it. An index with no card view is ignored.
     */
    public void moveToPosition(int index) {
        if (cardContainer == null || cardContainer.getChildAt(index) == null) {
            logWarning("moveToPosition, no card at " + index);
            return;
        }
        cardContainer.setLastClickItemPos(index);
        CardFpVerifyTisManager.setShowIndex(index);
    }

    /**
     * Another name for display().
     */
    public void displayCardsSafely() {
        display();
    }

    /**
     * Expands expandCardIndex without the expand-all path.
     */
    public void displayCardsFrom(int expandCardIndex, View briefView) {
        displayWithExpand(expandCardIndex, briefView);
    }

    /**
     * Passes the expand-all flag through to displayWithExpand.
     */
    public void displayCardsWithFlag(int expandCardIndex, View briefView, boolean isExpandAll) {
        displayWithExpand(expandCardIndex, briefView, isExpandAll);
    }

    public View getCardView(int index) {
        return getChildCardView(index);
    }

    /**
     * Sets the offset used for recent-card positions.
     */
    public void setScrollOffset(float offset) {
        setMoveOffset(offset);
    }

    public int matchHiVoiceCard(HiVoiceMatchCardInfo matchInfo, int cardType) {
        return matchVoiceCard(matchInfo, cardType);
    }

    /**
     * True between the first animator start and the end of the AnimatorSet.
     */
    public boolean isAnimation() {
        return isAnimating();
    }

    public void removeCardView(UniCardInfo cardInfo) {
        removeCard(cardInfo);
    }

    /**
     * Same as releaseBitmapList.
     */
    public void release() {
        releaseBitmapList();
    }

    /**
     * Same as releaseBitmapList.
     */
    public void releaseResources() {
        releaseBitmapList();
    }

    /**
     * Builds a new list of displayed recent cards in cardInfoList order, not in recency order.
     */
    public ArrayList<UniCardInfo> getRecentCardsCopy() {
        return getDisplayedRecentCards();
    }

    public boolean isCardFolded() {
        return isCollapsed();
    }

    /**
     * Logs the flag and returns it.
     */
    public boolean isDisplayFinished() {
        return isCardDisplayFinished();
    }

    /**
     * Stack height from spacing and card height, as computed in getCardListHeight.
     */
    public int getTotalCardHeight() {
        return getCardListHeight();
    }

    /**
     * 0 before setCardInfoList.
     */
    public int getCardCount() {
        return cardInfoList == null ? 0 : cardInfoList.size();
    }

    /**
     * Only recomputes the spacing; the list is not resized.
     */
    public void setCardCount(int totalCardNum) {
        updateCardDisplayHeight(totalCardNum);
    }

    public void hidePayCodeView(boolean isAnim) {
        hidePaymentView(isAnim);
    }

    public void initOrResetBriefView(String payTag) {
        resetBriefView(payTag);
    }

    public void setAmountText(String amount) {
        showDcepInfo(amount);
    }

    public CardAnimImageView getCardAnimImageView() {
        return cardAnimImageView;
    }

    public List<UniCardInfo> getUniCardInfoList() {
        return getCardInfoList();
    }

    /**
     * Off the main thread this posts the rebuild and returns before any view exists.
     */
    public void display() {
        if (UIUtil.isMainThread()) {
            toDisplay();
        } else {
            UIUtil.runOnUiThread(() -> toDisplay());
        }
    }

    /**
     * Adds the first batch of cards, as many as there are displayed recent cards, starting from
     * the first card in the list. It then appends the brief view after them; cards added later are
     * inserted at their own index, so the brief view stays last.
     */
    public final void addExpandedCardViews(int expandCardIndex, View briefView) {
        if (cardInfoList != null) {
            logMessage("initCardAnimImageViewList cardAnimInfoList.SIZE=" + cardInfoList.size()
                + "   expandCardIndex = " + expandCardIndex);
            int listContainerTop = getListContainerTop();
            ArrayList<UniCardInfo> displayedCards = getDisplayedRecentCards();
            // May post the remaining cards for later, in which case allCardImagesLoaded stays
            // false until they have been added.
            addCardViewsFrom(expandCardIndex, 0, listContainerTop, cardInfoList, displayedCards);
            // 添加tip_group
            addBriefViewToContainer(briefView);
            logMessage("after addBriefView");
        }
    }

    /**
     *  设置卡面删除事件监听器
     * @param deleteListener deleteListener
     */
    public void setDeleteListener(CardPromoView.DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * The single-card expand path, with expand-all off.
     */
    public void displayWithExpand(int expandCardIndex, View briefView) {
        displayWithExpand(expandCardIndex, briefView, false);
    }

    /**
     * Builds every card view in list order and inserts each into the container, then gives it Y =
     * index * cardSpacing. With a spacing of 300 px the Ys are 0, 300, 600 and so on. The first
     * index is expandCardIndex, which callers pass as 0.
     */
    public void createCardViews(int expandCardIndex, List<UniCardInfo> cardInfos) {
        if (cardInfos == null) {
            logMessage("initCardAnimImageViewList cardAnimInfoList is null");
            return;
        }
        logMessage("initCardAnimImageViewList cardAnimInfoLists size = " + cardInfos.size());
        int index = expandCardIndex;
        // The loop walks a copy, so changes to the list during creation do not affect the
        // iteration.
        ArrayList<UniCardInfo> tmpCards = new ArrayList<>(cardInfos);
        for (UniCardInfo card : tmpCards) {
            // Must run before the view is created, because the picture and name helpers read
            // passDataField for this card.
            loadPassDataField(card);
            View cardView;
            // The branches are tested in order, so a card that matches more than one check takes
            // the first; ticket detection, for example, comes before the member and oversea
            // checks.
            if (card.getCardGroup() == 1) {
                cardView = createCardWithPaymentCode(index, card);
            } else if (isTicketCard(card)) {
                cardView = createPaymentView(index,
                    new TicketCardView(activity, index, cardWidth, cardHeight, card), false, true);
            } else if (MemberDisplayManager.isMemberCard(card.getCardGroup())) {
                cardView = createPaymentView(index,
                    MemberDisplayManager.createMemberCardView(activity, index, card, cardWidth, cardHeight), true,
                    false);
            } else if (OverseaViews.isOverseaView(card)) {
                // add oversea card view
                View overseaCardView = OverseaViews.getOverseaView(card, activity.getApplicationContext());
                CodePaymentSettings settings = new CodePaymentSettings(true, false, false, true, false);
                settings.setIssuerId(card.getBankIssuerID());
                cardView = attachPaymentCodeView(index, overseaCardView, settings);
            } else if (card.getCardGroup() == 9) {
                cardView = createRideCodeView(index, createCardAnimImageView(index, card));
            } else if (card.getCardGroup() == 2) {
                cardView = createBankCardView(index, card);
            } else if (card.getCardGroup() == 4 || card.getCardGroup() == 6) {
                cardView = createServiceCardContainer(index, createCardAnimImageView(index, card), card, false);
            } else if (card.getCardGroup() == 20) {
                cardView = createCardViewByType(index, card);
            } else if (card.getCardGroup() == 36) {
                cardView = createPromoCardView(index, card);
            } else if (card.getCardGroup() == 40) {
                cardView = createEpidemicPreventionCard(index, card);
            } else if (card.getCardGroup() == 43) {
                cardView = createServiceCardContainer(index,
                    MedicareCardDisplayManager.getInstance().createMedicareCardView(activity, card, cardWidth, cardHeight),
                    card, false);
            } else {
                cardView = createDefaultCardView(index, card);
            }
            LogC.debug(LOG_TAG,
                "initCardAnimImageViewList createCardView ,index is " + index + " , cardGroup " + card.getCardGroup(),
                false);
            // Stacked position for the collapsed view; expand paths later move the cards from
            // here.
            cardView.setY(index * cardSpacing);
            index++;
        }
    }

    /**
     * 设置第一张卡片在容器中距离底部的距离
     *
     * @param distanceToBottom 距离底部的距离
     */
    public void setFirstCardDistance(int distanceToBottom) {
        // Most layout code treats 0 as unmeasured and falls back to the container height.
        this.firstCardDistanceToBottom = distanceToBottom;
    }

    /**
     * Builds the stack on the UI thread, posting the work if called from another thread.
     */
    public void displayWithExpand(int expandCardIndex, View briefView, boolean isExpandAll) {
        if (UIUtil.isMainThread()) {
            toDisplayWithExpand(expandCardIndex, briefView, isExpandAll);
        } else {
            UIUtil.runOnUiThread(() -> toDisplayWithExpand(expandCardIndex, briefView, isExpandAll));
        }
    }

    /**
     * Only groups 4 and 6 read pass data, from the TA card with the same AID. Other groups, and a
     * missing TA card, leave the previous value in place.
     */
    public final void loadPassDataField(UniCardInfo cardAnimInfo) {
        if (6 == cardAnimInfo.getCardGroup() || 4 == cardAnimInfo.getCardGroup()) {
            TACardInfo cardInfo = WalletTaManager.getInstance(activity).getCardInfoByAid(cardAnimInfo.getAid());
            if (null != cardInfo) {
                String cardPassId = cardInfo.getPassId();
                passDataField = WhiteCardUtils.getPassDataField(cardInfo.getPassTypeId(), cardPassId);
            }
        }
    }

    /**
     * Turns quick mode on or off for the next expand; startExpandAnimators clears it.
     */
    public void setAnimationFlag(boolean isAnimation) {
        this.animationFlag = isAnimation;
    }

    /**
     * Sizes and places the brief view below the expanded card and its pay code, and moves the up
     * arrow inside it. The tag is stored first, so even a missing brief view records it.
     */
    public void resetBriefView(String payTag) {
        paymentTag = payTag;
        logMessage("initOrResetBriefView cardBriefView is null = " + (briefCardView == null) + " and tag is "
            + payTag);
        // Without an attached brief view there is nothing to lay out.
        if (null == briefCardView) {
            return;
        }

        // 0 when the expanded view shows no pay code.
        int payCodeHeight = getPayCodeViewHeight(cardHeight);
        logMessage("initOrResetBriefView lastClickItemPos is " + cardContainer.getLastClickItemPos()
            + " and cardView payCodeHeight is " + payCodeHeight + ", cardViewHeight is " + cardHeight);

        // Space left under the expanded card. For example, a distance of 2000 minus pay code 600,
        // card 500, bottom 200 and service 0 leaves 700.
        int tipViewContainerHeight = firstCardDistanceToBottom - payCodeHeight - cardHeight - getBottomCardHeight()
            - getCardServiceHeight2();
        // A health-code card uses a fixed 88dp in place of its pay code height.
        if (getLastClickedView() instanceof CardPaymentCodeView
            && (((CardPaymentCodeView) getLastClickedView()).getAnimImageView()
            instanceof EpidemicPreventionCardView)) {
            tipViewContainerHeight = firstCardDistanceToBottom - UiUtil.dp2px(activity, 88.0F) - cardHeight
                - getBottomCardHeight() - getCardServiceHeight2();
            logMessage("tipViewContainerHeight < 0." + "changed tipViewContainerHeight to : "
                + tipViewContainerHeight);
        }
        // Short screens, a hidden bottom card, and a ride code that does not fit take the extra
        // bottom height back when computeExtraBottomOffset allows it.
        if (needHideBottomCard || isShortScreen
            || (tipViewContainerHeight < 0 && (getLastClickedView() instanceof RideCodePaymentView))) {
            tipViewContainerHeight = computeExtraBottomOffset(payCodeHeight, tipViewContainerHeight);
        }
        logMessage("initOrResetBriefView firstCardDistanceToBottom : " + firstCardDistanceToBottom
            + " tipViewContainerBottomMargin: " + getBottomCardHeight() + " tipViewContainerHeight: "
            + tipViewContainerHeight);

        // The params are attached now, so the fingerprint case below can change their height
        // afterwards.
        RelativeLayout.LayoutParams layoutParams = updateBriefViewLayoutParams(tipViewContainerHeight);

        // The arrow allowance is 35dp with a single card and 25dp otherwise.
        int upIvHeight = cardInfoList.size() == 1 ? 35 : 25;
        // Computed before the fingerprint override, so the arrow uses the height without it.
        int upIvTipViewContainerSpace =
            tipViewContainerHeight - com.huawei.pay.ui.util.UiUtil.dipToPx(activity, upIvHeight);

        // With a fingerprint tag, fingerprint enabled for the account, and no navigation bar, the
        // view runs from below the card to the screen bottom, including the status bar height.
        if ((TextUtils.equals(payTag, "verify_fingerprint_password") || TextUtils.equals(payTag, "verify_fp_failed"))
            && FingerInfoController.isFingerEnabled(AccountManager.getInstance().getAccountId(), true)
            && Util.isNoNavigationBar(activity)) {
            int statusBarHeight = com.huawei.pay.ui.util.UiUtil.getStatusBarHeight(activity);
            tipViewContainerHeight = firstCardDistanceToBottom + statusBarHeight - cardHeight;
            layoutParams.height = tipViewContainerHeight;
            logMessage("initOrResetBriefView screenHeight is " + screenParam.screenHeight + ",statusBarHeight is "
                + statusBarHeight);
        }

        // Default top of the brief view: directly under the pay code, the card and the service
        // panel.
        float yCoordinate = payCodeHeight + cardHeight + getCardServiceHeight2();
        // Non-zero only for the health-code card, which then replaces the default top.
        float overlapAdjustment = getOverlapAdjustment(tipViewContainerHeight);
        if (overlapAdjustment != 0.0F) {
            yCoordinate = overlapAdjustment;
        }
        // The arrow stays at 0 when the brief view is pushed off screen.
        int upIvY = 0;
        // A ride code that leaves no room for the arrow sends the whole brief view to the screen
        // height.
        if (upIvTipViewContainerSpace < 0 && (getLastClickedView() instanceof RideCodePaymentView)) {
            yCoordinate = screenParam.screenHeight;
        } else {
            upIvY = upIvTipViewContainerSpace;
        }

        // update up_iv y
        updateUpIvPosition(upIvY);

        // getBriefViewY reports 10dp above the top actually set when there is a single card; the
        // view itself is placed at yCoordinate.
        if (cardInfoList.size() == 1) {
            briefViewY = yCoordinate - com.huawei.pay.ui.util.UiUtil.dipToPx(activity, 10.0F);
        } else {
            briefViewY = yCoordinate;
        }
        // Only Y changes here; X is left to the centre rule in the layout params.
        briefCardView.setY(yCoordinate);

        logMessage("initOrResetBriefView yCoordinate : " + yCoordinate + " tipViewContainerHeight: "
            + tipViewContainerHeight);
    }

    /**
     * 设置是否展开所有卡片
     *
     * @param isExpandAllFlag isExpandAllFlag
     */
    public void setExpandAllFlag(boolean isExpandAllFlag) {
        expandAllFlag = isExpandAllFlag;
    }

    /**
     * A new matcher runs over the current card list each time.
     */
    public int matchVoiceCard(HiVoiceMatchCardInfo matchInfo, int cardType) {
        return new HiVoiceMatchCardManager(activity).matchCardIndex(matchInfo, cardType, cardInfoList);
    }

    /**
     * Builds the recent list from cardInfoList once, and keeps a non-empty list that already
     * exists. Non-pay mode takes the first three cards and saves them. With three cards or fewer,
     * all of them are used. Otherwise stored recent AIDs decide, padded as processRecentUsedCards
     * describes.
     */
    public final void initRecentCards() {
        if (cardInfoList == null) {
            return;
        }
        // A non-empty list is kept, so calling this again after setCardInfoList does not rebuild
        // it.
        if (recentUsedCardList != null && recentUsedCardList.size() != 0) {
            return;
        }
        recentUsedCardList = new ArrayList<>();
        // Non-pay mode ignores stored AIDs, takes the first three cards and saves them.
        if (CommonUtil.isNonPay()) {
            for (int i = 0; i < CARD_COUNT_THRESHOLD; i++) {
                if (i < cardInfoList.size()) {
                    recentUsedCardList.add(cardInfoList.get(i));
                }
            }
            NonPaySortCardUtils.saveRecentCards(activity.getApplicationContext(), recentUsedCardList,
                isFromQuickEntry);
            return;
        }
        ArrayList<UniCardInfo> otherCards = new ArrayList<>();
        // With three cards or fewer, every card is recent.
        if (cardInfoList.size() <= CARD_COUNT_THRESHOLD) {
            recentUsedCardList.addAll(cardInfoList);
        } else {
            List<String> recentAids;
            // The activity's in-memory AIDs come first; stored last-three cards are the fallback
            // when those are null or empty.
            if (activity instanceof SwipeActivity) {
                recentAids = ((SwipeActivity) activity).recentAids;
            } else {
                recentAids = null;
            }
            if (recentAids == null || recentAids.isEmpty()) {
                recentAids = SwipCardUtils.getLastThreeCard(activity);
            }
            logMessage("initRecentCardList recentAids.szie = " + recentAids.size());
            // AIDs of cards that no longer exist are dropped before the count is checked.
            removeInvalidRecentAids(recentAids);
            // After that cleanup: no AID left gives the first three cards; one or two AIDs are
            // padded with other cards; three or more are matched one by one.
            if (recentAids.size() < CARD_COUNT_THRESHOLD) {
                if (recentAids.size() == 0) {
                    for (int i = 0; i < CARD_COUNT_THRESHOLD; i++) {
                        if (i < cardInfoList.size()) {
                            recentUsedCardList.add(cardInfoList.get(i));
                        }
                    }
                } else {
                    // For example, cards [A,B,C,D] with AIDs [C] give [C,A,B].
                    processRecentUsedCards(recentAids, otherCards);
                }
            } else {
                // In AID order, each AID takes the first card whose AID matches ignoring case, so
                // the list follows recency.
                for (int aidIndex = 0; aidIndex < recentAids.size(); aidIndex++) {
                    for (int cardIndex = 0; cardIndex < cardInfoList.size(); cardIndex++) {
                        UniCardInfo cardAnimInfo = cardInfoList.get(cardIndex);
                        if (recentAids.get(aidIndex).equalsIgnoreCase(cardAnimInfo.getAid())) {
                            recentUsedCardList.add(cardAnimInfo);
                            break;
                        }
                    }
                }
            }
        }
        // The result is not kept here.
        getDisplayedRecentCards();
        Log.i(LOG_TAG, "initRecentCardList recentUsedCardList.szie = " + recentUsedCardList.size());
    }

    /**
     * Used by later rank-position calculations; cards already placed do not move.
     */
    public void setMoveOffset(float moveOffset) {
        this.moveOffset = moveOffset;
    }

    /**
     * Replaces the shared animators list, so animators built earlier are dropped from it.
     */
    public final void startExpandAnimators(int index, int cardCount, int listContainerTop) {
        animators = createRecentExpandAnimators(index, cardCount, listContainerTop);
        // Quick mode applies to one expand only.
        animationFlag = false;
    }

    /**
     * Casts the activity to SwipeActivity, so the recommend features need that activity type.
     */
    public final void ensureRecommendManager() {
        if (recommendViewManager == null) {
            SwipeActivity temp = (SwipeActivity) activity;
            recommendViewManager = new SwipeCardRecommendViewManager(temp, this);
        }
    }

    /**
     * Clears the bitmap of each child inside a shadow wrapper, then the child itself. The children
     * stay attached; callers remove them afterwards.
     */
    public final void clearCardImages() {
        int childCount = cardContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = cardContainer.getChildAt(i);
            if (child != null) {
                // Wrappers hold the card view, so their children are released individually.
                if (child instanceof HwShadowEngineView) {
                    ViewGroup group = (HwShadowEngineView) child;
                    if (group.getChildCount() > 0) {
                        for (int childIndex = 0; childIndex < group.getChildCount(); childIndex++) {
                            releaseViewBitmap(group.getChildAt(childIndex));
                        }
                    }
                }
                // Runs for wrappers too, which only logs because a wrapper is not an image.
                releaseViewBitmap(child);
            }
        }
    }

    /**
     * Starts the shared animators together, and gives the expanded card full scale and focus.
     */
    public final void startAnimators(View cardView, int index) {
        // The fade-in starts 100 ms before the expanded card's animator ends, so its 100 ms fade
        // finishes with the card. A 500 ms move sends the message at 400 ms, and an index past the
        // list uses 100 ms.
        long animDelay = index < animators.size() ? animators.get(index).getDuration() : 100L;
        // In quick mode the duration is 0, so the delay is negative; Handler treats a negative
        // delay as 0 and delivers the message right away.
        uiHandler.sendEmptyMessageDelayed(MSG_REFRESH_MOVE_CARD_TRANSLATION_Y, animDelay - 100L);
        playAnimators(animators);
        // Focus moves to the expanded card for TalkBack and key navigation.
        if (cardView != null) {
            cardView.setScaleX(1.0F);
            cardView.setFocusable(true);
            cardView.setFocusableInTouchMode(true);
            cardView.requestFocus();
        }
    }

    /**
     * Group 41 gets the loyalty payment view; any other group gets a plain wrapped image view.
     */
    public final View createDefaultCardView(int index, UniCardInfo cardAnimInfo) {
        return cardAnimInfo.getCardGroup() == 41 ? createLoyaltyCardWithPayment(index, cardAnimInfo)
            : createShadowCardView(index, cardAnimInfo);
    }

    /**
     * Reaches only the AcPassCardViews created so far.
     */
    public void setProgressBarStub(ViewStub progressBarStub) {
        for (AcPassCardView view : acPassCardViews) {
            view.setProgressBar(progressBarStub);
        }
    }

    /**
     * Appends the view as the last child, which the collapse and payment animators rely on to
     * leave it out; null is ignored.
     */
    public void addBriefViewToContainer(View briefView) {
        if (briefView != null) {
            briefCardView = briefView;
            cardContainer.addView(briefView, cardContainer.getChildCount());
            logMessage("addBriefView = cardContainer add addBriefView");
        }
    }

    /**
     * Makes sure the view is attached as the last child and returns its index, which is the number
     * of card children. A null view returns the whole child count.
     */
    public int addViewIfNeeded(View view, boolean visible) {
        if (view == null) {
            return cardContainer.getChildCount();
        }
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
        // An attached view is not moved, so the result assumes it is already last.
        if (view.getParent() == null) {
            cardContainer.addView(view, cardContainer.getChildCount());
            logMessage("fixError = cardContainer add brefView");
        }
        // With four cards and the brief view appended, this returns 4.
        return cardContainer.getChildCount() - 1;
    }

    /**
     * True only for a group 4 card with a TA entry and a picture URL in passDataField. Along the
     * way it may overwrite the card's number, picture and logo, so callers test it only after the
     * branches that come before it.
     */
    public final boolean isAcPassCard(UniCardInfo cardAnimInfo) {
        if (cardAnimInfo.getCardGroup() != 4) {
            return false;
        }
        String aid = cardAnimInfo.getAid();
        BaseCardInfo cardInfo = WalletTaManager.getInstance(activity).getCardInfoByAid(aid);
        if (cardInfo != null) {
            // Super access cards show the pass field text[0] as their number.
            if (TextUtils.equals(cardInfo.getIssuerId(), "super_accesscard")) {
                cardAnimInfo.setCardNum(WhiteCardUtils.getFieldValue(passDataField, "text[0]"));
            }
            // The new-style picture also clears the logo; the older picUrl[0] keeps it.
            String pictureUrl = WhiteCardUtils.getFieldValue(passDataField, "EMUI10PicUrl");
            if (!StringUtil.isEmpty(pictureUrl, true)) {
                cardAnimInfo.setPictureUrl(pictureUrl);
                cardAnimInfo.setLogoPicUrl(null);
                return true;
            }
            String oldPictureUrl = WhiteCardUtils.getFieldValue(passDataField, "picUrl[0]");
            if (!StringUtil.isEmpty(oldPictureUrl, true)) {
                cardAnimInfo.setPictureUrl(oldPictureUrl);
                return true;
            }
        }
        // Also reached when the TA entry is missing or neither picture field is set.
        logMessage("isAcPassCard：false");
        return false;
    }

    /**
     * Stored for SwipeCardRecommendViewManager to read through getRecommendBannerFoldListener.
     */
    public void setRecommendBannerFoldListener(RecommendBannerFoldListener recommendBannerFoldListener) {
        this.recommendBannerFoldListener = recommendBannerFoldListener;
    }

    /**
     * Adds the fingerprint tip under the card face. Its top margin equals cardHeight, so it starts
     * where the card ends, with 16dp side margins.
     */
    public final void addBottomDescView(RelativeLayout parent, int index, UniCardInfo cardAnimInfo) {
        View descView = LayoutInflater.from(activity).inflate(R.layout.card_bottom_desc_view, null);
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The side margins are given in dp, while the top margin is the pixel card height.
        layoutParams.setMargins(UiUtil.dp2px(activity, 16.0F), cardHeight, UiUtil.dp2px(activity, 16.0F), 0);
        descView.setLayoutParams(layoutParams);
        TextView tipsView = (TextView) descView.findViewById(R.id.card_fp_verify_tips);
        // The tip text depends on the card group, and TalkBack hears a voice prefix before it.
        String tips = SwipeCardUtils.getFpVerifyTips(activity, cardAnimInfo.getCardGroup());
        tipsView.setText(tips);
        tipsView.setContentDescription(
            activity.getString(R.string.swipe_card_enter_swipe_activity_voice_tip) + tips);
        // Visibility is pushed per card index by CardFpVerifyTisManager through this listener.
        CardFpVerifyTisManager.registerTipsListener(index, visibility -> tipsView.setVisibility(visibility));
        parent.addView(descView);
    }

    /**
     * Logs the flag before returning it.
     */
    public boolean isAllCardImagesLoaded() {
        logMessage("isAllCardImagesLoaded " + allCardImagesLoaded);
        return allCardImagesLoaded;
    }

    /**
     * 0 makes non-recent cards use the screen height.
     */
    public void setFallbackHeight(int fallbackHeight) {
        this.fallbackHeight = fallbackHeight;
    }

    /**
     * The brief view is laid out again even when the expanded card has no service container.
     */
    public void addCardServiceView(CardServiceContainerView.CardServiceShowListener callback) {
        CardServiceContainerView serviceContainerView = getCardServiceView();
        if (serviceContainerView != null) {
            serviceContainerView.addCardService(callback);
            logMessage("addCardServiceView");
        }
        // An empty tag drops any fingerprint layout.
        resetBriefView("");
    }

    /**
     * Looks inside each shadow wrapper at its first child and collects promo and health-code
     * views.
     */
    public List<View> getDetailCardViews() {
        List<View> viewsList = new ArrayList<>();
        int childCount = cardContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = cardContainer.getChildAt(i);
            if (child instanceof HwShadowEngineView) {
                ViewGroup group = (HwShadowEngineView) child;
                if (group.getChildCount() > 0) {
                    child = group.getChildAt(0);
                }
            }
            if (child instanceof CardPromoView) {
                viewsList.add(child);
            }
            if (child instanceof EpidemicPreventionCardView) {
                viewsList.add(child);
            }
        }
        return viewsList;
    }

    /**
     * 是否折叠状态
     *
     * @return boolwen
     */
    public boolean isCollapsed() {
        return allCollapsed;
    }

    /**
     * When custom exception transaction retry completed, it notice the CardView to hide the notify content.
     *
     * @param cardId                Card bank issuer id.
     * @param visibilityOrStatusStr unfinished order, empty means none
     */
    public void setUnfinishedOrderState(String cardId, String visibilityOrStatusStr) {
        // Computed from StringUtil.isEmpty with its second argument true; a status string that it
        // treats as empty hides the notice.
        boolean notifyVisible = !StringUtil.isEmpty(visibilityOrStatusStr, true);
        CardFaceNotifyView view = unfinishedOrderViews.get(cardId);
        if (view != null) {
            logMessage("[setUnfinishedTransOrder] " + cardId + " has exist unfinished order:" + notifyVisible);
            view.setNotifyVisible(!StringUtil.isEmpty(visibilityOrStatusStr, true));
        } else {
            logWarning("[setUnfinishedTransOrder] cache map not key:" + cardId);
        }
    }

    /**
     * Adds cards to the container from position index, first as many as fit among the displayed
     * recent cards, then the rest either at once or later. For example, with six cards, three
     * displayed and index 0, cards 0 to 2 are added now and 3 to 5 later.
     */
    public final void addCardViewsFrom(int itemClickIndex, int index, int listContainerTop,
        List<UniCardInfo> origCardInfoList, ArrayList<UniCardInfo> displayedCards) {
        logMessage("faddCardView start expandCardIndex = " + itemClickIndex + ",index = " + index
            + ",containerY = " + listContainerTop);
        int lastIndex = index;
        for (UniCardInfo cardAnimInfo : origCardInfoList) {
            // The first batch is capped by the displayed recent count, not by whether each card is
            // recent.
            if (lastIndex > displayedCards.size() - 1) {
                break;
            }
            addViewToContainer(cardAnimInfo, itemClickIndex, lastIndex, listContainerTop, displayedCards);
            lastIndex++;
        }
        // When nothing was added, or the list is exhausted, the rest is added at once without
        // per-card delay; in the exhausted case the loop adds nothing.
        if (lastIndex == index || lastIndex == cardInfoList.size()) {
            loopAddViewsToContainer(itemClickIndex, lastIndex, listContainerTop, displayedCards, false);
        } else {
            // Cleared until the remaining cards have been added or posted.
            allCardImagesLoaded = false;
            // With field-on entry and intelligent switching on, or with no delay required, the
            // rest is added now, each add still allowed its own 200 ms post.
            if (swipeVariable.isFromFieldOn()
                && IntelligentSwitchCardUtil.isSwitchOn(BaseCommonContext.getInstance().getContext())) {
                loopAddViewsToContainer(itemClickIndex, lastIndex, listContainerTop, displayedCards, true);
                logMessage("loopAddViewToContainer intelligent switch card status is on");
                allCardImagesLoaded = true;
            } else if (!SwipeVariableUtil.isDelayLoadRequired()) {
                loopAddViewsToContainer(itemClickIndex, lastIndex, listContainerTop, displayedCards, true);
                logMessage("loopAddViewToContainer no delay is required for data loading");
                allCardImagesLoaded = true;
            } else {
                // Copied into an effectively final local for the lambda.
                int nextIndex = lastIndex;
                UIUtil.postDelayed(
                    () -> loopAddViewsDelayed(nextIndex, itemClickIndex, listContainerTop, displayedCards),
                    LONG_ANIM_DELAY);
            }
        }
        logWarning("faddCardView end,lastIndex " + lastIndex);
    }

    /**
     * Unwraps shadow wrappers and collects payment and ride code views in child order; slide views
     * are included as payment views.
     */
    public List<View> getPaymentCodeViews() {
        List<View> viewsList = new ArrayList<>();
        int childCount = cardContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = cardContainer.getChildAt(i);
            if (child instanceof HwShadowEngineView) {
                ViewGroup group = (HwShadowEngineView) child;
                if (group.getChildCount() > 0) {
                    child = group.getChildAt(0);
                }
            }
            // Brief and service views fall outside both types and are skipped.
            if (child instanceof CardPaymentCodeView || child instanceof RideCodePaymentView) {
                viewsList.add(child);
            }
        }
        return viewsList;
    }

    /**
     * True between the first animator start and the end of the AnimatorSet.
     */
    public boolean isAnimating() {
        return animating;
    }

    /**
     * Shows the car control menu only for the service container at that position and hides it on
     * all others; passing -1 hides every menu.
     */
    public void showCarControlMenu(int dontExpandCarCtr) {
        logMessage("showCarCtrMenu postion=" + dontExpandCarCtr);
        for (int i = 0; i < cardContainer.getChildCount(); i++) {
            View view = cardContainer.getChildAt(i);
            if ((view == null) || !(view instanceof CardServiceContainerView)) {
                continue;
            }
            // Only service containers are considered; other children are skipped.
            if (i == dontExpandCarCtr) {
                ((CardServiceContainerView) view).showCarCtrMenu();
            } else {
                ((CardServiceContainerView) view).hideCarCtrMenu();
            }
        }
    }

    /**
     * 添加一个大卡到列表中
     *
     * @param promoCardInfos 卡信息
     * @param itemClickIndex 添加卡片项的索引
     * @param briefView      精简信息界面
     */
    public void addPromoCardView(List<UniCardInfo> promoCardInfos, int itemClickIndex, View briefView) {
        // Appends promo cards to the list and the container while the brief view is out of the
        // way, then puts the brief view back last and lays it out with the current tag.
        logMessage("addPromoCardView itemClickIndex = " + itemClickIndex + " , promoCardInfos.size = "
            + promoCardInfos.size());
        int listContainerTop = getListContainerTop();
        int origCardCount = cardInfoList.size();
        // The cards are appended before the recent snapshot, so the new cards take part in
        // matching.
        cardInfoList.addAll(promoCardInfos);
        ArrayList<UniCardInfo> displayedCards = getDisplayedRecentCards();
        // Removing the brief view first lets new cards append at their list positions.
        if (briefCardView != null) {
            cardContainer.removeView(briefCardView);
        }
        // With exactly two cards before, the second card is placed again from the new snapshot.
        if (origCardCount == 2) {
            int lastCardIndex = origCardCount - 1;
            setCardYPosForQuickMode(itemClickIndex, lastCardIndex, listContainerTop,
                cardContainer.getChildAt(lastCardIndex), displayedCards);
        }
        // New card positions start after the original cards.
        addCardViewsFrom(itemClickIndex, origCardCount, listContainerTop, promoCardInfos, displayedCards);

        if (briefCardView == null) {
            briefCardView = briefView;
        }
        // The given briefView is used only when no brief view was set before.
        addBriefViewToContainer(briefCardView);
        resetBriefView(paymentTag);
    }

    /**
     * Unwraps two levels: the card's extend object must be a UniCardInfo whose own extend object
     * is a BaseCardInfo; otherwise the result is null.
     */
    public final BaseCardInfo getExtendBaseCardInfo(UniCardInfo cardAnimInfo) {
        if (!(cardAnimInfo.getExtendObj() instanceof UniCardInfo)) {
            return null;
        }
        UniCardInfo extendObj = (UniCardInfo) cardAnimInfo.getExtendObj();
        if (!(extendObj.getExtendObj() instanceof BaseCardInfo)) {
            return null;
        }
        return (BaseCardInfo) extendObj.getExtendObj();
    }

    /**
     * Logs the flag before returning it.
     */
    public boolean isCardDisplayFinished() {
        logMessage("isCardDisplayFinished " + cardDisplayFinished);
        return cardDisplayFinished;
    }

    /**
     * Acts only when the expanded card is a service container and the brief view is attached.
     */
    public void showCardService() {
        CardServiceContainerView serviceContainerView = getCardServiceView();
        if (serviceContainerView != null) {
            serviceContainerView.showCardService();
            logMessage("showCardService");
        }
    }

    /**
     * add recent card info to the recentUsedCardList
     */
    public void addRecentCard(UniCardInfo cardAnimInfo) {
        // Creates the list if needed and appends only while it is under three entries; duplicates
        // are not checked.
        if (null == recentUsedCardList) {
            recentUsedCardList = new ArrayList<>();
        }
        if (recentUsedCardList.size() < CARD_COUNT_THRESHOLD) {
            recentUsedCardList.add(cardAnimInfo);
        }
    }

    // 获取底部空白区域高度
    public int getBottomCardHeight() {
        // Also 0 before setCardInfoList.
        if (cardContainer == null) {
            logWarning(" getBottomCardHeight cardContainer = null ");
            return 0;
        }
        int h;
        // Derived from the card count through calcBottomCardHeight.
        if (cardInfoList != null) {
            h = calcBottomCardHeight(cardInfoList.size());
        } else {
            h = 0;
        }
        LogC.debug(LOG_TAG, " carddispalyManager getBottomCardHeight h= " + h, false);
        return h;
    }

    /**
     * Finds a card in the list by group-specific identity, returning -1 for a null list or no
     * match. Member cards match through MemberDisplayManager. Groups 40 and 43 match any card of
     * the same group. Groups 9 and 41 match on card ID within the group, and 36 on card ID alone.
     * Other groups match on AID ignoring case.
     */
    public int findRecentIndex(List<UniCardInfo> cardList, UniCardInfo cardAnimInfo) {
        if (cardList == null) {
            return -1;
        }
        for (int i = 0; i < cardList.size(); i++) {
            UniCardInfo recentCard = cardList.get(i);
            // The member check is made first for every pair, whatever the group.
            if (MemberDisplayManager.isSameMemberCard(recentCard, cardAnimInfo)) {
                return i;
            }
            // One card per group for these two: the first entry with the same group counts as a
            // match.
            if (cardAnimInfo.getCardGroup() == 40 || cardAnimInfo.getCardGroup() == 43) {
                if (cardAnimInfo.getCardGroup() == recentCard.getCardGroup()) {
                    return i;
                }
            } else if (cardAnimInfo.getCardGroup() == 9 && recentCard.getCardGroup() == 9
                || cardAnimInfo.getCardGroup() == 41 && recentCard.getCardGroup() == 41) {
                // Inside matching groups the card ID decides.
                if (TextUtils.equals(cardAnimInfo.getCardID(), recentCard.getCardID())) {
                    return i;
                }
            } else if (cardAnimInfo.getCardGroup() == 36) {
                // Only the card ID is compared here; the entry's group is not checked.
                if (TextUtils.equals(cardAnimInfo.getCardID(), recentCard.getCardID())) {
                    return i;
                }
            } else if (!StringUtil.isEmpty(cardAnimInfo.getAid(), false)
                && cardAnimInfo.getAid().equalsIgnoreCase(recentCard.getAid())
                && (!"key_stdcar".equals(cardAnimInfo.getBankIssuerID())
                || !StringUtil.isEmpty(cardAnimInfo.getBankProductID(), false)
                && cardAnimInfo.getBankProductID().equalsIgnoreCase(recentCard.getBankProductID()))) {
                // 标准车钥匙还需比较产品id
                return i;
            }
        }
        return -1;
    }

    /**
     * Needs an expanded service container and an attached brief view.
     */
    public void showCardServiceBg() {
        CardServiceContainerView serviceContainerView = getCardServiceView();
        if (serviceContainerView != null) {
            serviceContainerView.showCardServiceBg();
            logMessage("showCardServiceBg");
        }
    }

    /**
     * 从卡片列表中补充一张不在最近使用列表中的卡片
     */
    public final void fillRecentCards() {
        // Lists with fewer than three cards leave the recent list as it is.
        if (cardInfoList.size() < CARD_COUNT_THRESHOLD) {
            return;
        }
        // Adds only the first card, in list order, that is not yet recent.
        for (UniCardInfo cardAnimInfo : cardInfoList) {
            if (findRecentIndex(recentUsedCardList, cardAnimInfo) == -1) {
                recentUsedCardList.add(cardAnimInfo);
                break;
            }
        }
    }

    /**
     * May sit 10dp above the brief view's actual Y, as resetBriefView sets it.
     */
    public float getBriefViewY() {
        return briefViewY;
    }

    /**
     * The exhibition issuer counts as a ticket without a TA lookup; other cards are judged from
     * their TA entry.
     */
    public final boolean isTicketCard(UniCardInfo cardAnimInfo) {
        if ("ticket_exhibition".equals(cardAnimInfo.getBankIssuerID())) {
            logMessage("IssuerID is ExhibitionTicket ");
            return true;
        }
        String aid = cardAnimInfo.getAid();
        return TicketCardView.isTicketInfo(WalletTaManager.getInstance(activity).getCardInfoByAid(aid));
    }

    /**
     * Forwards count to a MultiCondition built with CARD_COUNT_THRESHOLD; its callback counts the
     * latch down. Counts that arrive when no latch exists, or after it opened, are ignored.
     */
    public void countLoadedCard(int count) {
        if (cardServiceLatch != null && cardServiceLatch.getCount() > 0L) {
            // Built on the first count after a latch reset, so each latch gets its own condition.
            if (cardServiceCondition == null) {
                cardServiceCondition = new MultiCondition(CARD_COUNT_THRESHOLD, () -> onCardServiceLatchDone());
            }
            cardServiceCondition.satisfy(count);
        }
    }

    /**
     * Puts the view in a centred shadow wrapper and inserts it at index. Beyond the child count,
     * ViewGroup.addView would throw, so such a wrapper is returned unattached.
     */
    public final HwShadowEngineView wrapInShadowView(View child, int index) {
        HwShadowEngineView wrapper = new HwShadowEngineView(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        wrapper.setLayoutParams(layoutParams);
        wrapper.addView(child);
        // Equal to the count means append.
        if (index <= cardContainer.getChildCount()) {
            cardContainer.addView(wrapper, index);
        }
        return wrapper;
    }

    /**
     * Access pass face with async data. Its ID is the index, the same rule createCardAnimImageView
     * uses, so two views of different types can share an ID.
     */
    public final AcPassCardView createAcPassCardView(int index, UniCardInfo cardInfo) {
        AcPassCardView cardView = new AcPassCardView(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cardView.setLayoutParams(layoutParams);
        // Uses the card index as the view ID.
        cardView.setId(index);

        String cardId = cardInfo.getAid();
        TACardInfo cardInfoFromTAM = WalletTaManager.getInstance(activity).getCardInfoByAid(cardId);
        String logoUrl = "";
        String title;
        String pictureUrl;
        if (cardInfoFromTAM != null) {
            // picUrl[2] becomes the logo only when the new-style picture differs from the card's
            // current picture.
            String suitablePicUrl = WhiteCardUtils.getFieldValue(passDataField, "picUrl[2]");
            title = getAccessCardTypeName(cardInfoFromTAM);
            pictureUrl = WhiteCardUtils.getFieldValue(passDataField, "EMUI10PicUrl");
            // 卡面与新图片不一致时使用picUrl[2]作为logo
            if (!TextUtils.equals(pictureUrl, cardInfo.getPictureUrl())) {
                // An empty logo is kept when the pictures are equal.
                logoUrl = suitablePicUrl;
            }
        } else {
            title = "";
            pictureUrl = "";
        }

        // The pass data is read on a pool thread.
        DisplayLoadAcPassDataRunnable task =
            new DisplayLoadAcPassDataRunnable(cardView, cardInfo, passDataField, cardInfoFromTAM);
        // Pool task on the same queue ID as the other card tasks in this class.
        ThreadPoolFactory.execute(10010, LOG_TAG, "getCardAcPassView", task);

        String cardNumber = cardInfo.getCardNum();
        cardView.setCardLogo(logoUrl);
        cardView.setCardName(cardNumber);
        cardView.setCardType(title);

        // Same touch rules as handleCardButtonTouch, but with no action on UP.
        View cardStatusButton = cardView.findViewById(R.id.ac_status_button);
        if (cardStatusButton != null) {
            cardStatusButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A collapsed stack consumes the touch and leaves interception off.
                    if (allCollapsed) {
                        cardContainer.setInterpectTouchEvent(false);
                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        cardContainer.setInterpectTouchEvent(true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        cardContainer.setInterpectTouchEvent(false);
                    }
                    return false;
                }
            });
        }

        // Binds only when the activity is a SwipeActivity.
        bindAcPassCardAction(cardView, pictureUrl, cardId);
        acPassCardViews.add(cardView);
        return cardView;
    }

    /**
     * 判断付款码界面和刷卡区的位置关系
     */
    public final boolean isHealthCodeOverlapping() {
        // Estimates whether the health code and the fixed margins leave the arrow no room below
        // the expanded card. For example, 1800 minus 64dp, the pay view, the bottom height and the
        // service height, then minus the arrow allowance, must stay above 0.
        LogC.info(LOG_TAG, "isHealthCodeViewOverlapUpIV start");
        View cardView = getLastClickedView();
        if (!(cardView instanceof CardPaymentCodeView)) {
            LogC.info(LOG_TAG, "isHealthCodeViewOverlapUpIV return as not CardPaymentCodeView");
            return false;
        }

        // Only a health-code card with a ViewGroup brief view is checked.
        if (((CardPaymentCodeView) cardView).getAnimImageView() instanceof EpidemicPreventionCardView
            && (briefCardView instanceof ViewGroup)) {
            // The payment view is estimated at 1.4 times the pay code size.
            int paymentViewHeight = (int) (QuickPayUtil.getPayCodeSize(activity) * 1.4);
            int tempTipViewContainerHeight = firstCardDistanceToBottom - UiUtil.dp2px(activity, 64.0F)
                - paymentViewHeight - getBottomCardHeight() - getCardServiceHeight2();
            int upIvHeight = cardInfoList.size() == 1 ? 35 : 25;
            LogC.info(LOG_TAG, "isHealthCodeViewOverlapUpIV upIvHeight = " + upIvHeight
                + " tempTipViewContainerHeight = " + tempTipViewContainerHeight);
            // Zero or less means the arrow would overlap the code.
            return tempTipViewContainerHeight - UiUtil.dp2px(activity, upIvHeight) <= 0;
        }
        LogC.info(LOG_TAG, "isHealthCodeViewOverlapUpIV return as not healthcode");
        return false;
    }

    /**
     * Does nothing but log while dcepValueView is null.
     */
    public void showDcepInfo(String dcepBalance) {
        logMessage("showDcepInfo");
        if (dcepValueView == null) {
            logWarning("showDcepInfo, cardDcepValueView is null");
            return;
        }
        dcepValueView.showDcepBalance(dcepBalance);
    }

    /**
     * Creates one card view through the expanded-mode branch order, sets up TalkBack, and places
     * it by the recent-card rules. The card's local picture path is recorded so releaseBitmapList
     * can evict it.
     */
    public final void addViewToContainer(UniCardInfo cardAnimInfo, int itemClickIndex, int index,
        int listContainerTop, ArrayList<UniCardInfo> displayedCards) {
        logMessage("addViewToContainer index " + index + " cardgroup " + cardAnimInfo.getCardGroup());
        // Must run first, because the picture helpers below read passDataField.
        loadPassDataField(cardAnimInfo);

        // Remembered for eviction from the local bitmap cache.
        if (!TextUtils.isEmpty(cardAnimInfo.getPictureLocalPath())) {
            pictureLocalPaths.add(cardAnimInfo.getPictureLocalPath());
        }
        View view;
        // Group 30 needs the two-level extend data; without it the card falls through to the later
        // branches.
        if (cardAnimInfo.getCardGroup() == 30 && getExtendBaseCardInfo(cardAnimInfo) != null) {
            view = createPrivaTraCardView(index, getExtendBaseCardInfo(cardAnimInfo));
        } else if (cardAnimInfo.getCardGroup() == 20) {
            view = createCardViewByType(index, cardAnimInfo);
            view.setContentDescription(activity.getResources().getString(R.string.dcep_name));
        } else if (cardAnimInfo.getCardGroup() == 2) {
            view = createBankCardView(index, cardAnimInfo);
        } else if (cardAnimInfo.getCardGroup() == 1) {
            view = createCardWithPaymentCode(index, cardAnimInfo);
            View cardView = view;
            // The description is built on a pool thread, at once for the expanded card and after
            // 300 ms for the others.
            ThreadPoolFactory.executeDelayed(itemClickIndex == index ? 0L : 300L, 10010, LOG_TAG, "setCardNum",
                () -> updateCardDescription(cardAnimInfo, cardView));
        } else if (cardAnimInfo.getCardGroup() == 9) {
            view = createRideCodeView(index, createCardAnimImageView(index, cardAnimInfo));
        } else if (isAcPassCard(cardAnimInfo)) {
            // Reached only after the earlier group tests; isAcPassCard also updates the card's
            // picture data.
            view = createServiceCardContainer(index, createAcPassCardView(index, cardAnimInfo), cardAnimInfo, true);
        } else if (MemberDisplayManager.isMemberCard(cardAnimInfo.getCardGroup())) {
            MemberSwipeCardView memberSwipeCardView =
                MemberDisplayManager.createMemberCardView(activity, index, cardAnimInfo, cardWidth, cardHeight);
            CodePaymentSettings settings = new CodePaymentSettings(true, false, false, false, false);
            settings.setCardCategory(cardAnimInfo.getCardGroup());
            view = attachPaymentCodeView(index, memberSwipeCardView, settings);
        } else if (cardAnimInfo.getCardGroup() == 6 && OverseaViews.isOverseaView(cardAnimInfo)) {
            View overseaCardView = OverseaViews.getOverseaCardView(cardAnimInfo, activity, true);
            CodePaymentSettings settings = new CodePaymentSettings(true, false, false, true, false);
            settings.setIssuerId(cardAnimInfo.getBankIssuerID());
            view = attachPaymentCodeView(index, overseaCardView, settings);
        } else if (cardAnimInfo.getCardGroup() != 4 && cardAnimInfo.getCardGroup() != 6) {
            if (cardAnimInfo.getCardGroup() == 36) {
                view = createPromoCardView(index, cardAnimInfo);
            } else if (cardAnimInfo.getCardGroup() == 40) {
                view = createEpidemicPreventionCard(index, cardAnimInfo);
                view.setContentDescription(
                    activity.getResources().getString(R.string.swipecard_health_code_global));
            } else if (cardAnimInfo.getCardGroup() == 43) {
                view = createServiceCardContainer(index,
                    MedicareCardDisplayManager.getInstance().createMedicareCardView(activity, cardAnimInfo, cardWidth,
                        cardHeight), cardAnimInfo, false);
            } else {
                view = createCardViewWithDesc(index, cardAnimInfo);
            }
        } else {
            view = createServiceCardContainer(index, createCardAnimImageView(index, cardAnimInfo), cardAnimInfo,
                false);
            // accessibility talkback model design description of the card
            view.setContentDescription(cardAnimInfo.getCardNum());
        }
        // TalkBack setup comes before positioning, in the same index order as the adds.
        setupTalkBackFocus(index, view);
        // Places the view at its expanded-mode position right after creation.
        setCardYPosForQuickMode(itemClickIndex, index, listContainerTop, view, displayedCards);
    }

    /**
     * Builds the face image for one card, sized cardWidth by cardHeight, with the index as its ID.
     * The result is also kept in the cardAnimImageView field.
     */
    @NonNull
    public final CardAnimImageView createCardAnimImageView(int index, UniCardInfo cardAnimInfo) {
        // Groups 4 and 6 set their picture URL first, so the constructor gets the updated one.
        // Group 4 shows getDisplayCardNum's text and group 6 the raw number.
        if (cardAnimInfo.getCardGroup() == 4) {
            applyAccessCardPicture(cardAnimInfo);
            cardAnimImageView = new CardAnimImageView(activity, getDisplayCardNum(cardAnimInfo),
                cardAnimInfo.getType(), cardAnimInfo.getPictureLocalPath(), cardAnimInfo.getCardGroup(),
                cardAnimInfo.getFontColor(), cardAnimInfo.getAddressType(), cardAnimInfo.getPictureUrl(),
                cardAnimInfo, index);
        } else if (cardAnimInfo.getCardGroup() == 6) {
            applyAccessCardPicture(cardAnimInfo);
            cardAnimImageView = new CardAnimImageView(activity, cardAnimInfo.getCardNum(),
                cardAnimInfo.getType(), cardAnimInfo.getPictureLocalPath(), cardAnimInfo.getCardGroup(),
                cardAnimInfo.getFontColor(), cardAnimInfo.getAddressType(), cardAnimInfo.getPictureUrl(),
                cardAnimInfo, index);
        } else if (cardAnimInfo.getCardGroup() == 2) {
            // Groups 2 and 9 start empty and are filled by a pool task; group 2 also sets the
            // container's trans status.
            cardAnimImageView = new CardAnimImageView(activity, cardAnimInfo.getCardGroup());
            cardContainer.setTransCardStatus(cardAnimInfo.getCardGroup());
            loadCardViewDataAsync(cardAnimInfo, index, cardAnimImageView);
        } else if (cardAnimInfo.getCardGroup() == 9) {
            cardAnimImageView = new CardAnimImageView(activity, cardAnimInfo.getCardGroup());
            loadCardViewDataAsync(cardAnimInfo, index, cardAnimImageView);
        } else if (cardAnimInfo.getCardGroup() == 20) {
            // dcep card.
            cardAnimImageView = new CardAnimImageView(activity, DcepSwipeCardViewUtil.getDefaultResId(),
                DcepSwipeCardViewUtil.getSwipeCardPicUrl(cardAnimInfo.getBankIssuerID()), true);
        } else {
            cardAnimImageView = new CardAnimImageView(activity, getDisplayCardNum(cardAnimInfo),
                cardAnimInfo.getPictureLocalPath(), cardAnimInfo.getPictureUrl(), cardAnimInfo.getCardGroup(),
                cardAnimInfo.getFontColor(), cardAnimInfo.getAid(), cardAnimInfo, index);
        }
        // 插入状态标
        int cardState = cardAnimInfo.getExtType();
        // Extended types 4 and 3 choose their own status badges; other types get no badge.
        if (cardState == 4) {
            cardAnimImageView.setCardStateBitmap(
                BpDecodeUtil.decodeResource(activity.getResources(), R.drawable.card_nonreal));
        } else if (cardState == 3) {
            cardAnimImageView.setCardStateBitmap(
                BpDecodeUtil.decodeResource(activity.getResources(), R.drawable.card_unreal));
        }
        // Group 36 overrides any badge: none for no-prepay promo cards, the recommend label for
        // gift types 11 and 12, and the promo label otherwise.
        if (cardAnimInfo.getCardGroup() == 36) {
            if (isNoPrePayPromoCard(cardAnimInfo)) {
                cardAnimImageView.setCardStateBitmap(null);
            } else if (isRecommendPromoCard(cardAnimInfo)) {
                cardAnimImageView.setCardStateBitmap(
                    BpDecodeUtil.decodeResource(activity.getResources(), R.drawable.recommand_card_label));
            } else {
                cardAnimImageView.setCardStateBitmap(
                    BpDecodeUtil.decodeResource(activity.getResources(), R.drawable.promo_card_label));
            }
        }

        // A fixed size, unlike the wrapper views around it.
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cardAnimImageView.setLayoutParams(layoutParams);
        // IDs repeat across rebuilds because they come from the index.
        cardAnimImageView.setId(index);
        return cardAnimImageView;
    }

    /**
     * True only when a TA entry exists for the AID and reports the rent lock.
     */
    public final boolean isTaSpecialCard(UniCardInfo cardAnimInfo) {
        TACardInfo cardInfo = WalletTaManager.getInstance(activity).getCardInfoByAid(cardAnimInfo.getAid());
        return cardInfo != null && cardInfo.isRentLocked();
    }

    /**
     * Needs an expanded card and an attached brief view; promo views show their detail and
     * health-code views refresh.
     */
    public void showDetailCard() {
        View cardView = getLastClickedView();
        if (null == cardView || null == briefCardView) {
            logWarning("showDetailCard cardBriefView or cardView null");
            return;
        }
        if (cardView instanceof CardPromoView) {
            ((CardPromoView) cardView).showPromoDetail();
        }
        if (cardView instanceof EpidemicPreventionCardView) {
            ((EpidemicPreventionCardView) cardView).refreshCardVisibility();
        }
    }

    /**
     * Moves the non-expanded cards back to their expanded-mode places. This runs only on short
     * screens or when the bottom card was hidden.
     */
    public void runCollapseAnimators() {
        // On taller screens the cards were never moved away, so nothing is animated.
        if (!isShortScreen && !needHideBottomCard) {
            return;
        }
        if (animators != null) {
            animators.clear();
        } else {
            animators = new ArrayList<>();
        }
        // A distance of 0 falls back to the container height.
        int listContainerTop = firstCardDistanceToBottom == 0 ? cardContainer.getHeight() : firstCardDistanceToBottom;
        int childCount = cardContainer.getChildCount();
        // 最后一个子view是精简信息view
        int cardCount = briefCardView != null && childCount > 1 ? childCount - 1 : childCount;
        // One snapshot gives every card a consistent rank.
        ArrayList<UniCardInfo> displayedCards = getDisplayedRecentCards();
        for (int i = 0; i < cardCount; i++) {
            // The expanded card stays put, and the brief view is excluded by the card count.
            if (i != cardContainer.getLastClickItemPos()) {
                ObjectAnimator animator = createRecentCardAnimator(cardContainer.getChildAt(i), i,
                    cardContainer.getLastClickItemPos(), screenParam.screenDensity, listContainerTop, activity,
                    animationFlag, cardWidth, displayedCards);
                if (animator != null) {
                    AnimateListener listener = new AnimateListener(i);
                    animator.addUpdateListener(listener);
                    animator.addListener(listener);
                    animators.add(animator);
                }
            }
        }
        playAnimators(animators);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<UniCardInfo> getCardInfoList() {
        return cardInfoList;
    }

    /**
     * The posted step after LONG_ANIM_DELAY. If the container lost children meanwhile (for example
     * through removeAllViews), the adds are skipped unless delay loading is forced; the loaded
     * flag is set either way.
     */
    private void loopAddViewsDelayed(int index, int itemClickIndex, int listContainerTop,
        ArrayList<UniCardInfo> displayedCards) {
        // Fewer children than the start index means the earlier batch is gone.
        if (!SwipeVariableUtil.isDelayLoadForced() && cardContainer.getChildCount() < index) {
            logMessage("ignore delay load");
        } else {
            loopAddViewsToContainer(itemClickIndex, index, listContainerTop, displayedCards, true);
        }
        logMessage("loopAddViewToContainer end");
        // Set even when the adds were skipped.
        allCardImagesLoaded = true;
    }

    /**
     * Blank height below the stack. With a single card it is the first card's distance while
     * nothing is expanded, or 24dp otherwise. With more cards it is the last card's distance, plus
     * 48dp when there are at least three cards or nothing is expanded; at density 3 that adds 144
     * px.
     */
    public int calcBottomCardHeight(int cardCount) {
        int defaultMargin = com.huawei.pay.ui.util.UiUtil.dipToPx(activity, 24.0F);
        // A single card uses AnimUtil's distance for index 0 only while nothing is expanded.
        if (cardCount == 1) {
            return cardContainer.getLastClickItemPos() == -1
                ? (int) AnimUtil.calcLastCardDistance(cardCount - 1, screenParam.screenDensity) : defaultMargin;
        }
        // Distance of the last card in the stack from AnimUtil.
        int offset = (int) AnimUtil.calcLastCardDistance(cardCount - 1, screenParam.screenDensity);
        // The && binds first, so three or more cards, or no expansion, adds 48dp.
        return cardInfoList != null && cardInfoList.size() >= CARD_COUNT_THRESHOLD
            || cardContainer.getLastClickItemPos() == -1
            ? (int) (offset + screenParam.screenDensity * 48.0F) : offset;
    }

    /**
     * Null unless the expanded card is a service container and the brief view is attached.
     */
    public View getCardBottomView() {
        CardServiceContainerView cardView = getCardServiceView();
        if (cardView != null) {
            logMessage("getCardBottomView");
            return cardView.getCardBottomView();
        }
        return null;
    }

    /**
     * Only logs while expandedPaymentCodeView is null.
     */
    public void showHuaweiCardPay(String payCode) {
        if (expandedPaymentCodeView != null) {
            logMessage("showHuaweiCardPay");
            expandedPaymentCodeView.setHuaweicardShow(activity, payCode);
        } else {
            logMessage("paymentCodeView is null");
        }
    }

    /**
     * 更新卡片间隔
     */
    public final void updateCardDisplayHeight(int totalCardNumInDB) {
        // Spacing is 0.4 of the card height above five cards and 0.5 otherwise. For example, a 600
        // px card gives 240 or 300. Without a height, 50dp is used, which is 150 px at density 3.
        if (cardHeight > 0) {
            if (totalCardNumInDB > SCROLL_THRESHOLD_INDEX) {
                cardSpacing = cardHeight * 0.4F;
            } else {
                cardSpacing = cardHeight * 0.5F;
            }
        } else {
            cardSpacing = screenParam.screenDensity * 50.0F;
        }
        // The container receives the spacing truncated to whole pixels.
        int height = Float.valueOf(cardSpacing).intValue();
        cardContainer.setCardDisplayHeight(height);
    }

    /**
     * Null unless an expanded service container exists.
     */
    public View getCardComponentView() {
        CardServiceContainerView cardView = getCardServiceView();
        if (cardView != null) {
            logMessage("getCardComponentView");
            return cardView.getCardComponentView();
        }
        return null;
    }

    /**
     * Runs on a pool thread and posts the TalkBack text to the UI thread. The number is formatted
     * and put in brackets, so the text reads as the issuer name followed by "(number)".
     */
    private void updateCardDescription(UniCardInfo cardAnimInfo, View cardView) {
        String cardNumTmp = "(" + StringUtil.formatCardNum(cardAnimInfo.getCardNum()) + ")";
        String title = SwipeUtils.getIssuerName(activity, cardAnimInfo.getBankIssuerID());
        UIUtil.runOnUiThread(() -> setCardContentDescription(title, cardView, cardNumTmp, cardAnimInfo));
    }

    /**
     * For the card at index: a slide payment view that is not group 40 loads its icons, and a
     * group 4 or 6 service container requests business data. An index past the list only logs an
     * error.
     */
    public final void showIconListForCard(int index, View view) {
        if (!ListUtils.isEmpty(cardInfoList) && cardInfoList.size() > index) {
            int cardGroup = cardInfoList.get(index).getCardGroup();
            LogC.info(LOG_TAG, "showIconList cardGroup: " + cardGroup);
            if (view instanceof HwShadowEngineView) {
                ViewGroup group = (HwShadowEngineView) view;
                if (group.getChildCount() > 0) {
                    View child = group.getChildAt(0);
                    // Only the wrapper's first child is checked.
                    if (child instanceof SlidePaymentCodeView && 40 != cardGroup) {
                        loadCardServiceIcons(cardInfoList.get(index), (SlidePaymentCodeView) child, index);
                    }
                }
            } else if (view instanceof CardServiceContainerView && (4 == cardGroup || 6 == cardGroup)) {
                // Business data is requested for the converted card item.
                requestBusinessData(SwipeResultUtil.convertToCardListItem(cardInfoList.get(index)), view);
            }
            return;
        }
        LogC.error(LOG_TAG, "cardAnimInfoList.size is lower than " + index);
    }

    /**
     * 根据返回结果和卡面位置自适应Y轴坐标
     */
    public final float getOverlapAdjustment(float coordinateY) {
        // 0 means no adjustment for anything other than the health-code card.
        if (!(getLastClickedView() instanceof CardPaymentCodeView)) {
            return 0.0F;
        }
        CardPaymentCodeView paymentCodeView = (CardPaymentCodeView) getLastClickedView();
        if (!(paymentCodeView.getAnimImageView() instanceof EpidemicPreventionCardView)) {
            return 0.0F;
        }
        // In this large-screen orientation with fewer than two children, the health view's bottom
        // minus the given value is used.
        if (UiUtil.isLargeScreenDevice() && UiUtil.getScreenOrientation(activity) == 1
            && cardContainer.getChildCount() < 2) {
            return ((EpidemicPreventionCardView) paymentCodeView.getAnimImageView()).getBottom() - coordinateY;
        }
        // Otherwise the brief view starts under 88dp, the card and the service panel, matching
        // resetBriefView's health-code height.
        return UiUtil.dp2px(activity, 88.0F) + cardHeight + getCardServiceHeight2();
    }

    /**
     * A CardViewBean extend object gets an oversea loyalty view 16dp taller than the card and left
     * unwrapped. Anything else gets a wrapped image view.
     */
    public final View createLoyaltyCardItemView(int index, UniCardInfo cardAnimImage) {
        if (cardAnimImage.getExtendObj() != null && cardAnimImage.getExtendObj() instanceof CardViewBean) {
            CardViewBean bean = (CardViewBean) cardAnimImage.getExtendObj();
            OverseaLoyaltyCardView cardView = new OverseaLoyaltyCardView(activity, true);
            cardView.setData(bean, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardWidth,
                cardHeight + UiUtil.dp2px(activity, 16.0F));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            cardView.setLayoutParams(layoutParams);
            return cardView;
        }
        logMessage("getCardItemView : UniCardInfo is null ?" + false
            + " extendObj is null or extendObj can't cast to CardViewBean , return default cardView.");
        // The fallback view is already wrapped and inserted by createShadowCardView.
        return createShadowCardView(index, cardAnimImage);
    }

    /**
     * Touch rules for card buttons. While the stack is collapsed the touch is consumed and nothing
     * runs. Otherwise the container stops intercepting during the press, and false lets the button
     * see the events.
     */
    private boolean handleCardButtonTouch(WalletRunnable r, View view, MotionEvent event) {
        // A collapsed stack makes the buttons inert.
        if (allCollapsed) {
            if (null != cardContainer) {
                cardContainer.setInterpectTouchEvent(false);
            }
            return true;
        }
        if (null != cardContainer) {
            // DOWN takes the touch sequence away from the container, and UP or CANCEL gives it
            // back. UP also runs the action on a pool thread, not on the UI thread.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                cardContainer.setInterpectTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                cardContainer.setInterpectTouchEvent(false);
                ThreadPoolFactory.execute(10010, LOG_TAG, "clickCardViewBtn", r);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
                cardContainer.setInterpectTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * Shows the payment view without silent scanning.
     */
    public void showPaymentViewWithListener(boolean isAnim, OnPaymentShowListener onShowListener) {
        showPaymentViewInternal(isAnim, onShowListener, false);
    }

    public void checkChildCount(int index, int lastClickItemPos) {
        if (index != -1 && lastClickItemPos != -1) {
            cardContainer.getChildCount();
        }
    }

    /**
     * 0 unless the expanded view is a service container.
     */
    public final int getCardServiceHeight2() {
        View cardView = getLastClickedView();
        return cardView instanceof CardServiceContainerView
            ? ((CardServiceContainerView) cardView).getCardServiceHeight() : 0;
    }

    /**
     * Runs on a pool thread from the button's UP. It opens recharge only while the issuer still
     * has a notify view, and otherwise logs and returns.
     */
    private void onUnfinishedOrderRetry(UniCardInfo cardAnimInfo) {
        if (unfinishedOrderViews.get(cardAnimInfo.getBankIssuerID()) == null) {
            logWarning("[createUnfinishedOrderCardView] order is null, click retry("
                + cardAnimInfo.getBankIssuerID() + ") failed.");
            return;
        }
        logMessage("[createUnfinishedOrderCardView] click retry, jump to TransportationCardRechargeActivity.");
        // Passes the issuer ID, the source name and the request value this screen uses.
        Router.getTransportationCardManager(activity).jumpToTransportationCardRechargeActivity(activity, cardAnimInfo.getBankIssuerID(), true,
            "SwipeCardActivity", 800);
    }

    /**
     * 展示付款码界面
     *
     * @param isAnim 是否播动画
     */
    public void showPaymentViewInternal(boolean isAnim, OnPaymentShowListener onShowListener,
        boolean silentScanning) {
        // Needs an expanded payment code view and an attached brief view; without either it logs
        // and returns.
        logMessage("showPaymentView");
        currentPaymentCodeView = getPaymentCodeView();
        if (currentPaymentCodeView == null) {
            logWarning("showPaymentView paymentCodeView == nul");
            return;
        }
        if (null == briefCardView) {
            logWarning("showPaymentView cardBriefView == nul");
            return;
        }

        // Decided before the cards move, because the payment animators read needHideBottomCard.
        if (isHealthCodeOverlapping()) {
            LogC.info(LOG_TAG, "set needHideBottomCard true");
            needHideBottomCard = true;
        } else {
            LogC.info(LOG_TAG, "set needHideBottomCard false");
            needHideBottomCard = false;
        }
        // Both paths move the other cards. Only the animated path shows the layer, and the other
        // refreshes it.
        if (isAnim) {
            startPaymentAnimators(isShortScreen, needHideBottomCard);
            currentPaymentCodeView.showPaymentInternal(onShowListener, silentScanning);
        } else {
            startPaymentAnimators(isShortScreen, needHideBottomCard);
            currentPaymentCodeView.refreshPaymentView(onShowListener);
        }
        // Laid out again with no tag now that the pay code height is known.
        resetBriefView("");
        if (currentPaymentCodeView instanceof SlidePaymentCodeView) {
            ((SlidePaymentCodeView) currentPaymentCodeView).setNfcTipsViewVisibility(true);
        }
    }

    /**
     * Null unless a card is expanded as a service container and a brief view exists.
     */
    public CardServiceContainerView getCardServiceView() {
        View cardView = getLastClickedView();
        if (null == cardView || null == briefCardView) {
            logWarning("getCardServiceView cardBriefView or cardView null");
            return null;
        }
        if (cardView instanceof CardServiceContainerView) {
            return (CardServiceContainerView) cardView;
        }
        return null;
    }

    /**
     * Always stores the data, then shows the banner or icon only while collapsed; a single-card
     * list hides it when expanded. An expanded stack of several cards is left alone.
     */
    public void showRecommendBannerView(List<SwipeCardBannerBean> dataList) {
        ensureRecommendManager();
        // Stored even when the display does not change.
        recommendViewManager.setBannerData(dataList);
        int cardListSize = cardInfoList.size();
        logMessage("showRecommendBannerView dataList " + dataList.size() + ", cardListSize " + cardListSize
            + ", isAllCollapse " + allCollapsed + " isLastTimeShow " + recommendViewManager.isLastTimeShow());
        // One card or none shows the banner while collapsed and hides it otherwise.
        if (cardListSize <= 1) {
            if (allCollapsed) {
                recommendViewManager.showBanner();
            } else {
                recommendViewManager.hideBanner();
            }
        } else if (allCollapsed) {
            if (recommendViewManager.isLastTimeShow()) {
                recommendViewManager.showBanner();
            } else {
                recommendViewManager.showRecommendIcon();
            }
        }
    }

    /**
     * Access cards of other pass types get the generic access card string; common and super access
     * cards use pass field text[1].
     */
    public final String getAccessCardTypeName(TACardInfo ta) {
        String passType = ta.getPassTypeId();
        return !AccessCardUtil.isCommonAccessCard(passType) && !AccessCardUtil.isSuperAccessCard(passType)
            ? activity.getString(R.string.base_access_card)
            : WhiteCardUtils.getPassFieldValue(ta.getPassTypeId(), ta.getPassId(), "text[1]");
    }

    /**
     * Shows the view through showScalableCardPayment.
     */
    public void addPayCodeView(View payCodeView) {
        showScalableCardPayment(payCodeView);
    }

    /**
     * Only an expanded scalable card with a brief view shows the layer; the other cards move
     * first, and the brief view is laid out after.
     */
    public void showScalableCardPayment(View scalableView) {
        View cardView = getLastClickedView();
        if (null != cardView && cardView instanceof CommonScalableCardView) {
            if (null == briefCardView) {
                logWarning("showRideCodePaymentView cardBriefView == nul");
                return;
            }
            startPaymentAnimators(isShortScreen, needHideBottomCard);
            ((CommonScalableCardView) cardView).showScalableView(scalableView);
            resetBriefView("");
        }
    }

    /**
     * Does nothing until the manager exists.
     */
    public void collapseRecommendCards() {
        if (recommendViewManager != null) {
            recommendViewManager.foldRecommendView();
        }
    }

    /**
     * Stack height: spacing for each card after the first, plus one card height and baseOffset.
     * With four cards, spacing 300 and card 600, that is 900 plus 600 plus baseOffset.
     */
    public int getCardListHeight() {
        if (cardInfoList == null) {
            return 0;
        }
        int size = cardInfoList.size();
        if (size == 0) {
            return 0;
        }
        float stackHeight = cardSpacing * (size - 1);
        // As a side effect, a zero card height is set to 203dp for all later layout.
        if (cardHeight == 0) {
            cardHeight = (int) (screenParam.screenDensity * 203.0F);
        }
        return (int) (baseOffset + stackHeight + cardHeight);
    }

    /**
     * Target of the 200 ms posts from loopAddViewsToContainer.
     */
    private void addViewToContainerDelayed(UniCardInfo cardAnimInfo, int itemClickIndex, int index,
        int listContainerTop, ArrayList<UniCardInfo> displayedCards) {
        addViewToContainer(cardAnimInfo, itemClickIndex, index, listContainerTop, displayedCards);
    }

    /**
     * Creates the manager if needed before hiding.
     */
    public void hideRecommendBanner() {
        ensureRecommendManager();
        recommendViewManager.hideBanner();
    }

    /**
     * Clears the banner data while keeping the manager.
     */
    public void clearRecommendBanner() {
        if (null != recommendViewManager) {
            recommendViewManager.setBannerData(null);
        }
    }

    /**
     * 0 means unmeasured, so the container height is used.
     */
    public final int getListContainerTop() {
        return firstCardDistanceToBottom == 0 ? cardContainer.getHeight() : firstCardDistanceToBottom;
    }

    /**
     * Forwards the card's own view and index, then records the click for analytics.
     */
    @HAInstrumented
    private void onCardClicked(int index, View v) {
        itemClickListener.onItemClick(v, index);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Cards from cardInfoList that match the recent list, in list order. A null card list gives an
     * empty list.
     */
    public ArrayList<UniCardInfo> getDisplayedRecentCards() {
        if (cardInfoList == null) {
            return new ArrayList<>();
        }

        ArrayList<UniCardInfo> displayedCards = new ArrayList<>();
        for (UniCardInfo cardAnimInfo : cardInfoList) {
            if (findRecentIndex(recentUsedCardList, cardAnimInfo) != -1) {
                displayedCards.add(cardAnimInfo);
            }
        }
        return displayedCards;
    }

    /**
     * The action runs from the touch handler's UP, not from a click listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setCardButtonTouchListener(@NonNull View btnEvent, @NonNull WalletRunnable r) {
        btnEvent.setOnTouchListener((view, event) -> handleCardButtonTouch(r, view, event));
    }

    /**
     * Null without a container or for an index out of range.
     */
    public View getChildCardView(int index) {
        if (cardContainer != null) {
            return cardContainer.getChildAt(index);
        }
        return null;
    }

    /**
     * Runs once the condition is met; counting down opens the three-second waits in
     * loadCardServiceIcons.
     */
    private void onCardServiceLatchDone() {
        logMessage("process cost time showCardServiceView");
        cardServiceLatch.countDown();
        // Cleared so that the next latch builds a new condition.
        cardServiceCondition = null;
    }

    /**
     * Plays the animators together with a decelerating curve. playTogether takes them at call
     * time, so clearing the shared list on end does not affect the running set.
     */
    public void playAnimators(List<Animator> animators) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // Index -1 marks the whole set: its end clears animating and reports the collapse state.
        animatorSet.addListener(new AnimateListener(-1));
        animatorSet.setInterpolator(new DecelerateInterpolator(1.5F));
        animatorSet.start();
    }

    /**
     * Only a SwipeActivity gets the binding; intelligent cards report "improve_swipe" as their
     * source, and others their jump source.
     */
    public final void bindAcPassCardAction(AcPassCardView cardView, String pictureUrl, String aid) {
        if (activity instanceof SwipeActivity) {
            SwipeActivity swipeActivity = (SwipeActivity) activity;
            String fromSrc = swipeActivity.getSwipeParams().getJumpFromSrc();
            cardView.bindCardInfo(swipeActivity, aid, pictureUrl,
                IntelligentSwitchCardUtil.isIntelligentCard(activity,
                    WalletTaManager.getInstance(activity).getCardInfoByAid(aid), true) ? "improve_swipe" : fromSrc);
        }
    }

    /**
     * The card item and view are handed to the manager.
     */
    public final void requestBusinessData(CardListItem item, View cardView) {
        logMessage("getDataFromBusinessPlatform is begin");
        smartAdManager.bindAd(item, cardView);
    }

    /**
     * Loads service icons for a slide view. The callback waits up to three seconds for
     * cardServiceLatch, then posts the list to the UI thread and requests business data.
     */
    public final void loadCardServiceIcons(UniCardInfo cardAnimInfo, SlidePaymentCodeView slideView, int index) {
        CardListItem cardListItem = SwipeResultUtil.convertToCardListItem(cardAnimInfo);
        String mainService = CardServicUtil.getCurrentMainService(cardListItem);
        String cardCategory = cardAnimInfo.getCardCategory();
        String currentCardType = CardServicUtil.getCurrentCardType(activity, cardListItem);
        // A non-empty category is appended to the card type as "_category".
        if (!TextUtils.isEmpty(cardCategory)) {
            currentCardType = currentCardType + "_" + cardCategory;
        }
        logMessage("currentCardType: " + currentCardType);
        String finalCardType = currentCardType;
        LoadIconListUtil.loadIconList(activity, LoadIconListUtil.getServiceIconType(), mainService, currentCardType,
            "swipe_card_service_icon", new LoadIconListUtil.ILoadIconDataCallBack() {
                @Override
                public void loadIconData(List<CardIconBean> list) {
                    logMessage("loadIconData success");
                    // The result is used only while the card is still first or still at its index,
                    // compared by reference, so a list that changed drops stale results.
                    if (cardInfoList.get(0) == cardAnimInfo || cardInfoList.get(index) == cardAnimInfo) {
                        logMessage("show card service");
                        if (cardServiceLatch != null) {
                            try {
                                // The wait blocks whichever thread delivers the callback, which is
                                // why the UI work below is posted.
                                boolean awaitResult = cardServiceLatch.await(3000L, TimeUnit.MILLISECONDS);
                                logMessage("cardServiceLatch awaitResult " + awaitResult);
                            } catch (InterruptedException exception) {
                                logMessage("cardServiceLatch await failed");
                            }
                        }
                        // The icon list is shown on the UI thread.
                        activity.runOnUiThread(
                            () -> slideView.showIconList(mainService, finalCardType, "", false, list));
                        requestBusinessData(cardListItem, slideView);
                    }
                }

                @Override
                public void loadIconError(String errCode) {
                    logMessage("loadIconError");
                    // On error the icon list is hidden.
                    slideView.setIconListViewVisibility(false);
                }
            });
    }

    /**
     * Moves every card except the expanded one and the last child (the brief view) to the screen
     * height over 550 ms. Nothing moves when both flags are false.
     */
    public final void startPaymentAnimators(boolean toAnim, boolean needHideBottomCard) {
        logMessage("startAnimator");
        if (!toAnim && !needHideBottomCard) {
            // 未满屏幕，不需要移动卡片
            return;
        }
        if (animators != null) {
            animators.clear();
        } else {
            animators = new ArrayList<>();
        }
        int count = cardContainer.getChildCount();
        // count - 1 leaves the brief view, which is last, out of the loop.
        for (int i = 0; i < count - 1; i++) {
            if (i == cardContainer.getLastClickItemPos()) {
                continue;
            }
            View view = cardContainer.getChildAt(i);
            ObjectAnimator translationUp = AnimUtil.moveCardY(view, view.getY(),
                screenParam.screenHeight, COLLAPSE_ANIM_DURATION);
            animators.add(translationUp);
        }
        playAnimators(animators);
    }

    /**
     * Combination cards get their own view; other cards get the normal face image.
     */
    @NonNull
    public final View combinationOrAnimView(int index, UniCardInfo cardAnimImage) {
        return CombinationCardManager.isCombinationCard(cardAnimImage)
            ? SwipeBaseUtil.createCombinationCardView(activity, cardAnimImage, cardWidth, cardHeight)
            : createCardAnimImageView(index, cardAnimImage);
    }

    /**
     * 设置卡片刷新监听器
     *
     * @param onAnimateListener OnAnimateListener
     */
    public void setAnimateListener(OnAnimateListener onAnimateListener) {
        animateListener = onAnimateListener;
    }

    /**
     * Whatever sub-prefix is passed is replaced with this class's tag followed by "|".
     */
    @Override
    public void setProcessPrefix(String processPrefix, String subProcessPrefix) {
        super.setProcessPrefix(processPrefix, LOG_TAG + "|");
    }

    /*
     * get last clicked by start showing payment view(some views will be replaced for payment view), not the
     * cardAnimInfoList's last clicked
     */
    public View getLastClickedView() {
        // The container's last click position selects the child; a wrapper is unwrapped to its
        // first child, so a payment layer is returned rather than the face beneath it.
        View view = cardContainer.getChildAt(cardContainer.getLastClickItemPos());
        if (view instanceof HwShadowEngineView) {
            ViewGroup parent = (HwShadowEngineView) view;
            if (parent.getChildCount() > 0) {
                view = parent.getChildAt(0);
            }
        }
        return view;
    }

    /**
     * 异步加载卡面数据
     *
     * @param cardAnimInfo  cardAnimImage information
     * @param index         index
     * @param anImageView   anImageView
     */
    public void loadCardViewDataAsync(UniCardInfo cardAnimInfo, int index, CardAnimImageView anImageView) {
        // Only groups 9 and 2 load face data, on a pool thread.
        if (cardAnimInfo.getCardGroup() == 9 || cardAnimInfo.getCardGroup() == 2) {
            DisplayLoadDataRunnable task = new DisplayLoadDataRunnable(anImageView, cardAnimInfo, index);
            ThreadPoolFactory.execute(10010, LOG_TAG, "loadCardViewData", task);
        }
    }

    /**
     * The brief view becomes visible and fades in from alpha 0.
     */
    public final void showBriefViewFadeIn() {
        if (briefCardView != null) {
            briefCardView.setVisibility(View.VISIBLE);
            createFadeInAnimator(briefCardView).start();
        }
    }

    /**
     * Only an expanded payment code view gets the listener and the open view; then the brief view
     * is laid out again.
     */
    public void showOpenCodeIcon(OnOpenCodeClickListener openCodeClikListener) {
        logMessage("showOpenCodeIcon");
        CardPaymentCodeView paymentCodeView = getPaymentCodeView();
        if (paymentCodeView == null) {
            return;
        }
        paymentCodeView.setOpenCodeClikListener(openCodeClikListener);
        paymentCodeView.setOpenViewVisible(true);
        resetBriefView("");
    }

    /**
     * Shows the ride code layer, and waits a frame at a time until its pay code height is known.
     */
    public void showRideCodePaymentView(OnPaymentShowListener onShowListener) {
        RideCodePaymentView rideCodeView = getRideCodePaymentView();
        if (rideCodeView == null) {
            logWarning("showRideCodePaymentView rideCodeView null");
            return;
        }

        if (null == briefCardView) {
            logWarning("showRideCodePaymentView cardBriefView == nul");
            return;
        }

        // 0 means the layer is not measured yet.
        int payCodeHeight = rideCodeView.getPayCodeHeight();
        // Retries through uiHandler every FRAME_DELAY until a height appears, keeping the same
        // listener.
        if (0 == payCodeHeight) {
            // 付款码高度尚未确定，下一帧重试
            Message msg = uiHandler.obtainMessage();
            msg.what = MSG_SHOW_RIDE_CODE;
            msg.obj = onShowListener;
            uiHandler.sendMessageDelayed(msg, FRAME_DELAY);
            logMessage("showRideCodePaymentView delay");
            return;
        }

        // Room under the card, computed like resetBriefView's height.
        int tipViewContainerHeight = firstCardDistanceToBottom - payCodeHeight - cardHeight - getBottomCardHeight()
            - getCardServiceHeight2();
        int adjustHeight = com.huawei.pay.ui.util.UiUtil.dipToPx(activity, 25.0F);
        boolean toAnim = isShortScreen;
        // When the room is positive but under 25dp, the pay code shrinks so the arrow fits. For
        // example, pay 600 with room 10dp gives 600 - 25dp + 10dp.
        if (tipViewContainerHeight > 0 && tipViewContainerHeight < adjustHeight && !toAnim) {
            logMessage("showRideCodePaymentView adapter payCode height");
            rideCodeView.setPayCodeHeight(payCodeHeight - adjustHeight + tipViewContainerHeight);
        } else if (tipViewContainerHeight < 0 && !toAnim) {
            toAnim = true;
        } else {
            logMessage("showRideCodePaymentView null");
        }
        // A negative room on a tall screen turns moving the cards on; short screens always move
        // them.
        startPaymentAnimators(toAnim, false);
        rideCodeView.showPaymentView(onShowListener);
        resetBriefView("");
    }

    /**
     * Needs an expanded payment code view and an attached brief view.
     */
    public void showTicketView(OnPaymentShowListener onShowListener) {
        CardPaymentCodeView paymentCodeView = getPaymentCodeView();
        if (paymentCodeView == null) {
            return;
        }
        if (null == briefCardView) {
            return;
        }
        startPaymentAnimators(isShortScreen, needHideBottomCard);
        paymentCodeView.showPaymentView(onShowListener);
        resetBriefView("");
    }

    /**
     * 制卡码卡面
     *
     * @param index       下标
     * @param cardAnimImage 卡片信息
     * @return View
     */
    @NonNull
    public final View createCardWithPaymentCode(int index, UniCardInfo cardAnimImage) {
        // The horizontal flag follows card category "1" and the fifth flag follows category "2".
        View cardView = combinationOrAnimView(index, cardAnimImage);
        CodePaymentSettings settings = new CodePaymentSettings(
            false,
            TextUtils.equals(cardAnimImage.getCardCategory(), "1"),
            false,
            false,
            TextUtils.equals(cardAnimImage.getCardCategory(), "2"));
        settings.setProductId(cardAnimImage.getBankProductID());
        settings.setCardType(cardAnimImage.getCardType());
        settings.setIssuerId(cardAnimImage.getBankIssuerID());
        // The category is forced to 1 for attachPaymentCodeView, whatever the card group.
        settings.setCardCategory(1);
        settings.setProductRoute(Router.getProductRouter(activity).getProductRoute(cardAnimImage.getBankProductID()));
        return attachPaymentCodeView(index, cardView, settings);
    }

    /**
     * 获取最下方卡片距离底部的距离
     */
    public int getFirstCardDistance() {
        return firstCardDistanceToBottom;
    }

    /**
     * Re-stacks every child with AnimUtil.expandCard. The animators list must exist;
     * runCollapseAnimation creates it.
     */
    public void runCollapseAnimators2() {
        int childCount = cardContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ObjectAnimator animator =
                AnimUtil.expandCard(cardContainer.getChildAt(i), i, childCount, cardHeight, cardSpacing);
            AnimateListener listener = new AnimateListener(i);
            animator.addUpdateListener(listener);
            animator.addListener(listener);
            animators.add(animator);
        }
        playAnimators(animators);
    }

    /**
     * Wraps the pass view in a scalable card at card size and inserts its wrapper at index.
     */
    public final View createPrivaTraCardView(int index, BaseCardInfo passCardInfo) {
        View passView =
            ApiManager.getApi(PrivaTraManagerApi.class).getPrivaTraCardView(passCardInfo, activity);
        CommonScalableCardView scalableCardView = new CommonScalableCardView(activity);
        passView.setLayoutParams(new ViewGroup.LayoutParams(cardWidth, cardHeight));
        scalableCardView.setCardView(passView);
        RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        scalableCardView.setLayoutParams(params);
        return wrapInShadowView(scalableCardView, index);
    }

    /**
     * 获取精简信息的最大高度值
     */
    public int getMaxHeightForBriefView() {
        // A distance of 0 falls back to the container height.
        int firstCardToBottom =
            firstCardDistanceToBottom == 0 ? cardContainer.getHeight() : firstCardDistanceToBottom;
        int result;
        if (cardContainer != null && cardContainer.getChildAt(0) != null) {
            // The first child's height is subtracted together with the bottom blank height.
            result = firstCardToBottom - getBottomCardHeight() - cardContainer.getChildAt(0).getHeight();
            logMessage(" carddisplayManager getMaxHeight4BriefView result=" + result);
        } else {
            result = firstCardToBottom - getBottomCardHeight();
            logMessage(" carddisplayManager getMaxHeight4BriefView cardContainer = null");
        }
        return result;
    }

    /**
     * Rebuilds the whole stack collapsed. The brief view is not added back here.
     */
    public final void toDisplay() {
        logMessage("display cardContainer=" + cardContainer);
        if (cardContainer == null) {
            return;
        }
        allCollapsed = true;
        logMessage("toDisplay()");
        // Bitmaps are cleared while the views are still attached, before they are removed.
        clearCardImages();
        cardContainer.removeAllViews();
        cardContainer.setAllCollapse(allCollapsed);
        // AnimUtil's last-card distance is reset, so bottom heights are measured afresh.
        AnimUtil.resetLastCardDistance();
        createCardViews(0, cardInfoList);
    }

    /**
     * The 100 ms duration matches the 100 ms lead in startAnimators.
     */
    public final ObjectAnimator createFadeInAnimator(View briefCardView) {
        return ObjectAnimator.ofPropertyValuesHolder(briefCardView, PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F))
            .setDuration(100L);
    }

    public float getMoveOffset() {
        return moveOffset;
    }

    /**
     * Adds cardInfoList entries from lastIndex on, each at its own index. Once a running payment
     * animator is seen, the flag stays set for the rest of the loop.
     */
    public final void loopAddViewsToContainer(int itemClickIndex, int lastIndex, int listContainerTop,
        ArrayList<UniCardInfo> displayedCards, boolean isDelay) {
        int index = -1;
        boolean isPaymentCodeViewAnimal = false;
        for (UniCardInfo cardAnimInfo : cardInfoList) {
            int currentIndex = index + 1;
            // Entries before lastIndex were added earlier.
            if (currentIndex < lastIndex) {
                index = currentIndex;
                continue;
            }
            // use to sync payment code view animation and avoid flicker
            if (currentPaymentCodeView != null && currentPaymentCodeView.isAnimatorRunning()) {
                // Delays the adds while the payment animation runs, to avoid flicker.
                isPaymentCodeViewAnimal = true;
            }
            // Every delayed add is posted with the same 200 ms delay, with currentIndex captured
            // for each card.
            if (isDelay && (SwipeVariableUtil.isAddDelayRequired() || isPaymentCodeViewAnimal)) {
                logMessage("loopAddViewToContainer delay 200ms,index " + currentIndex);
                UIUtil.postDelayed(() -> addViewToContainerDelayed(cardAnimInfo, itemClickIndex, currentIndex,
                    listContainerTop, displayedCards), SHORT_ANIM_DELAY);
            } else {
                addViewToContainer(cardAnimInfo, itemClickIndex, currentIndex, listContainerTop, displayedCards);
            }
            index = currentIndex;
        }
    }

    /**
     * Rebuilds the stack with one card expanded, or with every card re-stacked when isExpandAll is
     * set.
     */
    public final void toDisplayWithExpand(int expandCardIndex, View briefView, boolean isExpandAll) {
        if (cardContainer == null) {
            return;
        }
        clearCardImages();
        CardFpVerifyTisManager.setShowIndex(expandCardIndex);
        cardContainer.removeAllViews();
        allCollapsed = false;
        cardContainer.setAllCollapse(allCollapsed);
        cardContainer.setLastClickItemPos(expandCardIndex);
        // Moves the expanded card to the front of the recent list, or drops the tail when
        // expandCardIndex is -1.
        updateRecentCards(expandCardIndex);
        AnimUtil.resetLastCardDistance();
        // With nothing expanded, the brief view takes the full height below the stack.
        if (expandCardIndex == -1) {
            updateBriefViewHeight(briefView);
        }
        logMessage("display mLastClickItemPos: " + expandCardIndex
            + " before initCardAnimImageViewList, isExpandAllCard:" + isExpandAll);
        // Expand-all marks the stack collapsed again and builds it stacked.
        if (isExpandAll) {
            allCollapsed = true;
            cardContainer.setAllCollapse(allCollapsed);
            createCardViews(0, cardInfoList);
        } else {
            addExpandedCardViews(expandCardIndex, briefView);
        }
        logMessage("after initCardAnimImageViewList");
        cardDisplayFinished = true;
    }

    /**
     * Builds a service container card and inserts it directly rather than through
     * wrapInShadowView. For the first card of group 4 or 6, business data is requested at once.
     */
    public final View createServiceCardContainer(int index, View view, UniCardInfo cardAnimInfo,
        boolean isAcPassCard) {
        CardServiceContainerView cardServiceContainerView =
            new CardServiceContainerView(activity, view, cardAnimInfo, isAcPassCard);
        // The tip is added inside the container's own shadow view.
        addBottomDescView(cardServiceContainerView.getHwShadowEngineView(), index, cardAnimInfo);
        // Car keys also get a control menu.
        if (CarKeyUtil.isCarKey(CarKeyUtil.getCarKeyType(cardAnimInfo.getAid()))) {
            cardServiceContainerView.createCarCtrMenuView(cardWidth, cardHeight, cardContainer);
        }
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cardServiceContainerView.setLayoutParams(layoutParams);
        // The same bounds rule as wrapInShadowView.
        if (index <= cardContainer.getChildCount()) {
            cardContainer.addView(cardServiceContainerView, index);
        }
        // Only the first card requests at build time; others request when they are expanded.
        if (index == 0 && (4 == cardAnimInfo.getCardGroup() || 6 == cardAnimInfo.getCardGroup())) {
            requestBusinessData(SwipeResultUtil.convertToCardListItem(cardInfoList.get(0)), cardServiceContainerView);
        }
        return cardServiceContainerView;
    }

    /**
     * Slide views come first because they are CardPaymentCodeViews too; only they use
     * cardViewHeight.
     */
    public final int getPayCodeViewHeight(int cardViewHeight) {
        View cardView = getLastClickedView();
        int payCodeHeight = 0;
        // A slide view computes the height from the card height.
        if (cardView instanceof SlidePaymentCodeView) {
            payCodeHeight = ((SlidePaymentCodeView) cardView).calcPayCodeHeight(false, cardViewHeight);
        } else if (cardView instanceof CardPaymentCodeView) {
            payCodeHeight = ((CardPaymentCodeView) cardView).getPayCodeHeight();
        } else if (cardView instanceof RideCodePaymentView) {
            payCodeHeight = ((RideCodePaymentView) cardView).getPayCodeHeight();
        } else if (cardView instanceof CommonScalableCardView) {
            payCodeHeight = ((CommonScalableCardView) cardView).getScalableViewHeight();
        } else {
            logMessage("initOrResetBriefView cardView is null");
        }
        return payCodeHeight;
    }

    /**
     * Handles a card tap: it expands the card or collapses all, keeps the recent list and TalkBack
     * order, and updates the container's collapse flag. Taps during an animation are ignored.
     */
    public void onCardItemClick(View card, int position, View briefView) {
        logMessage("onItemClick isAnimation:: " + animating);
        // Taps during an animation are dropped.
        if (animating) {
            return;
        }

        // The card that updateRecentCards(-1) parked is put back at the end.
        if (removedRecentCard != null && recentUsedCardList != null) {
            recentUsedCardList.add(recentUsedCardList.size(), removedRecentCard);
            removedRecentCard = null;
        }

        logMessage("onItemClick mLastClickItemPos: " + position + " isAllCollapse: " + allCollapsed
            + " isToExpandAll: " + expandAllFlag);
        // Recorded even when position is -1.
        cardContainer.setLastClickItemPos(position);
        CardFpVerifyTisManager.setShowIndex(position);
        // Collapsed, or not in expand-all mode, means expand one card.
        if (allCollapsed || !expandAllFlag) {
            // -1 returns before the recent update.
            if (position == -1) {
                return;
            }
            updateRecentCards(position);

            // 展开一张卡
            runExpandOneAnimation(position, card, briefView);
            setAccessibilityOrder(position, briefView);
        } else {
            // 收回所有卡
            runCollapseAnimation();
            // Expand-all mode lasts for one click.
            expandAllFlag = false;

            // 重置无障碍顺序
            View lastView = null;
            // The chain goes back to list order.
            for (View accessibilityView : talkBackViews) {
                if (lastView != null) {
                    accessibilityView.setAccessibilityTraversalAfter(lastView.getId());
                }
                lastView = accessibilityView;
            }

            // Every car control menu is hidden.
            for (int i = 0; i < cardContainer.getChildCount(); i++) {
                View view = cardContainer.getChildAt(i);
                if ((view == null) || !(view instanceof CardServiceContainerView)) {
                    continue;
                }
                ((CardServiceContainerView) view).hideCarCtrMenu();
            }
        }
        // Non-pay mode saves the recent list after each tap.
        if (CommonUtil.isNonPay()) {
            NonPaySortCardUtils.saveRecentCards(activity.getApplicationContext(), recentUsedCardList,
                isFromQuickEntry);
        }
        // The container's flag is synced last.
        cardContainer.setAllCollapse(allCollapsed);
    }

    /**
     * Sizes the brief view to the space below one card: the distance minus the card height and the
     * bottom height. Without a navigation bar the bottom height is added back. For example, 2000
     * minus 500 minus 200 gives 1300.
     */
    public final void updateBriefViewHeight(View briefView) {
        int tipViewContainerHeight = firstCardDistanceToBottom - cardHeight - getBottomCardHeight();
        logMessage("updateBriefViewHeight: firstCardDistanceToBottom : " + firstCardDistanceToBottom
            + " cardHeight: " + cardHeight + " tipViewContainerBottomMargin: " + getBottomCardHeight()
            + " tipViewContainerHeight: " + tipViewContainerHeight);
        // Without a navigation bar the brief view extends over the bottom blank area.
        if (Util.isNoNavigationBar(activity)) {
            tipViewContainerHeight += getBottomCardHeight();
        }
        // update brief card view layoutParams
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardWidth, tipViewContainerHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        briefView.setLayoutParams(layoutParams);
    }

    /**
     * The wrapper is inserted at index.
     */
    public HwShadowEngineView createShadowCardView(int index, UniCardInfo cardAnimImage) {
        return wrapInShadowView(createCardAnimImageView(index, cardAnimImage), index);
    }

    /**
     * Returns slide views too, because they are CardPaymentCodeViews.
     */
    public CardPaymentCodeView getPaymentCodeView() {
        View view = getLastClickedView();
        if (view instanceof CardPaymentCodeView) {
            return (CardPaymentCodeView) view;
        }
        return null;
    }

    /**
     * 按最近使用的aid补全最近使用卡片列表，不足三张时用其它卡片补齐
     */
    public final void processRecentUsedCards(List<String> recentAids, ArrayList<UniCardInfo> otherCards) {
        // The number of other cards still allowed, for example 2 when one AID is known.
        int remaining = CARD_COUNT_THRESHOLD - recentAids.size();
        // Scans cards in list order, so matched cards end up in list order rather than AID order.
        for (int cardIndex = 0; cardIndex < cardInfoList.size(); cardIndex++) {
            UniCardInfo cardAnimInfo = cardInfoList.get(cardIndex);
            // Positions past the known AIDs add the card to otherCards while room remains.
            for (int aidIndex = 0; aidIndex < CARD_COUNT_THRESHOLD; aidIndex++) {
                if (aidIndex < recentAids.size()) {
                    if (!TextUtils.isEmpty(cardAnimInfo.getAid())
                        && cardAnimInfo.getAid().equalsIgnoreCase(recentAids.get(aidIndex))) {
                        recentUsedCardList.add(cardAnimInfo);
                        break;
                    }
                } else if (remaining > 0) {
                    // A card with no AID match counts against the remaining room.
                    otherCards.add(cardAnimInfo);
                    remaining--;
                    break;
                } else {
                    logMessage("processRecentUsedCardPartTwo: ");
                }
            }
            // Stops once three cards are found.
            if (recentUsedCardList.size() + otherCards.size() == CARD_COUNT_THRESHOLD) {
                break;
            }
        }
        // Other cards come after the matched ones; for example, cards [A,B,C,D] with AID [C] give
        // [C,A,B].
        if (otherCards.size() > 0) {
            recentUsedCardList.addAll(otherCards);
        }
    }

    /**
     * Account or soft-card face at card width, wrapped and inserted at index.
     */
    public final HwShadowEngineView createDcepAccountOrCard(int index, UniCardInfo cardAnimImage) {
        // dcep account or soft card.
        View softCard = new CardDcepAccountView(activity, createCardAnimImageView(index, cardAnimImage),
            cardAnimImage);
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        softCard.setLayoutParams(layoutParams);
        return wrapInShadowView(softCard, index);
    }

    /**
     * A copy in recency order; an empty list if none exists yet.
     */
    public List<UniCardInfo> getRecentUsedCardList() {
        if (recentUsedCardList == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(recentUsedCardList);
    }

    /**
     * Unwraps payment and ride layers to their face, recycles member views, unwraps service
     * containers, and clears an ImageView's bitmap. Other views only log.
     */
    public final void releaseViewBitmap(View view) {
        if (view instanceof CardPaymentCodeView) {
            view = ((CardPaymentCodeView) view).getAnimImageView();
        }
        if (view instanceof RideCodePaymentView) {
            view = ((RideCodePaymentView) view).getAnimImageView();
        }
        // Checked after unwrapping, so a member face inside a payment layer is recycled.
        if (view instanceof MemberSwipeCardView) {
            ((MemberSwipeCardView) view).recycle();
        }
        if (view instanceof CardServiceContainerView) {
            view = ((CardServiceContainerView) view).getAnimImgView();
        }
        // Only image views hold a bitmap to clear.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(null);
        } else {
            logWarning("child is not ImageView");
        }
    }

    /**
     * Places the child tagged "up_iv" at Y inside the brief view. If its screen position falls
     * over a card at the horizontal centre, its elevation drops below the cards. Only the first
     * tagged child is handled.
     */
    public final void updateUpIvPosition(int y) {
        if (!(briefCardView instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) briefCardView;
        for (int i = 0; i < container.getChildCount(); i++) {
            View upIv = container.getChildAt(i);
            // The arrow is found by its tag.
            if ((null != upIv.getTag()) && (TextUtils.equals(upIv.getTag().toString(), "up_iv"))) {
                upIv.setY(y);
                int[] location = new int[2];
                upIv.getLocationOnScreen(location);
                // Over a card, elevation -1 puts the arrow beneath it.
                if (cardContainer.isPointInCard(screenParam.screenWidth / 2, location[1], false)) {
                    upIv.setElevation(-1.0F);
                } else {
                    upIv.setElevation(0.0F);
                }
                logMessage("initOrResetBriefView yUpIV = " + y);
                return;
            }
        }
    }

    /**
     * create corresponding board
     *
     * @param cardAnimInfo cardAnimImage information
     */
    public final View createCardViewByType(int index, UniCardInfo cardAnimInfo) {
        // Card type 0 gets the balance view, 1 the account view, and others a plain face; every
        // case gets the fingerprint tip.
        HwShadowEngineView cardView;

        if (cardAnimInfo.getCardType() == 0) {
            cardView = createDcepCardView(index, cardAnimInfo);
        } else if (cardAnimInfo.getCardType() == 1) {
            cardView = createDcepAccountOrCard(index, cardAnimInfo);
        } else {
            cardView = createShadowCardView(index, cardAnimInfo);
        }
        // The tip is added inside the wrapper.
        addBottomDescView(cardView, index, cardAnimInfo);
        return cardView;
    }

    /**
     * Returns the listener set through setRecommendBannerFoldListener.
     */
    public RecommendBannerFoldListener getRecommendBannerFoldListener() {
        return recommendBannerFoldListener;
    }

    /**
     * Refreshes the first matching oversea payment card, or the first car-key card that
     * updateCarCardDisplay handles. It returns at the first success, and empty arguments or
     * missing pass data do nothing.
     */
    public void updateOverseaCardDisplay(String passType, String cardPassType, String passId) {
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(cardPassType) || TextUtils.isEmpty(passId)) {
            return;
        }

        // Read once before scanning.
        PassDataInfo passDataInfo = OverseaViews.getPassDataInfo(passType, passId);
        if (passDataInfo == null) {
            return;
        }

        // Only shadow wrappers with a child are examined.
        int count = cardContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = cardContainer.getChildAt(i);
            if (!(view instanceof HwShadowEngineView)) {
                continue;
            }
            ViewGroup temp = (HwShadowEngineView) view;
            if (temp.getChildCount() <= 0) {
                continue;
            }
            View firstChild = temp.getChildAt(0);
            // A payment layer is matched by the pass type of its face's bean.
            if (firstChild instanceof CardPaymentCodeView) {
                View instant = ((CardPaymentCodeView) firstChild).getAnimImageView();
                if (!(instant instanceof CardItemView)) {
                    continue;
                }
                CardItemView cardItemView = (CardItemView) instant;
                CardViewBean oldBean = cardItemView.getBean();
                // A face without a bean, or with another pass type, is skipped.
                if (oldBean == null || !TextUtils.equals(oldBean.getCardPassType(), cardPassType)) {
                    continue;
                }
                CardViewBean cardViewBean = new CardViewBean();
                OverseaViews.setCardViewData(activity, cardViewBean, passDataInfo);
                cardViewBean.setNFC(true);
                cardViewBean.setCardPassId(passId);
                cardViewBean.setPassState(OverseaViews.getPassState(passType, passId));
                cardItemView.setData(cardViewBean, null);
                logMessage("[WhiteCard] updateCardDisplay success.");
                return;
            } else {
                // Other first children are tried as car keys.
                if (updateCarCardDisplay(passType, passId, firstChild, passDataInfo)) {
                    logMessage("[WhiteCard] dealCarUpdateDisplay success.");
                    return;
                }
                logMessage("[WhiteCard] dealCarUpdateDisplay fail.");
            }
        }
        logMessage("[WhiteCard] updateCardDisplay failed.");
    }

    /**
     * One listener per card animator, identified by its index, plus one with index -1 for the
     * whole set. It keeps animating in step and forwards events to animateListener.
     */
    public class AnimateListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
        /**
         * Marks the AnimatorSet rather than a card.
         */
        public static final int COLLAPSE_INDEX = -1;
        public int cardIndex;

        public AnimateListener(int indexForAnimate) {
            this.cardIndex = indexForAnimate;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            logMessage("AnimateListener, onAnimationEnd, cardIndex= " + cardIndex + ", isAllCollapse= "
                + allCollapsed + ", MoveOffset= " + getMoveOffset());
            // Only the set's end clears animating and reports visibility; card ends report their
            // own index.
            if (cardIndex == COLLAPSE_INDEX) {
                animating = false;
                if (animateListener != null) {
                    animateListener.onVisibilityChanged(allCollapsed);
                }
            } else if (animateListener != null) {
                animateListener.onAnimateEnd(cardIndex, allCollapsed);
            }
            // Every end clears the shared animators list.
            animators.clear();
            super.onAnimationEnd(animator);
        }

        @Override
        public void onAnimationStart(Animator animator) {
            logMessage("AnimateListener, onAnimationStart, cardIndex= " + cardIndex + ", isAllCollapse= "
                + allCollapsed);
            super.onAnimationStart(animator);
            // Any start, from a card or the set, marks the stack as animating.
            animating = true;
            if (animateListener != null) {
                animateListener.onAnimateStart(cardIndex, allCollapsed);
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Reads the animated value named "translationY", so an animator carrying this listener
            // must have a value by that name.
            float translationY = (Float) valueAnimator.getAnimatedValue("translationY");
            LogC.debug(LOG_TAG,
                "AnimateListener, onAnimationUpdate, cardIndex= " + cardIndex + ", isAllCollapse= " + allCollapsed
                    + ", translationY= " + translationY, false);
            // The set's listener receives no progress callbacks.
            if (animateListener != null && cardIndex != COLLAPSE_INDEX) {
                animateListener.onAnimateProgress(cardIndex, translationY, allCollapsed);
            }
        }
    }
}
