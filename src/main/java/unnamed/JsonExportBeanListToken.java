/*
 * Carries the generic type List<JsonExportBean> so Gson can parse a typed list.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.prinezo.android.foodtablet.JsonExportBean;

@SuppressWarnings("serial")
public final class JsonExportBeanListToken extends TypeToken<List<JsonExportBean>> {
}
