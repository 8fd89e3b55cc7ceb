/*
 * Holds an entity-type other card on top of CardBean: title, id value, valid date, remarks,
 * organization pass id and a list of photo strings. As with OtherDataBean, cardName is a separate
 * field that the constructors leave null. All values are stored and returned as given.
 */
package com.huawei.wallet.other.model;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

import java.util.List;

public class OtherEntityDataBean extends CardBean {
   private String title;
   /**
    * Photos are kept as one list of strings instead of fixed numbered slots.
    */
   private List<String> photoLists;
   private String idValue;
   private String validDate;
   private String remarksValue;
   private String cardName;
   private String organizationPassId;

   public OtherEntityDataBean(String cardName) {
      super(cardName);
   }

   public OtherEntityDataBean(int id) {
      super(id);
   }

   public String getCardName() {
      return this.cardName;
   }

   public String getIdValue() {
      return this.idValue;
   }

   /**
    * Returns the validDate field; it is paired with setOEValidDate under the same prefix.
    */
   public String getOEValidDate() {
      return this.validDate;
   }

   public String getOrganizationPassId() {
      return this.organizationPassId;
   }

   /**
    * Returns the stored list itself, so a caller that changes it changes this bean's list; null
    * until set.
    */
   public List<String> getPhotoLists() {
      return this.photoLists;
   }

   public String getRemarksValue() {
      return this.remarksValue;
   }

   public String getTitle() {
      return this.title;
   }

   public void setCardName(String cardName) {
      this.cardName = cardName;
   }

   public void setIdValue(String idValue) {
      this.idValue = idValue;
   }

   public void setOEValidDate(String validDate) {
      this.validDate = validDate;
   }

   public void setOrganizationPassId(String organizationPassId) {
      this.organizationPassId = organizationPassId;
   }

   /**
    * Keeps the given list reference without copying, and null is accepted.
    */
   public void setPhotoLists(List<String> photoLists) {
      this.photoLists = photoLists;
   }

   public void setRemarksValue(String remarksValue) {
      this.remarksValue = remarksValue;
   }

   public void setTitle(String title) {
      this.title = title;
   }
}
