/*
 * Runs the bind-card progress screen and then turns it into a result screen. onProgressShown
 * resets the views, starts a page carousel driven by handler message 20 (onRefreshUi reposts it
 * every 3 s) and starts progress ticks on message 14 (handleAbort reposts them every 500 ms). A
 * result arrives as a Message whose obj is an ErrorInfo, through onErrorMessage or
 * onFailureMessage, and showBindResult handles it. It stops the carousel, picks the icon and texts
 * by success and code string, and wires buttons that report back through notifyBindResult to
 * endListener. Entrance type 18, read from the activity intent, swaps the next button for OOBE
 * link texts and enables the skip link.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bindcard.cup.ClickSpan;
import com.huawei.nfc.carrera.ui.bindcard.cup.FaqSignInCallback;
import com.huawei.nfc.carrera.ui.bindcard.util.StatusBarUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.base.util.ClickCallBack;
import com.huawei.wallet.bankcard.base.util.LicenseClickUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.bitmap.BpDecodeUtil;

import java.util.ArrayList;
import java.util.Locale;

public class BindCardProgressFragment extends BindCardBaseProgressFragment implements ClickCallBack {
    /**
     * Cached through InputCardNumCupUtil.setCardNumCache when the result code string is -49 or
     * -50.
     */
    public static final String FAIL_CODE = "1001030106";
    public static final String LOG_TAG2 = "BindCardProgressFragment: ";
    /**
     * Holds the icon drawable most recently put on resultImg, so onDestroy can recycle its bitmap.
     */
    public Drawable bitmapDrawable;
    /**
     * Kept so showBindResult can remove the previous listener before adding a new one; otherwise
     * each result shown would stack one more pre-draw listener on resultCodeText.
     */
    private ViewTreeObserver.OnPreDrawListener resultCodePreDrawListener;

    public BindCardProgressFragment() {
    }

    public BindCardProgressFragment(ShownBindSuccessEndListener endListener) {
        super(endListener);
    }

    /**
     * nextInt(1) can only return 0, so every step is 15; handleAbort divides currentIndex by 10
     * before it sets the progress bar.
     */
    private int randomProgressStep() {
        return (15 + (SecureCommonUtil.getSecureRandom().nextInt(1) * 5));
    }

    private void sendProgressMessage() {
        this.handler.sendEmptyMessage(14);
    }

    /**
     * With entrance type 18 the OOBE link text takes the next button's place and the button is
     * GONE. For other entrances, and when no activity or intent is available, the next button gets
     * the visibility and the link text is GONE.
     */
    private void setNextButtonsVisibility(int visibility) {
        if (getActivity() == null || getActivity().getIntent() == null) {
            this.nextStepButton.setVisibility(visibility);
            this.oobeNextLinkText.setVisibility(View.GONE);
        } else if (18 == CardBiInfo.getCardBiInfo(getActivity().getIntent()).getEntranceType()) {
            LogC.debug(LOG_TAG2, "setNextVisibility nextButton gone", false);
            this.nextStepButton.setVisibility(View.GONE);
            this.oobeNextLinkText.setVisibility(visibility);
        } else {
            LogC.debug(LOG_TAG2, "setNextVisibility nextButton visible", false);
            this.nextStepButton.setVisibility(visibility);
            this.oobeNextLinkText.setVisibility(View.GONE);
        }
    }

    /** The next and skip controls stay hidden while the progress runs. */
    private void resetProgressViews() {
        setNextButtonsVisibility(View.GONE);
        setSkipVisibility(View.GONE);
    }

    /**
     * Only entrance type 18 changes the skip link; any other entrance, or a missing activity or
     * intent, leaves its visibility as it was.
     */
    public final void setSkipVisibility(int visibility) {
        if (!(getActivity() == null || getActivity().getIntent() == null || 18 != CardBiInfo
                .getCardBiInfo(getActivity().getIntent()).getEntranceType())) {
            this.oobeSkipLinkText.setVisibility(visibility);
        }
    }

    /**
     * Each tick adds 15 to currentIndex, sets the bar to currentIndex/10 and reposts message 14
     * after 500 ms, but only while currentIndex is below 920. From 0 the values run 15, 30, … 915,
     * then 930 (bar 93). The next tick fails the check, so after 62 ticks (about 31 s) the bar
     * stays at 93.
     */
    @Override
    public void handleAbort() {
        if (this.currentIndex < 920) {
            this.currentIndex += randomProgressStep();
            this.progressBar.setProgress(this.currentIndex / 10);
            this.handler.sendEmptyMessageDelayed(14, 500);
        }
    }

    @Override
    public void onErrorMessage(Message msg, boolean issuerBySR) {
        showBindResult(msg, issuerBySR);
    }

    @Override
    public void onProtocolClick() {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        LogC.debug("BindCardProgressFragment: ", "performProtocolClick onTouch.", false);
        HmsAccountManager.getInstance(getActivity())
                .signIn(new FaqSignInCallback(getContext().getApplicationContext(), 1));
    }

    @Override
    public void onProgressShown() {
        // Resets the index and bar to 0, shows the animation, hides the result layout, then starts
        // both the carousel and the first progress tick.
        resetProgressViews();
        this.currentIndex = 0;
        this.progressBar.setProgress(0);
        this.animationView.setVisibility(View.VISIBLE);
        this.resultLayout.setVisibility(View.INVISIBLE);
        startPagerAutoScroll();
        sendProgressMessage();
    }

    /**
     * The success flag picks the branch: onFailureMessage passes false, onErrorMessage passes its
     * issuerBySR value. A success with non-null info returns early. Every other case picks its
     * texts from the code string and ends with a BI report, unless the -31/-32 suggestion is
     * empty.
     */
    public void showBindResult(Message msg, final boolean success) {
        getActivity().setTitle(getResources().getString(R.string.nfc_add_bank_card));
        StatusBarUtil.setActionBarStatusColor(getActivity());
        this.animationView.setVisibility(View.INVISIBLE);
        this.resultLayout.setVisibility(View.VISIBLE);

        // Message 20 is what onRefreshUi reposts, so removing it stops the carousel auto-scroll
        // once the result shows.
        this.handler.removeMessages(20);
        this.resultImg.setImageResource(0);
        // The failure icon goes on first and the success branch replaces it. bitmapDrawable tracks
        // the latest one for onDestroy.
        Bitmap errorNormal = BpDecodeUtil.decodeResource(getResources(), R.drawable.ic_failure_normal);
        this.bitmapDrawable = new BitmapDrawable(errorNormal);
        this.resultImg.setBackgroundDrawable(this.bitmapDrawable);

        // Both click listeners below capture info and success, so a later tap forwards the result
        // that was shown at this point.
        final ErrorInfo info = (ErrorInfo) msg.obj;
        this.nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                forwardBindResult(BindCardProgressFragment.this, info, BindCardProgressFragment.this.nextStepButton.getId(), success);
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        setupErrorButton(info, success);

        this.oobeNextLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                BindCardProgressFragment.this.getActivity().finish();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        this.oobeSkipLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                SafeIntent cardIntent = new SafeIntent(new Intent());
                EventDispatchManager.getInstance()
                        .dispatch("OOBEEntranceActivity_Page", IEventType.TYPE_OOBE_SKIP_FINISH, cardIntent);
                BindCardProgressFragment.this.getActivity().finish();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        this.oobeNextLinkText.setText(R.string.nfc_rebind);
        // Value 4 is INVISIBLE, which keeps the next controls' space while the repair views show;
        // 0 is VISIBLE.
        if (InputCardNumCupUtil.shouldShowRepairViews()) {
            this.repairCheckBox.setVisibility(View.VISIBLE);
            this.repairButton.setVisibility(View.VISIBLE);
            this.repairTipText.setVisibility(View.VISIBLE);
            setNextButtonsVisibility(4);
        } else {
            setNextButtonsVisibility(0);
        }
        setSkipVisibility(0);
        // Drops the listener from an earlier result before a new one is registered.
        if (this.resultCodePreDrawListener != null) {
            this.resultCodeText.getViewTreeObserver().removeOnPreDrawListener(this.resultCodePreDrawListener);
        }
        this.resultCodePreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Gravity 19 is CENTER_VERTICAL|LEFT and 17 is CENTER, so multi-line code text is
                // left-aligned and single-line text centred. Returning true lets the frame draw.
                if (BindCardProgressFragment.this.resultCodeText.getText().toString().contains("\n")) {
                    BindCardProgressFragment.this.resultCodeText.setGravity(19);
                } else {
                    BindCardProgressFragment.this.resultCodeText.setGravity(17);
                }
                return true;
            }
        };
        this.resultCodeText.getViewTreeObserver().addOnPreDrawListener(this.resultCodePreDrawListener);
        if (info != null) {
            this.resultText.setText(info.getTitle());
            this.nextStepButton.setText(info.getButtonText());
            // Success shows the done icon and only the suggestion text plus nextStep2Text, which
            // finishes the activity. It returns before the BI report. Error type 7 makes the next
            // controls INVISIBLE even on success.
            if (success) {
                Bitmap successNormal = BpDecodeUtil.decodeResource(getResources(), R.drawable.ic_done_gray);
                this.bitmapDrawable = new BitmapDrawable(successNormal);
                this.resultImg.setBackgroundDrawable(this.bitmapDrawable);
                this.resultCodeText.setVisibility(View.GONE);
                this.resultDescTitleText.setVisibility(View.GONE);
                this.resultDescText.setVisibility(View.GONE);
                this.resultReasonTitleText.setVisibility(View.GONE);
                this.resultReasonText.setVisibility(View.GONE);
                this.resultSuggestTitleText.setVisibility(View.GONE);
                this.resultSuggestText.setVisibility(View.VISIBLE);
                this.resultSuggestText.setText(info.getSuggestion());
                if (info.getErrorType() == 7) {
                    setNextButtonsVisibility(4);
                }
                this.nextStep2Text.setVisibility(View.VISIBLE);
                this.nextStep2Text.setOnClickListener(view -> finishOnFaqClick(view));
                return;
            }
        }
        // Code strings -49/-50 get the timeout text with a FAQ link (ClickSpan 2), and -29 gets
        // the network text with a FAQ link (ClickSpan 0). -31/-32 get the suggestion with a
        // clickable keyword, and any other code uses the description/reason/suggestion layout.
        if (!"-49".equals(info.getCodeString()) && !"-50".equals(info.getCodeString())) {
            if ("-29".equals(info.getCodeString())) {
                int fullStringId = R.string.bankcard_download_uptsmaddon_network_disconnect;
                int subStringId = R.string.bankcard_uptsmaddon_faq_link_desc;
                String faqString = getActivity().getResources().getString(subStringId);
                String fullString = getActivity().getResources().getString(fullStringId, faqString);
                SpannableString retrieveString = new SpannableString(fullString);
                // indexOf finds where the formatted FAQ phrase landed inside the full string. Flag
                // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and LinkMovementMethod is needed for the
                // ClickSpan to receive taps.
                int start = retrieveString.toString().indexOf(faqString);
                int len = faqString.length();
                retrieveString.setSpan(new ClickSpan(getActivity(), 0), start, start + len, 33);
                this.resultCodeText.setText(retrieveString);
                this.resultCodeText.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (!("-31".equals(info.getCodeString()) || "-32".equals(info.getCodeString()))) {
                // When description or reason is empty, only the display message shows, and the
                // detail layout is centred horizontally (gravity 1 is CENTER_HORIZONTAL).
                if (TextUtils.isEmpty(info.getDescription()) || TextUtils.isEmpty(info.getReason())) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.resultDetailLayout.getLayoutParams();
                    layoutParams.gravity = 1;
                    this.resultDetailLayout.setLayoutParams(layoutParams);
                    this.resultCodeText.setText(ErrorInfoUtil.getDisplayMessage(info));
                } else {
                    // resultCodeText is hidden but still given the display message, because the BI
                    // report at the end reads its text.
                    this.resultCodeText.setVisibility(View.GONE);
                    this.resultCodeText.setText(ErrorInfoUtil.getDisplayMessage(info));
                    this.resultDescTitleText.setVisibility(View.VISIBLE);
                    this.resultDescText.setVisibility(View.VISIBLE);
                    this.resultReasonTitleText.setVisibility(View.VISIBLE);
                    this.resultReasonText.setVisibility(View.VISIBLE);
                    this.resultSuggestTitleText.setVisibility(View.VISIBLE);
                    this.resultSuggestText.setVisibility(View.VISIBLE);
                    this.resultDescText.setText(info.getDescription());
                    this.resultReasonText.setText(info.getReason());
                    this.resultSuggestText.setText(ErrorInfoUtil.getDisplayMessage(info));
                }
            } else {
                String recommendText = info.getSuggestion();
                // When StringUtil.isEmpty(recommendText, true) holds, the method returns here, so
                // this case sends no BI report and caches nothing.
                if (StringUtil.isEmpty(recommendText, true)) {
                    return;
                }
                // Make the "hicloud" keyword in the suggestion clickable
                Locale locale = Locale.ENGLISH;
                // Both sides are lower-cased with Locale.ENGLISH, so the match ignores case
                // without device-locale rules. 7 is the length of "hicloud": for "Open HiCloud
                // now", start2 is 5 and the span covers 5..12. info2 passes that range to the
                // touch listener.
                int start2 = recommendText.toLowerCase(locale).indexOf("hicloud".toLowerCase(locale));
                if (start2 >= 0) {
                    int[] info2 = {start2, start2 + 7};
                    SpannableString retrieveString2 = new SpannableString(recommendText);
                    retrieveString2.setSpan(new ClickSpan(getActivity(), 1), start2, start2 + 7, 33);
                    this.resultCodeText.setOnTouchListener(new LicenseClickUtil.TvAgreeOnTouchListener(this.resultCodeText, getContext(), this, retrieveString2, info2));
                    this.resultCodeText.setText(retrieveString2);
                    this.resultCodeText.setMovementMethod(LocalLinkMovementMethod.getInstance());
                } else {
                    this.resultCodeText.setText(recommendText);
                }
                // Caches the text of a string resource, not an error code, for
                // InputCardNumCupUtil.
                InputCardNumCupUtil.setCardNumCache(
                        getContext().getResources().getString(R.string.bankcard_bind_card_fail_apply_phone_toomuch_h5title));
            }
        } else {
            int fullStringId2 = R.string.bankcard_uptsmaddon_timeout_error;
            int subStringId2 = R.string.bankcard_uptsmaddon_faq_link_desc;
            String faqString2 = getActivity().getResources().getString(subStringId2);
            String fullString2 = getActivity().getResources().getString(fullStringId2, faqString2);
            SpannableString retrieveString3 = new SpannableString(fullString2);
            int start3 = retrieveString3.toString().indexOf(faqString2);
            int len2 = faqString2.length();
            retrieveString3.setSpan(new ClickSpan(getActivity(), 2), start3, start3 + len2, 33);
            this.resultCodeText.setText(retrieveString3);
            this.resultCodeText.setMovementMethod(LinkMovementMethod.getInstance());
            // The timeout branch is the one that caches FAIL_CODE.
            InputCardNumCupUtil.setCardNumCache(FAIL_CODE);
        }
        // Sends the error type together with whatever text resultCodeText ended up showing.
        reportBiInfo(info.getErrorType(), this.resultCodeText.getText().toString());
    }

    /**
     * Reports only when an activity and its intent exist; the entrance type comes from that
     * intent.
     */
    public final void reportBiInfo(int errCode, String errMsg) {
        if (getActivity() != null && getActivity().getIntent() != null) {
            Router.getCardInfoManager(getContext())
                    .notifyFastAppCardEvent(CardBiInfo.getCardBiInfo(getActivity().getIntent()).getEntranceType(), errCode, errMsg);
        }
    }

    public final void setupErrorButton(ErrorInfo info, boolean success) {
        // The last-step button is shown only when ErrorInfoUtil allows it for this info and
        // issuerMode; otherwise its visibility is left untouched.
        if (ErrorInfoUtil.needShowLastStepButton(info, this.issuerMode)) {
            this.lastStepButton.setVisibility(View.VISIBLE);
            this.lastStepButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    BindCardProgressFragment.forwardBindResult(BindCardProgressFragment.this, info, v.getId(), success);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }
    }

    @Override
    public void handleNextStep() {
        // Tells the listener code 0 with no ErrorInfo and view id 0.
        if (this.endListener != null) {
            this.endListener.onBindSuccessEnd(0, null, 0);
        }
    }

    public void setSuccessListener(ShownBindSuccessEndListener shownListener) {
        this.endListener = shownListener;
    }

    public final void switchPagePosition(int position) {
        // Does nothing with fewer than two pages. Positions at or past the count wrap to 0: with
        // count 5, position 5 becomes 0.
        if (this.pagerAdapter != null && this.pagerAdapter.getCount() > 1) {
            if (position >= this.pagerAdapter.getCount()) {
                position = 0;
            }
            LogC.debug(LOG_TAG2, "switchPagePosition  position = " + position, false);
            this.viewPager.setCurrentItem(position);
        }
    }

    public final void playPageAnimation(int position) {
        // Runs only while a screen reader is on. Positions outside the adapter are ignored, and
        // only AnimationFragment pages announce their text.
        if (getContext() != null && TalkBackUtils.isScreenReaderEnabled(getContext())) {
            BindCardBaseProgressFragment.MyAdapter adapter = this.pagerAdapter;
            if (adapter != null && position >= 0 && position < adapter.getCount()) {
                Fragment fragment = this.pagerAdapter.getItem(position);
                if (fragment instanceof AnimationFragment) {
                    ((AnimationFragment) fragment).announceTextForTalkBack();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance and its fields across activity recreation.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Drawable drawable = this.bitmapDrawable;
        // Recycles only the latest drawable's bitmap, once. It clears resultImg's background so
        // the view no longer holds the recycled bitmap, and nulls the field so nothing uses it
        // again.
        if (drawable != null && ((BitmapDrawable) drawable).getBitmap() != null
                && !((BitmapDrawable) this.bitmapDrawable).getBitmap().isRecycled()) {
            ((BitmapDrawable) this.bitmapDrawable).getBitmap().recycle();
            View view = this.resultImg;
            if (view != null) {
                view.setBackground(null);
            }
            this.bitmapDrawable = null;
        }
        LogC.debug(LOG_TAG2, "onDestroy.", false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPageSwitch(Message msg) {
        this.handler.removeMessages(22);
        // Not attached means no resources, so the method stops before touching dots.
        if (!isAdded()) {
            return;
        }
        // arg1 is the dot index. Pager position 0 holds a copy of the last page (see
        // initFragments), so the matching pager page is index + 1.
        int index = msg.arg1;
        // Every dot is first set to the dark radius and disabled, then the selected one gets the
        // light radius and is enabled.
        for (int i = 0; i < this.pageCount; i++) {
            updateDot(i, (int) getResources().getDimension(R.dimen.dot_cirle_dark_radius), false);
        }
        updateDot(index, (int) getResources().getDimension(R.dimen.dot_cirle_light_radius), true);
        playPageAnimation(index + 1);
    }

    @Override
    public void onFailureMessage(Message msg) {
        showBindResult(msg, false);
    }

    @Override
    public void onPageWrapped() {
        // Makes the carousel loop endlessly. Pages are [last copy, real pages…, first copy], and
        // landing on a copy jumps without animation to its real twin. With 3 real pages the count
        // is 5: index 4 jumps to 1 and index 0 jumps to 3.
        this.handler.removeMessages(21);
        int index = this.viewPager.getCurrentItem();
        int pageCount2 = this.pagerAdapter.getCount();
        LogC.debug(LOG_TAG2, "handleMsTarget  index = " + index + " pageCount = " + pageCount2, false);
        if (index == pageCount2 - 1) {
            this.viewPager.setCurrentItem(1, false);
        } else if (index == 0) {
            this.viewPager.setCurrentItem(pageCount2 - 2, false);
        }
    }

    /**
     * Replaces the dot's layout params with a square of dotRadius. Every dot but the first gets a
     * start margin, and the enabled flag marks the selected dot. position must be a valid child
     * index of dotsLayout.
     */
    public final void updateDot(int position, int dotRadius, boolean sign) {
        if (!isAdded()) {
            LogC.warn(LOG_TAG2, "BindCardProgressFragment is not attached to activity", false);
            return;
        }
        this.dotLayoutParams = new LinearLayout.LayoutParams(dotRadius, dotRadius);
        if (position != 0) {
            this.dotLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dot_cirle_magin);
            this.dotLayoutParams.setMarginStart((int) getResources().getDimension(R.dimen.dot_cirle_magin));
        }
        this.dotsLayout.getChildAt(position).setEnabled(sign);
        this.dotsLayout.getChildAt(position).setLayoutParams(this.dotLayoutParams);
    }

    @Override
    public void onRefreshUi() {
        // Advances one pager position, wrapping to 0 after the last, and reposts message 20 after
        // 3000 ms so scrolling continues.
        this.handler.removeMessages(20);
        int index = this.viewPager.getCurrentItem();
        int pageNum = this.pagerAdapter.getCount();
        LogC.debug(LOG_TAG2, "handleMsgTime  currPosition = " + index + " count = " + pageNum, false);
        if (index < pageNum - 1) {
            switchPagePosition(index + 1);
        } else {
            switchPagePosition(0);
        }
        this.handler.sendEmptyMessageDelayed(20, 3000);
    }

    @Override
    public void initFragments() {
        // Builds pageCount + 2 pages: the real pages, with a copy of the last page in front and a
        // copy of the first at the end. With pageCount 3 the page indexes are [2, 0, 1, 2, 0],
        // which onPageWrapped relies on.
        this.fragments = new ArrayList<>();
        for (int i = 0; i < this.pageCount; i++) {
            this.fragments.add(AnimationFragment.newInstance(i));
        }
        this.fragments.add(0, AnimationFragment.newInstance(this.pageCount - 1));
        this.fragments.add(AnimationFragment.newInstance(0));
    }

    public final void startPagerAutoScroll() {
        // Position 1 is the first real page. Auto-scroll is scheduled only when no screen reader
        // is on.
        this.viewPager.setCurrentItem(1);
        if (getContext() == null || !TalkBackUtils.isScreenReaderEnabled(getContext())) {
            this.handler.sendEmptyMessageDelayed(20, 3000);
        }
    }

    @HAInstrumented
    public final void finishOnFaqClick(View v) {
        getActivity().finish();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Static hop that the click listeners use to reach notifyBindResult.
     */
    public static void forwardBindResult(BindCardProgressFragment fragment, ErrorInfo info, int viewId, boolean success) {
        fragment.notifyBindResult(info, viewId, success);
    }

    public final void notifyBindResult(ErrorInfo info, int viewId, boolean success) {
        // Success always sends code 2. Failure sends the code string parsed as an int, or -99 if
        // it cannot be parsed. A failure with null info sends nothing.
        if (success) {
            if (this.endListener != null) {
                this.endListener.onBindSuccessEnd(2, info, viewId);
            }
        } else if (info != null && this.endListener != null) {
            this.endListener.onBindSuccessEnd(StringUtil.parseInt(info.getCodeString(), -99), info, viewId);
        }
    }

    /**
     * binding, reBind, bindFailed, showBindSuccessView and setListener only delegate to the
     * progress, failure, success-report and listener methods.
     */
    public void binding() {
        showProgress();
    }

    public void reBind() {
        showProgress();
    }

    public void bindFailed(ErrorInfo info) {
        postFailureMessage(info);
    }

    public void showBindSuccessView(String reason, int suggestion) {
        reportBindSuccess(reason, suggestion);
    }

    public void setListener(ShownBindSuccessEndListener listener) {
        setSuccessListener(listener);
    }
}
