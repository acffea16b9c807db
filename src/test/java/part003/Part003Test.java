package part003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.view.ViewGroup;

import com.garledor.android.apps.startupnews.presenter.CommentsListPresenter;
import com.garledor.android.apps.startupnews.presenter.MainActivityPresenter;
import com.garledor.android.apps.startupnews.ui.DiscussActivity;
import com.garledor.android.apps.startupnews.ui.LauncherActivity;
import com.garledor.android.apps.startupnews.ui.LoginActivity;
import com.garledor.android.apps.startupnews.ui.MainActivity;
import com.garledor.android.apps.startupnews.ui.SubmitActivity;
import com.garledor.android.startupnews.data.utils.SessionManager;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.ui.com.github.penfeizhou.animation.webp.decode.XMPChunk;
import com.obtarel.server.ctsshift.ui.eqjhme4.PlaceholderReceiver;
import com.obtarel.server.ctsshift.ui.eqjhme4.StubActivity;
import com.obtarel.server.ctsshift.ui.eqjhme4.StubReceiver;
import com.obtarel.server.ctsshift.ui.eqjhme4.StubService;
import com.obtarel.server.ctsshift.ui.receiver.EmptyReceiver;
import com.obtarel.server.ctsshift.ui.receiver.NoOpReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.garledor.android.apps.startupnews.ui.MainActivity_MembersInjector;
import dagger.MembersInjector;

@RunWith(RobolectricTestRunner.class)
public class Part003Test {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void manifestComponentsResolveAndHandleTheirIntents() throws Exception {
        PackageManager pm = app.getPackageManager();
        for (Class<?> type : new Class<?>[]{StubReceiver.class, PlaceholderReceiver.class, EmptyReceiver.class, NoOpReceiver.class}) {
            ActivityInfo info = pm.getReceiverInfo(new ComponentName(app, type), 0);
            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(info.name).getDeclaredConstructor().newInstance();
            receiver.onReceive(app, new Intent().setComponent(new ComponentName(app, type)));
        }

        Intent serviceIntent = new Intent(app, StubService.class);
        ResolveInfo service = pm.resolveService(serviceIntent, 0);
        assertEquals(StubService.class.getName(), service.serviceInfo.name);
        ServiceController<StubService> controller = Robolectric.buildService(StubService.class, serviceIntent).create().startCommand(0, 1);
        assertNull(controller.get().onBind(serviceIntent));
        controller.destroy();

        // The startupnews activities are declared and start from their intents.
        for (Class<? extends Activity> type : List.of(LauncherActivity.class, SubmitActivity.class, MainActivity.class, DiscussActivity.class, LoginActivity.class)) {
            Intent intent = new Intent(app, type);
            assertNotNull(type.getName(), pm.resolveActivity(intent, 0));
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void stubActivityStartsWithItsLayout() throws Exception {
        Intent intent = new Intent(app, StubActivity.class);
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        StubActivity activity = Robolectric.buildActivity(StubActivity.class, intent).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        View root = content.getChildAt(0);
        XmlResourceParser layout = app.getResources().getLayout(R.layout.xadcyfrwre_com_obtarel_server_ctsshift_ui_eqjhme4_activity_eesvbb1);
        while (layout.next() != XmlResourceParser.START_TAG) {
        }
        assertEquals(layout.getName(), root.getClass().getSimpleName());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, root.getLayoutParams().height);
    }

    @Test
    public void membersInjectorFillsTheFieldsInItsOrder() throws Exception {
        List<String> calls = new ArrayList<>();
        CommentsListPresenter comments = new CommentsListPresenter();
        MainActivityPresenter presenter = new MainActivityPresenter();
        SessionManager session = new SessionManager();
        MembersInjector<MainActivity> injector = MainActivity_MembersInjector.create(
                () -> { calls.add("comments"); return comments; },
                () -> { calls.add("presenter"); return presenter; },
                () -> { calls.add("session"); return session; });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        injector.injectMembers(activity);
        assertEquals(List.of("comments", "presenter", "session"), calls);
        assertSame(comments, field(activity, "mCommentsListPresenter"));
        assertSame(presenter, field(activity, "mMainActivityPresenter"));
        assertSame(session, field(activity, "mSessionManager"));

        // A provider that throws leaves the fields after it unset.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).get();
        try {
            MainActivity_MembersInjector.create(() -> comments, () -> { throw new IllegalStateException("no presenter"); }, () -> session)
                    .injectMembers(second);
            fail();
        } catch (IllegalStateException expected) {
        }
        assertSame(comments, field(second, "mCommentsListPresenter"));
        assertNull(field(second, "mMainActivityPresenter"));
        assertNull(field(second, "mSessionManager"));
    }

    @Test
    public void xmpChunkReadsItsChunkFromBytes() {
        byte[] payload = "<x:xmpmeta/>a".getBytes(StandardCharsets.US_ASCII); // 13 bytes: one pad byte follows
        ByteBuffer bytes = ByteBuffer.allocate(4 + 8 + payload.length + 1 + 4);
        bytes.put("WEBP".getBytes(StandardCharsets.US_ASCII));
        bytes.put("XMP ".getBytes(StandardCharsets.US_ASCII));
        bytes.put(new byte[]{(byte) payload.length, 0, 0, 0});
        bytes.put(payload).put((byte) 0);
        bytes.put("EXIF".getBytes(StandardCharsets.US_ASCII));
        bytes.flip().position(4);

        XMPChunk chunk = new XMPChunk();
        chunk.parse(bytes);
        assertEquals(XMPChunk.ID, chunk.chunkFourCC);
        assertEquals(13, chunk.payloadSize);
        assertEquals(4, chunk.offset);
        assertEquals(26, bytes.position());
        assertEquals(XMPChunk.fourCCToInt("EXIF"), bytes.getInt());
    }

    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
