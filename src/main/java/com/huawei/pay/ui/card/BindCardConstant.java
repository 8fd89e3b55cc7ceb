/*
 * Keys, a mode value, request codes and event ids shared by the bind-card screens.
 */
package com.huawei.pay.ui.card;

/**
 * @Description: 绑卡各个界面公共常量
 * 
 */
public class BindCardConstant {

	/** 模式名称 */
	public static final String KEY_MODE_NAME = "key_mode";

	/** 模式值 1 */
	public static final String MODE_VALUE_ONE = "1";

	/** 服务国家 */
	public static final String KEY_SRV_COUNTRY = "key_srvcountry";

	/** 绑卡A REQUEST_CODE */
	public static final int REQUEST_CODE_BIND_STEP_A = 38;
	/** 绑卡B REQUEST_CODE */
	public static final int REQUEST_CODE_BIND_STEP_B = 39;

	/** 2014062033 */
	public static final int EVENT_ID_BIND_START = 2014062033;

	/** 2014062034 */
	public static final int EVENT_ID_BIND_END = 2014062034;

  /**
   * Request code and extra key for exchanging uni card information between screens.
   */
  public static final int REQUEST_CODE_UNI_CARD=0x55B1;
  public final static String UNI_CARD_INFO_KEY="uniCardInfo";
}
