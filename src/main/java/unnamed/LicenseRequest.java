package unnamed;

/** Cererea de licenta din LicenseBeacon. */
public class LicenseRequest {
}
