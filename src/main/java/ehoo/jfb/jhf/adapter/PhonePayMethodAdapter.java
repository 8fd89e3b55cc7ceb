/*
 * Binds a list of PayMethodBean items to list rows, each showing the item's icon resource and
 * name. getView inflates the row layout, found by name through ResUtils, only when no recycled
 * view is passed in. It keeps the icon and text views in a ViewHolder stored as the row's tag, so
 * recycled rows skip the view lookups.
 */
package ehoo.jfb.jhf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ehoo.jfb.jhf.bean.PayMethodBean;
import ehoo.jfb.jhf.utils.ResUtils;

import java.util.List;

public class PhonePayMethodAdapter extends BaseAdapter {
	private List<PayMethodBean> mList;
	private Context mContext;

	public PhonePayMethodAdapter(Context mContext, List<PayMethodBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks for no items.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					ResUtils.getId(mContext, "layout",
							"ckyc_item_slpaytype"), parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(ResUtils.getId(mContext, "id",
							"ckyc_jhf_fragment_iv_icon"));
			holder.textView = (TextView) convertView
					.findViewById(ResUtils.getId(mContext, "id",
							"ckyc_jhf_type_name"));
			convertView.setTag(holder);
		} else {
			// A recycled row carries the holder stored when it was inflated, so its child views
			// are reused without findViewById.
			holder = (ViewHolder) convertView.getTag();
		}
		PayMethodBean payMethod = mList.get(position);
		// A null entry leaves the row unchanged, so a recycled row keeps showing the icon and name
		// it last displayed.
		if (payMethod != null) {
			holder.imageView.setImageResource(payMethod.getPayMethodIcon());
			holder.textView.setText(payMethod.getPayMethodName());
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView textView;
	}
}
