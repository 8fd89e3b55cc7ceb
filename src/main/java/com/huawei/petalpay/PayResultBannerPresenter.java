/*
 * Turns a BannerModel into banner cards on the payment result page and routes clicks on those
 * cards. showPayResultBanner reads the card limit and stay time from the column JSON and sorts the
 * page elements by seq. It keeps up to the limit of those elements whose JSON has an image URL,
 * then calls showBanner. showBanner passes the cards and the stay time in milliseconds to
 * PayResultBanner and installs a click marker that finds the card by id and hands it to
 * BannerJumpHelper. The show event is reported each time showBanner passes its check, while the
 * click event is reported once per presenter.
 */
package com.huawei.petalpay;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.banner.entity.BannerModel;
import com.huawei.petalpay.checkout.pay.banner.entity.BannerNumInfo;
import com.huawei.petalpay.checkout.pay.banner.entity.BaseServiceCardBean;
import com.huawei.petalpay.checkout.pay.banner.entity.CardDetailInfo;
import com.huawei.petalpay.checkout.request.payresultbanner.resp.PageElement;
import com.huawei.petalpay.checkout.widgets.PayResultBanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PayResultBannerPresenter {
    private static final String TAG = "q3";

    public static final int START_INDEX = 0;

    public PayResultBanner banner;

    public BannerJumpHelper clickRouter;

    public int maxCount = 0;

    public Activity activity;

    /**
     * Seconds each card stays on screen; it falls back to 3 when the parsed value is missing, not
     * numeric or not positive.
     */
    public int stayTime = 3;

    /**
     * Cards built by showPayResultBanner; that method only appends, so a second call adds its
     * cards after the first model's.
     */
    public ArrayList bannerItems = new ArrayList<>();

    /**
     * Set after the first click report, so later clicks are not reported again.
     */
    public boolean reported = false;

    public PayResultBannerPresenter(Activity activity, View view) {
        this.activity = activity;
        // The view must contain pay_result_banner, otherwise banner is null and resetDefaults
        // throws.
        banner = view.findViewById(R.id.pay_result_banner);

        banner.resetDefaults();

        banner.setPageMargin(R.dimen.common_margin_8dp);
        clickRouter = new BannerJumpHelper(activity);
    }

    /**
     * 处理支付结果页banner的数据
     *
     * @param bannerModel 返回的数据
     */
    public void showPayResultBanner(BannerModel bannerModel) {
        if (bannerModel == null || bannerModel.getColumnInfo() == null) {
            LogUtil3.logError(TAG, "showPayResultBanner data is null", false);
            return;
        }

        // 从columnInfo数据中解析滚动速度，单位：s
        String colInfo = bannerModel.getColumnInfo().getDetailInfo();
        PetalPayLogger.logWithTag(TAG, "fromJsonBannerNumInfo", false);
        BannerNumInfo numInfo =
            CommonUtil2.fromJson(colInfo, new BannerNumInfoTypeToken(), true);
        if (numInfo == null) {
            LogUtil3.logError(TAG, "showPayResultBanner getDetailInfo is null", false);
            return;
        }
        maxCount = numInfo.getMaxCount();
        try {
            // For example, "5" gives 5 s, while "0", "-2" or "abc" fall back to 3 s.
            stayTime = Integer.parseInt(numInfo.getStayTime());
            if(stayTime <= 0){
                stayTime = 3;
            }
        } catch (Exception e) {
            stayTime = 3;
            LogUtil3.logError(TAG, "parse speed failed", false);
        }
        LogUtil3.logError(TAG, "the speed is " + stayTime + "maxCount is" + maxCount, false);
        // A limit of 0 shows nothing. A negative limit passes this check and the caps below, and
        // then the loop adds no card.
        if (maxCount == 0) {
            LogUtil3.logError(TAG, "the maxCount is 0", false);
            return;
        }
        // Caps the limit at 10 here and at the list size further down; for example, a limit of 15
        // with 4 elements ends up as 4.
        maxCount = maxCount > 10 ? 10 : maxCount;
        List<PageElement> pageList = bannerModel.getPageElementList();
        if (pageList == null || pageList.size() == 0) {
            LogUtil3.logError(TAG, "showPayResultBanner pageList  is 0", false);
            return;
        }
        // 按照seq排序，最多展示maxCount个数据(不超过10)
        Collections.sort(pageList, (b1, b2) -> b1.getSeq() - b2.getSeq());

        LogUtil3.logError(TAG, "enter get pageElement", false);
        maxCount = maxCount < pageList.size()? maxCount : pageList.size();
        // 解析pageList中的detailInfo，设置服务卡片信息，有效卡片数达到maxCount时停止
        int i = START_INDEX;
        // Only kept cards advance i, so elements with unparsable JSON or no image URL don't use up
        // the limit; with a limit of 3 over seqs 1 to 5 where seq 2 has no image, cards 1, 3 and 4
        // are kept.
        for (PageElement pageElement : pageList) {
            if (i >= maxCount) {
                break;
            }
            String pageInfo = pageElement.getDetailInfo();
            PetalPayLogger.logWithTag(TAG, "fromJsonCardDetailInfo", false);
            CardDetailInfo info =
                CommonUtil2.fromJson(pageInfo, CardDetailInfo.class, true);
            if (info == null) {
                continue;
            }

            BaseServiceCardBean item = new BaseServiceCardBean();
            // 卡片图片不能为空
            if (TextUtils.isEmpty(info.getImgURL())) {
                continue;
            }
            // 设置卡片图片
            item.setPictureUrl(info.getImgURL());
            // 设置点击跳转
            item.setRedirectUrl(info.getLinkUrl());
            // The seq becomes the card id that the click marker matches against.
            item.setServiceCardId(String.valueOf(pageElement.getSeq()));
            bannerItems.add(item);
            i++;
        }

        // The real card count replaces the limit, and showBanner checks that count again.
        maxCount = bannerItems.size();
        if(maxCount > 0){
            PetalPayLogger.logWithTag(TAG, "the maxCount value is " + maxCount, false);
            banner.setVisibility(View.VISIBLE);
            showBanner();
        }
        else{
            LogUtil3.logError(TAG, "the maxCount value is " + maxCount, false);
        }
    }

    public void showBanner() {
        //收集看到支付结果页banner的上报
        if (maxCount == 0 || bannerItems == null || bannerItems.size() == 0) {
            LogUtil3.logError(TAG, "show Banner check banner num is 0", false);
            return;
        }
        PetalPayLogger.logWithTag(TAG, "show Banner", false);
        ReportUtil2.reportEventWithParams("PetalPay_statistics",
            "enter", "show banner",null);
        // The stay time is passed in milliseconds, so 3 s becomes 3000.
        banner.setCards(bannerItems, stayTime * 1000, new Marker() {
            @Override
            public void onMarkerClick(String serviceCardId) {
                // A click that comes too soon after the previous one is dropped before any lookup.
                if (ViewUtil2.isFastClick((View) null)) {
                    LogUtil3.logError(TAG, "dealBannerData isDoubleClick, return", false);
                    return;
                }
                boolean isIndexDeal = banner.getIndexIsDeal();
                boolean isTV = ViewUtil2.getPadOrientation(activity) == 1;
                boolean isPCLandScape = (ViewUtil2.getPadOrientation(activity) == 1);

                int size = bannerItems.size();
                BaseServiceCardBean bean = null;
                // 服务卡片id和点击的id一致，才能进入相应的跳转
                for (int i = 0; i < size; i++) {
                    bean = (BaseServiceCardBean) bannerItems.get(i);
                    if (bean != null && TextUtils.equals(bean.getServiceCardId(), serviceCardId)) {
                        if (isIndexDeal && (isTV || isPCLandScape)) {
                            if (i == 0) {
                                size = size - 1;
                            }
                        }
                        // 处理跳转事件
                        dealBannerData(bean);
                        if(!reported) {
                            //点击banner上报
                            ReportUtil2.reportEventWithParams("PetalPay_statistics",
                                    "click", "click banner",null);
                            LogUtil3.logError(TAG, "user click banner and report", false);
                            reported = true;
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * 处理服务卡片事件
     *
     * @param serviceCardEntity 被点击的服务卡片的信息
     */
    private void dealBannerData(BaseServiceCardBean serviceCardEntity) {
        // 点击跳转
        if (TextUtils.isEmpty(serviceCardEntity.getRedirectUrl())) {
            LogUtil3.logError(TAG, "dealBannerData, jump bean is null & continue", false);
        } else {
            // Only cards with a non-empty redirect URL reach the jump helper; the others are only
            // logged.
            clickRouter.handleBannerJump(serviceCardEntity);
        }
    }
}
