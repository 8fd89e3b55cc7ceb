/*
 * Carries one info-flow feed item (its text, image lists, video data, ad objects and a click flag)
 * so it can pass between Android components as a Parcelable. writeToParcel flattens the fields in
 * a fixed order. The Parcel constructor, reached through CREATOR, reads them back in exactly that
 * order, and the nested InfoVideoSize is written and read as its own Parcelable. Everything else
 * is plain getters and setters with no checks, so the lists and objects they take are stored by
 * reference.
 */
package com.huawei.wallet.customview.infoflow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowBean implements Parcelable {

    private String docId;

    private String cpId;

    private String cType;

    private String title;

    private String summary;

    private String image;

    private List<String> imageUrls;

    private String category;

    private String labels;

    private String url;

    private String date;

    private String source;

    private List<String> dislikeReasons;

    private String commentUrl;

    private int dType;

    private int duration;

    private int height;

    private int width;

    private int galleryItemCount;

    private String subCat;

    private List<String> tags;

    private int channel;

    private String tagName;

    private String videoUrl;

    private String realDate;

    private long timestamp;

    private String iconOfSource;

    private String linkUrl;

    /**
     * Ad objects are parcelled with writeList and readList rather than as typed Parcelables, so
     * each element must be a value Parcel.writeValue can flatten. They are rebuilt with the
     * INativeAd class loader.
     */
    private List<INativeAd> nativeAds;

    private List<INativeAd> subNativeAds;

    private InfoVideoSize videoSize;

    private int isClicked;

    /**
     * Leaves every field at its default, null references and zero numbers, so the lists stay null
     * until a setter or the parcel constructor fills them.
     */
    public InfoFlowBean() {
    }

    /**
     * Rebuilds an item from a parcel produced by writeToParcel. Each read must match the write at
     * the same position, because a parcel holds no field names and one shifted read misreads every
     * later field. A string list written as null comes back null from createStringArrayList.
     */
    public InfoFlowBean(Parcel parcel) {
        docId = parcel.readString();
        cpId = parcel.readString();
        cType = parcel.readString();
        title = parcel.readString();
        summary = parcel.readString();
        image = parcel.readString();
        imageUrls = parcel.createStringArrayList();
        category = parcel.readString();
        labels = parcel.readString();
        url = parcel.readString();
        date = parcel.readString();
        source = parcel.readString();
        dislikeReasons = parcel.createStringArrayList();
        commentUrl = parcel.readString();
        dType = parcel.readInt();
        duration = parcel.readInt();
        height = parcel.readInt();
        width = parcel.readInt();
        galleryItemCount = parcel.readInt();
        subCat = parcel.readString();
        tags = parcel.createStringArrayList();
        channel = parcel.readInt();
        tagName = parcel.readString();
        videoUrl = parcel.readString();
        realDate = parcel.readString();
        timestamp = parcel.readLong();
        iconOfSource = parcel.readString();
        linkUrl = parcel.readString();

        // Both ad lists are created before reading because readList appends into an existing list,
        // so a null list written by writeList comes back as an empty list, not null.
        nativeAds = new ArrayList<>();
        parcel.readList(nativeAds, INativeAd.class.getClassLoader());

        subNativeAds = new ArrayList<>();
        parcel.readList(subNativeAds, INativeAd.class.getClassLoader());
        // Gives null if a null videoSize was written, and the class loader is used to locate
        // InfoVideoSize while unmarshalling.
        videoSize = parcel.readParcelable(InfoVideoSize.class.getClassLoader());
        isClicked = parcel.readInt();
    }

    /**
     * Static field Android uses to rebuild items from a parcel and to size arrays of them;
     * createFromParcel only delegates to the parcel constructor.
     */
    public static final Creator<InfoFlowBean> CREATOR = new Creator<InfoFlowBean>() {
        @Override
        public InfoFlowBean createFromParcel(Parcel parcel) {
            return new InfoFlowBean(parcel);
        }

        @Override
        public InfoFlowBean[] newArray(int size) {
            return new InfoFlowBean[size];
        }
    };

    /**
     * Zero means no file descriptors are among the flattened contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCategory() {
        return category;
    }

    public int getChannel() {
        return channel;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public String getCpId() {
        return cpId;
    }

    public String getDate() {
        return date;
    }

    public List<String> getDislikeReasons() {
        return dislikeReasons;
    }

    public String getDocId() {
        return docId;
    }

    public int getDuration() {
        return duration;
    }

    public int getGalleryItemCount() {
        return galleryItemCount;
    }

    public int getHeight() {
        return height;
    }

    public String getIconOfSource() {
        return iconOfSource;
    }

    public String getImage() {
        return image;
    }

    /**
     * The getter and setter use the name ImagesUrl, while the field and its parcel slot are
     * imageUrls.
     */
    public List<String> getImagesUrl() {
        return imageUrls;
    }

    public int getIsClicked() {
        return isClicked;
    }

    public String getLabels() {
        return labels;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<INativeAd> getNativeAds() {
        return nativeAds;
    }

    public String getRealDate() {
        return realDate;
    }

    public String getSource() {
        return source;
    }

    public String getSubCat() {
        return subCat;
    }

    public List<INativeAd> getSubNativeAds() {
        return subNativeAds;
    }

    public String getSummary() {
        return summary;
    }

    public String getTagName() {
        return tagName;
    }

    public List<String> getTags() {
        return tags;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public InfoVideoSize getVideoSize() {
        return videoSize;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWidth() {
        return width;
    }

    public String getcType() {
        return cType;
    }

    public int getdType() {
        return dType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDislikeReasons(List<String> dislikeReasons) {
        this.dislikeReasons = dislikeReasons;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGalleryItemCount(int galleryItemCount) {
        this.galleryItemCount = galleryItemCount;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIconOfSource(String iconOfSource) {
        this.iconOfSource = iconOfSource;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImagesUrl(List<String> imagesUrl) {
        this.imageUrls = imagesUrl;
    }

    public void setIsClicked(int isClicked) {
        this.isClicked = isClicked;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setNativeAds(List<INativeAd> mNativeAd) {
        this.nativeAds = mNativeAd;
    }

    public void setRealDate(String realDate) {
        this.realDate = realDate;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubCat(String subCat) {
        this.subCat = subCat;
    }

    public void setSubNativeAds(List<INativeAd> subNativeAds) {
        this.subNativeAds = subNativeAds;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoSize(InfoVideoSize videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public void setdType(int dType) {
        this.dType = dType;
    }

    /**
     * The write order is the contract the parcel constructor reads by: strings, string lists, ints
     * and the long in the sequence below, then both ad lists, then videoSize, and isClicked last.
     * Adding or moving a field means changing both places identically.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(docId);
        parcel.writeString(cpId);
        parcel.writeString(cType);
        parcel.writeString(title);
        parcel.writeString(summary);
        parcel.writeString(image);
        parcel.writeStringList(imageUrls);
        parcel.writeString(category);
        parcel.writeString(labels);
        parcel.writeString(url);
        parcel.writeString(date);
        parcel.writeString(source);
        parcel.writeStringList(dislikeReasons);
        parcel.writeString(commentUrl);
        parcel.writeInt(dType);
        parcel.writeInt(duration);
        parcel.writeInt(height);
        parcel.writeInt(width);
        parcel.writeInt(galleryItemCount);
        parcel.writeString(subCat);
        parcel.writeStringList(tags);
        parcel.writeInt(channel);
        parcel.writeString(tagName);
        parcel.writeString(videoUrl);
        parcel.writeString(realDate);
        parcel.writeLong(timestamp);
        parcel.writeString(iconOfSource);
        parcel.writeString(linkUrl);
        parcel.writeList(nativeAds);
        parcel.writeList(subNativeAds);
        // Passes the same flags on to the nested object. writeParcelable also records the class
        // name, which the reader uses to find InfoVideoSize.CREATOR.
        parcel.writeParcelable(videoSize, flags);
        parcel.writeInt(isClicked);
    }

    /**
     * Nested Parcelable holding three ints named sd, hd and fhd plus a demuxer string. Its fields
     * are package-private, so code in the same package can set them without the setters.
     */
    public static class InfoVideoSize implements Parcelable {

        int sd;

        int hd;

        int fhd;

        String demuxer;

        public InfoVideoSize() {
        }

        /**
         * Reads sd, hd, fhd and then demuxer, mirroring writeToParcel below.
         */
        public InfoVideoSize(Parcel parcel) {
            sd = parcel.readInt();
            hd = parcel.readInt();
            fhd = parcel.readInt();
            demuxer = parcel.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<InfoVideoSize> CREATOR = new Creator<InfoVideoSize>() {
            @Override
            public InfoVideoSize createFromParcel(Parcel parcel) {
                return new InfoVideoSize(parcel);
            }

            @Override
            public InfoVideoSize[] newArray(int size) {
                return new InfoVideoSize[size];
            }
        };

        public String getDemuxer() {
            return demuxer;
        }

        public int getFhd() {
            return fhd;
        }

        public int getHd() {
            return hd;
        }

        public int getSd() {
            return sd;
        }

        public void setDemuxer(String demuxer) {
            this.demuxer = demuxer;
        }

        public void setFhd(int fhd) {
            this.fhd = fhd;
        }

        public void setHd(int hd) {
            this.hd = hd;
        }

        public void setSd(int sd) {
            this.sd = sd;
        }

        /**
         * Any change to this order must be matched in the Parcel constructor above, since the
         * outer bean reads this object back in place.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(sd);
            parcel.writeInt(hd);
            parcel.writeInt(fhd);
            parcel.writeString(demuxer);
        }
    }
}
