/*
 * Picks which finishing screen class to open. It reads an integer choice stored under
 * "finish_activity" in the app preferences and maps it to one of the screen classes. When no
 * choice is stored, it draws a random one from 1 to 12. A single shared instance is exposed, and
 * the method keeps no state, so each call rereads the preference.
 */
package app.detect.result;

import android.content.SharedPreferences;

import com.obtarel.server.ctsshift.function.common.DogActivity;
import com.obtarel.server.ctsshift.function.common.GoatActivity;
import com.obtarel.server.ctsshift.function.common.HorseActivity;
import com.obtarel.server.ctsshift.function.common.MonkeyActivity;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.function.common.OxActivity;
import com.obtarel.server.ctsshift.function.common.PigActivity;
import com.obtarel.server.ctsshift.function.common.RabbitActivity;
import com.obtarel.server.ctsshift.function.common.RatActivity;
import com.obtarel.server.ctsshift.function.common.RoosterActivity;
import com.obtarel.server.ctsshift.function.common.SnakeActivity;
import com.obtarel.server.ctsshift.function.common.TigerActivity;
import com.obtarel.server.ctsshift.util.AppConfig;

import java.util.Random;

import prefs.PrefsProvider;

public final class ActivityRouter {

    public static final ActivityRouter INSTANCE = new ActivityRouter();

    /**
     * Returns TigerActivity when the choice is 3 or 5, because those cases leave the initial value
     * in place; values outside 1..12, such as a stored 13 or -1, fall to NewRecommandActivity.
     * Example: a stored 0 with a random draw of 4 yields RabbitActivity.
     */
    public final Class<?> resolveActivity() {
        Class<?> targetActivity = TigerActivity.class;
        // A stored 0 means no choice, which triggers the random draw below; nextInt(12) + 1 gives
        // 1..12, so a random pick never reaches the default branch.
        int selectedTarget = ((SharedPreferences) PrefsProvider.get(AppConfig.application)
                .getPrefs()).getInt("finish_activity", 0);
        //未指定时随机选择
        switch (selectedTarget == 0 ? new Random().nextInt(12) + 1 : selectedTarget) {
            case 1:
                targetActivity = RatActivity.class;
                break;
            case 2:
                targetActivity = OxActivity.class;
                break;
            // Cases 3 and 5 keep the TigerActivity value set before the switch.
            case 3:
            case 5:
                break;
            case 4:
                targetActivity = RabbitActivity.class;
                break;
            case 6:
                targetActivity = SnakeActivity.class;
                break;
            case 7:
                targetActivity = HorseActivity.class;
                break;
            case 8:
                targetActivity = GoatActivity.class;
                break;
            case 9:
                targetActivity = MonkeyActivity.class;
                break;
            case 10:
                targetActivity = RoosterActivity.class;
                break;
            case 11:
                targetActivity = DogActivity.class;
                break;
            case 12:
                targetActivity = PigActivity.class;
                break;
            default:
                targetActivity = NewRecommandActivity.class;
                break;
        }
        return targetActivity;
    }
}
