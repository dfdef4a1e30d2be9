/*
 * Registered with Gson as a TypeAdapterFactory, it picks a hand-written adapter by the exact raw
 * class of the requested type. For every other class it returns null, so Gson falls through to its
 * next factory or to reflection. All adapters share one field-code reader and one writer, each
 * created once as a static constant. The adapters for values that hold nested objects also receive
 * the Gson instance. Matching is by class identity, so a subclass of a listed type is not handled
 * here. A new adapter is built on each call, and Gson decides whether to cache it.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import ro.ixsanix.utils.address.AddressEditPanelField;
import ro.ixsanix.utils.address.AddressEditPanelHeader;
import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.utils.address.StructuredAddress;

/**
 * Da lui Gson adaptorii JSON generati ai programului, cu cititorul FieldIndexAdapter si scriitorul FieldIndexWriter.
 * Celelalte clase trec prin reflexia Gson, care scrie aceleasi nume.
 */
public final class JsonAdapterFactory implements TypeAdapterFactory {

	private static final FieldCodeReader READER = new FieldIndexAdapter();

	private static final FieldCodeWriter WRITER = new FieldIndexWriter();

	@Override
	@SuppressWarnings("unchecked")
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		Class<? super T> c = type.getRawType();
		return (TypeAdapter<T>) (c == StructuredAddress.class ? new StructuredAddressAdapter(gson, READER, WRITER)
				: c == AddressEditPanelField.class ? new AddressEditPanelFieldAdapter(gson, READER, WRITER)
				: c == AddressEditPanelHeader.class ? new AddressEditPanelHeaderAdapter(gson, READER, WRITER)
				: c == AddressFieldType.class ? new AddressFieldTypeAdapter(READER, WRITER)
				: c == SystemParam.class ? new ParamTypeAdapter(READER, WRITER)
				: c == Region.class ? new RegionTypeAdapter(READER, WRITER)
				: c == Modifier.class ? new ModifierTypeAdapter(READER, WRITER)
				: c == CatalogData.class ? new CatalogTypeAdapter(gson, READER, WRITER)
				: c == GroupData.class ? new GroupTypeAdapter(gson, READER, WRITER)
				: c == IntegerPair.class ? new IntegerPairTypeAdapter(gson, READER, WRITER)
				: c == OrderData.class ? new OrderTypeAdapter(gson, READER, WRITER)
				: c == SettingsData.class ? new SettingsTypeAdapter(gson, READER, WRITER)
				: null);
	}
}
