/*
 * Shows a card inviting the user to open a lite card for the bank whose id arrives in the fragment
 * arguments. onCreate reads the bank id, and onViewCreated wires both buttons to onClick. It also
 * picks the Chinese or the other icon and interest-free text from the device language. Tapping
 * open starts the lite card flow and posts a ConvCardChangeEvent; tapping cancel stores a flag and
 * hides the card layout. Each lifecycle override also forwards the change to
 * FragmentInstrumentation.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.eventbus.ConvCardChangeEvent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeLiteUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GuideOpenLiteCardFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "GuideOpenLiteCardFragment";

    /**
     * Passed as the format argument of the interest-free string resource in both language
     * branches.
     */
    public static final String INTEREST_FREE_DAYS = "35";

    /**
     * Value stored under the user-select key when the user dismisses the card.
     */
    public static final String SELECTED_VALUE = "1";

    /**
     * Read from the key_bank_id argument in onCreate and stays null when no arguments were set. It
     * is both logged and sent as the event's card id.
     */
    public String bankId;

    public View cancelButton;

    /**
     * Assigned in onViewCreated and hidden by the cancel branch of onClick, so clicks can only
     * arrive once the view exists.
     */
    public LinearLayout liteCardLayout;

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Repeated taps within the double-click window are dropped, but clickOnView is still
        // reported before returning, so each path through onClick reports the click once.
        if (WalletDoubleClickUtil.isFastDoubleClick(v.getId())) {
            LogPayChange.warn(TAG, "onClick, isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        if (R.id.convergence_guide_open_lite_button == id) {
            LogPayChange.info(TAG, "start open lite card, bankId = " + bankId, false);
            // All three flags are false, so the lite card is requested with each of these
            // capabilities marked off. The map goes straight to PayChangeLiteUtil.
            Map<String, Boolean> openCardAssets = new HashMap<>();
            openCardAssets.put("isSupportLoan", false);
            openCardAssets.put("isSupportBankFund", false);
            openCardAssets.put("isSupportPrecharge", false);
            PayChangeLiteUtil.openHwCardLiteWithParam(getActivity(), openCardAssets);
            // Tells subscribers that the card for this bank changed. The card number field carries
            // a fixed marker string rather than a number.
            EventBus.getDefault().post(new ConvCardChangeEvent().setCardId(bankId)
                .setCardNumber("paychange_main_page_open_account_start").setChanged(true));
        } else if (R.id.open_lite_card_cancel_btn == id) {
            // The choice is stored under the CGB namespace through the application context, so it
            // outlives this fragment. Only the layout is hidden; the fragment itself stays in
            // place.
            MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext()).putString(
                "CGB", "paychange_user_select_open_lite",
                SELECTED_VALUE);
            liteCardLayout.setVisibility(View.GONE);
        } else {
            LogPayChange.info(TAG, "onClick, unknown view id:" + id, false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate", false);

        // Arguments are optional; without them bankId stays null.
        if (getArguments() != null) {
            this.bankId = new SafeBundle(getArguments()).i0("key_bank_id");
            LogC.info(TAG, "onCreate, bankId = " + bankId, false);
        }

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        LogC.info(TAG, "onCreateView", false);
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.paychange_convergence_guide_open_lite_card, null);
        return view;
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogC.info(TAG, "onViewCreated", false);
        View openLiteCardBtn =
            (HwButton) view.findViewById(R.id.convergence_guide_open_lite_button);
        cancelButton = view.findViewById(R.id.open_lite_card_cancel_btn);
        liteCardLayout = (LinearLayout) view.findViewById(R.id.open_lite_card_ll);
        openLiteCardBtn.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Only the language code is compared, so any Chinese locale, whatever its region, takes
        // the first branch.
        String language = Locale.getDefault().getLanguage();
        if (TextUtils.equals(language, Locale.CHINESE.getLanguage())) {
            view.findViewById(R.id.convergence_guide_open_icon_zh).setVisibility(View.VISIBLE);
            view.findViewById(R.id.convergence_guide_open_icon_other).setVisibility(View.GONE);
            // Both branches format the same string with 35 days. They differ only in which icon is
            // shown and which TextView receives the text.
            TextView interestFreeTv =
                view.findViewById(R.id.paychange_convergence_days_interest_free);
            interestFreeTv.setText(getResources().getString(
                R.string.paychange_convergence_days_interest_free, INTEREST_FREE_DAYS));
        } else {
            view.findViewById(R.id.convergence_guide_open_icon_zh).setVisibility(View.GONE);
            view.findViewById(R.id.convergence_guide_open_icon_other).setVisibility(View.VISIBLE);
            TextView interestFreeTv =
                view.findViewById(R.id.paychange_convergence_days_interest_free_other);
            interestFreeTv.setText(getResources().getString(
                R.string.paychange_convergence_days_interest_free, INTEREST_FREE_DAYS));
        }
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }
}
