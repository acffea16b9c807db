// Stand-in for the Lazarus keep-alive framework (not available): the application base it gives the app. Start,
// pause and resume are only logged; reviving the process is the framework's and is not rebuilt.
package lazarus;

import android.app.Application;
import android.util.Log;

public abstract class LazarusApplication extends Application {
    private static final String TAG = "Lazarus";

    public void start() {
        Log.d(TAG, "start");
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }
}
