package com.talvatia.smarthome.cache;

import static org.junit.Assert.assertEquals;

import com.talvatia.smarthome.cache.store.SpeedCacheHolder;
import com.talvatia.smarthome.model.SpeedResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The speed-result cache stores a row through the greenDAO DAO and loads it back. */
@RunWith(RobolectricTestRunner.class)
public class SpeedResultCacheTest {

    @Test
    public void storesAndLoadsAResult() {
        SpeedResultData row = new SpeedResultData();
        row.setTestTime(1700000000000L);
        row.setDownRate(87.5);
        row.setUpRate(20.25);
        row.setDelay(12);
        row.setSsid("home-5G");
        row.setMac("AA:BB:CC:00:11:22");
        long id = new SpeedCacheHolder().getCache().dao.insert(row);

        SpeedResultData loaded = new SpeedCacheHolder().getCache().dao.load(id);
        assertEquals("home-5G", loaded.getSsid());
        assertEquals(87.5, loaded.getDownRate(), 0.0);
        assertEquals(12, loaded.getDelay());
    }
}
