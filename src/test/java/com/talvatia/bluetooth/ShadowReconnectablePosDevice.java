// Stand-in (test shadow, not the real Bluetooth link): Robolectric's BluetoothDevice, whose SPP
// sockets lead to the Start-protocol / LianDi terminal stand-ins (PosTerminalStandIn).
package com.talvatia.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.talvatia.stub.terminal.PosTerminalStandIn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where the app opens its Bluetooth link: each SPP socket to a registered address is answered by
 * that address's terminal stand-in; any other address refuses the connection. Each connect gets a
 * new socket (Robolectric's own shadow hands out one socket per process, which stays closed after
 * the first disconnect), so a terminal can be connected again.
 */
@Implements(BluetoothDevice.class)
public class ShadowReconnectablePosDevice extends ShadowBluetoothDevice {

	static final Map<String, PosTerminalStandIn> TERMINALS = new ConcurrentHashMap<String, PosTerminalStandIn>();

	@RealObject
	private BluetoothDevice device;

	@Implementation
	@Override
	protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
		ShadowBluetoothSocket link = Shadow.extract(socket);
		PosTerminalStandIn terminal = TERMINALS.get(device.getAddress());
		if (terminal == null) {
			link.setConnectException(new IOException("no device answers at " + device.getAddress()));
			socket.close(); // a closed shadow socket throws that exception on connect
		} else {
			terminal.serve(link.getOutputStreamSink(), link.getInputStreamFeeder());
		}
		return socket;
	}
}
