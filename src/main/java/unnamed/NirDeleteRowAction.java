/*
 * Popup menu action for one table row. It hides the menu, then passes the owner's panel and the
 * stored row index to EditNirPanel.deleteEntry.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

final class NirDeleteRowAction implements ActionListener
{
	private JPopupMenu menu;
	private int row;
	private NirTableMouseHandler owner;

	NirDeleteRowAction(NirTableMouseHandler owner, JPopupMenu menu, int row)
	{
		this.owner = owner;
		this.menu = menu;
		// The row is fixed when the menu is built, so it must still point at the same entry when
		// the item is chosen.
		this.row = row;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		this.menu.setVisible(false);
		EditNirPanel.deleteEntry(this.owner.panel, this.row);
	}

}
