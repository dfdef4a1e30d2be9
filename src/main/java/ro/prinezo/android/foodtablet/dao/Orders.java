/*
 * Persistent order record: ORMLite maps each @DatabaseField to a column, stores the two enums by
 * constant name, and links the user, table, clients, promotion and the three document headers as
 * foreign rows that it loads together with the order. Getters and setters expose the fields, and
 * getStart_date substitutes the epoch when no start time is set. toJson and fromJson carry the
 * same fields over a compact JSON form in which each property name is an integer index, written
 * through a FieldCodeWriter and read back through a FieldCodeReader, so the index used for a field
 * in one method must equal the one used in the other. toJson leaves out null reference fields, and
 * fromJson assigns only the fields it finds, so anything absent keeps the value the object already
 * had.
 */
package ro.prinezo.android.foodtablet.dao;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import ro.prinezo.android.foodtablet.Enums.TIP_ORDER;
import ro.prinezo.android.foodtablet.Enums.status_comanda;
import ro.prinezo.android.foodtablet.dao.headerbeans.AvizHeader;
import ro.prinezo.android.foodtablet.dao.headerbeans.ChitantaHeader;
import ro.prinezo.android.foodtablet.dao.headerbeans.FacturaHeader;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;
import unnamed.TableName;

/**
 * Fields that are never set keep the initializers below, whether the order comes from either
 * constructor or is filled by fromJson: TIPORDER starts as VANZARE, to_push as true, and to_print
 * as null.
 */
@TableName(name = "orders")
public class Orders implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * Each constant equals the column name ORMLite derives from its field: a plain column takes
     * the field name, and a foreign column takes the field name plus _id, which is why id_table is
     * stored as id_table_id. Renaming a field without updating its constant leaves the constant
     * naming a column that no longer exists.
     */
    public static final String TABLE_FIELD = "id_table_id";
    public static final String START_DATE = "start_date";
    public static final String CLOSE_DATE = "close_date";
    public static final String STATUS_COMANDA = "status_comanda";
    /**
     * Two constant names differ from the columns they hold: PUSH_ORDER is to_push and BON_PRINTED
     * is to_print.
     */
    public static final String PUSH_ORDER = "to_push";
    public static final String BON_PRINTED = "to_print";
    public static final String NOTA_PRINTED = "nota_printed";
    public static final String FISCAL = "fiscal";
    public static final String ID = "id";

    /**
     * The database generates this value on insert, so it stays null on a new order until ORMLite
     * creates the row, and toJson omits it while it is null.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;
    /**
     * Stored as the constant's name, so renaming a status_comanda constant leaves existing rows
     * holding a name that no longer matches any constant.
     */
    @DatabaseField(dataType = DataType.ENUM_STRING)
    private status_comanda status_comanda;
    @DatabaseField
    private Date start_date;
    @DatabaseField
    private Date close_date;
    /**
     * A foreign field keeps only the related row's id in its column (id_user_id).
     * foreignAutoRefresh makes ORMLite run a query for the full User whenever an order is read,
     * and the same holds for each of the other auto-refreshed links.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private User id_user; //cheia straina dintre Orders si User
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Table id_table;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Clients id_client;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Promotions id_promoO; // ce promotie se aplica in toata nota
    /**
     * Starts true. toJson always writes it, and if fromJson meets a JSON null here the default is
     * kept.
     */
    @DatabaseField
    private boolean to_push = true;
    /**
     * Has three states: null until set, then true or false. toJson omits it while it is null and
     * isTo_print can return null, so callers must not unbox the result without a check.
     */
    @DatabaseField
    private Boolean to_print = null;
    @DatabaseField
    private boolean nota_printed = false;

    //F I S C A L
    @DatabaseField
    private boolean fiscal;
    /**
     * protocol and fiscal are both written to JSON every time. fiscal has no initializer, so it
     * starts false, which is the Java default for boolean.
     */
    @DatabaseField
    private boolean protocol = false;
    @DatabaseField
    private String codFiscalClient = null; //daca e comanda pentru firma
    /**
     * A second link to the Clients table, separate from id_client. canBeNull lets an order exist
     * without one.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = true)
    private Clients factura_furnizor;

    /**
     * factura_scadenta, factura_serie and factura_numar are all nullable and are left out of
     * toJson output while null; the same holds for the aprovizionare, aviz_numar and aviz_serie
     * fields below.
     */
    @DatabaseField
    private Date factura_scadenta;
    @DatabaseField
    private String factura_serie;
    @DatabaseField
    private Long factura_numar;


    /**
     * chitanta_platit is a primitive double, so it always has a value (0.0 by default), whereas
     * chitanta_numar and chitanta_serie stay null until they are set.
     */
    @DatabaseField
    private double chitanta_platit;
    @DatabaseField
    private Long chitanta_numar;
    @DatabaseField
    private String chitanta_serie;

    @DatabaseField
    private Date aprovizionareZiua;
    @DatabaseField
    private String aprovizionareDetalii;

    /**
     * Defaults to VANZARE. toJson skips a null TIPORDER, so an order whose type was set to null
     * comes back from fromJson holding whatever the receiving object held, which is VANZARE for a
     * fresh one.
     */
    @DatabaseField(dataType = DataType.ENUM_STRING)
    private TIP_ORDER TIPORDER = TIP_ORDER.VANZARE;

    @DatabaseField
    private Long aviz_numar;
    @DatabaseField
    private String aviz_serie;

    /**
     * The three header links are optional and stay null until a header of that kind is attached.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = true)
    private FacturaHeader facturaHeader;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = true)
    private ChitantaHeader chitantaHeader;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = true)
    private AvizHeader avizHeader;

    /**
     * ORMLite needs a no-arg constructor to build the rows it reads, and this constructor is also
     * the natural target for fromJson; every field keeps its initializer.
     */
    public Orders() {}

    /**
     * Sets only the start time, status and user. Table, client and all document fields stay null,
     * and the flags keep their defaults.
     */
    public Orders(Date start_date, status_comanda status_comanda, User id_user) {
        super();
        this.start_date = start_date;
        this.status_comanda = status_comanda;
        this.id_user = id_user;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public status_comanda getStatus_comanda() {
        return status_comanda;
    }

    public void setStatus_comanda(status_comanda status_comanda) {
        this.status_comanda = status_comanda;
    }

    public Date getStart_date() {
        // A missing start time reads as the epoch (0 ms), so callers comparing or sorting orders
        // by start never get null. The field itself stays null, and toJson, which reads the field
        // directly, still omits it.
        if (start_date == null) {
            return new Date(0);
        }
        return start_date;
    }

    public void setStart_date(Date start_date) {
        this.start_date = start_date;
    }

    /**
     * Unlike getStart_date, this returns null for an order that has no close time.
     */
    public Date getClose_date() {
        return close_date;
    }

    public void setClose_date(Date close_date) {
        this.close_date = close_date;
    }

    public User getId_user() {
        return id_user;
    }

    public void setId_user(User id_user) {
        this.id_user = id_user;
    }

    public Table getId_table() {
        return id_table;
    }

    public void setId_table(Table id_table) {
        this.id_table = id_table;
    }

    public Clients getId_client() {
        return id_client;
    }

    public void setId_client(Clients id_client) {
        this.id_client = id_client;
    }

    public Promotions getId_promoO() {
        return id_promoO;
    }

    public void setId_promoO(Promotions id_promoO) {
        this.id_promoO = id_promoO;
    }

    public boolean isTo_push() {
        return to_push;
    }

    public void setTo_push(boolean to_push) {
        this.to_push = to_push;
    }

    public boolean isFiscal() {
        return fiscal;
    }

    public void setFiscal(boolean fiscal) {
        this.fiscal = fiscal;
    }

    /**
     * Returns the stored Boolean unchanged, and that may be null.
     */
    public Boolean isTo_print() {
        return to_print;
    }

    public void setTo_print(Boolean to_print) {
        this.to_print = to_print;
    }

    /**
     * Boxes the primitive field, so the result is never null even though the return type is
     * Boolean.
     */
    public Boolean isNota_printed() {
        return nota_printed;
    }

    public void setNota_printed(boolean nota_printed) {
        this.nota_printed = nota_printed;
    }

    public boolean isProtocol() {
        return protocol;
    }

    public void setProtocol(boolean protocol) {
        this.protocol = protocol;
    }

    public String getCodFiscalClient() {
        return codFiscalClient;
    }

    public void setCodFiscalClient(String codFiscalClient) {
        this.codFiscalClient = codFiscalClient;
    }

    public Long getChitanta_numar() {
        return chitanta_numar;
    }

    public void setChitanta_numar(Long chitanta_numar) {
        this.chitanta_numar = chitanta_numar;
    }

    public double getChitanta_platit() {
        return chitanta_platit;
    }

    public void setChitanta_platit(double chitanta_platit) {
        this.chitanta_platit = chitanta_platit;
    }

    public String getChitanta_serie() {
        return chitanta_serie;
    }

    public void setChitanta_serie(String chitanta_serie) {
        this.chitanta_serie = chitanta_serie;
    }

    public Long getAviz_numar() {
        return aviz_numar;
    }

    public void setAviz_numar(Long aviz_numar) {
        this.aviz_numar = aviz_numar;
    }

    public String getAviz_serie() {
        return aviz_serie;
    }

    public void setAviz_serie(String aviz_serie) {
        this.aviz_serie = aviz_serie;
    }

    public Clients getFactura_furnizor() {
        return factura_furnizor;
    }

    public void setFactura_furnizor(Clients factura_furnizor) {
        this.factura_furnizor = factura_furnizor;
    }

    public Long getFactura_numar() {
        return factura_numar;
    }

    public void setFactura_numar(Long factura_numar) {
        this.factura_numar = factura_numar;
    }

    public Date getFactura_scadenta() {
        return factura_scadenta;
    }


    public void setFactura_scadenta(Date factura_scadenta) {
        this.factura_scadenta = factura_scadenta;
    }

    public String getFactura_serie() {
        return factura_serie;
    }

    public void setFactura_serie(String factura_serie) {
        this.factura_serie = factura_serie;
    }

    public Date getAprovizionareZiua() {
        return aprovizionareZiua;
    }

    public void setAprovizionareZiua(Date aprovizionareZiua) {
        this.aprovizionareZiua = aprovizionareZiua;
    }

    public String getAprovizionareDetalii() {
        return aprovizionareDetalii;
    }

    public void setAprovizionareDetalii(String aprovizionareDetalii) {
        this.aprovizionareDetalii = aprovizionareDetalii;
    }

    public TIP_ORDER getTIPORDER() {
        return TIPORDER;
    }

    public void setTIPORDER(TIP_ORDER TIPORDER) {
        this.TIPORDER = TIPORDER;
    }

    public FacturaHeader getFacturaHeader() {
        return facturaHeader;
    }

    public void setFacturaHeader(FacturaHeader facturaHeader) {
        this.facturaHeader = facturaHeader;
    }

    public ChitantaHeader getChitantaHeader() {
        return chitantaHeader;
    }

    public void setChitantaHeader(ChitantaHeader chitantaHeader) {
        this.chitantaHeader = chitantaHeader;
    }

    public AvizHeader getAvizHeader() {
        return avizHeader;
    }

    public void setAvizHeader(AvizHeader avizHeader) {
        this.avizHeader = avizHeader;
    }

    /**
     * Covers only the status, the two dates and the four related objects, each printed through its
     * own toString. The id, the flags and the document fields are left out, so two orders can
     * print alike.
     */
    @Override
    public String toString() {
        return "Orders{" +
                "status_comanda=" + status_comanda +
                ", start_date=" + start_date +
                ", close_date=" + close_date +
                ", id_user=" + id_user +
                ", id_table=" + id_table +
                ", id_client=" + id_client +
                ", id_promoO=" + id_promoO +
                '}';
    }



    /**
     * Writes one JSON object whose property names are integer indices passed to nameWriter. Each
     * reference field is written only when it is non-null, while the primitives to_push,
     * nota_printed, fiscal, protocol and chitanta_platit are always written. The order of
     * properties is fixed, but fromJson does not rely on it. Each index must stay unique in this
     * object and paired with the same field in fromJson.
     */
    public void toJson(Gson gson, JsonWriter out, FieldCodeWriter nameWriter) throws IOException {
        out.beginObject();
        // Non-string values go through the adapter that AdapterLookup returns for the declared
        // class and the current value, so nested objects such as the User are written by that
        // adapter rather than here.
        if (this.id != null) {
            nameWriter.writeNameIndex(out, 148);
            AdapterLookup.adapterFor(gson, Integer.class, this.id).write(out, this.id);
        }
        if (this.status_comanda != null) {
            nameWriter.writeNameIndex(out, 331);
            AdapterLookup.adapterFor(gson, status_comanda.class, this.status_comanda).write(out, this.status_comanda);
        }
        if (this.start_date != null) {
            nameWriter.writeNameIndex(out, 455);
            AdapterLookup.adapterFor(gson, Date.class, this.start_date).write(out, this.start_date);
        }
        if (this.close_date != null) {
            nameWriter.writeNameIndex(out, 65);
            AdapterLookup.adapterFor(gson, Date.class, this.close_date).write(out, this.close_date);
        }
        if (this.id_user != null) {
            nameWriter.writeNameIndex(out, 389);
            AdapterLookup.adapterFor(gson, User.class, this.id_user).write(out, this.id_user);
        }
        if (this.id_table != null) {
            nameWriter.writeNameIndex(out, 315);
            AdapterLookup.adapterFor(gson, Table.class, this.id_table).write(out, this.id_table);
        }
        if (this.id_client != null) {
            nameWriter.writeNameIndex(out, 538);
            AdapterLookup.adapterFor(gson, Clients.class, this.id_client).write(out, this.id_client);
        }
        if (this.id_promoO != null) {
            nameWriter.writeNameIndex(out, 524);
            AdapterLookup.adapterFor(gson, Promotions.class, this.id_promoO).write(out, this.id_promoO);
        }
        // There is no null check here: the boolean primitives are written every time, so an order
        // built with the no-arg constructor emits to_push true and nota_printed false.
        nameWriter.writeNameIndex(out, 202);
        out.value(this.to_push);
        if (this.to_print != null) {
            nameWriter.writeNameIndex(out, 234);
            AdapterLookup.adapterFor(gson, Boolean.class, this.to_print).write(out, this.to_print);
        }
        nameWriter.writeNameIndex(out, 296);
        out.value(this.nota_printed);
        nameWriter.writeNameIndex(out, 235);
        out.value(this.fiscal);
        nameWriter.writeNameIndex(out, 491);
        out.value(this.protocol);
        if (this.codFiscalClient != null) {
            nameWriter.writeNameIndex(out, 420);
            // Strings bypass the adapter lookup and go straight to JsonWriter.value, which writes
            // a JSON string.
            out.value(this.codFiscalClient);
        }
        if (this.factura_furnizor != null) {
            nameWriter.writeNameIndex(out, 116);
            AdapterLookup.adapterFor(gson, Clients.class, this.factura_furnizor).write(out, this.factura_furnizor);
        }
        if (this.factura_scadenta != null) {
            nameWriter.writeNameIndex(out, 101);
            AdapterLookup.adapterFor(gson, Date.class, this.factura_scadenta).write(out, this.factura_scadenta);
        }
        if (this.factura_serie != null) {
            nameWriter.writeNameIndex(out, 39);
            out.value(this.factura_serie);
        }
        if (this.factura_numar != null) {
            nameWriter.writeNameIndex(out, 526);
            AdapterLookup.adapterFor(gson, Long.class, this.factura_numar).write(out, this.factura_numar);
        }
        // chitanta_platit is always present in the output, as 0.0 when it was never set.
        nameWriter.writeNameIndex(out, 95);
        AdapterLookup.adapterFor(gson, double.class, this.chitanta_platit).write(out, this.chitanta_platit);
        if (this.chitanta_numar != null) {
            nameWriter.writeNameIndex(out, 168);
            AdapterLookup.adapterFor(gson, Long.class, this.chitanta_numar).write(out, this.chitanta_numar);
        }
        if (this.chitanta_serie != null) {
            nameWriter.writeNameIndex(out, 25);
            out.value(this.chitanta_serie);
        }
        if (this.aprovizionareZiua != null) {
            nameWriter.writeNameIndex(out, 549);
            AdapterLookup.adapterFor(gson, Date.class, this.aprovizionareZiua).write(out, this.aprovizionareZiua);
        }
        if (this.aprovizionareDetalii != null) {
            nameWriter.writeNameIndex(out, 510);
            out.value(this.aprovizionareDetalii);
        }
        if (this.TIPORDER != null) {
            nameWriter.writeNameIndex(out, 413);
            AdapterLookup.adapterFor(gson, TIP_ORDER.class, this.TIPORDER).write(out, this.TIPORDER);
        }
        if (this.aviz_numar != null) {
            nameWriter.writeNameIndex(out, 6);
            AdapterLookup.adapterFor(gson, Long.class, this.aviz_numar).write(out, this.aviz_numar);
        }
        if (this.aviz_serie != null) {
            nameWriter.writeNameIndex(out, 159);
            out.value(this.aviz_serie);
        }
        if (this.facturaHeader != null) {
            nameWriter.writeNameIndex(out, 239);
            AdapterLookup.adapterFor(gson, FacturaHeader.class, this.facturaHeader).write(out, this.facturaHeader);
        }
        if (this.chitantaHeader != null) {
            nameWriter.writeNameIndex(out, 301);
            AdapterLookup.adapterFor(gson, ChitantaHeader.class, this.chitantaHeader).write(out, this.chitantaHeader);
        }
        if (this.avizHeader != null) {
            nameWriter.writeNameIndex(out, 456);
            AdapterLookup.adapterFor(gson, AvizHeader.class, this.avizHeader).write(out, this.avizHeader);
        }
        out.endObject();
    }

    /**
     * Reads an object in the form toJson produces, dispatching on the index nameReader returns for
     * each property. Only fields whose index appears are assigned, so an empty object leaves every
     * field as it was. If an index appears twice, the later value wins.
     */
    public void fromJson(Gson gson, JsonReader in, FieldCodeReader nameReader) throws IOException {
        in.beginObject();
        // Loops until the object has no more properties. Each case must consume exactly one value,
        // or the reader falls out of step with the next property name.
        while (in.hasNext()) {
            // readNameIndex turns the property name back into the index toJson wrote. Any index
            // without a case below falls to default.
            switch (nameReader.readNameIndex(in)) {
                case 148:
                    // Each case first peeks for a JSON null. On a null, a reference field becomes
                    // null, and nextNull consumes the token so the loop can move on.
                    if (in.peek() != JsonToken.NULL) {
                        this.id = gson.getAdapter(Integer.class).read(in);
                        break;
                    }
                    this.id = null;
                    in.nextNull();
                    break;
                case 331:
                    if (in.peek() != JsonToken.NULL) {
                        this.status_comanda = gson.getAdapter(status_comanda.class).read(in);
                        break;
                    }
                    this.status_comanda = null;
                    in.nextNull();
                    break;
                case 455:
                    if (in.peek() != JsonToken.NULL) {
                        this.start_date = gson.getAdapter(Date.class).read(in);
                        break;
                    }
                    this.start_date = null;
                    in.nextNull();
                    break;
                case 65:
                    if (in.peek() != JsonToken.NULL) {
                        this.close_date = gson.getAdapter(Date.class).read(in);
                        break;
                    }
                    this.close_date = null;
                    in.nextNull();
                    break;
                case 389:
                    if (in.peek() != JsonToken.NULL) {
                        this.id_user = gson.getAdapter(User.class).read(in);
                        break;
                    }
                    this.id_user = null;
                    in.nextNull();
                    break;
                case 315:
                    if (in.peek() != JsonToken.NULL) {
                        this.id_table = gson.getAdapter(Table.class).read(in);
                        break;
                    }
                    this.id_table = null;
                    in.nextNull();
                    break;
                case 538:
                    if (in.peek() != JsonToken.NULL) {
                        this.id_client = gson.getAdapter(Clients.class).read(in);
                        break;
                    }
                    this.id_client = null;
                    in.nextNull();
                    break;
                case 524:
                    if (in.peek() != JsonToken.NULL) {
                        this.id_promoO = gson.getAdapter(Promotions.class).read(in);
                        break;
                    }
                    this.id_promoO = null;
                    in.nextNull();
                    break;
                // A primitive cannot hold null, so on a JSON null the token is consumed and the
                // field keeps its current value; for example, to_push stays true on a fresh order.
                // A non-null value is read as a Boolean and unboxed, and the null check above is
                // what keeps that unboxing from throwing.
                case 202:
                    if (in.peek() != JsonToken.NULL) {
                        this.to_push = gson.getAdapter(Boolean.class).read(in);
                        break;
                    }
                    in.nextNull();
                    break;
                case 234:
                    if (in.peek() != JsonToken.NULL) {
                        this.to_print = gson.getAdapter(Boolean.class).read(in);
                        break;
                    }
                    this.to_print = null;
                    in.nextNull();
                    break;
                case 296:
                    if (in.peek() != JsonToken.NULL) {
                        this.nota_printed = gson.getAdapter(Boolean.class).read(in);
                        break;
                    }
                    in.nextNull();
                    break;
                case 235:
                    if (in.peek() != JsonToken.NULL) {
                        this.fiscal = gson.getAdapter(Boolean.class).read(in);
                        break;
                    }
                    in.nextNull();
                    break;
                case 491:
                    if (in.peek() != JsonToken.NULL) {
                        this.protocol = gson.getAdapter(Boolean.class).read(in);
                        break;
                    }
                    in.nextNull();
                    break;
                // String fields also accept a JSON boolean: true becomes the text "true". Any
                // other token goes to nextString, which also accepts a number and returns its
                // literal text (123 gives "123"), but throws on an object or array.
                case 420:
                    if (in.peek() != JsonToken.NULL) {
                        if (in.peek() != JsonToken.BOOLEAN) {
                            this.codFiscalClient = in.nextString();
                            break;
                        }
                        this.codFiscalClient = Boolean.toString(in.nextBoolean());
                        break;
                    }
                    this.codFiscalClient = null;
                    in.nextNull();
                    break;
                case 116:
                    if (in.peek() != JsonToken.NULL) {
                        this.factura_furnizor = gson.getAdapter(Clients.class).read(in);
                        break;
                    }
                    this.factura_furnizor = null;
                    in.nextNull();
                    break;
                case 101:
                    if (in.peek() != JsonToken.NULL) {
                        this.factura_scadenta = gson.getAdapter(Date.class).read(in);
                        break;
                    }
                    this.factura_scadenta = null;
                    in.nextNull();
                    break;
                case 39:
                    if (in.peek() != JsonToken.NULL) {
                        if (in.peek() != JsonToken.BOOLEAN) {
                            this.factura_serie = in.nextString();
                            break;
                        }
                        this.factura_serie = Boolean.toString(in.nextBoolean());
                        break;
                    }
                    this.factura_serie = null;
                    in.nextNull();
                    break;
                case 526:
                    if (in.peek() != JsonToken.NULL) {
                        this.factura_numar = gson.getAdapter(Long.class).read(in);
                        break;
                    }
                    this.factura_numar = null;
                    in.nextNull();
                    break;
                // Read as a Double and unboxed into the primitive. A JSON null leaves the previous
                // amount, which is 0.0 on a fresh order.
                case 95:
                    if (in.peek() != JsonToken.NULL) {
                        this.chitanta_platit = gson.getAdapter(Double.class).read(in);
                        break;
                    }
                    in.nextNull();
                    break;
                case 168:
                    if (in.peek() != JsonToken.NULL) {
                        this.chitanta_numar = gson.getAdapter(Long.class).read(in);
                        break;
                    }
                    this.chitanta_numar = null;
                    in.nextNull();
                    break;
                case 25:
                    if (in.peek() != JsonToken.NULL) {
                        if (in.peek() != JsonToken.BOOLEAN) {
                            this.chitanta_serie = in.nextString();
                            break;
                        }
                        this.chitanta_serie = Boolean.toString(in.nextBoolean());
                        break;
                    }
                    this.chitanta_serie = null;
                    in.nextNull();
                    break;
                case 549:
                    if (in.peek() != JsonToken.NULL) {
                        this.aprovizionareZiua = gson.getAdapter(Date.class).read(in);
                        break;
                    }
                    this.aprovizionareZiua = null;
                    in.nextNull();
                    break;
                case 510:
                    if (in.peek() != JsonToken.NULL) {
                        if (in.peek() != JsonToken.BOOLEAN) {
                            this.aprovizionareDetalii = in.nextString();
                            break;
                        }
                        this.aprovizionareDetalii = Boolean.toString(in.nextBoolean());
                        break;
                    }
                    this.aprovizionareDetalii = null;
                    in.nextNull();
                    break;
                // Unlike the primitives, TIPORDER is set to null by a JSON null, which replaces
                // the VANZARE default.
                case 413:
                    if (in.peek() != JsonToken.NULL) {
                        this.TIPORDER = gson.getAdapter(TIP_ORDER.class).read(in);
                        break;
                    }
                    this.TIPORDER = null;
                    in.nextNull();
                    break;
                case 6:
                    if (in.peek() != JsonToken.NULL) {
                        this.aviz_numar = gson.getAdapter(Long.class).read(in);
                        break;
                    }
                    this.aviz_numar = null;
                    in.nextNull();
                    break;
                case 159:
                    if (in.peek() != JsonToken.NULL) {
                        if (in.peek() != JsonToken.BOOLEAN) {
                            this.aviz_serie = in.nextString();
                            break;
                        }
                        this.aviz_serie = Boolean.toString(in.nextBoolean());
                        break;
                    }
                    this.aviz_serie = null;
                    in.nextNull();
                    break;
                case 239:
                    if (in.peek() != JsonToken.NULL) {
                        this.facturaHeader = gson.getAdapter(FacturaHeader.class).read(in);
                        break;
                    }
                    this.facturaHeader = null;
                    in.nextNull();
                    break;
                case 301:
                    if (in.peek() != JsonToken.NULL) {
                        this.chitantaHeader = gson.getAdapter(ChitantaHeader.class).read(in);
                        break;
                    }
                    this.chitantaHeader = null;
                    in.nextNull();
                    break;
                case 456:
                    if (in.peek() != JsonToken.NULL) {
                        this.avizHeader = gson.getAdapter(AvizHeader.class).read(in);
                        break;
                    }
                    this.avizHeader = null;
                    in.nextNull();
                    break;
                // Any index without a case is skipped as a whole value, nested objects and arrays
                // included, so reading tolerates properties this class does not know.
                default:
                    in.skipValue();
                    break;
            }
        }
        // Consumes the closing brace, which leaves the reader positioned after this object for the
        // caller's next read.
        in.endObject();
    }
}
