/*
 * Receives messages from the Bluetooth layer on one Handler and turns each into a call on the
 * BtAckListener. Connection-state messages map directly to connect callbacks. MESSAGE_READ
 * payloads are parsed by a new ReceivedMsgAck, and the global value from Constant.getSTATE_BT(),
 * not the payload, decides which parser and callback run. The handler is built once in the
 * constructor, while the listener field is read on every message, so setCallbackListener takes
 * effect from the next message. All dispatch runs inside a block synchronized on lock.
 */
package com.talvatia.bluetooth.start;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.BtAckListener;
import com.talvatia.bluetooth.Constant;
import com.talvatia.bluetooth.ReceivedMsgAck;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.common.BaseMethod;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.List;

public class StartBtMethod implements BaseMethod {

	/**
	 * Zero-length array used here only as a monitor; its contents never matter.
	 */
	protected final byte[] lock = new byte[0] ;
	private BtAckListener listener ;
	private Handler transferHandler ;
	private Context mContext ;


	@Override
	public Context getApplicationContext() {
		return mContext;
	}

	public StartBtMethod(BtAckListener listener, Context context){
		this.listener = listener ;
		// The no-argument Handler constructor binds to the Looper of the thread running this
		// constructor, so the instance must be built on a thread that has one, normally the main
		// thread.
		this.transferHandler = initHanlder();
		this.mContext = context ;
	}
	
	/**
	 * Plain factory; each call returns a new instance with its own Handler.
	 */
	public static StartBtMethod newInstance(BtAckListener listener, Context context){
		return new StartBtMethod(listener, context);
	}
	
	@Override
	public BtAckListener getCallbackInstance() {
		return listener;
	}

	@Override
	public Handler getHandler() {
		return transferHandler;
	}


	public Handler initHanlder(){

		return new Handler(){

			@Override
			public void handleMessage(Message msg){

				// Holding lock serialises these callbacks with any other code synchronized on the
				// same array.
				synchronized (lock) {
					
					switch (msg.what) {

					// connection succeeded
					case Constant.CONNECTION_SUCCESS:
						listener.OnConnectAckSuccess();
						break ;
					// connection failed, or the connect call threw
					case Constant.CONNECTION_FAILED:
					case 49:
						listener.OnConnectAckFailed();
						break ;
						
					// connection lost
					case Constant.CONNECTION_LOST:
						listener.OnConnectAckLost();
						break ;

					// data received from the device
					case Constant.MESSAGE_READ:

						// A fresh ReceivedMsgAck is made for each message, so no parse state
						// carries over between reads; printInputMsg and getAckType run on every
						// read before dispatch.
						ReceivedMsgAck ack = new ReceivedMsgAck();
						ack.printInputMsg(msg);

						ack.getAckType((byte[])msg.obj);

						// dispatch by the command currently in progress
						switch (Constant.getSTATE_BT()) {
						case Constant.STATE_INIT:

							try{

								String[] arrays = ack.getInitAck((byte[])msg.obj);

								// On a parse exception the stack trace is printed and the listener
								// gets a one-element array holding an empty string with false, so
								// it is always called.
								listener.OnInitReceived(arrays, true);

							} catch(Exception ex){ ex.printStackTrace(); listener.OnInitReceived(new String[]{""}, false); }

							break ;

						case Constant.STATE_GET_CARD_NUMBER:

							try{

								String cardNumber = ack.getCardAck((byte[])msg.obj);
								listener.OnGetCardNumberReceived(cardNumber);

							} catch(Exception ex){ listener.OnGetCardNumberReceived("");}

							break ;

						case Constant.STATE_PWD:
							// Unlike the guarded cases, this parse and those for security, query
							// and print run without a catch, so an exception there leaves the
							// handler before any callback.
							byte[] pwd = ack.getPwdAck((byte[])msg.obj);
							listener.OnGetPwdReceived(pwd);
							break ;

						case Constant.STATE_TRACK:

							try{
                                byte[] trackInfo = ack.getTrackAck((byte[])msg.obj);
                                // The card type is read only when SDKTools reports IC support;
                                // otherwise the SDKBtGloable flags stay as they were. For example,
                                // "fe" clears the IC flag and sets fallback, while any
                                // unrecognised type is treated as a magnetic-stripe card.
                                if(SDKTools.isICCardSupport()){
                                    String ack_state = ack.getCardTypeAck((byte[]) msg.obj);
                                    if (ack_state.equals("2")) {
                                        //IC卡
                                        AppLog.info("talvatiaSDK", "当期使用的是IC卡");
                                        SDKBtGloable.setICCard(true);
                                    } else if (ack_state.equals("4")) {
                                        //非接触式IC卡
                                        SDKBtGloable.setICCard(false);
                                        AppLog.info("talvatiaSDK", "当期使用的是RF卡");
                                    } else if (ack_state.equals("fe")) {
                                        //fallback
                                        SDKBtGloable.setICCard(false);
                                        SDKBtGloable.setFallback(true);
                                        AppLog.info("talvatiaSDK", "FALLBACK");
                                    } else {
                                        //磁条卡
                                        AppLog.info("talvatiaSDK", "当期使用的是磁条卡");
                                        SDKBtGloable.setICCard(false);
                                    }
                                }
                                // Track data is passed with null as the second argument; a parse
                                // failure sends null for both.
                                listener.OnGetTrackInfoReceived(trackInfo, null);
							} catch(Exception ex){listener.OnGetTrackInfoReceived(null, null);}
							break ;

						case Constant.STATE_SECURITY:
							byte[] securityInfo = ack.getSecurityAck((byte[])msg.obj);
							listener.OnSecurityReceived(securityInfo);
							break ;

						case Constant.STATE_SHOW:
							listener.OnShowInfoReceived();
							break ;

						case Constant.STATE_TEXT:
							try{
								String text = ack.getInputText((byte[])msg.obj);
								listener.OnInputTextCompleteReceived(text);

							} catch(Exception ex){ listener.OnInputTextCompleteReceived(null);}
							break ;

						case Constant.STATE_QUERY:
							int erroCode = ack.getPrintAck((byte[])msg.obj);
							listener.OnQueryPrinterStateReceived(erroCode);
							break ;

						case Constant.STATE_PRINT:
							int tip = ack.getPrintResultAck((byte[])msg.obj);
							listener.OnPrintCompleteReceived(tip);
							break ;

						case Constant.STATE_ISSUE:
							String ack_state = ack.getAckState((byte[])msg.obj);
							// Success means the ack state equals ReceivedMsgAck.ANSWER_OK; calling
							// equals on the constant also makes a null state count as failure.
							listener.OnIssueReceived(ReceivedMsgAck.ANSWER_OK.equals(ack_state));
							break;
							
						case Constant.STATE_UPDATE:
							listener.OnUpdateReceived();
							break ;
						case Constant.STATE_MONEY:
							try{
								String money = ack.getInputMoney((byte[])msg.obj);
								listener.OnInputMoneyCompleteReceived(money);
							} catch(Exception ex){
								// A parse failure reports an empty amount string, whereas a
								// text-input failure reports null.
								listener.OnInputMoneyCompleteReceived("");
							}
							break;
						case Constant.STATE_QUICK_FUNCTION:
							listener.OnMakeCollectionRequestReceived();
							break;
						// The public-key and parameter update states share OnGetICDataReceived, so
						// the call alone does not tell the listener which update finished.
						case Constant.STATE_ICPUBLICKEY_UPDATE:
							String ackState = ack.getAckState((byte[])msg.obj);
							listener.OnGetICDataReceived(ReceivedMsgAck.ANSWER_OK.equals(ackState));
							break;
						case Constant.STATE_ICPARAMS_UPDATE:
							ackState = ack.getAckState((byte[])msg.obj);
							listener.OnGetICDataReceived(ReceivedMsgAck.ANSWER_OK.equals(ackState));
							break;
						case Constant.STATE_IC_EMV_BEGIN_TRADE:
							// The parsed list needs at least six entries: entry 1 goes out as raw
							// bytes and entries 0, 2, 3, 4 and 5 are hex-encoded; a shorter list
							// throws IndexOutOfBoundsException out of the handler.
							List<byte[]> data = ack.getICTrackAck((byte[])msg.obj);
							listener.OnEMVTransInfoReceived(SDKTools.bytesToHexString(data.get(0)),data.get(1),SDKTools.bytesToHexString(data.get(2))
									,SDKTools.bytesToHexString(data.get(3)),SDKTools.bytesToHexString(data.get(4)),SDKTools.bytesToHexString(data.get(5)));
							break;
						case Constant.STATE_IC_EMV_ONLINE_DATA_RESULT:
							// A null payload yields four null arguments. If the result is not
							// approved, only icCardData4Flushes is passed on; if it is approved, a
							// null script is replaced with an empty string, so the listener never
							// receives null there.
							byte[] _71_script = (byte[]) msg.obj;
							if(_71_script != null){
								String icCardData4Flushes = ack.getIcCardData4FlushesAck(_71_script);
								AppLog.info("talvatiaSDK", "IC icCardData4Flushes = " + icCardData4Flushes);
								boolean approve = ack.isEMV_Approve(_71_script);
								if(approve){
									String data_71or72 = ack.getIC_TCAck(_71_script);
									String script = ack.getScriptAck(_71_script);
									String print4PQ25= ack.getPrintAck4PQ25(_71_script);
									AppLog.info("talvatiaSDK", "IC 71or72 script = " + script);
									AppLog.info("talvatiaSDK", "IC print4PQ25 = " + print4PQ25);
									if(script == null)
										listener.OnGetIC_TCReceived(data_71or72, "", print4PQ25,icCardData4Flushes);
									else
										listener.OnGetIC_TCReceived(data_71or72, script, print4PQ25,icCardData4Flushes);
								} else {
									//交易不通过！
									listener.OnGetIC_TCReceived(null, null, null,icCardData4Flushes);
								}
							} else {
								listener.OnGetIC_TCReceived(null, null, null,null);
							}

							break;
						}

						// Ends the MESSAGE_READ case; a read whose state matches no case is still
						// parsed by getAckType but produces no callback.
						break ;
						
					}

					// Every message, handled or not, finally goes to the base
					// Handler.handleMessage.
					super.handleMessage(msg);

				}
				
			};
		} ;
	}
	@Override
	public void setHandler(Handler handler) {
		// After this, getHandler returns the replacement, so messages posted through it no longer
		// reach the dispatcher built in the constructor.
		this.transferHandler = handler ;
	}

	@Override
	public void setCallbackListener(BtAckListener listener) {
		// The handler reads this field on each message, so the swap applies from the next message;
		// a null listener makes later callbacks throw NullPointerException.
		this.listener = listener ;
	}



	
}
