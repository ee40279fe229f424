/*
 * Robolectric tests of FileCache: entries written with an expiry read back only while fresh, and a
 * size-capped cache evicts earlier entries to make room.
 */
package com.caltelix.get.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

    @Test
    public void entryReadsBackBeforeItsExpiryAndIsGoneAfter() throws Exception {
        FileCache cache = FileCache.get(RuntimeEnvironment.getApplication());
        cache.putWithExpiry("fresh", "{\"a\":1}", 60);
        // An expiry of 0 makes this entry stale by the time of the 20ms sleep, so it reads back as
        // null, like a key never written.
        cache.putWithExpiry("stale", "old", 0);
        Thread.sleep(20);
        assertEquals("{\"a\":1}", cache.readString("fresh"));
        assertNull(cache.readString("stale"));
        assertNull(cache.readString("never-written"));
    }

    @Test
    public void capEvictsTheOldestAndARemovedEntryFreesItsRoom() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "capped");
        // The cap is 30, so the trace with ASCII values goes as follows. Entry a (20) is removed,
        // freeing its room, so b (20) and c (5) fit together at 25 and b still reads back. Then
        // big (40) exceeds the cap, evicting b.
        FileCache cache = FileCache.open(dir, 30, Integer.MAX_VALUE);
        Thread.sleep(200);
        String twenty = "01234567890123456789";
        String[] kept = new String[1];
        // Written on a thread of its own, so an eviction that never ends fails the test.
        Thread writes = new Thread(() -> {
            cache.writeString("a", twenty);
            cache.remove("a");
            cache.writeString("b", twenty);
            cache.writeString("c", "01234");
            kept[0] = cache.readString("b");
            // A value larger than the whole cap evicts the rest and is written.
            cache.writeString("big", twenty + twenty);
        });
        writes.setDaemon(true);
        writes.start();
        // The writer gets at most 5 seconds, and being a daemon thread it cannot keep the test run
        // alive if it hangs.
        writes.join(5000);
        assertFalse(writes.isAlive());
        assertEquals(twenty, kept[0]);
        assertNull(cache.readString("b"));
        assertEquals(twenty + twenty, cache.readString("big"));
    }
}
