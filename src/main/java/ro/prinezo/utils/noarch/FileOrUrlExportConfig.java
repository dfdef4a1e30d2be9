/*
 * Holds an upload URL, a local file name, a date format, a string map of request properties and
 * two string lists naming allowed message and recommended-action types. Values come in through
 * fromJson, which reads a JSON object keyed by integer name codes from a FieldCodeReader, and go
 * out through toJson with the same codes. Apart from setRequestProperties and the two public list
 * fields, fromJson is the only shown way these fields get assigned. Each string field accepts a
 * boolean token as its text, and any absent member leaves its field as it was.
 */
package ro.prinezo.utils.noarch;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;
import unnamed.StringListTypeToken;
import unnamed.StringMapTypeToken;

public class FileOrUrlExportConfig implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    private String uploadURL;
    private String localFilename;
    private String dateFormat;
    private Map<String, String> requestProperties;
    /**
     * Public as well as exposed by a getter, so any caller can replace it or set it to null
     * directly; toJson then writes whatever it holds.
     */
    public List<String> allowedMessagesTypes;
    public List<String> allowedRecommendedActionTypes;

    public String getUploadURL() {
        return uploadURL;
    }


    public String getLocalFilename() {
        return localFilename;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    /**
     * Returns the stored map itself, so edits made through it change what toJson writes next.
     */
    public Map<String, String> getRequestProperties() {
        return requestProperties;
    }

    public void setRequestProperties(Map<String, String> requestProperties) {
        this.requestProperties = requestProperties;
    }


    public List<String> getAllowedMessagesTypes() {
        return allowedMessagesTypes;
    }

    public List<String> getAllowedRecommendedActionTypes() {
        return allowedRecommendedActionTypes;
    }

    /**
     * Builds the text by string concatenation, so null fields appear as the word null and the map
     * and lists use their own toString.
     */
    @Override
    public String toString() {
        return "FileOrUrlExportConfig{" +
                "uploadURL='" + uploadURL + '\'' +
                ", localFilename='" + localFilename + '\'' +
                ", dateFormat='" + dateFormat + '\'' +
                ", requestProperties=" + requestProperties +
                ", allowedMessagesTypes=" + allowedMessagesTypes +
                ", allowedRecommendedActionTypes=" + allowedRecommendedActionTypes +
                '}';
    }

    /**
     * Writes the six fields in declaration order, each behind its name code. Strings go straight
     * to JsonWriter.value, which writes a JSON null for a null string. The map and the lists go
     * through the adapter that AdapterLookup.adapterFor returns for their type token.
     */
    public void toJson(Gson gson, JsonWriter jsonWriter, FieldCodeWriter fieldCodeWriter) throws IOException {
        jsonWriter.beginObject();
        FieldCodeWriter nameWriter = fieldCodeWriter;
        JsonWriter w = jsonWriter;
        Gson g = gson;
        FileOrUrlExportConfig thiz = this;


        // The guard passes whenever the field is not this config itself, null included, so each
        // member is always written; a null uploadURL comes out as code 335 with a JSON null.
        if ((Object) thiz != thiz.uploadURL) {
            nameWriter.writeNameIndex(w, 335);
            w.value(thiz.uploadURL);
        }

        if ((Object) thiz != thiz.localFilename) {
            nameWriter.writeNameIndex(w, 128);
            w.value(thiz.localFilename);
        }

        if ((Object) thiz != thiz.dateFormat) {
            nameWriter.writeNameIndex(w, 2);
            w.value(thiz.dateFormat);
        }

        if ((Object) thiz != thiz.requestProperties) {
            nameWriter.writeNameIndex(w, 140);
            AdapterLookup.adapterFor(g, new StringMapTypeToken(), thiz.requestProperties).write(w, thiz.requestProperties);
        }

        if ((Object) thiz != thiz.allowedMessagesTypes) {
            nameWriter.writeNameIndex(w, 253);
            AdapterLookup.adapterFor(g, new StringListTypeToken(), thiz.allowedMessagesTypes).write(w, thiz.allowedMessagesTypes);
        }

        if ((Object) thiz != thiz.allowedRecommendedActionTypes) {
            nameWriter.writeNameIndex(w, 476);
            AdapterLookup.adapterFor(g, new StringListTypeToken(), thiz.allowedRecommendedActionTypes).write(w, thiz.allowedRecommendedActionTypes);

        }

        jsonWriter.endObject();
    }

    /**
     * Reads one object, dispatching on the code readNameIndex returns for each member. Members may
     * come in any order, a repeated code keeps the last value, and a JSON null sets the field to
     * null after nextNull consumes it.
     */
    public void fromJson(Gson gson, JsonReader jsonReader, FieldCodeReader fieldCodeReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            switch (fieldCodeReader.readNameIndex(jsonReader)) {
                case 335: {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        // For example, a value true becomes the string "true", and a number such
                        // as 42 comes back from nextString as "42". An array or object here makes
                        // nextString throw IllegalStateException.
                        if (jsonReader.peek() != JsonToken.BOOLEAN) {
                            this.uploadURL = jsonReader.nextString();
                        } else {
                            this.uploadURL = Boolean.toString(jsonReader.nextBoolean());
                        }
                    } else {
                        this.uploadURL = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 128: {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        if (jsonReader.peek() != JsonToken.BOOLEAN) {
                            this.localFilename = jsonReader.nextString();
                        } else {
                            this.localFilename = Boolean.toString(jsonReader.nextBoolean());
                        }
                    } else {
                        this.localFilename = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 2: {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        if (jsonReader.peek() != JsonToken.BOOLEAN) {
                            this.dateFormat = jsonReader.nextString();
                        } else {
                            this.dateFormat = Boolean.toString(jsonReader.nextBoolean());
                        }
                    } else {
                        this.dateFormat = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 140: {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        // The map from the StringMapTypeToken adapter replaces the whole field; a
                        // JSON null clears it to null rather than to an empty map.
                        this.requestProperties = (gson.getAdapter(new StringMapTypeToken())).read(jsonReader);
                    } else {
                        this.requestProperties = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 253: {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        // Each list read replaces the previous list entirely, and both list fields
                        // share the same StringListTypeToken adapter.
                        this.allowedMessagesTypes = (gson.getAdapter(new StringListTypeToken())).read(jsonReader);
                    } else {
                        this.allowedMessagesTypes = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                case 476: {
                    if (jsonReader.peek() != JsonToken.NULL) {
                        this.allowedRecommendedActionTypes = (gson.getAdapter(new StringListTypeToken())).read(jsonReader);
                    } else {
                        this.allowedRecommendedActionTypes = null;
                        jsonReader.nextNull();
                    }
                    break;
                }
                // Unknown codes are skipped along with their whole value, nested structures
                // included.
                default: {
                    jsonReader.skipValue();

                    break;
                }
            }
        }
        // Fails unless every member has been consumed; afterwards the reader sits just past the
        // closing brace for the caller to continue.
        jsonReader.endObject();
    }

}
