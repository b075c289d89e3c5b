/*
 * Tests of the GcmMessageDataSource message and URL store, run under Robolectric. The first test
 * expects get to return messages newest first, cut to the requested count, and delete to drop only
 * messages older than a given time. The second expects saved URLs to come back newest first and to
 * stay until they are removed by their id.
 */
package com.mellatix.gps.employee.tracking.sqlite;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.mellatix.gps.employee.tracking.GcmMessage;
import com.mellatix.gps.employee.tracking.UrlMessage;

@RunWith(RobolectricTestRunner.class)
public class GcmMessageDataSourceTest {

	@Test
	public void messagesComeNewestFirstWithinTheLimitAndOldOnesAreDeleted() {
		GcmMessageDataSource store = new GcmMessageDataSource(RuntimeEnvironment.getApplication());
		store.open();
		store.save("2026-01-01 10:00:00", "old", "admin", "t1");
		store.save("2026-03-01 10:00:00", "middle", "admin", "t2");
		store.save("2026-05-01 10:00:00", "new", "boss", "t3");

		// The limit goes in as a string. With three rows and a limit of 2, the January message
		// must be the one left out, and "new" must lead.
		List<GcmMessage> two = store.get("2");
		assertEquals(2, two.size());
		assertEquals("new", two.get(0).getMessage());
		assertEquals("boss", two.get(0).getSender());
		assertEquals("t3", two.get(0).getTitle());
		assertEquals("middle", two.get(1).getMessage());

		// Only the January message is before this cut-off, so 2 of the 3 rows should remain. The
		// limit of 1000 is simply large enough to return all of them.
		store.delete("2026-02-01 00:00:00");
		List<GcmMessage> left = store.get("1000");
		assertEquals(2, left.size());
		assertEquals("middle", left.get(1).getMessage());
	}

	@Test
	public void queuedUrlsAreKeptUntilDeleted() {
		GcmMessageDataSource store = new GcmMessageDataSource(RuntimeEnvironment.getApplication());
		store.open();
		store.saveUrl("http://a/1");
		store.saveUrl("http://a/2");
		// The URLs were saved in the order 1 then 2, and the list is expected with the later one
		// first.
		List<UrlMessage> urls = store.geturllist();
		assertEquals(2, urls.size());
		assertEquals("http://a/2", urls.get(0).getUrlstr());

		// Deletion goes by the id read back from the list, not by the URL text, so the id is taken
		// from the first entry.
		store.deletemsgurl(urls.get(0).getUrlid());
		urls = store.geturllist();
		assertEquals(1, urls.size());
		assertEquals("http://a/1", urls.get(0).getUrlstr());
	}
}
