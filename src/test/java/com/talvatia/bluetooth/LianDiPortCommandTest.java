package com.talvatia.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meltera.src100lib.PrinterCallback;
import com.meltera.src100lib.Src100Printer;
import com.talvatia.bluetooth.SdkServiceHarness.Msg;
import com.talvatia.bluetooth.liandi.portpos.LianDiPortCradleTest;
import com.talvatia.stub.terminal.PosTerminalStandIn;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LIANDI_PORT: the app hands the SDK its open cradle; the LianDi POS behind it is set up in full. */
@RunWith(RobolectricTestRunner.class)
public class LianDiPortCommandTest {

	/**
	 * A fresh folder for each test, removed afterwards, so port files never carry over.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PosTerminalStandIn pos;

	/**
	 * Stops the POS, releases the printer instance and clears the device root so that later tests
	 * see no leftover port setup.
	 */
	@After
	public void tearDown() {
		pos.stop();
		Src100Printer.release();
		System.clearProperty("src100.device.root");
	}

	@Test
	public void liandiPortConnectsALianDiPosThroughTheCradle() throws Exception {
		// Points the cradle library at the temporary folder before the ports are created and the
		// printer instance is obtained.
		System.setProperty("src100.device.root", tmp.getRoot().getPath());
		File dev = new File(tmp.getRoot(), "dev");
		LianDiPortCradleTest.createPorts(dev);
		pos = LianDiPortCradleTest.posOnSecondPort(dev, "SN00000001");
		SdkServiceHarness h = new SdkServiceHarness().bind().initAccount("boss01", "123456");
		Src100Printer cradle = Src100Printer.getInstance(RuntimeEnvironment.getApplication(), 9600, 9600,
				new PrinterCallback() {
					@Override public void onReady() { }
					@Override public void onClosed() { }
					@Override public void onError(int code) { }
					@Override public void onData(int portId, byte[] data, int length) { }
				});

		Map<String, Object> params = new HashMap<String, Object>();
		params.put(WorkFlowConstant.CRADLE_INSTANCE, cradle);
		// Taken before the command is sent, so that only replies to this command are considered.
		int from = h.count();
		h.service.sendCommand(EnumBtCommand.LIANDI_PORT, params, null);
		// the port manager reports the link 3 s after opening it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Msg full = h.awaitFrom(from, EnumBtCommand.FULL_CONNECTION.ordinal());
		assertEquals(full.toString(), EnumCmdMsgType.SUCCESS.ordinal(), full.arg1);
		// arg2 tells this connection apart as the one made through the port rather than over
		// Bluetooth.
		assertEquals(EnumExtraCmdState.LIANDI_PORT_CONNECT.ordinal(), full.arg2);
		assertEquals("100001234500001", pos.getMerchantNumber());
		assertEquals("T0000001", pos.getTerminalId());
		assertTrue(pos.hasWorkingKeys());
	}
}
