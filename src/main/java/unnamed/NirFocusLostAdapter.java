package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * Refreshes the panel's totals when the field loses focus.
 */
public final class NirFocusLostAdapter extends FocusAdapter
{
	private EditNirPanel panel;

	public NirFocusLostAdapter(EditNirPanel panel)
	{
		this.panel = panel;
	}

	/**
	 * Totals are recomputed on every focus loss, even if the value did not change.
	 */
	@Override
	public final void focusLost(FocusEvent focusEvent)
	{
		EditNirPanel.refreshTotals(this.panel);
	}
}
