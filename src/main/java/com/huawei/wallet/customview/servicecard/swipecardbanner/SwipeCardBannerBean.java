package com.huawei.wallet.customview.servicecard.swipecardbanner;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * 轮播卡片
 */
public class SwipeCardBannerBean extends BaseServiceCardBean {
    /**
     * String forms of true and false. getFalseValue returns FALSE_VALUE.
     */
    public static final String TRUE_VALUE = "true";
    public static final String FALSE_VALUE = "false";
    public String cardId;
    public String title;
    public String content;
    public String desc;
    public String imageUrl;
    public String videoUrl;
    public String label;
    public String button;
    public String extra;
    public String imageId;
    public String clickTag;
    public String actionUrl;
    /**
     * visible, selected and position are not set by the full constructor. They keep their defaults
     * of false, false and 0 until their setters are called.
     */
    public boolean visible;
    public boolean selected;
    public int position;

    public SwipeCardBannerBean() {
    }

    /**
     * Every argument goes through its setter with no checks, so nulls are stored as given.
     * buttonMsg becomes button.
     */
    public SwipeCardBannerBean(String cardId, String title, String content, String desc,
                               String imageUrl, String videoUrl, String label, String buttonMsg, String extra, String imageId,
                               String clickTag, String actionUrl) {
        setCardId(cardId);
        setTitle(title);
        setContent(content);
        setDesc(desc);
        setImageUrl(imageUrl);
        setVideoUrl(videoUrl);
        setLabel(label);
        setButton(buttonMsg);
        setExtra(extra);
        setImageId(imageId);
        setClickTag(clickTag);
        setActionUrl(actionUrl);
    }

    /**
     * setActionUrl
     *
     * @param actionUrl actionUrl
     */
    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    /**
     * setClickTag
     *
     * @param clickTag clickTag
     */
    public void setClickTag(String clickTag) {
        this.clickTag = clickTag;
    }

    /**
     * setSelected
     *
     * @param selected selected
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * setPlaceholder
     *
     * @param placeholder placeholder
     */
    public void setPlaceholder(String placeholder) {

    }

    /**
     * setPosition
     *
     * @param position position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * setTitle
     *
     * @param title title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * setContent
     *
     * @param content content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * getLabel
     *
     * @return String
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * getButton
     *
     * @return String
     */
    public String getButton() {
        return this.button;
    }

    /**
     * getImageId
     *
     * @return String
     */
    public String getImageId() {
        return this.imageId;
    }

    /**
     * getDesc
     *
     * @return String
     */
    public String getDesc() {
        return this.desc;
    }

    /**
     * getCardId
     *
     * @return String
     */
    public String getCardId() {
        return this.cardId;
    }

    /**
     * getImageUrl
     *
     * @return String
     */
    public String getImageUrl() {
        return this.imageUrl;
    }

    /**
     * getExtra
     *
     * @return String
     */
    public String getExtra() {
        return this.extra;
    }

    /**
     * getVideoUrl
     *
     * @return String
     */
    public String getVideoUrl() {
        return this.videoUrl;
    }

    /**
     * getActionUrl
     *
     * @return String
     */
    public String getActionUrl() {
        return this.actionUrl;
    }

    /**
     * getClickTag
     *
     * @return String
     */
    public String getClickTag() {
        return this.clickTag;
    }

    /**
     * getPosition
     *
     * @return int
     */
    public int getPosition() {
        return this.position;
    }

    /**
     * getTitle
     *
     * @return String
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * getContent
     *
     * @return String
     */
    public String getContent() {
        return this.content;
    }

    /**
     * getFalseValue
     *
     * @return "false"
     */
    public String getFalseValue() {
        return FALSE_VALUE;
    }

    /**
     * isVisible
     *
     * @return boolean
     */
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * isSelected
     *
     * @return boolean
     */
    public boolean isSelected() {
        return this.selected;
    }

    /**
     * setLabel
     *
     * @param label label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * setButton
     *
     * @param button button
     */
    public void setButton(String button) {
        this.button = button;
    }

    /**
     * setImageId
     *
     * @param imageId imageId
     */
    public void setImageId(String imageId) {
        // The adapter treats "-1" as the default card and sets a blank background. It also passes
        // the id to SwipeCardRecommendUtil to pick the placeholder image.
        this.imageId = imageId;
    }

    /**
     * setDesc
     *
     * @param desc desc
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * setVideoUrl
     *
     * @param videoUrl videoUrl
     */
    public void setVideoUrl(String videoUrl) {
        // The adapter checks this value with SwipeCardVideoUtil.isVideoDownloaded. When that
        // holds, it passes the value to MediaPlayer.setDataSource as the path to play.
        this.videoUrl = videoUrl;
    }

    /**
     * setVisible
     *
     * @param visible visible
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * setCardId
     *
     * @param cardId cardId
     */
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * setImageUrl
     *
     * @param imageUrl imageUrl
     */
    public void setImageUrl(String imageUrl) {
        // An empty value makes the adapter load its local placeholder resource instead of a remote
        // image.
        this.imageUrl = imageUrl;
    }

    /**
     * setExtra
     *
     * @param extra extra
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    // A banner counts as exposed once shown, and its video as played once selected on
    // completion; the image id names the recommended card type.
    public boolean isExposed() {
        return this.visible;
    }

    public boolean isPlayCompleted() {
        return this.selected;
    }

    public String getCardType() {
        return this.imageId;
    }
}
