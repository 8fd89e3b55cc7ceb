/*
 * Fetches the loan_version_guide service card data and turns it into a LoanVersionGuideMessage
 * delivered through a Handler. getVersionGuide makes the request. The first success parses each
 * card's JSON through processDataSuccess and parseServiceCards, fills the shared message and posts
 * it with successWhat; an error posts errorWhat with no payload. Helper methods pick the five
 * fixed keys out of a card's common fields and gather every other non-empty value as display text.
 */
package com.huawei.wallet.nfc.bankcard.loan.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.financialcommon.api.util.ModuleUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardData;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardDataFieldInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.nfc.bankcard.loan.LoanVersionGuideMessage;

import java.util.ArrayList;
import java.util.List;

public class LoanVersionGuidesManager
{
    public static final String KEY_DELAY_TIME = "delayTime";
    public static final String KEY_PRODUCT_NAME = "productName";
    public static final String KEY_SCREEN_STATUS = "screenStatus";
    public static final String KEY_THIRD_LINK = "thirdLink";
    public static final String KEY_VERSION = "version";
    public static final String SERVICE_CARD_ID = "loan_version_guide";
    public static final String TAG = LoanVersionGuidesManager.class.getSimpleName();
    public static final String VALUE_OPEN = "open";
    /**
     * A single message reused across cards and calls; later cards overwrite its title and link
     * fields.
     */
    public LoanVersionGuideMessage message = new LoanVersionGuideMessage();
    /**
     * Cleared after the first successful callback, so later successes on the same manager are
     * ignored; errors leave it set.
     */
    public boolean pending = true;

    /**
     * Skips fields with an empty key or value and the five fixed keys, so only free-form entries
     * are collected, in field order.
     */
    public final void collectField(ServiceCardDataFieldInfo fieldInfo, List<String> values)
    {
        if ((TextUtils.isEmpty(fieldInfo.getKey())) || (TextUtils.isEmpty(fieldInfo.getValue()))) {
            return;
        }
        if (isKnownKey(fieldInfo.getKey())) {
            return;
        }
        values.add(fieldInfo.getValue());
    }

    /**
     * Returns the first field whose key matches and whose value is non-empty, or null; key must
     * not be null.
     */
    public final String findFieldValue(List<ServiceCardDataFieldInfo> fields, String key)
    {
        for (ServiceCardDataFieldInfo fieldInfo : fields)
        {
            if ((key.equals(fieldInfo.getKey())) && (!TextUtils.isEmpty(fieldInfo.getValue()))) {
                return fieldInfo.getValue();
            }
        }
        return null;
    }

    public final boolean isKnownKey(String key)
    {
        switch (key)
        {
            case "screenStatus":
            case "productName":
            case "thirdLink":
            case "delayTime":
            case "version":
                return true;
            default:
                return false;
        }
    }

    public final void parseServiceCards(List<String> serviceCards, Context context)
    {
        // Both lists live across the whole loop, so text from every card that passes its checks
        // accumulates in them.
        ArrayList<String> tips = new ArrayList<>();
        ArrayList<String> descriptions = new ArrayList<>();
        LogC.info(TAG, "getversionguide list size" + serviceCards.size(), false);
        for (String serviceCard : serviceCards)
        {
            Gson gson = new Gson();
            ServiceCardData serviceCardData;
            try
            {
                serviceCardData = gson.fromJson(serviceCard, ServiceCardData.class);
            }
            catch (JsonSyntaxException e)
            {
                LogC.error(TAG, "setVersionGuideMsgProperties JsonSyntaxException", false);
                serviceCardData = null;
            }
            if ((serviceCardData == null) || (serviceCardData.getFields() == null))
            {
                LogC.info(TAG, "processDataSuccess : loan_serviceCardData is null.", false);
                continue;
            }
            List<ServiceCardDataFieldInfo> commonFields = serviceCardData.getFields().getCommonFields();
            if ((commonFields != null) && (commonFields.size() > 0))
            {
                String delayTime = findFieldValue(commonFields, "delayTime");
                String productName = findFieldValue(commonFields, "productName");
                String thirdLink = findFieldValue(commonFields, "thirdLink");
                // The title takes the delayTime value and the link type the productName value.
                // These are set before the version check, so a card for another version still
                // overwrites them.
                this.message.setTitle(delayTime);
                this.message.setLinkType(productName);
                this.message.setLinkUrl(thirdLink);
                String version = findFieldValue(commonFields, "version");
                String screenStatus = findFieldValue(commonFields, "screenStatus");
                // A card whose version value differs from the app's version code, or is missing,
                // contributes nothing further; for example, with version code 100 only a card
                // whose version is "100" goes on.
                if (!String.valueOf(PackageUtil.getVersionCode(context)).equals(version)) {
                    continue;
                }
                // When screenStatus is "open", extra fields go to descriptions and the pad check
                // is skipped; otherwise they go to tips, unless the device is a non-foldable pad.
                if ((!TextUtils.isEmpty(screenStatus)) && (screenStatus.equals("open")))
                {
                    for (ServiceCardDataFieldInfo fieldInfo : commonFields) {
                        collectField(fieldInfo, descriptions);
                    }
                    this.message.setDescriptions(descriptions);
                    continue;
                }
                if ((UiUtil.isPad(context)) && (!WalletPhoneStateUtil.isFoldableScreen()))
                {
                    LogC.info(TAG, "setVersionGuideMsgProperties : Phone is pad. ", false);
                    continue;
                }
                for (ServiceCardDataFieldInfo fieldInfo : commonFields) {
                    collectField(fieldInfo, tips);
                }
                this.message.setTips(tips);
            }
        }
    }

    public final void processDataSuccess(List<String> serviceCards, Context context)
    {
        if ((serviceCards == null) || (serviceCards.isEmpty()))
        {
            LogC.info(TAG, "processDataSuccess : Service card list is empty.", false);
            return;
        }
        parseServiceCards(serviceCards, context);
    }

    public void getVersionGuide(final Context context, final Handler handler, final int successWhat, final int errorWhat)
    {
        ModuleUtil.getModule("ServiceCard", IServiceCard.class).requestServiceCard(context, "loan_version_guide", null, new IServiceCardCallBack()
        {
            @Override
            public void onError(String result)
            {
                handler.sendEmptyMessage(errorWhat);
                LogC.info(LoanVersionGuidesManager.TAG, "getVersionGuide callError : syncQueryServiceCardList result " + result, false);
            }

            @Override
            public void onSuccess(Object result)
            {
                LogC.info(LoanVersionGuidesManager.TAG, "getVersionGuide : enter success callback ", false);
                if (LoanVersionGuidesManager.this.pending)
                {
                    // The result is cast to a raw List of card JSON strings; a null or empty list
                    // still posts the message, left as earlier parses filled it.
                    List serviceCards = (List) result;
                    LogC.info(LoanVersionGuidesManager.TAG, "servicecard list size" + (serviceCards == null ? 0 : serviceCards.size()), false);
                    LoanVersionGuidesManager.this.processDataSuccess(serviceCards, context);
                    Message msg = Message.obtain();
                    msg.obj = LoanVersionGuidesManager.this.message;
                    msg.what = successWhat;
                    // The object posted is the same message instance that parseServiceCards keeps
                    // updating, and pending is cleared only after sending.
                    handler.sendMessage(msg);
                    LoanVersionGuidesManager.this.pending = false;
                    LogC.info(LoanVersionGuidesManager.TAG, "getVersionGuide callSuccess : msg.what " + msg.what, false);
                }
            }
        });
    }
}
