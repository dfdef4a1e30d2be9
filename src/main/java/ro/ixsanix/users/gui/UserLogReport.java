/*
 * Swing report panel that lists user log entries over a date range, with optional filters for user
 * and operation type. createOptionsPanel builds the two filter combos, and doStuff fills them and
 * creates the report interface. buildCriteria then reads the combos into a query table, which
 * loadData hands to UserService. buildCriteria also keeps a parallel printCriteria table of
 * readable filter values, which exportToExcel and getPrintCriteria expose. Preview, print and
 * export all work on the inherited data rows, and preview and print also use the report interface
 * set by doStuff.
 */
package ro.ixsanix.users.gui;

import ro.ixsanix.utils.Utils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.ColumnTypeProvider;
import unnamed.DeleteButtonListener;
import unnamed.UserLogReportInterface;
import unnamed.CardUser;
import unnamed.UserService;
import unnamed.ReportKeys;
import unnamed.SettingsStore;
import unnamed.AddressJson;
import unnamed.ExcelExporter;
import unnamed.ReportInterface;
import unnamed.ReportTableModel;
import unnamed.DialogType;
import unnamed.Dialogs;
import unnamed.ReportPrinter;

public class UserLogReport  extends AbstractReportPanel   {
  /**
   * Column headers; their count of three matches the number passed to AddressJson.forColumns in
   * createTableModel.
   */
  public static final String[] columnNames = {
    DialogType.utilizator, DialogType.data, DialogType.operatie
  };
  /**
   * Set only in doStuff; preview and print pass it to ReportPrinter, so they expect doStuff to
   * have run first.
   */
  private ReportInterface reportInterface;
  /**
   * This table outlives each buildCriteria call, so buildCriteria removes each optional key when
   * its filter is cleared; otherwise a filter from an earlier run would still show in exports.
   */
  private Hashtable printCriteria = new Hashtable();
  /**
   * Created in createOptionsPanel and filled in doStuff; both doStuff and buildCriteria
   * dereference them, so the options panel must be built before either runs.
   */
  protected JComboBox waiters, tipOperatie;

    @Override
    public final Hashtable buildCriteria(Date fromDate, Date toDate) {

    // hash holds the raw Date values used by the query, while printCriteria holds the same bounds
    // formatted as text.
    Hashtable hash = new Hashtable();
    hash.put(ReportKeys.FROM_DATE, fromDate);
    hash.put(ReportKeys.TO_DATE, toDate);
    printCriteria.put(ReportKeys.FROM_DATE, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(fromDate));
    printCriteria.put(ReportKeys.TO_DATE, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(toDate));

    // Any selected item that is not a CardUser, such as a non-user entry placed by
    // replaceItemsForCombo, means no user filter.
    Object selectedWaiter = waiters.getSelectedItem();
    if (selectedWaiter instanceof CardUser) {
      hash.put(ReportKeys.WAITER, selectedWaiter);
      printCriteria.put(ReportKeys.WAITER, selectedWaiter);
    } else {
      printCriteria.remove(ReportKeys.WAITER);
    }

    // The selected text is passed on unchanged, including its trailing space, e.g. "Retur ".
    if (Utils.anythingButAllSelected(tipOperatie)) {
      String s = (String)tipOperatie.getSelectedItem();
      hash.put(ReportKeys.OPERATION_TYPE, s);
      printCriteria.put(ReportKeys.OPERATION_TYPE, s);
    } else {
      printCriteria.remove(ReportKeys.OPERATION_TYPE);
    }

    return hash;
  }


  
  @Override
  public final JPanel createOptionsPanel() {
    JPanel ret = new JPanel(new GridBagLayout());
  GridBagConstraints gbc = new GridBagConstraints();
  gbc.insets = new Insets(2, 2, 2, 2);
  gbc.gridheight = 1;
  gbc.gridwidth = 1;
  gbc.weightx = 1;
  gbc.weighty = 1;
  gbc.anchor = GridBagConstraints.WEST;
  gbc.fill = GridBagConstraints.HORIZONTAL;

    // operator label
    gbc.gridy= 0;
    gbc.gridx = 0;
    // Labels get weightx 0 so the extra horizontal space goes to the combo in column 1.
    gbc.weightx = 0;
    JLabel operatorLabel = new JLabel(DialogType.operator);
    ret.add(operatorLabel, gbc);
    gbc.gridx++;
    gbc.weightx = 1;
    waiters = new JComboBox();
    ret.add(waiters, gbc);
    
    //Operation type label
    gbc.gridy++;
    gbc.gridx = 0;
    gbc.weightx = 0;
    JLabel operationTypeLabel = new JLabel(DialogType.tipOperatie);
    ret.add(operationTypeLabel, gbc);
    gbc.gridx++;
    gbc.weightx = 1;
    tipOperatie = new JComboBox();
    ret.add(tipOperatie, gbc);
    return ret;
  }
  
  @Override
  public final ReportTableModel createTableModel()
  {
    tm = new ReportTableModel(
      columnNames, AddressJson.forColumns(3), new ColumnTypeProvider());
    return tm;
  }
  
  /**
   * No column defines its own sort order; null is returned for every index.
   */
  @Override
  public final Comparator getComparator(int i) {
    return null;
  }
  
  @Override
  public final JPanel createSecondaryPanel( )
  {
     JPanel ret = new JPanel(new GridBagLayout());
     GridBagConstraints gbc = new GridBagConstraints();
  gbc.insets = new Insets(2, 2, 2, 2);
  gbc.gridheight = 1;
  gbc.gridwidth = 1;
  gbc.weightx = 1;
  gbc.weighty = 1;
  gbc.anchor = GridBagConstraints.CENTER;
  gbc.fill = GridBagConstraints.HORIZONTAL;
  gbc.gridy= 0;
  gbc.gridx = 0;

    // The delete button is added only when the showStergereButtons setting is true; otherwise the
    // returned panel is empty.
    if( SettingsStore.getInstance().getBoolean("showStergereButtons") )
  {
      JButton b = new JButton(DialogType.sterge);
      // The listener receives this panel for both of its arguments.
      b.addActionListener(new DeleteButtonListener(this, this));
      b.setMargin(new Insets(1, 1, 1, 1));
      ret.add(b, gbc);
    }
    return ret;
  }
  
  @Override
  public String getName()
  {
    return DialogType.actiuniUtilizatori;
  }
  
  @Override
  public final Vector loadData(Hashtable hash) {
      return UserService.getInstance().getUserLogs(hash);
  }
  
  @Override
  public final void preview( ) {
    String s = ReportPrinter.getInstance().buildReport(data, reportInterface);
    ReportPrinter.getInstance().show(s);
  }

  @Override
  public final void print() {
    ReportPrinter.getInstance().print(this, reportInterface, data);
  }
  
  @Override
  public final void reset() {
       
  }
  
  @Override
  public final void exportToExcel(File file) {
    try {
      // printCriteria carries the filters from the last buildCriteria call into the file. Write
      // and I/O failures are both logged and shown to the user in a dialog, and nothing is
      // rethrown.
      ExcelExporter.export(file, data, new UserLogReportInterface(this), printCriteria);
    } catch(WriteException e) {
      Logger.logException(this, e);
      Dialogs.showError(this, "Exportul XLS nu a reusit: " + e.getMessage(), DialogType.nuPotContinua);
    }
    catch (IOException ex) {
      Logger.logException(this, ex);
      Dialogs.showError(this, "Exportul XLS nu a reusit: " + ex.getMessage(), DialogType.nuPotContinua);
    }
  }
  
  @Override
  public void doStuff() {
    // Must run after createOptionsPanel, because it fills the combos created there.
    this.reportInterface = new UserLogReportInterface(this);
    Utils.replaceItemsForCombo(waiters, 
        UserService.getInstance().getUsers(), true);
    populateOperationTypes();
  }
  
  protected void populateOperationTypes() {
    // Items are appended without clearing first. ALL_ENTRY is added first, so JComboBox selects it
    // by default.
    tipOperatie.addItem(Utils.ALL_ENTRY);
    tipOperatie.addItem("Incasat ");
    tipOperatie.addItem("Bon marcaj ");
    tipOperatie.addItem("Nota ");
    tipOperatie.addItem("Intermediara ");
    tipOperatie.addItem("Proforma ");
    tipOperatie.addItem("Retiparire nota ");
    tipOperatie.addItem("Retur ");
    tipOperatie.addItem("Seara ");
    tipOperatie.addItem("X ");
    tipOperatie.addItem("Sters nota ");
    tipOperatie.addItem("Transfer ");
    tipOperatie.addItem("Sters rezervare ");
    tipOperatie.addItem("Sters sosire ");
    tipOperatie.addItem("Sters cazare ");
    tipOperatie.addItem("Tiparire factura ");
    tipOperatie.addItem("Modificare factura ");
    tipOperatie.addItem("Factura temporara ");
    tipOperatie.addItem("Anulare factura ");
  }

  /**
   * Returns the live table itself, so later buildCriteria calls change what the caller holds.
   */
  public static Hashtable getPrintCriteria(UserLogReport userLogReport) {
    return userLogReport.printCriteria;
  }
}
