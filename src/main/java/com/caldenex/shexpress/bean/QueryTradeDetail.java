package com.caldenex.shexpress.bean;

import java.util.List;

/** One page of the account's trade details. */
public class QueryTradeDetail extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<TradeDetail> tradeList;

	public List<TradeDetail> getTradeList() {
		return tradeList;
	}
}
