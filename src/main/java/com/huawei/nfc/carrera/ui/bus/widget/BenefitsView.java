/*
 * Combines a BenefitsBannerView with a list of at most MAX_LABELS labels. Each label is built from
 * a TransBenefitsBean or passed in ready-made. setData sends the first list to the banner and
 * merges the other two into labels. When a banner page is selected, its tag1 and tag2 fill the
 * title texts and an exposure is reported. Banner and list taps both go through openBenefitPage,
 * which opens the URL through ServiceCardUtil and reports an analytics event tagged with issuerId.
 * Configuration changes make the banner rebuild itself.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransBenefitsBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.LabelInfo;
import com.huawei.nfc.carrera.ui.bus.adapter.CardWelfareAdapter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.databinding.ViewBenefitsBinding;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

public class BenefitsView extends LinearLayout {
    /**
     * Upper bound on labels after refreshLabels truncates it.
     */
    public static final int MAX_LABELS = 3;

    public ViewBenefitsBinding binding;

    /**
     * The same list instance is passed to the adapter and indexed by onListItemClick, so it is
     * only ever modified in place.
     */
    public List<LabelInfo> labels = new ArrayList<>();

    /**
     * Sent with every analytics event. It stays null until setIssuerId is called.
     */
    public String issuerId;

    public CardWelfareAdapter adapter;

    public BenefitsView(Context context) {
        this(context, null);
    }

    public BenefitsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Maps a banner bean onto a label. tag1 becomes the label name, subTitle becomes the label
     * type and jumpUri becomes the url.
     */
    public final LabelInfo toLabelInfo(TransBenefitsBean bean) {
        LabelInfo labelInfo = new LabelInfo();
        labelInfo.setActivityCode(bean.getActivityCode());
        labelInfo.setLabelName(bean.getTag1());
        labelInfo.setLabelType(bean.getSubTitle());
        labelInfo.setUrl(bean.getJumpUri());
        labelInfo.setGoodsId(bean.getGoodsId());
        labelInfo.setGoodsData(bean.getGoodsData());
        labelInfo.setServiceCardId(bean.getServiceCardId());
        return labelInfo;
    }

    public final void openBenefitPage(String url, String title, String activityCode, String label) {
        HashMap<String, String> map = new HashMap<>();
        map.put("url", url);
        // A null, empty or blank title falls back to the wallet app-name string. List taps pass an
        // empty title, so they always get that fallback.
        map.put("title", StringUtil.isEmptyOrBlank(title, true)
                ? BaseCommonContext.getAppContext().getString(R.string.hwpay_huawei_wallet) : title);
        ServiceCardUtil.handleClick(BaseCommonContext.getAppContext(), map);

        // The analytics extras are insertion-ordered and always carry the source "OpenCard".
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("activityCode", activityCode);
        linkedHashMap.put("label", label);
        linkedHashMap.put("source", "OpenCard");
        NfcHianalyticsUtil.reportEventWithCommonFields(getContext(),
                "Transportation_Function_Bind_Card_BindCard_ActivityCode", issuerId, linkedHashMap);
    }

    public final void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_benefits, this, true);

        LayoutParams layoutParams = (LayoutParams) binding.tag2Text.getLayoutParams();
        // In elder mode the title row stacks vertically and tag2 gets a dp2 top margin; otherwise
        // the row is horizontal with no margin.
        if (ElderModeUtil.isElderModeActive()) {
            binding.layoutTitle.setOrientation(VERTICAL);
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp2);
        } else {
            binding.layoutTitle.setOrientation(HORIZONTAL);
            layoutParams.topMargin = 0;
        }
        binding.tag2Text.setLayoutParams(layoutParams);

        // Listeners are bound to the banner after inflation. The banner's own constructor has
        // already run by then, so page events fire only on later updates.
        bindListeners();
        initAdapter();
    }

    public final void initAdapter() {
        adapter = new CardWelfareAdapter(getContext(), labels);
        // The list adapter reads from labels, which refreshLabels fills before calling
        // notifyDataSetChanged.
        adapter.setNoMargin(false);
        binding.benefitList.setAdapter(adapter);
        binding.benefitList.setOnItemClickListener(this::onListItemClick);
    }

    public final void bindListeners() {
        binding.benefitBanner.setOnPageSelect(this::showBannerInfo);
        binding.benefitBanner.setOnItemClick(this::onBannerClick);
    }

    public final void showBannerInfo(TransBenefitsBean benefit) {
        // An empty tag hides its text view rather than leaving a blank gap.
        binding.tag1Text.setVisibility(StringUtil.isEmpty(benefit.getTag1()) ? GONE : VISIBLE);
        binding.tag1Text.setText(benefit.getTag1());

        binding.tag2Text.setVisibility(StringUtil.isEmpty(benefit.getTag2()) ? GONE : VISIBLE);
        binding.tag2Text.setText(benefit.getTag2());

        RecommendGoodsReportUtil.reportExposure(binding.benefitBanner, benefit);
    }

    public final void onBannerClick(TransBenefitsBean bean) {
        openBenefitPage(bean.getJumpUri(), bean.getJumpTitle(), bean.getActivityCode(), bean.getTag1());
        RecommendGoodsReportUtil.reportGoodsAction("RECOM_CLICK", bean);
    }

    @HAInstrumented
    public final void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes labels, which matches the adapter's rows because both use the same
        // list.
        LabelInfo label = labels.get(position);
        openBenefitPage(label.getUrl(), "", label.getActivityCode(), label.getLabelName());
        // A goods click is reported only for labels that have a service card id, while the page
        // opens for every label.
        if (!StringUtil.isEmpty(label.getServiceCardId())) {
            RecommendGoodsReportUtil.reportGoodsAction("RECOM_CLICK", label);
        }
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    public final void updateBannerData(List<TransBenefitsBean> list) {
        // Single-item mode is always off here, so the banner's page size depends on the screen
        // status alone.
        binding.benefitBanner.updateBenefits(list, false);
    }

    public final void refreshLabels(List<TransBenefitsBean> newBenefits, List<LabelInfo> newLabels) {
        labels.clear();
        if (!ListUtils.isEmpty(newBenefits)) {
            // Converted banner beans come first and the passed labels follow, so truncation drops
            // the passed labels before any converted bean. Example: 2 beans plus 2 labels give 4
            // entries, and the last label is removed.
            labels.addAll(newBenefits.stream()
                    .map(this::toLabelInfo)
                    .collect(Collectors.toList()));
        }

        if (!ListUtils.isEmpty(newLabels)) {
            labels.addAll(newLabels);
        }

        // truncate in place so the adapter keeps seeing the same list
        if (labels.size() > MAX_LABELS) {
            labels.subList(MAX_LABELS, labels.size()).clear();
        }

        if (ListUtils.isEmpty(labels)) {
            binding.benefitList.setVisibility(GONE);
        } else {
            binding.benefitList.setVisibility(VISIBLE);
            // Only the bottom padding is zeroed; the other sides keep their current values.
            binding.layoutBenefits.setPadding(binding.layoutBenefits.getPaddingLeft(), binding.layoutBenefits.getPaddingTop(), binding.layoutBenefits.getPaddingRight(), 0);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The banner re-reads the screen status, so a fold or unfold can switch between 1 and 2
        // items per page.
        binding.benefitBanner.rebuild();
    }

    public void setData(List<TransBenefitsBean> list1, List<TransBenefitsBean> list2, List<LabelInfo> list3) {
        // list1 feeds the banner; list2 and list3 are merged into the label list.
        updateBannerData(list1);
        refreshLabels(list2, list3);
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
