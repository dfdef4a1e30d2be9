/*
 * Captures the generic type List<OrderPayment> so Gson can deserialize a JSON array into typed
 * payments.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.ixsanix.restaurant.modules.livrariordersimport.OrderPayment;

@SuppressWarnings("serial")
public final class PaymentsAdapter extends TypeToken<List<OrderPayment>> {
}
