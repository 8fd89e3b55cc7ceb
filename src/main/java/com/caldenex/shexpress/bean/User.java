package com.caldenex.shexpress.bean;

import java.io.Serializable;

/** The user a bank-card query belongs to. */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	public String getUserId() {
		return userId;
	}
}
