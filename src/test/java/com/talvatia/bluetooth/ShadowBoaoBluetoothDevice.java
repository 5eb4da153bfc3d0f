// Stand-in (test shadow, not the real Bluetooth link): Robolectric's BluetoothDevice, whose SPP
// socket leads to the Boao card-terminal stand-in (BoaoTerminalStandIn).
package com.talvatia.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.talvatia.stub.terminal.BoaoTerminalStandIn;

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
 * Where the card-reader session opens its serial link: the SPP socket to a registered address is
 * answered by the card-terminal stand-in; any other address refuses the connection.
 */
@Implements(BluetoothDevice.class)
public class ShadowBoaoBluetoothDevice extends ShadowBluetoothDevice {

	static final Map<String, BoaoTerminalStandIn> TERMINALS = new ConcurrentHashMap<String, BoaoTerminalStandIn>();

	@RealObject
	private BluetoothDevice device;

	@Implementation
	@Override
	protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class); // a fresh link per connection
		ShadowBluetoothSocket link = Shadow.extract(socket);
		BoaoTerminalStandIn terminal = TERMINALS.get(device.getAddress());
		if (terminal == null) {
			link.setConnectException(new IOException("no device answers at " + device.getAddress()));
			socket.close(); // the shadow raises the connect exception only on a closed socket
		} else {
			terminal.serve(link.getOutputStreamSink(), link.getInputStreamFeeder());
		}
		return socket;
	}
}
