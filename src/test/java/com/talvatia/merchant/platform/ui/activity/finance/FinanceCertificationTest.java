/*
 * Checks the credit certification flow for a merchant whose credit record has been removed.
 * Opening certification first sends the merchant to the customer survey. Only once the server
 * record shows the survey done does the same action open the base information form, whose submit
 * leads on to the bank card step. Each test reads the server's credit record through
 * credit(server) to check what was sent.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static com.talvatia.merchant.platform.ui.activity.finance.FinanceTestSupport.credit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;

import org.junit.Before;
import org.junit.Test;

/** Credit certification: the survey first, then the base information form that leads to the card. */
public class FinanceCertificationTest extends AppTestSupport.AppTest {

	/**
	 * Order matters: the member is set up first, then any credit record for that merchant is
	 * removed so each test starts with no survey and no base information, then the loan login is
	 * made.
	 */
	@Before
	public void member() throws Exception {
		FinanceTestSupport.member();
		server.store.remove("financeCredits", r -> FinanceTestSupport.MCHNT.equals(r.getString("mchntCd")));
		FinanceTestSupport.loanLogin();
	}

	/** A merchant with no survey is sent to it; the six answers are sent as codes and the survey closes. */
	@Test
	public void certificationAsksForTheSurveyFirst() {
		launch(new Intent("com.talvatia.wpb.action.FINANCE_CDT_CERFTN"));
		Intent survey = awaitStarted("survey");
		assertEquals("com.talvatia.wpb.action.FINANCE_CUS_SURVEY", survey.getAction());
		FinanceCusSurveyActivity s = launch(survey);

		// Submitting with nothing answered must be refused.
		s.findViewById(R.id.but_submit).performClick();
		assertTrue(FinanceTestSupport.lastDialogText().contains("您有未填写的内容"));

		FinanceTestSupport.pick(s.findViewById(R.id.nx_content), "一年以内");
		FinanceTestSupport.pick(s.findViewById(R.id.zj_content), "3000-5000（含）");
		FinanceTestSupport.tick(s.findViewById(R.id.type_content), "商铺", "办公楼", "厂房");
		FinanceTestSupport.tick(s.findViewById(R.id.type_content), "办公楼"); // opened again: the ticks kept, this one taken off
		// The field shows each tick followed by a comma, the last one included, while the server
		// later receives the codes joined without a trailing comma (3,5).
		assertEquals("商铺,厂房,", ((TextView) s.findViewById(R.id.type_content)).getText().toString());
		FinanceTestSupport.pick(s.findViewById(R.id.xyju_content), "信用记录良好");
		FinanceTestSupport.pick(s.findViewById(R.id.rzje_content), "5-8万（含）");
		FinanceTestSupport.pick(s.findViewById(R.id.rzqx_content), "6个月");
		s.findViewById(R.id.but_submit).performClick();
		waitFor("survey sent", s::isFinishing);

		// Each picked label is sent as a two-digit code; these asserts fix that mapping for the
		// answers chosen above.
		JSONObject answers = credit(server).getJSONObject("survey");
		assertEquals("1", credit(server).getString("hasSurvey"));
		assertEquals("03", answers.getString("storeOperateYears"));
		assertEquals("05", answers.getString("storeRent"));
		assertEquals("3,5", answers.getString("houseType"));
		assertEquals("03", answers.getString("creditRctTwoYears"));
		assertEquals("03", answers.getString("financeAmountExpect"));
	}

	/** After the survey the form shows the merchant's data; a bad e-mail is refused, a good one leads to the card. */
	@Test
	public void baseInformationLeadsToTheSettlementCard() {
		launch(new Intent("com.talvatia.wpb.action.FINANCE_CDT_CERFTN"));
		awaitStarted("survey");
		// Marks the survey done on the server record, so the next launch opens the form instead of
		// the survey.
		credit(server).put("hasSurvey", "1");

		FinanceCdtCerftnActivity form = launch(new Intent("com.talvatia.wpb.action.FINANCE_CDT_CERFTN"));
		final TextView name = (TextView) form.findViewById(R.id.cdt_artif_nm);
		// The holder's name and identity number come from the server's data, so the test waits
		// until the name has arrived.
		waitFor("form", () -> "张三".equals(name.getText().toString()));
		assertEquals("110101199001011234", ((TextView) form.findViewById(R.id.cdt_crtId)).getText().toString());

		EditText email = (EditText) form.findViewById(R.id.email);
		email.setText("boss01.example.com");
		form.findViewById(R.id.but_submit).performClick();
		assertTrue(FinanceTestSupport.lastDialogText().contains("请输入正确的邮箱地址"));
		// A refused e-mail must not reach the server, so no baseInfo is stored.
		assertFalse(credit(server).containsKey("baseInfo"));

		email.setText("boss01@example.com");
		form.findViewById(R.id.but_submit).performClick();
		Intent card = awaitStarted("bank card");
		assertEquals("com.talvatia.wpb.action.FINANCE_BANK_CARD", card.getAction());
		// The name on the form is passed to the card screen as the userName extra.
		assertEquals("张三", String.valueOf(card.getCharSequenceExtra("userName")));
		assertEquals("boss01@example.com", credit(server).getJSONObject("baseInfo").getString("email"));
	}

	/** The back key on the survey opens the finance home and closes the survey. */
	@Test
	public void backOnTheSurveyClosesIt() {
		FinanceCusSurveyActivity s = launch(new Intent("com.talvatia.wpb.action.FINANCE_CUS_SURVEY"));
		// onKeyDown is called directly rather than dispatched, so only the activity's own back
		// handling is exercised.
		s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("com.talvatia.wpb.action.FINANCE", AppTestSupport.nextStarted().getAction());
		assertTrue(s.isFinishing());
	}
}
