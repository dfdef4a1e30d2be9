package unnamed;

import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.ixsanix.stocks.StockLogic;

/**
 * A stock sync listener that refreshes the stock indicator of an EditNirPanel.
 */
public final class NirStockSyncListener implements StockSyncListener
{
	private EditNirPanel panel;

	public NirStockSyncListener(EditNirPanel panel)
	{
		this.panel = panel;
	}

	/**
	 * Reads the shared StockLogic status each time, so the indicator shows the state at refresh
	 * time.
	 */
	@Override
	public final void refreshStock()
	{
		EditNirPanel.getStockIndicator(this.panel).update(StockLogic.getInstance().getStockStatus());
	}
}
