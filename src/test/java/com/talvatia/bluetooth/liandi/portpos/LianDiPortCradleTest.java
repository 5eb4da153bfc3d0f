package com.talvatia.bluetooth.liandi.portpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.meltera.src100lib.PrinterCallback;
import com.meltera.src100lib.Src100Printer;
import com.talvatia.bluetooth.common.FyBaseBtCallback;
import com.talvatia.bluetooth.liandi.LianDiBtMethod;
import com.talvatia.stub.terminal.PosTerminalStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A LianDi POS behind the cradle's second port: commands go out on it, replies come back as frames. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LianDiPortCradleTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PosTerminalStandIn pos;
    private final List<String> events = new ArrayList<>();

    /** The POS on the cradle's second port: reads what the app writes there, answers on its input. */
    public static PosTerminalStandIn posOnSecondPort(File dev, String serial) throws IOException {
        // Replies go to the separate ttyUSB1.in, opened for appending, so they never land in the
        // file this stream polls.
        final File port = new File(dev, "ttyUSB1");
        PosTerminalStandIn pos = new PosTerminalStandIn(serial, "010102");
        // Tails the port file: each pass reopens it, returns bytes past the offset already
        // consumed and advances that offset, else sleeps 20 ms and retries.
        pos.serve(new InputStream() {
            long read;

            @Override
            public int read() {
                // Single-byte reads are refused; only the array form tails the file.
                throw new UnsupportedOperationException();
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                while (true) {
                    // Deleting the port file ends reading with an IOException rather than an end
                    // of stream.
                    if (!port.exists()) {
                        throw new IOException("port closed");
                    }
                    try (RandomAccessFile f = new RandomAccessFile(port, "r")) {
                        // For example, with 12 bytes consumed and the file now 20 bytes long, it
                        // seeks to 12 and reads up to len of the remaining 8.
                        if (f.length() > read) {
                            f.seek(read);
                            int n = f.read(b, off, len);
                            read += n;
                            return n;
                        }
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        // An interrupt ends the stream with -1, the usual end-of-stream value.
                        return -1;
                    }
                }
            }
        }, new FileOutputStream(new File(dev, "ttyUSB1.in"), true));
        return pos;
    }

    /**
     * Creates ttyUSB0 to ttyUSB2; createNewFile leaves files that already exist untouched.
     */
    public static void createPorts(File dev) throws IOException {
        dev.mkdirs();
        for (int i = 0; i < 3; i++) {
            new File(dev, "ttyUSB" + i).createNewFile();
        }
    }

    /**
     * Only onData records anything, so an expected list without "app data" shows no reply reached
     * the app's own callback.
     */
    private final PrinterCallback appCallback = new PrinterCallback() {
        @Override public void onReady() { }
        @Override public void onClosed() { }
        @Override public void onError(int code) { }
        @Override public void onData(int portId, byte[] data, int length) { events.add("app data"); }
    };

    @Before
    public void setUp() throws IOException {
        // Set before any cradle is opened in the test, so the cradle looks for its ports under the
        // temporary folder.
        System.setProperty("src100.device.root", tmp.getRoot().getPath());
        createPorts(new File(tmp.getRoot(), "dev"));
        pos = posOnSecondPort(new File(tmp.getRoot(), "dev"), "LD00000042");
    }

    @After
    public void tearDown() {
        pos.stop();
        Src100Printer.release();
        System.clearProperty("src100.device.root");
    }

    /**
     * Polls up to 250 times at 20 ms, about five seconds, draining the main looper each pass so
     * posted callbacks run; it returns early once count events exist and never fails itself,
     * leaving that to the next assertion.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 250 && events.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void repliesFromThePosReachTheLianDiMethodAndClosingTheCradleEndsTheLink() throws Exception {
        Src100Printer cradle = Src100Printer.getInstance(RuntimeEnvironment.getApplication(), 9600, 9600, appCallback);
        FyBaseBtCallback cb = new FyBaseBtCallback();
        cb.setOnConnectStateChangedListener(new FyBaseBtCallback.ConnectStateChangedListener() {
            public void OnConnectAckFailed() { events.add("failed"); }
            public void OnConnectAckLost() { events.add("lost"); }
            public void OnConnectAckSuccess() { events.add("connected"); }
        });
        cb.setOnInitReceivedListener(new FyBaseBtCallback.InitReceivedListener() {
            public void onReceived(String[] r, boolean ok) { events.add("init " + r[2] + " " + ok); }
        });
        // The handler is on the main looper, so controller callbacks run only when the test idles
        // that looper.
        LianDiPortController c = LianDiPortController.getBTController(
                LianDiBtMethod.newInstance(cb, RuntimeEnvironment.getApplication()), cradle, new Handler(Looper.getMainLooper()));

        c.connect("liandi_port");
        // Advances the paused main looper three seconds so delayed connect work and its callback
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("[connected]", events.toString());
        assertTrue(c.isConnected());

        // The reply comes back through the port files, so the test polls for it instead of idling
        // once.
        c.getDeviceParams();
        waitFor(2);
        assertEquals("[connected, init LD00000042 true]", events.toString());

        // Releasing the cradle while linked must report a lost link and clear the connected state.
        Src100Printer.release();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[connected, init LD00000042 true, lost]", events.toString());
        assertEquals(false, c.isConnected());
    }

    @Test
    public void connectWithoutAnOpenCradleFails() throws Exception {
        Src100Printer cradle = Src100Printer.getInstance(RuntimeEnvironment.getApplication(), 9600, 9600, appCallback);
        // Released before the controller exists, so connect finds no open cradle.
        Src100Printer.release();
        FyBaseBtCallback cb = new FyBaseBtCallback();
        cb.setOnConnectStateChangedListener(new FyBaseBtCallback.ConnectStateChangedListener() {
            public void OnConnectAckFailed() { events.add("failed"); }
            public void OnConnectAckLost() { events.add("lost"); }
            public void OnConnectAckSuccess() { events.add("connected"); }
        });
        LianDiPortController c = LianDiPortController.getBTController(
                LianDiBtMethod.newInstance(cb, RuntimeEnvironment.getApplication()), cradle, new Handler(Looper.getMainLooper()));
        c.connect("liandi_port");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Only the first event is checked.
        assertEquals("failed", events.get(0));
        assertEquals(false, c.isConnected());
    }
}
