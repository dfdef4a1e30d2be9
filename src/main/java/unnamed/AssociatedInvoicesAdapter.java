/*
 * Carries the full generic type List<FacturaByOrder> so Gson can read such lists.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.ixsanix.restaurant.modules.livrariordersimport.FacturaByOrder;

@SuppressWarnings("serial")
public final class AssociatedInvoicesAdapter extends TypeToken<List<FacturaByOrder>> {
}
