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
			
			nameWriter.writeNameIndex(writer, 492);
			writer.value(Integer.valueOf(data.orderId));
			
			nameWriter.writeNameIndex(writer, 75);
			writer.value(Integer.valueOf(data.quantity));
			
			if ((Object) data != data.attributes)
			{	
				nameWriter.writeNameIndex(writer, 204);
				AdapterLookup.adapterFor(gson, new MapTypeToken(), data.attributes).write(writer, data.attributes);
			}
			
			if ((Object) data != data.options)
			{	
				nameWriter.writeNameIndex(writer, 533);
				AdapterLookup.adapterFor(gson, new MapTypeToken(), data.options).write(writer, data.options);
			}
			
			if ((Object) data != data.lines)
			{	
				nameWriter.writeNameIndex(writer, 457);
				AdapterLookup.adapterFor(gson, new OrderMapToken(), data.lines).write(writer, data.lines);
			}
			
			if ((Object) data != data.tags)
			{	
				nameWriter.writeNameIndex(writer, 211);
				AdapterLookup.adapterFor(gson, new StringListTypeToken(), data.tags).write(writer, data.tags);
			}
			
			if ((Object) data != data.note)
			{	
				nameWriter.writeNameIndex(writer, 360);
				writer.value(data.note);
			}
			
			nameWriter.writeNameIndex(writer, 388);
			Double total = Double.valueOf(data.total);
			AdapterLookup.adapterFor(gson, Double.TYPE, total).write(writer, total);
			
			if ((Object) data != data.status)
			{	
				nameWriter.writeNameIndex(writer, 378);
				writer.value(data.status);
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
			present = reader.peek() != JsonToken.NULL;
			
			switch (name)
			{
				case 492:
					if (present)
					{
						try
						{
							data.orderId = reader.nextInt();
						}
						catch (NumberFormatException ex)
						{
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
							data.quantity = reader.nextInt();
						}
						catch (NumberFormatException ex)
						{
							throw new JsonSyntaxException(ex);
						}
					}
					else
					{
						reader.nextNull();
					}
					break;
					
				case 204:
					if (present)
					{
						data.attributes = (Map) gson.getAdapter(new MapTypeToken()).read(reader);
					}
					else
					{
						data.attributes = null;
						reader.nextNull();
					}
					break;
					
				case 533:
					if (present)
					{
						data.options = (Map) gson.getAdapter(new MapTypeToken()).read(reader);
					}
					else
					{
						data.options = null;
						reader.nextNull();
					}
					break;
					
				case 457:
					if (present)
					{
						data.lines = (Map) gson.getAdapter(new OrderMapToken()).read(reader);
					}
					else
					{
						data.lines = null;
						reader.nextNull();
					}
					break;
					
				case 211:
					if (present)
					{
						data.tags = (List) gson.getAdapter(new StringListTypeToken()).read(reader);
					}
					else
					{
						data.tags = null;
						reader.nextNull();
					}
					break;
					
				case 360:
					if (present)
					{
						if (reader.peek() != JsonToken.BOOLEAN)
						{
							data.note = reader.nextString();
						}
						else
						{
							data.note = Boolean.toString(reader.nextBoolean());
						}
					}
					else
					{
						data.note = null;
						reader.nextNull();
					}
					break;
					
				case 388:
					if (present)
					{
						data.total = gson.getAdapter(Double.class).read(reader);
					}
					else
					{
						reader.nextNull();
					}
					break;
					
				case 378:
					if (present)
					{
						if (reader.peek() != JsonToken.BOOLEAN)
						{
							data.status = reader.nextString();
						}
						else
						{
							data.status = Boolean.toString(reader.nextBoolean());
						}
					}
					else
					{
						data.status = null;
						reader.nextNull();
					}
					break;
					
				default:
					reader.skipValue();
					break;
			}
		}
		
		reader.endObject();
		
		return data;
	}
	
}
