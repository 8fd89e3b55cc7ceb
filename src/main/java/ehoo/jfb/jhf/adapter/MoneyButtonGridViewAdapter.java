/*
 * Builds one Button per recharge amount held in a MoneyGridBean for a grid, styling each from two
 * inputs: the adapter-wide btnState set by the caller and the item's own state. Clicks are
 * forwarded to the click listener with the item's position, and touches to the touch listener with
 * the touched View. setMoneyGridNotifyData swaps the amount list in the shared bean and redraws.
 * Drawables and colours are looked up by resource name through ResUtils in setButtonResource.
 */
package ehoo.jfb.jhf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import ehoo.jfb.jhf.bean.MoneyGridBean;
import ehoo.jfb.jhf.bean.MoneyListBean.MoneyList;

import java.util.List;
import ehoo.jfb.jhf.utils.ResUtils;

/**
 * 话费面额Button GridView Adapter
 * 
 */
public class MoneyButtonGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Style codes passed to setButtonResource and also compared with btnState; btnState
	 * additionally uses the literal 3, which has no constant.
	 */
	private static final int BTN_STATE_NORMAL = 0;
	/**
	 * 按钮状态，当前面额不可用
	 */
	private static final int BTN_STATE_NONSUPPORT = 1;
	/**
	 * 按钮状态，当前面额选中的
	 */
	private static final int BTN_STATE_FOCUSED = 2;
	private static final String LAYOUT_BTN_MONEY = "ckyc_phonerecharge_gi_money";
	private static final String BTN_MONEY = "ckyc_jhf_phonerecharge_gi_money_btn";
	private static final String DRAWABLE_BTN_NORMAL = "ckyc_btn_default_normal_emui";
	private static final String DRAWABLE_BTN_NONSUPPORT = "ckyc_btn_default_disabled_emui";
	private static final String DRAWABLE_BTN_FOCUSED = "ckyc_btn_default_focus";
	private static final String COLOR_BTN_NORMAL = "ckyc_d8000000";
	private static final String COLOR_BTN_NONSUPPORT = "ckyc_d2d2d2";
	private static final String COLOR_BTN_FOCUSED = "ckyc_28c0c6";
	private MoneyGridBean mMoneyGridBean;
	/**
	 * Adapter-wide mode read on every getView: 1 greys all buttons, 3 greys them first and
	 * attaches no listeners, and 0 (the default) leaves styling to each item.
	 */
	private int btnState;
	public int getBtnState() {
		return btnState;
	}
	public void setBtnState(int busy_statu) {
		this.btnState = busy_statu;
	}
	OnMoneyGridButtonClickListener mOnMoneyGridButtonClickListener;
	OnMoneyGridButtonTouchListener mOnMoneyGridButtonTouchListener;
	/**
	 * 监听选择的面额
	 *
	 */
	public interface OnMoneyGridButtonClickListener {
		/**
		 * 点击事件
		 * 
		 * @param position
		 *            点击按钮位置
		 */
		void onMoneyGridButtonClick(int position);
	}
	/**
	 * 监听Touch事件
	 *
	 */
	public interface OnMoneyGridButtonTouchListener {
		/**
		 * 点击事件
		 * 
		 * @param view
		 *            点击按钮View
		 * @param event
		 *            按钮event
		 */
		void onMoneyGridButtonTouch(View view, MotionEvent event);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param onMoneyGridButtonClickListener
	 *            面额点击回调监听
	 * @param onMoneyGridButtonTouchListener
	 *            面额点击Touch回调监听
	 * @param moneyGridBean
	 *            充值面额和状态Bean
	 */
	public MoneyButtonGridViewAdapter(Context context,
			OnMoneyGridButtonClickListener onMoneyGridButtonClickListener,
			OnMoneyGridButtonTouchListener onMoneyGridButtonTouchListener,
			MoneyGridBean moneyGridBean) {
		mContext = context;
		mOnMoneyGridButtonClickListener = onMoneyGridButtonClickListener;
		mOnMoneyGridButtonTouchListener = onMoneyGridButtonTouchListener;
		mMoneyGridBean = moneyGridBean;
		mInflater = LayoutInflater.from(mContext);
	}

	/** Shows a new set of amounts. */
	public void setMoneyGridNotifyData(List<MoneyList> moneyLists) {
		// getCount and getView read the list from the bean on each call, so the refresh picks up
		// the new list.
		mMoneyGridBean.setMoneyLists(moneyLists);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMoneyGridBean.getMoneyLists() != null ? mMoneyGridBean.getMoneyLists().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Requires a non-null list and a position in range.
		return mMoneyGridBean.getMoneyLists().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MoneyList moneyList = mMoneyGridBean.getMoneyLists().get(position);  //获取充值面额和数据状态
		String money = moneyList.getPaySum();   //获取面额数值
		String checkedmoney = mMoneyGridBean.getCheckedMoney();
		int state = moneyList.getState();      //获取面额状态
		// A fresh view is inflated on every call and convertView is not reused, so no styling or
		// listener carries over from an earlier row.
		convertView = mInflater.inflate(ResUtils.getId(mContext, "layout",  //加载布局
				LAYOUT_BTN_MONEY), null);
		
		Button btnMoney = (Button) convertView.findViewById(ResUtils.getId(  //加载布局，创建面额Button
				mContext, "id", BTN_MONEY));
		btnMoney.setText("¥" + money);  //设置Button名称
		// The adapter-wide state is applied first. Item state 0 or 1 below then overrides the
		// look, except that under btnState 1 a state-1 item stays greyed out. A state-2
		// item gets no resource call, so it keeps the layout's default look unless btnState sets
		// one.
		if(getBtnState()==BTN_STATE_NONSUPPORT){
			setButtonResource(btnMoney, BTN_STATE_NONSUPPORT);
		}else if(getBtnState()==3){
			setButtonResource(btnMoney, BTN_STATE_NONSUPPORT);
			// No listener is attached below in this mode, which matters because setOnClickListener
			// would make the button clickable again.
			btnMoney.setClickable(false);
		}
		if (state == 0) {                                         //为0 不可点击状态
			setButtonResource(btnMoney, BTN_STATE_NONSUPPORT);
		}else if(state==1 && getBtnState()!=BTN_STATE_NONSUPPORT){                                     //为1    可点击状态
			// checkedmoney must be non-null and, when not empty, a whole number, or parseInt
			// throws. Example: checkedmoney "50" with money "50" gives the focused look, while "0"
			// never focuses.
			if(!"".equals(checkedmoney) && Integer.parseInt(checkedmoney)>0 && checkedmoney.equals(money))   //当前面额选中的
				setButtonResource(btnMoney, BTN_STATE_FOCUSED);
			else setButtonResource(btnMoney, BTN_STATE_NORMAL);
		}
		if(getBtnState()!=3){
			// State-0 items get no click listener, so tapping them reaches only the touch
			// listener.
			if (state == 1 || state == 2) {
				// 设置按钮点击面额监听
				btnMoney.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnMoneyGridButtonClickListener != null) {
							mOnMoneyGridButtonClickListener
							.onMoneyGridButtonClick(position);
						}
					}
				});
			}
			
			// 设置按钮Touch面额监听
			if(getBtnState()==1||state == 0){
				btnMoney.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (mOnMoneyGridButtonTouchListener != null) {
							mOnMoneyGridButtonTouchListener.onMoneyGridButtonTouch(v, event);
						}
						return true;
					}
				});
			}
		} 
		return convertView;
	}

	/**
	 * 设置按钮资源
	 * @param btn Button
	 * @param state 状态
	 */
	@SuppressWarnings("deprecation")
	private void setButtonResource(Button btn, int state) {
		// Any state other than 1 or 2, including BTN_STATE_NORMAL, falls to the default look.
		switch (state) {
		case BTN_STATE_NONSUPPORT:
			btn.setBackgroundResource(ResUtils.getId(mContext, "drawable",
					DRAWABLE_BTN_NONSUPPORT));
			btn.setTextColor(ResUtils.getColor(mContext, COLOR_BTN_NONSUPPORT));
			break;
		case BTN_STATE_FOCUSED:
			btn.setBackgroundResource(ResUtils.getId(mContext, "drawable",
					DRAWABLE_BTN_FOCUSED));
			btn.setTextColor(ResUtils.getColor(mContext, COLOR_BTN_FOCUSED));
			break;
		default:
			btn.setBackgroundResource(ResUtils.getId(mContext, "drawable",
					DRAWABLE_BTN_NORMAL));
			btn.setTextColor(ResUtils.getColor(mContext, COLOR_BTN_NORMAL));
			break;
		}
	}
	
}
