package ez.and.testing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts the stand-ins of stubs/ (Python programs) for a test class, and stops them. */
public final class StandIns {
    private static final List<Process> RUNNING = new ArrayList<>();

    private StandIns() {
    }

    /** The backend web service on port 8180 (ez.properties), with fresh seed data. */
    public static void backend() {
        start("stubs/backend/server.py", "--port", "8180");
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

    public static synchronized void stopAll() {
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
