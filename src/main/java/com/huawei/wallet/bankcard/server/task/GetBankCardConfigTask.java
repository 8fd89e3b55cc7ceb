/*
 * Downloads detail-icon configuration for the given bank issuers and caches it in shared
 * preferences. Each entry is keyed by a secure-element prefix, the card type and the issuer ID.
 * run writes the cache, and loadFuncIcons reads it back and localizes each icon's title. Both
 * sides use buildConfigKey, so a cached entry is found only while the device's secure-element
 * state and the passed card type and issuer ID give the same key.
 */
package com.huawei.wallet.bankcard.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hmf.services.codec.TypeToken;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.request.GetBankCardConfigRequest;
import com.huawei.wallet.bankcard.server.response.GetBankCardConfigResponse;
import com.huawei.wallet.bankcard.server.response.model.BankCardConfig;
import com.huawei.wallet.bankcard.server.response.model.BankCardFuncIcon;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * get bank card config
 */
public class GetBankCardConfigTask
    implements Runnable
{
    public static final String logTag = "GetBankCardConfigTask";

    public static final String DEFAULT_KEY = "default";

    public static final String ICON_CONFIG_PREFS_NAME =
        "BankCard_Detail_Icon_config";

    public List<String> bankIssuerIds;

    public GetBankCardConfigTask(List<String> issuerIds)
    {
        bankIssuerIds = issuerIds;
    }

    /**
     * get bank card func icons
     *
     * @param bankIssuerId bank issuer id
     * @param cardType card type
     * @return list of func icons
     */
    public static List<BankCardFuncIcon> loadFuncIcons(String bankIssuerId, String cardType)
    {
        List<BankCardFuncIcon> iconList = new ArrayList<>();
        // The key is built the same way run builds it when storing the configs.
        String configKey = buildConfigKey(bankIssuerId, cardType);
        BaseSharedPreferences preferences = new BaseSharedPreferences("BankCard_Detail_Icon_config");
        // A missing key reads as an empty string, and the method then returns an empty list.
        String iconJson = preferences.getString(configKey, "");
        if (!TextUtils.isEmpty(iconJson)) {
            try
            {
                // The TypeToken gives Gson the element type of the list. Any parse failure is only
                // logged, and iconList stays the empty list created above.
                iconList = (List)new Gson().fromJson(iconJson, new TypeToken<List<BankCardFuncIcon>>() {}.e());
            }
            catch (RuntimeException exception)
            {
                LogC.info(logTag, "get fromJson RuntimeException", false);
            }
            catch (Exception exception)
            {
                LogC.info(logTag, "get fromJson Exception ", false);
            }
        }
        if (!ListUtils.isEmpty(iconList))
        {
            // The full language tag is tried first, and the bare language serves as the fallback.
            String language = LanguageUtil.getLanguageTag();
            String fallbackLanguage = LanguageUtil.getLanguage();
            iconList.stream().forEach(icon ->
                    GetBankCardConfigTask.localizeIconTitle(language, fallbackLanguage, icon));
        }
        return iconList;
    }

    /**
     * A secure-element device gives the prefix "1" and any other device "2". An empty card type or
     * issuer ID becomes "default". For example, a null card type and issuer "ABC" on a device
     * without a secure element give "2_default_ABC".
     */
    public static String buildConfigKey(String bankIssuerId, String cardType)
    {
        StringBuilder keyBuilder = new StringBuilder();
        String prefix;
        if (CommonUtil.hasSecureElement())
        {
            prefix = "1";
        }
        else
        {
            prefix = "2";
        }
        keyBuilder.append(prefix).append("_");
        if (TextUtils.isEmpty(cardType))
        {
            cardType = "default";
        }
        keyBuilder.append(cardType).append("_");
        if (TextUtils.isEmpty(bankIssuerId)) {
            bankIssuerId = "default";
        }
        keyBuilder.append(bankIssuerId);
        return keyBuilder.toString();
    }

    /**
     * The icon's reserved field is expected to hold JSON with a "languages" array of objects that
     * carry "language" and "value". An empty reserved field, or one with no array, leaves the
     * title unchanged.
     */
    public static void localizeIconTitle(String language, String fallbackLanguage, BankCardFuncIcon icon)
    {
        if (TextUtils.isEmpty(icon.getReserved())) {
            return;
        }
        try
        {
            JSONObject reservedJson = new JSONObject(icon.getReserved());
            JSONArray languageArray = reservedJson.optJSONArray("languages");
            if (languageArray == null) {
                return;
            }
            JSONObject languageItem;
            int index = 0;
            // First pass: the first entry whose language equals the full tag sets the title.
            while (index < languageArray.length())
            {
                languageItem = languageArray.getJSONObject(index);
                if (TextUtils.equals(language, languageItem.getString("language")))
                {
                    icon.setTitle(languageItem.getString("value"));
                    break;
                }
                index++;
            }
            // Any non-empty title skips the fallback, whether it came from the first pass or was
            // already in the cached data.
            if (!TextUtils.isEmpty(icon.getTitle())) {
                return;
            }
            String defaultTitle = "";
            index = 0;
            // Second pass: a match on the fallback language wins and stops the scan. Otherwise the
            // value of the last "default" entry scanned is used. For example, entries default:"A"
            // and fr:"B" with tag "de-DE" and fallback "de" give the title "A".
            while (index < languageArray.length())
            {
                languageItem = languageArray.getJSONObject(index);
                if (TextUtils.equals(fallbackLanguage, languageItem.getString("language")))
                {
                    icon.setTitle(languageItem.getString("value"));
                    break;
                }
                if (TextUtils.equals("default", languageItem.getString("language"))) {
                    defaultTitle = languageItem.getString("value");
                }
                index++;
            }
            if (TextUtils.isEmpty(icon.getTitle())) {
                icon.setTitle(defaultTitle);
            }
            return;
        }
        catch (JSONException exception)
        {
            // Malformed JSON, or an entry without "language" or "value", throws here. The error is
            // logged, and whatever title was set so far stays.
            LogC.error(logTag, "getBankCardConfigs JSONException", false);
        }
    }

    @Override
    public void run()
    {
        Context context = BaseCommonContext.getInstance().getContext();
        GetBankCardConfigRequest request = new GetBankCardConfigRequest();
        request.setBankIssuerIds(bankIssuerIds);
        if (CommonUtil.hasSecureElement()) {
            request.setCplc(ESEApiFactory.createESEApi(context).queryCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
        }
        GetBankCardConfigResponse response = new BankCardServer(BaseCommonContext.getInstance().getContext()).sendCardRequest("get.bank.card.config", request, GetBankCardConfigResponse.class);
        // A null response is given the code -99, so the log line below still runs and nothing is
        // cached.
        if (response == null)
        {
            LogC.error(logTag, "response is null", false);
            response = new GetBankCardConfigResponse();
            response.setReturnCode(-99);
        }
        LogC.info(logTag, "getBankCardConfig returnCode is " + response.getReturnCode(), false);
        // Only a successful response with a non-empty config list is cached. Each config's details
        // are stored as JSON under its key, overwriting any earlier value, and keys missing from
        // the response stay as they were.
        if ((response.returnCode == 0) && (!ListUtils.isEmpty(response.getBankConfigs())))
        {
            BaseSharedPreferences preferences = new BaseSharedPreferences("BankCard_Detail_Icon_config");
            for (BankCardConfig config : response.getBankConfigs())
            {
                preferences.putString(buildConfigKey(config.getBankIssuerId(), config.getCardType()), CommonUtil.toJson(config.getDetails()));
            }
        }
    }
}
