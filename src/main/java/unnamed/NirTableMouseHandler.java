/*
 * Handles mouse presses on the NIR entries table. A middle or right press on a row opens a popup
 * with delete, distribute, modify and print-labels items. The first three actions get the row
 * index and this handler, and reach the panel through its package-visible panel field; print
 * labels gets the row's entry instead. A double press with neither of those buttons asks for
 * confirmation, then deletes the row. Presses below the last row and all other mouse events do
 * nothing.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.contabilitate.gui.EditNirPanel;

public final class NirTableMouseHandler implements MouseListener
{
	final Component component;
	private JTable table;
	final EditNirPanel panel;

	public NirTableMouseHandler(EditNirPanel editNirPanel, Component component, JTable jTable)
	{
		this.panel = editNirPanel;
		this.component = component;
		this.table = jTable;
	}

	@Override
	public final void mouseExited(MouseEvent mouseEvent)
	{
	}

	@Override
	public final void mouseEntered(MouseEvent mouseEvent)
	{
	}

	@Override
	public final void mouseReleased(MouseEvent mouseEvent)
	{
	}

	@Override
	public final void mousePressed(MouseEvent mouseEvent)
	{
		// rowAtPoint returns -1 when the point is on no row, and then nothing happens.
		int row = ((JTable)mouseEvent.getSource()).rowAtPoint(mouseEvent.getPoint());
		if (row != -1)
		{
			// The view row is used directly as the index into the model's data vector.
			NirEntryFull item = (NirEntryFull)EditNirPanel.getTableModel(this.panel).data.elementAt(row);
			int modifiers = mouseEvent.getModifiers();
			// These are the older modifier masks; either the middle or the right button is enough
			// to open the menu.
			if ((modifiers & MouseEvent.BUTTON2_MASK) > 0 || (modifiers & MouseEvent.BUTTON3_MASK) > 0)
			{
				JPopupMenu popupMenu = new JPopupMenu();
				JMenuItem menuItem = new JMenuItem(DialogType.sterge);
				ActionListener deleteAction = new NirDeleteRowAction(this, popupMenu, row);
				menuItem.addActionListener(deleteAction);
				popupMenu.add(menuItem);
				JMenuItem menuItem2 = new JMenuItem(DialogType.distribuiePeMagazii);
				ActionListener distributeAction = new NirDistributeRowAction(this, popupMenu, row);
				menuItem2.addActionListener(distributeAction);
				popupMenu.add(menuItem2);
				JMenuItem menuItem3 = new JMenuItem(DialogType.modifica);
				ActionListener modifyAction = new NirModifyRowAction(this, popupMenu, row);
				menuItem3.addActionListener(modifyAction);
				popupMenu.add(menuItem3);
				JMenuItem menuItem4 = new JMenuItem(DialogType.tiparesteEtichetele);
				ActionListener printLabelsAction = new NirPrintLabelsAction(this, item);
				menuItem4.addActionListener(printLabelsAction);
				popupMenu.add(menuItem4);
				// Makes the table the popup's invoker, then shows the popup at the press position
				// on the pressed component.
				popupMenu.setInvoker(this.table);
				popupMenu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
				return;
			}
			// Only presses without the middle or right button get here. A click count of 2 or more
			// asks first, and cancelling leaves the row in place.
			if (mouseEvent.getClickCount() >= 2 && Dialogs.confirm(EditNirPanel.getDialogParent(this.panel), "Doriti sa stergeti acest produs", DialogType.confirmare))
			{
				EditNirPanel.deleteEntry(this.panel, row);
			}
		}
	}

	@Override
	public final void mouseClicked(MouseEvent mouseEvent)
	{
	}
}
