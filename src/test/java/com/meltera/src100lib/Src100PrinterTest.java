package com.meltera.src100lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import android_serialport_api.SerialPort;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The SRC-100 cradle over three serial ports; the ports are files under src100.device.root. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // pure-Java bitmaps: the same on x86 and Arm
public class Src100PrinterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File dev;
    private final Events events = new Events();

    static class Events implements PrinterCallback {
        final List<String> seen = new ArrayList<>();
        byte[] data;
        int port;
        boolean dataOnMain;

        @Override public void onReady() { seen.add("ready"); }
        @Override public void onClosed() { seen.add("closed"); }
        @Override public void onError(int code) { seen.add("error " + code); }
        @Override public void onData(int portId, byte[] d, int length) {
            port = portId;
            data = java.util.Arrays.copyOf(d, length);
            dataOnMain = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Before
    public void setUp() throws IOException {
        System.setProperty("src100.device.root", tmp.getRoot().getPath());
        dev = tmp.newFolder("dev");
        for (int i = 0; i < 3; i++) {
            new File(dev, "ttyUSB" + i).createNewFile();
        }
    }

    @After
    public void tearDown() {
        Src100Printer.release();
        System.clearProperty("src100.device.root");
    }

    private Src100Printer open() throws IOException {
        return Src100Printer.getInstance(RuntimeEnvironment.getApplication(), 9600, 9600, events);
    }

    private byte[] written(int port) throws IOException {
        return Files.readAllBytes(new File(dev, "ttyUSB" + port).toPath());
    }

    @Test
    public void opensThreePortsPassesBytesThroughAndDeliversDataOnMainLooper() throws Exception {
        Src100Printer printer = open();
        assertEquals("[ready]", events.seen.toString());

        assertEquals(ResultCodes.SUCCESS, printer.writeToSecondPort(new byte[]{1, 2, 3, 4}, 3));
        assertEquals(ResultCodes.SUCCESS, printer.writeToThirdPort(new byte[]{9}, 1));
        assertArrayEquals(new byte[]{1, 2, 3}, written(1));
        assertArrayEquals(new byte[]{9}, written(2));
        assertEquals(ResultCodes.DATA_TOO_LARGE, printer.writeToSecondPort(new byte[70000], 70000));

        Files.write(new File(dev, "ttyUSB1.in").toPath(), new byte[]{0x02, 0x00, 0x03},
                StandardOpenOption.APPEND);
        for (int i = 0; i < 250 && events.data == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertArrayEquals(new byte[]{0x02, 0x00, 0x03}, events.data);
        assertEquals(Src100Printer.PORT_ID_2, events.port);
        assertTrue(events.dataOnMain);
    }

    @Test
    public void missingPortReportsCradleMissing() throws Exception {
        new File(dev, "ttyUSB2").delete();
        try {
            open();
            fail("opened without the third port");
        } catch (IOException expected) {
            assertEquals("[error " + ResultCodes.CRADLE_MISSING + "]", events.seen.toString());
        }
    }

    @Test
    public void printBitmapWritesRasterCommandWithOptionalLengthHeader() throws Exception {
        // 10 x 3 white image: rows are padded to 2 bytes, no dot is dark.
        File png = tmp.newFile("logo.png");
        BufferedImage image = new BufferedImage(10, 3, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 10; x++) for (int y = 0; y < 3; y++) image.setRGB(x, y, 0xFFFFFFFF);
        ImageIO.write(image, "png", png);

        Src100Printer printer = open();
        assertEquals(ResultCodes.SUCCESS, printer.printBitmap(png.getPath(), EscapeCommands.ALIGN_CENTER, false));
        assertEquals(ResultCodes.SUCCESS, printer.printBitmap(png.getPath(), EscapeCommands.ALIGN_RIGHT, true));
        assertEquals(ResultCodes.FILE_MISSING, printer.printBitmap(png.getPath() + "x", 0, false));

        byte[] raster = {0x1B, 0x61, 1, 0x1D, 0x76, 0x30, 0, 2, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0x1B, 0x61, 0};
        byte[] expected = new byte[raster.length * 2 + 4];
        System.arraycopy(raster, 0, expected, 0, raster.length);
        expected[raster.length] = 0x1E;
        expected[raster.length + 1] = 0x50;
        expected[raster.length + 2] = (byte) raster.length;
        System.arraycopy(raster, 0, expected, raster.length + 4, raster.length);
        expected[raster.length + 4 + 2] = 2;
        assertArrayEquals(expected, written(0));
    }

    @Test
    public void openDrawerSendsInitAndPulse() throws Exception {
        assertEquals(ResultCodes.SUCCESS, open().openDrawer());
        assertArrayEquals(new byte[]{0x1B, 0x40, 0x1B, 0x70, 0x00, 0x10, 0x10}, written(0));
    }

    @Test
    public void checkDevicesReleasesUnpluggedCradle() throws Exception {
        Src100Printer first = open();
        Src100Printer.checkDevices();
        assertEquals("[ready]", events.seen.toString());

        new File(dev, "ttyUSB0").delete();
        Src100Printer.checkDevices();
        assertEquals("[ready, error " + ResultCodes.CRADLE_MISSING + ", closed]", events.seen.toString());
        assertEquals(ResultCodes.OUTPUT_STREAM_FAILED, first.writeToSecondPort(new byte[]{1}, 1));

        new File(dev, "ttyUSB0").createNewFile();
        assertTrue(open() != first);
    }

    @Test
    public void readThreadGetInstanceFromTwoThreadsAtOnceGivesOneReader() throws Exception {
        // The first caller is still opening the port when the second asks for the reader.
        final CountDownLatch opening = new CountDownLatch(1);
        final CountDownLatch opened = new CountDownLatch(1);
        final SerialPort port = new SerialPort(new File(dev, "ttyUSB0"), 9600, 0) {
            @Override public InputStream getInputStream() {
                opening.countDown();
                try {
                    opened.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return super.getInputStream();
            }
        };
        final ReadThread[] readers = new ReadThread[2];
        Thread first = new Thread(() -> readers[0] = ReadThread.getInstance(0, port, events));
        Thread second = new Thread(() -> readers[1] = ReadThread.getInstance(0, port, events));
        first.start();
        opening.await();
        second.start();
        while (second.getState() != Thread.State.BLOCKED && second.isAlive()) {
            Thread.sleep(10);
        }
        opened.countDown();
        first.join();
        second.join();
        readers[0].interrupt();
        readers[1].interrupt();
        assertSame(readers[0], readers[1]);
    }

    @Test
    public void readThreadStopsWhenItsPortCanNoLongerBeRead() throws Exception {
        // the cradle is pulled out: every read of the port fails from now on
        final int[] reads = {0};
        SerialPort port = new SerialPort(new File(dev, "ttyUSB0"), 9600, 0) {
            @Override public InputStream getInputStream() {
                return new InputStream() {
                    @Override public int available() throws IOException {
                        reads[0]++;
                        throw new IOException("device removed");
                    }
                    @Override public int read() throws IOException {
                        throw new IOException("device removed");
                    }
                };
            }
        };
        ReadThread reader = new ReadThread(0, port, events);
        reader.join(1000);
        boolean alive = reader.isAlive();
        reader.interrupt();
        assertFalse("still polling the dead port after " + reads[0] + " reads", alive);
        assertEquals(1, reads[0]);
    }
}
