/*
 * Shows a movie ticket pass: movie name, cinema, showtime, hall, seat and up to two ticket codes,
 * plus a poster image. The constructor inflates the layout, looks up views, then runs loadData.
 * loadData parses the pass JSON with Gson and passes each common field to setMovieBeanInfo, which
 * fills label and value views and toggles the ticket-code rows. It then gets the local poster path
 * from IPassManagerImpl, loads it if the file exists, and stretches the info column to the poster
 * height after layout. The showtime field is the shared state: it is written during the field loop
 * and read afterwards to hide the ticket-code block once the show is overdue.
 */
package com.huawei.wallet.base.pass.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.huawei.base.R;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.util.MovieTimeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MovieCardImage extends RelativeLayout {
    private View rootView;
    private Context context;
    private PassDBInfo passInfo;
    private LinearLayout expandInfoLayout;
    private CardImage mainImageView;
    private TextView movieNameView;
    private TextView cinemaKeyView;
    private TextView cinemaValueView;
    private TextView showtimeKeyView;
    private TextView showtimeValueView;
    private TextView ticketKey1View;
    private TextView ticketValue1View;
    private TextView ticketKey2View;
    private TextView ticketValue2View;
    private TextView hallKeyView;
    private TextView hallValueView;
    private TextView seatKeyView;
    private TextView seatValueView;
    private View ticketInfoView;
    private View dottedLineView;
    private String showtime;

    public MovieCardImage(Context context, PassDBInfo info) {
        super(context);
        this.context = context;
        this.passInfo = info;
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_movie_pass, this);
        initView();
        loadData();
    }


    /**
     * Each "key" view receives a field's label and each "value" view its value. Views are found by
     * id in the inflated layout, so ids missing from the layout leave these fields null.
     */
    private void initView(){
        LogC.i("MoviePassFragment", "initView", false);
        expandInfoLayout = rootView.findViewById(R.id.ll_expand_info_view);
        mainImageView = rootView.findViewById(R.id.iv_detail_main_pic);
        mainImageView.setCornerSize((float) 4.0);
        // The 140 here matches the 140 dp used as the minimum info-column height in
        // adjustExpandLayoutHeight.
        mainImageView.setScaleByVertical(140);
        movieNameView = rootView.findViewById(R.id.tv_expand_value_1);
        // 影院
        cinemaKeyView = rootView.findViewById(R.id.tv_expand_key_3);
        cinemaValueView = rootView.findViewById(R.id.tv_expand_value_3);
        // 时间
        showtimeKeyView = rootView.findViewById(R.id.tv_expand_key_2);
        showtimeValueView = rootView.findViewById(R.id.tv_expand_value_2);
        dottedLineView = rootView.findViewById(R.id.view_movie_line_dotted);
        // 影厅
        hallKeyView = rootView.findViewById(R.id.tv_movie_hall_key);
        hallValueView = rootView.findViewById(R.id.tv_movie_hall_value);
        // 座位
        seatKeyView = rootView.findViewById(R.id.ll_movie_cinema_seat_key);
        seatValueView = rootView.findViewById(R.id.ll_movie_cinema_seat_value);
        // 影票信息显示模块
        ticketInfoView = rootView.findViewById(R.id.movie_ticket_info_include);
        ticketKey1View = rootView.findViewById(R.id.tv_detail_movie_getticket_info_key1);
        ticketValue1View = rootView.findViewById(R.id.tv_detail_movie_getticket_info_value1);
        ticketKey2View = rootView.findViewById(R.id.tv_detail_movie_getticket_info_key2);
        ticketValue2View = rootView.findViewById(R.id.tv_detail_movie_getticket_info_value2);
    }

    /**
     * Steps run in a fixed order: parse and draw fields, load the poster, then update overdue
     * visibility. A Gson parse failure is caught and logged, and the poster and visibility steps
     * still run. Calling this again repeats every step, including registering another layout
     * listener when the poster file exists.
     */
    public void loadData() {


        PassDataInfo passDataInfo;
        try {
            passDataInfo = new Gson().fromJson(passInfo.getPassData(), PassDataInfo.class);
        } catch (Exception e) {
            passDataInfo = null;
            LogC.e("MoviePassFragment", "drawInnerInfo exception", false);
        }
        if (passDataInfo != null) {
            PassDataField field = passDataInfo.getFields();
            List<PassDataFieldInfo> commonFields = field.getCommonFields();
            if (commonFields != null) {
                LogC.i("MoviePassFragment", "drawInnerInfo commonFields.size : " + commonFields.size(), false);
                for (PassDataFieldInfo passInfo : commonFields) {
                    this.setMovieBeanInfo(passInfo);
                }
            } else {
                LogC.e("MoviePassFragment", "drawInnerInfo field.getCommonFields() is null", false);
            }
        }

        // getPassPicList is asked for one name, and the returned map is read with that same name
        // to get the poster's local path.
        IPassManagerImpl passManager = new IPassManagerImpl();
        List<String> imgNames = new ArrayList<>();
        imgNames.add("movieImage.png");
        Map<String, String> picMap = passManager.getPassPicList(context, passInfo.getPassTypeIdentifier(),
            passInfo.getOrganizationPassId(), imgNames);
        setMainImgPic(picMap.get("movieImage.png"));
        // Must follow the field loop, because showtime is only set while the fields are processed.
        updateOverdueVisibility();
    }

    /**
     * 设置电影通行证信息
     */
    private void setMovieBeanInfo(PassDataFieldInfo passInfo) {
        if ("movieName".equals(passInfo.getKey())) {
            if (!TextUtils.isEmpty(passInfo.getValue())) {
                movieNameView.setText(passInfo.getValue());
            }
        } else if ("cinemaName".equals(passInfo.getKey()) && !TextUtils.isEmpty(passInfo.getValue())) {
            //电影院
            cinemaKeyView.setText(passInfo.getLabel());
            cinemaValueView.setText(passInfo.getValue());
        } else if ("showtimeInfo".equals(passInfo.getKey())&& !TextUtils.isEmpty(passInfo.getValue())) {
            //时间
            showtimeKeyView.setText(passInfo.getLabel());
            // The raw showtime string is kept for the overdue check, while the view gets the text
            // that MovieTimeUtil.changeTimeInfo returns for the given pattern.
            showtime = passInfo.getValue();
            String time = MovieTimeUtil.changeTimeInfo(showtime, "MM月dd日 HH:mm", false);
            showtimeValueView.setText(time);
        } else if ("hallName".equals(passInfo.getKey()) && !TextUtils.isEmpty(passInfo.getValue())) {
            hallKeyView.setText(passInfo.getLabel());
            hallValueView.setText(passInfo.getValue());
        } else if ("seatInfo".equals(passInfo.getKey()) && !TextUtils.isEmpty(passInfo.getValue())) {
            //座位
            seatKeyView.setText(passInfo.getLabel());
            seatValueView.setText(passInfo.getValue());
        }
        setTicketInfoGoneOrVisible(passInfo);
    }



    /**
     * ticketCode1 and ticketCode2 each show or hide their own key and value rows, but both set the
     * shared dotted line. The line's final state follows whichever of the two comes last in the
     * list. Example: ticketCode1 "A1" then an empty ticketCode2 leaves row 1 visible and the
     * dotted line gone.
     */
    private void setTicketInfoGoneOrVisible(PassDataFieldInfo passInfo) {
        if ("ticketCode1".equals(passInfo.getKey())) {
            if (!TextUtils.isEmpty(passInfo.getValue())) {
                dottedLineView.setVisibility(View.VISIBLE);
                ticketKey1View.setVisibility(View.VISIBLE);
                ticketValue1View.setVisibility(View.VISIBLE);
                ticketKey1View.setText(passInfo.getLabel());
                ticketValue1View.setText(passInfo.getValue());
            }
            else {
                dottedLineView.setVisibility(View.GONE);
                ticketKey1View.setVisibility(View.GONE);
                ticketValue1View.setVisibility(View.GONE);
            }
        }
        if ("ticketCode2".equals(passInfo.getKey())) {
            if (!TextUtils.isEmpty(passInfo.getValue())) {
                dottedLineView.setVisibility(View.VISIBLE);
                ticketKey2View.setVisibility(View.VISIBLE);
                ticketValue2View.setVisibility(View.VISIBLE);
                ticketKey2View.setText(passInfo.getLabel());
                ticketValue2View.setText(passInfo.getValue());
            }
            else {
                dottedLineView.setVisibility(View.GONE);
                ticketKey2View.setVisibility(View.GONE);
                ticketValue2View.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断是否需要显示影票信息
     */
    private void updateOverdueVisibility() {
        // With no showtime, the ticket info block keeps the visibility it has from the layout.
        if (!TextUtils.isEmpty(showtime)) {
            boolean isOverDue = MovieTimeUtil.isOverDue(showtime);
            LogC.i("MoviePassFragment", "setTicketNumShowInfo overDue :" + isOverDue, false);
            if (isOverDue) {
                ticketInfoView.setVisibility(View.GONE);
            } else {
                ticketInfoView.setVisibility(View.VISIBLE);
            }
        } else {
            LogC.e("MoviePassFragment", "setTicketNumShowInfo mMovieBean == null", false);
        }
    }


    /**
     * 从本地获取图片设置到控件
     *
     * @param mainPicPath 图片本地路径
     */
    private void setMainImgPic(String mainPicPath) {
        // A missing file returns before the Glide load, so the info-column height is not adjusted
        // either.
        LogC.i("MoviePassFragment", "setMainImgPic", false);
        File bgPicFile = new File(mainPicPath);
        if (!bgPicFile.exists()) {
            LogC.i("MoviePassFragment", "setMainImgPic bgPicFile not exists ", false);
            return;
        }
        Glide.with(context).load(bgPicFile).into(mainImageView);
        adjustExpandLayoutHeight();
    }


    /**
     * Converts 140 dp to pixels, then waits for the next global layout to read the measured height
     * of the info column. It raises the height to the poster height when the column is shorter and
     * never lowers it. Example: at density 3, picHeight is 420, so a measured 300 becomes 420 and
     * a measured 500 stays unchanged. The listener removes itself, so the check runs once per
     * registration.
     */
    private void adjustExpandLayoutHeight() {
        LogC.i("MoviePassFragment", "setTextInfoAndImgHeiht", false);
        int picHeight = DensityUtil.dip2px(context, 140);
        expandInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("checkstyle:FinalLocalVariable")
            @Override
            public void onGlobalLayout() {
                int measuredHeight = expandInfoLayout.getMeasuredHeight();
                LogC.i("MoviePassFragment", "setTextInfoAndImgHeiht picHeight: " + picHeight, false);
                LogC.i("MoviePassFragment", "setTextInfoAndImgHeiht measuredHeight: " + measuredHeight, false);

                ViewGroup.LayoutParams params = expandInfoLayout.getLayoutParams();
                if (measuredHeight < picHeight) {
                    params.height = picHeight;
                }
                expandInfoLayout.setLayoutParams(params);
                expandInfoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
