/*
 * Presenter for notification switch settings. querySettingStatus reads one category or all of them
 * through a blocking NotificationServiceImpl call, moving to the background pool when called on
 * the main thread, and answers through QuerySettingStatusCallback. updateUserSetting sends a
 * change through UserSettingUpdateModel, and handleUpdateResult mirrors the display switch into
 * per-bank preferences before telling the view. Both the query and the update report analytics
 * events.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.mvp.presenter;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.UserSwitchSettingInfo;
import com.huawei.wallet.business.huaweicard.function.servicenotice.mvp.model.UserSettingUpdateModel;
import com.huawei.wallet.business.huaweicard.function.servicenotice.mvp.view.UserSettingUpdateView;
import com.huawei.wallet.business.huaweicard.function.servicenotice.request.UserSettingQueryRequest;
import com.huawei.wallet.business.huaweicard.function.servicenotice.request.UserSettingUpdateRequest;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.UserSettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.UserSettingUpdateResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.service.NotificationServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * UserSettingsUpdatePresenter
 */
public class UserSettingsUpdatePresenter extends BasePresenter<UserSettingUpdateView> {
    public static final String TAG;
    /**
     * Updates with this category value also write the per-bank display flag that
     * NoticeManager.openNoticeSettings reads.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_DISPLAY = 1;

    /**
     * A query response status equal to STATUS_ON means on; any other value, STATUS_OFF included,
     * is reported as off.
     */
    public static final int STATUS_ON = 1;
    public static final int STATUS_OFF = 2;

    static {
        TAG = "UserSettingsUpdatePresenter";
    }

    @Override
    public void onAttached() {
    }

    /**
     * Both methods default to empty bodies, so an implementer overrides only the one that matches
     * its query: a null category leads to onAllSettingsResult, a non-null one to
     * onSingleSettingResult. fromServer is false for failed or empty results.
     */
    public interface QuerySettingStatusCallback {
         /**
          * 单个用户设置返回
          *
          * @param category category
          * @param isOn isOn
          * @param fromServer fromServer
          */
         default void onSingleSettingResult(int category,
                                       boolean isOn,
                                       boolean fromServer) {
         };

        /**
         * 所有用户设置返回
         *
         * @param settings settings
         * @param fromServer fromServer
         */
         default void onAllSettingsResult(@NonNull List<UserSwitchSettingInfo> settings,
                                  boolean fromServer) {
         };
    }

    /**
     * Called by the pool task; by then the thread is not the main thread, so querySettingStatus
     * goes straight to the blocking query.
     */
    public final void querySettingsOnWorker(String bankId,
                                       @Nullable Integer category,
                                       QuerySettingStatusCallback callback) {
        querySettingStatus(bankId, category, callback);
    }

    /**
     * querySettingStatus
     *
     * @param bankId bankId
     * @param category category
     * @param callback callback
     */
    public void querySettingStatus(String bankId,
                                   @Nullable Integer category,
                                   @NonNull QuerySettingStatusCallback callback) {
        // the query is synchronous, so move it off the main thread
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Callbacks then run on the pool thread, so a caller updating UI must switch threads
            // itself.
            ThreadPoolFactory.executeByType(
                10010,
                TAG,
                "userSettingQuery",
                () -> {
                    querySettingsOnWorker(bankId, category, callback);
                });
            return;
        }

        // queryUserSetting blocks until the service returns a response.
        NotificationServiceImpl notificationService = new NotificationServiceImpl(getContext());
        UserSettingQueryRequest userSettingQueryRequest = new UserSettingQueryRequest(bankId);
        // Without a category the request asks for every switch, and the list branch below handles
        // the answer.
        if (category != null) {
            userSettingQueryRequest.setCategory(category);
        }
        UserSettingQueryResponse response = notificationService.queryUserSetting(userSettingQueryRequest);
        if (response.getReturnCode() != 0) {
            LogHuaweiCard.error(TAG, "query user setting failed:" + response.getReturnCode(), false);
            // On failure the callback gets fallback values, an empty list or off, with fromServer
            // false. Only that flag tells a failure apart from a real off.
            if (category == null) {
                callback.onAllSettingsResult(new ArrayList<>(), false);
            } else {
                callback.onSingleSettingResult(category, false, false);
            }
            // Both outcomes use one analytics event, prefixed with TAG, with result "2" for
            // failure and "1" for success.
            DevOpsBiUtil.reportBiAsync("HuaweiCard_016",
                TAG + "-" + "HuaweiCard_016002",
                "" + response.getReturnCode(),
                response.getErrorCodeMsg(""),
                response.getErrorCode(),
                "2",
                new BiExtendData(bankId, null));
            return;
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_016",
            TAG + "-" + "HuaweiCard_016002",
            "" + response.getReturnCode(),
            response.getErrorCodeMsg(""),
            response.getErrorCode(),
            "1",
            new BiExtendData(bankId, null));

        if (category != null) {
            // The category reported comes from the response, not from the argument. Example: a
            // response status of 2 gives isOn false.
            callback.onSingleSettingResult(response.getCategory(), response.getStatus() == STATUS_ON, true);
        } else {
            List<UserSwitchSettingInfo> settings = response.getUserSwitchSettings();
            // A successful reply with a null or empty list is treated like a failure. A separate
            // "-NULL-" event is sent with the transaction id, and an empty list is passed with
            // fromServer false.
            if (ListUtils.isEmpty(settings)) {
                DevOpsBiUtil.reportBiAsync("HuaweiCard_016",
                    TAG + "-NULL-" + "HuaweiCard_016002",
                    "" + response.getReturnCode(),
                    response.getTransactionId() + " with empty userSwitchSettings",
                    response.getErrorCode(),
                    "2",
                    new BiExtendData(bankId, null));
                callback.onAllSettingsResult(new ArrayList<>(), false);
            } else {
                callback.onAllSettingsResult(settings, true);
            }
        }
    }

    public final void handleUpdateResult(final int category, int status,
                                    final String bankId, UserSettingUpdateRequest request, UserSettingUpdateResponse response) {
        // If the view has gone, this returns before the preference write, so even a successful
        // server update leaves the stored flag unchanged.
        if (isDetached() || getView() == null) {
            return;
        }
        String result;
        if (response.getReturnCode() == 0) {
            // Example: category 1 with status 1 stores true; category 1 with status 2 stores
            // false; other categories never touch the flag.
            if (TYPE_DISPLAY == category) {
                HuaweiCardSPUtil.getInstance(getContext()).putBooleanMultiBank("huawei_card_notice_display", TYPE_DISPLAY == status, bankId);
            }
            // request.getCategory() equals the category that updateUserSetting set on the request.
            getView().onUpdateSuccess(response, request.getCategory(), status);
            result = "1";
        } else {
            getView().onUpdateFailed(response.getErrorCodeMsg(""), request.getCategory(), status);
            result = "2";
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_016",
            "HuaweiCard_016003",
            "" + response.getReturnCode(),
            response.getErrorCodeMsg(""),
            response.getErrorCode(),
            result,
            new BiExtendData(bankId, null));
    }

    /**
     * No thread switch is needed here, because the model already runs the task on the pool; the
     * outcome comes back through handleUpdateResult.
     */
    public void updateUserSetting(final String bankId, final int category, final int status) {
        UserSettingUpdateRequest request = new UserSettingUpdateRequest(bankId);
        request.setCategory(category);
        request.setStatus(status);

        UserSettingUpdateModel.getInstance().updateUserSettings(getContext(), response ->
            handleUpdateResult(category, status, bankId, request, response), request);
    }
}
