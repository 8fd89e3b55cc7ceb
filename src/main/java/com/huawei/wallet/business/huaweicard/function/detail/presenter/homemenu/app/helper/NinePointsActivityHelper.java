/*
 * Opens the reward web page for the nine-points menu function. start shows a progress dialog and
 * asks RewardUrlQueryPresenter for the reward URL, using the intent's bank id and reward id. The
 * presenter reports back through onUrlQuerySuccess or onUrlQueryFailed. Success moves to the UI
 * thread, where handleRewardResponse cancels progress, opens the URL with the title from the
 * intent and finishes. Failure only finishes the activity.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app.helper;

import android.webkit.URLUtil;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardUrlQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.DynamicRewardUrlQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardUrlQuery;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 九分激活页
 *
 */
public class NinePointsActivityHelper extends AbsInterimActivityHelper implements RewardUrlQuery.RewardUrlQueryView
{
    public static final String LOG_TAG = "NinePointsActivityHelper";
    public static final String KEY_REWARD_ID = "intent_key_reward_id";
    public static final String KEY_REWARD_URL_TITLE = "intent_key_reward_url_title";

    /**
     * 查询动态url
     */
    public RewardUrlQueryPresenter presenter;

    /**
     * 构造方法
     */
    public NinePointsActivityHelper(CommonBaseActivity activity)
    {
        super(activity);
        // No view is passed here. The presenter gets this helper as its view when
        // MenuInterimActivity attaches it through getPresenters and bindPresenter.
        this.presenter = new RewardUrlQueryPresenter();
    }

    /**
     * 查询动态url成功回调
     */
    @Override
    public void onUrlQuerySuccess(final DynamicRewardUrlQueryResponse response)
    {
        LogHuaweiCard.info(LOG_TAG, "query dynamic reward url success...", false);
        final CommonBaseActivity activity = this.activityRef.get();
        if (activity == null)
        {
            return;
        }

        // The activity is captured as a final local so that the UI-thread task uses the same
        // instance that was checked for null.
        activity.runOnUiThread(() -> handleRewardResponse(activity, response));
    }

    /**
     * 处理九分响应
     */
    public static void handleRewardResponse(final CommonBaseActivity activity, DynamicRewardUrlQueryResponse response)
    {
        // Progress is cancelled before the null check, so the dialog closes even when there is no
        // response.
        activity.cancelProgress();
        if (response == null)
        {
            LogHuaweiCard.error(LOG_TAG, "query dynamic reward url failed cause of null response...", false);
            return;
        }
        String url = response.getRewardUrl();
        // The page opens only for an http or https URL. Any other reward URL skips the page, and
        // the activity still finishes below.
        if (URLUtil.isNetworkUrl(url))
        {
            SafeIntent intent = new SafeIntent(activity.getIntent());
            // The title comes from the launch intent, not from the response, and it is null if the
            // extra was not set.
            String title = intent.getStringExtra(KEY_REWARD_URL_TITLE);
            HuaweiCardPageJumpUtil.getInstance().openWebPageWithScreenCapOption(activity, title, url, true,
                    activity.getIntentBankId());
        }

        activity.finish();
    }

    /**
     * 查询动态url失败回调
     */
    @Override
    public void onUrlQueryFailed(String errorCode)
    {
        LogHuaweiCard.error(LOG_TAG, "query dynamic reward url failed...", false);

        final CommonBaseActivity activity = this.activityRef.get();
        if (activity == null)
        {
            return;
        }

        // A failed query closes the page on the UI thread; the error code is not used beyond the
        // log line.
        activity.runOnUiThread(() -> activity.finish());
    }

    @Override
    public List<IBasePresenter> getPresenters()
    {
        List<IBasePresenter> presenters = new ArrayList<IBasePresenter>();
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

        activity.showProgress(activity.getString(R.string.loading));

        SafeIntent intent = new SafeIntent(activity.getIntent());
        // If the reward id extra is missing, the default 0 is what gets sent to the presenter.
        long rewardId = intent.getLongExtra(KEY_REWARD_ID, 0);
        this.presenter.queryRewardUrl(activity.getIntentBankId(), rewardId);
    }
}
