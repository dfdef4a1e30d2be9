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
	public int status;
	public String number;
	int sequence;
	public int type;
	public Timestamp issueDate;
	public Timestamp dueDate;
	public int flags;

	public FacturaEmisaDocument()
	{
		this.lines = new Vector<InvoiceTaxLine>();
	}

	public final void addLine(InvoiceTaxLine line)
	{
		this.lines.add(line);
	}

	public AccesLocation customer;
	public Vector<InvoiceTaxLine> lines;
	String customerName;
	String customerCui;
	public String series;
}
