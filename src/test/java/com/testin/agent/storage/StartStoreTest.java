/*
 * Checks StartStore's reading, deleting and upload-limit pruning of start records. Rows are
 * inserted with SQL into starttable through a StorageHelper at version 14 of the database the
 * store reads. Every row read back must carry the type register.
 */
package com.testin.agent.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.testin.agent.config.AgentConfig;
import com.testin.agent.model.UploadItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final StartStore store = new StartStore(context);

    // Start records are written by the agent's registration into the shared database.
    private void addStarts(String... contents) {
        StorageHelper helper = new StorageHelper(context, "TestinAgent.db", 14);
        for (String content : contents) {
            helper.getWritableDatabase().execSQL("insert into starttable(content) values(?)", new Object[]{content});
        }
        helper.close();
    }

    private List<String> contents() {
        List<String> out = new ArrayList<>();
        for (Object o : store.getStarts()) {
            assertEquals("register", ((UploadItem) o).getType());
            out.add(((UploadItem) o).getContent());
        }
        return out;
    }

    @Test
    public void readDeleteAndClearStarts() {
        // getLastStart is null on an empty table and otherwise gives the newest row, s3.
        assertNull(store.getLastStart());
        addStarts("s1", "s2", "s3");
        assertEquals("s3", store.getLastStart().getContent());
        assertEquals(List.of("s1", "s2", "s3"), contents());
        // Deleting with -1 and then with 1 leaves only s2 of the three rows.
        store.deleteStart(-1);
        store.deleteStart(1);
        assertEquals(List.of("s2"), contents());
        store.clearStarts();
        assertNull(store.getLastStart());
    }

    @Test
    public void startIsDroppedAtUploadLimit() {
        addStarts("s1", "s2");
        int max = AgentConfig.getMaxStartUploads(context);
        // With -1, max-1 calls change no rows and the max-th drops s2. Then max calls with 1 drop
        // s1 as well.
        for (int n = 1; n < max; n++) {
            store.incrementStartUploadCount(-1);
        }
        assertEquals(List.of("s1", "s2"), contents());
        store.incrementStartUploadCount(-1);
        assertEquals(List.of("s1"), contents());
        for (int n = 0; n < max; n++) {
            store.incrementStartUploadCount(1);
        }
        assertEquals(0, store.getStarts().size());
    }
}
