package unnamed;

/** A type of contract (abonament), a row of {@code contract_types}. */
public class ContractType {
    public int id;
    /**
     * The name as stored in contract_types.
     */
    public String name;
}
