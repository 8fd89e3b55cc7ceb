package unnamed;

import android.view.View;

import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.calendar.CalendarDisplayRecycleAdapter;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.model.CalendarItem;

/**
 * The long click on an empty or future day of a day cell in CalendarDisplayRecycleAdapter: hands on to the adapter's handler.
 */
public class DateLongClickListener implements View.OnLongClickListener {
    private final CalendarDisplayRecycleAdapter adapter;
    private final CalendarItem item;

    public DateLongClickListener(CalendarDisplayRecycleAdapter adapter, CalendarItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        return CalendarDisplayRecycleAdapter.dispatchDateLongClick(adapter, item, v);
    }
}
