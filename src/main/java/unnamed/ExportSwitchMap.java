package unnamed;

import ro.ixsanix.contabilitate.export.uipath.FacturaEmisaTipDocument;

// Ordinal lookup tables used by switches over the document type enums.
final class ExportSwitchMap
{
	static final int[] $SwitchMap$unnamed$ExportDocumentType;
	static final int[] $SwitchMap$ro$ixsanix$contabilitate$export$uipath$FacturaEmisaTipDocument = new int[FacturaEmisaTipDocument.values().length];

	static
	{
		try
		{
			$SwitchMap$ro$ixsanix$contabilitate$export$uipath$FacturaEmisaTipDocument[FacturaEmisaTipDocument.BON_FISCAL_CU_CUI.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored) {}
		try
		{
			$SwitchMap$ro$ixsanix$contabilitate$export$uipath$FacturaEmisaTipDocument[FacturaEmisaTipDocument.FACTURA_CU_BON_FISCAL.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored) {}
		try
		{
			$SwitchMap$ro$ixsanix$contabilitate$export$uipath$FacturaEmisaTipDocument[FacturaEmisaTipDocument.FACTURA_FARA_BON_FISCAL.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored) {}
		try
		{
			$SwitchMap$ro$ixsanix$contabilitate$export$uipath$FacturaEmisaTipDocument[FacturaEmisaTipDocument.BON_FISCAL_FARA_CUI.ordinal()] = 4;
		}
		catch (NoSuchFieldError ignored) {}
		$SwitchMap$unnamed$ExportDocumentType = new int[ExportDocumentType.values().length];
		try
		{
			$SwitchMap$unnamed$ExportDocumentType[ExportDocumentType.Factura.ordinal()] = 1;
		}
		catch (NoSuchFieldError ignored) {}
		try
		{
			$SwitchMap$unnamed$ExportDocumentType[ExportDocumentType.BorderouAchizitii.ordinal()] = 2;
		}
		catch (NoSuchFieldError ignored) {}
		try
		{
			$SwitchMap$unnamed$ExportDocumentType[ExportDocumentType.BonFiscal.ordinal()] = 3;
		}
		catch (NoSuchFieldError ignored) {}
	}
}
