/*
 * Drives the home tab's sub-screens under Robolectric. Setup builds MainActivity, takes the home
 * tab's current activity and waits for its load. Each test then clicks a button or row, follows
 * the started intent with Screens.follow, and checks list row counts, filter-row visibility,
 * picker labels and the extras of the next intent. openKind chains home, then SelectTypeActivity,
 * then the loan or finance list, and shown packs filter visibility into one 0/1 string. Row counts
 * such as 20, 25 and 5 follow from the replies Screens.stub() sets up, so they move if those
 * replies change.
 */
package com.belsano;

import static com.belsano.Screens.await;
import static com.belsano.Screens.awaitLoaded;
import static com.belsano.Screens.choose;
import static com.belsano.Screens.clickRow;
import static com.belsano.Screens.follow;
import static com.belsano.Screens.footer;
import static com.belsano.Screens.next;
import static com.belsano.Screens.pullDown;
import static com.belsano.Screens.refreshing;
import static com.belsano.Screens.rows;
import static com.belsano.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belsano.domain.BulletinVo;
import com.belsano.ui.DetailActivity;
import com.belsano.ui.MainActivity;
import com.belsano.ui.home.BulletinActivity;
import com.belsano.ui.home.CorpoFinanActivity;
import com.belsano.ui.home.FinanAdvActivity;
import com.belsano.ui.home.FinanDetailActivity;
import com.belsano.ui.home.HomeActivity;
import com.belsano.ui.home.HomeFunctionActivity;
import com.belsano.ui.home.MyFinanActivity;
import com.belsano.ui.home.PersonLoanActivity;
import com.belsano.ui.home.SelectTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

	/**
	 * The home tab's activity, taken from MainActivity's LocalActivityManager after setup; every
	 * test starts its clicks from it.
	 */
	private HomeFunctionActivity home;

	@Before
	public void openHomeTab() throws Exception {
		// Called before the activity is built, because setup() already creates the home tab and
		// starts its first load.
		Screens.stub();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The cast relies on the home tab being the current one right after setup, with no "item"
		// extra given.
		home = (HomeFunctionActivity) main.getLocalActivityManager().getCurrentActivity();
		awaitLoaded(home);
	}

	/**
	 * Reads the latest intent started from the given screen and checks both its target class and
	 * one extra; with no intent or no extras this stops with a NullPointerException instead of an
	 * assertion message.
	 */
	private static void assertOpens(Activity from, Class<?> screen, String extra, Object value) {
		Intent intent = next(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(value, intent.getExtras().get(extra));
	}

	/** Which filter rows a list screen shows, as a string of 0 and 1 in the order of ids. */
	private static String shown(Activity screen, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			// Only VISIBLE counts as 1, so GONE and INVISIBLE both give 0.
			sb.append(screen.findViewById(id).getVisibility() == View.VISIBLE ? '1' : '0');
		}
		return sb.toString();
	}

	/**
	 * Clicks a home button, follows to SelectTypeActivity, clicks row kind of its list, follows to
	 * the screen that row opens and waits for its load; the caller's T decides the cast, so a
	 * wrong type fails with ClassCastException here.
	 */
	private <T extends Activity> T openKind(int button, int kind) {
		home.findViewById(button).performClick();
		SelectTypeActivity select = follow(home);
		clickRow(select.findViewById(R.id.select_type_lv), kind);
		T screen = follow(select);
		awaitLoaded(screen);
		return screen;
	}

	@Test
	public void bulletinsListRefreshAndOpenTheirDetail() {
		home.findViewById(R.id.tv_bulltin).performClick();
		BulletinActivity bulletins = follow(home);
		awaitLoaded(bulletins);
		ListView list = bulletins.findViewById(R.id.info_lv);
		assertEquals(3, rows(list));

		// The old adapter is kept so the await can see the pull-down install a new one; comparing
		// row counts would not work, since the refreshed list also has 3 rows.
		ListAdapter before = list.getAdapter();
		pullDown(list);
		await(() -> list.getAdapter() != before);
		assertEquals(3, rows(list));

		// Row 2 carries id "241"; the detail screen is then launched from that captured intent, so
		// the URL check covers how DetailActivity builds its address from the id extra.
		clickRow(list, 2);
		Intent intent = next(bulletins);
		assertEquals("241", intent.getStringExtra("id"));
		DetailActivity detail = Screens.launch(intent);
		assertEquals("http://www.loanportal.example:8181/pages/Content/show.do?CityType=4&id=241",
				shadowOf((WebView) detail.findViewById(R.id.wv_detail)).getLastLoadedUrl());
	}

	@Test
	public void eachPersonalLoanKindShowsItsFilters() {
		// Each string gives, in order, area, money, rate, kind, time, assure and dangpin; for kind
		// 0, "1111100" means the first five rows show and assure and dangpin are hidden.
		String[] expected = { "1111100", "1110010", "1010001", "1110010", "1001000", "1110000" };
		// Each pass opens a fresh list screen from the same home activity; 6 is the length of
		// expected.
		for (int kind = 0; kind < 6; kind++) {
			PersonLoanActivity loans = openKind(R.id.btn_grdk, kind);
			assertEquals("kind " + kind, expected[kind], shown(loans, R.id.rl_area, R.id.rl_money, R.id.rl_rate,
					R.id.rl_kind, R.id.rl_time, R.id.rl_assure, R.id.rl_dangpin));
			assertTrue(rows(loans.findViewById(R.id.person_loan_lv)) > 0);
		}
	}

	@Test
	public void personalLoansPageFilterByAreaAndOpenTheDetail() {
		PersonLoanActivity loans = openKind(R.id.btn_grdk, 0);
		ListView list = loans.findViewById(R.id.person_loan_lv);
		// The first page has 20 rows; the footer loads the rest up to 25, after which the footer
		// is GONE and no further page is offered.
		assertEquals(20, rows(list));
		footer(list).performClick();
		await(() -> rows(list) == 25);
		assertEquals(View.GONE, footer(list).getVisibility());

		loans.findViewById(R.id.rl_area).performClick();
		// choose(1) picks the first entry after index 0; the list then reloads to 5 rows and the
		// area label shows the chosen name.
		choose(1);
		awaitLoaded(loans);
		assertEquals(5, rows(list));
		assertEquals("鹿城区", text(loans, R.id.tv_area));

		clickRow(list, 1);
		Intent detail = next(loans);
		assertEquals(FinanDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("个人贷款", detail.getStringExtra("detailTitle"));
		// Type 0 matches the kind opened by openKind(R.id.btn_grdk, 0).
		assertEquals(0, detail.getIntExtra("type", -1));
		assertEquals("温州银行贷款产品1", detail.getStringExtra("title"));
	}

	@Test
	public void aSubListChoiceFiltersAndUnlimitedClearsIt() {
		PersonLoanActivity loans = openKind(R.id.btn_grdk, 1);
		ListView list = loans.findViewById(R.id.person_loan_lv);
		// The assure picker has two levels: the first choose(1) opens a sub-list and the second
		// picks within it.
		loans.findViewById(R.id.rl_assure).performClick();
		choose(1);
		choose(1);
		awaitLoaded(loans);
		assertEquals("房产抵押", text(loans, R.id.tv_assure));
		assertEquals(4, rows(list));

		// choose(0) at the first level clears the filter: the label returns to its default text
		// and the full first page of 20 rows comes back.
		loans.findViewById(R.id.rl_assure).performClick();
		choose(0);
		awaitLoaded(loans);
		assertEquals("担保", text(loans, R.id.tv_assure));
		assertEquals(20, rows(list));

		// Kind 2's expected string ends in 1, so its dangpin row is visible and can be tapped.
		PersonLoanActivity pawn = openKind(R.id.btn_grdk, 2);
		pawn.findViewById(R.id.rl_dangpin).performClick();
		choose(1);
		choose(1);
		awaitLoaded(pawn);
		assertEquals("黄金首饰", text(pawn, R.id.tv_dangpin));
		assertEquals(1, rows(pawn.findViewById(R.id.person_loan_lv)));
	}

	@Test
	public void eachCorporateFinanceKindShowsItsFiltersAndPages() {
		// Same encoding as the personal kinds, but here assure comes before kind and the seventh
		// id is rl_hangye.
		String[] expected = { "1111010", "1110000", "1100000", "1100000", "1111000", "1110000", "1000000" };
		for (int kind = 0; kind < 7; kind++) {
			CorpoFinanActivity firms = openKind(R.id.btn_qyrz, kind);
			assertEquals("kind " + kind, expected[kind], shown(firms, R.id.rl_area, R.id.rl_money, R.id.rl_rate,
					R.id.rl_assure, R.id.rl_kind, R.id.rl_time, R.id.rl_hangye));
			assertTrue(rows(firms.findViewById(R.id.corpo_finan_lv)) > 0);
		}
		// The same kind is reopened after the loop so paging and the detail click start from a
		// fresh first page.
		CorpoFinanActivity bankFinance = openKind(R.id.btn_qyrz, 0);
		ListView list = bankFinance.findViewById(R.id.corpo_finan_lv);
		footer(list).performClick();
		await(() -> rows(list) == 25);
		clickRow(list, 25);
		assertOpens(bankFinance, FinanDetailActivity.class, "detailTitle", "企业融资");
	}

	@Test
	public void advisersFilterByBankAndPage() {
		// The advisers screen is opened straight from home, without the type selector.
		home.findViewById(R.id.btn_lcgw).performClick();
		FinanAdvActivity advisers = follow(home);
		awaitLoaded(advisers);
		ListView list = advisers.findViewById(R.id.finan_adv_lv);
		footer(list).performClick();
		await(() -> rows(list) == 25);

		// The bank picker sits on the title bar's right button, whose text then shows the chosen
		// bank; choose(0) brings back all 20 rows.
		advisers.findViewById(R.id.title_bar_right_btn).performClick();
		choose(1);
		awaitLoaded(advisers);
		assertEquals(5, rows(list));
		assertEquals("工商银行", text(advisers, R.id.title_bar_right_btn));
		advisers.findViewById(R.id.title_bar_right_btn).performClick();
		choose(0);
		awaitLoaded(advisers);
		assertEquals(20, rows(list));

		clickRow(list, 1);
		assertOpens(advisers, FinanDetailActivity.class, "detailTitle", "理财顾问");
	}

	@Test
	public void myFinanceTabsLoadTheirOwnTypeOnceAndPage() {
		home.findViewById(R.id.btn_wylc).performClick();
		MyFinanActivity finance = follow(home);
		awaitLoaded(finance);
		ListView products = finance.findViewById(R.id.lccp_lv);
		assertEquals(20, rows(products));
		footer(products).performClick();
		await(() -> rows(products) == 23);

		// The news list's adapter stays null until its tab is first shown, so the await marks its
		// own load; the product list is made INVISIBLE, not GONE.
		finance.findViewById(R.id.tv_lczx).performClick();
		ListView news = finance.findViewById(R.id.lczx_lv);
		await(() -> news.getAdapter() != null);
		assertEquals(2, rows(news));
		assertEquals(View.INVISIBLE, products.getVisibility());

		// Switching back shows the 23 paged rows at once with no await, so the products tab is not
		// loaded again.
		finance.findViewById(R.id.tv_lccp).performClick();
		assertEquals(23, rows(products));
		clickRow(products, 21);
		Intent detail = next(finance);
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// Product ids start with "P", which tells them apart from bulletin ids passed the same
		// way.
		assertTrue(detail.getStringExtra("id").startsWith("P"));

		// A refresh answered after another tab is shown still stops its own list's indicator.
		pullDown(products);
		finance.findViewById(R.id.tv_lczx).performClick();
		// The refresh replaces the 23 paged rows with a fresh first page of 20, which is how the
		// await knows the reply arrived while the news tab was shown.
		await(() -> rows(products) == 20);
		assertFalse(refreshing(products));
	}

	@Test
	public void olderHomeScreenShowsBannerFunctionRowAndBulletins() {
		// HomeActivity is built on its own, outside MainActivity's tab host.
		HomeActivity old = Robolectric.buildActivity(HomeActivity.class).setup().get();
		awaitLoaded(old);
		ListView list = old.findViewById(R.id.home_lv);
		assertEquals("温州金融资讯第1期", text(old, R.id.banner_tv));
		// One banner row, one function row, then three bulletins, so bulletins begin at position
		// 2.
		assertEquals(1 + 1 + 3, list.getCount());

		// Row 1's view is taken straight from the adapter, so its buttons can be clicked without
		// the list laying it out.
		View functions = list.getAdapter().getView(1, null, list);
		functions.findViewById(R.id.btn_grdk).performClick();
		assertOpens(old, SelectTypeActivity.class, "title", "个人贷款");
		functions.findViewById(R.id.btn_qyrz).performClick();
		assertOpens(old, SelectTypeActivity.class, "title", "企业融资");
		functions.findViewById(R.id.btn_lcgw).performClick();
		assertEquals(FinanAdvActivity.class.getName(), next(old).getComponent().getClassName());
		functions.findViewById(R.id.btn_wylc).performClick();
		assertEquals(MyFinanActivity.class.getName(), next(old).getComponent().getClassName());

		// Clicking the banner row and the function row starts no screen.
		clickRow(list, 0);
		clickRow(list, 1);
		assertNull(next(old));
		clickRow(list, 2);
		assertOpens(old, DetailActivity.class, "id", "240");
		// Position 2 is the first bulletin, and its id is the one sent as the extra.
		assertEquals("240", ((BulletinVo) list.getItemAtPosition(2)).id);
	}

	@Test
	public void olderHomeScreenSwitchesToACityWithFewerPictures() {
		HomeActivity old = Robolectric.buildActivity(HomeActivity.class).setup().get();
		awaitLoaded(old);
		Gallery gallery = old.findViewById(R.id.gallery);
		// Moving two ahead from the first picture must show the third caption, so the caption
		// follows the gallery selection.
		gallery.setSelection(gallery.getSelectedItemPosition() + 2);
		// Lets the selection change reach the caption before it is read.
		Screens.idle();
		assertEquals("温州金融资讯第3期", text(old, R.id.banner_tv));
		// The banner moves on from the picture shown.
		int shown = gallery.getSelectedItemPosition();
		// The automatic advance moves by exactly one from the picture now shown, not from where
		// the banner began.
		await(() -> gallery.getSelectedItemPosition() != shown);
		assertEquals(shown + 1, gallery.getSelectedItemPosition());

		old.findViewById(R.id.tv_area).performClick();
		// choose(2) picks a city with two pictures, and imgPoint holds one dot per picture.
		choose(2);
		awaitLoaded(old);
		assertEquals("宁波金融资讯第1期", text(old, R.id.banner_tv));
		assertEquals(2, ((ViewGroup) old.findViewById(R.id.imgPoint)).getChildCount());

		// 嘉兴 has no banner pictures: no dots, and its bulletins still show.
		old.findViewById(R.id.tv_area).performClick();
		// choose(5) picks the city with no pictures; idle lets the banner code run with the empty
		// picture list before the dots are counted.
		choose(5);
		awaitLoaded(old);
		Screens.idle();
		assertEquals(0, ((ViewGroup) old.findViewById(R.id.imgPoint)).getChildCount());
		assertEquals(1 + 1 + 3, ((ListView) old.findViewById(R.id.home_lv)).getCount());
	}
}
