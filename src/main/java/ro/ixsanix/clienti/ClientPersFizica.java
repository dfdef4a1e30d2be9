/*
 * Holds the data of a client who is a natural person, on top of the shared fields of Client, and
 * converts it to and from JSON. A lower-cased "lastname firstname" string is cached beside the two
 * names and rebuilt by the full constructor and the two name setters. Writing emits each field
 * under a numeric code through a FieldCodeWriter, then lets Client append its own fields into the
 * same JSON object. Reading turns each name back into a code and hands codes it does not know to
 * Client. Sorting uses last name, then first name, ignoring case.
 */
package ro.ixsanix.clienti;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.ExportedByXml;

import unnamed.NamedEntity;
import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

public class ClientPersFizica extends Client implements NamedEntity, Comparable, ExportedByXml {
    private int idBuletin;
    private int idPassport;
    private int idPersFizica;
    private int idPersJuridica;
    private String firstname;
    private String lastname;
    private String loculNasterii;
    private String cetatenie;
    private String nationalitate;
    /**
     * Cache of toString() in lower case; it stays null after the no-argument constructor until a
     * name setter runs or JSON code 554 sets it.
     */
    private String fullNameLowerCase;
    private String codSyncPersFizica;
    private String observatii;
    private Date dataNasterii;
    private Date dataNumelui;
    private int externalId;
    private boolean mustSync;
    /**
     * Starts as true and has no setter, so only JSON code 143 can change it.
     */
    private boolean discount = true;

    public ClientPersFizica(int idClient, int idPersFizica, int idBuletin, int idPassport, String firstname, String lastname,
                            String city, String address1, int idCountry, int idPersJuridica, String telefonFix, String fax, String telefonMobil, String email, String paginaWeb,
                            String loculNasterii, String cetatenie, String nationalitate, Date dataNasterii, Timestamp lastUpdated) {
        super(idClient, city, address1, idCountry, telefonFix, fax, telefonMobil, email, paginaWeb, lastUpdated, 1);
        this.idPersFizica = idPersFizica;
        this.idBuletin = idBuletin;
        this.idPassport = idPassport;
        this.firstname = firstname;
        this.lastname = lastname;
        this.idPersJuridica = idPersJuridica;
        this.loculNasterii = loculNasterii;
        this.cetatenie = cetatenie;
        this.nationalitate = nationalitate;
        this.dataNasterii = dataNasterii;
        // Must run after firstname and lastname are assigned above; for example lastname "Dan" and
        // firstname "Ana" give "dan ana", and a null name shows up as the text "null".
        this.fullNameLowerCase = toString().toLowerCase();
    }

    /**
     * Leaves every field at its Java default except discount, which stays true, so the names and
     * the cached full name are null until set.
     */
    public ClientPersFizica(){
    }

    public int getExternalId() {
        return externalId;
    }

    public void setExternalId(int externalId) {
        this.externalId = externalId;
    }

    public Date getDataNasterii() {
        return dataNasterii;
    }

    public void setDataNasterii(Date dataNasterii) {
        this.dataNasterii = dataNasterii;
    }

    public String getCetatenie() {
        return cetatenie;
    }

    public void setCetatenie(String cetatenie) {
        this.cetatenie = cetatenie;
    }

    public String getLoculNasterii() {
        return loculNasterii;
    }

    public void setLoculNasterii(String loculNasterii) {
        this.loculNasterii = loculNasterii;
    }

    public String getNationalitate() {
        return nationalitate;
    }

    public void setNationalitate(String nationalitate) {
        this.nationalitate = nationalitate;
    }

    public int getIdPersJuridica() {
        return idPersJuridica;
    }

    public void setIdPersJuridica(int idPersJuridica) {
        this.idPersJuridica = idPersJuridica;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
        // Rebuilds the cache so getFullNameLowerCase follows the new name; setters for other
        // fields leave it alone.
        this.fullNameLowerCase = toString().toLowerCase();
    }

    public int getIdBuletin() {
        return idBuletin;
    }

    public void setIdBuletin(int idBuletin) {
        this.idBuletin = idBuletin;
    }

    public int getIdPassport() {
        return idPassport;
    }

    public void setIdPassport(int idPassport) {
        this.idPassport = idPassport;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
        // Same refresh as in setFirstname, with the new last name placed first in the cached text.
        this.fullNameLowerCase = toString().toLowerCase();
    }

    @Override
    public String toString() {
        // Last name first, joined by one space; this is the text that gets lower-cased into
        // fullNameLowerCase.
        return lastname + " " + firstname;
    }

    public int getIdPersFizica() {
        return idPersFizica;
    }

    public void setIdPersFizica(int idPersFizica) {
        this.idPersFizica = idPersFizica;
    }

    /**
     * Compares last names ignoring case and falls back to first names only on a tie; for example
     * "dan"/"Bogdan" and "Dan"/"Ana" tie on last name, so "Ana" sorts first. A
     * non-ClientPersFizica argument throws ClassCastException, and a null name on either side
     * throws NullPointerException.
     */
    @Override
    public int compareTo(Object o) {
        ClientPersFizica persFizica = (ClientPersFizica) o;
        int i;
        if ((i = this.getLastname().compareToIgnoreCase(persFizica.getLastname())) != 0)
            return i;
        else
            return this.getFirstname().compareToIgnoreCase(persFizica.getFirstname());
    }

    @Override
    public String getFullNameLowerCase() {
        return fullNameLowerCase;
    }

    public boolean isDiscount() {
        return discount;
    }

    public String getCodSyncPersFizica() {
        return codSyncPersFizica;
    }

    public void setCodSyncPersFizica(String codSyncPersFizica) {
        this.codSyncPersFizica = codSyncPersFizica;
    }

    public Date getDataNumelui() {
        return dataNumelui;
    }

    public void setDataNumelui(Date dataNumelui) {
        this.dataNumelui = dataNumelui;
    }

    public String getObservatii() {
        return observatii;
    }

    public void setObservatii(String observatii) {
        this.observatii = observatii;
    }

    public boolean isMustSync() {
        return mustSync;
    }

    public void setMustSync(boolean mustSync) {
        this.mustSync = mustSync;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a plain ClientPersFizica.
     * Client's fields are checked first through super.equals, then the ids, externalId, discount,
     * the name, birth and sync strings and the birth date; observatii, dataNumelui, mustSync and
     * fullNameLowerCase play no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ClientPersFizica that = (ClientPersFizica) o;

        if (idBuletin != that.idBuletin) return false;
        if (idPassport != that.idPassport) return false;
        if (idPersFizica != that.idPersFizica) return false;
        if (idPersJuridica != that.idPersJuridica) return false;
        if (externalId != that.externalId) return false;
        if (discount != that.discount) return false;
        if (firstname != null ? !firstname.equals(that.firstname) : that.firstname != null)
            return false;
        if (lastname != null ? !lastname.equals(that.lastname) : that.lastname != null)
            return false;
        if (loculNasterii != null ? !loculNasterii.equals(that.loculNasterii) : that.loculNasterii != null)
            return false;
        if (cetatenie != null ? !cetatenie.equals(that.cetatenie) : that.cetatenie != null)
            return false;
        if (nationalitate != null ? !nationalitate.equals(that.nationalitate) : that.nationalitate != null)
            return false;
        if (codSyncPersFizica != null ? !codSyncPersFizica.equals(that.codSyncPersFizica) : that.codSyncPersFizica != null)
            return false;
        return dataNasterii != null ? dataNasterii.equals(that.dataNasterii) : that.dataNasterii == null;
    }

    /**
     * Folds the fields in order with the usual 31 multiplier, letting int overflow wrap; for
     * example idBuletin 2 and idPassport 3 give 2 * 31 + 3 = 65 before idPersFizica is mixed in.
     * Client's fields are not included.
     */
    @Override
    public int hashCode() {
        int result = idBuletin;
        result = 31 * result + idPassport;
        result = 31 * result + idPersFizica;
        result = 31 * result + idPersJuridica;
        result = 31 * result + (firstname != null ? firstname.hashCode() : 0);
        result = 31 * result + (lastname != null ? lastname.hashCode() : 0);
        result = 31 * result + (loculNasterii != null ? loculNasterii.hashCode() : 0);
        result = 31 * result + (cetatenie != null ? cetatenie.hashCode() : 0);
        result = 31 * result + (nationalitate != null ? nationalitate.hashCode() : 0);
        result = 31 * result + (fullNameLowerCase != null ? fullNameLowerCase.hashCode() : 0);
        result = 31 * result + (codSyncPersFizica != null ? codSyncPersFizica.hashCode() : 0);
        result = 31 * result + (dataNasterii != null ? dataNasterii.hashCode() : 0);
        result = 31 * result + externalId;
        result = 31 * result + (discount ? 1 : 0);
        return result;
    }

    /**
     * Produces one complete JSON object; the body writer adds only names and values, so the braces
     * written here enclose both this class's fields and Client's.
     */
    public void toJsonPersFizica(Gson gson, JsonWriter jsonWriter, FieldCodeWriter codeWriter) throws IOException {
        jsonWriter.beginObject();
        toJsonBodyPersFizica(gson, jsonWriter, codeWriter);
        jsonWriter.endObject();
    }

    /**
     * Writes each field as a name produced by codeWriter from a numeric code, followed by its
     * value. Every code used here has a matching case in fromJsonFieldPersFizica, so a code
     * changed on one side must be changed on the other or the value will be routed to the wrong
     * field or to Client.
     */
    protected void toJsonBodyPersFizica(Gson gson, JsonWriter jsonWriter, FieldCodeWriter codeWriter) throws IOException {
        codeWriter.writeNameIndex(jsonWriter, 451);
        jsonWriter.value(Integer.valueOf(idBuletin));
        codeWriter.writeNameIndex(jsonWriter, 471);
        jsonWriter.value(Integer.valueOf(idPassport));
        codeWriter.writeNameIndex(jsonWriter, 467);
        jsonWriter.value(Integer.valueOf(idPersFizica));
        codeWriter.writeNameIndex(jsonWriter, 9);
        jsonWriter.value(Integer.valueOf(idPersJuridica));
        if ((Object) this != this.firstname) {
            codeWriter.writeNameIndex(jsonWriter, 369);
            jsonWriter.value(this.firstname);
        }

        if ((Object) this != this.lastname) {
            codeWriter.writeNameIndex(jsonWriter, 417);
            jsonWriter.value(this.lastname);
        }

        if ((Object) this != this.loculNasterii) {
            codeWriter.writeNameIndex(jsonWriter, 272);
            jsonWriter.value(this.loculNasterii);
        }

        if ((Object) this != this.cetatenie) {
            codeWriter.writeNameIndex(jsonWriter, 511);
            jsonWriter.value(this.cetatenie);
        }

        if ((Object) this != this.nationalitate) {
            codeWriter.writeNameIndex(jsonWriter, 188);
            jsonWriter.value(this.nationalitate);
        }

        // The cached lower-case name is stored as its own entry, and reading restores it from this
        // entry instead of rebuilding it from the names.
        if ((Object) this != this.fullNameLowerCase) {
            codeWriter.writeNameIndex(jsonWriter, 554);
            jsonWriter.value(this.fullNameLowerCase);
        }

        if ((Object) this != this.codSyncPersFizica) {
            codeWriter.writeNameIndex(jsonWriter, 323);
            jsonWriter.value(this.codSyncPersFizica);
        }

        if ((Object) this != this.observatii) {
            codeWriter.writeNameIndex(jsonWriter, 29);
            jsonWriter.value(this.observatii);
        }

        // Dates are written through an adapter found for Date.class, while reading uses
        // gson.getAdapter(Date.class), so both sides depend on how the given Gson handles dates.
        if ((Object) this != this.dataNasterii) {
            codeWriter.writeNameIndex(jsonWriter, 303);
            AdapterLookup.adapterFor(gson, Date.class, dataNasterii).write(jsonWriter, dataNasterii);
        }

        if ((Object) this != this.dataNumelui) {
            codeWriter.writeNameIndex(jsonWriter, 346);
            AdapterLookup.adapterFor(gson, Date.class, dataNumelui).write(jsonWriter, dataNumelui);
        }

        codeWriter.writeNameIndex(jsonWriter, 123);
        jsonWriter.value(Integer.valueOf(externalId));
        // discount is written even though it has no setter, which lets a round trip through JSON
        // keep a false value.
        codeWriter.writeNameIndex(jsonWriter, 356);
        jsonWriter.value(mustSync);
        codeWriter.writeNameIndex(jsonWriter, 143);
        jsonWriter.value(discount);
        // Runs last, while the object opened by the caller is still open, so Client's fields
        // follow this class's fields inside the same braces.
        toJsonBody(gson, jsonWriter, codeWriter);
    }


    /**
     * Expects the reader to be at the start of an object. Keys may come in any order; a repeated
     * key overwrites the earlier value, and a field whose key is absent keeps its current value,
     * so the target is filled in place rather than reset.
     */
    public void fromJsonPersFizica(Gson gson, JsonReader jsonReader, FieldCodeReader codeReader) throws IOException {
        jsonReader.beginObject();

        while (jsonReader.hasNext()) {
            int fieldCode = codeReader.readNameIndex(jsonReader);
            this.fromJsonFieldPersFizica(gson, jsonReader, fieldCode);
        }

        jsonReader.endObject();
    }

    protected void fromJsonFieldPersFizica(Gson gson, JsonReader jsonReader, int fieldCode) throws IOException {
        // Peeked once without consuming; every branch below must still consume the value, through
        // nextNull or a read, or the next name read would land on it.
        boolean isNull = jsonReader.peek() == JsonToken.NULL;
        switch (fieldCode) {
            // An int field cannot hold null, so a JSON null is consumed and the current value is
            // kept. A number with a fraction, such as 3.5, makes nextInt throw
            // NumberFormatException, which is rethrown as JsonSyntaxException.
            case 9:
                if (isNull) {
                    jsonReader.nextNull();
                } else {
                    try {
                        this.idPersJuridica = jsonReader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                }
                break;
            // String fields map null to null, a boolean token to the text "true" or "false", and
            // any other token through nextString, which also returns numbers as their text; the
            // same pattern repeats for each string code below.
            case 29:
                if (isNull) {
                    this.observatii = null;
                    jsonReader.nextNull();
                } else if (jsonReader.peek() == JsonToken.BOOLEAN) {
                    this.observatii = Boolean.toString(jsonReader.nextBoolean());
                } else {
                    this.observatii = jsonReader.nextString();
                }
                break;
            case 123:
                if (isNull) {
                    jsonReader.nextNull();
                } else {
                    try {
                        this.externalId = jsonReader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                }
                break;
            // A null is consumed and the field keeps its value, here the default true; the isNull
            // check also keeps the unboxing cast below from meeting a null.
            case 143:
                if (isNull) {
                    jsonReader.nextNull();
                } else {
                    TypeAdapter booleanAdapter = gson.getAdapter(Boolean.class);
                    this.discount = (Boolean) booleanAdapter.read(jsonReader);
                }
                break;
            case 188:
                if (isNull) {
                    this.nationalitate = null;
                    jsonReader.nextNull();
                } else if (jsonReader.peek() == JsonToken.BOOLEAN) {
                    this.nationalitate = Boolean.toString(jsonReader.nextBoolean());
                } else {
                    this.nationalitate = jsonReader.nextString();
                }
                break;
            case 272:
                if (isNull) {
                    this.loculNasterii = null;
                    jsonReader.nextNull();
                } else if (jsonReader.peek() == JsonToken.BOOLEAN) {
                    this.loculNasterii = Boolean.toString(jsonReader.nextBoolean());
                } else {
                    this.loculNasterii = jsonReader.nextString();
                }
                break;
            // Unlike the int fields, a null date clears the field instead of keeping the old
            // value.
            case 303:
                if (isNull) {
                    this.dataNasterii = null;
                    jsonReader.nextNull();
                } else {
                    TypeAdapter dateAdapter = gson.getAdapter(Date.class);
                    this.dataNasterii = (Date) dateAdapter.read(jsonReader);
                }
                break;
            case 323:
                if (isNull) {
                    this.codSyncPersFizica = null;
                    jsonReader.nextNull();
                } else if (jsonReader.peek() == JsonToken.BOOLEAN) {
                    this.codSyncPersFizica = Boolean.toString(jsonReader.nextBoolean());
                } else {
                    this.codSyncPersFizica = jsonReader.nextString();
                }
                break;
            case 346:
                if (isNull) {
                    this.dataNumelui = null;
                    jsonReader.nextNull();
                } else {
                    TypeAdapter dateAdapter = gson.getAdapter(Date.class);
                    this.dataNumelui = (Date) dateAdapter.read(jsonReader);
                }
                break;
            // Same null handling as discount, but mustSync starts as false.
            case 356:
                if (isNull) {
                    jsonReader.nextNull();
                } else {
                    TypeAdapter booleanAdapter = gson.getAdapter(Boolean.class);
                    this.mustSync = (Boolean) booleanAdapter.read(jsonReader);
                }
                break;
            // Assigned directly, not through setFirstname, so fullNameLowerCase is not rebuilt
            // here and only changes when code 554 arrives.
            case 369:
                if (isNull) {
                    this.firstname = null;
                    jsonReader.nextNull();
                } else if (jsonReader.peek() == JsonToken.BOOLEAN) {
                    this.firstname = Boolean.toString(jsonReader.nextBoolean());
                } else {
                    this.firstname = jsonReader.nextString();
                }
                break;
            // As with the first name, the cache is not rebuilt here, so a stream that carries code
            // 417 but not code 554 leaves it out of step with the names.
            case 417:
                if (isNull) {
                    this.lastname = null;
                    jsonReader.nextNull();
                } else if (jsonReader.peek() == JsonToken.BOOLEAN) {
                    this.lastname = Boolean.toString(jsonReader.nextBoolean());
                } else {
                    this.lastname = jsonReader.nextString();
                }
                break;
            case 451:
                if (isNull) {
                    jsonReader.nextNull();
                } else {
                    try {
                        this.idBuletin = jsonReader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                }
                break;
            case 467:
                if (isNull) {
                    jsonReader.nextNull();
                } else {
                    try {
                        this.idPersFizica = jsonReader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                }
                break;
            case 471:
                if (isNull) {
                    jsonReader.nextNull();
                } else {
                    try {
                        this.idPassport = jsonReader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                }
                break;
            case 511:
                if (isNull) {
                    this.cetatenie = null;
                    jsonReader.nextNull();
                } else if (jsonReader.peek() == JsonToken.BOOLEAN) {
                    this.cetatenie = Boolean.toString(jsonReader.nextBoolean());
                } else {
                    this.cetatenie = jsonReader.nextString();
                }
                break;
            // Sets the cache exactly as it appears in the stream, without lower-casing or checking
            // it against the names.
            case 554:
                if (isNull) {
                    this.fullNameLowerCase = null;
                    jsonReader.nextNull();
                } else if (jsonReader.peek() == JsonToken.BOOLEAN) {
                    this.fullNameLowerCase = Boolean.toString(jsonReader.nextBoolean());
                } else {
                    this.fullNameLowerCase = jsonReader.nextString();
                }
                break;
            // Any code this class does not handle goes to Client's fromJsonField, which decides
            // what to do with codes it does not recognise.
            default:
                this.fromJsonField(gson, jsonReader, fieldCode);
        }
    }
}
