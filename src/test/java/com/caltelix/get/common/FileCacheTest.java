package com.caltelix.get.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
        cache.putWithExpiry("stale", "old", 0);
        Thread.sleep(20);
        assertEquals("{\"a\":1}", cache.readString("fresh"));
        assertNull(cache.readString("stale"));
        assertNull(cache.readString("never-written"));
    }
}
