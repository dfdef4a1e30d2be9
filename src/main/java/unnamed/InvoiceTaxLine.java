package unnamed;

public final class InvoiceTaxLine
{
	public int index;
	public Double quantity;
	public Double unitPrice;
	public Double amount;
	public int count;
	String label;

	public final boolean isValid()
	{
		return this.quantity < DecimalRounding.round(0d, 3) || DecimalRounding.round(this.unitPrice, 2) < 0d;
	}

	
}
