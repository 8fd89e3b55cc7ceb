package cn.com.melrevik.tsm.business.core;

/**
 * A failed TSM order step that the trade methods answer with null.
 */
public class OrderQueryException extends RuntimeException {
	public OrderQueryException(String message) {
		super(message);
	}
}
