package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.prinezo.utils.noarch.Validators;

/**
 * Make sure the price text field holds a valid number.
 * If it doesn't, disable the entry button.
 */
public final class NirPriceFieldValidator implements FocusListener
{
	private EditNirPanel panel;

	public NirPriceFieldValidator(EditNirPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public final void focusGained(FocusEvent focusEvent)
	{
	}

	/**
	 * The button follows the last check: valid text enables it, anything else disables it. Nothing
	 * runs when focus is gained.
	 */
	@Override
	public final void focusLost(FocusEvent focusEvent)
	{
		if (Validators.correctDouble(EditNirPanel.getPriceField(this.panel).getText()))
		{
			EditNirPanel.setEntryButtonEnabled(this.panel, true);
			return;
		}
		EditNirPanel.setEntryButtonEnabled(this.panel, false);
	}
}
