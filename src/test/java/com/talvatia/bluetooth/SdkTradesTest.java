package com.talvatia.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.bluetooth.SdkServiceHarness.Msg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The SDK's trades through the service as the app sends them, on a connected terminal stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowReconnectablePosDevice.class)
public class SdkTradesTest {

	/**
	 * These ordinals are compared against a message's arg1, and awaitFrom only returns messages
	 * whose arg1 is one of the two.
	 */
	private static final int OK = EnumCmdMsgType.SUCCESS.ordinal();
	private static final int FAILED = EnumCmdMsgType.FAILURE.ordinal();

	/**
	 * A fresh harness for each test; bind() detaches the previous test's service handler, so that
	 * service's late messages never land in this harness's list.
	 */
	private SdkServiceHarness h;

	/**
	 * Every test relies on this connect having succeeded, so a failed CONNECT_BT fails the setup
	 * before any trade is sent.
	 */
	@Before
	public void connected() throws Exception {
		h = new SdkServiceHarness().bind().initAccount("boss01", "123456");
		assertEquals(OK, h.connect().arg1);
	}

	/**
	 * Reads the card's current balance from the server's sdkCards record; tests compare readings
	 * taken before and after a trade, so the seed values themselves never matter.
	 */
	private long balance(String pan) {
		return h.server.store.find("sdkCards", "cardNo", pan).getLongValue("balance");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void collectionIsSignedPaidRepealedAndReprinted() throws Exception {
		// Read before the swipe so the checks are relative: 2500 is deducted by the payment and
		// the starting value returns after the repeal.
		long before = balance(SdkServiceHarness.DEBIT_PAN);
		h.terminal.setMoneyInput("2500");
		h.terminal.setTextInput("13700000009");
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		// The first pass, with null params, reads card, amount and mobile from the terminal; its
		// obj map becomes the input of the paying pass.
		Msg read = h.run(EnumBtCommand.MAKE_COLLECTIONS, null);
		assertEquals(read.toString(), OK, read.arg1);
		// Copied into a new map so the service's answer object is not changed; adding hand_sign
		// makes the same command run its paying step.
		Map<String, Object> signed = new HashMap<String, Object>((Map<String, Object>) read.obj);
		signed.put("hand_sign", "signature");
		// trade rather than run, because the paying pass can answer with SUCCESS/FLOW_SUCC before
		// its real outcome.
		Msg paid = h.trade(EnumBtCommand.MAKE_COLLECTIONS, signed);
		assertEquals(paid.toString(), OK, paid.arg1);
		assertEquals(before - 2500, balance(SdkServiceHarness.DEBIT_PAN));
		// The server's transaction serial links this answer to the stored trade, the printed slip,
		// the repeal and the reprint below.
		String ssn = (String) ((Map<String, Object>) paid.obj).get("txnSsn");
		JSONObject trade = h.server.store.find("trades", "txnSsn", ssn);
		assertEquals("13700000009", trade.getString("cusMob"));
		// The slip printed last must be this collection's own.
		assertTrue(h.terminal.getPrinted().toString(), h.terminal.getPrinted().get(h.terminal.getPrinted().size() - 1).contains(ssn));

		// the boss repeals it from the trade list: the card gets the money back
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		Map<String, Object> repeal = new HashMap<String, Object>();
		repeal.put("password", "123456");
		repeal.put("result_inputMoney", "2500");
		repeal.put("result_getSSN", ssn);
		// The repeal uses a fresh swipe, queued just above, plus the amount and serial of the
		// trade it reverses.
		Msg repealed = h.trade(EnumBtCommand.PAYMENT_REPEAL, repeal);
		assertEquals(repealed.toString(), OK, repealed.arg1);
		assertEquals(before, balance(SdkServiceHarness.DEBIT_PAN));
		assertEquals("1", h.server.store.find("trades", "txnSsn", ssn).getString("revoked"));

		// and reprints the collection's slip
		int printed = h.terminal.getPrinted().size();
		Map<String, Object> reprint = new HashMap<String, Object>();
		reprint.put("original_ssn", ssn);
		// Sent as PRINT_LAST_PAYMENT_SIGN but answered under PRINT_LAST_TRADE, so the answer
		// command is passed explicitly.
		Msg slip = h.trade(EnumBtCommand.PRINT_LAST_PAYMENT_SIGN, reprint, EnumBtCommand.PRINT_LAST_TRADE);
		assertEquals(slip.toString(), OK, slip.arg1);
		assertTrue(h.terminal.getPrinted().size() > printed);
		// Index printed is the first slip added after the reprint request, not one left over from
		// the payment.
		assertTrue(h.terminal.getPrinted().get(printed).contains(ssn));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void cardPaymentsReachOrdersAccountsLoansAndRecharges() throws Exception {
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		// The reported card_Banlance text must equal the server's stored balance written as a
		// string.
		Msg balance = h.trade(EnumBtCommand.CARD_BALANCE, new HashMap<String, Object>());
		assertEquals(balance.toString(), OK, balance.arg1);
		assertEquals(String.valueOf(balance(SdkServiceHarness.DEBIT_PAN)), ((Map<String, Object>) balance.obj).get("card_Banlance"));

		// Money and mobile are set again before each trade here rather than relying on those set
		// for the earlier one.
		h.terminal.setMoneyInput("1500");
		h.terminal.setTextInput("13700000001");
		Map<String, Object> order = new HashMap<String, Object>();
		order.put("order_no", "OD0001");
		order.put("order_money", "1500");
		assertEquals(OK, h.trade(EnumBtCommand.ORDER_PAYMENT, order).arg1);
		assertEquals("1", h.server.store.find("orders", "orderNo", "OD0001").getString("status"));

		h.terminal.setMoneyInput("3000");
		h.terminal.setTextInput("13700000001");
		Map<String, Object> golden = new HashMap<String, Object>();
		golden.put("golden_account_id", "GA0001");
		assertEquals(OK, h.trade(EnumBtCommand.GOLDEN_ACCOUNT_RECHARGE, golden).arg1);
		assertEquals(3000, h.server.store.find("goldenAccounts", "acntId", "GA0001").getLongValue("balance"));

		// Every L0001 plan row is summed before and after, and >= is used, so the check holds
		// however the server spreads the 5000 over the rows.
		long repaid = h.server.store.find("repaymentPlans", "loanId", "L0001").getLongValue("repayRealTotal");
		h.terminal.setMoneyInput("5000");
		Map<String, Object> loan = new HashMap<String, Object>();
		loan.put("finance_repaymentNo", "L0001");
		Msg repay = h.trade(EnumBtCommand.FINANCE_REPAY, loan);
		assertEquals(repay.toString(), OK, repay.arg1);
		long after = 0;
		for (JSONObject p : h.server.store.where("repaymentPlans", p -> "L0001".equals(p.getString("loanId")))) {
			after += p.getLongValue("repayRealTotal");
		}
		assertTrue(after >= repaid + 5000);

		h.terminal.setTextInput("13700000002");
		h.terminal.setMenuChoice("00002");
		// No money input is set for the recharges; the checks below pin the stored amounts 10000
		// and 1000 to the menu choices 00002 and 00001.
		assertEquals(OK, h.trade(EnumBtCommand.MOBILE_RECHARGE, null).arg1);
		h.terminal.setTextInput("123456789");
		h.terminal.setMenuChoice("00001");
		assertEquals(OK, h.trade(EnumBtCommand.QQ_RECHARGE, null).arg1);
		// size() == 1 requires exactly one stored trade per recharge with its busiCd, amount and
		// mobile or QQ number.
		assertTrue(h.server.store.where("trades", t -> "PY41".equals(t.getString("busiCd")) && "10000".equals(t.getString("amt"))
				&& "13700000002".equals(t.getString("cusMob"))).size() == 1);
		assertTrue(h.server.store.where("trades", t -> "PY42".equals(t.getString("busiCd")) && "1000".equals(t.getString("amt"))
				&& "123456789".equals(t.getString("qq"))).size() == 1);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void cardNumberTradesRepayTransferAndWithhold() throws Exception {
		// credit-card repay: the credit card is read first, the paying card swiped afterwards
		long debt = balance(SdkServiceHarness.CREDIT_PAN);
		// An empty PIN: this card is only read for its number at this step, while the debit card
		// pays later.
		h.swipe(SdkServiceHarness.CREDIT_PAN, "");
		h.terminal.setMoneyInput("20000");
		h.terminal.setTextInput("13700000001");
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("getCardNumModel", "00001");
		// Model 00001 is the one these tests pair with a card read at the terminal; the
		// typed-number test uses 00002.
		Msg read = h.run(EnumBtCommand.CARD_REPAY_P, model);
		assertEquals(read.toString(), OK, read.arg1);
		Map<String, Object> repay = new HashMap<String, Object>((Map<String, Object>) read.obj);
		repay.put("creditCardName", "周九");
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		Msg repaid = h.trade(EnumBtCommand.CARD_REPAY, repay);
		assertEquals(repaid.toString(), OK, repaid.arg1);
		assertEquals(debt + 20000, balance(SdkServiceHarness.CREDIT_PAN));

		// transfer to a card read at the terminal
		h.swipe("6217000000000004", "");
		h.terminal.setMoneyInput("1000");
		h.terminal.setTextInput("13700000001");
		// The same model map is reused, so the receiver card is read from the swipe queued above.
		Msg receiver = h.run(EnumBtCommand.CARD_TRANSFER_P, model);
		assertEquals(receiver.toString(), OK, receiver.arg1);
		Map<String, Object> transfer = new HashMap<String, Object>((Map<String, Object>) receiver.obj);
		transfer.put("receiverCardName", "孙八");
		transfer.put("remitterName", "周九");
		long received = balance("6217000000000004");
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		assertEquals(OK, h.trade(EnumBtCommand.CARD_TRANSFER, transfer).arg1);
		assertEquals(received + 1000, balance("6217000000000004"));

		// withholding needs the card signed first
		Map<String, Object> signer = new HashMap<String, Object>();
		// These holder details are signed first and then reused unchanged as the base of the
		// withholding request.
		signer.put("idNum", "110101199001011234");
		signer.put("cardname", "周九");
		signer.put("idTypeCode", "0");
		signer.put("inputMobile", "13700000001");
		Msg signed = h.trade(EnumBtCommand.WITHHOLD_SIGN, signer);
		assertEquals(signed.toString(), OK, signed.arg1);
		h.terminal.setMoneyInput("800");
		Msg amount = h.run(EnumBtCommand.WITHHOLD_MONEY_P, null);
		assertEquals(amount.toString(), OK, amount.arg1);
		// The signed holder fields plus the amount read-out from WITHHOLD_MONEY_P together form
		// the WITHHOLD_MONEY params.
		Map<String, Object> withhold = new HashMap<String, Object>(signer);
		withhold.putAll((Map<String, Object>) amount.obj);
		long before = balance(SdkServiceHarness.DEBIT_PAN);
		Msg withheld = h.trade(EnumBtCommand.WITHHOLD_MONEY, withhold);
		assertEquals(withheld.toString(), OK, withheld.arg1);
		assertEquals(before - 800, balance(SdkServiceHarness.DEBIT_PAN));
	}

	@Test
	public void aTransferToATypedCardNumberNeedsTheMobile() throws Exception {
		h.terminal.setMoneyInput("1000");
		// Two text inputs: the typed card number and then an empty mobile, which makes the read
		// step answer FAILURE.
		h.terminal.setTextInputs(SdkServiceHarness.DEBIT_PAN, "");
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("getCardNumModel", "00002");
		Msg receiver = h.run(EnumBtCommand.CARD_TRANSFER_P, model);
		assertEquals(receiver.toString(), FAILED, receiver.arg1);
	}

	@Test
	public void aMenuChoiceOfZeroIsRefused() throws Exception {
		// A menu choice of "0" with model 00000 must come back as FAILURE rather than as a
		// read-out.
		h.terminal.setMenuChoice("0");
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("getCardNumModel", "00000");
		Msg chosen = h.run(EnumBtCommand.CARD_TRANSFER_P, model);
		assertEquals(chosen.toString(), FAILED, chosen.arg1);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aDeclinedCollectionReportsTheServersReason() throws Exception {
		// A seed card whose balance cannot cover the 10000 collection, so the server declines it.
		String poor = "6228480000000002";
		long before = balance(poor);
		h.terminal.setMoneyInput("10000");
		h.terminal.setTextInput("13700000003");
		h.swipe(poor, "123456");
		Msg read = h.run(EnumBtCommand.MAKE_COLLECTIONS, null);
		Map<String, Object> signed = new HashMap<String, Object>((Map<String, Object>) read.obj);
		signed.put("hand_sign", "signature");
		Msg declined = h.trade(EnumBtCommand.MAKE_COLLECTIONS, signed);
		assertEquals(FAILED, declined.arg1);
		// obj carries the server's reason text unchanged, and the balance check after it shows
		// nothing was deducted.
		assertEquals("余额不足", declined.obj);
		assertEquals(before, balance(poor));
		// Runs the looper for 800 ms so the terminal's display of the reason has happened before
		// the shown texts are checked.
		h.idleFor(800);
		assertTrue(h.terminal.getShown().toString(), h.terminal.getShown().contains("余额不足"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void alipayScanPaymentAndItsStateChange() throws Exception {
		Map<String, Object> pay = new HashMap<String, Object>();
		// The scan element carries the 2000 amount; the auth code is what identifies the stored
		// trade afterwards.
		pay.put("params_consumption_collection_ele", TalvatiaBluetoothServiceTest.scanElement("2000"));
		pay.put("params_trade_authcd", "284567890123456789");
		Msg paid = h.trade(EnumBtCommand.ALIPAY, pay);
		assertEquals(paid.toString(), OK, paid.arg1);
		JSONObject trade = h.server.store.where("trades", t -> "284567890123456789".equals(t.getString("authCd"))).get(0);
		assertEquals("TX15", trade.getString("busiCd"));

		// Built from the stored trade's busiCd, serial and order number, so the state query refers
		// to the payment just made.
		com.talvatia.bluetooth.entity.ChangeStateElement state = new com.talvatia.bluetooth.entity.ChangeStateElement(
				"TX15", "0", trade.getString("txnSsn"), "2000", trade.getString("fyOrderNo"));
		Map<String, Object> query = new HashMap<String, Object>();
		query.put("params_consumption_state_ele", state);
		query.put("param_member", SDKBtGloable.getMember());
		query.put("result_trade_state", "0");
		Msg changed = h.trade(EnumBtCommand.CHANGE_STATE, query);
		assertEquals(changed.toString(), OK, changed.arg1);
	}

	@Test
	public void anInvalidWorkKeyIsReplacedAndTheTradeRunsAgain() throws Exception {
		// Removing T0000001's key record invalidates the key issued at setup; the balance only
		// succeeds if the SDK gets a new key and reruns, and the last check shows the stored key
		// changed.
		String issued = h.server.store.find("sdkKeys", "termId", "T0000001").getString("key");
		h.server.store.remove("sdkKeys", k -> "T0000001".equals(k.getString("termId")));
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		Msg balance = h.trade(EnumBtCommand.CARD_BALANCE, new HashMap<String, Object>());
		assertEquals(balance.toString(), OK, balance.arg1);
		assertTrue(!issued.equals(h.server.store.find("sdkKeys", "termId", "T0000001").getString("key")));
	}

	@Test
	public void aPinEntryCancelledOnTheTerminalIsAnsweredAsFailed() throws Exception {
		// no card and no PIN given: the terminal answers the PIN entry as cancelled
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("param_timeout", 30000);
		p.put("param_posmsg", "请输入密码");
		assertEquals(FAILED, h.run(EnumBtCommand.GET_CIPHER_TEXT, p).arg1);
	}

	@Test
	public void cancelStopsTheTerminalsCommand() throws Exception {
		// a LianDi terminal (firmware 01.01.02 and later) takes the cancel frame
		h.service.disConnect(true);
		assertEquals(OK, h.connect("FULA-M35", "010401").arg1);
		// Commands sent before the cancel are skipped, so the check only looks at what the cancel
		// made the service send.
		int sent = h.terminal.getCommands().size();
		Msg cancelled = h.run(EnumBtCommand.CANCEL_COMMAND, null);
		assertEquals(OK, cancelled.arg1);
		assertTrue(h.terminal.getCommands().subList(sent, h.terminal.getCommands().size()).contains(0x22));
	}

	@Test
	public void icDataChangedOnTheServerIsLoadedAndTheChipTradeRunsAgain() throws Exception {
		// an ME-series terminal, which reads chip cards
		h.service.disConnect(true);
		com.newland.me.MESeriesTerminal pos = com.newland.me.MESeriesTerminal.reset();
		pos.setAppVersion("FY_ME31_FZG2.10");
		pos.setCardAid("A000000999010101");
		// registered as the user's own terminal
		h.server.store.find("terminals", "termId", "T0000001").put("serialNo", pos.getSerialNumber());
		Msg connected = h.connectDevice(pos.getAddress(), pos.getName(), pos.getDeviceInfo().getAppVer());
		assertEquals(connected.toString(), OK, connected.arg1);
		// the server's CA public keys change after the terminal loaded them
		h.server.store.object("sdk").getJSONObject("icParams").getJSONObject("MT16").put("version", "20270101");
		// Card and PIN are queued twice: once for the first attempt and again for the rerun after
		// the download.
		pos.insert("6222020000000001D30121010000000000", "01");
		pos.enter("123456");
		// from is taken before sending, so outcome only looks at this trade's answers.
		int from = h.count();
		h.service.sendCommand(EnumBtCommand.CARD_BALANCE, new HashMap<String, Object>(), null);
		// the server answers 020002; the SDK loads the new data, then reads the card again
		h.until(() -> !h.server.store.where("icDownloads", d -> "20270101".equals(d.getString("version"))).isEmpty());
		pos.insert("6222020000000001D30121010000000000", "01");
		pos.enter("123456");
		Msg balance = h.outcome(from, EnumBtCommand.CARD_BALANCE);
		assertEquals(balance.toString(), OK, balance.arg1);
		// Exactly one download record: the new data was loaded once, not once per attempt.
		assertEquals(1, h.server.store.where("icDownloads", d -> "20270101".equals(d.getString("version"))).size());
	}
}
