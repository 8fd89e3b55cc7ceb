package com.welrotec.mfs.mwsdk.sdkconfig;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

/**
 * Main BusinessService interface base-class designating BusinessService
 * behavior.
 *
 */
public interface BusinessService {

    void initialize() throws InternalComponentException;

    void reset();
}
