/*
 * Builds the recharge money-list request and parses its reply into a MoneyListBean. post sends the
 * user, channel, phone and device ids from AccountInfo, and adds the static operatorId and
 * provinceId only while state is 1. parse copies a status from the "result" field. It fills the
 * amounts and pay types only for 200, and the notice only for 300.
 */
package ehoo.jfb.jhf.protocol;

import android.content.Context;
import android.text.TextUtils;

import ehoo.jfb.jhf.bean.MoneyListBean;
import ehoo.jfb.jhf.bean.MoneyListBean.MoneyList;
import ehoo.jfb.jhf.constant.AccountInfo;
import ehoo.jfb.jhf.constant.ChannelConfig;
import ehoo.jfb.jhf.utils.Object2Json;
import ehoo.lib.protocol.Protocol;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyListProtocol extends Protocol<MoneyListBean> {

	private final static String TAG = "MoneyListProtocol";
	/**
	 * Must be set through setPhone before post; otherwise phone_number is put as null.
	 */
	private String phone;
	/**
	 * Static, so a value stored here is shared by every instance and is read when post runs.
	 */
	public static int operatorId;//运营商ID
	public static int provinceId;//省份ID
	
	private Context context;
	private int state;
	public MoneyListProtocol(Context context,int state) {
		this.context = context;
		this.state =state;
	}

	

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}



	public void setProvinceId() {
	}

	public void setOperatorId() {

	}

	@Override
	public String url() {
		return "https://erapi.service.example:8088/protocol/v5_0/moneylist_new";
	}

	@Override
	public String post() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", AccountInfo.getUserId(context));
		params.put("channel_id", ChannelConfig.getChannel(context));
		params.put("phone_number", phone);
		params.put("imsi", AccountInfo.getSid(context));
		params.put("imei", AccountInfo.getEid(context));
		params.put("access_type", "sdk");
		params.put("payver", "1.0");
		// state is reset after one use. Example: an instance built with state 1 sends operator and
		// province on its first post, and a retry of the same instance omits both.
		if (state == 1) {
			params.put("operator", operatorId);
			params.put("province", provinceId);
			state=0;
		}
		return Object2Json.toJson(params);
	}

	@Override
	public MoneyListBean parse(String json) {
		// A null or empty reply returns null, while a reply with an unknown code returns a bean
		// with no status.
		if (TextUtils.isEmpty(json)) {
			return null;
		} else {
			MoneyListBean result = null;
			try {
				JSONObject rootObj = new JSONObject(json);
				result = new MoneyListBean();
				
				// optString gives "" when result is missing, so this chain never throws; only
				// codes 500 to 503 are copied here.
				if (rootObj.optString("result").equals("500")) {
					result.setStatus("500");
				} else {
					if (rootObj.optString("result").equals("501")) {
						result.setStatus("501");
					} else {
						if (rootObj.optString("result").equals("502")) {
							result.setStatus("502");
						} else {
							if (rootObj.optString("result").equals("503")) {
								result.setStatus("503");
							}
						}
					}
				}
				// getString throws when result is missing, and the catch then returns the bean
				// created above without a status.
				if (rootObj.getString("result").equals("200")) {
					result.setStatus(rootObj.getString("result"));
					result.setBelongTo(rootObj.getString("belong_to"));
					result.setOperators(rootObj.getString("operators"));
					result.setDefaultMoney(rootObj.getString("default_money"));
					JSONArray paytypesArray=rootObj.getJSONArray("paytypes");
					// The pay types are kept as the array's JSON text rather than parsed.
					result.setPayTypes(paytypesArray.toString());
					result.setUserId(rootObj.getInt("user_id"));
					result.setUselessInfo(rootObj.getString("useless_info"));
					result.setUselessSubmit(rootObj.getString("useless_submit"));
					result.setPublicNotice(rootObj.getString("public_notice"));
					int is_input = rootObj.getInt("is_input");
					result.setIsInput(is_input);
					// When is_input is anything other than 1, both limits are stored as 0 and the
					// reply's values are not read.
					if (is_input == 1) {
						result.setMaxMoney(rootObj.getInt("max_money"));
						result.setMinMoney(rootObj.getInt("min_money"));
					} else {
						result.setMaxMoney(0);
						result.setMinMoney(0);
					}
					
					JSONArray ary=rootObj.getJSONArray("moneylists");
					// A missing key in any entry throws, leaving the list with only earlier
					// entries while the fields above are already set.
					for(int i=0;i<ary.length();i++){
						MoneyList model=MoneyListBean.newMoneyListInstance();
						JSONObject obj=ary.getJSONObject(i);
						model.setPaySum(obj.getString("pay_sum"));
						model.setActualPaySum(obj.getString("actual_pay_sum"));
						model.setState(obj.getInt("state"));
						result.getMoneyLists().add(model);
					}
					
				} else if (rootObj.getString("result").equals("300")) {
					result.setStatus(rootObj.getString("result"));
					result.setPointOut(rootObj.getInt("point_out"));
					result.setNotice(rootObj.getString("notice"));
				}
			} catch (JSONException e) {
				// a partly filled result is returned as is
			}
			return result;
		}
	}
	@Override
	public String savepath() {
		return null;
	}

}
