/*
 * Captures List<AddressFieldType> as a full generic type so Gson can build typed lists.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.ixsanix.utils.address.AddressFieldType;

@SuppressWarnings("serial")
public final class AddressFieldListTypeToken extends TypeToken<List<AddressFieldType>> {
}
