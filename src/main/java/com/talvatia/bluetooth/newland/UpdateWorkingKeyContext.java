/*
 * Carries one working-key update: PIN, MAC, DES and track key bytes, an index and a check value.
 * After construction, only the index and check value can be replaced.
 */
package com.talvatia.bluetooth.newland;

public class UpdateWorkingKeyContext {
	private byte[] pinWk;
	private byte[] macWk;
	private byte[] desWk;
	private byte[] trackWk;
	private int index;
	private byte[] checkValue;

	/**
	 * The arrays are stored as passed, not copied, so later changes the caller makes to them show
	 * through the getters.
	 */
	public UpdateWorkingKeyContext(byte[] pinWk, byte[] macWk, byte[] desWk,
			byte[] trackWk, int index, byte[] checkValue) {
		super();
		this.pinWk = pinWk;
		this.macWk = macWk;
		this.desWk = desWk;
		this.trackWk = trackWk;
		this.index = index;
		this.checkValue = checkValue;
	}

	public byte[] getCheckValue() {
		return checkValue;
	}

	public byte[] getDesWk() {
		return desWk;
	}

	public int getIndex() {
		return index;
	}

	public byte[] getMacWk() {
		return macWk;
	}

	public byte[] getPinWk() {
		return pinWk;
	}

	public byte[] getTrackWk() {
		return trackWk;
	}

	public void setCheckValue(byte[] checkValue) {
		this.checkValue = checkValue;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
