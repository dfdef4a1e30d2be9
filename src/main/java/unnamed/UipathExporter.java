/*
 * Writes a period's accounting data as CSV files for an external import by filling text templates
 * from the conf/export_uipath/conta directory: each wrapper template gets its %%items%%
 * placeholder replaced by rows built from a matching per-row template. exportMonth is the entry
 * point. It asks for two XLS files, loads clients, stock and legal entities keyed by fiscal code,
 * then runs the outgoing invoices, incoming invoices, suppliers, clients and cash register
 * ("monetar") exports in that order into a new timestamped directory. The order matters because
 * the outgoing export fills clientiGroups, exportedFiscalBons and the analytic and document-number
 * maps that later steps receive. Each step also hands data to SagaExporter. The run commits the
 * database work at the end, or rolls it back on an SQLException. Warn-once maps on the singleton
 * are cleared at the start of every run.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.Desktop;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.sql.Timestamp;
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
import java.util.function.Function;
import java.util.stream.Collectors;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.contabilitate.export.saganew.SAGAEXPORT_PARTNER_SEQUENCE;
import ro.ixsanix.contabilitate.export.uipath.FacturaEmisaTipDocument;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.nomenclatura.ProductSyncResourceType;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.TIP_STOCK_DEVER;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.ixsanix.utils.facturi.FacturaItemView;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Exporta clienti, furnizori, facturi intrare si iesire si monetarul in fisiere CSV pentru importul prin UIPATH.
 */
public final class UipathExporter {
	/**
	 * Set in the constructor from AppSettings and appended after every generated CSV row; the
	 * error and change logs use "\r\n" instead.
	 */
	private String lineSeparator = "";
	/**
	 * Relative path, so templates are read from the process working directory; the generated files
	 * go under the data directory instead.
	 */
	private static String exportDir = "conf" + File.separator + "export_uipath" + File.separator + "conta";
	/**
	 * Created on first use by getInstance and reused afterwards, so the warn-once maps below
	 * persist between runs unless cleared.
	 */
	private static UipathExporter instance = null;
	/**
	 * Template paths come in pairs: a wrapper file holding %%items%% and an "items" file whose
	 * content is filled once per row, with the rows joined and substituted into the wrapper.
	 */
	private String furnizoriFile;
	private String furnizoriItemsFile;
	private String clientiFile;
	private String clientiItemsFile;
	private String facturiIntrareFile;
	private String facturiIntrareItemsFile;
	private String facturiIntrareEntriesFile;
	private String facturiIntrareEntriesItemsFile;
	private String facturiIesireFile;
	private String facturiIesireItemsFile;
	private String facturiIesireEntriesFile;
	private String facturiIesireEntriesItemsFile;
	private String monetarFile;
	/**
	 * Source of incoming invoices, their NIR and NIR entries.
	 */
	private FacturiLogic repository;

	/**
	 * All template paths are fixed here from exportDir; only lineSeparator depends on settings,
	 * read once when the singleton is created.
	 */
	private UipathExporter() {
		repository = FacturiLogic.getInstance();
		lineSeparator = AppSettings.getInstance().lineSeparator;
		furnizoriFile = exportDir + File.separator + "import_furnizori.csv";
		furnizoriItemsFile = exportDir + File.separator + "import_furnizori_items.csv";
		clientiFile = exportDir + File.separator + "import_clienti.csv";
		clientiItemsFile = exportDir + File.separator + "import_clienti_items.csv";
		facturiIntrareFile = exportDir + File.separator + "import_facturi_intrare.csv";
		facturiIntrareItemsFile = exportDir + File.separator + "import_facturi_intrare_items.csv";
		facturiIntrareEntriesFile = exportDir + File.separator + "import_facturi_intrare_entries.csv";
		facturiIntrareEntriesItemsFile = exportDir + File.separator + "import_facturi_intrare_entries_items.csv";
		facturiIesireFile = exportDir + File.separator + "import_facturi_iesire.csv";
		facturiIesireItemsFile = exportDir + File.separator + "import_facturi_iesire_items.csv";
		facturiIesireEntriesFile = exportDir + File.separator + "import_facturi_iesire_entries.csv";
		facturiIesireEntriesItemsFile = exportDir + File.separator + "import_facturi_iesire_entries_items.csv";
		monetarFile = exportDir + File.separator + "import_monetar.csv";
	}

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized UipathExporter getInstance() {
		if (instance == null) {
			instance = new UipathExporter();
		}
		return instance;
	}

	/**
	 * Builds partner rows for one partner kind and writes seven CSV files under
	 * outputFileBasePath. Partners that already have a saved snapshot are only compared: their
	 * differences are appended to changedPartnersVector and the snapshot is refreshed, but they
	 * get no CSV row. Partners without a snapshot are formatted from partnersItemsFile,
	 * snapshotted, and routed to the "toti", "cu_rulaj", "noi_sau_modificati" and
	 * "cu_rulaj_dar_noi_sau_modificati" buffers according to cuRulajData. Each fiscal code in
	 * groupOfJuridice adds a row carrying only that code. Snapshots are written with endDate and a
	 * running index.
	 */
	private void exportPartners(Vector<Client> partners, String partnerTemplateFile, String partnersItemsFile,
			Vector<Client> clientiPersJuridicePlatitoareTVA, Vector<String> warningsAndErrors,
			Vector<String> changedPartnersVector, Date startDate, Date endDate, RulajFilter cuRulajData,
			String outputFileBasePath, List<String> groupOfJuridice) throws SQLException {
		StringBuffer sbTotiPartenerii = new StringBuffer();
		StringBuffer sbPartenerCuRulaj = new StringBuffer();
		StringBuffer sbPartenerCuRulajSiNouSauModificati = new StringBuffer();
		StringBuffer sbPartenerCuSoldInitial = new StringBuffer();
		StringBuffer sbPartenerCuNouSauModificati = new StringBuffer();
		StringBuffer sbPartenerCuModificati = new StringBuffer();
		StringBuffer sbPartenerCuStersi = new StringBuffer();

		// The same date pattern is used to write and to read snapshot JSON, so dates round-trip
		// between runs.
		Gson gson = new GsonBuilder().setDateFormat(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.toPattern()).create();

		final String HDR_TIP_CLIENT = "Tip client";
		final String HDR_IDENTIFICARE = "Identificare (valoare veche)";
		final String HDR_CAMP_MODIF = "Camp modificat";
		final String HDR_VALOARE_VECHE = "Valoare veche";
		final String HDR_VALOARE_NOUA = "Valoare noua";

		// Pipe-separated header for the change report. It is added only while the vector is empty,
		// because exportMonth passes the same vector to the supplier and client exports and needs
		// exactly one header.
		String header = HDR_TIP_CLIENT + "|" + HDR_IDENTIFICARE + "|" + HDR_CAMP_MODIF + "|" + HDR_VALOARE_VECHE + "|"
				+ HDR_VALOARE_NOUA;
		if (changedPartnersVector.size() == 0) {
			changedPartnersVector.add(header);
		}

		// pentru optimizare, incarcam dintr-o data ultimele versiuni salvate ale partenerilor
		Vector<Integer> idsToload = new Vector<Integer>();
		for (Client client : partners) {
			idsToload.add(client.getId());
		}
		// The period start is passed as the timestamp for the snapshot lookup.
		Timestamp t = new Timestamp(startDate.getTime());
		Map<Integer, ClientSnapshot> cachedByIdClients = ClientLogic.getInstance()
				.loadByIds(idsToload, t);

		// Fiscal codes collected from invoices become rows with only %%cod_fiscal%% filled and
		// every other field empty; they go to "cu_rulaj" and "toti".
		for (String id : groupOfJuridice) {
			String line = fillPartnerTemplate(partnersItemsFile, "", id, "", "", "", "", "", "", "", "", "", "", "")
					+ lineSeparator;
			sbPartenerCuRulaj.append(line);
			sbTotiPartenerii.append(line);
		}
		int index = 0;
		// index counts every partner, including those that already have a snapshot, and is passed
		// to saveSnapshot.
		for (Client client : partners) {
			ClientSnapshot clientFromDB = cachedByIdClients.get(client.getId());
			if (clientFromDB != null) {
				boolean controlUpdate = false;
				// A snapshot row can exist with unusable JSON; in that case no comparison is made
				// and the snapshot is simply rewritten.
				String json = clientFromDB.json;

				// client existent: comparam cu ultima versiune salvata
				if (Validators.correctString(json)) {
					// Only the two known client subclasses are compared; any other subtype leaves
					// controlUpdate false.
					if (client instanceof ClientPersJuridica) {
						controlUpdate = exportJuridicaChanges(json, client, HDR_CAMP_MODIF, HDR_VALOARE_NOUA,
								HDR_VALOARE_VECHE, changedPartnersVector, gson);
					} else if (client instanceof ClientPersFizica) {
						controlUpdate = exportFizicaChanges(json, client, HDR_CAMP_MODIF, HDR_VALOARE_NOUA,
								HDR_VALOARE_VECHE, changedPartnersVector, gson);
					}
				}

				// A new snapshot is written only when a difference was found or the stored JSON
				// was not a valid string, so an unchanged partner keeps its old snapshot.
				if (controlUpdate || !Validators.correctString(json)) {
					String jsonNow = gson.toJson(client);
					ClientLogic.getInstance().saveSnapshot(client.getId(), jsonNow, endDate, index);
				}
			} else {
				// client nou: procesare campuri client inainte de export
				PartnerIdentity identity = resolvePartnerIdentity(client);
				String denumire = identity.name;
				String codFiscal = identity.fiscalCode;
				String j = "";
				String cont = "";
				String banca = "";
				String atributTVA = "";
				if (client instanceof ClientPersJuridica) {
					ClientPersJuridica pj = (ClientPersJuridica) client;
					cont = pj.getBankIban();
					banca = pj.getBank();
					// A missing CUI gives null, which is turned into "" below. A CUI present among
					// the VAT payer group members gives "RO", otherwise "". In the output, missing
					// and non-payer therefore look the same.
					if (!Validators.correctString(pj.getCui())) {
						atributTVA = null;
					} else if (clientiPersJuridicePlatitoareTVA.contains(pj)) {
						atributTVA = "RO";
					} else {
						atributTVA = "";
					}
					j = pj.getJ();
				}
				// A warning names the partner by display name and id; the empty code is then
				// written.
				if (codFiscal == null) {
					warningsAndErrors.add("Pentru clientul \"" + denumire + "\" ," + " client_id = " + client.getId()
							+ (client instanceof ClientPersFizica ? " PersoanaFizica " : " Persoana Juridica ")
							+ " nu avem inregistrat codul fiscal ");
					codFiscal = "";
				}
				// These values go straight into String.replace in fillPartnerTemplate without the
				// nz guard, and replace throws NullPointerException on a null replacement, so each
				// is defaulted to "".
				if (denumire == null) {
					denumire = "";
				}
				if (cont == null) {
					cont = "";
				}
				if (banca == null) {
					banca = "";
				}
				if (atributTVA == null) {
					atributTVA = "";
				}
				if (j == null) {
					j = "";
				}

				// resolve JUDET
				ClientLogic.getInstance();
				String tara = ClientLogic.getCountryCode(client);
				String codJudet = "";
				Judet judet = ClientLogic.getInstance().getJudet(client);
				if (judet != null) {
					codJudet = judet.code;
					int dash = codJudet.indexOf("-");
					if (dash >= 0) {
						codJudet = codJudet.substring(dash + 1);
					}
				}

				// adresa structurata, daca exista, are prioritate
				String localitate = client.getCity();
				String adresa = client.getAddressAsString(',');
				Map<?, ClientAddress> addressesMap = ClientLogic.getInstance().getAddresses(client);
				List<ClientAddress> addressesList = new ArrayList<>(addressesMap.values());
				if (addressesList.size() > 0) {
					ClientAddress address = addressesList.get(0);
					StructuredAddress sa = address.getStructuredAddress();
					if (sa != null && !address.isInactive()) {
						// Each missing structured field adds a warning and falls back to a fixed
						// value: "Bucuresti" for the county, "RO" for the country and "SECTOR3"
						// for the city.
						codJudet = sa.getField(AddressFieldType.COUNTY_CODE);
						if (codJudet == null) {
							warningsAndErrors.add("Campul cod JUDET din adresa structurata este necompletat pentru "
									+ client);
							codJudet = "Bucuresti";
						} else {
							int dash = codJudet.indexOf("-");
							if (dash >= 0) {
								codJudet = codJudet.substring(dash + 1);
							}
						}
						tara = sa.getField(AddressFieldType.COUNTRY_CODE);
						if (tara == null) {
							warningsAndErrors.add("Campul cod TARA din adresa structurata este necompletat pentru "
									+ client);
							tara = "RO";
						}
						localitate = sa.getField(AddressFieldType.CITY);
						if (localitate == null) {
							warningsAndErrors.add("Campul ORAS din adresa structurata este necompletat pentru "
									+ client);
							localitate = "SECTOR3";
						}
						// the full address
						adresa = address.toString();
					}
				}

				// Phone numbers are joined with ","; the phone, mobile, email, country, county,
				// address and city values may be null because fillPartnerTemplate guards them.
				String newLine = fillPartnerTemplate(partnersItemsFile, denumire, codFiscal, j, cont, banca, atributTVA,
						codJudet, adresa, client.getTelefoane(","), client.getTelefonMobil(), client.getEmail(), tara,
						localitate) + lineSeparator;
				// A new partner is snapshotted as soon as its row is built, so the next run treats
				// it as existing and only reports changes.
				String jsonNOW = gson.toJson(client);
				ClientLogic.getInstance().saveSnapshot(client.getId(), jsonNOW, endDate, index);

				// toti
				sbTotiPartenerii.append(newLine);
				// cu rulaj
				if (cuRulajData.hasRulaj(client.getId())) {
					sbPartenerCuRulaj.append(newLine);
				}
				// noi sau modificati
				if (cuRulajData.isNewOrModified(client.getId())) {
					sbPartenerCuNouSauModificati.append(newLine);
				}
				if (cuRulajData.hasRulaj(client.getId()) && cuRulajData.isNewOrModified(client.getId())) {
					sbPartenerCuRulajSiNouSauModificati.append(newLine);
				}
			}
			index++;
		}
		// Creates the per-kind sub-directory ("furnizori" or "clienti") before writing.
		new File(outputFileBasePath).mkdirs();
		// All files share the same wrapper template and differ only in which rows fill %%items%%.
		writeCsvTemplate(sbTotiPartenerii, partnerTemplateFile, outputFileBasePath + File.separator + "toti.csv");
		writeCsvTemplate(sbPartenerCuRulaj, partnerTemplateFile,
				outputFileBasePath + File.separator + "cu_rulaj.csv");
		writeCsvTemplate(sbPartenerCuRulajSiNouSauModificati, partnerTemplateFile,
				outputFileBasePath + File.separator + "cu_rulaj_dar_noi_sau_modificati.csv");
		writeCsvTemplate(sbPartenerCuSoldInitial, partnerTemplateFile,
				outputFileBasePath + File.separator + "cu_sold_initial.csv");
		writeCsvTemplate(sbPartenerCuNouSauModificati, partnerTemplateFile,
				outputFileBasePath + File.separator + "noi_sau_modificati.csv");
		writeCsvTemplate(sbPartenerCuModificati, partnerTemplateFile, outputFileBasePath + File.separator + "modificati.csv");
		writeCsvTemplate(sbPartenerCuStersi, partnerTemplateFile, outputFileBasePath + File.separator + "stersi.csv");
	}

	/**
	 * Reads the wrapper template on every call and replaces every %%items%% occurrence with the
	 * collected rows; an empty buffer yields the wrapper with no rows.
	 */
	private static void writeCsvTemplate(StringBuffer sbPartenerCuRulaj, String partnerTemplateFile,
			String outputFile) {
		FileUtils.writeTextToFile(outputFile, FileUtils.readFileToString(partnerTemplateFile)
				.replace("%%items%%", sbPartenerCuRulaj.toString()));
	}

	/**
	 * Deserializes the stored snapshot as a legal entity and diffs it against the current client
	 * through MiscUtils.diffObjects. Each diff row is read back by the three header keys and
	 * becomes a report line identified by the stored CUI and company name, for example
	 * "PersJuridica|123-ACME|field|old|new". It returns true when at least one difference was
	 * reported.
	 */
	private static boolean exportJuridicaChanges(String json, Client client, final String HDR_CAMP_MODIF,
			final String HDR_VALOARE_NOUA, final String HDR_VALOARE_VECHE, Vector<String> changedPartnersVector,
			Gson gson) {
		ClientPersJuridica clientFromDB = gson.fromJson(json, ClientPersJuridica.class);
		List<? extends Map<?, ?>> changed;
		// Field-name to label map handed to diffObjects together with the header keys and the "-"
		// string.
		Map<String, String> resourceBundle = new HashMap<>();
		resourceBundle.put("stop", "Data incetare");
		resourceBundle.put("ppu", "Pret / u.m.");
		resourceBundle.put("qty", "Cantitatea");
		changed = MiscUtils.diffObjects(client, clientFromDB, HDR_CAMP_MODIF, HDR_VALOARE_NOUA,
				HDR_VALOARE_VECHE, "-", resourceBundle);
		if (changed.size() > 0) {
			for (Map<?, ?> diff : changed) {
				// The identification uses the stored (old) values, matching the header column
				// "Identificare (valoare veche)".
				String reason = "PersJuridica|" + clientFromDB.getCui() + "-" + clientFromDB.getCompanyName() + "|"
						+ diff.get(HDR_CAMP_MODIF) + "|" + diff.get(HDR_VALOARE_VECHE) + "|"
						+ diff.get(HDR_VALOARE_NOUA) + "";
				changedPartnersVector.add(reason);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same comparison as for legal entities, but the stored snapshot is read as a natural person
	 * and identified by its string form.
	 */
	private static boolean exportFizicaChanges(String json, Client client, final String HDR_CAMP_MODIF,
			final String HDR_VALOARE_NOUA, final String HDR_VALOARE_VECHE, Vector<String> changedPartnersVector,
			Gson gson) {
		ClientPersFizica clientFromDB = gson.fromJson(json, ClientPersFizica.class);
		List<? extends Map<?, ?>> changed;
		Map<String, String> resourceBundle = new HashMap<>();
		resourceBundle.put("stop", "Data incetare");
		resourceBundle.put("ppu", "Pret / u.m.");
		resourceBundle.put("qty", "Cantitatea");
		changed = MiscUtils.diffObjects(client, clientFromDB, HDR_CAMP_MODIF, HDR_VALOARE_NOUA,
				HDR_VALOARE_VECHE, "-", resourceBundle);
		if (changed.size() > 0) {
			for (Map<?, ?> diff : changed) {
				String reason = "PersFizica|" + clientFromDB.toString() + "|" + diff.get(HDR_CAMP_MODIF) + "|"
						+ diff.get(HDR_VALOARE_VECHE) + "|" + diff.get(HDR_VALOARE_NOUA) + "";
				changedPartnersVector.add(reason);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the fiscal code and display name used for a partner. Natural persons are named from
	 * persFizicaIdFormat and use the CNP from LookupCache, or "". Any other client is cast to
	 * ClientPersJuridica, so a different subtype would throw ClassCastException. A valid CUI is
	 * reduced to its digits and named from persJuridicaIdFormat. An invalid but accepted code is
	 * kept as written, and an unaccepted one becomes "". Both of those cases are named from
	 * persJuridicaFaraCuiIdFormat.
	 */
	private static PartnerIdentity resolvePartnerIdentity(Client client) {
		String cui;
		String name;
		if (client instanceof ClientPersFizica) {
			ClientPersFizica cpf = (ClientPersFizica) client;
			// The format string receives the named arguments id, lastname and firstname, so a
			// template may use any of them.
			name = AlephFormatter.str(AppSettings.getInstance().persFizicaIdFormat).arg("id", cpf.getId())
					.arg("lastname", cpf.getLastname()).arg("firstname", cpf.getFirstname()).fmt();
			cui = (String) LookupCache.getInstance().get(LookupType.PERS_FIZICA_CNP, cpf);
			if (cui == null) {
				cui = "";
			}
			return new PartnerIdentity(cui, name);
		}
		ClientPersJuridica cpj = (ClientPersJuridica) client;
		cui = cpj.getCui();
		if (Validators.correctCUI(cui)) {
			// For example "RO 12345678" becomes "12345678"; the null case only arises from a
			// missing CUI.
			cui = getCuiDigits(cpj);
			if (cui == null) {
				cui = "";
			}
			name = AlephFormatter.str(AppSettings.getInstance().persJuridicaIdFormat).arg("id", cpj.getId())
					.arg("companyname", cpj.getCompanyName()).fmt();
		} else {
			ClientLogic.getInstance();
			if (ClientLogic.isAcceptedFiscalCode(cpj.getCui())) {
				cui = cpj.getCui();
				if (cui == null) {
					cui = "";
				}
				name = AlephFormatter.str(AppSettings.getInstance().persJuridicaFaraCuiIdFormat).arg("id", cpj.getId())
						.arg("companyname", cpj.getCompanyName()).fmt();
			} else {
				cui = "";
				name = AlephFormatter.str(AppSettings.getInstance().persJuridicaFaraCuiIdFormat).arg("id", cpj.getId())
						.arg("companyname", cpj.getCompanyName()).fmt();
			}
		}
		return new PartnerIdentity(cui, name);
	}

	/**
	 * Reads the per-row template from disk on each call, so every partner row costs one file read.
	 * It then replaces each placeholder with the given value. The first six values are used as
	 * given and must not be null; the contact and location values go through nz. %%agent%% is
	 * always emptied.
	 */
	private static String fillPartnerTemplate(String partnerTemplateFile, String company, String cui, String j,
			String cont, String banca, String atributTVA, String judet, String adresa, String telefon, String mobil,
			String email, String tara, String localitate) {
		String result = FileUtils.readFileToString(partnerTemplateFile);
		return result.replace("%%denumire%%", company).replace("%%cod_fiscal%%", cui)
				.replace("%%atribut_tva%%", atributTVA).replace("%%cont bancar%%", cont).replace("%%banca%%", banca)
				.replace("%%j%%", j).replace("%%tara%%", nz(tara)).replace("%%judet%%", nz(judet)).replace("%%adresa%%", nz(adresa))
				.replace("%%localitate%%", nz(localitate)).replace("%%telefoane%%", nz(telefon)).replace("%%mobile%%", nz(mobil))
				.replace("%%email%%", nz(email)).replace("%%agent%%", "");
	}

	// a contact field the client lacks is written empty
	private static String nz(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Exporta pentru perioada data clientii, furnizorii, facturile de intrare si iesire si monetarul in fisiere
	 * CSV (si in format saga), intr-un director nou marcat cu data si ora exportului.
	 *
	 * @return directorul exportului sau null daca exportul a fost anulat sau a esuat
	 */
	public final String exportMonth(Date startDate, Date endDate) {
		try {
			String clientiXlsFile = FileChooser.chooseFile(MainWindow.frame,
					"Alegeti fisierul de CLIENTI exportat din saga, in format XLS (nu XLSX, nu DBF !!) ", "xls");
			String furnizoriXlsFile = FileChooser.chooseFile(MainWindow.frame,
					"Alegeti fisierul de FURNIZORI exportat din saga, in format XLS (nu XLSX, nu DBF !!) ", "xls");
			// Both XLS files are required; cancelling either chooser shows an error and stops the
			// export.
			if (!Validators.correctString(clientiXlsFile) || !Validators.correctString(furnizoriXlsFile)) {
				Dialogs.showError(MainWindow.frame, "Alegeti corect fisierele clienti si furnizori !!",
						DialogType.nuPotContinua);
				return null;
			}

			Logger.logDebugVerbose(this, "Export UIPATH MONTH -- START");
			// Clears the warn-once maps kept on the singleton; otherwise a warning given in an
			// earlier run would be suppressed in this one.
			clearWarned();

			// The same partner arguments are used later for the clients export; the map keeps list
			// order, and a repeated id keeps the last client.
			Vector<Client> allClienti = ClientLogic.getInstance().getPartners(2, 1);
			Map<Integer, Client> clientiById = Collections.synchronizedMap(new LinkedHashMap<>());
			for (Client client : allClienti) {
				clientiById.put(client.getId(), client);
			}
			// clientii fara id, pe cheia 0, se completeaza la exportul facturilor de iesire
			Map<Integer, List<Object>> clientiGroups = Collections.synchronizedMap(new LinkedHashMap<>());
			Map<Integer, Integer> clientiModificati = Collections.synchronizedMap(new LinkedHashMap<>());
			// Both bounds are exclusive and use the raw dates, not the day-widened ones. For
			// example, a client updated exactly at startDate is not counted as modified.
			for (Client client : clientiById.values()) {
				Timestamp lastUpdated = client.getLastUpdated();
				if (startDate.before(lastUpdated) && endDate.after(lastUpdated)) {
					int id = client.getId();
					clientiModificati.put(id, id);
				}
			}
			// The filter receives clientiGroups while it is still empty; the outgoing-invoice
			// export fills it before the clients export uses the filter.
			ClientiRulajFilter clientiRulaj = new ClientiRulajFilter(clientiGroups, clientiModificati);

			// Widens the range to the start of the first day and the end of the last day, so
			// documents from the whole last day are included.
			Date beginningOfMonth = DateUtils.atStartOfDay(startDate);
			Date finalOfMonth = DateUtils.atEndOfDay(endDate);

			// Legal entities in this group get "RO" as their VAT attribute in the partner CSVs.
			Vector<Client> groupPersJuridicePlatitoareTVA = ClientLogic.getInstance()
					.getGroupMembers("pers_juridice_groups_platitor_tva", -1);

			// Each run writes into a fresh directory named by the current date and time under
			// dataDir/uipath.
			String timestamp = Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date());
			String destPath = FileUtils.getCurrentDir() + File.separator + AppSettings.getInstance().dataDir
					+ File.separator + "uipath" + File.separator + timestamp;
			new File(destPath).mkdirs();

			Vector<String> warningsAndErrors = new Vector<String>();

			Vector<Client> allClients = ClientLogic.getInstance().getAllClients();
			// The merge function keeps the first client for a repeated id instead of letting
			// Collectors.toMap throw IllegalStateException; stock is keyed the same way.
			Map<Integer, Client> allClientsById = allClients.stream()
					.collect(Collectors.toMap(Client::getId, Function.identity(), (first, second) -> first));
			Map<Integer, Stock> allStock = StockLogic.getInstance().getStocks(true).stream()
					.collect(Collectors.toMap(Stock::getId, Function.identity(), (stock, other) -> stock));
			// Legal entities are keyed by the digits of their CUI, so "RO123" and "123" share a
			// key and the first one wins.
			Map<String, Client> persJuridiceByCuiFromClients = allClients.stream()
					.filter(client -> client instanceof ClientPersJuridica)
					.collect(Collectors.toMap(client -> StringSplitter.digitsOnly(((ClientPersJuridica) client).getCui()),
							Function.identity(), (first, second) -> first));
			// Copied into a HashMap that both invoice exports and the monetar export receive.
			HashMap<String, Client> persJuridiceByCui = new HashMap<String, Client>();
			persJuridiceByCui.putAll(persJuridiceByCuiFromClients);

			// Filled by the outgoing export with order ids of receipts already exported as
			// documents, then passed to the SAGA monetar export. The analytic-entry and
			// document-number maps are passed along the same path.
			HashSet<Integer> exportedFiscalBons = new HashSet<>();
			HashMap<Long, AnalyticEntry> analitici = new HashMap<>();
			HashMap<Integer, String> documentNumbers = new HashMap<>();

			// Runs first because it fills clientiGroups, exportedFiscalBons, analitici and
			// documentNumbers, which the later steps read.
			exportFacturiIesire(destPath, beginningOfMonth, finalOfMonth, warningsAndErrors, clientiGroups,
					allClientsById, allStock, persJuridiceByCui, clientiXlsFile, exportedFiscalBons, analitici, documentNumbers);

			// Filled by the incoming export with one trimmed code per supplier; using the code as
			// both key and value removes duplicates.
			Map<String, String> furnizoriCodFiscal = new HashMap<>();
			exportFacturiIntrare(destPath, beginningOfMonth, finalOfMonth, furnizoriCodFiscal, warningsAndErrors,
					allClientsById, allStock, persJuridiceByCui, furnizoriXlsFile);

			// start furnizori export
			Vector<String> thoseWithChanges = new Vector<String>();
			FurnizoriRulajFilter furnizoriRulaj = new FurnizoriRulajFilter();
			// Supplier fiscal codes seen on incoming invoices become code-only rows in the
			// supplier CSVs.
			ArrayList<String> furnizoriCodFiscalList = new ArrayList<String>(furnizoriCodFiscal.values());
			Logger.logDebugVerbose(this, "Export UIPATH FURNIZORI -- START");
			exportPartners(ClientLogic.getInstance().getPartners(1, 1), furnizoriFile, furnizoriItemsFile,
					groupPersJuridicePlatitoareTVA, warningsAndErrors, thoseWithChanges, beginningOfMonth, finalOfMonth,
					furnizoriRulaj, destPath + File.separator + "furnizori", furnizoriCodFiscalList);
			Logger.logDebugVerbose(this, "Export UIPATH FURNIZORI -- END");

			// start clienti export
			Map<String, String> clientiCodFiscal = new HashMap<>();
			// Key 0 holds fiscal codes without a client id. Spaces are removed and duplicates
			// collapse in the map, for example " RO 123 " becomes "RO123".
			List<Object> clientiFaraId = clientiGroups.get(0);
			if (clientiFaraId != null) {
				for (Object codFiscal : clientiFaraId) {
					String c = ((String) codFiscal).trim().replace(" ", "");
					clientiCodFiscal.put(c, c);
				}
			}
			ArrayList<String> clientiCodFiscalList = new ArrayList<String>(clientiCodFiscal.values());
			Logger.logDebugVerbose(this, "Export UIPATH CLIENTI -- START");
			exportPartners(ClientLogic.getInstance().getPartners(2, 1), clientiFile, clientiItemsFile,
					groupPersJuridicePlatitoareTVA, warningsAndErrors, thoseWithChanges, beginningOfMonth, finalOfMonth,
					clientiRulaj, destPath + File.separator + "clienti", clientiCodFiscalList);
			Logger.logDebugVerbose(this, "Export UIPATH CLIENTI -- END");

			// start monetar export
			exportMonetar(destPath, beginningOfMonth, finalOfMonth, warningsAndErrors, persJuridiceByCui,
					allClientsById, exportedFiscalBons, analitici, documentNumbers);

			// One commit covers the snapshots saved by the partner exports and the other database
			// work of the run; a failure before this point leaves it uncommitted.
			DbConnection.getInstance().commit();

			// More than one element means at least one change line besides the header added by
			// exportPartners.
			if (thoseWithChanges.size() > 1) {
				StringBuffer sb = new StringBuffer(65535);
				for (String changed : thoseWithChanges) {
					sb.append(changed + "\r\n");
				}
				FileUtils.writeTextToFile(destPath + File.separator + "parteneri_modificati.txt", sb.toString());
				warningsAndErrors.add("ATENTIE !! Exista parteneri modificati care trebuie operati manual. "
						+ "Vezi fisierul parteneri_modificati.txt din directorul " + destPath);
			}
			// erori.txt is always written, with a fixed message when there is nothing to report,
			// so the file opened below always exists.
			final String logFile = destPath + File.separator + "erori.txt";
			if (warningsAndErrors.size() > 0) {
				StringBuffer sb = new StringBuffer(65535);
				for (String crt : warningsAndErrors) {
					Logger.logWarning(this, crt);
					sb.append(crt + "\r\n");
				}
				FileUtils.writeTextToFile(logFile, sb.toString());
			} else {
				FileUtils.writeTextToFile(logFile, "Export efectuat fara erori sau avertizari !");
			}
			// Opens the log with the desktop's default application when the platform supports it.
			if (Desktop.isDesktopSupported()) {
				try {
					Desktop.getDesktop().open(new File(new File(logFile).getAbsolutePath()));
				} catch (IOException e) {
					// no program to show it: the export is done all the same
					Logger.logException(this, e);
				}
			}

			Logger.logDebugVerbose(this, "Export UIPATH MONTH -- END");
			return destPath;
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				DbConnection.getInstance().rollback();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
			return null;
		} catch (IOException e) {
			Logger.logException(this, e);
			return null;
		} finally {
			DbConnection.getInstance().release();
		}
	}

	/**
	 * Returneaza doar cifrele din CUI-ul persoanei juridice sau null daca CUI-ul lipseste.
	 */
	public static String getCuiDigits(ClientPersJuridica pj) {
		String cui;
		if (!Validators.correctString(cui = pj.getCui())) {
			return null;
		}
		// Keeps only digits, so "RO 12345678" gives "12345678", and a CUI with no digits at all
		// gives "" rather than null.
		cui = cui.replaceAll("[^0-9]", "");
		return cui;
	}

	/**
	 * Loads the incoming invoices of the period, gives each row its document number, and writes
	 * one header row and its entry rows per invoice through writeFacturaIntrare. Each supplier's
	 * fiscal code is recorded in furnizoriCodFiscal. It writes two CSV files into destPath, then
	 * runs the SAGA supplier export and the SAGA incoming export into the saganew sub-directory.
	 * Warnings from the SAGA incoming export are appended together with a cancellation message.
	 */
	private void exportFacturiIntrare(String destPath, Date beginningOfMonth, Date finalOfMonth,
			Map<String, String> furnizoriCodFiscal, Vector<String> warningsAndErrors, Map<Integer, Client> allFurnizori,
			Map<Integer, Stock> allProdusele, Map<String, Client> persJuridiceByCui, String sagaPartnersFile)
			throws SQLException {
		Logger.logDebugVerbose(this, "Export Facturi Intrare UIPATH -- START");
		Hashtable facturiFilter = new Hashtable();
		// Applying the day bound twice gives the same result as applying it once; the range covers
		// whole days.
		Date filterStart = DateUtils.atStartOfDay(DateUtils.atStartOfDay(beginningOfMonth));
		Date filterEnd = DateUtils.atEndOfDay(DateUtils.atEndOfDay(finalOfMonth));
		facturiFilter.put(FilterKeys.DATE_FROM, filterStart);
		facturiFilter.put(FilterKeys.DATE_TO, filterEnd);
		facturiFilter.put("facturi_furnizor_key", -1);
		// The supplier filter -1 together with the second argument selects the invoices listed
		// here; both values are passed as the repository expects.
		Vector<FacturaRow> allFacturiWithFilterDates = repository.getFacturi(facturiFilter, 2);
		for (FacturaRow f : allFacturiWithFilterDates) {
			// Fetches the document number per invoice, one call each, and stores it on the row for
			// the CSV id column.
			f.idDocument = RestLogic.getInstance().getDocumentNumber(2, f.idFactura);
		}
		StringBuffer facturiSb = new StringBuffer(65535);
		StringBuffer facturiItemsSb = new StringBuffer(1310700);
		List<Factura> facturi = new ArrayList<Factura>();
		for (FacturaRow row : allFacturiWithFilterDates) {
			Factura f = repository.getFactura(row.idFactura);
			facturi.add(f);
			Client c = allFurnizori.get(f.getIdFurnizor());
			String cui = null;
			// A legal entity contributes its CUI as written; any other supplier is treated as a
			// natural person and contributes its CNP from LookupCache, or "".
			if (c instanceof ClientPersJuridica) {
				cui = ((ClientPersJuridica) c).getCui();
			} else {
				ClientPersFizica cpf = (ClientPersFizica) c;
				cui = (String) LookupCache.getInstance().get(LookupType.PERS_FIZICA_CNP, cpf);
				if (cui == null) {
					cui = "";
				}
			}
			writeFacturaIntrare(f, facturiItemsSb, facturiSb, row.idDocument, warningsAndErrors,
					allFurnizori, allProdusele);
			// Only non-empty codes are recorded, trimmed and with inner spaces removed, for
			// example "RO 123" becomes "RO123".
			if (Validators.correctString(cui)) {
				cui = cui.trim().replace(" ", "");
				furnizoriCodFiscal.put(cui, cui);
			}
		}

		// Header rows fill the invoices wrapper and entry rows fill the entries wrapper; each
		// output file has the same name as its template.
		FileUtils.writeTextToFile(destPath + File.separator + "import_facturi_intrare.csv",
				FileUtils.readFileToString(facturiIntrareFile).replace("%%items%%", facturiSb.toString()));
		FileUtils.writeTextToFile(destPath + File.separator + "import_facturi_intrare_entries.csv", FileUtils
				.readFileToString(facturiIntrareEntriesFile).replace("%%items%%", facturiItemsSb.toString()));

		List<Integer> idsFurnizoriFacturi = ClientLogic.getInstance().getPartnersWithInvoices(1, 1).stream()
				.map(Client::getId).collect(Collectors.toList());
		String saganewExportDir = destPath + File.separator + "saganew";
		// Insertion-ordered map handed to both the SAGA supplier export and the SAGA incoming
		// export that follows.
		Map<Long, AnalyticEntry> vFurnizoriAnaliticSet = Collections
				.synchronizedMap(new LinkedHashMap<>());
		SagaExporter es = SagaExporter.getInstance();
		// The SAGA exporter is passed in as the partner exporter itself, together with supplier
		// code and analytic sequences preloaded for the suppliers that have invoices.
		warningsAndErrors.addAll(es.exportClients(saganewExportDir, beginningOfMonth, finalOfMonth, idsFurnizoriFacturi, new HashSet<>(),
				es, SAGAEXPORT_PARTNER_SEQUENCE.FURNIZOR_CODE_SEQUENCE,
				SAGAEXPORT_PARTNER_SEQUENCE.FURNIZOR_ANALITIC_SEQUENCE, allFurnizori, persJuridiceByCui,
				sagaPartnersFile, vFurnizoriAnaliticSet, "sagaexport_furnizor_cod",
				"sagaexport_furnizor_analitic",
				SyncResourceStore.getInstance()
						.getSequences(SAGAEXPORT_PARTNER_SEQUENCE.FURNIZOR_CODE_SEQUENCE.name(),
								ProductSyncResourceType.CLIENT, idsFurnizoriFacturi),
				SyncResourceStore.getInstance()
						.getSequences(SAGAEXPORT_PARTNER_SEQUENCE.FURNIZOR_ANALITIC_SEQUENCE
								.name(), ProductSyncResourceType.CLIENT,
								idsFurnizoriFacturi)));
		Vector<String> warns;
		// The SAGA incoming export reports problems as strings; any of them adds a cancellation
		// note to the run's warnings.
		if ((warns = SagaExporter.getInstance().exportIntrari(beginningOfMonth, finalOfMonth, saganewExportDir, facturi,
				allFurnizori, allProdusele, vFurnizoriAnaliticSet)).size() > 0) {
			warningsAndErrors.addAll(warns);
			warningsAndErrors.add("Export Intrari DBF anulat datorita erorilor !!");
		}
		Logger.logDebugVerbose(this, "Export Facturi Intrare UIPATH -- END");
	}

	// fiecare avertizare se raporteaza o singura data pe tip articol / magazie
	private Map<String, String> creditAccountWarned = new HashMap<String, String>();
	private Map<String, String> debitAccountWarned = new HashMap<String, String>();
	private Map<String, String> stockTypeMissingWarned = new HashMap<String, String>();
	private Map<String, String> stockTypeMismatchWarned = new HashMap<String, String>();
	private Map<String, String> goodsAccountWarned = new HashMap<String, String>();
	private Map<String, String> rawMaterialAccountWarned = new HashMap<String, String>();

	/**
	 * Called at the start of each exportMonth so every run reports each missing account or type
	 * once again.
	 */
	private void clearWarned() {
		creditAccountWarned.clear();
		debitAccountWarned.clear();
		stockTypeMissingWarned.clear();
		stockTypeMismatchWarned.clear();
		goodsAccountWarned.clear();
		rawMaterialAccountWarned.clear();
	}

	/**
	 * Warns once per article type label when its stock type is NESETAT. Otherwise it warns once
	 * per label when the stock type is not in the allowed list, naming only the first product that
	 * triggered it. For example, a type set to MATERIE_PRIMA checked against {MARFA} gives one
	 * mismatch warning, and later products of that type add nothing.
	 */
	private void checkStockType(Vector<String> warningsAndErrors, TipArticol tipArticol, TIP_STOCK_DEVER[] shouldbe,
			String productName) {
		String tipArticolLabel = tipArticol.label;
		if (tipArticol.tipStock == TIP_STOCK_DEVER.NESETAT && stockTypeMissingWarned
				.get(tipArticolLabel) == null) {
			warningsAndErrors.add("TIP_STOCK_DEVER LIPSA PT TIP ARTICOL " + tipArticolLabel);
			stockTypeMissingWarned.put(tipArticolLabel, "");
		} else if (stockTypeMismatchWarned.get(tipArticolLabel) == null) {
			boolean foundInArray = false;
			for (int i = 0; i < shouldbe.length; i++) {
				if (shouldbe[i] == tipArticol.tipStock) {
					foundInArray = true;
				}
			}
			if (!foundInArray) {
				// Allowed names joined with commas, for example "SERVICIU,PRODUS_FINIT".
				String shouldbeS = Arrays.stream(shouldbe).map(Enum::name).collect(Collectors.joining(","));
				warningsAndErrors.add(
						"Stocul " + productName + " ar trebuie sa fie unul din [ " + shouldbeS + " ] dar are TIP ARTICOL "
								+ "de tip " + tipArticolLabel);
				stockTypeMismatchWarned.put(tipArticolLabel, "");
			}
		}
	}

	/**
	 * One warning per article type label with an empty debit account, however many lines use it.
	 */
	private void checkDebitAccount(Vector<String> warningsAndErrors, TipArticol tipArticol) {
		String tipArticolLabel = tipArticol.label;
		if (!Validators.correctString(tipArticol.contDebit)
				&& debitAccountWarned.get(tipArticolLabel) == null) {
			warningsAndErrors.add("CONT DEBIT NECOMPLETAT PT TIP ARTICOL " + tipArticolLabel);
			debitAccountWarned.put(tipArticolLabel, "");
		}
	}

	/**
	 * One warning per warehouse code with an empty goods account.
	 */
	private void checkGoodsAccount(Vector<String> warningsAndErrors, Magazie magazie) {
		String magazieCod = magazie.cod;
		if (!Validators.correctString(magazie.contMarfuri)
				&& goodsAccountWarned.get(magazieCod) == null) {
			warningsAndErrors.add("CONT MARFURI NECOMPLETAT PT MAGAZIA " + magazieCod);
			goodsAccountWarned.put(magazieCod, "");
		}
	}

	/**
	 * One warning per warehouse code with an empty raw materials account.
	 */
	private void checkRawMaterialAccount(Vector<String> warningsAndErrors, Magazie magazie) {
		String magazieCod = magazie.cod;
		if (!Validators.correctString(magazie.contMateriiPrime)
				&& rawMaterialAccountWarned.get(magazieCod) == null) {
			warningsAndErrors.add("CONT MATERII PRIME NECOMPLETAT PT MAGAZIA " + magazieCod);
			rawMaterialAccountWarned.put(magazieCod, "");
		}
	}

	/**
	 * Appends one header row for the invoice to intrariSb and its NIR lines to intrariItemsSb. The
	 * header carries the document id, series, supplier code, dates and a document type: "O" for a
	 * purchase slip, "B" for a fiscal receipt, otherwise empty. Each NIR entry gets a VAT percent
	 * and a debit account from its article type and warehouse. The entry is then either written as
	 * its own row or added to a total per account group, depending on the exportIntrariTotals
	 * setting.
	 */
	private void writeFacturaIntrare(Factura f, StringBuffer intrariItemsSb, StringBuffer intrariSb, int idDocument,
			Vector<String> warningsAndErrors, Map<Integer, Client> allFurnizoriMap,
			Map<Integer, Stock> allProdusele)
			throws SQLException {
		boolean exportOnlyTotalsForSameStockButDifferentPrices = AppSettings.getInstance().exportIntrariTotals;
		// The NIR is fetched by the invoice id, and its entries are read by the NIR's own id
		// below.
		Nir nir = repository.getNir(f.getId());
		Client c = allFurnizoriMap.get(f.getIdFurnizor());
		String cui = null;
		// Legal entities give CUI digits, others the CNP from LookupCache; a missing code becomes
		// "".
		if (c instanceof ClientPersJuridica) {
			cui = getCuiDigits((ClientPersJuridica) c);
		} else {
			ClientPersFizica cpf = (ClientPersFizica) c;
			cui = (String) LookupCache.getInstance().get(LookupType.PERS_FIZICA_CNP, cpf);
		}
		if (cui == null) {
			cui = "";
		}
		FacturiLogic.getInstance();
		String tipDocument = "";
		switch (FacturiLogic.toTipFactura(f.getTipFactura())) {
		case BorderouAchizitii:
			tipDocument = "O";
			break;
		case BonFiscal:
			tipDocument = "B";
			break;
		default:
			break;
		}

		// The row template is read from disk for every invoice; dates use the dotted Romanian
		// format.
		intrariSb.append(FileUtils
				.readFileToString(facturiIntrareItemsFile)
				.replace("%%id_factura%%", String.valueOf(idDocument))
				.replace("%%nr_doc%%", f.getSerieFactura())
				.replace("%%furnizor_cui%%", cui)
				.replace("%%data_factura%%", Formatters.DOTTED_DATE_FORMAT_RO.format(f.getDateadd()))
				.replace("%%data_scadenta%%", Formatters.DOTTED_DATE_FORMAT_RO.format(f.getDataScadenta()))
				.replace("%%tip_document%%", tipDocument)
				+ lineSeparator);

		// totaluri pe cheie: [0] valoare cumparare, [1] valoare la pret amanunt cu TVA
		Map<String, Double[]> items = Collections.synchronizedMap(new LinkedHashMap<String, Double[]>());
		for (NirEntryFull nirEntry : repository.getNirEntries(nir.getId())) {
			int idMagazie = nirEntry.getIdMagazie();
			Magazie magazie = (Magazie) LookupCache.getInstance().get(LookupType.MAGAZIE, idMagazie);
			int tipTva = nirEntry.getIdTva();
			CotaTva tipTvaEntry = (CotaTva) LookupCache.getInstance()
					.get(LookupType.COTA_TVA, tipTva);
			// The VAT rate is rounded to two decimals, scaled by 100 and printed with no decimals,
			// so 0.19 becomes 19.0 and then "19".
			double d = DecimalRounding.round(MathUtils.toDouble(tipTvaEntry.value), 2);
			double d100 = d * 100.0;
			String tvaPercent = AddressJson.formatNumber(d100, 0);

			int idStock = nirEntry.getIngredientId();
			Stock s = allProdusele.get(idStock);
			int tipStoc = s.getIdTipArticol();
			TipArticol tipArticol = (TipArticol) LookupCache.getInstance().get(LookupType.TIP_ARTICOL, tipStoc);
			String creditAccount = tipArticol.contCredit;
			String tipArticolLabel = tipArticol.label;
			// The credit account check is done inline with its own warn-once map, keyed by article
			// type label like the others.
			if (!Validators.correctString(tipArticol.contCredit) && creditAccountWarned.get(tipArticolLabel) == null) {
				warningsAndErrors.add("CONT CREDIT NECOMPLETAT PT TIP ARTICOL " + tipArticolLabel);
				creditAccountWarned.put(tipArticolLabel, "");
			}

			boolean isMarfa = false;
			String pvCuTva = "";
			// The account starts from the article type's credit account. Goods append the
			// warehouse goods account and the VAT percent, while raw materials append the
			// warehouse raw materials account. For example, "A", "M" and 19 give "A.M.19" for
			// goods and "A.R" for a raw material with account "R".
			String debitAccount = creditAccount + ".";
			// Goods also carry the retail price with VAT valid on the invoice date, and must have
			// the MARFA stock type; everything else must be MATERIE_PRIMA.
			if (StockLogic.getInstance().isMarfa(idStock)) {
				checkGoodsAccount(warningsAndErrors, magazie);

				debitAccount += magazie.contMarfuri +
						"." + tvaPercent;

				// resolve pret cu tva
				double valoareAmanuntCuTva = StockLogic.getInstance()
						.getPretVanzareCuTva(idStock, f.getDateadd());
				pvCuTva = NumberFormats.formatQuantity(valoareAmanuntCuTva);
				isMarfa = true;
				checkStockType(warningsAndErrors, tipArticol, new TIP_STOCK_DEVER[] { TIP_STOCK_DEVER.MARFA },
						s.getLabel());
			} else {
				checkRawMaterialAccount(warningsAndErrors, magazie);

				debitAccount += magazie.contMateriiPrime;
				checkStockType(warningsAndErrors, tipArticol,
						new TIP_STOCK_DEVER[] { TIP_STOCK_DEVER.MATERIE_PRIMA }, s.getLabel());
			}
			boolean isRetur = nirEntry.isRetur();

			// The key joins warehouse code, VAT percent, account, article type id, return flag and
			// goods flag with "_". It is split back on '_' below, so each part must be free of
			// underscores or the fields shift.
			if (exportOnlyTotalsForSameStockButDifferentPrices) {
				String stockTotalItemsId = magazie.cod
						+ "_" + tvaPercent + "_"
						+ debitAccount
						+ "_" + tipStoc + "_" + isRetur + "_" + isMarfa;
				Double[] totaluri = items
						.get(stockTotalItemsId);
				if (totaluri == null) {
					totaluri = new Double[] { 0.0, 0.0 };
				}
				// Slot 0 sums purchase values for every entry, while slot 1 sums retail values
				// with VAT only for goods and stays 0 otherwise.
				totaluri[0] = totaluri[0] + nirEntry.getValoareCumparare();
				if (isMarfa) {
					totaluri[1] = totaluri[1] + nirEntry.getValoareaLaPretAmanuntCuTva();
				}
				items.put(stockTotalItemsId, totaluri);
			} else {
				// Per-line mode writes one row per NIR entry, with the product name upper-cased
				// and both name and unit passed through CsvUtils.escape.
				intrariItemsSb.append(FileUtils
						.readFileToString(facturiIntrareEntriesItemsFile)
						.replace("%%id_factura%%", String.valueOf(idDocument))
						.replace("%%cont_contabil_analitic%%", debitAccount)
						.replace("%%denumire_articol%%", CsvUtils.escape(nirEntry
								.getDenumireProdus().toUpperCase()))
						.replace("%%um%%", CsvUtils.escape(nirEntry.getUm()))
						.replace("%%tva%%", tvaPercent)
						.replace("%%cantitate%%", NumberFormats.formatQuantity(nirEntry.getCant()))
						.replace("%%valoare_fara_tva%%", NumberFormats.formatValue(nirEntry.getValoareCumparare()))
						.replace("%%pv_cu_tva%%", pvCuTva) + lineSeparator);
			}
		}
		// Totals mode writes one row per key, described as for example "RETUR MARFA-01 TVA 19% ",
		// with unit "buc" and quantity 1, or -1 for returns. The purchase total is written
		// unchanged, while the retail total is multiplied by that sign. For example, a return
		// group with retail total 300 gets quantity -1 and pv_cu_tva -300.
		if (exportOnlyTotalsForSameStockButDifferentPrices) {
			for (String key : items.keySet()) {
				// Positions follow the key layout built above: code, VAT, account, article type
				// id, return flag, goods flag.
				Vector<String> keyStockItem = StringSplitter.split(key, '_');
				String magazieCod = keyStockItem.get(0);
				String tvaPercent = keyStockItem.get(1);
				String debitAccount = keyStockItem.get(2);
				Integer tipArticolId = Integer.parseInt(keyStockItem.get(3));
				Boolean isRetur = Boolean.parseBoolean(keyStockItem.get(4));
				Boolean isMarfa = Boolean.parseBoolean(keyStockItem.get(5));
				String tipArticolLabel = ((TipArticol) LookupCache.getInstance()
						.get(LookupType.TIP_ARTICOL, tipArticolId)).label;
				String stockCorespDesc = (isRetur ? "RETUR " : "") + tipArticolLabel + "-" + magazieCod + " TVA "
						+ tvaPercent + "% ";
				String contabilRowString = FileUtils
						.readFileToString(facturiIntrareEntriesItemsFile)
						.replace("%%denumire_articol%%", stockCorespDesc)
						.replace("%%um%%", "buc")
						.replace("%%tva%%", tvaPercent);
				Double[] valori = items.get(key);
				Double val = valori[0];
				Double val2 = valori[1];
				// returul se exporta cu cantitate negativa
				int signedQuantity = !isRetur ? 1 : -1;
				contabilRowString = contabilRowString
						.replace("%%id_factura%%", String.valueOf(idDocument))
						.replace("%%cont_contabil_analitic%%", debitAccount)
						.replace("%%cantitate%%", String.valueOf(signedQuantity))
						.replace("%%valoare_fara_tva%%", NumberFormats.formatValue(val.doubleValue()))
						.replace("%%pv_cu_tva%%", NumberFormats.formatValue(signedQuantity * val2.doubleValue()));

				intrariItemsSb.append(contabilRowString + lineSeparator);
			}
		}
	}

	/**
	 * Groups the period's cash register entries by the first template of monetarKeyFormats, then
	 * within a group by the second template, summing their values. Each summed line is rendered
	 * with its own per-group row template, import_monetar_items_<key>.csv, and a group whose
	 * template file is missing is skipped with a warning. After writing import_monetar.csv, it
	 * loads the debit and credit account maps from JSON and runs the SAGA monetar export.
	 */
	private void exportMonetar(String destPath, Date beginningOfMonth, Date finalOfMonth,
			Vector<String> warningsAndErrors, Map<String, Client> persJuridiceByCui,
			Map<Integer, Client> allFurnizoriMap, Set<Integer> exportedFiscalBons,
			Map<Long, AnalyticEntry> analitici, Map<Integer, String> documentNumbers) throws SQLException, IOException {
		Logger.logDebugVerbose(this, "Export UIPATH MONETAR -- START");
		Hashtable reportParams;
		(reportParams = new Hashtable()).put(FilterKeys.DATE_FROM,
				beginningOfMonth);
		reportParams.put(FilterKeys.DATE_TO,
				finalOfMonth);
		// format: <sablon cheie de grupare>=<sablon cheie de linie>
		String[] mcc = AppSettings.getInstance().monetarKeyFormats.split("=");
		Vector<MonetarEntry> monetar = RestLogic.getInstance().getMonetar(reportParams, 2);
		String outputTemplate = mcc[0];
		StringBuffer sb = new StringBuffer(10240);
		Map<String, Vector<MonetarEntry>> keysStrToKeyValue = Collections
				.synchronizedMap(new LinkedHashMap<String, Vector<MonetarEntry>>());
		for (MonetarEntry crt : monetar) {
			// The grouping key can use tipplata, locatie and data; its rendered text also becomes
			// part of the per-group template file name.
			String mixedKey = AlephFormatter
					.str(outputTemplate)
					.arg("tipplata", crt.tipPlata)
					.arg("locatie", crt.locatie)
					.arg("data", Formatters.DOTTED_DATE_FORMAT_RO.format(crt.data)).fmt();
			Vector<MonetarEntry> existing = keysStrToKeyValue
					.get(mixedKey);
			if (existing == null) {
				existing = new Vector<MonetarEntry>();
				keysStrToKeyValue.put(mixedKey, existing);
			}
			existing.add(crt);
		}
		String copyFormatTemplate = mcc[1];
		for (String item : keysStrToKeyValue.keySet()) {
			// Built from the current directory, while the wrapper template uses the relative
			// exportDir; both resolve to the same place only when they match.
			String perLineTemplateFileItem = FileUtils.getCurrentDir() + File.separator + "conf"
					+ File.separator + "export_uipath" + File.separator + "conta" + File.separator
					+ "import_monetar_items_" + item + ".csv";
			if (!new File(perLineTemplateFileItem).exists()) {
				warningsAndErrors.add("Fisierul " + perLineTemplateFileItem
						+ " nu a fost gasit. Nu exportam monetarul pentru cheia de grupare " + item);
			} else {
				Vector<MonetarEntry> lineValues = keysStrToKeyValue.get(item);
				Map<String, Map<String, Object>> lines = Collections
						.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());

				for (MonetarEntry entry : lineValues) {
					// The line key can additionally use nrdoc, so entries sharing all chosen
					// fields collapse into one line.
					String mixedKey = AlephFormatter.str(copyFormatTemplate).arg("tipplata", entry.tipPlata)
							.arg("locatie", entry.locatie).arg("nrdoc", entry.nrDoc)
							.arg("data", Formatters.DOTTED_DATE_FORMAT_RO.format(entry.data)).fmt();
					Map<String, Object> lineParams = lines.get(mixedKey);
					if (lineParams == null) {
						// Each line keeps its raw fields, the rendered key as "linekey" and a
						// running "value" starting at 0.0. For example, entries of 100.5 and 49.5
						// with the same key give value 150.0.
						lineParams = new Hashtable<String, Object>();
						lineParams.put("tipplata", entry.tipPlata);
						lineParams.put("locatie", entry.locatie);
						lineParams.put("nrdoc", entry.nrDoc);
						lineParams.put("data", Formatters.DOTTED_DATE_FORMAT_RO.format(entry.data));
						lineParams.put("linekey", mixedKey);
						lineParams.put("value", 0.0);
						lines.put(mixedKey, lineParams);
					}
					Double existing = (Double) lineParams.get("value");
					existing = existing + entry.getValue();
					lineParams.put("value", existing);
				}
				for (Map e : lines.values()) {
					// Renders the group's template file with the line's map as named arguments, so
					// a template may reference any of the keys set above.
					String line = AlephFormatter.file(perLineTemplateFileItem).args(e).fmt();
					sb.append(line + lineSeparator);
				}
			}
		}
		FileUtils.writeTextToFile(
				(destPath + File.separator + "import_monetar.csv"), FileUtils
						.readFileToString(this.monetarFile).replace("%%items%%", sb.toString()));
		// A missing JSON file throws FileNotFoundException, an IOException, so exportMonth returns
		// null before its commit; try-with-resources closes whichever reader was opened.
		Type type = new NestedStringMapTypeToken().getType();
		String fullPath = "conf" + File.separator + "export_saga";
		Map<String, Map<String, String>> contDebitMap;
		Map<String, Map<String, String>> contCreditMap;
		try (FileReader debit = new FileReader(fullPath + File.separator + "sagaMonetarContDebit.json");
				FileReader credit = new FileReader(fullPath + File.separator + "sagaMonetarContCredit.json")) {
			contDebitMap = new Gson().fromJson(debit, type);
			contCreditMap = new Gson().fromJson(credit, type);
		}
		warningsAndErrors.addAll(SagaExporter.getInstance().exportMonetar(beginningOfMonth, finalOfMonth,
				destPath + File.separator + "saganew", exportedFiscalBons, contDebitMap, contCreditMap,
				allFurnizoriMap, persJuridiceByCui, analitici, documentNumbers));
		Logger.logDebugVerbose(this, "Export UIPATH MONETAR -- END");
	}

	/**
	 * Turns the period's orders into outgoing documents: each non-protocol order becomes a fiscal
	 * receipt with or without a CUI. Issued invoices of types 3 and 4 then attach to their
	 * supporting orders, or become standalone documents with their own items when no supporting
	 * order exists. Receipts without a CUI are merged per day and customer name. All documents are
	 * written to two CSV files, followed by the SAGA clients export and the SAGA outgoing export.
	 * Receipts that become documents are added to exportedBonsToExcludeFromMonetar.
	 */
	private void exportFacturiIesire(String destPath, Date beginningOfMonth, Date finalOfMonth,
			Vector<String> warningsAndErrors, Map<Integer, List<Object>> clientiGroups,
			Map<Integer, Client> allClientsMap, Map<Integer, Stock> allStockMap, Map<String, Client> persJuridiceByCui,
			String sagaPartnersFile, Set<Integer> exportedBonsToExcludeFromMonetar,
			Map<Long, AnalyticEntry> analitici, Map<Integer, String> documentNumbers) {
		Logger.logDebugVerbose(this, "Export Facturi Iesire UIPATH -- START");

		StringBuffer fiSb = new StringBuffer(65535);
		StringBuffer fiItemsSb = new StringBuffer(1310700);
		Map<Order, Vector<OrderItemRow>> orderToOrderItems = Collections
				.synchronizedMap(new LinkedHashMap<Order, Vector<OrderItemRow>>());
		Hashtable htParams = new Hashtable();
		htParams.put(FilterKeys.DATE_FROM, beginningOfMonth);
		htParams.put(FilterKeys.DATE_TO, finalOfMonth);
		htParams.put(FilterKeys.ORDER_MODE, "Dupa comanda");
		// id-ul comenzii este fie numeric, fie prefixul de dinaintea caracterului ':'
		Function<OrderItemRow, Integer> comandaIdFromOrderItem = (oi) -> {
			int id = -1;
			String s = oi.comanda;
			if (Validators.correctInteger(s)) {
				id = Integer.parseInt(s);
			} else {
				s = StringSplitter.split(s, ':').get(0).trim();
				if (Validators.correctInteger(s)) {
					id = Integer.parseInt(s);
				}
			}
			return id;
		};
		// The order mode value selects order items grouped by order for the period.
		Vector<OrderItemRow> allOrderItems = RestLogic.getInstance().getOrderItems(htParams, 2);
		List<Integer> allIds = new ArrayList<>();
		for (OrderItemRow orderItem : allOrderItems) {
			Integer idComanda = comandaIdFromOrderItem.apply(orderItem);
			// Only positive order ids go into the bulk order request; others are logged with their
			// sale.
			if (idComanda.intValue() <= 0) {
				Logger.logWarning(this, "Skiped export for order with id : " + orderItem.comanda + " sale : "
						+ orderItem.vanzare);
				continue;
			}
			allIds.add(idComanda);
		}
		Integer[] allIds2 = MiscUtils.toIntegerArray(allIds);
		// Bulk load of the orders; a repeated id keeps the first order.
		Map<Integer, Order> allOrders = RestLogic.getInstance().getOrders(allIds2).stream()
				.collect(Collectors.toMap(Order::getId, Function.identity(), (prev, now) -> prev));

		Set<Integer> productIds = new HashSet<>();
		for (OrderItemRow orderItem : allOrderItems) {
			Integer comandaId = comandaIdFromOrderItem.apply(orderItem);
			productIds.add(orderItem.idProduct);
			Order order;
			// An order the bulk call did not return is loaded alone and added to allOrders, so the
			// invoice matching below can find it.
			if ((order = allOrders.get(comandaId)) == null) {
				Logger.logWarning(this, "Order not found initially in bulk get !! : " + comandaId);
				order = RestLogic.getInstance().getOrder(comandaId);
				allOrders.put(comandaId, order);
			}
			Vector<OrderItemRow> orderItems;
			// The same Order instance comes from allOrders for every item of an order, so the
			// items group under one key.
			if ((orderItems = orderToOrderItems.get(order)) == null) {
				orderItems = new Vector<OrderItemRow>();
				orderToOrderItems.put(order, orderItems);
			}
			orderItems.add(orderItem);
		}

		Map<Order, FacturaEmisaDocument> orderToFacturaEmisa = Collections
				.synchronizedMap(new LinkedHashMap<Order, FacturaEmisaDocument>());
		// Receipt sequence numbers keyed by order id, fetched in one call.
		Map<Integer, Integer> idOrderToSequence = RestLogic.getInstance().getDocumentNumbers(3, allIds2);
		Integer[] productIds2 = MiscUtils.toIntegerArray(new ArrayList<Integer>(productIds));
		// Product id to master product id; the master product's name becomes the line label.
		Map<Integer, Integer> masterProducts = SectionRegistry.getInstance().getMasterProducts(productIds2);
		for (Order order : orderToOrderItems.keySet()) {
			// Protocol orders get no receipt document of their own.
			if (order.isProtocol()) {
				continue;
			}
			FacturaEmisaDocument document = new FacturaEmisaDocument();
			// A receipt is issued and due at the order's stop time.
			Timestamp stopTime = new Timestamp(order.getStopTime());
			document.issueDate = stopTime;
			document.dueDate = stopTime;
			int clientId = order.getIdClient();
			document.idClient = clientId;
			String cui = order.getCodFiscal();

			// For a known legal entity, its valid CUI replaces the order's fiscal code only when
			// the order's code is not an accepted fiscal code.
			if (clientId > 0) {
				Client c = allClientsMap.get(clientId);
				if (c instanceof ClientPersJuridica) {
					String cuiFromClient;
					ClientLogic.getInstance();
					if (!ClientLogic.isAcceptedFiscalCode(cui)) {
						ClientPersJuridica pj = (ClientPersJuridica) c;
						if (Validators.correctCUI((cuiFromClient = pj.getCui()))) {
							cui = cuiFromClient;
						}
					}
				}
			}

			Integer tableId = order.getTable();
			Masa ourTable = (Masa) LookupCache.getInstance().get(LookupType.MASA, tableId);
			Integer locatieId = ourTable.idLocatie;
			AccesLocation location = (AccesLocation) LookupCache.getInstance().get(LookupType.LOCATIE, locatieId);
			document.tableName = ourTable.nume;
			document.location = location;

			// A non-empty fiscal code makes the order a receipt with CUI; otherwise it is a
			// receipt without CUI and its code is cleared.
			if (Validators.correctString(cui)) {
				document.documentType = FacturaEmisaTipDocument.BON_FISCAL_CU_CUI;
				document.cui = cui;
			} else {
				document.documentType = FacturaEmisaTipDocument.BON_FISCAL_FARA_CUI;
				document.cui = null;
			}

			int orderId = order.getId();
			// For example, order 42 gets number "OID42".
			document.number = "OID" + orderId;
			document.sequence = idOrderToSequence.get(orderId);
			document.orderId = orderId;
			orderToFacturaEmisa.put(order, document);

			// The magazie for each line is the first one returned for the product in the
			// location's gestiune, or -1 when there is none.
			Integer customerLocatieId = ((Masa) LookupCache.getInstance().get(LookupType.MASA, order.getTable())).idLocatie;
			AccesLocation customerLocatie = (AccesLocation) LookupCache.getInstance().get(LookupType.LOCATIE,
					customerLocatieId);
			for (OrderItemRow orderItem : orderToOrderItems.get(order)) {
				InvoiceTaxLine invoiceLine = new InvoiceTaxLine();
				invoiceLine.quantity = orderItem.cantitate;
				List<Integer> stocks;
				if ((stocks = RestLogic.getInstance().getMagazii(orderItem.idProduct, customerLocatie.idGestiune)) != null
						&& stocks.size() > 0) {
					invoiceLine.idMagazie = stocks.get(0);
				} else {
					invoiceLine.idMagazie = -1;
				}
				invoiceLine.idProduct = orderItem.idProduct;
				invoiceLine.valueWithVat = orderItem.valoareCuTva;
				invoiceLine.vatRate = orderItem.cotaTva;
				Integer masterProduct = masterProducts.get(orderItem.idProduct);
				MasterProduct product = (MasterProduct) LookupCache.getInstance()
						.get(LookupType.PRODUS_SECTIE, masterProduct);
				invoiceLine.label = product.name;
				document.addLine(invoiceLine);
			}
		}
		// Types 3 and 4 are loaded through the same filter, and credit sequences come from
		// document numbers of type 8 for all their ids.
		Vector<FacturaEmisa> iesireExport = new Vector<FacturaEmisa>();
		Hashtable params = buildReportParams(beginningOfMonth, finalOfMonth, 3);
		iesireExport.addAll(FacturiEmiseLogic.getInstance().getFacturi(params, 2));
		List<Integer> facturiIds = iesireExport.stream().map(FacturaEmisa::getId)
				.collect(Collectors.toList());
		params = buildReportParams(beginningOfMonth, finalOfMonth, 4);
		iesireExport.addAll(FacturiEmiseLogic.getInstance().getFacturi(params, 2));
		facturiIds = iesireExport.stream().map(FacturaEmisa::getId).collect(Collectors.toList());
		Map<Integer, Integer> creditSequences = RestLogic.getInstance().getDocumentNumbers(8,
				MiscUtils.toIntegerArray(facturiIds));
		Vector<FacturaEmisaDocument> facturiFaraBon = new Vector<FacturaEmisaDocument>();

		// Each supporting order found in the period retypes its receipt document as an invoice
		// with receipt and keeps the order's lines. A supporting order outside the period adds a
		// warning and is skipped. When no usable order remains, the invoice becomes a standalone
		// document built from its own items.
		for (FacturaEmisa fiesire : iesireExport) {
			boolean atLeastOneBfFound = false;
			for (Integer oid : fiesire.orderIds) {
				int orderId = oid;
				Order order;
				if ((order = allOrders.get(orderId)) == null) {
					warningsAndErrors
							.add("Pentru factura emisa " + fiesire.getNumber() + " / " + fiesire.serie +
									" , nota cu id-ul " + orderId + " nu a fost gasita in aceeasi perioada de raportare cu factura emisa !  Corectati in baza " +
									"a.i. factura emisa si notele 'suport' sa se regaseasca in acelasi export, APOI repetati operatia");
					continue;
				}
				if (order.isProtocol()) {
					// a protocol order has no document of its own: the invoice goes alone, with its lines
					continue;
				}
				FacturaEmisaDocument document = orderToFacturaEmisa.get(order);
				// Overwrites type, sequence, number, client, dates and code with the invoice's
				// values, while the order's lines, location and table stay.
				fillFacturaEmisa(fiesire, document, true, clientiGroups, creditSequences);
				document.orderId = orderId;
				atLeastOneBfFound = true;
			}
			if (!atLeastOneBfFound) {
				FacturaEmisaDocument document = new FacturaEmisaDocument();
				fillFacturaEmisa(fiesire, document, false, clientiGroups, creditSequences);
				for (FacturaItemView item : FacturiEmiseLogic.getInstance().getItems(fiesire.getId())) {
					InvoiceTaxLine invoiceLine = new InvoiceTaxLine();
					invoiceLine.quantity = item.getCantitate();
					invoiceLine.idMagazie = item.getIdMagazie();
					invoiceLine.idProduct = item.getIdProduct();
					invoiceLine.valueWithVat = item.getValoareCuTva();
					invoiceLine.vatRate = item.getCotaTva();
					// Products missing from the bulk master-product map are looked up one at a
					// time and cached in it.
					Integer masterProduct = masterProducts.computeIfAbsent(item.getIdProduct(), id -> SectionRegistry
							.getInstance().getMasterProducts(new Integer[] { id }).get(id));
					MasterProduct product = (MasterProduct) LookupCache.getInstance()
							.get(LookupType.PRODUS_SECTIE, masterProduct);
					invoiceLine.label = product.name;
					document.addLine(invoiceLine);
				}
				facturiFaraBon.add(document);
			}
		}
		Vector<FacturaEmisaDocument> docs = new Vector<FacturaEmisaDocument>();
		Map<String, FacturaEmisaDocument> statFiscal = Collections
				.synchronizedMap(new LinkedHashMap<String, FacturaEmisaDocument>());
		// Receipts with CUI and invoices with receipt mark their order as already exported.
		// Receipts with CUI also register their code in clientiGroups, and invoice codes were
		// registered in fillFacturaEmisa. Any other type reaching this switch throws.
		for (Order order : orderToFacturaEmisa.keySet()) {
			FacturaEmisaDocument document = orderToFacturaEmisa.get(order);
			switch (document.documentType) {
			case BON_FISCAL_CU_CUI:
			case FACTURA_CU_BON_FISCAL:
				exportedBonsToExcludeFromMonetar.add(document.orderId);
				break;
			default:
				break;
			}
			boolean withBonFiscal = true;

			switch (document.documentType) {
				case BON_FISCAL_CU_CUI: {
					addToGroup(clientiGroups, document.cui, document.idClient);
					break;
				}
				case FACTURA_CU_BON_FISCAL:
				case FACTURA_FARA_BON_FISCAL:
					break;
				case BON_FISCAL_FARA_CUI: {
					// bonurile fiscale fara CUI se cumuleaza pe zi si pe locatie / masa
					Date bonDate = new Date(order.getStopTime());
					// The day and the customer name from bonFiscalClientFormat form the key, so
					// all no-CUI receipts of one location and table on one day share one document.
					String dateStr = Formatters.CNP_DATE_FORMAT.format(bonDate);
					String locationLabel = document.location.label;
					if (!Validators.correctString(locationLabel)) {
						locationLabel = "";
					}
					String tableName = document.tableName;
					if (!Validators.correctString(tableName)) {
						tableName = "";
					}
					String customerName = AlephFormatter.str(AppSettings.getInstance().bonFiscalClientFormat)
							.arg("location", locationLabel)
							.args(new Object[] { "table", tableName })
							.fmt();
					String key = "BF" + dateStr + "_" + customerName;
					FacturaEmisaDocument bfs = statFiscal.get(key);
					if (bfs == null) {
						bfs = new FacturaEmisaDocument();

						// The merged document is dated at the start of the day and takes its
						// sequence and order id from the first receipt merged into it.
						long firstTime = DateUtils.atStartOfDay(bonDate).getTime();
						bfs.issueDate = new Timestamp(firstTime);
						bfs.dueDate = bfs.issueDate;
						bfs.documentType = FacturaEmisaTipDocument.BON_FISCAL_FARA_CUI;
						bfs.cui = null;
						bfs.number = key;
						bfs.sequence = RestLogic.getInstance().getDocumentNumber(3, order.getId());
						bfs.orderId = order.getId();
						bfs.location = document.location;
						bfs.tableName = document.tableName;
						bfs.customerName = customerName;
						statFiscal.put(key, bfs);
					}
					// receiptCount counts merged receipts and is written as %%nr_bonuri%%; their
					// lines are appended unmerged.
					bfs.receiptCount++;
					for (InvoiceTaxLine line : document.lines) {
						bfs.addLine(line);
					}
					// Merged receipts are not exported individually; only the daily totals in
					// statFiscal are.
					withBonFiscal = false;
					break;
				}
				default:
					throw new RuntimeException("Unhandled tipDocument");
			}
			if (withBonFiscal) {
				docs.add(document);
			}
		}
		// Daily no-CUI totals come after the individual documents in the CSV.
		for (FacturaEmisaDocument document : statFiscal.values()) {
			docs.add(document);
		}
		// Product, stock and article type maps for every product, shared by all document rows.
		Vector<Product> allProducts = SectionRegistry.getInstance().getProducts(-1, -1);
		Map<Integer, Product> mapProd = allProducts.stream()
				.collect(Collectors.toMap(Product::getId, Function.identity(), (p, p2) -> p));

		Integer[] prodIds = MiscUtils.toIntegerArray(allProducts.stream().map(Product::getId).collect(Collectors.toList()));
		Map<Integer, Integer> stockProdMap = StockLogic.getInstance().getStockIdsForProducts(prodIds);
		Map<Integer, Integer> tipArticolProdMap = RestLogic.getInstance().getTipArticolForProducts(prodIds);
		// Documents tied to orders are written first, then standalone invoices, into the same two
		// buffers.
		for (FacturaEmisaDocument document : docs) {
			writeIesireEntries(document, document.lines, fiSb, fiItemsSb, warningsAndErrors, allClientsMap,
					allStockMap, tipArticolProdMap, stockProdMap, mapProd);
		}
		for (FacturaEmisaDocument document : facturiFaraBon) {
			writeIesireEntries(document, document.lines, fiSb, fiItemsSb, warningsAndErrors, allClientsMap,
					allStockMap, tipArticolProdMap, stockProdMap, mapProd);
		}

		FileUtils.writeTextToFile(destPath + File.separator + "import_facturi_iesire.csv",
				FileUtils.readFileToString(this.facturiIesireFile).replace("%%items%%", fiSb.toString()));
		FileUtils.writeTextToFile((destPath + File.separator + "import_facturi_iesire_entries.csv"),
				FileUtils.readFileToString(facturiIesireEntriesFile).replace("%%items%%", fiItemsSb.toString()));

		// The SAGA clients export gets the ids of client legal entities with invoices and the
		// client-less fiscal codes as strings.
		List<Integer> idsClientiPersJuridiceFacturi = ClientLogic.getInstance().getPartnersWithInvoices(2, 1).stream()
				.map(Client::getId)
				.collect(Collectors.toList());
		Set<String> idsClientiPersFiziceFacturi = new HashSet<>();
		List<Object> clientiFaraId = clientiGroups.get(0);
		if (clientiFaraId != null) {
			idsClientiPersFiziceFacturi = clientiFaraId.stream()
					.map(o -> o.toString())
					.collect(Collectors.toSet());
		}
		String saganewExportDir = destPath + File.separator + "saganew";
		SagaExporter sagaExporter = SagaExporter.getInstance();
		Logger.logDebugVerbose(sagaExporter, "Export SAGA CLIENTI -- START");
		warningsAndErrors.addAll(sagaExporter.exportClients(saganewExportDir, beginningOfMonth, finalOfMonth, idsClientiPersJuridiceFacturi,
				idsClientiPersFiziceFacturi,
				new SagaClientiExporter(sagaExporter),
				SAGAEXPORT_PARTNER_SEQUENCE.CLIENT_CODE_SEQUENCE,
				SAGAEXPORT_PARTNER_SEQUENCE.CLIENT_ANALITIC_SEQUENCE, allClientsMap, persJuridiceByCui,
				sagaPartnersFile, analitici, "sagaexport_client_cod",
				"sagaexport_client_analitic",
				SyncResourceStore.getInstance()
						.getSequences(SAGAEXPORT_PARTNER_SEQUENCE.CLIENT_CODE_SEQUENCE.name(),
								ProductSyncResourceType.CLIENT, idsClientiPersJuridiceFacturi),
				SyncResourceStore.getInstance()
						.getSequences(SAGAEXPORT_PARTNER_SEQUENCE.CLIENT_ANALITIC_SEQUENCE
								.name(), ProductSyncResourceType.CLIENT,
								idsClientiPersJuridiceFacturi)));
		Logger.logDebugVerbose(sagaExporter, "Export SAGA CLIENTI -- END");

		// The SAGA outgoing export receives standalone invoices first, then the order-based
		// documents; any warning from it adds a cancellation note.
		List<FacturaEmisaDocument> allDocuments = new ArrayList<>();
		allDocuments.addAll(facturiFaraBon);
		allDocuments.addAll(docs);
		Vector<String> warns;
		if ((warns = SagaExporter.getInstance().exportIesiri(allDocuments, beginningOfMonth,
				finalOfMonth, saganewExportDir, allClientsMap, allStockMap,
				tipArticolProdMap, mapProd, stockProdMap, analitici, documentNumbers)).size() > 0) {
			warningsAndErrors.addAll(warns);
			warningsAndErrors.add("Export Iesiri DBF anulat datorita erorilor !!");
		}
		Logger.logDebugVerbose(this, "Export Facturi Iesire UIPATH -- END");
	}

	/**
	 * A positive client id maps to a one-element list with its code, and a later call for the same
	 * client replaces it. Without a client, only a non-empty code is appended to the key 0 list,
	 * duplicates included; exportMonth collapses them later.
	 */
	private static void addToGroup(Map<Integer, List<Object>> groups, String codFiscal, int clientId) {
		if (clientId > 0) {
			groups.put(clientId, Collections.singletonList(codFiscal));
		} else {
			// codurile fiscale fara client se aduna pe cheia 0
			if (Validators.correctString(codFiscal)) {
				List<Object> l;
				if ((l = groups.get(0)) == null) {
					l = new ArrayList<>();
					groups.put(0, l);
				}
				l.add(codFiscal);
			}
		}
	}

	/**
	 * Copies the issued invoice's type, number, client, dates and fiscal code onto the document
	 * and registers the code in groups. The sequence is the invoice's credit sequence, or -1 when
	 * there is none.
	 */
	private static void fillFacturaEmisa(FacturaEmisa fiesire,
			FacturaEmisaDocument document, boolean facturaCuBf, final Map<Integer, List<Object>> groups,
			Map<Integer, Integer> sequences) {
		document.documentType = facturaCuBf ?
				FacturaEmisaTipDocument.FACTURA_CU_BON_FISCAL : FacturaEmisaTipDocument.FACTURA_FARA_BON_FISCAL;
		Integer seq;
		document.sequence = ((seq = sequences.get(fiesire.getId()))) != null ? seq.intValue() : -1;
		document.number = fiesire.getNumber();
		int idClient = fiesire.idClient;
		document.idClient = idClient;
		document.dueDate = fiesire.dataScadenta;
		document.issueDate = fiesire.dataEmitere;
		String codFiscal = fiesire.codFiscal;
		addToGroup(groups, codFiscal, idClient);
		document.cui = codFiscal;
	}

	/**
	 * Writes one header row and its item rows for a document. The partner column uses the client's
	 * fiscal code when the client is known. If that code is neither a valid CUI nor an accepted
	 * code, the client's display name is used instead. Without a known client the document's code
	 * is used, and when that is null, the merged receipts' customer name.
	 */
	private void writeIesireEntries(FacturaEmisaDocument document, Vector<InvoiceTaxLine> allEntries, StringBuffer fiSb,
			StringBuffer fiItemsSb, Vector<String> warningsAndErrors, Map<Integer, Client> allClientsMap,
			Map<Integer, Stock> allStockMap, Map<Integer, Integer> tipArticolProdMap,
			Map<Integer, Integer> allStockProdMap, Map<Integer, Product> products) {
		boolean exportOnlyTotalsForSameStockButDifferentPrices = AppSettings.getInstance().exportIesiriTotals;
		Client c;
		String cui = null;
		if ((c = allClientsMap.get(document.idClient)) != null) {
			String company;
			PartnerIdentity res = resolvePartnerIdentity(c);
			cui = res.fiscalCode;
			company = res.name;
			if (!Validators.correctCUI(cui)) {
				ClientLogic.getInstance();
				if (!ClientLogic.isAcceptedFiscalCode(cui)) {
					cui = company;
				}
			}
		} else {
			cui = document.cui;
		}
		if (cui == null) {
			cui = document.customerName;
		}
		// Only merged receipts without CUI report a count, for example "12"; every other type
		// leaves the column empty.
		String nrBonuri = document.documentType == FacturaEmisaTipDocument.BON_FISCAL_FARA_CUI ? document.receiptCount + "" : "";
		fiSb.append(FileUtils.readFileToString(facturiIesireItemsFile).replace("%%id_doc_iesire%%", document.sequence + "")
				.replace("%%nr_doc%%", document.number).replace("%%client_cui_nume%%", cui)
				.replace("%%data_doc%%", Formatters.DOTTED_DATE_FORMAT_RO.format(document.issueDate))
				.replace("%%data_scadenta%%", Formatters.DOTTED_DATE_FORMAT_RO.format(document.dueDate)).replace("%%tip_document%%",
						document.documentType.getCod())
				.replace("%%nr_bonuri%%", nrBonuri)
				+ lineSeparator);
		Map<String, Double> items = Collections.synchronizedMap(new LinkedHashMap<String, Double>());
		for (InvoiceTaxLine line : allEntries) {
			int idProduct = line.idProduct;
			Integer idStock;
			// Products without a stock record get -1 and are treated as services or finished
			// products.
			int stock = (idStock = allStockProdMap.get(idProduct)) != null ? idStock.intValue() : -1;
			Product product = products.get(idProduct);
			double d = DecimalRounding.round(line.vatRate.doubleValue(), 2);
			d = d * 100.0;
			String tvaTip = AddressJson.formatNumber(d, 0);
			String unitOfMeasure = "buc";
			String stockAnalytics;
			int tipArticolId;
			// A stock-backed product gets "<debit>.<warehouse>.<vat>", its unit from the stock
			// record and must be MARFA. Other products get "<debit>.<warehouse>" and unit "buc"
			// and must be SERVICIU or PRODUS_FINIT. For example, "A", "M" and 19 give "A.M.19" or
			// "A.M".
			if (stock > 0) {
				String analyticsTemplate = "%%cont%%.%%codmagazie%%.%%cotatva%%";
				Stock s = allStockMap.get(stock);
				TipArticol tipArticol = (TipArticol) LookupCache.getInstance().get(LookupType.TIP_ARTICOL,
						s.getIdTipArticol());
				String debitAccount = tipArticol.contDebit;
				checkDebitAccount(warningsAndErrors, tipArticol);
				checkStockType(warningsAndErrors, tipArticol, new TIP_STOCK_DEVER[] { TIP_STOCK_DEVER.MARFA }, s.getLabel());
				int idUm = s.getIdUnit();
				UnitateMasura um = (UnitateMasura) LookupCache.getInstance().get(LookupType.UNITATE_MASURA, idUm);
				unitOfMeasure = um.nume;
				analyticsTemplate = analyticsTemplate.replace("%%cotatva%%", tvaTip);
				if (debitAccount == null) {
					Logger.logError(this, "Cont debit null pt produsul " + s + " tip articol " + tipArticol.label);
					debitAccount = "";
				}
				stockAnalytics = analyticsTemplate.replace("%%cont%%", debitAccount);
				tipArticolId = tipArticol.id;
			} else {
				String analyticsTemplate = "%%cont%%.%%codmagazie%%";
				Integer tipArticolId1 = tipArticolProdMap.get(idProduct);
				TipArticol tipArticol = (TipArticol) LookupCache.getInstance()
						.get(LookupType.TIP_ARTICOL, tipArticolId1);
				String debitAccount = tipArticol.contDebit;
				checkDebitAccount(warningsAndErrors, tipArticol);
				checkStockType(warningsAndErrors, tipArticol,
						new TIP_STOCK_DEVER[] { TIP_STOCK_DEVER.SERVICIU, TIP_STOCK_DEVER.PRODUS_FINIT },
						product.getName());
				stockAnalytics = analyticsTemplate.replace("%%cont%%", debitAccount == null ? "" : debitAccount);
				tipArticolId = tipArticolId1;
			}

			String magazie;
			// A line with a warehouse takes its goods or raw materials account depending on
			// whether the product is stock-backed; lines without one, including those set to -1,
			// use the configured default code.
			if (line.idMagazie > 0) {
				Magazie magazieEntry = (Magazie) LookupCache.getInstance().get(LookupType.MAGAZIE,
						line.idMagazie);
				if (stock > 0) {
					checkGoodsAccount(warningsAndErrors, magazieEntry);
					magazie = magazieEntry.contMarfuri;
				} else {
					checkRawMaterialAccount(warningsAndErrors, magazieEntry);
					magazie = magazieEntry.contMateriiPrime;
				}
			} else {
				magazie = AppSettings.getInstance().defaultMagazieCode;
			}
			stockAnalytics = stockAnalytics.replace("%%codmagazie%%", magazie);
			boolean negative = line.isNegative();
			// The key joins label, VAT, analytic account, article type id and the negative flag
			// with "_". It is split back on '_' below, so these parts must contain no underscore.
			if (exportOnlyTotalsForSameStockButDifferentPrices) {
				String stockTotalItemsId = line.label
						+ "_" + tvaTip + "_"
						+ stockAnalytics
						+ "_" + tipArticolId + "_" + negative;
				Double totalTipArticol = items.get(stockTotalItemsId);
				if (totalTipArticol == null) {
					totalTipArticol = 0.0;
				}
				// Values are summed after signing, so a group may net to zero or below.
				items.put(stockTotalItemsId,
						totalTipArticol + signedValue(line.isNegative(), line.valueWithVat.doubleValue()));
			} else {
				String itemLine = FileUtils
						.readFileToString(facturiIesireEntriesItemsFile)
						.replace("%%id_doc_iesire%%", document.sequence + "")
						.replace("%%cont_contabil_analitic%%", stockAnalytics)
						.replace("%%denumire_articol%%", CsvUtils.escape(product.getName().toUpperCase()))
						.replace("%%um%%", CsvUtils.escape(unitOfMeasure))
						.replace("%%tva%%", tvaTip)
						.replace("%%cantitate%%", NumberFormats.formatQuantity(line.quantity.doubleValue()));
				// Lines whose signed value is zero are dropped from the CSV.
				double a = signedValue(line.isNegative(), line.valueWithVat.doubleValue());
				itemLine = itemLine.replace("%%valoare_cu_tva%%", NumberFormats.formatValue(a));
				// liniile cu valoare nula nu se exporta
				if (!MiscUtils.isZero(a)) {
					fiItemsSb.append(itemLine + lineSeparator);
				}
			}
		}

		// One row per key, described as "Vanzari BF <label> - TVA <vat>% - <type>". The quantity
		// is "1", or "-1" for a negative total, and zero totals are skipped. For example, 120 and
		// -20 give 100 with quantity "1".
		if (exportOnlyTotalsForSameStockButDifferentPrices) {
			for (String key : items.keySet()) {
				String itemLine = FileUtils
						.readFileToString(facturiIesireEntriesItemsFile);
				Vector<String> keyParts = StringSplitter.split(key, '_');
				String stockAnalytics = keyParts.get(2);
				String tvaTip = keyParts.get(1);
				Integer tipArticolId = Integer.parseInt(keyParts.get(3));
				itemLine = itemLine
						.replace("%%id_doc_iesire%%", document.sequence + "")
						.replace("%%cont_contabil_analitic%%", stockAnalytics);
				String tipArticolLabel = ((TipArticol) LookupCache.getInstance()
						.get(LookupType.TIP_ARTICOL, tipArticolId)).label;
				itemLine = itemLine
						.replace("%%denumire_articol%%", "Vanzari BF " + keyParts.get(0) + " - TVA " + tvaTip + "% - "
								+ tipArticolLabel)
						.replace("%%um%%", "buc").replace("%%tva%%", tvaTip);
				Double amount = items.get(key);
				itemLine = itemLine.replace("%%valoare_cu_tva%%", NumberFormats.formatValue(amount.doubleValue()));

				String userInputSign = "1";
				if (amount < 0) {
					userInputSign = "-1";
				}

				itemLine = itemLine.replace("%%cantitate%%", userInputSign);

				if (!MiscUtils.isZero(amount.doubleValue())) {
					fiItemsSb.append(itemLine + lineSeparator);
				}
			}
		}
	}

	// valorile pozitive ale liniilor marcate devin negative
	private static double signedValue(boolean useSignedValue, double original) {
		// For example (true, 50) gives -50, (true, -50) stays -50 and (false, 50) stays 50.
		if (useSignedValue && original > 0.0) {
			return -original;
		}
		return original;
	}

	/**
	 * Shared filter for issued invoices: period bounds, every client and agent as -1, and the
	 * invoice type, called with 3 and 4.
	 */
	private static Hashtable buildReportParams(Date beginningOfMonth, Date finalOfMonth, int invoiceType) {
		Hashtable params;
		(params = new Hashtable()).put(FilterKeys.DATE_FROM,
				beginningOfMonth);
		params.put(FilterKeys.DATE_TO, finalOfMonth);
		params.put(FilterKeys.ID_CLIENT, -1);
		params.put("Agent", -1);
		params.put(FilterKeys.INVOICE_TYPE, invoiceType);
		return params;
	}
}
