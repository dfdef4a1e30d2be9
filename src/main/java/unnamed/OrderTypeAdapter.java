/*
 * Serializes OrderData as a JSON object keyed by integer name codes. write emits idProduct,
 * idCategory and calories without any check. It hands maps and the filter list to adapters from
 * AdapterLookup and writes the two strings directly. read walks the properties in input order and
 * picks the read style by field kind: nextInt for the ids, Gson adapters for maps, the list and
 * calories, and nextString with a boolean fallback for strings. Each code must be the same in both
 * methods.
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

public final class OrderTypeAdapter extends TypeAdapter implements GeneratedTypeAdapter
{
	private FieldCodeReader nameReader;
	private FieldCodeWriter nameWriter;
	private Gson gson;
	
	public OrderTypeAdapter(Gson gson, FieldCodeReader nameReader, FieldCodeWriter nameWriter)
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
			OrderData data = (OrderData) value;
			final Gson gson = this.gson;
			final FieldCodeWriter nameWriter = this.nameWriter;
			
			writer.beginObject();
			
			// Code 492 is also second in IntegerPair, and 75 is idCategory in SettingsTypeAdapter,
			// so these codes name shared JSON properties.
			nameWriter.writeNameIndex(writer, 492);
			writer.value(Integer.valueOf(data.idProduct));
			
			nameWriter.writeNameIndex(writer, 75);
			writer.value(Integer.valueOf(data.idCategory));
			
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
			
			if ((Object) data != data.attributesPerProductRole)
			{	
				nameWriter.writeNameIndex(writer, 457);
				// attributesPerProductRole uses OrderMapToken rather than MapTypeToken, so its
				// nested values go through the adapter for that token's type on both write and
				// read.
				AdapterLookup.adapterFor(gson, new OrderMapToken(), data.attributesPerProductRole).write(writer, data.attributesPerProductRole);
			}
			
			if ((Object) data != data.filterValues)
			{	
				nameWriter.writeNameIndex(writer, 211);
				AdapterLookup.adapterFor(gson, new StringListTypeToken(), data.filterValues).write(writer, data.filterValues);
			}
			
			if ((Object) data != data.weight)
			{	
				nameWriter.writeNameIndex(writer, 360);
				// JsonWriter.value writes a JSON null when the String is null.
				writer.value(data.weight);
			}
			
			nameWriter.writeNameIndex(writer, 388);
			// calories is boxed before the write because the adapter takes an object; the adapter
			// itself is looked up with Double.TYPE.
			Double calories = Double.valueOf(data.calories);
			AdapterLookup.adapterFor(gson, Double.TYPE, calories).write(writer, calories);
			
			if ((Object) data != data.imageUrl)
			{	
				nameWriter.writeNameIndex(writer, 378);
				writer.value(data.imageUrl);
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
		
		OrderData data = new OrderData();
		
		final Gson gson = this.gson;
		final FieldCodeReader nameReader = this.nameReader;
		
		reader.beginObject();
		
		int name;
		boolean present;
		
		while (reader.hasNext())
		{
			name = nameReader.readNameIndex(reader);
			// Peeked once so each case can choose between reading a value and consuming a null.
			present = reader.peek() != JsonToken.NULL;
			
			switch (name)
			{
				case 492:
					if (present)
					{
						try
						{
							data.idProduct = reader.nextInt();
						}
						catch (NumberFormatException ex)
						{
							// A value such as 2.5 or 1e20 cannot become an int, so the
							// NumberFormatException is rethrown as a JSON syntax error.
							throw new JsonSyntaxException(ex);
						}
					}
					else
					{
						reader.nextNull();
					}
					break;
					
				case 75:
					if (present)
					{
						try
						{
							data.idCategory = reader.nextInt();
						}
						catch (NumberFormatException ex)
						{
							throw new JsonSyntaxException(ex);
						}
					}
					else
					{
						// As with idProduct, a null idCategory only consumes the token and keeps
						// the field's earlier value.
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
					
				case 457:
					if (present)
					{
						data.attributesPerProductRole = (Map) gson.getAdapter(new OrderMapToken()).read(reader);
					}
					else
					{
						data.attributesPerProductRole = null;
						reader.nextNull();
					}
					break;
					
				case 211:
					if (present)
					{
						data.filterValues = (List) gson.getAdapter(new StringListTypeToken()).read(reader);
					}
					else
					{
						data.filterValues = null;
						reader.nextNull();
					}
					break;
					
				case 360:
					if (present)
					{
						// A boolean token is accepted as text, so true becomes "true"; nextString
						// also turns a number token such as 12 into "12".
						if (reader.peek() != JsonToken.BOOLEAN)
						{
							data.weight = reader.nextString();
						}
						else
						{
							data.weight = Boolean.toString(reader.nextBoolean());
						}
					}
					else
					{
						data.weight = null;
						reader.nextNull();
					}
					break;
					
				case 388:
					if (present)
					{
						// The value is read with the boxed Double adapter and stored in calories;
						// present has already ruled out a null token here.
						data.calories = gson.getAdapter(Double.class).read(reader);
					}
					else
					{
						// A null calories leaves the field at its earlier value, as for the int
						// ids.
						reader.nextNull();
					}
					break;
					
				case 378:
					if (present)
					{
						// Same string rule as weight: a boolean false is stored as "false".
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
						data.imageUrl = null;
						reader.nextNull();
					}
					break;
					
				default:
					// Unknown codes are skipped with their whole value, nested content included.
					reader.skipValue();
					break;
			}
		}
		
		reader.endObject();
		
		return data;
	}
	
}
