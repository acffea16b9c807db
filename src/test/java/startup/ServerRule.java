package startup;

import com.zenralix.matrix.HttpClient;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.util.Arrays;

import server.ReplacementServer;

/** Runs the replacement server for a test class and points HttpClient at it. */
public class ServerRule extends ExternalResource {
    public ReplacementServer server;

    @Override
    protected void before() throws Throwable {
        server = new ReplacementServer(0, new File("stubs/server/data"));
        System.setProperty(HttpClient.SERVER_PROPERTY, server.url());
    }

    @Override
    protected void after() {
        System.clearProperty(HttpClient.SERVER_PROPERTY);
        server.stop();
    }

    /** Waits up to ten seconds for the condition. */
    public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** Waits up to ten seconds until no thread runs code of a class whose name starts with the prefix. */
    public static boolean awaitIdle(String prefix) throws InterruptedException {
        return await(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(prefix))));
    }
}
