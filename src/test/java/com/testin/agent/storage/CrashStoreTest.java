/*
 * Checks CrashStore under Robolectric. Saving merges repeats of a crash, reported crashes are
 * capped at a limit, and clearing or reaching the upload limit removes them. The pending row
 * written with insertCrash (tag 10) shows only in getAllCrashes. Rows written with saveCrash (tag
 * 11) also show in getCrashes, and only those are removed by the prune and clearReportedCrashes.
 */
package com.testin.agent.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.testin.agent.config.AgentConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final CrashStore store = new CrashStore(context);

    /**
     * Every record gets the same exception type. Changing only the time makes a repeat, while
     * changing the type makes a new row.
     */
    private static CrashRecord crash(String tag, String msg, long time) {
        CrashRecord record = new CrashRecord();
        record.setType("crash");
        record.setTag(tag);
        record.setMsg(msg);
        record.setEt("java.lang.RuntimeException");
        record.setTime(String.valueOf(time));
        return record;
    }

    private List<String> msgs(List crashes) {
        List<String> out = new ArrayList<>();
        for (Object o : crashes) {
            out.add(((CrashRecord) o).getMsg());
        }
        return out;
    }

    @Test
    public void sameCrashBumpsCountInsteadOfSecondRow() {
        // The second save raises the count to 2 and takes the newer time, 2000, instead of adding
        // a row.
        store.saveCrash(crash("11", "boom", 1000));
        store.saveCrash(crash("11", "boom", 2000));
        List crashes = store.getCrashes();
        assertEquals(1, crashes.size());
        CrashRecord record = (CrashRecord) crashes.get(0);
        assertEquals(2, record.getCount());
        assertEquals("2000", record.getTime());
        assertEquals("java.lang.RuntimeException", record.getEt());

        CrashRecord other = crash("11", "boom", 3000);
        other.setEt("java.lang.IllegalStateException");
        store.saveCrash(other);
        assertEquals(2, store.getCrashes().size());
    }

    @Test
    public void oldestReportedCrashGoesPastTheLimit() {
        // After "oldest", max newer crashes are saved, one more than the cap. The earliest, at
        // time 100, is dropped and the pending row stays.
        int max = AgentConfig.getMaxStoredCrashes(context);
        store.insertCrash(crash("10", "pending", 1));
        store.saveCrash(crash("11", "oldest", 100));
        for (int n = 1; n <= max; n++) {
            store.saveCrash(crash("11", "crash" + n, 100 + n));
        }
        List<String> left = msgs(store.getCrashes());
        assertEquals(max, left.size());
        assertEquals(false, left.contains("oldest"));
        assertEquals(true, msgs(store.getAllCrashes()).contains("pending"));
    }

    @Test
    public void clearAndUploadLimitPrune() {
        store.insertCrash(crash("10", "pending", 1));
        store.saveCrash(crash("11", "reported", 2));
        assertEquals(List.of("reported"), msgs(store.getCrashes()));
        assertEquals(2, store.getAllCrashes().size());

        // The counter prunes only on its max-th increment, so max-1 increments leave both rows.
        int max = AgentConfig.getMaxCrashUploads(context);
        for (int n = 1; n < max; n++) {
            store.incrementUploadCountAndPrune();
        }
        assertEquals(2, store.getAllCrashes().size());
        store.incrementUploadCountAndPrune();
        assertEquals(List.of("pending"), msgs(store.getAllCrashes()));

        // clearReportedCrashes keeps pending rows, while clearAllCrashes removes everything.
        store.saveCrash(crash("11", "reported", 3));
        store.clearReportedCrashes();
        assertEquals(List.of("pending"), msgs(store.getAllCrashes()));
        store.clearAllCrashes();
        assertEquals(0, store.getAllCrashes().size());
    }
}
