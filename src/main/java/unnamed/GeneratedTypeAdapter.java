package unnamed;

/** Marcheaza adaptorii JSON generati (vezi JsonAdapterFactory). */
public interface GeneratedTypeAdapter {
}
