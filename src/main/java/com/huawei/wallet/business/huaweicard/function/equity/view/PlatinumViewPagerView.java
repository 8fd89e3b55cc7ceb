/*
 * Shows a platinum reward list as a paged carousel with a dot indicator and a version label.
 * setData takes a RewardListV2Response, writes the package name into the label behind a dot, and
 * hands setRewardList the user account rewards followed by the achieved rewards. setRewardList
 * builds a fresh PlatinumPagerAdapter, resets to the first page, and routes the adapter's item
 * clicks through notifyItemClick to the listener, if one has been set.
 */
package com.huawei.wallet.business.huaweicard.function.equity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.adapter.PlatinumPagerAdapter;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardListV2Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 铂金权益展示页
 *
 */
public class PlatinumViewPagerView extends LinearLayout {
    public static final String logTag = "PlatinumViewPagerView";

    public HwTextView versionText;

    public HwViewPager viewPager;

    public HwDotsPageIndicator dotsIndicator;

    /**
     * Optional; while it is null, notifyItemClick drops item clicks.
     */
    public OnItemClickListener onItemClickListener;

    /**
     * 权益列表
     */
    public List<RewardInfo> rewardList;

    /**
     * 点击事件监听回调
     *
     */
    public interface OnItemClickListener {
        /**
         * 点击事件监听处理
         *
         * @param position 点击的下标
         * @param infoList 内容
         */
        void onItemClick(int position, List<RewardInfo> infoList);
    }

    /**
     * 分隔符
     */
    public static final String SEPARATOR_DOT = "·";

    /**
     * 构造器
     *
     * @param context 上下文
     */
    public PlatinumViewPagerView(Context context) {
        super(context);
        // Each constructor inflates the layout, so the child views exist before any setter runs.
        initView();
    }

    /**
     * 构造器
     *
     * @param context 上下文
     * @param attrs 属性
     */
    public PlatinumViewPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 构造器
     *
     * @param context 上下文
     * @param attrs 属性
     * @param defStyleAttr 定义属性 ID
     */
    public PlatinumViewPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 设置布局
     */
    public final void initView() {
        // Inflated with this view as the parent, so the layout's children are attached here and
        // looked up from the returned view.
        View view = View.inflate(getContext(), R.layout.activity_platinum_view_pager, this);
        viewPager = (HwViewPager) view.findViewById(R.id.platinum_card_vp_pager);
        versionText = (HwTextView) view.findViewById(R.id.platinum_card_version);
        dotsIndicator = (HwDotsPageIndicator) view.findViewById(R.id.platinum_card_select_dots);
    }

    /**
     * 处理点击事件
     *
     * @param rewards 权益列表
     * @param index 定位
     */
    public final void notifyItemClick(List<RewardInfo> rewards, int index) {
        if (Objects.nonNull(onItemClickListener)) {
            onItemClickListener.onItemClick(index, rewards);
        }
    }

    /**
     * 返回去掉分隔符后的权益等级文本
     *
     * @return 权益等级文本
     */
    public String getText() {
        // Undoes setText: after setText("Gold") the label reads "·Gold" and this returns "Gold";
        // any dot inside the name itself is removed as well.
        return versionText.getText().toString().replace(SEPARATOR_DOT, "");
    }

    /**
     * 拼接显示信息
     *
     * @param response 权益接口返回信息
     */
    public void setData(RewardListV2Response response) {
        setText(response.getRewardPackageName());
        List<RewardInfo> infoList = new ArrayList<>();
        // User account rewards are added first, so they occupy the first pages ahead of the
        // achieved rewards.
        infoList.addAll(response.getUserAccountRewards());
        infoList.addAll(response.getAchievedRewards());
        setRewardList(infoList);
    }

    /**
     * 设置点击事件监听处理
     *
     * @param listener 监听器的实例
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * 设置显示的内容
     *
     * @param rewardList 信息列表
     */
    public void setRewardList(List<RewardInfo> rewardList) {
        LogHuaweiCard.info(logTag, "setRewardList", false);
        this.rewardList = rewardList;
        // The dots are hidden for lists of zero to three items and shown for four or more; a null
        // list also shows them.
        if (Objects.nonNull(rewardList) && rewardList.size() < 4) {
            dotsIndicator.setVisibility(View.GONE);
        } else {
            dotsIndicator.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on each call, replacing the previous list and its click wiring.
        PlatinumPagerAdapter adapter = new PlatinumPagerAdapter(this.rewardList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0); // 定位到第一个
        // Bound after the new adapter is set, so the indicator is attached to the pager with the
        // current pages.
        dotsIndicator.setViewPager(viewPager);
        // The click index from the adapter is passed along with the same list given to this call.
        adapter.setOnItemClickListener(num -> notifyItemClick(rewardList, num));
    }

    /**
     * 设置显示的类型和等级
     *
     * @param desc 描述
     */
    @SuppressLint("SetTextI18n")
    public void setText(String desc) {
        versionText.setText(SEPARATOR_DOT + desc);
    }
}
