/*
 * Shows the first-run screen used when cards already exist and lets the user start syncing them.
 * onCreate builds an OOBESyncCardPresent. Its callback finishes the OOBE flow on a nonzero sync
 * result, or on cancellation after recording a status-0 result. initView places the header, picks
 * the light or dark intro video and wires the sync button. A click decides whether device-key auth
 * is needed, stores that choice, and starts the account check. When request code 100 returns
 * RESULT_OK, onActivityResult continues with the permission step using the same stored choice.
 */
package com.huawei.wallet.oobe.presentation.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.constant.HiWalletCloudResConstants;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.GifVideoView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.oobe.data.OOBEResultEntity;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.oobe.domain.OOBESyncCardPresent;
import com.huawei.wallet.oobe.shared.utils.OOBEReportUtil;
import com.huawei.wallet.oobe.ui.OOBEEntranceActivity;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.PhoneRootUtils;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletmain.R;

public class WithCardsFragment extends Fragment {
    public static final String TAG = WithCardsFragment.class.getSimpleName();

    public static final String REPORT_TAG = "OOBE_" + TAG;

    public GifVideoView videoView;

    public HwTextView tipsText;

    public LinearLayout imgLayout;

    /**
     * Created in onCreate. startSynCard treats a null presenter as a reason to end the flow
     * instead of syncing.
     */
    public OOBESyncCardPresent syncCardPresent;

    public View rootView;

    /**
     * Starts as true and is rewritten on every accepted click. onActivityResult reuses the last
     * value, so both steps use the same auth decision.
     */
    public boolean isNeedAuthDeviceKey = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is available here because the fragment is already attached when
        // onCreate runs.
        syncCardPresent = new OOBESyncCardPresent(getActivity(), null, new OOBESyncCardPresent.SyncCallback() {
            @Override
            public void onSyncCancelled() {
                notifyBackgroundSyncFailed();
            }

            @Override
            public void onSyncResult(int syncResult) {
                LogC.info(TAG, "dealBackgroundSync: start, code:" + syncResult);
                // A result of 0 leaves the screen open. Any other code finishes all OOBE
                // activities.
                if (syncResult != 0) {
                    finishAllOobeActivity();
                }
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogC.debugWithFlag(TAG, "onCreateView", false);
        // Inflated without a parent; the framework attaches the returned view to the container.
        return inflater.inflate(R.layout.fragment_oobe_sync_card, null);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogC.debugWithFlag(TAG, "onViewCreated", false);
        rootView = view;
        initView();
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    private void initView() {
        imgLayout = rootView.findViewById(R.id.img_layout);

        int statusHeight = SystemBarUtils.getStatusBarHeight(getActivity());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgLayout.getLayoutParams();
        // Same header offset as the no-cards screen: status bar height plus 56 dp, scaled for
        // elder mode.
        layoutParams.topMargin = statusHeight + UiUtil.dpToPx(BaseCommonContext.getInstance().getContext(), ElderModeUtil.scaleForElderMode(56f));
        imgLayout.setLayoutParams(layoutParams);

        tipsText = rootView.findViewById(R.id.txt_add_card_tips_wallet);
        final Resources resource = getResources();
        tipsText.setText(resource.getString(ResourceUtil.getStringId(BaseCommonContext.getInstance().getContext(), "oem_name")));
        tipsText.setVisibility(View.VISIBLE);

        videoView = rootView.findViewById(R.id.vv_add_card);
        // The intro video plays once instead of looping.
        videoView.setStartVideoLoop(false);

        // The dark-theme URL is chosen when the app context reports a dark theme; otherwise the
        // light one.
        if (BaseActionBarUtil.isDarkTheme(BaseCommonContext.getInstance().getContext())) {
            videoView.setVideoURI(Uri.parse(HiWalletCloudResConstants.OOBE_SYNC_VIDEO_DARK_URL));
        } else {
            videoView.setVideoURI(Uri.parse(HiWalletCloudResConstants.OOBE_SYNC_VIDEO_URL));
        }

        videoView.setImagePath(HiWalletCloudResConstants.OOBE_SYNC_IMAGE_PATH);

        HwButton addButton = rootView.findViewById(R.id.bt_oobe_syn_card);
        addButton.setOnClickListener(this::onStartSyncClicked);
    }

    @HAInstrumented
    private void onStartSyncClicked(View v) {
        startSynCard(v);
        ViewClickInstrumentation.clickOnView(v);
    }

    private void startSynCard(View view) {
        // Repeat clicks on the sync button within the guard window are ignored.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            return;
        }

        // If the eid query has already happened, or no presenter exists, the flow is finished
        // instead of starting another sync.
        if (OOBEQueryDataManager.getInstance().isEidQueried() || syncCardPresent == null) {
            LogC.info(TAG, "startSynCard end for oobe is running");
            finishAllOobeActivity();
            return;
        }

        boolean isChildAccount = AccountComonUtil.isChildAccount();
        boolean isRoot = PhoneRootUtils.isRootedAndNotInWhiteList();
        int bankCardNum = OOBESyncCardPresent.getNfcCardCount();
        // For example, zero NFC cards, a child account, or a rooted device outside the white list
        // each turn auth off. An adult account with 2 cards on an unrooted phone keeps it on.
        if (bankCardNum == 0 || isChildAccount || isRoot) {
            String message = "click start sync card, no need auth, bankCardNum = "
                    + bankCardNum + ", isChildAccount = " + isChildAccount + ", isRoot = " + isRoot + ".";
            LogC.info(TAG, message);
            reportEvent(message);
            isNeedAuthDeviceKey = false;
        } else {
            isNeedAuthDeviceKey = true;
        }

        // Starts the account check with the decision made above. Later steps may come back through
        // onActivityResult.
        syncCardPresent.checkAccountAndAdd("action_from_oobe", isNeedAuthDeviceKey);
    }

    public final void finishAllOobeActivity() {
        LogC.info(TAG, "finishAllOObeActivity");
        WalletActivityManager.finishActivitiesByClassName(OOBEEntranceActivity.class.getName());

        // The host is finished only if it is still alive and not already finishing.
        if (getActivity() != null && !getActivity().isDestroyed() &&!getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogC.info(TAG, "onActivityResult requestCode：" + requestCode + ", resultCode：" +resultCode);
        // Only request code 100 with RESULT_OK continues the flow; any other result is just
        // logged.
        if (100 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Marks the child-account clone add in user-center preferences before continuing
                // with the permission check.
                UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putBoolean("child_account_clone_add", true);
                syncCardPresent.checkPermissionAndAdd("action_from_oobe", isNeedAuthDeviceKey);
            }
        }
    }

    private void notifyBackgroundSyncFailed() {
        // Writes 0 to this secure setting when the background sync is cancelled.
        Settings.Secure.putInt(BaseCommonContext.getAppContext().getContentResolver(), "oobe_addwallet_setup_ok", 0);
        LogC.info(TAG, "sync card in background failed, maybe user not agree writer or read permission.");
        reportEvent("sync card in background failed, maybe user not agree writer or read permission.");
        OOBEResultEntity resultEntity = new OOBEResultEntity();
        resultEntity.setStatus(0);
        // Caches a status-0 OOBEResultEntity as JSON before every OOBE activity is closed.
        NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putString("oobe_cache_data", new Gson().toJson(resultEntity));
        finishAllOobeActivity();
    }

    private void reportEvent(String message) {
        OOBEReportUtil.reportAddBankCard(REPORT_TAG, message, message);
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
