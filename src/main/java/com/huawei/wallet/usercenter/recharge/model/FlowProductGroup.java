/*
 * Splits a list of flow products into short-term, monthly and directional groups and builds what a
 * recharge grid shows, collapsed and expanded. init filters productList into the three groups and
 * fills a recommended list of up to three items, first from configList and then from the groups.
 * It then trims each group with calculateGroupNum and joins everything, with header items, into
 * allProductList. changeShowModel flips showAll, which decides whether getProductsToShow returns
 * the joined list or only the recommended items, and recalculate rebuilds everything from the two
 * kept inputs.
 */
package com.huawei.wallet.usercenter.recharge.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.recharge.RechargeCenterItemBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowProductGroup {
    private static final String DIRECTIONAL_PACKAGE_TITLE = "directionalPackageTitle";
    /**
     * filterMonthlyPackage matches this productGroup value exactly to put an item in the monthly
     * group.
     */
    private static final String FLOW_DAY_GROUP = "01";
    private static final String MONTHLY_PACKAGE_TITLE = "monthlyPackageTitle";
    private static final int RECOMMEND_PRODUCT_SIZE = 3;
    private static final String SHORT_TERM_PACKAGE_TITLE = "shortTermPackageTitle";
    private static final String TAG = "flowProductGroup";
    private List<RechargeCenterItemBean> allProductList;
    /**
     * init copies this list into recommendPackages, so its items come ahead of products taken from
     * the groups.
     */
    private final List<RechargeCenterItemBean> configList;
    /**
     * When true, hasMore reports false whatever the groups hold.
     */
    private final boolean defaultValue;
    /**
     * After init, the three group lists are subList views of the filtered lists and no longer hold
     * the items moved into recommendPackages.
     */
    private List<RechargeCenterItemBean> directionalPackages;
    private List<RechargeCenterItemBean> monthlyPackages;
    private final List<RechargeCenterItemBean> productList;
    private List<RechargeCenterItemBean> recommendPackages;
    /**
     * Starts false, so getProductsToShow first returns the recommended items.
     */
    private boolean showAll = false;
    private List<RechargeCenterItemBean> shortTermPackages;

    /**
     * Both constructors run init at once, so the lists are ready after construction; this one
     * leaves defaultValue false.
     */
    public FlowProductGroup(List<RechargeCenterItemBean> configList, List<RechargeCenterItemBean> productList) {
        this.allProductList = new ArrayList();
        this.configList = configList;
        this.productList = productList;
        this.defaultValue = false;
        init();
    }

    public FlowProductGroup(List<RechargeCenterItemBean> configList, List<RechargeCenterItemBean> productList,
                            boolean defaultValue) {
        this.allProductList = new ArrayList();
        this.configList = configList;
        this.productList = productList;
        this.defaultValue = defaultValue;
        init();
    }

    /**
     * Empty groups get no header. For example, 3 recommended items, 2 short-term, no monthly and 1
     * directional give 3 + (1 + 2) + (1 + 1) = 8 entries.
     */
    private List<RechargeCenterItemBean> buildAllProducts() {
        List<RechargeCenterItemBean> productList = new ArrayList(this.recommendPackages);
        if (!ListUtils.isEmpty(this.shortTermPackages)) {
            productList.add(getGroupHeader(SHORT_TERM_PACKAGE_TITLE));
            productList.addAll(this.shortTermPackages);
        }
        if (!ListUtils.isEmpty(this.monthlyPackages)) {
            productList.add(getGroupHeader(MONTHLY_PACKAGE_TITLE));
            productList.addAll(this.monthlyPackages);
        }
        if (!ListUtils.isEmpty(this.directionalPackages)) {
            productList.add(getGroupHeader(DIRECTIONAL_PACKAGE_TITLE));
            productList.addAll(this.directionalPackages);
        }
        return productList;
    }

    // Caps each group's item count so that no more than four grid rows are filled; groups may take
    // two rows until one group spans more than a row, after that each group gets at most one row.
    private int[] calculateGroupNum(int[] groupCount) {
        // With 3 columns and counts {5, 4, 2}, the first group gets min(5, 6) = 5 in two rows,
        // which sets enough. The second gets min(4, 3) = 3 in one row, and the third gets 2 in one
        // row, which reaches 4 rows, so a fourth group would get 0. The row limit is tested only
        // before a group is sized.
        int[] groupNum = new int[groupCount.length];
        int totalRow = 0;
        boolean enough = false;
        int gridColumnCount = RechargeCenterDataUtil.getGridColumnCount();
        for (int i = 0; i < groupCount.length; i++) {
            if (totalRow >= 4) {
                groupNum[i] = 0;
            } else {
                int secondRow;
                if (enough) {
                    groupNum[i] = Math.min(groupCount[i], gridColumnCount);
                } else {
                    groupNum[i] = Math.min(groupCount[i], gridColumnCount * 2);
                    enough = groupNum[i] > gridColumnCount;
                }
                int rowNum = groupNum[i] / gridColumnCount;
                if (groupNum[i] % gridColumnCount > 0) {
                    secondRow = 1;
                } else {
                    secondRow = 0;
                }
                totalRow += rowNum + secondRow;
            }
        }
        return groupNum;
    }

    /**
     * Tops recommendPackages up to three by moving items out of the short-term, monthly and
     * directional groups, in that order, so no item appears twice in buildAllProducts. For
     * example, one config item, one short-term and four monthly items give one short-term and one
     * monthly recommendation, leaving three monthly items. With three or more config items, only
     * the first three are kept.
     */
    private void calculateRecommendPackages() {
        List<List<RechargeCenterItemBean>> groups = new ArrayList();
        groups.add(this.shortTermPackages);
        groups.add(this.monthlyPackages);
        groups.add(this.directionalPackages);
        int recommendSize = 3 - this.recommendPackages.size();
        for (List<RechargeCenterItemBean> group : groups) {
            if (recommendSize <= 0) {
                break;
            } else if (!group.isEmpty()) {
                int subRecommendSize = Math.min(recommendSize, group.size());
                Iterator<RechargeCenterItemBean> iterator = group.iterator();
                // Taking from the front of each sorted group moves the items with the lowest
                // productOrder; iterator.remove is what deletes them from the group.
                for (int remaining = subRecommendSize; iterator.hasNext() && remaining > 0; remaining--) {
                    this.recommendPackages.add(iterator.next());
                    iterator.remove();
                }
                recommendSize -= subRecommendSize;
            }
        }
        if (this.recommendPackages.size() > 3) {
            this.recommendPackages = this.recommendPackages.subList(0, 3);
        }
    }

    /**
     * Keeps products with itemType 0 whose productGroup parses to 21 through 299, sorted ascending
     * by productOrder; List.sort is stable, so ties keep their input order.
     */
    private static List<RechargeCenterItemBean> filterDirectionalPackage(List<RechargeCenterItemBean> productList) {
        List<RechargeCenterItemBean> directionalPackages = new ArrayList();
        for (RechargeCenterItemBean productBean : productList) {
            String productGroup = productBean.getProductGroup();
            if (productBean.getItemType() == 0 && isDirectionalPackage(productGroup)) {
                directionalPackages.add(productBean);
            }
        }
        directionalPackages.sort(Comparator.comparingInt(RechargeCenterItemBean::getProductOrder));
        return directionalPackages;
    }

    /**
     * Only an exact "01" productGroup qualifies; TextUtils.equals accepts a null group, which
     * simply does not match.
     */
    private static List<RechargeCenterItemBean> filterMonthlyPackage(List<RechargeCenterItemBean> productList) {
        List<RechargeCenterItemBean> monthlyPackages = new ArrayList();
        for (RechargeCenterItemBean productBean : productList) {
            if (TextUtils.equals(productBean.getProductGroup(), FLOW_DAY_GROUP)) {
                monthlyPackages.add(productBean);
            }
        }
        monthlyPackages.sort(Comparator.comparingInt(RechargeCenterItemBean::getProductOrder));
        return monthlyPackages;
    }

    private static List<RechargeCenterItemBean> filterShortTermPackage(List<RechargeCenterItemBean> productList) {
        List<RechargeCenterItemBean> shortTermPackages = new ArrayList();
        for (RechargeCenterItemBean bean : productList) {
            if (isShortPackage(bean.getProductGroup())) {
                shortTermPackages.add(bean);
            }
        }
        shortTermPackages.sort(Comparator.comparingInt(RechargeCenterItemBean::getProductOrder));
        return shortTermPackages;
    }

    /**
     * Uses the dictionary title and description only when both are non-empty; otherwise both come
     * from string resources, so the two sources are never mixed. itemType 1 marks this entry as a
     * header rather than a product.
     */
    private static RechargeCenterItemBean getGroupHeader(String productGroup) {
        RechargeCenterItemBean header = new RechargeCenterItemBean();
        String[] labels = getShortTermPackageTitle(productGroup);
        if (labels.length < 2 || TextUtils.isEmpty(labels[0]) || TextUtils.isEmpty(labels[1])) {
            header.setGroupTitle(queryDefaultGroupTitle(productGroup));
            header.setGroupDesc(queryDefaultGroupDesc(productGroup));
        } else {
            header.setGroupTitle(labels[0]);
            header.setGroupDesc(labels[1]);
        }
        header.setItemType(1);
        return header;
    }

    /**
     * Parses the dictionary entry as a JSON object, looks up type, parses that value again as a
     * JSON object and reads title and subTitle into a two-element array. Any missing piece leaves
     * null slots.
     */
    private static String[] getShortTermPackageTitle(String type) {
        String[] titles = new String[2];
        String jsonData = GetDicUtil.getDicDataOrDefault("ServiceCard", "recharge_all_dictionary_data", "");
        String titleStr = "";
        if (TextUtils.isEmpty(jsonData)) {
            return titles;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.has(type)) {
                titleStr = jsonObject.getString(type);
            }
            if (!TextUtils.isEmpty(titleStr)) {
                JSONObject jsonTitleObj = new JSONObject(titleStr);
                if (jsonTitleObj.has("title")) {
                    titles[0] = jsonTitleObj.getString("title");
                }
                if (jsonTitleObj.has("subTitle")) {
                    titles[1] = jsonTitleObj.getString("subTitle");
                }
            }
        } catch (JSONException e) {
            // On malformed JSON, the array is returned with whatever was set before the failure;
            // getGroupHeader then falls back to resource strings when either slot is empty.
            LogC.infoWithFlag(TAG, "getShortTermPackageTitle data JSONException", false);
        }
        return titles;
    }

    /**
     * Runs only when productList or configList is non-empty; otherwise the group and recommended
     * lists stay null. Recommendations leave the groups before calculateGroupNum counts them, and
     * buildAllProducts must come last.
     */
    private void init() {
        if (!(ListUtils.isEmpty(this.productList) && ListUtils.isEmpty(this.configList))) {
            this.shortTermPackages = filterShortTermPackage(this.productList);
            this.monthlyPackages = filterMonthlyPackage(this.productList);
            this.directionalPackages = filterDirectionalPackage(this.productList);
            this.recommendPackages = new ArrayList(this.configList);
            calculateRecommendPackages();
            int[] groupNum =
                calculateGroupNum(new int[] {this.shortTermPackages.size(), this.monthlyPackages.size(),
                    this.directionalPackages.size()});
            // These views share storage with the filtered lists, so clearing them in recalculate
            // empties those lists too.
            this.shortTermPackages = this.shortTermPackages.subList(0, groupNum[0]);
            this.monthlyPackages = this.monthlyPackages.subList(0, groupNum[1]);
            this.directionalPackages = this.directionalPackages.subList(0, groupNum[2]);
            this.allProductList = buildAllProducts();
        }
    }

    /**
     * A null or non-numeric group is logged and treated as 0, so it is not directional; "25" and
     * "021" qualify, while "300" does not.
     */
    private static boolean isDirectionalPackage(String producGroupParam) {
        int id;
        try {
            id = Integer.parseInt(producGroupParam);
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(TAG, "productGroup error, productGroup:" + producGroupParam, false);
            id = 0;
        }
        if (id < 21 || id > 299) {
            return false;
        }
        return true;
    }

    /**
     * matches() needs the whole string to fit, so only "02" to "09", "10" to "19" and "20" count;
     * "01", "2" and "21" do not.
     */
    private static boolean isShortPackage(String productGroup) {
        if (TextUtils.isEmpty(productGroup)) {
            return false;
        }
        return Pattern.compile("(^0[2-9]{1})|(^1[0-9]{1})|20$").matcher(productGroup).matches();
    }

    /**
     * Returns the localized fallback for one of the three title keys, and an empty string for any
     * other key; queryDefaultGroupTitle works the same way for titles.
     */
    private static String queryDefaultGroupDesc(String defaultTitle) {
        Context context = BaseCommonContext.getInstance().getContext();
        switch (defaultTitle) {
            case SHORT_TERM_PACKAGE_TITLE:
                return context.getResources().getString(R.string.hw_wallet_recharge_supports_crossover);
            case MONTHLY_PACKAGE_TITLE:
                return context.getResources().getString(R.string.hw_wallet_recharge_month_end_expiration);
            case DIRECTIONAL_PACKAGE_TITLE:
                return context.getResources().getString(R.string.hw_wallet_recharge_direction_crossover);
            default:
                return "";
        }
    }

    private static String queryDefaultGroupTitle(String itemUI) {
        Context context = BaseCommonContext.getInstance().getContext();
        switch (itemUI) {
            case SHORT_TERM_PACKAGE_TITLE:
                return context.getResources().getString(R.string.hw_wallet_recharge_day_package);
            case MONTHLY_PACKAGE_TITLE:
                return context.getResources().getString(R.string.hw_wallet_recharge_month_package);
            case DIRECTIONAL_PACKAGE_TITLE:
                return context.getResources().getString(R.string.hw_wallet_recharge_direction_package);
            default:
                return "";
        }
    }

    /**
     * Replaces each of the five lists with what RechargeCenterDataUtil.disableAllItems returns, so
     * whichever list getProductsToShow picks is covered.
     */
    public void changeItemClickEnable() {
        this.recommendPackages = RechargeCenterDataUtil.disableAllItems(this.recommendPackages);
        this.shortTermPackages = RechargeCenterDataUtil.disableAllItems(this.shortTermPackages);
        this.monthlyPackages = RechargeCenterDataUtil.disableAllItems(this.monthlyPackages);
        this.directionalPackages = RechargeCenterDataUtil.disableAllItems(this.directionalPackages);
        this.allProductList = RechargeCenterDataUtil.disableAllItems(this.allProductList);
    }

    public void changeShowModel() {
        this.showAll = !this.showAll;
    }

    public List<RechargeCenterItemBean> getProductsToShow() {
        if (this.showAll) {
            return this.allProductList;
        }
        return this.recommendPackages;
    }

    /**
     * True when a group still has items after recommendations were moved out and trimming. For
     * example, two short-term products and no config items all end up recommended, so this returns
     * false.
     */
    public boolean hasMore() {
        if (this.defaultValue) {
            return false;
        }
        return !CollectionUtil.isEmpty(this.shortTermPackages)
                || !CollectionUtil.isEmpty(this.monthlyPackages)
                || !CollectionUtil.isEmpty(this.directionalPackages);
    }

    /**
     * Clears the derived lists, then rebuilds from productList and configList, which this class
     * never modifies; init reassigns the directional list. When both inputs are empty, the cleared
     * lists stay empty.
     */
    public void recalculate() {
        if (this.recommendPackages != null) {
            this.recommendPackages.clear();
        }
        if (this.shortTermPackages != null) {
            this.shortTermPackages.clear();
        }
        if (this.monthlyPackages != null) {
            this.monthlyPackages.clear();
        }
        this.allProductList.clear();
        init();
    }
}
