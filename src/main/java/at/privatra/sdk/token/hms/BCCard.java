/*
 * Holds one card's display and state data and implements Parcelable so it can be passed between
 * Android components. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so the two must always change together. getLuminance derives a brightness value
 * from backgroundColor.
 */
package at.privatra.sdk.token.hms;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class BCCard implements Parcelable {
	public String id;
	public String reference;
	public BCCardState state;
	public String country;
	public String name;
	public String logoUrl;
	public String backgroundColor;
	public Boolean blueBuy;
	public String displayName;
	public String logoHeaderUrl;
	public String onboardingPortalUrl;
	public Long timeStamp;
	public String menuPortalUrl;
	public String cardMetaData;
	public String contractId;
	public BCLimit limit;
	public BCOverlay overlay;
	public String barcodeColor;
	public Boolean showPrivatraLogo;

	/**
	 * blueBuy and timestamp arrive as primitives and are boxed, so both constructors leave them
	 * non-null; showPrivatraLogo stays a Boolean and may be null.
	 */
	public BCCard(String id, String reference, BCCardState state, String country, String name,
			String logoUrl, String backgroundColor, boolean blueBuy, String displayName,
			String logoHeaderUrl, String onboardingPortalUrl, long timestamp, String menuPortalUrl,
			String cardMetaData, String contractId, BCLimit limit, BCOverlay overlay, String barcodeColor,
			Boolean showPrivatraLogo) {
		this.id = id;
		this.reference = reference;
		this.state = state;
		this.country = country;
		this.name = name;
		this.logoUrl = logoUrl;
		this.backgroundColor = backgroundColor;
		this.blueBuy = blueBuy;
		this.displayName = displayName;
		this.logoHeaderUrl = logoHeaderUrl;
		this.onboardingPortalUrl = onboardingPortalUrl;
		this.timeStamp = timestamp;
		this.menuPortalUrl = menuPortalUrl;
		this.cardMetaData = cardMetaData;
		this.contractId = contractId;
		this.limit = limit;
		this.overlay = overlay;
		this.barcodeColor = barcodeColor;
		this.showPrivatraLogo = showPrivatraLogo;
	}
	
	public BCCard(Parcel parcel){
		this.id = parcel.readString();
		this.reference = parcel.readString();
		// State travels as its name(), so it must be non-null when written; valueOf restores the
		// same constant.
		this.state = BCCardState.valueOf(parcel.readString());
		this.country = parcel.readString();
		this.name = parcel.readString();
		this.logoUrl = parcel.readString();
		this.backgroundColor = parcel.readString();
		// Booleans take one byte each; any non-zero byte reads back as true.
		this.blueBuy = (parcel.readByte() != 0);
		this.displayName = parcel.readString();
		this.logoHeaderUrl = parcel.readString();
		this.onboardingPortalUrl = parcel.readString();
		this.timeStamp = parcel.readLong();
		this.menuPortalUrl = parcel.readString();
		this.cardMetaData = parcel.readString();
		this.contractId = parcel.readString();
		this.limit = parcel.readParcelable(BCLimit.class.getClassLoader());
		this.overlay = parcel.readParcelable(BCOverlay.class.getClassLoader());
		this.barcodeColor = parcel.readString();
		// A null showPrivatraLogo is written as 0, so after a round trip it comes back as false
		// rather than null.
		this.showPrivatraLogo = (parcel.readByte() != 0);
	}

	public String getId() {
		return id;
	}
	
	public String getReference(){
		return reference;
	}
	
	public BCCardState getState() {
		return state;
	}
	
	public boolean isActive(){
		// PREVIEW counts as active along with ACTIVE; ONBOARDING, SUSPENDED and DELETED do not.
		return (state == BCCardState.ACTIVE || state == BCCardState.PREVIEW);
	}
	
	public String getCountry() {
		return country;
	}
	
	public String getLogoUrl(){
		return logoUrl;
	}
	
	public String getBackgroundColor(){
		return backgroundColor;
	}
	
	public String getBarcodeColor() {
		return barcodeColor;
	}

	public Boolean isShowPrivatraLogo() {
		return showPrivatraLogo;
	}

	public int getLuminance() {
		if(this.getBackgroundColor() != null){
			int color = Color.parseColor(this.getBackgroundColor());
			// parseColor returns an ARGB int. The shifts pick red (bits 16-23), green (8-15) and
			// blue (0-7), which are weighted 0.2126, 0.7152 and 0.0722, giving 0-255. For
			// "#FF0000", 255 × 0.2126 = 54.2, which truncates to 54.
			int luminance = (int) (((color >> 16) & 255) * 0.2126F + (color & 255) * 0.0722F + ((color >> 8) & 255) * 0.7152F);
			
			return luminance;
		}
			
		// With no background color set, 0 is returned, the same as pure black.
		return 0;
	}
	
	public boolean isBlueBuy(){
		// Unboxes blueBuy, which both constructors set from a primitive.
		return blueBuy;
	}
	
	public String getName() {
		return name;
	}
	
	public BCLimit getLimit() {
		return limit;
	}
	
	public String getDisplayName(){
		return displayName;
	}
	
	public String getLogoHeaderUrl(){
		return logoHeaderUrl;
	}
	
	public String getOnboardingPortalUrl(){
		return onboardingPortalUrl;
	}
	
	public String getMenuPortalUrl(){
		return menuPortalUrl;
	}

	public Long getTimeStamp() {
		return timeStamp;
	}

	public String getCardMetaData(){
		return cardMetaData;
	}

	public String getContractId() {
		return contractId;
	}

	public BCOverlay getOverlay() {
		return overlay;
	}

	public void setMenuPortalUrl(String menuPortalUrl){
		this.menuPortalUrl = menuPortalUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(reference);
		dest.writeString(state.name());
		dest.writeString(country);
		dest.writeString(name);
		dest.writeString(logoUrl);
		dest.writeString(backgroundColor);
		dest.writeByte((byte) (blueBuy ? 1 : 0));
		dest.writeString(displayName);
		dest.writeString(logoHeaderUrl);
		dest.writeString(onboardingPortalUrl);
		// Unboxes timeStamp, which both constructors set from a primitive long.
		dest.writeLong(timeStamp);
		dest.writeString(menuPortalUrl);
		dest.writeString(cardMetaData);
		dest.writeString(contractId);
		dest.writeParcelable(limit, flags);
		dest.writeParcelable(overlay, flags);
		dest.writeString(barcodeColor);
		dest.writeByte((byte) (Boolean.TRUE.equals(showPrivatraLogo) ? 1 : 0));
	
	}
	
	/**
	 * Android uses this to rebuild cards from a Parcel, through the Parcel constructor above.
	 */
	public static final Creator<BCCard> CREATOR = new Parcelable.Creator() {
		@Override
		public BCCard createFromParcel(Parcel in) {
			return new BCCard(in);
		}
		
		@Override
		public BCCard[] newArray(int size) {
			return new BCCard[size];
		}
	};
}
