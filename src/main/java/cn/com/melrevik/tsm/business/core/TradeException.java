package cn.com.melrevik.tsm.business.core;

/**
 * A failed TSM order step that the trade methods answer with null.
 */
public class TradeException extends RuntimeException {
	public TradeException(String message) {
		super(message);
	}
}
