/*
 * Maps a POS type string or an existing controller to a device-family controller and its matching
 * BaseMethod command set. Type strings are upper-cased and matched by prefix, and anything
 * unmatched falls back to the Start family. A non-standard type is first replaced by the type
 * SDKTools reads from the Context. The createBaseMethod variants reuse the BaseMethod passed in
 * when it already fits the chosen family, so callers can pass their current instance and keep its
 * listener instead of rebuilding it.
 */
package com.talvatia.bluetooth.common;

import android.content.Context;
import android.os.Handler;

import com.talvatia.bluetooth.BtAckListener;
import com.talvatia.bluetooth.boao.BoaoBTController;
import com.talvatia.bluetooth.boao.BoaoBtMethod;
import com.talvatia.bluetooth.liandi.LianDiBTController;
import com.talvatia.bluetooth.liandi.LianDiBtMethod;
import com.talvatia.bluetooth.liandi.portpos.LianDiPortController;
import com.talvatia.bluetooth.newland.NewlandBTController;
import com.talvatia.bluetooth.newland.NewlandBtMethod;
import com.talvatia.bluetooth.start.StartBTController;
import com.talvatia.bluetooth.start.StartBtMethod;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.utils.AppLog;
import com.meltera.src100lib.Src100Printer;

public class BTDeviceCenter {
	public static final String START = "TALVATIA";
	public static final String LIANDI = "FUL";
	public static final String NEWLAND = "FUXA";
	public static final String BOAO = "FUBA";
	public static final String FUDC = "FUDC";
	public static final String START_POS_VERSION = "1.00.05";
	public static final String POS_TAG = "FU";

	/**
	 * Example: "ful-01" upper-cases to "FUL-01", which starts with FUL, so a LianDi controller is
	 * built and receives the type string. A null type with a null baseMethod skips correction,
	 * matches none of the prefix tests and yields the Start controller.
	 */
	public static BTController buildController(String pos_type, BaseMethod baseMethod) {
		AppLog.info("talvatiaSDK", "BTController name = "+ pos_type);
		// Correction only runs when a BaseMethod exists, because the Context needed by
		// SDKTools.getPosType comes from it.
		if(baseMethod != null&&!SDKTools.isStandardFU(pos_type)){
			pos_type = SDKTools.getPosType(baseMethod.getApplicationContext());
			AppLog.info("talvatiaSDK", "BTController name修正后 = "+ pos_type);
		}

		if (pos_type!=null){
			if (pos_type.toUpperCase().startsWith(NEWLAND)){
				return NewlandBTController.getBTController(baseMethod);
			}
			if (pos_type.toUpperCase().startsWith(LIANDI)){
				return LianDiBTController.getBTController(baseMethod, pos_type);
			}
			if (pos_type.toUpperCase().startsWith(BOAO)||pos_type.toUpperCase().startsWith(FUDC)){
				return BoaoBTController.getBTController(baseMethod);
			}
		}

		return StartBTController.getBTController(baseMethod);
	}

	/**
	 * Only the exact string liandi_port yields a controller here; any other value returns null,
	 * and a null pos_type throws NullPointerException from equals.
	 */
	public static BTController buildController(String pos_type, BaseMethod baseMethod,
											   Src100Printer printer, Handler handler) {
		if (pos_type.equals("liandi_port")){
			return LianDiPortController.getBTController(baseMethod,printer, handler);
		}
		return null;
	}

	/* 根据pos设备名称创建指令集合 */
	/**
	 *
	 * @param pos_type  设备名称
	 * @param baseMethod    指令集合
	 * @param context   上下文
	 * @param l         回调接口监听者
	 * @return	BaseMethod
	 */
	public static BaseMethod createBaseMethod(String pos_type,BtAckListener l,
											  Context context,BaseMethod baseMethod) {
		AppLog.info("talvatiaSDK", "BaseMethod name = "+ pos_type);
		// This check comes before correction, so liandi_port is never replaced by the Context's
		// POS type; a null pos_type throws NullPointerException here.
		if (pos_type.equals("liandi_port")){
			if (baseMethod == null || !(baseMethod instanceof LianDiBtMethod)){
				baseMethod = LianDiBtMethod.newInstance(l, context);
			}

			return baseMethod;
		}

		// Unlike buildController, correction here does not depend on baseMethod, since the Context
		// is passed in directly.
		if(!SDKTools.isStandardFU(pos_type)){
			pos_type = SDKTools.getPosType(context);
			AppLog.info("talvatiaSDK", "BaseMethod name修正后 = "+ pos_type);
		}

		if (pos_type!=null){
			if (pos_type.toUpperCase().startsWith(NEWLAND)){
				if (baseMethod==null || !(baseMethod instanceof NewlandBtMethod)){
					baseMethod = NewlandBtMethod.newInstance(l, context);
				}

				return baseMethod;
			}
			if (pos_type.toUpperCase().startsWith(LIANDI)){
				if (baseMethod==null || !(baseMethod instanceof LianDiBtMethod)){
					baseMethod = LianDiBtMethod.newInstance(l, context);
				}

				return baseMethod;
			}
			if (pos_type.toUpperCase().startsWith(BOAO)||pos_type.toUpperCase().startsWith(FUDC)){
				if (baseMethod==null || !(baseMethod instanceof BoaoBtMethod)){
					baseMethod = BoaoBtMethod.newInstance(l, context);
				}

				return baseMethod;
			}
		}

		// The Start fallback compares exact classes, so a subclass of StartBtMethod is replaced,
		// whereas the family branches above use instanceof and keep subclasses.
		if (baseMethod==null || baseMethod.getClass() != StartBtMethod.class){
			baseMethod = StartBtMethod.newInstance(l, context);
		}

		return baseMethod;
	}

	/* 根据controller创建指令集合 */
	public static BaseMethod createBaseMethod(BTController controller,BtAckListener l,
											  Context context,BaseMethod baseMethod) {
		// A null controller, or one of an unlisted class, falls through to the Start command set.
		if (controller != null) {
			if (controller instanceof NewlandBTController) {
				if (baseMethod==null || !(baseMethod instanceof NewlandBtMethod)){
					baseMethod = NewlandBtMethod.newInstance(l, context);
				}

				return baseMethod;
			}

			if (controller instanceof LianDiBTController) {
				if (baseMethod==null || !(baseMethod instanceof LianDiBtMethod)){
					baseMethod = LianDiBtMethod.newInstance(l, context);
				}

				return baseMethod;
			}

			if (controller instanceof BoaoBTController) {
				if (baseMethod==null || !(baseMethod instanceof BoaoBtMethod)){
					baseMethod = BoaoBtMethod.newInstance(l, context);
				}

				return baseMethod;
			}

			// The port controller shares the LianDi command set with the Bluetooth LianDi
			// controller.
			if (controller instanceof LianDiPortController){
				if (baseMethod==null || !(baseMethod instanceof LianDiBtMethod)){
					baseMethod = LianDiBtMethod.newInstance(l, context);
				}

				return baseMethod;
			}
		}

		if (baseMethod==null || baseMethod.getClass() != StartBtMethod.class){
			baseMethod = StartBtMethod.newInstance(l, context);
		}

		return baseMethod;
	}
}
