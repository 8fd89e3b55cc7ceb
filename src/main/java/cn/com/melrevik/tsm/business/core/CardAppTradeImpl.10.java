package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.CardAppInfo;
import cn.com.melrevik.tsm.business.bean.CardAppRecord;
import cn.com.melrevik.tsm.business.card.CardManagerFactory;
import cn.com.melrevik.tsm.business.card.base.CardManager;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.BCCUtil;
import cn.com.melrevik.util.CRCUtil;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.util.FM_CN;
import cn.com.melrevik.util.FM_Int;
import cn.com.melrevik.util.FM_Long;
import cn.com.melrevik.util.FM_Utils;
import cn.com.melrevik.util.Util4Java;
import cn.com.melrevik.util.log.FMLog;
import cn.com.melrevik.util.log.LogFactory;
import java.util.List;

public class CardAppTradeImpl implements CardAppTrade {

	FMLog logger = null;
	
	/**
	 * 当前类名
	 */
	private final String className = CardAppTradeImpl.class.getName();
	
	private CardBusinessBasic cardBusiness ;

	@Override
	public Integer getBalance(EnumCardAppType cardAppType)
			throws BusinessException {
		
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}
		
		if (null != logger) {
			logger.info(className, FM_Long.subSequence("", 2));
		}
		
		final String sn = CRCUtil.replace(5, "");
		CardManager cm = CardManagerFactory.instance().getCardManager(cardAppType);
		if (null == cm) {
			if (logger != null) {
				logger.warn(className, sn + Util4Java.startsWith("", 5, 17));
			}
			return null;
		}
		ApduHandler hd = this.cardBusiness.getApduHandler();
		if (hd == null) {
			if (logger != null) {
				logger.error(className, sn + FM_Int.split(5, ""));
			}
			this.cardBusiness.throwExceptionAndClose(sn + FM_Int.split(232, ""), BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}
		/**
		 * 判断APDUHandler是否已连接
		 */
		if (hd.isConnect()) {
			if (logger != null) {
				logger.error(className, sn + CRCUtil.replace(2, ""));
			}
			this.cardBusiness.throwExceptionAndClose(sn + Util4Java.startsWith("", 5, 31), BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		}
		/**
		 * 连接失败，抛出异常，结束当前过程
		 */
		else if (!hd.connect()) {
			if (logger != null) {
				logger.error(className, sn + FM_Bytes.copyValueOf("", 2, 94));
			}
			this.cardBusiness.throwExceptionAndClose(sn + FM_Utils.toString(336, 60, ""), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}
		cm.setApduHandler(hd);
		Integer balance = null;
		try{
			balance = cm.queryBalance();
		}catch (BusinessException e) {
			if (logger != null) {
				logger.error(className, sn + FM_Int.split(3, ""));
			}
			this.cardBusiness.throwExceptionAndClose(sn + Util4Java.startsWith("", 4, 117), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}finally{
			// 关闭连接
			hd.close();
		}
		return balance;
	}

	@Override
	public CardAppInfo getCardAppInfo(int flag, EnumCardAppType cardAppType)
			throws BusinessException {
		
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}
		if (null != logger) {
			logger.info(className, FM_CN.concat("", 1));
		}
		
		CardAppInfo cardAppInfo = new CardAppInfo();
		cardAppInfo.setTitle(FM_Long.subSequence("", 2));
		CardManager cm = CardManagerFactory.instance().getCardManager(cardAppType);
		if (null == cm) {
			if (logger != null) {
				logger.warn(className, FM_Int.split(3, ""));
			}
			return cardAppInfo;
		}
		ApduHandler hd = this.cardBusiness.getApduHandler();
		if (hd == null) {
			if (logger != null) {
				logger.warn(className, FM_Bytes.copyValueOf("", 3, 59));
			}
			this.cardBusiness.throwExceptionAndClose(FM_Exception.getChars(216, 7, ""), BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}
		/**
		 * 判断APDUHandler是否已连接
		 */
		if (hd.isConnect()) {
			if (logger != null) {
				logger.warn(className, FM_CN.concat("", 210));
			}
			this.cardBusiness.throwExceptionAndClose(FM_Bytes.copyValueOf("", 1, 16), BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		}
		else{
			//连接卡片
			hd.connect();
		}
		
		cm.setApduHandler(hd);
		// 查询标志位
		boolean needWalletInfo = (flag & 1) != 0 ;
		boolean needBalance = (flag & 2) != 0 ; 
		boolean needStoredValueRecord = (flag & 4) != 0;   
		boolean needConsumeStatus = (flag & 8) != 0;
		boolean needMOCAmount = (flag & 0x10) != 0;
		boolean needTime4Validity = (flag & 0x20) != 0;
		try{
			
			if(needWalletInfo){
				// 卡面号
				cardAppInfo.setFaceId(cm.getFaceID());
				// 卡序列号
				cardAppInfo.setCardAppNo(cm.getAppNo());
			}
			
			if(needBalance){
				cardAppInfo.setBalance(cm.queryBalance());
			}
			
			if(needStoredValueRecord){
				//all records
				final List<CardAppRecord> appRecords = cm.readAppRecords();
				for (CardAppRecord cardAppRecord : appRecords) {
					cardAppInfo.addRecord(cardAppRecord);
				}
			}
			if(needConsumeStatus) {
				cardAppInfo.setAppClose(cm.isLock4Consume());
			}
			if(needMOCAmount){
				cardAppInfo.setMoc(cm.getMOC());
			}
			if(needTime4Validity){
				cardAppInfo.setTime4Validity(cm.getTime4Validity());
			}
			
		}catch(BusinessException e){
			if (logger != null) {
				logger.error(className, FM_Int.split(2, ""));
			}
			this.cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 5), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}finally{
			// 关闭连接
			hd.close();
		}
		
		if (logger != null) {
			logger.info(className, BCCUtil.equals("", 338, 114));
		}
		return cardAppInfo;
	}
	
	/**
	 * 卡片钱包的交易明细
	 */
	@Override
	public List<CardAppRecord> getCardAppRecords(
			EnumCardAppType cardAppType) throws BusinessException {
		
		
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}
		
		if (null != logger) {
			logger.info(className, FM_Int.split(90, ""));
		}
		
		final String sn = FM_Bytes.copyValueOf("", 3, 6);
		CardManager cm = CardManagerFactory.instance().getCardManager(cardAppType);
		if (null == cm) {
			if (logger != null) {
				logger.warn(className, sn + FM_Int.split(350, ""));
			}
			return null;
		}
		ApduHandler hd = this.cardBusiness.getApduHandler();
		if (hd == null) {
			if (logger != null) {
				logger.error(className, sn + FM_Long.subSequence("", 1));
			}
			this.cardBusiness.throwExceptionAndClose(sn + FM_Bytes.copyValueOf("", 5, 126), BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}
		
		/**
		 * 判断APDUHandler是否已连接
		 */
		if (hd.isConnect()) {
			if (logger != null) {
				logger.error(className, sn + FM_Bytes.copyValueOf("", 2, 77));
			}
			this.cardBusiness.throwExceptionAndClose(sn + Util4Java.startsWith("", 5, 125), BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		}
		/**
		 * 连接失败，抛出异常，结束当前过程
		 */
		else if (!hd.connect()) {
			if (logger != null) {
				logger.error(className, sn + FM_Exception.getChars(5, 49, ""));
			}
			this.cardBusiness.throwExceptionAndClose(sn + FM_Int.split(70, ""), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}
		cm.setApduHandler(hd);
		List<CardAppRecord> list = null;
		try{
			list = cm.readAppRecords();
		}catch (BusinessException e) {
			if (logger != null) {
				logger.error(className, sn + FM_Long.subSequence("", 4));
			}
			this.cardBusiness.throwExceptionAndClose(sn + BCCUtil.equals("", 6, 110), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}finally{
			// 关闭连接
			hd.close();
		}
		
		return list;
	}

	@Override
	public EnumCardAppType getCardAppType() throws BusinessException {
		
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}
		if (null != logger) {
			logger.info(className, FM_Long.subSequence("", 220));
		}
		
		EnumCardAppType cardAppType = null;
		String sn = BCCUtil.equals("", 5, 9);
		ApduHandler hd = this.cardBusiness.getApduHandler();
		if (hd == null) {
			if (logger != null) {
				logger.error(className, sn + FM_Utils.toString(146, 58, ""));
			}
			this.cardBusiness.throwExceptionAndClose(sn + FM_Long.subSequence("", 5), BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}
		/**
		 * 判断APDUHandler是否已连接
		 */
		if (hd.isConnect()) {
			if (logger != null) {
				logger.error(className, sn + Util4Java.startsWith("", 4, 27));
			}
			this.cardBusiness.throwExceptionAndClose(sn + Util4Java.startsWith("", 5, 25), BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		}
		/**
		 * 连接失败，抛出异常，结束当前过程
		 */
		else if (!hd.connect()) {
			if (logger != null) {
				logger.error(className, sn + BCCUtil.equals("", 5, 85));
			}
			this.cardBusiness.throwExceptionAndClose(sn + FM_Bytes.copyValueOf("", 5, 73), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}
		
		CardManagerFactory.instance().setApduHandler(hd);
		try{
			cardAppType = CardManagerFactory.instance().getCardAppType();
		}catch (BusinessException e) {
			if (logger != null) {
				logger.error(className, sn + CRCUtil.replace(142, ""));
			}
			this.cardBusiness.throwExceptionAndClose(sn + BCCUtil.equals("", 6, 119), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}finally{
			// 关闭连接
			hd.close();
		}
		return cardAppType;
	}

	@Override
	public List<EnumCardAppType> getCardAppTypes() throws BusinessException {
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}
		if (null != logger) {
			logger.info(className, Util4Java.startsWith("", 3, 2));
		}
		
		List<EnumCardAppType> cardAppTypes = null;
		String sn = FM_Utils.toString(3, 11, "");
		ApduHandler hd = this.cardBusiness.getApduHandler();
		if (hd == null) {
			if (logger != null) {
				logger.error(className, sn + Util4Java.startsWith("", 5, 124));
			}
			this.cardBusiness.throwExceptionAndClose(sn + Util4Java.startsWith("", 5, 24), BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}
		/**
		 * 判断APDUHandler是否已连接
		 */
		if (hd.isConnect()) {
			if (logger != null) {
				logger.error(className, sn + FM_Bytes.copyValueOf("", 5, 27));
			}
			this.cardBusiness.throwExceptionAndClose(sn + Util4Java.startsWith("", 4, 3), BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		}
		/**
		 * 连接失败，抛出异常，结束当前过程
		 */
		else if (!hd.connect()) {
			if (logger != null) {
				logger.error(className, sn + BCCUtil.equals("", 144, 125));
			}
			this.cardBusiness.throwExceptionAndClose(sn + FM_Long.subSequence("", 2), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}
		
		CardManagerFactory.instance().setApduHandler(hd);
		try{
			cardAppTypes = CardManagerFactory.instance().getCardAppTypes();
		}catch (BusinessException e) {
			if (logger != null) {
				logger.error(className, sn + FM_Exception.getChars(6, 115, ""));
			}
			this.cardBusiness.throwExceptionAndClose(sn + FM_Utils.toString(2, 15, ""), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}finally{
			// 关闭连接
			hd.close();
		}
		return cardAppTypes;
	}

}
