package startup;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** What the tests set up on the Robolectric device (apps, files), and a wait that keeps the main looper running. */
public final class TestDevice {
    private TestDevice() {
    }

    /** Installs an app with the label the app lists show. */
    public static void install(String packageName, String label) {
        install(packageName, label, false);
    }

    /** Installs an app, a system one or not. */
    public static void install(String packageName, boolean system) {
        install(packageName, null, system);
    }

    private static void install(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A file of the size at the path under the external storage. */
    public static File write(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** Waits up to ten seconds for the condition, running the main looper's due work meanwhile. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        return ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }
}
