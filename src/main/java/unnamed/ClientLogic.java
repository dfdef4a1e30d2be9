/*
 * Loads and stores clients. Each client is a clients row joined to a pers_fizice row (person, tip
 * 1) or a pers_juridice row (company, tip 2). The class also handles their structured addresses,
 * export snapshots and a few lookups. Every client read goes through CLIENT_SELECT and toClient,
 * so the select's column list and the constructor arguments must change together. Readers wrap
 * SQLException in IllegalStateException; writers throw it and leave the commit to the caller, so
 * several writes can form one transaction on the shared connection.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.address.StructuredAddress;

/** The clients: natural persons ({@code pers_fizice}) and companies ({@code pers_juridice}) on {@code clients}. */
public class ClientLogic {

    private static final ClientLogic INSTANCE = new ClientLogic();

    /**
     * Left joins keep a client whose detail row is missing, and that side's columns come back
     * null. Both detail ids are aliased (id_pf, id_pj) so they do not clash with clients.id, which
     * toClient reads as "id".
     */
    static final String CLIENT_SELECT = "select clients.*, pers_fizice.id as id_pf, firstname, lastname, locul_nasterii,"
            + " cetatenie, nationalitate, data_nasterii, id_pers_juridica, pers_juridice.id as id_pj, company_name, cui, j,"
            + " bank, bank_iban, alias, punct_de_lucru, persoana_contact, observatii, garantie, id_agent, nr_zile_scadenta,"
            + " credit, cod_furnizor, cod_client, analitic_furnizor, analitic_client from clients"
            + " left outer join pers_fizice on pers_fizice.id_client = clients.id"
            + " left outer join pers_juridice on pers_juridice.id_client = clients.id";

    public static ClientLogic getInstance() {
        return INSTANCE;
    }

    /** The client {@code id}, or null. */
    public Client getClient(int id) {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(CLIENT_SELECT + " where clients.id = ?")) {
            ps.setInt(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                // Only the first row is used; without a matching client the result is null.
                return rs.next() ? toClient(rs) : null;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The client of the current row of {@link #CLIENT_SELECT}. */
    static Client toClient(ResultSet rs) throws SQLException {
        // tip 1 marks a person; any other value, including the 0 that getInt returns for null, is
        // built as a company.
        if (rs.getInt("tip") == 1) {
            // the constructor hands its arguments to Client by position: city, address, country, phone, fax, mobile, email, web
            ClientPersFizica client = new ClientPersFizica(rs.getInt("id"), rs.getInt("id_pf"), 0, 0, rs.getString("firstname"),
                    rs.getString("lastname"), rs.getString("city"), rs.getString("address"), rs.getInt("id_country"),
                    rs.getInt("id_pers_juridica"), rs.getString("telefon_fix"), rs.getString("fax"),
                    rs.getString("telefon_mobil"), rs.getString("email"), rs.getString("pagina_web"),
                    rs.getString("locul_nasterii"), rs.getString("cetatenie"), rs.getString("nationalitate"),
                    rs.getDate("data_nasterii"), rs.getTimestamp("last_updated"));
            // Status and county are not person constructor arguments, so they are set afterwards;
            // the company constructor takes id_judet directly.
            client.setStatus(rs.getInt("status"));
            client.setIdJudet(rs.getInt("id_judet"));
            return client;
        }
        // Columns missing for this client arrive as null strings or zero numbers, for example
        // garantie 0.0 and id_agent 0 when no pers_juridice row exists.
        ClientPersJuridica client = new ClientPersJuridica(rs.getInt("id"), rs.getInt("id_pj"), rs.getString("company_name"),
                rs.getString("cui"), rs.getString("j"), rs.getString("address"), rs.getString("city"), rs.getString("bank"),
                rs.getString("bank_iban"), rs.getInt("id_country"), rs.getString("punct_de_lucru"), rs.getString("telefon_fix"),
                rs.getString("fax"), rs.getString("telefon_mobil"), rs.getString("email"), rs.getString("pagina_web"),
                rs.getString("persoana_contact"), rs.getDouble("garantie"), rs.getInt("id_agent"), rs.getString("observatii"),
                rs.getInt("nr_zile_scadenta"), rs.getDouble("credit"), rs.getString("cod_furnizor"), rs.getString("cod_client"),
                rs.getString("analitic_furnizor"), rs.getString("analitic_client"), rs.getString("alias"),
                rs.getTimestamp("last_updated"), rs.getInt("id_judet"));
        client.setStatus(rs.getInt("status"));
        return client;
    }

    /** Every client, persons and companies, by name. */
    public Vector<Client> getAllClients() {
        // A person has no company_name, so coalesce sorts it by "lastname firstname"; a company
        // sorts by its name, and concat skips a null name part.
        return findClients(CLIENT_SELECT + " order by coalesce(company_name, concat(lastname, ' ', firstname))");
    }

    /** The clients that are agents (registered in {@code agents}), by name. */
    public Vector<Client> getAgents() {
        // Agent membership is decided by agents.id_client, the column that AgentRegistry.saveAgent
        // writes.
        return findClients(CLIENT_SELECT + " where clients.id in (select id_client from agents) order by company_name");
    }

    private Vector<Client> findClients(String sql) {
        Vector<Client> clients = new Vector<Client>();
        // Statement and results are closed together; an empty result gives an empty vector.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                clients.add(toClient(rs));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return clients;
    }

    /** Inserts (id 0) or updates the client; the caller commits. The client's id. */
    public int saveClient(Client client) throws SQLException {
        // The concrete class decides the kind: a ClientPersFizica is a person, and anything else
        // is treated as a company and cast to ClientPersJuridica below.
        boolean pf = client instanceof ClientPersFizica;
        String details = pf ? "pers_fizice" : "pers_juridice";
        // An id of 0 or below means a new client. The clients row is inserted first to obtain its
        // id, then an empty detail row keyed by it, and the updates below fill both. Example: a
        // new company is inserted with tip 2, gets say id 57, then pers_juridice receives
        // id_client 57.
        if (client.getId() <= 0) {
            try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("insert into clients (tip) values (?) returning id")) {
                ps.setInt(1, pf ? 1 : 2);
                try (ResultSet rs = ps.executeQuery()) {
                    // An insert with returning id yields one row, so next() is not checked.
                    rs.next();
                    // The new id is written into the client object, which the detail insert, the
                    // updates and the return value below all read.
                    client.setId(rs.getInt(1));
                }
            }
            // The detail row is created holding only id_client so the update below has a row to
            // fill.
            try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("insert into " + details + " (id_client) values (?)")) {
                ps.setInt(1, client.getId());
                ps.executeUpdate();
            }
        }
        // The common fields are written for new and existing clients alike; last_updated takes the
        // database clock at the moment this statement runs.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("update clients set city = ?, address = ?,"
                + " id_country = ?, id_judet = ?, telefon_fix = ?, fax = ?, telefon_mobil = ?, email = ?, pagina_web = ?,"
                + " last_updated = clock_timestamp() where id = ?")) {
            ps.setString(1, client.getCity());
            // The address column stores the text form given by getAddressAsString.
            ps.setString(2, client.getAddressAsString());
            ps.setInt(3, client.getIdCountry());
            ps.setInt(4, client.getIdJudet());
            ps.setString(5, client.getTelefonFix());
            ps.setString(6, client.getFax());
            ps.setString(7, client.getTelefonMobil());
            ps.setString(8, client.getEmail());
            ps.setString(9, client.getPaginaWeb());
            ps.setInt(10, client.getId());
            ps.executeUpdate();
        }
        if (pf) {
            ClientPersFizica c = (ClientPersFizica) client;
            try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("update pers_fizice set firstname = ?, lastname = ?,"
                    + " locul_nasterii = ?, cetatenie = ?, nationalitate = ?, data_nasterii = ?, id_pers_juridica = ? where id_client = ?")) {
                ps.setString(1, c.getFirstname());
                ps.setString(2, c.getLastname());
                ps.setString(3, c.getLoculNasterii());
                ps.setString(4, c.getCetatenie());
                ps.setString(5, c.getNationalitate());
                // A null birth date is sent as SQL null; otherwise the time value is sent as a
                // DATE.
                ps.setObject(6, c.getDataNasterii() == null ? null : new java.sql.Date(c.getDataNasterii().getTime()), Types.DATE);
                ps.setInt(7, c.getIdPersJuridica());
                ps.setInt(8, c.getId());
                ps.executeUpdate();
            }
        } else {
            ClientPersJuridica c = (ClientPersJuridica) client;
            try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("update pers_juridice set company_name = ?, cui = ?,"
                    + " j = ?, bank = ?, bank_iban = ?, alias = ?, punct_de_lucru = ?, persoana_contact = ?, observatii = ?,"
                    + " garantie = ?, id_agent = ?, nr_zile_scadenta = ?, credit = ?, cod_furnizor = ?, cod_client = ?,"
                    + " analitic_furnizor = ?, analitic_client = ? where id_client = ?")) {
                ps.setString(1, c.getCompanyName());
                ps.setString(2, c.getCui());
                ps.setString(3, c.getJ());
                ps.setString(4, c.getBank());
                ps.setString(5, c.getBankIban());
                ps.setString(6, c.getAlias());
                ps.setString(7, c.getPunctDeLucru());
                ps.setString(8, c.getPersoanaContact());
                ps.setString(9, c.getObservatii());
                ps.setDouble(10, c.getGarantie());
                ps.setInt(11, c.getIdAgent());
                ps.setInt(12, c.getNrZileScadenta());
                ps.setDouble(13, c.getCredit());
                ps.setString(14, c.getCodFurnizor());
                ps.setString(15, c.getCodClient());
                ps.setString(16, c.getAnaliticFurnizor());
                ps.setString(17, c.getAnaliticClient());
                // This update finds the detail row by id_client, so it relies on that row
                // existing, as the insert above ensures for new clients.
                ps.setInt(18, c.getId());
                ps.executeUpdate();
            }
        }
        return client.getId();
    }

    /** The client's structured addresses ({@code clients_addresses}) by id. */
    public Map<Integer, ClientAddress> getAddresses(Client client) {
        // A LinkedHashMap keeps the id order of the query.
        Map<Integer, ClientAddress> addresses = new LinkedHashMap<Integer, ClientAddress>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select id, label, address from clients_addresses where id_client = ? order by id")) {
            ps.setInt(1, client.getId());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    ClientAddress address = new ClientAddress();
                    address.id = rs.getInt("id");
                    address.idClient = client.getId();
                    address.label = rs.getString("label");
                    // Each address column holds JSON, parsed with the program's Gson into a
                    // StructuredAddress.
                    address.structuredAddress = AddressJson.gson.fromJson(rs.getString("address"), StructuredAddress.class);
                    addresses.put(address.id, address);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return addresses;
    }

    /**
     * Stores the address rows of a client form: the deleted ones are removed, the changed ones (not deleted) inserted or
     * updated as structured addresses; the caller commits.
     */
    public void saveAddresses(int idClient, List<AddressEntry> changed, List<AddressEntry> deleted) throws SQLException {
        // Deletions run first; a row with id 0 was never stored, so it needs no statement.
        for (AddressEntry entry : deleted) {
            // Every entry is expected to be an AddressRow; any other AddressEntry type fails with
            // ClassCastException.
            AddressRow row = (AddressRow) entry;
            if (row.id > 0) {
                try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("delete from clients_addresses where id = ?")) {
                    ps.setInt(1, row.id);
                    ps.executeUpdate();
                }
            }
        }
        for (AddressEntry entry : changed) {
            AddressRow row = (AddressRow) entry;
            // A row that is both changed and deleted is skipped, so an address added and then
            // deleted before saving is never inserted.
            if (row.deleted) {
                continue;
            }
            // The row is stored as the JSON of its structured form, even when it started as a
            // plain text line of the client.
            String json = AddressJson.gson.toJson(row.toStructuredAddress());
            // A positive id updates the stored row; id 0 (a new address or a plain text line)
            // inserts a new one.
            if (row.id > 0) {
                try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                        "update clients_addresses set label = ?, address = ? where id = ?")) {
                    ps.setString(1, row.getLabel());
                    ps.setString(2, json);
                    ps.setInt(3, row.id);
                    ps.executeUpdate();
                }
            } else {
                try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                        "insert into clients_addresses (id_client, label, address) values (?, ?, ?) returning id")) {
                    ps.setInt(1, idClient);
                    ps.setString(2, row.getLabel());
                    ps.setString(3, json);
                    try (ResultSet rs = ps.executeQuery()) {
                        rs.next();
                        // The new id is written back to the row, so saving the same rows again
                        // updates them instead of inserting a second copy.
                        row.id = rs.getInt(1);
                    }
                }
            }
        }
    }

    /**
     * Returns the clients belonging to the client group whose key is groupKey, ordered by client
     * id and built through toClient; the int argument is not read.
     */
    public Vector<Client> getGroupMembers(String groupKey, int unused) {
        Vector<Client> members = new Vector<Client>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(CLIENT_SELECT
                + " inner join client_groups_members on client_groups_members.id_client = clients.id"
                + " inner join client_groups on client_groups.id = client_groups_members.id_group"
                + " where client_groups.key = ? order by clients.id")) {
            ps.setString(1, groupKey);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    members.add(toClient(rs));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return members;
    }

    /** Creates a company (when {@code companyName} is given) or a person and returns its id; the caller commits. */
    public int createClient(String firstname, String lastname, String companyName, String cui, String j, String address,
            String city, String telefon, String email, String observatii) throws SQLException {
        // A non-empty company name makes a company (tip 2), otherwise a person (tip 1). Example:
        // companyName "" with a lastname creates a person.
        boolean company = companyName != null && companyName.length() > 0;
        int id;
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("insert into clients"
                + " (tip, address, city, telefon_fix, email) values (?, ?, ?, ?, ?) returning id")) {
            ps.setInt(1, company ? 2 : 1);
            ps.setString(2, address);
            ps.setString(3, city);
            ps.setString(4, telefon);
            ps.setString(5, email);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                id = rs.getInt(1);
            }
        }
        // Both inserts use parameters 2 to 4 by position. For a company they are company_name, cui
        // and j; for a person they are firstname, lastname and cnp, and the cui argument fills
        // cnp.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(company
                ? "insert into pers_juridice (id_client, company_name, cui, j, observatii) values (?, ?, ?, ?, ?)"
                : "insert into pers_fizice (id_client, firstname, lastname, cnp) values (?, ?, ?, ?)")) {
            ps.setInt(1, id);
            ps.setString(2, company ? companyName : firstname);
            ps.setString(3, company ? cui : lastname);
            ps.setString(4, company ? j : cui);
            // Only the company insert has a fifth parameter, so it is bound only in that case.
            if (company) {
                ps.setString(5, observatii);
            }
            ps.executeUpdate();
        }
        return id;
    }

    /**
     * A client counts as a supplier when any supplier invoice in facturi names it.
     */
    private static final String IS_SUPPLIER = "exists (select 1 from facturi where facturi.id_furnizor = clients.id)";

    /** The suppliers (kind 1: partners of supplier invoices) or the clients (kind 2: the others) of {@code status}. */
    public Vector<Client> getPartners(int kind, int status) {
        // kind and status are concatenated into the SQL as numbers; kind 1 keeps suppliers and any
        // other value keeps non-suppliers. Example: kind 2, status 1 gives "where clients.status =
        // 1 and not exists (...)".
        return findClients(CLIENT_SELECT + " where clients.status = " + status + " and " + (kind == 1 ? "" : "not ")
                + IS_SUPPLIER + " order by clients.id");
    }

    /** The suppliers with supplier invoices (kind 1) or the clients with issued invoices (kind 2), of {@code status}. */
    public Vector<Client> getPartnersWithInvoices(int kind, int status) {
        // Any kind other than 1 tests issued invoices in facturi_emise, so a client that is also a
        // supplier can appear in both lists.
        return findClients(CLIENT_SELECT + " where clients.status = " + status + " and " + (kind == 1 ? IS_SUPPLIER
                : "exists (select 1 from facturi_emise where facturi_emise.id_client = clients.id)") + " order by clients.id");
    }

    /** The latest snapshot saved before {@code before} of each of the clients {@code ids} that has one. */
    public Map<Integer, ClientSnapshot> loadByIds(Vector<Integer> ids, Timestamp before) throws SQLException {
        Map<Integer, ClientSnapshot> snapshots = new LinkedHashMap<Integer, ClientSnapshot>();
        // distinct on (id_client), together with the order by, keeps one row per client: the
        // newest snapshot_date before the cutoff, with the higher id winning on equal dates.
        // Clients without an earlier snapshot are absent from the map.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select distinct on (id_client) id_client, json"
                + " from client_snapshots where id_client = any (?) and snapshot_date < ? order by id_client, snapshot_date desc, id desc")) {
            // The ids are passed as one integer array, so the query runs once whatever their
            // count; an empty vector matches nothing.
            ps.setArray(1, ps.getConnection().createArrayOf("integer", ids.toArray()));
            ps.setTimestamp(2, before);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    ClientSnapshot snapshot = new ClientSnapshot();
                    snapshot.idClient = rs.getInt(1);
                    snapshot.json = rs.getString(2);
                    snapshots.put(snapshot.idClient, snapshot);
                }
            }
        }
        return snapshots;
    }

    /** Saves the client as exported ({@code json}) valid at {@code validAt}; the caller commits. */
    public void saveSnapshot(int idClient, String json, Date validAt, int index) throws SQLException {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "insert into client_snapshots (id_client, json, snapshot_date, idx) values (?, ?, ?, ?)")) {
            ps.setInt(1, idClient);
            ps.setString(2, json);
            // validAt becomes the snapshot_date that loadByIds compares with its cutoff; a null
            // validAt fails here with an exception.
            ps.setTimestamp(3, new Timestamp(validAt.getTime()));
            ps.setInt(4, index);
            ps.executeUpdate();
        }
    }

    /** The client's county, or null. */
    public Judet getJudet(Client client) {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select code from judete where id = ?")) {
            // Without a judete row for the client's id_judet the result is null.
            ps.setInt(1, client.getIdJudet());
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                Judet judet = new Judet();
                judet.code = rs.getString(1);
                return judet;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The ISO code of the client's country, "RO" when it has none. */
    public static String getCountryCode(Client client) {
        // The country code comes from LookupCache, not from a query; a missing entry falls back to
        // RO.
        String code = (String) LookupCache.getInstance().get(LookupType.COUNTRY_CODE, client.getIdCountry());
        return code == null ? "RO" : code;
    }

    /** A fiscal code that is not a Romanian CUI but is taken as one: a foreign VAT code (country prefix, not RO). */
    public static boolean isAcceptedFiscalCode(String cui) {
        // The code is trimmed before both tests. Example: "DE123456789" passes (two letters, then
        // nine characters). "RO123" fits the pattern but is rejected by the prefix test, as is
        // lowercase "ro123" after toUpperCase. "12345678" fails the pattern.
        return cui != null && cui.trim().matches("[A-Za-z]{2}[A-Za-z0-9]{2,13}") && !cui.trim().toUpperCase().startsWith("RO");
    }
}
