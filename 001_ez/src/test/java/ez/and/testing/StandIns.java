package ez.and.testing;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import ez.and.core.EzApplication;

/** Starts the stand-ins of stubs/ (Python programs) for a test class, and stops them. */
public final class StandIns {
    private static final List<Process> RUNNING = new ArrayList<>();

    private StandIns() {
    }

    /**
     * The backend web service, with fresh seed data, on the port of the app's ws setting (ez.properties); the app
     * meets it as a fresh install (Flow.freshDatabase).
     */
    public static void backend(String... moreArguments) {
        Flow.freshDatabase();
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("001_ez/src/main/assets/ez.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String port = String.valueOf(URI.create(settings.getProperty("ws")).getPort());
        List<String> args = new ArrayList<>(Arrays.asList("stubs/backend/server.py", "--port", port));
        args.addAll(Arrays.asList(moreArguments));
        start(args.toArray(new String[0]));
    }

    /** The backend stand-in on a copy of seed.xml in which these system parameters (name, value, ...) have these values. */
    public static void backendWith(String... paramsAndValues) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/backend/seed.xml")), StandardCharsets.UTF_8);
        for (int i = 0; i < paramsAndValues.length; i += 2) {
            String name = "paramName=\"" + paramsAndValues[i] + "\"";
            seed = seed.replaceAll("<SystemParam [^>]*" + name + "[^>]*/>", "").replace("</systemParamDefaults>",
                    "<SystemParam " + name + " paramValue=\"" + paramsAndValues[i + 1] + "\"/></systemParamDefaults>");
        }
        Path data = Files.createTempFile("seed", ".xml");
        data.toFile().deleteOnExit();
        Files.write(data, seed.getBytes(StandardCharsets.UTF_8));
        backend("--data", data.toString());
    }

    /** Starts a stub with its arguments and waits for the line it prints once it listens. */
    public static synchronized void start(String... command) {
        List<String> args = new ArrayList<>(Arrays.asList("python3", "-u"));
        args.addAll(Arrays.asList(command));
        try {
            Process process = new ProcessBuilder(args).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            RUNNING.add(process);
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            if (line == null) {
                throw new IllegalStateException("stand-in did not start: " + args);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the stand-ins, and the app's timers that would go on talking to them in the next test. */
    public static synchronized void stopAll() {
        if (EzApplication.instance != null) {
            EzApplication.instance.getThreadPool().shutdownNow();
            EzApplication.instance.getThreadPoolPingWinServer().shutdownNow();
        }
        for (Process process : RUNNING) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        RUNNING.clear();
    }
}
