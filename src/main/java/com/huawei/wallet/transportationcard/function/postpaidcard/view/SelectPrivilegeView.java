/*
 * Builds a privilege selection panel made of a tab strip and a view pager, whose pages are
 * privilege web pages chosen from a configuration string. loadPrivilegeConfig parses the
 * configuration and then takes one of two paths. It either shows the standard page directly, or it
 * queries card information asynchronously. In the second case the callback decides whether a
 * qualifying card is open and posts MSG_REFRESH to InnerHandler, which calls showPrivilegesWithHwc
 * to fill the shared privileges list and hand it to the adapter. The loading methods depend on the
 * binding, adapter and handler that initView creates during construction.
 */
package com.huawei.wallet.transportationcard.function.postpaidcard.view;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WeakHandler;
import com.huawei.wallet.transportationcard.databinding.ViewSelectPrivilegeBinding;
import com.huawei.wallet.transportationcard.function.postpaidcard.model.PrivilegeUrlCfg;
import com.huawei.wallet.transportationcard.function.postpaidcard.utils.PostPaidCardUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 权益选择TAB布局控件
 */
public class SelectPrivilegeView extends LinearLayout {
    public static final int MSG_REFRESH = 1;
    public static final String TAG = SelectPrivilegeView.class.getSimpleName();
    public static final String STATUS_ACTIVE = "ACTIVE"; // 华为卡激活状态

    /**
     * The show methods append to this list, and setItems then copies it into the adapter.
     */
    public final List<PrivilegeFragmentPagerAdapter.Data> privileges = new ArrayList<>();
    public ViewSelectPrivilegeBinding binding;
    public FragmentActivity activity;
    public PrivilegeFragmentPagerAdapter adapter;
    public PrivilegeUrlCfg config;
    public InnerHandler handler;
    /**
     * Set to true only by updateHuaweiCardStatus, and read by showPrivilegesWithHwc to choose
     * between one tab and two.
     */
    public boolean huaweiCardOpen;

    public SelectPrivilegeView(Context context) {
        this(context, null);
    }

    public SelectPrivilegeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectPrivilegeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        handler = new InnerHandler(this);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.view_select_privilege, this, false);
        // Inflated without attaching to a parent, then added here so the binding root becomes a
        // child of this layout.
        addView(binding.getRoot());

        // Without a FragmentActivity there is no fragment manager, so activity and adapter stay
        // null and the pager gets no adapter.
        if (!(context instanceof FragmentActivity)) {
            LogC.e(TAG, "Illegal context, must be fragment activity.");
            return;
        }
        activity = (FragmentActivity) context;
        adapter = new PrivilegeFragmentPagerAdapter(activity.getSupportFragmentManager(), privileges);
        binding.viewPager.setAdapter(adapter);
        // Linking the tab strip to the pager makes the tabs take their labels from the adapter's
        // page titles and follow page changes.
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @HAInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                LogC.info(TAG, "tab selected = " + tab.getText());
                // 重绘以更新选中Tab的背景
                binding.tabLayout.invalidate();
                ViewClickInstrumentation.selectClickOnTabLayout(this,tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 根据传入的配置初始化控件。
     *
     * @param configStr 配置字符串
     */
    public void loadPrivilegeConfig(String configStr) {
        config = PostPaidCardUtil.getPrivilegeUrlCfg(configStr);
        if (config == null) {
            return;
        }

        // When this switch is off, no card query is made and the standard page is shown at once.
        if (!config.isShowRecommendHwc()) {

            //推荐办卡开关不显示 只显示标准权益版
            showStandardPrivilegeOnly();
            return;
        }

        // 查询是否开通华为卡
        PostPaidCardUtil.queryCardInfo(new HuaweiCardInfoCallBack() {
            @Override
            public void onCardInfoLoaded(List<CardSettings> list) {
                updateHuaweiCardStatus(list);
            }
        });
    }

    /**
     * 根据卡片信息判断华为卡是否已开通，然后刷新页面
     *
     * @param list 卡片信息
     */
    public final void updateHuaweiCardStatus(List<CardSettings> list) {
        // An empty list still triggers a refresh and leaves huaweiCardOpen unchanged, so the
        // two-tab layout is shown if the flag was false.
        if (ListUtils.isEmpty(list)) {
            handler.sendEmptyMessage(MSG_REFRESH);
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            CardSettings cardSettingInfo = list.get(i);
            // A card counts as open only if it has a non-empty bank id and the status ACTIVE. For
            // example, a card with an empty bank id and ACTIVE status, or one with a non-empty
            // bank id and another status, leaves the flag false. A card with a non-empty bank id
            // and ACTIVE status sets the flag and stops the loop.
            if (!TextUtils.isEmpty(cardSettingInfo.getBankId()) && STATUS_ACTIVE.equals(
                    cardSettingInfo.getStatus())) {
                LogC.info(TAG, "isHuaWeiCardOpen：true ");
                huaweiCardOpen = true;
                break;
            }
        }
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    /**
     * 不推荐华为卡，直接显示标准权益
     */

    public final void showStandardPrivilegeOnly() {
        privileges.add(new PrivilegeFragmentPagerAdapter.Data(config.getStdUrl(),
                getResources().getString(R.string.post_paid_card_standard_privilege)));
        // With a single page the tab strip is hidden, since there is nothing to choose between.
        binding.tabLayout.setVisibility(GONE);
        adapter.setItems(privileges);

    }

    /**
     * 显示优惠版权益，如果没有开卡，则同时展示标准权益和推荐办卡(优惠权益)。
     */
    public final void showPrivilegesWithHwc() {
        // 华为卡已开通，直接加载标准权益
        if (huaweiCardOpen) {
            showStandardPrivilegeOnly();
            return;
        }

        // 华为卡未开通，加载推荐办卡版 & 标准权益版
        binding.viewPager.setVisibility(VISIBLE);
        // The standard privilege page is added first, so it becomes tab 0 and the recommended card
        // page becomes tab 1.
        privileges.add(new PrivilegeFragmentPagerAdapter.Data(config.getStdUrl(),
                getResources().getString(R.string.post_paid_card_standard_privilege)));
        privileges.add(new PrivilegeFragmentPagerAdapter.Data(config.getRecommendHwcUrl(),
                getResources().getString(R.string.post_paid_card_hwc_privilege)));
        adapter.setItems(privileges);
        binding.titleView.setText(R.string.post_paid_card_select_privilege_title);
    }

    public static class InnerHandler extends WeakHandler<SelectPrivilegeView> {

        public InnerHandler(SelectPrivilegeView obj) {
            super(obj);
        }

        @Override
        public void onMessage(SelectPrivilegeView selectPrivilegeView, @NonNull Message msg) {
            // Only MSG_REFRESH is handled, and other message codes are ignored.
            switch (msg.what) {
                case MSG_REFRESH:
                    // 根据是否开通华为卡选择展示的权益页面
                    selectPrivilegeView.showPrivilegesWithHwc();
                    break;
                default:
                    break;
            }
        }
    }
}
