package unnamed;

import android.view.View;

import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.calendar.CalendarDisplayRecycleAdapter;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.model.CalendarItem;

/**
 * The click on a recorded day's face of a day cell in CalendarDisplayRecycleAdapter: hands on to the adapter's handler.
 */
public class FaceClickListener implements View.OnClickListener {
    private final CalendarDisplayRecycleAdapter adapter;
    private final CalendarItem item;
    private final int faceState;

    public FaceClickListener(CalendarDisplayRecycleAdapter adapter, CalendarItem item, int faceState) {
        this.adapter = adapter;
        this.item = item;
        this.faceState = faceState;
    }

    @Override
    public void onClick(View v) {
        CalendarDisplayRecycleAdapter.dispatchFaceClick(adapter, item, faceState, v);
    }
}
