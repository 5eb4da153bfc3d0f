/*
 * Opens three serial devices, writes receipt and drawer commands to the first and raw bytes to the
 * other two, and relays events to one application listener. Construction opens the ports in order,
 * starting a ReadThread on each with this object as its callback, and throws an IOException at the
 * first missing or unwritable device. Reader callbacks land in the onX overrides here, which post
 * notifier runnables to the main looper; those runnables read the listener field when they run.
 * One shared instance lives in INSTANCE, created by getInstance and dropped by release, which
 * closes readers and ports.
 */
package com.meltera.src100lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import android_serialport_api.SerialPort;

import com.meltera.src100lib.serial.SerialPortConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class Src100Printer implements PrinterCallback{
    /**
     * Ids given to each ReadThread and handed back in onData, so a receiver can tell which port
     * the bytes came from.
     */
    public static final int PORT_ID_1 = 1;
    public static final int PORT_ID_2 = 2;
    public static final int PORT_ID_3 = 3;
    private static final String TEXT_CHARSET = "";
    private static final String TAG = Src100Printer.class.getSimpleName();
    /**
     * Shared instance; getInstance fills it, while release and releaseIfUnplugged clear it.
     */
    private static Src100Printer INSTANCE;
    /**
     * Bound checked by sendRaw and the second and third port writers: a length of 65536 is
     * accepted and 65537 gets DATA_TOO_LARGE.
     */
    private static final int MAX_DATA_SIZE = 64 * 1024;

    /**
     * A weak reference does not by itself keep the context reachable.
     */
    private WeakReference contextRef;
    /**
     * Package-private so the notifier runnables can read it; replaced on every later getInstance
     * call.
     */
    PrinterCallback listener;

    private static final String PORT_PATH_1 = "/dev/ttyUSB0";
    /**
     * Only the first port uses this fixed rate; the second and third take theirs from getInstance.
     */
    private static final int BAUD_RATE = 115200;
    private static final int FLAGS_1 = 0;

    private static final String PORT_PATH_2 = "/dev/ttyUSB1";
    private static final int FLAGS_2 = 0;

    private static final String PORT_PATH_3 = "/dev/ttyUSB2";
    private static final int FLAGS_3 = 0;

    private SerialPortConfig firstConfig;
    private SerialPort firstPort;
    private ReadThread firstReader;

    private SerialPortConfig secondConfig;
    private SerialPort secondPort;
    private ReadThread secondReader;

    private SerialPortConfig thirdConfig;
    private SerialPort thirdPort;
    private ReadThread thirdReader;


    /**
     * Each port goes through the same steps: build its config, check that the device file exists
     * and is writable, then open it and start its reader. Errors reach the listener directly on
     * the calling thread just before the exception is thrown.
     */
    private Src100Printer(Context context, int baudRate2, int baudRate3, PrinterCallback listener) throws IOException {
        this.contextRef = new WeakReference(context);
        this.listener = listener;

        //  init the first port
        this.firstConfig = new SerialPortConfig(PORT_PATH_1, BAUD_RATE, FLAGS_1);
        // A missing device file is reported as CRADLE_MISSING, an existing but unwritable one as
        // NO_PERMISSION.
        if (!this.firstConfig.getDevice().exists()) {
            if (this.listener != null) {
                this.listener.onError(ResultCodes.CRADLE_MISSING);
            }
            throw new IOException(ResultCodes.getErrorMessage(ResultCodes.CRADLE_MISSING));
        } else if (!this.firstConfig.getDevice().canWrite()) {
            if (this.listener != null) {
                this.listener.onError(ResultCodes.NO_PERMISSION);
            }
            throw new IOException(ResultCodes.getErrorMessage(ResultCodes.NO_PERMISSION));
        } else {
            this.firstPort = new SerialPort(this.firstConfig.getDevice(), this.firstConfig.getBaudrate(), this.firstConfig.getFlag());
            // The reader gets this object rather than the listener, so received bytes pass through
            // onData here and are posted to the main thread.
            this.firstReader = new ReadThread(PORT_ID_1, this.firstPort, this);
        }

        //  init the second port
        this.secondConfig = new SerialPortConfig(PORT_PATH_2, baudRate2, FLAGS_2);
        if (!this.secondConfig.getDevice().exists()) {
            if (this.listener != null) {
                this.listener.onError(ResultCodes.CRADLE_MISSING);
            }
            throw new IOException(ResultCodes.getErrorMessage(ResultCodes.CRADLE_MISSING));
        } else if (!this.secondConfig.getDevice().canWrite()) {
            if (this.listener != null) {
                this.listener.onError(ResultCodes.NO_PERMISSION);
            }
            throw new IOException(ResultCodes.getErrorMessage(ResultCodes.NO_PERMISSION));
        } else {
            this.secondPort = new SerialPort(this.secondConfig.getDevice(), this.secondConfig.getBaudrate(), this.secondConfig.getFlag());
            this.secondReader = new ReadThread(PORT_ID_2, this.secondPort, this);
        }

        //  init the third port
        this.thirdConfig = new SerialPortConfig(PORT_PATH_3, baudRate3, FLAGS_3);
        if (!this.thirdConfig.getDevice().exists()) {
            if (this.listener != null) {
                this.listener.onError(ResultCodes.CRADLE_MISSING);
            }
            throw new IOException(ResultCodes.getErrorMessage(ResultCodes.CRADLE_MISSING));
        } else if (!this.thirdConfig.getDevice().canWrite()) {
            if (this.listener != null) {
                this.listener.onError(ResultCodes.NO_PERMISSION);
            }
            throw new IOException(ResultCodes.getErrorMessage(ResultCodes.NO_PERMISSION));
        } else {
            this.thirdPort = new SerialPort(this.thirdConfig.getDevice(), this.thirdConfig.getBaudrate(), this.thirdConfig.getFlag());
            this.thirdReader = new ReadThread(PORT_ID_3, this.thirdPort, this);

        }

        // Called directly rather than through onReady, so readiness arrives on the constructing
        // thread before getInstance returns.
        if (this.listener != null)
            this.listener.onReady();
    }

    /**
     * Only the first call, or the first after release, builds the instance with the application
     * context and the given baud rates; later calls just swap in the new listener and ignore the
     * context and rates. If construction throws, INSTANCE stays null so the next call tries again.
     */
    public static Src100Printer getInstance(Context context, int baudRate2, int baudRate3, PrinterCallback listener) throws IOException {
        if (INSTANCE == null) {
            synchronized (Src100Printer.class) {
                INSTANCE = new Src100Printer(context.getApplicationContext(), baudRate2, baudRate3, listener);
            }
        } else {
            INSTANCE.listener = listener;
        }
        return INSTANCE;
    }

    /**
     * Renders bytes as lowercase two-digit hex, each followed by a space; null or empty input
     * yields null. Byte 0x05 gives "5", padded to "05 "; byte 0xAB is -85 as a Java byte, masked
     * to 171, giving "0ab" whose last two characters make "ab ".
     */
    private static String toHexString(byte[] data) {

        if (data == null || data.length == 0)
            return null;

        // Returnable string buffer
        StringBuffer strBuff = new StringBuffer(data.length * 2);

        // Convert the data to hexadecimal value
        for (int i = 0; i < data.length; i++) {
            // Bit mask processing. This was done because of Cast 8bit to 32bit Integer value is
            // changed in an unexpected direction.
            String tmpStr = "0" + Integer.toHexString(0x00ff & data[i]);
            //Take 2 only from the right and add a space.
            strBuff.append(tmpStr.substring(tmpStr.length() - 2) + " ");
        }

        return strBuff.toString();
    }

    /**
     * Writes a barcode job to the first port in this order: a newline, the alignment command, the
     * HRI command, then the GS k header, the encoded text and a closing zero byte, with one flush
     * at the end. Returns PORT_UNUSABLE when the first port is absent, OUTPUT_STREAM_FAILED for a
     * null stream or an IOException, otherwise SUCCESS.
     */
    private int sendBarcode(String data, int barcode_align, int hri_charactor) {
        int result = ResultCodes.PORT_UNUSABLE;
        Log.v(TAG, "printBarcode()");

        if (this.firstPort != null) {
            if (this.firstPort.getOutputStream() != null) {
                //Serialize print data
                byte[] sendDataUtf8 = data.getBytes(Charset.forName(TEXT_CHARSET));
                OutputStream stream = this.firstPort.getOutputStream();
                try {
                    ByteBuffer bf = ByteBuffer.allocate(4);

                    // Little-endian puts the length's lowest byte at index 0, which becomes n;
                    // only that byte is sent, so "12345" gives n = 5 and a 300-byte text gives n =
                    // 44.
                    bf.order(ByteOrder.LITTLE_ENDIAN);
                    bf.putInt(sendDataUtf8.length);

                    //Headder = GS k m n, n is the low byte of the data length
                    byte barcodeType[] = {0x1D, 0X6B, 0x48, bf.get(0)};

                    // Header, data and one terminator: for "12345" that is 4 + 5 + 1 = 10 bytes,
                    // the zero taking the last slot.
                    byte rawData[] = new byte[barcodeType.length + 1 + sendDataUtf8.length];

                    //Copy the headder
                    System.arraycopy(barcodeType, 0, rawData, 0, barcodeType.length);
                    //Data is appended after the header.
                    System.arraycopy(sendDataUtf8, 0, rawData, barcodeType.length, sendDataUtf8.length);

                    // A terminating zero byte is appended at the end.
                    rawData[rawData.length - 1] = (byte) 0;
                    Log.d(TAG, "printBarcode rawData = " + toHexString(rawData));

                    stream.write("\n".getBytes());

                    if (barcode_align == EscapeCommands.ALIGN_LEFT) {
                        // ESC a with parameter 0 selects left alignment.
                        byte align[] = {0x1B, 97, EscapeCommands.ALIGN_LEFT};
                        stream.write(align);
                    } else if (barcode_align == EscapeCommands.ALIGN_CENTER) {
                        byte align[] = {};
                        stream.write(align);
                    } else if (barcode_align == EscapeCommands.ALIGN_RIGHT) {
                        byte align[] = {};
                        stream.write(align);
                    }

                    byte temp1[] = {};
                    stream.write(temp1);

                    byte temp2[] = {};
                    stream.write(temp2);

                    //Barcode character printing
                    if (hri_charactor == EscapeCommands.HRI_NONE) {
                        // GS H with parameter 0 turns off the human-readable text under or over
                        // the barcode.
                        byte hri[] = {0x1D, 72, EscapeCommands.HRI_NONE};
                        stream.write(hri);
                    } else if (hri_charactor == EscapeCommands.HRI_ABOVE) {
                        byte hri[] = {};
                        stream.write(hri);
                    } else if (hri_charactor == EscapeCommands.HRI_BELOW) {
                        byte hri[] = {};
                        stream.write(hri);
                    } else if (hri_charactor == EscapeCommands.HRI_BOTH) {
                        byte hri[] = {};
                        stream.write(hri);
                    }

                    //Send command + print data
                    stream.write(rawData, 0, rawData.length);
                    stream.flush();

                    result = ResultCodes.SUCCESS;
                } catch (IOException e) {
                    e.printStackTrace();
                    result = ResultCodes.OUTPUT_STREAM_FAILED;
                }

            } else {
                result = ResultCodes.OUTPUT_STREAM_FAILED;
            }
        }
        return result;
    }

    /**
     * Decodes an image file, packs it into a 1-bit raster and writes ESC a alignment, a GS v 0
     * raster command, the pixel bytes and a trailing ESC a 0 to the first port; with isOldCode the
     * job is prefixed by a 4-byte length frame. Returns FILE_MISSING when the path does not exist,
     * BITMAP_FAILED when decoding gives null, OUTPUT_STREAM_FAILED for a null stream,
     * CONNECT_FAILED for any exception (a null first port included), otherwise SUCCESS.
     */
    private int sendBitmap(String fileName, int alignment, boolean isOldCode) {
        int result;
        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        File file = new File(fileName);

        if (!file.exists()) {
            result = ResultCodes.FILE_MISSING;
        } else {
            try {
                OutputStream stream;
                stream = this.firstPort.getOutputStream();
                // A null stream is requested once more before giving up.
                if (stream == null) {
                    Log.d(TAG, "Outputstream is null");
                    stream = this.firstPort.getOutputStream();
                }
                if (stream != null) {
                    BitmapFactory.Options op = new BitmapFactory.Options();
                    // ARGB_8888 makes getPixel return full 32-bit colours for the threshold test
                    // below.
                    op.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    bitmap = BitmapFactory.decodeFile(fileName, op);
                    if (bitmap != null) {
                        int bWidth = bitmap.getWidth();
                        int bHeight = bitmap.getHeight();
                        int widthStuffingBytes = 0;
                        byte widthL = 0;
                        byte widthH = 0;
                        byte heightL = 0;
                        byte heightH = 0;

                        Log.d("BITMAP", "width = " + bitmap.getWidth());
                        Log.d("BITMAP", "height = " + bitmap.getHeight());
                        Log.d("BITMAP", "byteCount = " + bitmap.getByteCount());
                        Log.d("BITMAP", "byteConvert = " + bitmap.getByteCount() / 8);
                        Log.d("BITMAP", "bytes for 1 pixel = " + bitmap.getByteCount() / (bitmap.getWidth() * bitmap.getHeight()));

                        // Width is padded up to a multiple of 8 so each row fills whole bytes:
                        // width 10 gets 6 padding bits, and 16 / 8 = 2 bytes per row.
                        if ((bWidth % 8) != 0) {
                            widthStuffingBytes = 8 - (bWidth % 8);
                        }
                        // Width in bytes and height in dots are split into low and high bytes;
                        // height 300 gives heightH 1 and heightL 44.
                        widthH = (byte) (((widthStuffingBytes + bWidth) / 8) / 256);
                        widthL = (byte) (((widthStuffingBytes + bWidth) / 8) % 256);
                        heightH = (byte) (bHeight / 256);
                        heightL = (byte) (bHeight % 256);

                        int align = 0;
                        // Unknown alignment values fall back to left; the chosen value becomes the
                        // ESC a parameter.
                        switch (alignment) {
                            case EscapeCommands.ALIGN_LEFT:
                                align = EscapeCommands.ALIGN_LEFT;
                                break;
                            case EscapeCommands.ALIGN_CENTER:
                                align = EscapeCommands.ALIGN_CENTER;
                                break;
                            case EscapeCommands.ALIGN_RIGHT:
                                align = EscapeCommands.ALIGN_RIGHT;
                                break;
                            default:
                                align = EscapeCommands.ALIGN_LEFT;
                                break;
                        }

                        // ESC a with the alignment, then GS v 0 with mode 0 and the xL xH yL yH
                        // size bytes, 11 bytes in all.
                        byte commands0[] = new byte[]{0x1B, 97, (byte) align,
                                0x1D, 118, 48, 0,
                                widthL, widthH, heightL, heightH};

                        // One byte per 8 columns per row, rounded up: a 10 by 300 image needs 2 x
                        // 300 = 600 bytes.
                        byte[] dataDecode = new byte[((bWidth % 8 == 0) ? (bWidth / 8) : (bWidth / 8 + 1)) * (bHeight)];
                        //handling bitmap rasterization.
                        int pixel = 0;
                        int tmpPos = 0;
                        byte[] pixelColor0 = new byte[]{};

                        Log.d(TAG, "Bitmap bytes size = " + ((bWidth % 8 == 0) ? (bWidth / 8) : (bWidth / 8 + 1)) * (bHeight));

                        byte temp0 = 0;

                        for (int row = 0; row < bHeight; row++) {
                            for (int col = 0; col < bWidth; col++) {
                                pixel = bitmap.getPixel(col, row);
                                // Only a pixel whose packed ARGB value is below -1 sets a bit;
                                // opaque white is exactly -1, and any pixel with alpha under 0x80
                                // is non-negative, so both stay blank.
                                if (pixel < -1) {
                                    temp0 = (byte) (temp0 | pixelColor0[(row * bWidth + col) % 8]);
                                }
                                // A byte is stored after every eighth column and at the last
                                // column, so a row's partial final byte is flushed there and the
                                // next row starts from zero, giving exactly bytes-per-row stores
                                // per row.
                                if (((col % 8) == 7) || ((bWidth - 1) == col)) {
                                    dataDecode[tmpPos] = temp0;
                                    temp0 = 0;
                                    tmpPos++;
                                }
                            }
                        }

                        if (isOldCode) {
                            // 4 bytes of length header in front of the raster command
                            byte commands[] = new byte[commands0.length + dataDecode.length + 4 + 3];


                            // The frame is 0x1e and 0x50 followed by the low two bytes of the
                            // little-endian length.
                            byte tmpByte[] = new byte[4];
                            tmpByte[0] = 0x1e;
                            tmpByte[1] = 0x50;

                            ByteBuffer bf1 = ByteBuffer.allocate(4);
                            bf1.order(ByteOrder.LITTLE_ENDIAN);
                            // Counts everything after the 4-byte frame: 11 header bytes, the
                            // raster and 3 trailing bytes; for 10 by 300 that is 11 + 600 + 3 =
                            // 614, sent as 0x66 0x02.
                            int mLens = commands0.length + dataDecode.length + 3;
                            bf1.putInt(mLens);

                            byte[] tst = {bf1.get(0), bf1.get(1)};
                            System.arraycopy(tst, 0, tmpByte, 2, tst.length);
                            Log.d(TAG, "message length = " + commands.length + ", lens = " + toHexString(tst));

                            System.arraycopy(tmpByte, 0, commands, 0, 4);
                            System.arraycopy(commands0, 0, commands, 4, commands0.length);
                            // The raster starts after the 4 frame bytes and the 11 header bytes,
                            // at offset 15.
                            System.arraycopy(dataDecode, 0, commands, commands0.length + 4, dataDecode.length);
                            // reset to left align
                            commands0[2] = (byte) 0;
                            // The 3 reset bytes fill the end: offset 4 + 11 + 600 = 615 in the
                            // 618-byte array of the 10 by 300 example.
                            System.arraycopy(commands0, 0, commands, commands0.length + dataDecode.length + 4, 3);

                            stream.write(commands, 0, commands.length);
                            stream.flush();


                        } else {
                            // Same job without the frame: header, raster, then the 3 reset bytes.
                            byte commands[] = new byte[commands0.length + dataDecode.length + 3];

                            System.arraycopy(commands0, 0, commands, 0, commands0.length);
                            System.arraycopy(dataDecode, 0, commands, commands0.length, dataDecode.length);

                            // reset to left align
                            commands0[2] = (byte) 0;
                            System.arraycopy(commands0, 0, commands, commands0.length + dataDecode.length, 3);

                            stream.write(commands, 0, commands.length);
                            stream.flush();
                        }
                        result = ResultCodes.SUCCESS;
                    } else {
                        result = ResultCodes.BITMAP_FAILED;
                    }
                } else {
                    Log.d(TAG, "OutputStream is null");
                    result = ResultCodes.OUTPUT_STREAM_FAILED;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = ResultCodes.CONNECT_FAILED;
            } finally {
                // Recycling releases the decoded pixels on every path, including after an
                // exception.
                if (bitmap != null) {
                    try {
                        bitmap.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Writes the first length bytes of data to the first port and flushes. Checks run in order: a
     * missing port gives PORT_UNUSABLE, a null stream OUTPUT_STREAM_FAILED, a length over
     * MAX_DATA_SIZE DATA_TOO_LARGE; an IOException also returns OUTPUT_STREAM_FAILED.
     */
    private int sendRaw(byte[] data, int length) {
        int result = ResultCodes.OUTPUT_STREAM_FAILED;

        Log.v(TAG, "print()");

        if (this.firstPort == null) {
            result = ResultCodes.PORT_UNUSABLE;
        } else if (this.firstPort.getOutputStream() == null) {
            result = ResultCodes.OUTPUT_STREAM_FAILED;
        } else {
            if (length > MAX_DATA_SIZE) {
                result = ResultCodes.DATA_TOO_LARGE;
            } else {
                OutputStream stream = this.firstPort.getOutputStream();
                try {
                    //Outputstream to serial port to send data(Print command)
                    stream.write(data, 0, length);
                    stream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return result;
                }
                Log.v(TAG, "print()_success");
                result = ResultCodes.SUCCESS;
            }
        }

        return result;
    }

    /**
     * Encodes the text with TEXT_CHARSET and sends the bytes unchanged, so any control characters
     * in the string reach the printer as written.
     */
    public int printText(String data) {
        byte rawBytes[] = data.getBytes(Charset.forName(TEXT_CHARSET));
        return sendRaw(rawBytes, rawBytes.length);
    }

    /**
     * Public entry points that return the private sender's ResultCodes value.
     */
    public int printBarcode2(String data, int barcodeAlignment, int hriCharacter) {
        return sendBarcode(data, barcodeAlignment, hriCharacter);
    }

    public int printBitmap(String bitmapPath, int align, boolean isOldCode) {
        return sendBitmap(bitmapPath, align, isOldCode);
    }

    /**
     * Raw bytes for the second or third port, with the same checks and result codes as sendRaw.
     */
    public int writeToSecondPort(byte[] data, int length) {
        return sendToSecondPort(data, length);
    }

    public int writeToThirdPort(byte[] data, int length) {
        return sendToThirdPort(data, length);
    }

    private int sendToSecondPort(byte[] data, int length) {
        int result = ResultCodes.OUTPUT_STREAM_FAILED;

        Log.v(TAG, "transferToSerial2()");

        if (this.secondPort == null) {
            result = ResultCodes.PORT_UNUSABLE;
        } else if (this.secondPort.getOutputStream() == null) {
            result = ResultCodes.OUTPUT_STREAM_FAILED;
        } else {
            if (length > MAX_DATA_SIZE) {
                result = ResultCodes.DATA_TOO_LARGE;
            } else {
                // A fresh BufferedOutputStream wraps the port stream on each call; flush pushes
                // the data through, and leaving the wrapper unclosed keeps the port's stream open.
                BufferedOutputStream osw = new BufferedOutputStream(this.secondPort.getOutputStream());
                try {
                    osw.write(data, 0, length);				//Send data by Buffer
                    osw.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return result;
                }
                Log.v(TAG, "transferToSerial2()_success");
                result = ResultCodes.SUCCESS;
            }
        }

        return result;
    }

    private int sendToThirdPort(byte[] data, int length) {
        int result = ResultCodes.OUTPUT_STREAM_FAILED;

        Log.v(TAG, "transferToSerial3()");

        if (this.thirdPort == null) {
            result = ResultCodes.PORT_UNUSABLE;
        } else if (this.thirdPort.getOutputStream() == null) {
            result = ResultCodes.OUTPUT_STREAM_FAILED;
        } else {
            if (length > MAX_DATA_SIZE) {
                result = ResultCodes.DATA_TOO_LARGE;
            } else {
                BufferedOutputStream osw = new BufferedOutputStream(this.thirdPort.getOutputStream());
                try {
                    osw.write(data, 0, length);				//Send data by Buffer
                    osw.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return result;
                }
                Log.v(TAG, "transferToSerial3()_success");
                result = ResultCodes.SUCCESS;
            }
        }

        return result;
    }

    public int openDrawer() {
        return sendDrawerPulse();
    }

    public static void checkDevices() {
        releaseIfUnplugged();
    }

    /**
     * Checks only the first port's device. A missing file reports CRADLE_MISSING and an unwritable
     * one NO_PERMISSION, each directly to the listener before release closes everything and clears
     * INSTANCE; with no instance nothing happens.
     */
    private static void releaseIfUnplugged() {
        if (INSTANCE != null) {
            if (!INSTANCE.firstConfig.getDevice().exists()) {
                if (INSTANCE.listener != null) {
                    INSTANCE.listener.onError(ResultCodes.CRADLE_MISSING);
                }
                release();
            } else if (!INSTANCE.firstConfig.getDevice().canWrite()) {
                if (INSTANCE.listener != null) {
                    INSTANCE.listener.onError(ResultCodes.NO_PERMISSION);
                }
                release();
            }
        }
    }

    /**
     * Closes the instance's readers and ports if there is one, then clears INSTANCE either way, so
     * the next getInstance builds a fresh instance.
     */
    public static void release() {
        if (INSTANCE != null)
            INSTANCE.closePorts();
        INSTANCE = null;
    }

    /**
     * Sends ESC @ and then ESC p with its three parameter bytes to the first port. String.getBytes
     * uses the platform default charset, UTF-8 on Android, which keeps every char below 0x80 as
     * one byte, giving 1B 40 1B 70 00 10 10, seven bytes. A missing port gives PORT_UNUSABLE; a
     * null stream or IOException gives OUTPUT_STREAM_FAILED.
     */
    private int sendDrawerPulse() {
        int result = ResultCodes.OUTPUT_STREAM_FAILED;

        Log.v(TAG, "innerOpenDrawer()");

        StringBuffer data = new StringBuffer();

        data.append(EscapeCommands.INIT);	//Printer initialize
        data.append(EscapeCommands.DRAWER_PULSE_LOW);

        if (this.firstPort == null) {
            result = ResultCodes.PORT_UNUSABLE;
        } else if (this.firstPort.getOutputStream() == null) {
            result = ResultCodes.OUTPUT_STREAM_FAILED;
        } else {
            OutputStream stream = this.firstPort.getOutputStream();
            try {
                byte[] rawBytes = data.toString().getBytes();
                stream.write(rawBytes, 0, rawBytes.length);
                stream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return result;
            }
            Log.v(TAG, "innerOpenDrawer()_success");
            result = ResultCodes.SUCCESS;
        }

        return result;

    }

    /**
     * Interrupts each reader before closing its port, one try block per step so a failure on one
     * port does not stop the rest; readers are set to null, ports are not. The listener's onClosed
     * is called directly on the releasing thread, not through the main looper.
     */
    private void closePorts() {
        try {
            if (this.firstReader != null) {
                this.firstReader.interrupt();
                this.firstReader = null;
            }
        } catch (Exception e) {
        }
        try {
            if (this.firstPort != null) {
                this.firstPort.close();
            }
        } catch (Exception e) {
        }

        try {
            if (this.secondReader != null) {
                this.secondReader.interrupt();
                this.secondReader = null;
            }
        } catch (Exception e) {
        }
        try {
            if (this.secondPort != null) {
                this.secondPort.close();
            }
        } catch (Exception e) {
        }

        try {
            if (this.thirdReader != null) {
                this.thirdReader.interrupt();
                this.thirdReader = null;
            }
        } catch (Exception e) {
        }
        try {
            if (this.thirdPort != null) {
                this.thirdPort.close();
            }
        } catch (Exception e) {
        }

        try {
            if (this.listener != null) {
                this.listener.onClosed();
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Posting to the main looper delivers the event on the UI thread, and the notifier reads
     * listener only when it runs, so a listener swapped in by getInstance before then receives it.
     */
    @Override
    public void onReady() {
        new Handler(Looper.getMainLooper()).post(new ReadyNotifier(this));
    }

    @Override
    public void onError(int errorCode) {
        new Handler(Looper.getMainLooper()).post(new ErrorNotifier(this, errorCode));
    }

    @Override
    public void onData(int portId, byte[] data, int length) {
        // Called on a ReadThread; each batch arrives in a freshly made array, so posting it
        // uncopied does not share the reader's buffer.
        new Handler(Looper.getMainLooper()).post(new DataNotifier(this, portId, data, length));
    }

    @Override
    public void onClosed() {
        new Handler(Looper.getMainLooper()).post(new ClosedNotifier(this));
    }
}
