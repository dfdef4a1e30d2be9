/*
 * Encodes the three Region constants EN, CN and RO as string codes 97, 52 and 298 through
 * FieldCodeWriter.writeStringIndex, and decodes them with FieldCodeReader.readStringIndex. Write
 * and read must keep the same pairs.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class RegionTypeAdapter extends TypeAdapter implements GeneratedTypeAdapter
{
	private FieldCodeReader nameReader;
	private FieldCodeWriter nameWriter;
	
	public RegionTypeAdapter(FieldCodeReader nameReader, FieldCodeWriter nameWriter)
	{
		this.nameReader = nameReader;
		this.nameWriter = nameWriter;
	}
	
	@Override
	public final void write(JsonWriter writer, Object enumValue) throws IOException
	{
		if (enumValue == null)
		{
			writer.nullValue();
		}
		else
		{
			// Any other constant reaches writeStringIndex as -1.
			nameWriter.writeStringIndex(
				writer,
				enumValue == Region.EN ? 97 :
				enumValue == Region.CN ? 52 :
				enumValue == Region.RO ? 298 : -1
			);
		}
	}
	
	@Override
	public final Object read(JsonReader reader) throws IOException
	{
		final FieldCodeReader nameReader = this.nameReader;
		
		switch (nameReader.readStringIndex(reader))
		{
			case 97:
				return Region.EN;
				
			case 52:
				return Region.CN;
				
			case 298:
				return Region.RO;
				
			default:
				// An unknown code maps to null rather than an exception, so callers must expect a
				// null Region.
				return null;
		}
	}
	
}
