package com.meltera.src100lib;

/**
 * Class having result code for SRC-100 lib
 */
public class ResultCodes 
{
	public final static int SUCCESS = 0; //Success
	public final static int PORT_UNUSABLE = 1;// Can not use serial port.
	public final static int CRADLE_MISSING = 2; // Cradle does not exist.
	public final static int NO_PERMISSION = 3; // Not have permission for serial port.
	public final static int CONNECT_FAILED = 4; // Can not connect cradle.
	public final static int INPUT_STREAM_FAILED = 5;// Input stream is null or can not read data.
	public final static int OUTPUT_STREAM_FAILED = 6;// Output stream is null or can not write data.
	public final static int DATA_TOO_LARGE = 7; //Data is too large to send.
	public final static int FILE_MISSING = 8;
	public final static int BITMAP_FAILED = 9;
	
	public static String getErrorMessage(int resultCode)
	{
		String msg = "Unknown error.";
		
		switch (resultCode) 
		{
		case SUCCESS:
			msg = "Success";
			break;
		case PORT_UNUSABLE:
			msg = "Can not use serial port.";
			break;
		case CRADLE_MISSING:
			msg = "Not exist cradle.";
			break;
		case NO_PERMISSION:
			msg = "Has not permission.";
			break;
		case CONNECT_FAILED:
			msg	= "Can not connect cradle.";
			break;
		case INPUT_STREAM_FAILED:
			msg	= "Inputstream is null or can not read data.";
			break;
		case OUTPUT_STREAM_FAILED:
			msg	= "Outputstream is null or can not write data.";
			break;
		case DATA_TOO_LARGE:
			msg = "Can not process too large data.";
			break;
		default:
			msg = "Unknown error.";
		break;
		}
		
		return msg;
	}
	
}
