/*
 * Stand-in for the merchant platform's servers (not the real service): the loan server's
 * endpoints of the finance screens.
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loan server (prefix {@code loan}, loan session): credit status and survey, outstanding loans
 * and the loan applications. Records: {@code financeCredits} (one per merchant), {@code loans},
 * {@code repaymentPlans} (one row per instalment, repayStauts 1 paid / 0 due).
 */
public final class FinanceEndpoints implements Endpoints {

	@Override
	public void register(StubServer s) {
		s.on("loan", "navTostart.action", Session.LOAN, this::creditStatus);
		s.on("loan", "addSurvey.action", Session.LOAN, this::addSurvey);
		s.on("loan", "repaymentQuery.action", Session.LOAN, this::outstanding);
		s.on("loan", "queryLoanInf.action", Session.LOAN, this::applications);
	}

	/** The merchant's credit record (created as "not applied" on first use). */
	private static JSONObject credit(Call c) {
		synchronized (c.server.store.lock()) {
			JSONObject r = c.server.store.find("financeCredits", "mchntCd", c.session.mchntCd);
			if (r == null) {
				r = new JSONObject();
				r.put("mchntCd", c.session.mchntCd);
				r.put("authSt", "1");
				r.put("hasSurvey", "0");
				r.put("posCreditAmount", "0");
				c.server.store.insert("financeCredits", r);
			}
			return r;
		}
	}

	/** CreditAuthStatusResponseEntity: authSt, posCreditAmount (fen), hasSurvey, msg. */
	private Object creditStatus(Call c) {
		JSONObject cr = credit(c);
		JSONObject r = StubServer.ok();
		for (String k : new String[] {"authSt", "posCreditAmount", "hasSurvey", "freezingCause", "refuseReasonSt", "msg"}) {
			r.put(k, cr.getString(k));
		}
		return r;
	}

	/** AddSurveyRequestEntity: every answer is required; the credit record notes the survey. */
	private Object addSurvey(Call c) {
		for (String k : new String[] {"storeOperateYears", "storeRent", "houseType", "creditRctTwoYears",
				"financeAmountExpect", "financePeriodExpect"}) {
			if (c.str(k, "").isEmpty()) {
				return StubServer.error("3001", "请完整填写调查表");
			}
		}
		JSONObject cr = credit(c);
		synchronized (c.server.store.lock()) {
			cr.put("hasSurvey", "1");
			cr.put("survey", new JSONObject(c.req));
		}
		return StubServer.ok();
	}

	private static List<JSONObject> loansOf(Call c) {
		return c.server.store.where("loans", r -> c.session.mchntCd.equals(r.getString("mchntCd")));
	}

	/** RepaymentQueryResponseEntity: the loans with instalments still due, paged by nextPage (10 a page). */
	private Object outstanding(Call c) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject loan : loansOf(c)) {
			String id = loan.getString("loanId");
			List<JSONObject> due = c.server.store.where("repaymentPlans",
					p -> id.equals(p.getString("loanId")) && !"1".equals(p.getString("repayStauts")));
			if (due.isEmpty()) {
				continue;
			}
			JSONObject row = new JSONObject();
			row.put("loanId", id);
			row.put("loanAmount", loan.getString("applyLoanAmount"));
			row.put("refundMethod", loan.getString("refundMethod"));
			row.put("latelyExpireDt", due.get(0).getString("repaymentDate"));
			row.put("repayStauts", "1");
			rows.add(row);
		}
		return paged(rows, c.integer("nextPage", 1), 10, "records", "total");
	}

	/** FinanceQueryListResponseEntity: applications in the date range (applyDt) and state, paged. */
	private Object applications(Call c) {
		String st = c.str("loanSt", "");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject loan : loansOf(c)) {
			if (Store.between(loan.getString("applyDt"), c.str("loanApplyStartDt"), c.str("loanApplyendDt"))
					&& (st.isEmpty() || st.equals(loan.getString("loanSt")))) {
				rows.add(loan);
			}
		}
		return paged(rows, c.integer("nextPage", 1), c.integer("pageSize", 10), "loanInfs", "Total");
	}

	private static JSONObject paged(List<JSONObject> rows, int page, int size, String listKey, String totalKey) {
		JSONObject r = StubServer.ok();
		r.put(totalKey, Integer.toString(rows.size()));
		r.put("pageTotal", Integer.toString(size <= 0 ? 1 : (rows.size() + size - 1) / size));
		r.put(listKey, Store.array(Store.page(rows, page, size)));
		return r;
	}
}
