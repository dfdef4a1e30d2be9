/*
 * Carries install and reseller ids, a LicenseRequest, its type and a map of system parameters, and
 * converts itself to and from JSON by hand. toJson writes each field under a fixed integer name
 * code through a FieldCodeWriter. fromJson reads codes back through a FieldCodeReader and
 * dispatches on them, so the two methods must keep the same code for each field. Both methods work
 * on the caller's Gson and stream, open and close exactly one JSON object, and leave the stream
 * just after it.
 */
package ro.prinezo.licensing.noarch.v2024;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;
import unnamed.LicenseRequest;
import unnamed.SystemInfoTypeToken;
import unnamed.SystemParam;

public class LicenseBeacon implements Serializable , ProguardKeepMethods, ProguardKeepNames {
    //id of the install
    private UUID installId;
    // id of the reseller
    private UUID resellerId;
    private LicenseRequest licenseRequest;
    /**
     * Package-private unlike the other fields, so code in the same package can read or set it
     * without going through the accessors.
     */
    LicenseRequestType licenseRequestType;

    /**
     * Starts as an empty HashMap, so a beacon that never calls setSystemInfo still holds a map.
     * fromJson changes it only when the stream holds code 161, and sets it to null when that value
     * is JSON null.
     */
    private Map<SystemParam, String> systemInfo = new HashMap<>();

    public UUID getInstallId() {
        return installId;
    }

    public void setInstallId(UUID installId) {
        this.installId = installId;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show up in the next toJson;
     * passing null replaces the default empty map.
     */
    public void setSystemInfo(Map<SystemParam, String> systemInfo) {
        this.systemInfo = systemInfo;
    }

    public void setLicenseRequest(LicenseRequest licenseRequest) {
        this.licenseRequest = licenseRequest;
    }

    public LicenseRequestType getLicenseRequestType() {
        return licenseRequestType;
    }

    public void setLicenseRequestType(LicenseRequestType licenseRequestType) {
        this.licenseRequestType = licenseRequestType;
    }

    public UUID getResellerId() {
        return resellerId;
    }

    public void setResellerId(UUID resellerId) {
        this.resellerId = resellerId;
    }

    /**
     * Writes one JSON object whose member names come from writeNameIndex with a fixed code per
     * field. Each value is written by the adapter that AdapterLookup.adapterFor returns for the
     * field's declared type and current value. The caller owns the writer and must have it where a
     * value may start.
     */
    public void toJson(Gson gson, JsonWriter jsonWriter, FieldCodeWriter fieldCodeWriter) throws IOException {
        jsonWriter.beginObject();
        FieldCodeWriter fcw = fieldCodeWriter;
        JsonWriter w = jsonWriter;
        Gson g = gson;
        LicenseBeacon thiz = this;


        // The guard compares the beacon itself with the field, so it also passes for a null field:
        // the name code is still written and the null value is handed to the adapter.
        if ((Object) thiz != thiz.installId) {
            fcw.writeNameIndex(w, 232);
            AdapterLookup.adapterFor(g, UUID.class, thiz.installId).write(w, thiz.installId);
        }

        if ((Object) thiz != thiz.resellerId) {
            fcw.writeNameIndex(w, 419);
            AdapterLookup.adapterFor(g, UUID.class, thiz.resellerId).write(w, thiz.resellerId);
        }
        if ((Object) thiz != thiz.licenseRequest) {
            fcw.writeNameIndex(w, 122);
            AdapterLookup.adapterFor(g, LicenseRequest.class, thiz.licenseRequest).write(w, thiz.licenseRequest);
        }
        if ((Object) thiz != thiz.licenseRequestType) {
            fcw.writeNameIndex(w, 273);
            AdapterLookup.adapterFor(g, LicenseRequestType.class, thiz.licenseRequestType).write(w, thiz.licenseRequestType);
        }
        if ((Object) thiz != thiz.systemInfo) {
            fcw.writeNameIndex(w, 161);
            AdapterLookup.adapterFor(g, new SystemInfoTypeToken(), thiz.systemInfo).write(w, thiz.systemInfo);
        }
        jsonWriter.endObject();
    }

    /**
     * Fills this beacon from one JSON object, matching each member's code from readNameIndex
     * against the same codes toJson uses. Members may come in any order, a repeated code
     * overwrites the earlier value, and fields whose code is absent keep their current values.
     */
    public void fromJson(Gson gson, JsonReader jsonReader, FieldCodeReader fieldCodeReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            switch (fieldCodeReader.readNameIndex(jsonReader)) {
                case 122: {
                    // A JSON null is consumed with nextNull and clears the field instead of going
                    // to the adapter.
                    if (jsonReader.peek() != JsonToken.NULL) {
                        this.licenseRequest = gson.getAdapter(LicenseRequest.class).read(jsonReader);
                    } else {
                        this.licenseRequest = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 273: {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        this.licenseRequestType = gson.getAdapter(LicenseRequestType.class).read(jsonReader);
                    } else {
                        this.licenseRequestType = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 232: {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        this.installId = (gson.getAdapter(UUID.class)).read(jsonReader);
                    } else {
                        this.installId = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 419: {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        this.resellerId = (gson.getAdapter(UUID.class)).read(jsonReader);
                    } else {
                        this.resellerId = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 161: {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        // The map read by the SystemInfoTypeToken adapter replaces the current map
                        // outright; entries are not merged into the old one.
                        this.systemInfo = (Map<SystemParam, String>) gson.getAdapter(new SystemInfoTypeToken()).read(jsonReader);
                    } else {
                        this.systemInfo = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                // Codes this class does not handle are skipped whole, nested objects included, so
                // extra members do not stop the read.
                default: {
                    jsonReader.skipValue();

                    break;
                }
            }
        }
        // endObject needs the loop to have consumed every member; it leaves the reader just past
        // the closing brace.
        jsonReader.endObject();
    }
}
