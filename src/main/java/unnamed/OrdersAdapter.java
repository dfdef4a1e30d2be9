/*
 * Captures the generic type List<Order> so Gson can deserialize a JSON array into typed orders.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.ixsanix.restaurant.modules.livrariordersimport.Order;

@SuppressWarnings("serial")
public final class OrdersAdapter extends TypeToken<List<Order>> {
}
