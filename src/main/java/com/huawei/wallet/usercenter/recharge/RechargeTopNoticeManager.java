/*
 * Chooses the one notice text the recharge center shows in an HwTextView, combining a server
 * notice fetched as a service card with a notice set locally. loadNoticeData requests on a pool
 * thread. The callback parses the JSON strings, drops a batch whose card ids match the previous
 * one, and passes the first bean to the UI thread as mTopNoticeBean. setNotice and
 * setMonthEndReminder replace mPublicBean instead. Each path ends in showTopNotice, which picks
 * between the two beans; showNotice then updates visibility, style and text and reports an
 * exposure. Notice type strings set the rules: "2" takes priority and turns notices off, and "4"
 * marks the month-end reminder.
 */
package com.huawei.wallet.usercenter.recharge;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardClickReport;
import com.huawei.wallet.common.servicecard.common.server.ServiceCardReportManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.recharge.RechargeTopNoticeBean;
import com.huawei.wallet.customview.recharge.RechargeTopNoticeJsonAdapter;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值中心顶部公告管理
 */
public class RechargeTopNoticeManager {
    private static final String TAG = "RechargeTopNoticeManager";

    /**
     * Same name for the request and for exposure reports.
     */
    private static final String SERVICE_CARD_NAME = "recharge_center_top_notification";

    private static final String NOTICE_KEY = "recharge_top_notice_key";

    private static final int MAX_NOTICE_COUNT = 100;

    /**
     * Preference flag; once true, setMonthEndReminder does nothing. It is only read in this class.
     */
    private static final String MONTH_CLOSE_SWITCH_KEY = "recharge_notify_month_close_switch";

    private Activity mActivity;

    private HwTextView mNoticeView;

    /**
     * Locally supplied notice: type "3" from setNotice or type "4" from setMonthEndReminder.
     */
    private RechargeTopNoticeBean mPublicBean;

    /**
     * First bean of the latest distinct server batch, set on the UI thread in handleNoticeList.
     */
    private RechargeTopNoticeBean mTopNoticeBean;

    /**
     * Starts true and is only switched off, when a server notice of type "2" arrives.
     */
    private boolean mNoticeEnable = true;

    private ServiceCardCallBack mCallBack;

    /**
     * Beans of the last accepted batch, compared with each new batch so repeats are skipped.
     */
    private List<BaseServiceCardBean> mCacheItem;

    public RechargeTopNoticeManager(Activity activity, HwTextView welcomeNoticeView) {
        this.mActivity = activity;
        this.mNoticeView = welcomeNoticeView;
    }

    /**
     * Parsing and the duplicate check run on the calling thread, and only display moves to the UI
     * thread. mCacheItem is updated before the finishing check, so a batch that arrives while the
     * Activity finishes still counts as seen.
     */
    private void showBanner(List<String> serviceCardInfo) {
        LogC.debug(TAG, "showBanner");
        if (mActivity == null) {
            LogC.e(TAG, "showBanner activity is null & return");
            return;
        }
        List<BaseServiceCardBean> datas =
            new RechargeTopNoticeJsonAdapter().getDataFromJson(serviceCardInfo);
        if (isNoticeDataSame(datas, mCacheItem)) {
            LogC.debug(TAG, "show data isSame & return");
            return;
        }
        mCacheItem = datas;
        if (!mActivity.isFinishing()) {
            mActivity.runOnUiThread(() -> handleBannerList(datas));
        } else {
            LogC.e(TAG, "showBanner activity is error");
        }
    }

    private void requestServiceCards() {
        IServiceCard mIServiceCard = ComponentRepository.b().lookup("ServiceCard")
            .b(IServiceCard.class);
        // A new callback is created for each request and stored in mCallBack.
        mCallBack = new ServiceCardCallBack();
        mIServiceCard.requestServiceCard(mActivity.getApplicationContext(), SERVICE_CARD_NAME, null, mCallBack);
    }

    /**
     * Two batches count as the same only when both are non-null, the cache is non-empty, the sizes
     * match and each position has the same card id, with a null bean read as "". E.g. [A,B]
     * against [A,B] is the same, but [B,A] is not, and an empty cache never matches.
     */
    private boolean isNoticeDataSame(List<BaseServiceCardBean> serviceCardList, List<BaseServiceCardBean> cacheItem) {
        if (serviceCardList == null) {
            LogC.e(TAG, "isNoticeDataSame serviceCardList == null, no same & return false");
            return false;
        }
        if (cacheItem == null) {
            LogC.e(TAG, "isNoticeDataSame cacheItem == null, no same & return false");
            return false;
        }
        if (cacheItem.isEmpty()) {
            LogC.e(TAG, "isNoticeDataSame cacheItem isEmpty, no same & return false");
            return false;
        }
        int srvSize = serviceCardList.size();
        int cacheItemSize = cacheItem.size();
        if (srvSize != cacheItemSize) {
            LogC.e(TAG, "isNoticeDataSame srvSize=" + srvSize + ", cacheItemSize=" + cacheItemSize +
                ", no same & return false");
            return false;
        }
        for (int i = 0; i < cacheItem.size(); i++) {
            BaseServiceCardBean cacheBean = cacheItem.get(i);
            BaseServiceCardBean serviceBean = serviceCardList.get(i);
            String cacheBeanServiceId = "";
            if (cacheBean != null) {
                cacheBeanServiceId = cacheBean.getServiceCardId();
            }
            String serviceBeanServiceId = "";
            if (serviceBean != null) {
                serviceBeanServiceId = serviceBean.getServiceCardId();
            }
            LogC.debug(TAG, "isNoticeDataSame index=" + i + ", cacheBeanServiceId=" + cacheBeanServiceId
                + ", serviceBeanServiceId=" + serviceBeanServiceId);
            if (!TextUtils.equals(cacheBeanServiceId, serviceBeanServiceId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取公告开关状态
     *
     * @return 状态
     */
    public boolean isNoticeEnabled() {
        return mNoticeEnable;
    }

    private class ServiceCardCallBack implements IServiceCardCallBack<List<String>> {
        @Override
        public void onSuccess(List<String> data) {
            LogC.info(TAG, "loadBannerData callSuccess", false);
            forwardNoticeList(RechargeTopNoticeManager.this, data);
        }

        @Override
        public void onError(String errorDes) {
            LogC.warn(TAG, "loadBannerData callError errorDes=" + errorDes, false);
            ReportUtil.builder(NOTICE_KEY).setErrorDesc("call error errorDes=" + errorDes).report();
        }
    }

    /**
     * The reminder is blocked once the close flag is set, or when mPublicBean holds a notice of a
     * type other than "4". For example, after setNotice("x") the reminder is skipped.
     */
    private boolean isShowMonthEndReminder() {
        LogC.info(TAG, "isShowMothEndReminder begin", false);
        UserCenterPreferences userCenterPreference = UserCenterPreferences.getInstance(mActivity);
        if (userCenterPreference.getBoolean(MONTH_CLOSE_SWITCH_KEY, false)) {
            LogC.info(TAG, "close btn has been clicked", false);
            return false;
        }
        if (mPublicBean != null && !TextUtils.equals(mPublicBean.getNoticeType(), "4")) {
            LogC.info(TAG, "exist other notice", false);
            return false;
        }
        return true;
    }

    private static void forwardNoticeList(RechargeTopNoticeManager manager, List<String> list) {
        manager.showBanner(list);
    }

    private void handleBannerList(List<BaseServiceCardBean> list) {
        handleNoticeList(list);
    }

    /**
     * Runs 100 ms after showNotice. It sets the text, selection and focus, then reports the text
     * the view now holds.
     */
    private void showNoticeText(String content) {
        mNoticeView.setText(content);
        mNoticeView.setSelected(true);
        mNoticeView.requestFocus();
        reportNoticeExposure();
    }

    /**
     * 加载公告数据
     */
    public void loadNoticeData() {
        LogC.debug(TAG, "loadNoticeData");
        // The request runs off the UI thread, and its result comes back through
        // ServiceCardCallBack.
        ThreadPoolFactory.executeByType(10010, "RechargeTopNoticeManager", "loadNoticeData", () -> requestServiceCards());
    }

    /**
     * 清空接口ServiceCardCallBack回调
     */
    public void clearCallBack(){
        if(mCallBack != null){
            mCallBack = null;
        }
    }

    /**
     * Precedence: with one bean, that bean. With both, a server notice of type "2" comes first,
     * then the public notice if its content is non-empty, else the server notice. With neither,
     * empty text hides the view.
     */
    private void showTopNotice() {
        if (mPublicBean == null) {
            if (mTopNoticeBean == null) {
                showNotice("", "");
                LogC.e(TAG, " mPublicBean&mTopNoticeBean is null, show empty");
            } else {
                showNotice(mTopNoticeBean.getContent(), mTopNoticeBean.getNoticeType());
                LogC.e(TAG, " mPublicBean is null, show mTopNoticeBean");
            }
        } else {
            if (mTopNoticeBean == null) {
                showNotice(mPublicBean.getContent(), mPublicBean.getNoticeType());
                LogC.e(TAG, " mTopNoticeBean is null, show mPublicBean");
            } else {
                if ("2".equals(mTopNoticeBean.getNoticeType())) {
                    showNotice(mTopNoticeBean.getContent(), mTopNoticeBean.getNoticeType());
                    LogC.e(TAG, " mTopNoticeBean is stopType, show mTopNoticeBean");
                } else if (TextUtils.isEmpty(mPublicBean.getContent())) {
                    showNotice(mTopNoticeBean.getContent(), mTopNoticeBean.getNoticeType());
                    LogC.e(TAG, " mPublicBean.content is empty, show mTopNoticeBean");
                } else {
                    showNotice(mPublicBean.getContent(), mPublicBean.getNoticeType());
                    LogC.e(TAG, " mPublicBean.content is no empty, show mPublicBean");
                }
            }
        }
    }

    private void reportNoticeExposure() {
        List<ServiceCardClickReport> reportList = new ArrayList<>();
        ServiceCardClickReport report = new ServiceCardClickReport();
        report.setServiceCardName(SERVICE_CARD_NAME);
        // The card id is attached only when the shown text equals the server notice's content, so
        // local notices are reported without an id.
        if (mTopNoticeBean != null && !TextUtils.isEmpty(mTopNoticeBean.getContent())
            && mNoticeView.getText().toString().equals(mTopNoticeBean.getContent())) {
            report.setServiceCardId(mTopNoticeBean.getServiceCardId());
        }
        report.setContent(mNoticeView.getText().toString());
        reportList.add(report);
        ServiceCardReportManager.reportExposeServiceCardAsync(mActivity, "service_card_view_exposure", reportList);
    }

    private void showNotice(String text, String type) {
        // Equal text returns before any style or visibility change, so showing the same text with
        // a new type keeps the old style.
        if (mNoticeView.getText().toString().equals(text)) {
            return;
        }
        // A type "4" notice leaves the view untouched.
        if ("4".equals(type)) {
            LogC.info(TAG, "status is 4.", false);
            return;
        }
        mNoticeView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // Visibility and style change at once, while the text is applied 100 ms later.
        mNoticeView.postDelayed(() -> showNoticeText(text), 100);
        updateNoticeStyle(type);
    }

    /**
     * 设置月底通知
     */
    public void setMonthEndReminder() {
        LogC.info(TAG, "setMonthEndReminder begin", false);
        if (!isShowMonthEndReminder()) {
            LogC.info(TAG, "isShowMothEndReminder return false", false);
            return;
        }
        String noticeString = RechargeCenterDataUtil.getMonthEndReminder();
        // Text from RechargeCenterDataUtil wins, and the string resource is used when it is empty.
        String monthEndReminder = mActivity.getString(R.string.hw_recharge_month_end_reminder_new);
        RechargeTopNoticeBean bean = new RechargeTopNoticeBean();
        bean.setContent(TextUtils.isEmpty(noticeString) ? monthEndReminder : noticeString);
        bean.setNoticeType("4");
        mPublicBean = bean;
        showTopNotice();
    }

    /**
     * 设置公告
     *
     * @param text 公告内容
     */
    public void setNotice(String text) {
        // An empty notice does not replace a month-end reminder. Any other call replaces
        // mPublicBean, an existing reminder included.
        if (TextUtils.isEmpty(text) && (mPublicBean != null) && mPublicBean.getNoticeType().equals("4")) {
            return;
        }
        RechargeTopNoticeBean bean = new RechargeTopNoticeBean();
        bean.setContent(text);
        bean.setNoticeType("3");
        mPublicBean = bean;
        showTopNotice();
    }

    private void updateNoticeStyle(String type) {
        Drawable drawableLeft;
        Drawable drawableRight;
        // Types "1" and "4" get the normal style with a notice icon, and "4" adds a cancel icon on
        // the far side. Every other type, including "2", "3" and null, gets the abnormal style.
        if ("1".equals(type)) {
            mNoticeView.setBackgroundResource(R.drawable.shape_layout_abnormal_state_normal);
            mNoticeView.setTextColor(mActivity.getResources().getColor(R.color.text_color_primary));
            drawableLeft = mActivity.getResources().getDrawable(R.drawable.ic_public_notice);
            drawableRight = null;
        } else if ("4".equals(type)) {
            mNoticeView.setBackgroundResource(R.drawable.shape_layout_abnormal_state_normal);
            mNoticeView.setTextColor(mActivity.getResources().getColor(R.color.text_color_primary));
            drawableLeft = mActivity.getResources().getDrawable(R.drawable.ic_public_notice);
            drawableRight = mActivity.getResources().getDrawable(R.drawable.ic_public_cancel_elder);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        } else {
            mNoticeView.setBackgroundResource(R.drawable.shape_layout_abnormal_state);
            drawableLeft = mActivity.getResources().getDrawable(R.drawable.ic_public_abnormal);
            mNoticeView.setTextColor(mActivity.getResources().getColor(R.color.hw_remind_text_color));
            drawableRight = null;
        }
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        // Under RTL the drawables swap sides, so the notice icon stays at the start.
        if (UiUtil.isLayoutRtl()) {
            mNoticeView.setCompoundDrawables(drawableRight, null, drawableLeft, null);
        } else {
            mNoticeView.setCompoundDrawables(drawableLeft, null, drawableRight, null);
        }
    }

    private void handleNoticeList(List<BaseServiceCardBean> dataList) {
        // Only the first bean is used. An empty batch or a first bean of another class changes
        // nothing.
        if (ListUtils.isEmpty(dataList)) {
            return;
        }
        BaseServiceCardBean bean = dataList.get(0);
        if (bean != null && bean instanceof RechargeTopNoticeBean) {
            mTopNoticeBean = (RechargeTopNoticeBean) bean;
            // The type must be non-null, since equals is called on it.
            if (mTopNoticeBean.getNoticeType().equals("2")) {
                mNoticeEnable = false;
            }
            // A server notice replaces a pending month-end reminder but not a notice from
            // setNotice.
            if (mPublicBean != null && mPublicBean.getNoticeType().equals("4")) {
                mPublicBean = null;
            }
            showTopNotice();
        }
    }
}
