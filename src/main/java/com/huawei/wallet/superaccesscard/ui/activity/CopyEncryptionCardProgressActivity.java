/*
 * Runs a multi-step card copy flow in which each step has one fragment and only one fragment is
 * shown at a time. On first creation the presenter is asked for the step list of the card id from
 * the intent. After recreation the list and the shown tag come back from the saved bundle. Either
 * way the list is filtered to four known tags, handed to the StepView and mapped index by index
 * onto fragmentList. Fragments advance the flow through switchToNextFragment, and the current tag
 * is stored through SuperAccessSpManager under a key built from the card id. Reaching the
 * "activate" step finishes the activity instead of showing a fragment.
 */
package com.huawei.wallet.superaccesscard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.ui.AccessCardAllDetailActivity;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.Utils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.superaccesscard.R;
import com.huawei.wallet.superaccesscard.basemvp.BaseMvpActivity;
import com.huawei.wallet.superaccesscard.beanmodel.StepServiceBean;
import com.huawei.wallet.superaccesscard.callback.SwitchFragmentCallBack;
import com.huawei.wallet.superaccesscard.ui.fragment.ActivateSuperAccessFragment;
import com.huawei.wallet.superaccesscard.ui.fragment.AgreementFragment;
import com.huawei.wallet.superaccesscard.ui.fragment.CertifyingFragment;
import com.huawei.wallet.superaccesscard.ui.fragment.CopySuperAccessProgressFragment;
import com.huawei.wallet.superaccesscard.ui.presenter.CopyEncryptionCardProgressPresenter;
import com.huawei.wallet.superaccesscard.ui.view.CopyEncryptionCardProgressView;
import com.huawei.wallet.superaccesscard.utils.ConditionUtil;
import com.huawei.wallet.superaccesscard.utils.SuperAccessSpManager;
import com.huawei.wallet.superaccesscard.utils.SuperAccessUtil;
import com.huawei.wallet.superaccesscard.widget.StepView;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CopyEncryptionCardProgressActivity extends BaseMvpActivity implements CopyEncryptionCardProgressView {
    public static final String TAG = CopyEncryptionCardProgressActivity.class.getSimpleName();
    public static final String KEY_CURRENT_FRAGMENT_TAG = "copy_step_current_fragment_tag";
    public static final String KEY_STEP_DATA = "copy_step_data";
    public static final int REQUEST_CODE_SIGN_IN = 1001;
    public StepView stepView;
    /**
     * Card id read from the intent and replaced by showMessage; it is used for the card lookup in
     * showError and for the cached step-tag key.
     */
    public String aid;
    /**
     * Entry source from the intent: "from_super_access_open_card" changes what finish and the
     * activate step do, and "from_super_access_detail" changes how the menu item in
     * onOptionsItemSelected is handled.
     */
    public String startFrom;
    public CopyEncryptionCardProgressPresenter presenter;
    public FragmentManager fragmentManager;
    public AgreementFragment agreementFragment;
    public CopySuperAccessProgressFragment copyFragment;
    public CertifyingFragment certifyingFragment;
    public ActivateSuperAccessFragment activateFragment;
    /**
     * Fragments in step order, so index i here must match index i in the StepView data list,
     * because switchFragment uses one index for both; addStepFragments only appends to it.
     */
    public List<Fragment> fragmentList = new ArrayList();

    @Override
    public void init() {
        setTitle(R.string.nfc_simulate_accesscard_title1);
        this.stepView = (StepView) findViewById(R.id.stepview);
        // Must run before showStepList, since addStepFragments reads the four fragment fields that
        // this sets.
        initFragments();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.aid = safeIntent.getStringExtra("target_super_access_card_aid");
        this.startFrom = safeIntent.getStringExtra("start_activity_from");
        if (this.savedInstanceState == null) {
            this.presenter.queryStepList(this.aid);
            return;
        }
        // Restore the steps and the shown fragment after the activity was recreated
        List arrayList = new ArrayList();
        try {
            // A read or cast failure is logged and leaves the empty list, so the StepView is still
            // given a list.
            arrayList = (List) this.savedInstanceState.getSerializable(KEY_STEP_DATA);
        } catch (Exception e) {
            LogC.error(TAG, "init, getSerializable exception");
        }
        // Passing the saved tag makes switchFragment reopen the step that was shown, rather than
        // advancing from whatever is visible.
        showStepList(arrayList, this.savedInstanceState.getString(KEY_CURRENT_FRAGMENT_TAG));
    }

    @Override
    public void onActivityResult(int i, int i2, @Nullable Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Takes the first visible fragment. A result carrying REQUEST_CODE_SIGN_IN is parsed as an
        // account auth result. Success with CertifyingFragment visible re-queries real-name state;
        // a failure logs the ApiException status code; success with any other fragment does
        // nothing.
        if (this.fragmentManager != null) {
            Fragment fragment = null;
            List fragments = this.fragmentManager.getFragments();
            if (fragments != null) {
                Iterator it = fragments.iterator();
                while (it.hasNext()) {
                    Fragment fragment2 = (Fragment) it.next();
                    if (fragment2.isVisible()) {
                        fragment = fragment2;
                        break;
                    }
                }
                if (fragment != null && i == 1001) {
                    Task parseAuthResultFromIntent = AccountAuthManager.parseAuthResultFromIntent(intent);
                    if (parseAuthResultFromIntent.isSuccessful()) {
                        if (fragment instanceof CertifyingFragment) {
                            ((CertifyingFragment) fragment).queryRealNameState();
                            return;
                        }
                        return;
                    }
                    LogC.error(TAG, "[SuperAccessCard] signIn get code failed: " + ((ApiException) parseAuthResultFromIntent.getException()).getStatusCode());
                }
            }
        }
    }

    @Override
    public void showMessage(String str) {
        // Stores the given string as the card id, so later card lookups and cache keys use it.
        this.aid = str;
    }

    @Override
    public String getAid() {
        return this.aid;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_copy_encryption_card_progress;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public StepView getStepView() {
        return this.stepView;
    }

    @Override
    public void showStepList(List<StepServiceBean> list, String str) {
        final List<StepServiceBean> list2 = list;
        final String str2 = str;
        // Posted to the UI thread because updateStepList changes views and commits fragment
        // transactions, so callers may deliver the list from any thread.
        runOnUiThread(new Runnable() {
            public void run() {
                CopyEncryptionCardProgressActivity.this.updateStepList(list2, str2);
            }
        });
    }

    /**
     * Filters the list, then fills StepView and fragmentList in the same order before switching.
     * With an empty tag and nothing visible yet, getCurrentFragmentTag gives "" and
     * getStepIndex("") gives 0, so the computed index is 1.
     */
    public final void updateStepList(List<StepServiceBean> list, String str) {
        if (this.stepView != null) {
            List<StepServiceBean> steps = filterStepList(list);
            this.stepView.setDataList(steps);
            addStepFragments(steps);
            switchFragment(str, null);
        }
    }

    public void switchToNextFragment(SwitchFragmentCallBack switchFragmentCallBack) {
        // An empty tag tells switchFragment to move one step past the visible fragment; the
        // callback then learns whether such a step existed.
        switchFragment("", switchFragmentCallBack);
    }

    @Override
    public void showLoading() {
        showProgress(getString(R.string.nfc_loading));
    }

    @Override
    public void hideLoading() {
        cancelProgress();
    }

    public void setStepViewVisible(boolean z) {
        if (this.stepView != null) {
            this.stepView.setVisibility(z ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showError() {
        // Looks the card up by aid. If it is found, the all-detail screen opens with cardType 1
        // and the card's pass type id and pass id; if not, the method only logs.
        TACardInfo queryCardByWalletId = WalletTaManager.getInstance(this.mContext).queryCardByWalletId(this.aid);
        if (queryCardByWalletId == null) {
            LogC.info(TAG, "[SuperAccessCard] jumpToDetail taCardInfo is null", false);
            return;
        }
        Intent intent = new Intent(this, AccessCardAllDetailActivity.class);
        intent.putExtra("cardType", 1);
        intent.putExtra("passTypeId", queryCardByWalletId.getPassTypeId());
        intent.putExtra("passId", queryCardByWalletId.getPassId());
        SafeStartActivityUtil.startActivityFromContext(this.mContext, intent);
    }

    @Override
    public StepServiceBean getStepByTag(String str) {
        StepView stepView = getStepView();
        if (stepView == null) {
            return null;
        }
        // Linear search over the StepView's filtered list; the first step whose tag matches wins,
        // and null means no view or no match.
        for (StepServiceBean stepServiceBean : stepView.getDataList()) {
            if (stepServiceBean != null && TextUtils.equals(stepServiceBean.getCurrentTag(), str)) {
                return stepServiceBean;
            }
        }
        return null;
    }

    private void initFragments() {
        this.fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager brings back fragments it had already added; reusing
        // them here keeps a second copy from being added to bind_container. New instances are
        // created only for the types not found.
        for (Fragment fragment : this.fragmentManager.getFragments()) {
            if (fragment instanceof AgreementFragment) {
                this.agreementFragment = (AgreementFragment) fragment;
            }
            if (fragment instanceof CopySuperAccessProgressFragment) {
                this.copyFragment = (CopySuperAccessProgressFragment) fragment;
            }
            if (fragment instanceof CertifyingFragment) {
                this.certifyingFragment = (CertifyingFragment) fragment;
            }
            if (fragment instanceof ActivateSuperAccessFragment) {
                this.activateFragment = (ActivateSuperAccessFragment) fragment;
            }
        }
        if (this.agreementFragment == null) {
            this.agreementFragment = new AgreementFragment();
        }
        if (this.copyFragment == null) {
            this.copyFragment = new CopySuperAccessProgressFragment();
        }
        if (this.certifyingFragment == null) {
            this.certifyingFragment = new CertifyingFragment();
        }
        if (this.activateFragment == null) {
            this.activateFragment = new ActivateSuperAccessFragment();
        }
    }

    /**
     * Keeps only steps tagged agreement, copy, certify or activate, in input order. For example
     * [agreement, other, copy, activate] becomes [agreement, copy, activate].
     */
    public final List<StepServiceBean> filterStepList(List<StepServiceBean> list) {
        List<StepServiceBean> arrayList = new ArrayList();
        for (StepServiceBean stepServiceBean : list) {
            if (TextUtils.equals("agreement", stepServiceBean.getCurrentTag())) {
                arrayList.add(stepServiceBean);
            }
            if (TextUtils.equals("copy", stepServiceBean.getCurrentTag())) {
                arrayList.add(stepServiceBean);
            }
            if (TextUtils.equals("certify", stepServiceBean.getCurrentTag())) {
                arrayList.add(stepServiceBean);
            }
            if (TextUtils.equals("activate", stepServiceBean.getCurrentTag())) {
                arrayList.add(stepServiceBean);
            }
        }
        return arrayList;
    }

    public final void addStepFragments(List<StepServiceBean> list) {
        // Appends one fragment per step so that fragment indexes line up with step indexes; a
        // repeated tag adds the same fragment instance again.
        for (StepServiceBean stepServiceBean : list) {
            if (stepServiceBean != null) {
                if (TextUtils.equals("agreement", stepServiceBean.getCurrentTag())) {
                    this.fragmentList.add(this.agreementFragment);
                }
                if (TextUtils.equals("copy", stepServiceBean.getCurrentTag())) {
                    this.fragmentList.add(this.copyFragment);
                }
                if (TextUtils.equals("certify", stepServiceBean.getCurrentTag())) {
                    this.fragmentList.add(this.certifyingFragment);
                }
                if (TextUtils.equals("activate", stepServiceBean.getCurrentTag())) {
                    this.fragmentList.add(this.activateFragment);
                }
            }
        }
    }

    // Shows the step with the given tag, or the step after the visible one when the tag is empty.
    // Reaching the activate step finishes this activity instead.
    public final void switchFragment(String str, SwitchFragmentCallBack switchFragmentCallBack) {
        String currentFragmentTag;
        Fragment fragment;
        FragmentTransaction beginTransaction = this.fragmentManager.beginTransaction();
        hideAllFragments();
        // Example: steps [agreement, copy, certify] with copy visible give index 1 + 1 = 2, which
        // is certify. An explicit tag that is not found maps to index 0, the first step.
        int b = TextUtils.isEmpty(str) ? getStepIndex(getCurrentFragmentTag()) + 1 : getStepIndex(str);
        // Past the last step the callback gets false and nothing is shown, and the fragments
        // hidden just before stay hidden.
        if (b >= this.fragmentList.size()) {
            if (switchFragmentCallBack != null) {
                switchFragmentCallBack.onHasNextFragment(false);
            }
            LogC.error(TAG, "[SuperAccessCard] next fragment is null.");
            return;
        }
        currentFragmentTag = "";
        for (int i = 0; i < this.fragmentList.size(); i++) {
            fragment = this.fragmentList.get(i);
            if (fragment != null && i == b) {
                currentFragmentTag = getFragmentTag(fragment);
                if (TextUtils.equals(currentFragmentTag, "activate")) {
                    // The activate step caches its tag and finishes the activity. Unless the flow
                    // came from open-card, the activate handling is then started for this card;
                    // the empty transaction, callback, cache write and step index below still run.
                    SuperAccessSpManager.getInstance(getContext()).putString(ConditionUtil.getFragmentTagCacheKey(this.aid), currentFragmentTag);
                    finish();
                    if (!TextUtils.equals(this.startFrom, "from_super_access_open_card")) {
                        AccessCardUtils.handleActivateStep(this, this.aid);
                    }
                } else if (fragment.isAdded()) {
                    beginTransaction.show(fragment);
                } else {
                    beginTransaction.add(R.id.bind_container, fragment);
                }
            }
        }
        // Allows the commit after onSaveInstanceState, for example when a posted step update lands
        // late, where commit() would throw IllegalStateException.
        beginTransaction.commitAllowingStateLoss();
        if (switchFragmentCallBack != null) {
            switchFragmentCallBack.onHasNextFragment(true);
        }
        // Stores the shown tag under a per-card key; it stays "" if the fragment at that index is
        // null.
        SuperAccessSpManager.getInstance(getContext()).putString(ConditionUtil.getFragmentTagCacheKey(this.aid), currentFragmentTag);
        this.stepView.setCurrentStep(b);
    }

    public final String getCurrentFragmentTag() {
        // Returns the tag of the first visible fragment in step order, or "" when none is visible
        // or there is no StepView.
        if (this.stepView == null) {
            return "";
        }
        for (int i = 0; i < this.fragmentList.size(); i++) {
            Fragment fragment = this.fragmentList.get(i);
            if (fragment != null && fragment.isVisible()) {
                return getFragmentTag(fragment);
            }
        }
        return "";
    }

    public final String getFragmentTag(Fragment fragment) {
        if (fragment == null) {
            return "";
        }
        // These four tags must match those used by filterStepList and addStepFragments, or
        // getStepIndex cannot find the visible step.
        if (fragment instanceof AgreementFragment) {
            return "agreement";
        }
        if (fragment instanceof CopySuperAccessProgressFragment) {
            return "copy";
        }
        if (fragment instanceof CertifyingFragment) {
            return "certify";
        }
        if (fragment instanceof ActivateSuperAccessFragment) {
            return "activate";
        }
        return "";
    }

    public final int getStepIndex(String str) {
        StepView stepView = this.stepView;
        // Returns 0 both for no StepView and for a tag that is not found, so both cases look the
        // same as the first step.
        if (stepView == null) {
            return 0;
        }
        for (int i = 0; i < stepView.getDataList().size(); i++) {
            StepServiceBean stepServiceBean = stepView.getDataList().get(i);
            if (stepServiceBean != null && TextUtils.equals(stepServiceBean.getCurrentTag(), str)) {
                return i;
            }
        }
        return 0;
    }

    public final void hideAllFragments() {
        // Hides in its own transaction, committed before switchFragment builds and commits the one
        // that shows the next fragment.
        FragmentTransaction beginTransaction = this.fragmentManager.beginTransaction();
        for (int i = 0; i < this.fragmentList.size(); i++) {
            Fragment fragment = this.fragmentList.get(i);
            if (fragment != null && fragment.isVisible()) {
                beginTransaction.hide(fragment);
            }
        }
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    public void addPresenters() {
        // Keeps an existing presenter, since init calls queryStepList on this field.
        if (this.presenter == null) {
            this.presenter = new CopyEncryptionCardProgressPresenter();
        }
        addPresenter(this.presenter);
    }

    @Override
    public void finish() {
        // All finish paths come through here, including the activate step in switchFragment; from
        // the open-card flow with a card id, the open-card finish handling runs before the
        // activity closes.
        if (!TextUtils.isEmpty(this.aid) && TextUtils.equals(this.startFrom, "from_super_access_open_card")) {
            dismissDialog();
        }
        super.finish();
    }

    @Override
    public void dismissDialog() {
        AccessCardUtils.handleOpenCardFinish(this, this.aid);
    }

    @Override
    public void onBackPressed() {
        // Closes the reader-mode screens and disables reader mode before the normal back handling.
        closeReaderMode();
        super.onBackPressed();
    }

    @Override
    public void onHomePressed() {
        finish();
        // Reader mode is closed on home only when there is no card id.
        if (TextUtils.isEmpty(this.aid)) {
            closeReaderMode();
        }
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Coming from the detail screen, an accepted click finishes at once and returns true, and
        // a throttled click falls back to the default handling. From any other source this item
        // first closes reader mode; every path records the click.
        if (menuItem.getItemId() == 16908332) {
            if (isFromSuperAccessDetail()) {
                if (Utils.whetherResponseClick()) {
                    LogC.info(TAG, "[SuperAccessCard] MenuItem click : " + this.startFrom, false);
                    finish();
                    ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
                    return true;
                }
                LogC.info(TAG, "[SuperAccessCard] whetherResponseClick is false", false);
                boolean handled = super.onOptionsItemSelected(menuItem);
                ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
                return handled;
            } else {
                closeReaderMode();
            }
        }
        boolean result = super.onOptionsItemSelected(menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return result;
    }

    public final boolean isFromSuperAccessDetail() {
        return TextUtils.equals(this.startFrom, "from_super_access_detail");
    }

    public final void closeReaderMode() {
        // Finishes the two reader-mode activities by class name, then disables Mifare reader mode
        // through executeNfcMethod.
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.accesscard.ui.OpenAccessCardReaderModeActivity");
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.accesscard.ui.OpenAccessCardDispatchActivity");
        AccessCardUtils.executeNfcMethod(this, "disableMifareReaderMode", null);
    }

    @Override
    public void onDestroy() {
        LogC.info(getPrefixTag(), "onDestroy", false);
        // Clears the callback and current card id on the shared SuperAccessUtil instance, so it
        // does not keep pointing at this flow after the activity is gone.
        SuperAccessUtil.getInstance().setCallBack(null);
        SuperAccessUtil.getInstance().setCurrentAid("");
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Paired with the restore in init: the visible tag and the StepView list are saved under
        // the same two keys. The list is cast to Serializable, so the list type the StepView holds
        // must be serializable.
        String b = getCurrentFragmentTag();
        LogC.debug(getPrefixTag(), "[SuperAccessCard] onSaveInstanceState " + b);
        bundle.putString(KEY_CURRENT_FRAGMENT_TAG, b);
        if (this.stepView != null) {
            bundle.putSerializable(KEY_STEP_DATA, (Serializable) this.stepView.getDataList());
        }
    }
}
