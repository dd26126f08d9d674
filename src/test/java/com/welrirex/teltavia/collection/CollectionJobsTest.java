package com.welrirex.teltavia.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrirex.teltavia.CartPayTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.stubserver.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CollectionJobsTest extends CartPayTestBase {

    /** P55: the usage records the last run saved are uploaded to the statistics endpoint when the app starts. */
    @Test
    public void savedRecordsGoUpAtStart() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MainActivity__MyPref", Context.MODE_PRIVATE);
        prefs.edit().putString("saveCollectionData",
                "[{\"name\":\"productDetail\",\"attributes\":{\"product_id\":\"1001\"},\"pre_name\":\"home\","
                        + "\"pre_attributes\":{},\"dataNo\":1,\"time\":\"2024-05-01 10:00:00\"}]").commit();
        int before = store().statReports.size();

        MainActivity_ main = start();
        runUntil(() -> store().statReports.size() > before);

        assertTrue("an upload reached the statistics endpoint", store().statReports.size() > before);
        Store.StatReport report = store().statReports.get(before);
        assertEquals("2", report.fields.get("type"));
        assertTrue(report.fields.get("data"), report.fields.get("data").contains("productDetail"));
        assertEquals("", prefs.getString("saveCollectionData", ""));
        assertNotNull(main);
    }
}
