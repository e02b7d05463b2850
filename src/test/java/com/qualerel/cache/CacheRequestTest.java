/*
 * Exercises CacheRequest reads and writes through CacheManager on Robolectric's application
 * context. Strings and Serializable beans round-trip, entries expire by the age of their file, and
 * keys become hashed file names under a named cache root. setUp sets CacheManager.instance to null
 * before getInstance, so each test gets a fresh manager named rootDir and not one left over from
 * another test. Each request call builds a new request for a directory and key, so reads and
 * writes share only the files on disk.
 */
package com.qualerel.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.qualerel.cache.util.KeyHasher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheRequestTest {

    private Context context;

    public static class Bean implements Serializable {
        String name;
        List<String> items = new ArrayList<>();
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        CacheManager.instance = null;
        // The cache name chosen here is the last segment of the root path checked later.
        CacheManager.getInstance(context).setCacheName("rootDir");
    }

    private CacheRequest request(String dir, String key) {
        return CacheManager.getInstance(context).createRequest().withPath(dir, key);
    }

    @Test
    public void writesAndReadsBackStringsAndObjects() {
        assertTrue(request("config", "session").writeString("sxx-1"));
        assertEquals("sxx-1", request("config", "session").readString());

        Bean bean = new Bean();
        bean.name = "history";
        bean.items.add("a");
        assertTrue(request("scanner", "history").writeObject(bean));
        Bean back = request("scanner", "history").readObject(Bean.class);
        assertEquals("history", back.name);
        assertEquals("a", back.items.get(0));

        // the stream codec stores the object by Java serialization
        CacheRequest stream = CacheManager.getInstance(context)
                .newRequest(false, true, CacheRequest.StorageType.OBJ_STREAM).withPath("obj", "bean");
        assertTrue(stream.writeObject(bean));
        assertEquals("history", ((Bean) stream.readObject(Bean.class)).name);

        // A key that was never written reads as null.
        assertNull(request("config", "missing").readString());
        // A null value is refused, so the write reports false.
        assertFalse(request("config", "nothing").writeString(null));
    }

    @Test
    public void entryOlderThanItsExpiryReadsAsMissingAndIsDeleted() {
        // The expiry is 60 s and the file has just been written, so a read with the same expiry
        // still finds it.
        assertTrue(request("json", "k").expiresIn(60_000L).writeString("fresh"));
        assertEquals("fresh", request("json", "k").expiresIn(60_000L).readString());

        File file = new File(request("json", "k").resolvePath());
        // Moving the file's time back by 120 s puts it past the 60 s expiry without waiting.
        assertTrue(file.setLastModified(System.currentTimeMillis() - 120_000L));
        // no expiry (and withoutExpiry) never expires
        assertEquals("fresh", request("json", "k").readString());
        assertEquals("fresh", request("json", "k").withoutExpiry().readString());

        // The file is now 120 s old against a 60 s limit, so the read returns null and deletes the
        // file.
        assertNull(request("json", "k").expiresIn(60_000L).readString());
        assertFalse(file.exists());
    }

    @Test
    public void keyIsHashedIntoTheFileNameUnderTheCacheRoot() {
        KeyHasher hasher = new KeyHasher();
        assertEquals("900150983cd24fb0d6963f7d28e17f72", hasher.hash("abc", -1L));
        // The expiry argument does not affect the hash: -1 and 5000 give the same name.
        assertEquals(hasher.hash("abc", -1L), hasher.hash("abc", 5000L));
        // A null key still hashes to a fixed name and does not fail.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", hasher.hash(null, -1L));

        String root = CacheManager.getInstance(context).createRequest().getRootPath();
        assertTrue(root.endsWith(File.separator + "rootDir"));
        // The resolved path is the root, then the directory, then the hashed key, for example
        // config followed by the hash of session.
        assertEquals(new File(new File(root, "config"), hasher.hash("session", -1L)).getAbsolutePath(),
                request("config", "session").resolvePath());
    }
}
