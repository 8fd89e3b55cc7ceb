/*
 * Shows the first-run add-card screen used when no cards exist. It places the header below the
 * status bar. It embeds an AddBankCardFragment only when cached quick-bind issuers exist and the
 * account is neither a child nor a tourist account, and it offers an add-key entry and an
 * add-card-later exit. onViewCreated wires the views first, then starts a background read of the
 * access interactive flag. When the eid query has not happened, onDestroy pushes a delayed
 * message, guarded by a preference flag that is set right after the push.
 */
package com.huawei.wallet.oobe.presentation.main.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bindcard.util.StatusBarUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.util.Constants;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.clone.utils.WalletCloneCommonUtils;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.oobe.data.OOBEResultEntity;
import com.huawei.wallet.oobe.domain.OOBEMessageManager;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.oobe.presentation.main.fragment.bankcard.AddBankCardFragment;
import com.huawei.wallet.oobe.shared.utils.OOBEReportUtil;
import com.huawei.wallet.oobe.ui.OOBEEntranceActivity;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.usercenter.walletcard.accesscard.AddKeyActivity;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class NoCardsFragment extends Fragment {

    public static final String TAG = NoCardsFragment.class.getSimpleName();
    /**
     * Prefixed tag passed as the report tag by every reportEvent call in this fragment.
     */
    public static final String REPORT_TAG = "OOBE_" + TAG;
    // marks that the cached flag has not been stored yet
    public static final int UNSET_FLAG = -999;

    public HwTextView tipsText;

    public LinearLayout imgLayout;

    /**
     * Assigned in onViewCreated just before initView runs. initView looks up every child view
     * through it, so it must not be read before that point.
     */
    public View rootView;

    /**
     * Holds the embedded bank-card fragment. It stays null when initView hides the bank card area
     * instead.
     */
    public Fragment bankCardFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogC.debugWithFlag(TAG, "onCreateView", false);
        // Inflated without a parent; the framework attaches the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_oobe_add_new_card, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both conditions must hold: the eid query has not happened and the delay message has not
        // been pushed before. Setting the flag after the push keeps later destroys from pushing it
        // again.
        if (!OOBEQueryDataManager.getInstance().isEidQueried()
                && !NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).getBoolean("oobe_is_already_push_delay_message", false)) {
            OOBEMessageManager.getInstance().pushDelayMessage(BaseCommonContext.getInstance().getContext(), true);
            NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putBoolean("oobe_is_already_push_delay_message", true);
        }
    }

    @Override
    @HAInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogC.debugWithFlag(TAG, "onViewCreated", false);
        rootView = view;
        initView();
        loadAccessFlagAsync();
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    private void loadAccessFlagAsync() {
        // Runs queryAccessInteractiveFlag on a pooled worker, so the preference read and the pass
        // status query stay off the main thread.
        ThreadPoolFactory.executeByType(10010, TAG, "initFlag", () -> queryAccessInteractiveFlag());
    }

    private void queryAccessInteractiveFlag() {
        // Reads the stored flag. Getting UNSET_FLAG back means no value has been stored yet.
        int accessInteractiveFlag = UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext()).getInt("is_support_access_user_interactive", UNSET_FLAG);
        IPassManagerImpl passManagerImpl = new IPassManagerImpl();
        // Only when nothing is stored is the pass manager queried. Its result is then stored, so
        // later runs skip the query unless the stored result itself equals UNSET_FLAG.
        if (accessInteractiveFlag == UNSET_FLAG) {
            accessInteractiveFlag = passManagerImpl.getPassStatusLegacy(BaseCommonContext.getInstance().getContext(), "access_user_interactive");
            UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putInt("is_support_access_user_interactive", accessInteractiveFlag);
        }
        String message = "accessInteractiveFlag = " + accessInteractiveFlag;
        LogC.infoWithFlag(TAG, message, false);
        // The flag is only logged and reported here; the fragment does not otherwise act on it.
        reportEvent("init flag end, " + message);
    }

    private void initView() {
        imgLayout = rootView.findViewById(R.id.img_layout);

        int statusHeight = SystemBarUtils.getStatusBarHeight(getActivity());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgLayout.getLayoutParams();
        // The top margin is the status bar height plus 56 dp, scaled for elder mode, so the image
        // area starts below the status bar. The cast assumes imgLayout sits inside a LinearLayout.
        layoutParams.topMargin = statusHeight + UiUtil.dpToPx(BaseCommonContext.getInstance().getContext(), ElderModeUtil.scaleForElderMode(56f));
        imgLayout.setLayoutParams(layoutParams);

        tipsText = rootView.findViewById(R.id.txt_add_card_tips_wallet);
        final Resources resource = getResources();
        tipsText.setText(resource.getString(ResourceUtil.getStringId(BaseCommonContext.getInstance().getContext(), "oem_name")));
        tipsText.setVisibility(View.VISIBLE);

        // 1.issuer为空, OR 2.childAccount, 均不展示一键开卡
        List<?> cachedIssuerList = OOBEOpenCardHelper.getCachedIssuerList();
        // Tourist accounts also hide the bank card area, in addition to the two cases named above.
        // The report explains why the area is missing.
        if (ListUtils.isEmpty(cachedIssuerList) || AccountComonUtil.isChildAccount() || AccountComonUtil.isTouristAccount()) {
            HwAdvancedCardView bankCardView = (HwAdvancedCardView) rootView.findViewById(R.id.ac_bank);
            bankCardView.setVisibility(View.GONE);
            reportEvent("no quick bind issuers info or is child account!");
        } else {
            // The height left for the bank card list comes from calcBankCardAreaHeight and is
            // clamped to at least 0 before it reaches AddBankCardFragment.
            int height = calcBankCardAreaHeight();
            bankCardFragment = AddBankCardFragment.newInstance(height);

            // Uses the activity's fragment manager, so the target container must exist in the
            // activity's view hierarchy. commitAllowingStateLoss lets the commit run even after
            // the activity has saved its state.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.oobe_add_bank_card_fragment_content, bankCardFragment)
                    .commitAllowingStateLoss();
        }

        HwAdvancedCardView accessCard = rootView.findViewById(R.id.ac_accesscard);
        // The access card is hidden when external storage permission is forbidden. Its click
        // listener is still attached either way.
        accessCard.setVisibility(WalletCloneCommonUtils.isExternalStoragePermissionForbidden() ? View.GONE : View.VISIBLE);
        accessCard.setOnClickListener(this::onAddKeyClicked);

        HwButton addButton = rootView.findViewById(R.id.add_card_later_button);
        addButton.setOnClickListener(this::onAddCardLaterClicked);
    }

    @HAInstrumented
    private void onAddKeyClicked(View v) {
        jumpToAddKey(v);
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onAddCardLaterClicked(View v) {
        addCardLater(v);
        ViewClickInstrumentation.clickOnView(v);
    }

    private void reportEvent(String message) {
        OOBEReportUtil.reportAddBankCard(REPORT_TAG, message, message);
    }

    private void jumpToAddKey(View view) {
        // Repeat clicks on the same view id within the guard window are ignored, so AddKeyActivity
        // is not started twice.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            return;
        }

        LogC.info(TAG, "jumpToAddKey");
        reportEvent("click add key button.");
        // The open flag is set before AddKeyActivity starts, so it is already true when that
        // activity begins.
        Constants.setOpenFlag(Boolean.TRUE);
        SafeIntent intent = new SafeIntent(new Intent(getActivity(), AddKeyActivity.class));
        SafeStartActivityUtil.startActivityPlain(getActivity(), intent);
    }

    private void addCardLater(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            return;
        }

        LogC.info(TAG, "click add card later button, finish all page!");
        // Writes 0 to this secure setting for the add-card page before the flow is torn down.
        android.provider.Settings.Secure.putInt(BaseCommonContext.getInstance().getContext().getContentResolver(), "HwWalletAddCardPage", 0);
        OOBEResultEntity resultEntity = new OOBEResultEntity();
        resultEntity.setStatus(0);
        // Caches a status-0 OOBEResultEntity as JSON under oobe_cache_data. This records that the
        // user left without adding a card.
        NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putString("oobe_cache_data", new Gson().toJson(resultEntity));

        reportEvent("click add card later button, finish all page!");

        // Finishes any OOBEEntranceActivity instances first, then the host activity below.
        WalletActivityManager.finishActivitiesByClassName(OOBEEntranceActivity.class.getName());

        // The host is finished only if it is still alive and not already finishing.
        if (getActivity() != null && !getActivity().isDestroyed() &&!getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * 计算一键开卡区域高度
     */
    public final int calcBankCardAreaHeight() {
        // For example, if dpToPx multiplies by 3 and scaleForElderMode leaves 40 unchanged in
        // normal font mode, the deductions are 180 + 198 + 2 × 204 + 240 = 1026 px. An available
        // height of 2000 px then leaves 974.
        int testToolsHeight = UiUtil.dpToPx(getActivity(), 60f);
        int addCardBottomHeight = UiUtil.dpToPx(getActivity(), 66f);
        // In large font mode, the card row height follows the scaled 56 dp. Otherwise it is a
        // fixed 68 dp.
        int addCardHeight = UiUtil.dpToPx(getActivity(), isLargeFontMode() ? ElderModeUtil.scaleForElderMode(56f) : 68f);
        // The tip area is twice the scaled 40 in large font mode. Otherwise it is the scaled 40
        // plus 24 and 16 dp.
        float addCardTip = isLargeFontMode() ?
                ElderModeUtil.scaleForElderMode(40f) * 2f :
                ElderModeUtil.scaleForElderMode(40f) + 24f + 16f;
        int addCardAreaHeight = UiUtil.dpToPx(getActivity(), addCardTip);

        int availHeight = getAvailableScreenHeight();
        int bankCardAreaHeight = availHeight - testToolsHeight - addCardBottomHeight - addCardHeight * 2 - addCardAreaHeight;
        LogC.info(TAG, "[calcBankCardAreaHeight] bankCardAreaHeight = " + bankCardAreaHeight);
        // A negative result, as on short screens or with large fonts, is clamped to 0.
        return bankCardAreaHeight < 0 ? 0 : bankCardAreaHeight;
    }

    public final int getAvailableScreenHeight() {
        int screenHeight = ScreenUtil.getScreenHeight(getActivity());
        int actionBarHeight = getActivity().getActionBar().getHeight();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        LogC.infoWithFlag(TAG, "screenHeight " + screenHeight
                + ",actionBarHeight " + actionBarHeight
                + ",statusBarHeight " + statusBarHeight, false);
        // On devices matched by isTetOrTxlDevice whose screen status is 1, the status bar height
        // is also subtracted. Everywhere else only the action bar height is removed.
        if (CommonUtil.isTetOrTxlDevice() && 1 == UiUtil.getScreenStatus(getActivity())) {
            return screenHeight - statusBarHeight - actionBarHeight;
        }
        return screenHeight - actionBarHeight;
    }

    public final boolean isLargeFontMode() {
        // Large font mode starts at a current font scale of 3.2 or higher.
        return ElderModeUtil.getCurrentFontScale() >= 3.2f;
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle override below calls super first, then forwards the event to the
        // analytics instrumentation.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }
}
