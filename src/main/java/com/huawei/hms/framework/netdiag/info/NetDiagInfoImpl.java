/*
 * Holds one snapshot of the four metric groups behind the NetDiagInfo getters. System control,
 * signal and network are stored under their Impl types and returned by both getter forms, while
 * the detection group is kept under its abstract type. Every field starts as an instance of an
 * inner subclass, so the getters return an object before any setter runs. Three of those
 * subclasses add only a package-private constructor, while AllDetectInfo forwards to the outer
 * detection field.
 */
package com.huawei.hms.framework.netdiag.info;

/**
 * Store every necessary information parameter by module.
 */
public class NetDiagInfoImpl extends NetDiagInfo {
    /**
     * Fresh flags and codes are all false or 0, so getSysControlMode gives 8 and
     * getControlPolicyMode gives 16 until setters change them.
     */
    private SystemControlImpl systemControlInfo = new SystemControlInfo();
    private AllDetectMetrics allDetectMetrics = new AllDetectInfo();
    private SignalInfoImpl signalInfo = new SignalInfo();
    private NetworkInfoImpl networkInfo = new NetworkInfo();

    @Override
    public SystemControlMetrics getSystemControlMetrics() {
        return getSystemControlInfo();
    }

    @Override
    public NetworkInfoMetrics getNetworkInfoMetrics() {
        return getNetworkInfo();
    }

    @Override
    public SignalInfoMetrics getSignalInfoMetrics() {
        return getSignalInfo();
    }

    public void setSystemControlInfo(SystemControlImpl systemControlInfo) {
        this.systemControlInfo = systemControlInfo;
    }

    public void setAllDetectMetrics(AllDetectMetrics allDetectMetrics) {
        this.allDetectMetrics = allDetectMetrics;
    }

    public void setSignalInfo(SignalInfoImpl signalInfo) {
        this.signalInfo = signalInfo;
    }

    public void setNetworkInfo(NetworkInfoImpl networkInfo) {
        this.networkInfo = networkInfo;
    }

    public SystemControlImpl getSystemControlInfo() {
        return systemControlInfo;
    }

    @Override
    public AllDetectMetrics getAllDetectMetrics() {
        return allDetectMetrics;
    }

    public SignalInfoImpl getSignalInfo() {
        return signalInfo;
    }

    @Override
    public String toString() {
        // An unset detection group prints in Object's default form, because neither AllDetectInfo
        // nor AllDetectMetrics overrides toString.
        return "NetDiagInfoImpl{" +
                "systemControlInfo=" + systemControlInfo +
                ", diagInfo=" + allDetectMetrics +
                ", signalInfo=" + signalInfo +
                ", networkInfo=" + networkInfo +
                '}';
    }

    public NetworkInfoImpl getNetworkInfo() {
        return networkInfo;
    }

    public class SystemControlInfo extends SystemControlImpl {
        SystemControlInfo() {
        }
    }

    /**
     * Reads the outer allDetectMetrics field at call time, so it forwards to whatever
     * setAllDetectMetrics last stored, and returns null while nothing has been stored.
     */
    public class AllDetectInfo extends AllDetectMetrics {
        AllDetectInfo() {
        }

        @Override
        public DetectMetrics getTcpDiagMetrics() {
            // Without this check the call would forward to itself and recurse without end, since
            // the field starts as this very object; if setAllDetectMetrics stored null, the
            // forward below throws NullPointerException.
            if (allDetectMetrics == this) {
                return null;
            }
            return allDetectMetrics.getTcpDiagMetrics();
        }

        @Override
        public DetectMetrics getDnsDiagMetrics() {
            if (allDetectMetrics == this) {
                return null;
            }
            return allDetectMetrics.getDnsDiagMetrics();
        }
    }

    public class SignalInfo extends SignalInfoImpl {
        SignalInfo() {
        }
    }

    public class NetworkInfo extends NetworkInfoImpl {
        NetworkInfo() {
        }
    }
}
