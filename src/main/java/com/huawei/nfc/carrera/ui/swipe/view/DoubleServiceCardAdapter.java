/*
 * Builds the lists of guide cards for the double-click-power banner, either from local string
 * resources or from server card JSON. The static factories create fixed cards for the power-key
 * setting, an overseas dialog and the no-payment-card case. filterCardsByIndex narrows a
 * configured list to the indices meant for the current build region and sorts it. convertViewData
 * turns each JSON object into a DoubleServiceCardBean by feeding every common field through
 * applyCommonField, and drops beans with nothing to show.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.model.DoubleServiceCardBean;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DoubleServiceCardAdapter extends ServiceCardJsonBaseAdapter {

    /**
     * Highest index kept on domestic builds.
     */
    public static final int MAX_INDEX_DOMESTIC = 5;

    /**
     * Highest index kept on other builds; their range runs from 6 up to this value.
     */
    public static final int MAX_INDEX_OVERSEA = 10;

    public static final String TAG = DoubleServiceCardAdapter.class.getSimpleName();

    public Context context;

    public DoubleServiceCardAdapter(Context context) {
        this.context = context;
    }

    /**
     * 创建系统电源键设置卡片
     */
    public static List<DoubleServiceCardBean> createPowerSettingCards(Context context) {
        // A single card built from the setting title and description, with an empty third argument
        // and 1 as the last argument.
        List<DoubleServiceCardBean> cardBeans = new ArrayList<>();
        cardBeans.add(new DoubleServiceCardBean(
            ResourceUtil.getStringByName("wt_double_click_power_btn", context),
            context.getString(R.string.double_click_power_fome_setting_des),
            "", 1));
        return cardBeans;
    }

    /**
     * 创建海外双击电源键弹窗内容
     */
    public static List<DoubleServiceCardBean> createOverseaDialogCards(Context context) {
        List<DoubleServiceCardBean> cardBeans = new ArrayList<>();
        String overseaDialogDesc =
            context.getString(R.string.double_click_oversea_dialog_desc_subtitle);
        cardBeans.add(new DoubleServiceCardBean(
            context.getString(R.string.double_click_power_button_title), overseaDialogDesc,
            "", 1));
        return cardBeans;
    }

    /**
     * 创建无卡卡片
     *
     * @param context 上下文
     * @return 卡片列表
     */
    public static List<DoubleServiceCardBean> createNoPayCards(Context context, boolean isEmpty) {
        List<DoubleServiceCardBean> cardBeans = new ArrayList<>();

        DoubleServiceCardBean emptyCard;
        DoubleServiceCardBean bankCard;
        DoubleServiceCardBean trafficCard;
        DoubleServiceCardBean accessCard;
        // Domestic builds, and any caller passing isEmpty, get four cards whose last arguments run
        // from 1 to 4; other builds get one summary card.
        if (CommonUtil.isDomesticVersion() || isEmpty) {
            // The four card-type names fill the placeholders of the intro text.
            String emptyServiceCardContent = context.getString(R.string.double_click_frist_content_4_placeholder,
                ResourceUtil.getStringByName("bank_card", context),
                ResourceUtil.getStringByName("bus_card", context),
                ResourceUtil.getStringByName("base_access_card", context),
                ResourceUtil.getStringByName("ac_wallet_access_title_carkey", context));

            emptyCard = new DoubleServiceCardBean(
                context.getString(R.string.double_click_power_button_title),
                emptyServiceCardContent, "", 1);
            // The same title template is reused for the bank, transit and access cards, each
            // filled with its own card-type name.
            bankCard = new DoubleServiceCardBean(
                context.getString(R.string.double_click_bank_title,
                    ResourceUtil.getStringByName("bank_card", context)),
                context.getString(R.string.double_click_bank_card_content_new),
                "", 2);
            trafficCard = new DoubleServiceCardBean(
                context.getString(R.string.double_click_bank_title,
                    ResourceUtil.getStringByName("bus_card", context)),
                context.getString(R.string.double_click_traffic_content,
                    ResourceUtil.getStringByName("hw_add_card_view_pager_title2_traffic", context)),
                "", 3);
            accessCard = new DoubleServiceCardBean(
                context.getString(R.string.double_click_bank_title,
                    ResourceUtil.getStringByName("base_access_card", context)),
                context.getString(R.string.double_click_access_content), "", 4);
            cardBeans.add(emptyCard);
            cardBeans.add(bankCard);
            cardBeans.add(trafficCard);
            cardBeans.add(accessCard);
            return cardBeans;
        }
        // The summary for other builds names bank cards, ride codes and membership cards instead.
        String serviceCardContent = context.getString(R.string.double_click_nopay_power_content,
            ResourceUtil.getStringByName("bank_card", context),
            ResourceUtil.getStringByName("transportation_ridecode_title", context),
            ResourceUtil.getStringByName("membership_card", context));
        emptyCard = new DoubleServiceCardBean(
            context.getString(R.string.double_click_power_button_title),
            serviceCardContent, "", 1);
        cardBeans.add(emptyCard);
        return cardBeans;
    }

    /**
     * @param cardConfig 卡片列表
     * @return 按照 index 筛选后的卡片列表
     */
    public static List<DoubleServiceCardBean> filterServiceCards(List<? extends BaseServiceCardBean> cardConfig) {
        return filterCardsByIndex(cardConfig);
    }

    /**
     * Entries that are not DoubleServiceCardBean are skipped. Domestic builds keep indices up to
     * 5, other builds keep 6 to 10, and index 11 is kept on both. For example, indices [7, 3, 11]
     * give [3, 11] on domestic builds and [7, 11] on others.
     */
    public static List<DoubleServiceCardBean> filterCardsByIndex(List<? extends BaseServiceCardBean> cardConfig) {
        List<DoubleServiceCardBean> mCardBeanList = new ArrayList<>();
        boolean isDomesticVersion = CommonUtil.isDomesticVersion();
        for (BaseServiceCardBean cardBean : cardConfig) {
            if (cardBean instanceof DoubleServiceCardBean) {
                DoubleServiceCardBean doubleServiceCardBean = (DoubleServiceCardBean) cardBean;
                int index = doubleServiceCardBean.getIndex();
                if (isDomesticVersion && index <= MAX_INDEX_DOMESTIC) {
                    mCardBeanList.add(doubleServiceCardBean);
                } else if (!isDomesticVersion && index > MAX_INDEX_DOMESTIC && index <= MAX_INDEX_OVERSEA) {
                    mCardBeanList.add(doubleServiceCardBean);
                } else {
                    // Index 11 reaches this branch on both build types, because it is above both
                    // maxima.
                    if (index == 11) {
                        mCardBeanList.add(doubleServiceCardBean);
                    }
                }
            }
        }
        // Sorted ascending by index, which sets the banner's page order.
        Collections.sort(mCardBeanList, new Comparator<DoubleServiceCardBean>() {
            @Override
            public int compare(DoubleServiceCardBean card1, DoubleServiceCardBean card2) {
                return card1.getIndex() - card2.getIndex();
            }
        });
        LogC.info(TAG, "mCardBeanList:" + mCardBeanList.size(), false);

        return mCardBeanList;
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        List<BaseServiceCardBean> cardBeans = new ArrayList<>();
        // Null or empty input yields an empty, modifiable list rather than null.
        if (ListUtils.isEmpty(list)) {
            LogC.e(TAG, "convertViewData: list is empty");
            return cardBeans;
        }
        for (ServiceCardJsonObject cardJsonObject : list) {
            // A fresh bean for each JSON object; any field the object lacks stays at the bean's
            // default.
            DoubleServiceCardBean cardBean = new DoubleServiceCardBean();
            //获取卡片的样式
            cardBean.setServiceCardStyle(cardJsonObject.getStyleIdentifier());
            cardBean.setServiceCardId((cardJsonObject.getServiceCardId()));
            //获取公共资源位列表
            Fields fields = cardJsonObject.getFields();
            if (fields != null) {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                if (commonFieldsList != null) {
                    for (CommonFields commonFields : commonFieldsList) {
                        applyCommonField(commonFields, cardBean);
                    }
                } else {
                    LogC.warn(TAG, "convertViewData commonFieldsList is null", false);
                }
            } else {
                LogC.warn(TAG, "convertViewData fields is null", false);
            }
            // A bean with no title, content, light URL or dark URL is dropped, including one whose
            // only set value is its index.
            if (TextUtils.isEmpty(cardBean.getTitleName()) && TextUtils.isEmpty(cardBean.getContent()) && TextUtils.isEmpty(cardBean.getUrlAddress()) &&
                TextUtils.isEmpty(cardBean.getDarkUrlAddress())) {
                continue;
            }
            cardBeans.add(cardBean);
        }
        return cardBeans;
    }

    public final void applyCommonField(CommonFields commonFields,
        DoubleServiceCardBean cardBean) {
        // All whitespace is stripped first, so " pay_bank_title " and "pay_bank_title" match the
        // same case.
        String key = commonFields.getKey().replaceAll("\\s", "");
        switch (key) {
            case "pay_bank_url":
                cardBean.setUrlAddress(commonFields.getValue());
                break;
            case "pay_dark_bank_url":
                cardBean.setDarkUrlAddress(commonFields.getValue());
                break;
            case "pay_bank_title":
                cardBean.setTitleName(commonFields.getValue());
                break;
            case "pay_bank_content":
                cardBean.setContent(commonFields.getValue());
                break;
            case "card_index":
                try {
                    cardBean.setIndex(Integer.parseInt(commonFields.getValue()));
                } catch (NumberFormatException e) {
                    LogC.e(TAG, "getCommonFields NumberFormatException");
                }
                break;

            // Unknown keys are logged and ignored, so extra server fields do not stop the
            // conversion.
            default:
                LogC.warn(TAG, "key not match", false);
                break;
        }
    }

    /**
     * Returns the same list as createPowerSettingCards.
     */
    public static List<DoubleServiceCardBean> getSettingCardList(Context context) {
        return createPowerSettingCards(context);
    }
}
