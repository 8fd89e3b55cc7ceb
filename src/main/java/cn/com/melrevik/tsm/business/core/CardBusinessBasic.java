package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.script.ScriptHandler;
import cn.com.melrevik.tsm.business.LocalDataHandler;
import cn.com.melrevik.tsm.business.exception.BusinessException;

/**
 * The terminal side that CardAppTradeImpl and BusinessExtendImpl work on: message building,
 * the card channel, the server addresses and the exchange with the TSM server.
 */
public interface CardBusinessBasic {
	IMessageHandler getMessageHandler();

	ApduHandler getApduHandler();

	ScriptHandler getScriptHandler();

	Configration getConfigration();

	/** Local store for data synced from the server (station info), or null. */
	LocalDataHandler getLocalDataHandler();

	/** Address of the server that handles the given business message, or null when none is set. */
	String getServer4Business(int businessId);

	/** Opens the session with the server before a business exchange. */
	void businessReady(String logPrefix, String server) throws BusinessException;

	/** Ends the business exchange; close also drops the card channel. */
	void businessFinish(boolean close);

	/** Sends data to the server of the session and returns its reply. */
	byte[] interaction(byte[] data, String logPrefix, boolean keepChannel, String session) throws BusinessException;

	/** Ends the business (closing the card channel when close is set) and throws the error. */
	void throwExceptionAndClose(String message, BusinessException.ErrorMessage error, boolean close) throws BusinessException;

	boolean sendLogout(String server) throws BusinessException;

	void disconnect(String server);
}
