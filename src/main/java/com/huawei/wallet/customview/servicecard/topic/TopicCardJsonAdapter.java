/*
 * Turns raw service-card JSON objects into TopicCardBean instances. convertViewData copies the
 * identity fields of each object, then hands every common field to bindField, which picks a bean
 * property by the field's key. The optionsList field goes on to parseOptionsList, which reads the
 * options from a JSON string. Values that LanguageUtil recognises as JSON objects are replaced by
 * their localized text.
 */
package com.huawei.wallet.customview.servicecard.topic;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "LifeTopicServiceCardJsonAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> data) {
        List<BaseServiceCardBean> list = new ArrayList<>();
        List<CommonFields> commonFieldsList;
        Fields rootFields;
        for (ServiceCardJsonObject serviceCardJson : data) {
            TopicCardBean bean = new TopicCardBean();
            bean.setServiceCardStyle(serviceCardJson.getStyleIdentifier());
            bean.setServiceCardId(serviceCardJson.getServiceCardId());
            bean.setPassTypeIdentifier(serviceCardJson.getPassTypeIdentifier());
            rootFields = serviceCardJson.getFields();
            if (rootFields != null) {
                commonFieldsList = rootFields.getCommonFields();
                if (commonFieldsList != null) {
                    // Fields are applied in list order, so if a key repeats, the last one wins.
                    for (CommonFields commonFields : commonFieldsList) {
                        bindField(bean, commonFields);
                    }
                } else {
                    LogC.warn(TAG, "commonFieldsList is null.", false);
                }
            } else {
                LogC.warn(TAG, "fields is null.", false);
            }

            list.add(bean);
        }

        return list;
    }

    /**
     * Copies one common field into the bean.
     */
    public final void bindField(TopicCardBean bean, CommonFields commonFields) {
        if ("title".equals(commonFields.getKey())) {
            String title = commonFields.getValue();
            LogC.debug(TAG, "Topic,title:" + title, false);
            // A title is localized only when LanguageUtil reports it as a JSON object; otherwise
            // the raw text is stored as is.
            if (LanguageUtil.isJsonObject(title)) {
                LogC.info(TAG, "title is a JSONArray");
                bean.setTitle(LanguageUtil.getLocalizedValue(title));
            } else {
                LogC.info(TAG, "title not a JSONArray");
                bean.setTitle(title);
            }
        } else if ("deion".equals(commonFields.getKey())) {
            String description = commonFields.getValue();
            if (LanguageUtil.isJsonObject(description)) {
                bean.setDescription(LanguageUtil.getLocalizedValue(description));
            } else {
                bean.setDescription(description);
            }
        } else if ("styleType".equals(commonFields.getKey())) {
            bean.setStyleType(commonFields.getValue());
        } else if ("optionsList".equals(commonFields.getKey())) {
            String optionsList = commonFields.getValue();
            // The default total is recomputed from these items; for defaults 10, 0 and 5 it
            // becomes 15. A parse failure still yields a list, so the loop below needs no null
            // check.
            List<TopicCardBean.ServiceCardItem> items = parseOptionsList(optionsList);
            bean.setItems(items);

            int total = 0;
            for (int i = 0; i < items.size(); i++) {
                total = total + items.get(i).getDefaultNum();
            }
            LogC.debug(TAG, "loadCommonFiles,total=" + total, false);
            bean.setTotalCount(total);
        }else if ("deadLine".equals(commonFields.getKey())) {
            bean.setDeadLine(commonFields.getValue());
        }else if ("detailUrl".equals(commonFields.getKey())) {
            bean.setDetailUrl(commonFields.getValue());
        }
    }

    /**
     * solve optionslist
     */
    public final List<TopicCardBean.ServiceCardItem> parseOptionsList(String jsonString) {
        List<TopicCardBean.ServiceCardItem> list = new ArrayList<>();
        try {
            JSONObject data = new JSONObject(jsonString);
            JSONArray array = data.getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String itemId = jsonObject.getString("itemId");
                TopicCardBean.ServiceCardItem item = new TopicCardBean.ServiceCardItem();
                item.setItemId(itemId);
                LogC.debug(TAG, "buttonId=" + itemId, false);
                String value = jsonObject.getString("value");
                if (LanguageUtil.isJsonObject(value)) {
                    item.setValue(LanguageUtil.getLocalizedValue(value));
                } else {
                    item.setValue(value);
                }
                LogC.debug(TAG, "buttonValue=" + value, false);
                // defaultNum is read as a string and then parsed, so a JSON number 5 (which
                // getString returns as "5") and a string "5" both work, while 5.5 throws
                // NumberFormatException.
                if (jsonObject.has("defaultNum") ){
                    item.setDefaultNum(Integer.parseInt(jsonObject.getString("defaultNum")));
                }
                list.add(item);
            }
        } catch (JSONException e) {
           LogC.warn(TAG, "optionslist solve JSONException", false);
        } catch (NumberFormatException e) {
            LogC.warn(TAG, "optionslist parseInt defaultNum exception", false);
        }
        return list;
    }
}
