/*
 * Mutable holder that gathers what a marketing dialog needs: the Dialog itself, its texts, its
 * picture sources, and the click listeners for the business link, the shopping cart entry and the
 * match button. Callers fill it through setters and read it back through getters. No method
 * validates, copies or combines values, so each getter returns the reference last passed to its
 * setter. Only the add-card flag starts from a non-default value.
 */
package com.huawei.wallet.accesscard.ui.entity;

import android.app.Dialog;
import android.view.View;

/**
 * Holds a live Dialog and listener objects and does not implement Serializable, so it cannot be
 * written with Java serialization as declared.
 */
public class MarketingDialogInfo {

	//对话框
	private Dialog dialog;

	//标题
	private String title;

	//提示文字
	private String titleTips;

	//业务支持说明
	private String instruction;

	//说明详情
	private String instructionDetails;

	//业务二级页面名称
	private String businessLinkNane;

	//业务二级页面名称监听器
	private View.OnClickListener businessLinkListener;

	//业务图片url
	private String picUrl;

	//业务图片本地资源
	private int picResource;

	//适用读卡器列表文案
	private String readCardTag;

	//购物车标题文案url
	private String shoppingCartH5Url;

	//购物车标题文案
	private String shoppingCartH5Title;

	//购物车完整页面url
	private String shoppingCartSubUrl;

	//购物车业务支持说明
	private String shoppingCartReadTips;

	//购物车业务图片url
	private String shoppingCartPicUrl;

	//购物车标题文案监听器
	private View.OnClickListener shoppingCartListener;

	//读卡器取消按钮文本
	private String matchButNmae;

	//读卡器取消按钮监听器
	private View.OnClickListener matchButListener;

	//是否支持开卡,默认支持
	private boolean isAddCard=true;

	/**
	 * Returns the stored listener unchanged and nothing here calls it, so a null means no link
	 * handler was set.
	 */
	public View.OnClickListener getBusinessLinkListener() {
		return businessLinkListener;
	}

	public String getBusinessLinkNane() {
		return businessLinkNane;
	}

	/**
	 * Returns the dialog reference as stored; this class never shows, dismisses or replaces it.
	 */
	public Dialog getDialog() {
		return dialog;
	}

	public String getInstruction() {
		return instruction;
	}

	public String getInstructionDetails() {
		return instructionDetails;
	}

	public View.OnClickListener getMatchButListener() {
		return matchButListener;
	}

	public String getMatchButNmae() {
		return matchButNmae;
	}

	/**
	 * Returns 0 if setPicResource was never called, since an int field defaults to 0; the URL from
	 * getPicUrl is kept separately, and neither is chosen over the other here.
	 */
	public int getPicResource() {
		return picResource;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getReadCardTag() {
		return readCardTag;
	}

	/**
	 * True for a new instance because the field starts as true; it turns false only after
	 * setAddCard(false).
	 */
	public boolean isAddCard() {
		return isAddCard;
	}

	public String getShoppingCartH5Title() {
		return shoppingCartH5Title;
	}

	public String getShoppingCartH5Url() {
		return shoppingCartH5Url;
	}

	public View.OnClickListener getShoppingCartListener() {
		return shoppingCartListener;
	}

	public String getShoppingCartPicUrl() {
		return shoppingCartPicUrl;
	}

	public String getShoppingCartReadTips() {
		return shoppingCartReadTips;
	}

	public String getShoppingCartSubUrl() {
		return shoppingCartSubUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleTips() {
		return titleTips;
	}

	/**
	 * Overwrites the starting value of true; passing true again restores it.
	 */
	public void setAddCard(boolean isAddCard) {
		this.isAddCard = isAddCard;
	}

	public void setBusinessLinkListener(View.OnClickListener businessLinkListener) {
		this.businessLinkListener = businessLinkListener;
	}

	public void setBusinessLinkNane(String businessLinkNane) {
		this.businessLinkNane = businessLinkNane;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public void setInstructionDetails(String instructionDetails) {
		this.instructionDetails = instructionDetails;
	}

	/**
	 * The label from getMatchButNmae and this listener are set independently, so a label can exist
	 * while the listener is still null.
	 */
	public void setMatchButListener(View.OnClickListener matchButListener) {
		this.matchButListener = matchButListener;
	}

	public void setMatchButNmae(String matchButNmae) {
		this.matchButNmae = matchButNmae;
	}

	public void setPicResource(int picResource) {
		this.picResource = picResource;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setReadCardTag(String readCardTag) {
		this.readCardTag = readCardTag;
	}

	public void setShoppingCartH5Title(String shoppingCartH5Title) {
		this.shoppingCartH5Title = shoppingCartH5Title;
	}

	public void setShoppingCartH5Url(String shoppingCartH5Url) {
		this.shoppingCartH5Url = shoppingCartH5Url;
	}

	public void setShoppingCartListener(View.OnClickListener shoppingCartListener) {
		this.shoppingCartListener = shoppingCartListener;
	}

	public void setShoppingCartPicUrl(String shoppingCartPicUrl) {
		this.shoppingCartPicUrl = shoppingCartPicUrl;
	}

	public void setShoppingCartReadTips(String shoppingCartReadTips) {
		this.shoppingCartReadTips = shoppingCartReadTips;
	}

	public void setShoppingCartSubUrl(String shoppingCartSubUrl) {
		this.shoppingCartSubUrl = shoppingCartSubUrl;
	}

	/**
	 * String fields that were never set read back as null from their getters.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleTips(String titleTips) {
		this.titleTips = titleTips;
	}
}
