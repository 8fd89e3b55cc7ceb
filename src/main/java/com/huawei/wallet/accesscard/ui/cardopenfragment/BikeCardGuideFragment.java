/*
 * Shows the bike card guide: a two-page auto-scrolling carousel, a checkbox that gates the create
 * button, and a clickable usage-notice link. A weakly referenced Handler drives the carousel.
 * onResume and each page selection replace any pending MSG_AUTO_SCROLL with a new one after 6
 * seconds, and onStop removes it. Pressing create requires the checkbox to be checked and a
 * network connection. It then checks whether passes of the bundle's pass type already exist, and
 * only if none do does it ask the host activity to switch to fragment 2.
 */
package com.huawei.wallet.accesscard.ui.cardopenfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.AccessGuide;
import com.huawei.wallet.accesscard.adapter.AccessGuideAdapter;
import com.huawei.wallet.accesscard.ui.OperationCardActivity;
import com.huawei.wallet.accesscard.ui.AccessCardResConstant;
import com.huawei.wallet.accesscard.ui.entity.BindCardViewPager;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BikeCardGuideFragment extends BaseAccessCardFragment implements View.OnClickListener {
    /**
     * Milliseconds before the carousel advances, counted from resume or from the last page
     * selection.
     */
    public static final int AUTO_SCROLL_DELAY = 6000;

    /**
     * Window in milliseconds within which a repeat click, keyed by TAG, is dropped.
     */
    public static final long CLICK_INTERVAL = 1600;

    public static final int MSG_AUTO_SCROLL = 100;

    public static final String TAG = "BikeCardGuideFragment";

    public BindCardViewPager viewPager;

    /**
     * Mirrors the checkbox. onClick checks it as well as the button's enabled state.
     */
    public boolean agreed = false;

    public HwDotsPageIndicator pageIndicator;

    /**
     * Created with the fragment and never reassigned.
     */
    public final LocalHandler handler = new LocalHandler(this);

    // ----------------
    // UI methods
    // ----------------
    @SuppressLint("StringFormatInvalid")
    private void initViews(View parent) {
        LogC.infoWithFlag(TAG, "initViews enter", false);

        pageIndicator = parent.findViewById(R.id.bike_progress_add_dots);
        viewPager = parent.findViewById(R.id.vp_bike_add_guide);
        viewPager.setJustCalculateOnce(true);
        Button createButton = parent.findViewById(R.id.card_create_btn);
        // The create button starts disabled and dimmed, and only the checkbox listener changes
        // that.
        createButton.setEnabled(false);
        createButton.setAlpha(0.7f);

        TextView bikeSupportLink = parent.findViewById(R.id.bike_support_link);
        setupAgreementText(bikeSupportLink);
        CheckBox agreeCheckBox = parent.findViewById(R.id.bike_card_check);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
                if (isChecked) {
                    createButton.setEnabled(true);
                    createButton.setAlpha(1f);
                    LogC.infoWithFlag(TAG, "onCheckedChanged true", false);
                } else {
                    createButton.setEnabled(false);
                    createButton.setAlpha(0.7f);
                    LogC.infoWithFlag(TAG, "onCheckedChanged false", false);
                }
            }
        });
        createButton.setOnClickListener(this);
        bikeSupportLink.setOnClickListener(this);

        ViewGroup checkClause = parent.findViewById(R.id.ll_card_check);
        UiUtil.setPaddingWithSafeSide(checkClause, checkClause.getPaddingLeft(),
            checkClause.getPaddingTop(), checkClause.getPaddingRight(), checkClause.getPaddingBottom());
        // guides
        setupGuides();
    }

    /**
     * Two guide steps are built from the host activity's resources. The indicator's listener
     * restarts the auto-scroll timer on every page change.
     */
    private void setupGuides() {
        List<AccessGuide> guides = new ArrayList<>();
        guides.add(new AccessGuide(AccessCardResConstant.getBikeGuideStep1Url(activity),
            getString(R.string.bike_guide_step_1), ""));
        guides.add(new AccessGuide(AccessCardResConstant.getBikeGuideStep2Url(activity),
            getString(R.string.bike_guide_step_2), ""));
        AccessGuideAdapter adapter = new AccessGuideAdapter(activity, guides, 2, true);
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(new PageChangeListener());
        viewPager.setAccessibilityDelegate(null);
    }

    // ----------------
    // override methods
    // ----------------
    @Override
    public void onInitData() {

    }

    @Override
    public void updateCardInfo(String imageUrl, String issuerName, String serialNum, String cardType,
        String customMsg) {

    }

    @Override
    public void onSetupComplete() {

    }

    @Override
    public void closeCard() {
        // With no OperationCardActivity host, closing does nothing. Otherwise it reports a
        // back-key BI event, returns RESULT_CANCELED and finishes.
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.reportCardProcessBi(activity.checkVirtualViewId, "back_key_press");
            activity.finish();
        }
    }

    @Override
    public void onStatusChanged(String status) {

    }

    @Override
    public void onResultReceived(String result, boolean needClose) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onNfcTagDiscovered(Tag tag) {

    }

    @Override
    public void onErrorCode(int errorCode) {

    }

    @Override
    public void onCancel() {

    }

    // ----------------
    // OnClickListener
    // ----------------
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The repeat-click check runs before the view id is examined.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, CLICK_INTERVAL)) {
            LogC.infoWithFlag(TAG, "isDoubleClick", false);
            return;
        }
        // Only the create button acts here. Other views routed to this listener fall through.
        if (R.id.card_create_btn == id) {
            if (!agreed) {
                LogC.infoWithFlag(TAG, "Bike Card No agreement", false);
                return;
            }
            startCardCreation();
        }
    }

    // ----------------
    // fragment life-cycle methods
    // ----------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_bike_card_guide, container, false);
        // Relies on onAttach having stored an OperationCardActivity host. Otherwise activity is
        // null here.
        activity.setTitle(R.string.bike_guide_title);
        initViews(parent);
        return parent;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (handler == null) {
            return;
        }
        // Removing first keeps at most one scroll message pending.
        handler.removeMessages(MSG_AUTO_SCROLL);
        handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, AUTO_SCROLL_DELAY);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler == null) {
            return;
        }
        // Stops the carousel while the fragment is not visible. onResume schedules it again.
        handler.removeMessages(MSG_AUTO_SCROLL);
    }

    // ----------------
    // inner classes
    // ----------------
    public static class LocalHandler extends Handler {

        /**
         * The weak reference lets a pending delayed message outlive the fragment without holding
         * it. If the fragment is gone, the message is logged and dropped.
         */
        public final WeakReference<BikeCardGuideFragment> fragmentRef;

        public LocalHandler(BikeCardGuideFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BikeCardGuideFragment fragment = fragmentRef.get();
            if (fragment == null) {
                LogC.errorWithFlagRaw(TAG, "fragment is null", false);
                return;
            }
            fragment.onLocalMessage(msg);
        }

    }

    private void onLocalMessage(Message msg) {
        // Only MSG_AUTO_SCROLL is handled. Other messages are ignored.
        if (msg.what == MSG_AUTO_SCROLL) {
            scrollToNextPage(msg);
        }
    }

    public class PageChangeListener implements HwViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (handler == null) {
                return;
            }
            // Each selection, whether swiped or automatic, restarts the 6-second delay. This is
            // the only place that schedules again after a message fires, so the carousel keeps
            // cycling only while page changes are reported.
            handler.removeMessages(MSG_AUTO_SCROLL);
            handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, AUTO_SCROLL_DELAY);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    public final void showUsageNotice() {
        // The notice URL comes from a stored config entry and is passed with a whitelist key to
        // the helper that checks it before opening the web page.
        String url = CfgUrlManager.getInstance(activity).queryDicItemFromSp("bike.url.usage.notice");
        AccesscardManager.checkUrlThenJumpToWebActivity(activity, activity.getResources().getString(R.string.bike_card_usage_notice),
            url, false, "acUrlWhiteList", "hwpass.bike.common", null);
    }

    public final void scrollToNextPage(Message msg) {
        // With a screen reader on, the page is not advanced. Since nothing then triggers
        // onPageSelected, no further scroll is scheduled.
        if (TalkBackUtils.isScreenReaderEnabled(activity)) {
            return;
        }
        viewPager.nextPage(true, true);
    }

    public final void startCardCreation() {
        if (!NetworkUtil.isNetworkConnected(activity)) {
            LogC.error(TAG, "onClickEvent, no network.");
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        // The pass-type check runs only when the host has a switch bundle. Without one, creation
        // proceeds directly.
        Bundle bundle = activity.switchBundle;
        if (bundle != null) {
            String passTypeIdentifier = bundle.getString("passTypeId");
            List<?> addedSubCards = new IPassManagerImpl().getMainSubPassDataByType(passTypeIdentifier);
            // A non-empty list means a pass of this type is already added, so a toast is shown and
            // the fragment is not switched.
            if (!ListUtils.isEmpty(addedSubCards)) {
                // the user has added a card
                ToastManager.showToast(activity, R.string.nfc_bind_bus_card_status_added);
                return;
            }
        }
        activity.switchAccessCardFragment(activity.switchBundle, 2);
    }

    public void setupAgreementText(TextView bikeSupportLink) {
        if (bikeSupportLink == null) {
            return;
        }
        LocalLinkMovementMethod method = LocalLinkMovementMethod.getInstance();
        method.setPressedColor(activity.getResources().getColor(R.color.wt_license_click_h5));
        bikeSupportLink.setMovementMethod(method);
        final String usageNotice = activity.getString(R.string.bike_card_usage_notice);
        // Inserts the notice title into a licence template. The same title is then styled and made
        // clickable within the resulting text.
        String startComplianceNotice = BaseCommonContext.getContext()
            .getString(ResourceUtil.getStringId(activity, "bankcard_creditcard_license"), usageNotice);
        SpannableString spannedMessage = new SpannableString(startComplianceNotice);
        SpanUtil.applyTextStyle(spannedMessage, usageNotice);
        int color = BaseCommonContext.getContext().getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color);
        SpanUtil.setClickableText(spannedMessage, color, new SpanUtil.TextClickListener() {

            @Override
            public void onClick(String linkStr) {
                if (WalletDoubleClickUtil.isRepeatStringClick(usageNotice)) { // filter
                                                                              // for
                                                                              // the
                                                                              // number
                                                                              // of
                                                                              // user
                                                                              // clicks
                    LogC.debugWithFlag(TAG, "usageNotice click twice", false);
                    return;
                }
                // Only a click on the notice text opens the notice page. Any other clicked text is
                // just logged.
                if (usageNotice.equals(linkStr)) {
                    showUsageNotice();
                } else {
                    LogC.infoWithFlag(TAG, "unlinked string click", false);
                }
            }
        }, usageNotice);
        bikeSupportLink.setText(spannedMessage);
    }
}
