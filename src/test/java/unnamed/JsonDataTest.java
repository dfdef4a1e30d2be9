/*
 * Round-trips program beans through the program's Gson instance and checks that writing, reading
 * and writing again gives the same JSON and the same nested values. It covers the food tablet
 * export with its orders, sales and payment maps, the licence beacon and its response, and the
 * turnstile configuration, which is read both from a file and from what its main method prints. It
 * also covers the structured address and the address editor layout. The last test checks that this
 * Gson instance returns the program's adapters for the address types.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.gson.Gson;

import ro.ixsanix.acces.devicegateway.AccessLogicV1Configs;
import ro.ixsanix.utils.address.AddressEditPanelField;
import ro.ixsanix.utils.address.AddressEditPanelHeader;
import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.prinezo.android.foodtablet.Enums;
import ro.prinezo.android.foodtablet.JsonExport;
import ro.prinezo.android.foodtablet.JsonExportBean;
import ro.prinezo.android.foodtablet.dao.Categorie;
import ro.prinezo.android.foodtablet.dao.Menu_choice;
import ro.prinezo.android.foodtablet.dao.Menus;
import ro.prinezo.android.foodtablet.dao.Orders;
import ro.prinezo.android.foodtablet.dao.Produs;
import ro.prinezo.android.foodtablet.dao.Sales;
import ro.prinezo.android.foodtablet.dao.Sectie;
import ro.prinezo.android.foodtablet.dao.User;
import ro.prinezo.licensing.noarch.v2024.LicenseBeacon;
import ro.prinezo.licensing.noarch.v2024.LicenseBeaconResponse;

public class JsonDataTest {

	/**
	 * JUnit creates a fresh folder before each test and deletes it afterwards, so the config files
	 * written below need no cleanup.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * This is the instance the program itself uses, so every adapter registered on it takes part
	 * in the round trips here.
	 */
	private final Gson gson = AddressJson.gson;

	@Test
	public void foodTabletExportIsReadBackEqual() {
		User user = new User("ana", 3, "Ana Pop", "1234", false, "c1", null, null);
		JsonExport export = new JsonExport();
		export.setDataExport(new Date(1700003600000L));
		export.setFirstOrder(new Date(1700000000000L));
		export.setLastOrder(new Date(1700001800000L));
		// Two beans from exportBean: id 1 pays 25.5 for 2 units and id 2 pays 40 for 1 unit.
		export.setOrders(Arrays.asList(exportBean(1, user, 2, 25.5), exportBean(2, user, 1, 40)));

		String json = gson.toJson(export);
		JsonExport back = gson.fromJson(json, JsonExport.class);

		// Comparing the re-serialized text catches any field that is lost or changed on the way
		// back, not only the ones asserted below.
		assertEquals(json, gson.toJson(back));
		// Index 1 is the bean with id 2, so its payment is under CARD and its product's price is
		// 40 / 1 = 40.
		JsonExportBean second = back.getOrders().get(1);
		assertEquals(Enums.status_comanda.Incasat, second.getOrder().getStatus_comanda());
		assertEquals("Ana Pop", second.getOrder().getId_user().getNume_prenume());
		assertEquals("Ciorba", second.getSales().get(0).getId_produs().getNume());
		// A delta of 0 makes this an exact comparison; 40 is exactly representable as a double.
		assertEquals(40.0, second.getPlati().get("CARD"), 0);
	}

	@Test
	public void unsavedTabletRowsGoInSetsAndKeepTheirSecrets() {
		// A size of 5 means that none of the five fresh rows, none of which has an id set, counts
		// as equal to another.
		assertEquals(5, new HashSet<Object>(Arrays.asList(new Categorie(), new Menu_choice(), new Menus(), new Produs(),
				new Sectie("Bar", true, null))).size());
		// Equality must be false for null, for an unrelated type and for a row of another class.
		assertFalse(new Categorie().equals(null) || new Sectie().equals("Bar") || new Produs().equals(new Sectie()));
		// Fresh objects report null, not false or zero, for fields that were never set.
		assertNull(new Orders().isTo_print());
		assertNull(new Sales().getPret_original());
		String user = new User("ana", 3, "Ana Pop", "parola1", false, "card1", "card2", "card3").toString();
		// Each of the last three arguments contains "card", so any of them, or the fourth
		// argument, showing up in toString fails the test; the assertion message is the whole
		// string.
		assertFalse(user, user.contains("parola1") || user.contains("card"));
	}

	/**
	 * The order starts id minutes after 1700000000000 ms, and the sale's unit price is paid /
	 * quantity. For id 1, quantity 2 and paid 25.5, the price is 12.75 and 25.5 is recorded under
	 * NUMERAR; any other id records the payment under CARD.
	 */
	private JsonExportBean exportBean(int id, User user, double quantity, double paid) {
		Orders order = new Orders(new Date(1700000000000L + id * 60000L), Enums.status_comanda.Incasat, user);
		order.setId(id);
		Sales sale = new Sales();
		sale.setId(10 + id);
		sale.setSaleDate(order.getStart_date());
		sale.setQuantity(quantity);
		sale.setPret_original(paid / quantity);
		sale.setId_produs(new Produs(paid / quantity, "Ciorba", true, "Bucatarie", "CIORBA", "P1", null, null, null));
		// The sale points back to its order, so the same order is written both in the bean and
		// inside the sale.
		sale.setId_order(order);
		HashMap<String, Double> plati = new HashMap<>();
		plati.put(id == 1 ? "NUMERAR" : "CARD", paid);
		JsonExportBean bean = new JsonExportBean();
		bean.setOrder(order);
		bean.setSales(Arrays.asList(sale));
		bean.setPlati(plati);
		bean.setCodLocatie("L1");
		// The identifier joins the location code and the order id, e.g. L1-2 for the second bean.
		bean.setUniqueOrderIdentifier("L1-" + id);
		return bean;
	}

	@Test
	public void licenceBeaconAndResponseAreReadBack() {
		LicenseBeacon beacon = new LicenseBeacon();
		beacon.setInstallId(UUID.fromString("7b0e8f3e-1111-4c3a-9d55-0a1b2c3d4e5f"));
		beacon.setResellerId(UUID.fromString("00000000-2222-4c3a-9d55-0a1b2c3d4e5f"));
		// The map is keyed by the SystemParam enum; the contains check below expects the key
		// written by its constant name.
		Map<SystemParam, String> info = new HashMap<>();
		info.put(SystemParam.PC_NAME, "casa1");
		info.put(SystemParam.HDD_ID, "WD-123");
		beacon.setSystemInfo(info);
		String json = gson.toJson(beacon);
		LicenseBeacon beaconBack = gson.fromJson(json, LicenseBeacon.class);
		assertEquals(beacon.getInstallId(), beaconBack.getInstallId());
		// Re-serializing must give identical text, including the map and both UUIDs.
		assertEquals(json, gson.toJson(beaconBack));
		assertTrue(json.contains("\"PC_NAME\":\"casa1\""));

		// The response is parsed from hand-written JSON in which the byte array fields are JSON
		// number arrays, so this layout must be accepted and written back the same way.
		LicenseBeaconResponse response = gson.fromJson("{\"encryptedLicense\":[1,2,3],\"symmetricalKeyEncrypted\":[9],"
				+ "\"publicKeyByteArrayBase64\":\"AAEC\",\"installId\":\"7b0e8f3e-1111-4c3a-9d55-0a1b2c3d4e5f\","
				+ "\"installIdDetailsURL\":\"http://localhost/i\",\"errorsFromServer\":\"none\"}", LicenseBeaconResponse.class);
		LicenseBeaconResponse responseBack = gson.fromJson(gson.toJson(response), LicenseBeaconResponse.class);
		assertArrayEquals(new byte[] {1, 2, 3}, responseBack.getEncryptedLicense());
		assertArrayEquals(new byte[] {9}, responseBack.getSymmetricalKeyEncrypted());
		assertEquals("AAEC", responseBack.getPublicKeyByteArrayBase64());
		// The response's installId string is the UUID that was set on the beacon, so the two
		// compare equal as UUID values.
		assertEquals(beacon.getInstallId(), responseBack.getInstallId());
		assertEquals("none", responseBack.getErrorsFromServer());
	}

	@Test
	public void turnstileConfigIsReadFromFileAndFromMainOutput() throws Exception {
		File file = folder.newFile("acces.json");
		// Written as UTF-8 bytes so that the file content does not depend on the platform charset.
		Files.write(file.toPath(), ("{\"gateName\":\"Poarta 1\",\"locations\":[\"Piscina\",\"Sauna\"],\"secondsForUniquePay\":30,"
				+ "\"clientsAccessSchedule\":{\"ADULT\":{\"LUNI\":\"08:00-22:00\"}},\"openRelayInwardsCodes\":[1]}").getBytes("UTF-8"));
		AccessLogicV1Configs configs = AccessLogicV1Configs.readFromFile(file.getPath());
		assertEquals("Poarta 1", configs.getGateName());
		assertEquals(Arrays.asList("Piscina", "Sauna"), configs.getLocations());
		assertEquals(30, configs.getSecondsForUniquePay());
		assertEquals("08:00-22:00", configs.getClientsAccessSchedule().get("ADULT").get("LUNI"));

		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The original stream is kept and restored in finally, so later output still reaches the
		// console even if main throws.
		PrintStream out = System.out;
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			AccessLogicV1Configs.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		File mainFile = folder.newFile("main.json");
		// Whatever main prints must itself be a config that readFromFile accepts; the values
		// checked below come from that output.
		Files.write(mainFile.toPath(), printed.toByteArray());
		AccessLogicV1Configs fromMain = AccessLogicV1Configs.readFromFile(mainFile.getPath());
		assertEquals("turnichet1.reader_IN_dummy", fromMain.getInReaderDevice());
		assertEquals(Integer.valueOf(3), fromMain.getProductIdsForPromotions().get("BEBE"));
		assertEquals(Arrays.asList(2), fromMain.getOpenRelayOutwardsCodes());
	}

	@Test
	public void addressAndEditorLayoutGoThroughTheProgramAdapters() {
		StructuredAddress address = new StructuredAddress();
		address.setField(AddressFieldType.CITY, "Cluj-Napoca");
		address.setField(AddressFieldType.STREET_NAME, "Memorandumului");
		address.setField(AddressFieldType.PF_CNP, "1800101123456");
		// Every field set here, including PF_CNP, must survive the adapter for the address to
		// compare equal.
		assertEquals(address, gson.fromJson(gson.toJson(address), StructuredAddress.class));

		// Enum-typed entries such as field and updateOtherFields are given as constant names;
		// members left out, like mandatory on the second entry, keep the class defaults.
		AddressEditPanelHeader header = gson.fromJson("{\"layoutConstraints\":\"wrap 2\",\"columnConstraints\":\"[right][grow]\","
				+ "\"fields\":[{\"label\":\"Oras\",\"field\":\"CITY\",\"mandatory\":true,\"updateOtherFields\":[\"COUNTY\",\"COUNTRY\"]},"
				+ "{\"label\":\"Tip\",\"field\":\"STREET_TYPE\",\"enumeratedValues\":[\"Str.\",\"Bd.\"],\"editableClickCount\":2}]}",
				AddressEditPanelHeader.class);
		String json = gson.toJson(header);
		AddressEditPanelHeader back = gson.fromJson(json, AddressEditPanelHeader.class);
		assertEquals(json, gson.toJson(back));
		List<AddressEditPanelField> fields = back.getFields();
		assertEquals("wrap 2", back.getLayoutConstraints());
		assertEquals(AddressFieldType.CITY, fields.get(0).getField());
		assertEquals(Arrays.asList(AddressFieldType.COUNTY, AddressFieldType.COUNTRY), fields.get(0).getUpdateOtherFields());
		assertEquals(Arrays.asList("Str.", "Bd."), fields.get(1).getEnumeratedValues());
		assertEquals(2, fields.get(1).getEditableClickCount());

		// getAdapter returns the adapter Gson uses for a type, so these checks show that the round
		// trips above went through the program's adapters.
		assertTrue(gson.getAdapter(StructuredAddress.class) instanceof StructuredAddressAdapter);
		assertTrue(gson.getAdapter(AddressEditPanelHeader.class) instanceof AddressEditPanelHeaderAdapter);
		assertTrue(gson.getAdapter(AddressFieldType.class) instanceof AddressFieldTypeAdapter);
	}
}
