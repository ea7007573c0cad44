/*
 * Robolectric tests of FinanDetailTest's subject, FinanDetailActivity, run against the stub
 * started by Screens.stub before each test. They check which label rows it shows for each kind,
 * and when the phone field shows an 11-digit number or a message instead. Each case launches the
 * screen with detailTitle, id, title and type extras and returns only after awaitLoaded.
 */
package com.belsano;

import static com.belsano.Screens.await;
import static com.belsano.Screens.awaitLoaded;
import static com.belsano.Screens.launch;
import static com.belsano.Screens.next;
import static com.belsano.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsano.ui.home.FinanDetailActivity;
import com.belsano.ui.more.LoginActivity;
import com.belsano.utils.RongApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FinanDetailTest {

	private final RongApplication app = RongApplication.getInstance();

	@Before
	public void startStub() throws Exception {
		Screens.stub();
	}

	/**
	 * detailTitle picks the kind and id the record, e.g. "个人贷款" with "L37" and type 0.
	 */
	private FinanDetailActivity open(String detailTitle, String id, int type) {
		Intent intent = new Intent(app, FinanDetailActivity.class).putExtra("detailTitle", detailTitle)
				.putExtra("id", id).putExtra("title", "标题").putExtra("type", type);
		FinanDetailActivity detail = launch(intent);
		awaitLoaded(detail);
		return detail;
	}

	/**
	 * Asks the adapter for a fresh row view rather than a laid-out child, so rows that are not on
	 * screen can be read too.
	 */
	private static String row(Activity detail, int position) {
		ListView rows = detail.findViewById(R.id.lv_finan_type);
		return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void loggedOutPhoneTapLogsInAndTheDetailLoadsAgain() {
		// A personal-loan record opened while logged out: first label row, product text, and the
		// prompt shown in place of the number.
		FinanDetailActivity detail = open("个人贷款", "L37", 0);
		assertEquals("业务地域:", row(detail, 0));
		assertEquals("银行贷款：经营贷款额度10万以下", text(detail, R.id.tv_prodect_detail).trim());
		assertEquals("点击查看联系方式", text(detail, R.id.tv_phone));

		// While logged out, the tap must start LoginActivity for a result rather than reveal the
		// number.
		detail.findViewById(R.id.tv_phone).performClick();
		ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		LoginActivity loginScreen = launch(login.intent);
		((EditText) loginScreen.findViewById(R.id.et_input_username)).setText("investor");
		((EditText) loginScreen.findViewById(R.id.et_input_password)).setText("123456");
		loginScreen.findViewById(R.id.btn_login).performClick();
		await(loginScreen::isFinishing);

		// RESULT_OK is delivered to the detail as if login returned. The await then polls until
		// the phone text becomes 11 digits, so the detail must load again.
		shadowOf(detail).receiveResult(login.intent, Activity.RESULT_OK, null);
		await(() -> text(detail, R.id.tv_phone).matches("\\d{11}"));
	}

	@Test
	public void phoneIsShownOrWithheldByCheckAndUserType() {
		// { kind, id, type, user type, checked, expected phone text (null: the number) }
		Object[][] cases = {
				{ "个人贷款", "L37", 0, "10000003", false, "审核后即可查看联系方式" },
				{ "个人贷款", "L37", 0, "10000003", true, null },
				{ "个人贷款", "L37", 0, "10000002", true, null },
				{ "个人贷款", "L37", 0, "10000005", true, "您当前的用户组权限不足" },
				{ "企业融资", "F43", 0, "10000003", true, null },
				{ "企业融资", "F43", 0, "10000002", true, "无法查看客户经理联系方式" },
				{ "企业融资", "F43", 0, "10000005", true, "您当前的用户组权限不足" },
				{ "理财顾问", "A10", 0, "10000002", true, null },
				{ "理财顾问", "A10", 0, "10000005", false, "审核后即可查看联系方式" } };
		for (Object[] c : cases) {
			// Login, user id, user type and check flag are set on the shared application before
			// each launch, overriding the previous case's values.
			app.isLogin = true;
			app.userId = "1001";
			app.userType = (String) c[3];
			app.isCheck = (Boolean) c[4];
			FinanDetailActivity detail = open((String) c[0], (String) c[1], (Integer) c[2]);
			String phone = text(detail, R.id.tv_phone);
			String label = c[0] + " " + c[3] + " " + c[4];
			if (c[5] == null) {
				assertTrue(label + ": " + phone, phone.matches("\\d{11}"));
			} else {
				assertEquals(label, c[5], phone);
			}
			detail.findViewById(R.id.tv_phone).performClick();
			// Whatever the phone text shows, tapping it while logged in must leave next(detail)
			// null.
			assertEquals(label, null, next(detail));
		}
	}

	@Test
	public void rowsFollowTheKindAndType() {
		FinanDetailActivity firm = open("企业融资", "F43", 0);
		assertEquals("贷款月率:", row(firm, 2));
		// The title bar joins the detailTitle extra with a fixed suffix.
		assertEquals("企业融资-详情", text(firm, R.id.title_bar_middle_tv));
		FinanDetailActivity adviser = open("理财顾问", "A10", 0);
		// An adviser detail has exactly one label row, plus a product section heading.
		assertEquals(1, ((ListView) adviser.findViewById(R.id.lv_finan_type)).getCount());
		assertEquals("近期理财产品", text(adviser, R.id.tv_prodect_title));
	}
}
