package ez.and.testing;

import android.bluetooth.BluetoothAdapter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ez.and.core.FacadeFactory;
import ez.and.store.model.Printer;

import static org.robolectric.Shadows.shadowOf;

/** The printers of stubs/printers/printers.py and a Bluetooth printer, each recording its jobs in a folder. */
public final class PrintDevices {
    public static final String BLUETOOTH_MAC = "00:11:22:33:44:55";

    private PrintDevices() {
    }

    /** The LAN printer stand-in on TCP 9100. */
    public static File lan() throws IOException {
        File out = Files.createTempDirectory("lan").toFile();
        StandIns.start("stubs/printers/printers.py", "lan", "--out", out.getPath());
        return out;
    }

    /**
     * The print server stand-in on 127.0.0.2 (TCP 9055 in, UDP 9055 verdicts naming Robolectric's Wi-Fi IP), if
     * asked announcing itself every 0.2 s; its own address keeps it apart from the LAN printer on 127.0.0.1.
     */
    public static File server(boolean announce) throws IOException {
        File out = Files.createTempDirectory("server").toFile();
        StandIns.start("stubs/printers/printers.py", "server", "--out", out.getPath(), "--host", "127.0.0.2",
                "--device-ip", "0.0.0.0", "--announce", announce ? "0.2" : "0");
        return out;
    }

    /** Turns Bluetooth on; a fresh folder for the Bluetooth printer's jobs (test with @Config(shadows = BluetoothPrinter.class)). */
    public static File bluetooth() throws IOException {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothPrinter.out = Files.createTempDirectory("bluetooth").toFile();
        BluetoothPrinter.onMainThread = false;
        return BluetoothPrinter.out;
    }

    /** Stores an enabled printer of this type (1 Bluetooth, 2 print server, 3 LAN) and task in the app's database. */
    public static void printer(int type, int task) {
        Printer printer = new Printer();
        String address = type == 1 ? BLUETOOTH_MAC : type == 2 ? "127.0.0.2" : "127.0.0.1";
        printer.setNamePrinter(type == 1 ? "BT-58" : type == 2 ? "PC-PRINT" : "LAN-80");
        printer.setPrinterIp(address);
        printer.setPrinterMacAdress(address);
        printer.setTypePrinter(type);
        printer.setTaskPrinter(task);
        printer.setNumOfCopies(1);
        printer.setPaperSize("K80");
        printer.setEnable(true);
        FacadeFactory.getMiddleFacade().addPrinter(printer);
    }

    /** Runs the app until each of these folders holds this many jobs. */
    public static void await(int jobs, File... outs) {
        for (File out : outs) {
            Flow.idleUntil(jobs + " jobs in " + out.getName(), () -> out.list().length >= jobs);
        }
    }

    /** The jobs recorded in a folder so far, in order, each as text (one char a byte). */
    public static List<String> jobs(File out) throws IOException {
        String[] names = out.list((dir, name) -> name.endsWith(".bin") || name.endsWith(".xml"));
        Arrays.sort(names);
        List<String> jobs = new ArrayList<>();
        for (String name : names) {
            jobs.add(new String(Files.readAllBytes(new File(out, name).toPath()), StandardCharsets.ISO_8859_1));
        }
        return jobs;
    }
}
