/*
 * Groups reward packages by category. Packages with no category pass through unchanged, and each
 * category with two or more packages is folded into one RewardPackage. That package's reward list
 * holds the rewards every member shares, and each of its sub-packages lists the rewards that
 * member does not share. groupPackages runs addToCategory over the input and then mergeIntoResult
 * per category; mergeCategoryPackages counts each RewardInfo across the members to tell shared
 * rewards from partial ones.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.SubRewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class RewardPackageEntityAdapter {
    public static final String TAG = "RewardPackageEntityAdapter";

    /**
     * A package with an empty category goes straight into result; any other is appended to its
     * category's list, which is created the first time that category appears.
     */
    public static void addToCategory(List result, Map<String, List<RewardPackage>> categoryMap,
        RewardPackage rewardPackage) {
        String category = rewardPackage.getCategory();
        if (TextUtils.isEmpty(category)) {
            result.add(rewardPackage);
        } else {
            List<RewardPackage> packages = categoryMap.getOrDefault(category, new ArrayList<>());
            if (packages != null) {
                packages.add(rewardPackage);
                categoryMap.put(category, packages);
            }
        }
    }

    /**
     * The list of group packages.
     *
     * @param rewardPackages list of RewardPackage
     * @return RewardPackage list.
     */
    public List<RewardPackage> groupPackages(List<RewardPackage> rewardPackages) {
        Map<String, List<RewardPackage>> categoryMap = new HashMap<>();
        List<RewardPackage> result = new ArrayList<>();
        // A null input gives an empty list.
        if (rewardPackages == null) {
            return result;
        }
        rewardPackages.forEach(rewardPackage -> {
            addToCategory(result, categoryMap, rewardPackage);
        });

        // Category results come after all uncategorized packages, in HashMap iteration order
        // rather than input order.
        categoryMap.forEach((s, subRewardPackageList) -> mergeIntoResult(result, s, subRewardPackageList));
        return result;
    }

    @NonNull
    public final RewardPackage mergeCategoryPackages(List<RewardPackage> rewardPackages) {
        // Sorts the caller's list in place, highest recommend first, so index 0 below is the
        // top-recommended package. The list must not be empty; mergeIntoResult calls this only
        // with two or more packages.
        rewardPackages.sort(Comparator.comparingInt(RewardPackage::getRecommend).reversed());

        // used to find common rewards in each package by definition
        final Map<RewardInfo, Integer> rewardInfoCountMap = new HashMap<>();
        // Counting relies on RewardInfo equality and hashing, and a reward listed twice in one
        // package counts twice. For example, P1 {A, B} and P2 {A, C} give A=2, B=1 and C=1.
        rewardPackages.forEach(rewardPackage -> {
            rewardPackage.getRewardInfos().forEach(rewardInfo -> {
                final int count = Optional.ofNullable(rewardInfoCountMap.get(rewardInfo)).orElse(0);
                rewardInfoCountMap.put(rewardInfo, count + 1);
            });
        });

        // A reward is shared when its count equals the number of packages; in the example only A
        // qualifies. The order follows HashMap iteration.
        final List<RewardInfo> allRewardInfos = rewardInfoCountMap.entrySet()
            .stream()
            .filter(entry -> isCompleteEntry(rewardPackages, entry))
            .map(Map.Entry::getKey)
            .collect(Collectors.toList());

        // Each member becomes a SubRewardPackage that lists only its non-shared rewards, so in the
        // example P1 gets [B] and P2 gets [C]. Sorting again by recommend keeps the order the list
        // was already sorted in.
        final List<SubRewardPackage> subRewardPackages = rewardPackages.stream()
            .map(rewardPackage -> toSubPackageWithDifferentInfo(rewardInfoCountMap, rewardPackages, rewardPackage))
            .sorted(Comparator.comparingInt(SubRewardPackage::getRecommend).reversed())
            .collect(Collectors.toList());

        // The merged package is a copy of the top-recommended member, so its name, ids and other
        // fields come from that member; only the reward lists and sub-packages are replaced.
        final RewardPackage finalPackage =
            (RewardPackage) HuaweiCardCommonUtil.copyParcelable(rewardPackages.get(0));
        finalPackage.setAllRewardInfos(null);
        finalPackage.setRewardInfos(allRewardInfos);
        finalPackage.setSubRewardPackages(subRewardPackages);
        return finalPackage;
    }

    public final void mergeIntoResult(List<RewardPackage> result, String category,
        List<RewardPackage> subRewardPackageList) {
        // A category with exactly one package is added as-is, without sub-packages; with two or
        // more, the packages are merged.
        if (ListUtils.isEmpty(subRewardPackageList)) {
            LogHuaweiCard.debug(TAG, "special scene: no element in subRewardPackageList...", false);
        } else if (subRewardPackageList.size() == 1) {
            LogHuaweiCard.debug(TAG, "special scene: only one element in subRewardPackageList...", false);
            result.add(subRewardPackageList.get(0));
        } else {
            RewardPackage sub = mergeCategoryPackages(subRewardPackageList);
            result.add(sub);
        }
    }

    public final SubRewardPackage toSubPackageWithDifferentInfo(Map<RewardInfo, Integer> rewardInfoCountMap,
        List<RewardPackage> rewardPackageList, RewardPackage rewardPackage) {
        final SubRewardPackage subRewardPackage = toSubRewardPackage(rewardPackage);
        subRewardPackage.setDifferentRewardInfo(rewardPackage.getRewardInfos().stream().filter(
            rewardInfo -> isPartialReward(rewardInfoCountMap, rewardPackageList, rewardInfo))
            .collect(Collectors.toList()));
        return subRewardPackage;
    }

    @NonNull
    public final SubRewardPackage toSubRewardPackage(RewardPackage rewardPackage) {
        final SubRewardPackage subRewardPackage = new SubRewardPackage();
        subRewardPackage.setRewardPackageIdStr(rewardPackage.getRewardPackageIdStr());
        subRewardPackage.setName(rewardPackage.getName());
        subRewardPackage.setPackageValue(rewardPackage.getPackageValue());
        subRewardPackage.setDescription(rewardPackage.getDescription());
        subRewardPackage.setIconUrl(rewardPackage.getIconUrl());
        subRewardPackage.setForwardUrl(rewardPackage.getForwardUrl());
        subRewardPackage.setChannel(rewardPackage.getChannel());
        subRewardPackage.setBankId(rewardPackage.getBankId());
        subRewardPackage.setRecommend(rewardPackage.getRecommend());
        subRewardPackage.setFee(rewardPackage.getFee());
        // The sub-package keeps the member's full reward list alongside the list of differing
        // rewards that toSubPackageWithDifferentInfo sets.
        subRewardPackage.setAllRewardInfo(rewardPackage.getAllRewardInfos());
        return subRewardPackage;
    }

    public static boolean isCompleteEntry(List<RewardPackage> rewardPackageList,
        Map.Entry<RewardInfo, Integer> entry) {
        // The Integer is unboxed here, so this is a numeric comparison and not a reference
        // comparison.
        return entry.getValue() == rewardPackageList.size();
    }

    public static boolean isPartialReward(final Map<RewardInfo, Integer> rewardInfoCountMap,
        final List<RewardPackage> rewardPackageList, RewardInfo rewardInfo) {
        // A reward missing from the map counts as 0, so it is partial for any non-empty package
        // list.
        return Optional.ofNullable(rewardInfoCountMap.get(rewardInfo))
            .orElse(0) != rewardPackageList.size();
    }
}
