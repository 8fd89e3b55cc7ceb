/*
 * Holds one recognised field (a code, name, value and extra text) and carries it across Android
 * Parcels.
 */
package dalravex.idcard;

import android.os.Parcel;
import android.os.Parcelable;

public class RecoItem implements Parcelable {
	
	public int code;
	public String name;
	public String value;
	public String extra;
	
	public static final Creator<RecoItem> CREATOR = new Creator<RecoItem>() {
		   public RecoItem createFromParcel(Parcel source) {
		    return new RecoItem(source);
		   }
		   public RecoItem[] newArray(int size) {
		    return new RecoItem[size];
		   }
	};
	
	private RecoItem(Parcel in) { 
		code = in.readInt();
		name = in.readString();
		value = in.readString();
		extra = in.readString();
	}
	 
	public RecoItem() {
	}

	
	   public int describeContents() {
	    return 0;
	   }
	   
	   /**
	    * The write order must match the order the private constructor reads in: one int, then
	    * three strings.
	    */
	   public void writeToParcel(Parcel dest, int flags) {
		   
		    dest.writeInt(code);
		    dest.writeString(name);
		    dest.writeString(value);
		    dest.writeString(extra);
	   }

}
