package com.huawei.nfc.carrera.server.card.model;

import java.io.Serializable;

/**
 * 获取单个门店福利
 * 
 */
public class TextCollectionWelfareInfo implements Serializable {

    /**
     * Fixed stream version. Keep it unchanged so earlier serialized welfare entries still
     * deserialize. Every field is a plain string kept exactly as set, with no checks.
     */
    private static final long serialVersionUID = -7035224292346906114L;

	/**
	 * 福利领取后，卡上显示的标题
	 */
	public String welfareTitle;

	/**
	 * 福利id
	 */
	public String welfareId;

	/**
	 * 福利描述
	 */
	public String welfareDesc;

	/**
	 * 获取福利标题
	 * 
	 * @return String
	 */
	public String getWelfareTitle() {
		return welfareTitle;
	}

	/**
	 * welfareId
	 * 
	 * @return the welfareId
	 */
	public String getWelfareId() {
		return welfareId;
	}

	/**
	 * @return String
	 */
	public String getWelfareDesc() {
		return welfareDesc;
	}

	/**
	 * 设置福利标题
	 * 
	 * @param aWelfareTitle
	 *            String
	 */
	public void setWelfareTitle(String aWelfareTitle) {
		this.welfareTitle = aWelfareTitle;
	}

	/**
	 * set welfareId
	 * 
	 * @param welfareId
	 *            the welfareId to set
	 */
	public void setWelfareId(String welfareId) {
		this.welfareId = welfareId;
	}

	/**
	 * @param aWelfareDesc
	 *            String
	 */
	public void setWelfareDesc(String aWelfareDesc) {
		this.welfareDesc = aWelfareDesc;
	}

}
