/*
 * Each method looks up a method by name on the given class, invokes it on the device and unboxes
 * the result as a boolean. createBond, removeBond, cancelPairingUserInput and cancelBondProcess
 * use getMethod, so the method must be public but may be inherited; lookup or invocation failures
 * reach the caller through the declared throws Exception. setPin differs: it looks up a byte-array
 * method and catches and prints every exception itself.
 */
package com.talvatia.merchant.platform.utils;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.Method;

// Invokes hidden BluetoothDevice pairing methods by reflection.
public class BluetoothBondHelper {

    public static boolean createBond(Class btClass, BluetoothDevice device)
            throws Exception {
        // getMethod finds only public methods, including inherited ones; a missing method throws
        // NoSuchMethodException to the caller.
        Method createBondMethod = btClass.getMethod("createBond");
        // The reflective result is cast to Boolean and unboxed, so a null return would throw a
        // NullPointerException here.
        return (Boolean) createBondMethod.invoke(device);
    }

    public static boolean setPin(Class btClass, BluetoothDevice device,
                                 String str) throws Exception {
        try {
            // getDeclaredMethod searches only the given class itself, not its superclasses,
            // whatever the method's access level.
            Method setPinMethod = btClass.getDeclaredMethod("setPin",
                    byte[].class);
            Boolean returnValue = (Boolean) setPinMethod.invoke(device,
                    new Object[]{str.getBytes()});
            Log.e("returnValue", "" + returnValue);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean removeBond(Class btClass, BluetoothDevice btDevice)
            throws Exception {
        Method removeBondMethod = btClass.getMethod("removeBond");
        return (Boolean) removeBondMethod.invoke(btDevice);
    }

    public static boolean cancelPairingUserInput(Class btClass,
                                                 BluetoothDevice device) throws Exception {
        Method cancelPairingUserInputMethod = btClass.getMethod("cancelPairingUserInput");
        return (Boolean) cancelPairingUserInputMethod.invoke(device);
    }

    public static boolean cancelBondProcess(Class btClass,
                                            BluetoothDevice device) throws Exception {
        Method cancelBondProcessMethod = btClass.getMethod("cancelBondProcess");
        return (Boolean) cancelBondProcessMethod.invoke(device);
    }
}
