/*
 * Tests DBUtil as a store keyed by notification id. Inserting an id that already exists replaces
 * its row, and a second DBUtil on the same application sees the same rows. query(id) reports
 * whether a row exists, and delete removes only the row with the given id.
 */
package org.cocos2dx.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.lib.PushInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

    @Test
    public void notificationsAreStoredUpdatedAndDeleted() {
        DBUtil db = new DBUtil(RuntimeEnvironment.getApplication());
        db.insert(1, 1000L, 0, 1, "Daily", "Come back");
        db.insert(2, 2000L, 60, 2, "Energy", "Full");
        // Inserting id 1 again replaces the first row, so two rows remain, and id 1 holds the
        // newest values.
        db.insert(1, 3000L, 30, 3, "Daily!", "Come back now");

        List<PushInfo> all = new DBUtil(RuntimeEnvironment.getApplication()).query();
        assertEquals(2, all.size());
        // The order of query() is not relied on, so the id 1 row is picked by its id.
        PushInfo first = all.get(0).getId() == 1 ? all.get(0) : all.get(1);
        assertEquals(3000L, first.getTriggerAtMillis());
        assertEquals(30, first.getIntervalMillis());
        assertEquals(3, first.getBehavior());
        assertEquals("Daily!", first.getTitle());
        assertEquals("Come back now", first.getMessage());

        assertTrue(db.query(2));
        db.delete(2);
        assertFalse(db.query(2));
        assertEquals(1, db.query().size());
    }
}
