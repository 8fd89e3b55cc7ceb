// Stand-in for com.welrotec.mfs.mwsdk.provisioning.listener.DataPreparationListener (the partner's
// mobile payment SDK): told the prepared card data.
package com.welrotec.mfs.mwsdk.provisioning.listener;

public interface DataPreparationListener {
}
