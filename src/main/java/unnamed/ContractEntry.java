package unnamed;

import java.sql.Date;

/**
 * A client's contract on a card, with its current status (see {@link ContractRegistry#findContracts(String)}).
 */
public class ContractEntry {
    public int id;
    public int idContractType;
    public int idClient;
    /**
     * As computed in the query: 1 valid to 4 not valid.
     */
    public int status;
    /**
     * findContracts sets it to clientName.
     */
    public String holder;
    public String clientName;
    public int clientStatus;
    public Date validTo;
    /** Prepaid entries (sedinte) bought, null for a contract without them, and those left. */
    public Integer sedinte;
    public int sedinteRamase;
}
