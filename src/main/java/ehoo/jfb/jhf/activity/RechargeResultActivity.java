/*
 * Shows the result screen after a recharge: onCreate takes a ResultModules from the intent extra
 * keyed "PhoneSelectPayTypeActivity" and closes at once if the intent or the model is missing, or
 * if the amount is null or empty. Otherwise it inflates the layout, fills the success text with
 * the amount and wires three actions. The first closes the screen, the second calls
 * HwAccountSystemAdaptor to reach the order list and then closes, and the third opens
 * KindlyReminderActivity with a help page. initView must run before allClickListenser, because the
 * buttons that method wires are only looked up in initView.
 */
package ehoo.jfb.jhf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ehoo.jfb.jhf.base.BaseActivity;
import ehoo.jfb.jhf.bean.ResultModules;
import ehoo.jfb.jhf.hwapi.HwAccountSystemAdaptor;
import ehoo.jfb.jhf.utils.ResUtils;

/**
 * 支付成功界面
 *
 */
public class RechargeResultActivity extends BaseActivity{
	
	public static final String TAG = "RechargeResultActivity";
	private TextView mResultContent;
	private Button mPhoneRecharge, mOrder;
	private ResultModules mModules;
	/**
	 * 疑问点击
	 */
	private TextView mPay_problem;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mModules = null;
		if (intent!=null) {
			mModules = (ResultModules) intent.getSerializableExtra("PhoneSelectPayTypeActivity"); //获取模型
			if (mModules==null) {
				finish();
				return;
			}
		}else {
			finish();
			return;
		}
		// Checked before setContentView, so a model with no amount finishes without inflating any
		// layout.
		if (mModules.getResultAmount()==null || "".equals(mModules.getResultAmount())) {
			finish();
			return;
		}
		setContentView(ResUtils.getId(this, "layout", "ckyc_recharge_result"));
		setActionBarTitle(ResUtils.getString(this, "ckyc_jhf_recharge_end_title"), false); //标题
		initView();  //加载布局
		allClickListenser(); //设置点击事件
		
	}
	
	/**
	 * Relies on mPhoneRecharge and mOrder having been found by initView; called earlier they would
	 * still be null.
	 */
	private void allClickListenser() {
		//-------------充值按钮：关闭当前界面--------------------------------------
		mPhoneRecharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				finish();
			}
		});
		//--------------查看订单--------------------------------
		mOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish follows the jump call, so this screen closes once the call returns.
				HwAccountSystemAdaptor.getIns().resultJumpToOrderList(RechargeResultActivity.this); //跳转相关界面
				finish();
			}
		});
		
	}
	/**
	 * 加载布局
	 */
	private void initView() {
		mResultContent = (TextView) findViewById(ResUtils.getId(this, "id", "tvResultContent"));
		mResultContent.setText(mModules.getResultContent());
		mPhoneRecharge = (Button) findViewById(ResUtils.getId(this, "id", "ckyc_jhf5_bt_phonerecharge")); 
		mOrder = (Button) findViewById(ResUtils.getId(this, "id", "ckyc_jhf5_check_order")); 
		mPay_problem = (TextView) findViewById(ResUtils.getId(this, "id", "pay_problem"));
		mPay_problem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RechargeResultActivity.this, KindlyReminderActivity.class);
				Bundle bundle = new Bundle();
				// The title is passed as a resource name, not as resolved text.
				bundle.putString("title", "ckyc_jhf_result_tips");
				bundle.putString("url","http://recharge.example:8088/appfile/imagefile/adv/150423/index.html");
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		// Replaces the text set from getResultContent earlier in this method, so the screen shows
		// the first resource string, then the amount, e.g. "50", then the second resource string.
		mResultContent.setText(getResString("ckyc_jhf_recharge_success_content_1")
				+ mModules.getResultAmount() 
				+ getResString("ckyc_jhf_recharge_success_content_2"));
	}
	/**
	 * 获取资源字符串
	 * @param res
	 * @return
	 */
	private String getResString(String res) {
		return ResUtils.getString(this, res);
	}
	
}
