package ro.ixsanix.contabilitate;

/** The reception note (NIR, table {@code nir}) of a supplier invoice. */
public class Nir {

    private int id;
    private int numarNir;

    public Nir(int id, int numarNir) {
        this.id = id;
        this.numarNir = numarNir;
    }

    public int getId() {
        return id;
    }

    /**
     * The number reported after saving ("NIR nr. …"), kept apart from the row id.
     */
    public int getNumarNir() {
        return numarNir;
    }
}
