package cn.com.melrevik.tsm.business.core;

import java.util.Map;

/**
 * Turns a business error id into the result code handed to the service's clients. Ids the table
 * does not hold give 99, the general failure code.
 */
public class ErrorCodeHandler {
	private static final String GENERAL_FAILURE = "99";

	private final Map<String, String> codes;

	public ErrorCodeHandler(Map<String, String> codes) {
		this.codes = codes;
	}

	public String getCode(String errorId) {
		String code = codes.get(errorId);
		return code == null ? GENERAL_FAILURE : code;
	}
}
