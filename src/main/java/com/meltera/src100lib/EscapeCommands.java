/*
 * Holds printer control sequences as char arrays and the small integer selectors for alignment and
 * barcode text position. Src100Printer appends INIT and DRAWER_PULSE_LOW to a StringBuffer and
 * encodes them to bytes, and writes some ALIGN and HRI values straight into command bytes as
 * parameters, so such a selector's number is also the byte the printer receives.
 */
package com.meltera.src100lib;

/**
 * Class having escape commands for SRC-100 LIB.
 */
public class EscapeCommands 
{

	public final static char INIT[] = { 0x1B, '@' }; // Printer initialize
	public final static char FORMAT_RESET[] = { 0x1B, 'a', 0x30, //Align Left
			0x1B, 'E', 0x00, //Cancel bold
			0x1B, '-', 0x00, //Underline off
			0x1B, '!', 0x00,
			0x1D, 'B', 0x00 //Display Black and White print
	};

	public final static char UNUSED_B[] = {};
	public final static char UNUSED_C[] = {};
	public final static char UNUSED_D[] = {};
	public final static char CUT_PAPER[] = { 0x1B, 'i' }; // Paper Cut
	public final static char UNUSED_E[] = { };
	public final static char UNUSED_F[] = { };
	public final static char UNUSED_G[] = { };
	public final static char UNUSED_H[] = { };
	public final static char UNUSED_I[] = { };
	public final static char UNUSED_J[] = { };

	public final static char DRAWER_PULSE_LOW[] = { 0x1B, 'p', 0x00, 0x10, 0x10 };
	public final static char DRAWER_PULSE_HIGH[] = { 0x1B, 'p', 0x00, (char) 0xFF, (char) 0xFF };

	public final static int ALIGN_LEFT   = 0;
	public final static int ALIGN_CENTER = 1;
	public final static int ALIGN_RIGHT  = 2;
	
	public final static int HRI_NONE  = 0;
	public final static int HRI_ABOVE = 1;
	public final static int HRI_BELOW = 2;
	public final static int HRI_BOTH  = 3;
}
