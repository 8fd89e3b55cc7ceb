package com.huawei.scanall.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * ContentDef
 *
 */
public class ContentDef implements Parcelable {
    /**
     * The fields are written to a Parcel by writeToParcel and read back by the Parcel constructor
     * in exactly the same order.
     */
    public String brief;

    public InquiryImageInfo image;

    public Interaction link;

    public String name;

    public String type;

    public String profession;

    public String priceUnit;

    public InquiryImageInfo mainImage;

    public String selfSupport;

    public String provider;

    /**
     * similarity is a double here but a String in ContentItems.
     */
    public double similarity;

    /**
     * minPrice and maxPrice are doubles that default to 0, while averagePrice is a String.
     */
    public double minPrice;

    /**
     * The only field with a non-null default; every other field is null or 0 after the no-arg
     * constructor.
     */
    public String box = "";

    public String storeName;

    public Interaction detailUrl;

    public double maxPrice;

    public String storeId;

    /**
     * Parceled as a typed list through ContentItems.CREATOR, not as Serializable.
     */
    public List<ContentItems> contentItems;

    public String area;

    public String supportReserved;

    public String businessHours;

    public String recommend;

    public String shopCategory;

    public String supportTakeout;

    public Location location;

    public String averagePrice;

    public String shopId;

    public double wmPoiScore;

    /**
     * dataSource, like image, link, detailUrl and location, is written with writeSerializable,
     * which compiles only because these types implement Serializable.
     */
    public AbilityCardDisplay dataSource;

    /**
     * Leaves every field at its Java default except box.
     */
    public ContentDef() {}

    /**
     * get dataSource
     *
     * @return AbilityCardDisplay
     */
    public AbilityCardDisplay getDataSource() {
        return dataSource;
    }

    /**
     * get area
     *
     * @return String
     */
    public String getArea() {
        return area;
    }

    /**
     * get average Price
     *
     * @return String
     */
    public String getAveragePrice() {
        return averagePrice;
    }

    /**
     * get box
     *
     * @return String
     */
    public String getBox() {
        return box;
    }

    /**
     * get the brief
     *
     * @return String
     */
    public String getBrief() {
        return brief;
    }

    /**
     * get business Hours
     *
     * @return String
     */
    public String getBusinessHours() {
        return businessHours;
    }

    /**
     * get item list
     *
     * @return List
     */
    public List<ContentItems> getContentItems() {
        return contentItems;
    }

    /**
     * get detail url
     *
     * @return Interaction
     */
    public Interaction getDetailUrl() {
        return detailUrl;
    }

    /**
     * get image
     *
     * @return InquiryImageInfo
     */
    public InquiryImageInfo getImage() {
        return image;
    }

    /**
     * get link
     *
     * @return Interaction
     */
    public Interaction getLink() {
        return link;
    }

    /**
     * get location
     *
     * @return Location
     */
    public Location getLocation() {
        return location;
    }

    /**
     * get mainImage
     *
     * @return InquiryImageInfo
     */
    public InquiryImageInfo getMainImage() {
        return mainImage;
    }

    /**
     * get max Price
     *
     * @return Double
     */
    public double getMaxPrice() {
        return maxPrice;
    }

    /**
     * get min Price
     *
     * @return Double
     */
    public double getMinPrice() {
        return minPrice;
    }

    /**
     * get name
     *
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * get price Unit
     *
     * @return String
     */
    public String getPriceUnit() {
        return priceUnit;
    }

    /**
     * get profession
     *
     * @return String
     */
    public String getProfession() {
        return profession;
    }

    /**
     * get provider
     *
     * @return String
     */
    public String getProvider() {
        return provider;
    }

    /**
     * get recommend
     *
     * @return String
     */
    public String getRecommend() {
        return recommend;
    }

    /**
     * get self Support
     *
     * @return String
     */
    public String getSelfSupport() {
        return selfSupport;
    }

    /**
     * get shop Category
     *
     * @return String
     */
    public String getShopCategory() {
        return shopCategory;
    }

    /**
     * get shop Id
     *
     * @return String
     */
    public String getShopId() {
        return shopId;
    }

    /**
     * get similarity
     *
     * @return Double
     */
    public double getSimilarity() {
        return similarity;
    }

    /**
     * get store Id
     *
     * @return String
     */
    public String getStoreId() {
        return storeId;
    }

    /**
     * get store Name
     *
     * @return String
     */
    public String getStoreName() {
        return storeName;
    }

    /**
     * get support Reserved
     *
     * @return String
     */
    public String getSupportReserved() {
        return supportReserved;
    }

    /**
     * get support Takeout
     *
     * @return String
     */
    public String getSupportTakeout() {
        return supportTakeout;
    }

    /**
     * get type
     *
     * @return String
     */
    public String getType() {
        return type;
    }

    /**
     * get wmPoiScore
     *
     * @return Double
     */
    public double getWmPoiScore() {
        return wmPoiScore;
    }

    /**
     * set dataSource
     *
     * @param dataSource AbilityCardDisplay
     */
    public void setDataSource(AbilityCardDisplay dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * set area
     *
     * @param area String
     */
    public void setArea(String area) {
        this.area = area;
    }

    /**
     * set average Price
     *
     * @param averagePrice String
     */
    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    /**
     * set box
     *
     * @param box String
     */
    public void setBox(String box) {
        this.box = box;
    }

    /**
     * set brief
     *
     * @param brief String
     */
    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * set business Hours
     *
     * @param businessHours String
     */
    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    /**
     * set Content Items
     *
     * @param contentItems List
     */
    public void setContentItems(List<ContentItems> contentItems) {
        this.contentItems = contentItems;
    }

    /**
     * set detail Url
     *
     * @param detailUrl Interaction
     */
    public void setDetailUrl(Interaction detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * set image
     *
     * @param image InquiryImageInfo
     */
    public void setImage(InquiryImageInfo image) {
        this.image = image;
    }

    /**
     * set link
     *
     * @param link Interaction
     */
    public void setLink(Interaction link) {
        this.link = link;
    }

    /**
     * set location
     *
     * @param location Location
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * set main Image
     *
     * @param mainImage InquiryImageInfo
     */
    public void setMainImage(InquiryImageInfo mainImage) {
        this.mainImage = mainImage;
    }

    /**
     * set max Price
     *
     * @param maxPrice Double
     */
    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    /**
     * set min Price
     *
     * @param minPrice Double
     */
    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    /**
     * set name
     *
     * @param name String
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * set price Unit
     *
     * @param priceUnit String
     */
    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    /**
     * set profession
     *
     * @param profession String
     */
    public void setProfession(String profession) {
        this.profession = profession;
    }

    /**
     * set provider
     *
     * @param provider String
     */
    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * set recommend
     *
     * @param recommend String
     */
    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    /**
     * set self Support
     *
     * @param selfSupport String
     */
    public void setSelfSupport(String selfSupport) {
        this.selfSupport = selfSupport;
    }

    /**
     * set shop Category
     *
     * @param shopCategory String
     */
    public void setShopCategory(String shopCategory) {
        this.shopCategory = shopCategory;
    }

    /**
     * set shop Id
     *
     * @param shopId String
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * set similarity
     *
     * @param similarity Double
     */
    public void setSimilarity(double similarity) {
        this.similarity = similarity;
    }

    /**
     * set store Id
     *
     * @param storeId String
     */
    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * set store Name
     *
     * @param storeName String
     */
    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * set support Reserved
     *
     * @param supportReserved String
     */
    public void setSupportReserved(String supportReserved) {
        this.supportReserved = supportReserved;
    }

    /**
     * set support Takeout
     *
     * @param supportTakeout String
     */
    public void setSupportTakeout(String supportTakeout) {
        this.supportTakeout = supportTakeout;
    }

    /**
     * set type
     *
     * @param type String
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * set wmPoiScore
     *
     * @param wmPoiScore double
     */
    public void setWmPoiScore(double wmPoiScore) {
        this.wmPoiScore = wmPoiScore;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are held in the written data.
        return 0;
    }

    /**
     * write to Parcel
     *
     * @param parcel parcel
     * @param i i
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order of these calls is the parcel layout, one call per field, and must match the
        // Parcel constructor line for line. Adding, removing or swapping a field on one side only
        // shifts every later read and breaks it.
        parcel.writeString(brief);
        // A null value is written as null and read back as null.
        parcel.writeSerializable(image);
        parcel.writeSerializable(link);
        parcel.writeString(name);
        parcel.writeString(type);
        parcel.writeString(profession);
        parcel.writeString(priceUnit);
        parcel.writeSerializable(mainImage);
        parcel.writeString(selfSupport);
        parcel.writeString(provider);
        // Doubles are written raw with no null marker, so the reader must call readDouble at this
        // same position.
        parcel.writeDouble(similarity);
        parcel.writeDouble(minPrice);
        parcel.writeString(box);
        parcel.writeString(storeName);
        parcel.writeSerializable(detailUrl);
        parcel.writeDouble(maxPrice);
        parcel.writeString(storeId);
        // Writes the size and then each item through ContentItems.writeToParcel; a null list is
        // written as -1 and comes back as null.
        parcel.writeTypedList(contentItems);
        parcel.writeString(area);
        parcel.writeString(supportReserved);
        parcel.writeString(businessHours);
        parcel.writeString(recommend);
        parcel.writeString(shopCategory);
        parcel.writeString(supportTakeout);
        parcel.writeSerializable(location);
        parcel.writeString(averagePrice);
        parcel.writeString(shopId);
        parcel.writeDouble(wmPoiScore);
        parcel.writeSerializable(dataSource);
    }

    /**
     * Android finds this creator by the public static field name CREATOR, so the name must stay.
     */
    public static final Parcelable.Creator<ContentDef> CREATOR = new Parcelable.Creator<ContentDef>() {
        @Override
        public ContentDef createFromParcel(Parcel source) {
            return new ContentDef(source);
        }

        @Override
        public ContentDef[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Creator contract expects.
            return new ContentDef[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel wrote them.
     */
    public ContentDef(Parcel parcel) {
        brief = parcel.readString();
        // readSerializable returns Serializable, so each cast throws ClassCastException if the
        // read order ever drifts from the write order.
        image = (InquiryImageInfo) parcel.readSerializable();
        link = (Interaction) parcel.readSerializable();
        name = parcel.readString();
        type = parcel.readString();
        profession = parcel.readString();
        priceUnit = parcel.readString();
        mainImage = (InquiryImageInfo) parcel.readSerializable();
        selfSupport = parcel.readString();
        provider = parcel.readString();
        similarity = parcel.readDouble();
        minPrice = parcel.readDouble();
        // box comes back exactly as written; a null stored earlier stays null and does not revert
        // to "".
        box = parcel.readString();
        storeName = parcel.readString();
        detailUrl = (Interaction) parcel.readSerializable();
        maxPrice = parcel.readDouble();
        storeId = parcel.readString();
        // Uses ContentItems.CREATOR for each element, matching writeTypedList above.
        contentItems = parcel.createTypedArrayList(ContentItems.CREATOR);
        area = parcel.readString();
        supportReserved = parcel.readString();
        businessHours = parcel.readString();
        recommend = parcel.readString();
        shopCategory = parcel.readString();
        supportTakeout = parcel.readString();
        location = (Location) parcel.readSerializable();
        averagePrice = parcel.readString();
        shopId = parcel.readString();
        wmPoiScore = parcel.readDouble();
        dataSource = (AbilityCardDisplay) parcel.readSerializable();
    }
}
