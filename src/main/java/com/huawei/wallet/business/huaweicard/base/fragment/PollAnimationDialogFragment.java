/*
 * Shows a full-screen dialog that cycles through three hint pages in an endlessly looping
 * ViewPager until an ActiveFinishEvent arrives, which dismisses it. onCreate reads the bank id,
 * registers with EventBus and gets the view model. onCreateView builds five pages and wires the
 * pager and the dots. onStart sizes the window, hooks the back key, starts timer-driven
 * auto-scroll unless a screen reader is on, and asks the view model for hint texts that overwrite
 * the page texts. Timer ticks go through LocalHandler to advance the pager, and page callbacks
 * keep the loop and the dots in step.
 */
package com.huawei.wallet.business.huaweicard.base.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.OpenCardHint;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.OpenCardFixViewPager;
import com.huawei.wallet.business.huaweicard.base.vm.PollAnimationViewModel;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardAnimFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.OpenCardAnimAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RetentionDialogManager;
import com.huawei.wallet.customview.servicecard.cardbanner.FixedSpeedScroller;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.TalkBackUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PollAnimationDialogFragment extends BaseLifeCycleReportDialogFragment {
    /**
     * Milliseconds between automatic advances after INITIAL_DELAY, so pages move at 2 s, 5 s, 8 s
     * and so on after onStart.
     */
    public static final long AUTO_SCROLL_PERIOD = 3000L;

    public static final String BANK_ID_KEY = "key_bank_id";

    public static final long INITIAL_DELAY = 2000L;

    public static final String LOG_TAG = "PollAnimationDialogFragment";

    /**
     * Fewest hints that can fill the three real pages.
     */
    public static final int MIN_HINT_COUNT = 3;

    /**
     * Three real pages plus two wrap-around copies.
     */
    public static final int PAGE_COUNT = 5;

    /**
     * Page-change animation length in milliseconds, given to FixedSpeedScroller.
     */
    public static final int SCROLLER_DURATION = 300;

    /**
     * Read from the arguments in onCreate and passed to every page and to the retention dialog;
     * null when no arguments were set.
     */
    public String bankId;

    public ImageView dotBlueOne;

    public ImageView dotBlueThree;

    public ImageView dotBlueTwo;

    /**
     * One indicator per real page, in page order, so dot i stands for pager position i + 1.
     */
    public List<ImageView> dots;

    /**
     * Pager pages in order: copy of page 2, pages 0, 1, 2, copy of page 0; only positions 1 to 3
     * are real.
     */
    public List<OpenCardAnimFragment> fragments;

    /**
     * Notified after the retention dialog's cancel has dismissed this dialog; may be null.
     */
    public BtnListener btnListener;

    public OpenCardFixViewPager viewPager;

    public PollAnimationViewModel viewModel;

    /**
     * Non-null only while auto-scroll runs; onStop cancels and clears it.
     */
    private Timer autoScrollTimer;

    public interface BtnListener {
        void onCancel();
    }

    /**
     * Holds the fragment weakly so a queued message does not keep it reachable; every message,
     * whatever its what value, advances one page.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<PollAnimationDialogFragment> activityRef;

        public LocalHandler(final PollAnimationDialogFragment fragment) {
            this.activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PollAnimationDialogFragment activity = this.activityRef.get();
            if (activity != null) {
                PollAnimationDialogFragment.autoAdvancePage(activity);
            } else {
                LogHuaweiCard.error(PollAnimationDialogFragment.getLogTag(), "opencard activity is null.", false);
            }
        }
    }

    /**
     * Cancels any earlier timer first, so a repeated call replaces rather than stacks timers.
     */
    private void startAutoScroll() {
        if (this.autoScrollTimer != null) {
            this.autoScrollTimer.cancel();
        }
        Timer timer = new Timer();
        this.autoScrollTimer = timer;
        LocalHandler handler = new LocalHandler(this);
        // TimerTask runs on the Timer's own thread, so it only posts a message; the handler,
        // created here on the calling thread, moves the pager.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, INITIAL_DELAY, AUTO_SCROLL_PERIOD);
    }

    // Swaps the pager's private scroller via reflection to slow down page transitions.
    private void setScrollerSpeed(@NonNull ViewPager mViewPager) {
        try {
            // mScroller is a private field of ViewPager; if any reflective step fails, a warning
            // is logged and the pager keeps its default scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext(), new AccelerateInterpolator());
            mScroller.set(mViewPager, scroller);
            scroller.setDuration(SCROLLER_DURATION);
        } catch (NoSuchFieldException e) {
            LogHuaweiCard.warn(LOG_TAG, "NoSuchFieldException", false);
        } catch (SecurityException e) {
            LogHuaweiCard.warn(LOG_TAG, "SecurityException", false);
        } catch (IllegalArgumentException e) {
            LogHuaweiCard.warn(LOG_TAG, "IllegalArgumentException", false);
        } catch (IllegalAccessException e) {
            LogHuaweiCard.warn(LOG_TAG, "IllegalAccessException", false);
        }
    }

    private void showRetentionDialog() {
        // onConfirm does nothing, so confirming leaves this dialog showing; cancel dismisses it
        // and then tells btnListener if one is set.
        RetentionDialogManager.showRetentionDialogWithListener((BaseActivity) getActivity(), this.bankId, new RetentionDialogManager.BtnListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                PollAnimationDialogFragment.this.dismiss();
                if (PollAnimationDialogFragment.getBtnListener(PollAnimationDialogFragment.this) != null) {
                    PollAnimationDialogFragment.getBtnListener(PollAnimationDialogFragment.this).onCancel();
                }
            }
        }, false);
    }

    // Jumps silently from the wrap-around pages at either end to their real counterparts.
    private void loopToEdgePage(int currentItem) {
        if (currentItem == 0) {
            this.viewPager.setCurrentItem(this.fragments.size() - 2, false);
        } else if (currentItem == this.fragments.size() - 1) {
            this.viewPager.setCurrentItem(1, false);
        } else {
            LogHuaweiCard.info(LOG_TAG, "do nothing", false);
        }
    }

    /**
     * The animated move can land on the trailing copy at position 4; loopToEdgePage then jumps
     * back to position 1 once the scroll settles.
     */
    private void scrollToNextPage() {
        int currentPage = this.viewPager.getCurrentItem();
        int nextPageIndex = currentPage + 1;
        this.viewPager.setCurrentItem(nextPageIndex);
    }

    /**
     * Order must match the real pages for updateDots' position-to-dot mapping.
     */
    private void initDots() {
        this.dots = new ArrayList<>();
        this.dots.add(this.dotBlueOne);
        this.dots.add(this.dotBlueTwo);
        this.dots.add(this.dotBlueThree);
    }

    /**
     * Starts on position 1, the first real page, rather than the leading copy; the listener is
     * added after setCurrentItem, so this first selection does not call updateDots.
     */
    private void initViewPager() {
        OpenCardAnimAdapter openCardAnimAdapter = new OpenCardAnimAdapter(getChildFragmentManager(), this.fragments);
        this.viewPager.setAdapter(openCardAnimAdapter);
        this.viewPager.setCurrentItem(1);
        this.viewPager.setOffscreenPageLimit(1);
        setScrollerSpeed(this.viewPager);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                int positionIndex = PollAnimationDialogFragment.getViewPager(PollAnimationDialogFragment.this).getCurrentItem();
                // State 0 is the idle state, so the silent jump happens only after the animated
                // move into a copy page has finished.
                if (state == 0) {
                    PollAnimationDialogFragment.checkPageEdge(PollAnimationDialogFragment.this, positionIndex);
                }
            }

            @Override
            public void onPageScrolled(int positionindex, float v, int position1) {
            }

            @Override
            public void onPageSelected(int position) {
                PollAnimationDialogFragment.refreshDots(PollAnimationDialogFragment.this, position);
            }
        });
    }

    /**
     * Maps pager position to dot: position 0 (copy of page 2) gives dot 2, position 4 (copy of
     * page 0) gives dot 0, any other gives position - 1, e.g. 2 gives dot 1; that dot gets the
     * long drawable and the rest the plain one.
     */
    private void updateDots(int position) {
        int dotIndex;
        if (position == 0) {
            dotIndex = this.dots.size() - 1;
        } else if (position == this.fragments.size() - 1) {
            dotIndex = 0;
        } else {
            dotIndex = position - 1;
        }
        LogHuaweiCard.info(LOG_TAG, "dotIndex-->" + dotIndex, false);
        for (int i = 0; i < this.dots.size(); i++) {
            if (i == dotIndex) {
                this.dots.get(i).setImageResource(R.drawable.current_long_dot);
            } else {
                this.dots.get(i).setImageResource(R.drawable.simple_page_dot);
            }
        }
    }

    /**
     * The bank id travels in the arguments Bundle, which the framework keeps when it re-creates
     * the fragment; onCreate reads it back.
     */
    public static PollAnimationDialogFragment newInstance(String bankId) {
        PollAnimationDialogFragment fragment = new PollAnimationDialogFragment();
        Bundle b = new Bundle();
        b.putString(BANK_ID_KEY, bankId);
        fragment.setArguments(b);
        return fragment;
    }

    // Three real pages plus a copy of the last page in front and of the first page at the end, for endless looping.
    public void initFragments(String bankId) {
        this.fragments = new ArrayList<>();
        this.fragments.add(OpenCardAnimFragment.newInstance(bankId, 0));
        this.fragments.add(OpenCardAnimFragment.newInstance(bankId, 1));
        this.fragments.add(OpenCardAnimFragment.newInstance(bankId, 2));
        // Inserted at index 0 after the three real pages, shifting them to positions 1 to 3.
        this.fragments.add(0, OpenCardAnimFragment.newInstance(bankId, 2));
        this.fragments.add(OpenCardAnimFragment.newInstance(bankId, 0));
    }

    /**
     * Only the back key's down event is consumed, opening the retention dialog; anything else
     * returns false and gets the dialog's default handling.
     */
    public final boolean handleDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        showRetentionDialog();
        return true;
    }

    public void setBtnListener(BtnListener btnListener) {
        this.btnListener = btnListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL, themed by the full-screen dialog style.
        setStyle(0, R.style.DialogFullStyle);
        // Registered here and unregistered in onDestroy, so finish events reach the fragment even
        // while it is stopped.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args == null) {
            this.bankId = null;
        } else {
            this.bankId = args.getString(BANK_ID_KEY);
        }
        // Scoped to this fragment, so the same view model is returned across its configuration
        // changes.
        this.viewModel = new ViewModelProvider(this).get(PollAnimationViewModel.class);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_open_card, null);
        this.viewPager = (OpenCardFixViewPager) rootView.findViewById(R.id.img_pager);
        this.dotBlueOne = (ImageView) rootView.findViewById(R.id.dot_blue_one);
        this.dotBlueTwo = (ImageView) rootView.findViewById(R.id.dot_blue_two);
        this.dotBlueThree = (ImageView) rootView.findViewById(R.id.dot_blue_three);
        TextView textView = (TextView) rootView.findViewById(R.id.tv_opencard_hint);
        // The page list must exist before initViewPager hands it to the adapter.
        initFragments(this.bankId);
        initViewPager();
        initDots();
        // Fills the check-time text's placeholder with the progress hint string, formatted with
        // Locale.ROOT.
        textView.setText(String.format(Locale.ROOT, getString(R.string.huaweicard_opencard_check_time), getString(R.string.huaweicard_opencard_progress_hint_new_param)));
        return rootView;
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where dismiss runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent activeFinishEvent) {
        LogHuaweiCard.info(LOG_TAG, "ActiveFinishEvent step4", false);
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // -1 is MATCH_PARENT for width and height; status bar icons are set
                // light-background style unless the theme is dark.
                window.setLayout(-1, -1);
                HuaweiCardUiUtil.setLightStatusBar(window, !BaseActionBarUtil.isDarkTheme(dialog.getContext()));
            }
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> handleDialogKey(dialogInterface, keyCode, event));
        }
        // With a screen reader on, pages change only by user swipes.
        if (!TalkBackUtils.isScreenReaderEnabled(getContext())) {
            startAutoScroll();
        }
        // Hints can arrive at any time after loading starts and then overwrite the texts of pages
        // already built.
        this.viewModel.getHintList().observe(this, list -> updatePageHints(list));
        this.viewModel.loadHintsAsync();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The next onStart starts a fresh timer.
        if (this.autoScrollTimer != null) {
            this.autoScrollTimer.cancel();
            this.autoScrollTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void logQueryError(String msg) {
        LogHuaweiCard.warn(LOG_TAG, "query hint failed:" + msg, false);
    }

    /**
     * Needs at least three hints and exactly five pages, otherwise it logs and keeps the current
     * texts; hints [A, B, C] give pages [C, A, B, C, A], and any hint after the third is ignored.
     */
    private void updatePageHints(List<OpenCardHint> openCardHintList) {
        if (openCardHintList.size() < 3) {
            logQueryError("data length not legal");
        } else if (this.fragments == null || this.fragments.size() != 5) {
            logQueryError("view real pages not right!");
        } else {
            this.fragments.get(0).setCustomText(openCardHintList.get(2).getTitle(), openCardHintList.get(2).getContent());
            this.fragments.get(1).setCustomText(openCardHintList.get(0).getTitle(), openCardHintList.get(0).getContent());
            this.fragments.get(2).setCustomText(openCardHintList.get(1).getTitle(), openCardHintList.get(1).getContent());
            this.fragments.get(3).setCustomText(openCardHintList.get(2).getTitle(), openCardHintList.get(2).getContent());
            this.fragments.get(4).setCustomText(openCardHintList.get(0).getTitle(), openCardHintList.get(0).getContent());
        }
    }

    /**
     * Static bridges through which the anonymous listeners and LocalHandler reach this fragment's
     * private members.
     */
    public static void refreshDots(PollAnimationDialogFragment fragment, int position) {
        fragment.updateDots(position);
    }

    public static void checkPageEdge(PollAnimationDialogFragment fragment, int pageIndex) {
        fragment.loopToEdgePage(pageIndex);
    }

    public static BtnListener getBtnListener(PollAnimationDialogFragment fragment) {
        return fragment.btnListener;
    }

    public static OpenCardFixViewPager getViewPager(PollAnimationDialogFragment fragment) {
        return fragment.viewPager;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static void autoAdvancePage(PollAnimationDialogFragment fragment) {
        fragment.scrollToNextPage();
    }
}
