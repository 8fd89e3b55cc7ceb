/*
 * Shows a page for a failed entry check, built from the EntranceCheckFailedParam in the
 * "initial_param" extra. init runs initData, initView and initListener in that order. initView
 * reads checkFailedParam and cardType, so initData must run first, and initListener needs the
 * buttons that initView finds. The subtitle shows one drainage text, or a spannable of several
 * texts where entries with a URL become links that open a web page. Which buttons appear depends
 * on the param's detail status and the card's lost status. Confirm either jumps to the card life
 * cycle page or routes the param's event through routerMap. Each button, back press and destroy
 * reports a BI event.
 */
package com.huawei.wallet.business.huaweicard.impl.activity;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.business.huaweicard.impl.activity.handler.router.AbsDrainageRouter;
import com.huawei.wallet.business.huaweicard.impl.activity.model.DrainageInfo;
import com.huawei.wallet.business.huaweicard.impl.activity.model.EntranceCheckFailedParam;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.ImageSizeMangerUtil;
import com.huawei.wallet.utils.ObjectFactoryUtils;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class EntranceCheckFailedActivity extends BaseMvpActivity {
    public static final String INITIAL_PARAM_KEY = "initial_param";
    public static final String TAG = "EntranceCheckFailedActivity";
    /**
     * Holds the lost status from CardManager. 1000002 selects the thaw label and makes confirm
     * jump to the card life cycle page instead of routing the event.
     */
    public int cardType;
    public HwButton confirmButton;
    public HwButton cancelButton;
    public HwButton okButton;
    public EntranceCheckFailedParam checkFailedParam;
    /**
     * Maps an event's fragment name to the router that handles it. If the factory returns null,
     * routeEvent does nothing.
     */
    public Map<String, AbsDrainageRouter> routerMap;

    private void initData() {
        // Built only when absent, so calling init again reuses the existing map.
        if (this.routerMap == null) {
            this.routerMap = ObjectFactoryUtils.createObject("HcardEntranceDrainageRouterFactory");
        }
        this.cardType = CardManager.getLostStatus(this, getIntentBankId());
        // A missing extra is replaced by an empty param, so later getters never run on a null
        // param.
        this.checkFailedParam = (EntranceCheckFailedParam) new SafeIntent(getIntent()).getParcelableExtra(INITIAL_PARAM_KEY);
        if (this.checkFailedParam == null) {
            this.checkFailedParam = new EntranceCheckFailedParam();
        }
    }

    private void initListener() {
        this.cancelButton.setOnClickListener(view -> onCancelClick(view));
        this.confirmButton.setOnClickListener(view -> onConfirmClick(view));
        this.okButton.setOnClickListener(view -> onOkClick(view));
    }

    @HAInstrumented
    private void onCancelClick(View view) {
        BusinessBiUtil.reportEvent(this, "check_failed_action_click_cancel", getIntentBankId(), null);
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Reports the same event name as the cancel button, so both buttons are counted under one
     * name.
     */
    @HAInstrumented
    private void onOkClick(View view) {
        BusinessBiUtil.reportEvent(this, "check_failed_action_click_cancel", getIntentBankId(), null);
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onConfirmClick(View view) {
        // A card with lost status 1000002 goes to the life cycle page with 1000001, and the event
        // is not routed.
        if (this.cardType == 1000002) {
            HuaweiCardPageJumpUtil.getInstance().jumpToCardLifeCycle(this, 1000001);
        } else {
            // A null event routes nothing, but the page still reports and finishes below.
            Optional.ofNullable(this.checkFailedParam.getEvent()).ifPresent(event -> routeEvent(event));
        }
        BusinessBiUtil.reportEvent(this, "check_failed_action_click_confirm", getIntentBankId(), null);
        // Runs after the jump or route on every path, so the page always closes on confirm.
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Returns null when no router is registered for the fragment name; routeEvent's Optional turns
     * that into no dispatch.
     */
    public static AbsDrainageRouter findRouter(EntranceEvent entranceEvent, Map map) {
        return (AbsDrainageRouter) map.getOrDefault(entranceEvent.getFragmentName(), null);
    }

    public final void routeEvent(EntranceEvent entranceEvent) {
        Optional.ofNullable(this.routerMap).map(map -> findRouter(entranceEvent, map)).ifPresent(router -> dispatchToRouter(entranceEvent, router));
    }

    /**
     * Skips entries with empty text. An entry with a URL gets a clickable span over exactly its
     * appended range. Example: "Call us " with no URL, then "here" with a URL, gives "Call us
     * here" with a link over offsets 8 to 12. The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so
     * text inserted at either edge does not join the span.
     */
    public final SpannableStringBuilder buildDrainageText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (DrainageInfo drainageInfo : this.checkFailedParam.getDrainageList()) {
            if (!TextUtils.isEmpty(drainageInfo.getText())) {
                if (TextUtils.isEmpty(drainageInfo.getUrl())) {
                    spannableStringBuilder.append(drainageInfo.getText());
                } else {
                    EmuiClickableSpan emuiClickableSpan = new EmuiClickableSpan(this, view -> onDrainageLinkClick(drainageInfo, view));
                    // The start offset is taken before appending, so the span covers only this
                    // entry's text.
                    int length = spannableStringBuilder.length();
                    spannableStringBuilder.append(drainageInfo.getText());
                    spannableStringBuilder.setSpan(emuiClickableSpan, length, spannableStringBuilder.length(), 33);
                }
            }
        }
        // The primary colour covers offset 0 up to the first entry's text length. It is applied only
        // when the first entry has non-empty text, making it the first appended segment.
        List<DrainageInfo> drainageInfos = this.checkFailedParam.getDrainageList();
        // Called only from initView when the list has more than one entry, so index 0 exists.
        String text = drainageInfos.get(0).getText();
        if (!TextUtils.isEmpty(text)) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wallet_text_primary)), 0, text.length(), 33);
        }
        // The left alignment covers the whole built text, links included.
        spannableStringBuilder.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, spannableStringBuilder.length(), 33);
        return spannableStringBuilder;
    }

    /**
     * Hides the group that holds the normal button pair and shows the single OK button.
     */
    public final void showOkOnly() {
        ((Group) findViewById(R.id.btn_activity_entrance_check_failed_normal)).setVisibility(View.GONE);
        this.okButton.setVisibility(View.VISIBLE);
    }

    @HAInstrumented
    public final void onDrainageLinkClick(DrainageInfo drainageInfo, View view) {
        // Opens the entry's URL under its own title, with the bank ID from the intent.
        HuaweiCardPageJumpUtil.getInstance().openWebPage(this, drainageInfo.getUrl(), drainageInfo.getUrlTitle(), getIntentBankId());
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void init() {
        initData();
        initView();
        initListener();
    }

    private void initView() {
        setTitle(this.checkFailedParam.getTitle());
        String title = this.checkFailedParam.getSubtitle();
        TextView titleView = (TextView) findViewById(R.id.tv_activity_entrance_check_failed_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ImageView imageView = (ImageView) findViewById(R.id.iv_activity_entrance_check_failed_banner);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        // DiskCacheStrategy.DATA tells Glide to cache the downloaded banner data on disk before it
        // is decoded.
        WalletImageLoader.load(new WalletImageRequest("EntranceCheckFailedActivity_initView_ivEntranceCheckBanner", this.mContext, imageView).setUrl(HuaweiCardCloudRes.scanBannerImage).setRequestOptions(requestOptions));
        ImageSizeMangerUtil.adjustSize(this, imageView);
        // A null list leaves the subtitle as the layout defines it, and an empty list only logs a
        // warning.
        if (this.checkFailedParam.getDrainageList() != null) {
            TextView subtitleView = (TextView) findViewById(R.id.tv_activity_entrance_check_failed_subtitle);
            List<DrainageInfo> drainageInfos = this.checkFailedParam.getDrainageList();
            if (drainageInfos.size() == 1) {
                // A single entry is shown as plain text, with no link even if it has a URL.
                subtitleView.setText(drainageInfos.get(0).getText());
            } else if (drainageInfos.size() > 1) {
                subtitleView.setText(buildDrainageText());
            } else {
                LogHuaweiCard.warn(TAG, "no error message", false);
            }
        }
        // The buttons are found here, after the subtitle, and initListener later relies on them
        // being set.
        this.cancelButton = (HwButton) findViewById(R.id.btn_activity_entrance_check_failed_cancel);
        this.confirmButton = (HwButton) findViewById(R.id.btn_activity_entrance_check_failed_confirm);
        this.okButton = (HwButton) findViewById(R.id.btn_activity_entrance_check_failed_ok);
        // Checked in order: empty detail and no event, or an opening or checked status, shows OK
        // only. Opened gives "activate now", and any other non-locked detail gives "sure". For
        // locked, lost status 1000002 gives "thaw" and any other status gives "activate now".
        // Example: detail is locked and cardType is 1000002, so the confirm label is the thaw
        // text.
        if (TextUtils.isEmpty(this.checkFailedParam.getDetail()) && this.checkFailedParam.getEvent() == null) {
            showOkOnly();
        } else if (TextUtils.equals(this.checkFailedParam.getDetail(), AccountStatus.ACCOUNT_STATUS_OPENING.getValue()) || TextUtils.equals(this.checkFailedParam.getDetail(), AccountStatus.ACCOUNT_STATUS_CHECKED.getValue())) {
            showOkOnly();
        } else if (TextUtils.equals(this.checkFailedParam.getDetail(), AccountStatus.ACCOUNT_STATUS_OPENED.getValue())) {
            this.confirmButton.setText(R.string.huaweicard_activate_now);
        } else if (!TextUtils.equals(this.checkFailedParam.getDetail(), AccountStatus.ACCOUNT_STATUS_LOCKED.getValue())) {
            this.confirmButton.setText(R.string.hwpay_sure);
        } else if (this.cardType == 1000002) {
            this.confirmButton.setText(R.string.huaweicard_cashback_thaw);
        } else {
            this.confirmButton.setText(R.string.huaweicard_activate_now);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entrance_check_failed;
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public String getPrefixTag() {
        return "";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reported after super.onBackPressed, which normally finishes the page, so back is counted
        // before destroy.
        BusinessBiUtil.reportEvent(this, "check_failed_action_trigger_back", getIntentBankId(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reported on every destroy, including after a button has called finish, so a button click
        // is followed by this destroy event.
        BusinessBiUtil.reportEvent(this, "check_failed_action_trigger_destroy", getIntentBankId(), null);
    }

    public final void dispatchToRouter(EntranceEvent entranceEvent, AbsDrainageRouter absDrainageRouter) {
        // The activity itself is passed to the router as the context it routes from.
        absDrainageRouter.route(this, entranceEvent);
    }
}
