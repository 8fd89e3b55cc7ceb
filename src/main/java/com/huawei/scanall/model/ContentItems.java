package com.huawei.scanall.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * ContentItems
 *
 */
public class ContentItems implements Parcelable {

    /**
     * similarity is a String here but a double in ContentDef.
     */
    public List<InquiryImageInfo> image;

    public String similarity;

    public String operateType;

    public Interaction link;

    public String id;

    public Tag tag;

    public String title;

    public List<Content> content;

    /**
     * Leaves every field null.
     */
    public ContentItems() {}

    /**
     * get Content list
     *
     * @return List
     */
    public List<Content> getContent() {
        return content;
    }

    /**
     * get Id
     *
     * @return String
     */
    public String getId() {
        return id;
    }

    /**
     * get tag
     *
     * @return Tag
     */
    public Tag getTag() {
        return tag;
    }

    /**
     * get title
     *
     * @return String
     */
    public String getTitle() {
        return title;
    }

    /**
     * get image
     *
     * @return List
     */
    public List<InquiryImageInfo> getImage() {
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
     * get operate Type
     *
     * @return String
     */
    public String getOperateType() {
        return operateType;
    }

    /**
     * get similarity
     *
     * @return String
     */
    public String getSimilarity() {
        return similarity;
    }

    /**
     * set content
     *
     * @param content List
     */
    public void setContent(List<Content> content) {
        this.content = content;
    }

    /**
     * set Id
     *
     * @param id String
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * set image
     *
     * @param image List
     */
    public void setImage(List<InquiryImageInfo> image) {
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
     * set operate Type
     *
     * @param operateType String
     */
    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    /**
     * set similarity
     *
     * @param similarity String
     */
    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }

    /**
     * set tag
     *
     * @param tag Tag
     */
    public void setTag(Tag tag) {
        this.tag = tag;
    }

    /**
     * set title
     *
     * @param title String
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * write objects to the parcel
     *
     * @param parcel parcel
     * @param i i
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeList writes each element by its runtime type; Content elements go through Java
        // serialization.
        parcel.writeList(image);
        parcel.writeString(similarity);
        parcel.writeString(operateType);
        parcel.writeSerializable(link);
        parcel.writeString(id);
        // Tag, like link, is written with writeSerializable, which compiles only because the type
        // implements Serializable.
        parcel.writeSerializable(tag);
        parcel.writeString(title);
        parcel.writeList(content);
    }

    public static final Parcelable.Creator<ContentItems> CREATOR = new Parcelable.Creator<ContentItems>() {
        @Override
        public ContentItems createFromParcel(Parcel source) {
            return new ContentItems(source);
        }

        @Override
        public ContentItems[] newArray(int size) {
            return new ContentItems[size];
        }
    };

    public ContentItems(Parcel parcel) {
        // readList fills a list that already exists, so the list is created first; a null list
        // written earlier reads back as an empty list, not null.
        image = new ArrayList<InquiryImageInfo>();
        // The class loader is passed so the element classes can be resolved when the list is read.
        parcel.readList(image, InquiryImageInfo.class.getClassLoader());
        similarity = parcel.readString();
        operateType = parcel.readString();
        link = (Interaction) parcel.readSerializable();
        id = parcel.readString();
        tag = (Tag) parcel.readSerializable();
        title = parcel.readString();
        // Same as image: a null content list is restored as an empty list.
        content = new ArrayList<>();
        parcel.readList(content, Content.class.getClassLoader());
    }
}
