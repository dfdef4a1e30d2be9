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
		return this.quantity < NumberRounding.round(0d, 3) || NumberRounding.roundTo(this.unitPrice, 2) < 0d;
	}

	
}
