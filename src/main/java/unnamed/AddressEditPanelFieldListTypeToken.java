/*
 * Captures the type List<AddressEditPanelField> for Gson, which erasure would otherwise lose.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.ixsanix.utils.address.AddressEditPanelField;

@SuppressWarnings("serial")
public final class AddressEditPanelFieldListTypeToken extends TypeToken<List<AddressEditPanelField>> {
}
