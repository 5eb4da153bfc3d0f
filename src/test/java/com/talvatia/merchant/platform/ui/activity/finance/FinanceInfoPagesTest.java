package com.talvatia.merchant.platform.ui.activity.finance;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static com.talvatia.merchant.platform.ui.activity.finance.FinanceTestSupport.credit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;

import org.junit.Before;
import org.junit.Test;

/** The read-only finance pages: credit information with its fee rates and bound card, the progress of a certification, loan rates, the agreement. */
public class FinanceInfoPagesTest extends AppTestSupport.AppTest {

	@Before
	public void member() throws Exception {
		FinanceTestSupport.member();
		FinanceTestSupport.loanLogin();
	}

	/** A certified merchant's credit page leads to the fee rates and the bound card. */
	@Test
	public void creditInformationFeeRatesAndBoundCard() {
		final Activity info = launch(new Intent("com.talvatia.wpb.action.FINANCE_CDT_CERFTN"));
		waitFor("credit information", () -> text(info, R.id.credit_info_creditLevelr).length() > 0);
		assertEquals("A", text(info, R.id.credit_info_creditLevelr));

		info.findViewById(R.id.go_finance_loan_rate).performClick();
		final Activity fees = launch(awaitStarted("fee rates"));
		final ListView rows = (ListView) fees.findViewById(R.id.credit_list_content_parent);
		waitFor("fee rates", () -> rows.getAdapter() != null);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("等额本息，按月分期还", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.credit_refund_method)).getText().toString());

		info.findViewById(R.id.go_bind_card_info).performClick();
		final Activity card = launch(awaitStarted("bound card"));
		waitFor("bound card", () -> text(card, R.id.bind_user_name).length() > 0);
		assertEquals("张三", text(card, R.id.bind_user_name));
		assertTrue(text(card, R.id.bind_card_no).endsWith("3445"));
	}

	/** A certification under review opens its progress page: e-mail, mobile, card and pay password are ticked. */
	@Test
	public void certificationProgress() {
		credit(server).put("authSt", "3");
		launch(new Intent("com.talvatia.wpb.action.FINANCE_CDT_CERFTN"));
		Intent tab = awaitStarted("progress");
		assertEquals("com.talvatia.wpb.action.FINANCE_CREdDIT_AUTH_STATUS_TAB", tab.getAction());
		final Activity progress = launch(tab);
		waitFor("progress", () -> text(progress, R.id.check_card).length() > 0); // empty until the answer
		assertEquals("更改绑定银行卡", text(progress, R.id.check_card).trim());
		assertEquals("更改服务密码", text(progress, R.id.signed).trim());
	}

	/** The rates of the terms picked on the loan page, and the agreement page. */
	@Test
	public void loanRatesAndAgreement() {
		final Activity rates = launch(new Intent("com.talvatia.wpb.action.FINANCE_LOAN_RATE")
				.putExtra("HKFS_Code", "01").putExtra("ZZLY_Code", "05").putExtra("JKQX_Code", "90"));
		waitFor("rates", () -> text(rates, R.id.loan_rate).length() > 0);
		assertEquals("0.05%/日", text(rates, R.id.loan_rate));

		Activity agreement = launch(new Intent("com.talvatia.wpb.action.FINANCE_SEE_AGREEMENT"));
		WebView page = (WebView) agreement.findViewById(R.id.see_agreement_webv);
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("loan/pos_pdf.action"));
	}
}
