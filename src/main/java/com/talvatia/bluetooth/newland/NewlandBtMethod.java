/*
 * Turns messages posted to an Android Handler into calls on a BtAckListener, so the device
 * transfer layer can report events by message code and the caller gets typed callbacks. The
 * constructor builds the handler once, getHandler exposes it for posting, and setHandler can swap
 * in another. Each dispatch runs while holding a private lock and reads the listener field at that
 * moment, so setCallbackListener redirects later messages. Payloads in msg.obj are cast according
 * to the code, and several are reshaped before the callback: amounts lose their decimal point,
 * printer states become ints, and card data gets trailing commas.
 */
package com.talvatia.bluetooth.newland;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.BtAckListener;
import com.talvatia.bluetooth.Constant;
import com.talvatia.bluetooth.common.BaseMethod;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.utils.AppLog;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.swiper.SwipResult;

import java.math.BigDecimal;
import java.util.ArrayList;

public class NewlandBtMethod implements BaseMethod{
	
	private BtAckListener listener;
	private Handler transferHandler;
	/**
	 * Zero-length array used only as a monitor; handleMessage holds it for the whole switch, so
	 * dispatches guarded by it never overlap.
	 */
	private final byte[] lock = new byte[0];
	private Context mContext;
	
	public NewlandBtMethod(BtAckListener listener, Context mContext){
		this.listener = listener;
		//初始化transferHandler
	    this.transferHandler = initHanlder();
		this.mContext = mContext;
	}
	
	@Override
	public Context getApplicationContext(){
		return mContext;
	}
	@Override
	public BtAckListener getCallbackInstance(){
		return listener;
	}

	public static boolean DEBUG = false;

	/**
	 * Same as calling the constructor; each call creates a separate instance with its own handler.
	 */
	public static NewlandBtMethod newInstance(BtAckListener listener, Context mContext){
		NewlandBtMethod instance = new NewlandBtMethod(listener, mContext);
		return instance;
	}

	@Override
	public Handler getHandler(){
		return transferHandler;
	}


	public Handler initHanlder(){

		@SuppressLint("HandlerLeak")
	    Handler handler = new Handler(){

			@Override
		    public void handleMessage(Message msg) {
				synchronized(lock){
			      // message codes posted by the device transfer layer
			      switch (msg.what) {
			      
				  case Constant.CONNECTION_SUCCESS:
					listener.OnConnectAckSuccess();
					break;
				  case Constant.CONNECTION_LOST:
					listener.OnConnectAckLost();
					break;
				  case Constant.STATE_UPDATE:
					//更新参数回调
					listener.OnUpdateReceived();
					break;
				  case Constant.STATE_TEXT:
					listener.OnInputTextCompleteReceived(String.valueOf(msg.obj));
					break;
				  case Constant.STATE_MONEY://交易
					if(msg.obj != null){
						BigDecimal amt = (BigDecimal) msg.obj;
						// Strips the point from the decimal text, so new BigDecimal("12.50") is
						// passed on as "1250". A null amount is reported as an empty string.
						listener.OnInputMoneyCompleteReceived(amt.toString().replace(".", ""));
					}else{
						listener.OnInputMoneyCompleteReceived("");
					}
					break;
				  case Constant.STATE_QUICK_FUNCTION:
					listener.OnMakeCollectionRequestReceived();
					break;
				  case Constant.STATE_TRACK:
					SwipResult swipresult = (SwipResult) msg.obj;
					if(swipresult!=null) {
						// A null swipe result still produces a callback, with both arguments null,
						// so the listener always learns that the track read ended.
						listener.OnGetTrackInfoReceived(swipresult.getTrackDatas(), swipresult.getAccount().getAcctHashId());
					}
					else
						listener.OnGetTrackInfoReceived(null, null);
					break;
				  case Constant.STATE_PWD:
					listener.OnGetPwdReceived((byte[]) msg.obj);
					break;
				  case Constant.STATE_SECURITY:
					listener.OnSecurityReceived((byte[]) msg.obj);
					break;
				  case Constant.STATE_PRINT:
					listener.OnPrintCompleteReceived((Integer) msg.obj);
					break;
				  case Constant.STATE_GET_CARD_NUMBER:
					listener.OnGetCardNumberReceived(String.valueOf(msg.obj));
					break;
				  case Constant.STATE_MENU_RESULT:
					listener.OnGetMenuResultReceived(msg.obj);
					break;
				  case Constant.STATE_SHOW:
					listener.OnShowInfoReceived();
					break;
				  case Constant.CONNECTION_FAILED:
					listener.OnConnectAckFailed();
					break;

				  case Constant.STATE_QUERY:
					PrinterStatus state = (PrinterStatus) msg.obj;
					// Maps printer states to ints: NORMAL gives 0, OUTOF_PAPER gives 1, BUSY gives
					// 2, HEAT_LIMITED or FLASH_READWRITE_ERROR give -10, and any other state gives
					// 5. A null state is not handled before equals is called.
					int status = 0 ;
					if (state.equals(PrinterStatus.NORMAL))
					{
						status = 0 ;
					}
					else if (state.equals(PrinterStatus.OUTOF_PAPER))
					{
						status = 1 ;
					}
					else if (state.equals(PrinterStatus.BUSY))
					{
						status = 2 ;
					}
					else if (state.equals(PrinterStatus.HEAT_LIMITED)||state.equals(PrinterStatus.FLASH_READWRITE_ERROR))
					{
						status = -10 ;
					}
					else
					{
						status = 5 ;
					}
					listener.OnQueryPrinterStateReceived(status);
					break;
				  case Constant.STATE_INIT:
					// Expects at least four slots: [0] a Boolean success flag, [1] the
					// DeviceParamsContext, [2] secId and [3] ispDigest. Slots 2 and 3 are read
					// even when the flag is false.
					Object[] objs = (Object[]) msg.obj;

					boolean b = (Boolean) objs[0];
					String  secId = (String) objs[2];
					String ispDigest = (String) objs[3];
					
					if(b){
						DeviceParamsContext params = (DeviceParamsContext) objs[1];
						String[] str = new String[9];
						str[0] = params.getMrchNo();
						str[1] = params.getTrmnlNo();
						str[2] = params.getDeviceId();
						// Missing dates become empty strings rather than nulls in the array passed
						// to the listener.
						if(params.getWKUpdateDate()==null)
							str[3] = "";
						else
							str[3] = params.getWKUpdateDate().toGMTString();

						if(params.getTrmnlDate() == null)
							str[4] = "";
						else
							str[4] = params.getTrmnlDate().toGMTString();
						str[5] = params.getMrchName();
						String programVersion = params.getDeviceInfo().getAppVer().trim();
						// str[6] is filled only when the trimmed app version is longer than 11
						// characters; otherwise it stays null.
						if (programVersion.length() > 11)
						{
							str[6] = programVersion;
						}
						str[7] = secId;
						str[8] = ispDigest;
						listener.OnInitReceived(str, b);
					}else{
						listener.OnInitReceived(null, b);
					}
					break;
				  case Constant.STATE_ISSUE:
					boolean issue = (Boolean) msg.obj;
					listener.OnIssueReceived(issue);
					break;
					case Constant.STATE_ICPUBLICKEY_UPDATE:
					listener.OnGetICDataReceived((Boolean)msg.obj);
					break;
					case Constant.STATE_ICPARAMS_UPDATE://交易
					listener.OnGetICDataReceived((Boolean)msg.obj);
					break;
				  case Constant.STATE_TRACK_IC://交易
					  // Expects at least five slots: card info, IC data bytes, track 2, track 3
					  // and serial number, in that order. If any one of them is null, the listener
					  // receives all nulls.
					  ArrayList aslist = (ArrayList)msg.obj ;

					  if(aslist!=null) {
						  String emcardinfo = null ;
						  byte[] icdata = null ;
						  String Track2 = null ;
						  String emcardSerialNo = null ;
						  String Track3 = null ;
						  if(aslist.get(0) != null)
						  {
							  emcardinfo = aslist.get(0).toString();
						  }

						  if(aslist.get(1) != null)
						  {
							  icdata = (byte[]) aslist.get(1);
						  }
						  if(aslist.get(2) != null)
						  {
							  Track2 = aslist.get(2).toString();
						  }
						  if(aslist.get(3) != null)
						  {
							  Track3 = aslist.get(3).toString();
						  }
						  if(aslist.get(4) != null)
						  {
							  emcardSerialNo = aslist.get(4).toString();
						  }

						  if (emcardinfo == null || icdata == null || Track2 == null || Track3 == null || emcardSerialNo == null)
						  {
							  listener.OnEMVTransInfoReceived(null, null, null, null, null,null);
						  }else
						  {
							  // The argument order differs from the list order: the serial number
							  // goes third, track 2 plus a comma fourth, null fifth, and track 3
							  // plus a comma sixth.
							  listener.OnEMVTransInfoReceived(emcardinfo, icdata, emcardSerialNo, Track2 + ",", null, Track3 + ",");
						  }
					  }
					  else
						  listener.OnEMVTransInfoReceived(null, null, null, null, null, null);
				       break;
				  case Constant.STATE_IC_TC_UPDATE://交易
					  // Expects four slots: an EmvTransInfo and three values that are upper-cased
					  // as text. The first three are required, and the fourth (flushes) may be
					  // null.
					  ArrayList list1 = (ArrayList)msg.obj ;

					  if(list1!=null) {
						  EmvTransInfo emvTransinfo = null;
						  String icCardData4TX64 = null;
						  String icCardData4PQ25 = null;
						  String icCardData4Flushes = null;
						  if(list1.get(0) != null)
						  {
							  emvTransinfo = (EmvTransInfo) list1.get(0);
						  }

						  if(list1.get(1) != null)
						  {
							  icCardData4TX64 = list1.get(1).toString().toUpperCase();
						  }
						  AppLog.info("talvatiaSDK", "icCardData4TX64 present = " + (icCardData4TX64 != null));
						  if(list1.get(2) != null)
						  {
							  icCardData4PQ25 = list1.get(2).toString().toUpperCase();
						  }
						  AppLog.info("talvatiaSDK", "icCardData4PQ25 present = " + (icCardData4PQ25 != null));
						  if(list1.get(3) != null)
						  {
							  icCardData4Flushes = list1.get(3).toString().toUpperCase();
						  }
						  AppLog.info("talvatiaSDK", "icCardData4Flushes present = " + (icCardData4Flushes != null));
						  if (emvTransinfo == null || icCardData4TX64 == null || icCardData4PQ25 == null)
						  {
							  // When required data is missing, the script result is passed as "",
							  // not null, and the flushes value is still passed through.
							  listener.OnGetIC_TCReceived(null, "", null,icCardData4Flushes);
						  }else
						  {
							  // The script execution result bytes are converted to hex text. A
							  // null conversion is turned into "" so the listener never gets null
							  // on this path.
							  String script_result = SDKTools.bytesToHexString(emvTransinfo.getScriptExecuteRslt());
							  if(script_result == null)
							  {
								  script_result = "";
							  }
							  listener.OnGetIC_TCReceived(icCardData4TX64 + ",", script_result, icCardData4PQ25 + ",", icCardData4Flushes == null ? "" : icCardData4Flushes + ",");
						  }
					  }
					  else
						  listener.OnGetIC_TCReceived(null, "", null,null);
					  break;

				  // A failure ends both IC flows. The EMV callback gets all nulls, and the error
				  // text goes in the fourth argument of the TC callback, or null if msg.obj is not
				  // a String.
				  case Constant.STATE_IC_PBOC_FAIL:
					  String Error_Info_NEW = null ;
					  if(msg.obj instanceof String)
					  {
						  Error_Info_NEW = (String)msg.obj ;
					  }
					  listener.OnEMVTransInfoReceived(null, null, null, null, null,null);
					  listener.OnGetIC_TCReceived(null,null, null,Error_Info_NEW);
				      break ;
				  case Constant.STATE_IC_FALLBACK:
					  boolean _fb_new = false ;
					  if(msg.obj instanceof Boolean)
					  {
						  _fb_new = (Boolean)msg.obj ;
					  }

					  if(_fb_new != false)
					  {
						  // A true fallback flag is signalled only by the literal "fe" in the
						  // fifth argument. Anything other than a Boolean true falls to all nulls.
						  listener.OnEMVTransInfoReceived(null, null, null, null,"fe", null);
					  }else
					  {
						  listener.OnEMVTransInfoReceived(null, null, null, null,null, null);
					  }
					  break ;
			      }

			      // Runs after every code, including codes not listed, which get no listener
			      // callback.
			      super.handleMessage(msg);
			      return;
			    }
		    }
		 };
		   return handler;
	}

	@Override
	public void setCallbackListener(BtAckListener listener){
		// The handler reads this field on each message, so the new listener receives every message
		// dispatched after this call.
		this.listener = listener;
	}

	@Override
	public void setHandler(Handler handler){
		// Only changes what getHandler returns; the handler built in the constructor keeps
		// dispatching to this instance's listener.
		this.transferHandler = handler;
	}
	

}
