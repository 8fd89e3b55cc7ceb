/*
 * Lists contacts whose numbers match the typed input, showing each number as groups of 3, 4 and
 * the rest, with the contact name in brackets. Up to two mismatching digit positions from the
 * MatchContactsBean, firstNoMatch and secondNoMatch, are coloured. Each raw index is moved past
 * the spaces that formatting inserts. Rows reuse convertView through ViewHolder.
 */
package ehoo.jfb.jhf.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ehoo.jfb.jhf.bean.MatchContactsBean;
import ehoo.jfb.jhf.utils.ResUtils;

import java.util.List;

/**
 * 匹配联系人ListView Adapter
 *
 */
public class PhoneMatchContactsListViewAdapter extends BaseAdapter {
	/**
	 * Held by reference; entries are read afresh on every getView.
	 */
	private List<MatchContactsBean> mPhoneBeans;
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Looked up by name through ResUtils at bind time; the history adapter uses a different colour
	 * name.
	 */
	private static final String COLOR_PHONE_HIGHLIGHT = "ckyc_F0460E";
	private static final String LAYOUT_LIST_ITEM = "ckyc_phonerecharge_li_history";
	private static final String TV_PHONE = "ckyc_jhf_phonerecharge_li_history_tv_phone";
	private static final String TV_NAME = "ckyc_jhf_phonerecharge_li_history_tv_name";

	public PhoneMatchContactsListViewAdapter(Context context,
			List<MatchContactsBean> mPhoneBeans) {
		this.mContext = context.getApplicationContext();
		this.mPhoneBeans = mPhoneBeans;
		inflater = LayoutInflater.from(mContext);   //布局加载器
	}

	@Override
	public int getCount() {
		return mPhoneBeans != null ? mPhoneBeans.size() : 0;   //有记录返回记录个数，否则返回0
	}

	@Override
	public Object getItem(int position) {

		return mPhoneBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(ResUtils.getId(mContext, "layout",
					LAYOUT_LIST_ITEM), parent, false);  //布局加载
			holder.setPhone((TextView) convertView.findViewById(ResUtils.getId(  //加载电话记录
					mContext, "id", TV_PHONE)));
			holder.setName((TextView) convertView.findViewById(ResUtils.getId(  //加载姓名项
					mContext, "id", TV_NAME)));
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		/**
		 * 获取联系人号码
		 */
		String phoneNums = mPhoneBeans.get(position).getPhoneNum();
		// Spaces are stripped first so the indices and substrings count digits only; the number
		// needs at least 7 characters after stripping, or substring throws.
		phoneNums = phoneNums.replace(" ", "");
		phoneNums = phoneNums.substring(0, 3) + " " + phoneNums.substring(3,7)+" "+phoneNums.substring(7,phoneNums.length()); //格式化电话号码
		SpannableStringBuilder spannableString = new SpannableStringBuilder(  //创建SpannableString
				phoneNums);
		// This one span instance serves only the first mismatch; the three branches below are
		// exclusive, so it is set at most once.
		ForegroundColorSpan foregroundcolor = new ForegroundColorSpan(
				ResUtils.getColor(mContext, COLOR_PHONE_HIGHLIGHT));    //选中颜色

		// 高亮不匹配的数字，位置需跳过格式化时插入的空格
		if(mPhoneBeans.get(position)!= null && mPhoneBeans.get(position).getFirstNoMatch() != 0 && mPhoneBeans.get(position).getFirstNoMatch() != -1){
			// Mapping from digit index to formatted index: below 3 unchanged, 3 to 6 plus one, 7
			// and above plus two. Example: in "ddd dddd dddd", digit index 5 becomes 6 and digit
			// index 8 becomes 10.
			if(mPhoneBeans.get(position).getFirstNoMatch() >= 0 && mPhoneBeans.get(position).getFirstNoMatch() < 3){
				spannableString.setSpan(foregroundcolor, mPhoneBeans.get(position).getFirstNoMatch(),mPhoneBeans.get(position).getFirstNoMatch() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置要改变的字符串
			}
			if(mPhoneBeans.get(position).getFirstNoMatch() >= 3 && mPhoneBeans.get(position).getFirstNoMatch() < 7){
				spannableString.setSpan(foregroundcolor, mPhoneBeans.get(position).getFirstNoMatch() + 1,mPhoneBeans.get(position).getFirstNoMatch() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置要改变的字符串
			}
			// The index must be below the digit count, otherwise the span end lies past the string
			// and setSpan throws.
			if(mPhoneBeans.get(position).getFirstNoMatch() >= 7 ){
				spannableString.setSpan(foregroundcolor, mPhoneBeans.get(position).getFirstNoMatch() + 2,mPhoneBeans.get(position).getFirstNoMatch() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置要改变的字符串
			}
			// The same three-range mapping as above, applied to the second index.
			if(mPhoneBeans.get(position).getSecondNoMatch() != 0 && mPhoneBeans.get(position).getSecondNoMatch() != -1){
				if(mPhoneBeans.get(position).getSecondNoMatch() >= 0 && mPhoneBeans.get(position).getSecondNoMatch() < 3){
					// A new span object is made for the second range because setting the same span
					// again only moves it, which would drop the first highlight.
					spannableString.setSpan(new ForegroundColorSpan(
							ResUtils.getColor(mContext, COLOR_PHONE_HIGHLIGHT)), mPhoneBeans.get(position).getSecondNoMatch(),mPhoneBeans.get(position).getSecondNoMatch() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置要改变的字符串
				}
				if(mPhoneBeans.get(position).getSecondNoMatch() >= 3 && mPhoneBeans.get(position).getSecondNoMatch() < 7){
					spannableString.setSpan(new ForegroundColorSpan(
							ResUtils.getColor(mContext, COLOR_PHONE_HIGHLIGHT)), mPhoneBeans.get(position).getSecondNoMatch() + 1,mPhoneBeans.get(position).getSecondNoMatch() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置要改变的字符串
				}
				if(mPhoneBeans.get(position).getSecondNoMatch() >= 7 ){
					spannableString.setSpan(new ForegroundColorSpan(
							ResUtils.getColor(mContext, COLOR_PHONE_HIGHLIGHT)), mPhoneBeans.get(position).getSecondNoMatch() + 2,mPhoneBeans.get(position).getSecondNoMatch() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置要改变的字符串
				}
			}


			holder.getPhone().setText(spannableString);                  //显示号码
			if(!TextUtils.isEmpty(mPhoneBeans.get(position).getPhoneName())){ //判断有无名字
				holder.getName().setText(" ("+mPhoneBeans.get(position).getPhoneName()+")");  //设置名字
			}else{
				holder.getName().setText("");
			}
		}
		return convertView;
	}

	/**
	 * 创建ViewHolder容器
	 *
	 *
	 */
	public static class ViewHolder {
		public TextView phone;
		public TextView name;

		public TextView getPhone() {
			return phone;
		}

		public TextView getName() {
			return name;
		}

		public void setPhone(TextView phone) {
			this.phone = phone;
		}

		public void setName(TextView name) {
			this.name = name;
		}
	}

}
