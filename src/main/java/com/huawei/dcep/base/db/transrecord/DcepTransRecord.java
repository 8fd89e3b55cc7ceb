/*
 * Holds one transaction record as a Room row keyed by transIndx, and lets it travel between
 * Android components as a Parcelable. toEncrypt rewrites four of the fields in place through the
 * shared CommonAegisAESManager instance. It leaves the key, tranTms and tranType in plain form,
 * and these are the columns the DAO queries filter and sort on. writeToParcel and the Parcel
 * constructor must visit the seven fields in the same order, since a Parcel is read back strictly
 * in sequence.
 */
package com.huawei.dcep.base.db.transrecord;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.Objects;

// DCEP 交易记录
@Entity
public class DcepTransRecord implements Parcelable {
    // 数据库表字段，表示债权人钱包 ID
    @ColumnInfo(name = "dcep_trans_record_creditorWalletId")
    public String creditorWalletId;

    // 数据库表字段，表示债务人钱包 ID
    @ColumnInfo(name = "dcep_trans_record_debtorWalletId")
    public String debtorWalletId;

    // 主键，唯一标识交易索引
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "dcep_trans_record_transIndx")
    public String transIndx;

    // 数据库表字段，表示交易时间戳
    @ColumnInfo(name = "dcep_trans_record_tranTms")
    public String tranTms;

    // 数据库表字段，表示交易金额
    @ColumnInfo(name = "dcep_trans_record_amount")
    public String amount;

    // 数据库表字段，表示交易类型
    @ColumnInfo(name = "dcep_trans_record_tranType")
    public String tranType;

    // 数据库表字段，表示交易状态
    @ColumnInfo(name = "dcep_trans_record_tranStatus")
    public String tranStatus;

    // 加密方法，使用加密管理器对钱包 ID、交易金额等字段进行加密
    public void toEncrypt() {
        // Each field is replaced by the value returned for it, so calling toEncrypt a second time
        // encrypts the already encrypted values again.
        this.creditorWalletId = CommonAegisAESManager.getInstance().encryptAegisPersistent(this.creditorWalletId);
        this.debtorWalletId = CommonAegisAESManager.getInstance().encryptAegisPersistent(this.debtorWalletId);
        this.amount = CommonAegisAESManager.getInstance().encryptAegisPersistent(this.amount);
        this.tranStatus = CommonAegisAESManager.getInstance().encryptAegisPersistent(this.tranStatus);
    }

    // 默认构造函数
    public DcepTransRecord() {
    }

    // 用于序列化的方法，将对象写入 Parcel 对象中
    public void writeToParcel(Parcel parcel, int i) {
        // 将实体对象的属性写入 Parcel 对象中
        parcel.writeString(this.creditorWalletId);
        // Write order is creditor, debtor, key, time, amount, type, status; the Parcel constructor
        // below must read in exactly this order or values land in the wrong fields.
        parcel.writeString(this.debtorWalletId);
        parcel.writeString(this.transIndx);
        parcel.writeString(this.tranTms);
        parcel.writeString(this.amount);
        parcel.writeString(this.tranType);
        parcel.writeString(this.tranStatus);
    }

    // 用于反序列化的构造函数，从 Parcel 对象中读取数据并创建实体对象
    protected DcepTransRecord(Parcel parcel) {
        // 从 Parcel 对象中读取数据并设置实体对象的属性
        this.creditorWalletId = parcel.readString();
        this.debtorWalletId = parcel.readString();
        // A null transIndx written to the Parcel makes requireNonNull throw NullPointerException
        // here, so a record cannot be rebuilt from a Parcel without its key.
        this.transIndx = Objects.requireNonNull(parcel.readString());
        this.tranTms = parcel.readString();
        this.amount = parcel.readString();
        this.tranType = parcel.readString();
        this.tranStatus = parcel.readString();
    }

    // 用于描述实体对象的描述内容
    public int describeContents() {
        // Zero states that the parcelled form carries no file descriptors.
        return 0;
    }

    // 创建器 CREATOR，用于创建实体对象的实例并解析 Parcel 对象
    public static final Parcelable.Creator<DcepTransRecord> CREATOR = new Parcelable.Creator<DcepTransRecord>() {
        // 创建实体对象的新实例（通过解析 Parcel 对象）
        public DcepTransRecord createFromParcel(Parcel parcel) {
            // Delegates to the Parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new DcepTransRecord(parcel);
        }

        // 创建实体对象的新数组
        public DcepTransRecord[] newArray(int i) {
            return new DcepTransRecord[i];
        }
    };
}
