/*
 * Tracks the cloud license state for a fragment, working through LicenseCloudPresenter and the
 * LicenseCloudView callbacks. onAttach stores the host context, addPresenters builds the presenter
 * from it, and initView resets the state and starts a query with code 3000. Callbacks such as
 * showSignatureStatus and showSignError record a new licenseState. They call the abstract hooks on
 * the UI thread only when the request code is 3001. checkLicenseState later replays the recorded
 * state into the matching hook, or starts a 3001 query when nothing has been recorded, so a silent
 * 3000 query can be shown afterwards.
 */
package com.huawei.wallet.business.huaweicard.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.server.agreement.response.UserSignatureStatus;
import com.huawei.server.agreement.response.VersionInfo;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.LicenseCloudPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.LicenseCloudView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.LicenseCommonUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLicenseOpFragment extends WalletBaseFragment implements LicenseCloudView {
    public static final String LOG_TAG = "BaseLicenseOpFragment";

    /**
     * The only request code that makes notifyLicenseRequestResult, onFirstOpenDialog and
     * showLicenseDialog call a subclass hook.
     */
    public static final int REQUEST_CODE_CHILD = 3001;

    /**
     * Used by initView and onHiddenChanged; results under this code update licenseState but call
     * no hook.
     */
    public static final int QUERY_CODE_INIT = 3000;

    /**
     * Set by initView; in this state checkLicenseState starts a new query instead of replaying a
     * result.
     */
    public static final int LICENSE_STATE_NONE = -1;

    public static final int LICENSE_STATE_FIRST_OPEN = 1;

    public static final int LICENSE_STATE_UPDATING = 2;

    public static final int LICENSE_STATE_DIALOG = 3;

    public static final int QUERY_TIMEOUT_MS = 5000;

    /**
     * Presenter for the cloud license requests
     */
    public LicenseCloudPresenter licenseCloudPresenter;

    /**
     * host context
     */
    public Context hostContext;

    /**
     * Whether the latest agreement version still has to be signed
     */
    public boolean agreementSigned;

    /**
     * Whether the latest privacy statement version still has to be signed
     */
    public boolean privacySigned;

    /**
     * License state: -1 initial, 1 first open, 2 updated, 3 dialog pending
     */
    public int licenseState;

    /**
     * Uses code 3001 so the result reaches the hooks; it does nothing unless the host is an
     * Activity and the presenter exists.
     */
    public void queryCloudLicense() {
        if (!(hostContext instanceof Activity) || licenseCloudPresenter == null) {
            return;
        }
        LogHuaweiCard.info(LOG_TAG, "query cloud license start", false);
        licenseCloudPresenter.queryLicense(REQUEST_CODE_CHILD);
    }

    public void updateCloudLicense() {
        if (!(hostContext instanceof Activity) || licenseCloudPresenter == null) {
            return;
        }
        // The value from LicenseCommonUtil.isAcceptAgreement is passed to the presenter unchanged.
        boolean fromPsnSetting = LicenseCommonUtil.isAcceptAgreement();
        // The state is set to UPDATING before the request, so checkLicenseState reports a refresh
        // while the update is in flight.
        this.licenseState = LICENSE_STATE_UPDATING;
        LogHuaweiCard.info(LOG_TAG, "update cloud license start", false);
        licenseCloudPresenter.updateLicense(fromPsnSetting, REQUEST_CODE_CHILD);
    }

    /**
     * Runs the hook for the recorded state synchronously on the caller's thread. It returns true
     * only for UPDATING: state 2 calls onLicenseRefresh and returns true, state 3 replays the
     * stored flags and returns false, and any value outside -1 to 3 is only logged.
     */
    public boolean checkLicenseState() {
        if (LICENSE_STATE_NONE == this.licenseState) {
            queryCloudLicense();
            return false;
        } else if (LICENSE_STATE_FIRST_OPEN == this.licenseState) {
            onLicenseQueryResult(REQUEST_CODE_CHILD);
            return false;
        } else if (LICENSE_STATE_UPDATING == this.licenseState) {
            onLicenseRefresh(REQUEST_CODE_CHILD);
            return true;
        } else if (LICENSE_STATE_DIALOG == this.licenseState) {
            onLicenseSignStateChanged(agreementSigned, privacySigned);
            return false;
        } else {
            LogHuaweiCard.info(LOG_TAG, "the license sign state is error!", false);
            return false;
        }
    }

    /**
     * Called on the UI thread when the license is in the first-open state.
     *
     * @param requestCode
     */
    public abstract void onLicenseQueryResult(int requestCode);

    /**
     * Called on the UI thread when a newer agreement or privacy statement has to be signed.
     */
    public abstract void onLicenseSignStateChanged(boolean agreementSigned, boolean privacySigned);

    /**
     * Called when no newer agreement or privacy version needs signing, and from checkLicenseState
     * while updating.
     */
    public abstract void onLicenseRefresh(int requestCode);

    public final void notifyLicenseRequestResult(int requestCode) {
        if (!(hostContext instanceof Activity)) {
            LogHuaweiCard.info(LOG_TAG, "the mmContext is not legal", false);
            return;
        }
        // The state is recorded before the request-code check, so a 3000 result can still be
        // replayed later by checkLicenseState.
        this.licenseState = LICENSE_STATE_UPDATING;
        if (REQUEST_CODE_CHILD == requestCode) {
            ((Activity) hostContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onLicenseRefresh(requestCode);
                }
            });
        } else {
            LogHuaweiCard.info(LOG_TAG, "the request code is not from child,no need to refresh the view", false);
        }
    }

    public final void onFirstOpenDialog(int requestCode) {
        if (!(hostContext instanceof Activity)) {
            LogHuaweiCard.info(LOG_TAG, "the mmContext is not legal", false);
            return;
        }
        // Recorded whatever the request code, so checkLicenseState can later call
        // onLicenseQueryResult for it.
        this.licenseState = LICENSE_STATE_FIRST_OPEN;
        if (REQUEST_CODE_CHILD == requestCode) {
            ((Activity) hostContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onLicenseQueryResult(requestCode);
                }
            });
        } else {
            LogHuaweiCard.info(LOG_TAG, "the request code is not from child,no need to refresh the view", false);
        }
    }

    /**
     * @param agreementSigned :Whether the latest agreement version still has to be signed
     * @param privacySigned   :Whether the latest privacy statement version still has to be signed
     * @param requestCode     :Only 3001 refreshes the view
     */
    public final void showLicenseDialog(boolean agreementSigned, boolean privacySigned, int requestCode) {
        // The flags are stored in the fields before dispatch, because checkLicenseState replays
        // them from there for LICENSE_STATE_DIALOG.
        if (!(hostContext instanceof Activity)) {
            LogHuaweiCard.info(LOG_TAG, "the mmContext is not legal", false);
            return;
        }
        this.licenseState = LICENSE_STATE_DIALOG;
        this.agreementSigned = agreementSigned;
        this.privacySigned = privacySigned;
        if (REQUEST_CODE_CHILD == requestCode) {
            ((Activity) hostContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onLicenseSignStateChanged(agreementSigned, privacySigned);
                }
            });
        } else {
            LogHuaweiCard.info(LOG_TAG, "the request code is not from child,no need to refresh the view", false);
        }
    }

    @Override
    public void addPresenters() {
        // The presenter is created once and reused; the cast means hostContext must be an Activity
        // when this runs, which needs onAttach to have happened first.
        if (licenseCloudPresenter == null) {
            licenseCloudPresenter = new LicenseCloudPresenter((Activity) this.hostContext);
        }
        addPresenter(licenseCloudPresenter);
    }

    @Override
    public void showSignatureStatus(List<UserSignatureStatus> userSignatureStatusList,
        List<VersionInfo> allTotalVersionList, int requestCode) {
        LogHuaweiCard.info(LOG_TAG, "query license success", false);
        // An empty status list is treated as an error
        if (userSignatureStatusList == null || userSignatureStatusList.isEmpty()) {
            LogHuaweiCard.info(LOG_TAG, "base has deal empty case,plz check the logic is correct!", false);
            showSignError(-99, "base has deal empty case,plz check the logic is correct!", requestCode);
            return;
        }
        // Only one status returned
        if (userSignatureStatusList.size() == 1) {
            // With a single status, an empty version list is an error, and a status signed at
            // version 0 means first open. Any other single status falls through to the version
            // comparison below.
            if (allTotalVersionList == null || allTotalVersionList.isEmpty()) {
                showSignError(-99, "all data is null,data is invalid", requestCode);
                return;
            }
            // Signed version 0 is treated as first open
            if (userSignatureStatusList.get(0).isSigned()
                && userSignatureStatusList.get(0).getSignVersion() == 0) {
                LogHuaweiCard.info(LOG_TAG, "enter this case:first open dialog", false);
                onFirstOpenDialog(requestCode);
                return;
            }
            LogHuaweiCard.info(LOG_TAG, "user has sign one version", false);

        }

        // Collect the types whose signed version differs from the latest one
        List<Integer> signedUserStatusList = new ArrayList<Integer>();
        for (UserSignatureStatus userSignatureStatus : userSignatureStatusList) {
            if (userSignatureStatus.isSigned()
                && userSignatureStatus.getSignVersion() != userSignatureStatus.getLatestVersion()) {
                signedUserStatusList.add(userSignatureStatus.getAgreementType());
            }
        }

        boolean agreement = false;
        boolean privacy = false;
        for (int userStatus : signedUserStatusList) {
            if (userStatus == 366) {
                agreement = true;
            }

            if (userStatus == 10168) {
                privacy = true;
            }
        }
        LogHuaweiCard.info(LOG_TAG,
            "sign lastest agreement:" + agreement + ",sign lastest privacy:" + privacy, false);
        // Any outdated type leads to the dialog state. Otherwise the result counts as up to date
        // and the state becomes UPDATING through notifyLicenseRequestResult.
        if (agreement || privacy) {
            showLicenseDialog(agreement, privacy, requestCode);
        } else {
            notifyLicenseRequestResult(requestCode);
        }
    }

    @Override
    public void showSignError(int errorCode, String errorMsg, int requestCode) {
        LogHuaweiCard.info(LOG_TAG, "query license failed:" + errorCode + "," + errorMsg, false);
        // On failure fall back to the first-open state
        this.licenseState = LICENSE_STATE_FIRST_OPEN;
        onFirstOpenDialog(requestCode);
    }

    @Override
    public void showVersionError(int errorCode, String errorMsg, int requestCode) {
        // Update failures are only logged; licenseState and the hooks are not touched.
        LogHuaweiCard.info(LOG_TAG, "update license failed:" + errorCode + "," + errorMsg, false);
    }

    @Override
    public void showLicenseError(int requestCode) {
        // Only logs; licenseState and the hooks are not touched.
        LogHuaweiCard.info(LOG_TAG, "update license success", false);
    }

    @Override
    public void showSignCode(int resultCode) {
        // A BI event is reported with the current bankId. resultCode is then treated as a request
        // code, so onLicenseRefresh runs only when it equals 3001.
        BusinessBiUtil.reportBiWithExtras(BaseCommonContext.getAppContext(), "action_repayment_otp_dialog_cancel", this.bankId, null);
        notifyLicenseRequestResult(resultCode);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for every later Activity check and for creating the presenter.
        hostContext = context;
    }

    @Override
    public void initView(View view) {
        // Resets the state on each view creation; the query uses 3000, so its result is stored
        // without calling any hook.
        this.licenseState = LICENSE_STATE_NONE;
        if (!(hostContext instanceof Activity) || licenseCloudPresenter == null) {
            return;
        }
        LogHuaweiCard.info(LOG_TAG, "query cloud license start", false);
        licenseCloudPresenter.queryLicense(QUERY_CODE_INIT);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogHuaweiCard.info(LOG_TAG, "onHiddenChanged hidden " + hidden, false);
        // Each time the fragment becomes visible again, a silent 3000 query refreshes
        // licenseState.
        if (!hidden && licenseCloudPresenter != null) {
            licenseCloudPresenter.queryLicense(QUERY_CODE_INIT);
        }
    }
}
