/*
 * Holds the titles and captions that dialogs and reports use, such as the confirm title and the
 * error title of the user-log delete.
 */
package unnamed;

/** The texts of the program's dialogs and labels. */
public class DialogType {
    /**
     * The fields are static and not final, so any code can reassign them, and every later read
     * gets the new text.
     */
    public static String actiuniUtilizatori = "Actiuni utilizatori";
    public static String alegetiUnClient = "Alegeti un client !";
    public static String client = "Client";
    public static String confirmare = "Confirmare";
    public static String data = "Data";
    public static String detalii = "Detalii";
    public static String distribuiePeMagazii = "Distribuie pe magazii";
    public static String modifica = "Modifica";
    public static String nuPotContinua = "Nu pot continua";
    public static String nuPutetiEfectuaModificariDupaNota = "Nu puteti efectua modificari dupa emiterea notei !";
    public static String operatie = "Operatie";
    public static String operator = "Operator";
    public static String sterge = "Sterge";
    public static String tipOperatie = "Tip operatie";
    public static String tiparesteEtichetele = "Tipareste etichetele";
    public static String total = "Total";
    public static String tva = "TVA";
    public static String utilizator = "Utilizator";
}
