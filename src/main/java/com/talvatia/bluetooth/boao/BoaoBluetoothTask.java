/*
 * Runs one Bluetooth card-reader operation, chosen by transferType, against the connection manager
 * that BoaoConnectionManager.getConnectionManager returns for baseMethod. It then reports the
 * outcome to baseMethod's Handler. The payload in object carries that operation's arguments, and
 * its expected type depends on transferType. Most cases send a Message whose what names the
 * operation and whose obj holds the result, doing so from a finally block so a failed device call
 * still produces a reply. CONNECT, DISCONNECT and CANCEL_CURRENT_CMD send nothing, and an unknown
 * type does nothing.
 */
package com.talvatia.bluetooth.boao;

import android.os.Message;

import com.zalratec.session.model.CardInfo2;
import com.talvatia.bluetooth.Constant;
import com.talvatia.bluetooth.IBtMenuItem;
import com.talvatia.bluetooth.common.BaseMethod;
import com.talvatia.bluetooth.threadpool.TaskObject;
import com.talvatia.bluetooth.util.ByteTools;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class BoaoBluetoothTask implements TaskObject {
	/**
	 * Payload whose type each case casts to: a String, String[], Object[], CardInfo2, List, byte[]
	 * or Boolean; a mismatched type throws ClassCastException.
	 */
	private Object object;
	/**
	 * Matched against TransferType constants in doTransfer; it is fixed for the task's lifetime.
	 */
	private int transferType;
	/**
	 * Supplies the application context and the Handler that receives results, and is the key
	 * passed to getConnectionManager.
	 */
	private BaseMethod baseMethod;

	public BoaoBluetoothTask(Object object, int transferType,
                             BaseMethod baseMethod) {
		super();
		this.object = object;
		this.transferType = transferType;
		this.baseMethod = baseMethod;
	}

	/**
	 * Cancelling the task does nothing here; the only device-side cancellation in this class is
	 * the CANCEL_CURRENT_CMD case.
	 */
	@Override
	public void onCancelTask() {
	}

	@Override
	public void runTask() throws InterruptedException {
		// Exceptions that reach here come from code outside the per-case try blocks, such as
		// payload casts, CONNECT or UPDATE_DEVICE_PARAMS; they are printed and swallowed, and for
		// them no result message is sent.
		try {
			doTransfer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doTransfer() {
		boolean result = false;
		BoaoConnectionManager cManager = BoaoConnectionManager.getConnectionManager(baseMethod);
		Message msg = null;
		switch (transferType) {
			case TransferType.CONNECT: // 连接
				// String.valueOf turns a null payload into the text "null" rather than throwing.
				cManager.connect(String.valueOf(object), baseMethod.getApplicationContext());
				break;
			case TransferType.GET_DEVICE_PARAMS: // 获取SDK设置参数
				CardInfo2 deviceParamsContext = null;
				try {
					deviceParamsContext = cManager.getDeviceParams();
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					AppLog.info("talvatiaSDK",
							"boaotask result = " + result
									+ " deviceParamsContext = "
									+ deviceParamsContext);
					// obj is a two-element array of the Boolean result and the CardInfo2 or null;
					// result is true only when getDeviceParams returned without throwing.
					msg = baseMethod.getHandler().obtainMessage();
					msg.obj = new Object[] { result,
							deviceParamsContext == null ? null
									: deviceParamsContext };
					msg.what = Constant.STATE_INIT;
					baseMethod.getHandler().sendMessage(msg);
				}

				break;
			case TransferType.UPDATE_DEVICE_PARAMS: // 修改SDK参数
				// This call has no try block, so if it throws, STATE_UPDATE is never sent and the
				// exception goes up to runTask.
				cManager.updateDeviceParams((CardInfo2) object);
				msg = baseMethod.getHandler().obtainMessage();
				msg.what = Constant.STATE_UPDATE;
				baseMethod.getHandler().sendMessage(msg);

				break;
			case TransferType.UPDATE_DEVICE_KEY: // 更新工作密钥
				UpdateWorkingKeyContext updateWorkingKeyContext = (UpdateWorkingKeyContext) object;
				boolean workKey = false;
				try {
					// On an exception workKey stays false, so the receiver gets Boolean false for
					// STATE_ISSUE.
					workKey = cManager.updateWorkingKeys(updateWorkingKeyContext);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					msg = baseMethod.getHandler().obtainMessage();
					msg.obj = workKey;
					msg.what = Constant.STATE_ISSUE;
					baseMethod.getHandler().sendMessage(msg);
				}

				break;
			case TransferType.INPUT_AMT: // 输入金额
				String context = (String) object;
				String inputAmt = null;
				try {
					// If inputAmt throws, a null obj is sent with STATE_MONEY.
					inputAmt = cManager.inputAmt(context, BoaoConnectionManager.SET_TIMEOUT);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					msg = baseMethod.getHandler().obtainMessage();
					msg.obj = inputAmt;
					msg.what = Constant.STATE_MONEY;
					baseMethod.getHandler().sendMessage(msg);
				}

				break;
			case TransferType.INPUT_TEXT: // 文本输入
				String context1 = null;
				String[] objectData = (String[]) object;
				String inputText = null;
				try {
					// The array is read as prompt, selector and two integers; selector "2" passes
					// 1, "1" passes 2 and anything else 0, so ["x","1","4","6"] calls
					// inputText("x", 2, 4, 6, SET_TIMEOUT). A non-numeric integer field throws
					// NumberFormatException, which is caught, and "" is sent.
					if (objectData[1].equals("2")) {
						inputText = cManager.inputText(objectData[0], 1,
								Integer.parseInt(objectData[2]),
								Integer.parseInt(objectData[3]),
								BoaoConnectionManager.SET_TIMEOUT);
					} else if (objectData[1].equals("1")) {
						inputText = cManager.inputText(objectData[0], 2,
								Integer.parseInt(objectData[2]),
								Integer.parseInt(objectData[3]),
								BoaoConnectionManager.SET_TIMEOUT);
					} else {
						inputText = cManager.inputText(objectData[0], 0,
								Integer.parseInt(objectData[2]),
								Integer.parseInt(objectData[3]),
								BoaoConnectionManager.SET_TIMEOUT);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Both null and empty input collapse to "", so STATE_TEXT never carries null.
					if (null == inputText || "".equals(inputText)) {
						context1 = "";
					} else {
						context1 = inputText;
					}
					msg = baseMethod.getHandler().obtainMessage();
					msg.obj = context1;
					msg.what = Constant.STATE_TEXT;
					baseMethod.getHandler().sendMessage(msg);
				}

				break;
			case TransferType.GET_TRACK: // 刷磁卡接口
				byte[] track = null;
				try {
					// Only objects[1], the prompt, is read here; when it is null or empty, a fixed
					// padded default prompt is shown.
					Object[] objects = (Object[]) object;
					Object tempTest = objects[1];
					String msgText = null;
					if (tempTest == null || tempTest.toString().length() == 0) {
						msgText = "   请刷卡      ";
					} else {
						msgText = tempTest.toString();
					}
					track = cManager.getTrackText(msgText,
							BoaoConnectionManager.SET_TIMEOUT);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// card track data is sensitive, so only its length is logged
					AppLog.info("talvatiaSDK", "boaotask track result = "
							+ (track == null ? null : track.length + " bytes"));
					msg = baseMethod.getHandler().obtainMessage();
					msg.obj = track;
					msg.what = Constant.STATE_TRACK;
					baseMethod.getHandler().sendMessage(msg);
				}
				break;
			case TransferType.GET_PWD: // 密码键盘
				byte[] cipherText = null;
				try {
					Object[] args = (Object[]) object;
					String mesText = "";
					// A null or empty args[1] leaves the prompt as an empty string.
					if (null != args[1] && args[1].toString().length() != 0) {
						mesText = args[1].toString();
					}
					cipherText = cManager.getCipherText(mesText, BoaoConnectionManager.SET_TIMEOUT);
					// Four outcomes reach the receiver: device null becomes an array of length
					// Constant.PRESS_CANCEL, sixteen hex zeros become an empty array, an exception
					// gives null, and any other reply is passed through unchanged.
					if (null == cipherText) {
						cipherText = new byte[Constant.PRESS_CANCEL];
					} else {
						if (SDKTools.bytesToHexString(cipherText).equals("0000000000000000")) {
							cipherText = new byte[0];
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					cipherText = null;
				} finally {
					msg = baseMethod.getHandler().obtainMessage();
					msg.obj = cipherText;
					msg.what = Constant.STATE_PWD;
					baseMethod.getHandler().sendMessage(msg);
				}
				break;
			case TransferType.DATA_SECURITY: // 数据安全处理
				byte[] callbackTOMacRes = null;
				try {
					// The payload is decoded with the platform default charset and re-encoded as
					// GBK before it is sent with mode 1.
					callbackTOMacRes = cManager
							.processDataSecurity(
									1,
									(new String((byte[]) object)).getBytes("GBK"));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					msg = baseMethod.getHandler().obtainMessage();
					msg.obj = callbackTOMacRes;
					msg.what = Constant.STATE_SECURITY;
					baseMethod.getHandler().sendMessage(msg);
				}
				break;
			case TransferType.PRINT_DATA: // 校验MAC并打印
				ArrayList<String> datas = (ArrayList<String>) object;
				// "0" reports success and "-1" any exception; the sent bytes are the GBK text of
				// datas[0] followed by the bytes ByteTools produces from datas[1].
				String res = "0";
				try {
					cManager.checkMacAndPrint(ByteTools.appendBytes(
							datas.get(0).getBytes("GBK"),
							ByteTools.hexStringToBytes(datas.get(1))));
				} catch (Exception e) {
					e.printStackTrace();
					res = "-1";
				} finally {
					msg = baseMethod.getHandler().obtainMessage();
					msg.obj = res;
					msg.what = Constant.STATE_PRINT;
					baseMethod.getHandler().sendMessage(msg);
				}
				break;
			case TransferType.GET_CARD_NO: // 获取明文卡号
				String accStr = null;
				String[] obd = (String[]) object;
				String tempAcc = null;
				try {
					// Selector "2" passes 1 and "1" passes 2, with a fixed 30000 timeout instead
					// of SET_TIMEOUT; any other selector skips the device and "" is sent.
					if (obd[1].equals("2")) {
						accStr = cManager.getPlainAcctNo(obd[0],
								30000, 1);
					} else if (obd[1].equals("1")) {
						accStr = cManager.getPlainAcctNo(obd[0],
								30000, 2);
					} else {
						accStr = null;
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (accStr == null) {
						tempAcc = "";
					} else {
						tempAcc = accStr;
					}
					msg = baseMethod.getHandler().obtainMessage();
					msg.obj = tempAcc;
					msg.what = Constant.STATE_GET_CARD_NUMBER;
					baseMethod.getHandler().sendMessage(msg);
				}

				break;
			case TransferType.SHOW_MESSAGE: // 显示提醒消息
				String[] msgs = (String[]) object;

				try {
					// msgs[1] is parsed as the integer first argument and msgs[0] is the text;
					// STATE_SHOW carries no obj.
					cManager.showMessage(Integer.parseInt(String.valueOf(msgs[1])), msgs[0]);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					msg = baseMethod.getHandler().obtainMessage();
					msg.what = Constant.STATE_SHOW;
					baseMethod.getHandler().sendMessage(msg);
				}
				break;

			case TransferType.GET_PRINTER_STATE: // 检查打印机状态
				// This default of 4 is what is sent if getPrinterStatus throws.
				int printerStatus = 4;
				try {
					printerStatus = cManager.getPrinterStatus();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					msg = baseMethod.getHandler().obtainMessage();
					msg.obj = printerStatus;
					msg.what = Constant.STATE_QUERY;
					baseMethod.getHandler().sendMessage(msg);
				}
				break;

			case TransferType.DISCONNECT: // 断开连接
				// Unboxing a null payload throws NullPointerException outside the try block; this
				// case sends no message either way.
				boolean identity = (boolean) object;
				try {
					cManager.disConnect(identity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case TransferType.CANCEL_CURRENT_CMD: // 取消当前接口的调用命令
				try {
					cManager.cancelCurrentCmd();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case TransferType.SHOW_MENU:// 显示下拉列表及动态菜单
				Object[] obj = (Object[]) object;
				IBtMenuItem ibtopts = (IBtMenuItem) obj[0];
				String id = null;
				try {
					// obj[1] may be any type whose toString is numeric; on failure id stays null.
					String timeouts = obj[1].toString();
					id = cManager.showMenuList(ibtopts, Integer.valueOf(timeouts));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					msg = baseMethod.getHandler().obtainMessage();
					msg.obj = id;
					msg.what = Constant.STATE_MENU_RESULT;
					baseMethod.getHandler().sendMessage(msg);
				}
				break;
			case TransferType.UPDATE_DEVICE_ICPARAMS:// ic参数下载
				boolean reso = false;
				try {
					// A payload that is not a List skips the device call, so false is sent; here
					// what is the literal 56 rather than a Constant.
					if (object instanceof List) {
						reso = cManager.getICParams((List) object);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					msg = baseMethod.getHandler().obtainMessage();
					msg.obj = reso;
					msg.what = 56;
					baseMethod.getHandler().sendMessage(msg);
				}
				break;
			case TransferType.UPDATE_DEVICE_ICPUBLICKEY:// ic公钥下载
				boolean icpublicK = false;
				try {
					if (object instanceof List) {
						icpublicK = cManager.getICPublicKey((List) object);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					msg = baseMethod.getHandler().obtainMessage();
					msg.obj = icpublicK;
					msg.what = Constant.STATE_ICPUBLICKEY_UPDATE;
					baseMethod.getHandler().sendMessage(msg);
				}
				break;
			case TransferType.UPDATE_IC_TC:// 获取IC卡TC
				String lis = (String) object;
				// If getIC_TC throws, the pre-built empty list is sent, but a null return is sent
				// as null.
				List listEmv = new ArrayList();
				try {
					listEmv = cManager.getIC_TC(lis);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					msg = baseMethod.getHandler().obtainMessage();
					msg.obj = listEmv;
					msg.what = Constant.STATE_IC_EMV_ONLINE_DATA_RESULT;
					baseMethod.getHandler().sendMessage(msg);
				}
				break;
			case TransferType.EMV_START_TRADE:// 开始EMV交易
				String[] params = (String[]) object;
				// params[2] is parsed as an int; a parse or device failure sends the empty list.
				List listObject = new ArrayList<>();
				try {
					listObject = cManager.emvStartTrade(params[0],
							params[1], Integer.parseInt(params[2]));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					msg = baseMethod.getHandler().obtainMessage();
					msg.obj = listObject;
					msg.what = Constant.STATE_IC_EMV_BEGIN_TRADE;
					baseMethod.getHandler().sendMessage(msg);
				}
				break;
			// An unrecognised transferType sends no message.
			default:
				break;
		}

	}
}
