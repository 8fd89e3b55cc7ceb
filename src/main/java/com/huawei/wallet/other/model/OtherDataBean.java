/*
 * Plain holder for an other license card, extending CardBean. Its fields are label and value
 * string pairs for license name, user name, id, four photo slots and remarks, plus photo path,
 * photo add type strings, first-save marker, title, update time, logo and type. Getters return the
 * fields as stored, and setters assign them without checks. Strings stay null and ints stay 0
 * until set. cardName is this class's own field, separate from the name given to the CardBean
 * constructor, so getCardName returns null until setCardName is called.
 */
package com.huawei.wallet.other.model;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

public class OtherDataBean extends CardBean {
   /**
    * Two independent add-type strings, this and photoAddTypeSec; nothing in this class links or
    * checks them.
    */
   private String photoAddType;
   private String organizationPassId;
   private String otherPhotoPath;
   private String title;
   private String licenseNameValue;
   private String licenseNameLabel;
   private String userNameValue;
   private String userNameLabel;
   /**
    * The id label and value are kept apart, so the caption and the data can be set independently.
    */
   private String idValue;
   private String idLabel;
   /**
    * The update time has only a value field, unlike the label and value pairs around it.
    */
   private String updateTimeValue;
   /**
    * The four photo slots are addressed by fixed name, first to fourth, each with its own value
    * and label, rather than held in a list.
    */
   private String firstPhotoValue;
   private String firstPhotoLabel;
   private String secondPhotoValue;
   private String secondPhotoLabel;
   private String thirdPhotoValue;
   private String thirdPhotoLabel;
   private String fourthPhotoValue;
   private String fourthPhotoLabel;
   private String remarksValue;
   private String remarksLabel;
   /**
    * logo and type are ints that read 0 until set; this class gives them no other meaning.
    */
   private int logo;
   private int type;
   private String cardName;
   private String photoAddTypeSec;
   /**
    * firstSave is kept as a string, not a boolean, and is stored and returned unchanged.
    */
   private String firstSave;

   /**
    * Passes the name only to CardBean; this.cardName stays null here.
    */
   public OtherDataBean(String cardName) {
      super(cardName);
   }

   /**
    * Constructor by numeric id, also leaving this class's own fields unset.
    */
   public OtherDataBean(int id) {
      super(id);
   }

   /**
    * Returns this class's own cardName field, which only setCardName assigns, not the value given
    * to the constructor.
    */
   public String getCardName() {
      return this.cardName;
   }

   public String getFirstPhotoLabel() {
      return this.firstPhotoLabel;
   }

   public String getFirstPhotoValue() {
      return this.firstPhotoValue;
   }

   public String getFirstSave() {
      return this.firstSave;
   }

   public String getFourthPhotoLabel() {
      return this.fourthPhotoLabel;
   }

   public String getFourthPhotoValue() {
      return this.fourthPhotoValue;
   }

   public String getIdLabel() {
      return this.idLabel;
   }

   public String getIdValue() {
      return this.idValue;
   }

   public String getLicenseNameLabel() {
      return this.licenseNameLabel;
   }

   public String getLicenseNameValue() {
      return this.licenseNameValue;
   }

   public int getLogo() {
      return this.logo;
   }

   /**
    * Pass id of this card as set by the caller; read back unchanged.
    */
   public String getOrganizationPassId() {
      return this.organizationPassId;
   }

   /**
    * Path string stored as given; the class never checks that it exists.
    */
   public String getOtherPhotoPath() {
      return this.otherPhotoPath;
   }

   public String getPhotoAddType() {
      return this.photoAddType;
   }

   public String getPhotoAddTypeSec() {
      return this.photoAddTypeSec;
   }

   public String getRemarksLabel() {
      return this.remarksLabel;
   }

   public String getRemarksValue() {
      return this.remarksValue;
   }

   public String getSecondPhotoLabel() {
      return this.secondPhotoLabel;
   }

   public String getSecondPhotoValue() {
      return this.secondPhotoValue;
   }

   public String getThirdPhotoLabel() {
      return this.thirdPhotoLabel;
   }

   public String getThirdPhotoValue() {
      return this.thirdPhotoValue;
   }

   public String getTitle() {
      return this.title;
   }

   public int getType() {
      return this.type;
   }

   public String getUpdateTimeValue() {
      return this.updateTimeValue;
   }

   public String getUserNameLabel() {
      return this.userNameLabel;
   }

   public String getUserNameValue() {
      return this.userNameValue;
   }

   /**
    * Sets only this class's field; the name held by CardBean is not changed.
    */
   public void setCardName(String cardName) {
      this.cardName = cardName;
   }

   public void setFirstPhotoLabel(String firstPhotoLabel) {
      this.firstPhotoLabel = firstPhotoLabel;
   }

   public void setFirstPhotoValue(String firstPhotoValue) {
      this.firstPhotoValue = firstPhotoValue;
   }

   public void setFirstSave(String firstSave) {
      this.firstSave = firstSave;
   }

   public void setFourthPhotoLabel(String fourthPhotoLabel) {
      this.fourthPhotoLabel = fourthPhotoLabel;
   }

   public void setFourthPhotoValue(String fourthPhotoValue) {
      this.fourthPhotoValue = fourthPhotoValue;
   }

   public void setIdLabel(String idLabel) {
      this.idLabel = idLabel;
   }

   public void setIdValue(String idValue) {
      this.idValue = idValue;
   }

   public void setLicenseNameLabel(String licenseNameLabel) {
      this.licenseNameLabel = licenseNameLabel;
   }

   public void setLicenseNameValue(String licenseNameValue) {
      this.licenseNameValue = licenseNameValue;
   }

   public void setLogo(int logo) {
      this.logo = logo;
   }

   public void setOrganizationPassId(String organizationPassId) {
      this.organizationPassId = organizationPassId;
   }

   public void setOtherPhotoPath(String otherPhotoPath) {
      this.otherPhotoPath = otherPhotoPath;
   }

   public void setPhotoAddType(String photoAddType) {
      this.photoAddType = photoAddType;
   }

   public void setPhotoAddTypeSec(String photoAddTypeSec) {
      this.photoAddTypeSec = photoAddTypeSec;
   }

   public void setRemarksLabel(String remarksLabel) {
      this.remarksLabel = remarksLabel;
   }

   public void setRemarksValue(String remarksValue) {
      this.remarksValue = remarksValue;
   }

   public void setSecondPhotoLabel(String secondPhotoLabel) {
      this.secondPhotoLabel = secondPhotoLabel;
   }

   public void setSecondPhotoValue(String secondPhotoValue) {
      this.secondPhotoValue = secondPhotoValue;
   }

   public void setThirdPhotoLabel(String thirdPhotoLabel) {
      this.thirdPhotoLabel = thirdPhotoLabel;
   }

   public void setThirdPhotoValue(String thirdPhotoValue) {
      this.thirdPhotoValue = thirdPhotoValue;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   /**
    * Any int is accepted; no range check is made.
    */
   public void setType(int type) {
      this.type = type;
   }

   public void setUpdateTimeValue(String updateTimeValue) {
      this.updateTimeValue = updateTimeValue;
   }

   public void setUserNameLabel(String userNameLabel) {
      this.userNameLabel = userNameLabel;
   }

   public void setUserNameValue(String userNameValue) {
      this.userNameValue = userNameValue;
   }
}
