/*
 * Converts CatalogData to and from a JSON object whose property names are handled as integer codes
 * by FieldCodeWriter and FieldCodeReader. write emits id first, then names and categories, each
 * through an adapter from AdapterLookup. read loops over the properties in whatever order they
 * arrive, switches on each decoded code, and hands maps and lists to Gson adapters for
 * MapTypeToken and CatalogListToken. Both methods must use the same code for each field (44, 204,
 * 302), or a written object would not read back.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class CatalogTypeAdapter extends TypeAdapter implements GeneratedTypeAdapter
{
	/**
	 * Assigned only in the constructor and then only read, so one adapter instance can serve every
	 * call.
	 */
	private FieldCodeReader nameReader;
	private FieldCodeWriter nameWriter;
	private Gson gson;
	
	public CatalogTypeAdapter(Gson gson, FieldCodeReader nameReader, FieldCodeWriter nameWriter)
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
			CatalogData data = (CatalogData) value;
			final Gson gson = this.gson;
			final FieldCodeWriter nameWriter = this.nameWriter;
			
			writer.beginObject();
			
			nameWriter.writeNameIndex(writer, 44);
			// id is written unconditionally, with no check on its value, so zero is emitted too.
			writer.value(Integer.valueOf(data.id));
			
			if ((Object) data != data.names)
			{	
				nameWriter.writeNameIndex(writer, 204);
				AdapterLookup.adapterFor(gson, new MapTypeToken(), data.names).write(writer, data.names);
			}
			
			if ((Object) data != data.categories)
			{	
				nameWriter.writeNameIndex(writer, 302);
				AdapterLookup.adapterFor(gson, new CatalogListToken(), data.categories).write(writer, data.categories);
			}
			
			writer.endObject();
		}
	}
	
	@Override
	public final Object read(JsonReader reader) throws IOException
	{
		// A JSON null for the whole value is consumed and yields null instead of an empty
		// CatalogData.
		if (reader.peek() == JsonToken.NULL)
		{
			reader.skipValue();
			return null;
		}
		
		CatalogData data = new CatalogData();
		
		final Gson gson = this.gson;
		final FieldCodeReader nameReader = this.nameReader;
		
		reader.beginObject();
		
		int name;
		boolean present;
		
		while (reader.hasNext())
		{
			name = nameReader.readNameIndex(reader);
			// Peeking once here lets every case below choose between reading a value and consuming
			// an explicit null.
			present = reader.peek() != JsonToken.NULL;
			
			switch (name)
			{
				case 44:
					if (present)
					{
						try
						{
							data.id = reader.nextInt();
						}
						catch (NumberFormatException ex)
						{
							// nextInt throws NumberFormatException for a value that does not fit
							// an int, such as 1.5, and it is rethrown as Gson's syntax error.
							throw new JsonSyntaxException(ex);
						}
					}
					else
					{
						// A null id only consumes the token, so data.id keeps whatever the new
						// CatalogData already held.
						reader.nextNull();
					}
					break;
					
				case 204:
					if (present)
					{
						data.names = (Map) gson.getAdapter(new MapTypeToken()).read(reader);
					}
					else
					{
						data.names = null;
						reader.nextNull();
					}
					break;
					
				case 302:
					if (present)
					{
						data.categories = (List) gson.getAdapter(new CatalogListToken()).read(reader);
					}
					else
					{
						data.categories = null;
						reader.nextNull();
					}
					break;
					
				default:
					// An unrecognised code has its whole value skipped, nested objects included,
					// so extra properties do not fail the read.
					reader.skipValue();
					break;
			}
		}
		
		reader.endObject();
		
		return data;
	}
	
}
