/*
 * Shows the page for a card application that is still in progress, in one of two forms. When
 * embedded in a parent fragment, it shows a process description and an ApplyCardManager for
 * applying through another bank. When standalone, it shows a result page with a finish button.
 * resolveOpeningStatus picks the description from fragment arguments or the activity intent,
 * falling back to the stored per-bank account status. initView posts process and entrance events,
 * and onResume re-posts the entrance event. bankId, privacyCheckBox, bindViews and
 * performPendingAction come from BaseHbmViewFragment.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.DeeplinkData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.banner.util.BannerCategory;
import com.huawei.wallet.business.huaweicard.function.banner.view.BannerImgView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.ApplyCardManager;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OpenCardProcessFragment extends BaseHbmViewFragment implements View.OnClickListener {
    /**
     * Serves both as the argument and intent key and as the status value that selects the offline
     * description.
     */
    public static final String OPENING_OFFLINE = "OPENING_OFFLINE";
    public static final String TAG = "OpenCardProcessFragment";
    public String openingOffline;
    public String processDesc;
    /**
     * Created only in the embedded form and released in onDestroy.
     */
    public ApplyCardManager applyManager;

    @Override
    public void onSubFragmentShow() {}

    /**
     * Packs the route data, an optional opening status and optional deeplink fields into the
     * arguments. A null status is left out, so resolveOpeningStatus falls back to preferences.
     */
    public static OpenCardProcessFragment newInstance(String routeType, @Nullable String openCardStatus,
                                                      @Nullable String openCardUrl, @Nullable DeeplinkData deeplinkData) {
        OpenCardProcessFragment opencardProcessFragment = new OpenCardProcessFragment();
        Bundle args = new Bundle();
        args.putParcelable("INTENT_KEY_HWC_BASIC_ROUTE_DATA", new BasicRouteData(routeType, openCardStatus));
        if (openCardUrl != null) {
            args.putString(OPENING_OFFLINE, openCardUrl);
        }
        if (deeplinkData != null) {
            args.putString("channel", deeplinkData.getChannel());
            args.putString("extend", deeplinkData.getExtend());
            args.putString("channel_ext", deeplinkData.getChannel());
            args.putString("rewardPackageValue", deeplinkData.getRewardPackageValue());
        }
        opencardProcessFragment.setArguments(args);
        return opencardProcessFragment;
    }


	@Override
    public void addPresenters() {
        super.addPresenters();
    }

    /**
     * After the base handling, reports a BI event with the bank id, the stored account type, the
     * show flag as "true" or "false", the reason, and the license state (default "-1").
     */
    @Override
    public void onFollowStateChanged(boolean isHbmLayoutShow, String hbmLayoutShowReason) {
        super.onFollowStateChanged(isHbmLayoutShow, hbmLayoutShowReason);
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("bank_id", bankId);
        reportMap.put("account_type", HuaweiCardSPUtil.getInstance(getActivity()).getStringMultiBank(
                "huawei_account_type", "", bankId));
        reportMap.put("hbm_layout_show_flag", "" + isHbmLayoutShow);
        reportMap.put("hbm_layout_show_reason", hbmLayoutShowReason);
        reportMap.put("protocol_type",
                HuaweiCardSPUtil.getInstance(getActivity()).getString("hbm_license_state",
                        "-1"));
        BusinessBiUtil.reportBiWithExtras(getActivity(), "huaweicard_hbm_service_state", bankId, reportMap);
    }

    /**
     * Example: if the argument is absent and the stored status for the bank is "OPENING_OFFLINE",
     * the offline description is used. Any other value, including empty, gives the default
     * description.
     */
    public final void resolveOpeningStatus() {
        if (hasParentFragment()) {
            Bundle args = getArguments();
            if (args != null) {
                openingOffline = args.getString(OPENING_OFFLINE);
            }
        } else if (getActivity() != null) {
            SafeIntent safeIntent = new SafeIntent(getActivity().getIntent());
            openingOffline = safeIntent.getStringExtra(OPENING_OFFLINE);
        }
        if (TextUtils.isEmpty(openingOffline)) {
            openingOffline = HuaweiCardSPUtil.getInstance(getActivity())
                    .getStringMultiBank("huawei_card_account_status",
                            "", bankId);
        }
        if (TextUtils.isEmpty(openingOffline) || !OPENING_OFFLINE.equals(openingOffline)) {
            processDesc = getString(R.string.huaweicard_open_process_default1);
        } else {
            processDesc = getString(R.string.huaweicard_open_offline_des1);
        }
    }

    @Override
    public int getLayoutId() {
        // The embedded form and the standalone form use different layouts, and initView looks up
        // different views for each.
        if (hasParentFragment()) {
            return R.layout.activity_opencard_process;
        } else {
            return R.layout.activity_opencard_not_success;
        }
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void initView(View rootView) {
        // Must run first, because both branches below show processDesc.
        resolveOpeningStatus();
        if (!hasParentFragment()) {
            ImageView resultImg = rootView.findViewById(R.id.opencard_addcard_result_img);
            TextView resultTxt = rootView.findViewById(R.id.opencard_addcard_result_text);
            TextView resultDesc = rootView.findViewById(R.id.opencard_addcard_result_desc_text);
            HwButton finishBtn = rootView.findViewById(R.id.opencard_result_page_finish);
            PhysicalCardManage.getInstance().applyButtonStyle(finishBtn, getActivity());
            bindViews(rootView);
            resultImg.setImageResource(R.drawable.ic_successful_normal);
            String resultText = getString(R.string.huaweicard_open_process_default_result);
            // For the "LITE" bank, the card title inside the default result text is replaced by
            // another string.
            if (TextUtils.equals(bankId, "LITE")) {
                resultText = resultText.replace(getString(R.string.huaweicard_title), getString(
                        ResourceUtil.getStringId(getActivity(), "paychange_bill_item_desc_change_card")));
            }
            resultTxt.setText(resultText);
            resultDesc.setText(processDesc);
            finishBtn.setOnClickListener(this);
        } else {
            TextView applyResultDes = rootView.findViewById(R.id.tv_apply_result_des);
            applyResultDes.setText(processDesc);
            TextView applyByotherBank = rootView.findViewById(R.id.apply_other_bank);
            // The manager receives this fragment, the bank id and the other-bank text view; it is
            // started here and released in onDestroy.
            applyManager = new ApplyCardManager(this, bankId, applyByotherBank);
            applyManager.start();
        }
        // The banner is requested in both forms, keyed by bank id and the open-card-process
        // category.
        BannerImgView bannerImgView = rootView.findViewById(R.id.banner_default);
        bannerImgView.setBankNumber(bankId);
        bannerImgView.setReportKey("action_banner_process");
        bannerImgView.setCategory(BannerCategory.OPEN_CARD_PROCESS.getValue());
        bannerImgView.requestBanner();
        setRightImgVisible(false);
        // Both events are posted on each view creation, and the entrance event again on each
        // resume.
        EventBus.getDefault().post(new OpenCardProcessEvent());
        EventBus.getDefault().post(new EntranceEvent(true));
    }

    @Override
    @HAInstrumented
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    public void onClick(View view) {
        int i = view.getId();
        if (R.id.opencard_result_page_finish == i) {
            // The pending action runs only when the privacy box is checked, but the report below
            // is sent either way.
            if (privacyCheckBox.isChecked()) {
                performPendingAction();
            }
            LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
            reportMap.put("bank_id", bankId);
            reportMap.put("account_type", HuaweiCardSPUtil.getInstance(getActivity()).getStringMultiBank(
                    "huawei_account_type", "", bankId));
            // The stored per-bank check state is read with the application context and defaults to
            // false.
            reportMap.put("auto_checked", "" + HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext()).getBooleanMultiBank(
                    "hbm_check_state", Boolean.FALSE, bankId));
            reportMap.put("protocol_type",
                    HuaweiCardSPUtil.getInstance(getActivity()).getString("hbm_license_state",
                            "-1"));
            reportMap.put("result", HuaweiCardSPUtil.getInstance(getActivity()).getStringMultiBank(
                    "hcard_pub_follow_state", "-1", bankId));
            reportMap.put("page_id", "OpenCardProcessActivity");
            BusinessBiUtil.reportBiWithExtras(BaseCommonContext.getContext(),
                    "huaweicard_result_follow_serviceacount",
                    bankId, reportMap);
            Activity activity = getActivity();
            if (activity == null) {
                LogHuaweiCard.error(TAG, "Activity is gone", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // When the jump to the host app succeeds, it replaces the back press. Otherwise the
            // back press closes the page.
            if (HuaweiCardPageJumpUtil.getInstance()
                    .jumpToHostFromThirdInvoke(activity, TAG)) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            activity.onBackPressed();
        } else {
            LogHuaweiCard.info(TAG, "no this id", false);
        }
        // Reached by both the finish path and unknown ids, so each click is reported exactly once.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null in the standalone form, since the manager is created only when embedded.
        if (applyManager != null) {
            applyManager.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-posts the entrance event each time the page returns to the foreground.
        EventBus.getDefault().post(new EntranceEvent(true));
    }
}
