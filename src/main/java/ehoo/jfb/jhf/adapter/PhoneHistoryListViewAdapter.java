/*
 * Lists previously used phone numbers with an optional name in brackets, and colours the front of
 * each long number to show how much has been typed in the given EditText. The EditText is read on
 * every getView, so the highlight reflects its text at the moment a row is bound. Rows reuse
 * convertView through ViewHolder, and both text views are set on every path, so no stale text
 * remains from a recycled row.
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
import android.widget.EditText;
import android.widget.TextView;

import ehoo.jfb.jhf.bean.PhoneBean;
import ehoo.jfb.jhf.utils.ResUtils;

import java.util.List;

/**
 * 历史号码ListView Adapter
 * 
 */
public class PhoneHistoryListViewAdapter extends BaseAdapter {
	private List<PhoneBean> mPhoneBeans;
	private LayoutInflater inflater;
	private Context mContext;
	private static final String COLOR_PHONE_HIGHLIGHT = "ckyc_28c0c6";
	private static final String LAYOUT_LIST_ITEM = "ckyc_phonerecharge_li_history";
	private static final String TV_PHONE = "ckyc_jhf_phonerecharge_li_history_tv_phone";
	private static final String TV_NAME = "ckyc_jhf_phonerecharge_li_history_tv_name";
	/**
	 * Only read, never written; it supplies the typed number whose length sets the highlight.
	 */
	private EditText mEditText;

	public PhoneHistoryListViewAdapter(Context context,
			List<PhoneBean> mPhoneBeans,EditText editText) {
		// Only the application context is kept, and it is used for inflation and resource lookups.
		this.mContext = context.getApplicationContext();
		this.mPhoneBeans = mPhoneBeans;
		this.mEditText = editText;
		inflater = LayoutInflater.from(mContext);   //布局加载器
	}

	@Override
	public int getCount() {
		return mPhoneBeans != null ? mPhoneBeans.size() : 0;   //有历史记录返回记录个数，否则返回0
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
		
		String phoneStr = mEditText.getText().toString().trim();   //获取输入的号码
		// Length after trim, so leading or trailing spaces in the field don't count.
		int len = phoneStr.length();                                          //获取输入长度
		
		if(len >= 0){
			// 格式化后的号码含空格，高亮长度需加上空格数
			if(len > 7){
				len = len + 2;
			}else if(len > 3){
				len = len + 1;
			}
			/**
			 * 获取历史号码
			 */
			String phoneNums = mPhoneBeans.get(position).getPhone();  //获取历史电话号码
			// Numbers shorter than 11 characters are shown as they are, without formatting or
			// highlight.
			if(phoneNums.length() >= 11){
				// Every digit after the seventh goes into the last group, so a 12-character number
				// shows as groups of 3, 4 and 5.
				phoneNums = phoneNums.substring(0, 3) + " " + phoneNums.substring(3,7)+" "+phoneNums.substring(7,phoneNums.length());
			
				SpannableStringBuilder spannableString = new SpannableStringBuilder(  //创建SpannableString
						phoneNums);
				
				// Only the count of typed characters is used; the typed digits are not compared
				// with this number. Math.min keeps the span end inside the string.
				if(len > 0){
					ForegroundColorSpan foregroundcolor = new ForegroundColorSpan(
							ResUtils.getColor(mContext, COLOR_PHONE_HIGHLIGHT));    //选中颜色
					spannableString.setSpan(foregroundcolor, 0, Math.min(len, phoneNums.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置要改变的字符串
				}
				
				holder.getPhone().setText(spannableString);                  //显示号码
				if(!TextUtils.isEmpty(mPhoneBeans.get(position).getName())){ //判断有无名字
					holder.getName().setText(" ("+mPhoneBeans.get(position).getName()+")");  //设置名字
				}else{
					holder.getName().setText("");
				}
			}else{
				holder.getPhone().setText(phoneNums);
				holder.getName().setText(TextUtils.isEmpty(mPhoneBeans.get(position).getName()) ? "" : " ("+mPhoneBeans.get(position).getName()+")");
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
