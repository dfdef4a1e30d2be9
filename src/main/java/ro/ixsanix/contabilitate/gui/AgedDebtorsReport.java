/*
 * Builds an aged-debtors report panel that sorts receivables into age intervals. The column
 * headers are fixed once, at class load, from a setting and the categories registered in
 * SectionRegistry. A combo in the options panel chooses whether collections are counted up to the
 * report date or up to today. buildCriteria turns the end date and that choice into a criteria
 * table, and loadData passes them to DebtorsAging with a matching AgingFilter. createOptionsPanel
 * must run before doStuff and buildCriteria, because it is what creates tipCombo.
 */
package ro.ixsanix.contabilitate.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jxl.write.WriteException;

import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.ReportKeys;
import unnamed.DateUtils;
import unnamed.SettingsStore;
import unnamed.AddressJson;
import unnamed.ExcelExporter;
import unnamed.ReportInterface;
import unnamed.DefaultReportRenderer;
import unnamed.ReportTableModel;
import unnamed.DialogType;
import unnamed.Dialogs;
import unnamed.AgingFilter;
import unnamed.DebtorsAging;
import unnamed.CollectedUntilDate;
import unnamed.CollectedUntilToday;
import unnamed.RowRenderer;
import unnamed.ReportInterfaceImpl;
import unnamed.TaxCategory;
import unnamed.SectionRegistry;
import unnamed.ReportPrinter;
import unnamed.ReportRenderer;

public class AgedDebtorsReport extends AbstractReportPanel {
    /**
     * Filled only by the static block, so later changes to the setting or the category registry do
     * not change the headers.
     */
    public static String[] columnNames;

    static {
        final Vector supportedCategories = SectionRegistry
                .getInstance()
                .getCategories();

        // Eight fixed columns: client, six age intervals and total.
        int columnCount = 8;
        if (SettingsStore.getInstance().getBoolean("agedDebtorsShowCategories")) {
            // clientul + intervalele + totalul = 8 coloane fixe,
            // apoi o coloana pentru tva si cate una pentru fiecare categorie suportata
            columnCount += supportedCategories.size() + 1;
        }
        columnNames = new String[columnCount];
        columnNames[0] = DialogType.client;
        columnNames[1] = "0-30";
        columnNames[2] = "31-60";
        columnNames[3] = "61-90";
        columnNames[4] = "91-120";
        columnNames[5] = "121-180";
        columnNames[6] = "> 180";
        columnNames[7] = DialogType.total;
        if (SettingsStore.getInstance().getBoolean("agedDebtorsShowCategories")) {
            columnNames[8] = DialogType.tva;
            for (int i = 0; i < supportedCategories.size(); i++) {
                final TaxCategory supportedCategory = (TaxCategory) supportedCategories.elementAt(i);
                columnNames[9 + i] = supportedCategory.categoryName;
            }
        }
    }

    private ReportInterface reportInterface;
    /**
     * Holds human-readable labels for print and Excel export. It is never cleared, and each
     * buildCriteria call overwrites the same two keys.
     */
    private Hashtable printCriteria = new Hashtable();
    private JComboBox tipCombo;

    @Override
    public void doStuff() {
        reportInterface = new ReportInterfaceImpl(this);
        // These labels must match the "pana la data" string that buildCriteria and loadData
        // compare against. Any other entry is treated as "up to today".
        tipCombo.addItem("pana la data");
        tipCombo.addItem("la zi");
    }

    @Override
    public final ReportRenderer createRenderer() {
        return new DefaultReportRenderer();
    }

    @Override
    public final Hashtable buildCriteria(final Date firstDate, final Date lastDate) {
        final Hashtable hashtable = new Hashtable();
        // Steps one millisecond back from the value DateUtils.atStartOfDay returns for lastDate,
        // so the bound falls just before that instant.
        final Date endOfReportDate = DateUtils.addMillis(DateUtils.atStartOfDay(lastDate), -1L);
        hashtable.put(ReportKeys.END_DATE, endOfReportDate);
        printCriteria.put("Facturat pana la", Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(endOfReportDate));

        final String tipCriteriu = (String) tipCombo.getSelectedItem();
        // For "up to the date" the label repeats the report bound. Otherwise it records the time
        // at which the criteria were built.
        if (tipCriteriu.equalsIgnoreCase("pana la data")) {
            printCriteria.put("Colectat pana la",
                    Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT
                            .format(endOfReportDate));
        } else {
            printCriteria.put("Colectat pana la",
                    Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT
                            .format(new Date()));
        }
        // Stores the raw combo text, which loadData then compares again to choose the filter.
        hashtable.put("Colectat", tipCriteriu);
        return hashtable;
    }

    @Override
    public final Vector loadData(final Hashtable criteria) {
        final DebtorsAging calculator = DebtorsAging.getInstance();

        final Date endOfReportDate = (Date) criteria.get(ReportKeys.END_DATE);

        AgingFilter aging;
        if (((String) criteria.get("Colectat")).equalsIgnoreCase("pana la data")) {
            // Collections are counted only up to the report end date.
            aging = new CollectedUntilDate(calculator, endOfReportDate);
        } else {
            // Uses the constructor without a date, so the filter is not given the report end date.
            aging = new CollectedUntilToday(calculator);

        }
        return calculator.calculate(endOfReportDate, aging);
    }

    @Override
    public final void print() {
        // reportInterface is set only in doStuff, so printing relies on doStuff having run first.
        ReportPrinter.getInstance().print(this, reportInterface, data);
    }

    @Override
    public final void preview() {
        final String reportAsHtml = ReportPrinter.getInstance().buildReport(data, reportInterface);
        ReportPrinter.getInstance().show(reportAsHtml);
    }

    @Override
    public final void reset() {
        // do nothing
    }

    @Override
    public final void exportToExcel(final File file) {
        try {
            // Uses the labels from the most recent buildCriteria call. If no report has been built
            // yet, they are empty.
            ExcelExporter.export(file, data, new ReportInterfaceImpl(this), printCriteria);
        } catch (WriteException e) {
            Logger.logException(this, e);
            Dialogs.showError(this, "Exportul XLS nu a reusit: " + e.getMessage(), DialogType.nuPotContinua);
        } catch (IOException e) {
            Logger.logException(this, e);
            Dialogs.showError(this, "Exportul XLS nu a reusit: " + e.getMessage(), DialogType.nuPotContinua);
        }
    }

    @Override
    public final JPanel createSecondaryPanel() {
        return null;
    }

    @Override
    public final ReportTableModel createTableModel() {
        // Also stores the model in the inherited tm field, so the base class sees the same
        // instance that is returned.
        this.tm = new ReportTableModel(columnNames, AddressJson.forColumns(4), new RowRenderer());
        return tm;
    }

    @Override
    public final Comparator getComparator(final int index) {
        // Returns null for every column index, so no comparator comes from this class.
        return null;
    }

    @Override
    public final JPanel createOptionsPanel() {
        final JPanel presentationPanel = new JPanel(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridy = 0;
        gbc.gridx = 0;
        presentationPanel.add(new JLabel("Colectat"), gbc);

        // combo
        gbc.gridx++;
        tipCombo = new JComboBox();
        presentationPanel.add(tipCombo, gbc);

        return presentationPanel;
    }

    @Override
    public String getName() {
        return "Aged Debtors";
    }

    public static Hashtable getPrintCriteria(final AgedDebtorsReport report) {
        // Returns the panel's own table, not a copy, so callers see later updates and can modify
        // the labels used by export.
        return report.printCriteria;
    }
}
