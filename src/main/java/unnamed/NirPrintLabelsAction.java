package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.prinezo.utils.noarch.Logger;

/**
 * "Tipareste etichetele": the price labels of a NIR line, one for each unit received: name, barcode, sale price with
 * VAT. Printed on the default printer (JDK print service, with its print dialog); a preview window when none is installed.
 */
final class NirPrintLabelsAction implements ActionListener
{
	private final NirTableMouseHandler owner;
	private final NirEntryFull entry;

	NirPrintLabelsAction(NirTableMouseHandler owner, NirEntryFull entry)
	{
		this.owner = owner;
		this.entry = entry;
	}

	/** The labels as an HTML page. */
	static String labelsHtml(NirEntryFull e)
	{
		StringBuilder sb = new StringBuilder("<html><body><table border='1' cellpadding='4'>");
		// One label per unit received, rounded up, with at least one label. For example, 2.5 gives
		// 3 labels and 0 gives 1.
		int count = Math.max(1, (int) Math.ceil(e.getCant()));
		for (int i = 0; i < count; i++)
		{
			// Three labels to a row: a new row starts at labels 0, 3, 6 and so on.
			sb.append(i % 3 == 0 ? "<tr>" : "").append("<td><b>").append(e.getDenumireProdus()).append("</b><br>")
					.append(e.getCodBare() == null ? "" : e.getCodBare()).append("<br><font size='+1'>")
					.append(DecimalFormats.formatFloat(e.getPpuvtva())).append(" lei / ").append(e.getUm()).append("</font></td>");
		}
		return sb.append("</table></body></html>").toString();
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		JEditorPane pane = new JEditorPane("text/html", labelsHtml(this.entry));
		pane.setEditable(false);
		PrintService printer = PrintServiceLookup.lookupDefaultPrintService();
		if (printer != null)
		{
			try
			{
				// Shows the print dialog for the default printer. A cancelled dialog returns false
				// rather than throwing.
				pane.print(null, null, true, printer, null, true);
			}
			catch (PrinterException ex)
			{
				Logger.logException(this, ex);
				Dialogs.showError(EditNirPanel.getDialogParent(this.owner.panel), ex.getMessage(), DialogType.tiparesteEtichetele);
			}
			return;
		}
		// When no printer is installed, the labels open in a window instead.
		JDialog preview = new JDialog(SwingUtilities.getWindowAncestor(this.owner.component), DialogType.tiparesteEtichetele);
		preview.getContentPane().add(new JScrollPane(pane));
		preview.setSize(600, 500);
		preview.setLocationRelativeTo(this.owner.component);
		preview.setVisible(true);
	}
}
