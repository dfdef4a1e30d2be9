/*
 * Carries an encrypted license and an encrypted symmetric key as byte arrays, a Base64 public key
 * string, install and session ids, a details link and an error text. toJson and fromJson move
 * these fields to and from one JSON object keyed by integer name codes, so the two must agree on
 * each code; installId uses 232 here as in LicenseBeacon. Plain strings are written directly on
 * the JsonWriter, while byte arrays and ids go through adapters. Fields absent from the input keep
 * what they held, so a reused instance can mix old and new values.
 */
package ro.prinezo.licensing.noarch.v2024;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.UUID;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

public class LicenseBeaconResponse implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    /**
     * Private with no setter, so within this class only fromJson assigns it. The getter hands out
     * this same array, so a caller changing its bytes changes this object.
     */
    private byte[] encryptedLicense;
    private String publicKeyByteArrayBase64;
    /**
     * Like encryptedLicense: assigned only by fromJson and shared with callers by reference
     * through its getter.
     */
    private byte[] symmetricalKeyEncrypted;
    private UUID installId;
    private UUID sessionId;
    /**
     * an external URL with details about the install.
     */
    private String installIdDetailsURL;


    /**
     * Package-private, so same-package code can set it directly as well as through the setter.
     */
    String errorsFromServer;

    public UUID getInstallId() {
        return installId;
    }

    public void setInstallId(UUID installId) {
        this.installId = installId;
    }

    public UUID getSessionId() {
        return sessionId;
    }

    public void setSessionId(UUID sessionId) {
        this.sessionId = sessionId;
    }


    public String getErrorsFromServer() {
        return errorsFromServer;
    }

    public void setErrorsFromServer(String errorsFromServer) {
        this.errorsFromServer = errorsFromServer;
    }

    public String getInstallIdDetailsURL() {
        return installIdDetailsURL;
    }

    public void setInstallIdDetailsURL(String installIdDetailsURL) {
        this.installIdDetailsURL = installIdDetailsURL;
    }



    public byte[] getEncryptedLicense() {
        return encryptedLicense;
    }


    public String getPublicKeyByteArrayBase64() {
        return publicKeyByteArrayBase64;
    }

    public byte[] getSymmetricalKeyEncrypted() {
        return symmetricalKeyEncrypted;
    }

    /**
     * Writes the seven fields in a fixed order, each behind its name code. Codes 480 and 552 for
     * the two byte arrays have no guard and always appear. The other guards compare the response
     * itself with the field, which a String or UUID field never is, so those members are written
     * even when null.
     */
    public void toJson(Gson gson, JsonWriter jsonWriter, FieldCodeWriter fieldCodeWriter) throws IOException {
        jsonWriter.beginObject();
        FieldCodeWriter fcw = fieldCodeWriter;
        JsonWriter w = jsonWriter;
        Gson g = gson;
        LicenseBeaconResponse thiz = this;

        fcw.writeNameIndex(w, 480);
        AdapterLookup.adapterFor(g, byte[].class, thiz.encryptedLicense).write(w, thiz.encryptedLicense);
        if ((Object) thiz != thiz.publicKeyByteArrayBase64) {
            fcw.writeNameIndex(w, 104);
            // JsonWriter.value with a null String writes a JSON null, so a missing key still
            // appears as code 104 with null.
            w.value(thiz.publicKeyByteArrayBase64);
        }
        fcw.writeNameIndex(w, 552);
        AdapterLookup.adapterFor(g, byte[].class, thiz.symmetricalKeyEncrypted).write(w, thiz.symmetricalKeyEncrypted);
        if ((Object) thiz != thiz.installId) {
            fcw.writeNameIndex(w, 232);
            AdapterLookup.adapterFor(g, UUID.class, thiz.installId).write(w, thiz.installId);
        }
        if ((Object) thiz != thiz.sessionId) {
            fcw.writeNameIndex(w, 327);
            AdapterLookup.adapterFor(g, UUID.class, thiz.sessionId).write(w, thiz.sessionId);
        }

        if ((Object) thiz != thiz.installIdDetailsURL) {
            fcw.writeNameIndex(w, 216);
            w.value(thiz.installIdDetailsURL);
        }

        if ((Object) thiz != thiz.errorsFromServer) {
            fcw.writeNameIndex(w, 146);
            w.value(thiz.errorsFromServer);
        }
        jsonWriter.endObject();
    }


    /**
     * Reads one JSON object into this response, dispatching on the code readNameIndex returns for
     * each member. Order is free, a repeated code keeps the last value, and unknown codes are
     * skipped.
     */
    public void fromJson(Gson gson, JsonReader jsonReader, FieldCodeReader fieldCodeReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            switch (fieldCodeReader.readNameIndex(jsonReader)) {
                case 480: {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        // Read by the supplied Gson's byte[] adapter, so the stored form must be
                        // one that adapter accepts.
                        this.encryptedLicense = gson.getAdapter(byte[].class).read(jsonReader);
                    } else {
                        this.encryptedLicense = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 104: {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        // A boolean token becomes the text "true" or "false" instead of failing.
                        // Any other non-null token goes to nextString, which returns a number as
                        // its text but throws IllegalStateException for an array or object.
                        if (jsonReader.peek() != JsonToken.BOOLEAN) {
                            this.publicKeyByteArrayBase64 = jsonReader.nextString();
                        } else {
                            this.publicKeyByteArrayBase64 = Boolean.toString(jsonReader.nextBoolean());
                        }
                    } else {
                        this.publicKeyByteArrayBase64 = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 552: {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        this.symmetricalKeyEncrypted = (gson.getAdapter(byte[].class)).read(jsonReader);
                    } else {
                        this.symmetricalKeyEncrypted = null;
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
                case 327: {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        this.sessionId = (gson.getAdapter(UUID.class)).read(jsonReader);
                    } else {
                        this.sessionId = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                // Same string handling as code 104: null clears the field, a boolean becomes its
                // text, and other tokens go through nextString.
                case 216: {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        if (jsonReader.peek() != JsonToken.BOOLEAN) {
                            this.installIdDetailsURL = jsonReader.nextString();
                        } else {
                            this.installIdDetailsURL = Boolean.toString(jsonReader.nextBoolean());
                        }
                    } else {
                        this.installIdDetailsURL = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 146: {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        if (jsonReader.peek() != JsonToken.BOOLEAN) {
                            this.errorsFromServer = jsonReader.nextString();
                        } else {
                            this.errorsFromServer = Boolean.toString(jsonReader.nextBoolean());
                        }
                    } else {
                        this.errorsFromServer = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                 // Skips the whole value of an unhandled code, nested structures included, so the
                 // loop stays aligned on the next member.
                 default: {
                    jsonReader.skipValue();

                    break;
                }
            }
        }
        // Succeeds only once every member has been consumed; it leaves the reader just past the
        // closing brace.
        jsonReader.endObject();
    }
}
