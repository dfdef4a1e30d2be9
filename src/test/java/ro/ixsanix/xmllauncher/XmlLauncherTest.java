/*
 * Runs XmlLauncher.main once for the whole class on a temporary XML file. The file names the
 * database, an HTTP port, a module that throws, four real modules and one extra page. The tests
 * then read what the launch left behind: the main window and its tabs, the base directory, the
 * arguments the failing module received, and the web apps served on the HTTP port.
 */
package ro.ixsanix.xmllauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.DbConnection;
import unnamed.MainWindow;
import unnamed.PanelInitializer;
import unnamed.StartableModule;

/** The program started by its launcher on an XML naming real modules, one that fails, and an extra page. */
public class XmlLauncherTest {

    /**
     * Stores the arguments it receives before throwing, so a test can see what the launcher passed
     * even though the start failed.
     */
    public static class FailingModule implements StartableModule {
        static String[] args;

        public Collection getPages() {
            return null;
        }

        public void start(String[] args, Hashtable context) {
            FailingModule.args = args;
            throw new IllegalStateException("this module fails");
        }
    }

    /**
     * A page whose built flag shows that the launcher called doStuff on it.
     */
    public static class Page extends JPanel implements PanelInitializer {
        boolean built;

        public void doStuff() {
            built = true;
        }

        public void onDestroy() {
        }
    }

    static int port;

    @BeforeClass
    public static void launch() throws Exception {
        // A free port, found by binding port 0, becomes the global -httpport.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File xml = File.createTempFile("launcher", ".xml");
        Files.writeString(xml.toPath(), "<launcher title='Test'>"
                + unnamed.TestDb.element()
                + "<arg name='-httpport' value='" + port + "'/>"
                + "<module class='" + FailingModule.class.getName() + "'><arg name='own' value='1'/></module>"
                + "<module class='ro.ixsanix.client.Module'/>"
                + "<module class='ro.ixsanix.restaurant.modules.meniupda.Module'/>"
                + "<module class='ro.ixsanix.restaurant.modules.pda.Module'/>"
                + "<module class='ro.ixsanix.restaurant.modules.paging.Module'/>"
                + "<page class='" + Page.class.getName() + "' title='Extra'/>"
                + "</launcher>");
        XmlLauncher.main(new String[] { xml.getPath() });
    }

    @Test
    public void startsTheWindowWithItsPagesAndTheDatabase() throws Exception {
        // The temporary XML is created in java.io.tmpdir, so the base directory must resolve to
        // that same folder.
        assertEquals(new File(System.getProperty("java.io.tmpdir")).getCanonicalPath(),
                new File(XmlLauncher.baseDirectory).getCanonicalPath());
        assertTrue(MainWindow.frame.isVisible());
        assertEquals("Test", MainWindow.frame.getTitle());
        JTabbedPane tabs = (JTabbedPane) MainWindow.frame.getContentPane().getComponent(0);
        // Only the extra page adds a tab; none of the listed modules add one.
        assertEquals(1, tabs.getTabCount());
        assertEquals("Extra", tabs.getTitleAt(0));
        assertTrue(((Page) tabs.getComponentAt(0)).built);
        // A query that succeeds proves that the database element in the XML opened a working
        // connection.
        ResultSet rs = DbConnection.getInstance().prepareStatement("select count(*) from products").executeQuery();
        assertTrue(rs.next());
    }

    @Test
    public void anArgNameWrittenWithoutTheDashReachesTheModuleWithIt() {
        // The launcher adds the dash to 'own', then appends the global -httpport after the
        // module's own arguments.
        assertEquals(List.of("-own", "1", "-httpport", "" + port), List.of(FailingModule.args));
    }

    @Test
    public void servesTheWebAppsAfterAFailingModule() throws Exception {
        // Each app's root URL must return exactly its webapps/<app>/index.html, even though the
        // failing module came earlier in the XML.
        for (String app : new String[] { "meniupda", "pda", "paging" }) {
            try (InputStream in = new URL("http://127.0.0.1:" + port + "/" + app + "/").openStream()) {
                assertEquals(Files.readString(Paths.get("webapps", app, "index.html")),
                        new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }
}
