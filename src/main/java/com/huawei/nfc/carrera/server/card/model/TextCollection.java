package com.huawei.nfc.carrera.server.card.model;

import java.io.Serializable;
import java.util.List;

/**
 * 文本型的福利集合
 * 
 */
public class TextCollection implements Serializable {
	/**
	 * Fixed stream version. Keep it unchanged so earlier serialized collections still deserialize.
	 */
	private static final long serialVersionUID = -5995449914569799343L;

	/**
	 * 福利的标题
	 */
	public String title;

	/**
	 * 单个线下门店领券信息
	 */
	public TextCollectionWelfareInfo welfareInfo;

	/**
	 * welfare info list
	 */
	public List<TextCollectionWelfareInfo> welfareInfoList;

	/**
	 * @return String get title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * get welfareInfo
	 * 
	 * @return TextCollectionWelfareInfo
	 */
	public TextCollectionWelfareInfo getWelfareInfo() {
		return welfareInfo;
	}

	/**
	 * 获取福利信息列表
	 * 
	 * @return List福利信息列表
	 */
	public List<TextCollectionWelfareInfo> getWelfareInfoList() {
		return welfareInfoList;
	}

	/**
	 * 设置标题
	 * 
	 * @param aTitle
	 *            String
	 */
	public void setTitle(String aTitle) {
		this.title = aTitle;
	}

	/**
	 * set welfareInfo
	 * 
	 * @param aWelfareInfo
	 *            TextCollectionWelfareInfo
	 */
	public void setWelfareInfo(TextCollectionWelfareInfo aWelfareInfo) {
		this.welfareInfo = aWelfareInfo;
	}

	/**
	 * 设置福利信息列表
	 * 
	 * @param aWelfareInfoList
	 *            List福利信息列表
	 */
	public void setWelfareInfoList(List<TextCollectionWelfareInfo> aWelfareInfoList) {
		// Stores the given list itself, not a copy, so later changes by the caller show through.
		// welfareInfo and welfareInfoList are set independently of each other.
		this.welfareInfoList = aWelfareInfoList;
	}

	/**
	 * The short tag shown beside the activity (JSON "tagText").
	 */
	public String tagText;

	public String getTagText() {
		return tagText;
	}
}
