/*
 * Checks the apply, search and info tabs against the shared stub server. tab builds MainActivity
 * with the "item" extra to pick a tab and hands back that tab's child activity. Each test then
 * taps views and waits for replies through Screens. Row counts depend on the stub's data files,
 * and login state is set directly on the RongApplication singleton.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsano.ui.DetailActivity;
import com.belsano.ui.MainActivity;
import com.belsano.ui.apply.ApplyActivity;
import com.belsano.ui.home.FinanDetailActivity;
import com.belsano.ui.infomation.InfoActivity;
import com.belsano.ui.infomation.InfoDetailActivity;
import com.belsano.ui.infomation.InfoTypeActivity;
import com.belsano.ui.search.SearchActivity;
import com.belsano.utils.RongApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The apply, search and info tabs, and the older InfoActivity. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	private final RongApplication app = RongApplication.getInstance();

	@Before
	public void startStub() throws Exception {
		// Starting the stub before anything is built makes sure the proxy properties are set
		// before the first request.
		Screens.stub();
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> T tab(int item) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("item", item);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		return (T) main.getLocalActivityManager().getCurrentActivity();
	}

	private static String lastUrl(Activity activity, int webView) {
		// Robolectric records only the URL of the last loadUrl, so only the most recent page can
		// be checked.
		return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
	}

	@Test
	public void applyTabOpensCardThenLoanPageForTheAreaAndUser() {
		ApplyActivity apply = tab(1);
		assertEquals("http://www.loanportal.example:8181/pages/ApplyCard/create.do?CityType=4", lastUrl(apply, R.id.wv_apply));

		// These fields are set on the application instead of through a login, so the loan page's
		// URL carries this UserId.
		app.isLogin = true;
		app.userId = "1001";
		apply.findViewById(R.id.rb_loan).performClick();
		assertEquals("http://www.loanportal.example:8181/pages/ApplyCredit/create.do?CityType=4&UserId=1001",
				lastUrl(apply, R.id.wv_apply));
	}

	@Test
	public void anEmptyKeywordIsRefusedAndSendsNothing() {
		SearchActivity search = tab(2);
		((EditText) search.findViewById(R.id.et_keyword)).setText("  ");
		search.findViewById(R.id.search_btn).performClick();
		assertEquals("还没有输入关键字，请输入！", ShadowToast.getTextOfLatestToast());
		// httpManager stays null, which shows that no request was made for a blank keyword.
		assertNull(search.httpManager);
	}

	@Test
	public void searchListsMatchesPagesAndACategoryChangeStartsAtPageOne() {
		SearchActivity search = tab(2);
		ListView loans = search.findViewById(R.id.person_loan_lv);
		((EditText) search.findViewById(R.id.et_keyword)).setText("产品1");
		search.findViewById(R.id.search_btn).performClick();
		awaitLoaded(search);
		// This shows the filter is on the keyword: "产品1" matches 11 loans, while "产品" below fills
		// a first page of 20.
		assertEquals(11, rows(loans));

		((EditText) search.findViewById(R.id.et_keyword)).setText("产品");
		search.findViewById(R.id.search_btn).performClick();
		awaitLoaded(search);
		assertEquals(20, rows(loans));
		// Load more goes on with the keyword searched, not with what the box holds since.
		((EditText) search.findViewById(R.id.et_keyword)).setText("产品1");
		footer(loans).performClick();
		await(() -> footer(loans).getVisibility() == View.GONE);
		// With "产品", the second page adds 5 rows for 25 in all. Paging "产品1", which has only 11
		// matches, would add none and leave 20.
		assertEquals(25, rows(loans));
		((EditText) search.findViewById(R.id.et_keyword)).setText("产品");

		search.findViewById(R.id.title_bar_right_btn).performClick();
		// Picking the second category reloads from page one, giving 20 rows rather than the 25
		// shown before.
		choose(1);
		awaitLoaded(search);
		assertEquals("小贷公司", text(search, R.id.title_bar_right_btn));
		assertEquals(20, rows(loans));
		// Adapter position 1 is the first data row, after the header.
		assertEquals("温州小贷公司产品1", ((TextView) loans.getAdapter().getView(1, null, loans)
				.findViewById(R.id.tv_person_laon_title)).getText().toString());
		clickRow(loans, 1);
		// Only the started intent is checked here; the detail screen itself is not launched.
		assertEquals("个人贷款", next(search).getStringExtra("detailTitle"));

		search.findViewById(R.id.rb_corpo_finan).performClick();
		ListView firms = search.findViewById(R.id.corpo_finan_lv);
		assertEquals(View.VISIBLE, firms.getVisibility());
		((EditText) search.findViewById(R.id.et_keyword)).setText("方案2");
		search.findViewById(R.id.search_btn).performClick();
		awaitLoaded(search);
		assertEquals(7, rows(firms));
		clickRow(firms, 1);
		Intent detail = next(search);
		assertEquals(FinanDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("企业融资", detail.getStringExtra("detailTitle"));
	}

	@Test
	public void aSearchRowOpensTheDetailWithItsCategorysLabels() {
		SearchActivity search = tab(2);
		search.findViewById(R.id.rb_corpo_finan).performClick();
		((EditText) search.findViewById(R.id.et_keyword)).setText("方案");
		search.findViewById(R.id.title_bar_right_btn).performClick();
		choose(1);
		// The chosen category decides the rate label, both in the list row and in the detail's
		// field at position 2.
		awaitLoaded(search);
		ListView firms = search.findViewById(R.id.corpo_finan_lv);
		assertEquals("要求年回报率:0.5%以下", ((TextView) firms.getAdapter().getView(1, null, firms)
				.findViewById(R.id.tv_interest)).getText().toString());
		clickRow(firms, 1);
		FinanDetailActivity detail = follow(search);
		// The detail screen loads its own reply, so the test waits for its loading view as well.
		awaitLoaded(detail);
		ListView fields = detail.findViewById(R.id.lv_finan_type);
		assertEquals("要求年回报:", ((TextView) fields.getAdapter().getView(2, null, fields)
				.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void aFailedSearchLoadsAgainFromTheRetryView() throws Exception {
		SearchActivity search = tab(2);
		((EditText) search.findViewById(R.id.et_keyword)).setText("产品1");
		// The first search runs while the proxy points at a closed port and ends on the retry
		// view. The tap below runs after the proxy has been restored.
		Screens.unreachable(() -> {
			search.findViewById(R.id.search_btn).performClick();
			return search;
		});
		// Tapping the retry view searches again, which now gives the same 11 rows as a direct
		// search.
		search.findViewById(R.id.loading_view).performClick();
		awaitLoaded(search);
		assertEquals(11, rows(search.findViewById(R.id.person_loan_lv)));
	}

	@Test
	public void infoTilesOpenEachNewsTypeWhichPagesRefreshesAndOpensArticles() {
		InfoTypeActivity types = tab(3);
		int[] tiles = { R.id.iv_rdzx, R.id.iv_cjdt, R.id.iv_yhzx, R.id.iv_zcfg, R.id.iv_fpjq };
		String[] titles = { "热点资讯", "财经动态", "银行资讯", "政策法规", "防骗技巧" };
		// These counts line up by index with tiles and titles. The first two types fill a 20-row
		// first page, and the other three have only 3 items each.
		int[] firstPage = { 20, 20, 3, 3, 3 };
		for (int i = 0; i < 5; i++) {
			types.findViewById(tiles[i]).performClick();
			InfoDetailActivity news = follow(types);
			awaitLoaded(news);
			assertEquals(titles[i], text(news, R.id.title_bar_middle_tv));
			assertEquals(firstPage[i], rows(news.findViewById(R.id.info_lv)));
		}
		types.findViewById(R.id.iv_rdzx).performClick();
		InfoDetailActivity hot = follow(types);
		awaitLoaded(hot);
		ListView list = hot.findViewById(R.id.info_lv);
		// Load more adds the 5 rows of page two. Pulling down then reloads page one and leaves
		// only its 20 rows.
		footer(list).performClick();
		await(() -> rows(list) == 25);
		pullDown(list);
		await(() -> rows(list) == 20);
		clickRow(list, 3);
		Intent detail = next(hot);
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("温州热点资讯第3条", ((TextView) list.getAdapter().getView(3, null, list)
				.findViewById(R.id.tv_news_title)).getText().toString());
	}

	@Test
	public void olderInfoScreenLoadsEachTabOnceAndPagesWithoutRepeats() {
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		awaitLoaded(info);
		ListView hot = info.findViewById(R.id.hot_lv);
		assertEquals(20, rows(hot));
		footer(hot).performClick();
		await(() -> rows(hot) == 25);
		// Because of the header, position 21 holds the 21st item, so page two carried on after
		// item 20 with nothing repeated.
		assertEquals("温州热点资讯第21条", ((TextView) hot.getAdapter().getView(21, null, hot)
				.findViewById(R.id.tv_news_title)).getText().toString());

		info.findViewById(R.id.tv_finan_dynamic).performClick();
		ListView dynamic = info.findViewById(R.id.dymaic_lv);
		// The second tab loads only when it is first shown, so its adapter appears only after the
		// reply.
		await(() -> dynamic.getAdapter() != null);
		assertEquals(20, rows(dynamic));
		footer(dynamic).performClick();
		await(() -> rows(dynamic) == 25);
		info.findViewById(R.id.tv_info_hotnews).performClick();
		// Going back to the first tab keeps its 25 rows, so that tab is not loaded again.
		assertEquals(25, rows(hot));

		clickRow(dynamic, 1);
		assertEquals(DetailActivity.class.getName(), next(info).getComponent().getClassName());

		// A refresh answered after another tab is shown still stops its own list's indicator.
		pullDown(hot);
		info.findViewById(R.id.tv_finan_dynamic).performClick();
		// Getting back to 20 rows proves the refresh reply reached the hot list even though
		// another tab is showing.
		await(() -> rows(hot) == 20);
		assertFalse(refreshing(hot));
	}
}
