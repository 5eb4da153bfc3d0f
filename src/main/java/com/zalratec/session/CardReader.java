/*
 * Drives a card terminal over a Bluetooth link: it builds framed binary commands, sends them
 * through BluetoothConnection and picks values out of the replies. Most command methods follow one
 * pattern. They refresh the connected flag, wait until the shared static commandState is 0 and
 * then claim it. They lay out a fixed header plus tag-length-value elements, append a 0x03 byte
 * and an XOR checksum, write the frame, block for the reply and clear commandState. Replies are
 * split into Frame objects by PacketParser, and each method scans their tags for the one it needs.
 * selectMenuItem builds on readResult to walk nested MenuItem2 menus, usually calling
 * resetDeviceAsync as it finishes.
 */
package com.zalratec.session;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.zalratec.session.model.CardInfo2;
import com.zalratec.session.model.Frame;
import com.zalratec.session.model.MenuItem2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CardReader extends Thread{

	/**
	 * Cached result of link.isConnected(). Most methods refresh it on entry, while
	 * disconnect(false) returns it without asking the link.
	 */
	private boolean connected = false;
	/**
	 * Mode that checkCredential passes to buildTlvs, which then takes its tags from lookupLong.
	 */
	private final short modeOff = 0x0000;
	/**
	 * Mode that checkSecret passes to buildTlvs, which then takes its tags from lookupShort.
	 */
	private final short modeOn = 0x0001;
	/**
	 * Replaced on every connect call. Until then, isConnected is asked of this default instance.
	 */
	BluetoothConnection link = new BluetoothConnection();
	/**
	 * Busy flag shared by every CardReader instance because it is static: 0 means idle, and
	 * command methods set 1 or 3 while a frame is in flight. Waiters poll it every 200 ms, so a
	 * path that returns without clearing it keeps later commands waiting. connect clears it after
	 * a successful connection.
	 */
	public static int commandState = 0;
	private HexUtil codec = new HexUtil();
	private String[] labels;
	/**
	 * Holds the last reply returned by link.readBlocking. The 5000-byte initial array is replaced
	 * on the first exchange, and the worker thread in resetDeviceAsync also writes this field.
	 */
	private byte[] buffer = new byte[5000];

	private PacketParser parser = new PacketParser();
	/**
	 * Frames from the most recent parse; each reply-reading method overwrites the list.
	 */
	private List<Frame> frames = new ArrayList<Frame>();
	/**
	 * The menu level selectMenuItem is currently showing; it is reset to null at the start of each
	 * selection.
	 */
	private List<MenuItem2> currentMenu;

	public CardReader(){
	}

	static class Codes{
		static final int codeOne = 1;
		static final int codeTwo = 2;
		static final int codeThree = 3;
		static final int codeFour = 4;
	}

	/**
	 * Reads length bytes from offset as an unsigned big-endian number, most significant byte
	 * first. For {0x01, 0x2C} it computes (0<<8)|0x01 = 1, then (1<<8)|0x2C = 300. The &0xff
	 * strips Java's sign extension so 0xFF counts as 255, and with more than four bytes the
	 * earliest ones shift out of the int.
	 */
	public static int readBigEndian(byte[] buffer,int offset,int length) {
		int ret=0;
		for(int i=length-1;i>=0;i--,offset++)
			ret=(ret<<8)|(buffer[offset]&0xff);
		
		return ret;
	}

	/**
	 * These values equal the literal last byte of the second five-byte body element in readBlock
	 * (0x11), checkCredential (0x50), checkSecret (0x51), queryItems (0x52), queryRecords (0x53)
	 * and readStatus (0x54). Those methods write the literals directly rather than reading these
	 * fields.
	 */
	final int typeCard = 0x11;

	final int typePage = 0x50;

	final int typeFeed = 0x51;

	final int typeLine = 0x52;

	final int typeTicket = 0x53;

	final int typeNote = 0x54;

	/**
	 * Maps a field position to the tag text that buildTlvs puts in front of each value in mode 1.
	 * Positions 0 to 7 have entries, and any other position yields null, which ends the TLV string
	 * early.
	 */
	private String lookupShort(int position){
		String name=null;
		switch(position){
		case 0: 
			name = ""; break;
		case 1: 
			name = ""; break;
		case 2: 
			name = ""; break;
		case 3: 
			name = ""; break;
		case 4: 
			name = ""; break;
		case 5: 
			name = ""; break;
		case 6: 
			name = ""; break;
		case 7: 
			name = ""; break;
		}
		return name;
	}

	/**
	 * Mode 0 counterpart of lookupShort, covering positions 0 to 15. A null for position 16 or
	 * beyond makes buildTlvs return what it has built so far.
	 */
	private String lookupLong(int position) {
		String name=null;
		switch(position){
		case 0: 
			name = ""; break;
		case 1: 
			name = ""; break;
		case 2: 
			name = ""; break;
		case 3: 
			name = ""; break;
		case 4: 
			name = ""; break;
		case 5: 
			name = ""; break;
		case 6: 
			name = ""; break;
		case 7: 
			name = ""; break;
		case 8: 
			name = ""; break;
		case 9: 
			name = ""; break;
		case 10: 
			name = ""; break;
		case 11: 
			name = ""; break;
		case 12: 
			name = ""; break;
		case 13: 
			name = ""; break;
		case 14: 
			name = ""; break;
		case 15: 
			name = ""; break;
		}
		return name;
	}

	/**
	 * Turns a delimited string of hex values into one hex TLV string. Each item is trimmed, and
	 * its byte count is its character count halved. The method appends tag + hex length + value,
	 * taking the tag by the item's position from lookupLong (mode 0) or lookupShort (mode 1). For
	 * the item 1A2B the length is 2, and Integer.toHexString(2) gives 2.
	 */
	private String buildTlvs(String valueTlvs, Short mode) {
		String tags=null;
		String[] items = valueTlvs.split("");
		StringBuilder concat = new StringBuilder();
		for(int i=0;i<items.length;i++){
			String values = items[i].trim();
			Log.i("",""+values);
			if(values==null)
				return tags;
			// An odd character count cannot form whole bytes, so the method returns null and
			// discards any items already built.
			if(values.length()%2!=0)
				return tags;
			int length = values.length()/2;
			Log.i("",""+length);
			String parser=null;
			// The length text is built in three ranges: below 0x10, 0x10 to 0x7F, and 0x80 or
			// more. A zero-length item matches none of them, leaves parser null and makes the
			// method return null.
			if(length>0 && length<0x10)			
				parser=""+Integer.toHexString(length);
			else if(length>=0x10 && length<0x80)
				parser=Integer.toHexString(length);
			else if(length>=0x80){
				parser=""+Integer.toHexString(length);
			}
			Log.i("",""+parser);
			if(parser==null)
				return tags;
			// A mode other than 0 or 1 leaves tag null, so the loop stops at the first item and
			// returns the still-empty builder's text.
			String tag = null;
			if(mode==0)
				tag = lookupLong(i);
			else if(mode==1)
				tag = lookupShort(i);
			Log.i("",""+tag);
			// Running out of tags is not treated as an error: the items already appended are
			// returned and the rest of the input is ignored.
			if (tag == null) {
				tags = concat.toString();
				return tags;
			} else {
				String amount = tag+parser+values;
				concat.append(amount);
			}
		}
		tags = concat.toString();
		return tags;
	}

	/**
	 * Gate in front of every Integer.parseInt on a reply in selectMenuItem. The input is first
	 * compared by reference with a literal, and otherwise it must fully match a pattern that is
	 * recompiled on each call.
	 */
	public static boolean isDigits(String strNum) {
		if (strNum != "") {
			Pattern pattern = Pattern.compile("");
			return pattern.matcher(strNum).matches();
		} else
			return false;
	}

	/**
	 * Finds a field in a raw reply by its two tag bytes and returns the field's value. The scan
	 * starts at index 10, and after a match the next two bytes are read as a big-endian length,
	 * with the value starting right after them. The last match wins. A length past the end is
	 * clamped to the bytes left, and no match leaves offset and length at 0, giving an empty
	 * array. A tag at index 20 with length bytes 00 05 yields bytes 24 to 28.
	 */
	private byte[] extractField(byte[] raw, byte hidA, byte hidB) {
		byte[] value = null;
		int offset = 0;
		int length = 0;
		for(int i=10; i<raw.length; i++){
	   	   // Stopping three bytes short of the end keeps raw[i+3] inside the array.
	   	   if(i<raw.length-3)
		   if(raw[i]==hidA && raw[i+1]==hidB){
		     byte[] temp = new byte[]{raw[i+2],raw[i+3]};
			length=CardReader.readBigEndian(temp, 0, 2);
			offset=i+4;
		  }
		}
		// Clamp example: a 26-byte reply with offset 24 and a declared length of 5 gives length 2.
		if(length > raw.length-offset)
			length = raw.length-offset;
		value = new byte[length];
		for(int i=0; i<length; i++){
			value[i] = raw[offset];
			offset++;
		}
		return value;
	}

	/**
	 * XOR of all bytes. The senders compute it over the frame up to and including the 0x03 byte
	 * and append it as the final byte. For {0x02, 0x00, 0x03} it gives 0x01.
	 */
	static byte xorChecksum(byte[] data)
	{
	   byte checksum =0;
	   for(int i=0;i<data.length;i++)
	   {
		  checksum^=data[i];
	   }
	   return checksum;
	}

	/**
	 * Same big-endian accumulation as readBigEndian, run over the whole array. An empty array
	 * gives 0, and only the last four bytes survive in the int.
	 */
	public int readUnsigned(byte[] buffer) {
		int size=0;
		for(int i=0;i<buffer.length;i++){
			size=(size<<8)|(buffer[i]&0xff);
		}
		return size;
	}

	/**
	 * Sends a frame with up to four optional byte fields tagged BF08, BF09, BF0A and BF0B, plus a
	 * one-byte BF0C field that is always present and carries isGroup. It returns link.write's
	 * result. The reply is stored in buffer but not interpreted, so a positive return only means
	 * bytes were written.
	 */
	public int sendRequest(byte[] data1, byte[] data2, byte[] data3,byte[] data4,int isGroup) {
		this.connected = link.isConnected();
		// When not connected, nothing is sent, commandState is untouched and 0 is returned.
		if(connected!=false){
			// Waits for any other command to finish, then claims the link with state 3 until the
			// reply arrives.
			while(commandState!=0){
				SystemClock.sleep(200);
			}
			commandState = 3;
			// size counts the body from index 14 up to the 0x03 byte: 15 for the head, page and
			// BF0C elements, plus data length + 4 for each field present. total adds the 9 bytes
			// at indices 5 to 13, and offset, 5 beyond that, is where 0x03 goes. With only a
			// 3-byte data1: size 22, total 31, offset 36, and the frame with its checksum is 38
			// bytes.
			int size = 15;
			if(data1!=null)
				size += data1.length+4;
			if(data2!=null)
				size += data2.length+4;
			if(data3!=null)
				size += data3.length+4;
			if(data4!=null)
				size += data4.length+4;
			int total = size+2+5+2;
			int offset=total+5;
			byte[] rvalue = new byte[offset+1];
			// Indices 0 to 2 and 5 to 11 hold the same constants in every frame this class sends.
			// Indices 3 to 4 carry total and indices 12 to 13 carry the body size.
			rvalue[0] = (byte)0x02;
			rvalue[1] = (byte)0x00;
			rvalue[2] = (byte)0x02;
			if(total<=255){
				rvalue[3] = (byte)0x00;
				rvalue[4] = (byte)total;
			}
			rvalue[5] = (byte)0x00;
			rvalue[6] = (byte)0x05;
			rvalue[7] = (byte)0xFF;
			rvalue[8] = (byte)0x00;
			rvalue[9] = (byte)0X00;
			rvalue[10] = (byte)0X01;
			rvalue[11] = (byte)0X31;
			if(size<=255 && size>0){
				rvalue[12] = (byte)0x00;
				rvalue[13] = (byte)size;
			}
			byte[] length = new byte[size];
			byte[] entireLabel = new byte[0];
			// Each optional field is two tag bytes, a two-byte length and the data. An absent
			// field stays a zero-length array, so the arraycopy chain below copies nothing for it
			// and the offsets still line up.
			if (data1 != null) {
				byte[] label = new byte[data1.length + 4];
				label[0] = (byte) 0xBF;
				label[1] = (byte) 0x08;
				if (data1.length <= 255 && data1.length>0) {
					label[2] = (byte) 0x00;
					label[3] = (byte) data1.length;
				}
				for (int i = 0; i < data1.length; i++) {
					label[i + 4] = data1[i];
				}
				entireLabel = new byte[label.length];
				System.arraycopy(label, 0, entireLabel, 0, label.length);
			}
			byte[] cardLabel = new byte[0];
			if (data2 != null) {
				byte[] label1 = new byte[data2.length + 4];
				label1[0] = (byte) 0xBF;
				label1[1] = (byte) 0x09;
				if (data2.length <= 255 && data2.length>0) {
					label1[2] = (byte) 0x00;
					label1[3] = (byte) data2.length;
				}
				for (int i = 0; i < data2.length; i++) {
					label1[i + 4] = data2[i];
				}
				cardLabel = new byte[label1.length];
				System.arraycopy(label1, 0, cardLabel, 0, label1.length);
			}
			byte[] temp = new byte[0];
			if (data3 != null) {
				byte[] label2 = new byte[data3.length + 4];
				label2[0] = (byte) 0xBF;
				label2[1] = (byte) 0x0A;
				if (data3.length <= 255 && data3.length>0) {
					label2[2] = (byte) 0x00;
					label2[3] = (byte) data3.length;
				}
				for (int i = 0; i < data3.length; i++) {
					label2[i + 4] = data3[i];
				}
				temp = new byte[label2.length];
				System.arraycopy(label2, 0, temp, 0, label2.length);
			}
			byte[] lastLabel = new byte[0];
			if (data4 != null) {
				byte[] label3 = new byte[data4.length + 4];
				label3[0] = (byte) 0xBF;
				label3[1] = (byte) 0x0B;
				if (data4.length <= 255 && data4.length>0) {
					label3[2] = (byte) 0x00;
					label3[3] = (byte) data4.length;
				}
				for (int i = 0; i < data4.length; i++) {
					label3[i + 4] = data4[i];
				}
				lastLabel = new byte[label3.length];
				System.arraycopy(label3, 0, lastLabel, 0, label3.length);
			}
			// isGroup goes into this one-byte field cut to its low byte.
			byte[] barcodeLabel = { (byte) 0xBF, (byte) 0x0C, (byte) 0x00,
					(byte) 0x01, (byte) 0x00 };
			barcodeLabel[4] = (byte) isGroup;
			
			// head and page1 open the body at indices 14 and 19. The last byte of the second
			// element differs between command methods and is 0x02 here.
			byte[] head = new byte[5];
			head[3] =(byte) 0x01;
			head[4] =(byte) 0xFF;
			byte[] page1 = new byte[5];
			page1[1]=(byte) 0x01;
			page1[3] =(byte) 0x01;
			page1[4] =(byte) 0x02;
			// Elements are copied back to back in the order head, page1, BF08, BF09, BF0A, BF0B,
			// BF0C. Each destination offset is 14 plus the lengths of everything before it.
			System.arraycopy(head, 0, rvalue, 14, head.length);
			System.arraycopy(page1, 0, rvalue, 14+head.length, page1.length);
			System.arraycopy(entireLabel, 0, rvalue, 14+head.length+page1.length, entireLabel.length);
			System.arraycopy(cardLabel, 0, rvalue, 14+head.length+page1.length+entireLabel.length, cardLabel.length);
			System.arraycopy(temp, 0, rvalue,14+head.length+page1.length+entireLabel.length+cardLabel.length, temp.length);
			System.arraycopy(lastLabel, 0, rvalue,14+head.length+page1.length+entireLabel.length+cardLabel.length+temp.length, lastLabel.length);
			System.arraycopy(barcodeLabel, 0, rvalue,14+head.length+page1.length+entireLabel.length+cardLabel.length+temp.length+lastLabel.length, barcodeLabel.length);
			// 0x03 closes the frame. The checksum placed after it is the XOR of every earlier
			// byte, the 0x03 included.
			rvalue[offset]=3;
			byte[] temp2 = new byte[rvalue.length+1];
			System.arraycopy(rvalue, 0, temp2, 0, rvalue.length);
			temp2[offset+1] = CardReader.xorChecksum(rvalue);
			Log.e("", HexUtil.bytesToHex(temp2));
			// The write comes before the blocking read, and commandState returns to 0 only after
			// the reply, so waiting callers resume once this exchange is over.
			int result = link.write(temp2);
			buffer = link.readBlocking();
			commandState = 0;
			Log.e("", HexUtil.bytesToHex(buffer));
			if(result>0&&buffer!=null){
				for(int i=0;i<buffer.length;i++){
				}
			}
			return result;
		}
		return 0;
	}

	/**
	 * Shows a numbered menu on the terminal through readResult and returns the chosen leaf
	 * MenuItem2, descending into submenus and stepping back through the levels it has visited.
	 * Returns null when not connected. Otherwise it returns either a real menu item or the fresh
	 * run object, whose value is set to null or to a literal when a reply selects nothing. Most
	 * exits call resetDeviceAsync first.
	 */
	public MenuItem2 selectMenuItem(int timeout, List<MenuItem2> menu){
		this.connected = link.isConnected();
		if(connected){
			// returnValue wraps the top-level list so that cached can start with an entry whose
			// children are the root menu.
			MenuItem2 returnValue = new MenuItem2();
			returnValue.setChildren(menu);
			returnValue.setChildren(menu);
			MenuItem2 run = new MenuItem2();
			// cached is the path from the root: index 0 is the wrapper, followed by the items
			// chosen on the way down. cached.get(size - 2) is the item whose children contain the
			// last choice.
			List<MenuItem2> cached = new ArrayList<MenuItem2>();
			currentMenu=null;
			MenuItem2 menuItem;
			String answer="";
			// Builds one line per entry, numbered from 1 and joined by newlines, with no newline
			// after the last entry.
			for(int n=0;n<menu.size();n++){
				menuItem = new MenuItem2();
				menuItem = menu.get(n);
				if(n<menu.size()-1)
					answer+=(n+1)+""+menuItem.getTitle()+"\n";
				else
					answer+=(n+1)+""+menuItem.getTitle();
			} 
			byte[] mesg = HexUtil.stringToBytes(answer, "");
			cached.add(returnValue);
			String status;
			menuItem = new MenuItem2();
			// The menu size travels as the count byte in readResult's BF30 field, alongside the
			// menu text.
			status=readResult(timeout, mesg, menu.size());
			// Replies are 1-based, so a reply of 2 selects menu.get(1). Replies above the menu
			// size fall to the outer else, which resets and returns run.
			if(isDigits(status)==true&&Integer.parseInt(status)<=menu.size()){
				// Only single-digit choices are looked up here. Numeric replies from 10 up to the
				// menu size reach the final else, which returns run carrying the raw reply and
				// does not reset.
				if(status!=""&&Integer.parseInt(status)<10){
					cached.add(menu.get(Integer.parseInt(status)-1));
					menuItem = menu.get(Integer.parseInt(status)-1);
					// A leaf ends the selection at once: the terminal is reset in the background
					// and the item is returned.
					if(menuItem.hasChildren()==false){
						resetDeviceAsync();
						return menuItem;
					}
					else{
						currentMenu = menuItem.getChildren();
						// walk down nested menus; an empty non-numeric answer steps back one level
						while(true){
							// The do-while handles numeric replies. Each one either shows the
							// chosen item's children and reads again, or, for a leaf, resets and
							// returns that item. A non-numeric reply breaks out to the
							// back-navigation code below.
							do{
								if(isDigits(status)!=true)
									break;
								if(status!=""){
									if(menuItem.hasChildren()==true){
										currentMenu=menuItem.getChildren();
										answer="";
										for(int n=0;n<currentMenu.size();n++){
											menuItem = new MenuItem2();
											menuItem = currentMenu.get(n);
											if(n<currentMenu.size()-1)
												answer+=(n+1)+""+menuItem.getTitle()+"\n";
											else
												answer+=(n+1)+""+menuItem.getTitle();
										}
										byte[] messg = HexUtil.stringToBytes(answer, "");
										status =  readResult(timeout, messg, currentMenu.size());
										if(isDigits(status)==true){
											// A number above the current level's size ends the
											// whole selection after a reset, returning run with
											// its value set.
											if(Integer.parseInt(status)>currentMenu.size()){
												resetDeviceAsync();
												run.setValue("");
												return run;
											}
											else{
												// The new choice is pushed onto cached, so a later
												// step back knows which level it came from.
												menuItem = currentMenu.get(Integer.parseInt(status)-1);
												cached.add(menuItem);
											}
										}
									}
									else{
										// A leaf reached inside the loop is returned after a
										// background reset.
										resetDeviceAsync();
										menuItem = currentMenu.get(Integer.parseInt(status)-1); 
										return menuItem; 
									}
								}
								else{
									// This branch returns run without a reset.
									run.setValue("");
									return run;
								}
							}while(isDigits(status)==true);  
							if(isDigits(status)!=true){
								if(status.equals("")){
									// Stepping back needs the wrapper plus at least one choice in
									// cached. With only the wrapper left there is no level above,
									// so the selection ends after a reset with a null value.
									if(cached.size()>1){
										// Shows the level containing the last choice again. With
										// cached = [wrapper, item A], it redisplays the root menu.
										MenuItem2 menuItem2 = cached.get(cached.size()-2);
										currentMenu=menuItem2.getChildren();
										answer="";
										for(int n=0;n<currentMenu.size();n++){
											menuItem = new MenuItem2();
											menuItem = currentMenu.get(n);
											if(n<currentMenu.size()-1)
												answer+=(n+1)+""+menuItem.getTitle()+"\n";
											else
												answer+=(n+1)+""+menuItem.getTitle();
										}
										byte[] mesgs = HexUtil.stringToBytes(answer, "");
										status =  readResult(timeout, mesgs, currentMenu.size());
										// A numeric reply after stepping back picks from the
										// redisplayed level without pushing onto cached, and the
										// outer loop then continues down from that item.
										if(isDigits(status)==true){
											if(Integer.parseInt(status)>currentMenu.size()){
												resetDeviceAsync();
												run.setValue("");
												return run;
											}
											else
												menuItem = currentMenu.get(Integer.parseInt(status)-1);
										}
										else{
											// Another non-numeric reply pops the last choice. If
											// that reply matches the compared literal, the next
											// pass redisplays the level one step further up.
											cached.remove(cached.size()-1);
										}
									}
									else{
										resetDeviceAsync();
										run.setValue(null);  
										return run;
									}
								}
								else{
									// A non-numeric reply other than the compared literal ends the
									// selection after a reset, with a null value.
									resetDeviceAsync();
									run.setValue(null); 
									return run;
								}
							}
							else{
								resetDeviceAsync();
								run.setValue(null); 
								return run;
							}
						}
					}
				}
				else if(status==""){
					run.setValue(status);
					return run;
				}
				else
				run.setValue(status);
				return run;
			}
		
			else{
				// At the top level, a non-numeric reply gives value null and an out-of-range
				// number gives a literal; both paths reset first.
				if(isDigits(status)!=true){
					resetDeviceAsync();
					run.setValue(null); 
					return run;
				}
				else{
					resetDeviceAsync();
					run.setValue("");
					return run;
				}
			}
		}
		return null;
	}

	/**
	 * Sends a fixed 26-byte request and copies recognised reply fields into a new CardInfo2. Tags
	 * BF05, BF06, BF07, BF0D, BF0E, BF13 and BF1C are stored as text via bytesToString, and FF10
	 * and FF11 as hex. Returns null when not connected. Any exception during the send or the parse
	 * is printed, and the object filled so far is returned.
	 */
	public CardInfo2 readCardInfo(){
		this.connected = link.isConnected();
		if(connected!=false){
			CardInfo2 cardInfo = new CardInfo2();
			try{
				// The frame uses the usual header with total 0x13 at index 4 and body size 0x0A at
				// index 13 (head plus one five-byte element), so 14 + 10 = 24 is the 0x03 index.
				// Byte 25 is the XOR of bytes 0 to 24, which works out to 0x2F.
				byte[] data = new byte[26];
				data[0] = (byte)0x02;
				data[1] = (byte)0x00;
				data[2] = (byte)0x02;
				data[3] = (byte)0x00;
				data[4] = (byte)0x13;
				data[5] = (byte)0x00;
				data[6] = (byte)0x05;
				data[7] = (byte)0xFF;
				data[8] = (byte)0x00;
				data[9] = (byte)0X00;
				data[10] = (byte)0X01;
				data[11] = (byte)0X31;
				data[12] = (byte)0x00;
				data[13] = (byte)0x0A;
				data[14] = (byte)0x00;
				data[15] = (byte)0x00;
				data[16] = (byte)0x00;
				data[17] = (byte)0x01;
				data[18] = (byte)0xFF;
				data[19] = (byte)0x00;
				data[20] = (byte)0x01;
				data[21] = (byte)0x00;
				data[22] = (byte)0x01;
				data[23] = (byte)0x01;
				data[24] = (byte)0x03;
				data[25] = (byte)0x2f;
				while(commandState!=0){
					SystemClock.sleep(200);
				}
				commandState = 3;
				Log.e("", HexUtil.bytesToHex(data));
				int code = link.write(data);
				// Unlike the methods that test for a positive write result, any non-negative
				// result here proceeds to the read.
				if(code>=0){
					buffer = link.readBlocking();
					commandState = 0;
					Log.e("", HexUtil.bytesToHex(buffer));
					if(buffer!=null){
						frames = parser.parse(buffer);
						for (Frame frame : frames) {
							byte[] values = frame.getTag();
							// Each tag is scanned pairwise from every position, so a listed pair
							// matches wherever it sits in the tag bytes.
							for(int i=0;i<values.length;i++){
								if(values[i]==(byte)0xBF&&values[i+1]==(byte)0x05){
									cardInfo.setBf05(HexUtil.bytesToString(frame.getValue()));
								}	
								else if(values[i]==(byte)0xBF&&values[i+1]==(byte)0x06){
									cardInfo.setBf06(HexUtil.bytesToString(frame.getValue()));
								}
								else if(values[i]==(byte)0xBF&&values[i+1]==(byte)0x07){
									cardInfo.setBf07(HexUtil.bytesToString(frame.getValue()));
								}
								else if(values[i]==(byte)0xBF&&values[i+1]==(byte)0x0D){
									cardInfo.setBf0d(HexUtil.bytesToString(frame.getValue()));
								}
								else if(values[i]==(byte)0xBF&&values[i+1]==(byte)0x0E){
									cardInfo.setBf0e(HexUtil.bytesToString(frame.getValue()));
								}
								else if(values[i]==(byte)0xBF&&values[i+1]==(byte)0x13){
									cardInfo.setBf13(HexUtil.bytesToString(frame.getValue()));
								}
								else if(values[i]==(byte)0xBF&&values[i+1]==(byte)0x1C){
									cardInfo.setBf1c(HexUtil.bytesToString(frame.getValue()));
								}
								else if(values[i]==(byte)0xFF&&values[i+1]==(byte)0x10){
									cardInfo.setFf10(HexUtil.bytesToHex(frame.getValue()));
									Log.i("", HexUtil.bytesToString(frame.getValue()));
								}
								else if(values[i]==(byte)0xFF&&values[i+1]==(byte)0x11){
									cardInfo.setFf11(HexUtil.bytesToHex(frame.getValue()));
									Log.i("", HexUtil.bytesToString(frame.getValue()));
								} 
							}
						}
					}
				}
			}
			catch (Exception e){
				e.printStackTrace();
			}
			return cardInfo;
		}
		else {
			Log.e("", "");
			return null;
		}
		}


	/**
	 * Prompts and reads a reply. The frame carries an optional one-byte timeout (tag 0004), an
	 * optional data field (tag 0005) and a fixed trailing FF0B element. The BF14 reply value is
	 * returned as text.
	 */
	public String readBlock(int offset, int timeout, byte[] data,long delay) throws Exception{
		this.connected = link.isConnected();
		if(connected!=false){
			while(commandState!=0){
				SystemClock.sleep(200);
			}
			// State 1 marks a prompt in flight; resetDevice only writes while the state is 1.
			commandState = 1;
			// bodyLength is 10 for the head and the 0x11 element, 5 for the timeout, data length +
			// 4 for the data field, and 5 for FF0B. A timeout of 30 with 4 data bytes gives 28,
			// then size 30, length 37 and offset1 42. The sum 14 + 5 + 5 + 5 + 8 + 5 = 42 confirms
			// the 0x03 position.
			int bodyLength = 10;
			if(timeout!=0){
				bodyLength+=5;
			}
			if(data!=null)
				bodyLength+=data.length+4;
			bodyLength+=5;
			int size = bodyLength+2;
			int length = size+5+2;
			int offset1=length+5;
			byte[] rvalue = new byte[offset1+1];
			rvalue[0] = (byte)0x02;
			rvalue[1] = (byte)0x00;
			rvalue[2] = (byte)0x02;
			if(length<=255){
				rvalue[3] = (byte)0x00;
				rvalue[4] = (byte)length;
			}
			rvalue[5] = (byte)0x00;
			rvalue[6] = (byte)0x05;
			rvalue[7] = (byte)0xFF;
			rvalue[8] = (byte)0x00;
			rvalue[9] = (byte)0x00;
			rvalue[10] = (byte)0x01;
			rvalue[11] = (byte)0x31;
			if(bodyLength<=255 && bodyLength>0){
				rvalue[12] = (byte)0x00;
				rvalue[13] = (byte)bodyLength;
			}
			byte[] values = null;
			if (timeout != 0) {
				values = new byte[5];
				values[0] = (byte) 0x00;
				values[1] = (byte) 0x04;
				// Timeouts from 1 to 255 are sent as they are. Any other non-zero value, such as
				// 300 or -1, is sent as 0xFF.
				if (timeout <= 255 && timeout > 0) {
					values[2] = (byte) 0x00;
					values[3] = (byte) 0x01;
				}
				if (timeout <= 255 && timeout > 0) {
					values[4] = (byte) timeout;
				} else {
					values[4] = (byte) 0xFF;
				}
			}
			// This local buffer holds the outgoing data field and shadows the field, so the reply
			// below is stored through this.buffer.
			byte[] buffer = null;
			if (data != null) {
				buffer = new byte[data.length + 4];
				buffer[0] = (byte) 0x00;
				buffer[1] = (byte) 0x05;
				if (data.length <= 255 && data.length>0) {
					buffer[2] = (byte) 0x00;
					buffer[3] = (byte) data.length;
				}
				for (int i = 0; i < data.length; i++) {
					buffer[i + 4] = data[i];
				}
			}
			byte[] head = new byte[5];
			head[3] =(byte) 0x01;
			head[4] =(byte) 0xFF;
			byte[] n1Value = new byte[5];
			n1Value[1]=(byte) 0x01;
			n1Value[3] =(byte) 0x01;
			n1Value[4] =(byte) 0x11;
			byte[] n2Value = new byte[5];
			n2Value[0]=(byte) 0xFF;
			n2Value[1] = (byte)0x0B;
			n2Value[3] =(byte) 0x01;
			n2Value[4] =(byte) 0x01;
			System.arraycopy(head, 0, rvalue, 14, head.length);
			System.arraycopy(n1Value, 0, rvalue, 14+head.length, n1Value.length);
			System.arraycopy(values, 0, rvalue, 14+head.length+n1Value.length, values.length);
			System.arraycopy(buffer, 0, rvalue, 14+head.length+n1Value.length+values.length, buffer.length);
			System.arraycopy(n2Value, 0, rvalue,14+head.length+n1Value.length+values.length+buffer.length, n2Value.length);
			rvalue[offset1]=3;
			byte[] temp = new byte[rvalue.length+1];
			System.arraycopy(rvalue, 0, temp, 0, rvalue.length);
			temp[offset1+1] = CardReader.xorChecksum(rvalue);
			Log.e("", HexUtil.bytesToHex(temp));
			String value=null;
			int rlength = link.write(temp);
			if(rlength>0){
				this.buffer = link.readBlocking();
				commandState = 0;
				Log.e("", HexUtil.bytesToHex(this.buffer));
				if(this.buffer!=null){
					frames = parser.parse(this.buffer);
					// Frames are checked in reply order, and the first decisive tag wins. FF0B
					// with a value whose hex matches the literal returns that literal. BF14
					// returns its value as text. A 0002 frame whose text differs from the literal
					// returns null.
					for (Frame frame : frames) {
						byte[] entire = frame.getTag();
						for (int i = 0; i < entire.length; i++) {
							if (entire[i] == (byte) 0xFF
									&& entire[i + 1] == (byte) 0x0B) {
								if (HexUtil.bytesToHex(frame.getValue()).equals(""))
									return "";
							} else if (entire[i] == (byte) 0xBF
									&& entire[i + 1] == (byte) 0x14) {
								value = HexUtil.bytesToString(frame.getValue());
								return value;
							}
							else if(entire[0]==(byte)0x00&&entire[1]==(byte)0x02){
								if (!HexUtil.bytesToString(frame.getValue()).equals("")) {
									return null;
								}
							}
						}
					}
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Same prompt pattern as readBlock, with 0x10 as the last byte of the second element and no
	 * trailing element. A non-zero skip becomes the one-byte 0004 element, and protect becomes the
	 * 0005 field. The first BF04 value comes back as a hex string, and a 0002 frame whose text
	 * differs from the compared literal gives null.
	 */
	public String readText(int skip, byte[] protect) throws Exception {
		this.connected = link.isConnected();
		String value = null;
		if(connected!=false){
			while(commandState!=0){
				SystemClock.sleep(200);
			}
			commandState = 1;
			// bodyLength is 10 for the two fixed elements, 5 for skip, and protect length + 4.
			// With skip 5 and 2 protect bytes that is 21, then size 30 and offset 35, matching 14
			// + 5 + 5 + 5 + 6 = 35.
			int bodyLength = 10;
			if(skip!=0){
				bodyLength+=5;
			}
			if(protect!=null)
				bodyLength+=protect.length+4;
			int size = bodyLength+2+5+2;
			int offset=size+5;
			byte[] data = new byte[offset+1];
			data[0] = (byte)0x02;
			data[1] = (byte)0x00;
			data[2] = (byte)0x02;
			if(size<=255){
				data[3] = (byte)0x00;
				data[4] = (byte)size;
			}
			data[5] = (byte)0x00;
			data[6] = (byte)0x05;
			data[7] = (byte)0xFF;
			data[8] = (byte)0x00;
			data[9] = (byte)0x00;
			data[10] = (byte)0x01;
			data[11] = (byte)0x31;
			if(bodyLength<=255 && bodyLength>0){
				data[12] = (byte)0x00;
				data[13] = (byte)bodyLength;
			}
			byte[] offset1 = new byte[bodyLength];
			byte[] values = null;
			if(skip!=0){
				values = new byte[5];
				values[0]=(byte)0x00;
				values[1] = (byte)0x04;
				// skip values from 1 to 255 are sent as they are; other non-zero values become
				// 0xFF.
				if(skip<=255 && skip>0){
					values[2] = (byte)0x00;
					values[3] = (byte)0x01;
				}
				if(skip<=255 && skip>0){
					values[4] = (byte)skip;
				}
				else{
					values[4] = (byte)0xFF;
				}
			}
			byte[] buffer = null;
			if(protect!=null){
				buffer = new byte[protect.length+4];
				buffer[0]=(byte)0x00;
				buffer[1] = (byte)0x05;
				if(protect.length<=255 && protect.length>0){
					buffer[2] = (byte)0x00;
					buffer[3] = (byte)protect.length;
				}
				for(int i=0; i<protect.length; i++){
					buffer[i+4] = protect[i];
				}
			}
			byte[] sizes = new byte[5];
			sizes[3] =(byte) 0x01;
			sizes[4] =(byte) 0xFF;
			byte[] values1 = new byte[5];
			values1[1]=(byte) 0x01;
			values1[3] =(byte) 0x01;
			values1[4] =(byte) 0x10;
			System.arraycopy(sizes, 0, data, 14, sizes.length);
			System.arraycopy(values1, 0, data, 14+sizes.length, values1.length);
			System.arraycopy(values, 0, data, 14+sizes.length+values1.length, values.length);
			System.arraycopy(buffer, 0, data, 14+sizes.length+values1.length+values.length, buffer.length);
			data[offset]=(byte)0x03;
			byte[] temp = new byte[data.length+1];
			System.arraycopy(data, 0, temp, 0, data.length);
			temp[offset+1] = CardReader.xorChecksum(data);
			Log.e("", HexUtil.bytesToHex(temp));
			int code = link.write(temp);
			// The read happens whatever write returned, and code is only checked afterwards.
			// this.commandState refers to the same static field.
			this.buffer = link.readBlocking();
			this.commandState = 0;
			Log.e("", HexUtil.bytesToHex(this.buffer));
			if(code>0&&this.buffer!=null){
				frames = parser.parse(this.buffer);
				for (Frame frame : frames) {
					byte[] values2 = frame.getTag();
					if (values2[0] == (byte) 0x00 && values2[1] == (byte) 0x02) {
						if (!HexUtil.bytesToString(frame.getValue()).equals("")) {
							return null;
						}
					} else if (values2[0] == (byte) 0xBF
							&& values2[1] == (byte) 0x04) {
						value = HexUtil.bytesToHex(frame.getValue());
						return value;
					}
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Prompts for an entry with an optional timeout (0004), an optional data field (0005) and a
	 * BF1D mode byte, with 0x20 as the second element's last byte. Returns the first BF14 value as
	 * text.
	 */
	public String readEntry(int timeout, byte[] data, int mode) throws Exception {
		this.connected = link.isConnected();
		if(connected!=false){
			while(commandState!=0){
				SystemClock.sleep(200);
			}
			commandState = 1;
			// The base of 15 covers the head, the 0x20 element and the mode element, and a timeout
			// sets it to 20 rather than adding to it. With timeout 60 and 10 data bytes the body
			// is 34, size 43 and offset 48, matching 14 + 5 + 5 + 5 + 14 + 5 = 48.
			int bodyLength = 15;
			if(timeout!=0){
				bodyLength = 20;
			}
			if(data!=null)
				bodyLength+=data.length+4;
			int size = bodyLength+2+5+2;
			int offset=size+5;
			byte[] rvalue = new byte[offset+1];
			rvalue[0] = (byte)0x02;
			rvalue[1] = (byte)0x00;
			rvalue[2] = (byte)0x02;
			if(size<=255){
				rvalue[3] = (byte)0x00;
				rvalue[4] = (byte)size;
			}
			rvalue[5] = (byte)0x00;
			rvalue[6] = (byte)0x05;
			rvalue[7] = (byte)0xFF;
			rvalue[8] = (byte)0x00;
			rvalue[9] = (byte)0x00;
			rvalue[10] = (byte)0x01;
			rvalue[11] = (byte)0x31;
			if(bodyLength<=255 && bodyLength>0){
				rvalue[12] = (byte)0x00;
				rvalue[13] = (byte)bodyLength;
			}
			byte[] body = new byte[bodyLength];
			byte[] values = null;
			if(timeout!=0){
				values = new byte[5];
				values[0] = (byte)0x00;
				values[1] = (byte)0x04;
				if(timeout<=255 && timeout>0){
					values[2] = (byte)0x00;
					values[3] = (byte)0x01;
				}
				if(timeout<=255 && timeout>0){
					values[4] = (byte)timeout;
				}
				else{
					values[4] = (byte)0xFF;
				}
			}
			byte[] content = null;
			if(data!=null){
				content = new byte[data.length+4];
				content[0] = (byte)0x00;
				content[1] = (byte)0x05;
				if(data.length<=255 && data.length>0){
					content[2] = (byte)0x00;
					content[3] = (byte)data.length;
				}
				for(int i=0; i<data.length; i++){
					content[i+4] = data[i];
				}
			}
			byte[] modeValue = new byte[5];
			// Modes 0, 1 and 2 give BF1D values 0x00, 0x31 and 0x32. Any other mode leaves all
			// five bytes zero, which still fills the slot counted in bodyLength.
			switch(mode){
			case 0:
				modeValue[0] = (byte)0xBF;
				modeValue[1] = (byte)0x1D;
				modeValue[2] = (byte)0x00;
				modeValue[3] = (byte)0x01;
				modeValue[4] = (byte)0x00;
				break;
			case 1:
				modeValue[0] = (byte)0xBF;
				modeValue[1] = (byte)0x1D;
				modeValue[2] = (byte)0x00;
				modeValue[3] = (byte)0x01;
				modeValue[4] = (byte)0x31;
				break;
			case 2:
				modeValue[0] = (byte)0xBF;
				modeValue[1] = (byte)0x1D;
				modeValue[2] = (byte)0x00;
				modeValue[3] = (byte)0x01;
				modeValue[4] = (byte)0x32;
				break;
			}
			byte[] head = new byte[5];
			head[3] =(byte) 0x01;
			head[4] =(byte) 0xFF;
			byte[] n1Value = new byte[5];
			n1Value[1]=(byte) 0x01;
			n1Value[3] =(byte) 0x01;
			n1Value[4] =(byte) 0x20;
			System.arraycopy(head, 0, rvalue, 14, head.length);
			System.arraycopy(n1Value, 0, rvalue, 14+head.length, n1Value.length);
			System.arraycopy(values, 0, rvalue, 14+head.length+n1Value.length, values.length);
			System.arraycopy(content, 0, rvalue, 14+head.length+n1Value.length+values.length, content.length);
			System.arraycopy(modeValue, 0, rvalue, 14+head.length+n1Value.length+values.length+content.length, modeValue.length);
			rvalue[offset]=3;
			byte[] temp = new byte[rvalue.length+1];
			System.arraycopy(rvalue, 0, temp, 0, rvalue.length);
			temp[offset+1] = CardReader.xorChecksum(rvalue);
			Log.e("", HexUtil.bytesToHex(temp));
			int code = link.write(temp);
			buffer = link.readBlocking();
			commandState = 0;
			Log.e("", HexUtil.bytesToHex(buffer));
			if(code>0&&buffer!=null){
				frames = parser.parse(buffer);
				for (Frame frame : frames) {
					byte[] entire = frame.getTag();
					// Frames are checked in order, and whichever comes first decides. A BF14 pair
					// anywhere in the tag returns that value as text. A 0002 frame whose text
					// differs from the compared literal returns null.
					for (int i = 0; i < entire.length; i++) {
						if (entire[i] == (byte) 0xBF
								&& entire[i + 1] == (byte) 0x14) {
							return HexUtil.bytesToString(frame.getValue());
						}
						if (entire[0] == (byte) 0x00 && entire[1] == (byte) 0x02
								&& !HexUtil.bytesToString(frame.getValue()).equals("")) {
							return null;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Like readEntry, with 0x17 as the second element's last byte and two extra one-byte fields:
	 * BF1E carries firstValue and BF1F carries secondValue, each cut to its low byte. Returns the
	 * reply's BF11 value as text.
	 */
	public String readWithOptions(int timeout, byte[] data, int firstValue, int secondValue, int mode) throws Exception {
		this.connected = link.isConnected();
		if(connected!=false){
			while(commandState!=0){
				SystemClock.sleep(200);
			}
			commandState = 1;
			// The base of 25 covers the head, the 0x17 element, BF1E, BF1F and BF1D at 5 bytes
			// each, and a timeout sets it to 30. With a timeout and 3 data bytes the body is 37,
			// size 46 and offset 51, matching 14 + 5 + 5 + 5 + 7 + 5 + 5 + 5 = 51.
			int bodyLength = 25;
			if(timeout!=0){
				bodyLength = 30;
			}
			if(data!=null)
				bodyLength+=data.length+4;
			int size = bodyLength+2+5+2;
			int offset=size+5;
			byte[] rvalue = new byte[offset+1];
			rvalue[0] = (byte)0x02;
			rvalue[1] = (byte)0x00;
			rvalue[2] = (byte)0x02;
			if(size<=255){
				rvalue[3] = (byte)0x00;
				rvalue[4] = (byte)size;
			}
			rvalue[5] = (byte)0x00;
			rvalue[6] = (byte)0x05;
			rvalue[7] = (byte)0xFF;
			rvalue[8] = (byte)0x00;
			rvalue[9] = (byte)0x00;
			rvalue[10] = (byte)0x01;
			rvalue[11] = (byte)0x31;
			if(bodyLength<=255 && bodyLength>0){
				rvalue[12] = (byte)0x00;
				rvalue[13] = (byte)bodyLength;
			}
			byte[] body = new byte[bodyLength];
			byte[] values = null;
			if(timeout!=0){
				values = new byte[5];
				values[0] = (byte)0x00;
				values[1] = (byte)0x04;
				if(timeout<=255 && timeout>0){
					values[2] = (byte)0x00;
					values[3] = (byte)0x01;
				}
				if(timeout<=255 && timeout>0){
					values[4] = (byte)timeout;
				}
				else{
					values[4] = (byte)0xFF;
				}
			}
			byte[] content = null;
			if(data!=null){
				content = new byte[data.length+4];
				content[0] = (byte)0x00;
				content[1] = (byte)0x05;
				if(data.length<=255 && data.length>0){
					content[2] = (byte)0x00;
					content[3] = (byte)data.length;
				}
				for(int i=0; i<data.length; i++){
					content[i+4] = data[i];
				}
			}
			byte[] head = new byte[5];
			head[3] =(byte) 0x01;
			head[4] =(byte) 0xFF;
			byte[] n1Value = new byte[5];
			n1Value[1]=(byte) 0x01;
			n1Value[3] =(byte) 0x01;
			n1Value[4] =(byte) 0x17;
			byte[] modeValue = new byte[5];
			switch(mode){
			case 0:
				modeValue[0] = (byte)0xBF;
				modeValue[1] = (byte)0x1D;
				modeValue[2] = (byte)0x00;
				modeValue[3] = (byte)0x01;
				modeValue[4] = (byte)0x00;
				break;
			case 1:
				modeValue[0] = (byte)0xBF;
				modeValue[1] = (byte)0x1D;
				modeValue[2] = (byte)0x00;
				modeValue[3] = (byte)0x01;
				modeValue[4] = (byte)0x31;
				break;
			case 2:
				modeValue[0] = (byte)0xBF;
				modeValue[1] = (byte)0x1D;
				modeValue[2] = (byte)0x00;
				modeValue[3] = (byte)0x01;
				modeValue[4] = (byte)0x32;
				break;
			}
			byte[] first = new byte[5];
			first[0] = (byte)0xBF;
			first[1] = (byte)0x1E;
			first[3] = (byte)0x01;
			first[4] = (byte)firstValue;
			byte[] second = new byte[5];
			second[0] = (byte)0xBF;
			second[1] = (byte)0x1F;
			second[3] = (byte)0x01;
			second[4] = (byte)secondValue;
			System.arraycopy(head, 0, rvalue, 14, head.length);
			System.arraycopy(n1Value, 0, rvalue, 14+head.length, n1Value.length);
			System.arraycopy(values, 0, rvalue, 14+head.length+n1Value.length, values.length);
			System.arraycopy(content, 0, rvalue, 14+head.length+n1Value.length+values.length, content.length);
			// After the data field the order is BF1E, BF1F, then the BF1D mode element.
			System.arraycopy(first, 0, rvalue, 14+head.length+n1Value.length+values.length+content.length, first.length);
			System.arraycopy(second, 0, rvalue, 14+head.length+n1Value.length+values.length+content.length+first.length, second.length);
			System.arraycopy(modeValue, 0, rvalue, 14+head.length+n1Value.length+values.length+content.length+first.length+second.length, modeValue.length);
			rvalue[offset]=3;
			byte[] temp = new byte[rvalue.length+1];
			System.arraycopy(rvalue, 0, temp, 0, rvalue.length);
			temp[offset+1] = CardReader.xorChecksum(rvalue);
			Log.e("", HexUtil.bytesToHex(temp));
			int code = link.write(temp);
			buffer = link.readBlocking();
			commandState = 0;
			Log.e("", HexUtil.bytesToHex(buffer));
			if(code>0&&buffer!=null){
				frames = parser.parse(buffer);
				for (Frame frame : frames) {
					byte[] entire = frame.getTag();
					if (entire[0] == (byte) 0x00 && entire[1] == (byte) 0x02) {
						if (!HexUtil.bytesToString(frame.getValue()).equals("")) {
							return null;
						}
					} else if (entire[0] == (byte) 0xBF
							&& entire[1] == (byte) 0x11) {
						return HexUtil.bytesToString(frame.getValue());
					}
				}
			}
		}
		return null;
	}

	/**
	 * Prompt that sends a BF21 flag byte (1 for true, 0 for false), with 0x13 as the second
	 * element's last byte. It maps the BF22 status byte of the reply: 0x1B gives null, 0xF1, 0xF2
	 * and 0x08 give the compared literals, and any other status returns the value as text.
	 */
	public String readConfirm(int timeout, byte[] data, boolean flag) throws Exception {
		this.connected = link.isConnected();
		if(connected!=false){
			while(commandState!=0){
				SystemClock.sleep(200);
			}
			commandState = 1;
			// 15 covers the head, the 0x13 element and the flag element; a timeout makes it 20.
			int bodyLength = 15;
			if(timeout!=0){
				bodyLength = 20;
			}
			if(data!=null)
				bodyLength+=data.length+4;
			int size = bodyLength+2+5+2;
			int offset=size+5;
			byte[] rvalue = new byte[offset+1];
			rvalue[0] = (byte)0x02;
			rvalue[1] = (byte)0x00;
			rvalue[2] = (byte)0x02;
			// Sizes above 255 go through the else branch. For 300, index 3 gets 300/256 = 1 and
			// index 4 gets (byte)300 = 0x2C, and 1 * 256 + 0x2C = 300.
			if(size<=255){
				rvalue[3] = (byte)0x00;
				rvalue[4] = (byte)size;
			}
			else{
				rvalue[3] = (byte)(size/256);
				rvalue[4] = (byte)size;
			}
			rvalue[5] = (byte)0x00;
			rvalue[6] = (byte)0x05;
			rvalue[7] = (byte)0xFF;
			rvalue[8] = (byte)0x00;
			rvalue[9] = (byte)0x00;
			rvalue[10] = (byte)0x01;
			rvalue[11] = (byte)0x31;
			if(bodyLength<=255 && bodyLength>0){
				rvalue[12] = (byte)0x00;
				rvalue[13] = (byte)bodyLength;
			}
			byte[] body = new byte[bodyLength];
			byte[] values = null;
			if(timeout!=0){
				values = new byte[5];
				values[0] = (byte)0x00;
				values[1] = (byte)0x04;
				if(timeout<=255 && timeout>0){
					values[2] = (byte)0x00;
					values[3] = (byte)0x01;
				}
				if(timeout<=255 && timeout>0){
					values[4] = (byte)timeout;
				}
				else{
					values[4] = (byte)0xFF;
				}
			}
			byte[] content = null;
			if(data!=null){
				content = new byte[data.length+4];
				content[0] = (byte)0x00;
				content[1] = (byte)0x05;
				if(data.length<=255 && data.length>0){
					content[2] = (byte)0x00;
					content[3] = (byte)data.length;
				}
				for(int i=0; i<data.length; i++){
					content[i+4] = data[i];
				}
			}
			byte[] head = new byte[5];
			head[3] =(byte) 0x01;
			head[4] =(byte) 0xFF;
			byte[] n1Value = new byte[5];
			n1Value[1]=(byte) 0x01;
			n1Value[3] =(byte) 0x01;
			n1Value[4] =(byte) 0x13;
			System.arraycopy(head, 0, rvalue, 14, head.length);
			System.arraycopy(n1Value, 0, rvalue, 14+head.length, n1Value.length);
			System.arraycopy(values, 0, rvalue, 14+head.length+n1Value.length, values.length);
			System.arraycopy(content, 0, rvalue, 14+head.length+n1Value.length+values.length, content.length);
			int flagByte = flag ? 1 : 0;
			byte[] flagValue = new byte[5];
			flagValue[0] = (byte)0xBF;
			flagValue[1] = (byte)0x21;
			flagValue[3] = (byte)0x01;
			flagValue[4] = (byte)flagByte;
			System.arraycopy(flagValue, 0, rvalue, 14+head.length+n1Value.length+values.length+content.length, flagValue.length);
			rvalue[offset]=3;
			byte[] temp = new byte[rvalue.length+1];
			System.arraycopy(rvalue, 0, temp, 0, rvalue.length);
			temp[offset+1] = CardReader.xorChecksum(rvalue);
			Log.e("", HexUtil.bytesToHex(temp));
			// The reply is read only after a positive write.
			if(link.write(temp)>0){
				buffer = link.readBlocking();
				commandState = 0;
				Log.e("", HexUtil.bytesToHex(buffer));
				if(buffer!=null){
					frames = parser.parse(buffer);
					for (Frame frame : frames) {
						byte[] entire = frame.getTag();
						for (int i = 0; i < entire.length; i++) {
							if (entire[i] == (byte) 0xBF
									&& entire[i + 1] == (byte) 0x22) {
								// Only the first value byte decides the mapping; the full value is
								// converted to text only for statuses not listed.
								byte status = frame.getValue()[0];
								return status == (byte) 0x1B ? null
										: status == (byte) 0xF1 ? "" : status == (byte) 0xF2 ? "" : status == (byte) 0x08 ? "" : HexUtil.bytesToString(frame.getValue());
							}
							if (entire[0] == (byte) 0x00 && entire[1] == (byte) 0x02
									&& !HexUtil.bytesToString(frame.getValue()).equals("")) {
								return null;
							}
						}
					}
				}
			}
		}
		return null;
	}
			
	/**
	 * Sends the minimal frame with 0x54 as the second element's last byte. It returns one of two
	 * literals, chosen by whether the first 0002 reply frame's hex value matches the compared
	 * literal. Returns null when not connected or when no 0002 frame arrives.
	 */
	public String readStatus(boolean stringValue, long timeout) throws Exception{
		this.connected = link.isConnected();
		if (connected != false) {
			while(commandState!=0){
				SystemClock.sleep(200);
			}
			commandState = 1;
			// values and values1 are empty arrays, so data stays 10. That makes size2 19 and
			// offset 24, giving the same 26-byte layout as the fixed frames, with 19 at index 4
			// and 10 at index 13.
			int data = 10;
			byte[] values = {};
			byte[] values1 = {};
			if (values != null) {
				data += values.length;
			}
			if (values1 != null) {
				data += values1.length;
			}
			int size = data + 2;
			int size1 = size + 5;
			int size2 = size1 + 2;
			int length = size2 + 3;
			int offset = length + 2;
			byte[] data1 = new byte[offset + 1];
			data1[0] = (byte) 0x02;
			data1[1] = (byte) 0x00;
			data1[2] = (byte) 0x02;
			if (size2 <= 255) {
				data1[3] = (byte) 0x00;
				data1[4] = (byte) size2;
			}
			data1[5] = (byte) 0x00;
			data1[6] = (byte) 0x05;
			data1[7] = (byte) 0xFF;
			data1[8] = (byte) 0x00;
			data1[9] = (byte) 0x00;
			data1[10] = (byte) 0x01;
			data1[11] = (byte) 0x31;
			data1[12] = (byte) 0x00;
			data1[13] = (byte) data;
			byte[] values2 = new byte[5];
			values2[3] =(byte) 0x01;
			values2[4] =(byte) 0xFF;
			byte[] values3 = new byte[5];
			values3[1]=(byte) 0x01;
			values3[3] =(byte) 0x01;
			values3[4] =(byte) 0x54;
			System.arraycopy(values2, 0, data1, 14, values2.length);
			System.arraycopy(values3, 0, data1, 14 + values2.length, values3.length);
			System.arraycopy(values, 0, data1, 14 + values2.length + values3.length, values.length);
			System.arraycopy(values1, 0, data1, 14 + values2.length + values3.length + values.length,values1.length);
			data1[offset] = (byte) 0x03;
			byte[] check = new byte[data1.length + 1];
			System.arraycopy(data1, 0, check, 0, data1.length);
			check[offset + 1] = CardReader.xorChecksum(data1);
			Log.e("", HexUtil.bytesToHex(check));
			int code = link.write(check);
			// State 3 is set after the write here rather than before it.
			commandState = 3;
				if (code > 0) {
					buffer = link.readBlocking();
					commandState = 0;
					Log.e("", HexUtil.bytesToHex(buffer));
					if (buffer != null) {
						String value = null;
						frames = parser.parse(buffer);
						for (Frame frame : frames) {
							byte[] values5 = frame.getTag();
							if (values5[0] == (byte) 0x00
									&& values5[1] == (byte) 0x02) {
								if (HexUtil.bytesToHex(frame.getValue()).equals(""))
									value = "";
								else {
									value = "";
								}
								return value;
							}
						}
					}
				}
			}
			return null;
		}

	/**
	 * Requests items with an FF04 selector byte derived from printer and an FF05 flag from protect
	 * (1 for true, 0 for false). It returns the six fields that extractTags pulls from the raw
	 * reply, without using PacketParser.
	 */
	public List<byte[]> queryItems(String printer, Boolean protect, long timeout) throws Exception {
		byte[] temp = null;
		this.connected = link.isConnected();
		if (connected != false) {
			while(commandState!=0){
				SystemClock.sleep(200);
			}
			commandState = 1;
			// 10 for the two fixed elements plus 5 each for FF04 and FF05. With both present,
			// length is 20, size1 29 and size2 34, and 14 + 5 + 5 + 5 + 5 = 34 is the 0x03 index.
			int length = 10;
			if (printer != null) 
				length += 5;

			if (protect != null)
				length += 5;
			int bodyLength = length + 2;
			int size = bodyLength + 5;
			int size1 = size + 2;
			int size2 = size1 + 5;
			byte[] data = new byte[size2 + 1];
			data[0] = (byte) 0x02;
			data[1] = (byte) 0x00;
			data[2] = (byte) 0x02;
			if (size1 <= 255) {
				data[3] = (byte) 0x00;
				data[4] = (byte) size1;
			}
			data[5] = (byte) 0x00;
			data[6] = (byte) 0x05;
			data[7] = (byte) 0xFF;
			data[8] = (byte) 0x00;
			data[9] = (byte) 0x00;
			data[10] = (byte) 0x01;
			data[11] = (byte) 0x31;
			data[12] = (byte) 0x00;
			data[13] = (byte) length;
			byte[] values = null;
			// printer is matched against a chain of literals to choose the selector byte; when
			// none matches, values[4] stays 0.
			if (printer != null && !printer.equals("")) {
				values = new byte[5];
				values[0] = (byte) 0xFF;
				values[1] = (byte) 0x04;
				if (printer.length() <= 255 && printer.length() > 0) {
					values[2] = (byte) 0x00;
					values[3] = (byte) 0x01;
				}
				if (printer.equals("")) {
					values[4] = (byte) 0x00;
				} else if (printer.equals("")) {
					values[4] = (byte) 0x09;
				} else if (printer.equals("")) {
					values[4] = (byte) 0x31;
				} else if (printer.equals("")) {
					values[4] = (byte) 0x40;
				} else if (printer.equals("")) {
					values[4] = (byte) 0x50;
				} else if (printer.equals("")) {
					values[4] = (byte) 0x60;
				}
			}
			byte[] values1 = new byte[5];
			values1[0] = (byte) 0xFF;
			values1[1] = (byte) 0x05;
			values1[2] = (byte) 0x00;
			values1[3] = (byte) 0x01;
			if (protect)
				values1[4] = (byte) 0x01;
				else
				values1[4] = (byte) 0x00;

			byte[] values2 = new byte[5];
			values2[3] =(byte) 0x01;
			values2[4] =(byte) 0xFF;
			byte[] values3 = new byte[5];
			values3[1]=(byte) 0x01;
			values3[3] =(byte) 0x01;
			values3[4] =(byte) 0x52;
			System.arraycopy(values2, 0, data, 14, values2.length);
			System.arraycopy(values3, 0, data, 14 + values2.length, values3.length);
			System.arraycopy(values, 0, data, 14 + values2.length + values3.length, values.length);
			System.arraycopy(values1, 0, data, 14+values2.length+values3.length+values.length,values1.length);
			data[size2] = (byte) 0x03;
			byte[] convert = new byte[data.length + 1];
			System.arraycopy(data, 0, convert, 0, data.length);
			convert[size2 + 1] = CardReader.xorChecksum(data);
			Log.e("", HexUtil.bytesToHex(convert));
			int code = link.write(convert);
			commandState = 3;
			if (code > 0) {
				buffer = link.readBlocking();
				commandState = 0;
				Log.e("", HexUtil.bytesToHex(buffer));
				// extractTags works on the raw bytes, so a missing tag gives an empty array in its
				// slot rather than null.
				temp = buffer;
				return extractTags(temp);
			}
		}
		return null;
	}

	/**
	 * Requests records with an FF08 two-byte field taken from printer and an FF09 field holding
	 * protect decoded from hex. Returns the three fields that extractSimple finds in the reply.
	 */
	public List<byte[]> queryRecords(String printer, String protect, long timeout) throws Exception {
		byte[] buffer = new byte[0];
		byte[] values = null;
		if (!printer.equals("") && printer != null){
			values = HexUtil.hexToBytes(HexUtil.stringToHex(printer));
		}
		if (!protect.equals("") && protect != null) {
			buffer = HexUtil.hexToBytes(protect);
		}
		this.connected = link.isConnected();
		if (connected != false) {
			while(commandState!=0){
				SystemClock.sleep(200);
			}
			commandState = 1;
			byte[] values1 = {};
			byte[] values2 = new byte[buffer.length + 4];
			values2[0] = (byte) 0xFF;
			values2[1] = (byte) 0x09;
			// The two length bytes are big-endian. For 300 protect bytes the else branch writes
			// 300/256 = 1 and (byte)300 = 0x2C.
			if (buffer.length <= 255 && buffer.length > 0) {
				values2[2] = (byte) 0x00;
				values2[3] = (byte) buffer.length;
			} else {
				values2[2] = (byte) (buffer.length / 256);
				values2[3] = (byte) buffer.length;
			}
			for (int i = 0; i < buffer.length; i++) {
				values2[i + 4] = buffer[i];
			}
			// 10 for the fixed elements plus 6 for FF08 and the FF09 field's size. With 2 protect
			// bytes, length is 22, size1 31 and offset 36, matching 14 + 5 + 5 + 6 + 6 = 36.
			int length = 10;

			if (values1 != null) {
				length += values1.length;
			}
			if (printer != null) {
				length += 6;
			}
			if (values2 != null) {
				length += values2.length;
			}
			int bodyLength = length + 2;
			int size = bodyLength + 5;
			int size1 = size + 2;
			int size2 = size1 + 3;
			int offset = size2 + 2;
			byte[] data = new byte[offset + 1];
			data[0] = (byte) 0x02;
			data[1] = (byte) 0x00;
			data[2] = (byte) 0x02;
			if (size1 <= 255) {
				data[3] = (byte) 0x00;
				data[4] = (byte) size1;
			}
			data[5] = (byte) 0x00;
			data[6] = (byte) 0x05;
			data[7] = (byte) 0xFF;
			data[8] = (byte) 0x00;
			data[9] = (byte) 0x00;
			data[10] = (byte) 0x01;
			data[11] = (byte) 0x31;
			data[12] = (byte) 0x00;
			data[13] = (byte) length;
			byte[] values3 = new byte[6];
			values3[0] = (byte) 0xFF;
			values3[1] = (byte) 0x08;
			values3[2] = (byte) 0x00;
			values3[3] = (byte) 0x02;
			// A single printer byte is right-aligned as 00 xx; with two or more, only the first
			// two bytes are sent.
			if (values.length >= 2) {
				values3[4] = values[0];
				values3[5] = values[1];
			} else {
				values3[4] = (byte) 0x00;
				values3[5] = values[0];
			}
			byte[] values4 = new byte[5];
			values4[3] =(byte) 0x01;
			values4[4] =(byte) 0xFF;
			byte[] values5 = new byte[5];
			values5[1]=(byte) 0x01;
			values5[3] =(byte) 0x01;
			values5[4] =(byte) 0x53;
			System.arraycopy(values4, 0, data, 14, values4.length);
			System.arraycopy(values5, 0, data, 14 + values4.length, values5.length);
			System.arraycopy(values1, 0, data, 14 + values4.length + values5.length, values1.length);
			System.arraycopy(values3, 0, data, 14 + values4.length + values5.length + values1.length,values3.length);
			System.arraycopy(values2, 0, data, 14 + values4.length + values5.length + values1.length + values3.length, values2.length);
			data[offset]=(byte)0x03;
			byte[] temp = new byte[data.length+1];
			System.arraycopy(data, 0, temp, 0, data.length);
			temp[offset+1] = CardReader.xorChecksum(data);
			Log.e("", HexUtil.bytesToHex(temp));
			int code = link.write(temp);
			commandState = 3;
			if (code > 0) {
				// commandState is cleared before readBlocking here, unlike the methods that clear
				// it after the reply arrives.
				commandState = 0;
				this.buffer = link.readBlocking();
				Log.e("", HexUtil.bytesToHex(this.buffer));
				return extractSimple(this.buffer);
			}
			return null;
		}
		return null;
	}

	/**
	 * Drops any open link, opens a new BluetoothConnection to mac with the given Context, and
	 * clears commandState on success, so a state left by the previous link does not block later
	 * commands.
	 */
	public void connect(String mac, Context connect	){
		connected = link.isConnected();
		if(connected!=false)
			link.close();
		link = new BluetoothConnection(mac, connect);	
		connected = link.connect();
		if (connected != false){
			commandState = 0;
		}
	}


	/**
	 * Same as the Context overload, but hands a StatusListener to the new connection.
	 */
	public void connect(String mac, StatusListener connect	){
		connected = link.isConnected();
		if(connected!=false)
			link.close();
		link = new BluetoothConnection(mac, connect);	
		connected = link.connect();
		if (connected != false){
			commandState = 0;
		}
	}

	/**
	 * Sends four byte fields tagged BF0E, BF05, BF06 and BF13, with 0x03 as the last byte of the
	 * second element. The reply is read into buffer and then ignored.
	 */
	public void sendRecords(byte[] data1, byte[] data2,byte[] data3, byte[] data4) {
		this.connected = link.isConnected();
		if(connected!=false){
			while(commandState!=0){
				SystemClock.sleep(200);
			}
			commandState = 3;
			// 10 for the head and the 0x03 element, plus data length + 4 per field. Four 2-byte
			// fields give 34, bodyLength 43 and offset 48, matching 14 + 5 + 5 + 6 * 4 = 48.
			int size = 10;
			if(data1!=null)
				size+=data1.length+4;
			if(data2!=null)
				size+=data2.length+4;
			if(data3!=null)
				size+=data3.length+4;
			if(data4!=null)
				size+=data4.length+4;
			int bodyLength = size+2+5+2;
			int offset=bodyLength+5;
			byte[] rvalue = new byte[offset+1];
			rvalue[0] = (byte)0x02;
			rvalue[1] = (byte)0x00;
			rvalue[2] = (byte)0x02;
			if(bodyLength<=255){
				rvalue[3] = (byte)0x00;
				rvalue[4] = (byte)bodyLength;
			}
			rvalue[5] = (byte)0x00;
			rvalue[6] = (byte)0x05;
			rvalue[7] = (byte)0xFF;
			rvalue[8] = (byte)0x00;
			rvalue[9] = (byte)0X00;
			rvalue[10] = (byte)0X01;
			rvalue[11] = (byte)0X31;
			if(size<=255 && size>0){
				rvalue[12] = (byte)0x00;
				rvalue[13] = (byte)size;
			}
			
			byte[] numberType = null;
			if (data1 != null) {
				numberType = new byte[data1.length + 4];
				numberType[0] = (byte) 0xBF;
				numberType[1] = (byte) 0x0E;
				if (data1.length <= 255 && data1.length > 0) {
					numberType[2] = (byte) 0x00;
					numberType[3] = (byte) data1.length;
				}
				for (int i = 0; i < data1.length; i++) {
					numberType[i + 4] = data1[i];
				}
			}
			byte[] entire = null;
			if (data1 != null) {
				entire = new byte[data2.length + 4];
				entire[0] = (byte) 0xBF;
				entire[1] = (byte) 0x05;
				if (entire.length <= 255 && data2.length > 0) {
					numberType[2] = (byte) 0x00;
					entire[3] = (byte) data2.length;
				}
				for (int i = 0; i < data2.length; i++) {
					entire[i + 4] = data2[i];
				}
			}
			byte[] page1 = null;
			if (data1 != null) {
				page1 = new byte[data3.length + 4];
				page1[0] = (byte) 0xBF;
				page1[1] = (byte) 0x06;
				if (data3.length <= 255 && data3.length > 0) {
					page1[2] = (byte) 0x00;
					page1[3] = (byte) data3.length;
				}
				for (int i = 0; i < data3.length; i++) {
					page1[i + 4] = data3[i];
				}
			}
			byte[] lastValue = null;
			if (data4 != null) {
				lastValue = new byte[data4.length + 4];
				lastValue[0] = (byte) 0xBF;
				lastValue[1] = (byte) 0x13;
				if (data4.length <= 255 && data4.length > 0) {
					lastValue[2] = (byte) 0x00;
					lastValue[3] = (byte) data4.length;
				}
				for (int i = 0; i < data4.length; i++) {
					lastValue[i + 4] = data4[i];
				}
			}
			byte[] values2 = new byte[5];
			values2[3] =(byte) 0x01;
			values2[4] =(byte) 0xFF;
			byte[] values3 = new byte[5];
			values3[1]=(byte) 0x01;
	        values3[3] =(byte) 0x01;
		    values3[4] =(byte) 0x03;
			System.arraycopy(values2, 0, rvalue, 14, values2.length);
			System.arraycopy(values3, 0, rvalue, 14+values2.length, values3.length);
			System.arraycopy(numberType, 0, rvalue, 14+values2.length+values3.length, numberType.length);
			System.arraycopy(entire, 0, rvalue, 14+values2.length+values3.length+numberType.length, entire.length);
			System.arraycopy(page1, 0, rvalue,14+values2.length+values3.length+numberType.length+entire.length, page1.length);
			System.arraycopy(lastValue, 0, rvalue,14+values2.length+values3.length+numberType.length+entire.length+page1.length, lastValue.length);
			rvalue[offset]=3;
			byte[] temp = new byte[rvalue.length+1];
			System.arraycopy(rvalue, 0, temp, 0, rvalue.length);
			temp[offset+1] = CardReader.xorChecksum(rvalue);
			Log.e("", HexUtil.bytesToHex(temp));
			int code = link.write(temp);
			buffer = link.readBlocking();
			commandState = 0;
			Log.e("", HexUtil.bytesToHex(buffer));
			if(code>0&&buffer!=null){
				for(int i=0;i<buffer.length;i++){
				}
			}
			return;
		}
		return;
	}

	/**
	 * Sends a credential check with three fields. An FF01 selector byte comes from value, and TLV
	 * data built from hex by buildTlvs in mode 0 goes in FF02. When protect passes its null and
	 * literal checks, its text goes in an FF10 field with fixed length bytes 00 04. Returns true
	 * only when the first 0002 reply frame's hex value equals the compared literal, and false
	 * otherwise, including when not connected.
	 */
	public boolean checkCredential(int value, String hex, String protect, long timeout) throws Exception{
		boolean bool = false;
		this.connected = link.isConnected();
		// The TLV string is built before the connection check, so this work runs even when nothing
		// is sent.
		String tlvs = buildTlvs(hex,modeOff);
		Log.e("", tlvs);
		byte[] values = HexUtil.hexToBytes(tlvs);
		byte[] values1 = null;
		if(protect!=null&&!protect.equals("")){
			String timeout1 = HexUtil.stringToHex(protect);
			values1 = HexUtil.hexToBytes(timeout1);
		}
		Log.e("", HexUtil.bytesToHex(values));
		if(connected!=false){
			while(commandState!=0){
				SystemClock.sleep(200);
			}
			commandState = 1;
			int bodyLength = 10;
			if(hex!=null){
				bodyLength+=values.length;
				bodyLength+=4;
			}
			if(values1!=null){
				bodyLength+=values1.length;
				bodyLength+=4;
			}
			// A value from 0 to 2 adds the FF01 element's five bytes. With 6 TLV bytes, no protect
			// and value 1: 10 + 10 + 5 = 25, then offset1 34 and offset2 39, matching 14 + 5 + 5 +
			// 5 + 10 = 39.
			if(value>=0&&value<3){
				bodyLength+=5;
			}
			int offset = bodyLength+2;
			int offset1=offset+5+2;
			int offset2 = offset1+5;
			byte[] rvalue = new byte[offset2+1];
			rvalue[0] = (byte)0x02;
			rvalue[1] = (byte)0x00;
			rvalue[2] = (byte)0x02;
			// A total above 255 is split into high and low bytes: 300 gives 0x01 and 0x2C.
			if(offset1<=255){
				rvalue[3] = (byte)0x00;
				rvalue[4] = (byte)offset1;
			}
			else{
				rvalue[3] = (byte)(offset1/256&0xff);
				rvalue[4] = (byte)(offset1&0xff);
			}
			rvalue[5] = (byte)0x00;
			rvalue[6] = (byte)0x05;
			rvalue[7] = (byte)0xFF;
			rvalue[8] = (byte)0x00;
			rvalue[9] = (byte)0X00;
			rvalue[10] = (byte)0X01;
			rvalue[11] = (byte)0X31;
			if(bodyLength<=255 && bodyLength>0){
				rvalue[12] = (byte)0x00;
				rvalue[13] = (byte)bodyLength;
			}
			
			byte[] values2 = new byte[5];
			values2[0]=(byte)0xFF;
			values2[1] = (byte)0x01;
			values2[2] = (byte)0x00;
			values2[3] = (byte)0x01;
			// 0, 1 and 2 are sent as the same byte; any other value is sent as 0xFF.
			if(value==0){
				values2[4] = (byte)0x00;
			}else if(value<=255 && value>0 && value==1){
				values2[4] = (byte)0x01;
			}else if(value<=255 && value>0 && value==2){
				values2[4] = (byte)0x02;
			}
			else
			values2[4] = (byte)0xFF;
			byte[] values3 = null;
			if(values!=null){
				values3 = new byte[values.length+4];
				values3[0] = (byte)0xFF;
				values3[1] = (byte)0x02;
				if(values.length<=255 && values.length>0){
					values3[2] = (byte)0x00;
					values3[3] = (byte)values.length;}
				for(int i=0; i<values.length; i++)
					values3[i+4] = values[i];
			}
			byte[] values4 =null;
			if(values1!=null){
				values4 = new byte[values1.length+4];
				values4[0]=(byte)0xFF;
				values4[1] = (byte)0x10;
				values4[2] = (byte)0x00;
				values4[3] = (byte)0x04;
				for(int i=0; i<values1.length; i++)
					values4[i+4] = values1[i];
			}
			byte[] head = new byte[5];
			head[3] =(byte) 0x01;
			head[4] =(byte) 0xFF;
			byte[] n1Value = new byte[5];
			n1Value[1]=(byte) 0x01;
			n1Value[3] =(byte) 0x01;
			n1Value[4] =(byte) 0x50;
			byte[] n2Value = new byte[1];
			n2Value[0]=(byte) 0xFF;
			System.arraycopy(head, 0, rvalue, 14, head.length);
			System.arraycopy(n1Value, 0, rvalue, 14+head.length, n1Value.length);
			System.arraycopy(values2, 0, rvalue, 14+head.length+n1Value.length, values2.length);
			System.arraycopy(values3, 0, rvalue,14+head.length+n1Value.length+values2.length, values3.length);
			if(values4!=null)
				System.arraycopy(values4, 0, rvalue,14+head.length+n1Value.length+values2.length+values3.length, values4.length);
			rvalue[offset2]=3;
			byte[] temp = new byte[rvalue.length+1];
			System.arraycopy(rvalue, 0, temp, 0, rvalue.length);
			temp[offset2+1] = CardReader.xorChecksum(rvalue);
			Log.e("", HexUtil.bytesToHex(temp));
			int code = link.write(temp);
			commandState = 3;
				if (code > 0) {
					buffer = link.readBlocking();
					commandState = 0;
					Log.e("", HexUtil.bytesToHex(buffer));
					if (buffer != null) {
						frames = parser.parse(buffer);
						for (Frame frame : frames) {
							byte[] entire = frame.getTag();
							if (entire[0] == (byte) 0x00
									&& entire[1] == (byte) 0x02) {
								return HexUtil.bytesToHex(frame.getValue()).equals("");
							}
						}
					}
				}
			}
	return bool;
	}

	/**
	 * Passing true closes the link and reports false; passing false returns the cached flag
	 * without asking the link.
	 */
	public boolean disconnect(boolean value) {
		if(value){
			link.close();
			connected = false;
			return connected;
		}
		else
			return connected;
	}

	/**
	 * Shows data as text in field 0009, with an optional timeout, a BF30 count byte and 0x1B as
	 * the second element's last byte. A 0002 frame whose text differs from the compared literal
	 * gives null. BF22 statuses 0x1B, 0xF1, 0xF2, 0x08 and 0xEF give literals, and any other BF22
	 * status returns the value as text. When nothing matches or the link is down, the default
	 * literal is returned. selectMenuItem calls this for every menu screen.
	 */
	public String readResult(int timeout, byte[] data, int count) {
		this.connected = link.isConnected();
		if(connected!=false){
			while(commandState!=0){
				SystemClock.sleep(200);
			}
			commandState = 1;
			// 10 for the head and the 0x1B element, 15 with a timeout, plus data length + 4, then
			// 5 for BF30. A timeout of 30 with 20 text bytes gives 44, size 53 and offset 58,
			// matching 14 + 5 + 5 + 5 + 24 + 5 = 58.
			int bodyLength = 10;
			if(timeout!=0){
				bodyLength = 15;
			}
			if(data!=null)
				bodyLength+=data.length+4;
			bodyLength+=5;
			int size = bodyLength+2+5+2;
			int offset=size+5;
			byte[] rvalue = new byte[offset+1];
			rvalue[0] = (byte)0x02;
			rvalue[1] = (byte)0x00;
			rvalue[2] = (byte)0x02;
			// Here the total, the body size and the text length all take a high byte above 255, so
			// long menu texts get a full two-byte length.
			if(size<=255){
				rvalue[3] = (byte)0x00;
				rvalue[4] = (byte)size;
			}
			else{
				rvalue[3] = (byte)(size/256);
				rvalue[4] = (byte)size;
			}
			rvalue[5] = (byte)0x00;
			rvalue[6] = (byte)0x05;
			rvalue[7] = (byte)0xFF;
			rvalue[8] = (byte)0x00;
			rvalue[9] = (byte)0x00;
			rvalue[10] = (byte)0x01;
			rvalue[11] = (byte)0x31;
			if(bodyLength<=255 && bodyLength>0){
				rvalue[12] = (byte)0x00;
				rvalue[13] = (byte)bodyLength;
			}
			else{
				rvalue[12] = (byte)(bodyLength/256);
				rvalue[13] = (byte)bodyLength;
			}
			byte[] body = new byte[bodyLength];
			byte[] values = null;
			if(timeout!=0){
				values = new byte[5];
				values[0] = (byte)0x00;
				values[1] = (byte)0x04;
				if(timeout<=255 && timeout>0){
					values[2] = (byte)0x00;
					values[3] = (byte)0x01;
				}
				if(timeout<=255 && timeout>0){
					values[4] = (byte)timeout;
				}
				else{
					values[4] = (byte)0xFF;
				}
			}
			byte[] content = null;
			if(data!=null){
				content = new byte[data.length+4];
				content[0] = (byte)0x00;
				content[1] = (byte)0x09;
				if(data.length<=255 && data.length>0){
					content[2] = (byte)0x00;
					content[3] = (byte)data.length;
				}
				else{
					content[2] = (byte)(data.length/256);
					content[3] = (byte)data.length;
				}
				for(int i=0; i<data.length; i++){
					content[i+4] = data[i];
				}
			}
			byte[] head = new byte[5];
			head[3] =(byte) 0x01;
			head[4] =(byte) 0xFF;
			byte[] n1Value = new byte[5];
			n1Value[1]=(byte) 0x01;
			n1Value[3] =(byte) 0x01;
			n1Value[4] =(byte) 0x1B;
			byte[] countValue = new byte[5];
			countValue[0] = (byte)0xBF;
			countValue[1] = (byte)0x30;
			countValue[3] = (byte)0x01;
			countValue[4] = (byte)count;
			System.arraycopy(head, 0, rvalue, 14, head.length);
			System.arraycopy(n1Value, 0, rvalue, 14+head.length, n1Value.length);
			System.arraycopy(values, 0, rvalue, 14+head.length+n1Value.length, values.length);
			System.arraycopy(content, 0, rvalue, 14+head.length+n1Value.length+values.length, content.length);
			System.arraycopy(countValue, 0, rvalue, 14+head.length+n1Value.length+values.length+content.length, countValue.length);
			rvalue[offset]=3;
			byte[] temp = new byte[rvalue.length+1];
			System.arraycopy(rvalue, 0, temp, 0, rvalue.length);
			temp[offset+1] = CardReader.xorChecksum(rvalue);
			Log.e("", HexUtil.bytesToHex(temp));
			int code = link.write(temp);
			buffer = link.readBlocking();
			commandState = 0;
			Log.e("", HexUtil.bytesToHex(buffer));
			if(code>0&&buffer!=null){
				// A parse failure is only printed, and the loop then runs over whatever list
				// frames already held.
				try{
					frames = parser.parse(buffer);
				}
				catch(Exception e){
					e.printStackTrace();
				}
				for (Frame frame : frames) {
					byte[] entire = frame.getTag();
					if (entire[0] == (byte) 0x00 && entire[1] == (byte) 0x02) {
						try{
							if (!HexUtil.bytesToString(frame.getValue()).equals("")) {
								return null;
							}
						}
						catch(Exception e){
							e.printStackTrace();
						}
					} else if (entire[0] == (byte) 0xBF
							&& entire[1] == (byte) 0x22) {
						byte status = frame.getValue()[0];
						// 0x1B is tested on its own before the remaining statuses.
						if (status == (byte) 0x1B) {
							return "";
						}
						try{
							return status == (byte) 0xF1 ? "" : status == (byte) 0xF2 ? "" : status == (byte) 0x08 ? "" : status == (byte) 0xEF ? "" : HexUtil.bytesToString(frame.getValue());
						}
						catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
		}
		return "";
	}

	/**
	 * Refreshes and returns the cached connection flag.
	 */
	public boolean isReady() {
		connected = link.isConnected();
		return connected;
	}

	/**
	 * Secret-check counterpart of checkCredential. buildTlvs runs in mode 1 and the TLV goes in
	 * FF03. protect's text goes in FF11 with fixed length bytes 00 04, and 0x51 is the second
	 * element's last byte. Returns true only when the first 0002 frame's hex value equals the
	 * compared literal.
	 */
	public boolean checkSecret(int value, String hex, String protect, long timeout) throws Exception{
		byte[] values = HexUtil.hexToBytes(buildTlvs(hex,modeOn));
		byte[] buffer=null;
		if(protect!=null){
			String timeout1 = HexUtil.stringToHex(protect);
			buffer = HexUtil.hexToBytes(timeout1);
		}
		this.connected = link.isConnected();
		if(connected!=false){
			while(commandState!=0){
				SystemClock.sleep(200);
			}
			commandState = 1;
			// With 6 TLV bytes, 4 protect bytes and a timeout of 5000: 10 + 10 + 8 + 5 = 33,
			// length 42 and offset 47, matching 14 + 5 + 5 + 5 + 10 + 8 = 47.
			int bodyLength = 10;
			if(hex!=null){
				bodyLength+=values.length;
				bodyLength+=4;
			}
			if(buffer!=null){
				bodyLength+=buffer.length;
				bodyLength+=4;
			}
			if(timeout>=0 && timeout<=10000)
				bodyLength+=5;
			int size =bodyLength+2;
			int length = size+5+2;
			int offset=length+5;
			byte[] data = new byte[offset+1];
			data[0] = (byte)0x02;
			data[1] = (byte)0x00;
			data[2] = (byte)0x02;
			if(length<=255){
				data[3] = (byte)0x00;
				data[4] = (byte)length;
			}
			else{
				data[3] = (byte)(length/256&0xff);
				data[4] = (byte)(length&0xff);
			}
			data[5] = (byte)0x00;
			data[6] = (byte)0x05;
			data[7] = (byte)0xFF;
			data[8] = (byte)0x00;
			data[9] = (byte)0X00;
			data[10] = (byte)0X01;
			data[11] = (byte)0X31;
			if(bodyLength<=255 && bodyLength>0){
				data[12] = (byte)0x00;
				data[13] = (byte)bodyLength;
			}
			else{
				data[12] = (byte)(length/256&0xff);
				data[13] = (byte)(length&0xff);
			}
			byte[] temp = new byte[5];
			temp[0]=(byte)0xFF;
			temp[1] = (byte)0x01;
			temp[2] = (byte)0x00;
			temp[3] = (byte)0x01;
			// A value of 0, 1 or 2 sets the byte; other values leave it 0.
			if(value==0){
				temp[4] = (byte)0x00;
			}else if(value==1){
				temp[4] = (byte)0x01;
			}else if(value==2){
				temp[4] = (byte)0x02;
			}
			byte[] returnValue = null;
			if(hex!=null){
				returnValue = new byte[values.length+4];
				returnValue[0] = (byte)0xFF;
				returnValue[1] = (byte)0x03;
				if(values.length<=255 && values.length>0){
					returnValue[2] = (byte)0x00;
					returnValue[3] = (byte)values.length;
				}
				else{
					returnValue[2] = (byte)(values.length/256&0xff);
					returnValue[3] = (byte)(values.length&0xff);
				}
				for(int i=0; i<values.length; i++){
					returnValue[i+4] = values[i];
				}
			}
			byte[] value1 =null;
			if(buffer!=null){
				value1 = new byte[buffer.length+4];
				value1[0]=(byte)0xFF;
				value1[1] = (byte)0x11;
				value1[2] = (byte)0x00;
				value1[3] = (byte)0x04;
				for(int i=0; i<buffer.length; i++)
					value1[i+4] = buffer[i];
			}
			byte[] values1 = new byte[5];
			values1[3] =(byte) 0x01;
			values1[4] =(byte) 0xFF;
			byte[] values2 = new byte[5];
			values2[1]=(byte) 0x01;
			values2[3] =(byte) 0x01;
			values2[4] =(byte) 0x51;
			System.arraycopy(values1, 0, data, 14, values1.length);
			System.arraycopy(values2, 0, data, 14+values1.length, values2.length);
			System.arraycopy(temp, 0, data, 14+values1.length+values2.length, temp.length);
			System.arraycopy(returnValue, 0, data, 14+values1.length+values2.length+temp.length, returnValue.length);
			if(value1!=null)
			System.arraycopy(value1, 0, data, 14+values1.length+values2.length+temp.length+returnValue.length, value1.length);
			data[offset]=(byte)0x03;
			byte[] values3 = new byte[data.length+1];
			System.arraycopy(data, 0, values3, 0, data.length);
			values3[offset+1] = CardReader.xorChecksum(data);
			Log.e("", HexUtil.bytesToHex(values3));
			int code = link.write(values3);
			commandState = 3;
			// commandState goes to 0 before the blocking read here, as in queryRecords.
			if(code>0){
				commandState = 0;
				this.buffer = link.readBlocking();
				Log.e("", HexUtil.bytesToHex(this.buffer));
				if(this.buffer!=null){
					frames = parser.parse(this.buffer);
					for (Frame frame : frames) {
						byte[] entire = frame.getTag();
						if (entire[0] == (byte) 0x00
								&& entire[1] == (byte) 0x02) {
							return HexUtil.bytesToHex(frame.getValue()).equals("");
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Requests raw data with a BF0F byte of dataType + 0x30 and an optional BF10 field, with 0x14
	 * as the second element's last byte. Returns the first BF11 value's bytes unchanged, or null.
	 */
	public byte[] readRaw(int dataType, byte[] data) {
		this.connected = link.isConnected();
		if(connected!=false){
			while(commandState!=0){
				SystemClock.sleep(200);
			}
			commandState = 3;
			// 15 covers the two fixed elements plus BF0F. With 8 data bytes, size is 27, length 36
			// and offset 41, matching 14 + 5 + 5 + 5 + 12 = 41.
			int size = 15;
			if(data!=null)
			size+=data.length+4;
			int length = size+2+5+2;
			int offset = length+5;
			byte[] data1 = new byte[offset+1];
			data1[0] = (byte)0x02;
			data1[1] = (byte)0x00;
			data1[2] = (byte)0x02;
			if(length<=255){
				data1[3] = (byte)0x00;
				data1[4] = (byte)length;
			}
			else{
				data1[3] = (byte)(length/256&0xff);
				data1[4] = (byte)(length&0xff);
			}
			data1[5] = (byte)0x00;
			data1[6] = (byte)0x05;
			data1[7] = (byte)0xFF;
			data1[8] = (byte)0x00;
			data1[9] = (byte)0X00;
			data1[10] = (byte)0X01;
			data1[11] = (byte)0X31;
			if(size<=255 && size>0){
				data1[12] = (byte)0x00;
				data1[13] = (byte)size;
			}
			else{
				data1[12] = (byte)(size/256&0xff);
				data1[13] = (byte)(size&0xff);
			}
			byte[] values2 = new byte[size];
			byte[] head = new byte[5];
			head[0]=(byte) 0xbf;
			head[1] = (byte)0x0f;
			// dataType goes out as dataType + 0x30 cut to one byte; for example, 2 gives 0x32.
			if(head.length<=255 && head.length>0){
				head[2] = (byte)0x00;
				head[3] = (byte)0x01;
				if(dataType<=255 && dataType>0)
				head[4] = (byte)(dataType+0x30);
				else
				head[4] = (byte)(dataType+0x30);}
			else{
				head[2] = (byte)(0x00);
				head[3] = (byte)0x01;
				if(dataType<=255 && dataType>0){
				head[4] = (byte)(dataType+0x30);
				}
				else
				head[4] = (byte)(dataType/256);
			}
			byte[] byteslist = null;
			if(data!=null){
				byteslist = new byte[data.length+4];
				byteslist[0] =  (byte)0xbf;
				byteslist[1] = (byte)0x10;
				if(data.length<=255 && data.length>0){
					byteslist[2] = (byte)0x00;
					byteslist[3] = (byte)data.length;
				}
				else{
					byteslist[2] = (byte)(data.length/256&0xff);
					byteslist[3] = (byte)(data.length&0xff);
				}
				for(int i=0; i<data.length; i++){
					byteslist[4+i] = data[i];
				}
			}
			byte[] values3 = new byte[5];
			values3[3] =(byte) 0x01;
			values3[4] =(byte) 0xFF;
			byte[] values4 = new byte[5];
			values4[1]=(byte) 0x01;
			values4[3] =(byte) 0x01;
			values4[4] =(byte) 0x14;
			System.arraycopy(values3, 0, data1, 14, values3.length);
			System.arraycopy(values4, 0, data1, 14+values3.length, values4.length);
			System.arraycopy(head, 0, data1, 14+values3.length+values4.length, head.length);
			System.arraycopy(byteslist, 0, data1, 14+values3.length+values4.length+head.length, byteslist.length);
			data1[offset]=(byte)0x03;
			byte[] returnValues=null;
			byte[] temp = new byte[data1.length+1];
			System.arraycopy(data1, 0, temp, 0, data1.length);
			temp[offset+1] = CardReader.xorChecksum(data1);
			Log.e("", HexUtil.bytesToHex(temp));
			int code = link.write(temp);
			buffer = link.readBlocking();
			commandState = 0;
			Log.e("", HexUtil.bytesToHex(buffer));
			if(code>0)
			if(buffer!=null){
				try{
					frames = parser.parse(buffer);
				}
				catch(Exception e){
					e.printStackTrace();
				}
				for (Frame frame : frames) {
					byte[] values5 = frame.getTag();
					for (int i = 0; i < values5.length; i++) {
						if (values5[i] == (byte) 0xBF
								&& values5[i + 1] == (byte) 0x11) {
							returnValues = frame.getValue();
							return returnValues;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Passes the link's bond state straight through; exceptions from the connection propagate to
	 * the caller.
	 */
	public int getBondState() throws Exception {
		return link.getBondState();
	}
	
	/**
	 * Sends values under a tag chosen by choice, with 0x16 as the second element's last byte.
	 * Choice 0 gives BF12, 1 and 3 give BF1A, 2 gives BF16, and any other choice leaves the tag
	 * bytes zero. The reply is read but not examined, and choice is returned in every case.
	 */
	public int writeCode(int choice, byte[] values) {
		this.connected = link.isConnected();
		if(connected!=false){
			while(commandState!=0){
				SystemClock.sleep(200);
			}
			commandState =3;
			byte[] values1 = new byte[values.length+4];
			switch(choice){
			case 0:
				values1[0] = (byte)0xBF;
				values1[1] = (byte)0x12;
				break;
			case 1: 
				values1[0] =(byte)0xBF;
				values1[1] =(byte)0x1A;
				break;
			case 2:
				values1[0] = (byte)0xBF;
				values1[1] = (byte)0x16;
				break;
			case 3:
				values1[0] =(byte)0xBF;
				values1[1] =(byte)0x1A;
				break;
			}
			if(values!=null){
				if(values.length>0&&values.length<=0xff){
					values1[2] = (byte)0;
					values1[3] = (byte)values.length;
				}
				else{
					values1[2] = (byte)((values.length/256)&0xff);
					values1[3] = (byte)((values.length)&0xff);
				}
				for(int i=0; i<values.length; i++)
					values1[i+4] = values[i];
			}
			// recordStart is the body size: 10 for the head and the 0x16 element, plus values
			// length + 4. Three value bytes give 17, then totalFields 26 and offset1 31, matching
			// 14 + 5 + 5 + 7 = 31.
			int recordStart = 10;
			if(values!=null){
				recordStart += values.length+4;
			}
			int recordEnd = recordStart+2;
			int totalFields = recordEnd+5+2;
			int offset1=totalFields+5;
			byte[] rvalue = new byte[offset1+1];
			rvalue[0] = (byte)0x02;
			rvalue[1] = (byte)0x00;
			rvalue[2] = (byte)0x02;
			if(totalFields<=255){
				rvalue[3] = (byte)0x00;
				rvalue[4] = (byte)totalFields;
			}
			else{
				rvalue[3] = (byte)(totalFields/256&0xff);
				rvalue[4] = (byte)(totalFields&0xff);
			}
			rvalue[5] = (byte)0x00;
			rvalue[6] = (byte)0x05;
			rvalue[7] = (byte)0xFF;
			rvalue[8] = (byte)0x00;
			rvalue[9] = (byte)0X00;
			rvalue[10] = (byte)0X01;
			rvalue[11] = (byte)0X31;
			if(recordStart<=255 && recordStart>0){
				rvalue[12] = (byte)0x00;
				rvalue[13] = (byte)recordStart;
			}
			else{
				rvalue[12] = (byte)(recordStart/256&0xff);
				rvalue[13] = (byte)(recordStart&0xff);
			}
			byte[] head = new byte[5];
			head[3] =(byte) 0x01;
			head[4] =(byte) 0xFF;
			byte[] n1Value = new byte[5];
			n1Value[1]=(byte) 0x01;
			n1Value[3] =(byte) 0x01;
			n1Value[4] =(byte) 0x16;
			System.arraycopy(head, 0, rvalue, 14, head.length);
			System.arraycopy(n1Value, 0, rvalue, 14+head.length, n1Value.length);
			System.arraycopy(values1, 0, rvalue, 14+head.length+n1Value.length, values1.length);
			rvalue[offset1]=3;
			byte[] temp = new byte[rvalue.length+1];
			System.arraycopy(rvalue, 0, temp, 0, rvalue.length);
			temp[offset1+1] = CardReader.xorChecksum(rvalue);
			Log.e("", HexUtil.bytesToHex(temp));
			int code = link.write(temp);
			buffer = link.readBlocking();
			commandState = 0;
			Log.e("", HexUtil.bytesToHex(buffer));
			if(code>0&&buffer!=null){
				for(int i=0;i<buffer.length;i++){
				}
			}
			return choice;
		}
		return choice;
	}


	/**
	 * Pulls six fields from the raw reply in the fixed order BF17, BF04, FF0D, FF07, BF14, FF06.
	 * List positions follow that order, and a tag not found yields an empty array in its slot.
	 */
	public List<byte[]> extractTags(byte[] frame) {
		byte[] word = null;
		List<byte[]> words = new ArrayList<byte[]>();
		word = extractField(frame, (byte)0xBF, (byte)0x17);
		words.add(word);
		word = extractField(frame, (byte)0xBF, (byte)0x04);
		words.add(word); 
		word = extractField(frame, (byte)0xFF, (byte)0x0D);
		words.add(word);
		word = extractField(frame, (byte)0xFF, (byte)0x07);
		words.add(word);
		word = extractField(frame, (byte)0xBF, (byte)0x14);
		words.add(word);
		word = extractField(frame, (byte)0xFF, (byte)0x06);
		words.add(word);
		return words;
	}
	
	/**
	 * Sends the fixed 26-byte frame whose element ends in 0x15 and returns the BF15 value as an
	 * int via bytesToInt. It returns 4 when not connected, when write is negative, when the reply
	 * is null or when no BF15 tag is found. Byte 25, 0x3B, is the XOR of bytes 0 to 24.
	 */
	public int readLength() throws Exception{
		this.connected = link.isConnected();
		if(connected!=false){
			byte[] data = new byte[26];
			data[0] = (byte)0x02;
			data[1] = (byte)0x00;
			data[2] = (byte)0x02;
			data[3] = (byte)0x00;
			data[4] = (byte)0x13;
			data[5] = (byte)0x00;
			data[6] = (byte)0x05;
			data[7] = (byte)0xFF;
			data[8] = (byte)0x00;
			data[9] = (byte)0X00;
			data[10] = (byte)0X01;
			data[11] = (byte)0X31;
			data[12] = (byte)0x00;
			data[13] = (byte)0x0A;
			data[14] = (byte)0x00;
			data[15] = (byte)0x00;
			data[16] = (byte)0x00;
			data[17] = (byte)0x01;
			data[18] = (byte)0xFF;
			data[19] = (byte)0x00;
			data[20] = (byte)0x01;
			data[21] = (byte)0x00;
			data[22] = (byte)0x01;
			data[23] = (byte)0x15;
			data[24] = (byte)0x03;
			data[25] = (byte) 0x3B;
			// The wait comes after the frame is built, so only the send and the read are
			// serialised.
			while(commandState!=0){
				SystemClock.sleep(200);
			}
			commandState = 3;
			Log.e("", HexUtil.bytesToHex(data));
			int code = link.write(data);
			if(code>=0){
			buffer = link.readBlocking();
			commandState = 0;
			Log.e("", HexUtil.bytesToHex(buffer));
			if(buffer!=null){
			int ret=0;
			frames = parser.parse(buffer);
			for (Frame frame : frames) {
				byte[] values = frame.getTag();
				for(int i=0;i<values.length;i++){
					if(values[i]==(byte)0xBF&&values[i+1]==(byte)0x15){
						ret=HexUtil.bytesToInt(frame.getValue());
						return ret;
					}
				}
			}
			}
			return 4;
			}
		}
		return 4;
	}
	
	/**
	 * Prompt with 0x18 as the second element's last byte, an optional 0004 byte from
	 * nVariableLength and a 0005 field from buffer. Returns the first BF1B value as text, or null
	 * when a 0002 frame's text differs from the compared literal.
	 */
	public String readAscii(int nVariableLength, byte[] buffer) throws Exception {
		this.connected = link.isConnected();
		String value = null;
		if(connected!=false){
			while(commandState!=0){
				SystemClock.sleep(200);
			}
			commandState = 1;
			// With nVariableLength 8 and 3 bytes: 10 + 5 + 7 = 22, size 31 and offset 36, matching
			// 14 + 5 + 5 + 5 + 7 = 36.
			int bodyLength = 10;
			if(nVariableLength!=0){
				bodyLength+=5;
			}
			if(buffer!=null)
			bodyLength+=buffer.length+4;
			int size = bodyLength+2+5+2;
			int offset = size+5;
			byte[] data = new byte[offset+1];
			data[0] = (byte)0x02;
			data[1] = (byte)0x00;
			data[2] = (byte)0x02;
			if(size<=255){
				data[3] = (byte)0x00;
				data[4] = (byte)size;
			}
			data[5] = (byte)0x00;
			data[6] = (byte)0x05;
			data[7] = (byte)0xFF;
			data[8] = (byte)0x00;
			data[9] = (byte)0x00;
			data[10] = (byte)0x01;
			data[11] = (byte)0x31;
			if(bodyLength<=255 && bodyLength>0){
				data[12] = (byte)0x00;
				data[13] = (byte)bodyLength;}
			byte[] fold = new byte[bodyLength];
			byte[] values = null;
			if(nVariableLength!=0){
				values = new byte[5];
				values[0]=(byte)0x00;
				values[1] = (byte)0x04;
				if(nVariableLength<=255 && nVariableLength>0){
					values[2] = (byte)0x00;
					values[3] = (byte)0x01;
				}
				if(nVariableLength<=255 && nVariableLength>0){
					values[4] = (byte)nVariableLength;
				}
				else{
					values[4] = (byte)0xFF;
				}
			}
			// The parameter named buffer shadows the field, so the reply is read through
			// this.buffer.
			byte[] returnValue = null;
			if(buffer!=null){
				returnValue = new byte[buffer.length+4];
				returnValue[0]=(byte)0x00;
				returnValue[1] = (byte)0x05;
				if(buffer.length<=255 && buffer.length>0){
					returnValue[2] = (byte)0x00;
					returnValue[3] = (byte)buffer.length;
				}
				for(int i=0; i<buffer.length; i++){
					returnValue[i+4] = buffer[i];
				}
			}
			byte[] sizes = new byte[5];
			sizes[3] =(byte) 0x01;
			sizes[4] =(byte) 0xFF;
			byte[] values1 = new byte[5];
			values1[1]=(byte) 0x01;
			values1[3] =(byte) 0x01;
			values1[4] =(byte) 0x18;
			System.arraycopy(sizes, 0, data, 14, sizes.length);
			System.arraycopy(values1, 0, data, 14+sizes.length, values1.length);
			System.arraycopy(values, 0, data, 14+sizes.length+values1.length, values.length);
			System.arraycopy(returnValue, 0, data, 14+sizes.length+values1.length+values.length, returnValue.length);
			data[offset]=(byte)0x03;
			byte[] temp = new byte[data.length+1];
			System.arraycopy(data, 0, temp, 0, data.length);
			temp[offset+1] = CardReader.xorChecksum(data);
			Log.e("", HexUtil.bytesToHex(temp));
			int code = link.write(temp);
			this.buffer = link.readBlocking();
			this.commandState = 0;
			Log.e("", HexUtil.bytesToHex(this.buffer));
			if(code>0&&this.buffer!=null){
				frames = parser.parse(this.buffer);
				for (Frame frame : frames) {
					byte[] values2 = frame.getTag();
					if (values2[0] == (byte) 0x00 && values2[1] == (byte) 0x02) {
						if (!HexUtil.bytesToString(frame.getValue()).equals("")) {
							return null;
						}
					} else if (values2[0] == (byte) 0xBF
							&& values2[1] == (byte) 0x1B) {
						value = HexUtil.bytesToString(frame.getValue());
						return value;
					}
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Pulls FF06, FF0A and FF0E from the raw reply, in that order, with an empty array for any tag
	 * not present.
	 */
	public List<byte[]> extractSimple(byte[] simple) {
		byte[] values = null;
		List<byte[]> oneValue = new ArrayList<byte[]>();
		values = extractField(simple, (byte)0xFF, (byte)0x06);
		oneValue.add(values);
		values = extractField(simple, (byte)0xFF, (byte)0x0A);
		oneValue.add(values); 
		values = extractField(simple, (byte)0xFF, (byte)0x0E);
		oneValue.add(values);
		return oneValue;
	}
	
	/**
	 * Writes the fixed frame whose element ends in 0x19. It does not wait on commandState and
	 * writes only while the state is 1, the state that prompt methods hold during their blocking
	 * read. No reply is read and the state is left unchanged. Byte 25, 0x37, is the XOR of bytes 0
	 * to 24.
	 */
	public void resetDevice() {
	if(commandState==1){
		byte[] data = new byte[26];
		data[0] = (byte)0x02;
		data[1] = (byte)0x00;
		data[2] = (byte)0x02;
		data[3] = (byte)0x00;
		data[4] = (byte)0x13;
		data[5] = (byte)0x00;
		data[6] = (byte)0x05;
		data[7] = (byte)0xFF;
		data[8] = (byte)0x00;
		data[9] = (byte)0X00;
		data[10] = (byte)0X01;
		data[11] = (byte)0X31;
		data[12] = (byte)0x00;
		data[13] = (byte)0x0A;
		data[14] = (byte)0x00;
		data[15] = (byte)0x00;
		data[16] = (byte)0x00;
		data[17] = (byte)0x01;
		data[18] = (byte)0xFF;
		data[19] = (byte)0x00;
		data[20] = (byte)0x01;
		data[21] = (byte)0x00;
		data[22] = (byte)0x01;
		data[23] = (byte)0x19;
		data[24] = (byte)0x03;
		data[25] = (byte) 0x37;
		Log.e("", HexUtil.bytesToHex(data));
		link.write(data);
	}
	}
	
	/**
	 * Waits for idle, claims state 1 and sends the fixed frame ending in 0x21 from a new thread,
	 * which reads the reply and clears commandState. The caller returns as soon as the thread
	 * starts, and later commands wait until the worker finishes. Byte 25, 0x0F, is the XOR of
	 * bytes 0 to 24.
	 */
	public void resetDeviceAsync() {
		this.connected = link.isConnected();
		if(connected!=false){
	    while(commandState!=0){
		SystemClock.sleep(200);
	   	}
	   	commandState = 1;
		new Thread(){
			@Override
			public void run() {
				byte[] data = new byte[26];
				data[0] = (byte)0x02;
				data[1] = (byte)0x00;
				data[2] = (byte)0x02;
				data[3] = (byte)0x00;
				data[4] = (byte)0x13;
				data[5] = (byte)0x00;
				data[6] = (byte)0x05;
				data[7] = (byte)0xFF;
				data[8] = (byte)0x00;
				data[9] = (byte)0X00;
				data[10] = (byte)0X01;
				data[11] = (byte)0X31;
				data[12] = (byte)0x00;
				data[13] = (byte)0x0A;
				data[14] = (byte)0x00;
				data[15] = (byte)0x00;
				data[16] = (byte)0x00;
				data[17] = (byte)0x01;
				data[18] = (byte)0xFF;
				data[19] = (byte)0x00;
				data[20] = (byte)0x01;
				data[21] = (byte)0x00;
				data[22] = (byte)0x01;
				data[23] = (byte)0x21;
				data[24] = (byte)0x03;
				data[25] = (byte) 0x0F;
				int code = link.write(data);
				buffer = link.readBlocking();
				// Clearing the state here is what lets the next command's wait loop proceed.
				commandState = 0;
				if(code<=0||buffer==null)
				 return;
				else{
				 	for(int i=0;i<buffer.length;i++){
				 	}
				}
			}
		}.start();
		}
	}
}
