package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ro.ixsanix.nomenclatura.ProductSyncResourceType;

/** Values kept per resource (e.g. the SAGA code of a client) under a name (table {@code sync_resources}). */
public class SyncResourceStore {

    private static final SyncResourceStore INSTANCE = new SyncResourceStore();

    public static SyncResourceStore getInstance() {
        return INSTANCE;
    }

    /** The value of {@code name} for the resource, or null. */
    public String get(String name, ProductSyncResourceType type, int id) {
        // null when the resource has no value under that name.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select value from sync_resources where name = ? and type = ? and id_resource = ?")) {
            ps.setString(1, name);
            // The type is stored by its enum name, so renaming a constant hides the values stored
            // under it.
            ps.setString(2, type.name());
            ps.setInt(3, id);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the value of {@code name} for the resource; the caller commits. */
    public void put(String name, ProductSyncResourceType type, int id, String value, String extra) {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("insert into sync_resources"
                + " (name, type, id_resource, value, extra) values (?, ?, ?, ?, ?) on conflict (name, type, id_resource)"
                + " do update set value = excluded.value, extra = excluded.extra")) {
            ps.setString(1, name);
            ps.setString(2, type.name());
            ps.setInt(3, id);
            ps.setString(4, value);
            ps.setString(5, extra);
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The values of {@code name} of the resources {@code ids} that have one, by id (a new map). */
    public Map<Integer, String> getSequences(String name, ProductSyncResourceType type, List<Integer> ids) {
        Map<Integer, String> values = new HashMap<Integer, String>();
        // One query per id; ids with no value are left out of the map, and a null id throws when
        // unboxed.
        for (Integer id : ids) {
            String value = get(name, type, id);
            if (value != null) {
                values.put(id, value);
            }
        }
        return values;
    }
}
