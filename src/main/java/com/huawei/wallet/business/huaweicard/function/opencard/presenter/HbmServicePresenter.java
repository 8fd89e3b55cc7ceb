/*
 * Drives the HbmApi service, reached through ApiManager, for an HbmView: initialization,
 * availability, agreement state, the channel switch, and following or unfollowing a pub. Each
 * request passes a lambda that routes the DFHbmResult to a handle method. Code 0 means success;
 * any other code goes to handleHbmError before the view is told. When enableFollow is
 * FLAG_ENABLE_ONLY, success chains onward: an accepted agreement checks the channel, an enabled
 * channel follows the configured pub. Agreement and availability results are stored through
 * HuaweiCardSPUtil.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.hbm.DFHbmResult;
import com.huawei.wallet.base.bundle.hbm.HbmApi;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.view.HbmView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

/**
 * Hbm模块对应的presenter
 */
public class HbmServicePresenter extends BasePresenter<HbmView> {
    public static final String TAG = "HbmServicePresenter";

    /**
     * Together with ERROR_SUBCODE_UPGRADE_REQUIRED, this is the only result pair that makes
     * handleHbmError start an HMS Core upgrade.
     */
    public static final int ERROR_CODE_UPGRADE_REQUIRED = 10004;

    /**
     * Values stored under the hbm_license_state key: agreed, not agreed, or unknown after a failed
     * query.
     */
    public static final String LICENSE_STATE_NOT_AGREED = "0";

    public static final String LICENSE_STATE_AGREED = "1";

    public static final String LICENSE_STATE_UNKNOWN = "-1";

    public static final int FLAG_ENABLE_AND_FOLLOW = 0x02;

    public static final int ERROR_SUBCODE_UPGRADE_REQUIRED = 1212;

    /**
     * Preference key holding the text "true" or "false" from the last availability check.
     */
    public static final String SP_KEY_HBM_IS_AVAILABLE = "sp_key_hbm_is_available";

    /**
     * When enableFollow has this value, successful agreement and channel results start the next
     * step of the enable flow.
     */
    public static final int FLAG_ENABLE_ONLY = 0x01;

    public static final String CHANNEL_STATE_ENABLED = "1";

    public static final String CHANNEL_STATE_PENDING = "2";

    public static final String CHANNEL_STATE_UNKNOWN = "-1";

    public static final String CHANNEL_STATE_DISABLED = "0";

    /**
     * Static so that openUserAgreement can pass it as a method reference. It only logs and never
     * touches the view.
     */
    public static void logUserAgreementResult(DFHbmResult result) {
        if (result.getCode() != 0) {
            LogHuaweiCard.info(TAG, "start hbm agreement failed", false);
        } else {
            LogHuaweiCard.info(TAG, "start hbm agreement success", false);
        }
    }

    @Override
    public void onAttached() {
        // Initializes the service with the application context only when it is not yet
        // initialized, so later attaches do not initialize it again.
        if (!ApiManager.getInstance(HbmApi.class).isInit()) {
            LogHuaweiCard.info(TAG, "hbm not init", false);
            ApiManager.getInstance(HbmApi.class).init(BaseCommonContext.getContext());
        }
    }

    /**
     * The result status is used as the sub-code. Other errors are only logged, and each caller
     * still shows its own failure UI afterwards.
     */
    public final void handleHbmError(int code, int subCode) {
        if ((ERROR_CODE_UPGRADE_REQUIRED == code)
                && (ERROR_SUBCODE_UPGRADE_REQUIRED == subCode)) {
            upgradeHmsCore();
        } else {
            LogHuaweiCard.info(TAG, "other error code", false);
        }
    }

    /**
     * 查看是否开了全局开关
     *
     * @param enable       期望的开关状态
     * @param enableFollow 是否需要关注公众号
     */
    public void queryChannelStatus(boolean enable, final int enableFollow) {
        // enable and enableFollow are carried into handleChannelStatus, which decides whether the
        // switch must change.
        ApiManager.getInstance(HbmApi.class)
                .getChannelStatus(result -> handleChannelStatus(enable, enableFollow, result));
    }

    public final void enableChannel(final boolean enable, final int enableFollow) {
        ApiManager.getInstance(HbmApi.class)
                .enableChannel(enable, result -> handleEnableChannelResult(enableFollow, result));
    }

    public void enableHbmAgreement(final int enableFollow) {
        ApiManager.getInstance(HbmApi.class)
                .enableHbmAgreement(result -> handleEnableAgreementResult(enableFollow, result));
    }

    public void followPub(String pubId, final int enableFollow) {
        ApiManager.getInstance(HbmApi.class)
                .followPub(pubId, result -> handleFollowPubResult(enableFollow, result));
    }

    public void unfollowPub(String pubId) {
        ApiManager.getInstance(HbmApi.class).unFollowPub(pubId, result -> handleUnfollowPubResult(result));
    }

    public void queryFollowedPubs(String pubId) {
        // The returned list is compared against pubId in handleFollowedPubListResult.
        ApiManager.getInstance(HbmApi.class)
                .queryFollowedPubList(-1, result -> handleFollowedPubListResult(pubId, result));
    }

    public void openUserAgreement(Activity activity) {
        ApiManager.getInstance(HbmApi.class)
                .startHbmActivity(activity, "ACTION_TO_USER_AGREEMENT",
                        HbmServicePresenter::logUserAgreementResult);
    }

    public void openPrivacyAgreement(Activity activity) {
        ApiManager.getInstance(HbmApi.class)
                .startHbmActivity(activity, "ACTION_TO_PRIVACY_AGREEMENT",
                        result -> handlePrivacyAgreementResult(result));
    }

    public void queryAgreementState() {
        ApiManager.getInstance(HbmApi.class).getHbmAgreementStateV2(result -> handleAgreementStateResult(result));
    }

    public void upgradeHmsCore() {
        HbmView hView = getView();
        // An upgrade needs an Activity: the view itself if it is one, otherwise the host of an
        // attached Fragment. Any other view only produces a log line.
        if (hView instanceof Activity) {
            Activity activity = (Activity) hView;
            LogHuaweiCard.info(TAG, "go to hbm service to upgrade hms core for activity", false);
            ApiManager.getInstance(HbmApi.class).upgrade(activity);
        } else if (hView instanceof Fragment) {
            Fragment fragment = (Fragment) hView;
            if (fragment.getActivity() != null) {
                LogHuaweiCard.info(TAG, "go to hbm service to upgrade hms core for fragment", false);
                ApiManager.getInstance(HbmApi.class).upgrade(fragment.getActivity());
            } else {
                LogHuaweiCard
                        .info(TAG, "the hbm view must be fragment or activity,hbmSdkService init failed", false);
            }
        } else {
            LogHuaweiCard.info(TAG, "the hbm view must be fragment or activity,hbmSdkService init failed", false);
        }
    }

    public void checkHbmAvailable() {
        boolean isHbmCacheAvailable = false;
        String hbmSpValue = HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                .getString(SP_KEY_HBM_IS_AVAILABLE, "");
        // A cached "true" enables the button at once, before the live check answers. The flag is
        // then copied into a final local because the lambda needs one.
        if (!TextUtils.isEmpty(hbmSpValue) && hbmSpValue.equals("true")) {
            // hbm was available before, show the cached state first
            isHbmCacheAvailable = true;
            getView().setButtonEnabled(isHbmCacheAvailable);
        }

        boolean isHbmCacheAvailableFinal = isHbmCacheAvailable;
        ApiManager.getInstance(HbmApi.class)
                .isHbmAvailable(result -> handleHbmAvailableResult(isHbmCacheAvailableFinal, result));
    }

    public boolean isHbmSupported() {
        return ApiManager.getInstance(HbmApi.class).isHbmSupport();
    }

    public final void handleChannelStatus(boolean enable, int enableFollow, DFHbmResult result) {
        if (result.getCode() != 0) {
            LogHuaweiCard
                    .info(TAG,
                            "query hbm channel status failed:" + result.getCode()
                                    + "-" + result.getStatus(),
                            false);
            handleHbmError(result.getCode(), result.getStatus());
        } else if (enable != (Boolean) result.getData()) {
            enableChannel(enable, enableFollow);
        } else {
            LogHuaweiCard.info(TAG, "channel has enabled:" + enable, false);
        }
    }

    public final void handleFollowPubResult(int enableFollow, DFHbmResult result) {
        if (result.getCode() != 0) {
            LogHuaweiCard
                    .info(TAG,
                            "follow hbm pub failed:" + result.getCode()
                                    + "-" + result.getStatus(),
                            false);
            handleHbmError(result.getCode(), result.getStatus());
            // Results arrive asynchronously, so the view is used only while it is still attached.
            // The same guard recurs in the handlers below.
            if (getView() != null && !isDetached()) {
                getView().showStatusDialog("" + result.getCode(), "" + result.getStatus(), enableFollow);
            }
        } else {
            LogHuaweiCard.info(TAG, "follow hbm pub success", false);
            if (getView() != null && !isDetached()) {
                // A successful follow still calls showErrorCode, passing only the flag.
                getView().showErrorCode(enableFollow);
            }
        }
    }

    public final void handleEnableChannelResult(int enableFollow, DFHbmResult result) {
        if (result.getCode() != 0) {
            LogHuaweiCard
                    .info(TAG,
                            "enable hbm channel failed:" + result.getCode()
                                    + "-" + result.getStatus(),
                            false);
            handleHbmError(result.getCode(), result.getStatus());
            if (getView() != null && !isDetached()) {
                getView().showDialogInfo("" + result.getCode(), "" + result.getStatus(), enableFollow);
            }
        } else {
            LogHuaweiCard.info(TAG, "enable hbm channel success", false);

            // The pub id comes from the HUAWEI_CARD_HBM_PUB_ID property, or empty if unset. The
            // follow request is sent even if the view has since detached, because it comes before
            // the view check.
            if (enableFollow == FLAG_ENABLE_ONLY) {
                String pubId = WalletSystemProperties.getInstance()
                        .getProperty("HUAWEI_CARD_HBM_PUB_ID", "");
                // follow pub
                followPub(pubId, FLAG_ENABLE_ONLY);
            }
            if (getView() != null && !isDetached()) {
                getView().showRetry(enableFollow);
            }
        }
    }

    public final void handleEnableAgreementResult(int enableFollow, DFHbmResult result) {
        if (result.getCode() != 0) {
            LogHuaweiCard
                    .info(TAG,
                            "enable hbm agreement failed:" + result.getCode()
                                    + "-" + result.getStatus(),
                            false);
            handleHbmError(result.getCode(), result.getStatus());
            if (getView() != null && !isDetached()) {
                getView().showFailure("" + result.getCode(), "" + result.getStatus(), enableFollow);
            }
        } else {
            // update app agreement state
            HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                    .putMultiBankJson("hbm_license_state", LICENSE_STATE_AGREED);
            LogHuaweiCard.info(TAG, "enable hbm agreement success", false);
            // With FLAG_ENABLE_ONLY, an accepted agreement continues by asking for the channel to
            // be on, which may in turn lead to following the pub.
            if (enableFollow == FLAG_ENABLE_ONLY) {
                queryChannelStatus(true, FLAG_ENABLE_ONLY);
            }
            if (getView() != null && !isDetached()) {
                getView().showStep(enableFollow);
            }
        }
    }

    public final void handleAgreementStateResult(DFHbmResult result) {
        if (result.getCode() != 0) {
            LogHuaweiCard
                    .info(TAG,
                            "get hbm agreement state failed:" + result.getCode()
                                    + "-" + result.getStatus(),
                            false);
            // A failed query stores the unknown state, so an earlier agreed or not-agreed value is
            // overwritten.
            handleHbmError(result.getCode(), result.getStatus());
            // 主动查询、未知
            HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                    .putMultiBankJson("hbm_license_state", LICENSE_STATE_UNKNOWN);
            if (getView() != null && !isDetached()) {
                getView().showErrorDialog("" + result.getCode(), "" + result.getStatus());
            }
        } else {
            // The data is read as an Integer. A value of 1 stores the agreed state, any other
            // value stores not agreed, and the raw value goes to showCode.
            int code = (Integer) result.getData();
            if (1 == code) {
                HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                        .putMultiBankJson("hbm_license_state", LICENSE_STATE_AGREED);
            } else {
                HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                        .putMultiBankJson("hbm_license_state", LICENSE_STATE_NOT_AGREED);
            }
            if (getView() != null && !isDetached()) {
                getView().showCode(code);
                LogHuaweiCard.info(TAG, "hbm agreement state:" + code, false);
            }
        }
    }

    /**
     * Failure caches "false", but a tip is shown only when the cache had not already reported the
     * service as available.
     */
    public final void handleHbmAvailableResult(boolean isHbmCacheAvailable, DFHbmResult result) {
        if (result.getCode() != 0) {
            LogHuaweiCard.info(TAG, "get is hbm available failed", false);
            HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                    .putMultiBankJson(SP_KEY_HBM_IS_AVAILABLE, "false");
            handleHbmError(result.getCode(), result.getStatus());
            if (getView() != null && !isDetached()) {
                // 如果之前已经探测可用，去除后续探测失败的弹窗显示
                if (isHbmCacheAvailable) {
                    return;
                }
                getView().showTip("" + result.getCode(), "" + result.getStatus());
            }
        } else {
            // Example: with a cached "true" and an answer of false, "false" is stored and an
            // upgrade starts, but the button keeps the enabled state set from the cache.
            boolean isAvailable = (boolean) result.getData();
            // cache whether hbm is available
            HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                    .putMultiBankJson(SP_KEY_HBM_IS_AVAILABLE, "" + isAvailable);
            if (getView() != null && !isDetached()) {
                if (!isAvailable) {
                    upgradeHmsCore();
                }
                LogHuaweiCard.info(TAG, "is hbm available:" + isAvailable, false);
                // 如果之前已经探测可用，不再重复刷新
                if (isHbmCacheAvailable) {
                    return;
                }
                getView().setButtonEnabled(isAvailable);
            }
        }
    }

    public final void handleFollowedPubListResult(String pubId, DFHbmResult result) {
        if (result.getCode() != 0) {
            LogHuaweiCard
                    .info(TAG,
                            "query hbm follow pub failed:" + result.getCode()
                                    + "-" + result.getStatus(),
                            false);
            handleHbmError(result.getCode(), result.getStatus());
            if (getView() != null && !isDetached()) {
                getView().showCardInfo("" + result.getCode(), "" + result.getStatus());
            }
        } else {
            LogHuaweiCard.info(TAG, "query hbm follow pub success", false);
            if (getView() != null && !isDetached()) {
                // The data is read as a list of pub ids. An empty list, or one without pubId, sets
                // loading to false; a match sets it to true. pubId must not be null when the list
                // has entries.
                List<String> pubList = (List<String>) result.getData();
                if (pubList.isEmpty()) {
                    getView().setLoading(false);
                } else {
                    for (String curPubId : pubList) {
                        if (pubId.equals(curPubId)) {
                            getView().setLoading(true);
                            return;
                        }
                    }
                    // hbm pub not followed
                    getView().setLoading(false);
                }
            }
        }
    }

    /**
     * Only logs, and does nothing at all once the view is gone.
     */
    public final void handlePrivacyAgreementResult(DFHbmResult result) {
        if (getView() == null || isDetached()) {
            return;
        }

        if (result.getCode() != 0) {
            LogHuaweiCard.info(TAG, "start hbm agreement failed", false);
        } else {
            LogHuaweiCard.info(TAG, "start hbm agreement success", false);
        }
    }

    public final void handleUnfollowPubResult(DFHbmResult result) {
        if (result.getCode() != 0) {
            LogHuaweiCard
                    .info(TAG,
                            "unfollow hbm pub failed:" + result.getCode()
                                    + "-" + result.getStatus(),
                            false);
            handleHbmError(result.getCode(), result.getStatus());
            if (getView() != null && !isDetached()) {
                getView().showMessage("" + result.getCode(), "" + result.getStatus());
            }
        } else {
            LogHuaweiCard.info(TAG, "unfollow hbm pub success", false);
            if (getView() != null && !isDetached()) {
                // Success just hides the loading state.
                getView().hideLoading();
            }
        }
    }

    /**
     * Delegates unchanged to followPub.
     */
    public void followPub2(String pubId, int enableFollow) {
        followPub(pubId, enableFollow);
    }

    /**
     * Delegates unchanged to enableHbmAgreement.
     */
    public void enableHbmAgreement2(int enableFollow) {
        enableHbmAgreement(enableFollow);
    }
}
