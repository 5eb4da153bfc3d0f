/*
 * Shows the current express account held in ApplicationData: its name, its phone and an address.
 * The address joins the province, city and county names that AddressQueries finds for the stored
 * codes, then adds the detail address. onCreate must find the views before showAccountInfo fills
 * them. The edit button opens the screen registered for the express-open action. When that screen
 * returns RESULT_OK, this screen passes the returned data back to its own caller and closes.
 */
package com.talvatia.merchant.platform.ui.activity.express;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.express.ExprAccount;
import com.talvatia.merchant.platform.entity.oto.CityCountiesInfo;
import com.talvatia.merchant.platform.entity.oto.ProvinceCityInfo;
import com.talvatia.merchant.platform.entity.oto.ProvinceInfo;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.AddressQueries;
import com.talvatia.merchant.platform.utils.ApplicationData;

public class ExpressAccountDetailsActivity extends ActionBarActivity {

	ImageView headImage;
	TextView nameView;
	TextView phoneView;
	TextView addressView;

	String address;
	/**
	 * The edit screen is started with this code, and onActivityResult uses it to recognise that
	 * screen's result.
	 */
	int requestCode = 512;

	/**
	 * 显示当前快递账户的姓名、手机号及地址
	 */
	private void showAccountInfo() {

		ExprAccount act = ApplicationData.currentExpressAccount;
		// With no current account, nothing is set and the views keep their layout text.
		if (act != null) {
			nameView.setText(act.userName == null ? "" : act.userName);
			phoneView.setText(act.mobile == null ? "" : act.mobile);
			// Parts are joined with no separator, and a null or unfound code adds nothing. For
			// example, a found province, an unfound city and a detail address give the province
			// name followed directly by the detail text.
			StringBuilder out = new StringBuilder();
			if (act.provCd != null) {
				ProvinceInfo provinceInfo = AddressQueries
						.findProvinceByTalvatiaCode(this, act.provCd);
				if (provinceInfo != null) {
					out.append(provinceInfo.getName());
				} else {
					out.append("");
				}
			}

			if (act.cityCd != null) {
				ProvinceCityInfo cityInfo = AddressQueries
						.findCityByTalvatiaCode(this, act.cityCd);
				if (cityInfo != null) {
					out.append(cityInfo.getName());
				} else {
					out.append("");
				}
			}

			if (act.countyCd != null) {
				CityCountiesInfo countyInfo = AddressQueries
						.findCountyByTalvatiaCode(this, act.countyCd);
				if (countyInfo != null) {
					out.append(countyInfo.getName());
				} else {
					out.append("");
				}
			}

			if (act.getDetailAddr() != null) {
				out.append(act.getDetailAddr());
			} else {
				out.append("");
			}
			this.address = out.toString();
			addressView.setText(address);
		}

	}

	private void initViews() {
		headImage = (ImageView) findViewById(R.id.expr_accountdetail_head);
		nameView = (TextView) findViewById(R.id.expr_accountdetail_rname);
		phoneView = (TextView) findViewById(R.id.expr_accountdetail_phone);
		addressView = (TextView) findViewById(R.id.expr_accountdetail_addr);
	}

	private void initTitleBar() {
		setTitleText(getString(R.string.express_accountdetails_title));
		addLeftBackButton(this);
		addRightTextButton(this, getString(R.string.edit),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								"com.talvatia.wpb.action.EXPRESSOPEN");
						// The edit-mode extra is sent with its own key as its value.
						intent.putExtra(ExpressOpenActivity.editModeExtra,
								ExpressOpenActivity.editModeExtra);
						startActivityForResult(intent, requestCode);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// The parameter hides the field, so this.requestCode is needed; other codes or results go
		// only to the superclass.
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_accountdetails);

		initTitleBar();
		initViews();
		showAccountInfo();

	}

}
