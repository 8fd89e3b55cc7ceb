/*
 * Keeps the insurance category product lists in memory for two category types in one lazily
 * created shared instance: "1" is the home list and "2" is the recommend list. The setters drop
 * entries that have no category and sort the rest by category order before storing them.
 * saveCategoryProductInfoList also writes the raw response through InsuranceSharedPreferencesUtil,
 * and readCategoryProductInfoList reads a cached response back. Position-based getters go through
 * getCategoryProductInfoList and getClassifiedInfoBean, which check the position against
 * getCategoryCount. A separately set current category product backs the detail getters, and Gson
 * parses the tip and reserved JSON strings, giving null on empty or malformed text.
 */
package com.huawei.wallet.business.insurance.function.insurancecategory.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.QueryCategoryProductResponse;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.CategoryInfo;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.CategoryProductInfo;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.ProductInfo;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.ProductReservedInfo;
import com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean.ProductTipInfo;
import com.huawei.wallet.business.insurance.util.InsuranceSharedPreferencesUtil;
import com.huawei.wallet.business.insurance.util.LogInsurance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ModuleCategoryProductDataManager {

    public static final String TAG = "ModuleCategoryProductDataManager";

    /**
     * Zero-length array used only as the monitor for creating the single instance in getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * volatile so that the unlocked null check in getInstance sees a fully constructed instance
     * once another thread has published it.
     */
    public static volatile ModuleCategoryProductDataManager INSTANCE;

    /**
     * Reused by getCategoryNames, which clears and refills it on every call, so a reference
     * returned earlier changes with the next call.
     */
    public final List<String> categoryNames = new ArrayList<String>();

    /**
     * Category list for type "1"; null until set, and replaced only through
     * setHomeCategoryProducts.
     */
    public List<CategoryProductInfo> homeCategoryProducts;

    /**
     * Category list for type "2"; null until set, and replaced only through
     * setRecommendCategoryProducts.
     */
    public List<CategoryProductInfo> recommendCategoryProducts;

    /**
     * Scratch list refilled by getCategoryNames with the non-null categories of type "2", then
     * sorted by category order.
     */
    public final List<CategoryInfo> recommendCategories = new ArrayList<>();

    /**
     * Reused by getHomeCategories, which clears and refills it on every call.
     */
    public final List<CategoryInfo> homeCategories = new ArrayList<>();

    /**
     * Category chosen for the detail screen; the presenter sets it after a successful detail
     * request, and getCurrentCategory, getCurrentProductList and getDetailProductTipInfo read it.
     */
    public CategoryProductInfo currentCategoryProduct;

    /**
     * 生成排好序的ProductInfo 比较器
     */
    public static final Comparator<ProductInfo> PRODUCT_ORDER_COMPARATOR = new Comparator<ProductInfo>() {

        // Ascending by product order; for example, orders 3, 1, 2 sort to 1, 2, 3.
        public int compare(ProductInfo info1, ProductInfo info2) {
            return Integer.compare(info1.getOrder(), info2.getOrder());
        }
    };

    /**
     * 获取Manager单例
     *
     * @return ModuleCategoryProductDataManager Manager对象
     */
    public static ModuleCategoryProductDataManager getInstance() {
        // Double-checked locking: the second check inside the lock stops two threads that both saw
        // null from each creating an instance.
        if (null == INSTANCE) {
            synchronized (LOCK) {
                if (null == INSTANCE) {
                    INSTANCE = new ModuleCategoryProductDataManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 分类列表排序
     *
     * @param categoryInfoList 分类列表
     */
    public final void sortCategoryInfos(List<CategoryInfo> categoryInfoList) {
        // Sorts in place in ascending categoryOrder; Collections.sort is stable, so categories
        // with equal order keep their input order.
        Collections.sort(categoryInfoList, new Comparator<CategoryInfo>() {
            @Override
            public int compare(CategoryInfo o1, CategoryInfo o2) {
                return Integer.compare(o1.getCategoryOrder(), o2.getCategoryOrder());
            }
        });
    }

    /**
     * 分类排序
     *
     * @param categoryProductInfoList categoryProductInfoList
     * @return List<CategoryProductInfo>
     */
    public final List<CategoryProductInfo> sortCategoryProducts(List<CategoryProductInfo> categoryProductInfoList) {
        // Never returns null: a null input becomes a new empty list, and an empty input is
        // returned unchanged.
        if (null == categoryProductInfoList || 0 == categoryProductInfoList.size()) {
            LogInsurance.logVerboseMessage(TAG, "sortListAllData is error,categoryProductInfoList is null");
            if (null == categoryProductInfoList) {
                categoryProductInfoList = new ArrayList<>();
            }
            return categoryProductInfoList;
        }
        // Entries without a category must be removed before sorting, because the comparator calls
        // getCategory().getCategoryOrder() and would throw on them; this changes the caller's list
        // itself. Example: [A(order 2), B(no category), C(order 1)] becomes [C, A].
        Iterator<CategoryProductInfo> iterator = categoryProductInfoList.iterator();
        while (iterator.hasNext()) {
            CategoryProductInfo categoryProductInfoBean = iterator.next();
            if (categoryProductInfoBean.getCategory() == null) {
                iterator.remove();
            }
        }
        Collections.sort(categoryProductInfoList, new Comparator<CategoryProductInfo>() {
            @Override
            public int compare(CategoryProductInfo o1, CategoryProductInfo o2) {
                return Integer.compare(o1.getCategory().getCategoryOrder(),
                        o2.getCategory().getCategoryOrder());

            }
        });
        LogInsurance.logVerboseMessage(TAG, "sortListAllData is ending ");
        return categoryProductInfoList;
    }

    /**
     * getCategoryInfo
     *
     * @param position     position
     * @param categoryType categoryType
     * @return CategoryInfo
     */
    public CategoryInfo getCategoryInfo(int position, String categoryType) {
        CategoryProductInfo categoryProductInfoBean = getClassifiedInfoBean(position, categoryType);
        if (null != categoryProductInfoBean) {
            return categoryProductInfoBean.getCategory();
        }
        return null;
    }

    /**
     * getCategoryNo
     *
     * @param position     position
     * @param categoryType categoryType
     * @return CategoryNo
     */
    public String getCategoryNo(int position, String categoryType) {
        CategoryProductInfo categoryProductInfoBean = getClassifiedInfoBean(position, categoryType);
        if (null != categoryProductInfoBean) {
            CategoryInfo categoryInfo = categoryProductInfoBean.getCategory();
            if (null != categoryInfo) {
                return categoryInfo.getCategoryNo();
            }
        }
        return null;
    }

    /**
     * getClassifiedInfoBean
     *
     * @param position     position
     * @param categoryType categoryType
     * @return CategoryProductInfo
     */
    public final CategoryProductInfo getClassifiedInfoBean(int position, String categoryType) {
        // The range check uses the stored list's size. For example, with three home entries,
        // position 3 or -1 gives null; an empty or unknown type gives a count of 0, so nothing
        // passes.
        if (position >= 0 && position < getCategoryCount(categoryType) && !TextUtils.isEmpty(categoryType)) {
            List<CategoryProductInfo> categoryProductInfoList = getCategoryProductInfoList(categoryType);
            if (categoryProductInfoList != null && categoryProductInfoList.size() > 0) {
                return categoryProductInfoList.get(position);
            }
        }
        return null;
    }

    /*
     * 获取CategoryProductInfo列表
     */
    public List<CategoryProductInfo> getCategoryProductInfoList(String categoryType) {
        // Only "1" and "2" are mapped; any other type, or a list that has not been set yet, gives
        // null and a log line.
        List<CategoryProductInfo> categoryProductInfoList = null;
        if (!TextUtils.isEmpty(categoryType)) {
            if (TextUtils.equals("1", categoryType)) {
                categoryProductInfoList = getHomeCategoryProducts();
            }
            if (TextUtils.equals("2", categoryType)) {
                categoryProductInfoList = getRecommendCategoryProducts();
            }
        }
        if (null == categoryProductInfoList) {
            LogInsurance.logMessage(TAG, "getCategoryProductInfoList is error,list is null");
        }
        return categoryProductInfoList;
    }

    /*
     * 获取首页ClassifiedInfo列表
     */
    public List<CategoryProductInfo> getHomeCategoryProducts() {
        return homeCategoryProducts;
    }

    /*
     * 获取总共分类数量
     */
    public int getCategoryCount(String categoryType) {
        // Returns 0 for an empty or unknown type and for a list that has not been set yet.
        List<CategoryProductInfo> categoryProductInfoList = null;
        if (!TextUtils.isEmpty(categoryType)) {
            categoryProductInfoList = getCategoryProductInfoList(categoryType);
        }
        if (null != categoryProductInfoList) {
            return categoryProductInfoList.size();
        }
        return 0;
    }

    /*
     * 获取推荐ClassifiedInfo列表
     */
    public List<CategoryProductInfo> getRecommendCategoryProducts() {
        return recommendCategoryProducts;
    }

    /**
     * getHomeCategoryProductList
     *
     * @param parent       parent
     * @param categoryType categoryType
     * @return List<ProductInfo>
     */
    public List<ProductInfo> getProductList(int parent, String categoryType) {
        // Returns the products of the entry at the given position as stored, unsorted; null when
        // the position is out of range or the entry has no products.
        LogInsurance.logVerboseMessage(TAG, "get Home CategoryProductList start. current categoryType is :" + categoryType);
        List<ProductInfo> productInfoList = null;
        CategoryProductInfo categoryProductInfoBean = getClassifiedInfoBean(parent, categoryType);
        if (null != categoryProductInfoBean) {
            productInfoList = categoryProductInfoBean.getProducts();
        }
        return productInfoList;
    }

    /**
     * read cache CategoryProductInfo.
     *
     * @return List<CategoryProductInfo>
     */
    public List<CategoryProductInfo> readCategoryProductInfoList(String cardType, String categoryCacheCountry) {
        List<CategoryProductInfo> categoryProductInfoList = null;
        // Returns null when no cached response exists for this card type and country.
        QueryCategoryProductResponse queryCategoryProduct =
                InsuranceSharedPreferencesUtil.getCategoryProductResponse(cardType, categoryCacheCountry);
        if (null != queryCategoryProduct) {
            categoryProductInfoList = queryCategoryProduct.getClassifiedInfoList();
        }
        return categoryProductInfoList;
    }

    /**
     * getCurrentCategory
     *
     * @return CategoryInfo
     */
    public CategoryInfo getCurrentCategory() {
        CategoryInfo curCategoryInfo = null;
        if (currentCategoryProduct != null) {
            // Null when no current category product has been set.
            curCategoryInfo = getCurrentCategoryProduct().getCategory();
        }
        return curCategoryInfo;
    }

    public CategoryProductInfo getCurrentCategoryProduct() {
        return currentCategoryProduct;
    }

    public List<ProductInfo> getCurrentProductList() {
        List<ProductInfo> currentProducts = null;
        if (currentCategoryProduct != null) {
            currentProducts = getCurrentCategoryProduct().getProducts();
            // Sorts the stored product list in place, so the current category object itself keeps
            // the product-order ordering afterwards.
            Collections.sort(currentProducts, PRODUCT_ORDER_COMPARATOR);
        }
        return currentProducts;
    }

    public ProductTipInfo getDetailProductTipInfo() {
        LogInsurance.logVerboseMessage(TAG, " get Detail ProductTipInfo start.");
        ProductTipInfo productTipInfo = null;
        CategoryProductInfo currentCategoryInfoBean = getCurrentCategoryProduct();
        if (null != currentCategoryInfoBean) {
            // The tip JSON is parsed again on each call; the result is null when the tip string is
            // empty or malformed.
            productTipInfo = parseProductTipInfo(currentCategoryInfoBean.getTip());
        } else {
            LogInsurance.logMessage(TAG, " current categoryProduct is null");
        }
        return productTipInfo;
    }

    public List<CategoryInfo> getHomeCategories() {
        // Rebuilds the shared list from the stored home entries in their stored order; it adds
        // only non-null categories, so indexes in the result can differ from positions in the
        // entry list.
        homeCategories.clear();
        int size = getCategoryCount("1");
        for (int position = 0; position < size; position++) {
            CategoryInfo info = getCategoryInfo(position, "1");
            if (null != info) {
                homeCategories.add(info);
            }
        }
        return homeCategories;
    }

    public List<CategoryProductInfo> getHomeCategoryProductInfoList() {
        return getCategoryProductInfoList("1");
    }

    /**
     * Returns null for empty input or input Gson rejects with JsonSyntaxException; a parse failure
     * is logged, not thrown.
     */
    public ProductReservedInfo parseProductReservedInfo(String data) {
        ProductReservedInfo reservedInfo = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                reservedInfo = gson.fromJson(data, ProductReservedInfo.class);
            }
        } catch (JsonSyntaxException e) {
            LogInsurance.logMessage(TAG, "getProductTipInfo Json Error.");
        }
        return reservedInfo;
    }

    /**
     * getHomeProductTipInfo
     *
     * @param parent       parent
     * @param categoryType categoryType
     * @return ProductTipInfo
     */
    public ProductTipInfo getHomeProductTipInfo(int parent, String categoryType) {
        // Same as getDetailProductTipInfo, but picks the entry by position in the given type's
        // list instead of using the current category product.
        LogInsurance.logVerboseMessage(TAG, " get Home ProductTipInfo start. " + "position is : " + parent + ",categoryType is : " + categoryType);
        ProductTipInfo productTipInfo = null;
        CategoryProductInfo currentClassifiedInfoBean = getClassifiedInfoBean(parent, categoryType);
        if (null != currentClassifiedInfoBean) {
            productTipInfo = parseProductTipInfo(currentClassifiedInfoBean.getTip());
        } else {
            LogInsurance.logMessage(TAG, " current categoryProduct is null");
        }
        return productTipInfo;
    }

    public final ProductTipInfo parseProductTipInfo(String tipInfonStr) {
        ProductTipInfo productTipInfo = null;
        try {
            // An empty or null string skips parsing and gives null.
            if (!TextUtils.isEmpty(tipInfonStr)) {
                Gson gson = new Gson();
                productTipInfo = gson.fromJson(tipInfonStr, ProductTipInfo.class);
            }
        } catch (JsonSyntaxException e) {
            LogInsurance.logMessage(TAG, "getProductTipInfo Json Error.");
        }
        return productTipInfo;
    }

    /**
     * Despite the name, it works only on the recommend list ("2"). It collects the non-null
     * categories, sorts them by category order and keeps the non-empty names. A category with an
     * empty name is left out, so the name indexes can differ from entry positions.
     */
    public List<String> getCategoryNames() {
        categoryNames.clear();
        recommendCategories.clear();
        int size = getCategoryCount("2");
        if (size != 0) {
            for (int position = 0; position < size; position++) {
                CategoryInfo info = getCategoryInfo(position, "2");
                if (null != info) {
                    recommendCategories.add(info);
                }

            }
            if (recommendCategories.size() != 0) {
                sortCategoryInfos(recommendCategories);
                for (int i = 0; i < recommendCategories.size(); i++) {
                    String categoryName = recommendCategories.get(i).getName();
                    if (!TextUtils.isEmpty(categoryName)) {
                        categoryNames.add(categoryName);
                    }
                }
            }
        }
        return categoryNames;
    }

    /*
     * 获取Recomment ClassifiedInfo列表
     */
    public List<CategoryProductInfo> getRecommendCategoryProductInfoList() {
        return getCategoryProductInfoList("2");
    }

    /**
     * setCategoryProductInfoList
     *
     * @param categoryType         categoryType
     * @param categoryProductInfos categoryProductInfos
     */
    public void setCategoryProductInfoList(String categoryType, List<CategoryProductInfo> categoryProductInfos) {
        LogInsurance.logVerboseMessage(TAG, "setCategoryProductInfoList , Now CategoryType is : " + categoryType);
        // The input is filtered and sorted before the type is checked, so for an empty or unknown
        // type the caller's list is still changed but nothing is stored.
        List<CategoryProductInfo> categoryProductInfoList = sortCategoryProducts(categoryProductInfos);
        if (!TextUtils.isEmpty(categoryType)) {
            if (TextUtils.equals("1", categoryType)) {
                setHomeCategoryProducts(categoryProductInfoList);
            }
            if (TextUtils.equals("2", categoryType)) {
                setRecommendCategoryProducts(categoryProductInfoList);
            }
        }
    }

    /**
     * 存储CategoryProductInfo 列表数据
     *
     * @param cardType             cardType
     * @param categoryProductInfos categoryProductInfos
     */
    public void saveCategoryProductInfoList(String cardType, List<CategoryProductInfo> categoryProductInfos,
                                            QueryCategoryProductResponse productResponse) {
        LogInsurance.logVerboseMessage(TAG, "setCategoryProductInfoList , Now CategoryType is : " + cardType);
        // Only the in-memory list is filtered and sorted; the response object is stored as passed
        // in.
        List<CategoryProductInfo> categoryProductInfoList = sortCategoryProducts(categoryProductInfos);
        if (!TextUtils.isEmpty(cardType)) {
            if (TextUtils.equals("1", cardType)) {
                // Each type has its own storage key, so saving one type does not overwrite the
                // other's cached response.
                InsuranceSharedPreferencesUtil.saveCategoryProductResponse("sp_home_category_product_list", productResponse);
                setHomeCategoryProducts(categoryProductInfoList);
            }
            if (TextUtils.equals("2", cardType)) {
                InsuranceSharedPreferencesUtil.saveCategoryProductResponse("sp_home_recommend_product_list", productResponse);
                setRecommendCategoryProducts(categoryProductInfoList);
            }
        }
    }

    /**
     * setHomeCategoryProducts
     *
     * @param categoryProductInfos categoryProductInfos
     */
    public void setHomeCategoryProducts(List<CategoryProductInfo> categoryProductInfos) {
        // The previous list is emptied before the reference is replaced, so any reference obtained
        // earlier from getHomeCategoryProducts becomes empty.
        if (null != homeCategoryProducts) {
            homeCategoryProducts.clear();
        }
        homeCategoryProducts = categoryProductInfos;
    }

    /**
     * setRecommendCategoryProducts
     *
     * @param categoryProductInfos categoryProductInfos
     */
    public void setRecommendCategoryProducts(List<CategoryProductInfo> categoryProductInfos) {
        // The previous list is emptied before the reference is replaced, so references obtained
        // earlier from getRecommendCategoryProducts become empty.
        if (null != recommendCategoryProducts) {
            recommendCategoryProducts.clear();
        }
        recommendCategoryProducts = categoryProductInfos;
    }

    public void setCurrentCategoryProduct(CategoryProductInfo categoryProductInfo) {
        currentCategoryProduct = categoryProductInfo;
    }
}
