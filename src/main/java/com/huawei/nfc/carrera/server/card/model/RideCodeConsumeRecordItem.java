/*
 * Holds one ride-code consumption record as a flat set of string fields plus an int viewType, and
 * carries it across Android component or process boundaries as a Parcelable. Values arrive through
 * the setters or through the Parcel constructor, which CREATOR calls when a parcel is unpacked.
 * writeToParcel and the Parcel constructor must handle exactly the same fields in exactly the same
 * sequence, because a Parcel is read by position, not by name. Equality and hashing depend only on
 * orderNo, with identity semantics as the fallback when orderNo is null or empty.
 */
package com.huawei.nfc.carrera.server.card.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Every field except viewType is a String, so amounts such as transAmount, baseAmount and
 * refundAmount are stored as text (in 分, according to their field comments) and must be parsed
 * before any arithmetic. The declaration order of the fields differs from the parcel order, so the
 * parcel order is defined only by writeToParcel and the Parcel constructor.
 */
@KeepNotProguard
public class RideCodeConsumeRecordItem implements Parcelable
{
    /**
     * Objects built with the no-arg constructor start with viewType 1. The Parcel constructor
     * always overwrites it with the int found after the first 37 strings.
     */
    private int viewType = 1;

    /**
     * 消费记录类型 标签头
     */
    private String tripTitle;

    /**
     * 交易日期
     */
    private String tradeDate;

    /**
     * 进站线路编号
     */
    private String inLineNo;

    /**
     * 进站线路名称
     */
    private String inLineName;

    /**
     * 进站站点编号
     */
    private String inStationNo;

    /**
     * 进站站点名称
     */
    private String inStationName;

    /**
     * 进站时间
     */
    private String inTime;

    /**
     * 出站线路编号
     */
    private String outLineNo;

    /**
     * 出站线路名称
     */
    private String outLineName;

    /**
     * 出站站点编号
     */
    private String outStationNo;

    /**
     * 出站站点名称
     */
    private String outStationName;

    /**
     * 出站时间
     */
    private String outTime;

    /**
     * 卡内ID
     */
    private String cardId;

    /**
     * 交易单单号
     */
    private String tripNo;

    /**
     * 难点游客编号
     */
    private String fellowNo;

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 运营商订单号
     */
    private String opOrderNo;

    /**
     * 运营商编号
     */
    private String opId;

    /**
     * 行程序列号
     */
    private String tripStsSeq;

    /**
     * 服务提供者标识（长度=10）
     */
    private String serviceId;

    /**
     * 状态
     * 00:待支付
     * 01:已支付
     * 02:支付成功
     * 03:支付失败
     * 04:重复支付成功
     * 05:已退款
     * 06:退款成功
     * 99:未知状态
     */
    private String status;

    /**
     * 计费方式
     * 1:一票计价
     * 2:分段计价
     */
    private String feeMode;

    /**
     * 交易时间（进站时间）
     * yyyy-MM-dd HH:mm:ss
     */
    private String transTime;

    /**
     * 交易金额（分）
     */
    private String transAmount;

    /**
     * 乘车码标志
     */
    private String claimFlag;

    /**
     * 公交单边标记
     * 0:正常
     * 1:进站单边
     * 2:出站单边
     * 3:未出站
     */
    private String unilateralStatus;

    /**
     * 车费信息节点
     * 基本金额（分）
     */
    private String baseAmount;

    /**
     * 优惠金额（分）
     */
    private String discountAmount;

    /**
     * 商户承担优惠金额
     */
    private String merDiscountAmount;

    /**
     * 优惠描述（预留字段）
     */
    private String discountDesc;

    /**
     * 票务罚金（分）
     */
    private String fineAmount;

    /**
     * 票务罚金原因
     */
    private String fineDesc;

    /**
     * 清分方式
     * 00:划拨清分
     * 01:分账清分
     */
    private String settlementMode;

    /**
     * 清分金额（分）
     */
    private String settlementAmount;

    /**
     * 业务状态
     */
    private String settlementSts;

    /**
     * 优惠方式专属字段
     */
    private String discountCode;

    /**
     * TTSP保留字段域
     * 公交无此字段
     */
    private String ttspReserved;

    /**
     * TransFlow流水号
     */
    private String transFlow;

    /**
     * 退款信息节点
     * 退款交易单号
     */
    private String refundOrderNo;

    /**
     * 运营商退款编号
     */
    private String opRefundNo;

    /**
     * 退款操作人
     * userId
     */
    private String refundStaffId;

    /**
     * 退款类型
     */
    private String refundType;

    /**
     * 退款金额（分）
     */
    private String refundAmount;

    /**
     * 券退款时间（yyyy-MM-dd HH:mm:ss）
     */
    private String refundTime;

    /**
     * 取消原因
     */
    private String cancelReason;

    /**
     * 支付完成时间（yyyy-MM-dd HH:mm:ss）
     */
    private String paymentTime;

    /**
     * 支付方式
     * 00,"卡面支付"
     * 01,"无感支付"
     */
    private String payType;

    /**
     * 商户名称（商户简称）
     */
    private String merchantName;

    /**
     * 运营线路（预留字段）
     */
    private String busLine;

    /**
     * 乘车日期
     */
    private String ridingDate;

    /**
     * 司机号
     */
    private String operatorName;

    /**
     * These status constants repeat the two-digit codes documented on the status field. They are
     * strings, so a comparison with status needs the leading zero: "2" does not equal "02".
     */
    public static final String ORDER_STATUS_TO_BE_PAID = "00";
    public static final String ORDER_STATUS_WAS_PAID = "01";
    public static final String ORDER_STATUS_PAY_SUCCESS = "02";
    public static final String ORDER_STATUS_PAY_FAILED = "03";
    public static final String ORDER_STATUS_REPAY_SUCCESS = "04";
    public static final String ORDER_STATUS_REFUNDED = "05";
    public static final String ORDER_STATUS_REFUND_SUCCESS = "06";
    public static final String ORDER_STATUS_UNKNOWN_STATE = "99";
    /**
     * This value is the same as the "0" (normal) code documented on unilateralStatus.
     */
    public static final String TRIP_NORMAL_STATUS = "0";
    /**
     * These two constants repeat the feeMode codes: "1" for 一票计价 and "2" for 分段计价.
     */
    public static final String FEE_MODE_ONE_VOTE_CHARGING = "1";
    public static final String FEE_MODE_SECTIONAL_CHARGING = "2";

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects. This one
     * passes each Parcel to the Parcel constructor.
     */
    public static final Creator<RideCodeConsumeRecordItem> CREATOR = new Creator<RideCodeConsumeRecordItem>()
    {
        /**
         * 从Parcel容器中读取数据，封装成RideCodeConsumeRecordItem对象返回，
         * 读取顺序必须与writeToParcel的写入顺序一致
         */
        @Override
        public RideCodeConsumeRecordItem createFromParcel(Parcel in)
        {
            // The Parcel's read position must be at the start of this object's data, which
            // writeToParcel begins with orderNo.
            return new RideCodeConsumeRecordItem(in);
        }

        /**
         * 创建指定长度的RideCodeConsumeRecordItem数组
         */
        @Override
        public RideCodeConsumeRecordItem[] newArray(int size)
        {
            // Every slot in the returned array is null until Android fills it with objects built
            // by createFromParcel.
            return new RideCodeConsumeRecordItem[size];
        }
    };

    /**
     * Leaves every String field null and viewType at 1. Fill orderNo before relying on equals or
     * hashCode.
     */
    public RideCodeConsumeRecordItem()
    {
    }

    /**
     * Reads 52 values in total: 37 strings from orderNo through transFlow, then the int viewType,
     * then 14 strings from tripTitle through operatorName. If one read is added, removed or
     * reordered without the same change in writeToParcel, every later value lands in the wrong
     * field. A type mismatch, such as reading the int as a string, throws the rest of the stream
     * out of alignment.
     */
    public RideCodeConsumeRecordItem(Parcel in)
    {
        orderNo = in.readString();
        opOrderNo = in.readString();
        tripNo = in.readString();
        fellowNo = in.readString();
        opId = in.readString();
        tripStsSeq = in.readString();
        serviceId = in.readString();
        status = in.readString();
        feeMode = in.readString();
        transTime = in.readString();
        transAmount = in.readString();
        claimFlag = in.readString();
        unilateralStatus = in.readString();
        baseAmount = in.readString();
        discountAmount = in.readString();
        merDiscountAmount = in.readString();
        discountDesc = in.readString();
        fineAmount = in.readString();
        fineDesc = in.readString();
        settlementMode = in.readString();
        settlementAmount = in.readString();
        settlementSts = in.readString();
        discountCode = in.readString();
        ttspReserved = in.readString();
        refundOrderNo = in.readString();
        opRefundNo = in.readString();
        refundStaffId = in.readString();
        refundType = in.readString();
        refundAmount = in.readString();
        refundTime = in.readString();
        cancelReason = in.readString();
        paymentTime = in.readString();
        payType = in.readString();
        merchantName = in.readString();
        busLine = in.readString();
        ridingDate = in.readString();
        transFlow = in.readString();
        // viewType is the only int in the stream. It sits between the two groups of strings, so it
        // must be read with readInt at exactly this position.
        viewType = in.readInt();

        // The second group holds the trip-display fields (title, dates, entry and exit line and
        // station, card and operator). It mirrors the matching block in writeToParcel.
        tripTitle = in.readString();
        tradeDate = in.readString();
        inLineNo = in.readString();
        inLineName = in.readString();
        inStationNo = in.readString();
        inStationName = in.readString();
        inTime = in.readString();
        outLineNo = in.readString();
        outLineName = in.readString();
        outStationNo = in.readString();
        outStationName = in.readString();
        outTime = in.readString();
        cardId = in.readString();
        operatorName = in.readString();
    }

    /**
     * Overrides Object.hashCode so that it agrees with equals. Two items with the same non-empty
     * orderNo, for example "A1", return "A1".hashCode() and are also equal. When orderNo is null
     * or "", the identity hash is used, matching equals, which then only accepts the same
     * reference. Because orderNo has a setter, changing it while the item is in a HashSet or
     * HashMap key leaves the item filed under its old hash.
     */
    public int hashCode()
    {
        if (TextUtils.isEmpty(this.orderNo))
        {
            return super.hashCode();
        }
        return this.orderNo.hashCode();
    }

    /**
     * Checks run in this order: same reference, then null, then exact runtime class, so a subclass
     * instance never equals a base instance. Only after these checks does the comparison of
     * orderNo values begin.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null)
        {
            return false;
        }

        if (getClass() != obj.getClass())
        {
            return false;
        }

        if (obj instanceof RideCodeConsumeRecordItem)
        {
            RideCodeConsumeRecordItem item = (RideCodeConsumeRecordItem) obj;

            // An empty or null orderNo makes two distinct objects unequal even if both keys are
            // empty. For example, two new items made with the no-arg constructor are not equal,
            // though each still equals itself through the reference check above.
            if (TextUtils.isEmpty(this.orderNo))
            {
                return false;
            }
            // If the other item's orderNo is null, String.equals returns false, so "A1" compared
            // with null gives false rather than throwing.
            return this.orderNo.equals(item.getOrderNo());
        }
        return false;
    }

    /**
     * Includes only five fields and skips order numbers and refund data. Null fields print as the
     * text "null", for example "opId = X, serviceId = null, baseAmount = 200, transTime = null,
     * status = 02".
     */
    @NonNull
    @Override
    public String toString()
    {
        return "opId = " + this.opId + ", " + "serviceId = " + this.serviceId + ", " + "baseAmount = "
                + this.baseAmount + ", " + "transTime = " + this.transTime + ", " + "status = " + this.status;
    }

    /**
     * Returns 0 because the parcel holds only strings and an int, with no file descriptors, so no
     * special-content flag is reported.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The flags argument is not used. Each value is written in the same position the Parcel
     * constructor reads it from, starting with orderNo. A null String written with writeString
     * comes back as null from readString, so unset fields survive the round trip unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(orderNo);
        dest.writeString(opOrderNo);
        dest.writeString(tripNo);
        dest.writeString(fellowNo);
        dest.writeString(opId);
        dest.writeString(tripStsSeq);
        dest.writeString(serviceId);
        dest.writeString(status);
        dest.writeString(feeMode);
        dest.writeString(transTime);
        dest.writeString(transAmount);
        dest.writeString(claimFlag);
        dest.writeString(unilateralStatus);
        dest.writeString(baseAmount);
        dest.writeString(discountAmount);
        dest.writeString(merDiscountAmount);
        dest.writeString(discountDesc);
        dest.writeString(fineAmount);
        dest.writeString(fineDesc);
        dest.writeString(settlementMode);
        dest.writeString(settlementAmount);
        dest.writeString(settlementSts);
        dest.writeString(discountCode);
        dest.writeString(ttspReserved);
        dest.writeString(refundOrderNo);
        dest.writeString(opRefundNo);
        dest.writeString(refundStaffId);
        dest.writeString(refundType);
        dest.writeString(refundAmount);
        dest.writeString(refundTime);
        dest.writeString(cancelReason);
        dest.writeString(paymentTime);
        dest.writeString(payType);
        dest.writeString(merchantName);
        dest.writeString(busLine);
        dest.writeString(ridingDate);
        dest.writeString(transFlow);
        // This int separates the 37 leading strings from the 14 trailing ones. Moving it changes
        // the position of every value after it.
        dest.writeInt(viewType);

        // A new field must be written here and read in the Parcel constructor at the same
        // position, ideally after operatorName, so that existing positions stay the same.
        dest.writeString(tripTitle);
        dest.writeString(tradeDate);
        dest.writeString(inLineNo);
        dest.writeString(inLineName);
        dest.writeString(inStationNo);
        dest.writeString(inStationName);
        dest.writeString(inTime);
        dest.writeString(outLineNo);
        dest.writeString(outLineName);
        dest.writeString(outStationNo);
        dest.writeString(outStationName);
        dest.writeString(outTime);
        dest.writeString(cardId);
        dest.writeString(operatorName);
    }

    public int getViewType()
    {
        return viewType;
    }

    /**
     * viewType is written into the parcel, so a value set here survives being sent through an
     * Intent or Bundle.
     */
    public void setViewType(int viewType)
    {
        this.viewType = viewType;
    }

    /**
     * equals calls this on the other object to read its key, so a subclass that overrides this
     * getter changes the result of equals.
     */
    public String getOrderNo()
    {
        return orderNo;
    }

    /**
     * This is the only field that equals and hashCode use. Set it before the item goes into a
     * hash-based collection and do not change it there.
     */
    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }

    public String getOpOrderNo()
    {
        return opOrderNo;
    }

    public void setOpOrderNo(String opOrderNo)
    {
        this.opOrderNo = opOrderNo;
    }

    public String getTripNo()
    {
        return tripNo;
    }

    public void setTripNo(String tripNo)
    {
        this.tripNo = tripNo;
    }

    public String getFellowNo()
    {
        return fellowNo;
    }

    public void setFellowNo(String fellowNo)
    {
        this.fellowNo = fellowNo;
    }

    public String getOpId()
    {
        return opId;
    }

    public void setOpId(String opId)
    {
        this.opId = opId;
    }

    public String getTripStsSeq()
    {
        return tripStsSeq;
    }

    public void setTripStsSeq(String tripStsSeq)
    {
        this.tripStsSeq = tripStsSeq;
    }

    public String getServiceId()
    {
        return serviceId;
    }

    public void setServiceId(String serviceId)
    {
        this.serviceId = serviceId;
    }

    public String getStatus()
    {
        return status;
    }

    /**
     * Expected values are the ORDER_STATUS_* codes ("00" to "06" and "99"). Any other string is
     * stored as it is, because no check is made here.
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getFeeMode()
    {
        return feeMode;
    }

    /**
     * Expected values are FEE_MODE_ONE_VOTE_CHARGING or FEE_MODE_SECTIONAL_CHARGING. The value is
     * stored without checking.
     */
    public void setFeeMode(String feeMode)
    {
        this.feeMode = feeMode;
    }

    public String getTransTime()
    {
        return transTime;
    }

    public void setTransTime(String transTime)
    {
        this.transTime = transTime;
    }

    public String getTransAmount()
    {
        return transAmount;
    }

    /**
     * The amount is kept as a string in 分. For example, "350" stands for 3.50 in the main currency
     * unit once parsed and divided by 100.
     */
    public void setTransAmount(String transAmount)
    {
        this.transAmount = transAmount;
    }

    public String getClaimFlag()
    {
        return claimFlag;
    }

    public void setClaimFlag(String claimFlag)
    {
        this.claimFlag = claimFlag;
    }

    public String getUnilateralStatus()
    {
        return unilateralStatus;
    }

    /**
     * Expected codes are "0" to "3" as documented on the field, where "0" equals
     * TRIP_NORMAL_STATUS. No check is made here.
     */
    public void setUnilateralStatus(String unilateralStatus)
    {
        this.unilateralStatus = unilateralStatus;
    }

    public String getBaseAmount()
    {
        return baseAmount;
    }

    public void setBaseAmount(String baseAmount)
    {
        this.baseAmount = baseAmount;
    }

    public String getDiscountAmount()
    {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount)
    {
        this.discountAmount = discountAmount;
    }

    public String getMerDiscountAmount()
    {
        return merDiscountAmount;
    }

    public void setMerDiscountAmount(String merDiscountAmount)
    {
        this.merDiscountAmount = merDiscountAmount;
    }

    public String getDiscountDesc()
    {
        return discountDesc;
    }

    public void setDiscountDesc(String discountDesc)
    {
        this.discountDesc = discountDesc;
    }

    public String getFineAmount()
    {
        return fineAmount;
    }

    public void setFineAmount(String fineAmount)
    {
        this.fineAmount = fineAmount;
    }

    public String getFineDesc()
    {
        return fineDesc;
    }

    public void setFineDesc(String fineDesc)
    {
        this.fineDesc = fineDesc;
    }

    public String getSettlementMode()
    {
        return settlementMode;
    }

    public void setSettlementMode(String settlementMode)
    {
        this.settlementMode = settlementMode;
    }

    public String getSettlementAmount()
    {
        return settlementAmount;
    }

    public void setSettlementAmount(String settlementAmount)
    {
        this.settlementAmount = settlementAmount;
    }

    public String getSettlementSts()
    {
        return settlementSts;
    }

    public void setSettlementSts(String settlementSts)
    {
        this.settlementSts = settlementSts;
    }

    public String getDiscountCode()
    {
        return discountCode;
    }

    public void setDiscountCode(String discountCode)
    {
        this.discountCode = discountCode;
    }

    public String getTtspReserved()
    {
        return ttspReserved;
    }

    public void setTtspReserved(String ttspReserved)
    {
        this.ttspReserved = ttspReserved;
    }

    public String getRefundOrderNo()
    {
        return refundOrderNo;
    }

    public void setRefundOrderNo(String refundOrderNo)
    {
        this.refundOrderNo = refundOrderNo;
    }

    public String getOpRefundNo()
    {
        return opRefundNo;
    }

    public void setOpRefundNo(String opRefundNo)
    {
        this.opRefundNo = opRefundNo;
    }

    public String getRefundStaffId()
    {
        return refundStaffId;
    }

    public void setRefundStaffId(String refundStaffId)
    {
        this.refundStaffId = refundStaffId;
    }

    public String getRefundType()
    {
        return refundType;
    }

    public void setRefundType(String refundType)
    {
        this.refundType = refundType;
    }

    public String getRefundAmount()
    {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount)
    {
        this.refundAmount = refundAmount;
    }

    public String getRefundTime()
    {
        return refundTime;
    }

    public void setRefundTime(String refundTime)
    {
        this.refundTime = refundTime;
    }

    public String getCancelReason()
    {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason)
    {
        this.cancelReason = cancelReason;
    }

    public String getPaymentTime()
    {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime)
    {
        this.paymentTime = paymentTime;
    }

    public String getPayType()
    {
        return payType;
    }

    /**
     * Expected codes are "00" and "01" as documented on payType. The value is stored as given.
     */
    public void setPayType(String payType)
    {
        this.payType = payType;
    }

    public String getMerchantName()
    {
        return merchantName;
    }

    public void setMerchantName(String merchantName)
    {
        this.merchantName = merchantName;
    }

    public String getBusLine()
    {
        return busLine;
    }

    public void setBusLine(String busLine)
    {
        this.busLine = busLine;
    }

    public String getRidingDate()
    {
        return ridingDate;
    }

    public void setRidingDate(String ridingDate)
    {
        this.ridingDate = ridingDate;
    }

    public String getTransFlow()
    {
        return transFlow;
    }

    public void setTransFlow(String transFlow)
    {
        this.transFlow = transFlow;
    }

    public String getTripTitle()
    {
        return tripTitle;
    }

    public void setTripTitle(String tripTitle)
    {
        this.tripTitle = tripTitle;
    }

    public String getTradeDate()
    {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate)
    {
        this.tradeDate = tradeDate;
    }

    public String getInLineNo()
    {
        return inLineNo;
    }

    public void setInLineNo(String inLineNo)
    {
        this.inLineNo = inLineNo;
    }

    public String getInLineName()
    {
        return inLineName;
    }

    public void setInLineName(String inLineName)
    {
        this.inLineName = inLineName;
    }

    public String getInStationNo()
    {
        return inStationNo;
    }

    public void setInStationNo(String inStationNo)
    {
        this.inStationNo = inStationNo;
    }

    public String getInStationName()
    {
        return inStationName;
    }

    public void setInStationName(String inStationName)
    {
        this.inStationName = inStationName;
    }

    public String getInTime()
    {
        return inTime;
    }

    public void setInTime(String inTime)
    {
        this.inTime = inTime;
    }

    public String getOutLineNo()
    {
        return outLineNo;
    }

    public void setOutLineNo(String outLineNo)
    {
        this.outLineNo = outLineNo;
    }

    public String getOutLineName()
    {
        return outLineName;
    }

    public void setOutLineName(String outLineName)
    {
        this.outLineName = outLineName;
    }

    public String getOutStationNo()
    {
        return outStationNo;
    }

    public void setOutStationNo(String outStationNo)
    {
        this.outStationNo = outStationNo;
    }

    public String getOutStationName()
    {
        return outStationName;
    }

    public void setOutStationName(String outStationName)
    {
        this.outStationName = outStationName;
    }

    public String getOutTime()
    {
        return outTime;
    }

    public void setOutTime(String outTime)
    {
        this.outTime = outTime;
    }

    public String getCardId()
    {
        return cardId;
    }

    public void setCardId(String cardId)
    {
        this.cardId = cardId;
    }

    public String getOperatorName()
    {
        return operatorName;
    }

    /**
     * operatorName is the last value in both writeToParcel and the Parcel constructor. A field
     * added after it must be appended at the end of both methods to keep earlier positions intact.
     */
    public void setOperatorName(String operatorName)
    {
        this.operatorName = operatorName;
    }

}
