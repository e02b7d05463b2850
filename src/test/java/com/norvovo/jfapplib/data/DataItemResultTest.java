/*
 * Exercises DataItemDetail, a keyed value holder with typed getters, and DataItemResult, a list of
 * such details. The tests cover defaults for missing keys, replacement by a unique key, counting
 * and filtering, deep copies, and round trips through bytes and a Parcel. They run under a plain
 * Application, so no app stores are opened.
 */
package com.norvovo.jfapplib.data;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataItemResultTest {

    /**
     * Sets one string, one boolean and one int so each test can check all three typed getters;
     * celltype is fixed at 2.
     */
    private static DataItemDetail detail(String env, boolean choose) {
        DataItemDetail detail = new DataItemDetail();
        detail.setStringValue("apienv", env);
        detail.setBooleanValue("choose", choose);
        detail.setIntValue("celltype", 2);
        return detail;
    }

    @Test
    public void detailValuesAndDefaults() {
        DataItemDetail d = detail("dev", true);
        assertEquals("dev", d.getString("apienv"));
        assertTrue(d.getBoolean("choose"));
        assertEquals(2, d.getInt("celltype"));
        // Missing keys read back as defaults: an empty string, false and 0. An int read from a key
        // that holds a string also gives 0.
        assertEquals("", d.getString("missing"));
        assertFalse(d.getBoolean("missing"));
        assertEquals(0, d.getInt("apienv"));
    }

    @Test
    public void uniqueKeyReplacesAndCountsSelectAndRemove() {
        DataItemResult items = new DataItemResult();
        // With apienv as the unique key, the third add of "dev" replaces the first instead of
        // appending. The count stays 2, and item 0 now carries choose=true. An index past the end
        // gives null rather than throwing.
        items.setItemUniqueKeyName("apienv");
        items.addItem(detail("dev", false));
        items.addItem(detail("prod", true));
        items.addItem(detail("dev", true));
        assertEquals(2, items.getDataCount());
        assertTrue(items.getItem(0).getBoolean("choose"));
        assertNull(items.getItem(5));

        assertEquals(2, items.countItemsWithBooleanValue("choose", true));
        assertEquals(1, items.countItemsWithStringValue("apienv", "prod"));
        // Clears choose on every item, then sets it only on item 1 ("prod"), so the filtered list
        // holds just that item.
        items.setAllItemsToBooleanValue("choose", false);
        items.getItem(1).setBooleanValue("choose", true);
        DataItemResult chosen = items.getItemsWithBooleanValue("choose", true);
        assertEquals("prod", chosen.getItem(0).getString("apienv"));

        // Removing index 0 and then the prod item by identity empties the list, so it no longer
        // reports valid data.
        items.removeByIndex(0);
        assertTrue(items.removeItem(chosen.getItem(0)));
        assertFalse(items.isValidListData());
    }

    @Test
    public void copyIsDeepAndClearChainsWithAppend() {
        DataItemResult items = new DataItemResult();
        items.addItem(detail("dev", false));
        // Changing the copy leaves the original's "dev" in place, so Copy duplicates the details
        // as well as the list.
        DataItemResult copy = items.Copy();
        copy.getItem(0).setStringValue("apienv", "changed");
        assertEquals("dev", items.getItem(0).getString("apienv"));

        DataItemResult target = new DataItemResult();
        target.addItem(detail("x", false));
        // clear returns the same list, so appendItems can chain on it; the old "x" item is gone
        // and only the copied item remains.
        target.clear().appendItems(copy);
        assertEquals(1, target.getDataCount());
        assertEquals("changed", target.getItem(0).getString("apienv"));
        assertFalse(target.hasAdapterSetting());
    }

    @Test
    public void bytesAndParcelRoundTrip() {
        DataItemResult items = new DataItemResult();
        items.addItem(detail("dev", true));
        items.addItem(detail("prod", false));

        DataItemResult back = DataItemResult.fromBytes(items.toBytes());
        assertEquals(2, back.getDataCount());
        assertEquals("prod", back.getItem(1).getString("apienv"));
        // A one-byte array is not a valid encoding, so fromBytes gives null.
        assertNull(DataItemResult.fromBytes(new byte[]{1}));

        Bundle bundle = new Bundle();
        bundle.putParcelable("apiResult", items);
        bundle.putParcelable("apiDetail", items.getItem(0));
        // Writing the bundle out and reading it back from position 0 makes both the list and a
        // single detail go through real parceling. The class loader lets the bundle find those
        // classes.
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        DataItemResult result = read.getParcelable("apiResult");
        DataItemDetail first = read.getParcelable("apiDetail");
        assertTrue(result.getItem(0).getBoolean("choose"));
        assertEquals("dev", first.getString("apienv"));
    }
}
