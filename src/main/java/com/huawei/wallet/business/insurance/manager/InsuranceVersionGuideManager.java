/*
 * Loads the version-guide service cards and reports one guide message to a caller's Handler.
 * getVersionGuide queries the card list and parses each JSON card into ServiceCardData. Common
 * fields are merged into the shared mInsuranceVersionGuideMessage, and only cards whose version
 * field equals the app's version code add their display values to the first-line or second-line
 * lists, depending on screenStatus. It then attaches intent-extra parameters and fetches product
 * detail. If that works, it sends callSuccess with the message as obj, and a query error sends
 * callError. mPendingQuery limits the success message to one per manager.
 */
package com.huawei.wallet.business.insurance.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.util.ModuleUtil;
import com.huawei.wallet.business.insurance.entity.InsuranceProductEntity;
import com.huawei.wallet.business.insurance.entity.InsuranceVersionGuideMessage;
import com.huawei.wallet.business.insurance.presenter.impl.InsuranceProductDetailPresenterImp;
import com.huawei.wallet.business.insurance.presenter.inter.InsuranceProductDetailPresenterInterface;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardData;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardDataFieldInfo;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class InsuranceVersionGuideManager {
    public static final String TAG = InsuranceVersionGuideManager.class.getSimpleName();

    public static final String VERSION_GUIDE_KEY = "insurance_version_guide";

    public static final String DELAY_TIME_KEY = "delayTime";

    public static final String VERSION_KEY = "version";

    public static final String SCREEN_STATUS_KEY = "screenStatus";

    public static final String CHANNEL_KEY = "channel";

    public static final String PRODUCT_ID_KEY = "productId";

    public static final String PROMOTION_SOURCE_KEY = "promotionSource";

    public static final String OPEN_VALUE = "open";

    public static final String MENGBAN_VALUE = "mengban";

    /**
     * Cleared only after a success message has been sent. Later success callbacks do nothing, but
     * a failed product fetch leaves it true so a later callback can try again.
     */
    public boolean mPendingQuery = true;

    /**
     * One message shared by every parsed card, so values from later cards overwrite earlier ones.
     */
    public InsuranceVersionGuideMessage mInsuranceVersionGuideMessage =
            new InsuranceVersionGuideMessage();

    public Activity mActivity;

    public InsuranceProductDetailPresenterInterface mInsuranceProductDetailPresenter;

    public InsuranceVersionGuideManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * delayTime is taken only when it is non-empty, but channel, productId and promotionSource are
     * set even when empty, so a later card with an empty channel wipes an earlier one. The version
     * and screenStatus keys fall through to the log branch.
     */
    public final void grepCommonFields(List<ServiceCardDataFieldInfo> commonFields,
                                       InsuranceVersionGuideMessage versionGuideMessage) {
        for (ServiceCardDataFieldInfo servicecardFieldInfo : commonFields) {
            if (DELAY_TIME_KEY.equals(servicecardFieldInfo.getKey())
                    && !TextUtils.isEmpty(servicecardFieldInfo.getValue())) {
                versionGuideMessage.setDelayTime(servicecardFieldInfo.getValue());
            } else if (CHANNEL_KEY.equals(servicecardFieldInfo.getKey())) {
                versionGuideMessage.setChannel(servicecardFieldInfo.getValue());
            } else if (PRODUCT_ID_KEY.equals(servicecardFieldInfo.getKey())) {
                versionGuideMessage.setProductId(servicecardFieldInfo.getValue());
            } else if (PROMOTION_SOURCE_KEY.equals(servicecardFieldInfo.getKey())) {
                versionGuideMessage.setPromotionSource(servicecardFieldInfo.getValue());
            } else {
                LogInsurance.logInfo(TAG, "grepCommonFields not found key matched", null, false);
            }
        }
    }

    /**
     * promotionSource is not in this set, so collectFieldValue adds its value as a line. Fields
     * delayTime=3, title=X, promotionSource=P give the lines [X, P].
     */
    public final boolean isCommonField(ServiceCardDataFieldInfo servicecardFieldInfo) {
        return DELAY_TIME_KEY.equals(servicecardFieldInfo.getKey()) || VERSION_KEY.equals(
                servicecardFieldInfo.getKey()) || SCREEN_STATUS_KEY.equals(
                servicecardFieldInfo.getKey()) || PRODUCT_ID_KEY.equals(
                servicecardFieldInfo.getKey()) || CHANNEL_KEY.equals(servicecardFieldInfo.getKey());
    }

    public final void collectFieldValue(ServiceCardDataFieldInfo servicecardFieldInfo,
                                        List<String> urlParamList) {
        // Fields with an empty key or value are never collected.
        if (TextUtils.isEmpty(servicecardFieldInfo.getKey())
                || TextUtils.isEmpty(servicecardFieldInfo.getValue())) {
            return;
        } else if (isCommonField(servicecardFieldInfo)) {
            return;
        } else {
            urlParamList.add(servicecardFieldInfo.getValue());
        }
    }

    /**
     * Returns the first match that has a non-empty value, or null when none matches, including a
     * field present with an empty value.
     */
    public final String findFieldValue(List<ServiceCardDataFieldInfo> commonFields, String key) {
        for (ServiceCardDataFieldInfo servicecardFieldInfo : commonFields) {
            if (key.equals(servicecardFieldInfo.getKey())
                    && !TextUtils.isEmpty(servicecardFieldInfo.getValue())) {
                return servicecardFieldInfo.getValue();
            }
        }
        return null;
    }

    /**
     * With extras, each value is copied as it is and may be null if absent. With no extras, fixed
     * defaults are used. The LinkedHashMap keeps the insertion order activityCode, source,
     * mainChannel, subChannel, extend.
     */
    public final void putExtras(Bundle extras, LinkedHashMap<String, String> paramLinkedHashMap) {
        if (extras != null) {
            paramLinkedHashMap
                    .put("activityCode", extras.getString(
                            "activityCode"));
            paramLinkedHashMap.put("source", extras.getString(
                    "source"));
            paramLinkedHashMap.put("mainChannel", extras
                    .getString("mainChannel"));
            paramLinkedHashMap.put("subChannel", extras
                    .getString("subChannel"));
            paramLinkedHashMap
                    .put("extend", extras.getString(
                            "extend"));
        } else {
            paramLinkedHashMap.put("activityCode",
                    "10000001");
            paramLinkedHashMap.put("source",
                    "1");
            paramLinkedHashMap.put("mainChannel",
                    "wallet");
            paramLinkedHashMap.put("subChannel",
                    "button");
            paramLinkedHashMap.put("extend",
                    "");
        }
    }

    /**
     * The handler gets either callSuccess with the guide message as obj, or an empty callError
     * message. If parameters are missing or the product is null, neither is sent.
     */
    public void getVersionGuide(final Context context, final Handler handler,
                                final int callSuccess, final int callError) {
        IServiceCard utils = ModuleUtil.getService("ServiceCard", IServiceCard.class);

        // 同步查询服务卡列表
        utils.syncQueryServiceCardList(context, VERSION_GUIDE_KEY, null,
                new IServiceCardCallBack() {
                    @Override
                    public void callSuccess(Object data) {
                        LogInsurance.logInfo(TAG, "getVersionGuide : enter success callback ", null, false);
                        if (mPendingQuery) {
                            // Unchecked cast: the success data must be a List of JSON strings.
                            List<String> serviceCardJsonList = (List<String>) data;
                            LogInsurance.logInfo(TAG, "servicecard list size" +
                                    serviceCardJsonList.size(), null, false);
                            //服务卡解析，并设置成员变量mInsuranceVersionGuideMessage
                            processDataList(serviceCardJsonList, context);
                            mInsuranceProductDetailPresenter =
                                    new InsuranceProductDetailPresenterImp(mActivity);
                            Bundle bundle = new SafeIntent(mActivity.getIntent()).getExtras();
                            LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
                            putExtras(bundle, paramMap);
                            mInsuranceVersionGuideMessage.setExtraParams(paramMap);

                            // All three product parameters are needed for the request. If any is
                            // empty, only a warning is logged and the handler hears nothing.
                            if (!TextUtils.isEmpty(mInsuranceVersionGuideMessage.getChannel())
                                    && !TextUtils.isEmpty(mInsuranceVersionGuideMessage.getProductId())
                                    && !TextUtils.isEmpty(mInsuranceVersionGuideMessage.getPromotionSource())) {
                                InsuranceProductEntity productDetailEntity =
                                        mInsuranceProductDetailPresenter
                                                .getProductDetail(mInsuranceVersionGuideMessage.getChannel(),
                                                        mInsuranceVersionGuideMessage.getProductId(),
                                                        mInsuranceVersionGuideMessage.getPromotionSource());
                                if (productDetailEntity != null) {
                                    Message msg = Message.obtain();
                                    mInsuranceVersionGuideMessage.setProduct(productDetailEntity);
                                    msg.obj = mInsuranceVersionGuideMessage;
                                    msg.what = callSuccess;
                                    handler.sendMessage(msg);
                                    mPendingQuery = false;
                                    LogInsurance.logInfo(TAG, "getVersionGuide callSuccess : msg.what " +
                                            msg.what, null, false);
                                } else {
                                    LogInsurance.logInfo(TAG,
                                            "getVersionGuide productDetailEntity is null", null, false);
                                }
                            } else {
                                LogInsurance.logWarning(TAG,
                                        "getVersionGuide, product parameters " + "not complete",
                                        false);
                            }
                        }
                    }

                    @Override
                    public void callError(String result) {
                        // Unlike success, this ignores mPendingQuery, so an error is reported even
                        // after a guide has been sent.
                        handler.sendEmptyMessage(callError);
                        LogInsurance.logInfo(TAG, "getVersionGuide callError : syncQueryServiceCardList " +
                                "result " + result, null, false);
                    }
                });
    }

    public final void processDataList(List<String> serviceCardJsonList, Context context) {
        if (serviceCardJsonList != null && !serviceCardJsonList.isEmpty()) {
            setVersionGuideMsgProperties(serviceCardJsonList, context);
        } else {
            LogInsurance.logInfo(TAG, "processDataSuccess : Service card list is empty.", null, false);
        }
    }

    public final void setVersionGuideMsgProperties(List<String> serviceCardJsonList, Context context) {
        // Created once per call and shared by all cards, so matching cards add to the same lists,
        // which are set again each time.
        List<String> firstLineParamList = new ArrayList();
        List<String> secondLineParamList = new ArrayList();
        LogInsurance.logInfo(TAG, "getversionguide list size" + serviceCardJsonList.size(), null, false);
        for (String json : serviceCardJsonList) {
            Gson gson = new Gson();
            ServiceCardData loan_serviceCardData = null;
            try {
                // A parse failure leaves the data null, and the card is skipped below.
                loan_serviceCardData = gson.fromJson(json, ServiceCardData.class);
            } catch (JsonSyntaxException e) {
                LogInsurance
                        .logWarning(TAG, "setVersionGuideMsgProperties JsonSyntaxException", false);
            }
            if (loan_serviceCardData == null || loan_serviceCardData.getFields() == null) {
                LogInsurance
                        .logInfo(TAG, "processDataSuccess : loan_serviceCardData is null.", null, false);
                continue;
            }

            List<ServiceCardDataFieldInfo> commonFields =
                    loan_serviceCardData.getFields().getCommonFields();
            if (commonFields == null || commonFields.size() <= 0) {
                continue;
            }

            // This runs before the version check, so cards for other versions still overwrite
            // delay, channel, productId and promotionSource.
            grepCommonFields(commonFields, mInsuranceVersionGuideMessage);
            String version = findFieldValue(commonFields, VERSION_KEY);
            String screenStatus = findFieldValue(commonFields, SCREEN_STATUS_KEY);
            // Exact string match against the version code: code 120 matches "120" but not "0120"
            // or a missing field.
            if (!String.valueOf(PackageUtil.getVersionCode(context)).equals(version)) {
                continue;
            }

            // Exactly "open" fills the second lines. Any other value, including a missing one,
            // fills the first lines.
            if (!TextUtils.isEmpty(screenStatus) && screenStatus.equals(OPEN_VALUE)) {
                for (ServiceCardDataFieldInfo temp : commonFields) {
                    collectFieldValue(temp, secondLineParamList);
                }
                mInsuranceVersionGuideMessage.setSecondLines(secondLineParamList);
            } else {
                // Non-foldable pads skip first-line cards, but their common fields were already
                // merged above.
                if (UiUtil.isPad(context) && !WalletPhoneStateUtil.isFoldableDevice()) {
                    LogInsurance.logInfo(TAG, "setVersionGuideMsgProperties : Phone is pad. ", null, false);
                    continue;
                }

                for (ServiceCardDataFieldInfo temp : commonFields) {
                    collectFieldValue(temp, firstLineParamList);
                }
                mInsuranceVersionGuideMessage.setFirstLines(firstLineParamList);
            }
        }
    }
}
