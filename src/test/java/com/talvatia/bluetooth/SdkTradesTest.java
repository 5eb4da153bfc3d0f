package com.talvatia.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.bluetooth.SdkServiceHarness.Msg;
import com.talvatia.stub.server.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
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

	private static final int OK = EnumCmdMsgType.SUCCESS.ordinal();
	private static final int FAILED = EnumCmdMsgType.FAILURE.ordinal();

	private SdkServiceHarness h;

	@BeforeClass
	public static void server() {
		StubServer.startOnce();
	}

	@Before
	public void connected() throws Exception {
		h = new SdkServiceHarness().bind().initAccount("boss01", "123456");
		assertEquals(OK, h.connect().arg1);
	}

	private long balance(String pan) {
		return h.server.store.find("sdkCards", "cardNo", pan).getLongValue("balance");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void collectionIsSignedPaidRepealedAndReprinted() throws Exception {
		long before = balance(SdkServiceHarness.DEBIT_PAN);
		h.terminal.setMoneyInput("2500");
		h.terminal.setTextInput("13700000009");
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		Msg read = h.run(EnumBtCommand.MAKE_COLLECTIONS, null);
		assertEquals(read.toString(), OK, read.arg1);
		Map<String, Object> signed = new HashMap<String, Object>((Map<String, Object>) read.obj);
		signed.put("hand_sign", "signature");
		Msg paid = h.trade(EnumBtCommand.MAKE_COLLECTIONS, signed);
		assertEquals(paid.toString(), OK, paid.arg1);
		assertEquals(before - 2500, balance(SdkServiceHarness.DEBIT_PAN));
		String ssn = (String) ((Map<String, Object>) paid.obj).get("txnSsn");
		JSONObject trade = h.server.store.find("trades", "txnSsn", ssn);
		assertEquals("13700000009", trade.getString("cusMob"));
		assertTrue(h.terminal.getPrinted().toString(), h.terminal.getPrinted().get(h.terminal.getPrinted().size() - 1).contains(ssn));

		// the boss repeals it from the trade list: the card gets the money back
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		Map<String, Object> repeal = new HashMap<String, Object>();
		repeal.put("password", "123456");
		repeal.put("result_inputMoney", "2500");
		repeal.put("result_getSSN", ssn);
		Msg repealed = h.trade(EnumBtCommand.PAYMENT_REPEAL, repeal);
		assertEquals(repealed.toString(), OK, repealed.arg1);
		assertEquals(before, balance(SdkServiceHarness.DEBIT_PAN));
		assertEquals("3", h.server.store.find("trades", "txnSsn", ssn).getString("txnRslt"));

		// and reprints the collection's slip
		int printed = h.terminal.getPrinted().size();
		Map<String, Object> reprint = new HashMap<String, Object>();
		reprint.put("original_ssn", ssn);
		Msg slip = h.trade(EnumBtCommand.PRINT_LAST_PAYMENT_SIGN, reprint, EnumBtCommand.PRINT_LAST_TRADE);
		assertEquals(slip.toString(), OK, slip.arg1);
		assertTrue(h.terminal.getPrinted().size() > printed);
		assertTrue(h.terminal.getPrinted().get(printed).contains(ssn));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void cardPaymentsReachOrdersAccountsLoansAndRecharges() throws Exception {
		h.swipe(SdkServiceHarness.DEBIT_PAN, "123456");
		Msg balance = h.trade(EnumBtCommand.CARD_BALANCE, new HashMap<String, Object>());
		assertEquals(balance.toString(), OK, balance.arg1);
		assertEquals(String.valueOf(balance(SdkServiceHarness.DEBIT_PAN)), ((Map<String, Object>) balance.obj).get("card_Banlance"));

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
		assertEquals(OK, h.trade(EnumBtCommand.MOBILE_RECHARGE, null).arg1);
		h.terminal.setTextInput("123456789");
		h.terminal.setMenuChoice("00001");
		assertEquals(OK, h.trade(EnumBtCommand.QQ_RECHARGE, null).arg1);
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
		h.swipe(SdkServiceHarness.CREDIT_PAN, "");
		h.terminal.setMoneyInput("20000");
		h.terminal.setTextInput("13700000001");
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("getCardNumModel", "00001");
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
		signer.put("idNum", "110101199001011234");
		signer.put("cardname", "周九");
		signer.put("idTypeCode", "0");
		signer.put("inputMobile", "13700000001");
		Msg signed = h.trade(EnumBtCommand.WITHHOLD_SIGN, signer);
		assertEquals(signed.toString(), OK, signed.arg1);
		h.terminal.setMoneyInput("800");
		Msg amount = h.run(EnumBtCommand.WITHHOLD_MONEY_P, null);
		assertEquals(amount.toString(), OK, amount.arg1);
		Map<String, Object> withhold = new HashMap<String, Object>(signer);
		withhold.putAll((Map<String, Object>) amount.obj);
		long before = balance(SdkServiceHarness.DEBIT_PAN);
		Msg withheld = h.trade(EnumBtCommand.WITHHOLD_MONEY, withhold);
		assertEquals(withheld.toString(), OK, withheld.arg1);
		assertEquals(before - 800, balance(SdkServiceHarness.DEBIT_PAN));
	}
}
