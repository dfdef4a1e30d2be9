/*
 * Supplies read-only cell values for the NIR editing table. Each row is a NirEntryFull taken from
 * the given vector by row index, and the column index, from 0 to 19, picks one field. Amounts go
 * through DecimalFormats. For entries marked facturaOnly, columns 11 to 19 show an empty string.
 * setValueAt does nothing and isCellEditable always returns false, so the table cannot change the
 * data.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.contabilitate.NirEntryFull;

/**
 * Populates the cells in the table with NIR editing entries.
 */
public final class NirEntryTableModel implements TableDataSource
{
	@Override
	public final Object getValueAt(int rowIndex, int columnIndex, Vector vector)
	{
		// The cast throws if the vector holds any other type, and rowIndex must lie inside the
		// vector.
		NirEntryFull item = (NirEntryFull)vector.get(rowIndex);
		switch (columnIndex)
		{
		case 0:
			return item.getNrCrtFull();
		case 1:
			// HTML markup makes Swing show the product name in bold above an italic second line in
			// parentheses.
			return "<html><b>"+item.getDenumireProdus()+"</b><br/><i>(" + item.getSecondLine() + ")</i></html>";
		case 2:
			return item.getCodBare();
		case 3:
			return item.getUm();
		case 4:
			return DecimalFormats.formatFloat(item.getCant());
		case 5:
			return item.getMagazie();
		case 6:
			// Only the unit purchase price uses the up-to-four-decimals format; every other amount
			// uses formatFloat.
			return DecimalFormats.formatUpToFourDecimals(item.getPpuc());
		case 7:
			return DecimalFormats.formatFloat(item.getValoareCumparare());
		case 8:
			return DecimalFormats.formatFloat(item.getTvaFurnizorPerUm());
		case 9:
			return DecimalFormats.formatFloat(item.getTvaFurnizorTotal());
		case 10:
			return DecimalFormats.formatFloat(item.getTotalFactura());
		case 11:
			// Columns 11 through 19 all repeat this guard, so facturaOnly entries show blank
			// sale-side values.
			if (item.isFacturaOnly())
			{
				return "";
			}
			return DecimalFormats.formatFloat(item.getAdaosProcent());
		case 12:
			if (item.isFacturaOnly())
			{
				return "";
			}
			return DecimalFormats.formatFloat(item.getTotalAdaos());
		case 13:
			if (item.isFacturaOnly())
			{
				return "";
			}
			return DecimalFormats.formatFloat(item.getPpuv());
		case 14:
			if (item.isFacturaOnly())
			{
				return "";
			}
			return DecimalFormats.formatFloat(item.getTvaAferentAdaosComercial());
		case 15:
			if (item.isFacturaOnly())
			{
				return "";
			}
			return DecimalFormats.formatFloat(item.getPpuvtva());
		case 16:
			if (item.isFacturaOnly())
			{
				return "";
			}
			return DecimalFormats.formatFloat(item.getValoareaLaPretAmanuntFaraTva());
		case 17:
			if (item.isFacturaOnly())
			{
				return "";
			}
			return DecimalFormats.formatFloat(item.getValoareaLaPretAmanuntCuTva());
		case 18:
			if (item.isFacturaOnly())
			{
				return "";
			}
			return DecimalFormats.formatFloat(item.getTvaPerUMAmanunt());
		case 19:
			if (item.isFacturaOnly())
			{
				return "";
			}
			return DecimalFormats.formatFloat(item.getTvaTotalAmanunt());
		// Any column outside 0 to 19 yields null.
		default:
			return null;
		}
	}

	public NirEntryTableModel()
	{
	}

	@Override
	public final void setValueAt(Object object, int row, int column, Vector vector)
	{
	}

	@Override
	public final boolean isCellEditable(int row, int column)
	{
		return false;
	}
}
