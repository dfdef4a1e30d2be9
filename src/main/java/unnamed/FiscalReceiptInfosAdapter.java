/*
 * Captures the generic type List<FiscalReceiptInfo> so Gson can read or write a typed list.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.ixsanix.restaurant.modules.livrariordersimport.FiscalReceiptInfo;

@SuppressWarnings("serial")
public final class FiscalReceiptInfosAdapter extends TypeToken<List<FiscalReceiptInfo>> {
}
