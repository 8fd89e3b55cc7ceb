/*
 * Shows two reward packages side by side: the one being replaced and the one replacing it, each
 * with an icon, a name, a date line and a list of its reward names. Each constructor calls
 * initViews to inflate the layout and bind the public view fields, so setRewardData can fill them
 * afterwards. setRewardData resolves both packages by id through findRewardPackage, which falls
 * back to a new RewardPackage instead of null. It then turns each package into a list of names
 * backing an ArrayAdapter.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.common.GlideMultiSizeIconBitmapTransformation;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardPackageReplaceQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.SubRewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 画卡片切换页面部分custom view，包含替换权益对于的权益包展示
 */
public class SwitchCancelView extends LinearLayout {
    public static final String TAG = SwitchCancelView.class.getSimpleName();

    /**
     * Bound by initViews, and every view field stays null until a constructor has run it.
     */
    public ListView oldPackageList;

    public ListView newPackageList;

    public TextView oldPackageName;

    public TextView newPackageName;

    public TextView oldPackageInvalidationTime;

    public TextView newPackageEffectiveTime;

    public HwImageView oldPackageIcon;

    public HwImageView newPackageIcon;

    public HwImageView arrowImage;

    /**
     * 画卡片切换页面部分custom view,包含替换权益对于的权益包展示
     *
     * @param context 上下文
     */
    public SwitchCancelView(Context context) {
        super(context);
        initViews();
    }

    public SwitchCancelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SwitchCancelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 设置新旧权益包的展示数据
     *
     * @param response RewardPackageReplaceQueryResponse
     */
    public void setRewardData(RewardPackageReplaceQueryResponse response) {
        // The current package id selects the new package and the last package id selects the old
        // one, and both lookups search the same response list.
        RewardPackage newRewardPackage =
                findRewardPackage(response.getRewardPackages(), response.getCurPackageId());
        RewardPackage oldRewardPackage =
                findRewardPackage(response.getRewardPackages(), response.getLastPackageId());

        // Each list is copied into a fresh ArrayList, so each adapter holds its own list rather
        // than the one getRewardNames returned.
        List<String> newPackageList = new ArrayList<>(getRewardNames(newRewardPackage));
        List<String> oldPackageList = new ArrayList<>(getRewardNames(oldRewardPackage));

        ArrayAdapter<String> oldAdapter = new ArrayAdapter<>(getContext(), R.layout.switch_cancel_text_item_layout,
                R.id.switch_equity_cancel_text, oldPackageList);

        ArrayAdapter<String> newAdapter = new ArrayAdapter<>(getContext(), R.layout.switch_cancel_text_item_layout,
                R.id.switch_equity_cancel_text, newPackageList);

        this.oldPackageList.setAdapter(oldAdapter);
        this.newPackageList.setAdapter(newAdapter);
        // OVER_SCROLL_NEVER turns off the over-scroll effect at the list ends.
        this.oldPackageList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.newPackageList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // findRewardPackage returns a new RewardPackage rather than null, so an unmatched id still
        // reaches these calls and shows whatever name a default RewardPackage holds.
        newPackageName.setText(newRewardPackage.getName());
        oldPackageName.setText(oldRewardPackage.getName());

        // One effective time feeds both lines, as the moment the old package ends and the new one
        // starts. When it is empty, neither text is set and both views keep their current text.
        if (!TextUtils.isEmpty(response.getEffectiveTime())) {
            oldPackageInvalidationTime.setText(
                    getResources().getString(R.string.huaweicard_reward_uneffictive_time, response.getEffectiveTime()));
            newPackageEffectiveTime.setText(
                    getResources().getString(R.string.huaweicard_reward_effictive_time, response.getEffectiveTime()));
        }

        GlideMultiSizeIconBitmapTransformation.loadIcon(TAG, getContext(), newPackageIcon, newRewardPackage.getIconUrl(),
                1);
        GlideMultiSizeIconBitmapTransformation.loadIcon(TAG, getContext(), oldPackageIcon, oldRewardPackage.getIconUrl(),
                1);

        // In right-to-left layouts the arrow is mirrored around its vertical axis, so its
        // direction follows the reading order.
        if (RtlUtil.isRtlLayout()) {
            arrowImage.setRotationY(180);
        }
    }

    /**
     * 获取所有权益的名称
     *
     * @param rewardPackage 权益包
     * @return 权益名称
     */
    public final List<String> getRewardNames(RewardPackage rewardPackage) {
        // getRewardInfos is used whenever it is non-null, even if empty, and only a null list
        // falls back to getAllRewardInfos. For example, an empty rewardInfos list gives an empty
        // name list without consulting getAllRewardInfos.
        return Optional.ofNullable(rewardPackage.getRewardInfos())
            .map(SwitchCancelView::toRewardNames)
            .orElseGet(() -> getAllRewardNames(rewardPackage));
    }

    /**
     * Maps each RewardInfo to its name, keeping list order.
     */
    public static List<String> toRewardNames(List<RewardInfo> rewardInfos) {
        return rewardInfos.stream().map(RewardInfo::getName).collect(Collectors.toList());
    }

    public static List<String> getAllRewardNames(RewardPackage rewardPackage) {
        // Optional.of requires getAllRewardInfos to return a non-null list, and the names come out
        // in that list's order.
        return Optional.of(rewardPackage.getAllRewardInfos())
            .map(SwitchCancelView::toRewardNameList)
            .orElse(new ArrayList<>());
    }

    public static List<String> toRewardNameList(List<RewardInfo> rewardInfos) {
        return rewardInfos.stream().map(RewardInfo::getName).collect(Collectors.toList());
    }

    @NonNull
    public final RewardPackage findRewardPackage(List<RewardPackage> rewardPackages, String packageId) {
        // An empty package list or an empty id is checked first; each logs an error and yields a
        // new RewardPackage, so callers never get null.
        if (ListUtils.isEmpty(rewardPackages)) {
            LogHuaweiCard.error(TAG, "Null benefit package list!", false);
            return new RewardPackage();
        }
        if (StringUtil.isEmpty(packageId)) {
            LogHuaweiCard.error(TAG, "Null benefit package id!", false);
            return new RewardPackage();
        }
        // Null entries are skipped, and the first match in list order wins.
        for (RewardPackage rewardPackage : rewardPackages) {
            if (rewardPackage == null) {
                continue;
            }
            // A package with sub-packages is matched only through them, and its own id is not
            // compared. For example, id B against package A whose sub-packages are [B] returns B
            // converted by toRewardPackage, while id A finds nothing there.
            List<SubRewardPackage> subRewardPackages = rewardPackage.getSubRewardPackages();
            // 未使用子权益包，返回当前权益包
            if (ListUtils.isEmpty(subRewardPackages)) {
                if (packageId.equals(rewardPackage.getRewardPackageIdStr())) {
                    return rewardPackage;
                }
                continue;
            }
            // 使用子权益包，返回子权益包内容
            for (SubRewardPackage subRewardPackage : subRewardPackages) {
                if (packageId.equals(subRewardPackage.getRewardPackageIdStr())) {
                    return subRewardPackage.toRewardPackage();
                }
            }
        }
        // Reached when no package or sub-package id equals packageId.
        LogHuaweiCard.error(TAG, "Benefit is not found in returned list!", false);
        return new RewardPackage();
    }

    public final void initViews() {
        // Inflating with this view as root attaches the layout's children to this LinearLayout and
        // returns this view, so the lookups below search its own children.
        View listView = View.inflate(getContext(), R.layout.activity_switch_cancel_view, this);

        oldPackageList = listView.findViewById(R.id.package_cancel_old);
        newPackageList = listView.findViewById(R.id.package_cancel_new);

        oldPackageIcon = listView.findViewById(R.id.old_package_icon);
        newPackageIcon = listView.findViewById(R.id.new_package_icon);

        oldPackageName = listView.findViewById(R.id.old_package_name);
        newPackageName = listView.findViewById(R.id.new_package_name);

        oldPackageInvalidationTime = listView.findViewById(R.id.old_package_invalidation_time);
        newPackageEffectiveTime = listView.findViewById(R.id.new_package_efficative_time);

        arrowImage = listView.findViewById(R.id.switch_cancel_view_img_arrow);
    }
}
