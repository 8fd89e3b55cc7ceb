/*
 * Fills a movie-ticket detail screen from a MovieBean. The constructor first looks up the
 * activity's views, then writes the bean's texts, poster image, pick-up codes, banner pictures and
 * a list of tappable item rows into them. Item rows come from grouping the bean's click items by
 * label into MovieClickAction objects. One row is inflated per label, and its listener either
 * calls a phone number or opens an app or H5 page, reporting analytics events along the way.
 * Banner height is kept at a quarter of the screen width at start-up and whenever the owning
 * activity forwards a configuration change.
 */
package com.huawei.wallet.pass.movie.ui.detail;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.util.DensityUtil;
import com.huawei.wallet.customview.viewpager.BannerBean;
import com.huawei.wallet.customview.viewpager.BannerPicClickListener;
import com.huawei.wallet.customview.viewpager.BannerView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.movie.HiAnalyticsUtil.MovieHiAnalyticsManager;
import com.huawei.wallet.pass.movie.HiAnalyticsUtil.MovieHiAnalyticsUtil;
import com.huawei.wallet.pass.movie.MovieBean;
import com.huawei.wallet.pass.movie.MovieClickAction;
import com.huawei.wallet.pass.movie.util.MovieTimeUtil;
import com.huawei.wallet.pass.movie.util.TicketPassCommonUtil;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MovieCardDetailManager {
    private static final String TAG = "MovieCardDetailManager";

    /**
     * Corner size passed to the poster CardImage in initView.
     */
    private static final float MAIN_PIC_SIZE = 5.0f;

    /**
     * Passed to the poster's setScaleByVertical. The same figure 103 is used separately as the
     * height input in setTextInfoAndImgHeight.
     */
    private static final int MAIN_PIC_SCALE_BY_VERTICAL = 103;

    private Activity activity;

    private BannerView bannerView;

    private LinearLayout itemInfoLayout;

    private TextView topTitle;

    private TextView hallNameKey;

    private TextView hallNameValue;

    private TextView seatInfoKey;

    private TextView seatInfoValue;

    private TextView ticketCode1Key;

    private TextView ticketCode1Value;

    private TextView ticketCode2Key;

    private TextView ticketCode2Value;

    private MovieBean movieBean;

    private LinearLayout expandInfoView;

    private CardImage mainPic;

    private TextView expandValue1;

    private TextView expandKey2;

    private TextView expandValue2;

    private TextView expandKey3;

    private TextView expandValue3;

    /**
     * Shared by addItemInfo and setMainImgPic, each of which reassigns it to the event it has just
     * built, so it only holds the most recent one.
     */
    private HianalyticsSceneInfo hiAnalyticsSceneInfo;

    /**
     * Constructor
     *
     * @param bean bean
     * @param activity activity
     */
    MovieCardDetailManager(MovieBean bean, Activity activity)
    {
        this.movieBean = bean;
        this.activity = activity;
        // View lookup must run before loadData, because loadData writes into the fields that
        // initView assigns. With a null bean the views are still found but left empty.
        initView();
        loadData();
    }

    /**
     * Looks up every view by id from the activity's content, so the activity must already have set
     * a layout containing all these ids. adjustBannerHeight is called last because it needs
     * bannerView.
     */
    private void initView() {

        LogC.i(TAG, "initView", false);
        this.topTitle = this.activity.findViewById(R.id.tv_movie_top_title);
        this.expandInfoView = this.activity.findViewById(R.id.ll_expand_info_view);
        this.mainPic = this.activity.findViewById(R.id.iv_detail_main_pic);
        mainPic.setCornerSize(MAIN_PIC_SIZE);
        mainPic.setScaleByVertical(MAIN_PIC_SCALE_BY_VERTICAL);

        expandValue1 = this.activity.findViewById(R.id.tv_expand_value_1);
        expandKey2 = this.activity.findViewById(R.id.tv_expand_key_2);
        expandValue2 = this.activity.findViewById(R.id.tv_expand_value_2);
        expandKey3 = this.activity.findViewById(R.id.tv_expand_key_3);
        expandValue3 = this.activity.findViewById(R.id.tv_expand_value_3);
        this.hallNameKey = this.activity.findViewById(R.id.tv_movie_hall_key);
        this.hallNameValue = this.activity.findViewById(R.id.tv_movie_hall_value);
        this.seatInfoKey = this.activity.findViewById(R.id.ll_movie_cinema_seat_key);
        this.seatInfoValue = this.activity.findViewById(R.id.ll_movie_cinema_seat_value);

        this.ticketCode1Key = this.activity.findViewById(R.id.tv_detail_movie_getticket_info_key1);
        this.ticketCode1Value = this.activity.findViewById(R.id.tv_detail_movie_getticket_info_value1);
        this.ticketCode2Key = this.activity.findViewById(R.id.tv_detail_movie_getticket_info_key2);
        this.ticketCode2Value = this.activity.findViewById(R.id.tv_detail_movie_getticket_info_value2);
        this.bannerView = this.activity.findViewById(R.id.movie_pic_bannar);
        bannerView.setAdPicBannerSize(8);
        this.itemInfoLayout = this.activity.findViewById(R.id.ll_movie_item_info);
        adjustBannerHeight();
    }

    /**
     * With a null bean it returns before touching any view, so every view keeps its layout
     * defaults.
     */
    private void loadData() {
        if (movieBean == null) {
            LogC.e(TAG, "loadData mMovieBean == null", false);
            return;
        }
        //给mainPic设值
        setMainImgPic(movieBean.getMovieImgPath());

        //给主要电影信息控件赋值
        CardTextInfo content1 = movieBean.getContent1();
        CardTextInfo content1Key = movieBean.getTitle2();
        CardTextInfo content2 = movieBean.getContent2();
        CardTextInfo content2Key = movieBean.getTitle3();
        String movieTime = getMovieShowTime(movieBean); //给电影时间赋值
        // The top title is always the fixed string resource, never a bean field.
        TicketPassCommonUtil.textViewShowInfo(topTitle, this.activity.getString(R.string.ps_movie_mtime_name));
        // Keys and values are paired across the views like this: expandKey3/expandValue3 show
        // title2/content2, and expandKey2/expandValue2 show title3/the formatted show time.
        // expandValue1 shows content1 with no key of its own.
        TicketPassCommonUtil.textViewShowInfo(expandValue1, content1);
        TicketPassCommonUtil.textViewShowInfo(expandKey3, content1Key);
        TicketPassCommonUtil.textViewShowInfo(expandValue3, content2);
        TicketPassCommonUtil.textViewShowInfo(expandKey2, content2Key);
        TicketPassCommonUtil.textViewShowInfo(expandValue2, movieTime);

        //给影厅和座位号赋值
        CardTextInfo hallName = movieBean.getHallNameKey();
        CardTextInfo hallNameVal = movieBean.getHallNameValue();
        CardTextInfo seatInfo = movieBean.getSeatInfoKey();
        CardTextInfo seatInfoVal = movieBean.getSeatInfoValue();
        TicketPassCommonUtil.textViewShowInfo(hallNameKey, hallName);
        TicketPassCommonUtil.textViewShowInfo(hallNameValue, hallNameVal);
        TicketPassCommonUtil.textViewShowInfo(seatInfoKey, seatInfo);
        TicketPassCommonUtil.textViewShowInfo(seatInfoValue, seatInfoVal);

        //给取票码赋值
        setTicketNumShowInfo();

        //设置viewpager控件
        List<BannerBean> bannerBeans = movieBean.getBannerBeans();
        // The listener keeps the bean and activity so that it can report and open a banner's link
        // when one of the pictures is tapped.
        MovieBannerPicClickListener movieBannerPicClickListener = new MovieBannerPicClickListener(movieBean, activity);

        bannerView.loadContentView(bannerBeans, movieBannerPicClickListener);

        //添加item信息
        List<PassDataFieldInfo> clickItems = movieBean.getClickItems();
        // loadData runs once, from the constructor. Rows are appended to itemInfoLayout, which is
        // never cleared here.
        addItemInfo(clickItems);
    }

    /**
     * 取票码信息赋值setTicketNumShowInfo
     */
    private void setTicketNumShowInfo() {

        // Picks one of two displays by whether MovieTimeUtil reports the bean's movie end time as
        // past.
        if (movieBean != null) {
            boolean overDue = MovieTimeUtil.isOverDue(movieBean.getMovieEndTime());
            LogC.i(TAG, "setTicketNumShowInfo overDue :" + overDue, false);
            if (!overDue) {
                CardTextInfo ticketCode1K = movieBean.getTicketCode1Key();
                CardTextInfo ticketCode1V = movieBean.getTicketCode1Value();
                CardTextInfo ticketCode2K = movieBean.getTicketCode2Key();
                CardTextInfo ticketCode2V = movieBean.getTicketCode2Value();
                // Each code view is shown with its text, or hidden when the text is empty. A null
                // CardTextInfo leaves that view as it was.
                setTextViewInfo(ticketCode1Key, ticketCode1K);
                setTextViewInfo(ticketCode1Value, ticketCode1V);
                setTextViewInfo(ticketCode2Key, ticketCode2K);
                setTextViewInfo(ticketCode2Value, ticketCode2V);
            } else {
                //过期了，隐藏取票码的信息
                ticketCode1Key.setVisibility(View.VISIBLE);
                ticketCode1Key.setText(this.activity.getResources().getString(R.string.ps_movie_overdue));
                ticketCode1Value.setVisibility(View.GONE);

                ticketCode2Key.setVisibility(View.GONE);
                ticketCode2Value.setVisibility(View.GONE);
            }
        } else {
            LogC.e(TAG, "setTicketNumShowInfo mMovieBean == null", false);
        }
    }

    /**
     * Local variant used for the pick-up code views. Null info returns early without changing
     * visibility. Empty or null content hides the view, since TextUtils.isEmpty treats null as
     * empty. Non-empty content makes the view visible with that text.
     */
    private void setTextViewInfo(TextView textView, CardTextInfo cardTextInfo) {

        if (cardTextInfo == null) {
            LogC.e(TAG, "textViewShowInfo content == null ", false);
            return;
        }
        String content = cardTextInfo.getContent();
        if (textView != null) {
            //内容不为空就显示,没有内容就隐藏
            if (!TextUtils.isEmpty(content)) {
                textView.setVisibility(View.VISIBLE);
                LogC.i(TAG, "textViewShowInfo setVisibility ", false);
                textView.setText(content);
            } else {
                textView.setVisibility(View.GONE);
                LogC.e(TAG, "showGoneOrVisiInfo setVisibility gone tvInfo isEmpty ", false);
            }
        } else {
            LogC.e(TAG, "showGoneOrVisiInfo textView == null ", false);
        }

    }

    /**
     * Groups click items by label, so several key/value entries sharing one label build a single
     * MovieClickAction and a single row. A null list returns before any analytics. A null element
     * returns from the whole method, so no rows are bound, not even for earlier elements.
     */
    private void addItemInfo(List<PassDataFieldInfo> clickItems) {
        if (clickItems == null) {
            LogC.e(TAG, "addItemInfo clickItems== null", false);
            return;
        }
        LogC.i(TAG, "addItemInfo clickItems.size : " + clickItems.size(), false);
        // Built and reported each time a non-null list arrives, before any element is read.
        hiAnalyticsSceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072025", null, 10);
        MovieHiAnalyticsManager.startStamp(hiAnalyticsSceneInfo);

        final int code = 4022;
        MovieHiAnalyticsManager.reportEventInfo(hiAnalyticsSceneInfo,
                "001", code, null, "clickItems is null", "-1");
        // LinkedHashMap keeps labels in first-seen order, so rows appear in the order their labels
        // first occur in clickItems.
        Map<String, MovieClickAction> itemContent = new LinkedHashMap<String, MovieClickAction>();
        for (int i = 0; i < clickItems.size(); i++) {
            PassDataFieldInfo passDataFieldInfo = clickItems.get(i);
            if (passDataFieldInfo == null) {
                LogC.e(TAG, "clickItems passDataFieldInfo == null", false);
                return;
            }
            String key = passDataFieldInfo.getKey();
            String label = passDataFieldInfo.getLabel();
            String value = passDataFieldInfo.getValue();

            TicketPassCommonUtil.checkMtimeInfo("itemInfo", label, key, value);
            // Example: entries (label L, mallH5, url) then (label L, mallAppLink, link) merge into
            // one action with key mallAppLink, h5Str url and appStr link, which gives one row for
            // L.
            if (itemContent.containsKey(label)) {
                MovieClickAction clickAction = itemContent.get(label);
                setClickActionInfo(clickAction, key, value);
            } else {
                MovieClickAction clickAction = new MovieClickAction();
                setClickActionInfo(clickAction, key, value);
                itemContent.put(label, clickAction);
            }
        }

        bindItemViews(itemContent);
        LogC.i(TAG, "addItemInfo itemContent.size : " + itemContent.size(), false);
    }

    /**
     * Inflates one row per map entry with no parent, sets the label as its text and attaches a
     * listener holding that entry's action. Each row is then appended to itemInfoLayout in map
     * order.
     */
    private void bindItemViews(Map<String, MovieClickAction> itemContent) {

        Iterator<Map.Entry<String, MovieClickAction>> iterator = itemContent.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, MovieClickAction> entry = iterator.next();
            String key = entry.getKey();
            MovieClickAction movieClickAction = entry.getValue();
            final View itemView = View.inflate(this.activity, R.layout.movie_detail_item_info, null);
            TextView itemInfo = itemView.findViewById(R.id.tv_movie_item_info);
            itemView.setOnClickListener(new ItemClickInfoListener(movieBean, activity, movieClickAction));
            TicketPassCommonUtil.textViewShowInfo(itemInfo, key);
            itemInfoLayout.addView(itemView);
        }
    }

    /**
     * Stores the key and routes the value into one field chosen by the key: H5 keys set h5Str,
     * app-link keys set appStr, and contactCustomerService sets telStr. Other keys only set the
     * key. An empty key returns before setKey, so the action keeps any key an earlier entry gave
     * it. Each call overwrites the key, so the last non-empty key for a label decides the path in
     * dispatchClickAction.
     */
    private void setClickActionInfo(MovieClickAction clickAction, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            LogC.e(TAG, "setClickActionInfo key is empty", false);
            return;
        }
        if (clickAction == null) {
            LogC.e(TAG, "setClickActionInfo clickAction == null ", false);
            return;
        }
        clickAction.setKey(key);
        if (key.equals("hotplayingH5") || key.equals("mallH5")) {
            clickAction.setH5Str(value);
        }
        if (key.equals("hotplayingAppLink") || key.equals("mallAppLink")) {
            clickAction.setAppStr(value);
        }
        if (key.equals("contactCustomerService")) {
            clickAction.setTelStr(value);
        }
    }

    /**
     * setMainImgPic: 初始化电影卡面的图片信息
     */
    private void setMainImgPic(String mainImgPath) {
        LogC.i(TAG, "setMainImgPic", false);
        if (TextUtils.isEmpty(mainImgPath)) {
            LogC.e(TAG, "setMainImgPic mainImgPath is Empty ", false);
            return;
        }
        File bgPicFile = new File(mainImgPath);
        if (!bgPicFile.exists()) {
            LogC.i(TAG, "setMainImgPic bgPicFile not exists ", false);
            hiAnalyticsSceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072018", null, 10);
            MovieHiAnalyticsManager.startStamp(hiAnalyticsSceneInfo);

            final int code = 4015;
            MovieHiAnalyticsManager.reportEventInfo(hiAnalyticsSceneInfo,
                    "001", code, null, "file not exist", "-1");
            return;
        }

        Glide.with(this.activity).load(bgPicFile).into(this.mainPic);
        setTextInfoAndImgHeight();
    }

    /**
     * The text block's height is only known after layout, so a one-shot global layout listener
     * measures it then. If it is shorter than picHeight it is raised to picHeight; otherwise its
     * layout params are reapplied unchanged. For example, a measured 200 px with picHeight 300 px
     * becomes 300 px, while 350 px stays. The listener removes itself, so later layouts do not
     * adjust it again.
     */
    private void setTextInfoAndImgHeight() {
        LogC.i(TAG, "setTextInfoAndImgHeiht", false);

        // picHeight is 103 converted by DensityUtil.dip2px for this activity. It is computed once,
        // before the listener runs, and captured by it.
        int picHeight = DensityUtil.dip2px(this.activity, 103f);
        //获取文字布局的高度
        this.expandInfoView.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int measuredHeight = expandInfoView.getMeasuredHeight();
                        LogC.i(TAG, "setTextInfoAndImgHeiht picHeight: " + picHeight, false);
                        LogC.i(TAG, "setTextInfoAndImgHeiht measuredHeight: " + measuredHeight, false);
                        ViewGroup.LayoutParams layoutParams = expandInfoView.getLayoutParams();
                        if (measuredHeight < picHeight) {
                            layoutParams.height = picHeight;
                        }
                        expandInfoView.setLayoutParams(layoutParams);
                        expandInfoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * 将电影时间转换为"MM月dd日 HH:mm"格式展示
     */
    private String getMovieShowTime(MovieBean movieBean) {
        String movieTimeResult = null;
        if (movieBean == null) {
            LogC.e(TAG, "getmovieShowTime movieBean == null", false);
        } else {
            String movieTimestamp = this.movieBean.getMovieShowTime();
            movieTimeResult = MovieTimeUtil.changeTimeInfo(movieTimestamp, "MM\u6708dd\u65e5 HH:mm", false);
        }
        LogC.i(TAG, "getmovieShowTime movieTimeResult:" + movieTimeResult, false);
        return movieTimeResult;
    }

    /**
     * Handles a tap on banner picture i. It first reports the tap with content1's text and the
     * position, when both exist. Then, only if the picture has a non-empty link, it reports an
     * analytics event and hands the link to openOrDownAppPage.
     */
    static class MovieBannerPicClickListener implements BannerPicClickListener {
        Activity activity;

        MovieBean movieBean;

        /**
         * Reassigned to a new event on every tap that has a link.
         */
        HianalyticsSceneInfo hiAnalyticsSceneInfo;

        private MovieBannerPicClickListener(MovieBean movieBean, Activity activity) {
            this.activity = activity;
            this.movieBean = movieBean;
        }

        @Override
        public void onPicClick(int i, String linkStr) {
            LogC.i(TAG, "MovieBannerPicClickListener clickItem position ：" + i, false);
            if (movieBean != null && movieBean.getContent1() != null) {
                MovieHiAnalyticsUtil.
                        onReportBannerOnClick(activity, movieBean.getContent1().getContent(), i);
            }
            if (!TextUtils.isEmpty(linkStr)) {
                LogC.i(TAG, "MovieBannerPicClickListener openOrDownAppPage", false);

                hiAnalyticsSceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072028",
                        null, 10);
                MovieHiAnalyticsManager.startStamp(hiAnalyticsSceneInfo);
                final int code = 2000;
                MovieHiAnalyticsManager.reportEventInfo(hiAnalyticsSceneInfo,
                        "0", code, null, "openo or down app page", null);

                TicketPassCommonUtil.openOrDownAppPage(this.activity, linkStr);
            } else {
                LogC.e(TAG, "MovieBannerPicClickListener linkStr is Empty", false);
            }
        }
    }

    /**
     * Bound to one row. The action it holds was fully built by addItemInfo before the row existed,
     * so a tap reads that action's final key and strings.
     */
    static class ItemClickInfoListener implements View.OnClickListener {
        Activity activity;

        MovieClickAction clickAction;

        MovieBean movieBean;

        HianalyticsSceneInfo hiAnalyticsSceneInfo;

        private ItemClickInfoListener(MovieBean movieBean, Activity activity, MovieClickAction clickAction) {
            this.activity = activity;
            this.clickAction = clickAction;
            this.movieBean = movieBean;
        }

        @Override
        public void onClick(View v) {
            // A null action only logs and reports an analytics event; nothing is opened.
            if (clickAction != null) {
                dispatchClickAction(clickAction.getKey(), clickAction.getH5Str(),
                        clickAction.getAppStr(), clickAction.getTelStr());
            } else {
                LogC.e(TAG, "ItemClickInfoListener clickAction == null", false);

                hiAnalyticsSceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072019",
                        null, 10);
                MovieHiAnalyticsManager.startStamp(hiAnalyticsSceneInfo);

                final int code = 4016;
                MovieHiAnalyticsManager.reportEventInfo(hiAnalyticsSceneInfo,
                        "001", code, null, "clickAction is null", "-1");
            }
        }

        /**
         * The key picks one of two paths. contactCustomerService calls the stored telephone
         * string. Every other key goes to gotoAppOrH5 with both the H5 and app strings, and that
         * helper chooses between them. Mall and hot-playing keys only add their own analytics
         * reports before the shared path.
         */
        private void dispatchClickAction(String key, String h5Str, String appStr, String telStr) {
            if (key.equals("contactCustomerService")) {
                if (movieBean != null && movieBean.getContent1() != null) {
                    MovieHiAnalyticsUtil.onReportTelOnClick(this.activity, movieBean.getContent1().getContent());
                }
                LogC.i(TAG, "reportEvent onClick callServicePhone", false);
                hiAnalyticsSceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072026",
                        null, 10);
                MovieHiAnalyticsManager.startStamp(hiAnalyticsSceneInfo);
                final int code = 2000;
                MovieHiAnalyticsManager.reportEventInfo(hiAnalyticsSceneInfo,
                        "0", code, null, "call tel", null);

                TicketPassCommonUtil.callServicePhone(this.activity, telStr);
            } else {
                if (key.equals("mallH5") || key.equals("mallAppLink")) {
                    if (movieBean != null && movieBean.getContent1() != null) {
                        MovieHiAnalyticsUtil.onReportMallOnClick(this.activity, movieBean.getContent1().getContent());
                    }
                    LogC.i(TAG, "reportEvent onClick mall", false);
                }
                if (key.equals("hotplayingH5") || key.equals("hotplayingAppLink")) {
                    if (movieBean != null && movieBean.getContent1() != null) {
                        MovieHiAnalyticsUtil.onReportHotPlayingOnClick(this.activity, movieBean.getContent1().getContent());
                    }
                    LogC.i(TAG, "reportEvent onClick hotPlaying", false);
                }
                // This event and the navigation run for every key other than
                // contactCustomerService, including keys that matched neither the mall nor the
                // hot-playing checks.
                LogC.i(TAG, "reportEvent onClick gotoAppOrH5", false);
                hiAnalyticsSceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072027",
                        null, 10);
                MovieHiAnalyticsManager.startStamp(hiAnalyticsSceneInfo);
                final int code = 2000;
                MovieHiAnalyticsManager.reportEventInfo(hiAnalyticsSceneInfo,
                        "0", code, null, "goto app or h5", null);

                TicketPassCommonUtil.gotoAppOrH5(this.activity, h5Str, appStr);
            }
        }
    }

    /**
     * 横竖屏切换时了更新viewPager高度
     */
    public void onConfigurationChanged(Configuration newConfig) {
        adjustBannerHeight();
    }

    /**
     * 调整viewpager的高度
     */
    private void adjustBannerHeight() {
        // Sets the banner to full width and a height of a quarter of the display width in pixels,
        // rounded to the nearest pixel by adding 0.5 before truncating. A 1080 px width gives
        // 270.0 + 0.5, truncated to 270, and 1082 px gives 270.5 + 0.5 = 271.
        int screenX = (int) (this.activity.getResources().getDisplayMetrics().widthPixels / 4.0f + 0.5f);
        int bannerHeit = screenX;
        // Reuses the view's existing layout params, so bannerView must already have params from
        // its parent layout. setLayoutParams then applies the new size.
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = bannerHeit;
        bannerView.setLayoutParams(layoutParams);
    }
}
