/*
 * Carries the result of a refund-condition check: an int flag, refund and auto-refund options, a
 * balance and card identifiers, a delete guide link, the current app info and a list of
 * auto-refund orders. Each value is set and read through plain accessors. The class also
 * implements Parcelable, so an instance can be written into an Android Parcel and rebuilt through
 * CREATOR. writeToParcel and the protected Parcel constructor must handle the same fields in the
 * same order with matching types. currentAppInfo takes no part in this, so a rebuilt copy has it
 * null.
 */
package com.huawei.nfc.carrera.server.card.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Parcelable on top of CardServerBaseResponse; the parcel code below writes and reads
 * only this class's own fields, never any superclass state.
 */
public class CheckRefundCardConditionResponse extends CardServerBaseResponse implements Parcelable
{
    
    /**
     * field flag
     */
    private int flag;
    
    /**
     * field refundIssueFee
     */
    private boolean refundIssueFee;
    
    /**
     * field balance
     */
    private String balance;
    
    /**
     * field cardName
     */
    private String cardName;
    
    /**
     * field issuerId
     */
    private String issuerId;
    
    /**
     * field cardNum
     */
    private String cardNum;
    
    /**
     * field supportAutoRefundCheck
     */
    private boolean supportAutoRefundCheck;
    
    /**
     * field deleteGuideUrl
     */
    private String deleteGuideUrl;
    
    /**
     * field currentAppInfo
     */
    private AppInfo currentAppInfo;
    
    /**
     * field autoRefundOrders
     */
    private List<SAAutoRefundOrder> autoRefundOrders;
    
    /**
     * field localAvailable
     */
    private boolean localAvailable;
    
    private String cplc;
    
    private String logicCardNumber;
    
    private boolean cloudDel;
    
    /**
     * @return the flag
     */
    public int getFlag()
    {
        return flag;
    }
    
    /**
     * @param flag the flag to set
     */
    public void setFlag(int flag)
    {
        this.flag = flag;
    }
    
    /**
     * @return the refundIssueFee
     */
    public boolean isRefundIssueFee()
    {
        return refundIssueFee;
    }
    
    /**
     * @param refundIssueFee the refundIssueFee to set
     */
    public void setRefundIssueFee(boolean refundIssueFee)
    {
        this.refundIssueFee = refundIssueFee;
    }
    
    /**
     * @return the balance
     */
    public String getBalance()
    {
        return balance;
    }
    
    /**
     * @param balance the balance to set
     */
    public void setBalance(String balance)
    {
        this.balance = balance;
    }
    
    /**
     * @return the cardName
     */
    public String getCardName()
    {
        return cardName;
    }
    
    /**
     * @param cardName the cardName to set
     */
    public void setCardName(String cardName)
    {
        this.cardName = cardName;
    }
    
    /**
     * @return the issuerId
     */
    public String getIssuerId()
    {
        return issuerId;
    }
    
    /**
     * @param issuerId the issuerId to set
     */
    public void setIssuerId(String issuerId)
    {
        this.issuerId = issuerId;
    }
    
    /**
     * @return the cardNum
     */
    public String getCardNum()
    {
        return cardNum;
    }
    
    /**
     * @param cardNum the cardNum to set
     */
    public void setCardNum(String cardNum)
    {
        this.cardNum = cardNum;
    }
    
    /**
     * @return the supportAutoRefundCheck
     */
    public boolean isSupportAutoRefundCheck()
    {
        return supportAutoRefundCheck;
    }
    
    /**
     * @param supportAutoRefundCheck the supportAutoRefundCheck to set
     */
    public void setSupportAutoRefundCheck(boolean supportAutoRefundCheck)
    {
        this.supportAutoRefundCheck = supportAutoRefundCheck;
    }
    
    /**
     * @return the deleteGuideUrl
     */
    public String getDeleteGuideUrl()
    {
        return deleteGuideUrl;
    }
    
    /**
     * @param deleteGuideUrl the deleteGuideUrl to set
     */
    public void setDeleteGuideUrl(String deleteGuideUrl)
    {
        this.deleteGuideUrl = deleteGuideUrl;
    }
    
    /**
     * @return the currentAppInfo
     */
    public AppInfo getCurrentAppInfo()
    {
        return currentAppInfo;
    }
    
    /**
     * @param currentAppInfo the currentAppInfo to set
     */
    public void setCurrentAppInfo(AppInfo currentAppInfo)
    {
        // currentAppInfo is neither written nor read by the parcel code, so whatever is set here
        // is lost when the object crosses a Parcel.
        this.currentAppInfo = currentAppInfo;
    }
    
    /**
     * @return the autoRefundOrders
     */
    public List<SAAutoRefundOrder> getAutoRefundOrders()
    {
        return autoRefundOrders;
    }
    
    /**
     * @param autoRefundOrders the autoRefundOrders to set
     */
    public void setAutoRefundOrders(List<SAAutoRefundOrder> autoRefundOrders)
    {
        this.autoRefundOrders = autoRefundOrders;
    }
    
    /**
     * @return the localAvailable
     */
    public boolean isLocalAvailable()
    {
        return localAvailable;
    }
    
    /**
     * @param localAvailable the localAvailable to set
     */
    public void setLocalAvailable(boolean localAvailable)
    {
        this.localAvailable = localAvailable;
    }
    
    public String getCplc()
    {
        return cplc;
    }
    
    public void setCplc(String cplc)
    {
        this.cplc = cplc;
    }
    
    public String getLogicCardNumber()
    {
        return logicCardNumber;
    }
    
    public void setLogicCardNumber(String logicCardNumber)
    {
        this.logicCardNumber = logicCardNumber;
    }
    
    /**
     * @return the cloudDel
     */
    public boolean isCloudDel()
    {
        return cloudDel;
    }
    
    /**
     * @param cloudDel the cloudDel to set
     */
    public void setCloudDel(boolean cloudDel)
    {
        this.cloudDel = cloudDel;
    }
    
    /**
     * Returns 0 because the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    /**
     * Writes thirteen values in a fixed order that the Parcel constructor reads back one for one;
     * adding, removing or reordering a field here without the same change there shifts every later
     * read onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.flag);
        // Each boolean is stored as one byte, 1 for true and 0 for false, matching the readByte()
        // != 0 checks in the constructor.
        dest.writeByte(this.refundIssueFee ? (byte) 1 : (byte) 0);
        dest.writeString(this.balance);
        dest.writeString(this.cardName);
        dest.writeString(this.issuerId);
        dest.writeString(this.cardNum);
        dest.writeByte(this.supportAutoRefundCheck ? (byte) 1 : (byte) 0);
        dest.writeString(this.deleteGuideUrl);
        // The list goes through writeList, which writes each element with Parcel's generic value
        // writer; the constructor reads it back using the SAAutoRefundOrder class loader.
        dest.writeList(autoRefundOrders);
        dest.writeByte(this.localAvailable ? (byte) 1 : (byte) 0);
        dest.writeString(this.cplc);
        dest.writeString(this.logicCardNumber);
        dest.writeByte(this.cloudDel ? (byte) 1 : (byte) 0);
    }
    
    /**
     * Public no-argument constructor leaves every field at its Java default: zero, false or null.
     */
    public CheckRefundCardConditionResponse()
    {
    }
    
    /**
     * Rebuilds an instance from a parcel made by writeToParcel, reading the same thirteen values
     * in the same order; called through CREATOR.
     */
    protected CheckRefundCardConditionResponse(Parcel in)
    {
        this.flag = in.readInt();
        // Any nonzero byte reads as true, so only the 0 written for false gives false.
        this.refundIssueFee = in.readByte() != 0;
        this.balance = in.readString();
        this.cardName = in.readString();
        this.issuerId = in.readString();
        this.cardNum = in.readString();
        this.supportAutoRefundCheck = in.readByte() != 0;
        this.deleteGuideUrl = in.readString();
        // A fresh ArrayList is created before readList fills it, so after unparceling
        // autoRefundOrders is a non-null ArrayList instance.
        autoRefundOrders = new ArrayList<SAAutoRefundOrder>();
        in.readList(autoRefundOrders, SAAutoRefundOrder.class.getClassLoader());
        this.localAvailable = in.readByte() != 0;
        this.cplc = in.readString();
        this.logicCardNumber = in.readString();
        this.cloudDel = in.readByte() != 0;
    }
    
    /**
     * Factory the Android framework looks up by the name CREATOR to unparcel this type; renaming
     * or removing it breaks reading instances from a Parcel.
     */
    public static final Parcelable.Creator<CheckRefundCardConditionResponse> CREATOR =
        new Parcelable.Creator<CheckRefundCardConditionResponse>()
        {
            public CheckRefundCardConditionResponse createFromParcel(Parcel source)
            {
                return new CheckRefundCardConditionResponse(source);
            }
            
            // Returns an array of the requested size with every slot null.
            public CheckRefundCardConditionResponse[] newArray(int size)
            {
                return new CheckRefundCardConditionResponse[size];
            }
        };
}
