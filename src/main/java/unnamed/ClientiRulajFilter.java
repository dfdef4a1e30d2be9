package unnamed;

import java.util.List;
import java.util.Map;

/** The clients with sales documents in the period ({@code groups}, filled by the sales export) and those changed in it. */
public class ClientiRulajFilter implements RulajFilter {
    private final Map<Integer, List<Object>> groups;
    private final Map<Integer, Integer> modified;

    public ClientiRulajFilter(Map<Integer, List<Object>> groups, Map<Integer, Integer> modified) {
        this.groups = groups;
        this.modified = modified;
    }

    /**
     * Only the key counts: a partner with an empty list still has rulaj.
     */
    public boolean hasRulaj(int partnerId) {
        return groups.containsKey(partnerId);
    }

    /**
     * Only the key is looked at; the mapped count is ignored.
     */
    public boolean isNewOrModified(int partnerId) {
        return modified.containsKey(partnerId);
    }
}
