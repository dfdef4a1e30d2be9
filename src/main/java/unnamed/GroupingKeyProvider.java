package unnamed;

/**
 * Controls how documents are grouped together for export.
 */
interface GroupingKeyProvider
{
	/**
	 * Equal keys compare only accounts and date, not business line, payment type or document.
	 */
	InvoiceKey getGroupingKey(PosOrder document);
}
