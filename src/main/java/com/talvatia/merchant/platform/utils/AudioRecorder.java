/*
 * Records mono 16-bit PCM at 8000 Hz from the microphone on a worker thread and passes every
 * filled buffer to a listener. The constructor calls init, which sizes one byte buffer to the
 * platform minimum and creates the AudioRecord. start launches the reading thread only when no
 * session is running; stop clears the flag, stops the recorder and joins the thread. release frees
 * the recorder, so it goes after stop.
 */
package com.talvatia.merchant.platform.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class AudioRecorder
{	
	public interface OnAudioDataListener
	{
		public void onAudioData(byte[] buffer, int size);
	}

	private OnAudioDataListener listener = null;
	private int bufferSize = 0;
	private byte[] buffer = null;
	
	private AudioRecord recorder = null;
	private Thread recordingThread = null;
	/**
	 * volatile so the worker thread sees the change made by stop() on another thread and leaves
	 * its loop.
	 */
	private volatile boolean isRecording = false;
	
	public AudioRecorder(OnAudioDataListener listener){
		this.listener = listener;
		Log.d("AudioRecord init","init");
		init();
	}

	public void release()
	{
		Log.d("tag","releaseRecord");
		recorder.release();
		recorder = null;
	}

	public void start() {
		try 
		{		
			if(!isRecording)
			{	
				isRecording = true;
				recordingThread = new Thread(new RecordingTask());				
				recordingThread.start();
			}

		}catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	public void stop() {
		if (isRecording) {
			if (recordingThread != null) {
				isRecording = false;
				recorder.stop();
				try {
					// Waits for the worker thread to finish its last read and listener call before
					// the thread reference is dropped.
					recordingThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				recordingThread = null;
			} 
		}

	}

	class RecordingTask implements Runnable
	{		
		@Override
		public void run() {
			Log.d("tag", "\ufffd\ufffd\u02bc\u00bc\ufffd\ufffd");
			if(recorder != null)
			{		
				recorder.startRecording();
				while(isRecording)
				{
					if(!isRecording){
							recorder.stop();
					}
					// count is the value read returned; the listener receives it as is, so it must
					// handle short reads and negative error codes.
					int count = recorder.read(buffer, 0, bufferSize);									
					if(listener != null)
					{

						// The same buffer is refilled on the next read, so a listener that keeps
						// the data must copy it first.
						listener.onAudioData(buffer, count);
					}
				}
			}
		}	


	}

	public boolean init() {
		boolean result = false; 
		
		// Minimum size in bytes for 8000 Hz mono 16-bit input, where each sample takes two bytes.
		bufferSize = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		if(recorder == null)
		{
			result = false;
		}
		else
		{
			buffer = new byte[bufferSize];
			result = true;
		}
		
		return result;
	}

}
