/*
 * Shows the ad privacy settings screen: one master switch for personalized ads and two child
 * switches for HW ads and third-party ads, each toggled by tapping its row. On start, initData
 * reads the three per-user flags, which default to on, and shows the children off whenever the
 * master is off. Every toggle first resets the ad caches, then flips its own switch and may adjust
 * the others through the setters. Each setter updates the switch, saves the flag and reports the
 * new state. The HW ad description gets a styled learn-more span, and touching it opens a web
 * page.
 */
package com.huawei.wallet.usercenter.main.mine.setting.privacy;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.wallet.base.module.webview.license.PrivacyAndUserAgreementWebViewActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.commonview.WalletSwitch;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.pps.util.GridPpsAdCache;
import com.huawei.wallet.report.SwitchReportManager;
import com.huawei.wallet.ui.ad.hiadsdk.AdLocalRomCache;
import com.huawei.wallet.ui.setting.LicenseClickUtil;
import com.huawei.wallet.usercenter.setting.ad.AdSettingFragment;
import com.huawei.wallet.util.PersonalDialogUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;
import com.huawei.wallet.walletmain.R;

public class CollectedPersonalInfoAdsActivity extends CollectedPersonalInfoBaseActivity
{
    public static final String TAG = "CollectedPersonalInfoAdsActivity";

    /**
     * Master switch: turning it off turns both child switches off, and turning it on turns both
     * on; the child toggles can also flip it.
     */
    public HwSwitch personalizedAdSwitch;

    /**
     * Child switches for HW and third-party ads; initData shows their stored flags only when the
     * master switch is on.
     */
    public WalletSwitch hwAdSwitch;

    public WalletSwitch thirdPartyAdSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        LogC.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, false);
        View v =
            LayoutInflater.from(this).inflate(R.layout.activity_collected_personal_info_ads, null);
        ConstraintLayout.LayoutParams layoutParams =
            new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT);
        setContentView(v, layoutParams);
        showHead(R.string.hw_wallet_personal_title_ads_setting);
        personalizedAdSwitch = (HwSwitch)v.findViewById(R.id.type_personalized_ad_switch);

        RelativeLayout personalizedAdSwitchLayout = (RelativeLayout)v.findViewById(R.id.type_personalized_ad_switch_layout);
        // The whole row handles taps, not only the switch widget, and the click changes the switch
        // state in code.
        personalizedAdSwitchLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onPersonalizedAdLayoutClick(v);
            }
        });
        hwAdSwitch = (WalletSwitch)v.findViewById(R.id.type_hw_ad_switch);
        RelativeLayout hwAdSwitchLayout = (RelativeLayout)v.findViewById(R.id.type_hw_ad_switch_layout);
        hwAdSwitchLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onHwAdLayoutClick(v);
            }
        });
        thirdPartyAdSwitch = (WalletSwitch)v.findViewById(R.id.type_3th_ad_switch);
        RelativeLayout thirdPartyAdSwitchLayout = (RelativeLayout)v.findViewById(R.id.type_3th_ad_switch_layout);
        thirdPartyAdSwitchLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onThirdPartyAdLayoutClick(v);
            }
        });
        initAdDocText(v);
        // initData must run after the three switches are looked up above, because it sets their
        // checked states directly.
        initData();
    }

    @HAInstrumented
    private void onPersonalizedAdLayoutClick(View v)
    {
        // The state change happens before the tap is passed on to the analytics click
        // instrumentation.
        togglePersonalizedAd();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onHwAdLayoutClick(View v)
    {
        toggleHwAd();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onThirdPartyAdLayoutClick(View v)
    {
        toggleThirdPartyAd();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Loads the three saved per-user flags; each defaults to true when nothing is stored, so a
     * first visit shows all switches on.
     */
    private void initData()
    {
        boolean isPersonalizedAdOpen =
            PersonalDialogUtil.getAdKeyFlagInSpWithUid("switch_personal_ad_key", true);
        boolean isHwAdOpen = PersonalDialogUtil.getAdKeyFlagInSpWithUid("switch_hw_ad_key", true);
        boolean isThirdPartyAdOpen =
            PersonalDialogUtil.getAdKeyFlagInSpWithUid("switch_3th_ad_key", true);
        // A stored master flag of false overrides the child flags: stored personal=false, hw=true,
        // 3th=true shows all three off.
        if (!isPersonalizedAdOpen)
        {
            personalizedAdSwitch.setChecked(false);
            hwAdSwitch.setChecked(false);
            thirdPartyAdSwitch.setChecked(false);
        }
        else
        {
            personalizedAdSwitch.setChecked(true);
            hwAdSwitch.setChecked(isHwAdOpen);
            thirdPartyAdSwitch.setChecked(isThirdPartyAdOpen);
        }
    }

    /**
     * <p>切换HW广告选项</p>
     */
    public final void toggleHwAd()
    {
        // Ad caches are reset on every toggle, before any switch or flag changes.
        clearAdCache();
        // isHwAdOpen holds the state before the flip, and the switch is then set to its opposite.
        boolean isHwAdOpen = hwAdSwitch.isChecked();
        LogC.info(TAG, "switchHwAdListener isChecked " + !isHwAdOpen);
        setHwAdEnabled(!isHwAdOpen);
        // If HW was on (now off) or the master is on, the master is turned off only when
        // third-party is off; if HW and the master were both off, turning HW on turns the master
        // on. Trace: master on, HW on, third-party off; tapping HW sets HW off and, because
        // third-party is off, also turns the master off.
        if (isHwAdOpen || personalizedAdSwitch.isChecked())
        {
            if (!thirdPartyAdSwitch.isChecked())
            {
                setPersonalizedAdEnabled(false);
            }
        }
        else
        {
            setPersonalizedAdEnabled(true);
        }
    }

    /**
     * <p>切换第三方广告选项</p>
     */
    public final void toggleThirdPartyAd()
    {
        clearAdCache();
        boolean isThirdPartyAdOpen = thirdPartyAdSwitch.isChecked();
        LogC.info(TAG, "switch3ThAdListener isChecked " + !isThirdPartyAdOpen);
        setThirdPartyAdEnabled(!isThirdPartyAdOpen);
        // Mirror of toggleHwAd with the two children swapped. Trace: all three off; tapping
        // third-party turns it on and, because it and the master were off, turns the master on
        // while HW stays off.
        if (isThirdPartyAdOpen || personalizedAdSwitch.isChecked())
        {
            if (!hwAdSwitch.isChecked())
            {
                setPersonalizedAdEnabled(false);
            }
        }
        else
        {
            setPersonalizedAdEnabled(true);
        }
    }


    /**
     * Each setter keeps three things in step: the visible switch, the per-user stored flag that
     * initData reads back, and a switch-state report. The toggles call these setters instead of
     * changing switches directly.
     */
    public final void setThirdPartyAdEnabled(boolean enabled)
    {
        thirdPartyAdSwitch.setChecked(enabled);
        PersonalDialogUtil.setAdKeyFlagInSpWithUid("switch_3th_ad_key", enabled);
        SwitchReportManager.reportSwitchState(BaseCommonContext.getContext(), "switch_3th_ad_eventid", enabled);
    }

    public final void setHwAdEnabled(boolean enabled)
    {
        hwAdSwitch.setChecked(enabled);
        PersonalDialogUtil.setAdKeyFlagInSpWithUid("switch_hw_ad_key", enabled);
        SwitchReportManager.reportSwitchState(BaseCommonContext.getContext(), "switch_hw_ad_eventid", enabled);
    }


    /**
     * Builds the HW ad description from a format string with the learn-more text inserted. It
     * marks that text as a clickable, medium-weight span and wires touch handling on the text
     * view, so touching the span opens the learn-more page.
     */
    public final void initAdDocText(View v)
    {
        String hwAdMore = getString(R.string.hw_personalized_more);
        String hwAdDocText = getString(R.string.hw_ad_setting_hw_ad_doc_new, hwAdMore);
        SpannableString hwAdSpanText = new SpannableString(hwAdDocText);
        int keyTextStartIndex = hwAdDocText.indexOf(hwAdMore);
        int keyTextEndIndex = keyTextStartIndex + hwAdMore.length();
        // When indexOf returns -1, the span falls back to the whole description; for a
        // 40-character text the range becomes 0 to 40.
        if (keyTextStartIndex == -1)
        {
            keyTextStartIndex = 0;
            keyTextEndIndex = hwAdDocText.length();
        }
        // An empty learn-more string yields the range 0 to 0, so no span is set below and the
        // touch listener gets an empty range.
        if (TextUtils.isEmpty(hwAdMore))
        {
            keyTextStartIndex = 0;
            keyTextEndIndex = 0;
        }

        TextView hwTextView = (TextView)v.findViewById(R.id.type_hw_ad_sub_title);

        if (keyTextStartIndex != keyTextEndIndex)
        {
            hwAdSpanText.setSpan(new TextClickSpan(), keyTextStartIndex, keyTextEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hwAdSpanText.setSpan(
                new TypefaceSpan(getResources().getString(R.string.emui_text_font_family_medium)),
                keyTextStartIndex, keyTextEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Range array for the touch listener: the first pair holds the learn-more span range and
        // the second pair is 0 to 0.
        int[] tvRangeList = {keyTextStartIndex, keyTextEndIndex, 0, 0};
        LicenseClickUtil
            .TvAgreeOnTouchListener tvAgreeOnTouchListener = new LicenseClickUtil.TvAgreeOnTouchListener(
            hwTextView, this, new LicenseClickUtil.ClickCallBackListener()
        {
            @Override
            public void onUserAgreementClick()
            {
                // A second tap within 850 ms under the same key string is ignored, so a quick
                // double tap opens only one web page.
                if (WalletDoubleClickUtil.isRepeatStringClickWithin(
                    "license_double_click_group_item", 850L))
                {
                    return;
                }
                Context context = BaseCommonContext.getContext();
                WalletMineHiAnalyticsUtil.reportMineActivityItem(context,
                    "algorithm_recommendation_eventid",
                    AdSettingFragment.class.getName(),
                    "mine_ad_learn_more_click");
                // The page URL comes from configuration for the app context, and the title is the
                // local learn-more title string.
                String learnMoreUrl = CfgUrlProperties.getAdSettingLearnMoreUrl(context);
                String title = getString(R.string.hw_personalized_more_h5_title);
                PrivacyAndUserAgreementWebViewActivity
                    .start(CollectedPersonalInfoAdsActivity.this, learnMoreUrl, title, 0);
            }

            @Override
            public void onPrivacyPolicyClick()
            {
                //personalized no need privacy policy
            }
        }, hwAdSpanText, tvRangeList);

        hwTextView.setText(hwAdSpanText);
        hwTextView.setOnTouchListener(tvAgreeOnTouchListener);
        hwTextView.setMovementMethod(new LocalLinkMovementMethod());
    }

    /**
     * Performs the same three steps for the master switch; it leaves the child switches alone, and
     * the toggles handle them.
     */
    public final void setPersonalizedAdEnabled(boolean enabled)
    {
        personalizedAdSwitch.setChecked(enabled);
        PersonalDialogUtil.setAdKeyFlagInSpWithUid("switch_personal_ad_key", enabled);
        SwitchReportManager.reportSwitchState(BaseCommonContext.getContext(), "switch_personal_ad_eventid", enabled);
    }

    /**
     * <p>切换个性化广告选项</p>
     */
    public final void togglePersonalizedAd()
    {
        // Resets the caches, then flips the master switch using its state from before the flip.
        clearAdCache();
        boolean isPersonalizedSwitchOpen = personalizedAdSwitch.isChecked();
        LogC.info(TAG, "switchPersonalizedAdListener isChecked " + !isPersonalizedSwitchOpen);
        setPersonalizedAdEnabled(!isPersonalizedSwitchOpen);
        // Turning the master off turns off whichever children are on; turning it on turns both
        // children on regardless of their saved flags. For example, with all three off, one tap
        // leaves all three on.
        if (isPersonalizedSwitchOpen)
        {
            if (hwAdSwitch.isChecked())
            {
                setHwAdEnabled(false);
            }
            if (thirdPartyAdSwitch.isChecked())
            {
                setThirdPartyAdEnabled(false);
            }
        }
        else
        {
            setHwAdEnabled(true);
            setThirdPartyAdEnabled(true);
        }
    }


    /**
     * Span for the learn-more text: its onClick only forwards the tap to click instrumentation,
     * and the page is opened from the touch listener callback instead. It draws without an
     * underline.
     */
    public class TextClickSpan extends ClickableSpan
    {
        private TextClickSpan()
        {
        }

        @HAInstrumented
        @Override
        public void onClick(View widget)
        {
            ViewClickInstrumentation.clickOnView(widget);
        }

        @Override
        public void updateDrawState(TextPaint textPaint)
        {
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);
            // The color depends on the top package: the accent color when it is
            // com.android.settings, otherwise the wallet theme color resolved with the app
            // context's theme.
            if (TextUtils.equals("com.android.settings",
                SafeStartActivityUtil.getTopPackageName(BaseCommonContext.getContext())))
            {
                int hotBlue = getResources().getColor(R.color.emui_accent);
                textPaint.setColor(hotBlue);
            }
            else
            {
                int defaultHotBlue = getResources()
                    .getColor(R.color.wallet_revision_theme_color,
                        BaseCommonContext.getContext().getTheme());
                textPaint.setColor(defaultHotBlue);
            }
        }
    }

    /**
     * Resets both ad caches; it is called at the start of every toggle, so each switch change
     * starts from cleared caches.
     */
    public final void clearAdCache()
    {
        GridPpsAdCache.clearCache2();
        new AdLocalRomCache().resetCacheTime();
    }
}
