/*
 * Covers the more tab: its menu follows login state and userType, its rows open WebView pages,
 * login and logout change both the RongApplication fields and rongSp, and business management
 * lists leads with filters, paging and a paid contact view. moreTab builds a new MainActivity on
 * tab 4 each call and keeps its controller in main, so pause().resume() can make the menu reread
 * login state. logIn sets the live login fields directly, with no request.
 */
package com.belsano;

import static com.belsano.Screens.await;
import static com.belsano.Screens.awaitLoaded;
import static com.belsano.Screens.choose;
import static com.belsano.Screens.clickRow;
import static com.belsano.Screens.follow;
import static com.belsano.Screens.footer;
import static com.belsano.Screens.next;
import static com.belsano.Screens.rows;
import static com.belsano.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsano.ui.MainActivity;
import com.belsano.ui.more.BusinessDetailActivity;
import com.belsano.ui.more.BusinessItemDetailActivity;
import com.belsano.ui.more.BusinessManActivity;
import com.belsano.ui.more.CardApplyActivity;
import com.belsano.ui.more.FinanActivity;
import com.belsano.ui.more.LoginActivity;
import com.belsano.ui.more.MoreActivity;
import com.belsano.ui.more.RegisterActivity;
import com.belsano.ui.more.ReleaseInfoActivity;
import com.belsano.utils.Constant;
import com.belsano.utils.RongApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The more tab: menu, login and logout, its pages, and business management. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	private final RongApplication app = RongApplication.getInstance();
	/**
	 * Controller of the latest moreTab() call; pause().resume() on it makes the more tab rebuild
	 * its menu.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void startStub() throws Exception {
		Screens.stub();
	}

	/**
	 * Each call builds a fresh MainActivity, so the menu reflects the application state at that
	 * moment.
	 */
	private MoreActivity moreTab() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("item", 4);
		main = Robolectric.buildActivity(MainActivity.class, intent).setup();
		return (MoreActivity) main.get().getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Reads every item through the adapter; a non-String item fails with ClassCastException.
	 */
	private static List<String> menu(Activity screen, int list) {
		ListView lv = screen.findViewById(list);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < lv.getCount(); i++) {
			items.add((String) lv.getAdapter().getItem(i));
		}
		return items;
	}

	/**
	 * Sets only the live fields; rongSp is not written, so a later app.onCreate() goes by what is
	 * stored.
	 */
	private void logIn(String userId, String userType) {
		app.isLogin = true;
		app.isCheck = true;
		app.userId = userId;
		app.userType = userType;
	}

	/**
	 * Launches the login screen, fills both fields and the remember box, and clicks login without
	 * waiting for the reply.
	 */
	private static LoginActivity submit(Intent loginIntent, String user, String password, boolean remember) {
		LoginActivity login = Screens.launch(loginIntent);
		((EditText) login.findViewById(R.id.et_input_username)).setText(user);
		((EditText) login.findViewById(R.id.et_input_password)).setText(password);
		((CheckBox) login.findViewById(R.id.cb_remeber_username)).setChecked(remember);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void menuFollowsLoginStateAndUserType() {
		List<String> loggedOut = List.of("注册", "登陆", "发布信息", "信用卡申请", "理财申请");
		assertEquals(loggedOut, menu(moreTab(), R.id.user_manager_lv));
		// Each of these user types gets the same five items, with 退出 in place of 登陆.
		for (String type : new String[] { "10000002", "10000003", "10000015" }) {
			logIn("1001", type);
			assertEquals(type, List.of("注册", "退出", "发布信息", "信用卡申请", "理财申请"), menu(moreTab(), R.id.user_manager_lv));
		}
		logIn("1004", "10000005");
		// User type 10000005 gets a sixth item, 业务管理, at index 5.
		assertEquals("业务管理", menu(moreTab(), R.id.user_manager_lv).get(5));
	}

	@Test
	public void menuPagesOpenTheirWebPages() {
		MoreActivity more = moreTab();
		ListView lv = more.findViewById(R.id.user_manager_lv);
		// Each entry holds the menu row, the screen it opens, that screen's WebView id and the URL
		// it must load.
		Object[][] pages = { { 0, RegisterActivity.class, R.id.wv_register, Constant.REGISTER_URL },
				{ 3, CardApplyActivity.class, R.id.wv_apply_card, Constant.APPLY_CARD_URL },
				{ 4, FinanActivity.class, R.id.wv_finan, Constant.FINAN_URL } };
		for (Object[] page : pages) {
			clickRow(lv, (Integer) page[0]);
			Activity screen = follow(more);
			assertEquals(page[1], screen.getClass());
			assertEquals(page[3], shadowOf((WebView) screen.findViewById((Integer) page[2])).getLastLoadedUrl());
		}

		// Row 2 while logged out only shows a toast and sends the user to LoginActivity; after
		// logIn the same row opens ReleaseInfoActivity.
		clickRow(lv, 2);
		assertEquals("请先登陆再发布信息", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), next(more).getComponent().getClassName());
		logIn("1001", "10000003");
		clickRow(lv, 2);
		Activity release = follow(more);
		assertEquals(ReleaseInfoActivity.class, release.getClass());
		assertEquals(Constant.RELEASE_INFO_URL, shadowOf((WebView) release.findViewById(R.id.wv_release_info)).getLastLoadedUrl());
	}

	@Test
	public void loginStoresTheUserAndRememberMeLogsInAtTheNextStart() {
		MoreActivity more = moreTab();
		clickRow(more.findViewById(R.id.user_manager_lv), 1);
		Intent loginIntent = next(more);

		LoginActivity login = submit(loginIntent, "investor", "123456", true);
		// A successful login finishes the login screen, which is what the await waits for.
		await(login::isFinishing);
		assertEquals("登陆成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(app.isLogin && app.isCheck);
		assertEquals("1001", app.userId);
		assertEquals("10000003", app.rongSp.getString("userType", ""));
		main.pause().resume();
		assertEquals("退出", menu(more, R.id.user_manager_lv).get(1));

		// isLogin is cleared before onCreate, so the true value afterwards must come from the
		// remembered login in rongSp.
		app.isLogin = false;
		app.onCreate();
		assertTrue(app.isLogin);
		assertEquals("1001", app.userId);
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		Intent intent = new Intent(app, LoginActivity.class);
		LoginActivity empty = submit(intent, "investor", "", false);
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
		// An empty password stops at the toast: no HttpManager is created, so no request is sent.
		assertNull(empty.httpManager);

		LoginActivity wrong = submit(intent, "investor", "654321", false);
		// A wrong password keeps the screen open and the user logged out.
		await(() -> "登陆失败，请重新登陆".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wrong.isFinishing());
		assertFalse(app.isLogin);

		wrong.findViewById(R.id.title_bar_right_btn).performClick();
		assertEquals(RegisterActivity.class.getName(), next(wrong).getComponent().getClassName());
	}

	@Test
	public void logoutClearsStoredAndLiveLoginStateAndLastsToTheNextStart() {
		MoreActivity more = moreTab();
		clickRow(more.findViewById(R.id.user_manager_lv), 1);
		await(submit(next(more), "investor", "123456", true)::isFinishing);
		main.pause().resume();
		clickRow(more.findViewById(R.id.user_manager_lv), 1);
		// The positive button of the confirm dialog logs out; idle lets the logout steps finish
		// before the checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertFalse(app.isLogin || app.isCheck);
		assertEquals("", app.userId);
		assertFalse(app.rongSp.getBoolean("isLogin", true));
		assertEquals("", app.rongSp.getString("userId", null));
		assertEquals("登陆", menu(more, R.id.user_manager_lv).get(1));

		// After a restart the user stays logged out, yet the login screen still fills in the
		// remembered username, because remember was checked.
		app.onCreate();
		assertFalse(app.isLogin);
		assertEquals("登陆", menu(moreTab(), R.id.user_manager_lv).get(1));
		LoginActivity login = Screens.launch(new Intent(app, LoginActivity.class));
		assertEquals("investor", text(login, R.id.et_input_username));
		assertTrue(((CheckBox) login.findViewById(R.id.cb_remeber_username)).isChecked());
	}

	/**
	 * Row 5 is business management, which only the user types with that item see; this opens one
	 * search without waiting for its load.
	 */
	private BusinessDetailActivity startSearch(int search) {
		MoreActivity more = moreTab();
		clickRow(more.findViewById(R.id.user_manager_lv), 5);
		BusinessManActivity business = follow(more);
		clickRow(business.findViewById(R.id.select_type_lv), search);
		return follow(business);
	}

	private BusinessDetailActivity openSearch(int search) {
		BusinessDetailActivity leads = startSearch(search);
		awaitLoaded(leads);
		return leads;
	}

	@Test
	public void businessSearchesByUserTypeWithTheirFiltersAndPaging() {
		logIn("1004", "10000005");
		MoreActivity more = moreTab();
		clickRow(more.findViewById(R.id.user_manager_lv), 5);
		// User type 10000005 gets four searches, while 10000009 below gets five.
		assertEquals(4, menu(follow(more), R.id.select_type_lv).size());

		logIn("1005", "10000009");
		String[] titles = { "会员企业融资", "会员个人贷款", "非会员企业融资", "非会员个人贷款", "信用卡申请" };
		// First-page row counts per search; only 会员个人贷款 fills a page of 20.
		int[] counts = { 4, 20, 4, 4, 4 };
		for (int i = 0; i < 5; i++) {
			BusinessDetailActivity leads = openSearch(i);
			assertEquals(titles[i], text(leads, R.id.title_bar_middle_tv));
			assertEquals(counts[i], rows(leads.findViewById(R.id.person_loan_lv)));
		}

		BusinessDetailActivity members = openSearch(0);
		ListView list = members.findViewById(R.id.person_loan_lv);
		// Filters add up: the industry choice leaves 1 row, and adding an area choice leaves 0.
		members.findViewById(R.id.rl_industry).performClick();
		choose(2);
		awaitLoaded(members);
		assertEquals(1, rows(list));
		members.findViewById(R.id.rl_area).performClick();
		choose(3);
		awaitLoaded(members);
		assertEquals(0, rows(list));

		BusinessDetailActivity loans = openSearch(1);
		ListView loanList = loans.findViewById(R.id.person_loan_lv);
		// The loan search pages from 20 to 22 rows; the kind filter then reloads to 6 rows and
		// shows its name on tv_kind.
		footer(loanList).performClick();
		await(() -> rows(loanList) == 22);
		loans.findViewById(R.id.rl_kind).performClick();
		choose(1);
		awaitLoaded(loans);
		assertEquals(6, rows(loanList));
		assertEquals("经营贷款", text(loans, R.id.tv_kind));
	}

	@Test
	public void aFailedBusinessSearchLoadsAgainFromTheRetryView() throws Exception {
		logIn("1005", "10000009");
		// The search is started while the server cannot be reached, so its first load fails;
		// clicking loading_view loads it again with the same 4 rows a normal load gives.
		BusinessDetailActivity failed = Screens.unreachable(() -> startSearch(4));
		failed.findViewById(R.id.loading_view).performClick();
		awaitLoaded(failed);
		assertEquals(4, rows(failed.findViewById(R.id.person_loan_lv)));
	}

	/**
	 * Opens one lead from the search list and waits for its detail to load.
	 */
	private BusinessItemDetailActivity openLead(BusinessDetailActivity leads, int row) {
		clickRow(leads.findViewById(R.id.person_loan_lv), row);
		BusinessItemDetailActivity lead = follow(leads);
		awaitLoaded(lead);
		return lead;
	}

	@Test
	public void leadPhoneTapPaysShowsContactsOrSaysTheQuotaIsFull() throws Exception {
		logIn("1005", "10000009");
		BusinessDetailActivity leads = openSearch(0);
		BusinessItemDetailActivity lead = openLead(leads, 1);
		assertEquals("温州企业融资需求1", text(lead, R.id.tv_detail_title));
		ListView fields = lead.findViewById(R.id.lv_finan_type);
		// Row 1 of the field list is the amount field, read through the adapter without laying out
		// the list.
		assertEquals("融资金额:", ((TextView) fields.getAdapter().getView(1, null, fields).findViewById(R.id.tv_title)).getText());

		// Tapping the phone asks to pay 8.00 points; with a balance of 0 the payment fails, the
		// dialog closes and no contact list is shown.
		lead.findViewById(R.id.tv_phone).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		assertEquals("信息查看将扣除8.00点，您目前还剩下0点。", ((TextView) pay.findViewById(R.id.tv_dialog_content)).getText().toString());
		pay.findViewById(R.id.btn_dialog_ok).performClick();
		await(() -> "扣费失败，您目前还剩下0点。".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isShowing());
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.lv_info));

		// The stub credits user 1005 with 10 points, and the lead is opened again so the new
		// balance is read.
		Screens.stub().credit("1005", 10);
		lead = openLead(leads, 1);
		lead.findViewById(R.id.tv_phone).performClick();
		pay = ShadowDialog.getLatestDialog();
		assertEquals("信息查看将扣除8.00点，您目前还剩下10点。", ((TextView) pay.findViewById(R.id.tv_dialog_content)).getText().toString());
		pay.findViewById(R.id.btn_dialog_ok).performClick();
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_info) != null);
		assertEquals("扣费成功，成功获取联系方式", ShadowToast.getTextOfLatestToast());

		// Opened a third time after paying, the phone tap shows the contact list straight away,
		// with no pay dialog.
		lead = openLead(leads, 1);
		lead.findViewById(R.id.tv_phone).performClick();
		ListView contacts = ShadowDialog.getLatestDialog().findViewById(R.id.lv_info);
		assertEquals("姓名:", ((TextView) contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.tv_title)).getText());

		// The lead at row 4 has a full quota, so the tap shows only a toast.
		BusinessItemDetailActivity full = openLead(leads, 4);
		full.findViewById(R.id.tv_phone).performClick();
		assertEquals("业务受理数量已满，无法查看！", ShadowToast.getTextOfLatestToast());
	}
}
