/*
 * Mutable holder for one issued document: its type, client, numbering, dates, order, location and
 * tax lines. The constructor creates an empty line vector, so addLine works at once, and lines
 * stays public for direct reading or replacement.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.contabilitate.export.uipath.FacturaEmisaTipDocument;

/**
 * A document together with its tax lines.
 */
public final class FacturaEmisaDocument
{

	public FacturaEmisaTipDocument documentType;
	public int idClient;
	public String number;
	int sequence;
	public int receiptCount;
	public Timestamp issueDate;
	public Timestamp dueDate;
	public int orderId;

	public FacturaEmisaDocument()
	{
		this.lines = new Vector<InvoiceTaxLine>();
	}

	public final void addLine(InvoiceTaxLine line)
	{
		this.lines.add(line);
	}

	public AccesLocation location;
	public Vector<InvoiceTaxLine> lines;
	String customerName;
	String tableName;
	public String cui;
}
