/*
 * Stores configuration values in the "wallet_config_sp" preferences as small JSON objects that
 * pair a value with a version number, behind a double-checked lazy singleton. saveConfigValue
 * writes an object with an spvalue field and an spver field, using apply. getConfigValue returns
 * the stored value only when its spver equals the version the caller asks for; otherwise it
 * returns defValue.
 */
package com.huawei.pay.storage.sp;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletConfigPreferences extends BaseSharedPreferences{
	public static final String TAG = "WalletConfigPreferences";
	
	public static  final String WALLET_CONFIG_SP_NAME = "wallet_config_sp";
	
	public static volatile WalletConfigPreferences instance;
	
	public static final byte[] instanceLock = new byte[0]; 
	
	public WalletConfigPreferences(Context context) {
		// The Context is not passed on; only the file name reaches the base class.
		super(WALLET_CONFIG_SP_NAME);
	}
	
	public static WalletConfigPreferences getInstance(Context context){
		if(instance == null){
			synchronized(instanceLock){
				 if(instance == null){
					 instance = new WalletConfigPreferences(context);
				 } 
			}
		}
		return instance;
	}
	
	/**
	 * 获取配置参数的值
	 * @param spKey 参数所在sp的key
	 * @param defValue 默认值
	 * @param spVer sp版本号
	 * @return 配置值，版本不符或解析失败时返回默认值
	 */
	public String getConfigValue(String spKey,String defValue,int spVer){
		  if(isAvailable()){
			  // When the key is missing, defValue itself is parsed as JSON. With defValue "0", new
			  // JSONObject("0") throws, the error is logged, and "0" is returned.
			  String jSonStr = preferences.getString(spKey, defValue);
			  
			  try {
				  JSONObject jsonObject = new JSONObject(jSonStr);
				  // getString turns a non-string stored value into text, so a saved int 5 reads
				  // back as "5".
				  String value = jsonObject.getString("spvalue");
				  int ver = jsonObject.getInt("spver");
				  if(ver != spVer){
					  value = defValue;
				  }
				  return value;
			  } catch (JSONException e) {
				LogC.error(TAG, "setGoodInfoCache JSONException");
			}
		  }
		  
		  return defValue;
	  }
	
	/**
	 * 保存配置参数的值
	 * @param spKey 参数所在sp的key
	 * @param value 参数赋值
	 * @param spVer sp版本号
	 */	
	public <T> void saveConfigValue(String spKey,T value,int spVer){
		JSONObject json= new JSONObject();
		try {
			// In org.json, putting a null value removes the key, so a null save leaves no spvalue
			// and a later read returns defValue.
			json.put("spvalue", value);
			json.put("spver", spVer);
		} catch (JSONException e) {
			LogC.error(TAG, "setGoodInfoCache JSONException");
		}
		
		if(isAvailable()){
			preferences.edit().putString(spKey, json.toString()).apply();
		}
	}
}
