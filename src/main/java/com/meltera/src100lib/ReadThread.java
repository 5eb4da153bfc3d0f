/*
 * Daemon thread that polls one serial port's input stream and passes each batch of received bytes,
 * tagged with a port id, to a PrinterCallback. The constructor checks the port, wraps its input
 * stream and starts the thread itself, so building one begins reading. Reading stops when
 * interrupt clears the running flag, the stream throws, or a sleep is interrupted.
 */
package com.meltera.src100lib;

import android.os.SystemClock;
import android.util.Log;

import android_serialport_api.SerialPort;

import java.io.BufferedInputStream;
import java.io.IOException;

public class ReadThread extends Thread 
{
	/**
	 * Filled only by getInstance; the public constructor does not touch it.
	 */
	private static volatile ReadThread instance;
	private static final boolean DEBUG	 = true;
	private static final String TAG = ReadThread.class.getSimpleName();

	private BufferedInputStream inputStream;
	private PrinterCallback listener;
	private int port;
	private volatile boolean running;
	
	public ReadThread(int port, SerialPort serialPort, PrinterCallback listener)
	{
		this(port, serialPort, listener, 1);
	}
	private ReadThread(int port, SerialPort serialPort, PrinterCallback listener,
			int readLength)
	{

		if ((serialPort == null) || (serialPort.getInputStream() == null)) 
		{
			if (DEBUG) Log.e(TAG, "Serialport is null or can not get inputstream.");
			throw new NullPointerException("Serialport is null or can not get inputstream.");
		}

		this.port = port;
		this.inputStream = new BufferedInputStream(serialPort.getInputStream());		//InputStrem Instance created
		this.listener = listener;
		running = true;
		setPriority(MAX_PRIORITY);	//Thread Priority Set.
		setDaemon(true);
		start();						//Multi-Processing Start
		if(DEBUG)Log.v(TAG, "Start ReadThread.");
		
	}

    public static ReadThread getInstance(int port, SerialPort serialPort, PrinterCallback listener)
    {

        // Later calls return the first thread and ignore their arguments.
        if(instance == null) {
            synchronized(ReadThread.class) {
                if(instance == null) instance = new ReadThread(port, serialPort, listener);
            }
        }
        return instance;
    }
		
	@Override
	public void interrupt()
	{
		if (DEBUG) Log.v(TAG,"ReadThread is interrupted.");
		super.interrupt();
		// The flag is cleared too because SystemClock.sleep ignores interrupts, so the loop may
		// only stop at its next check.
		running = false;
	}
	
	@Override
	public void run()
	{
		while (running)
		{
			try 
			{
				int count = 0;
				int read;
				
				if (inputStream == null) 
				{
					Log.e("READDATA", "inputstream is null");
					break;
				}
				
				byte[] buffer = new byte[1024];
				// Keeps reading while bytes are available, up to 1024; the 50 ms pauses let a
				// burst arrive, so 3000 waiting bytes give a 1024-byte callback and the rest on
				// later passes.
				while (count < buffer.length && (read = inputStream.available()) > 0)
				{
					SystemClock.sleep(50);
					int received = inputStream.read(buffer, count, Math.min(read, buffer.length - count));	//Read result beyond
					if (received < 0)
					{
						break;
					}
					count += received;
					SystemClock.sleep(50);
				}
				if (count > 0) 
				{	
					//Execute callback
					byte[] data = new byte[count];
					// Trimmed copy, so the callback's array length equals the bytes read.
					System.arraycopy(buffer, 0, data, 0, count);
					listener.onData(port, data, data.length);
				}
				
				//read every 50ms
				sleep(50);
			} catch (IOException e) 
			{
				// the port can not be read any more (e.g. the cradle was removed): stop reading
				e.printStackTrace();
				break;
			} catch (InterruptedException e) 
			{
				break;
			}
		}
		
		if (DEBUG) Log.v(TAG, "ReadThread is end.");
	}

}
