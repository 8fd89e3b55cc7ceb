/*
 * Holds one ride-code trip as plain string fields: identifiers for the trip, rider and card, an
 * entry record and an exit record (line, station, terminal, time, status, device position,
 * confirmation), and trip-level state such as mileage, change reason, one-sided supplement data,
 * claim limit and fee cap. Instances are filled through the setters or rebuilt from a Parcel.
 * writeToParcel and the Parcel constructor must handle the 43 fields in exactly the same order,
 * because a Parcel carries no field names. The public constants are the codes the status,
 * unilateral and change-reason fields are compared against. The entry and exit status codes share
 * the values "01" and "00", so a code only has meaning together with the field it was read from.
 */
package com.huawei.nfc.carrera.server.card.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * @Package com.huawei.nfc.carrera.server.card.model
 * @ClassName: RideCodeTripInfo
 * @Description: 乘车码行程
 */
@KeepNotProguard
public class RideCodeTripInfo implements Parcelable {

    /**
     * 已经出站
     */
    public static final String OUT_SITE_STATUS = "01";

    /**
     * 没有出站
     */
    public static final String NOT_OUT_SITE_STATUS = "00";

    /**
     * 已经进站
     */
    public static final String IN_SITE_STATUS = "01";

    /**
     * 没有进站
     */
    public static final String NOT_IN_SITE_STATUS = "00";

    /**
     * 补充
     */
    public static final String UNILATERAL_STATUS_SUPPLEMENT = "1";

    /**
     * 未补充
     */
    public static final String UNILATERAL_STATUS_UNSUPPLEMENT = "0";

    /**
     * 补充单边类型：正常
     */
    public static final String UNILATERAL_TYPE_NORMAL = "00";

    /**
     * 补充单边类型：进站
     */
    public static final String UNILATERAL_TYPE_IN_SITE = "01";

    /**
     * 补充单边类型：出站
     */
    public static final String UNILATERAL_TYPE_OUT_SITE = "02";

    /**
     * 行程变更原因：进站
     */
    public static final String TRIP_CHANGE_REASON_IN_SITE = "01";

    /**
     * 行程变更原因：出站
     */
    public static final String TRIP_CHANGE_REASON_OUT_SITE = "02";

    /**
     * 行程变更原因：撤销进站
     */
    public static final String TRIP_CHANGE_REASON_REVOKE_IN_SITE = "03";

    /**
     * 行程变更原因：撤销出站
     */
    public static final String TRIP_CHANGE_REASON_REVOKE_OUT_SITE = "04";

    /**
     * 行程变更原因：行程金额调整
     */
    public static final String TRIP_CHANGE_REASON_STROKE_ADJUSTMENT = "05";

    // 行程号
    private String tripNo;

    // 同行人员编号
    private String fellowNo;

    // 开通类型
    private String opId;

    // 乘车码业务类型
    private String ticketType;

    // 卡持有人
    private String userId;

    // 服务标识
    private String serviceId;

    // 进站场景
    //进站乘车码流水号
    private String inVoucherNo;

    // 乘车码数据信息
    private String inQrcodeData;

    // 进站线路编码
    private String inLineNo;

    // 进站线路名称
    private String inLineName;

    // 进站站点编码
    private String inStationNo;

    // 进站站点名称
    private String inStationName;

    // 进站终端编码
    private String inTerminalNo;

    // 进站上车时间
    private String inTime;

    // 进站状态
    private String inStatus;

    // 进站用户时间
    private String inSysTime;

    // 进站用户位置
    private String inSysLng;

    // 进站用户位置
    private String inSysLat;

    // 进站确认类型
    private String inConfirmType;

    // 进站确认ID
    private String inConfirmId;

    // 出站场景

    //出站乘车码流水号
    private String outVoucherNo;

    // 乘车码数据信息
    private String outQrcodeData;

    // 出站线路编码
    private String outLineNo;

    // 出站线路名称
    private String outLineName;

    // 出站站点编码
    private String outStationNo;

    // 出站站点名称
    private String outStationName;

    // 出站终端编码
    private String outTerminalNo;

    // 出站上车时间
    private String outTime;

    // 出站状态
    private String outStatus;

    // 出站用户时间
    private String outSysTime;

    // 出站用户位置
    private String outSysLng;

    // 出站用户位置
    private String outSysLat;

    // 出站确认类型
    private String outConfirmType;

    // 出站确认ID
    private String outConfirmId;

    // 里程
    private String mileage;

    // 行程状态
    private String tripSts;

    // 行程状态序号
    private String tripStsSeq;

    // 行程变更原因
    private String tripChangeReason;

    // 补充单边类型
    private String unilateralType;

    // 补充单边状态
    private String unilateralStatus;

    // 理赔时间限制
    private String claimTimeLimit;

    // 封顶费用
    private String maxFee;

    // 卡id
    private String cardId;

    /**
     * constructor
     */
    public RideCodeTripInfo() {

    }

    /**
     * Rebuilds a trip from a Parcel written by writeToParcel, reading one string per field in the
     * same sequence; a field written as null comes back as null. If a field is reordered or
     * removed on one side only, every later value shifts into the wrong field and no error is
     * raised. Any field added here therefore needs a matching write at the same position.
     */
    public RideCodeTripInfo(Parcel in) {
        // Identity block: tripNo, fellowNo, opId, ticketType, userId and serviceId come first,
        // mirroring the first six writes.
        tripNo = in.readString();
        fellowNo = in.readString();
        opId = in.readString();
        ticketType = in.readString();
        userId = in.readString();
        serviceId = in.readString();
        // Entry block: fourteen fields, from inVoucherNo through inConfirmId, each matched by a
        // write at the same offset.
        inVoucherNo = in.readString();
        inQrcodeData = in.readString();
        inLineNo = in.readString();
        inLineName = in.readString();
        inStationNo = in.readString();
        inStationName = in.readString();
        inTerminalNo = in.readString();
        inTime = in.readString();
        inStatus = in.readString();
        inSysTime = in.readString();
        inSysLng = in.readString();
        inSysLat = in.readString();
        inConfirmType = in.readString();
        inConfirmId = in.readString();
        // Exit block: the same fourteen kinds of data as the entry block, in the same internal
        // order.
        outVoucherNo = in.readString();
        outQrcodeData = in.readString();
        outLineNo = in.readString();
        outLineName = in.readString();
        outStationNo = in.readString();
        outStationName = in.readString();
        outTerminalNo = in.readString();
        outTime = in.readString();
        outStatus = in.readString();
        outSysTime = in.readString();
        outSysLng = in.readString();
        outSysLat = in.readString();
        outConfirmType = in.readString();
        outConfirmId = in.readString();
        // Trip-level state closes the sequence, and cardId is the last value on both the read side
        // and the write side.
        mileage = in.readString();
        tripSts = in.readString();
        tripStsSeq = in.readString();
        tripChangeReason = in.readString();
        unilateralType = in.readString();
        unilateralStatus = in.readString();
        claimTimeLimit = in.readString();
        maxFee = in.readString();
        cardId = in.readString();
    }

    /**
     * The Android framework uses this factory to rebuild instances and typed arrays when a
     * RideCodeTripInfo is unparceled from an Intent, a Bundle or an IPC call. It has to be a
     * public static field named CREATOR for that lookup to find it.
     */
    public static final Creator<RideCodeTripInfo> CREATOR = new Creator<RideCodeTripInfo>() {
        @Override
        public RideCodeTripInfo createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so the read order is defined in one place only.
            return new RideCodeTripInfo(in);
        }

        @Override
        public RideCodeTripInfo[] newArray(int size) {
            // Returns an array of nulls of the requested length, which the framework then fills
            // element by element.
            return new RideCodeTripInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object carries only strings and no file descriptors.
        return 0;
    }

    /**
     * getCardId
     *
     * @return cardId
     */
    public String getCardId() {
        // Returns the stored value unchanged; like every field here, it is null until a setter or
        // a Parcel read assigns it.
        return cardId;
    }

    /**
     * getClaimTimeLimit
     *
     * @return claimTimeLimit
     */
    public String getClaimTimeLimit() {
        // Kept as text with no unit or format defined in this class, so the caller has to
        // interpret and parse it.
        return claimTimeLimit;
    }

    /**
     * getFellowNo
     *
     * @return fellowNo
     */
    public String getFellowNo() {
        return fellowNo;
    }

    /**
     * getInConfirmId
     *
     * @return inConfirmId
     */
    public String getInConfirmId() {
        return inConfirmId;
    }

    /**
     * getInConfirmType
     *
     * @return inConfirmType
     */
    public String getInConfirmType() {
        return inConfirmType;
    }

    /**
     * getInLineName
     *
     * @return inLineName
     */
    public String getInLineName() {
        return inLineName;
    }

    /**
     * getInLineNo
     *
     * @return inLineNo
     */
    public String getInLineNo() {
        return inLineNo;
    }

    /**
     * getInQrcodeData
     *
     * @return inQrcodeData
     */
    public String getInQrcodeData() {
        // Raw ride-code payload as received; this class never parses or checks it.
        return inQrcodeData;
    }

    /**
     * getInStationName
     *
     * @return inStationName
     */
    public String getInStationName() {
        return inStationName;
    }

    /**
     * getInStationNo
     *
     * @return inStationNo
     */
    public String getInStationNo() {
        return inStationNo;
    }

    /**
     * getInStatus
     *
     * @return inStatus
     */
    public String getInStatus() {
        // Compare against IN_SITE_STATUS ("01") or NOT_IN_SITE_STATUS ("00"). Any other value,
        // including null, matches neither.
        return inStatus;
    }

    /**
     * getInSysLat
     *
     * @return inSysLat
     */
    public String getInSysLat() {
        // Latitude is stored as text, so numeric use means the caller must parse it and handle a
        // null or malformed value.
        return inSysLat;
    }

    /**
     * getInSysLng
     *
     * @return inSysLng
     */
    public String getInSysLng() {
        // Longitude is stored as text, like the latitude, with the same parsing duty on the
        // caller.
        return inSysLng;
    }

    /**
     * getInSysTime
     *
     * @return inSysTime
     */
    public String getInSysTime() {
        return inSysTime;
    }

    /**
     * getInTerminalNo
     *
     * @return inTerminalNo
     */
    public String getInTerminalNo() {
        return inTerminalNo;
    }

    /**
     * getInTime
     *
     * @return inTime
     */
    public String getInTime() {
        return inTime;
    }

    /**
     * getInVoucherNo
     *
     * @return inVoucherNo
     */
    public String getInVoucherNo() {
        return inVoucherNo;
    }

    /**
     * getMaxFee
     *
     * @return maxFee
     */
    public String getMaxFee() {
        // The fee cap is a string with no scale or currency given here, so any conversion belongs
        // to the caller.
        return maxFee;
    }

    /**
     * getMileage
     *
     * @return mileage
     */
    public String getMileage() {
        // Mileage is a string with no unit given here, so it is compared or added only after the
        // caller parses it.
        return mileage;
    }

    /**
     * getOpId
     *
     * @return opId
     */
    public String getOpId() {
        return opId;
    }

    /**
     * getOutConfirmId
     *
     * @return outConfirmId
     */
    public String getOutConfirmId() {
        return outConfirmId;
    }

    /**
     * getOutConfirmType
     *
     * @return outConfirmType
     */
    public String getOutConfirmType() {
        return outConfirmType;
    }

    /**
     * getOutLineName
     *
     * @return outLineName
     */
    public String getOutLineName() {
        return outLineName;
    }

    /**
     * getOutLineNo
     *
     * @return outLineNo
     */
    public String getOutLineNo() {
        return outLineNo;
    }

    /**
     * getOutQrcodeData
     *
     * @return outQrcodeData
     */
    public String getOutQrcodeData() {
        return outQrcodeData;
    }

    /**
     * getOutStationName
     *
     * @return outStationName
     */
    public String getOutStationName() {
        return outStationName;
    }

    /**
     * getOutStationNo
     *
     * @return outStationNo
     */
    public String getOutStationNo() {
        return outStationNo;
    }

    /**
     * getOutStatus
     *
     * @return outStatus
     */
    public String getOutStatus() {
        // Compare against OUT_SITE_STATUS or NOT_OUT_SITE_STATUS. These hold the same strings as
        // the entry constants, so the result only means something for this exit field.
        return outStatus;
    }

    /**
     * getOutSysLat
     *
     * @return outSysLat
     */
    public String getOutSysLat() {
        // Exit latitude is stored as text, like the entry position.
        return outSysLat;
    }

    /**
     * getOutSysLng
     *
     * @return outSysLng
     */
    public String getOutSysLng() {
        return outSysLng;
    }

    /**
     * getOutSysTime
     *
     * @return outSysTime
     */
    public String getOutSysTime() {
        return outSysTime;
    }

    /**
     * getOutTerminalNo
     *
     * @return outTerminalNo
     */
    public String getOutTerminalNo() {
        return outTerminalNo;
    }

    /**
     * getOutTime
     *
     * @return outTime
     */
    public String getOutTime() {
        return outTime;
    }

    /**
     * getOutVoucherNo
     *
     * @return outVoucherNo
     */
    public String getOutVoucherNo() {
        return outVoucherNo;
    }

    /**
     * getServiceId
     *
     * @return serviceId
     */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * getTicketType
     *
     * @return ticketType
     */
    public String getTicketType() {
        return ticketType;
    }

    /**
     * getTripChangeReason
     *
     * @return tripChangeReason
     */
    public String getTripChangeReason() {
        // Expected to hold one of the TRIP_CHANGE_REASON codes, "01" through "05". The class
        // stores whatever string was set and never checks it.
        return tripChangeReason;
    }

    /**
     * getTripNo
     *
     * @return tripNo
     */
    public String getTripNo() {
        return tripNo;
    }

    /**
     * getTripSts
     *
     * @return tripSts
     */
    public String getTripSts() {
        // This class defines no code constants for tripSts, so its values are whatever the code
        // filling the object supplied.
        return tripSts;
    }

    /**
     * getTripStsSeq
     *
     * @return tripStsSeq
     */
    public String getTripStsSeq() {
        // Stored as a string, so comparing two sequence values as text puts "10" before "9"; parse
        // them before comparing them as numbers.
        return tripStsSeq;
    }

    /**
     * getUnilateralStatus
     *
     * @return unilateralStatus
     */
    public String getUnilateralStatus() {
        // Compare against the one-character codes UNILATERAL_STATUS_SUPPLEMENT ("1") and
        // UNILATERAL_STATUS_UNSUPPLEMENT ("0"), not against the two-character status codes.
        return unilateralStatus;
    }

    /**
     * getUnilateralType
     *
     * @return unilateralType
     */
    public String getUnilateralType() {
        // Expected values are UNILATERAL_TYPE_NORMAL ("00"), UNILATERAL_TYPE_IN_SITE ("01") and
        // UNILATERAL_TYPE_OUT_SITE ("02"). "01" here means something different from "01" in
        // inStatus.
        return unilateralType;
    }

    /**
     * getUserId
     *
     * @return userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * setCardId
     *
     * @param cardId cardId
     */
    public void setCardId(String cardId) {
        // Setters assign the argument with no validation; a null argument is stored as null and
        // later written to the Parcel as null.
        this.cardId = cardId;
    }

    /**
     * setClaimTimeLimit
     *
     * @param claimTimeLimit claimTimeLimit
     */
    public void setClaimTimeLimit(String claimTimeLimit) {
        this.claimTimeLimit = claimTimeLimit;
    }

    /**
     * setFellowNo
     *
     * @param fellowNo fellowNo
     */
    public void setFellowNo(String fellowNo) {
        this.fellowNo = fellowNo;
    }

    /**
     * setInConfirmId
     *
     * @param inConfirmId inConfirmId
     */
    public void setInConfirmId(String inConfirmId) {
        this.inConfirmId = inConfirmId;
    }

    /**
     * setInConfirmType
     *
     * @param inConfirmType inConfirmType
     */
    public void setInConfirmType(String inConfirmType) {
        this.inConfirmType = inConfirmType;
    }

    /**
     * setInLineName
     *
     * @param inLineName inLineName
     */
    public void setInLineName(String inLineName) {
        this.inLineName = inLineName;
    }

    /**
     * setInLineNo
     *
     * @param inLineNo inLineNo
     */
    public void setInLineNo(String inLineNo) {
        this.inLineNo = inLineNo;
    }

    /**
     * setInQrcodeData
     *
     * @param inQrcodeData inQrcodeData
     */
    public void setInQrcodeData(String inQrcodeData) {
        this.inQrcodeData = inQrcodeData;
    }

    /**
     * setInStationName
     *
     * @param inStationName inStationName
     */
    public void setInStationName(String inStationName) {
        this.inStationName = inStationName;
    }

    /**
     * setInStationNo
     *
     * @param inStationNo inStationNo
     */
    public void setInStationNo(String inStationNo) {
        this.inStationNo = inStationNo;
    }

    /**
     * setInStatus
     *
     * @param inStatus inStatus
     */
    public void setInStatus(String inStatus) {
        // Use IN_SITE_STATUS or NOT_IN_SITE_STATUS so that readers comparing with those constants
        // recognise the value.
        this.inStatus = inStatus;
    }

    /**
     * setInSysLat
     *
     * @param inSysLat inSysLat
     */
    public void setInSysLat(String inSysLat) {
        this.inSysLat = inSysLat;
    }

    /**
     * setInSysLng
     *
     * @param inSysLng inSysLng
     */
    public void setInSysLng(String inSysLng) {
        this.inSysLng = inSysLng;
    }

    /**
     * setInSysTime
     *
     * @param inSysTime inSysTime
     */
    public void setInSysTime(String inSysTime) {
        this.inSysTime = inSysTime;
    }

    /**
     * setInTerminalNo
     *
     * @param inTerminalNo inTerminalNo
     */
    public void setInTerminalNo(String inTerminalNo) {
        this.inTerminalNo = inTerminalNo;
    }

    /**
     * setInTime
     *
     * @param inTime inTime
     */
    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    /**
     * setInVoucherNo
     *
     * @param inVoucherNo inVoucherNo
     */
    public void setInVoucherNo(String inVoucherNo) {
        this.inVoucherNo = inVoucherNo;
    }

    /**
     * setMaxFee
     *
     * @param maxFee maxFee
     */
    public void setMaxFee(String maxFee) {
        this.maxFee = maxFee;
    }

    /**
     * setMileage
     *
     * @param mileage mileage
     */
    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    /**
     * setOpId
     *
     * @param opId opId
     */
    public void setOpId(String opId) {
        this.opId = opId;
    }

    /**
     * setOutConfirmId
     *
     * @param outConfirmId outConfirmId
     */
    public void setOutConfirmId(String outConfirmId) {
        this.outConfirmId = outConfirmId;
    }

    /**
     * setOutConfirmType
     *
     * @param outConfirmType outConfirmType
     */
    public void setOutConfirmType(String outConfirmType) {
        this.outConfirmType = outConfirmType;
    }

    /**
     * setOutLineName
     *
     * @param outLineName outLineName
     */
    public void setOutLineName(String outLineName) {
        this.outLineName = outLineName;
    }

    /**
     * setOutLineNo
     *
     * @param outLineNo outLineNo
     */
    public void setOutLineNo(String outLineNo) {
        this.outLineNo = outLineNo;
    }

    /**
     * setOutQrcodeData
     *
     * @param outQrcodeData outQrcodeData
     */
    public void setOutQrcodeData(String outQrcodeData) {
        this.outQrcodeData = outQrcodeData;
    }

    /**
     * setOutStationName
     *
     * @param outStationName outStationName
     */
    public void setOutStationName(String outStationName) {
        this.outStationName = outStationName;
    }

    /**
     * setOutStationNo
     *
     * @param outStationNo outStationNo
     */
    public void setOutStationNo(String outStationNo) {
        this.outStationNo = outStationNo;
    }

    /**
     * setOutStatus
     *
     * @param outStatus outStatus
     */
    public void setOutStatus(String outStatus) {
        // Use OUT_SITE_STATUS or NOT_OUT_SITE_STATUS; the strings are the same as for entry, but
        // the meaning comes from this field.
        this.outStatus = outStatus;
    }

    /**
     * setOutSysLat
     *
     * @param outSysLat outSysLat
     */
    public void setOutSysLat(String outSysLat) {
        this.outSysLat = outSysLat;
    }

    /**
     * setOutSysLng
     *
     * @param outSysLng outSysLng
     */
    public void setOutSysLng(String outSysLng) {
        this.outSysLng = outSysLng;
    }

    /**
     * setOutSysTime
     *
     * @param outSysTime outSysTime
     */
    public void setOutSysTime(String outSysTime) {
        this.outSysTime = outSysTime;
    }

    /**
     * setOutTerminalNo
     *
     * @param outTerminalNo outTerminalNo
     */
    public void setOutTerminalNo(String outTerminalNo) {
        this.outTerminalNo = outTerminalNo;
    }

    /**
     * setOutTime
     *
     * @param outTime outTime
     */
    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    /**
     * setOutVoucherNo
     *
     * @param outVoucherNo outVoucherNo
     */
    public void setOutVoucherNo(String outVoucherNo) {
        this.outVoucherNo = outVoucherNo;
    }

    /**
     * setServiceId
     *
     * @param serviceId serviceId
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * setTicketType
     *
     * @param ticketType ticketType
     */
    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    /**
     * setTripChangeReason
     *
     * @param tripChangeReason tripChangeReason
     */
    public void setTripChangeReason(String tripChangeReason) {
        // Pass one of the TRIP_CHANGE_REASON constants; a revoked exit, for example, is "04".
        this.tripChangeReason = tripChangeReason;
    }

    /**
     * setTripNo
     *
     * @param tripNo tripNo
     */
    public void setTripNo(String tripNo) {
        this.tripNo = tripNo;
    }

    /**
     * setTripSts
     *
     * @param tripSts tripSts
     */
    public void setTripSts(String tripSts) {
        this.tripSts = tripSts;
    }

    /**
     * setTripStsSeq
     *
     * @param tripStsSeq tripStsSeq
     */
    public void setTripStsSeq(String tripStsSeq) {
        this.tripStsSeq = tripStsSeq;
    }

    /**
     * setUnilateralStatus
     *
     * @param unilateralStatus unilateralStatus
     */
    public void setUnilateralStatus(String unilateralStatus) {
        // Pass UNILATERAL_STATUS_SUPPLEMENT or UNILATERAL_STATUS_UNSUPPLEMENT. Passing a
        // two-character code such as "01" would match neither constant.
        this.unilateralStatus = unilateralStatus;
    }

    /**
     * setUnilateralType
     *
     * @param unilateralType unilateralType
     */
    public void setUnilateralType(String unilateralType) {
        // Pass one of the UNILATERAL_TYPE constants, for example "02" for a supplemented exit.
        this.unilateralType = unilateralType;
    }

    /**
     * setUserId
     *
     * @param userId userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Summarises only the entry and exit line, station and status, plus claimTimeLimit and maxFee.
     * Identifiers, QR data, coordinates and times are left out, so this string cannot be used to
     * rebuild or compare trips.
     */
    @NonNull
    @Override
    public String toString() {
        return "inLineName = " + inLineName + ", inStationName = " + inStationName + ", inStatus = " + inStatus +
                ", outLineName = " + outLineName + ", outStationName = " + outStationName + ", outStatus = " + outStatus +
                ", claimTimeLimit = " + claimTimeLimit + ", maxFee = " + maxFee;
    }

    /**
     * Writes all 43 fields as strings in the order the Parcel constructor reads them, without
     * consulting flags. Changing this order without also changing the constructor silently assigns
     * values to the wrong fields on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Identity block first, in the same order as the first six reads.
        dest.writeString(tripNo);
        dest.writeString(fellowNo);
        dest.writeString(opId);
        dest.writeString(ticketType);
        dest.writeString(userId);
        dest.writeString(serviceId);
        // The entry block starts here, at offset six, just as in the constructor.
        dest.writeString(inVoucherNo);
        dest.writeString(inQrcodeData);
        dest.writeString(inLineNo);
        dest.writeString(inLineName);
        dest.writeString(inStationNo);
        dest.writeString(inStationName);
        dest.writeString(inTerminalNo);
        dest.writeString(inTime);
        dest.writeString(inStatus);
        dest.writeString(inSysTime);
        dest.writeString(inSysLng);
        dest.writeString(inSysLat);
        dest.writeString(inConfirmType);
        dest.writeString(inConfirmId);
        // The exit block follows the fourteen entry fields.
        dest.writeString(outVoucherNo);
        dest.writeString(outQrcodeData);
        dest.writeString(outLineNo);
        dest.writeString(outLineName);
        dest.writeString(outStationNo);
        dest.writeString(outStationName);
        dest.writeString(outTerminalNo);
        dest.writeString(outTime);
        dest.writeString(outStatus);
        dest.writeString(outSysTime);
        dest.writeString(outSysLng);
        dest.writeString(outSysLat);
        dest.writeString(outConfirmType);
        dest.writeString(outConfirmId);
        // Trip-level state, ending with cardId, which must stay last to match the reader.
        dest.writeString(mileage);
        dest.writeString(tripSts);
        dest.writeString(tripStsSeq);
        dest.writeString(tripChangeReason);
        dest.writeString(unilateralType);
        dest.writeString(unilateralStatus);
        dest.writeString(claimTimeLimit);
        dest.writeString(maxFee);
        dest.writeString(cardId);
    }

}
