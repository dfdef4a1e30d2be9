package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * A simple refresher when a certain field loses focus.
 */
public final class NirFocusLostRefresher implements FocusListener
{
	private EditNirPanel panel;

	public NirFocusLostRefresher(EditNirPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void focusGained(FocusEvent focusEvent)
	{
	}

	@Override
	public final void focusLost(FocusEvent focusEvent)
	{
		EditNirPanel.refreshTotals(this.panel);
	}
}
