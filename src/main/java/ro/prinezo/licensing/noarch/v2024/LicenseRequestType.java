package ro.prinezo.licensing.noarch.v2024;

/** Tipul cererii de licenta din LicenseBeacon. */
public enum LicenseRequestType {
}
