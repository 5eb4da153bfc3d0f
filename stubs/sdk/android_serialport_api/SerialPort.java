// Stand-in for the android_serialport_api JNI serial port (SRC-100 cradle ports). It opens the
// file (or named pipe) given as the device: what is written to the port is appended to that file,
// and what the far end sends is read from "<device>.in" (created empty when absent). Baud rate and
// flags are not used.
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {

	private final FileInputStream input;
	private final FileOutputStream output;

	public SerialPort(File device, int baudrate, int flags) throws IOException {
		File in = new File(device.getPath() + ".in");
		in.createNewFile();
		output = new FileOutputStream(device, true);
		input = new FileInputStream(in);
	}

	public InputStream getInputStream() {
		return input;
	}

	public OutputStream getOutputStream() {
		return output;
	}

	public void close() {
		try {
			input.close();
		} catch (IOException e) {
		}
		try {
			output.close();
		} catch (IOException e) {
		}
	}
}
