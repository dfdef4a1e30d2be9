package unnamed;

/** A table (table {@code mese}) of a location. */
public class Masa {
    /**
     * LookupCache fills both by position: id_location, then label.
     */
    public Integer idLocatie;
    public String nume;
}
