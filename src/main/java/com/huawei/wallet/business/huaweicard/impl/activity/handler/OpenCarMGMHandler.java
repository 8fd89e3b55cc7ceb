/*
 * Decides where a car-installment entrance event goes. onLoginChanged parses the per-bank car
 * entries from a dictionary JSON into carMgmList. doSupportedBefore then finds the entry for the
 * event's bank: with a usable stored account it either requests a staged URL from the server or
 * opens the configured staged URL, and otherwise it opens the pre-credit URL. The server answer
 * comes back through the view callbacks, which use the activityRef and bankId that
 * doSupportedBefore saved, so doSupportedBefore returns false until onLoginChanged has filled the
 * list.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.request.UrlFetchRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.model.CarMGMInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class OpenCarMGMHandler extends OpenMGMHandler implements HuaweiCardGetUrlView {

    public static final String TAG = "OpenCarMGMHandler";

    /**
     * Held weakly so a pending URL fetch does not keep a finished activity alive; once it is
     * collected, the callbacks log and stop.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Null until onLoginChanged parses the dictionary; Gson also yields null for empty JSON, which
     * leaves the lookup disabled.
     */
    public List<CarMGMInfo> carMgmList;

    /**
     * Bank id of the last event that reached the lookup, with an empty id stored as a single
     * space; onUrlFetchedWithMessage reads it later.
     */
    public String bankId;

    public OpenCarMGMHandler() {
    }

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent event, String status) {
        CarMGMInfo carMgmInfo = null;
        // The parent's configured web jump takes priority, and the car list is consulted only when
        // it declines.
        if (super.doSupportedBefore(activity, event, status)) {
            return true;
        }
        if (carMgmList == null) {
            return false;
        }
        activityRef = new WeakReference<Activity>(activity);
        // Storing a space for an empty id keeps bankId non-empty for the callback check. It also
        // means a missing id can only match an entry whose bank is literally " ".
        bankId = TextUtils.isEmpty(event.getBankId()) ? " " : event.getBankId();
        // The first non-null entry whose bank equals bankId wins; later duplicates for the same
        // bank are ignored.
        for (CarMGMInfo carMGMInfo : carMgmList) {
            if ((carMGMInfo != null) && bankId.equals(carMGMInfo.getBank())) {
                carMgmInfo = carMGMInfo;
                break;
            }
        }
        if (carMgmInfo == null) {
            return false;
        }
        if (EntrancePageUtil.isStoredAccountUsable(activity, bankId)) {
            // The flag is compared to the exact string "true", so null, "TRUE" or any other value
            // falls through to the static staged URL.
            if ("true".equals(carMgmInfo.getUseCloudStagedUrl())) {
                // The fetch is asynchronous: true is returned at once, the activity stays open,
                // and the outcome arrives later through this view's callbacks.
                new HCardGetUrlPresenterImpl(activity.getApplicationContext(), this).fetchUrlSimple(bankId,
                        UrlFetchRequest.UrlCategory.CAR_INSTALLMENT.getValue());
                return true;
            }
            // isNetworkUrl accepts only http or https URLs, so a null or malformed staged URL
            // drops through to the final false.
            if (URLUtil.isNetworkUrl(carMgmInfo.getStagedUrl())) {
                LogHuaweiCard.debug(TAG, "jump to stagedUrl", false);
                HuaweiCardPageJumpUtil.getInstance()
                        .jumpToCarPaymentWebViewIntent(activity, carMgmInfo.getStagedUrl(),
                        activity.getString(R.string.huaweicard_car_manage_apply), bankId);
                activity.finish();
                return true;
            }
        } else {
            // Without a usable stored account the pre-credit trial page opens instead, under the
            // trial title.
            if (URLUtil.isNetworkUrl(carMgmInfo.getPreCreditUrl())) {
                LogHuaweiCard.debug(TAG, "jump to preCreditUrl", false);
                HuaweiCardPageJumpUtil.getInstance()
                        .jumpToCarPaymentWebViewIntent(activity, carMgmInfo.getPreCreditUrl(),
                        activity.getString(R.string.huaweicard_car_manage_trial), bankId);
                activity.finish();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onLoginChanged(Activity activity, boolean isLogin) {
        if (activity == null) {
            return false;
        }
        // The car entry list comes from the "car_mgm_bank_url" key of the dictionary. A JSON
        // syntax error leaves the previous carMgmList in place and returns false.
        String carMGMJson = HuaweiCardCommonUtil.getJsonDictInfoDefault("huaweicard.dic", "car_mgm_bank_url");
        try {
            // The TypeToken subclass carries the generic List<CarMGMInfo> type that Gson needs to
            // build typed elements.
            carMgmList = new Gson().fromJson(carMGMJson, new CarMGMTypeToken().getType());
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "JsonSyntaxException ", false);
            return false;
        }
        return true;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onUrlFetched(UrlFetchResponse urlFetchResponse) {
        // Shows the response's error code message in the entrance activity's error dialog; the
        // result is dropped if the activity is gone or is another type.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity instanceof EntranceActivity) {
            // runOnUiThread posts the dialog to the main thread, or runs it at once if the call is
            // already on it.
            activity.runOnUiThread(()-> showErrorMessage(activity,urlFetchResponse));
        } else {
            LogHuaweiCard.info(TAG, "current activity isn't entrance_activity", false);
        }
    }

    @Override
    public void onUrlFetchedWithMessage(UrlFetchResponse response, String message) {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null) {
            LogHuaweiCard.warn(TAG, "activity is null...", false);
            return;
        }
        // bankId is empty only when doSupportedBefore has not yet reached the lookup, because that
        // method stores a space for an empty id.
        if (TextUtils.isEmpty(bankId)) {
            LogHuaweiCard.warn(TAG, "bankId is null...", false);
            return;
        }
        // A null, relative or non-http redirect URL is logged and ignored, and the activity stays
        // open.
        boolean isUrlError = !URLUtil.isNetworkUrl(response.getRedirectUrl());
        if (isUrlError) {
            LogHuaweiCard.warn(TAG, "url is incorrect...", false);
            return;
        }
        LogHuaweiCard.info(TAG, "getUrlFetchSuccess jump to stagedUrl...|bankId: " + bankId, false);
        // Opens the redirect URL under the car-management title, unlike the staged and pre-credit
        // branches, which use the apply and trial titles.
        HuaweiCardPageJumpUtil.getInstance()
                .jumpToCarPaymentWebViewIntent(activity, response.getRedirectUrl(),
                activity.getString(R.string.huaweicard_car_manage_title), bankId);
        activity.finish();
    }

    /**
     * A concrete subclass, so Gson can read the List<CarMGMInfo> type argument at runtime.
     */
    public static class CarMGMTypeToken extends TypeToken<List<CarMGMInfo>> {
    }

    /**
     * The caller must pass an EntranceActivity, since the activity is cast directly; onUrlFetched
     * checks the type before posting.
     */
    public static void showErrorMessage(Activity activity,UrlFetchResponse urlFetchResponse){
        ((EntranceActivity) activity).showErrorDialog(urlFetchResponse.getErrorCodeMsg());
    }
}
