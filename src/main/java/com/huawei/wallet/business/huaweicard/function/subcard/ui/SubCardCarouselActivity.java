/*
 * Sends a supplementary card creation request built from the launching intent's extras, shows a
 * two-page animated pager while it waits, then moves to a success or status screen based on the
 * reply. init calls initData, which sends the request through the presenter, and then initView,
 * which builds the views, handler, fragments and pager. Unless a screen reader is on, init also
 * starts a Timer that counts ticks off the main thread and posts each count to LocalHandler.
 * LocalHandler turns the count into a page with a modulo. Every presenter callback that navigates
 * first hops to the UI thread and finishes this activity. Back posts an OpenSubCardEvent and
 * finishes, and onDestroy cancels the timer.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.widget.InnerFragmentAdapterViewPager;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardAnimFragment;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.business.huaweicard.function.subcard.event.OpenSubCardEvent;
import com.huawei.wallet.business.huaweicard.function.subcard.presenter.SubCardCreatPresenter;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementCreateRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementCreateResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.ui.adapter.SubCardCarouselAdapter;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardApply;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.servicecard.cardbanner.FixedSpeedScroller;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class SubCardCarouselActivity extends BaseMvpActivity implements SubCardApply.SubCardCreatView {
    public static final int SCROLLER_DURATION = 300;

    /**
     * Period in milliseconds between auto-scroll ticks after the first one, since it is passed
     * straight to Timer.schedule.
     */
    public static final long SCROLL_PERIOD = 3000L;

    /**
     * Delay in milliseconds before the first tick, so the page first changes about 2 s after init
     * and then every 3 s.
     */
    public static final long START_DELAY = 2000L;

    public HwDotsPageIndicator dotsIndicator;

    public LocalHandler localHandler;

    /**
     * Tick counter incremented on the timer thread and never reset or wrapped here; setCurrentPage
     * reduces it, so with two fragments the ticks 1, 2, 3 show pages 1, 0, 1.
     */
    public int pageIndex = 0;

    public SubCardCarouselAdapter adapter;

    /**
     * Holds exactly two OpenCardAnimFragment pages, both for the same bank id, with second
     * arguments 0 and 1.
     */
    public List<Fragment> fragments;

    public SubCardCreatPresenter presenter;

    public InnerFragmentAdapterViewPager viewPager;

    /**
     * Stays null when a screen reader was on at init, which is why onDestroy checks it before
     * cancelling.
     */
    public Timer timer;

    public TextView timeTextView;

    private void initView() {
        viewPager = findViewById(R.id.subcard_viewpager);
        dotsIndicator = findViewById(R.id.subcard_layoutdot);
        timeTextView = findViewById(R.id.subcard_tv_time);
        localHandler = new SubCardCarouselActivity.LocalHandler(this);
        // The fragments must exist before initPager, because the adapter is built from this list.
        initFragments();
        initPager();
        timeTextView.setText(String.format(Locale.ROOT, getString(R.string.huaweicard_opencard_check_time),
            getString(R.string.huaweicard_opencard_progress_hint_new_param)));
        boolean darkMode = BaseActionBarUtil.isDarkTheme(this);
        // In a light theme this passes true, and in a dark theme false.
        HuaweiCardUiUtil.setLightStatusBar(getWindow(), !darkMode);
        hideHead();
    }

    public final void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(OpenCardAnimFragment.newInstance(getIntentBankId(), 0));
        fragments.add(OpenCardAnimFragment.newInstance(getIntentBankId(), 1));
    }

    /**
     * Null or empty fragments make this a no-op; otherwise any non-negative position is folded
     * into the page range.
     */
    public final void setCurrentPage(int position) {
        if (fragments != null && !fragments.isEmpty()) {
            viewPager.setCurrentItem(position % fragments.size());
        }
    }

    private void initPager() {
        FragmentManager manager = getSupportFragmentManager();
        adapter = new SubCardCarouselAdapter(manager, fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A limit of 1 with only two pages keeps both fragments alive, so ticks never recreate a
        // page.
        viewPager.setOffscreenPageLimit(1);
        dotsIndicator.setViewPager(viewPager);
        setPagerScrollDuration(viewPager);
    }

    /**
     * Replaces ViewPager's private mScroller through reflection. Any of the four failures is
     * logged with its own message and leaves the default scroller in place. An
     * IllegalArgumentException arises if the object is not a ViewPager.
     */
    public final void setPagerScrollDuration(HwViewPager viewpager) {
        try {
            // Swap the pager's private scroller for one with a fixed page-change duration
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller =
                new FixedSpeedScroller(viewpager.getContext(), new AccelerateInterpolator());
            field.set(viewpager, scroller);
            // The duration goes on the same scroller object already installed, so setting it after
            // field.set still takes effect.
            scroller.setDuration(SCROLLER_DURATION);
        } catch (NoSuchFieldException e) {
            LogHuaweiCard.error(getPrefixTag(), "scroller set duration time fail1", false);
        } catch (SecurityException e) {
            LogHuaweiCard.error(getPrefixTag(), "scroller set duration time fail2", false);
        } catch (IllegalArgumentException e) {
            LogHuaweiCard.error(getPrefixTag(), "scroller set duration time fail3", false);
        } catch (IllegalAccessException e) {
            LogHuaweiCard.error(getPrefixTag(), "scroller set duration time fail4", false);
        }
    }

    private void startAutoScroll() {
        // Called at most once, from init; each tick runs on the Timer's own thread, not the main
        // thread.
        timer = new Timer();
        // Page changes are posted to the main thread through the handler
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                pageIndex++;
                // The tick count rides in the message's what field, so the handler needs no shared
                // state to know the target page.
                localHandler.sendEmptyMessage(pageIndex);
            }
        };
        // Timer.schedule with a period runs with a fixed delay, so a late tick pushes later ones
        // back rather than bunching them up.
        timer.schedule(task, START_DELAY, SCROLL_PERIOD);
    }

    private void initData() {
        // Without extras, this method sends no request, so none of the result callbacks is
        // triggered by it and the carousel keeps running until the user goes back.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String bankId = getIntentBankId();
            HcardSupplementCreateRequest request =
                new HcardSupplementCreateRequest(bankId, "2");
            // Each missing extra becomes an empty string; the transaction id is read from the key
            // transNo.
            request.setChannel(bundle.getString("channel", ""));
            request.setIndustry(bundle.getString("industry", ""));
            request.setJob(bundle.getString("job", ""));
            request.setPrimaryFaceId(bundle.getString("primaryFaceId", ""));
            request.setSupplyFaceId(bundle.getString("supplyFaceId", ""));
            request.setTransactionId(bundle.getString("transNo", ""));
            presenter.subCardCreate(request);
        }
    }

    /**
     * isProcessing is stored under the key success. Pending and timeout paths pass true and
     * rejection paths pass false, which also picks the TIMEOUT or FAIL BI action.
     */
    public final void navigateToApplyStatus(boolean isProcessing, String title, String desc) {
        Intent detailIntent = new SafeIntent(new Intent());
        detailIntent.setClass(this, SubCardApplyStatusActivity.class);
        Bundle detailBundle = new Bundle();
        detailBundle.putString("result", title);
        detailBundle.putString("resultDesc", desc);
        detailBundle.putBoolean("success", isProcessing);
        detailIntent.putExtras(detailBundle);
        SafeStartActivityUtil.startActivityPlain(this, detailIntent);
        // finish runs before the BI report, which still uses this activity as its context.
        finish();
        if (isProcessing) {
            BusinessBiUtil.reportBiWithExtras(
                this, "ACTION_SUBCARDAPPLY_TIMEOUT", getIntentBankId(), null);
        } else {
            BusinessBiUtil.reportBiWithExtras(this, "ACTION_SUBCARDAPPLY_FAIL", getIntentBankId(), null);
        }
    }

    /**
     * Copies only account number, status, name and certificate id into the parcelable passed to
     * the next screen.
     */
    public final void navigateToVerifySuccess(HcardSupplementCreateResponse response) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(this, SubCardVerifySuccessActivity.class);
        Bundle belle = new Bundle();
        SupplementCardInfo cardInfo = new SupplementCardInfo();
        cardInfo.setAccountNo(response.getAccountNo());
        cardInfo.setStatus(response.getStatus());
        cardInfo.setName(response.getName());
        cardInfo.setCertifId(response.getCertifId());
        belle.putParcelable("supplement_card_info", cardInfo);
        intent.putExtras(belle);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
        BusinessBiUtil.reportBiWithExtras(this, "ACTION_SUBCARDAPPLY_SUCCESS", getIntentBankId(), null);
    }

    @Override
    public void onBackPressed() {
        // Both the back key and the home arrow reach this method, so every user exit posts the
        // event before finishing.
        EventBus.getDefault().post(new OpenSubCardEvent());
        finish();
    }

    @Override
    public void addPresenters() {
        // The null check keeps the first presenter if this is called more than once.
        if (this.presenter == null) {
            this.presenter = new SubCardCreatPresenter(this, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer thread would otherwise keep posting ticks after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcard_carousel;
    }

    @Override
    public String getPrefixTag() {
        return SubCardCarouselActivity.class.getSimpleName();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    @Override
    public void showCountdown(int second) {
    }

    @Override
    public void showCreateResult(HcardSupplementCreateResponse response) {
        LogHuaweiCard.info(getPrefixTag(), "subCardCreatSuccess", false);
        runOnUiThread(() -> {
            if (response != null) {
                String status = response.getStatus();
                if (TextUtils.equals("OPENED", status)) {
                    navigateToVerifySuccess(response);
                } else if (TextUtils.equals("PROCESS", status)) {
                    navigateToApplyStatus(true, getString(R.string.huaweicard_apply_subcard_status_submit),
                        getString(R.string.huaweicard_apply_subcard_status_submit_desc));
                } else {
                    navigateToApplyStatus(false, getString(R.string.huaweicard_apply_subcard_status_rejected),
                        getString(R.string.huaweicard_apply_subcard_status_rejected_desc, getString(R.string.bankcard_pos_server_error)));
                }
            }
        });
    }

    @Override
    public void showCreateProgress(String responseJson) {
        runOnUiThread(() -> {
            LogHuaweiCard.info(getPrefixTag(), "subCardCreatAsynSuccess", false);
            HcardSupplementCreateResponse result = null;
            if (responseJson != null) {
                try {
                    result = new Gson().fromJson(responseJson, HcardSupplementCreateResponse.class);
                } catch (JsonSyntaxException e) {
                    LogHuaweiCard.error(getPrefixTag(), "deal HcardSupplementCreateResponse fail JSONException", false);
                }

                if (result != null) {
                    String status = result.getStatus();
                    if (TextUtils.equals("OPENED", status)) {
                        navigateToVerifySuccess(result);
                    } else if (TextUtils.equals("PROCESS", status)) {
                        navigateToApplyStatus(true, getString(R.string.huaweicard_apply_subcard_status_submit),
                            getString(R.string.huaweicard_apply_subcard_status_submit_desc));
                    } else {
                        navigateToApplyStatus(false, getString(R.string.huaweicard_apply_subcard_status_rejected),
                            getString(R.string.huaweicard_apply_subcard_status_rejected_desc, getString(R.string.bankcard_pos_server_error)));
                    }
                }
            } else {
                navigateToApplyStatus(true, getString(R.string.huaweicard_apply_subcard_status_submit),
                    getString(R.string.huaweicard_apply_subcard_status_submit_desc));
            }
        });
    }

    @Override
    public void showCreateWarning(String errorMessage) {
        runOnUiThread(() -> {
            LogHuaweiCard.info(getPrefixTag(), "subCardCreatAsynTimeOut", false);
            navigateToApplyStatus(true, getString(R.string.huaweicard_apply_subcard_status_submit),
                getString(R.string.huaweicard_apply_subcard_status_submit_desc));
        });
    }

    @Override
    public void showCreateFailed(String failReason) {
        runOnUiThread(() -> {
            LogHuaweiCard.info(getPrefixTag(), "subCardCreatAsynFail", false);
            navigateToApplyStatus(false, getString(R.string.huaweicard_apply_subcard_status_rejected),
                failReason);
        });
    }

    @Override
    public void showCreateNotice(String failReason) {
        // Logs on the calling thread, and only the navigation is moved to the UI thread.
        LogHuaweiCard.info(getPrefixTag(), "subCardCreatFail", false);
        runOnUiThread(() -> navigateToApplyStatus(false, getString(R.string.huaweicard_apply_subcard_status_rejected),
            failReason));
    }

    @Override
    public void init() {
        // The request is sent before the views are built.
        initData();
        initView();
        // With a screen reader on, no timer starts, so the pager stays on the first page unless
        // swiped; the progress hint below is announced in either case.
        if (!TalkBackUtils.isScreenReaderEnabled(this)) {
            startAutoScroll();
        }
        TalkBackUtils.announceForAccessibility(String.format(Locale.ROOT,
            getString(R.string.huaweicard_opencard_progress_hint_new_new),
            getString(R.string.huaweicard_opencard_progress_hint_new_param)));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that it goes through onBackPressed and posts the event
        // rather than taking the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds only a weak reference, so pending tick messages do not keep a destroyed activity
     * reachable.
     */
    public static class LocalHandler extends Handler {

        public final WeakReference<SubCardCarouselActivity> activityRef;

        public LocalHandler(SubCardCarouselActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            SubCardCarouselActivity activity = activityRef.get();
            // A tick arriving after the activity was collected is logged and dropped.
            if (activity == null) {
                LogHuaweiCard.error(SubCardCarouselActivity.class.getSimpleName(), "activity is null.", false);
                return;
            }
            // The raw tick count is passed on, and setCurrentPage applies the modulo.
            activity.setCurrentPage(message.what);
        }
    }

}
