/*
 * Opens insurance screens from a category or a product. It can swap in the category product list
 * fragment, start an activity carrying category extras, or report a product click and launch the
 * wallet web view for that product. For the web view, click parameters come from the calling
 * activity's intent extras, or from wallet defaults, and are sent as a BI event. The product page
 * address is resolved only later, when the web view calls getUrlWithActivity. That call fetches
 * the product detail for the captured channel, product id and promotion source.
 */
package com.huawei.wallet.business.insurance.util;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.inter.IGetUrlInterface;
import com.huawei.wallet.business.insurance.R;
import com.huawei.wallet.business.insurance.bi.BusinessBiUtil;
import com.huawei.wallet.business.insurance.entity.InsuranceProductEntity;
import com.huawei.wallet.business.insurance.function.insurancecategory.ui.CategoryProductDetailActivity;
import com.huawei.wallet.business.insurance.function.insurancecategory.ui.fragment.HomeCategoryProductsTypesNewFragment;
import com.huawei.wallet.business.insurance.presenter.impl.InsuranceProductDetailPresenterImp;
import com.huawei.wallet.business.insurance.presenter.inter.InsuranceProductDetailPresenterInterface;
import com.huawei.wallet.business.insurance.script.InsuranceJavaScriptInterface;
import com.huawei.wallet.business.insurance.widget.AdaptiveHeightViewPager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.LinkedHashMap;

public class JumpPageCommonUtil {
    public static final String LOG_TAG = "JumpPageCommonUtil";

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static void createProductsListFragment(CategoryProductDetailActivity context, FragmentTransaction transaction,
                String intentType, String entrance_type, int category_No_select, AdaptiveHeightViewPager mViewPager) {

        // The bundle is filled before the activity check, so on a destroyed or finishing activity
        // it is dropped and nothing is committed.
        Bundle bundle = new Bundle();
        bundle.putString("type", intentType);
        bundle.putString("category_list_type", entrance_type);
        bundle.putInt("selected_category", category_No_select);
        Fragment mFragment;
        // The fragment gets 0 only when intentType equals "entrance_type_home" and 1 otherwise;
        // TextUtils.equals treats a null intentType as unequal, so null also yields 1.
        int isSelectClss = 1;
        if (TextUtils.equals(intentType, "entrance_type_home")) {
            isSelectClss = 0;
        }
        // Returning here leaves the caller's transaction uncommitted, so no fragment is added to
        // an activity that is going away.
        if (context == null || context.isDestroyed() || context.isFinishing()) {
            LogInsurance.logMessage(LOG_TAG, "createProductsListFragment failed. activity has destroyed");
            return;
        }
        mFragment = new HomeCategoryProductsTypesNewFragment(mViewPager, category_No_select, isSelectClss,intentType);
        mFragment.setArguments(bundle);
        transaction.replace(R.id.fragment_view, mFragment);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, at the cost of the change being lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    public static void startActivityWithCategory(Activity context, Class<?> sourceClass, String entrance_type,
                String category_no, int category_No_select) {

        // The empty SafeIntent is made explicit by setClass, and the category values travel under
        // the same category_list_type and selected_category keys the list fragment bundle uses.
        Intent intent = new SafeIntent(null);
        intent.setClass(context, sourceClass);
        Bundle bundle = new Bundle();
        bundle.putString("category_list_type", entrance_type);
        bundle.putString("product_category_no", category_no);
        bundle.putInt("selected_category", category_No_select);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityPlain(context,intent);
    }

	public static void jumpToProductsWebActivity(Activity activity, InsuranceProductEntity entity, boolean isHome,
                String pageId, String prdColumn) {
        LogInsurance.logVerbose(LOG_TAG, "jumpToProductsWebActivity", false);
        String promotionSource = "";
        // These are final so the anonymous URL provider below can capture them, and it sees the
        // values as read here.
        final String name = entity.getName();
        final String productId = entity.getProductId();
        final String channel = entity.getChannel();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        SafeIntent intent = new SafeIntent(activity.getIntent());
        BaseBundle bundle = intent.getExtras();
        // When the caller's intent has extras, each value is copied as is, so a missing key puts
        // null in the map; only promotionSource falls back to an empty string.
        if (bundle != null) {
            promotionSource = bundle.getString("promotionSource", "");
            params.put("activityCode", bundle.getString("activityCode"));
            params.put("source", bundle.getString("source"));
            params.put("mainChannel", bundle.getString("mainChannel"));
            params.put("subChannel", bundle.getString("subChannel"));
            params.put("extend", bundle.getString("extend"));
            LogInsurance.logVerbose(LOG_TAG, "current is not walletSource.", false);
        } else {
            params.put("activityCode", "10000001");
            params.put("source", "1");
            params.put("mainChannel", "wallet");
            params.put("subChannel", "button");
            params.put("extend", "");
            LogInsurance.logVerbose(LOG_TAG, "current is walletSource.", false);
        }
        // Home clicks use a fixed page id and carry no prd_column; other pages pass both of the
        // caller's values.
        if (isHome) {
            params.put("pageId", "InsuranceHomeActivity");
        } else {
            params.put("pageId", pageId);
            params.put("prd_column", prdColumn);
        }
        params.put("actionId", "insur_selected_insurance_click");
        params.put("insur_prd_id", entity.getProductId());
        params.put("insur_prd_channel", entity.getChannel());
        params.put("insur_prd_name", entity.getName());
        params.put("description", entity.getDescription());
        params.put("insur_min_amount", entity.getMinAmount());

        WalletReportUtil.reportBIEvent("insur_selected_insurance_click", params);

        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.addJsInterface(new InsuranceJavaScriptInterface());

        // Copied into a final local because promotionSource is reassigned above and cannot be
        // captured directly by the anonymous class.
        final String finalPromotionSource = promotionSource;
        data.setGetUrlInterface(new IGetUrlInterface() {
            @Override
            public String getUrl() {
                LogInsurance.logVerbose(getLogTag(), "getUrl first is null", false);
                return "";
            }

            @Override
            public String getUrlWithActivity(BaseActivity activity) {
                LogInsurance.logVerbose(getLogTag(), "start get real url.", false);
                InsuranceProductDetailPresenterInterface presenter = new InsuranceProductDetailPresenterImp(
                        BaseCommonContext.getContext());
                // Without both channel and product id, no detail lookup is made and the web view
                // receives an empty URL.
                if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(productId)) {
                    LogInsurance.logWarning(getLogTag(), "jumpToProductsWebActivity, product parameters not complete",
                            false);
                    return "";
                }
                InsuranceProductEntity entity = presenter.getProductDetail(channel, productId, finalPromotionSource);
                // A success address is appended with no separator, so URL "abc" with success
                // address "def" gives "abcdef".
                String url = entity.getUrl();
                if (!TextUtils.isEmpty(entity.getSuccessAddress())) {
                    url = url + entity.getSuccessAddress();
                }
                return url;
            }
        });
        data.setTitle(name);
        data.setCanGoBack(true);
        data.setShowBackArrow(true);
        data.setDicName("BankCard_Insurance");
        data.setShowHintWhenOpenThirdH5(true);

        WalletWebViewActivity.launchWalletWebView(activity,data);
        // The open-product report is sent after the launch is requested, with the same product id,
        // channel and promotion source the URL lookup uses.
        BusinessBiUtil.reportOpenProduct(productId, channel, promotionSource);
    }
}
