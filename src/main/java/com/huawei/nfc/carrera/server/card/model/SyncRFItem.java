package com.huawei.nfc.carrera.server.card.model;

import java.util.HashMap;
import java.util.Map;

/***
 *  同步rf数据的对象
 * 
 */
public class SyncRFItem {
	
	public String issuerId;
	public long timeStamp;
	
	/***
	 * 同步rf数据的对象构造函数
	 * @param issuerId String
	 * @param timeStamp long
	 */
	public SyncRFItem(String issuerId,long timeStamp){
		this.issuerId = issuerId;
		this.timeStamp = timeStamp;
	}
	/**
	 * 服务端转换map类型
	 * @return Map<String,String>
	 */
	public Map<String,String> toMap(){
		// A new map is built on each call. The keys are lowercase "issuerid" and "timestamp". The
		// time is sent as decimal text, so 1500L becomes "1500". A null issuerId is stored as a
		// null value.
		Map<String,String>params = new HashMap<String,String>();
    	
    	params.put("issuerid", issuerId);
    	params.put("timestamp", timeStamp+"");
		return params;
    	
	}
	/**
	 * get issuerId
	 * @return String
	 */
	public String getIssuerId() {
		return issuerId;
	}
	/***
	 * get timstamp
	 * @return long
	 */
	public long getTimeStamp() {
		return timeStamp;
	}
	/***
	 * 设置 issuer id
	 * @param issuerid String
	 */
	public void setIssuerId(String issuerid) {
		this.issuerId = issuerid;
	}
	/***
	 *  set time stamp
	 * @param timeStamp long
	 */
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}		
	
	@Override
	public String toString() {
		return "SyncRFItem [mIssuerId=" + issuerId + ", mTimeStamp=" + timeStamp
				+ "]";
	}
}
