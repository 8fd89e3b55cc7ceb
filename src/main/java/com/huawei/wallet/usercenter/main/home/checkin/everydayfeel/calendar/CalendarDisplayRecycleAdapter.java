/*
 * Binds a list of calendar cells to a RecyclerView. A cell with a non-empty week title is a header
 * (view type 1); every other cell is a day (view type 2). Each day cell looks up its mood record
 * in TipsDataManager. A past or present day with a record shows its face image; a tap finishes the
 * host activity with a result, and a long press opens the face edit dialog. Days with no record or
 * in the future are dimmed and show a hint toast. The listener classes reach the private handlers
 * through the static dispatch methods at the end of the class.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.TipsDataManager;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.edit.CalendarEditFaceDialogUiOperator;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.model.CalendarItem;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.model.CalendarUserFaceItem;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.share.CalendarEverydayShareUiOperator;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.utils.EveryDayConstant;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.util.EveryDayUtils;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInHiAnalyticsUtil;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInHiAnalyticsUtilBase;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInUtils;

import java.util.List;

import unnamed.DateClickListener;
import unnamed.DateLongClickListener;
import unnamed.FaceClickListener;
import unnamed.FaceLongClickListener;

public class CalendarDisplayRecycleAdapter extends RecyclerView.Adapter<CalendarDisplayRecycleAdapter.ViewHolder> {
    private List<CalendarItem> items;
    private Context context;
    private CalendarEverydayShareUiOperator.IShareCallback shareCallback;
    private IEditMoodCallback moodCallback;

    /**
     * shareCallback may be null; the long-press handler checks for that. moodCallback is used
     * without a null check in updateMood.
     */
    public CalendarDisplayRecycleAdapter(Context context, List<CalendarItem> list, CalendarEverydayShareUiOperator.IShareCallback iShareCallback, IEditMoodCallback callback) {
        items = list;
        this.context = context;
        this.shareCallback = iShareCallback;
        this.moodCallback = callback;
    }

    public void setData(List<CalendarItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Returns null only when i is at or past the end of the list or the list is null; a negative
     * index still throws.
     */
    public CalendarItem getData(int i) {
        if (items != null && items.size() > i) {
            return items.get(i);
        }
        else {
            return null;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (1 == viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.view_everyday_calendar_grid_item_week_describle, null);
            return new ViewHolder(inflate);
        } else {
            ViewGroup inflate = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_everyday_calendar_grid_item_content, null);
            // Each day cell is a square one seventh of the screen width after both card margins;
            // e.g. 1080 px with a 24 px margin gives (1080 - 48) / 7 = 147 px. The face image gets
            // the same size.
            int measuredWidth = ((context.getResources().getDisplayMetrics().widthPixels - (context.getResources().getDimensionPixelSize(R.dimen.calendar_card_margin) * 2)) / 7);
            ViewGroup.LayoutParams layoutParams = inflate.findViewById(R.id.rt_calendar_item).getLayoutParams();
            ViewGroup.LayoutParams layoutParamsFace = inflate.findViewById(R.id.im_face).getLayoutParams();
            layoutParams.width = measuredWidth;
            layoutParams.height = measuredWidth;
            layoutParamsFace.width = measuredWidth;
            layoutParamsFace.height = measuredWidth;
            return new ViewHolder(inflate);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // get may throw if setData supplied a shorter list without a rebind.
        CalendarItem calendarItem = items.get(i);
        int type = getItemViewType(i);
        if (1 == type) {
            viewHolder.weekText.setText(calendarItem.getWeekTitle());
        } else {
            // A day of 0 marks a padding cell. Its listeners are cleared because a recycled holder
            // may still carry listeners from a real day.
            if (calendarItem.getDayOfMonth() != 0) {
                viewHolder.dayText.setText(calendarItem.getDayOfMonth() + "");
            } else {
                viewHolder.dayText.setText("");
                viewHolder.faceView.setVisibility(View.GONE);
                viewHolder.container.setOnClickListener(null);
                viewHolder.container.setOnLongClickListener(null);
            }
            //没有日期不用下面的赋值操作
            if (calendarItem.getMonth() == 0) {
                return;
            }

            // Looks up the mood record for this cell's year, month and day; a null result means
            // nothing was recorded for that date.
            CalendarUserFaceItem itemByTime = TipsDataManager.getInstance().getFaceItemByTime(calendarItem.getYear(), calendarItem.getMonth(), calendarItem.getDayOfMonth());
            // Days with no record, or whose record falls in the future, show no face and 0.3-alpha
            // text, and route clicks to the date hint.
            if (itemByTime == null || EveryDayUtils.isFuture(itemByTime.getYear(), itemByTime.getMonth(), itemByTime.getDayOfMonth())) {
                viewHolder.faceView.setVisibility(View.GONE);
                viewHolder.dayText.setAlpha(0.3f);
                viewHolder.dayText.setTextColor(context.getResources().getColor(R.color.emui_color_primary));
                viewHolder.container.setOnClickListener(new DateClickListener(this, calendarItem));
                viewHolder.container.setOnLongClickListener(new DateLongClickListener(this, calendarItem));
            } else {
                // Alpha is reset to 1 because a recycled holder may have been dimmed by an earlier
                // bind.
                viewHolder.dayText.setAlpha(1f);
                bindFace(viewHolder, itemByTime.getFaceState(), calendarItem);
            }
        }
    }

    private void onDateClick(CalendarItem calendarItem, View view) {
        showDateHint(calendarItem);
    }

    private boolean onDateLongClick(CalendarItem calendarItem, View view) {
        showDateHint(calendarItem);
        return true;
    }

    /**
     * 点击超过当前日期给与提示
     */
    private void showDateHint(CalendarItem calendarItem) {
        // The toast text depends only on whether the date is after today.
        if (EveryDayUtils.isFuture(calendarItem.getYear(), calendarItem.getMonth(), calendarItem.getDayOfMonth())) {
            ToastManager.show(context, "未来可期");
        } else {
            ToastManager.show(context, "过往不究");
        }
    }


    /**
     * weekText exists only in the header layout and the other three views only in the day layout,
     * so each holder has some null fields, depending on which layout it was built from.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView weekText;
        public TextView dayText;
        private ImageView faceView;
        private RelativeLayout container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            weekText = itemView.findViewById(R.id.tx_grid_id);
            dayText = itemView.findViewById(R.id.tx_day_of_month);
            faceView = itemView.findViewById(R.id.im_face);
            container = itemView.findViewById(R.id.rt_calendar_item);
        }
    }

    /**
     * A faceState of -1 hides the image and uses the primary text color, but the cell still gets
     * the face tap and long-press listeners.
     */
    private void bindFace(ViewHolder viewHolder, final int faceState, final CalendarItem calendarItem) {
        if (calendarItem.getDayOfMonth() == 0) {
            return;
        }
        if (faceState == -1) {
            viewHolder.faceView.setVisibility(View.GONE);
            viewHolder.dayText.setTextColor(context.getResources().getColor(R.color.emui_color_primary));
        } else {
            viewHolder.faceView.setImageResource(EveryDayConstant.getFaceRes(faceState));
            viewHolder.dayText.setTextColor(Color.WHITE);
            viewHolder.faceView.setVisibility(View.VISIBLE);
        }
        viewHolder.container.setOnClickListener(new FaceClickListener(this, calendarItem, faceState));
        viewHolder.container.setOnLongClickListener(new FaceLongClickListener(this, calendarItem));
    }

    private void onFaceClick(CalendarItem currentDate, int faceState, View view) {
        // Ignores a tap that CheckInUtils counts as a double click, so the activity is not
        // finished twice.
        if (CheckInUtils.isDoubleClicked()) {
            return;
        }
        // The record is fetched again through the map key, so the analytics event and service id
        // use the current stored record.
        int currentTime = TipsDataManager.getFaceMapKey(currentDate.getYear(), currentDate.getMonth(), currentDate.getDayOfMonth());
        CalendarUserFaceItem item = TipsDataManager.getInstance().getFaceItemByTime(currentTime);
        if (item != null && item.getPassNumber() != null) {
            // The analytics report and service id update are skipped when no record or pass number
            // exists; the activity still finishes.
            CheckInHiAnalyticsUtil.onReport("calendar_click_item", CheckInHiAnalyticsUtilBase.getBuilder().setCurrentActivity(CalendarDisplayUiOperator.class.getSimpleName()).setCurrentFace(faceState + "").setServiceCardId(item.getPassNumber()));
            TipsDataManager.getInstance().setServiceId(item.getPassNumber());
        }
        Intent intent = new Intent();
        // Returns RESULT_OK with result_data 2000 and closes the screen; context must be an
        // Activity or these casts throw.
        intent.putExtra("result_data", 2000);
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
    }

    private boolean onFaceLongClick(CalendarItem currentDate, View view) {
        // A missing record is only logged. Otherwise the edit dialog opens with this adapter and,
        // when a share callback exists, its background bitmap.
        CalendarUserFaceItem itemByTime = TipsDataManager.getInstance().getFaceItemByTime(currentDate.getYear(), currentDate.getMonth(), currentDate.getDayOfMonth());
        if (itemByTime == null) {
            LogC.e("CalendarDisplayRecycleAdapter", "does not exit");
        } else {
            CheckInHiAnalyticsUtil.onReport("calendar_click_long_item", CheckInHiAnalyticsUtilBase.getBuilder().setCurrentActivity("CalendarDisplayUiOperator").setServiceCardId(itemByTime.getPassNumber()));
            new CalendarEditFaceDialogUiOperator((Activity) context, this).setBackground(shareCallback == null ? null : shareCallback.getBackgroundBitmap()).show(itemByTime);
        }
        // Returns true in both branches, so the long press is always consumed and no tap follows.
        return true;
    }

    /**
     * Forwards to the host's average-mood refresh; this throws if the adapter was built with a
     * null mood callback.
     */
    public void updateMood() {
        moodCallback.updateAvgMood();
    }

    @Override
    public int getItemViewType(int i) {
        // The week title alone decides the type, so a day cell must keep it empty or it will
        // render as a header.
        if (!TextUtils.isEmpty(items.get(i).getWeekTitle())) {
            return 1;

        } else {
            return 2;

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static entry points let the listener classes call the private handlers without holding them
     * directly.
     */
    public static boolean dispatchDateLongClick(CalendarDisplayRecycleAdapter adapter, CalendarItem calendarItem, View view) {
        return adapter.onDateLongClick(calendarItem, view);

    }

    public static void dispatchFaceClick(CalendarDisplayRecycleAdapter adapter, CalendarItem calendarItem, int faceState, View view) {
        adapter.onFaceClick(calendarItem, faceState, view);
    }

    public static void dispatchDateClick(CalendarDisplayRecycleAdapter adapter, CalendarItem calendarItem, View view) {
        adapter.onDateClick(calendarItem, view);
    }

    public static boolean dispatchFaceLongClick(CalendarDisplayRecycleAdapter adapter, CalendarItem calendarItem, View view) {
        return adapter.onFaceLongClick(calendarItem, view);
    }
}
