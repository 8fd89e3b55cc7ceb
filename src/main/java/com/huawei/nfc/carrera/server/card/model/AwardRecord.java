/*
 * Serializable holder for a single face value String; the fixed serialVersionUID keeps stored
 * instances readable while the field stays the same.
 */
package com.huawei.nfc.carrera.server.card.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class AwardRecord implements Serializable {

	private static final long serialVersionUID = -2668729456253284525L;

	private String faceValue; // 面值

	public String getFaceValue() {
		return faceValue;
	}

	public void setFaceValue(String faceValue) {
		this.faceValue = faceValue;
	}
}
