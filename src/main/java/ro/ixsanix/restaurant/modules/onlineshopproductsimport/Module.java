/*
 * Reads a JSON configuration file from the launcher's base directory with Gson and, if it names an
 * import URL, schedules a ProductImportTask on a daemon Timer. The file name comes from the
 * -productimportconfigfile argument, defaulting to product_import_config.json; a missing or
 * unreadable file is logged and nothing is scheduled.
 */
package ro.ixsanix.restaurant.modules.onlineshopproductsimport;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Timer;

import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.ProductImportTask;
import unnamed.StartableModule;
import unnamed.AddressJson;

public class Module implements StartableModule {

	@Override
	public final Collection getPages() {
		return null;
	}

	@Override
	public final void start(String[] args, Hashtable hashtable) {

        final String configFileName = AddressJson.getArgument("-productimportconfigfile", args, "product_import_config.json");
        final OnlineShopProductsImportConfiguration productsImportConfiguration;
        // For example, a base directory "/opt/app" gives "/opt/app/product_import_config.json"
        // where the separator is "/".
        final String configFilePath = XmlLauncher.baseDirectory + File.separator + configFileName;

        try (FileReader reader = new FileReader(configFilePath)) {

            final Gson gson = new GsonBuilder().create();
            productsImportConfiguration =
                    gson.fromJson(
                            reader,
                            OnlineShopProductsImportConfiguration.class);
            // Gson returns null for an empty file, in which case nothing is scheduled and nothing
            // is logged.
            if(productsImportConfiguration == null) {
                return;
            }
            if(!Validators.correctString(productsImportConfiguration.importUrl))
            {
                Logger.logError(this, "Import URL undefined but mandatory ! Will not start module !!");
                return;
            }

            // The daemon timer thread does not keep the JVM alive; the task first runs after
            // delayedStartMillis and then repeats with millisBetweenRequests as its fixed-delay
            // period.
            final Timer timer = new Timer(true);
            timer.schedule(
                    new ProductImportTask(
                            productsImportConfiguration
                    ),
                    productsImportConfiguration.delayedStartMillis,
                    productsImportConfiguration.millisBetweenRequests
            );

        } catch (IOException e) {
            Logger.logError(this, "File " + configFilePath +
                    " missing . Module disabled !!");
            Logger.logException(this, e);
        }
	}
}
