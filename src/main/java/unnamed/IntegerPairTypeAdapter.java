/*
 * Reads and writes IntegerPair as a JSON object with two Integer members, first under code 294 and
 * second under code 492. Both directions go through Gson's Integer adapter, so numbers follow
 * Gson's own rules for that type. read leaves a member untouched if its code never appears and
 * skips codes it does not list.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class IntegerPairTypeAdapter extends TypeAdapter implements GeneratedTypeAdapter
{
	private FieldCodeReader nameReader;
	private FieldCodeWriter nameWriter;
	private Gson gson;
	
	public IntegerPairTypeAdapter(Gson gson, FieldCodeReader nameReader, FieldCodeWriter nameWriter)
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
			IntegerPair data = (IntegerPair) value;
			final Gson gson = this.gson;
			final FieldCodeWriter nameWriter = this.nameWriter;
			
			writer.beginObject();
			
			if ((Object) data != data.first)
			{	
				nameWriter.writeNameIndex(writer, 294);
				// The value goes through an adapter from AdapterLookup, so a null first is still
				// handed to that adapter rather than dropped here.
				AdapterLookup.adapterFor(gson, Integer.class, data.first).write(writer, data.first);
			}
			
			if ((Object) data != data.second)
			{	
				nameWriter.writeNameIndex(writer, 492);
				AdapterLookup.adapterFor(gson, Integer.class, data.second).write(writer, data.second);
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
		
		IntegerPair data = new IntegerPair();
		
		final Gson gson = this.gson;
		final FieldCodeReader nameReader = this.nameReader;
		
		reader.beginObject();
		
		int name;
		boolean present;
		
		while (reader.hasNext())
		{
			// Code 492 is also idProduct in OrderTypeAdapter; only this switch ties it to second.
			name = nameReader.readNameIndex(reader);
			present = reader.peek() != JsonToken.NULL;
			
			switch (name)
			{
				case 294:
					if (present)
					{
						// Gson's Integer adapter turns a numeric token into an Integer and throws
						// JsonSyntaxException for one like 3.5 that does not fit an int.
						data.first = gson.getAdapter(Integer.class).read(reader);
					}
					else
					{
						// Because the member is a boxed Integer, an explicit JSON null is stored
						// as null rather than just consumed.
						data.first = null;
						reader.nextNull();
					}
					break;
					
				case 492:
					if (present)
					{
						data.second = gson.getAdapter(Integer.class).read(reader);
					}
					else
					{
						data.second = null;
						reader.nextNull();
					}
					break;
					
				default:
					// Any other code has its value skipped so it cannot shift later reads.
					reader.skipValue();
					break;
			}
		}
		
		reader.endObject();
		
		return data;
	}
	
}
