/*
 * Models a company client on top of the Client base class, adding registration codes, bank
 * details, an agent, credit terms and accounting codes. The constructor hands location and contact
 * data to the base class and caches a lowercase copy of the company name, which setCompanyName
 * keeps in step and getFullNameLowerCase returns. getDateContact builds a labelled contact summary
 * in which missing data shows up as "NO ... !!" markers, resolving the agent and groups through
 * the AgentRegistry and GroupRegistry singletons; getProblems returns just those markers. The JSON
 * methods stream fields under integer name codes through FieldCodeWriter and FieldCodeReader,
 * handling this class's fields first and passing the rest to the base class's toJsonBody and
 * fromJsonField.
 */
package ro.ixsanix.clienti;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.ExportedByXml;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AdapterLookup;
import unnamed.Agent;
import unnamed.AgentRegistry;
import unnamed.NamedEntity;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;
import unnamed.Group;
import unnamed.GroupRegistry;

public class ClientPersJuridica extends Client implements NamedEntity, Comparable, ExportedByXml {
    /**
     * Source of toString, the sort key for compareTo and the value that fullNameLowerCase is
     * derived from.
     */
    private String companyName;
    private String cui;
    private String j;
    private String bank;
    private String bankIban;
    private String alias;
    private String punctDeLucru;
    private String persoanaContact;
    private String observatii;
    /**
     * The full constructor does not take this value, so it stays 0 unless the setter or JSON code
     * 73 sets it.
     */
    private int legalReprezentativeId;
    private int idPersJuridica;
    /**
     * getDateContact looks up only values above zero in AgentRegistry; zero or a negative value is
     * reported as a missing agent.
     */
    private int idAgent;
    private int nrZileScadenta;
    private double credit;
    private double garantie;
    private String codFurnizor;
    private String codClient;
    private String analiticFurnizor;
    private String analiticClient;
    /**
     * Cached lowercase company name, set by the constructor and by setCompanyName; JSON reading
     * fills it from its own code 554 and not from companyName.
     */
    private String fullNameLowerCase;
    /**
     * Not a constructor parameter; it is set only through its setter or JSON code 165, and equals
     * and hashCode leave it out.
     */
    private String codSyncPersJuridica;

    /**
     * The tradeRegistry argument is stored in j; legalReprezentativeId and codSyncPersJuridica
     * keep their defaults.
     */
    public ClientPersJuridica(
            int id, int idPersJuridica, String companyName, String cui, String tradeRegistry,
            String address1, String city, String bank, String bankIban, int idCountry,
            String punctDeLucru, String telefonFix, String fax, String telefonMobil, String email,
            String paginaWeb, String persoanaContact, double garantie, int idAgent, String observatii,
            int nrZileScadenta, double credit, String codFurnizor, String codClient, String analiticFurnizor, String analiticClient, String alias,
            Timestamp lastUpdated, int idJudet) {
        // City, address, country, phones, email, web page, timestamp and county go to the base
        // class, which owns those fields.
        super(id, city, address1, idCountry, telefonFix, fax, telefonMobil, email,
                paginaWeb, lastUpdated, idJudet);
        this.idPersJuridica = idPersJuridica;
        this.companyName = companyName;
        this.cui = cui;
        this.j = tradeRegistry;
        this.bank = bank;
        this.bankIban = bankIban;
        this.punctDeLucru = punctDeLucru;
        this.persoanaContact = persoanaContact;
        this.garantie = garantie;
        this.idAgent = idAgent;
        this.observatii = observatii;
        this.nrZileScadenta = nrZileScadenta;
        this.credit = credit;
        this.codClient = codClient;
        this.analiticClient = analiticClient;
        this.codFurnizor = codFurnizor;
        this.analiticFurnizor = analiticFurnizor;
        this.alias = alias;
        // toString returns companyName, so a null name makes toString() return null and this call
        // throws NullPointerException; callers must pass a non-null company name here.
        fullNameLowerCase = toString().toLowerCase();
    }

    public String getCodSyncPersJuridica() {
        return codSyncPersJuridica;
    }

    public void setCodSyncPersJuridica(String codSyncPersJuridica) {
        this.codSyncPersJuridica = codSyncPersJuridica;
    }

    public void setIdPersJuridica(int idPersJuridica) {
        this.idPersJuridica = idPersJuridica;
    }

    /**
     * Leaves every field of this class at its default (null, 0 or 0.0), so fullNameLowerCase stays
     * null until setCompanyName or fromJsonPersJuridica fills it.
     */
    public ClientPersJuridica() {
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCodFurnizor() {
        return codFurnizor;
    }

    public void setCodFurnizor(String codFurnizor) {
        this.codFurnizor = codFurnizor;
    }

    public String getCodClient() {
        return codClient;
    }

    public void setCodClient(String codClient) {
        this.codClient = codClient;
    }

    public String getAnaliticFurnizor() {
        return analiticFurnizor;
    }

    public void setAnaliticFurnizor(String analiticFurnizor) {
        this.analiticFurnizor = analiticFurnizor;
    }

    public String getAnaliticClient() {
        return analiticClient;
    }

    public void setAnaliticClient(String analiticClient) {
        this.analiticClient = analiticClient;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public int getNrZileScadenta() {
        return nrZileScadenta;
    }

    public void setNrZileScadenta(int nrZileScadenta) {
        this.nrZileScadenta = nrZileScadenta;
    }

    public String getObservatii() {
        return observatii;
    }

    public void setObservatii(String observatii) {
        this.observatii = observatii;
    }

    public double getGarantie() {
        return garantie;
    }

    public void setGarantie(double garantie) {
        this.garantie = garantie;
    }

    public String getPunctDeLucru() {
        return punctDeLucru;
    }

    public void setPunctDeLucru(String punctDeLucru) {
        this.punctDeLucru = punctDeLucru;
    }

    public String getPersoanaContact() {
        return persoanaContact;
    }

    public void setPersoanaContact(String persoanaContact) {
        this.persoanaContact = persoanaContact;
    }

    public int getIdPersJuridica() {
        return idPersJuridica;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankIban() {
        return bankIban;
    }

    public void setBankIban(String bankIban) {
        this.bankIban = bankIban;
    }

    /**
     * Reads the inherited city field directly.
     */
    @Override
    public String getCity() {
        return city;
    }

    /**
     * Writes the inherited city field directly.
     */
    @Override
    public void setCity(String city) {
        this.city = city;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
        // Keeps the lowercase cache in step with the name, and unlike the constructor it tolerates
        // null by clearing the cache.
        fullNameLowerCase = companyName == null ? null : companyName.toLowerCase();
    }

    public String getCui() {
        return cui;
    }

    public void setCui(String cui) {
        this.cui = cui;
    }

    public String getJ() {
        return j;
    }

    public void setJ(String j) {
        this.j = j;
    }

    public int getLegalReprezentativeId() {
        return legalReprezentativeId;
    }

    public void setLegalReprezentativeId(int legalReprezentativeId) {
        this.legalReprezentativeId = legalReprezentativeId;
    }

    public int getIdAgent() {
        return idAgent;
    }

    public void setIdAgent(int idAgent) {
        this.idAgent = idAgent;
    }

    /**
     * May return null when no company name is set.
     */
    @Override
    public String toString() {
        return companyName;
    }

    /**
     * Orders clients by company name, ignoring case, so "alfa" sorts before "Beta". A
     * non-ClientPersJuridica argument throws ClassCastException, and a null name on either side
     * throws NullPointerException.
     */
    @Override
    public int compareTo(Object o) {
        ClientPersJuridica client = (ClientPersJuridica) o;
        return (getCompanyName().compareToIgnoreCase(client.getCompanyName()));
    }

    /**
     * Every item is preceded by the separator, so the result begins with it. For example, with
     * separator "\n", name "Acme", no alias, cui "RO1" and no j, the result starts "\nSocietate:
     * Acme\nCUI: RO1 " and keeps the trailing space after each code.
     */
    @Override
    public String getDateContact (String separator) {
        StringBuffer str = new StringBuffer();
        Agent agent;
        Group group;
        if (Validators.correctString(companyName)) {
            str.append (separator);
            str.append ("Societate: " + companyName);
        }
        if (Validators.correctString(alias)) {
            str.append (separator);
            str.append ("Alias: " + alias);
        }
        String txt="";
        // The separator goes in before the check, so this position holds either the collected
        // codes or the marker, never nothing.
        str.append (separator);
        if (Validators.correctString(cui)) {
            txt += "CUI: "+cui + " ";
        }
        if (Validators.correctString(j)) {
            txt += "J: "+j + " ";
        }
        // txt is tested as a whole, so one valid code is enough to avoid the marker.
        if (Validators.correctString(txt)) {
            str.append (txt);
        }
        else
            str.append ("NO CUI/J !!");

        txt = "";
        // The IBAN comes before the bank name, and each is followed by a space.
        if (Validators.correctString(bankIban)) {
            txt += bankIban + " ";
        }

        if (Validators.correctString(bank)) {
            txt += bank + " ";
        }

        str.append (separator);
        if (Validators.correctString(txt)) {
            str.append(txt) ;
        }
        else
            str.append ("NO BANK/IBAN !!");


        // Only a positive id reaches the registry lookup; the agent's name is read from the
        // returned object as is.
        if (idAgent > 0) {
            agent = AgentRegistry.getInstance().findAgent(idAgent);
            str.append (separator);
            str.append ("Agent: " + agent.name);
        }
        else {
            str.append (separator);
            str.append ("NO AGENT !!");
        }

        Vector groups;
        // Groups are looked up by the inherited client id. Names are joined with ", " and no
        // trailing comma, so groups A and B give "Grupuri: A, B"; unlike getProblems, an empty
        // list just leaves the line out.
        groups = GroupRegistry.getInstance().getGroups(this.id);
        if (groups.size() > 0) {
            String strGroups="";
            for (int i=0; i < groups.size(); i++) {
                group = (Group) groups.elementAt(i);
                strGroups += group.name;
                if ( i < groups.size() - 1)
                    strGroups += ", ";
            }
            str.append (separator);
            str.append ("Grupuri: "+strGroups);
        }


        if (Validators.correctString (persoanaContact)) {
            str.append (separator);
            str.append ("Persoana contact: "+persoanaContact);
        }
        else {
            str.append (separator);
            str.append ("NO Persoana contact !!");
        }

        // The fixed phone and the web page are optional here and get no marker when missing, while
        // mobile, fax and email do.
        if (Validators.correctString(telefonFix)) {
            str.append (separator);
            str.append ("Fix: " + telefonFix);
        }

        if (Validators.correctString(telefonMobil)) {
            str.append (separator);
            str.append ("Mobil: " + telefonMobil);
        }
        else {
            str.append (separator);
            str.append ("NO Mobil !!");
        }

        if (Validators.correctString(fax)) {
            str.append (separator);
            str.append ("Fax: " + fax);
        }
        else {
            str.append (separator);
            str.append ("NO Fax !!");
        }

        if (Validators.correctString(email)) {
            str.append (separator);
            str.append ("Email: " + email);
        }
        else {
            str.append (separator);
            str.append ("NO Email !!");
        }

        if (Validators.correctString(paginaWeb)) {
            str.append (separator);
            str.append ("Web: " + paginaWeb);
        }

        // The address line is written only when the inherited address list is non-empty, and it
        // joins getAddressAsString() and city with a comma.
        if (adrese.size() > 0) {
            str.append (separator);
            str.append ("Adresa: "+getAddressAsString()+","+city);
        }
        return str.toString();
    }

    /**
     * Runs the same checks as getDateContact plus alias and group membership, and appends only the
     * markers, with no separator between them. With no alias and no fax the result is "NO Alias
     * !!NO Fax !!"; with nothing missing it is empty. The fixed phone and the web page are not
     * checked.
     */
    @Override
    public String getProblems() {
        StringBuffer str = new StringBuffer();

        if (!Validators.correctString(alias)) {
            str.append ("NO Alias !!");
        }
        // The code text is built only to decide whether the CUI/J marker is needed; it is never
        // appended.
        String txt="";

        if (Validators.correctString(cui)) {
            txt += "CUI: "+cui + " ";
        }
        if (Validators.correctString(j)) {
            txt += "J: "+j + " ";
        }
        if (!Validators.correctString(txt)) {
            str.append ("NO CUI/J !!");
        }

        txt = "";
        if (Validators.correctString(bankIban)) {
            txt += bankIban + " ";
        }
        if (Validators.correctString(bank)) {
            txt += bank + " ";
        }
        if (!Validators.correctString(txt)) {
            str.append ("NO BANK/IBAN !!");
        }
        if (idAgent <= 0) {
            str.append ("NO AGENT !!");
        }
        Vector groups = GroupRegistry.getInstance().getGroups(this.id);
        // A client with no groups counts as a problem here, although getDateContact just leaves
        // the line out.
        if (groups.size() <= 0) {
            str.append ("NO Group !!");
        }
        if (!Validators.correctString (persoanaContact)) {
            str.append ("NO Persoana contact !!");
        }
        if (!Validators.correctString(telefonMobil)) {
            str.append ("NO Mobil !!");
        }
        if (!Validators.correctString(fax)) {
            str.append ("NO Fax !!");
        }
        if (!Validators.correctString(email)) {
            str.append ("NO Email !!");
        }
        return str.toString();
    }

    @Override
    public String getFullNameLowerCase() {
        return fullNameLowerCase;
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a
     * ClientPersJuridica, and base-class equality is checked before any field of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ClientPersJuridica that = (ClientPersJuridica) o;

        if (legalReprezentativeId != that.legalReprezentativeId) return false;
        if (idPersJuridica != that.idPersJuridica) return false;
        if (idAgent != that.idAgent) return false;
        if (nrZileScadenta != that.nrZileScadenta) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching the
        // doubleToLongBits hashing below.
        if (Double.compare(that.credit, credit) != 0) return false;
        if (Double.compare(that.garantie, garantie) != 0) return false;
        if (companyName != null ? !companyName.equals(that.companyName) : that.companyName != null) return false;
        if (cui != null ? !cui.equals(that.cui) : that.cui != null) return false;
        if (j != null ? !j.equals(that.j) : that.j != null)
            return false;
        if (bank != null ? !bank.equals(that.bank) : that.bank != null) return false;
        if (bankIban != null ? !bankIban.equals(that.bankIban) : that.bankIban != null) return false;
        if (alias != null ? !alias.equals(that.alias) : that.alias != null) return false;
        if (punctDeLucru != null ? !punctDeLucru.equals(that.punctDeLucru) : that.punctDeLucru != null) return false;
        if (persoanaContact != null ? !persoanaContact.equals(that.persoanaContact) : that.persoanaContact != null)
            return false;
        if (observatii != null ? !observatii.equals(that.observatii) : that.observatii != null) return false;
        if (codFurnizor != null ? !codFurnizor.equals(that.codFurnizor) : that.codFurnizor != null) return false;
        if (codClient != null ? !codClient.equals(that.codClient) : that.codClient != null) return false;
        if (analiticFurnizor != null ? !analiticFurnizor.equals(that.analiticFurnizor) : that.analiticFurnizor != null)
            return false;
        if (analiticClient != null ? !analiticClient.equals(that.analiticClient) : that.analiticClient != null)
            return false;
        // The cached lowercase name is compared too, so two clients with the same company name but
        // different cache contents, such as one read from JSON with its own code 554 value, are
        // not equal.
        return fullNameLowerCase != null ? fullNameLowerCase.equals(that.fullNameLowerCase) : that.fullNameLowerCase == null;

    }

    /**
     * Combines the same fields that equals compares in this class, using a 31-multiplier chain
     * where a null field adds 0.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = (companyName != null ? companyName.hashCode() : 0);
        result = 31 * result + (cui != null ? cui.hashCode() : 0);
        result = 31 * result + (j != null ? j.hashCode() : 0);
        result = 31 * result + (bank != null ? bank.hashCode() : 0);
        result = 31 * result + (bankIban != null ? bankIban.hashCode() : 0);
        result = 31 * result + (alias != null ? alias.hashCode() : 0);
        result = 31 * result + (punctDeLucru != null ? punctDeLucru.hashCode() : 0);
        result = 31 * result + (persoanaContact != null ? persoanaContact.hashCode() : 0);
        result = 31 * result + (observatii != null ? observatii.hashCode() : 0);
        result = 31 * result + legalReprezentativeId;
        result = 31 * result + idPersJuridica;
        result = 31 * result + idAgent;
        result = 31 * result + nrZileScadenta;
        // Each double is folded into an int by XOR-ing the high and low 32 bits of its bit
        // pattern, the same scheme as Double.hashCode.
        temp = Double.doubleToLongBits(credit);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(garantie);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (codFurnizor != null ? codFurnizor.hashCode() : 0);
        result = 31 * result + (codClient != null ? codClient.hashCode() : 0);
        result = 31 * result + (analiticFurnizor != null ? analiticFurnizor.hashCode() : 0);
        result = 31 * result + (analiticClient != null ? analiticClient.hashCode() : 0);
        result = 31 * result + (fullNameLowerCase != null ? fullNameLowerCase.hashCode() : 0);
        return result;
    }

    /**
     * The body is kept in a separate method so that the fields of this class and of the base class
     * land inside one JSON object.
     */
    public void toJsonPersJuridica(Gson gson, JsonWriter jsonWriter, FieldCodeWriter fieldCodeWriter) throws IOException {
        jsonWriter.beginObject();
        toJsonBodyPersJuridica(gson, jsonWriter, fieldCodeWriter);
        jsonWriter.endObject();
    }

    /**
     * Each value is preceded by its numeric name code. These codes must match the cases in
     * fromJsonFieldPersJuridica, but the write order does not matter to the reader, because it
     * dispatches on the code.
     */
    protected void toJsonBodyPersJuridica(Gson gson, JsonWriter jsonWriter, FieldCodeWriter fieldCodeWriter) throws IOException {
        // string fields are always written; null values are handled by the writer
        fieldCodeWriter.writeNameIndex(jsonWriter, 142);
        jsonWriter.value(companyName);
        fieldCodeWriter.writeNameIndex(jsonWriter, 291);
        jsonWriter.value(cui);
        fieldCodeWriter.writeNameIndex(jsonWriter, 51);
        jsonWriter.value(j);
        fieldCodeWriter.writeNameIndex(jsonWriter, 276);
        jsonWriter.value(bank);
        fieldCodeWriter.writeNameIndex(jsonWriter, 305);
        jsonWriter.value(bankIban);
        fieldCodeWriter.writeNameIndex(jsonWriter, 530);
        jsonWriter.value(alias);
        fieldCodeWriter.writeNameIndex(jsonWriter, 145);
        jsonWriter.value(punctDeLucru);
        fieldCodeWriter.writeNameIndex(jsonWriter, 124);
        jsonWriter.value(persoanaContact);
        fieldCodeWriter.writeNameIndex(jsonWriter, 29);
        jsonWriter.value(observatii);
        fieldCodeWriter.writeNameIndex(jsonWriter, 73);
        jsonWriter.value(legalReprezentativeId);
        fieldCodeWriter.writeNameIndex(jsonWriter, 9);
        jsonWriter.value(idPersJuridica);
        fieldCodeWriter.writeNameIndex(jsonWriter, 338);
        jsonWriter.value(idAgent);
        fieldCodeWriter.writeNameIndex(jsonWriter, 81);
        jsonWriter.value(nrZileScadenta);
        fieldCodeWriter.writeNameIndex(jsonWriter, 221);
        // credit and garantie go through an adapter obtained from AdapterLookup instead of
        // jsonWriter.value, and they are read back through gson.getAdapter(Double.class).
        AdapterLookup.adapterFor(gson, double.class, credit).write(jsonWriter, credit);
        fieldCodeWriter.writeNameIndex(jsonWriter, 482);
        AdapterLookup.adapterFor(gson, double.class, garantie).write(jsonWriter, garantie);
        fieldCodeWriter.writeNameIndex(jsonWriter, 362);
        jsonWriter.value(codFurnizor);
        fieldCodeWriter.writeNameIndex(jsonWriter, 119);
        jsonWriter.value(codClient);
        fieldCodeWriter.writeNameIndex(jsonWriter, 380);
        jsonWriter.value(analiticFurnizor);
        fieldCodeWriter.writeNameIndex(jsonWriter, 114);
        jsonWriter.value(analiticClient);
        fieldCodeWriter.writeNameIndex(jsonWriter, 554);
        jsonWriter.value(fullNameLowerCase);
        fieldCodeWriter.writeNameIndex(jsonWriter, 165);
        jsonWriter.value(codSyncPersJuridica);
        // Base-class fields are appended inside the same object after this class's fields. Their
        // codes must not reuse any code handled above, because the reader checks this class's
        // codes first.
        toJsonBody(gson, jsonWriter, fieldCodeWriter);
    }

    /**
     * Each name is turned into a code by readNameIndex and dispatched one at a time; fields absent
     * from the input keep whatever value the object already had.
     */
    public void fromJsonPersJuridica(Gson gson, JsonReader jsonReader, FieldCodeReader fieldCodeReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            fromJsonFieldPersJuridica(gson, jsonReader, fieldCodeReader.readNameIndex(jsonReader));
        }
        jsonReader.endObject();
    }

    protected void fromJsonFieldPersJuridica(Gson gson, JsonReader jsonReader, int code) throws IOException {
        // The token type is peeked once before dispatch. A JSON null is then consumed with
        // nextNull in each branch, so the reader always moves past the value.
        boolean nonNull = jsonReader.peek() != JsonToken.NULL;
        switch (code) {
            // For int fields a JSON null leaves the current value unchanged, whereas string fields
            // are set to null. A value nextInt cannot return as an int, such as 12.5, raises
            // NumberFormatException, which is rethrown as JsonSyntaxException.
            case 9:
                if (nonNull) {
                    try {
                        idPersJuridica = jsonReader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else {
                    jsonReader.nextNull();
                }
                break;
            case 29:
                if (nonNull) {
                    // A boolean token is stored as the text "true" or "false". Any other non-null
                    // token goes to nextString, which also returns the text of a number, so a cui
                    // of 12345 becomes "12345".
                    if ((jsonReader.peek()) != JsonToken.BOOLEAN) {
                        observatii = jsonReader.nextString();
                    } else {
                        observatii = Boolean.toString(jsonReader.nextBoolean());
                    }
                } else {
                    observatii = null;
                    jsonReader.nextNull();
                }
                break;
            case 51:
                if (nonNull) {
                    if ((jsonReader.peek()) != JsonToken.BOOLEAN) {
                        j = jsonReader.nextString();
                    } else {
                        j = Boolean.toString(jsonReader.nextBoolean());
                    }
                } else {
                    j = null;
                    jsonReader.nextNull();
                }
                break;
            case 73:
                if (nonNull) {
                    try {
                        legalReprezentativeId = jsonReader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else {
                    jsonReader.nextNull();
                }
                break;
            case 81:
                if (nonNull) {
                    try {
                        nrZileScadenta = jsonReader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else {
                    jsonReader.nextNull();
                }
                break;
            case 114:
                if (nonNull) {
                    if ((jsonReader.peek()) != JsonToken.BOOLEAN) {
                        analiticClient = jsonReader.nextString();
                    } else {
                        analiticClient = Boolean.toString(jsonReader.nextBoolean());
                    }
                } else {
                    analiticClient = null;
                    jsonReader.nextNull();
                }
                break;
            case 119:
                if (nonNull) {
                    if ((jsonReader.peek()) != JsonToken.BOOLEAN) {
                        codClient = jsonReader.nextString();
                    } else {
                        codClient = Boolean.toString(jsonReader.nextBoolean());
                    }
                } else {
                    codClient = null;
                    jsonReader.nextNull();
                }
                break;
            case 124:
                if (nonNull) {
                    if ((jsonReader.peek()) != JsonToken.BOOLEAN) {
                        persoanaContact = jsonReader.nextString();
                    } else {
                        persoanaContact = Boolean.toString(jsonReader.nextBoolean());
                    }
                } else {
                    persoanaContact = null;
                    jsonReader.nextNull();
                }
                break;
            // Only companyName is assigned here; fullNameLowerCase is not recomputed and comes
            // from code 554 instead.
            case 142:
                if (nonNull) {
                    if ((jsonReader.peek()) != JsonToken.BOOLEAN) {
                        companyName = jsonReader.nextString();
                    } else {
                        companyName = Boolean.toString(jsonReader.nextBoolean());
                    }
                } else {
                    companyName = null;
                    jsonReader.nextNull();
                }
                break;
            case 145:
                if (nonNull) {
                    if ((jsonReader.peek()) != JsonToken.BOOLEAN) {
                        punctDeLucru = jsonReader.nextString();
                    } else {
                        punctDeLucru = Boolean.toString(jsonReader.nextBoolean());
                    }
                } else {
                    punctDeLucru = null;
                    jsonReader.nextNull();
                }
                break;
            case 165:
                if (nonNull) {
                    if ((jsonReader.peek()) != JsonToken.BOOLEAN) {
                        codSyncPersJuridica = jsonReader.nextString();
                    } else {
                        codSyncPersJuridica = Boolean.toString(jsonReader.nextBoolean());
                    }
                } else {
                    codSyncPersJuridica = null;
                    jsonReader.nextNull();
                }
                break;
            case 221:
                if (nonNull) {
                    // The Double read by the adapter is unboxed into the primitive field, and a
                    // JSON null leaves the previous credit in place.
                    credit = gson.getAdapter(Double.class).read(jsonReader);
                } else {
                    jsonReader.nextNull();
                }
                break;
            case 276:
                if (nonNull) {
                    if ((jsonReader.peek()) != JsonToken.BOOLEAN) {
                        bank = jsonReader.nextString();
                    } else {
                        bank = Boolean.toString(jsonReader.nextBoolean());
                    }
                } else {
                    bank = null;
                    jsonReader.nextNull();
                }
                break;
            case 291:
                if (nonNull) {
                    if ((jsonReader.peek()) != JsonToken.BOOLEAN) {
                        cui = jsonReader.nextString();
                    } else {
                        cui = Boolean.toString(jsonReader.nextBoolean());
                    }
                } else {
                    cui = null;
                    jsonReader.nextNull();
                }
                break;
            case 305:
                if (nonNull) {
                    if ((jsonReader.peek()) != JsonToken.BOOLEAN) {
                        bankIban = jsonReader.nextString();
                    } else {
                        bankIban = Boolean.toString(jsonReader.nextBoolean());
                    }
                } else {
                    bankIban = null;
                    jsonReader.nextNull();
                }
                break;
            case 338:
                if (nonNull) {
                    try {
                        idAgent = jsonReader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else {
                    jsonReader.nextNull();
                }
                break;
            case 362:
                if (nonNull) {
                    if ((jsonReader.peek()) != JsonToken.BOOLEAN) {
                        codFurnizor = jsonReader.nextString();
                    } else {
                        codFurnizor = Boolean.toString(jsonReader.nextBoolean());
                    }
                } else {
                    codFurnizor = null;
                    jsonReader.nextNull();
                }
                break;
            case 380:
                if (nonNull) {
                    if ((jsonReader.peek()) != JsonToken.BOOLEAN) {
                        analiticFurnizor = jsonReader.nextString();
                    } else {
                        analiticFurnizor = Boolean.toString(jsonReader.nextBoolean());
                    }
                } else {
                    analiticFurnizor = null;
                    jsonReader.nextNull();
                }
                break;
            case 482:
                if (nonNull) {
                    // Same handling as credit: the adapter reads the value, and a JSON null keeps
                    // the old garantie.
                    garantie = gson.getAdapter(Double.class).read(jsonReader);
                } else {
                    jsonReader.nextNull();
                }
                break;
            case 530:
                if (nonNull) {
                    if ((jsonReader.peek()) != JsonToken.BOOLEAN) {
                        alias = jsonReader.nextString();
                    } else {
                        alias = Boolean.toString(jsonReader.nextBoolean());
                    }
                } else {
                    alias = null;
                    jsonReader.nextNull();
                }
                break;
            case 554:
                if (nonNull) {
                    if ((jsonReader.peek()) != JsonToken.BOOLEAN) {
                        // The cached lowercase name is taken exactly as written, without being
                        // derived from companyName.
                        fullNameLowerCase = jsonReader.nextString();
                    } else {
                        fullNameLowerCase = Boolean.toString(jsonReader.nextBoolean());
                    }
                } else {
                    fullNameLowerCase = null;
                    jsonReader.nextNull();
                }
                break;
            // Codes this class does not handle go to the base class's fromJsonField, which has to
            // consume the value so that the loop in fromJsonPersJuridica moves on to the next
            // name.
            default:
                fromJsonField(gson, jsonReader, code);
                break;
        }
    }
}
