/*
 * Converts GroupData to and from a JSON object keyed by integer name codes, with two reference
 * fields: names (code 204, MapTypeToken) and items (code 297, GroupListToken). write sends each
 * field through an adapter picked by AdapterLookup. read decodes each property code, hands the
 * value to the matching Gson adapter and skips anything else, so property order in the input does
 * not matter.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class GroupTypeAdapter extends TypeAdapter implements GeneratedTypeAdapter
{
	private FieldCodeReader nameReader;
	private FieldCodeWriter nameWriter;
	private Gson gson;
	
	public GroupTypeAdapter(Gson gson, FieldCodeReader nameReader, FieldCodeWriter nameWriter)
	{
		this.gson = gson;
		this.nameReader = nameReader;
		this.nameWriter = nameWriter;
	}
	
	@Override
	public final void write(JsonWriter writer, Object value) throws IOException
	{
		if (value == null)
		{
			writer.nullValue();
		}
		else
		{
			GroupData data = (GroupData) value;
			final Gson gson = this.gson;
			final FieldCodeWriter nameWriter = this.nameWriter;
			
			writer.beginObject();
			
			if ((Object) data != data.names)
			{	
				// The catalog, order and settings adapters use this same code 204 for their names
				// field, so a code identifies a JSON property name shared across types, not one
				// field of one class.
				nameWriter.writeNameIndex(writer, 204);
				AdapterLookup.adapterFor(gson, new MapTypeToken(), data.names).write(writer, data.names);
			}
			
			if ((Object) data != data.items)
			{	
				nameWriter.writeNameIndex(writer, 297);
				AdapterLookup.adapterFor(gson, new GroupListToken(), data.items).write(writer, data.items);
			}
			
			writer.endObject();
		}
	}
	
	@Override
	public final Object read(JsonReader reader) throws IOException
	{
		// A top-level JSON null is consumed and returns null rather than an empty GroupData.
		if (reader.peek() == JsonToken.NULL)
		{
			reader.skipValue();
			return null;
		}
		
		GroupData data = new GroupData();
		
		final Gson gson = this.gson;
		final FieldCodeReader nameReader = this.nameReader;
		
		reader.beginObject();
		
		int name;
		boolean present;
		
		while (reader.hasNext())
		{
			name = nameReader.readNameIndex(reader);
			// present decides below whether to read a value or to consume an explicit null.
			present = reader.peek() != JsonToken.NULL;
			
			switch (name)
			{
				case 204:
					if (present)
					{
						data.names = (Map) gson.getAdapter(new MapTypeToken()).read(reader);
					}
					else
					{
						// An explicit JSON null overwrites the field with null, replacing whatever
						// the new GroupData held.
						data.names = null;
						reader.nextNull();
					}
					break;
					
				case 297:
					if (present)
					{
						data.items = (List) gson.getAdapter(new GroupListToken()).read(reader);
					}
					else
					{
						data.items = null;
						reader.nextNull();
					}
					break;
					
				default:
					// Unknown codes are skipped together with their full value, so the loop stays
					// aligned on the next property.
					reader.skipValue();
					break;
			}
		}
		
		reader.endObject();
		
		return data;
	}
	
}
