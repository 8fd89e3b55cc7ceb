/*
 * Lists the key-factor encryption modes; each holds a one-character code, returned by both getMode
 * and toString, that begins the backup flag strings.
 */
package com.huawei.wallet.base.pass.backup;

public enum KeyfactorEncryptMode {
   DEFAULT("0"),
   EID("1"),
   PASSWORD("2");

   private String mode;

   private KeyfactorEncryptMode(String mode) {
      this.mode = mode;
   }

   public String getMode() {
      return this.mode;
   }

   @Override
   public String toString() {
      return this.mode;
   }
}
