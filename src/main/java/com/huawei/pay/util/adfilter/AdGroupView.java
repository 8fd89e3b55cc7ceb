/*
 * A service-card group view whose content is one inflated layout holding a big-picture
 * LinearLayout. The setAdGroupData overloads give that layout, the given ad id and a stored second
 * id to a new AdPicTextManager, which fills the layout when its load finishes, and then make this
 * view visible. Call setAdditionalContentPpsId and setListener before setAdGroupData, because both
 * values are read at that moment. If createContentView has not run yet, setAdGroupData returns and
 * does nothing.
 */
package com.huawei.pay.util.adfilter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecardgroup.AbstractServiceCardGroupView;
import com.huawei.wallet.customview.swipebanner.SwipeBannerView;

import java.util.HashMap;
import java.util.List;

public class AdGroupView extends AbstractServiceCardGroupView {

    /**
     * Passed to loadAd as the second ad id. It stays null if setAdditionalContentPpsId was never
     * called, and loadAd does not check it.
     */
    public String additionalContentPpsId;

    /**
     * Only the five-argument setAdGroupData hands this to the manager; the two-argument overload
     * builds a manager without it.
     */
    public PPsCallBack listener;

    /**
     * Set by createContentView and null until then, so both setAdGroupData overloads return early.
     */
    public LinearLayout bigPicLayout;

    public AdGroupView(Context context) {
        super(context);
    }

    public AdGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdGroupView(Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyle) {
    }

    @Override
    public Integer getArrowViewId() {
        return R.id.arrow_more_layout;
    }

    @Override
    public Integer getServiceCardDefNumbers() {
        return 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View createContentView(Context context) {
        // Inflated without a parent; the big-picture layout is looked up now so later loads can
        // fill it.
        View view = android.view.View.inflate(mContext, R.layout.pps_ad_picture_layout, null);
        bigPicLayout = (LinearLayout) view.findViewById(R.id.ad_big_pic);
        return view;
    }

    @Override
    public void setServiceCardGroupData(List<BaseServiceCardBean> serviceCardBeanList) {

    }

    public void setAdGroupData(Activity activity, String additionalContentAdId) {
        if (bigPicLayout == null) {
            return;
        }
        // The view becomes visible as soon as the request starts; the layout's children are
        // replaced later, when the load result reaches showAdList.
        new AdPicTextManager().loadAd(activity, bigPicLayout, additionalContentAdId, additionalContentPpsId);
        setVisibility(View.VISIBLE);
    }

    public void setAdGroupData(Activity activity, String additionalContentAdId, HashMap<String, String> jsonMap, String eventKey, String exposureId) {
        if (bigPicLayout == null) {
            return;
        }
        AdPicTextManager adPicTextManager = new AdPicTextManager(listener);
        // This changes the caller's map. It records the ad id, or an empty string when the id is
        // null or empty, before the same map becomes both report and exposure parameters.
        jsonMap.put("adId", TextUtils.isEmpty(additionalContentAdId) ? "" : additionalContentAdId);
        adPicTextManager.setReportParams(jsonMap, eventKey);
        adPicTextManager.setExposureParams(exposureId, jsonMap);
        adPicTextManager.loadAd(activity, bigPicLayout, additionalContentAdId, additionalContentPpsId);
        setVisibility(View.VISIBLE);
    }

    public void setAdditionalContentPpsId(String additionalContentPpsId) {
        this.additionalContentPpsId = additionalContentPpsId;
    }

    public interface PPsCallBack {
        void onAdsLoaded(List<INativeAd> list, SwipeBannerView offsetMlp);
    }

    public void setListener(PPsCallBack listener) {
        this.listener = listener;
    }
}
