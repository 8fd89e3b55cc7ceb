/*
 * Serializable pair of strings, a default value and a user-tuned value; both stay as text, and
 * nothing here parses them, compares them or falls back from one to the other.
 */
package com.huawei.wallet.accesscard.ui.entity;

import java.io.Serializable;

public class SwipeOptimizationBean implements Serializable {

	/**
	 * 默认值
	 */
	private String defaultValue;
	/**
	 * 用户调整值
	 */
	private String tuningValue;

	public String getDefaultValue() {
		return defaultValue;
	}
	public String getTuningValue() {
		return tuningValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public void setTuningValue(String tuningValue) {
		this.tuningValue = tuningValue;
	}
}
