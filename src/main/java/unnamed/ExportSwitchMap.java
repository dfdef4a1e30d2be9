/*
 * Builds the same kind of ordinal-to-case tables as DocumentTypeSwitchMap, with one try block per
 * constant so a missing constant leaves its slot at 0. The invoice-type numbering differs:
 * BON_FISCAL_CU_CUI is 1, FACTURA_CU_BON_FISCAL is 2, FACTURA_FARA_BON_FISCAL is 3 and
 * BON_FISCAL_FARA_CUI is 4. Read a table only together with the switch built against this class.
 */
package unnamed;

import ro.ixsanix.contabilitate.export.uipath.FacturaEmisaTipDocument;

// Ordinal lookup tables used by switches over the document type enums.
final class ExportSwitchMap
{
	static final int[] exportDocumentType;
	static final int[] facturaEmisaTipDocument = new int[FacturaEmisaTipDocument.values().length];

	static
	{
		try
		{
			facturaEmisaTipDocument[FacturaEmisaTipDocument.BON_FISCAL_CU_CUI.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored) {}
		try
		{
			facturaEmisaTipDocument[FacturaEmisaTipDocument.FACTURA_CU_BON_FISCAL.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored) {}
		try
		{
			facturaEmisaTipDocument[FacturaEmisaTipDocument.FACTURA_FARA_BON_FISCAL.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored) {}
		try
		{
			facturaEmisaTipDocument[FacturaEmisaTipDocument.BON_FISCAL_FARA_CUI.ordinal()] = 4;
		}
		catch (NoSuchFieldError ignored) {}
		// The export-type numbering (Factura 1, BorderouAchizitii 2, BonFiscal 3) matches
		// DocumentTypeSwitchMap's.
		exportDocumentType = new int[ExportDocumentType.values().length];
		try
		{
			exportDocumentType[ExportDocumentType.Factura.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored) {}
		try
		{
			exportDocumentType[ExportDocumentType.BorderouAchizitii.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored) {}
		try
		{
			exportDocumentType[ExportDocumentType.BonFiscal.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored) {}
	}
}
