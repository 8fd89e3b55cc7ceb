/*
 * Shows a creation-in-progress screen: a progress bar that a Handler advances on a timer, and a
 * three-page guide carousel with indicator dots that turns on its own. onCreateView builds the
 * views, and then startToCreate resets the bar and starts the progress loop. The same Handler
 * drives both the progress ticks and the carousel steps, and onDestroyView removes pending
 * carousel and tip messages. The carousel pads the guide list with a copy of the last page in
 * front and of the first page behind. TopOnPageChangeListener maps those padding pages back to
 * real ones, so scrolling seems endless. Callers report the outcome through createSuccess or
 * createFail, which open the next activity and finish the host.
 */
package com.huawei.dcep.function.account.create.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.huawei.dcep.R;
import com.huawei.dcep.base.util.eventbus.MessageEvent;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ui.DcepPicCloudRes;
import com.huawei.dcep.function.account.create.model.AccessGuide;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class DcepCreateProgressFragment extends Fragment {
    private static final String TAG = "tag-" + DcepCreateProgressFragment.class.getSimpleName();

    public static final int BIND_CARD_SUCCESS = 0;

    /**
     * 绑定中提示语循环刷新
     */
    public static final int BIND_CARD_TIPS_LOOP = 13;

    /**
     * 绑定中进度变化
     */
    public static final int BIND_CARD_PROGRESS = 14;

    /**
     * 轮播消息
     */
    public static final int HANDLER_GUIDE_MESSAGE = 100;

    /**
     * 轮播时间 单位ms
     */
    public static final int DELAY_TIME = 2500;

    /**
     * 绑卡口令切换时间
     */
    public static final int LOOP_TIPS_DELAY_TIME = 4500;

    private static final String DIAL_HEAD = "tel:";

    /**
     * 添加设置距离顶部的比例
     */
    private static final float PERCENT_MARGIN_TOP = 0.3f;

    /**
     * 成功后跳转界面时间延迟
     */
    public static final int SUCCESS_NEXTSETP_DELAY_TIME = 1000;

    /**
     * Progress value shown in the bar. The handler stops adding to it once it reaches 920, and
     * createSuccess lifts it to 1000.
     */
    private int pro = 0;

    private ProgressBar progress;

    /**
     * 快速添加标题
     */
    private TextView tv_add_card;

    protected Activity mActivity;

    // navigation dots
    private ArrayList<View> navList = new ArrayList<>();

    /**
     * Guide pages including the two padding copies. For the three guides built here it holds last,
     * first, second, third, first (size 5), so guidesNum becomes 5 - 2 = 3 and the real pages sit
     * at pager positions 1 to 3.
     */
    private List<AccessGuide> mAccesGuides;

    // 所有滑动的guide数
    private int guidesNum = 0;

    private ViewPager viewPager;

    /**
     * Real pager position (1 to guidesNum) that the carousel treats as current. The listener sets
     * it, and the next automatic step moves one page past it.
     */
    private int currentPosition;

    private LinearLayout ll_add_dots;

    private LinearLayout ll_ani_view;

    /**
     * Keeps the host activity so startToCreate can hide its action bar.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * initViews must run first, because startToCreate uses the progress bar and containers that
     * initViews looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dcep_create_progress, container, false);
        initViews(view);
        startToCreate();
        return view;
    }

    /**
     * Step added to the progress value on each BIND_CARD_PROGRESS tick.
     */
    private int getRandomNum() {
        SecureRandom secureRandom = new SecureRandom();
        return secureRandom.nextInt(1) * 5 + 30;
    }

    /**
     * @param number String
     */
    public void createFail(String number) {
        // Opens the failure screen with the given value under the extra "dcep_create_msg" and
        // finishes the host activity. It does nothing if the fragment is no longer attached.
        LogC.i(TAG, "createFail");
        if (this.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(this.getActivity(), DcepCreateFailActivity.class);
        intent.putExtra("dcep_create_msg", number);
        SafeStartActivityUtil.startActivity(this.getActivity(), intent);
        this.getActivity().finish();
    }

    /**
     * Moves the bar to 1000. Then, if still attached, it opens the success screen, stores an empty
     * string under "sp_hardwallet_state", posts MessageEvent 1116 on the default EventBus and
     * finishes the host activity.
     */
    public void createSuccess() {
        stopBindingAnimation();
        if (pro < 1000) {
            pro = 1000;
            progress.setProgress(pro);
            handler.sendEmptyMessageDelayed(BIND_CARD_SUCCESS, SUCCESS_NEXTSETP_DELAY_TIME);
        }
        LogC.i(TAG, "createSuccess");
        if (this.getActivity() != null) {
            Intent intent = new Intent(this.getActivity(), DcepCreateSuccessActivity.class);
            SafeStartActivityUtil.startActivity(this.getActivity(), intent);
            DcepSpUtil.getInstance(getContext())
                .putString("sp_hardwallet_state", "");
            EventBus.getDefault().post(new MessageEvent(1116));
            this.getActivity().finish();
        }
    }

    private void stopBindingAnimation() {
        // 暂时没有动画
    }

    /**
     * Marks one dot as selected (loading drawable, 6dp square) or unselected (gray drawable, 4dp
     * square). The cast requires the dot's parent to be a LinearLayout.
     */
    private void setNavSelected(View view, boolean isEnabled) {
        if (isEnabled) {
            view.setBackgroundResource(R.drawable.dcep_circle_loading);
        } else {
            view.setBackgroundResource(R.drawable.dcep_circle_loading_gray);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();

        // 6dp / 4dp
        if (isEnabled) {
            layoutParams.width = UiUtil.dip2px(getActivity(), 6f);
            layoutParams.height = UiUtil.dip2px(getActivity(), 6f);
        } else {
            layoutParams.width = UiUtil.dip2px(getActivity(), 4f);
            layoutParams.height = UiUtil.dip2px(getActivity(), 4f);
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Posts the first progress tick at once; each later tick is posted again from inside the
     * handler.
     */
    private void progressStart() {
        handler.sendEmptyMessage(BIND_CARD_PROGRESS);
    }

    /**
     * Drops pending carousel steps so the handler does not move a pager whose view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeMessages(BIND_CARD_TIPS_LOOP);
        handler.removeMessages(HANDLER_GUIDE_MESSAGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.i(TAG, "onDestory");
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            UIUtil.setHwSecureFlag(activity.getWindow(), true);
            UIUtil.setHwSecureFlag(activity.getWindow(), false);
            UIUtil.setAndroidSecureFlag(activity.getWindow(), false);
        }
    }

    /**
     * Called on every view creation, so the bar always restarts from 0 with all progress views
     * visible before the ticks begin.
     */
    private void startToCreate() {
        // 显示
        pro = 0;
        progress.setProgress(pro);

        ll_ani_view.setVisibility(View.VISIBLE);
        ll_add_dots.setVisibility(View.VISIBLE);
        tv_add_card.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);

        if (null != mActivity && null != mActivity.getActionBar()) {
            mActivity.getActionBar().hide();
        }
        progressStart();
    }

    private void initViews(View view) {
        LogC.i(TAG, "initViews:start", false);
        ll_ani_view = view.findViewById(R.id.ll_ani_view);
        ll_add_dots = view.findViewById(R.id.ll_access_add_dots);
        tv_add_card = view.findViewById(R.id.tv_add_acces_card);

        // The tips string is formatted with the number 1 under Locale.ROOT, so the digit does not
        // follow the device locale.
        tv_add_card.setText(String.format(Locale.ROOT, getString(R.string.dcep_res_create_dcep_progress_tips), 1));

        viewPager = view.findViewById(R.id.vp_access_add_guide);
        initAccessGuideData();
        AccessGuideAdapter ad = new AccessGuideAdapter(this.getActivity(), mAccesGuides, 1);
        viewPager.setAdapter(ad);

        // 设置监听
        TopOnPageChangeListener pageChangeListener = new TopOnPageChangeListener();
        viewPager.addOnPageChangeListener(pageChangeListener);

        // 设置导航条数量
        guidesNum = this.mAccesGuides.size() - 2;
        // guidesNum excludes the two padding copies (5 - 2 = 3) and is also used as the number of
        // pages the pager keeps on each side of the current one.
        viewPager.setOffscreenPageLimit(guidesNum);

        // When UiUtil reports the LinearLayout.VERTICAL state, the animation container gets a
        // fixed height of 600dp and full width.
        if (UiUtil.getScreenStatus(this.getActivity().getApplicationContext())
            == LinearLayout.VERTICAL) {
            ViewGroup.LayoutParams layoutParams = ll_ani_view.getLayoutParams();
            layoutParams.height = UiUtil.dip2px(this.getActivity().getApplicationContext(), 600f);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ll_ani_view.setLayoutParams(layoutParams);
        }

        // 小点数量 不超过6个小点
        navList.add(view.findViewById(R.id.banner_nav_0));
        // Six dots at most. setNavDotEnable hides any beyond guidesNum, and a real page whose
        // index is 6 or more gets no selected dot.
        navList.add(view.findViewById(R.id.banner_nav_1));
        navList.add(view.findViewById(R.id.banner_nav_2));
        navList.add(view.findViewById(R.id.banner_nav_3));
        navList.add(view.findViewById(R.id.banner_nav_4));
        navList.add(view.findViewById(R.id.banner_nav_5));

        // 初始化当前显示的位置
        currentPosition = 1;

        // Starts on position 1, the first real page, because position 0 is the padding copy of the
        // last page.
        viewPager.setCurrentItem(currentPosition, true);
        // Called by hand so that the first automatic step is scheduled and dot 0 is selected.
        // navList has to be filled before this point, because the call reaches setNavDotEnable,
        // which walks the list.
        pageChangeListener.onPageSelected(currentPosition);
        progress = view.findViewById(R.id.progress);

        setNavDotEnable(guidesNum, 0);
        LogC.i(TAG, "initViews:end", false);
    }

    /**
     * Builds three guides and then wraps them as [guide3, guide1, guide2, guide3, guide1]. Swiping
     * left from the first real page, or right from the last, therefore lands on a copy that the
     * listener swaps for the real page.
     */
    private void initAccessGuideData() {
        mAccesGuides = new ArrayList<>();
        List<AccessGuide> imgList = new ArrayList<>();
        AccessGuide guide1 = new AccessGuide(DcepPicCloudRes.DCEP_CREATE_BANNER1,
            getResources().getString(R.string.dcep_create_pager_title1),
            getResources().getString(R.string.dcep_create_pager_content1));
        imgList.add(guide1);

        AccessGuide guide2 = new AccessGuide(DcepPicCloudRes.DCEP_CREATE_BANNER2,
            getResources().getString(R.string.dcep_name),
            getResources().getString(R.string.dcep_create_pager_content2));
        imgList.add(guide2);

        AccessGuide guide3 = new AccessGuide(DcepPicCloudRes.DCEP_CREATE_BANNER3,
            getResources().getString(R.string.dcep_create_pager_title3),
            getResources().getString(R.string.dcep_create_pager_content3));
        imgList.add(guide3);

        // 头部补最后一项，尾部补第一项，用于循环滑动
        mAccesGuides.add(imgList.get(imgList.size() - 1));
        mAccesGuides.addAll(imgList);
        mAccesGuides.add(imgList.get(0));
    }

    /**
     * Shows the first totalNum dots, hides the rest, clears every selection, then selects the dot
     * at position. Example: totalNum 3 and position 2 show dots 0 to 2, hide dots 3 to 5 and
     * select dot 2. A position past the last real page is logged and ignored.
     */
    private void setNavDotEnable(int totalNum, int position) {
        if (position > totalNum - 1) {
            LogC.i(TAG, "parameter error ");
            return;
        }
        for (int i = 0; i < navList.size(); i++) {
            if (i >= totalNum) {
                navList.get(i).setVisibility(View.GONE);
            } else {
                navList.get(i).setVisibility(View.VISIBLE);
            }
            setNavSelected(navList.get(i), false);
        }
        if (position >= navList.size()) {
            return;
        }
        setNavSelected(navList.get(position), true);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, it drives the progress ticks
     * and the carousel steps. BIND_CARD_TIPS_LOOP and any other code do nothing.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BIND_CARD_TIPS_LOOP:
                    break;
                case BIND_CARD_PROGRESS:
                    // Each tick adds getRandomNum() and posts itself again after 500ms. Once the
                    // value reaches 920 or more no further tick is posted, so the bar waits there
                    // until createSuccess is called.
                    if (pro < 920) {
                        pro = pro + getRandomNum();
                        progress.setProgress(pro);
                        sendEmptyMessageDelayed(BIND_CARD_PROGRESS, 500);
                    }
                    break;
                case HANDLER_GUIDE_MESSAGE:
                    // msg.obj holds currentPosition as it was when the step was scheduled, and the
                    // pager animates one page on. Example: obj 3 moves to position 4, the trailing
                    // copy of the first guide.
                    int location = (Integer)msg.obj + 1;
                    viewPager.setCurrentItem(location);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 设置滑动事件监听
     */
    class TopOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Maps the selected pager position to a real page, cancels any pending automatic step and
         * schedules a new one 2500ms later from that page, so a manual swipe restarts the timer.
         * Example with 3 guides: position 0 becomes 3, position 4 becomes 1, and positions 1 to 3
         * stay as they are. The dot for currentPosition - 1 is then selected.
         */
        @Override
        public void onPageSelected(int position) {
            // 形成循环滑动
            handler.removeMessages(HANDLER_GUIDE_MESSAGE);

            if (position == 0) {
                // 轮播第一个时，调转到倒数第一个
                currentPosition = guidesNum;

                Message message = new Message();
                message.obj = currentPosition;
                message.what = HANDLER_GUIDE_MESSAGE;
                handler.sendMessageDelayed(message, DELAY_TIME);
            } else {
                // 轮播最后一个像第二个跳转，同时记录position
                if (guidesNum + 1 == position) {
                    currentPosition = 1;

                    Message message = new Message();
                    message.obj = currentPosition;
                    message.what = HANDLER_GUIDE_MESSAGE;
                    handler.sendMessageDelayed(message, DELAY_TIME);
                } else {
                    currentPosition = position;

                    Message message = new Message();
                    message.obj = currentPosition;
                    message.what = HANDLER_GUIDE_MESSAGE;
                    handler.sendMessageDelayed(message, DELAY_TIME);
                }
            }

            // 滑动端点，设置小点
            if (!(currentPosition < 1 || currentPosition > guidesNum)) {
                setNavDotEnable(guidesNum, currentPosition - 1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int position) {
            // When scrolling settles, the pager jumps without animation to currentPosition.
            // Resting on a padding page (0 or guidesNum + 1) is thus swapped for its real twin,
            // and the carousel appears to loop.
            if (position == ViewPager.SCROLL_STATE_IDLE) {
                viewPager.setCurrentItem(currentPosition, false);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    }

}
