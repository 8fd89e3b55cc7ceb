/*
 * Answers two capability questions for the card management view. It reads entries of the
 * huaweicard.dic dictionary on a ThreadPoolManager worker and reports back through HCardMangerView
 * callbacks. querySupportPhysicalCard parses the manage_physical_card value into a boolean and
 * sends a failure callback for empty, missing or unparseable data. querySupportLoss hands the work
 * to LossSupportTask, which is given this presenter. The static checkLossSupportOf runs the
 * private version check. The physical-card callbacks run on the pool thread, not the main thread.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.view.HCardMangerView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LossSupportTask;

public class HCardManagerPresenter extends BasePresenter<HCardMangerView> {
    public void onAttached() {
    }

    public void querySupportPhysicalCard() {
        Runnable task = new Runnable() {
            public void run() {
                String jsonDictInfo = HuaweiCardCommonUtil.getJsonDictInfo("huaweicard.dic", "huaweicard_manager_support", 0L, new String[0]);
                // A null view means the presenter has lost its view, so the result is dropped with
                // no callback.
                if (HCardManagerPresenter.this.getView() == null) {
                    return;
                }
                // An empty dictionary entry is reported as a failure, but only while the presenter
                // is still attached.
                if (TextUtils.isEmpty(jsonDictInfo)) {
                    if (!HCardManagerPresenter.this.isDetached()) {
                        HCardManagerPresenter.this.getView().querySupportPhysicalCardFailed("", "dictStr is empty");
                    }
                    return;
                }
                HCardManagerPresenter.this.parseSupportPhysicalCard(jsonDictInfo);
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    private void parseSupportPhysicalCard(String json) {
        try {
            // Gson returns null for blank input, which this method treats the same as a missing
            // key.
            JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);
            if (getView() == null) {
                return;
            }
            if (jsonObject == null) {
                getView().querySupportPhysicalCardFailed("", "the support physical card is error!");
                return;
            }
            JsonElement electricCardEle = jsonObject.get("manage_physical_card");
            if (electricCardEle == null) {
                getView().querySupportPhysicalCardFailed("", "the support physical card is error!");
                return;
            }
            // Boolean.parseBoolean is true only for "true" in any letter case. For example, "TRUE"
            // reports true, while "yes" or "1" still counts as success but reports false.
            String isSupport = electricCardEle.getAsString();
            if (TextUtils.isEmpty(isSupport)) {
                getView().querySupportPhysicalCardFailed("", "the support physical card is error!");
            } else {
                getView().querySupportPhysicalCardSuccess(Boolean.parseBoolean(isSupport));
            }
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error("HCardManagerPresenter", "getJsonDictInfo  JsonSyntaxException", false);
            if (getView() == null) {
                return;
            }
            getView().querySupportPhysicalCardFailed("", "getJsonDictInfo  JsonSyntaxException");
        }
    }

    public void querySupportLoss() {
        ThreadPoolManager.getInstance().execute(new LossSupportTask(this));
    }

    /**
     * Runs synchronously on whatever thread calls it, reading the loss-support dictionary entry
     * and comparing versions.
     */
    private void checkLossSupport() {
        String jsonDictInfo = HuaweiCardCommonUtil.getJsonDictInfo("huaweicard.dic", "huaweicard_loss_support", 0L, new String[0]);
        if (getView() == null) {
            return;
        }
        try {
            // optInt yields 0 when minSupportVersion is absent, so every installed version counts
            // as supported. If the text cannot be parsed at all, the exception is only logged and
            // the view gets no callback.
            int minVersionCode = new JSONObject(jsonDictInfo).optInt("minSupportVersion");
            int currentVersionCode = PackageUtil.getVersionCode(getContext());
            HCardMangerView hCardMangerView = getView();
            // Worked example: with minSupportVersion 100, version code 99 reports false and 100 or
            // higher reports true.
            boolean supportVersion = currentVersionCode >= minVersionCode;
            hCardMangerView.querySupportLossSuccess(supportVersion);
        } catch (JSONException e) {
            LogHuaweiCard.info("HCardManagerPresenter", "querySupportLoss JSONException", false);
        }
    }

    /**
     * Static entry that runs the private loss check on the given presenter, on the caller's
     * thread.
     */
    public static void checkLossSupportOf(HCardManagerPresenter presenter) {
        presenter.checkLossSupport();
    }
}
