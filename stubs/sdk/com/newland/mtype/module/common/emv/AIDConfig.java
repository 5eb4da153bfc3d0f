/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: one application (AID) the terminal accepts, with its risk parameters. */
package com.newland.mtype.module.common.emv;

public class AIDConfig {
	private byte[] aid;
	private int appSelectIndicator;
	private byte[] appVersionNumberTerminal;
	private int coreConfigType;
	private byte[] defaultDDOL;
	private int ecCapability;
	private byte[] ecTransLimit;
	private int maxTargetPercentageForBiasedRandomSelection;
	private byte[] nciccCVMLimit;
	private byte[] nciccOffLineFloorLimit;
	private byte[] nciccTransLimit;
	private int onLinePinCapability;
	private byte[] tacDefault;
	private byte[] tacDenial;
	private byte[] tacOnLine;
	private int targetPercentageForRandomSelection;
	private byte[] terminalFloorLimit;
	private byte[] thresholdValueForBiasedRandomSelection;

	public void setAid(byte[] aid) {
		this.aid = aid;
	}

	public byte[] getAid() {
		return aid;
	}

	public void setAppSelectIndicator(int appSelectIndicator) {
		this.appSelectIndicator = appSelectIndicator;
	}

	public void setAppVersionNumberTerminal(byte[] appVersionNumberTerminal) {
		this.appVersionNumberTerminal = appVersionNumberTerminal;
	}

	public byte[] getAppVersionNumberTerminal() {
		return appVersionNumberTerminal;
	}

	public void setCoreConfigType(int coreConfigType) {
		this.coreConfigType = coreConfigType;
	}

	public void setDefaultDDOL(byte[] defaultDDOL) {
		this.defaultDDOL = defaultDDOL;
	}

	public void setEcCapability(int ecCapability) {
		this.ecCapability = ecCapability;
	}

	public void setEcTransLimit(byte[] ecTransLimit) {
		this.ecTransLimit = ecTransLimit;
	}

	public void setMaxTargetPercentageForBiasedRandomSelection(int maxTargetPercentageForBiasedRandomSelection) {
		this.maxTargetPercentageForBiasedRandomSelection = maxTargetPercentageForBiasedRandomSelection;
	}

	public void setNciccCVMLimit(byte[] nciccCVMLimit) {
		this.nciccCVMLimit = nciccCVMLimit;
	}

	public void setNciccOffLineFloorLimit(byte[] nciccOffLineFloorLimit) {
		this.nciccOffLineFloorLimit = nciccOffLineFloorLimit;
	}

	public void setNciccTransLimit(byte[] nciccTransLimit) {
		this.nciccTransLimit = nciccTransLimit;
	}

	public void setOnLinePinCapability(int onLinePinCapability) {
		this.onLinePinCapability = onLinePinCapability;
	}

	public void setTacDefault(byte[] tacDefault) {
		this.tacDefault = tacDefault;
	}

	public void setTacDenial(byte[] tacDenial) {
		this.tacDenial = tacDenial;
	}

	public void setTacOnLine(byte[] tacOnLine) {
		this.tacOnLine = tacOnLine;
	}

	public void setTargetPercentageForRandomSelection(int targetPercentageForRandomSelection) {
		this.targetPercentageForRandomSelection = targetPercentageForRandomSelection;
	}

	public void setTerminalFloorLimit(byte[] terminalFloorLimit) {
		this.terminalFloorLimit = terminalFloorLimit;
	}

	public byte[] getTerminalFloorLimit() {
		return terminalFloorLimit;
	}

	public void setThresholdValueForBiasedRandomSelection(byte[] thresholdValueForBiasedRandomSelection) {
		this.thresholdValueForBiasedRandomSelection = thresholdValueForBiasedRandomSelection;
	}
}
