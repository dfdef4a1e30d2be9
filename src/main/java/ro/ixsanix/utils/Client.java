/*
 * Abstract base for a client record holding contact details, country and county ids, a sync code,
 * a last-updated timestamp and a list of address lines. Address text is stored split on '|' and
 * rejoined with the same character by getAddress1, so setting and reading an address goes through
 * the list. The text builders getTelefoane, getTelefoaneShort and getDateContact include only
 * values that Validators.correctString accepts. toJson and fromJson stream the fields through
 * Gson, naming each field by a numeric code via FieldCodeWriter and FieldCodeReader; each code
 * written in toJsonBody is read back into the same field by fromJsonField.
 */
package ro.ixsanix.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.prinezo.utils.noarch.ExportedByXml;
import ro.prinezo.utils.noarch.Validators;

import unnamed.VectorTypeToken;
import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;
import unnamed.StringSplitter;

abstract public class Client implements Comparable, ExportedByXml {
  /**
   * id is the only value that equals compares.
   */
  protected int id, status;
  /**
   * codSyncClient is not set by the full constructor; it only comes from its setter or from
   * fromJson.
   */
  protected String city, telefonFix, fax, telefonMobil, email, paginaWeb, codSyncClient;
  private int idCountry, idJudet;
  private Timestamp lastUpdated;
  
  /**
   * Each element is one address line; the constructor and setAddress1 replace the whole vector
   * with the split result.
   */
  protected Vector<String> adrese = new Vector();
  
   
  public Client(int id, String city, String address1, int idCountry, String telefonFix,
    String fax, String telefonMobil, String email, String paginaWeb, Timestamp lastUpdated, int idJudet) {
      this.id = id;
      this.city = city;
      this.adrese = StringSplitter.split(address1, '|');
      this.idCountry = idCountry;
      this.telefonFix = telefonFix;
      this.fax = fax;
      this.telefonMobil = telefonMobil;
      this.email = email;
      this.paginaWeb = paginaWeb;
      this.lastUpdated = lastUpdated;
      this.idJudet = idJudet;
  }
  
  /**
   * Leaves every field at its default and adrese as an empty vector, ready to be filled by setters
   * or fromJson.
   */
  public Client(){
      
  }
  

  public Timestamp getLastUpdated() {
      return lastUpdated;
  }

  /**
   * Adds the prefixes F: and M:, and puts the separator only between two present numbers. For
   * example, fixed "021" and mobile "0722" with " / " give "F:021 / M:0722", while mobile alone
   * gives "M:0722".
   */
  public String getTelefoane(String separator) {
      StringBuffer telStr = new StringBuffer();
      if( Validators.correctString(telefonFix) )
        telStr.append("F:" + telefonFix);
      if( Validators.correctString(telefonMobil) ) {
          if (telStr.length() > 0)
              telStr.append(separator);
          telStr.append("M:" + telefonMobil);
      }

      return telStr.toString();

  }
  
  /**
   * Same joining rule as getTelefoane, but without the F: and M: prefixes.
   */
  public String getTelefoaneShort(String separator) {
      StringBuffer telStr = new StringBuffer();
      if( Validators.correctString(telefonFix) )
        telStr.append( telefonFix );
      if( Validators.correctString(telefonMobil) ) {
          if (telStr.length() > 0)
              telStr.append(separator);
          telStr.append(telefonMobil);
      }

      return telStr.toString();

  }


  public int getStatus()    {
    return status;
  }

  public void setStatus(int status)    {
    this.status = status;
  }  
  public String getCity()   {
    return city;
  }


  public void setCity(String city)   {
    this.city = city;
  }

  public int getIdCountry()   {
    return idCountry;
  }

  public void setIdCountry(int idCountry)   {
    this.idCountry = idCountry;
  }

  
  
  /**
   * Returns the lines joined with '|', the same character setAddress1 splits on.
   */
  public String getAddress1() {
    return getAddressAsString();
  }

  /**
   * A null argument is ignored and keeps the current lines.
   */
  public void setAddress1(String address1) {
    if( address1 != null )
        this.adrese = StringSplitter.split(address1, '|');
  }
  
  /**
   * Returns the stored vector itself, so changes made by the caller alter this client's address.
   */
  public Vector<String> getAdrese() {
      return adrese;
  }
  
  public int getId()  {
    return this.id;
  }

  public void setId(int id) {
    this.id = id;
  }

  /**
   * Any two Client instances, even of different subclasses, are equal when their ids match.
   */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Client)) {
      return false;
    }
    if (((Client)o).id == id)  {
      return true;
    }
    return false;
  }

  public String getEmail()  {
    return email;
  }

  public String getTelefonFix()
  {
    return telefonFix;
  }

  public void setTelefonFix(String telefonFix)  {
    this.telefonFix = telefonFix;
  }

  public String getFax()  {
    return fax;
  }

  public void setFax(String fax)  {
    this.fax = fax;
  }

  public String getPaginaWeb()  {
    return paginaWeb;
  }

  public void setPaginaWeb(String paginaWeb)  {
    this.paginaWeb = paginaWeb;
  }

  public String getTelefonMobil()  {
    return telefonMobil;
  }

  public void setTelefonMobil(String telefonMobil)  {
    this.telefonMobil = telefonMobil;
  }
  public void setEmail(String email)  {
    this.email = email;
  }
  
  /**
   * Every present item is preceded by the separator, so a non-empty result starts with it. For
   * example, separator "; " with only fax "123" set gives "; Fax: 123".
   */
  public String getDateContact(String separator) {
      StringBuffer sb = new StringBuffer();
      if( Validators.correctString(telefonFix)  ) {
          sb.append(separator);
          sb.append("Fix: " + telefonFix);
      }
      if( Validators.correctString(telefonMobil  )) {
          sb.append(separator);
          sb.append("Mobil: " + telefonMobil);
      }
      if( Validators.correctString(fax) ) {
          sb.append(separator);
          sb.append("Fax: " + fax);
     }
      if( Validators.correctString(email) ) {
          sb.append(separator);
          sb.append("Email: " + email);
      }
      if( Validators.correctString(paginaWeb) ) {
          sb.append(separator);
          sb.append("Web: " + paginaWeb);
      }
    
    // The address entry is added whenever at least one line exists, and it ends with a comma and
    // the city.
    if( adrese.size() > 0 ) {
        sb.append(separator);
        sb.append("Adresa: " + getAddressAsString() + "," + city);
    }
    
    return sb.toString();
  }
  
  public String getAddressAsString() {
      return getAddressAsString('|');
  }
  
  /**
   * Appends the separator after every line, then cuts the last character. Lines ["Str A","Nr 2"]
   * with '|' build "Str A|Nr 2|" and then return "Str A|Nr 2"; an empty list returns "".
   */
  public String getAddressAsString(char sep) {
      String adresa = "";
      
      for( String s: adrese )
        adresa += s + sep;
      
      if( adresa.length() > 0)
        adresa = adresa.substring(0, adresa.length() - 1);
      
      return adresa;
      
  }
  public String getProblems() {
    return "";
  }

    public String getCodSyncClient() {
        return codSyncClient;
    }

    public void setCodSyncClient(String codSyncClient) {
        this.codSyncClient = codSyncClient;
    }

    public int getIdJudet() {
        return idJudet;
    }

    public void setIdJudet(int idJudet) {
        this.idJudet = idJudet;
    }

    /**
     * Writing the body apart from the braces lets these fields be written into an object opened by
     * other code.
     */
    public void toJson(Gson gson, JsonWriter writer, FieldCodeWriter fieldWriter) throws IOException {
        writer.beginObject();
        toJsonBody(gson, writer, fieldWriter);
        writer.endObject();
    }

    // Field names are written through numeric codes resolved by the field writer
    public void toJsonBody(Gson gson, JsonWriter writer, FieldCodeWriter fieldWriter) throws IOException {
        // The int fields are always written, even when zero.
        fieldWriter.writeNameIndex(writer, 148);
        writer.value(Integer.valueOf(id));
        fieldWriter.writeNameIndex(writer, 170);
        writer.value(Integer.valueOf(status));
        if ((Object) this != city) {
            fieldWriter.writeNameIndex(writer, 173);
            writer.value(city);
        }
        if ((Object) this != telefonFix) {
            fieldWriter.writeNameIndex(writer, 433);
            writer.value(telefonFix);
        }
        if ((Object) this != fax) {
            fieldWriter.writeNameIndex(writer, 412);
            writer.value(fax);
        }
        if ((Object) this != telefonMobil) {
            fieldWriter.writeNameIndex(writer, 55);
            writer.value(telefonMobil);
        }
        if ((Object) this != email) {
            fieldWriter.writeNameIndex(writer, 316);
            writer.value(email);
        }
        if ((Object) this != paginaWeb) {
            fieldWriter.writeNameIndex(writer, 225);
            writer.value(paginaWeb);
        }
        if ((Object) this != codSyncClient) {
            fieldWriter.writeNameIndex(writer, 228);
            writer.value(codSyncClient);
        }
        fieldWriter.writeNameIndex(writer, 230);
        writer.value(Integer.valueOf(idCountry));
        fieldWriter.writeNameIndex(writer, 523);
        writer.value(Integer.valueOf(idJudet));
        if ((Object) this != this.lastUpdated) {
            fieldWriter.writeNameIndex(writer, 407);
            // The Timestamp and the address vector are written with adapters obtained from Gson,
            // so their format follows the Gson configuration.
            AdapterLookup.adapterFor(gson, Timestamp.class, lastUpdated).write(writer, lastUpdated);
        }
        if ((Object) this != this.adrese) {
            fieldWriter.writeNameIndex(writer, 184);
            AdapterLookup.adapterFor(gson, new VectorTypeToken(), adrese).write(writer, adrese);
        }
    }

    /**
     * Reads names until the object ends and dispatches each value by its code, so the order of
     * fields in the input does not matter.
     */
    public void fromJson(Gson gson, JsonReader reader, FieldCodeReader fieldReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonField(gson, reader, fieldReader.readNameIndex(reader));
        }
        reader.endObject();
    }

    public void fromJsonField(Gson gson, JsonReader reader, int fieldCode) throws IOException {
        // Peeked once before the switch. Every branch consumes exactly one value, which leaves the
        // reader on the next name.
        boolean notNull = reader.peek() != JsonToken.NULL;
        switch (fieldCode) {
            case 55:
                if (notNull) {
                    // String fields also accept a JSON boolean, stored as "true" or "false".
                    if (reader.peek() != JsonToken.BOOLEAN) {
                        telefonMobil = reader.nextString();
                        return;
                    }
                    telefonMobil = Boolean.toString(reader.nextBoolean());
                    return;
                }
                telefonMobil = null;
                reader.nextNull();
                return;
            case 148:
                if (notNull) {
                    // A value that does not parse as an int raises NumberFormatException, which is
                    // rethrown as JsonSyntaxException.
                    try {
                        id = reader.nextInt();
                        return;
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                }
                // A null for an int field is consumed but leaves the previous value, whereas
                // string fields become null.
                reader.nextNull();
                return;
            case 170:
                if (notNull) {
                    try {
                        status = reader.nextInt();
                        return;
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                }
                reader.nextNull();
                return;
            case 173:
                if (notNull) {
                    if (reader.peek() != JsonToken.BOOLEAN) {
                        city = reader.nextString();
                        return;
                    }
                    city = Boolean.toString(reader.nextBoolean());
                    return;
                }
                city = null;
                reader.nextNull();
                return;
            case 184:
                if (notNull) {
                    // Uses the same vector type token as the writer. A JSON null sets adrese to
                    // null rather than to an empty vector.
                    adrese = gson.getAdapter(new VectorTypeToken()).read(reader);
                    return;
                }
                adrese = null;
                reader.nextNull();
                return;
            case 225:
                if (notNull) {
                    if (reader.peek() != JsonToken.BOOLEAN) {
                        paginaWeb = reader.nextString();
                        return;
                    }
                    paginaWeb = Boolean.toString(reader.nextBoolean());
                    return;
                }
                paginaWeb = null;
                reader.nextNull();
                return;
            case 228:
                if (notNull) {
                    if (reader.peek() != JsonToken.BOOLEAN) {
                        codSyncClient = reader.nextString();
                        return;
                    }
                    codSyncClient = Boolean.toString(reader.nextBoolean());
                    return;
                }
                codSyncClient = null;
                reader.nextNull();
                return;
            case 230:
                if (notNull) {
                    try {
                        idCountry = reader.nextInt();
                        return;
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                }
                reader.nextNull();
                return;
            case 316:
                if (notNull) {
                    if (reader.peek() != JsonToken.BOOLEAN) {
                        email = reader.nextString();
                        return;
                    }
                    email = Boolean.toString(reader.nextBoolean());
                    return;
                }
                email = null;
                reader.nextNull();
                return;
            case 407:
                if (notNull) {
                    // Parsed by Gson's Timestamp adapter, matching the adapter used when writing.
                    lastUpdated = gson.getAdapter(Timestamp.class).read(reader);
                    return;
                }
                lastUpdated = null;
                reader.nextNull();
                return;
            case 412:
                if (notNull) {
                    if (reader.peek() != JsonToken.BOOLEAN) {
                        fax = reader.nextString();
                        return;
                    }
                    fax = Boolean.toString(reader.nextBoolean());
                    return;
                }
                fax = null;
                reader.nextNull();
                return;
            case 433:
                if (notNull) {
                    if (reader.peek() != JsonToken.BOOLEAN) {
                        telefonFix = reader.nextString();
                        return;
                    }
                    telefonFix = Boolean.toString(reader.nextBoolean());
                    return;
                }
                telefonFix = null;
                reader.nextNull();
                return;
            case 523:
                if (notNull) {
                    try {
                        idJudet = reader.nextInt();
                        return;
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                }
                reader.nextNull();
                return;
            default:
                // Unknown codes are skipped, so input that carries extra fields still loads.
                reader.skipValue();
                return;
        }
    }
}
