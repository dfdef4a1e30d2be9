package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;

/** The clients: natural persons ({@code pers_fizice}) and companies ({@code pers_juridice}) on {@code clients}. */
public class ClientLogic {

    private static final ClientLogic INSTANCE = new ClientLogic();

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
                return rs.next() ? toClient(rs) : null;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The client of the current row of {@link #CLIENT_SELECT}. */
    static Client toClient(ResultSet rs) throws SQLException {
        if (rs.getInt("tip") == 1) {
            // the constructor hands its arguments to Client by position: city, address, country, phone, fax, mobile, email, web
            ClientPersFizica client = new ClientPersFizica(rs.getInt("id"), rs.getInt("id_pf"), 0, 0, rs.getString("firstname"),
                    rs.getString("lastname"), rs.getString("city"), rs.getString("address"), rs.getInt("id_country"),
                    rs.getInt("id_pers_juridica"), rs.getString("telefon_fix"), rs.getString("fax"),
                    rs.getString("telefon_mobil"), rs.getString("email"), rs.getString("pagina_web"),
                    rs.getString("locul_nasterii"), rs.getString("cetatenie"), rs.getString("nationalitate"),
                    rs.getDate("data_nasterii"), rs.getTimestamp("last_updated"));
            client.setStatus(rs.getInt("status"));
            return client;
        }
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

    /** The clients in the group with key {@code groupKey} (e.g. pers_juridice_groups_tvaincasare); the callers pass -1. */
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
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(company
                ? "insert into pers_juridice (id_client, company_name, cui, j, observatii) values (?, ?, ?, ?, ?)"
                : "insert into pers_fizice (id_client, firstname, lastname, cnp) values (?, ?, ?, ?)")) {
            ps.setInt(1, id);
            ps.setString(2, company ? companyName : firstname);
            ps.setString(3, company ? cui : lastname);
            ps.setString(4, company ? j : cui);
            if (company) {
                ps.setString(5, observatii);
            }
            ps.executeUpdate();
        }
        return id;
    }
}
