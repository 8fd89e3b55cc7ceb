/*
 * Loads FAQ entries stored under the dictionary key transport_card_faq_config for a package,
 * running the query on ThreadPoolManager and passing the result to a QueryFAQCallback;
 * parseFaqDicItems instead parses JSON already in hand. Both paths turn a JSON array into FAQItem
 * objects with Gson through parseFaqItems. getItemContent then returns an item's question, answer
 * or URL, first swapping in the variant from its multi-language list whose language matches the
 * device.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;
import com.huawei.nfc.carrera.logic.dics.QueryDicsTask;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.util.faq.FAQItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.QueryFAQCallback;
import com.huawei.wallet.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * faq工具类
 *
 */
public class FAQUtil
{
    /** 问题 */
    public static final int TYPE_QUESTION = 1;

    /** 答案 */
    public static final int TYPE_ANSWER = 2;

    /** url */
    public static final int TYPE_URL = 3;

    /**
     * 查询faq配置
     *
     * @param context 上下文
     * @param pkgName 交通卡包名
     * @param callback 回调函数
     */
    public static void queryFAQ(final Context context, String pkgName, final QueryFAQCallback callback)
    {
        // The callback gets null for a non-zero result, blank JSON or a parse error, and a list
        // otherwise, so callers must handle null.
        QueryDicsTask queryFAQTask = new QueryDicsTask(context, "transport_card_faq_config", pkgName, new QueryDicsItemCallback()
        {
            @Override
            public void onResult(int resultCode, String dicsJson)
            {
                LogC.i("FAQUtil", "queryFAQ resultCode" + resultCode);
                if(resultCode == 0)
                {
                    if(StringUtil.isEmpty(dicsJson, true))
                    {
                        callback.onQueryFAQCallback(null);
                        return;
                    }

                    try
                    {
                        List<FAQItem> result = parseFaqItems(dicsJson);
                        callback.onQueryFAQCallback(result);
                    }
                    catch(JSONException e)
                    {
                        LogC.e("FAQUtil", "queryFAQ parseJson error ");
                        callback.onQueryFAQCallback(null);
                    }
                }
                else
                {
                    LogC.e("FAQUtil", "queryFAQ failed.", true);
                    callback.onQueryFAQCallback(null);
                }
            }
        });
        // queryFAQ returns once the task is handed to the pool; the callback comes later from the
        // task.
        ThreadPoolManager.getInstance().execute(queryFAQTask);
    }

    /**
     * Synchronous twin of the query path: null for blank text or a JSON error, and an empty list
     * for "[]".
     */
    public static List<FAQItem> parseFaqDicItems(String data)
    {
        if(StringUtil.isEmpty(data, true))
        {
            LogC.i("FAQUtil", "parseFaqDicItems data is empty");
            return null;
        }

        try
        {
            List<FAQItem> result = parseFaqItems(data);
            return result;
        }
        catch(JSONException e)
        {
            LogC.e("FAQUtil", "parseFaqDicItems parseJson error ");
            return null;
        }
    }

    public static String getItemContent(FAQItem item, int type)
    {
        // Localizing first means a matching language variant supplies the text; item must be
        // non-null.
        item = localizeItem(item);
        String content = "";
        if(TYPE_QUESTION == type)
        {
            content = item.getQuestion();
        }
        else if(TYPE_ANSWER == type)
        {
            content = item.getAnswer();
        }
        else if(TYPE_URL == type)
        {
            content = item.getUrl();
        }
        else
        {
            // Any type other than TYPE_QUESTION, TYPE_ANSWER or TYPE_URL returns the empty string.
            LogC.i("FAQUtil", "do nothing");
        }
        return content;
    }

    /**
     * Keeps item when its lang already matches the device's language and country or when it has no
     * variants; otherwise returns the first variant with a matching lang, else item. For example,
     * an item in lang A with variants B and C, on a device reporting C, yields the C variant.
     */
    private static FAQItem localizeItem(FAQItem item)
    {
        String countryNLanguage = LanguageUtil.getLangAndCountry(true);
        if(!TextUtils.equals(item.getLang(), countryNLanguage)
            && item.getMultiLangConfig() != null && !item.getMultiLangConfig().isEmpty())
        {
            List<FAQItem> multiLangContent = item.getMultiLangConfig();
            for(FAQItem mlItem : multiLangContent)
            {
                if(TextUtils.equals(mlItem.getLang(), countryNLanguage))
                {
                    return mlItem;
                }
            }
        }
        return item;
    }

    private static List<FAQItem> parseFaqItems(String dicsJson)
        throws JSONException
    {
        List<FAQItem> result = new ArrayList<>();
        JSONArray models = new JSONArray(dicsJson);
        Gson gson = new Gson();
        for(int i = 0; i < models.length(); i++)
        {
            // Each element is turned back into JSON text and mapped by Gson, keeping array order.
            FAQItem item = gson.fromJson(models.get(i).toString(), FAQItem.class);
            result.add(item);
        }
        return result;
    }
}
