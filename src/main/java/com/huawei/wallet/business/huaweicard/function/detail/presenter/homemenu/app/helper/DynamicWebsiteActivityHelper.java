/*
 * Opens a dynamic H5 page supplied for a bank. start stores the bank id from the activity, shows a
 * progress dialog and calls fetchDynamicUrl. fetchDynamicUrl reads the category and sub-category
 * extras, finishes the activity if the bank id is empty or the category is unsupported, and
 * otherwise sends a UrlFetchRequest through HCardGetUrlPresenterImpl. The success callback moves
 * to the UI thread, opens the URL through DynamicWebsiteRuleHelper and finishes. The failure
 * callback only finishes. bankId and urlCategory are set during the fetch and read again when the
 * result arrives.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.request.UrlFetchRequest;
import com.huawei.wallet.business.huaweicard.function.detail.request.UrlFetchRequest.UrlCategory;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态h5页面 中间页激活页
 *
 */
public class DynamicWebsiteActivityHelper extends AbsInterimActivityHelper implements HuaweiCardGetUrlView
{
    public static final String LOG_TAG = "MenuDynamicWebsiteInterimActivity";
    public static final String KEY_URL_CATEGORY = "intent_key_url_category";
    public static final String KEY_URL_SUB_CATEGORY = "intent_key_url_sub_category";

    public HCardGetUrlPresenterImpl presenter;

    /**
     * Set in start from the activity's intent bank id; it is used both for the request and when
     * opening the page.
     */
    public String bankId;

    /**
     * 获取url类别，用于进行跳转处理
     */
    public UrlCategory urlCategory;

    /**
     * 构造方法
     */
    public DynamicWebsiteActivityHelper(CommonBaseActivity activity)
    {
        super(activity);
        // This helper is passed as the view, so the presenter's URL results come back to
        // onUrlFetchedWithMessage and onUrlFetched.
        this.presenter = new HCardGetUrlPresenterImpl(activity, this);
    }

    @Override
    public List<IBasePresenter> getPresenters()
    {
        List<IBasePresenter> presenters = new ArrayList<IBasePresenter>();
        // A one-element list; MenuInterimActivity attaches this presenter to the helper through
        // bindPresenter.
        presenters.add(this.presenter);
        return presenters;
    }

    @Override
    public void start()
    {
        CommonBaseActivity activity = activityRef.get();
        if (activity == null)
        {
            return;
        }
        // bankId must be set before fetchDynamicUrl runs, because that method rejects an empty
        // value.
        this.bankId = activity.getIntentBankId();
        activity.showProgress(activity.getString(R.string.loading));

        fetchDynamicUrl(activity);
    }

    public final void fetchDynamicUrl(@NonNull CommonBaseActivity activity)
    {
        SafeIntent safeIntent = new SafeIntent(activity.getIntent());
        String category = safeIntent.getStringExtra(KEY_URL_CATEGORY);
        String subCategory = safeIntent.getStringExtra(KEY_URL_SUB_CATEGORY);
        if (TextUtils.isEmpty(bankId))
        {
            LogHuaweiCard.error(LOG_TAG, "bankId is empty...", false);
            activity.finish();
            return;
        }

        // The category is saved first so that openRedirectUrl can choose the page and title later.
        // isCategorySupported maps the same string again on its own.
        this.urlCategory = UrlCategory.getUrlCategory(category);
        DynamicWebsiteRuleHelper helper = DynamicWebsiteRuleHelper.getInstance();

        // 判断url类别是否支持
        if (!helper.isCategorySupported(category))
        {
            // Only CAR_INSTALLMENT and USER_CONSUMPTION_ANALYSIS get past this check; any other
            // category closes the page without a request.
            activity.finish();
            return;
        }
        // The request carries the bank id and the raw category and sub-category strings exactly as
        // read from the intent.
        UrlFetchRequest un_cardRequest = new UrlFetchRequest(bankId);
        un_cardRequest.setVersion("2.0");
        un_cardRequest.setUrlCategory(category);
        un_cardRequest.setUrlSubCategory(subCategory);
        // The answer arrives asynchronously through one of this helper's two view callbacks.
        this.presenter.fetchUrlForResult(un_cardRequest, "", 0);
    }

    /**
     * 查询动态url结果回调
     */
    @Override
    public void onUrlFetchedWithMessage(UrlFetchResponse urlFetchResp, String certifyId)
    {
        LogHuaweiCard.info(LOG_TAG, "query dynamic url success...", false);
        CommonBaseActivity activity = this.activityRef.get();
        if (activity == null)
        {
            return;
        }

        // runOnUiThread moves the dialog and page work onto the main thread, whichever thread
        // delivered the result.
        activity.runOnUiThread(() -> openRedirectUrl(activity, urlFetchResp));
    }

    /**
     * 打开动态url
     */
    public final void openRedirectUrl(CommonBaseActivity activity, UrlFetchResponse urlFetchResp)
    {
        // The progress dialog shown in start is dismissed before anything is opened.
        activity.cancelProgress();
        String redirectUrl = urlFetchResp.getRedirectUrl();
        DynamicWebsiteRuleHelper.getInstance().openUrl(urlCategory, redirectUrl, activity, bankId);
        // The page finishes whether or not openUrl found a usable http link, so a bad URL just
        // returns the user to the previous screen.
        activity.finish();
    }

    /**
     * 查询失败
     */
    @Override
    public void onUrlFetched(UrlFetchResponse urlFetchResp)
    {
        LogHuaweiCard.error(LOG_TAG,
                "query dynamic url failed... | error: " + urlFetchResp.getErrorCode(), false);
        CommonBaseActivity activity = this.activityRef.get();
        if (activity == null)
        {
            return;
        }

        // On failure only the activity is closed; the error code is logged but not shown to the
        // user.
        activity.runOnUiThread(() -> activity.finish());
    }
}
