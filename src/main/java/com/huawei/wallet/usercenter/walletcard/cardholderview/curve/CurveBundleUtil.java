/*
 * Static helpers for Curve cards. getCurveCards fetches card view beans through the Curve card API
 * and sets a fixed picture URL on each card's data. isCurveCardSupported combines device checks
 * with business-support checks. The jump and open methods first ask the bundle manager to install
 * the DFBusiness module, and they act in its callback only when the result is the integer 0.
 */
package com.huawei.wallet.usercenter.walletcard.cardholderview.curve;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.curve.CurveCardManagerApi;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageConstants;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class CurveBundleUtil {

    /**
     * get Curve cards
     *
     * @param context context
     * @return cards
     */
    public static List<CardViewBean> getCurveCards(Context context) {
        List<CardViewBean> curveCardViewBeans = ApiManager.getInstance(CurveCardManagerApi.class).getCurveCardViewBeans(context);
        // A null result becomes a new empty list, so callers never get null; otherwise the API's
        // own list is returned with its cards modified in place.
        if (curveCardViewBeans == null) {
            return new ArrayList<>();
        }

        for (CardViewBean bean : curveCardViewBeans) {
            // A bean whose original data is null keeps its picture URL untouched.
            UniCardInfo cardInfo = (UniCardInfo) bean.getOrgData();
            if (cardInfo != null) {
                cardInfo.setPictureUrl(CardPackageConstants.CloudRes.CURVE_CARD_PICTURE_URL);
            }
        }

        return curveCardViewBeans;
    }


    public static boolean isCurveCardSupported() {
        // This is true when the NFC fragment check passes; otherwise it is true only on devices
        // flagged unsupported where Curve or Bancomat business is supported.
        return CommonUtil.isNfcFragmentSupportedExt() || (CommonUtil.isDeviceUnsupported()
                && (SupportBusinessManager.getInstance(BaseCommonContext.getContext()).isCurveSupported()
                || SupportBusinessManager.getInstance(BaseCommonContext.getContext()).isBancomatSupported()));
    }

    /**
     * This runs the same install-then-jump flow as jumpAddCurveCardIfInstalled but leaves the
     * activity open afterwards.
     */
    public static void jumpAddCurveCard2(Activity activity) {
        jumpAddCurveCardIfInstalled(activity, false);
    }

    public static void jumpAddCurveCardIfInstalled(final Activity activity, final boolean isFinish) {
        if (activity == null) {
            return;
        }
        BaseHianalyticsUtil.reportLogImmediately("curvecard", "jumpAddCurveCard");
        // The install result arrives in the lambda, which captures the activity and isFinish so
        // onModuleChecked can use them later.
        BundleDFManager.getInstance().installModule(activity, "DFBusiness", o -> onModuleChecked(activity, isFinish, o));
    }


    // a result of 0 means the module is installed
    public static void onModuleChecked(final Activity activity, final boolean isFinish, Object o) {
        if (o instanceof Integer && (int) o == 0) {
            ApiManager.getInstance(CurveCardManagerApi.class).jumpAddCurveCard(activity.getApplicationContext());
        } else {
            BundleDFManager.getInstance().logError(CurveBundleUtil.class.getSimpleName(), "The model is not install");
        }

        // The activity is finished whether or not the module was installed.
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * Opens the user's Curve card (its swipe page) once the DFBusiness module is installed.
     */
    public static void openCurveCard(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Unlike the add flow, nothing is reported to analytics here and the activity is never
        // finished.
        BundleDFManager.getInstance().installModule(activity, "DFBusiness", o -> {
            if (o instanceof Integer && (int) o == 0) {
                ApiManager.getInstance(CurveCardManagerApi.class).jumpToCurveSwipeActivity(activity);
            } else {
                BundleDFManager.getInstance().logError(CurveBundleUtil.class.getSimpleName(), "The model is not install");
            }
        });
    }
}
