/*
 * Carries a single bank ID, used when unbinding a wallet account, between Android components as a
 * Parcelable.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 解绑钱包账户所需要的信息
 */
@KeepNotProguard
public class UnbindAccountInfo implements Parcelable {

	/**
	 * Android rebuilds instances through this creator. It is the only path to the private Parcel
	 * constructor.
	 */
	public static final Creator<UnbindAccountInfo> CREATOR = new Creator<UnbindAccountInfo>() {
		@Override
		public UnbindAccountInfo createFromParcel(Parcel in) {
			return new UnbindAccountInfo(in);
		}

		@Override
		public UnbindAccountInfo[] newArray(int size) {
			return new UnbindAccountInfo[size];
		}
	};

	private String bankId;

	public UnbindAccountInfo() {

	}

	/**
	 * Reads the one string that writeToParcel writes.
	 */
	private UnbindAccountInfo(Parcel in) {
		bankId = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes only bankId. The flags argument is ignored.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bankId);
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}
}
