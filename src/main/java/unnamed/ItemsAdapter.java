/*
 * Carries the generic type List<Item> for Gson, read through this subclass's type parameter.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.ixsanix.restaurant.modules.livrariordersimport.Item;

@SuppressWarnings("serial")
public final class ItemsAdapter extends TypeToken<List<Item>> {
}
