/*
 * Runs the shared click pipeline for card-detail menu entries. callback takes the click, finds a
 * usable activity, checks the network, applies a fast-click guard keyed by getFunctionSetId, then
 * calls the subclass's launch and reports a BI click event. Subclasses supply getFunctionSetId and
 * launch, and may override filterInfo and isAllowedWithoutCard. The activity is held weakly. Route
 * intents are built from the cardId and cardType fixed at construction.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.BaseLibUtil;

import java.lang.ref.WeakReference;

public abstract class AbsHomeMenuBaseHandler implements CommTwoCallback<FragmentActivity, TerminalFunctionSetInfo> {
    public static final String TAG = "AbsHomeMenuBaseHandler";
    @NonNull
    public final WeakReference<Activity> activityRef;
    @NonNull
    public final String cardId;
    public final String cardType;
    /** The names the menu handlers use for cardId and cardType. */
    public final String bankId;
    public final String cardFlag;

    public AbsHomeMenuBaseHandler(@NonNull Activity activity, @NonNull final String cardId2, final String cardType2) {
        this.activityRef = new WeakReference<>(activity);
        this.cardId = cardId2;
        this.cardType = cardType2;
        this.bankId = cardId2;
        this.cardFlag = cardType2;
    }

    @Override
    public void callback(FragmentActivity activity, TerminalFunctionSetInfo functionSetInfo) {
        // A null argument falls back to the weakly held activity, which is used only if it is a
        // FragmentActivity.
        if (activity == null) {
            activity = getFragmentActivity();
        }
        if (activity == null) {
            LogHuaweiCard.error(TAG, "the activity this fragment is currently associated with is null...", false);
        } else if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getContext()) && isAllowedWithoutCard()) {
            BaseLibUtil.showNoNetworkTip(activity);
            LogHuaweiCard.error(TAG, "network isn't connected...", false);
        } else if (WalletDoubleClickUtil.isFastClick(getFunctionSetId())) {
            LogHuaweiCard.warn(TAG, "click too fast...", false);
        } else {
            LogHuaweiCard.info(TAG, "on menu click... | functionId = " + getFunctionSetId(), false);
            launch(activity, functionSetInfo);
            // The event name is the prefix followed by the function set id, so an id "X" gives
            // action_main_detail_click_menu_X; cardId goes along as the extra.
            StringBuilder sb = new StringBuilder();
            sb.append("action_main_detail_click_menu_");
            sb.append(getFunctionSetId());
            BusinessBiUtil.reportBiWithExtras(BaseCommonContext.getContext(), sb.toString(), this.cardId, null);
        }
    }

    @Nullable
    public FragmentActivity getFragmentActivity() {
        // Returns null both when the activity was collected and when it is a plain Activity;
        // either way callback logs and does nothing.
        if (this.activityRef.get() instanceof FragmentActivity) {
            return (FragmentActivity) this.activityRef.get();
        }
        LogHuaweiCard.error(TAG, "the activity isn't fragment_activity...", false);
        return null;
    }

    // When true, the menu action is blocked while the network is disconnected.
    public boolean isAllowedWithoutCard() {
        return true;
    }

    /**
     * Returns null for null or empty input and for malformed JSON, so callers must null-check;
     * failures are logged, not thrown. A new Gson is built on each call.
     */
    public <T> T parseJson(String data, Class<T> cls) {
        try {
            if (!TextUtils.isEmpty(data)) {
                return new Gson().fromJson(data, cls);
            }
            LogHuaweiCard.error(TAG, "extend is empty...", false);
            return null;
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "parse data failed...", false);
            return null;
        }
    }

    /**
     * The returned id keys the fast-click guard and forms the suffix of the click BI event.
     */
    public abstract String getFunctionSetId();

    /**
     * Called only from callback after every guard has passed, with a non-null activity; the
     * function set info is handed through without a null check.
     */
    public abstract void launch(@NonNull FragmentActivity fragmentActivity, TerminalFunctionSetInfo terminalFunctionSetInfo);

    @Nullable
    public TerminalFunctionSetInfo filterInfo(TerminalFunctionSetInfo data) {
        if (data == null) {
            LogHuaweiCard.warn(TAG, "original data is null...", false);
            return null;
        } else if (data.isEnabled()) {
            return data;
        } else {
            LogHuaweiCard.warn(TAG, "original data is disable...", false);
            return null;
        }
    }

    /**
     * Each call builds a fresh intent for this card; subclasses then set the target class and
     * start it.
     */
    public SafeIntent createRouteIntent() {
        return BasicRouteUtil.buildRouteIntent(this.cardId, this.cardType);
    }

    public SafeIntent newIntent() {
        return createRouteIntent();
    }
}
