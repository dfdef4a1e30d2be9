package unnamed;

/** Tipul de plata cerut prin payment_details al unei comenzi de livrare. */
public class TipPlataRequest {
}
