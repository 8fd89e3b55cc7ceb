/*
 * Shows a looping, auto-advancing pager of animation pages, a row of indicator dots and a progress
 * bar that climbs toward a cap while loading runs. Every timed step goes through one Handler.
 * initViewPager posts a start message, then startLoading begins an auto-switch loop every 3000 ms
 * and a progress loop every 500 ms. Page selections post delayed dot-update and loop-fix messages.
 * The page list has a copy of the last page in front and a copy of the first page at the end, so
 * the pager scrolls onto a copy and is then jumped without animation to the matching real page.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.view.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.support.widget.HwProgressBar;
import com.huawei.wallet.business.bankcardmastercard.R;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;
import com.huawei.wallet.business.financialcommon.api.util.StatusBarUtil;
import com.huawei.wallet.business.financialcommon.api.widget.CustomViewPager;
import com.huawei.wallet.customview.servicecard.cardbanner.FixedSpeedScroller;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class MasterCardProgressFragment extends BaseLifeCycleReportDialogFragment {
    /**
     * Interval between automatic page advances, in ms. One sixth of it (500 ms) is also the
     * progress tick.
     */
    private static final int DEFAULT_SWITCH_TIME = 3000;

    /**
     * Delay before snapping from a boundary copy to its real page. One fifth of it (100 ms) delays
     * dot updates and the initial start message.
     */
    private static final int LOOP_INTERVAL = 500;

    /**
     * Handler message codes. Each is queued and removed by its value, so the values must stay
     * distinct.
     */
    private static final int MSG_FIX_LOOP_POSITION = 21;

    private static final int MSG_AUTO_SWITCH = 20;

    private static final int MSG_PROGRESS_UPDATE = 14;

    private static final int MSG_SELECT_CURRENT_ITEM = 10;

    private static final int MSG_PAGE_SELECT_UPDATE_DOTS = 22;

    private static final String TAG = "MasterCardProgressFrag";

    /**
     * The progress loop stops once the bar reaches this value. With 15-point steps from 0, the
     * last step goes from 915 to 930.
     */
    private static final int MAX_PROGRESS = 920;

    /**
     * Number of real pages and dots, 3 or 4. The adapter holds pageCount + 2 fragments.
     */
    private int pageCount;

    private CustomViewPager viewPager;

    private LinearLayout dotsLayout;

    private HwProgressBar progressBar;

    private MyAdapter adapter;

    /**
     * Real pages sit at positions 1 to pageCount, with copies at position 0 and position pageCount
     * + 1.
     */
    private List<Fragment> fragments;

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs the
     * fragment. All paging, dot and progress changes run through it.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_AUTO_SWITCH:
                    autoScrollNext();
                    break;
                case MSG_FIX_LOOP_POSITION:
                    fixLoopPosition();
                    break;
                case MSG_PAGE_SELECT_UPDATE_DOTS:
                    updateDots(msg);
                    break;
                case MSG_SELECT_CURRENT_ITEM:
                    startLoading();
                    break;
                case MSG_PROGRESS_UPDATE:
                    advanceProgress();
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
        @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mastercard_bind_progress_layout, container, false);
        // pageCount must be set before initViews, because the page list and the dots are both
        // sized from it.
        initPageCount();
        initViews(view);
        return view;
    }

    private void initPageCount() {
        // Four pages when the device reports support for double-clicking the power button,
        // otherwise three.
        if (PhoneFeatureUtil.isSupportDoubleClikcPowerBtn()) {
            pageCount = 4;
        } else {
            pageCount = 3;
        }
    }

    private void initViews(View view) {
        viewPager = view.findViewById(R.id.mc_bpl_viewpager);
        dotsLayout = (LinearLayout) view.findViewById(R.id.mc_bpl_dots);
        progressBar = view.findViewById(R.id.mc_bpl_progress);
        getFragments();
        initDots();
        initViewPager();
    }

    /**
     * Builds the page list with a copy of the last page in front and a copy of the first page at the end,
     * so the pager can loop.
     */
    public void getFragments() {
        fragments = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            Fragment fragment = MasterCardAnimationFragment.getInstance(i);
            fragments.add(fragment);
        }
        // Example with pageCount 3: the list becomes [p2, p0, p1, p2, p0], five entries.
        fragments.add(0, MasterCardAnimationFragment.getInstance(pageCount - 1));
        fragments.add(MasterCardAnimationFragment.getInstance(0));
    }

    private void initDots() {
        int lightCirleRadius = (int) getResources().getDimension(R.dimen.dot_cirle_light_radius);
        int darkCirleRadius = (int) getResources().getDimension(R.dimen.dot_cirle_dark_radius);
        // Cleared first, so a repeated call does not append a second row of dots.
        dotsLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getActivity());
            dot.setBackgroundResource(R.drawable.bind_card_dots_selector);
            LinearLayout.LayoutParams dotParams;
            // The first dot starts enabled and at the light size, matching the pager's start on
            // real page 0.
            if (0 == i) {
                dotParams = new LinearLayout.LayoutParams(lightCirleRadius, lightCirleRadius);
                dot.setEnabled(true);
            } else {
                dotParams = new LinearLayout.LayoutParams(darkCirleRadius, darkCirleRadius);
                dot.setEnabled(false);
                // Both the start margin and the left margin are set, so spacing holds on API
                // levels with and without setMarginStart.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    dotParams.setMarginStart((int) getResources().getDimension(R.dimen.dot_cirle_magin));
                }
                dotParams.leftMargin = (int) getResources().getDimension(R.dimen.dot_cirle_magin);
            }
            dotsLayout.addView(dot, dotParams);
        }
    }

    private void initViewPager() {
        FragmentManager fragmentManager = getChildFragmentManager();
        adapter = new MyAdapter(fragmentManager);
        viewPager.setAdapter(adapter);

        // Position 0 is a copy of the last page, so start on the first real page
        viewPager.setCurrentItem(1);

        // Keeps one page on each side alive, so the neighbouring copy is ready when the pager
        // wraps.
        viewPager.setOffscreenPageLimit(1);

        // set switch duration, using reflection.
        setScrollerSpeed(viewPager);

        viewPager.setScanScroll(true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                int index = i;
                LogMasterCard.info(TAG, "onPageSelected  position = " + index, false);

                // Cancels any earlier pending snap, so only the latest selection can trigger one.
                handler.removeMessages(MSG_FIX_LOOP_POSITION);
                int count = adapter.getCount();
                // The trailing copy stands for real page 0, and the leading copy stands for the
                // last real page. In either case a snap to the real page is scheduled 500 ms
                // later, after the scroll animation.
                if (index == count - 1) {
                    handler.sendEmptyMessageDelayed(MSG_FIX_LOOP_POSITION, LOOP_INTERVAL);

                    // Set the real index.
                    index = 1;
                } else if (index == 0) {
                    index = count - 2;
                    handler.sendEmptyMessageDelayed(MSG_FIX_LOOP_POSITION, LOOP_INTERVAL);
                } else {
                    LogMasterCard.info(TAG, "onPageSelected  position = " + index, false);
                }

                // Converts a pager position to a dot index. With pageCount 3, position 1 gives dot
                // 0, position 4 gives 1 - 1 = 0, and position 0 gives 3 - 1 = 2.
                index = index - 1;
                Message message = handler.obtainMessage();
                message.what = MSG_PAGE_SELECT_UPDATE_DOTS;
                message.arg1 = index;
                // Replaces any queued dot update, so fast consecutive selections light only the
                // final dot, 100 ms later.
                handler.removeMessages(MSG_PAGE_SELECT_UPDATE_DOTS);
                handler.sendMessageDelayed(message, LOOP_INTERVAL / 5);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Loading starts 100 ms after setup, through MSG_SELECT_CURRENT_ITEM, rather than
        // directly.
        handler.sendEmptyMessageDelayed(MSG_SELECT_CURRENT_ITEM, LOOP_INTERVAL / 5);
    }

    private void setScrollerSpeed(ViewPager viewPager) {
        try {
            // Swaps ViewPager's private scroller for a FixedSpeedScroller with an accelerating
            // curve, so page switches take 300 ms. If the field is missing or not accessible, the
            // error is logged and the default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            mScroller.set(viewPager, scroller);
            scroller.setmDuration(300);
        } catch (NoSuchFieldException e) {
            LogMasterCard.error(TAG, "scroller set duration time fail:" + e, false);
        } catch (SecurityException e) {
            LogMasterCard.error(TAG, "scroller set duration time fail:" + e, false);
        } catch (IllegalArgumentException e) {
            LogMasterCard.error(TAG, "scroller set duration time fail:" + e, false);
        } catch (IllegalAccessException e) {
            LogMasterCard.error(TAG, "scroller set duration time fail:" + e, false);
        }
    }

    private void startLoading() {
        // Makes the action bar transparent and the status bar translucent, following the
        // activity's dark-theme setting. This step is skipped when there is no activity.
        configureStatusBar();
        // Resets the bar to 0, then starts both the auto-switch loop and the progress loop.
        progressBar.setProgress(0);
        startAutoSwitch();
        scheduleProgressUpdate();
    }

    private void scheduleProgressUpdate() {
        handler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
    }

    private void startAutoSwitch() {
        // Starts on real page 0. The first automatic advance comes 3000 ms later.
        viewPager.setCurrentItem(1);
        handler.sendEmptyMessageDelayed(MSG_AUTO_SWITCH, DEFAULT_SWITCH_TIME);
    }

    private void configureStatusBar() {
        if (getActivity() == null) {
            return;
        }
        getActivity().setTitle("");
        StatusBarUtil.setActionBarTransparent(getActivity());
        StatusBarUtil.setRootViewFitsSystemWindows(getActivity(), false);
        boolean darkTheme = BaseActionBarUtil.getDarkTheme(getActivity());
        StatusBarUtil.setTranslucentStatus(getActivity(), darkTheme);
    }

    private void advanceProgress() {
        // Each tick adds one step and reposts itself 500 ms later while the bar is below
        // MAX_PROGRESS. Once the bar is at or above it, no tick is posted and the loop ends.
        if (progressBar.getProgress() < MAX_PROGRESS) {
            progressBar.setProgress(progressBar.getProgress() + getRandomProgressStep());
            handler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, DEFAULT_SWITCH_TIME / 6);
        }
    }

    private void autoScrollNext() {
        // Removing any queued switch first keeps a single auto-switch message in flight.
        handler.removeMessages(MSG_AUTO_SWITCH);
        int currPosition = viewPager.getCurrentItem();
        int count = adapter.getCount();
        LogMasterCard.info(TAG, "handleMsgTime  currPosition = " + currPosition + " count = " + count, false);
        // Advances one position, wrapping to 0 from the last. The 500 ms loop-fix normally moves
        // the pager off the trailing copy well before the next 3000 ms advance.
        if (currPosition < count - 1) {
            switchPage(currPosition + 1);
        } else {
            switchPage(0);
        }
        handler.sendEmptyMessageDelayed(MSG_AUTO_SWITCH, DEFAULT_SWITCH_TIME);
    }

    private void fixLoopPosition() {
        handler.removeMessages(MSG_FIX_LOOP_POSITION);
        int index = viewPager.getCurrentItem();
        int count = adapter.getCount();
        LogMasterCard.info(TAG, "handleMsTarget  index = " + index + " pageCount = " + count, false);
        // Jumps without animation (false) from a copy to the real page with the same content. The
        // trailing copy goes to position 1 and the leading copy goes to count - 2. Other positions
        // are left alone.
        if (index == count - 1) {
            viewPager.setCurrentItem(1, false);
        } else if (index == 0) {
            viewPager.setCurrentItem(count - 2, false);
        } else {
            LogMasterCard.info(TAG, "handleMsTarget  index = " + index + " pageCount = " + count, false);
        }
    }

    private void updateDots(final Message message) {
        // A queued dot message can arrive after detaching, and getResources needs an attached
        // fragment.
        if (!isAdded()) {
            return;
        }
        int lightCirleRadius = (int) getResources().getDimension(R.dimen.dot_cirle_light_radius);
        int darkCirleRadius = (int) getResources().getDimension(R.dimen.dot_cirle_dark_radius);
        int position = message.arg1;

        // Every dot is reset to dark and disabled before the chosen one is lit, so exactly one dot
        // shows as selected.
        for (int i = 0; i < pageCount; i++) {
            updateDot(i, darkCirleRadius, false);
        }
        updateDot(position, lightCirleRadius, true);
    }

    private int getRandomProgressStep() {
        // nextInt(1) can only return 0, so each step is 0 * 5 + 15 = 15.
        return new SecureRandom().nextInt(1) * 5 + 15;
    }

    private void updateDot(int position, int cirleRadius, boolean selected) {
        if (!isAdded()) {
            LogMasterCard.error(TAG, "BindCardProgressFragment is not attached to activity", false);
            return;
        }
        // New params are built on each call so the size can switch between light and dark. Dot 0
        // gets no margin, which keeps the row's leading edge flush.
        LinearLayout.LayoutParams dotsParams = new LinearLayout.LayoutParams(cirleRadius, cirleRadius);
        if (0 != position) {
            dotsParams.leftMargin = (int) getResources().getDimension(R.dimen.dot_cirle_magin);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                dotsParams.setMarginStart((int) getResources().getDimension(R.dimen.dot_cirle_magin));
            }
        }
        dotsLayout.getChildAt(position).setEnabled(selected);
        dotsLayout.getChildAt(position).setLayoutParams(dotsParams);
    }

    private void switchPage(int index) {
        // Does nothing without an adapter or with at most one page. An index past the end wraps to
        // 0.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int position = index;
        if (position >= adapter.getCount()) {
            position = 0;
        }
        LogMasterCard.info(TAG, "switchPagePosition  position = " + position, false);
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onDetach() {
        LogMasterCard.info(TAG, "onDetach", false);
        // Drops the pending dot, loop-fix, auto-switch, start-loading and progress messages so they
        // do not run against a detached fragment.
        if (handler != null) {
            handler.removeMessages(MSG_PAGE_SELECT_UPDATE_DOTS);
            handler.removeMessages(MSG_FIX_LOOP_POSITION);
            handler.removeMessages(MSG_AUTO_SWITCH);
            handler.removeMessages(MSG_SELECT_CURRENT_ITEM);
            handler.removeMessages(MSG_PROGRESS_UPDATE);
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        LogMasterCard.info(TAG, "onDestroyView", false);
        super.onDestroyView();
    }

    /**
     * Adapter for the looping animation pages.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            if (fragments == null) {
                return null;
            }
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public int getItemPosition(@NonNull final Object object) {
            // POSITION_NONE makes the pager drop and recreate every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }
}
