/*
 * Shows the result page after a card application passes its check, in one of two layouts depending
 * on whether the fragment is nested in a parent fragment. The standalone layout has a title and a
 * finish button. The nested layout has a success title and an ApplyCardManager that offers other
 * banks. Both layouts show a bank hotline hint whose number becomes tappable to dial. If no
 * hotline is stored, a single supported-banks query runs, and its success callback re-runs
 * updateHotlineText on the UI thread. banksPresenter is attached in initView and detached in
 * onDestroy.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.DeeplinkData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.banner.util.BannerCategory;
import com.huawei.wallet.business.huaweicard.function.banner.view.BannerImgView;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.ApplyCardManager;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BanksSupportedQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.view.BanksSupported;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The privacy check box and pending action used in onClick come from BaseHbmViewFragment.
 */
public class OpenCardCheckedFragment extends BaseHbmViewFragment implements View.OnClickListener, BanksSupported.BanksSupportedView {
    public static final String TAG_NAME = "OpenCardCheckedFragment";

    public TextView hotlineText;

    /**
     * Only set in the nested layout; it stays null otherwise, which onDestroy checks.
     */
    public ApplyCardManager applyCardManager;

    public final BanksSupportedQueryPresenter banksPresenter = new BanksSupportedQueryPresenter();

    /**
     * Limits the hotline re-query to one per instance. Without it, a successful query that still
     * leaves no stored hotline would call updateHotlineText, which would query again without end.
     */
    private boolean hotlineQueried;

    @Override
    public void onSubFragmentShow() {
    }

    @Override
    public void addPresenters() {
        super.addPresenters();
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        // initView branches on the same check, because the view ids it looks up exist only in the
        // matching layout.
        if (hasParentFragment()) {
            return R.layout.activity_opencard_process;
        }
        return R.layout.activity_opencard_checked;
    }

    @Override
    public String getPrefixTag() {
        return TAG_NAME;
    }

    @Override
    public void initView(View view) {
        // Attaches at most once, even if the view is rebuilt.
        if (!banksPresenter.isViewAttached()) {
            banksPresenter.attach(this, getContext());
        }

        // Standalone page: the finish button is wired to onClick. Nested page: the
        // apply-other-bank manager starts instead.
        if (!hasParentFragment()) {
            TextView titleText = (TextView) view.findViewById(R.id.tv_open_card_result_title);
            hotlineText = (TextView) view.findViewById(R.id.opencard_addcard_result_desc);
            WalletButtonBi finishButton = (WalletButtonBi) view.findViewById(R.id.opencard_result_page_finish);
            PhysicalCardManage.getInstance().applyButtonStyle(finishButton, getActivity());
            bindViews(view);
            titleText.setText(getString(R.string.huaweicard_open_process_default_result));
            finishButton.setOnClickListener(this);
        } else{
            hotlineText = (TextView) view.findViewById(R.id.tv_apply_result_des);
            TextView titleTxt = (TextView) view.findViewById(R.id.tv_open_card_result);
            titleTxt.setText(getString(R.string.bankcard_hand_success));
            applyCardManager = new ApplyCardManager(this, bankId, (TextView) view.findViewById(R.id.apply_other_bank));
            applyCardManager.start();
        }
        // Runs after both branches have assigned hotlineText, because it writes the span into that
        // view.
        updateHotlineText();

        BannerImgView openCardBanner = view.findViewById(R.id.banner_default);
        openCardBanner.setBankNumber(bankId);
        openCardBanner.setReportKey("action_banner_checked");
        openCardBanner.setCategory(BannerCategory.OPEN_CARD_PROCESS.getValue());
        openCardBanner.requestBanner();

        setRightImgVisible(false);
    }

    @Override
    public void onFollowStateChanged(boolean isShow, String reason) {
        super.onFollowStateChanged(isShow, reason);
        // LinkedHashMap keeps the report fields in insertion order.
        Map<String, String> map = new LinkedHashMap();
        map.put("bank_id", bankId);
        map.put("account_type", HuaweiCardSPUtil.getInstance(getActivity()).getBankString("huawei_account_type", "", bankId));
        map.put("hbm_layout_show_flag", "" + isShow);
        map.put("hbm_layout_show_reason", reason);
        // protocol_type defaults to "-1" when no license state has been stored.
        map.put("protocol_type", HuaweiCardSPUtil.getInstance(getActivity()).getString("hbm_license_state", "-1"));
        BusinessBiUtil.reportEvent(getActivity(), "huaweicard_hbm_service_state", bankId, map);
    }

    @Override
    @HAInstrumented
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.opencard_result_page_finish == id) {
            // The pending action runs only when the privacy box is ticked. The report below is
            // sent either way.
            if (privacyCheckBox.isChecked()) {
                performPendingAction();
            }

            Map<String, String> map = new LinkedHashMap();
            map.put("bank_id", bankId);
            map.put("account_type", HuaweiCardSPUtil.getInstance(getActivity()).getBankString("huawei_account_type", "", bankId));
            // auto_checked is read through the application context as a per-bank flag, defaulting
            // to false.
            map.put("auto_checked", "" + HuaweiCardSPUtil.getInstance(BaseCommonContext.getAppContext()).getBankBoolean("hbm_check_state", Boolean.FALSE, bankId));
            map.put("protocol_type", HuaweiCardSPUtil.getInstance(getActivity()).getString("hbm_license_state", "-1"));
            map.put("result", HuaweiCardSPUtil.getInstance(getActivity()).getBankString("hcard_pub_follow_state", "-1", bankId));
            map.put("page_id", TAG_NAME);
            BusinessBiUtil.reportEvent(BaseCommonContext.getAppContext(), "huaweicard_result_follow_serviceacount", bankId, map);

            // Every exit path calls clickOnView, including the early returns, so each click is
            // recorded once.
            Activity act = getActivity();
            if (act == null) {
                LogHuaweiCard.error(TAG_NAME, "Activity is gone", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            // A true result means the jump to the host was handled, so the back press is skipped.
            if (HuaweiCardPageJumpUtil.getInstance().jumpToHostFromThirdInvoke(act, TAG_NAME)) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            act.onBackPressed();
        } else {
            LogHuaweiCard.info(TAG_NAME, "no this id", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Route data always wraps bankId and extendValue. The deeplink fields are added only when data
     * is non-null, and both channel keys are filled from data.getChannel().
     */
    public static OpenCardCheckedFragment newInstance(String bankId, @Nullable String extendValue, @Nullable DeeplinkData data) {
        OpenCardCheckedFragment fragment = new OpenCardCheckedFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_KEY_HWC_BASIC_ROUTE_DATA", new BasicRouteData(bankId, extendValue));
        if (data != null) {
            bundle.putString("channel", data.getChannel());
            bundle.putString("extend", data.getExtend());
            bundle.putString("channel_ext", data.getChannel());
            bundle.putString("rewardPackageValue", data.getRewardPackageValue());
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager exists only in the nested layout, hence the null check before release.
        if (applyCardManager != null) {
            applyCardManager.release();
        }
        banksPresenter.onDetach();
    }

    /**
     * A stored hotline only decides whether there is anything to show. The displayed number is
     * taken from PhoneNumberUtils.getHotLine. With no stored hotline, the text is cleared, and a
     * query is started the first time only.
     */
    private void updateHotlineText() {
        Context act = getActivity();
        if (act == null) {
            LogHuaweiCard.error(TAG_NAME, "Activity of fragment is null", false);
            return;
        }

        SpannableStringBuilder stringBuilder;
        String hotline = HuaweiCardSPUtil.getInstance(getContext()).queryBankString("huawei_custom_hot_line", "", bankId);
        if (TextUtils.isEmpty(hotline)) {
            if (!hotlineQueried) {
                hotlineQueried = true;
                banksPresenter.queryBanksByCard(bankId);
                LogHuaweiCard.info(TAG_NAME, "re-query bank info for hotline", false);
            }
            stringBuilder = new SpannableStringBuilder("");
        } else {
            // 获取热线号码
            hotline = PhoneNumberUtils.getHotLine(getContext(), bankId);

            int actionColor = act.getColor(R.color.wallet_revision_theme_color);
            // Builds the tip text with the hotline in the theme colour as a clickable span.
            stringBuilder = HuaweiCardUiUtil.buildClickableText(R.string.huaweicard_open_checked_tips_v2,
                    act.getString(R.string.huaweicard_open_checked_tips_v2, hotline),
                    actionColor, null, true);
            EmuiClickableSpan[] spans = stringBuilder.getSpans(0, stringBuilder.length(), EmuiClickableSpan.class);
            // A listener is attached only when exactly one clickable span was produced. Otherwise
            // the text is still shown, but tapping does nothing.
            if (spans.length == 1) {
                // The lambda needs an effectively final copy, because hotline is reassigned above.
                String finalHotline = hotline;
                spans[0].setListener((v) -> callBankPhone(finalHotline, v));
                // Without a link movement method, taps on the span are not delivered.
                hotlineText.setMovementMethod(LocalLinkMovementMethod.getInstance());
            } else {
                LogHuaweiCard.error(TAG_NAME, "Hilight hotline failed", false);
            }
        }
        hotlineText.setText(stringBuilder);
    }

    @HAInstrumented
    public static void callBankPhone(String phoneNumber, View v) {
        PhoneNumberUtils.callPhone(BaseCommonContext.getAppContext(), phoneNumber);
        LogHuaweiCard.info(TAG_NAME, TAG_NAME + " Spannable callBankPhone", false);
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onBanksSupported(String snapSpan, BanksSupportedResponse response) {
        LogHuaweiCard.info(TAG_NAME, "refresh bank Info of" + snapSpan + " / " + bankId + "successful", false);
        Activity act = getActivity();
        if (act == null) {
            LogHuaweiCard.error(TAG_NAME, "Refreshed bank info, but no activity.", false);
            return;
        }
        act.runOnUiThread(this::updateHotlineText);
    }

    @Override
    public void onBanksSupportedError(String snapSpan, String errorCode) {
        LogHuaweiCard.info(TAG_NAME, "refresh bank Info of" + bankId + " failed - " + errorCode, false);
    }
}
