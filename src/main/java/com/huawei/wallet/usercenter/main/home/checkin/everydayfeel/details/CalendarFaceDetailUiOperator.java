/*
 * Shows the detail screen for one day's mood face inside a host activity and routes the user on to
 * tips, editing or sharing. The constructor looks the day up in the TipsDataManager singleton by
 * the intent's key; if nothing is found it finishes the activity and returns before any view is
 * set. Otherwise it inflates the layout into the given container, finds the views, wires the
 * listeners and finally renders the item. Each click reports an analytics event and then finishes
 * with a result, opens the calendar for a result, or shows the share overlay. onActivityResult
 * passes a result_data of 2000 further up the chain and otherwise re-renders.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.details;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.R;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.EverydayTopBarView;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.IEverydayInterface;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.TipsDataManager;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.model.CalendarUserFaceItem;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.share.CalendarEverydayShareUiOperator;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.utils.BlurUtil;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.utils.EveryDayConstant;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.util.EveryDayUtils;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInHiAnalyticsUtil;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInHiAnalyticsUtilBase;
import com.huawei.wallet.util.BaseActionBarUtil;

public class CalendarFaceDetailUiOperator implements IEverydayInterface, CalendarEverydayShareUiOperator.IShareCallback {

    private Activity activity;

    private ImageView faceImage;

    private ImageView editImage;

    private ImageView shareImage;

    private TextView faceDescribeText;

    private TextView monthText;

    private TextView dayOfMonthText;

    private TextView jumpTipsText;

    private LinearLayout editLayout;

    private LinearLayout shareLayout;

    private View contentView;

    private CalendarUserFaceItem faceItem;

    private int tagKey;

    private CalendarEverydayShareUiOperator shareUiOperator;

    private EverydayTopBarView topBarView;

    private LinearLayout bottomLayout;

    public CalendarFaceDetailUiOperator(Activity activity, EverydayTopBarView topBarView, ViewGroup contentViewGroup, Intent intent) {
        this.activity = activity;
        this.topBarView = topBarView;

        // A missing extra gives 0. The same key is reused unchanged when the edit calendar is
        // opened, matching the key the edit dialog builds with TipsDataManager.getFaceMapKey.
        tagKey = intent.getIntExtra("tag_key", 0);
        faceItem = TipsDataManager.getInstance().getFaceItemByTime(tagKey);

        // Only the found-item path continues, so every view field below is set only when faceItem
        // is non-null.
        if (faceItem == null) {
            activity.finish();
            return;
        }

        // With a null root, the layout's own layout_* attributes are not applied; the view then
        // gets the container's default params from addView.
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_everyday_calendar_face_details, null);
        contentViewGroup.addView(contentView);

        initViews();
        bindEvents();
    }

    private void initViews() {
        // INVISIBLE rather than GONE keeps the top bar's right slot reserving its space.
        topBarView.setRightImageVisible(View.INVISIBLE);
        topBarView.setLeftImage(R.drawable.ic_back);

        faceImage = (ImageView) contentView.findViewById(R.id.im_face);
        faceDescribeText = (TextView) contentView.findViewById(R.id.tx_face_describe);
        monthText = (TextView) contentView.findViewById(R.id.tx_month);
        dayOfMonthText = (TextView) contentView.findViewById(R.id.tx_day_of_month);
        jumpTipsText = (TextView) contentView.findViewById(R.id.tx_jump_tips);
        editLayout = (LinearLayout) contentView.findViewById(R.id.lt_edit);
        shareLayout = (LinearLayout) contentView.findViewById(R.id.lt_share);
        editImage = (ImageView) contentView.findViewById(R.id.im_edit);
        shareImage = (ImageView) contentView.findViewById(R.id.im_share);
        bottomLayout = (LinearLayout) contentView.findViewById(R.id.lt_bottom_layout);

        // This object is handed over as the share callback, so the share operator can ask it for
        // the bitmaps it captures.
        shareUiOperator = new CalendarEverydayShareUiOperator(activity, topBarView, this);
    }

    private void bindEvents() {
        // The top-bar back arrow finishes with RESULT_OK and no data, while the hardware back key
        // in onKeyDown finishes with RESULT_CANCELED.
        topBarView.setLeftClick(view -> finishWithOk(view));

        jumpTipsText.setOnClickListener(view -> onTipsClick(view));

        // In dark theme the edit and share icons are tinted white.
        if (BaseActionBarUtil.getDarkTheme(activity)) {
            editImage.setColorFilter(Color.WHITE);
            shareImage.setColorFilter(Color.WHITE);
        }

        editLayout.setOnClickListener(view -> onEditClick(view));

        shareLayout.setOnClickListener(view -> onShareClick(view));

        // Rendering runs last because it needs the views found in initViews.
        refreshFaceInfo();

    }

    private void finishWithOk(View view) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    private void onTipsClick(View view) {
        CheckInHiAnalyticsUtil.onReport("calendar_details_click_tips", CheckInHiAnalyticsUtilBase.getBuilder()
                .setCurrentActivity(CalendarFaceDetailUiOperator.class.getSimpleName())
                .setCurrentFace(faceItem.getFaceState() + "")
                .setServiceCardId(faceItem.getPassNumber()));
        // The pass number is left in the singleton for the screen that handles the 2000 result.
        TipsDataManager.getInstance().setServiceId(faceItem.getPassNumber());

        Intent intent = new Intent();
        // result_data 2000 lets the caller tell a tips jump apart from a plain RESULT_OK;
        // onActivityResult checks the same value.
        intent.putExtra("result_data", 2000);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    private void onEditClick(View view) {
        CheckInHiAnalyticsUtil.onReport("calendar_details_click_edit", CheckInHiAnalyticsUtilBase.getBuilder()
                .setCurrentActivity(CalendarFaceDetailUiOperator.class.getSimpleName())
                .setCurrentFace(faceItem.getFaceState() + "")
                .setServiceCardId(faceItem.getPassNumber()));

        // The outcome returns through onActivityResult, which does not check the request code
        // 1041.
        EveryDayUtils.startEverydayCalendarForResult(activity, tagKey, 2, 1041);
    }

    private void onShareClick(View view) {
        CheckInHiAnalyticsUtil.onReport("calendar_details_click_share", CheckInHiAnalyticsUtilBase.getBuilder()
                .setCurrentActivity(CalendarFaceDetailUiOperator.class.getSimpleName())
                .setCurrentFace(faceItem.getFaceState() + "")
                .setServiceCardId(faceItem.getPassNumber()));

        // The millisecond timestamp gives each share its own save name.
        shareUiOperator.setSaveName("每日心情_" + System.currentTimeMillis());
        // The tips link is registered so the share operator can hide it while the screen is
        // captured.
        shareUiOperator.addNeedHideView(jumpTipsText);
        shareUiOperator.show();

    }

    private void refreshFaceInfo() {

        // The face state selects both the drawable and the description through EveryDayConstant.
        faceImage.setImageResource(EveryDayConstant.getFaceRes(faceItem.getFaceState()));

        faceDescribeText.setText(EveryDayConstant.getFaceDescribe(faceItem.getFaceState()));

        // Appending "" turns the int into text; passing the bare int to setText would treat it as
        // a string resource id.
        monthText.setText(faceItem.getMonth() + "");

        dayOfMonthText.setText(faceItem.getDayOfMonth() + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results, including a cancelled edit, leave the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // A tips jump requested from the nested screen is forwarded with the same 2000 marker,
            // so the whole chain of screens closes back to the caller.
            if (data != null && data.getIntExtra("result_data", 0) == 2000) {
                Intent intent = new Intent();
                intent.putExtra("result_data", 2000);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }

            // Re-renders from the same faceItem object, showing any state written into it while
            // the other screen was open.
            refreshFaceInfo();
        }

    }

    @Override
    public void dismissCalendarShareDialog() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is never reported as handled, because false is returned on every path, including
        // after finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }

        return false;
    }

    @Override
    public Bitmap getNeedShareBitmap() {
        // The captured area runs across the full screen width, from 40 dp converted to pixels down
        // to the top edge of the bottom layout. If bottomLayout's top were at 1800 px, the area
        // would end at 1800.
        Rect rect = new Rect();
        rect.bottom = bottomLayout.getTop();
        rect.top = UiUtil.dip2px(activity, 40.0F);
        rect.left = 0;
        rect.right = UiUtil.getScreenWidthByConfig(activity, null);

        return BlurUtil.getBackground(activity, rect);
    }

    @Override
    public Bitmap getBackgroundBitmap() {
        // No crop rect is passed here, unlike getNeedShareBitmap.
        return BlurUtil.getBackground(activity, null);
    }
}
