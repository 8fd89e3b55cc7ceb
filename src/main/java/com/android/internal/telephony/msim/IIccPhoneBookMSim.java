/*
 * Phone-book operations that the stub dispatches by code, all declared without arguments.
 */
package com.android.internal.telephony.msim;

import android.os.IInterface;

public interface IIccPhoneBookMSim extends IInterface {

    int[] getAdnRecordsSize();

    boolean updateAdnRecord();

    boolean deleteAdnRecord();

}
