package com.talvatia.bluetooth.liandi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.BtAckListener;
import com.talvatia.bluetooth.Constant;
import com.talvatia.bluetooth.ReceivedMsgAck;
import com.talvatia.bluetooth.start.StartBtMethod;
import com.talvatia.merchant.platform.utils.AppLog;

/**
 * Reply decoding of the LianDi POS paths (FUL... over SPP or the LianDi SDK, liandi_port over the
 * cradle). StartBtMethod decodes the common reply frames; this adds the master-key (TMK) exchange
 * with the KMS, the key-state query, menu choices and the SDK's error codes.
 */
public class LianDiBtMethod extends StartBtMethod {

	public LianDiBtMethod(BtAckListener listener, Context context){
		super(listener, context);
	}

	public static LianDiBtMethod newInstance(BtAckListener listener, Context context){
		return new LianDiBtMethod(listener, context);
	}

	/** Handles the LianDi-only messages and hands every other one to StartBtMethod's handler. */
	@Override
	public Handler initHanlder(){
		final Handler common = super.initHanlder();
		return new Handler(){
			@Override
			public void handleMessage(Message msg){
				synchronized (lock) {
					if (!handleLianDi(msg)) common.handleMessage(msg);
				}
			}
		};
	}

	private boolean handleLianDi(Message msg){
		BtAckListener listener = getCallbackInstance();
		switch (msg.what) {
		// KMS reply payload: data, then ASCII "01" (approval data) or "02" (TMK); the
		// last byte is the id the TMK flow routes on (49 / 50)
		case Constant.STATE_KMS_RETURN_DATA:
			byte[] kms = (byte[]) msg.obj;
			if (kms != null && kms.length >= 2) {
				byte[] kmsData = new byte[kms.length - 2];
				System.arraycopy(kms, 0, kmsData, 0, kmsData.length);
				listener.OnGetKMSReturnDataReceived(kmsData, kms[kms.length - 1]);
			}
			return true;

		// LianDi SDK error codes (LianDiBtError), the text in obj
		case LianDiBtError.CODE_DECODE_AUDIO_WAVEFORM_FAILED:
		case LianDiBtError.CODE_NOT_ENOUGH_MEMORY:
		case LianDiBtError.CODE_OPERATION_TIMEOUT:
		case LianDiBtError.CODE_BYTE_FORMAT_ERROR:
		case LianDiBtError.CODE_FRAME_FORMAT_ERROR:
		case LianDiBtError.CODE_UNKNOWN_ERROR:
		case LianDiBtError.CODE_AUDIOTRACK_WRITE_DATA_ERROR:
		case LianDiBtError.CODE_AUDIORECORD_READ_DATA_ERROR:
		case LianDiBtError.CODE_EXCHAGE_STATE_ERROR:
			listener.OnErrorMessageReceived(msg.obj);
			return true;

		// data received from the device: the key, TMK and menu replies; the rest are common
		case Constant.MESSAGE_READ:
			ReceivedMsgAck ack = new ReceivedMsgAck();
			byte[] frame = (byte[]) msg.obj;
			switch (ack.getAckType(frame)) {
			case Constant.STATE_QUERY_KEY_INFO:
				ack.printInputMsg(msg);
				listener.OnQueryKeyInfoReceived(ack.getKeyInfoAck(frame), ack.isAckOk(frame));
				return true;
			case Constant.STATE_GET_POS_APPRO_DATA:
			case Constant.STATE_GET_POS_TMK_REQU_DATA:
				ack.printInputMsg(msg);
				listener.OnUpdateTMKReceived(ack.getPosDataAck(frame));
				return true;
			case Constant.STATE_GET_POS_CHECK_KMS:
			case Constant.STATE_GET_POS_RESP_UPDATE_TMK:
				ack.printInputMsg(msg);
				listener.OnGetPosRespReceived(ack.isAckOk(frame), (byte) ack.getCommandId(frame));
				return true;
			case Constant.STATE_MENU_RESULT:
				ack.printInputMsg(msg);
				listener.OnGetMenuResultReceived(ack.getMenuAck(frame));
				return true;
			case Constant.STATE_CANCEL_CURRENT_CMD:
				ack.printInputMsg(msg);
				AppLog.info("talvatiaSDK", "POS cancelled the current command: " + ack.getAckState(frame));
				return true;
			}
		}
		return false;
	}
}
