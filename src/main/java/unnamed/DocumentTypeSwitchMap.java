/*
 * Builds two lookup tables that switches over ExportDocumentType and FacturaEmisaTipDocument use
 * to turn a constant's ordinal into a small case number, and any slot left unset stays 0. Each
 * assignment has its own try block, so a constant missing at runtime (NoSuchFieldError) leaves its
 * slot at 0 and class initialization still finishes. The case numbers belong to this class alone:
 * ExportSwitchMap numbers the same constants differently.
 */
package unnamed;

import ro.ixsanix.contabilitate.export.uipath.FacturaEmisaTipDocument;

// Ordinal lookup tables used by switches over the document type enums.
final class DocumentTypeSwitchMap
{
	static final int[] facturaEmisaTipDocument;
	static final int[] exportDocumentType = new int[ExportDocumentType.values().length];

	static
	{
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
		// Sized from values() at class initialization, so every ordinal has a slot;
		// BON_FISCAL_FARA_CUI is given no number here and keeps 0.
		facturaEmisaTipDocument = new int[FacturaEmisaTipDocument.values().length];
		try
		{
			facturaEmisaTipDocument[FacturaEmisaTipDocument.FACTURA_CU_BON_FISCAL.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored) {}
		try
		{
			facturaEmisaTipDocument[FacturaEmisaTipDocument.FACTURA_FARA_BON_FISCAL.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored) {}
		try
		{
			facturaEmisaTipDocument[FacturaEmisaTipDocument.BON_FISCAL_CU_CUI.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored) {}
	}
}
