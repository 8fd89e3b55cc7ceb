/*
 * Declares the curve card operations that callers reach through the instance registered in
 * ApiManager. Of the ten methods, three have defaults: the two deprecated hooks do nothing and the
 * third-party intent handler returns false. The other seven have no body, so every implementation,
 * including the stub, must supply them.
 */
package com.huawei.wallet.base.bundle.curve;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public interface CurveCardManagerApi {

    /**
     * Interface fields are implicitly static and final, so this type string and the tag below are
     * shared constants for every implementation.
     */
    public static final String curveCardType = "CURVE";

    public static final String thirdInvokeBiTag = "ThirdInvokeBi";

    @Deprecated
    default void prepareCurveCard(Context context) {
    }

    @Deprecated
    default void reportThirdInvoke(@NonNull Context context, @NonNull String str, @NonNull String str2, @Nullable String str3) {
    }

    /**
     * Returns false unless an implementation overrides it, so an implementation that ignores
     * third-party intents needs no code here.
     */
    default boolean dealWithThirdInvoke(@NonNull SafeIntent safeIntent) {
        return false;
    }

    void init();

    int getCurveCardStatus(Context context);

    List<CardViewBean> getCurveCardViewBeans(Context context);

    void jumpAddCurveCard(@NonNull Context context);

    boolean isCurveCardExists(Context context);

    void jumpToCurveSwipeActivity(Activity activity);

    void swipeButtonClick(Activity activity);
}
