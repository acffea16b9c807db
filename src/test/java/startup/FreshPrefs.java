package startup;

import android.content.SharedPreferences;

import com.obtarel.server.ctsshift.util.AppMPSPUtils;
import com.obtarel.server.ctsshift.util.PrefsUtils;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

import app.settings.AppPrefs;

/**
 * Empties, before each test, the stores the app keeps for the whole process: AppPrefs and PrefsUtils ("common") and
 * AppMPSPUtils ("app_sp") take them from the first Application, while Robolectric makes a new one for each test.
 */
public class FreshPrefs extends ExternalResource {
    @Override
    protected void before() throws Exception {
        clear(AppPrefs.class, "commonPrefs");
        clear(PrefsUtils.class, "sharedPrefs");
        AppMPSPUtils.Companion.getInstance().getPrefs().edit().clear().apply();
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        ((SharedPreferences) field.get(null)).edit().clear().apply();
    }
}
