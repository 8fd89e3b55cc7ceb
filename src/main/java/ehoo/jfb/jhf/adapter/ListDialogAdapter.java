package ehoo.jfb.jhf.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ehoo.jfb.jhf.utils.ResUtils;

import java.util.List;

/**
 * Rows of the choice dialog: the item text and a radio mark (id ckyc_hfcx_rb) that the click
 * handlers switch to the pressed picture.
 */
public class ListDialogAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<String> mItems;

	public ListDialogAdapter(Context context, List<String> items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(mContext);
			row.setGravity(Gravity.CENTER_VERTICAL);
			TextView text = new TextView(mContext);
			row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			ImageView mark = new ImageView(mContext);
			mark.setId(ResUtils.getId(mContext, "id", "ckyc_hfcx_rb"));
			row.addView(mark);
		}
		((TextView) row.getChildAt(0)).setText(mItems.get(position));
		((ImageView) row.getChildAt(1)).setImageDrawable(null);
		return row;
	}
}
