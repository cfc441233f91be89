package com.brabelio.advertisementposter.flyers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Starts the stub server where the app looks for its server, and waits for the app's answers.
 */
public final class TestSupport {

    /**
     * The stub server on the port of R.string.server_url, serving a copy of stubs/data whose
     * config.properties gets the given "key=value" lines last, so that they win.
     */
    public static StubServer startServer(String... configLines) throws IOException {
        Path data = Files.createTempDirectory("stub-data");
        try (var files = Files.list(Paths.get("stubs/data"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(file.getFileName()));
            }
        }
        Files.writeString(data.resolve("config.properties"), "\n" + String.join("\n", configLines) + "\n", java.nio.file.StandardOpenOption.APPEND);
        URI server = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url));
        return new StubServer(server.getPort(), data);
    }

    /**
     * Runs the main looper, with the clock moving on, until the condition holds; fails after 10 s.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
