/*
 * Maps the three Modifier constants to string codes and back. write sends each constant as a
 * single coded string value through FieldCodeWriter.writeStringIndex, not as an object. read
 * decodes it with readStringIndex. The pairs 191, 10 and 478 must match in both methods.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class ModifierTypeAdapter extends TypeAdapter implements GeneratedTypeAdapter
{
	private FieldCodeReader nameReader;
	private FieldCodeWriter nameWriter;
	
	public ModifierTypeAdapter(FieldCodeReader nameReader, FieldCodeWriter nameWriter)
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
			// Any constant not covered by this chain is passed on as -1.
			nameWriter.writeStringIndex(
				writer,
				enumValue == Modifier.PRICES ? 191 :
				enumValue == Modifier.AVAILABLE_IN_THIS_ROLE ? 10 :
				enumValue == Modifier.WEIGHT_MODIFIER ? 478 : -1
			);
		}
	}
	
	@Override
	public final Object read(JsonReader reader) throws IOException
	{
		final FieldCodeReader nameReader = this.nameReader;
		
		switch (nameReader.readStringIndex(reader))
		{
			case 191:
				return Modifier.PRICES;
				
			case 10:
				return Modifier.AVAILABLE_IN_THIS_ROLE;
				
			case 478:
				return Modifier.WEIGHT_MODIFIER;
				
			default:
				// A code other than the three listed yields null instead of an exception.
				return null;
		}
	}
	
}
