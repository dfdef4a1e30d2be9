package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;

/** The clients' contracts (abonamente) on their cards ({@code contracts}) and their types ({@code contract_types}). */
public class ContractRegistry {

    private static final ContractRegistry INSTANCE = new ContractRegistry();

    /**
     * The status of a contract today: 4 = not valid (not started, expired, no prepaid entry left), 3 = valid for the
     * last time (its last day or its last prepaid entry), 2 = valid with prepaid entries left, 1 = valid.
     */
    private static final String CONTRACTS_SELECT = "select contracts.*, clients.status as client_status,"
            + " coalesce(pers_juridice.company_name, pers_fizice.lastname || ' ' || pers_fizice.firstname) as client_name,"
            + " case when valid_from > clock_timestamp()::date or valid_to < clock_timestamp()::date"
            + " or sedinte_ramase <= 0 then 4"
            + " when sedinte is not null then (case when sedinte_ramase = 1 then 3 else 2 end)"
            + " when valid_to = clock_timestamp()::date then 3 else 1 end as status"
            + " from contracts inner join clients on clients.id = contracts.id_client"
            + " left outer join pers_fizice on pers_fizice.id_client = clients.id"
            + " left outer join pers_juridice on pers_juridice.id_client = clients.id"
            + " where card = ? order by contracts.id";

    public static ContractRegistry getInstance() {
        return INSTANCE;
    }

    /** The contracts on {@code card}, each with its status of today. */
    public Vector<ContractEntry> findContracts(String card) {
        Vector<ContractEntry> contracts = new Vector<ContractEntry>();
        // Only the statement is closed here; the thread's connection stays open and nothing is
        // committed.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(CONTRACTS_SELECT)) {
            ps.setString(1, card);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    ContractEntry ce = new ContractEntry();
                    ce.id = rs.getInt("id");
                    ce.idContractType = rs.getInt("id_contract_type");
                    ce.idClient = rs.getInt("id_client");
                    ce.status = rs.getInt("status");
                    ce.clientName = rs.getString("client_name");
                    // The holder is always the client's own name here.
                    ce.holder = ce.clientName;
                    ce.clientStatus = rs.getInt("client_status");
                    ce.validTo = rs.getDate("valid_to");
                    // getObject, not getInt, so a contract without sedinte keeps null rather than
                    // 0.
                    ce.sedinte = (Integer) rs.getObject("sedinte");
                    // A SQL null here reads as 0.
                    ce.sedinteRamase = rs.getInt("sedinte_ramase");
                    contracts.add(ce);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return contracts;
    }

    /** The contract type {@code id}, or null. */
    public ContractType findContractType(int id) {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select id, name from contract_types where id = ?")) {
            ps.setInt(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                // An unknown id gives null, not an exception.
                if (!rs.next()) {
                    return null;
                }
                ContractType ct = new ContractType();
                ct.id = rs.getInt(1);
                ct.name = rs.getString(2);
                return ct;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The names of the contract types accepted at the location {@code idLocation}. */
    public Vector<String> getContractTypeNames(int idLocation) {
        Vector<String> names = new Vector<String>();
        // Only types linked to the location; no order is set, so the database's order is kept.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select name from contract_types"
                + " inner join locations_contract_types on id_contract_type = contract_types.id where id_location = ?")) {
            ps.setInt(1, idLocation);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    names.add(rs.getString(1));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    /**
     * A client comes in on {@code ce}: a new entry when the last check-in is more than {@code checkInSeconds} ago; it is
     * recorded and, with {@code consumeSedinte}, takes one prepaid entry. Returns the validity text, or null.
     */
    public String computeAccess(ContractEntry ce, Client cl, Timestamp lastCheckin, int checkInSeconds, String card,
            boolean consumeSedinte) throws SQLException {
        int left = ce.sedinteRamase;
        // lastCheckin must not be null; checkInSeconds becomes long before the multiply, so large
        // values do not overflow. With 300, a card shown again within 5 minutes is no new entry.
        if (System.currentTimeMillis() - lastCheckin.getTime() > checkInSeconds * 1000L) {
            AccessHistory.getInstance().recordCheckin(ce.idClient, card);
            // A contract without prepaid entries (sedinte null) never consumes one, and nothing
            // here commits the change.
            if (consumeSedinte && ce.sedinte != null) {
                try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                        "update contracts set sedinte_ramase = sedinte_ramase - 1 where id = ?")) {
                    ps.setInt(1, ce.id);
                    ps.executeUpdate();
                }
                // Only the local count drops, so the text shows what is left after this entry.
                left--;
            }
        }
        String text = ce.validTo == null ? null : "pana la " + Formatters.DOTTED_DATE_FORMAT_RO.format(ce.validTo);
        if (ce.sedinte != null) {
            // With validTo null and 3 left the text is "3 sedinte ramase"; with a date the count
            // follows after a comma.
            text = (text == null ? "" : text + ", ") + left + " sedinte ramase";
        }
        return text;
    }
}
