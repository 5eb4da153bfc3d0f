/*
 * Stand-in for the merchant platform's servers (not the real service): the loan server's
 * endpoints of the finance screens.
 */
package com.talvatia.stub.server;

import com.alibaba.fastjson.JSONObject;

import com.alibaba.fastjson.JSONArray;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Loan server (prefix {@code loan}, loan session): credit status and survey, outstanding loans
 * and the loan applications. Records: {@code financeCredits} (one per merchant), {@code loans},
 * {@code repaymentPlans} (one row per instalment, repayStauts 01 paid / 02 due).
 */
public final class FinanceEndpoints implements Endpoints {

	/** Instalment states as the plan screens read them (EnumFinanceRefundST): paid, not yet paid. */
	static final String PAID = "01";
	static final String DUE = "02";

	@Override
	public void register(StubServer s) {
		s.on("loan", "navTostart.action", Session.LOAN, this::creditStatus);
		s.on("loan", "addSurvey.action", Session.LOAN, this::addSurvey);
		s.on("loan", "repaymentQuery.action", Session.LOAN, this::outstanding);
		s.on("loan", "queryLoanInf.action", Session.LOAN, this::applications);
		s.on("loan", "navTobaseinfo", Session.LOAN, this::baseInfo);
		s.on("loan", "addBaseInfo.action", Session.LOAN, this::addBaseInfo);
		s.on("loan", "navTobankcard", Session.LOAN, this::bankCard);
		s.on("loan", "addCardInfo.action", Session.LOAN, this::addCard);
		s.on("loan", "navTofeeinfo", Session.LOAN, this::feeInfo);
		s.on("loan", "creditInfo.action", Session.LOAN, this::creditInfo);
		s.on("loan", "navToextrapicinfoAll.action", Session.LOAN, this::pictureStates);
		s.on("loan", "navToextrapicinfo.action", Session.LOAN, this::pictures);
		s.on("loan", "addFileZipPacket.action", Session.LOAN, this::zipUpload);
		s.on("loan", "updateLoanCreditStatus", Session.LOAN, this::submitCertification);
		s.on("loan", "navToCreditcertification.action", Session.LOAN, this::certificationProgress);
		s.on("loan", "getLoanInfo.action", Session.LOAN, this::loanInfo);
		s.on("loan", "loanCheck.action", Session.LOAN, this::loanCheck);
		s.on("loan", "addEmailName.action", Session.LOAN, this::addEmail);
		s.on("loan", "feeDetailInfo.action", Session.LOAN, this::feeDetail);
		s.on("loan", "repaymentPlanQuery.action", Session.LOAN, this::repaymentPlan);
		s.on("loan", "loanSign.action", Session.LOAN, this::loanSign);
		s.on("loan", "repayConfirmQuery.action", Session.LOAN, this::repayConfirm);
		s.on("loan", "repaymentDetailsQuery.action", Session.LOAN, this::repaymentsMade);
		s.on("loan", "loanElementsQuery.action", Session.LOAN, this::loanElements);
		s.on("loan", "loanDetailInfo.action", Session.LOAN, this::loanDetail);
		s.on("loan", "prepaymentQuery.action", Session.LOAN, this::prepayment);
		s.on("loan", "prepaymentPlanQuery.action", Session.LOAN, this::prepaymentPlan);
		s.on("loan", "applyPrepayment.action", Session.LOAN, this::applyPrepayment);
		s.on("loan", "interestCalcNew.action", Session.LOAN, this::interestCalc);
		s.on("loan", "index_explain.action", null, c -> page("保理服务协议"));
		s.on("loan", "pos_pdf.action", null, c -> page("保理业务协议"));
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
			cr.put("survey", (JSONObject) c.req.clone());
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
					p -> id.equals(p.getString("loanId")) && !PAID.equals(p.getString("repayStauts")));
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

	// ---- certification ----

	private static String mchntName(Call c) {
		JSONObject m = c.server.store.find("merchants", "mchntCd", c.session.mchntCd);
		return m == null ? "" : m.getString("mchntName");
	}

	/** GetCdtCerftnResponseEntity: the form as last sent, at first from the user and merchant records. */
	private Object baseInfo(Call c) {
		JSONObject cr = credit(c);
		JSONObject r = StubServer.ok();
		r.put("mchntCd", c.session.mchntCd);
		r.put("mchntName", mchntName(c));
		JSONObject base = cr.getJSONObject("baseInfo");
		if (base == null) {
			JSONObject u = c.user();
			JSONObject m = c.server.store.find("merchants", "mchntCd", c.session.mchntCd);
			base = new JSONObject();
			base.put("artifNm", u == null ? null : u.getString("userName"));
			base.put("certifId", u == null ? null : u.getString("idNo"));
			base.put("mobileNo", u == null ? null : u.getString("mobile"));
			base.put("email", u == null ? null : u.getString("email"));
			base.put("contactAddr", m == null ? null : m.getString("address"));
		}
		for (String k : new String[] {"artifNm", "certifId", "contactAddr", "email", "mobileNo"}) {
			r.put(k, base.getString(k));
		}
		JSONObject u = c.user();
		boolean verified = u != null && u.getString("mobile") != null && u.getString("mobile").equals(base.getString("mobileNo"));
		r.put("artifMobileSt", verified ? "t" : "f");
		return r;
	}

	/** SetCdtCerftnRequestEntity: name, 18-char ID number, address, e-mail are required. */
	private Object addBaseInfo(Call c) {
		String id = c.str("certifId", "");
		if (c.str("artifNm", "").isEmpty() || c.str("contactAddr", "").isEmpty() || c.str("email", "").isEmpty()) {
			return StubServer.error("3002", "请完整填写认证信息");
		}
		if (!id.matches("\\d{17}[\\dXx]")) {
			return StubServer.error("3003", "身份证号码格式不正确");
		}
		JSONObject cr = credit(c);
		synchronized (c.server.store.lock()) {
			cr.put("baseInfo", (JSONObject) c.req.clone());
		}
		return StubServer.ok();
	}

	/** BindCardInfoResponseEntity: the bound card (empty before one is bound). */
	private Object bankCard(Call c) {
		JSONObject cr = credit(c);
		JSONObject r = StubServer.ok();
		JSONObject card = cr.getJSONObject("card");
		JSONObject base = cr.getJSONObject("baseInfo");
		r.put("userName", base == null ? "" : base.getString("artifNm"));
		if (card != null) {
			r.put("cardNo", card.getString("cardNo"));
			r.put("bankCd", card.getString("bankCd"));
		}
		return r;
	}

	/** AddCardInfoRequestEntity: binds the settlement card. */
	private Object addCard(Call c) {
		if (!c.str("cardNo", "").matches("\\d{13,19}")) {
			return StubServer.error("3004", "银行卡号不正确");
		}
		JSONObject cr = credit(c);
		synchronized (c.server.store.lock()) {
			JSONObject card = new JSONObject();
			card.put("cardNo", c.str("cardNo"));
			card.put("cardNm", c.str("cardNm"));
			card.put("bankCd", c.str("bankCd"));
			cr.put("card", card);
		}
		return StubServer.ok();
	}

	/** All repayment methods of all products, as fee rows. */
	private static List<JSONObject> methods(Call c) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject src : c.server.store.rows("loanProducts")) {
			JSONArray st = src.getJSONArray("repayStatus");
			for (int i = 0; i < st.size(); i++) {
				JSONObject m = (JSONObject) st.getJSONObject(i).clone();
				m.put("loanSourceCode", src.getString("loanSourceCode"));
				out.add(m);
			}
		}
		return out;
	}

	/** CreditTofeeinfoResponseEntity: one fee row per repayment method, the registration fee. */
	private Object feeInfo(Call c) {
		JSONObject r = StubServer.ok();
		JSONArray fees = new JSONArray();
		for (JSONObject m : methods(c)) {
			JSONObject f = new JSONObject();
			f.put("refundMethod", m.getString("repaymentTypeCode"));
			for (String k : new String[] {"loanRate", "loanMngRate", "aheadRefundRate", "lateRate"}) {
				f.put(k, m.getString(k));
			}
			fees.add(f);
		}
		r.put("fees", fees);
		r.put("registrationFee", c.server.store.object("financeSettings").getString("registrationFee"));
		return r;
	}

	/** The credit line less the loans not yet repaid (fen). */
	private static long available(Call c) {
		long used = 0;
		for (JSONObject loan : loansOf(c)) {
			if (!"deal_st_03".equals(loan.getString("loanSt"))) {
				used += principalLeft(c, loan.getString("loanId"));
			}
		}
		return Math.max(0, Store.amount(credit(c).getString("posCreditAmount")) - used);
	}

	/** CreditInfoResponseEntity: level, line, available and frozen amounts of a certified merchant. */
	private Object creditInfo(Call c) {
		JSONObject cr = credit(c);
		JSONObject r = StubServer.ok();
		r.put("mchntName", mchntName(c));
		r.put("creditLevel", cr.getString("creditLevel"));
		r.put("posCreditAmount", cr.getString("posCreditAmount"));
		r.put("posCreditAmountAvai", Long.toString(available(c)));
		r.put("posCreditAmountFreeze", "0");
		r.put("creditAuthEnd", cr.getString("endDate"));
		r.put("regFeeSt", cr.getString("feeSt"));
		r.put("freezingCauseSt", cr.getString("freezingCause"));
		return r;
	}

	private static final String[][] GROUPS = {
		{"idCardPic", "idCardBackPic", "idCardAndPersonPic"},
		{"placeCertPic1", "placeCertPic2", "placeCertPic3", "placeCertPic4", "placeCertPic5", "placeCertPic6"},
		{"placeDoorHeaderPic", "placeDoorFrontPic", "placeCashDeskPic", "placeIndoorPic1", "placeIndoorPic2"},
		{"supplyMaterPic1", "supplyMaterPic2", "supplyMaterPic3", "supplyMaterPic4"}};

	private static JSONObject pics(JSONObject cr) {
		JSONObject p = cr.getJSONObject("pictures");
		if (p == null) {
			p = new JSONObject();
			cr.put("pictures", p);
		}
		return p;
	}

	/** NavToextrapicinfoAllResponseEntity: cert_p_N 1 when group N was sent, cert_r_N its review (1 passed, 0 returned, "" not yet), cert_status. */
	private Object pictureStates(Call c) {
		JSONObject cr = credit(c);
		JSONObject r = StubServer.ok();
		synchronized (c.server.store.lock()) {
			JSONObject p = pics(cr);
			for (int g = 1; g <= 4; g++) {
				JSONObject group = p.getJSONObject("group" + g);
				r.put("cert_p_" + g, group != null ? "1" : "0");
				if (g < 4) {
					r.put("cert_r_" + g, group == null || group.getString("review") == null ? "" : group.getString("review"));
				}
			}
		}
		r.put("cert_status", cr.getString("certStatus") == null ? "0" : cr.getString("certStatus"));
		return r;
	}

	/**
	 * FinanceUploadRequestEntity: actionTypeOp "show" answers group {@code subtype}'s pictures
	 * (Base64, each photo by its file name in the zip: idCardPic.jpg answers idCardPic) and place
	 * data; "add" takes the zip sent before ({@code fileName}) as the group.
	 */
	private Object pictures(Call c) {
		int g = c.integer("subtype", 0);
		if (g < 1 || g > 4) {
			return StubServer.error("3005", "资料类型不正确");
		}
		JSONObject cr = credit(c);
		synchronized (c.server.store.lock()) {
			JSONObject p = pics(cr);
			if ("add".equals(c.str("actionTypeOp"))) {
				Object zip = c.server.store.object("financeZips").get(c.session.mchntCd + "/" + c.str("fileName"));
				if (zip == null) {
					return StubServer.error("3006", "请先上传照片");
				}
				JSONObject group = new JSONObject();
				group.put("zip", zip);
				for (String k : new String[] {"placeType", "contractValid", "placeArea", "placeRentAmount", "longiLatiTude"}) {
					group.put(k, c.str(k));
				}
				p.put("group" + g, group);
				return StubServer.ok();
			}
			JSONObject r = StubServer.ok();
			r.put("mchntCd", c.session.mchntCd);
			r.put("mchntName", mchntName(c));
			JSONObject group = p.getJSONObject("group" + g);
			if (group != null) {
				for (String k : new String[] {"placeType", "contractValid", "placeArea", "placeRentAmount"}) {
					r.put(k, group.getString(k));
				}
				java.util.Map<String, String> entries = unzip(java.util.Base64.getDecoder().decode(group.getString("zip")));
				for (String field : GROUPS[g - 1]) {
					for (java.util.Map.Entry<String, String> e : entries.entrySet()) {
						if (e.getKey().startsWith(field + ".")) {
							r.put(field, e.getValue());
						}
					}
				}
			}
			return r;
		}
	}

	/** The entries of a zip by file name, each as Base64. */
	static java.util.Map<String, String> unzip(byte[] zip) {
		java.util.Map<String, String> out = new java.util.LinkedHashMap<String, String>();
		try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
			java.util.zip.ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					b.write(buf, 0, n);
				}
				out.put(entry.getName(), java.util.Base64.getEncoder().encodeToString(b.toByteArray()));
			}
		} catch (java.io.IOException e) {
			return out;
		}
		return out;
	}

	/** Multipart upload of a zip of photos (any file part); kept under a new file name (answered) until "add". */
	private Object zipUpload(Call c) {
		if (c.files.isEmpty()) {
			return StubServer.error("3007", "没有收到文件");
		}
		Call.Part part = c.files.values().iterator().next();
		if (unzip(part.data).isEmpty()) {
			return StubServer.error("3008", "文件不是有效的压缩包");
		}
		String stored = c.session.mchntCd + "_" + c.server.store.next("financeZip", 6) + "_" + part.fileName;
		synchronized (c.server.store.lock()) {
			c.server.store.object("financeZips").put(c.session.mchntCd + "/" + stored,
					java.util.Base64.getEncoder().encodeToString(part.data));
		}
		JSONObject r = StubServer.ok();
		r.put("fileName", stored);
		return r;
	}

	/** Submits the certification for review: needs the survey, base info, card and the identity pictures. */
	private Object submitCertification(Call c) {
		JSONObject cr = credit(c);
		synchronized (c.server.store.lock()) {
			JSONObject p = pics(cr);
			if (!"1".equals(cr.getString("hasSurvey")) || cr.get("baseInfo") == null || cr.get("card") == null) {
				return StubServer.error("3009", "认证资料不完整");
			}
			if (!p.containsKey("group1")) {
				return StubServer.error("3010", "请上传身份证明");
			}
			cr.put("authSt", "3");
			cr.put("certStatus", "1");
		}
		return StubServer.ok();
	}

	private static String tf(boolean b) {
		return b ? "t" : "f";
	}

	/** Whether the user has a pay password (the screens call it signed). */
	private static boolean signed(Call c) {
		JSONObject u = c.user();
		return u != null && u.getString("signPwd") != null && !u.getString("signPwd").isEmpty();
	}

	/** CreditAuthStatusTabResponseEntity: "t" / "f" for each part of the certification. */
	private Object certificationProgress(Call c) {
		JSONObject cr = credit(c);
		JSONObject r = StubServer.ok();
		JSONObject base = cr.getJSONObject("baseInfo");
		r.put("posCreditAmount", cr.getString("posCreditAmount"));
		r.put("signed", tf(signed(c)));
		r.put("mailed", tf(base != null && base.getString("email") != null));
		r.put("checkMobile", tf(base != null && base.getString("mobileNo") != null));
		r.put("bankcardBind", tf(cr.get("card") != null));
		int groups = 0;
		synchronized (c.server.store.lock()) {
			for (int g = 1; g <= 4; g++) {
				groups += pics(cr).containsKey("group" + g) ? 1 : 0;
			}
		}
		r.put("pictureCd", tf(groups == 4));
		return r;
	}

	// ---- loans ----

	/** The repayment method row of a product (source, method), or null. */
	private static JSONObject method(Call c, String source, String type) {
		for (JSONObject m : methods(c)) {
			if ((source == null || source.equals(m.getString("loanSourceCode"))) && type != null
					&& type.equals(m.getString("repaymentTypeCode"))) {
				return m;
			}
		}
		return null;
	}

	/** GetLoanInfoResponseEntity: the products, the bound card and the available amount. */
	private Object loanInfo(Call c) {
		JSONObject cr = credit(c);
		JSONObject r = StubServer.ok();
		JSONObject card = cr.getJSONObject("card");
		r.put("cardNo", card == null ? "" : card.getString("cardNo"));
		r.put("posCreditAmount", Long.toString(available(c)));
		r.put("infos", Store.array(c.server.store.rows("loanProducts")));
		return r;
	}

	/** LoanCheckResponseEntity: which prerequisites of a loan are met. */
	private Object loanCheck(Call c) {
		JSONObject cr = credit(c);
		JSONObject progress = (JSONObject) certificationProgress(c);
		JSONObject r = StubServer.ok();
		r.put("mailed", progress.getString("mailed"));
		r.put("signed", progress.getString("signed"));
		r.put("checkMobile", progress.getString("checkMobile"));
		r.put("bankcardBind", progress.getString("bankcardBind"));
		r.put("placeSt", tf(pics(cr).containsKey("group3") || "4".equals(cr.getString("authSt"))));
		r.put("placeCertSt", tf(pics(cr).containsKey("group2") || "4".equals(cr.getString("authSt"))));
		String st = cr.getString("authSt");
		r.put("credited", "4".equals(st) ? "3" : "3".equals(st) ? "2" : "1");
		String end = cr.getString("endDate");
		r.put("authNotEnd", tf(end != null && end.compareTo(Store.now("yyyyMMdd")) >= 0));
		r.put("availAmt", Long.toString(available(c)));
		r.put("creditAmount", tf(Store.amount(cr.getString("posCreditAmount")) > 0));
		return r;
	}

	/** AddEmailRequstEntity: the merchant's e-mail for the loan papers. */
	private Object addEmail(Call c) {
		String mail = c.str("mchntEmail", "");
		if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return StubServer.error("3011", "邮箱格式不正确");
		}
		JSONObject cr = credit(c);
		synchronized (c.server.store.lock()) {
			JSONObject base = cr.getJSONObject("baseInfo");
			if (base == null) {
				base = new JSONObject();
				cr.put("baseInfo", base);
			}
			base.put("email", mail);
		}
		return StubServer.ok();
	}

	/** FeeDetailInfoResponseEntity: the rates of (refundSource, refundMethod). */
	private Object feeDetail(Call c) {
		JSONObject m = method(c, c.str("refundSource"), c.str("refundMethod"));
		if (m == null) {
			return StubServer.error("3012", "没有该还款方式");
		}
		JSONObject r = StubServer.ok();
		for (String k : new String[] {"loanRate", "loanMngRate", "lateRate", "aheadRefundRate"}) {
			r.put(k, m.getString(k));
		}
		r.put("registrationFee", c.server.store.object("financeSettings").getString("registrationFee"));
		return r;
	}

	/**
	 * Instalments of a period code: one a month (30 days), at least one. Its days are those of its
	 * loanPeriods record ("90天"), else the code itself.
	 */
	private static int instalments(Call c, String code) {
		JSONObject p = c.server.store.find("loanPeriods", "loanPeriodCode", code);
		int days = (int) Store.amount(p == null ? code : p.getString("loanPeriodDesc").replace("天", ""));
		return Math.max(1, days / 30);
	}

	/**
	 * A plan: principal in fen, rates as daily fractions (0.0005 = 0.05%/日), 30 days an
	 * instalment. Method "01" pays equal instalments,
	 * "03" equal parts of the principal; the others pay interest monthly and the principal with
	 * the last instalment. Each row:
	 * period, date (yyyyMMdd), principal, interest, fee, total, surplus.
	 */
	static List<JSONObject> plan(long principal, String method, int n, String loanRate, String mngRate, Calendar start) {
		BigDecimal month = new BigDecimal(30);
		BigDecimal r = new BigDecimal(loanRate == null ? "0" : loanRate).multiply(month);
		long fee = new BigDecimal(principal).multiply(new BigDecimal(mngRate == null ? "0" : mngRate).multiply(month))
				.setScale(0, RoundingMode.HALF_UP).longValue();
		long annuity = 0;
		if ("01".equals(method)) {
			if (r.signum() == 0) {
				annuity = (principal + n - 1) / n;
			} else {
				BigDecimal f = BigDecimal.ONE.add(r).pow(n);
				annuity = new BigDecimal(principal).multiply(r).multiply(f)
						.divide(f.subtract(BigDecimal.ONE), 0, RoundingMode.HALF_UP).longValue();
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		long left = principal;
		Calendar d = (Calendar) start.clone();
		for (int k = 1; k <= n; k++) {
			d.add(Calendar.MONTH, 1);
			long interest = new BigDecimal(left).multiply(r).setScale(0, RoundingMode.HALF_UP).longValue();
			long cap = k == n ? left : "01".equals(method) ? Math.min(left, annuity - interest)
					: "03".equals(method) ? principal / n : 0;
			left -= cap;
			JSONObject row = new JSONObject();
			row.put("period", Integer.toString(k));
			row.put("date", new java.text.SimpleDateFormat("yyyyMMdd").format(d.getTime()));
			row.put("principal", Long.toString(cap));
			row.put("interest", Long.toString(interest));
			row.put("fee", Long.toString(fee));
			row.put("total", Long.toString(cap + interest + fee));
			row.put("surplus", Long.toString(left));
			rows.add(row);
		}
		return rows;
	}

	private static Calendar today() {
		return Calendar.getInstance();
	}

	/**
	 * Two requests share this URL: with {@code loanId} (FinanceRepaymentPlanRequestEntity) the plan
	 * of a loan taken (FinanceRepaymentPlanResponseEntity); else (LoanRepayPlanRequestEntity) a
	 * preview of the terms asked (LoanRepayPlanResponseEntity).
	 */
	private Object repaymentPlan(Call c) {
		String loanId = c.str("loanId");
		JSONObject r = StubServer.ok();
		if (loanId != null) {
			JSONObject loan = ownLoan(c, loanId);
			if (loan == null) {
				return StubServer.error("4301", "借款不存在");
			}
			List<JSONObject> rows = c.server.store.where("repaymentPlans", p -> loanId.equals(p.getString("loanId")));
			long total = 0;
			long current = 0;
			String next = null;
			for (JSONObject p : rows) {
				total += Store.amount(p.getString("repayShouldTotal"));
				if (next == null && !PAID.equals(p.getString("repayStauts"))) {
					next = p.getString("repaymentDate");
					current = Store.amount(p.getString("repayShouldTotal")) - Store.amount(p.getString("repayRealTotal"));
				}
			}
			r.put("nowDate", Store.now("yyyyMMdd"));
			r.put("latelyExpireDt", next == null ? "" : next);
			r.put("repayTotalAmt", Long.toString(total));
			r.put("repayCurrentAmt", Long.toString(current));
			r.put("totalPeriods", Integer.toString(rows.size()));
			r.put("records", Store.array(rows));
			return r;
		}
		JSONObject m = method(c, c.str("loanSourceCode"), c.str("repaymentType"));
		if (m == null) {
			return StubServer.error("3012", "没有该还款方式");
		}
		JSONArray out = new JSONArray();
		for (JSONObject p : plan(Store.amount(c.str("loanAmt", c.str("loanAmount"))), m.getString("repaymentTypeCode"),
				instalments(c, c.str("loanPeriod", c.str("loanPeriods"))), m.getString("loanRate"), m.getString("loanMngRate"), today())) {
			JSONObject b = new JSONObject();
			b.put("currentPeriod", p.getString("period"));
			b.put("repaymentDate", p.getString("date"));
			b.put("principal", p.getString("principal"));
			b.put("interest", p.getString("interest"));
			b.put("fee", p.getString("fee"));
			b.put("total", p.getString("total"));
			out.add(b);
		}
		r.put("loanMngRate", m.getString("loanMngRate"));
		r.put("refundMethod", m.getString("repaymentTypeCode"));
		r.put("repaymentPlans", out);
		return r;
	}

	private static JSONObject ownLoan(Call c, String loanId) {
		JSONObject loan = loanId == null ? null : c.server.store.find("loans", "loanId", loanId);
		return loan != null && c.session.mchntCd.equals(loan.getString("mchntCd")) ? loan : null;
	}

	/** Whether paymentPsd (md5) is the user's pay password (signPwd). */
	private static boolean payPasswordOk(Call c) {
		JSONObject u = c.server.store.find("users", "userCd", c.session.userCd);
		String pay = u == null ? null : u.getString("signPwd");
		return pay != null && !pay.isEmpty() && pay.equalsIgnoreCase(c.str("paymentPsd", ""));
	}

	/**
	 * FinanceLoanSignRequestEntity: the service password (md5) signs the loan (loanAmt in fen); the amount must fit
	 * the available credit. The loan and its plan are recorded.
	 */
	private Object loanSign(Call c) {
		if (!payPasswordOk(c)) {
			return StubServer.error("3013", "服务密码错误");
		}
		JSONObject cr = credit(c);
		if (!"4".equals(cr.getString("authSt"))) {
			return StubServer.error("3014", "信用认证尚未通过");
		}
		long amt = Store.amount(c.str("loanAmt"));
		long avail = available(c);
		if (amt <= 0 || amt > avail) {
			return StubServer.error("3015", "借款金额超出可用额度");
		}
		JSONObject m = method(c, c.str("fundSource"), c.str("repaymentType"));
		if (m == null) {
			return StubServer.error("3012", "没有该还款方式");
		}
		synchronized (c.server.store.lock()) {
			String id = "L" + c.server.store.next("loanId", 4);
			int n = instalments(c, c.str("loanPeriods"));
			List<JSONObject> rows = plan(amt, c.str("repaymentType"), n, m.getString("loanRate"), m.getString("loanMngRate"), today());
			JSONObject loan = new JSONObject();
			loan.put("loanId", id);
			loan.put("mchntCd", c.session.mchntCd);
			loan.put("applyLoanAmount", Long.toString(amt));
			loan.put("loanPeriod", c.str("loanPeriods"));
			loan.put("loanSt", "deal_st_01");
			loan.put("applySt", "2");
			loan.put("refundMethod", c.str("repaymentType"));
			loan.put("refundSource", c.str("fundSource"));
			loan.put("applyDt", Store.now("yyyyMMdd"));
			loan.put("latelyExpireDt", rows.get(rows.size() - 1).getString("date"));
			c.server.store.insert("loans", loan);
			for (JSONObject p : rows) {
				JSONObject plan = new JSONObject();
				plan.put("loanId", id);
				plan.put("currentPeriod", p.getString("period"));
				plan.put("repayStauts", DUE);
				plan.put("repaymentDate", p.getString("date"));
				plan.put("repayShouldTotal", p.getString("total"));
				plan.put("repayShouldInterest", p.getString("interest"));
				plan.put("repayShouldFee", p.getString("fee"));
				plan.put("repayShouldPrincipal", p.getString("principal"));
				for (String k : new String[] {"repayRealTotal", "repayRealInterest", "repayRealFee", "repayRealPrincipal"}) {
					plan.put(k, "0");
				}
				plan.put("lateRate", m.getString("lateRate"));
				c.server.store.insert("repaymentPlans", plan);
			}
			JSONObject r = StubServer.ok();
			r.put("loanId", id);
			return r;
		}
	}

	/**
	 * RepayConfirmQueryResponseEntity: the instalments due by today (what is still owed on each)
	 * and their sum; rspPrerefundCd "t" when none is due yet (only a prepayment is possible).
	 */
	private Object repayConfirm(Call c) {
		String loanId = c.str("loanId");
		JSONObject loan = ownLoan(c, loanId);
		if (loan == null) {
			return StubServer.error("4301", "借款不存在");
		}
		String today = Store.now("yyyyMMdd");
		JSONArray due = new JSONArray();
		long total = 0;
		for (JSONObject p : c.server.store.where("repaymentPlans", x -> loanId.equals(x.getString("loanId"))
				&& !PAID.equals(x.getString("repayStauts")) && x.getString("repaymentDate").compareTo(today) <= 0)) {
			JSONObject row = (JSONObject) p.clone();
			row.put("loanAmount", loan.getString("applyLoanAmount"));
			long owed = Store.amount(p.getString("repayShouldTotal")) - Store.amount(p.getString("repayRealTotal"));
			row.put("repayShouldTotal", Long.toString(owed));
			total += owed;
			due.add(row);
		}
		JSONObject r = StubServer.ok();
		r.put("records", due);
		r.put("repayMaturityTotal", Long.toString(total));
		r.put("rspPrerefundCd", tf(due.isEmpty()));
		return r;
	}

	/** RepaymentDetailsQueryResponseEntity: the instalments paid and their sum. */
	private Object repaymentsMade(Call c) {
		String loanId = c.str("loanId");
		JSONObject loan = ownLoan(c, loanId);
		if (loan == null) {
			return StubServer.error("4301", "借款不存在");
		}
		JSONArray rows = new JSONArray();
		long sum = 0;
		for (JSONObject p : c.server.store.where("repaymentPlans", x -> loanId.equals(x.getString("loanId")))) {
			long paid = Store.amount(p.getString("repayRealTotal"));
			if (paid > 0) {
				JSONObject row = new JSONObject();
				row.put("repaymentRealDate", p.getString("repaymentDate"));
				row.put("repayRealTotal", Long.toString(paid));
				row.put("refundMethod", loan.getString("refundMethod"));
				rows.add(row);
				sum += paid;
			}
		}
		JSONObject r = StubServer.ok();
		r.put("loanId", loanId);
		r.put("records", rows);
		r.put("totalPrice", Long.toString(sum));
		return r;
	}

	/** LoanElementsQueryResponseEntity: borrower, card, amounts, dates and terms of a loan. */
	private Object loanElements(Call c) {
		String loanId = c.str("loanId");
		JSONObject loan = ownLoan(c, loanId);
		if (loan == null) {
			return StubServer.error("4301", "借款不存在");
		}
		JSONObject cr = credit(c);
		JSONObject card = cr.getJSONObject("card");
		JSONObject base = cr.getJSONObject("baseInfo");
		JSONObject m = method(c, loan.getString("refundSource"), loan.getString("refundMethod"));
		JSONObject r = StubServer.ok();
		r.put("loanName", base == null ? mchntName(c) : base.getString("artifNm"));
		r.put("cardNo", card == null ? "" : card.getString("cardNo"));
		r.put("cardNm", card == null ? "" : card.getString("cardNm"));
		r.put("bankCd", card == null ? "" : card.getString("bankCd"));
		r.put("businessAddress", base == null ? "" : base.getString("contactAddr"));
		r.put("loanAmt", loan.getString("applyLoanAmount"));
		r.put("interest", m == null ? "" : m.getString("loanRate"));
		r.put("loanPeriod", loan.getString("loanPeriod"));
		r.put("managementFee", m == null ? "" : m.getString("loanMngRate"));
		r.put("lateRate", m == null ? "" : m.getString("lateRate"));
		r.put("aheadRefundRate", m == null ? "" : m.getString("aheadRefundRate"));
		r.put("lendingDt", loan.getString("applyDt"));
		r.put("lender", c.server.store.object("financeSettings").getString("lender"));
		r.put("repaymentSource", loan.getString("refundSource"));
		r.put("repaymentType", loan.getString("refundMethod"));
		r.put("regFee", c.server.store.object("financeSettings").getString("registrationFee"));
		return r;
	}

	/** FinanceQueryLoanDetailResponseEntity: refund / preRefund "t" when repaying / prepaying is open. */
	private Object loanDetail(Call c) {
		String loanId = c.str("loanId");
		JSONObject loan = ownLoan(c, loanId);
		if (loan == null) {
			return StubServer.error("4301", "借款不存在");
		}
		JSONObject m = method(c, loan.getString("refundSource"), loan.getString("refundMethod"));
		int due = c.server.store.where("repaymentPlans", x -> loanId.equals(x.getString("loanId"))
				&& !PAID.equals(x.getString("repayStauts"))).size();
		JSONObject r = StubServer.ok();
		r.put("mchntName", mchntName(c));
		r.put("applyLoanAmount", loan.getString("applyLoanAmount"));
		r.put("loanPeriod", loan.getString("loanPeriod"));
		r.put("loanRate", m == null ? "" : m.getString("loanRate"));
		r.put("loanMngRate", m == null ? "" : m.getString("loanMngRate"));
		r.put("refundSource", loan.getString("refundSource"));
		r.put("refund", tf(due > 0));
		r.put("preRefund", tf(due > 1));
		return r;
	}

	/** The principal still owed on a loan. */
	private static long principalLeft(Call c, String loanId) {
		long left = 0;
		for (JSONObject p : c.server.store.where("repaymentPlans", x -> loanId.equals(x.getString("loanId"))
				&& !PAID.equals(x.getString("repayStauts")))) {
			left += Store.amount(p.getString("repayShouldPrincipal"));
		}
		return left;
	}

	/** FinanceQueryPrepaymentResponseEntity: the terms of paying the loan off now. */
	private Object prepayment(Call c) {
		String loanId = c.str("loanId");
		JSONObject loan = ownLoan(c, loanId);
		if (loan == null) {
			return StubServer.error("4301", "借款不存在");
		}
		JSONObject m = method(c, loan.getString("refundSource"), loan.getString("refundMethod"));
		long left = principalLeft(c, loanId);
		JSONObject r = StubServer.ok();
		r.put("loanAmount", loan.getString("applyLoanAmount"));
		r.put("loanPeriod", loan.getString("loanPeriod"));
		r.put("loanRate", m == null ? "" : m.getString("loanRate"));
		r.put("loanMngRate", m == null ? "" : m.getString("loanMngRate"));
		r.put("aheadRefundRate", m == null ? "0" : m.getString("aheadRefundRate"));
		r.put("repayShouldFee", Long.toString(prepayFee(left, m)));
		return r;
	}

	private static long prepayFee(long left, JSONObject m) {
		String rate = m == null ? "0" : m.getString("aheadRefundRate");
		return new BigDecimal(left).multiply(new BigDecimal(rate)).setScale(0, RoundingMode.HALF_UP).longValue();
	}

	/** FinancePrepaymentPlanQueryResponseEntity: the plan with the rest of the principal due now. */
	private Object prepaymentPlan(Call c) {
		String loanId = c.str("loanId");
		JSONObject loan = ownLoan(c, loanId);
		if (loan == null) {
			return StubServer.error("4301", "借款不存在");
		}
		List<JSONObject> rows = c.server.store.where("repaymentPlans", x -> loanId.equals(x.getString("loanId")));
		JSONObject m = method(c, loan.getString("refundSource"), loan.getString("refundMethod"));
		long left = principalLeft(c, loanId);
		JSONArray out = new JSONArray();
		boolean first = true;
		for (JSONObject p : rows) {
			JSONObject row = (JSONObject) p.clone();
			row.put("totalPeriod", Integer.toString(rows.size()));
			boolean open = !PAID.equals(p.getString("repayStauts"));
			row.put("prepaymentPrincipal", open && first ? Long.toString(left) : "0");
			row.put("prepaymentFee", open && first ? Long.toString(prepayFee(left, m)) : "0");
			if (open) {
				first = false;
			}
			out.add(row);
		}
		JSONObject r = StubServer.ok();
		r.put("records", out);
		return r;
	}

	/** FinancePrepaySignRequestEntity: with the service password the loan is marked for prepayment (prepayDt). */
	private Object applyPrepayment(Call c) {
		if (!payPasswordOk(c)) {
			return StubServer.error("3013", "服务密码错误");
		}
		JSONObject loan = ownLoan(c, c.str("loanId"));
		if (loan == null) {
			return StubServer.error("4301", "借款不存在");
		}
		if (principalLeft(c, loan.getString("loanId")) <= 0) {
			return StubServer.error("3016", "该借款已结清");
		}
		synchronized (c.server.store.lock()) {
			loan.put("prepayDt", Store.now("yyyyMMdd"));
		}
		return StubServer.ok();
	}

	/** InterestCalcResponseEntity: the plan of the amount (fen), method, periods and rates asked. */
	private Object interestCalc(Call c) {
		long amt = Store.amount(c.str("loanAmount"));
		if (amt <= 0) {
			return StubServer.error("3017", "借款金额不正确");
		}
		String method = c.str("refundMethod", "01");
		int n = instalments(c, c.str("loanPeriod"));
		JSONArray plans = new JSONArray();
		for (JSONObject p : plan(amt, method, n, c.str("loanRate", "0"), c.str("loanMngRate", "0"), today())) {
			JSONObject row = new JSONObject();
			row.put("period", p.getString("period"));
			row.put("refundMonthAmt", p.getString("total"));
			row.put("capital", p.getString("principal"));
			row.put("interest", p.getString("interest"));
			row.put("fee", p.getString("fee"));
			row.put("LoanMngfee", p.getString("fee"));
			row.put("surplusCapital", p.getString("surplus"));
			row.put("RefundExpireDt", p.getString("date"));
			plans.add(row);
		}
		JSONObject r = StubServer.ok();
		for (String k : new String[] {"loanAmount", "refundMethod", "loanPeriod", "loanRate", "loanMngRate"}) {
			r.put(k, c.str(k));
		}
		r.put("evaluateFee", "0");
		r.put("plans", plans);
		return r;
	}

	/** An agreement page (HTML) for the WebView. */
	private static Call.Raw page(String title) {
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>本协议由借款商户与保理服务方签订。</p></body></html>";
		return new Call.Raw("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
