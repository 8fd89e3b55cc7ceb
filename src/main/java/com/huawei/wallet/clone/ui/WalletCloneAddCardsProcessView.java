/*
 * Drives the views of the clone progress screen: a card carousel, a progress bar, current and
 * total counters, and the card being added. In detail mode it binds the full set of card widgets;
 * otherwise it binds only a plain progress description. A Handler posts MSG_SWITCH_PAGE to advance
 * the carousel every 2500 ms. Each card owns 100 units of the progress bar, and a 10-second
 * TimeCount fills that slot while the card is being added. An optional float view mirrors the
 * counters, and createFloatView and removeFloatView attach it and detach it as the host activity
 * stops and resumes.
 */
package com.huawei.wallet.clone.ui;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.util.Router;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.accesscard.ui.entity.BindCardViewPager;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.clone.adapter.WalletCloneAnimationAdapter;
import com.huawei.wallet.clone.utils.WalletCloneDefaultCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.customview.widget.WithIconTextView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.walletmain.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletCloneAddCardsProcessView {
    public static final String LOG_TAG = "CLONE_" + WalletCloneAddCardsProcessView.class.getSimpleName();
    public static final int MSG_SWITCH_PAGE = 0;
    /**
     * setCurrentAddCardNum treats the bar as full once currentAddCardNum * 100 reaches
     * progressBar.getMax(). For example, a max of 300 matches three cards.
     */
    public static final int PROGRESS_PER_CARD = 100;
    public static final int PAGE_SWITCH_DELAY_MS = 2500;
    /**
     * Length of the fill animation for one card slot; with a 1000 ms interval, that gives about
     * ten progress steps per card.
     */
    public static final int TIME_COUNT_TOTAL_MS = 10000;
    public static final int TIME_COUNT_INTERVAL_MS = 1000;
    public Activity activity;
    public View rootView;
    public HwDotsPageIndicator dotsIndicator;
    public BindCardViewPager cardViewPager;
    public HwProgressBar progressBar;
    public TextView progressDescText;
    public TextView curNumText;
    public TextView totalNumText;
    public ImageView cardImage;
    public CardGlView hCardImage;
    public TextView cardNameText;
    public TextView cardDescText;
    public TextView cardDescSubText;
    public WithIconTextView progressDescView;
    /**
     * When false, only progressDescText is bound and the card, counter and image fields stay null.
     * setCardViewValue, setCurNum and setTotalNum therefore require detail mode.
     */
    public boolean isDetailMode;
    public WalletCloneProcessFloatView floatView;
    public WalletCloneAnimationAdapter animationAdapter;
    public TimeCount timeCount;

    /**
     * Zero-based count of cards already added; it is the base of the progress value that TimeCount
     * computes.
     */
    public int currentAddCardNum;

    public WalletCloneAddCardsProcessView(Activity activity, View rootView, boolean isDetailMode) {
        this.rootView = rootView;
        this.activity = activity;
        this.isDetailMode = isDetailMode;
        initViews();
    }

    public void clearHandler() {
        LogC.infoWithFlag(LOG_TAG, "clearHandler: ", false);
        // Removing with a null token clears every pending message, including a scheduled page
        // switch.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * WalletCloneProcessFloatView.isShowing() is static, so a float window that is already up
     * prevents a second one. A new window copies the current counter texts so it starts in sync,
     * and later setCurNum and setTotalNum calls forward to it.
     */
    public void createFloatView() {
        LogC.infoWithFlag(LOG_TAG, "createFloatView begin", false);
        if (WalletCloneProcessFloatView.isShowing()) {
            LogC.infoWithFlag(LOG_TAG, "createFloatView floatWin is show", false);
            return;
        }
        floatView = new WalletCloneProcessFloatView(activity);
        floatView.setTotalNum(totalNumText.getText().toString());
        floatView.setCurNum(curNumText.getText().toString());
    }

    public int getVisibility() {
        return rootView.getVisibility();
    }

    public final void scrollToNextPage() {
        // When a screen reader is on, no scroll happens, so onPageSelected does not fire and no
        // new switch is queued. The carousel then stays still until startPageSwitch runs again.
        if (TalkBackUtils.isScreenReaderEnabled(activity)) {
            return;
        }
        cardViewPager.nextPage(true, true);
    }

    public final void setupViewPager() {
        animationAdapter = new WalletCloneAnimationAdapter(activity);
        cardViewPager.setAdapter(animationAdapter);
        dotsIndicator.setViewPager(cardViewPager);
        // Each page selection, whether from auto-scroll or a swipe, replaces the pending switch
        // with a new one 2500 ms later. This keeps the carousel running and lets a manual swipe
        // reset its timer.
        dotsIndicator.setOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                mHandler.removeMessages(MSG_SWITCH_PAGE);
                mHandler.sendEmptyMessageDelayed(MSG_SWITCH_PAGE, PAGE_SWITCH_DELAY_MS);
            }
        });
        cardViewPager.setAccessibilityDelegate(null);
    }

    public final void initViews() {
        dotsIndicator = rootView.findViewById(R.id.view_pager_dots);
        cardViewPager = rootView.findViewById(R.id.customViewPager);
        // setupViewPager needs the pager and the dots indicator to be looked up first.
        setupViewPager();
        progressBar = rootView.findViewById(R.id.progress);

        if (isDetailMode) {
            // The same id is bound as a WithIconTextView in detail mode and as a plain TextView
            // otherwise.
            progressDescView = rootView.findViewById(R.id.tv_progress_desc);
            curNumText = rootView.findViewById(R.id.tv_curNum);
            totalNumText = rootView.findViewById(R.id.tv_totalNum);
            cardImage = rootView.findViewById(R.id.iv_card_img);
            hCardImage = rootView.findViewById(R.id.iv_hcard_card_img);
            cardNameText = rootView.findViewById(R.id.tv_card_name);
            cardDescText = rootView.findViewById(R.id.tv_card_desc);
            cardDescSubText = rootView.findViewById(R.id.tv_card_desc_sub);
        } else {
            progressDescText = rootView.findViewById(R.id.tv_progress_desc);
        }
    }

    public void removeFloatView() {
        LogC.infoWithFlag(LOG_TAG, "removeFloatView begin", false);
        if (floatView != null) {
            // floatView keeps its reference after removal, so later counter updates still reach
            // it.
            floatView.removeView();
        }
    }

    public void stopPageSwitch() {
        mHandler.removeMessages(MSG_SWITCH_PAGE);
    }

    /**
     * 设置进度描述
     */
    public void setProgressDescGlobal() {
        if (progressDescView != null) {
            progressDescView.setText(activity.getString(R.string.wallet_clone_add_card_progress_progress_desc_global));
        }
    }

    public void setCardViewValue(WalletCloneCardsEntity walletCloneCardsEntity) {
        if (walletCloneCardsEntity == null) {
            LogC.infoWithFlag(LOG_TAG, "setCardViewValue WalletCloneCardsEntity is null", false);
            return;
        }
        // Cards named as Huawei cards use the dynamic CardGlView, which needs a CardRounter built
        // from the NFC info. All other cards use the static image loaded by
        // WalletCloneDefaultCardUtils.
        if (CardGlUtil.isHuaweiCardName(walletCloneCardsEntity.getCardName())) {
            cardImage.setVisibility(View.GONE);
            hCardImage.setVisibility(View.VISIBLE);
            CardRounter cardRounter = new CardRounter();
            NFCCardsInfoEntity nfcCardsInfoEntity = walletCloneCardsEntity.getNFCCardsInfoEntity();
            if (nfcCardsInfoEntity != null) {
                // When productId is empty, it is read from the reserved JSON instead. optString
                // yields an empty string if the key is absent, and invalid JSON leaves productId
                // unset and is only logged.
                if (TextUtils.isEmpty(nfcCardsInfoEntity.getProductId())
                    && nfcCardsInfoEntity.getReserved() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(nfcCardsInfoEntity.getReserved());
                        cardRounter.setProductId(jsonObject.optString("productId"));
                    } catch (JSONException e) {
                        LogC.infoWithFlag(LOG_TAG, "setCardViewValue JSONException", false);
                    }
                } else {
                    cardRounter.setProductId(nfcCardsInfoEntity.getProductId());
                }
                cardRounter.setIssuerId(nfcCardsInfoEntity.getIssuerId());
                cardRounter.setCardNum(nfcCardsInfoEntity.getCardNumber());
            }
            hCardImage.setCardRounter(cardRounter);
            HuaweiCardUtil.queryHuaweiCardInfo(activity, hCardImage, null);
        } else {
            cardImage.setVisibility(View.VISIBLE);
            hCardImage.setVisibility(View.GONE);
            WalletCloneDefaultCardUtils.loadCardImage(activity, cardImage, walletCloneCardsEntity);
        }

        // The displayed name gets a card-number suffix from the Huawei card manager for available
        // Huawei cards, or an "-issuer" suffix for products that UnionPayUtil tags. Otherwise the
        // plain name is shown, as it also is when the suffix or issuer name is empty.
        if (walletCloneCardsEntity.getNFCCardsInfoEntity() != null
            && HuaweiCardUtil.isHuaweiCardAvailable(walletCloneCardsEntity.getNFCCardsInfoEntity()
                .getProductId())) {
            String suffix = Router.getBaseHuaweiCardManager(BaseCommonContext.getAppContext())
                .getCardNumber(BaseCommonContext.getAppContext(),
                walletCloneCardsEntity.getNFCCardsInfoEntity().getProductId(),
                String.valueOf(walletCloneCardsEntity.getCardType()));
            if (!TextUtils.isEmpty(suffix)) {
                cardNameText.setText(walletCloneCardsEntity.getCardName() + " " + suffix);
            } else {
                cardNameText.setText(walletCloneCardsEntity.getCardName());
            }
        } else if (walletCloneCardsEntity.getNFCCardsInfoEntity() != null
            && UnionPayUtil.isPayChangeTag(walletCloneCardsEntity.getNFCCardsInfoEntity().getProductId())) {
            IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(BaseCommonContext
                .getAppContext()).getIssuerInfo(walletCloneCardsEntity
                .getNFCCardsInfoEntity().getIssuerId());

            if (issuerInfoItem != null && !TextUtils.isEmpty(issuerInfoItem.getIssuerName())) {
                cardNameText.setText(walletCloneCardsEntity.getCardName() + "-" + issuerInfoItem.getIssuerName());
            } else {
                cardNameText.setText(walletCloneCardsEntity.getCardName());
            }
        } else {
            cardNameText.setText(walletCloneCardsEntity.getCardName());
        }

        String cardDesc = walletCloneCardsEntity.getCardDesc();
        // Without a description, card types 2 and 3 show the masked last four digits when the
        // number has at least four characters. For example, "12345678" becomes "****5678"; in
        // every other case the line is hidden.
        if (TextUtils.isEmpty(cardDesc)) {
            if ((walletCloneCardsEntity.getCardType() == 3 || walletCloneCardsEntity
                    .getCardType() == 2)
                    && walletCloneCardsEntity.getNFCCardsInfoEntity() != null
                     && !TextUtils.isEmpty(walletCloneCardsEntity.getNFCCardsInfoEntity().getCardNumber())

                     && walletCloneCardsEntity.getNFCCardsInfoEntity().getCardNumber().length() >= 4) {
                String cardNum = walletCloneCardsEntity.getNFCCardsInfoEntity().getCardNumber();
                cardDescText.setVisibility(View.VISIBLE);
                cardDescText.setText("****" + cardNum.substring(cardNum.length() - 4));
            } else {
                cardDescText.setVisibility(View.GONE);
            }
        } else {
            cardDescText.setVisibility(View.VISIBLE);
            cardDescText.setText(cardDesc);
        }

        String descSub = walletCloneCardsEntity.getCardDescSub();
        // The sub-description is hidden for card types 2 and 3 even when it is present, because
        // those types use the masked-number line instead.
        if (!TextUtils.isEmpty(descSub)
            && walletCloneCardsEntity.getCardType() != 2
            && walletCloneCardsEntity.getCardType() != 3) {
            cardDescSubText.setVisibility(View.VISIBLE);
            cardDescSubText.setText(descSub);
        } else {
            cardDescSubText.setVisibility(View.GONE);
        }
    }

    public void setCurNum(String curNum) {
        curNumText.setText(curNum);
        if (floatView != null) {
            floatView.setCurNum(curNum);
        }
    }

    public void setCurrentAddCardNum(int currentAddCardNum) {
        // Only one timer may animate at a time, so any previous timer is cancelled first. For
        // example, with max 300: currentAddCardNum 1 starts a timer that fills 100 toward 200,
        // while currentAddCardNum 3 gives 300 >= 300 and starts no timer.
        this.currentAddCardNum = currentAddCardNum;
        LogC.infoWithFlag(LOG_TAG, "setCurrentAddCardNum currentAddCardNum = " + currentAddCardNum, false);
        if (timeCount != null) {
            LogC.infoWithFlag(LOG_TAG, "setCurrentAddCardNum TimeCount cancel.", false);
            timeCount.cancel();
            timeCount = null;
        }

        if (currentAddCardNum * PROGRESS_PER_CARD >= progressBar.getMax()) {
            LogC.infoWithFlag(LOG_TAG, "setCurrentAddCardNum All cards has added.", false);
            return;
        }

        timeCount = new TimeCount(TIME_COUNT_TOTAL_MS, TIME_COUNT_INTERVAL_MS);
        timeCount.start();
    }

    public void setProgressDesc(String progressDesc) {
        if (progressDescView != null) {
            progressDescView.setText(progressDesc);
        }
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    public void setTotalNum(String totalNum) {
        totalNumText.setText(totalNum);
        if (floatView != null) {
            floatView.setTotalNum(totalNum);
        }
    }

    public void startPageSwitch() {
        mHandler.removeMessages(MSG_SWITCH_PAGE);
        mHandler.sendEmptyMessageDelayed(MSG_SWITCH_PAGE, PAGE_SWITCH_DELAY_MS);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, which is
     * the activity's main thread during onCreate. Page switches therefore run on the UI thread.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SWITCH_PAGE) {
                scrollToNextPage();
            }
        }
    };

    /**
     * Animates progress within the current card's slot, and onFinish leaves the value where the
     * last tick put it.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            LogC.infoWithFlag(LOG_TAG, "TimeCount TimeCount", false);
        }

        @Override
        public void onFinish() {
            LogC.infoWithFlag(LOG_TAG, "TimeCount onFinish", false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogC.infoWithFlag(LOG_TAG, "TimeCount onTick", false);
            // The elapsed fraction of the 10 s timer adds 0 to 100 on top of the card base. For
            // example, with currentAddCardNum 2 and 7000 ms remaining, 200 + (100 - 70) gives a
            // progress of 230.
            setProgress(currentAddCardNum * PROGRESS_PER_CARD
                + (int) (100.0F - millisUntilFinished / (float) TIME_COUNT_TOTAL_MS * 100.0F));
        }
    }
}
