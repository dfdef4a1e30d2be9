package ro.ixsanix.xmllauncher;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.mortbay.http.HttpContext;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.servlet.WebApplicationContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ro.prinezo.utils.noarch.Logger;

import unnamed.AddressJson;
import unnamed.DbConnection;
import unnamed.MainWindow;
import unnamed.PageDescriptor;
import unnamed.PanelInitializer;
import unnamed.StartableModule;

/**
 * Starts the program from a launcher XML ({@code args[0]}, default {@code launcher.xml}): connects to the database,
 * starts each module, shows the modules' pages and the listed pages as tabs, then starts the web server.
 */
public class XmlLauncher {

    /** The folder of the launcher XML. */
    public static String baseDirectory;

    public static void main(String[] args) throws Exception {
        File file = new File(args.length > 0 ? args[0] : "launcher.xml").getAbsoluteFile();
        baseDirectory = file.getParent();
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        String[] globalArgs = args(root);

        for (Element db : children(root, "database")) {
            DbConnection.connect(db.getAttribute("host"), db.getAttribute("port"), db.getAttribute("name"),
                    db.getAttribute("user"), db.getAttribute("password"));
        }

        Server server = new Server();
        server.addListener("127.0.0.1:" + AddressJson.getArgument("-httpport", globalArgs, "8080"));
        Hashtable context = new Hashtable();
        context.put("Runtime_Jetty_Key", server);

        JTabbedPane tabs = new JTabbedPane();
        SwingUtilities.invokeAndWait(() -> {
            MainWindow.frame = new JFrame(root.getAttribute("title"));
            MainWindow.frame.add(tabs);
        });

        List<PageDescriptor> pages = new ArrayList<PageDescriptor>();
        for (Element m : children(root, "module")) {
            try {
                StartableModule module = (StartableModule) Class.forName(m.getAttribute("class"))
                        .getDeclaredConstructor().newInstance();
                String[] own = args(m);
                String[] moduleArgs = new String[own.length + globalArgs.length];
                System.arraycopy(own, 0, moduleArgs, 0, own.length);
                System.arraycopy(globalArgs, 0, moduleArgs, own.length, globalArgs.length);
                module.start(moduleArgs, context);
                Collection modulePages = module.getPages();
                if (modulePages != null) {
                    pages.addAll(modulePages);
                }
            } catch (Throwable e) {
                Logger.logException(XmlLauncher.class.getName(), e);
            }
        }
        for (Element p : children(root, "page")) {
            pages.add(new PageDescriptor(p.getAttribute("class"), p.getAttribute("title")));
        }

        // no JSP engine is on the classpath: the web apps get the defaults without the JSP servlet
        String defaults = XmlLauncher.class.getResource("/webdefault.xml").toString();
        for (HttpContext c : server.getContexts()) {
            if (c instanceof WebApplicationContext) {
                ((WebApplicationContext) c).setDefaultsDescriptor(defaults);
            }
        }
        try {
            server.start();
        } catch (Exception e) {
            Logger.logException(XmlLauncher.class.getName(), e);
        }

        List<Component> opened = new ArrayList<Component>();
        SwingUtilities.invokeAndWait(() -> {
            for (PageDescriptor page : pages) {
                try {
                    Component panel = (Component) Class.forName(page.getClassName())
                            .getDeclaredConstructor().newInstance();
                    if (panel instanceof PanelInitializer) {
                        ((PanelInitializer) panel).doStuff();
                    }
                    tabs.addTab(page.getTitle(), panel);
                    opened.add(panel);
                } catch (Throwable e) {
                    Logger.logException(XmlLauncher.class.getName(), e);
                }
            }
            MainWindow.frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    for (Component panel : opened) {
                        if (panel instanceof PanelInitializer) {
                            ((PanelInitializer) panel).onDestroy();
                        }
                    }
                    System.exit(0);
                }
            });
            MainWindow.frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            MainWindow.frame.setSize(1280, 800);
            MainWindow.frame.setVisible(true);
        });
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> found = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element && tag.equals(nodes.item(i).getNodeName())) {
                found.add((Element) nodes.item(i));
            }
        }
        return found;
    }

    /** The {@code <arg name value/>} children as {@code -name value} pairs. */
    private static String[] args(Element parent) {
        List<String> pairs = new ArrayList<String>();
        for (Element arg : children(parent, "arg")) {
            String name = arg.getAttribute("name");
            pairs.add(name.startsWith("-") ? name : "-" + name);
            pairs.add(arg.getAttribute("value"));
        }
        return pairs.toArray(new String[0]);
    }
}
