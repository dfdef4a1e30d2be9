/*
 * Describes one sale record as both an ORMLite database row and a compact JSON object: a product
 * tied to an order, with its prices, discount, quantity, preparation note and serving. Six foreign
 * references (product, serving, order, menu choice, promotion, menu) are loaded by ORMLite
 * together with the row. toJson and fromJson are a matched pair. Each field is keyed by a numeric
 * code instead of its name, written through FieldCodeWriter and read back through FieldCodeReader,
 * so changing a code on one side means changing it on the other. Gson supplies the adapters for
 * nested objects, dates and boxed numbers.
 */
package ro.prinezo.android.foodtablet.dao;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.j256.ormlite.field.DatabaseField;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;
import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

@TableName(value = "sales")
public class Sales implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    public static final String PRET_FIELD_NAME = "pret";
    /**
     * This and ORDER_FIELD_NAME follow ORMLite's default column name for a foreign field, which is
     * the field name plus "_id". Query code can therefore filter on the product or order reference
     * by these strings.
     */
    public static final String PRODUS_FIELD_NAME = "id_produs_id";
    public static final String ORDER_FIELD_NAME = "id_order_id";
    /**
     * Same text as the default column name of the index field below, for use in queries that sort
     * or filter on it.
     */
    public static final String INDEX = "index";

    /**
     * The database assigns this on insert. Until then it stays null, so toJson leaves the id entry
     * out for an unsaved sale.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;

    @DatabaseField
    private double index;

    @DatabaseField
    private boolean status;

    /**
     * Set to the moment the object is built, including through the no-arg constructor. A row
     * loaded from the database, or JSON that carries code 521, replaces it.
     */
    @DatabaseField
    private Date saleDate = new Date();

    /**
     * Both prices are boxed so they can be absent. toJson skips them when null, and fromJson sets
     * them to null on a JSON null. The primitive fields index, discount and quantity are always
     * written instead.
     */
    @DatabaseField
    private Double pret_original;

    @DatabaseField
    private Double pret_redus;

    @DatabaseField
    private double discount;

    @DatabaseField
    private String mod_preparare;

    @DatabaseField
    private double quantity;

    @DatabaseField
    private Integer separare_nota_nr;

    @DatabaseField
    private Integer platouNr;

    /**
     * With foreignAutoRefresh, ORMLite queries the referenced row whenever this sale is loaded.
     * Each of the six references then holds a full object rather than only its id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Produs id_produs;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Servire id_servire;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Orders id_order;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Menu_choice id_menu_choice;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Promotions id_promoS;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Menus id_menu;


    public Sales() {
    }

    /**
     * Leaves status false and pret_redus, separare_nota_nr, the menu choice, promotion and menu
     * null. saleDate is the construction time, and id stays null until the row is stored.
     */
    public Sales(double index, double pret_original, double discount, String mod_preparare, double quantity,
                 Integer platouNr, Produs id_produs, Orders id_order, Servire id_servire) {
        this.index = index;
        this.pret_original = pret_original;
        this.discount = discount;
        this.mod_preparare = mod_preparare;
        this.quantity = quantity;
        this.platouNr = platouNr;
        this.id_produs = id_produs;
        this.id_order = id_order;
        this.id_servire = id_servire;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public double getIndex() {
        return index;
    }

    public void setIndex(double index) {
        this.index = index;
    }

    public Double getPret_redus() {
        return pret_redus;
    }

    public void setPret_redus(Double pret_redus) {
        this.pret_redus = pret_redus;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public Date getSaleDate() {
        return saleDate;
    }

    public void setSaleDate(Date saleDate) {
        this.saleDate = saleDate;
    }

    public Double getPret_original() {
        return pret_original;
    }

    /**
     * Takes a primitive while the field and getter are boxed. Through this setter the price can't
     * be cleared back to null, and passing a null Double fails with a NullPointerException on
     * unboxing.
     */
    public void setPret_original(double pret_original) {
        this.pret_original = pret_original;
    }

    public String getMod_preparare() {
        return mod_preparare;
    }

    public void setMod_preparare(String mod_preparare) {
        this.mod_preparare = mod_preparare;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public Integer getSeparare_nota_nr() {
        return separare_nota_nr;
    }

    public void setSeparare_nota_nr(Integer separare_nota_nr) {
        this.separare_nota_nr = separare_nota_nr;
    }

    public Integer getPlatouNr() {
        return platouNr;
    }

    public void setPlatouNr(Integer platouNr) {
        this.platouNr = platouNr;
    }

    public Produs getId_produs() {
        return id_produs;
    }

    public void setId_produs(Produs id_produs) {
        this.id_produs = id_produs;
    }

    public Servire getId_servire() {
        return id_servire;
    }

    public void setId_servire(Servire id_servire) {
        this.id_servire = id_servire;
    }

    public Orders getId_order() {
        return id_order;
    }

    public void setId_order(Orders id_order) {
        this.id_order = id_order;
    }

    public Menu_choice getId_menu_choice() {
        return id_menu_choice;
    }

    public void setId_menu_choice(Menu_choice id_menu_choice) {
        this.id_menu_choice = id_menu_choice;
    }

    public Promotions getId_promoS() {
        return id_promoS;
    }

    public void setId_promoS(Promotions id_promoS) {
        this.id_promoS = id_promoS;
    }

    public Menus getId_menu() {
        return id_menu;
    }

    public void setId_menu(Menus id_menu) {
        this.id_menu = id_menu;
    }

    @Override
    public String toString() {
        // Shows only price, product, preparation, quantity and serving. The nested objects print
        // through their own toString.
        return "Sales{" +
                "pret_original=" + pret_original +
                ", id_produs=" + id_produs +
                ", mod_preparare='" + mod_preparare + '\'' +
                ", quantity=" + quantity +
                ", id_servire=" + id_servire +
                '}';
    }

    /**
     * Writes one JSON object with the fields in a fixed order. Reference-typed fields appear only
     * when non-null, while index, status, discount and quantity always appear. For example, a sale
     * built with the long constructor but not yet saved has no 148 entry, yet still has entries
     * 155, 170, 143 and 534.
     */
    public void toJson(Gson gson, JsonWriter out, FieldCodeWriter fieldCodeWriter) throws IOException {
        out.beginObject();
        if (id != null) {
            fieldCodeWriter.writeNameIndex(out, 148);
            AdapterLookup.adapterFor(gson, Integer.class, id).write(out, id);

        }
        fieldCodeWriter.writeNameIndex(out, 155);
        AdapterLookup.adapterFor(gson, double.class, index).write(out, index);

        fieldCodeWriter.writeNameIndex(out, 170);
        // status goes straight to the writer as a JSON boolean, without an adapter lookup.
        out.value(status);
        if (saleDate != null) {
            fieldCodeWriter.writeNameIndex(out, 521);
            AdapterLookup.adapterFor(gson, Date.class, saleDate).write(out, saleDate);

        }
        if (pret_original != null) {
            fieldCodeWriter.writeNameIndex(out, 220);
            AdapterLookup.adapterFor(gson, Double.class, pret_original).write(out, pret_original);

        }
        if (pret_redus != null) {
            fieldCodeWriter.writeNameIndex(out, 23);
            AdapterLookup.adapterFor(gson, Double.class, pret_redus).write(out, pret_redus);

        }
        fieldCodeWriter.writeNameIndex(out, 143);
        AdapterLookup.adapterFor(gson, double.class, discount).write(out, discount);

        if (mod_preparare != null) {
            fieldCodeWriter.writeNameIndex(out, 194);
            // The preparation note is written as a plain JSON string, which matches the string
            // branch in fromJson.
            out.value(mod_preparare);
        }
        fieldCodeWriter.writeNameIndex(out, 534);
        AdapterLookup.adapterFor(gson, double.class, quantity).write(out, quantity);

        if (separare_nota_nr != null) {
            fieldCodeWriter.writeNameIndex(out, 540);
            AdapterLookup.adapterFor(gson, Integer.class, separare_nota_nr).write(out, separare_nota_nr);

        }
        if (platouNr != null) {
            fieldCodeWriter.writeNameIndex(out, 295);
            AdapterLookup.adapterFor(gson, Integer.class, platouNr).write(out, platouNr);

        }
        if (id_produs != null) {
            fieldCodeWriter.writeNameIndex(out, 108);
            AdapterLookup.adapterFor(gson, Produs.class, id_produs).write(out, id_produs);

        }
        if (id_servire != null) {
            fieldCodeWriter.writeNameIndex(out, 374);
            AdapterLookup.adapterFor(gson, Servire.class, id_servire).write(out, id_servire);

        }
        if (id_order != null) {
            fieldCodeWriter.writeNameIndex(out, 347);
            AdapterLookup.adapterFor(gson, Orders.class, id_order).write(out, id_order);

        }
        if (id_menu_choice != null) {
            fieldCodeWriter.writeNameIndex(out, 450);
            AdapterLookup.adapterFor(gson, Menu_choice.class, id_menu_choice).write(out, id_menu_choice);

        }
        if (id_promoS != null) {
            fieldCodeWriter.writeNameIndex(out, 528);
            AdapterLookup.adapterFor(gson, Promotions.class, id_promoS).write(out, id_promoS);

        }
        if (id_menu != null) {
            fieldCodeWriter.writeNameIndex(out, 66);
            AdapterLookup.adapterFor(gson, Menus.class, id_menu).write(out, id_menu);

        }
        out.endObject();
    }

    /**
     * Expects the reader to be positioned at the start of an object, and accepts the entries in
     * any order. Fields whose code never appears keep their current value, so a sale built with
     * the no-arg constructor keeps its construction-time saleDate if the JSON has no 521 entry.
     */
    public void fromJson(Gson gson, JsonReader in, FieldCodeReader fieldCodeReader) throws IOException {
        in.beginObject();
        while (in.hasNext()) {
            int nameId = fieldCodeReader.readNameIndex(in);
            // Peeked after the name code is read and before the value, so each branch knows
            // whether it faces a null. Every null branch calls nextNull to consume that token, so
            // the next readNameIndex starts at a name.
            boolean notNull = in.peek() != JsonToken.NULL;
            switch (nameId) {
                case 23: //pret_redus
                    if (notNull) {
                        pret_redus = gson.getAdapter(Double.class).read(in);
                    } else {
                        pret_redus = null;
                        in.nextNull();
                    }
                    break;
                case 66: //id_menu
                    if (notNull) {
                        id_menu = gson.getAdapter(Menus.class).read(in);
                    } else {
                        id_menu = null;
                        in.nextNull();
                    }
                    break;
                case 108: //id_produs
                    if (notNull) {
                        id_produs = gson.getAdapter(Produs.class).read(in);
                    } else {
                        id_produs = null;
                        in.nextNull();
                    }
                    break;
                // discount is primitive, so a JSON null is only consumed and the previous value
                // stays. Otherwise the Double read is unboxed into the field. index, status and
                // quantity follow the same rule.
                case 143: //discount
                    if (notNull) {
                        discount = gson.getAdapter(Double.class).read(in);
                    } else {
                        in.nextNull();
                    }
                    break;
                case 148: //id
                    if (notNull) {
                        id = gson.getAdapter(Integer.class).read(in);
                    } else {
                        id = null;
                        in.nextNull();
                    }
                    break;
                case 155: //index
                    if (notNull) {
                        index = gson.getAdapter(Double.class).read(in);
                    } else {
                        in.nextNull();
                    }
                    break;
                case 170: //status
                    if (notNull) {
                        status = gson.getAdapter(Boolean.class).read(in);
                    } else {
                        in.nextNull();
                    }
                    break;
                case 194: //mod_preparare
                    if (notNull) {
                        // A JSON boolean is accepted as text, so true is stored as "true". Gson's
                        // nextString also returns a numeric token as its text.
                        if (in.peek() != JsonToken.BOOLEAN) {
                            mod_preparare = in.nextString();
                        } else {
                            mod_preparare = Boolean.toString(in.nextBoolean());
                        }
                    } else {
                        mod_preparare = null;
                        in.nextNull();
                    }
                    break;
                case 220: //pret_original
                    if (notNull) {
                        pret_original = gson.getAdapter(Double.class).read(in);
                    } else {
                        pret_original = null;
                        in.nextNull();
                    }
                    break;
                case 295: //platouNr
                    if (notNull) {
                        platouNr = gson.getAdapter(Integer.class).read(in);
                    } else {
                        platouNr = null;
                        in.nextNull();
                    }
                    break;
                case 347: //id_order
                    if (notNull) {
                        id_order = gson.getAdapter(Orders.class).read(in);
                    } else {
                        id_order = null;
                        in.nextNull();
                    }
                    break;
                case 374: //id_servire
                    if (notNull) {
                        id_servire = gson.getAdapter(Servire.class).read(in);
                    } else {
                        id_servire = null;
                        in.nextNull();
                    }
                    break;
                case 450: //id_menu_choice
                    if (notNull) {
                        id_menu_choice = gson.getAdapter(Menu_choice.class).read(in);
                    } else {
                        id_menu_choice = null;
                        in.nextNull();
                    }
                    break;
                case 521: //saleDate
                    if (notNull) {
                        saleDate = gson.getAdapter(Date.class).read(in);
                    } else {
                        saleDate = null;
                        in.nextNull();
                    }
                    break;
                case 528: //id_promoS
                    if (notNull) {
                        id_promoS = gson.getAdapter(Promotions.class).read(in);
                    } else {
                        id_promoS = null;
                        in.nextNull();
                    }
                    break;
                case 534: //quantity
                    if (notNull) {
                        quantity = gson.getAdapter(Double.class).read(in);
                    } else {
                        in.nextNull();
                    }
                    break;
                case 540: //separare_nota_nr
                    if (notNull) {
                        separare_nota_nr = gson.getAdapter(Integer.class).read(in);
                    } else {
                        separare_nota_nr = null;
                        in.nextNull();
                    }
                    break;
                // These listed codes, and any code not matched above, fall through to skipValue.
                // It discards the whole value, nested objects and arrays included, so input with
                // extra fields still parses.
                case 53:
                case 85:
                case 252:
                case 367:
                default:
                    in.skipValue();
                    break;
            }
        }
        // Consumes the closing brace. It fails if the loop stopped anywhere other than the end of
        // this object.
        in.endObject();
    }
}
