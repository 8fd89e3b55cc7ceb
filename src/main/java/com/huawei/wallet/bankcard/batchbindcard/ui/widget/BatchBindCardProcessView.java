/*
 * Controls an already inflated progress screen shown while cards are added in a batch, without
 * being a View itself. The constructor looks up the child views, initPager installs the animation
 * adapter and dot indicator, and setCardViewValue shows the current card's picture, title and
 * number. Progress is counted in PROGRESS_PER_CARD units per card: setCurrentAddCardNum records
 * the completed count and starts a TimeCount that fills that card's share over ten seconds. A
 * Handler message loop advances the pager every SCROLL_DELAY_MS, rearmed by each page selection,
 * until clearHandler or removeScrollMessages drops the pending message.
 */
package com.huawei.wallet.bankcard.batchbindcard.ui.widget;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.pay.util.Util;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.ui.adapter.BatchAnimationAdapter;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.combination.PetalBankCardView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nonpay.BankCardViewPager;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.ResourceUtil;

/**
 * Package the control logic and ui settings associated with the progress item in the view
 *
 */
public class BatchBindCardProcessView {

    public static final String TAG = BatchBindCardProcessView.class.getSimpleName();
    /**
     * Size of one card's span on the progress bar. The completion check in setCurrentAddCardNum
     * and the value in TimeCount.onTick both multiply the card count by this amount.
     */
    public static final int PROGRESS_PER_CARD = 100;
    /**
     * Time over which TimeCount fills one card's span, ticking every COUNTDOWN_INTERVAL_MS.
     */
    public static final int COUNTDOWN_MS = 10000;
    public static final int COUNTDOWN_INTERVAL_MS = 1000;

    /**
     * Size arguments passed to PetalBankCardView for non-Huawei cards that have no picture URL.
     */
    public static final int PETAL_CARD_WIDTH = 89;
    public static final int PETAL_CARD_HEIGHT = 56;

    public HwDotsPageIndicator dotsIndicator;

    public BankCardViewPager viewPager;

    public BatchAnimationAdapter animationAdapter;

    public Activity activity;

    public View rootView;

    public HwProgressBar progressBar;

    public TextView curNumView;

    public TextView totalNumView;

    public ImageView cardImageView;

    public TextView cardNameView;

    public TextView cardDescView;

    public HwTextView progressDescView;

    /**
     * Number of cards already added; TimeCount reads it on each tick as the base of the progress
     * value.
     */
    public int currentAddCardNum;

    /**
     * At most one countdown runs, because setCurrentAddCardNum cancels the previous one before
     * starting another.
     */
    public TimeCount timeCount;

    public CardGlView cardGlView;

    public LinearLayout icCardWrapper;

    /**
     * Its tag caches the PetalBankCardView created on first use, so later cards update that view
     * instead of adding another.
     */
    public LinearLayout petalCardWrapper;

    public BatchBindCardProcessView(Activity activity, View rootView) {
        this.rootView = rootView;
        this.activity = activity;
        // Runs here because every other method uses the views it looks up.
        initViews();
    }

    public void setCurrentAddCardNum(int currentAddCardNum) {
        this.currentAddCardNum = currentAddCardNum;
        LogC.i(TAG, "setCurrentAddCardNum currentAddCardNum = " + currentAddCardNum, false);
        // Cancelling first stops the previous card's countdown from continuing to write progress.
        if (timeCount != null) {
            LogC.i(TAG, "setCurrentAddCardNum TimeCount cancel.", false);
            timeCount.cancel();
            timeCount = null;
        }
        //When the number of completed cards > = the total number of cards, no progress
        if (currentAddCardNum * 100 >= progressBar.getMax()) {
            LogC.i(TAG, "setCurrentAddCardNum All cards has added.", false);
            return;
        }

        //Countdown to 1 card will show the amount of time in progress
        timeCount = new TimeCount(COUNTDOWN_MS, COUNTDOWN_INTERVAL_MS);
        timeCount.start();
    }

    public void clearHandler() {
        LogC.i(TAG, "clearHandler: ", false);
        // Passing null removes every pending message, which ends the auto-scroll chain.
        handler.removeCallbacksAndMessages(null);
    }

    public final void scrollToNextPage() {
        // With TalkBack on, the pager stays where it is. Since no page gets selected, no new
        // scroll message is scheduled and auto-scroll stops.
        if (TalkBackUtils.isTalkBackEnabled(this.activity)) {
            return;
        }
        viewPager.nextPage(true, true);
    }

    public void initPager() {
        animationAdapter = new BatchAnimationAdapter(this.activity);
        viewPager.setAdapter(animationAdapter);
        dotsIndicator.setViewPager(viewPager);
        dotsIndicator.setOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every selection, manual or automatic, restarts the delay, so the next
                // auto-scroll comes SCROLL_DELAY_MS after the latest page change.
                handler.removeMessages(MSG_SCROLL_NEXT);
                handler.sendEmptyMessageDelayed(MSG_SCROLL_NEXT, SCROLL_DELAY_MS);
            }
        });
        viewPager.setAccessibilityDelegate(null);
        progressDescView.setText(ResourceUtil.getStringByName("wallet_clone_add_card_progress_progress_desc_global"));
    }

    public final void initViews() {
        dotsIndicator = rootView.findViewById(R.id.view_pager_dots);
        viewPager = rootView.findViewById(R.id.customViewPager);
        progressBar = rootView.findViewById(R.id.progress);
        curNumView = rootView.findViewById(R.id.tv_curNum);
        totalNumView = rootView.findViewById(R.id.tv_totalNum);
        cardImageView = rootView.findViewById(R.id.iv_card_img);
        cardGlView = rootView.findViewById(R.id.process_hcard_card_image);
        icCardWrapper = rootView.findViewById(R.id.ic_card_wrapper);
        petalCardWrapper = rootView.findViewById(R.id.petalcard_img_wrapper);
        cardNameView = rootView.findViewById(R.id.tv_card_name);
        cardDescView = rootView.findViewById(R.id.tv_card_desc);
        progressDescView = rootView.findViewById(R.id.tv_progress_desc);
    }

    public static final int MSG_SCROLL_NEXT = 0;
    public static final int SCROLL_DELAY_MS = 2500;
    /**
     * Bound to the looper of the thread that constructs this object. Field initializers run before
     * the constructor body, so the handler exists before initViews and initPager.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only MSG_SCROLL_NEXT is acted on; other message codes are ignored.
            if (msg.what != MSG_SCROLL_NEXT) {
                return;
            }
            scrollToNextPage();
        }
    };

    public void removeScrollMessages() {
        handler.removeMessages(MSG_SCROLL_NEXT);
    }

    public void startScrollDelay() {
        // Removing first ensures that at most one scroll message is pending.
        handler.removeMessages(MSG_SCROLL_NEXT);
        handler.sendEmptyMessageDelayed(MSG_SCROLL_NEXT, SCROLL_DELAY_MS);
    }

    public void setCurNumText(String text) {
        curNumView.setText(text);
    }

    public void setTotalNumText(String text) {
        totalNumView.setText(text);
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

    public final void showCardViewWithoutPicUrl(WalletCloneCardsEntity cardsEntity) {
        // Huawei cards are drawn in the CardGlView through a CardRounter keyed by issuer and
        // product id, and the static image is hidden.
        if (CardGlUtil.isHuaweiCardName(cardsEntity.getProductId())) {
            LogC.info(TAG, "showCardViewWithoutPicUrl for huawei card");
            icCardWrapper.setVisibility(View.VISIBLE);
            petalCardWrapper.setVisibility(View.GONE);
            cardImageView.setVisibility(View.GONE);
            cardGlView.setVisibility(View.VISIBLE);
            CardRounter router = new CardRounter();
            router.setIssuerId(cardsEntity.getIssuerId());
            router.setProductId(cardsEntity.getProductId());
            cardGlView.setCardRounter(router);
            // load default view.
            FinancialRouter.getHuaweiCardManager(activity.getApplicationContext())
                    .loadCardView(activity.getApplicationContext(), cardGlView, null);
        } else {
            // Other cards are rendered by a PetalBankCardView built from the entity, with the card
            // number masked by BatchCardUtil.
            icCardWrapper.setVisibility(View.GONE);
            petalCardWrapper.setVisibility(View.VISIBLE);

            // Not huawei card
            LogC.info(TAG, "showCardViewWithoutPicUrl not huawei card");
            UniCardInfo uniCardInfo = new UniCardInfo();
            uniCardInfo.setBankIssuerID(cardsEntity.getIssuerId());
            uniCardInfo.setHwMPanId(cardsEntity.getHwMPanId());
            uniCardInfo.setBankProductID(cardsEntity.getProductId());
            uniCardInfo.setType(cardsEntity.getCardType());
            uniCardInfo.setCardNum(BatchCardUtil.maskCardNumber(cardsEntity.getFpanFour()));
            uniCardInfo.setName(cardsEntity.getCardName());
            uniCardInfo.setLogoPicUrl(cardsEntity.getLogUrl());
            Object tag = petalCardWrapper.getTag();
            // The first call creates the view and caches it in the wrapper's tag; later calls
            // update it in place. A tag of any other type leaves the wrapper unchanged.
            if (tag == null) {
                PetalBankCardView petalBankCardView = new PetalBankCardView(activity.getApplicationContext(),
                        uniCardInfo, PETAL_CARD_WIDTH, PETAL_CARD_HEIGHT);
                petalCardWrapper.addView(petalBankCardView);
                petalCardWrapper.setTag(petalBankCardView);
            } else if (tag instanceof PetalBankCardView){
                PetalBankCardView petalBankCardView = (PetalBankCardView) tag;
                petalBankCardView.updateView(uniCardInfo);
            }
        }
    }

    public void setCardViewValue(WalletCloneCardsEntity cardsEntity) {
        if (cardsEntity == null) {
            LogC.i(TAG, "setCardViewValue WalletCloneCardsEntity is null", false);
            return;
        }
        // Made visible before branching; the Huawei path of showCardViewWithoutPicUrl hides it
        // again.
        cardImageView.setVisibility(View.VISIBLE);

        // should show custom view instead of cloud which card image url is empty
        if (TextUtils.isEmpty(cardsEntity.getPictureUrl())) {
            showCardViewWithoutPicUrl(cardsEntity);
        } else {
            WalletImageLoader.loadImage(new WalletImageRequest("batch_bank_card",
                    cardImageView.getContext(), cardImageView).setUrl(cardsEntity.getPictureUrl()));
        }
        String title;
        // Huawei cards get the huaweicard_title string and a hyphen placed in front of the card
        // name.
        if (CardGlUtil.isHuaweiCardName(cardsEntity.getProductId())) {
            String huaweiString = activity.getResources().getString(com.huawei.base.R.string.huaweicard_title);
            title = huaweiString + "-" + cardsEntity.getCardName();
        } else {
            title = cardsEntity.getCardName();
        }

        // set card name
        cardNameView.setText(title);
        NFCCardsInfoEntity nfcCardsInfoEntity = cardsEntity.getNFCCardsInfoEntity();
        String cardNum;
        // The NFC entity's number is preferred when it exists and is non-empty; otherwise the
        // entity's four-digit field is used.
        if (nfcCardsInfoEntity != null && !TextUtils.isEmpty(nfcCardsInfoEntity.getCardNumber())) {
            cardNum = nfcCardsInfoEntity.getCardNumber();
        } else {
            cardNum = cardsEntity.getFpanFour();
        }

        // The type comes from the NFC entity whenever that entity exists, even if its number was
        // empty and the fallback number was used.
        int cardType = (nfcCardsInfoEntity == null) ? cardsEntity.getCardType() : nfcCardsInfoEntity.getCardType();

        // Type 3 gets the credit label and other types get the debit label, each followed by the
        // last four characters in brackets. An empty number is shown as it is.
        if (!TextUtils.isEmpty(cardNum)) {
            String lastDigits = "(" + Util.getLastChars(cardNum, 4) + ")";
            if (cardType == 3) {
                cardNum = activity.getResources().getString(com.huawei.base.R.string.nfc_card_type_credit) + lastDigits;
            } else {
                cardNum = activity.getResources().getString(com.huawei.base.R.string.nfc_card_type_debit) + lastDigits;
            }
        }
        cardDescView.setVisibility(View.VISIBLE);
        cardDescView.setText(cardNum);
    }

    public class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            LogC.i(TAG, "TimeCount TimeCount", false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogC.i(TAG, "TimeCount onTick", false);
            //Countdown period tasks
            int onTickNum = (int) (PROGRESS_PER_CARD
                    - millisUntilFinished / (float) COUNTDOWN_MS * PROGRESS_PER_CARD);
            setProgress(currentAddCardNum * PROGRESS_PER_CARD + onTickNum);
        }

        @Override
        public void onFinish() {
            // Progress is not advanced here; the bar holds its last tick value until
            // setCurrentAddCardNum starts the next card.
            LogC.i(TAG, "TimeCount onFinish", false);
        }
    }
}
