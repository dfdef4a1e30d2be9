/*
 * Holds one product row for ORMLite and converts itself to and from compact JSON through Gson's
 * streaming API. toJson writes each field as an integer name code through a FieldCodeWriter,
 * followed by its value, and fromJson reads codes back through a FieldCodeReader and dispatches on
 * them. Both methods must therefore use the same code for each field. Products compare and hash by
 * id alone. The category and file fields are foreign rows that ORMLite loads together with a
 * product, and toJson embeds them as nested values.
 */
package ro.prinezo.android.foodtablet.dao;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.j256.ormlite.field.DatabaseField;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.TableName;
import unnamed.AdapterLookup;
import unnamed.FieldCodeReader;
import unnamed.FieldCodeWriter;

@TableName("produs")
public class Produs implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * These are string names of columns for ORMLite queries. The two foreign columns carry
     * ORMLite's default "_id" suffix on the field name, so id_categorie becomes id_categorie_id.
     */
    public static final String CATEGORIE_FIELD_NAME = "id_categorie_id";
    public static final String NUME_FIELD_NAME = "nume";
    public static final String PRET_FIELD_NAME = "pret";
    public static final String FILE_FIELD_NAME = "id_file_id";

    /**
     * This stays null until the row is inserted: generatedId makes the database assign the key,
     * and neither constructor sets it. equals and hashCode rely on this field, so two unsaved
     * products compare equal.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;

    @DatabaseField
    private Double pret;

    @DatabaseField
    private String nume;

    /**
     * This is a primitive, so it defaults to false and toJson writes it even when it was never
     * set. A JSON null in fromJson leaves the current value untouched.
     */
    @DatabaseField
    private boolean status;
    @DatabaseField
    private String nume_sectie;
    @DatabaseField
    private String nume_casa;
    @DatabaseField
    private String cod_extern;
    @DatabaseField
    private String uz_intern;
    /**
     * ORMLite stores only the referenced row's id in this table. foreignAutoRefresh makes it load
     * the full Categorie or Files row whenever a product is queried.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Categorie id_categorie;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Files id_file;

    private Date lastModified;

    public Produs() {

    }

    /**
     * Builds an unsaved product. id and lastModified stay null, so until the database assigns an
     * id this product equals any other product whose id is also null.
     */
    public Produs(Double pret, String nume, boolean status, String nume_sectie, String nume_casa, String cod_extern, String uz_intern, Categorie id_categorie, Files id_file) {
        this.pret = pret;
        this.nume = nume;
        this.status = status;
        this.nume_sectie = nume_sectie;
        this.nume_casa = nume_casa;
        this.cod_extern = cod_extern;
        this.uz_intern = uz_intern;
        this.id_categorie = id_categorie;
        this.id_file = id_file;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Double getPret() {
        return pret;
    }

    public void setPret(Double pret) {
        this.pret = pret;
    }

    public String getNume() {
        return nume;
    }

    public void setNume(String nume) {
        this.nume = nume;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getNume_sectie() {
        return nume_sectie;
    }

    public void setNume_sectie(String nume_sectie) {
        this.nume_sectie = nume_sectie;
    }

    public String getNume_casa() {
        return nume_casa;
    }

    public void setNume_casa(String nume_casa) {
        this.nume_casa = nume_casa;
    }

    public String getCod_extern() {
        return cod_extern;
    }

    public void setCod_extern(String cod_extern) {
        this.cod_extern = cod_extern;
    }

    public String getUz_intern() {
        return uz_intern;
    }

    public void setUz_intern(String uz_intern) {
        this.uz_intern = uz_intern;
    }

    public Categorie getId_categorie() {
        return id_categorie;
    }

    public void setId_categorie(Categorie id_categorie) {
        this.id_categorie = id_categorie;
    }

    public Files getId_file() {
        return id_file;
    }

    public void setId_file(Files id_file) {
        this.id_file = id_file;
    }

    // Iterates over the freshly created list itself, so the result is always empty.
    public List<Product_pictures> getProduct_pictureses() {
        List<Product_pictures> product_piciturelist = new ArrayList<>();
        for (Iterator it = product_piciturelist.iterator(); it.hasNext();) {
            Product_pictures product_pictures = (Product_pictures) it.next();
            product_piciturelist.add(product_pictures);
        }
        return product_piciturelist;
    }

    // Iterates over the freshly created list itself, so the result is always empty.
    public List<Menu_products> getMenu_productses() {
        List<Menu_products> menu_productsList = new ArrayList<>();
        for (Iterator it = menu_productsList.iterator(); it.hasNext();) {
            Menu_products menu_products = (Menu_products) it.next();
            menu_productsList.add(menu_products);
        }
        return menu_productsList;
    }

    // Iterates over the freshly created list itself, so the result is always empty.
    public List<Promotion_items> getPromotion_itemses() {
        List<Promotion_items> promotion_itemsList = new ArrayList<>();
        for (Iterator it = promotion_itemsList.iterator(); it.hasNext();) {
            Promotion_items promotion_items = (Promotion_items) it.next();
            promotion_itemsList.add(promotion_items);
        }
        return promotion_itemsList;
    }

    // Iterates over the freshly created list itself, so the result is always empty.
    public List<Product_attributes> getProduct_attributeses() {
        List<Product_attributes> product_attributesList = new ArrayList<>();
        for (Iterator it = product_attributesList.iterator(); it.hasNext();) {
            Product_attributes product_attributes = (Product_attributes) it.next();
            product_attributesList.add(product_attributes);
        }
        return product_attributesList;
    }

    // Iterates over the freshly created list itself, so the result is always empty.
    public List<Sales> getSaleses() {
        List<Sales> saleslist = new ArrayList<>();
        for (Iterator it = saleslist.iterator(); it.hasNext();) {
            Sales sales = (Sales) it.next();
            saleslist.add(sales);
        }
        return saleslist;
    }

    // Iterates over the freshly created list itself, so the result is always empty.
    public List<Mod_preparare_mapping> getMod_preparare_mapping() {
        List<Mod_preparare_mapping> mod_preparare_mappingList = new ArrayList<>();
        for (Iterator it = mod_preparare_mappingList.iterator(); it.hasNext();) {
            Mod_preparare_mapping ean = (Mod_preparare_mapping) it.next();
            mod_preparare_mappingList.add(ean);
        }
        return mod_preparare_mappingList;
    }

    /**
     * Returns the name alone rather than a field dump, which is null when the name is unset.
     */
    @Override
    public String toString() {
        return nume;
    }

    /**
     * Returns the same reference as getId_file.
     */
    public Files getImage() {
        return  id_file;
    }

    /**
     * Objects are equal only when they are of the exact same class and have equal ids, where two
     * null ids also count as equal: ids 5 and 5 match, but 5 and null do not. Because getClass is
     * compared, a subclass instance never equals a plain Produs.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) return false;
        Integer otherId = ((Produs)obj).id;
        if (id == null ? otherId != null : !id.equals(otherId))
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the id's own int value, or 0 for null, which keeps equal objects on equal hashes:
        // id 42 hashes to 42, and an unsaved product hashes to 0. A product placed in a HashSet
        // before insert hashes differently once its id is set.
        return id != null ? id : 0;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }
    
     /**
      * Emits one JSON object whose member names are integer codes from nameWriter. Each member is
      * written as its code followed by its value, so these two calls must stay in that order. Null
      * references are left out entirely rather than written as JSON null. Integer, Double,
      * Categorie, Files and Date values go through the adapter AdapterLookup returns for the
      * declared class and the value, while strings and the boolean are written directly.
      */
     public void toJson(final Gson gson, final JsonWriter out,
            final FieldCodeWriter nameWriter) throws IOException {
        out.beginObject();
        {
            Produs object;
            // The repeated (object = this) assignment only aliases this, so every read goes
            // through the current instance.
            if (((object = this).id != null)) {
                // fromJson's case 148 reads this code back into id.
                nameWriter.writeNameIndex(out, 148);
                AdapterLookup.adapterFor(gson, Integer.class, object.id).write(out, object.id);
            }
            if (((object = this).pret != null)) {
                nameWriter.writeNameIndex(out, 268);
                AdapterLookup.adapterFor(gson, Double.class, object.pret).write(out, object.pret);
            }
            if (((object = this).nume != null)) {
                nameWriter.writeNameIndex(out, 229);
                out.value(object.nume);
            }
            // This branch is always taken because status is a primitive that cannot be null, so a
            // decoder always sees code 170.
            if (true) {
                nameWriter.writeNameIndex(out, 170);
                out.value((object = this).status);
            }
            if (((object = this).nume_sectie != null)) {
                nameWriter.writeNameIndex(out, 141);
                out.value(object.nume_sectie);
            }
            if (((object = this).nume_casa != null)) {
                nameWriter.writeNameIndex(out, 379);
                out.value(object.nume_casa);
            }
            if (((object = this).cod_extern != null)) {
                nameWriter.writeNameIndex(out, 385);
                out.value(object.cod_extern);
            }
            if (((object = this).uz_intern != null)) {
                nameWriter.writeNameIndex(out, 351);
                out.value(object.uz_intern);
            }
            if (((object = this).id_categorie != null)) {
                nameWriter.writeNameIndex(out, 381);
                AdapterLookup.adapterFor(gson, Categorie.class, object.id_categorie).write(out, object.id_categorie);
            }
            if (((object = this).id_file != null)) {
                nameWriter.writeNameIndex(out, 42);
                AdapterLookup.adapterFor(gson, Files.class, object.id_file).write(out, object.id_file);
            }
            if (((object = this).lastModified != null)) {
                nameWriter.writeNameIndex(out, 516);
                AdapterLookup.adapterFor(gson, Date.class, object.lastModified).write(out, object.lastModified);
            }
        }
        out.endObject();
    }

    /**
     * Fills this instance in place from one JSON object written with matching codes, reading one
     * member after another until the object ends. Fields whose codes are absent keep their
     * previous values, so calling this on an existing product merges rather than replaces. An
     * IOException from the reader propagates and leaves the fields decoded before it already
     * changed.
     */
    public void fromJson(final Gson gson, final JsonReader in,
            final FieldCodeReader nameReader) throws IOException {
        in.beginObject();
        Produs object;
        int key;
        while (in.hasNext()) {
            key = nameReader.readNameIndex(in);
            // The body runs once: the break after the switch leaves the loop, so each member is
            // decoded exactly once before the next name code is read.
            do {
                // This is peeked before dispatch so every case can tell a JSON null apart. A null
                // must still be consumed with nextNull, or the reader would not advance past it to
                // the next name.
                final boolean n = (in.peek() != JsonToken.NULL);
                switch (key) {
                    case 148: {
                        if (n) {
                            (object = this).id = gson.getAdapter(Integer.class).read(in);
                        } else {
                            (object = this).id = null;
                            in.nextNull();
                        }
                        break;
                    }
                    case 268: {
                        if (n) {
                            (object = this).pret = gson.getAdapter(Double.class).read(in);
                        } else {
                            (object = this).pret = null;
                            in.nextNull();
                        }
                        break;
                    }
                    case 229: {
                        if (n) {
                            // A JSON boolean is turned into the text "true" or "false". Any other
                            // token goes to nextString, which also returns numbers in text form,
                            // so 12 arrives as "12".
                            if ((in.peek() != JsonToken.BOOLEAN))
                                (object = this).nume = in.nextString();
                            else
                                (object = this).nume = Boolean.toString(in.nextBoolean());
                        } else {
                            (object = this).nume = null;
                            in.nextNull();
                        }
                        break;
                    }
                    // A JSON null is consumed but leaves status as it was, since a primitive
                    // cannot hold null. Otherwise the Boolean adapter's result is unboxed.
                    case 170: {
                        if (n) {
                            (object = this).status = gson.getAdapter(Boolean.class).read(in).booleanValue();
                        } else {
                            in.nextNull();
                        }
                        break;
                    }
                    case 141: {
                        if (n) {
                            if ((in.peek() != JsonToken.BOOLEAN))
                                (object = this).nume_sectie = in.nextString();
                            else
                                (object = this).nume_sectie = Boolean.toString(in.nextBoolean());
                        } else {
                            (object = this).nume_sectie = null;
                            in.nextNull();
                        }
                        break;
                    }
                    case 379: {
                        if (n) {
                            if ((in.peek() != JsonToken.BOOLEAN))
                                (object = this).nume_casa = in.nextString();
                            else
                                (object = this).nume_casa = Boolean.toString(in.nextBoolean());
                        } else {
                            (object = this).nume_casa = null;
                            in.nextNull();
                        }
                        break;
                    }
                    case 385: {
                        if (n) {
                            if ((in.peek() != JsonToken.BOOLEAN))
                                (object = this).cod_extern = in.nextString();
                            else
                                (object = this).cod_extern = Boolean.toString(in.nextBoolean());
                        } else {
                            (object = this).cod_extern = null;
                            in.nextNull();
                        }
                        break;
                    }
                    case 351: {
                        if (n) {
                            if ((in.peek() != JsonToken.BOOLEAN))
                                (object = this).uz_intern = in.nextString();
                            else
                                (object = this).uz_intern = Boolean.toString(in.nextBoolean());
                        } else {
                            (object = this).uz_intern = null;
                            in.nextNull();
                        }
                        break;
                    }
                    case 381: {
                        if (n) {
                            (object = this).id_categorie = gson.getAdapter(Categorie.class).read(in);
                        } else {
                            (object = this).id_categorie = null;
                            in.nextNull();
                        }
                        break;
                    }
                    case 42: {
                        if (n) {
                            (object = this).id_file = gson.getAdapter(Files.class).read(in);
                        } else {
                            (object = this).id_file = null;
                            in.nextNull();
                        }
                        break;
                    }
                    case 516: {
                        if (n) {
                            (object = this).lastModified = gson.getAdapter(Date.class).read(in);
                        } else {
                            (object = this).lastModified = null;
                            in.nextNull();
                        }
                        break;
                    }
                    case 88:
                    case 105:
                    case 313:
                    case 367:
                        // these codes carry no field of this class; their value is skipped
                        in.skipValue();
                        break;
                    // Codes this class does not know have their whole value skipped, nested
                    // objects or arrays included, so decoding continues with the next member.
                    default : {
                        in.skipValue();
                        break;
                    }
                }
                break;
            } while (true);
        }
        // Consumes the closing brace, which is valid because the loop has already read every
        // member.
        in.endObject();
    }

}
