package unnamed;

/** Something listed and searched by its name: a client, an invoice line. */
public interface NamedEntity {
    /**
     * The name in lower case, so a search can match it without folding case each time.
     */
    String getFullNameLowerCase();

    int getId();
}
