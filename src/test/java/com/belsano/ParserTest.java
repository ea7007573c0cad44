/*
 * Feeds hand-written JSON replies to the app's parsers and checks both the values they return and
 * the replies they refuse. A refusal is a JSONException, and assertRefused fails the test when
 * parseJSON returns normally instead.
 */
package com.belsano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belsano.domain.PersonLoanVo;
import com.belsano.parser.BaseParser;
import com.belsano.parser.BusinessParser;
import com.belsano.parser.HomeParser;
import com.belsano.parser.PersonLoanParser;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	private static void assertRefused(BaseParser<?> parser, String reply) {
		try {
			parser.parseJSON(reply);
			fail("accepted " + reply);
		} catch (JSONException expected) {
		}
	}

	@Test
	public void homeReplyNeedsPicturesAndBulletinsButNotTheMarquee() throws Exception {
		HashMap<String, Object> home = new HomeParser().parseJSON(
				"{\"listPicture\":[{\"id\":\"1\",\"summary\":\"s\"}],\"listBulletin\":[{\"id\":\"2\",\"bulletinTitle\":\"b\"}]}");
		// The reply carries only the two lists, so the parsed map holds nothing under "arquee".
		assertNull(home.get("arquee"));
		assertTrue(home.get("listPicture") instanceof ArrayList);
		// A reply without listBulletin must be refused, even though listPicture is present and
		// empty.
		assertRefused(new HomeParser(), "{\"listPicture\":[]}");
	}

	@Test
	public void listRepliesNeedTheListAndTheCount() throws Exception {
		HashMap<String, Object> page = new PersonLoanParser().parseJSON(
				"{\"list\":[{\"id\":\"L1\",\"title\":\"t\",\"cardSum\":\"5万\"}],\"count\":41}");
		// The expected value is boxed to an Integer and compared as an Object, so this passes only
		// if the parser keeps count as an Integer, not as a Long or a String.
		assertEquals(41, page.get("count"));
		PersonLoanVo loan = ((ArrayList<PersonLoanVo>) page.get("list")).get(0);
		assertEquals("L1", loan.id);
		assertEquals("5万", loan.cardSum);
		// Each of list and count is required on its own, so dropping either one makes the parser
		// throw.
		assertRefused(new PersonLoanParser(), "{\"list\":[]}");
		assertRefused(new PersonLoanParser(), "{\"count\":3}");
	}

	@Test
	public void businessRowsKeepTheServersFieldNames() throws Exception {
		HashMap<String, Object> page = new BusinessParser().parseJSON(
				"{\"list\":[{\"id\":\"B1\",\"10000443\":\"50\",\"企业名称\":\"某公司\",\"contactNum\":3}],\"count\":1}");
		HashMap<String, Object> row = ((ArrayList<HashMap<String, Object>>) page.get("list")).get(0);
		// The numeric and non-ASCII keys come back exactly as sent, and contactNum keeps its
		// Integer type, so each row is a plain map of the reply's fields.
		assertEquals("50", row.get("10000443"));
		assertEquals("某公司", row.get("企业名称"));
		assertEquals(3, row.get("contactNum"));
	}
}
