/*
 * Serializes SettingsData as a JSON object keyed by integer name codes. It covers two int ids, an
 * image URL string, two maps and a list of enclosed products. write emits the ids first and the
 * rest in a fixed order, and read accepts properties in any order by switching on each decoded
 * code. Maps use MapTypeToken and the list uses ListTypeToken on both sides, so a written object
 * reads back with the same structure.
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

public final class SettingsTypeAdapter extends TypeAdapter implements GeneratedTypeAdapter
{
	private FieldCodeReader nameReader;
	private FieldCodeWriter nameWriter;
	private Gson gson;
	
	public SettingsTypeAdapter(Gson gson, FieldCodeReader nameReader, FieldCodeWriter nameWriter)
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
			SettingsData data = (SettingsData) value;
			final Gson gson = this.gson;
			final FieldCodeWriter nameWriter = this.nameWriter;
			
			writer.beginObject();
			
			nameWriter.writeNameIndex(writer, 75);
			writer.value(Integer.valueOf(data.idCategory));
			
			nameWriter.writeNameIndex(writer, 44);
			// idDepartment uses code 44, the same code as CatalogData.id, so the two records share
			// one JSON name for differently named fields.
			writer.value(Integer.valueOf(data.idDepartment));
			
			if ((Object) data != data.imageUrl)
			{	
				nameWriter.writeNameIndex(writer, 378);
				// JsonWriter.value writes a JSON null when imageUrl is null.
				writer.value(data.imageUrl);
			}
			
			if ((Object) data != data.names)
			{	
				nameWriter.writeNameIndex(writer, 204);
				AdapterLookup.adapterFor(gson, new MapTypeToken(), data.names).write(writer, data.names);
			}
			
			if ((Object) data != data.stories)
			{	
				nameWriter.writeNameIndex(writer, 533);
				AdapterLookup.adapterFor(gson, new MapTypeToken(), data.stories).write(writer, data.stories);
			}
			
			if ((Object) data != data.enclosedProducts)
			{	
				nameWriter.writeNameIndex(writer, 70);
				// enclosedProducts is written through the adapter that AdapterLookup returns for
				// ListTypeToken and the current value.
				AdapterLookup.adapterFor(gson, new ListTypeToken(), data.enclosedProducts).write(writer, data.enclosedProducts);
			}
			
			writer.endObject();
		}
	}
	
	@Override
	public final Object read(JsonReader reader) throws IOException
	{
		if (reader.peek() == JsonToken.NULL)
		{
			reader.skipValue();
			return null;
		}
		
		SettingsData data = new SettingsData();
		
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
				case 75:
					if (present)
					{
						try
						{
							data.idCategory = reader.nextInt();
						}
						catch (NumberFormatException ex)
						{
							// nextInt rejects values such as 3.5 or 1e20 with
							// NumberFormatException, and it is rethrown as Gson's syntax error.
							throw new JsonSyntaxException(ex);
						}
					}
					else
					{
						// A null idCategory only consumes the token, so the field keeps the value
						// the new SettingsData held.
						reader.nextNull();
					}
					break;
					
				case 44:
					if (present)
					{
						try
						{
							data.idDepartment = reader.nextInt();
						}
						catch (NumberFormatException ex)
						{
							throw new JsonSyntaxException(ex);
						}
					}
					else
					{
						// The same applies to idDepartment: null is consumed and the field is left
						// as it was.
						reader.nextNull();
					}
					break;
					
				case 378:
					if (present)
					{
						// A boolean token is stored as its text, so true becomes "true"; a number
						// token such as 7 is read by nextString as "7".
						if (reader.peek() != JsonToken.BOOLEAN)
						{
							data.imageUrl = reader.nextString();
						}
						else
						{
							data.imageUrl = Boolean.toString(reader.nextBoolean());
						}
					}
					else
					{
						// Unlike the int ids, the string can hold null, so an explicit null is
						// stored.
						data.imageUrl = null;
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
					
				case 533:
					if (present)
					{
						data.stories = (Map) gson.getAdapter(new MapTypeToken()).read(reader);
					}
					else
					{
						data.stories = null;
						reader.nextNull();
					}
					break;
					
				case 70:
					if (present)
					{
						// The list comes back from the ListTypeToken adapter, the same type the
						// write side uses.
						data.enclosedProducts = (List) gson.getAdapter(new ListTypeToken()).read(reader);
					}
					else
					{
						data.enclosedProducts = null;
						reader.nextNull();
					}
					break;
					
				default:
					// Unknown codes are skipped together with their whole value, so later
					// properties still line up.
					reader.skipValue();
					break;
			}
		}
		
		reader.endObject();
		
		return data;
	}
	
}
