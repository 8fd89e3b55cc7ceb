/*
 * Loads service cards for the epidemic prevention zone and hands them to a view. start calls
 * loadServiceData, which runs queryServiceCards on a pool thread. There the JSON strings from
 * IServiceCard become beans and are reported. handleServiceCardData then keeps only
 * EpidemicPreventionCardBean entries and rewrites their main title and tip through parseTitle.
 * Finally renderCards passes the list to the view on the UI thread. An empty or missing result
 * still reaches the view as an empty list.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.epidemic;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardQueryParams;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.epidemic.EpidemicPreventionCardBean;
import com.huawei.wallet.customview.epidemic.EpidemicPreventionJsonAdapter;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.LanguageInfo;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.usercenter.main.home.HomeServiceCardUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class EpidemicPreventionPresenter implements EpidemicPreventionContract.Presenter {
    public static final String TAG = "EpidemicPreventionPresenter";

    public static final String zoneType = "epidemic_prevention_zone";
    public IServiceCard serviceCard;

    public EpidemicPreventionContract.View view;

    public Context context;

    public EpidemicPreventionPresenter(Context context, EpidemicPreventionContract.View view){
        LogC.infoWithFlag(TAG, "QueryRechargeProductPresenter", false);

        this.context = context;
        this.view = view;
        // The view receives this presenter immediately, so view must not be null. The ServiceCard
        // component is then looked up once and used by every later query.
        this.view.setPresenter(this);

        serviceCard = ComponentRepository.b().lookup("ServiceCard")
                .b(IServiceCard.class);
    }

    /**
     * Keeps only EpidemicPreventionCardBean entries, in input order, and edits those beans in
     * place. Both mainTitle and tip go through parseTitle, so a field without a parsable title
     * entry becomes null. Other bean types are dropped.
     */
    private void handleServiceCardData(List<BaseServiceCardBean> baseServiceCardList) {
        LogC.infoWithFlag(TAG, "handleServiceCardData " + " baseServiceCardList size = " + baseServiceCardList.size(), false);
        List<EpidemicPreventionCardBean> cardBeans = new ArrayList<>();
        for (int i = 0; i < baseServiceCardList.size(); i++) {
            if (baseServiceCardList.get(i) instanceof EpidemicPreventionCardBean) {
                EpidemicPreventionCardBean cardBean = (EpidemicPreventionCardBean) baseServiceCardList.get(i);
                cardBean.setMainTitle(parseTitle(cardBean.getMainTitle()));
                cardBean.setTip(parseTitle(cardBean.getTip()));
                cardBeans.add(cardBean);
            }
        }

        // Without a view or a context nothing is posted, and the edited beans are discarded.
        if (view != null && context != null) {
            UIUtil.runOnUiThread(() -> renderCards(cardBeans));
        }
    }

    @Override
    public void loadServiceData() {
        // Runs the query off the calling thread. Results come back through handleServiceCardData
        // and UIUtil.runOnUiThread.
        ThreadPoolFactory.executeByType(10010, TAG,
                "loadServiceData", () -> {
                    queryServiceCards();
                });
    }

    @Override
    public void start() {
        LogC.infoWithFlag(TAG, "start", false);
        loadServiceData();
    }


    public final void renderCards(List<EpidemicPreventionCardBean> cardBeans) {
        view.showCardData(cardBeans);
    }

    public final void queryServiceCards(){
        // The query uses the application context from BaseCommonContext, not the presenter's own
        // context. It also sets dbFirst(true) and passes an empty string as the second builder
        // argument.
        List<String> stringList = serviceCard.queryServiceCardList(BaseCommonContext.getInstance().getContext(),
                new ServiceCardQueryParams.Builder(zoneType, "").dbFirst(true).build());
        EpidemicPreventionJsonAdapter epidemicPreventionJsonAdapter = new EpidemicPreventionJsonAdapter();
        List<BaseServiceCardBean> baseServiceCardList = epidemicPreventionJsonAdapter.getDataFromJson(stringList);
        if (baseServiceCardList == null || baseServiceCardList.size() == 0) {
            LogC.errorWithFlagRaw(TAG, "loadServiceData baseServiceCardList is null", false);
            baseServiceCardList = new ArrayList<>();
            // The empty list still goes through handleServiceCardData, so the view is called with
            // zero cards. The missing data is then reported as its own event.
            handleServiceCardData(baseServiceCardList);
            ReportUtil.newBuilder("event_id_service_card_data")
                    .setDescription("loadServiceData-: loadServiceData is null")
                    .report();
            return;
        }
        Gson gson = new Gson();
        // The whole bean list is serialized into the report before handleServiceCardData edits the
        // beans. As a result the report holds the unparsed title and tip strings.
        String serviceCardData = gson.toJson(baseServiceCardList);
        ReportUtil.newBuilder("event_id_service_card_data")
                .setDescription("loadServiceData-: " + serviceCardData)
                .report();
        handleServiceCardData(baseServiceCardList);
    }

    /**
     * Reads a title from a JSON string shaped as PassDataField. Empty input gives null. Otherwise
     * it returns the localized value of the first common field whose key is "title". For example,
     * commonFields with keys "subtitle" then "title" yield the second entry's value, while a list
     * without that key yields null.
     */
    public final String parseTitle(String cardTitle) {
        String finalTitle = null;
        if (StringUtil.isEmpty(cardTitle, false)) {
            LogC.errorWithFlagRaw(TAG, "parsesTitleConfig - titleJson is null ", false);
            return null;
        }
        LogC.infoWithFlag(TAG, "parsesTitleConfig", false);
        PassDataField field = new PassDataField();
        try {
            // On a JSON syntax error, the default PassDataField created above is kept and the
            // checks below decide the result. Parsing the JSON literal null leaves field null.
            field = new Gson().fromJson(cardTitle, new MyTypeToken().getType());
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "parsesTitleConfig parse json failed", false);
        }
        if (field == null) {
            LogC.errorWithFlagRaw(TAG, "parsesTitleConfig field is null", false);
            return null;
        }
        List<PassDataFieldInfo> titles = field.getCommonFields();
        if (ListUtils.isEmpty(titles)) {
            LogC.errorWithFlagRaw(TAG, "parsesTitleConfig commonFields is empty", false);
            return null;
        }
        // Localized strings are collected once from the whole field and passed to getInternalValue
        // for the matching entry.
        List<LanguageInfo> languageInfos = HomeServiceCardUtil.getLocalized(field);
        for(PassDataFieldInfo fieldInfo : titles) {
            if ("title".equals(fieldInfo.getKey())) {
                LogC.infoWithFlag(TAG, "parsesTitleConfig field.getKey = title", false);
                finalTitle = HomeServiceCardUtil.getInternalValue(fieldInfo, languageInfos);
                break;
            }
        }
        return finalTitle;
    }

    /**
     * Supplies the Type handed to Gson for PassDataField. The private constructor is still
     * reachable from the enclosing presenter.
     */
    public static class MyTypeToken extends TypeToken<PassDataField> {
        private MyTypeToken() {
        }
    }
}
