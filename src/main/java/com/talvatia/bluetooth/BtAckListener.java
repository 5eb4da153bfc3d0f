/*
 * Declares the callbacks a Bluetooth POS client implements to receive connection outcomes and
 * device replies such as card number, PIN block, track data, EMV data, key data and printer state.
 */
package com.talvatia.bluetooth;

/**
 * 蓝牙状态监听类
 */
public interface BtAckListener {
    public void OnConnectAckFailed();
    public void OnConnectAckLost();
	public void OnConnectAckSuccess();

	/**
	 * Delivers the whole EMV transaction result in one call: the PAN arrives as raw ciphered
	 * bytes, while the EMV data is passed as a TLV string.
	 */
	public void OnEMVTransInfoReceived(
			String posSeriesNumIn,
			byte[]	posCiperPanBytesIn,
			String  posEMVDataTLVIn,
			String  posPanSN, 
			String  printCustomerInfoIn, 
			String  signDataIn);

	/**
	 * The state parameter is untyped, so implementers must check its runtime type before using it.
	 */
	public void OnErrorMessageReceived(Object state);

	public void OnGetCardNumberReceived(String cardNumIn);

	public void OnGetICDataReceived(boolean flagICIn);
	
	public void OnGetIC_TCReceived(String icTcAllDataIn, String t9c_ArpcOt71In, String t9f10In, String t5f34In);
	
	/**
	 * The KMS data is paired with the id of the main key it belongs to.
	 */
	public void OnGetKMSReturnDataReceived(byte[] kmsdata,byte mainkeyid);

	public void OnGetMenuResultReceived(Object selResult);

	public void OnGetPosRespReceived(boolean statecodeIn, byte extracodeIn);

	public void OnGetPwdReceived(byte[] ciperBlockIn);

	public void OnGetTrackInfoReceived(byte[] trackinfoIn, String tracktypeIn);

	public void OnInitReceived(String[] idnumberIn, boolean statecodeIn);

	public void OnInputMoneyCompleteReceived(String moneyIn);

	public void OnInputTextCompleteReceived(String textIn);

	public void OnIssueReceived(boolean stateCodeIn);

    public void OnMakeCollectionRequestReceived();

	public void OnPrintCompleteReceived(int stateCodeIn);

	public void OnQueryKeyInfoReceived(String[] keyinfoIn, boolean stateCodeIn);
	
	public void OnQueryPrinterStateReceived(int stateCodeIn);
	
	public void OnSecurityReceived(byte[] infoIn);
	
	public void OnShowInfoReceived();
	
	public void OnUpdateReceived();
	
	public void OnUpdateTMKReceived(byte[] updatetmkResult);
}
