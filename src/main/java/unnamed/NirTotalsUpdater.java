/*
 * On any action, recomputes the total from the panel's current entries and writes it into the
 * total field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

public final class NirTotalsUpdater implements ActionListener
{
	private EditNirPanel panel;

	public NirTotalsUpdater(EditNirPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent)
	{
		// The result is turned into text by string concatenation, so it appears without decimal
		// formatting.
		EditNirPanel.getTotalField(this.panel).setText("" + EditNirPanel.getTotalsCalculator(this.panel).compute(this.panel.getEntries(), false, -1));
	}
}
