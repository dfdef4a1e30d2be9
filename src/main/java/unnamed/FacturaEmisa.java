package unnamed;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Vector;

/** An issued invoice (table {@code facturi_emise}) with the orders (receipts) it was made on. */
public class FacturaEmisa {
    /**
     * id and number are package-private; FacturiEmiseLogic fills them.
     */
    int id;
    String number;
    /**
     * Filled in id_order order when loaded.
     */
    public Collection<Integer> orderIds = new Vector<Integer>();
    public String serie;
    public int idClient;
    public Timestamp dataScadenta;
    public Timestamp dataEmitere;
    public String codFiscal;

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }
}
