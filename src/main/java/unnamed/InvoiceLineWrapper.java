/*
 * Adapts an InvoiceLine to NamedEntity, which uses the line's lowercased product name as its name
 * and the line's index as its id.
 */
package unnamed;

import ro.prinezo.efactura.api.InvoiceLine;

public final class InvoiceLineWrapper implements NamedEntity
{
	public InvoiceLine invoiceLine;

	public InvoiceLineWrapper(InvoiceLine invoiceLine)
	{
		this.invoiceLine = invoiceLine;
	}

	@Override
	public final String getFullNameLowerCase()
	{
		// Needs a non-null product name, because calling toLowerCase on null throws.
		return invoiceLine.getProductName().toLowerCase();
	}

	@Override
	public final int getId()
	{
		return invoiceLine.getIndex();
	}
}
