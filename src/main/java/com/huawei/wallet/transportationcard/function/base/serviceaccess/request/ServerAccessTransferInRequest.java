/*
 * Carries the inputs of a card transfer-in call to the server: the constructor fills the event id
 * and five card and device fields on the base request, while app code and partner id are optional
 * extras set later.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class ServerAccessTransferInRequest extends ServerAccessBaseRequest {

	private final String eventId;
	private String appCode;
	private String partnerId;


	/**
	 * All six constructor values are required by the task that serializes this request; if any is
	 * blank, no request string is built.
	 */
	public ServerAccessTransferInRequest(String eventId, String issuerId, String cplc, String appletAid, String seChipManuFacturer,String deviceModel) {
		this.eventId = eventId;
		this.setIssuerId(issuerId);
		this.setCplc(cplc);
		this.setAppletAid(appletAid);
		this.setSeChipManuFacturer(seChipManuFacturer);
		this.setDeviceModel(deviceModel);	
	}

	public String getEventId() {
		return eventId;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

}
