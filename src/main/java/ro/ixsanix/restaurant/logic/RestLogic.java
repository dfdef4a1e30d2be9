package ro.ixsanix.restaurant.logic;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import unnamed.AccesLocation;
import unnamed.DbConnection;

/** The program's logic singleton. */
public class RestLogic {

    private static final RestLogic INSTANCE = new RestLogic();

    public static RestLogic getInstance() {
        return INSTANCE;
    }

    /** Resolves scanned barcodes; installed by the productbarcodeclient module. */
    public unnamed.ProductBarcodeHandler productBarcodeHandler;
    /** The locations of {@code type}, each with its logic. */
    public Vector<AccesLocation> findByType(int type) {
        return findLocations("select id, label, type from locations where type = ? order by id", type, null);
    }

    /** The locations named in {@code labels} (in that order; names not found are left out). */
    public Vector<AccesLocation> findByLocations(Vector<String> labels) {
        Vector<AccesLocation> found = new Vector<AccesLocation>();
        for (String label : labels) {
            found.addAll(findLocations("select id, label, type from locations where label = ? order by id limit 1", 0, label));
        }
        return found;
    }

    private Vector<AccesLocation> findLocations(String sql, int type, String label) {
        Vector<AccesLocation> locations = new Vector<AccesLocation>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql)) {
            if (label != null) {
                ps.setString(1, label);
            } else {
                ps.setInt(1, type);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    AccesLocation location = new AccesLocation();
                    location.id = rs.getInt("id");
                    location.label = rs.getString("label");
                    location.type = rs.getInt("type");
                    locations.add(location);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return locations;
    }
}
