/*
 * One tax line of an issued document: product, quantity, value with VAT, VAT rate and warehouse
 * id.
 */
package unnamed;

public final class InvoiceTaxLine
{
	public int idProduct;
	public Double quantity;
	public Double valueWithVat;
	public Double vatRate;
	public int idMagazie;
	String label;

	public final boolean isNegative()
	{
		// Unboxing throws if quantity or valueWithVat is null; the value is rounded to two
		// decimals before the sign test.
		return this.quantity < DecimalRounding.round(0d, 3) || DecimalRounding.round(this.valueWithVat, 2) < 0d;
	}

	
}
