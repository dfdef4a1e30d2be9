package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import ro.ixsanix.utils.address.AddressFieldType;

/**
 * Token de tipul Map<AddressFieldType, String>, pentru deserializarea JSON-ului.
 *
 */
public final class AddressFieldMapTypeToken
		extends TypeToken<Map<AddressFieldType, String>> {
}
