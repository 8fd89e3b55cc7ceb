/*
 * Serves as the shared base for the card management view helpers. It keeps the hosting activity
 * behind a weak reference, so a helper does not keep the activity alive. It also holds the current
 * card id and sub id and supplies the application context.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.ref.WeakReference;

public abstract class AbsHwcBaseViewHelper implements IHcardManagementViewHelper {
    public static final String TAG = "AbsHwcBaseViewHelper";
    public String cardId;
    /**
     * Subclasses resolve this reference before navigating; if the activity has been collected, get
     * returns null and they skip the action.
     */
    public final WeakReference<BaseMvpActivity> activityRef;
    public String cardSubId;
    public AbsHwcBaseViewHelper(@NonNull BaseMvpActivity activity, String cardId, String cardSubId) {
        this.activityRef = new WeakReference<>(activity);
        this.cardId = cardId;
        this.cardSubId = cardSubId;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.IHcardManagementViewHelper
    @NonNull
    public Context getContext() {
        return BaseCommonContext.getAppContext();
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management.IHcardManagementViewHelper
    @CallSuper
    public void refreshData(boolean flag, String cardId, String cardSubId) {
        // The ids change only when a refresh is flagged and names a different card id, and the sub
        // id changes together with it. For example, a call with the flag set, the same card id and
        // a new sub id leaves both fields as they were.
        if (flag && !TextUtils.equals(this.cardId, cardId)) {
            this.cardId = cardId;
            this.cardSubId = cardSubId;
        }
    }
}
