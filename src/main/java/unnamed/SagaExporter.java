/*
 * Builds DBF files for an accounting import: a partner table, sales lines, purchase lines taken
 * from NIR entries, and monetary notes made by grouping POS orders. Each export builds its columns
 * from an enum in declaration order. It fills a map keyed by that enum for every row, then
 * flattens the map into an Object[] in the same order, using a default for each field type.
 * Problems are collected as messages in the returned Vector. Except for the monetary split, a file
 * is written only when that Vector is empty, and the filename counter is stored only after the
 * write. exportIesiri fills documentNumbers, which exportMonetar reads, so running them in that
 * order with the same map lets monetary notes quote invoice numbers.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import jxl.read.biff.BiffException;

import lombok.SneakyThrows;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.contabilitate.export.saganew.SAGAEXPORT_PARTNER_SEQUENCE;
import ro.ixsanix.contabilitate.export.saganew.SAGA_FURNIZORI_FIELDS;
import ro.ixsanix.contabilitate.export.saganew.SAGA_IESIRE_FIELDS;
import ro.ixsanix.contabilitate.export.saganew.SAGA_INTRARI_FIELDS;
import ro.ixsanix.contabilitate.export.saganew.SAGA_NOTE_CONTABILE_FIELDS;
import ro.ixsanix.contabilitate.export.uipath.FacturaEmisaTipDocument;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.nomenclatura.ProductSyncResourceType;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.TIP_STOCK_DEVER;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Implements SagaExportDefinition itself, so the supplier-table behaviour (file name pattern,
 * account code, record filling, row building, column layout) can be passed to exportClients as its
 * exportDefinition argument.
 */
public final class SagaExporter implements SagaExportDefinition {

    /**
     * Lazily created single instance, shared by all callers together with the warning maps below.
     */
    private static SagaExporter instance = null;

    /**
     * Each warning map records a key (an article type label or a storage code) with an empty
     * value. Only the presence of the key matters: it makes each configuration problem appear once
     * per run instead of once per line. clearWarned empties all six at the start of exportIesiri
     * and exportIntrari.
     */
    private Map<String, String> contCreditWarned = new HashMap<>();
    private Map<String, String> contDebitWarned = new HashMap<>();
    private Map<String, String> tipStockMissingWarned = new HashMap<>();
    private Map<String, String> tipStockMismatchWarned = new HashMap<>();
    private Map<String, String> marfuriAccountWarned = new HashMap<>();
    private Map<String, String> materiiPrimeAccountWarned = new HashMap<>();

    /**
     * Private so that instances come only from getInstance.
     */
    private SagaExporter() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances. The export methods
     * themselves are not synchronized.
     */
    public static synchronized SagaExporter getInstance() {
        if (instance == null) {
            instance = new SagaExporter();
        }
        return instance;
    }

    @SneakyThrows
    public final Vector<String> exportClients(String path, Date startDate, Date endDate,
                                        List<Integer> ivClientIds,
                                        Set<String> uniqueFizicaIds,
                                        SagaExportDefinition exportDefinition,
                                        SAGAEXPORT_PARTNER_SEQUENCE codeSequence,
                                        SAGAEXPORT_PARTNER_SEQUENCE analyticSequence,
                                        Map<Integer, Client> clientsByIdMap,
                                        Map<String, Client> clientsByStringIdMap,
                                        String clientiFileName,
                                        Map<Long, AnalyticEntry> mapAnalyticAccount,
                                        String sagaMaxCodeSequence,
                                        String sagaMaxAnalyticSequence,
                                        Map<Integer, String> mapExistingCodeSequence,
                                        Map<Integer, String> mapExistingAnalyticSequence
    ) {
        Vector<String> errHandler = new Vector<>();

        // Cached group of VAT-registered legal entities. Membership, tested with contains, sets
        // each partner's IS_TVA flag.
        Vector<ClientPersJuridica> platitorTva = (Vector<ClientPersJuridica>) LookupCache.getInstance().get(LookupType.CLIENT_GROUP, "pers_juridice_groups_platitor_tva");

        // Raw map handed to the import handler together with mapAnalyticAccount and
        // maxValuesSequence. Only maxValuesSequence is read back in this method.
        Map mapExistingEntries = new HashMap<>();
        Map<SAGAEXPORT_PARTNER_SEQUENCE, Integer> maxValuesSequence = new HashMap<>();

        // Without a spreadsheet path, nothing is exported and the single message below is
        // returned.
        if (Validators.correctString(clientiFileName)) {

            try {
                File inFile = new File(clientiFileName);
                // The handler gets this object's account code plus both sequence enums, so that it
                // can record the highest values it meets under those enum keys in
                // maxValuesSequence.
                SpreadsheetReader.read(inFile, new XlsPartnerImportHandler(this, exportDefinition.getAccountCode(), mapExistingEntries, mapAnalyticAccount, maxValuesSequence, analyticSequence, codeSequence));


            } catch (IOException | BiffException e) {
                // An unreadable spreadsheet aborts before the filename counter is fetched, so no
                // file is created and no counter is touched.
                e.printStackTrace();
                errHandler.add("Fisier " + clientiFileName + " ilizibil (" + e.getMessage() + "), anulez operatia");
                return errHandler;
            }

            // A sequence missing from the spreadsheet counts as 0. assignPartnerCodes then accepts
            // any positive counter value unchanged, because the counter only has to exceed this
            // maximum.
            Integer sagaMaxCodeSequenceInteger = maxValuesSequence.get(codeSequence);
            if (sagaMaxCodeSequenceInteger == null) {
                System.out.println("sagaMaxCodeSequenceInteger is null");
            }
            int sagaMaxCodeSequenceNumeric = sagaMaxCodeSequenceInteger == null ? 0 : sagaMaxCodeSequenceInteger.intValue();
            // getOrDefault gives the same 0 fallback for the analytic sequence without the
            // diagnostic print.
            int sagaMaxAnalyticSequenceNumeric = maxValuesSequence.getOrDefault(analyticSequence, 0);

            // The fetched number only names the file. It is written back with store further down,
            // and only after the table has been saved.
            int seq = SequenceCounter.getInstance().fetch("sagaexport_filename_id", "sagaexport_filename_id", false);
            // With this class as the definition, the pattern
            // "Furnizori_#{start}_#{stop}_#{unique}.DBF" and a counter of 7 give
            // Furnizori_<start>_<stop>_7.DBF, where both dates are formatted with DATE_FORMAT_RO.
            String mappedFileName = AlephFormatter.str(exportDefinition.getFileNamePattern())
                    .arg("start", Formatters.DATE_FORMAT_RO.format(startDate))
                    .arg("stop", Formatters.DATE_FORMAT_RO.format(endDate))
                    .arg("unique", seq)
                    .fmt();

            // Creates any missing directories so that the FileOutputStream below can open the
            // target. The boolean result is ignored, because an existing directory is also
            // acceptable.
            new File(path).mkdirs();
            String fullPath = path.concat(File.separator).concat(mappedFileName);

            DbfTable tbl = exportDefinition.getFieldDescriptors();
            // A single record map is reused for every partner. fillRecord overwrites the same six
            // keys on each call, so no value carries over from the previous partner.
            Map<Object, Object> record = new HashMap<>();

            // Keys already written in this run. A CUI that appears twice, or a natural-person key
            // equal to a CUI, produces only one row.
            Set<String> already = new HashSet<>();

            for (Integer ivClientId : ivClientIds) {
                Client ivClient = clientsByIdMap.get(ivClientId);
                // Only ClientPersJuridica instances are exported in this loop. Other client types,
                // and ids missing from clientsByIdMap, are passed over without a message.
                if (ivClient instanceof ClientPersJuridica) {
                    ClientPersJuridica juridica = (ClientPersJuridica) ivClient;
                    // The key is the CUI after StringSplitter.digitsOnly, the same normalisation
                    // used as the key of clientsByStringIdMap and of mapAnalyticAccount inside
                    // assignPartnerCodes.
                    String key = StringSplitter.digitsOnly(juridica.getCui());
                    String tara = (String) LookupCache.getInstance().get(LookupType.COUNTRY_CODE, juridica.getIdCountry());
                    boolean tvaRegistered = platitorTva.contains(juridica);
                    exportPartner(key, juridica.getCompanyName(), already, exportDefinition, codeSequence, analyticSequence, record, tbl, tvaRegistered, sagaMaxCodeSequenceNumeric, sagaMaxAnalyticSequenceNumeric, sagaMaxCodeSequence, sagaMaxAnalyticSequence, tara, clientsByStringIdMap, mapAnalyticAccount, mapExistingCodeSequence, mapExistingAnalyticSequence);
                }
            }


            // Natural-person ids serve as both key and name, are always flagged as VAT-registered,
            // and get the country "RO".
            for (String uniqueFizica : uniqueFizicaIds) {
                String key = uniqueFizica;
                boolean tvaRegistered = true;
                exportPartner(key, uniqueFizica, already, exportDefinition, codeSequence, analyticSequence, record, tbl, tvaRegistered, sagaMaxCodeSequenceNumeric, sagaMaxAnalyticSequenceNumeric, sagaMaxCodeSequence, sagaMaxAnalyticSequence, "RO", clientsByStringIdMap, mapAnalyticAccount, mapExistingCodeSequence, mapExistingAnalyticSequence);
            }

            // The table is saved and the counter advanced only when no message was collected, so a
            // failed run leaves the next file number unchanged.
            if (errHandler.size() == 0) {
                FileOutputStream outStream = new FileOutputStream(fullPath);
                tbl.write(outStream);
                outStream.close();
                SequenceCounter.getInstance().store("sagaexport_filename_id", "sagaexport_filename_id", true, seq);
            }
        } else {
            errHandler.add("Fisier clienti inexistent, anulez operatia");
        }

        return errHandler;
    }

    /**
     * Asks assignPartnerCodes for both codes, which may create or number the client. It adds a row
     * only if the key is not yet in already. It returns false only when no codes came back; a
     * duplicate key skips the row but still returns true.
     */
    private boolean exportPartner(String key, String name, Set<String> already, SagaExportDefinition exportDefinition, SAGAEXPORT_PARTNER_SEQUENCE codeSequence, SAGAEXPORT_PARTNER_SEQUENCE analyticSequence, Map<Object, Object> record, DbfTable tbl, boolean tvaRegistered, int sagaMaxCodeSequence, int sagaMaxAnalyticSequence, String sagaMaxCodeSequenceString, String sagaMaxAnalyticSequenceString, String tara, Map<String, Client> clientsByStringIdMap, Map<Long, AnalyticEntry> mapAnalyticAccount, Map<Integer, String> mapExistingCodeSequence, Map<Integer, String> mapExistingAnalyticSequence) throws SQLException {
        Map<SAGAEXPORT_PARTNER_SEQUENCE, String> mapPartnerSequences = assignPartnerCodes(key, sagaMaxCodeSequence, sagaMaxAnalyticSequence, sagaMaxCodeSequenceString, sagaMaxAnalyticSequenceString, codeSequence, analyticSequence, clientsByStringIdMap, mapAnalyticAccount, mapExistingCodeSequence, mapExistingAnalyticSequence);
        if (mapPartnerSequences.size() > 0) {
            if (!already.contains(key)) {
                exportDefinition.fillRecord(record, mapPartnerSequences, codeSequence, analyticSequence, key, name, tvaRegistered, tara);
                Object[] row = exportDefinition.buildRow(record);
                tbl.addRecord(row);
                already.add(key);
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Loads every order in the date range, splits them by whether their id is in
     * ivClientOrdersIdsList, and writes one note file per group through exportMonetarSplit. The
     * two lambdas decide the debit and credit accounts and the grouping key for each order.
     * Messages produced inside them are added straight to ves.
     */
    public final Vector<String> exportMonetar(Date startDate, Date endDate, String path, Set<Integer> ivClientOrdersIdsList, Map<String, Map<String, String>> mapSummaryJsons, Map<String, Map<String, String>> mapSummaryJsonsClientCasa, Map<Integer, Client> ivClientsMap, Map<String, Client> clientsByStringIdMap, Map<Long, AnalyticEntry> mapAnalyticAccounts, Map<Integer, String> documentNumbers) {
        Logger.logDebugVerbose(this, "Export SAGA MONETAR -- START");

        Vector<String> ves = new Vector<>();

        // Raw Hashtable of filters, as expected by RestLogic.getOrders. Only the date bounds are
        // set.
        Hashtable parametri = new Hashtable<>();
        parametri.put(FilterKeys.DATE_FROM, startDate);
        parametri.put(FilterKeys.DATE_TO, endDate);
        Vector<PosOrder> ivOrders = RestLogic.getInstance().getOrders(parametri, 2);
        List<PosOrder> clientCunoscutIvOrders = new ArrayList<>();
        List<PosOrder> clientCasaIvOrders = new ArrayList<>();
        // Any order whose id is not in the known-client list is treated as a cash-desk (casa)
        // order.
        for (PosOrder order : ivOrders) {
            if (ivClientOrdersIdsList.contains(order.id)) {
                clientCunoscutIvOrders.add(order);
            } else {
                clientCasaIvOrders.add(order);
            }
        }
        // Returning null from this provider drops the order from every note after recording why.
        // The Vector returned by exportMonetarSplit carries no messages of its own, so the
        // warnings reach the caller through ves.
        ves.addAll(exportMonetarSplit(clientCunoscutIvOrders, startDate, endDate, path, "MonetarClientCunoscut", (order) -> {

            Client salesInvoiceClient = null;

            int clientId = order.clientId;
            String cui = order.cui;
            String clientOrderAccount = null;

            // A positive clientId is resolved by id. Only a legal entity gets an account; any
            // other client type is reset to null and reported as not found below.
            if (clientId > 0) {
                salesInvoiceClient = ivClientsMap.get(clientId);
                if (salesInvoiceClient instanceof ClientPersJuridica) {
                    ClientPersJuridica pj = (ClientPersJuridica) salesInvoiceClient;
                    // The analytic part comes from the spreadsheet cache keyed by numeric CUI, or
                    // else from the value stored under CLIENT_ANALITIC_SEQUENCE for this client.
                    // For example, an analytic "00012" gives the credit account "4111.00012". The
                    // CUI must reduce to digits that Long.parseLong accepts.
                    AnalyticEntry cachedClientJuridicaEntry = mapAnalyticAccounts.get(Long.parseLong(StringSplitter.digitsOnly(pj.getCui())));
                    String analytic = cachedClientJuridicaEntry == null ? SyncResourceStore.getInstance().get(SAGAEXPORT_PARTNER_SEQUENCE.CLIENT_ANALITIC_SEQUENCE.name(), ProductSyncResourceType.CLIENT, salesInvoiceClient.getId()) : cachedClientJuridicaEntry.analytic;
                    clientOrderAccount = "4111." + analytic;
                } else {
                    salesInvoiceClient = null;
                }
            } else if (Validators.correctString(cui)) {
                cui = StringSplitter.digitsOnly(cui);
                salesInvoiceClient = clientsByStringIdMap.get(cui);
                if (salesInvoiceClient != null) {
                    AnalyticEntry cachedClientJuridicaEntry = mapAnalyticAccounts.get(Long.parseLong(StringSplitter.digitsOnly(cui)));
                    String analytic = cachedClientJuridicaEntry == null ? SyncResourceStore.getInstance().get(SAGAEXPORT_PARTNER_SEQUENCE.CLIENT_ANALITIC_SEQUENCE.name(), ProductSyncResourceType.CLIENT, salesInvoiceClient.getId()) : cachedClientJuridicaEntry.analytic;
                    clientOrderAccount = "4111." + analytic;

                }
            }


            // Reached when the id lookup gave no legal entity, or when the CUI was blank or
            // unknown.
            if (salesInvoiceClient == null) {
                String clientProblemMessage = "OrderID: " + order.id + " , client negasit nici dupa CUI (" + cui + ") nici dupa ID (" + clientId + ") !!!";
                ves.add(clientProblemMessage);
                Logger.logWarning(this, clientProblemMessage);
                return null;
            }


            String paymentType = order.paymentType;
            String clientMonetarBusinessLineCode = order.businessLineCode;

            // The known client's analytic account is credited. The debit account depends only on
            // payment type and business line.
            String debitSummary = resolveAccount(mapSummaryJsons, paymentType, clientMonetarBusinessLineCode);
            String creditSummary = clientOrderAccount;


            // Numbers come from exportIesiri. A missing entry becomes "" so the grouping key and
            // the explanation text never contain null.
            String documentNumber = documentNumbers.get(order.id);
            if (documentNumber == null) {
                documentNumber = "";
            }
            return new InvoiceKey(debitSummary, creditSummary, order.date, clientMonetarBusinessLineCode, paymentType, documentNumber);
        }));

        // Cash-desk orders take both accounts from the summary maps, and their document is always
        // "". These orders are therefore grouped by accounts, date, business line and payment type
        // alone.
        ves.addAll(exportMonetarSplit(clientCasaIvOrders, startDate, endDate, path, "MonetarClientCasa", (order) -> {

            String paymentType = order.paymentType;
            String clientMonetarBusinessLineCode = order.businessLineCode;

            String creditCasaAccount = resolveAccount(mapSummaryJsonsClientCasa, paymentType, clientMonetarBusinessLineCode);

            String debitAccount = resolveAccount(mapSummaryJsons, paymentType, clientMonetarBusinessLineCode);

            String documentNumber = "";

            return new InvoiceKey(debitAccount, creditCasaAccount, order.date, clientMonetarBusinessLineCode, paymentType, documentNumber);
        }));


        return ves;
    }

    /**
     * Two-level lookup: first by payment type, then by business line, falling back to the "*"
     * entry at each level. Example: for payment "CARD" and line "L2", if "CARD" is absent the
     * inner map is map["*"]; if "L2" is absent there, the result is map["*"]["*"]. When the
     * payment type is missing, the outer map must hold a "*" entry. The result is null if the
     * final "*" is also missing.
     */
    private static String resolveAccount(Map<String, Map<String, String>> mapSummaryJsons, String paymentType, String clientMonetarBusinessLineCode) {
        Map<String, String> accountSummary = mapSummaryJsons.get(paymentType);
        String account;
        if (accountSummary == null) {
            // CLIENT FARA CUI ; avem doar CLIENT + LINIE BUSINESS in json
            accountSummary = mapSummaryJsons.get("*");
            account = accountSummary.get(clientMonetarBusinessLineCode);
            if (account == null) {
                account = accountSummary.get("*");
            }
        } else {
            // IN SUMMARY JSON EXISTA CLIENT CU CUI
            account = accountSummary.get(clientMonetarBusinessLineCode);
            if (account == null) {
                account = accountSummary.get("*");
            }
        }
        return account;
    }

    /**
     * Turns each group of orders with an equal InvoiceKey into one accounting-note row and always
     * writes the file, even when it is empty. Its name is
     * NC_<start>_<stop>_<limitationPhrase>.DBF, so the two splits go to separate files, and a
     * rerun for the same dates and phrase writes to the same name again.
     */
    @SneakyThrows
    private Vector<String> exportMonetarSplit(
            List<PosOrder> ivOrdersList,
            Date startDate,
            Date endDate,
            String path,
            String limitationPhrase,
            GroupingKeyProvider groupingKeyProvider
    ) {
        Logger.logDebugVerbose(this, "Export SAGA MONETAR SPLIT " + limitationPhrase + " -- START");
        Vector<String> ves = new Vector<>();
        String mappedFileName = AlephFormatter.str("NC_#{start}_#{stop}_#{unique}.DBF")
                .arg("start", Formatters.DATE_FORMAT_RO.format(startDate))
                .arg("stop", Formatters.DATE_FORMAT_RO.format(endDate))
                .arg("unique", limitationPhrase)
                .fmt();

        new File(path).mkdirs();
        String fullPath = path.concat(File.separator).concat(mappedFileName);

        DbfTable tbl = monetarTableSchema();


        // LinkedHashMap keeps groups in the order their first order was met, so rows follow the
        // order sequence that RestLogic returned. Grouping relies on InvoiceKey's equals and
        // hashCode.
        Map<InvoiceKey, List<PosOrder>> mapMonetarGroups = Collections.synchronizedMap(new LinkedHashMap<>());


        for (PosOrder stat : ivOrdersList) {
            InvoiceKey invoiceKey = groupingKeyProvider.getGroupingKey(stat);
            if (invoiceKey != null) {
                // getOrDefault followed by put stores the new list on the first occurrence of a
                // key. Later orders are appended to that stored list.
                List<PosOrder> value = mapMonetarGroups.getOrDefault(invoiceKey, new ArrayList<>());
                value.add(stat);
                mapMonetarGroups.put(invoiceKey, value);
            }

        }

        for (InvoiceKey invoiceKey : mapMonetarGroups.keySet()) {
            List<PosOrder> entry = mapMonetarGroups.get(invoiceKey);

            // Order totals are summed as doubles and rounded to two decimals. For example, 12.50
            // and 7.25 give 19.75.
            double total = entry.stream().map(PosOrder::getTotal).mapToDouble(Double::doubleValue).sum();
            total = DecimalRounding.round(total, 2);
            // A fresh counter value is fetched for each group, so every note gets its own number.
            // For example, business line "L1" with value 42 gives the document "MON_L1_42".
            int orderId = SequenceCounter.getInstance().fetch("sagaexport_monetar_id", "sagaexport_monetar_id", true);
            String docNumber = AlephFormatter.str("MON_#{locatie}_#{unique}").arg("locatie", invoiceKey.businessLineCode)
                    .arg("unique", orderId + "")
                    .fmt();
            // For example, payment type "CARD" and document "IE45" give "Incasare CARD IE45".
            // Cash-desk notes end with a blank after the payment type, because their document is
            // "".
            String specificDetails = AlephFormatter.str("Incasare #{tipplata} #{document}")
                    .arg("tipplata", invoiceKey.paymentType)
                    .arg("document", invoiceKey.document)
                    .fmt();


            Map<SAGA_NOTE_CONTABILE_FIELDS, Object> dbfRecord = new HashMap<>();
            dbfRecord.put(SAGA_NOTE_CONTABILE_FIELDS.NDP, docNumber);
            dbfRecord.put(SAGA_NOTE_CONTABILE_FIELDS.CONT_D, invoiceKey.debitAccount);
            dbfRecord.put(SAGA_NOTE_CONTABILE_FIELDS.CONT_C, invoiceKey.creditAccount);
            dbfRecord.put(SAGA_NOTE_CONTABILE_FIELDS.SUMA, total);
            // No foreign-currency amount is recorded: rate and currency sum are both 0.0, and SUMA
            // carries the whole total.
            dbfRecord.put(SAGA_NOTE_CONTABILE_FIELDS.CURS, 0.0);
            dbfRecord.put(SAGA_NOTE_CONTABILE_FIELDS.SUMA_VAL, 0.0);
            dbfRecord.put(SAGA_NOTE_CONTABILE_FIELDS.DATA, invoiceKey.date);
            dbfRecord.put(SAGA_NOTE_CONTABILE_FIELDS.EXPLICATIE, specificDetails);


            Object[] row = toMonetarRow(dbfRecord);
            tbl.addRecord(row);
        }


        FileOutputStream outStream = new FileOutputStream(fullPath);
        tbl.write(outStream);
        outStream.close();

        Logger.logDebugVerbose(this, "Export SAGA MONETAR SPLIT " + limitationPhrase + " -- END");

        return ves;
    }

    /**
     * Column layout follows SAGA_NOTE_CONTABILE_FIELDS declaration order. Character columns get a
     * length, numeric ones a length and decimal count, and any other type only a name and type.
     * toMonetarRow must emit values in this same order.
     */
    private static DbfTable monetarTableSchema() {
        List<DbfColumn> fields = new ArrayList<>();
        for (SAGA_NOTE_CONTABILE_FIELDS stat : SAGA_NOTE_CONTABILE_FIELDS.values()) {
            DbfColumn field = new DbfColumn();
            field.setType(stat.fieldType);
            field.setName(stat.name());
            switch (stat.fieldType) {
                case 'C':
                    field.setLength(stat.fieldLength);
                    break;
                case 'N':
                    field.setLength(stat.fieldLength);
                    field.setDecimalCount(stat.decimalsCount);
                    break;
            }
            fields.add(field);
        }

        DbfTable tbl = new DbfTable();
        tbl.setColumns(toColumnArray(fields));
        return tbl;
    }

    /**
     * Copies the list into an array index by index, keeping column order.
     */
    static DbfColumn[] toColumnArray(List<DbfColumn> fields) {
        DbfColumn[] bt = new DbfColumn[fields.size()];
        for (int i = 0; i < fields.size(); i++) {
            bt[i] = fields.get(i);
        }
        return bt;
    }

    /**
     * Builds one row in enum order. Character values longer than their field are passed to
     * StringSplitter.fit with that field's length and a blank filler. Absent values become "" for
     * character fields, 0.0 for numeric ones and null for dates. A character field must hold a
     * String, because the value is cast.
     */
    private static Object[] toMonetarRow(Map<SAGA_NOTE_CONTABILE_FIELDS, Object> dbfRecord) {

        List<Object> vls = new ArrayList<>();
        for (SAGA_NOTE_CONTABILE_FIELDS stat : SAGA_NOTE_CONTABILE_FIELDS.values()) {

            Object theVal = dbfRecord.get(stat);
            if (theVal != null) {
                switch (stat.getFieldType()) {
                    case 'C':
                        int predefinedLength = stat.getFieldLength();
                        String value = (String) theVal;
                        if (value.length() > predefinedLength) {
                            value = StringSplitter.fit(predefinedLength, value, ' ', false);
                        }
                        vls.add(value);

                        break;
                    default:
                        vls.add(theVal);
                        break;
                }
            } else {
                switch (stat.getFieldType()) {
                    case 'C':
                        vls.add("");
                        break;
                    case 'N':
                        vls.add(0.0d);
                        break;
                    case 'D':
                        vls.add(null);
                        break;
                }
            }
        }
        return vls.toArray();
    }


    /**
     * Writes one IE row per VAT line of every document, after clearing the warning maps so
     * problems are reported afresh. Besides the row data, it records document numbers for orders
     * in documentNumbers, the map that exportMonetar reads. The file is written and the counter
     * stored only if no message was collected.
     */
    @SneakyThrows
    public final Vector<String> exportIesiri(
            List<FacturaEmisaDocument> bonuri,
            Date startDate,
            Date endDate,
            String destinationPath,
            Map<Integer, Client> mapClientIdToClientObject,
            Map<Integer, Stock> mapIdGestiuniMozaic,
            Map<Integer, Integer> mapStockIdToIdTipArticol,
            Map<Integer, Product> mapProductIdToProductObject,
            Map<Integer, Integer> mapProductIdToStockId,
            Map<Long, AnalyticEntry> mapAnalytic,
            Map<Integer, String> documentNumbers
    ) {
        Logger.logDebugVerbose(this, "Export SAGA IESIRI -- START");
        clearWarned();

        Vector<String> ves = new Vector<>();
        int seq = SequenceCounter.getInstance().fetch("sagaexport_filename_id", "sagaexport_filename_id", false);

        String mappedFileName = AlephFormatter.str("IE_#{start}_#{stop}_#{unique}.DBF")
                .arg("start", Formatters.DATE_FORMAT_RO.format(startDate))
                .arg("stop", Formatters.DATE_FORMAT_RO.format(endDate))
                .arg("unique", seq)
                .fmt();

        new File(destinationPath).mkdirs();
        String fullPath = destinationPath.concat(File.separator).concat(mappedFileName);

        // Members of the VAT-on-collection group. The -1 argument is passed as given. Membership
        // sets TVAI on invoices.
        Vector<?> tvaIncasare = ClientLogic.getInstance().getGroupMembers("pers_juridice_groups_tvaincasare", -1);

        DbfTable tbl = iesiriTableSchema();

        for (FacturaEmisaDocument bon : bonuri) {
            List<InvoiceTaxLine> vatLines = bon.lines;
            for (InvoiceTaxLine invoiceTaxLine : vatLines) {
                // A new map for each VAT line, so fields set for one line (such as TVAI or GRUPA)
                // never leak into the next.
                Map<SAGA_IESIRE_FIELDS, Object> record = new HashMap<>();
                record.put(SAGA_IESIRE_FIELDS.NR_IESIRE, bon.number);
                record.put(SAGA_IESIRE_FIELDS.DATA, bon.issueDate);
                record.put(SAGA_IESIRE_FIELDS.SCADENT, bon.dueDate);
                final FacturaEmisaTipDocument tipDocument = bon.documentType;
                record.put(SAGA_IESIRE_FIELDS.TIP, tipDocument.getCod());
                // Only fiscal receipts without a CUI carry a receipt count, for example
                // "NrBonuri=37". Every other type gets "".
                record.put(SAGA_IESIRE_FIELDS.INF_SUPLM, bon.documentType == FacturaEmisaTipDocument.BON_FISCAL_FARA_CUI ? "NrBonuri=" + bon.receiptCount : "");

                // The two invoice types need a client. A missing client adds a message for every
                // VAT line of that invoice, which blocks the file. Other document types leave TVAI
                // unset, so toIesiriRow fills in its type default.
                switch (tipDocument) {
                    case FACTURA_CU_BON_FISCAL:
                    case FACTURA_FARA_BON_FISCAL:
                        int idClient = bon.idClient;
                        if (idClient > 0) {
                            Client client = mapClientIdToClientObject.get(idClient);
                            if (client == null) {
                                ves.add("ExportSagaNew: Nu am gasit clientul cu id-ul " + idClient);
                            } else {

                                boolean tvaIncasareSelected = tvaIncasare.contains(client);
                                record.put(SAGA_IESIRE_FIELDS.TVAI, tvaIncasareSelected ? 1.0 : 0.0);
                            }
                        } else {
                            ves.add("ExportSagaNew: Pentru factura " + bon.number + " nu exista un client asociat ");
                        }

                        break;
                }


                // Invoices issued with a receipt, and receipts with a CUI, record their number
                // under the POS order id. A document with several VAT lines writes the same pair
                // again.
                switch (tipDocument) {
                    case FACTURA_CU_BON_FISCAL:
                    case BON_FISCAL_CU_CUI:
                        documentNumbers.put(bon.orderId, bon.number);
                        break;
                }

                // Typed documents take the partner code from the analytic map keyed by numeric
                // CUI, so that CUI must already have an entry, for example one left by
                // exportClients. Other documents use the location's generic client code, then the
                // global one. If neither is set, a message is added and COD keeps the location
                // value.
                switch (tipDocument) {
                    case FACTURA_CU_BON_FISCAL:
                    case FACTURA_FARA_BON_FISCAL:
                    case BON_FISCAL_CU_CUI:

                        String partnerCui = StringSplitter.digitsOnly(bon.cui);

                        AnalyticEntry entry = mapAnalytic.get(Long.parseLong(partnerCui));
                        record.put(SAGA_IESIRE_FIELDS.COD, entry.code);
                        break;
                    default:
                        String codClientGeneric = bon.location.genericClientCode;
                        if (!Validators.correctString(codClientGeneric)) {
                            String globalCodClientGeneric = AppSettings.getInstance().genericClientCode;
                            if (!Validators.correctString(globalCodClientGeneric)) {
                                ves.add("ExportSagaNew : Cod client generic neconfigurat nici pe locatie ( " + bon.location.label + " ) nici global . vezi config " + "contaSagaExportIesiriCodClientGeneric");
                            } else {
                                codClientGeneric = globalCodClientGeneric;
                            }
                        }
                        record.put(SAGA_IESIRE_FIELDS.COD, codClientGeneric);
                        break;
                }

                int productId = invoiceTaxLine.idProduct;
                Product product = mapProductIdToProductObject.get(productId);
                // vatRate is a fraction. Rounding again after multiplying removes floating-point
                // residue: 0.07 * 100 is 7.000000000000001, which becomes 7 and is formatted as
                // "7".
                double taxProcent = DecimalRounding.round(invoiceTaxLine.vatRate, 2) * 100;
                taxProcent = DecimalRounding.round(taxProcent, 0);
                String taxPercentage = AddressJson.formatNumber(taxProcent, 0);
                String unitOfMeasure = "buc";
                Integer stockId;
                // A positive stock id means the product is sold from its own stock (merchandise).
                // -1 sends it to the service or finished-product branch.
                int productGestiunId = (stockId = mapProductIdToStockId.get(product.getId())) != null ? stockId.intValue() : -1;
                // Placeholders are replaced one by one. With account "707", storage code "01" and
                // VAT "19", model_1 gives "707.01.19" and model_0 gives "707.01".
                String contDebitModel_0 = "%%cont%%.%%codmagazie%%";
                String contDebitModel_1 = "%%cont%%.%%codmagazie%%.%%cotatva%%";
                String contDebitCompleted = "";
                String contMagazie;

                if (productGestiunId > 0) {
                    //avem marfa
                    Stock stock = mapIdGestiuniMozaic.get(productGestiunId);
                    // The article type comes from the stock's type id. It must have a debit
                    // account and be of type MARFA; each problem is reported once per type label.
                    TipArticol stockType = (TipArticol) LookupCache.getInstance().get(LookupType.TIP_ARTICOL, stock.getIdTipArticol());
                    String contDebit = stockType.contDebit;
                    checkDebitAccount(ves, stockType);

                    checkStockType(ves, stockType, new TIP_STOCK_DEVER[]{TIP_STOCK_DEVER.MARFA}, stock.getLabel()

                    );

                    contDebitCompleted = contDebitModel_1.replace("%%cotatva%%", taxPercentage + "");
                    // A null account is logged and replaced by "", because String.replace throws
                    // on a null replacement. The account then starts with a dot, for example
                    // ".01.19".
                    if (contDebit == null) {
                        Logger.logError(this, "Cont debit null pt produsul " + stock + " tip articol " + stockType.label);
                        contDebit = "";
                    }
                    contDebitCompleted = contDebitCompleted.replace("%%cont%%", contDebit);
                    // The unit name comes from the stock's unit. The "buc" default stays only for
                    // services and finished products.
                    int unitOfMeasureId = stock.getIdUnit();

                    UnitateMasura productUnitOfMeasure = (UnitateMasura) LookupCache.getInstance().get(LookupType.UNITATE_MASURA, unitOfMeasureId);
                    unitOfMeasure = productUnitOfMeasure.nume;
                } else {
                    //avem serviciu sau produs finit
                    Integer stockTypeId = mapStockIdToIdTipArticol.get(productId);
                    TipArticol stockType = (TipArticol) LookupCache.getInstance().get(LookupType.TIP_ARTICOL, stockTypeId);
                    String contDebit = stockType.contDebit;
                    checkDebitAccount(ves, stockType);
                    checkStockType(ves, stockType, new TIP_STOCK_DEVER[]{TIP_STOCK_DEVER.SERVICIU, TIP_STOCK_DEVER.PRODUS_FINIT},
                            product.getName()
                    );
                    if (contDebit == null) {
                        contDebit = "";
                    }
                    contDebitCompleted = contDebitModel_0.replace("%%cont%%", contDebit);
                }

                // A line with a storage id uses that storage's merchandise account or
                // raw-materials account, depending on the branch above, and sets GRUPA from its
                // sales group. Without one, the default storage code from settings is used and
                // GRUPA stays unset.
                if (invoiceTaxLine.idMagazie > 0) {
                    Magazie storageData = (Magazie) LookupCache.getInstance().get(LookupType.MAGAZIE, invoiceTaxLine.idMagazie);
                    if (productGestiunId > 0) {
                        checkMarfuriAccount(ves, storageData);
                        contMagazie = storageData.contMarfuri;
                    } else {
                        checkMateriiPrimeAccount(ves, storageData);
                        contMagazie = storageData.contMateriiPrime;
                    }

                    record.put(SAGA_IESIRE_FIELDS.GRUPA, storageData.salesGroup);
                } else {
                    contMagazie = AppSettings.getInstance().defaultMagazieCode;
                }

                // The storage placeholder is replaced last, after the account and VAT parts, which
                // completes the template in both branches.
                contDebitCompleted = contDebitCompleted.replace("%%codmagazie%%", contMagazie);
                record.put(SAGA_IESIRE_FIELDS.CONT, contDebitCompleted);
                // The name is upper-cased before TextCleaner.clean. The unit is cleaned as given.
                record.put(SAGA_IESIRE_FIELDS.DEN_ART, TextCleaner.clean(product.getName().toUpperCase()));
                record.put(SAGA_IESIRE_FIELDS.UM, TextCleaner.clean(unitOfMeasure));
                record.put(SAGA_IESIRE_FIELDS.CANTITATE, invoiceTaxLine.quantity);

                record.put(SAGA_IESIRE_FIELDS.DEN_TIP, "NEDEFINIT");
                record.put(SAGA_IESIRE_FIELDS.TVA_ART, taxProcent);


                // The net value is derived from the gross value, and VAT is taken as the
                // remainder, so that net plus VAT equals the gross amount to the cent. For
                // example, 10.00 at 0.09 gives 9.174…, rounded to 9.17, with VAT 0.83. For 119.00
                // at 0.19 it gives 100.00 and 19.00.
                double base = DecimalRounding.round(invoiceTaxLine.valueWithVat / (1 + invoiceTaxLine.vatRate), 2);
                record.put(SAGA_IESIRE_FIELDS.VALOARE, base);

                double tax = DecimalRounding.round(invoiceTaxLine.valueWithVat - base, 2);
                record.put(SAGA_IESIRE_FIELDS.TVA, tax);

                Object[] dbfRecord = toIesiriRow(record);
                tbl.addRecord(dbfRecord);
            }

        }


        // Any message, including a once-per-label configuration warning, blocks the file and
        // leaves the counter unchanged.
        if (ves.size() == 0) {
            FileOutputStream outStream = new FileOutputStream(fullPath);
            tbl.write(outStream);
            outStream.close();
            SequenceCounter.getInstance().store("sagaexport_filename_id", "sagaexport_filename_id", true, seq);
        }

        Logger.logDebugVerbose(this, "Export SAGA IESIRI -- END");
        return ves;
    }

    private static DbfTable iesiriTableSchema() {
        List<DbfColumn> fields = new ArrayList<>();
        for (SAGA_IESIRE_FIELDS stat : SAGA_IESIRE_FIELDS.values()) {
            DbfColumn field = new DbfColumn();
            field.setType(stat.fieldType);
            field.setName(stat.name());
            switch (stat.fieldType) {
                case 'C':
                    field.setLength(stat.fieldLength);
                    break;
                case 'N':
                    field.setLength(stat.fieldLength);
                    field.setDecimalCount(stat.decimalsCount);
                    break;
            }
            fields.add(field);
        }

        DbfTable tbl = new DbfTable();
        tbl.setColumns(toColumnArray(fields));
        return tbl;
    }

    /**
     * Same defaults as toMonetarRow ("" / 0.0 / null), but character values are passed through
     * without being fitted to the column length.
     */
    private static Object[] toIesiriRow(Map<SAGA_IESIRE_FIELDS, Object> record) {
        List<Object> vls = new ArrayList<>();

        for (SAGA_IESIRE_FIELDS stat : SAGA_IESIRE_FIELDS.values()) {
            if (record.get(stat) != null) {
                vls.add(record.get(stat));
            } else {
                switch (stat.getFieldType()) {
                    case 'C':
                        vls.add("");
                        break;
                    case 'N':
                        vls.add(0.0d);
                        break;
                    case 'D':
                        vls.add(null);
                        break;
                }
            }
        }
        return vls.toArray();
    }


    /**
     * Writes one IN row per NIR entry of each purchase invoice, after clearing the warning maps.
     * The supplier code comes from the accounts map by CUI or CNP. The account is built from the
     * article type's credit account plus a storage account. The file is written and the counter
     * stored only if no message was collected.
     */
    @SneakyThrows
    public final Vector<String> exportIntrari(Date startDate, Date endDate, String destination,
                                        List<Factura> ivInvoices,
                                        Map<Integer, Client> ivClients,
                                        Map<Integer, Stock> stocksMap,
                                        Map<Long, AnalyticEntry> accounts) {
        Logger.logDebugVerbose(this, "Export SAGA INTRARI -- START");
        clearWarned();
        Vector<String> ves = new Vector<>();
        int seq = SequenceCounter.getInstance().fetch("sagaexport_filename_id", "sagaexport_filename_id", false);

        String mappedFileName = AlephFormatter.str("IN_#{start}_#{stop}_#{unique}.DBF")
                .arg("start", Formatters.DATE_FORMAT_RO.format(startDate))
                .arg("stop", Formatters.DATE_FORMAT_RO.format(endDate))
                .arg("unique", seq)
                .fmt();


        new File(destination).mkdirs();
        String fullPath = destination.concat(File.separator).concat(mappedFileName);

        DbfTable tbl = intrariTableSchema();

        for (Factura invoice : ivInvoices) {
            Nir nir = FacturiLogic.getInstance().getNir(invoice.getId());
            String furnizorCui;
            // A legal-entity supplier contributes its CUI. Any other supplier is cast to
            // ClientPersFizica, and its CNP is taken from LookupCache. A null result becomes "".
            Client fornizor = ivClients.get(invoice.getIdFurnizor());
            if (fornizor instanceof ClientPersJuridica) {
                ClientPersJuridica cpj = (ClientPersJuridica) fornizor;
                furnizorCui = StringSplitter.digitsOnly(cpj.getCui());
            } else {
                furnizorCui = (String) LookupCache.getInstance()
                        .get(LookupType.PERS_FIZICA_CNP, (ClientPersFizica) fornizor);
            }
            if (furnizorCui == null) {
                furnizorCui = "";
            }

            // Only receipts ("B") and purchase slips ("O") have a type letter. All other invoice
            // types leave TIP empty.
            ExportDocumentType tip = FacturiLogic.getInstance()
                    .toTipFactura(invoice.getTipFactura());

            String tipDocument = "";
            switch (tip) {
                case BonFiscal:
                    tipDocument = "B";
                    break;
                case BorderouAchizitii:
                    tipDocument = "O";
                    break;
            }

            List<NirEntryFull> nirItems = FacturiLogic.getInstance().getNirEntries(nir.getId());
            for (NirEntryFull nirItem : nirItems) {
                Map<SAGA_INTRARI_FIELDS, Object> record = new HashMap<>();
                int locationStockId = nirItem.getIdMagazie();
                // The storage of the NIR line supplies the purchase group and the merchandise or
                // raw-materials account below.
                Magazie stockCont = (Magazie) LookupCache.getInstance().get(LookupType.MAGAZIE, locationStockId);

                record.put(SAGA_INTRARI_FIELDS.NR_NIR, nir.getNumarNir() + "");
                record.put(SAGA_INTRARI_FIELDS.NR_INTRARE, invoice.getSerieFactura());

                AnalyticEntry analyticEntry = null;
                furnizorCui = StringSplitter.digitsOnly(furnizorCui);
                // A code that is not numeric, or that has no entry in accounts, gets "-MISSING-".
                // This adds no message, so the file is still written with that placeholder.
                if (Validators.correctLong(furnizorCui)) {
                    analyticEntry = accounts.get(Long.parseLong(furnizorCui));
                }
                record.put(SAGA_INTRARI_FIELDS.COD, analyticEntry != null ? analyticEntry.code : "-MISSING-");
                record.put(SAGA_INTRARI_FIELDS.DATA, invoice.getDateadd());
                record.put(SAGA_INTRARI_FIELDS.SCADENT, invoice.getDataScadenta());

                record.put(SAGA_INTRARI_FIELDS.TIP, tipDocument);
                // VAT-on-collection comes from a global setting here, unlike exportIesiri, which
                // tests group membership for each client.
                record.put(SAGA_INTRARI_FIELDS.TVAI, AppSettings.getInstance().vatOnCollection ? 1.0 : 0.0);

                record.put(SAGA_INTRARI_FIELDS.DEN_TIP, "NEDEFINIT");
                record.put(SAGA_INTRARI_FIELDS.UM, nirItem.getUm());
                record.put(SAGA_INTRARI_FIELDS.CANTITATE, nirItem.getCant());
                record.put(SAGA_INTRARI_FIELDS.VALOARE, nirItem.getValoareCumparare());
                record.put(SAGA_INTRARI_FIELDS.TVA, nirItem.getTvaFurnizorTotal());
                record.put(SAGA_INTRARI_FIELDS.GRUPA, stockCont.purchaseGroup);
                record.put(SAGA_INTRARI_FIELDS.DEN_ART, nirItem.getDenumireProdus());


                // Same VAT conversion as in exportIesiri: a fraction such as 0.09 becomes 9.
                double taxProcent = ((CotaTva) LookupCache.getInstance().get(LookupType.COTA_TVA, nirItem.getIdTva())).value;
                taxProcent = DecimalRounding.round(taxProcent, 2);
                taxProcent *= 100;
                taxProcent = DecimalRounding.round(taxProcent, 0);
                record.put(SAGA_INTRARI_FIELDS.TVA_ART, taxProcent);
                final int stockId = nirItem.getIngredientId();
                Stock stock = stocksMap.get(stockId);
                final int idTipArticol = stock.getIdTipArticol();
                TipArticol tipArticol = (TipArticol) LookupCache.getInstance().get(LookupType.TIP_ARTICOL, idTipArticol);


                // A blank credit account on the article type is reported once per type label.
                String contMinim = tipArticol.contCredit;
                String cod = tipArticol.label;
                if (!Validators.correctString(tipArticol.contCredit)) {
                    if (contCreditWarned.get(cod) == null) {
                        ves.add("CONT CREDIT NECOMPLETAT PT TIP ARTICOL " + cod);
                        contCreditWarned.put(cod, "");
                    }
                }

                // Merchandise gets credit.storage.VAT; for example "371", storage "01" and VAT 9
                // give "371.01.9". Other stock gets credit.storage-raw-materials with no VAT part.
                // Each branch also checks the storage account and the article type (MARFA or
                // MATERIE_PRIMA).
                contMinim = contMinim + ".";
                if (StockLogic.getInstance().isMarfa(stockId)) {
                    checkMarfuriAccount(ves, stockCont);
                    contMinim += stockCont.contMarfuri + "." + AddressJson.formatNumber(taxProcent, 0);

                    checkStockType(ves, tipArticol, new TIP_STOCK_DEVER[]{TIP_STOCK_DEVER.MARFA}, stock.getLabel());

                } else {
                    checkMateriiPrimeAccount(ves, stockCont);
                    contMinim += stockCont.contMateriiPrime;

                    checkStockType(ves, tipArticol, new TIP_STOCK_DEVER[]{TIP_STOCK_DEVER.MATERIE_PRIMA}, stock.getLabel());
                }
                record.put(SAGA_INTRARI_FIELDS.CONT, contMinim);
                record.put(SAGA_INTRARI_FIELDS.PRET_VANZ, nirItem.getPpuvtva());

                Object[] dbfRecord = toIntrariRow(record);
                // A failure to add one row is turned into a message and the loop continues, so
                // every bad line is reported. Any such message keeps the file from being written.
                try {
                    tbl.addRecord(dbfRecord);
                } catch (DbfWriteException e) {
                    e.printStackTrace();
                    ves.add("Linia NIR " + nirItem.getDenumireProdus() + " nu a putut fi exportata (" + e.getMessage() + ")");
                }
            }
        }

        if (ves.size() == 0) {
            FileOutputStream outStream = new FileOutputStream(fullPath);
            tbl.write(outStream);
            outStream.close();
            SequenceCounter.getInstance().store("sagaexport_filename_id", "sagaexport_filename_id", true, seq);

        }

        Logger.logDebugVerbose(this, "Export SAGA INTRARI -- END");
        return ves;
    }

    private static DbfTable intrariTableSchema() {
        List<DbfColumn> fields = new ArrayList<>();
        for (SAGA_INTRARI_FIELDS stat : SAGA_INTRARI_FIELDS.values()) {
            DbfColumn field = new DbfColumn();
            field.setType(stat.fieldType);
            field.setName(stat.name());
            switch (stat.fieldType) {
                case 'C':
                    field.setLength(stat.fieldLength);
                    break;
                case 'N':
                    field.setLength(stat.fieldLength);
                    field.setDecimalCount(stat.decimalsCount);
                    break;
            }
            fields.add(field);
        }

        DbfTable tbl = new DbfTable();
        tbl.setColumns(toColumnArray(fields));
        return tbl;
    }

    /**
     * Same as toIesiriRow, except that absent numeric values become null instead of 0.0.
     */
    private static Object[] toIntrariRow(Map<SAGA_INTRARI_FIELDS, Object> record) {
        List<Object> vls = new ArrayList<>();

        for (SAGA_INTRARI_FIELDS stat : SAGA_INTRARI_FIELDS.values()) {
            if (record.get(stat) != null) {
                vls.add(record.get(stat));
            } else {

                switch (stat.getFieldType()) {
                    case 'C':
                        vls.add("");
                        break;
                    case 'N':
                        vls.add(null);
                        break;
                    case 'D':
                        vls.add(null);
                        break;
                }
            }
        }
        return vls.toArray();
    }


    /**
     * Read by exportClients as the file name pattern when this object is the export definition.
     */
    @Override
    public final String getFileNamePattern() {
        return "Furnizori_#{start}_#{stop}_#{unique}.DBF";
    }

    /**
     * Passed to the spreadsheet import handler. fillRecord writes the same "401." prefix
     * literally, so both must change together.
     */
    @Override
    public final String getAccountCode() {
        return "401";
    }


    /**
     * Flattens a supplier record in SAGA_FURNIZORI_FIELDS order. Absent character fields become
     * "", and absent numeric and date fields become null. An unknown field type prints a line and
     * adds no value for that column.
     */
    @Override
    public final Object[] buildRow(Map<Object, Object> record) {
        List<Object> dbfRecord = new ArrayList<>();
        for (SAGA_FURNIZORI_FIELDS field : SAGA_FURNIZORI_FIELDS.values()) {
            if (record.get(field) != null) {
                dbfRecord.add(record.get(field));
            } else {
                switch (field.getFieldType()) {
                    case 'C':
                        dbfRecord.add("");
                        break;
                    case 'N':
                        dbfRecord.add(null);
                        break;
                    case 'D':
                        dbfRecord.add(null);
                        break;
                    default:
                        System.out.println("catch you");
                }
            }
        }

        return dbfRecord.toArray();
    }

    /**
     * Overwrites the same six keys on every call, which is what allows exportClients to reuse one
     * map. For example, analytic code "00012" gives ANALITIC "401.00012". IS_TVA is stored as 1.0
     * or 0.0.
     */
    @Override
    public final void fillRecord(Map<Object, Object> record,
                           Map<SAGAEXPORT_PARTNER_SEQUENCE, String> mapPartnerSequences,
                           SAGAEXPORT_PARTNER_SEQUENCE codeSequence,
                           SAGAEXPORT_PARTNER_SEQUENCE analyticSequence,
                           String key,
                           String name,
                           boolean tvaRegistered,
                           String tara

    ) {
        double tvaRegistered2 = tvaRegistered ? 1 : 0;

        record.put(SAGA_FURNIZORI_FIELDS.COD, mapPartnerSequences.get(codeSequence));
        record.put(SAGA_FURNIZORI_FIELDS.COD_FISCAL, StringSplitter.digitsOnly(key));
        record.put(SAGA_FURNIZORI_FIELDS.DENUMIRE, name);
        record.put(SAGA_FURNIZORI_FIELDS.ANALITIC, "401." + mapPartnerSequences.get(analyticSequence));
        record.put(SAGA_FURNIZORI_FIELDS.IS_TVA, tvaRegistered2);
        record.put(SAGA_FURNIZORI_FIELDS.TARA, tara);
    }


    /**
     * Returns a new, empty table on each call, with columns in SAGA_FURNIZORI_FIELDS order and the
     * same length rules as the other schemas.
     */
    @Override
    public final DbfTable getFieldDescriptors() {
        List<DbfColumn> fields = new ArrayList<>();
        for (SAGA_FURNIZORI_FIELDS stat : SAGA_FURNIZORI_FIELDS.values()) {
            DbfColumn field = new DbfColumn();
            field.setType(stat.fieldType);
            field.setName(stat.name());
            switch (stat.fieldType) {
                case 'C':
                    field.setLength(stat.fieldLength);
                    break;
                case 'N':
                    field.setLength(stat.fieldLength);
                    field.setDecimalCount(stat.decimalsCount);
                    break;
            }
            fields.add(field);
        }
        DbfTable tbl = new DbfTable();
        tbl.setColumns(toColumnArray(fields));
        return tbl;
    }


    /**
     * Loops until one pass finds the client with both codes already present; only that pass
     * returns, so the returned map holds both entries. A missing client is created and the loop
     * retries. A missing code is numbered, stored, and picked up on the next pass. Spreadsheet
     * codes are seeded first, so they win over new numbers. Writes go to SyncResourceStore and to
     * the two mapExisting maps, which callers share.
     */
    private Map<SAGAEXPORT_PARTNER_SEQUENCE, String> assignPartnerCodes(String key,
                                                                        int sagaMaxCodeSequence,
                                                                        int sagaMaxAnalyticSequence,
                                                                        String sagaMaxCodeSequenceString,
                                                                        String sagaMaxAnalyticSequenceString,
                                                                        SAGAEXPORT_PARTNER_SEQUENCE codeSequence,
                                                                        SAGAEXPORT_PARTNER_SEQUENCE analyticSequence,
                                                                        Map<String, Client> clientsByStringIdMap,
                                                                        Map<Long, AnalyticEntry> mapAnalyticAccount,
                                                                        Map<Integer, String> mapExistingCodeSequence,
                                                                        Map<Integer, String> mapExistingAnalyticSequence
    ) throws SQLException {

        Map<SAGAEXPORT_PARTNER_SEQUENCE, String> ret = new HashMap<>();

        // repeat until the client exists and has both a code and an analytic code
        boolean again = true;
        while (again) {
            again = false;
            String cleanKey = StringSplitter.digitsOnly(key);
            Client client = clientsByStringIdMap.get(cleanKey);
            if (client != null) {
                int id = client.getId();

                // The spreadsheet entry is only looked up when the key is numeric.
                AnalyticEntry sagaEntry = Validators.correctLong(cleanKey) ? mapAnalyticAccount.get(Long.parseLong(cleanKey)) : null;
                // Seeding happens only when the spreadsheet knows a code and this run has none
                // mapped for the client. Both code and analytic are then copied from the
                // spreadsheet, so the branches below find them already set.
                if (sagaEntry != null && sagaEntry.code != null && mapExistingCodeSequence.get(id) == null) {
                    SyncResourceStore.getInstance().put(codeSequence.name(), ProductSyncResourceType.CLIENT, id, sagaEntry.code, "");
                    mapExistingCodeSequence.put(id, sagaEntry.code);
                    SyncResourceStore.getInstance().put(analyticSequence.name(), ProductSyncResourceType.CLIENT, id, sagaEntry.analytic, "");
                    mapExistingAnalyticSequence.put(id, sagaEntry.analytic);
                }

                // When the numeric-key check below succeeds, this entry is registered under the
                // numeric key. Its code and analytic fields are filled further down in the same
                // pass, so in the final pass the map ends up holding both codes for this key.
                AnalyticEntry analyticEntry = new AnalyticEntry();
                if (mapAnalyticAccount.get(cleanKey) == null && Validators.correctLong(cleanKey)) {
                    long cui = Long.parseLong(cleanKey);
                    clientsByStringIdMap.get(String.valueOf(cui));
                    mapAnalyticAccount.put(cui, analyticEntry);
                } else if (!Validators.correctLong(cleanKey)) {
                    System.out.println("BUSTED key : \"" + cleanKey + "\"");
                }


                String existingCode = mapExistingCodeSequence.get(id);
                if (existingCode == null) {
                    int next;
                    // The counter value is used unless it does not exceed the spreadsheet maximum;
                    // in that case max+1 is stored and next becomes store's return value. For
                    // example, with a maximum of 120, a counter at 5 is replaced by storing 121,
                    // while a counter at 130 is kept.
                    if ((next = SequenceCounter.getInstance().fetch(sagaMaxCodeSequenceString, sagaMaxCodeSequenceString, true)) <= sagaMaxCodeSequence) {
                        next = SequenceCounter.getInstance().store(sagaMaxCodeSequenceString, sagaMaxCodeSequenceString, true, sagaMaxCodeSequence + 1);
                    }
                    // The number is fitted to five characters with '0' as filler, via
                    // StringSplitter.fit.
                    String codSaga = StringSplitter.fit(5, String.valueOf(next), '0', true);
                    SyncResourceStore.getInstance().put(codeSequence.name(), ProductSyncResourceType.CLIENT, id, codSaga, "");
                    mapExistingCodeSequence.put(id, codSaga);

                    // The new code is not added to ret in this pass. The retry reads it back
                    // through mapExistingCodeSequence.
                    again = true;
                } else {
                    ret.put(codeSequence, existingCode);
                    analyticEntry.code = existingCode;
                }

                String existingAnalyticCode = mapExistingAnalyticSequence.get(id);
                if (existingAnalyticCode == null) {

                    int next;
                    // Same numbering rule as for the code, applied with the analytic sequence name
                    // and its spreadsheet maximum.
                    if ((next = SequenceCounter.getInstance().fetch(sagaMaxAnalyticSequenceString, sagaMaxAnalyticSequenceString, true)) <= sagaMaxAnalyticSequence) {
                        next = SequenceCounter.getInstance().store(sagaMaxAnalyticSequenceString, sagaMaxAnalyticSequenceString, true, sagaMaxAnalyticSequence + 1);
                    }
                    String codAnalitic = StringSplitter.fit(5, String.valueOf(next), '0', true);
                    SyncResourceStore.getInstance().put(analyticSequence.name(), ProductSyncResourceType.CLIENT, id, codAnalitic, "");
                    mapExistingAnalyticSequence.put(id, codAnalitic);

                    again = true;
                } else {
                    ret.put(analyticSequence, existingAnalyticCode);

                    analyticEntry.analytic = existingAnalyticCode;
                }
            } else {
                // Creates a client from the key, registers it under the normalised key so the next
                // pass finds it, and retries.
                int ivClientFizicaId = ClientLogic.getInstance().createClient("", "", key, key, "", "", "", "", "", "");
                Client newClientFizica = ClientLogic.getInstance().getClient(ivClientFizicaId);
                clientsByStringIdMap.put(StringSplitter.digitsOnly(key), newClientFizica);
                Logger.logDebugVerbose(this, "Added client on the fly (required by Cod fiscal pe bon + export Saga " + newClientFizica);
                again = true;
            }
        }
        return ret;
    }


    /**
     * Lets each export run report every configuration problem again, once.
     */
    private void clearWarned() {
        contCreditWarned.clear();
        contDebitWarned.clear();
        tipStockMissingWarned.clear();
        tipStockMismatchWarned.clear();
        marfuriAccountWarned.clear();
        materiiPrimeAccountWarned.clear();
    }

    /**
     * An unset stock type is reported once per label and ends the check. Otherwise a type outside
     * allowedTypes is reported once per label, listing the allowed names joined by commas, for
     * example "[ SERVICIU,PRODUS_FINIT ]".
     */
    private void checkStockType(Vector<String> ves, TipArticol tipArticol, TIP_STOCK_DEVER[] allowedTypes, String label) {
        String cod = tipArticol.label;
        if (tipArticol.tipStock == TIP_STOCK_DEVER.NESETAT && tipStockMissingWarned.get(cod) == null) {
            ves.add("TIP_STOCK_DEVER LIPSA PT TIP ARTICOL " + cod);
            tipStockMissingWarned.put(cod, "");
            return;
        }
        if (tipStockMismatchWarned.get(cod) == null) {
            boolean ok = false;
            for (int i = 0; i < allowedTypes.length; i++) {
                if (allowedTypes[i] == tipArticol.tipStock) {
                    ok = true;
                    break;
                }
            }
            if (!ok) {
                String tps = Arrays.stream(allowedTypes).map(Enum::name).collect(Collectors.joining(","));
                ves.add("Stocul " + label + " ar trebuie sa fie unul din [ " + tps + " ] dar are TIP ARTICOL de tip " + cod);
                tipStockMismatchWarned.put(cod, "");
            }
        }
    }

    /**
     * A blank debit account is reported once per article type label.
     */
    private void checkDebitAccount(Vector<String> ves, TipArticol tipArticol) {
        String cod = tipArticol.label;
        if (!Validators.correctString(tipArticol.contDebit)) {
            if (contDebitWarned.get(cod) == null) {
                ves.add("CONT DEBIT NECOMPLETAT PT TIP ARTICOL " + cod);
                contDebitWarned.put(cod, "");
            }
        }
    }

    /**
     * A blank merchandise account is reported once per storage code.
     */
    private void checkMarfuriAccount(Vector<String> ves, Magazie stockCont) {
        String cod = stockCont.cod;
        if (!Validators.correctString(stockCont.contMarfuri)) {
            if (marfuriAccountWarned.get(cod) == null) {
                ves.add("CONT MARFURI NECOMPLETAT PT MAGAZIA " + cod);
                marfuriAccountWarned.put(cod, "");
            }
        }
    }

    /**
     * A blank raw-materials account is reported once per storage code.
     */
    private void checkMateriiPrimeAccount(Vector<String> ves, Magazie stockCont) {
        String cod = stockCont.cod;
        if (!Validators.correctString(stockCont.contMateriiPrime)) {
            if (materiiPrimeAccountWarned.get(cod) == null) {
                ves.add("CONT MATERII PRIME NECOMPLETAT PT MAGAZIA " + cod);
                materiiPrimeAccountWarned.put(cod, "");
            }
        }
    }


}
