package unnamed;

import android.view.View;

import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.calendar.CalendarDisplayRecycleAdapter;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.model.CalendarItem;

/**
 * The click on an empty or future day of a day cell in CalendarDisplayRecycleAdapter: hands on to the adapter's handler.
 */
public class DateClickListener implements View.OnClickListener {
    private final CalendarDisplayRecycleAdapter adapter;
    private final CalendarItem item;

    public DateClickListener(CalendarDisplayRecycleAdapter adapter, CalendarItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        CalendarDisplayRecycleAdapter.dispatchDateClick(adapter, item, v);
    }
}
