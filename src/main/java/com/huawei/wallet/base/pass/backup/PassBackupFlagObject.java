/*
 * Carries two backup flag strings, the wallet pass backup flag and a local counterpart;
 * PassBackupFactory compares them with a stored preference to decide whether the key factor
 * changed.
 */
package com.huawei.wallet.base.pass.backup;

public class PassBackupFlagObject {
   private String localWalletPassBackupFlag;
   private String walletPassBackupFlag;

   public String getWalletPassBackupFlag() {
      return this.walletPassBackupFlag;
   }

   public void setWalletPassBackupFlag(String flag) {
      this.walletPassBackupFlag = flag;
   }

   public String getLocalWalletPassBackupFlag() {
      return this.localWalletPassBackupFlag;
   }

   public void setLocalWalletPassBackupFlag(String flag) {
      this.localWalletPassBackupFlag = flag;
   }
}
