package unnamed;

import java.sql.Date;

/**
 * A client's contract on a card: {@code a} its id, {@code b} the contract type, {@code c} the client, {@code d} the
 * current status (see {@link ContractRegistry#findContracts(String)}).
 */
public class ContractEntry {
    public int a;
    public int b;
    public int c;
    public int d;
    public String holder;
    public String clientName;
    public int clientStatus;
    public Date validTo;
    /** Prepaid entries (sedinte) bought, null for a contract without them, and those left. */
    public Integer sedinte;
    public int sedinteRamase;
}
