/*
 * Holds the settings read by the device gateway: reader and relay device names, relay codes for
 * each direction, locations, promotion product ids, access schedules and numeric thresholds.
 * readFromFile builds an instance from a JSON file with Gson, which fills the private fields by
 * matching JSON keys to field names exactly, so renaming a field breaks existing files. The
 * getters then expose the loaded values. main prints a sample instance as pretty JSON, which shows
 * the layout such a file takes.
 */
package ro.ixsanix.acces.devicegateway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class AccessLogicV1Configs  implements Serializable, ProguardKeepMethods, ProguardKeepNames {
        /**
         * Defaults to 0.00. Gson creates the object through the implicit no-arg constructor, so
         * this value and the other initializers survive when the JSON omits the key.
         */
        private double refuseAccesInBelowThreshold = 0.00;
    private String gateName;

    private boolean scadeValoareContInwards;
    /**
     * Starts as an empty Hashtable so main can put entries into it. A JSON object under this key
     * replaces it with a map Gson chooses, and a missing key leaves the empty table. Hashtable
     * rejects null keys and values.
     */
    private Map<String, Integer> productIdsForPromotions = new Hashtable<String, Integer>();
    private List<String> locations;
    private String inReaderDevice;
    private String outReaderDevice;
    private String relayDevice;
    private List<Integer> openRelayInwardsCodes;
    private List<Integer> openRelayOutwardsCodes;
    /**
     * Stays at 10 unless the JSON supplies the key or the setter below is called.
     */
    private int secondsForUniquePay=10;
    /**
     * Read from a JSON object whose values are objects of string pairs. Stays null unless set or
     * present in the file.
     */
    private Map<String, Map<String, String>> clientsAccessSchedule;
    private Map<String, Map<String, String>> employeesAccessSchedule;
    private Integer idUser;


    public void setSecondsForUniquePay(int secondsForUniquePay) {
        this.secondsForUniquePay = secondsForUniquePay;
    }


    /**
     * Fills a sample configuration with one relay code per direction and three promotion products
     * (ADULT=1, COPIL=2, BEBE=3), then prints it as indented JSON to stdout.
     */
    public static final void main(String[] args){

        AccessLogicV1Configs configs = new AccessLogicV1Configs();
        PrintStream out = System.out;
        configs.inReaderDevice = "turnichet1.reader_IN_dummy";
        configs.outReaderDevice = "turnichet1.reader_OUT_dummy";
        configs.relayDevice = "turnichet1.relay_dummy";
        configs.openRelayInwardsCodes = Arrays.asList(1);
        configs.openRelayOutwardsCodes = Arrays.asList(2);
        configs.scadeValoareContInwards = true;
        configs.locations = Arrays.asList("Piscina");
        configs.idUser = 1;
        configs.productIdsForPromotions.put("ADULT",1);
        configs.productIdsForPromotions.put("COPIL",2);
        configs.productIdsForPromotions.put("BEBE",3);


        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.setPrettyPrinting().create();
        // Gson leaves out null fields by default, so gateName and both schedules are missing from
        // the output. Primitives such as refuseAccesInBelowThreshold (0.0) and secondsForUniquePay
        // (10) always appear.
        out.println( gson.toJson(configs) );

    }
    /**
     * Parses the whole file at pathName into a new instance. Gson's unchecked parse and I/O errors
     * propagate to the caller after the reader is closed.
     */
    public static AccessLogicV1Configs readFromFile(String pathName) throws FileNotFoundException {
        AccessLogicV1Configs configs;
        Gson gson = new GsonBuilder().create();
        // A missing file throws FileNotFoundException here, before the try, so there is no reader
        // to close. FileReader decodes with the platform default charset.
        FileReader reader = new FileReader(pathName);
        try {
            configs = gson.fromJson(reader, AccessLogicV1Configs.class);
        } finally {
            // Closing in finally releases the file handle even when fromJson throws.
            try {
                reader.close();
            } catch (IOException e) {
                // read already: nothing lost
            }
        }
        return configs;

    }

    public Integer getIdUser() {
        return idUser;
    }

    public boolean isScadeValoareContInwards() {
        return scadeValoareContInwards;
    }

    public List<String> getLocations() {
        return locations;
    }

    /**
     * Returns the stored map itself, so a change a caller makes is seen by every later caller.
     */
    public Map<String, Integer> getProductIdsForPromotions() {
        return productIdsForPromotions;
    }

    public String getInReaderDevice() {
        return inReaderDevice;
    }
    public String getOutReaderDevice() {
        return outReaderDevice;
    }

    public String getRelayDevice() {
        return relayDevice;
    }

    public List<Integer> getOpenRelayInwardsCodes() {
        return openRelayInwardsCodes;
    }

    public List<Integer> getOpenRelayOutwardsCodes() {
        return openRelayOutwardsCodes;
    }


    public int getSecondsForUniquePay() {
        return secondsForUniquePay;
    }


    public double getRefuseAccesInBelowThreshold() {
        return refuseAccesInBelowThreshold;
    }

    public void setRefuseAccesInBelowThreshold(double refuseAccesInBelowThreshold) {
        this.refuseAccesInBelowThreshold = refuseAccesInBelowThreshold;
    }

    public Map<String, Map<String, String>> getClientsAccessSchedule() {
        return clientsAccessSchedule;
    }

    public void setClientsAccessSchedule(Map<String, Map<String, String>> clientsAccessSchedule) {
        this.clientsAccessSchedule = clientsAccessSchedule;
    }

    public Map<String, Map<String, String>> getEmployeesAccessSchedule() {
        return employeesAccessSchedule;
    }

    public void setEmployeesAccessSchedule(Map<String, Map<String, String>> employeesAccessSchedule) {
        this.employeesAccessSchedule = employeesAccessSchedule;
    }

    public String getGateName() {
        return gateName;
    }

    public void setGateName(String gateName) {
        this.gateName = gateName;
    }

}
