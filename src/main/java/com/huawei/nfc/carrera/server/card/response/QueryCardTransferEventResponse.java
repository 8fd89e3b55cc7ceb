/*
 * Holds one TransferEvent in a public field, null by default, readable directly or through
 * getEvent and setEvent.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.TransferEvent;

public class QueryCardTransferEventResponse extends CardServerBaseResponse
{
	public TransferEvent event = null;

	public TransferEvent getEvent() {
		return event;
	}

	public void setEvent(TransferEvent event) {
		this.event = event;
	}

    
}
