package unnamed;

/** Marcheaza adaptorii JSON generati, ca AddressAdapter. */
public interface FieldCodec extends AddressAdapter {
}
