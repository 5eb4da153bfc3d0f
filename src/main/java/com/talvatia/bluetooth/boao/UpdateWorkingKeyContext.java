/*
 * Carries the four working-key byte arrays and the key index that
 * BoaoConnectionManager.updateWorkingKeys passes to the reader's sendRequest.
 */
package com.talvatia.bluetooth.boao;

public class UpdateWorkingKeyContext {
	private byte[] pinWk;
	private byte[] macWk;
	private byte[] desWk;
	private byte[] trackWk;
	private int index;

	public UpdateWorkingKeyContext(byte[] pinWk, byte[] macWk, byte[] desWk,
			byte[] trackWk, int index) {

		// Arrays are stored by reference and returned as they are, so later changes to a caller's
		// array show through.
		this.pinWk = pinWk;
		this.macWk = macWk;
		this.desWk = desWk;
		this.trackWk = trackWk;
		this.index = index;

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

	/**
	 * Only the index can change after construction.
	 */
	public void setIndex(int newIndex) {
		this.index = newIndex;
	}

}
