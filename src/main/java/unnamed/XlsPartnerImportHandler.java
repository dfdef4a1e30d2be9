/*
 * Handles partner spreadsheet rows during import. setCell collects code, name, CUI and analytic
 * from columns 0 to 3, and commitRow records the row. A valid row whose analytic starts with the
 * prefix becomes an AnalyticEntry, stored both by code and by numeric CUI, and raises the highest
 * analytic and code numbers kept in maxSequences. The three maps come from the caller and are
 * filled in place. The row fields are cleared at each commit, so a row with a missing cell does
 * not inherit the previous row's value.
 */
package unnamed;

import java.util.Map;

import ro.ixsanix.contabilitate.export.saganew.SAGAEXPORT_PARTNER_SEQUENCE;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Used during import to fill up the codeToEntry and cuiToEntry maps.
 */
final class XlsPartnerImportHandler implements XlsRowHandler
{
	private Map codeToEntry;
	private Map cuiToEntry;
	private SAGAEXPORT_PARTNER_SEQUENCE analyticSequence;
	private SAGAEXPORT_PARTNER_SEQUENCE codeSequence;
	private String code;
	private String cui;
	private String name;
	private String analytic;
	private Map maxSequences;
	private String analyticPrefix;

	@Override
	public final void onSheetEnd(String sheet)
	{
	}

	@Override
	public final void commitRow()
	{
		Logger.logDebugVerbose(this.getClass().getName(), " XLS import : code " + this.code + " cui " + this.cui + " denumire " + this.name + " analitic " + this.analytic);
		// A row with an invalid code or a CUI that does not pass as a long is dropped, and its
		// fields are cleared.
		if (!Validators.correctString(this.code) || !Validators.correctLong(this.cui))
		{
			this.code = null;
			this.cui = null;
			this.name = null;
			this.analytic = null;
			return;
		}
		AnalyticEntry analyticEntry = new AnalyticEntry();
		// A row whose analytic lacks the prefix passes validation but is not recorded.
		if (this.analytic != null && this.analytic.startsWith(this.analyticPrefix))
		{
			// Keeps what follows the first dot: "4111.25" gives "25". Without a dot indexOf
			// returns -1 and the whole string is kept.
			int separatorIndex = this.analytic.indexOf(".");
			String analyticNumber = this.analytic.substring(separatorIndex + 1);
			Logger.logDebugVerbose(this, "Analitic Original : " + this.analytic + " beginIndex : " + separatorIndex + " analiticNEW : " + analyticNumber);
			analyticEntry.analytic = analyticNumber;
			analyticEntry.code = this.code;
			Long.parseLong(this.cui);
			this.codeToEntry.put(this.code, analyticEntry);
			// Keyed by Long, so lookups must pass a Long, not the CUI string.
			this.cuiToEntry.put(Long.parseLong(this.cui), analyticEntry);
			// parseInt throws NumberFormatException on a non-numeric analytic part or code; the
			// throw happens after both map puts and before the fields are cleared.
			int parsed = Integer.parseInt(analyticNumber);
			// Keeps a running maximum with 0 as the start: analytics 3, 7 and 5 leave 7 stored as
			// an Integer.
			if (parsed > (Integer) this.maxSequences.getOrDefault(this.analyticSequence, 0))
			{
				this.maxSequences.put(this.analyticSequence, parsed);
			}
			parsed = Integer.parseInt(this.code);
			if (parsed > (Integer) this.maxSequences.getOrDefault(this.codeSequence, 0))
			{
				this.maxSequences.put(this.codeSequence, parsed);
			}
		}
		this.code = null;
		this.cui = null;
		this.name = null;
		this.analytic = null;
	}

	@Override
	public final void onSheetStart(String sheet)
	{
	}

	@Override
	public final void onRowStart()
	{
	}

	XlsPartnerImportHandler(SagaExporter exporter, String analyticPrefix, Map codeToEntry, Map cuiToEntry, Map maxSequences, SAGAEXPORT_PARTNER_SEQUENCE analyticSequence, SAGAEXPORT_PARTNER_SEQUENCE codeSequence)
	{
		this.analyticPrefix = analyticPrefix;
		this.codeToEntry = codeToEntry;
		this.cuiToEntry = cuiToEntry;
		this.maxSequences = maxSequences;
		this.analyticSequence = analyticSequence;
		this.codeSequence = codeSequence;
	}

	@Override
	public final void setCell(int row, int column, String value)
	{
		// Column indexes above 3 are ignored.
		switch (column)
		{
		case 0:
		{
			this.code = value;
			break;
		}
		case 1:
		{
			this.name = value;
			break;
		}
		case 2:
		{
			// The CUI passes through StringSplitter.digitsOnly before being stored, and commitRow
			// then requires it to parse as a long.
			this.cui = StringSplitter.digitsOnly(value);
			break;
		}
		case 3:
		{
			this.analytic = value;
		}
		}
	}
}
