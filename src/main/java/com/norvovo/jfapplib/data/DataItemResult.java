/*
 * Keeps an ordered list of DataItemDetail records, an optional map from view id to data key, and
 * an optional key name that addItem uses to replace duplicates. appendItems feeds records through
 * addItem, while the count and filter methods scan records by string or boolean value. toBytes and
 * fromBytes write and read the whole state as one binary stream, and the Parcelable methods are
 * built on that stream. Both must keep the same field order: unique key name, item count with each
 * item's entries, then the adapter entry count, or -1 for none.
 */
package com.norvovo.jfapplib.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据列表：DataItemDetail的有序集合，可带列表适配设置(视图id -> 数据键)
 */
public class DataItemResult implements Parcelable {
    private final List<DataItemDetail> items = new ArrayList<>();
    /**
     * Null means no setting; toBytes writes -1 for it, so fromBytes restores null rather than an
     * empty map.
     */
    private Map<Integer, String> adapterSetting = null;
    /**
     * Null or empty turns off duplicate replacement in addItem.
     */
    private String itemUniqueKeyName = null;

    public DataItemResult() {
    }

    /**
     * Empties the list and returns this result, so calls can be chained.
     */
    public DataItemResult clear() {
        items.clear();
        return this;
    }

    /**
     * With a unique key name set, an item whose value under that key is already listed replaces
     * the listed one in place; otherwise it is appended. A null item is ignored.
     */
    public boolean addItem(DataItemDetail item) {
        if (item == null) {
            return false;
        }
        if (!TextUtils.isEmpty(itemUniqueKeyName)) {
            String value = item.getString(itemUniqueKeyName);
            for (int i = 0; i < items.size(); i++) {
                // A record without the key reads "", so records lacking it replace one another.
                // Example: with key "id" and one listed record where id=5, adding another id=5
                // overwrites index 0 and the count stays 1.
                if (items.get(i).getString(itemUniqueKeyName).equals(value)) {
                    // A replacement also reports true, the same as an append.
                    items.set(i, item);
                    return true;
                }
            }
        }
        return items.add(item);
    }

    /**
     * Adds every item of result (through addItem) and takes over its adapter setting, if any.
     */
    public void appendItems(DataItemResult result) {
        if (result == null) {
            return;
        }
        // Iterating over a snapshot lets a result append itself without a
        // ConcurrentModificationException. With a unique key set, each record then replaces itself
        // in place; without one, the list doubles.
        for (DataItemDetail item : new ArrayList<>(result.items)) {
            addItem(item);
        }
        if (result.hasAdapterSetting()) {
            // The incoming setting replaces ours whole rather than merging; a null or empty
            // setting in result leaves ours unchanged.
            adapterSetting = new LinkedHashMap<>(result.adapterSetting);
        }
    }

    /**
     * Returns null for an index out of range.
     */
    public DataItemDetail getItem(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    public int getDataCount() {
        return items.size();
    }

    public boolean isValidListData() {
        return items.size() > 0;
    }

    /**
     * A deep copy: the items are copied too, so changing the copy leaves this result as it is.
     */
    public DataItemResult Copy() {
        DataItemResult result = new DataItemResult();
        result.itemUniqueKeyName = itemUniqueKeyName;
        for (DataItemDetail item : items) {
            result.items.add(item.copy());
        }
        if (adapterSetting != null) {
            result.adapterSetting = new LinkedHashMap<>(adapterSetting);
        }
        return result;
    }

    public boolean hasAdapterSetting() {
        return adapterSetting != null && !adapterSetting.isEmpty();
    }

    public Map<Integer, String> getAdapterSetting() {
        // Returns the live map, or null when none is set.
        return adapterSetting;
    }

    public void setItemUniqueKeyName(String keyName) {
        this.itemUniqueKeyName = keyName;
    }

    public int countItemsWithStringValue(String key, String value) {
        int count = 0;
        for (DataItemDetail item : items) {
            // A missing key reads "", so asking for "" also counts records without the key; a null
            // value never matches.
            if (item.getString(key).equals(value)) {
                count++;
            }
        }
        return count;
    }

    public int countItemsWithBooleanValue(String key, boolean value) {
        int count = 0;
        for (DataItemDetail item : items) {
            // A missing key reads as false, so counting false includes records without the key.
            if (item.getBoolean(key) == value) {
                count++;
            }
        }
        return count;
    }

    public void setAllItemsToBooleanValue(String key, boolean value) {
        for (DataItemDetail item : items) {
            // Adds the key to records that lack it.
            item.setBooleanValue(key, value);
        }
    }

    /**
     * A new result holding the same item objects whose value under key equals value.
     */
    public DataItemResult getItemsWithBooleanValue(String key, boolean value) {
        DataItemResult result = new DataItemResult();
        for (DataItemDetail item : items) {
            if (item.getBoolean(key) == value) {
                // Adds directly, bypassing addItem, so nothing is replaced; the new result has no
                // unique key name or adapter setting.
                result.items.add(item);
            }
        }
        return result;
    }

    public boolean removeItem(DataItemDetail item) {
        // DataItemDetail does not override equals, so this removes that exact object, not an
        // equal-looking one.
        return items.remove(item);
    }

    public DataItemDetail removeByIndex(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.remove(index);
    }

    /**
     * Items, unique key name and adapter setting as bytes; fromBytes reads them back.
     */
    public byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // writeString writes a presence flag first, so a null name survives the round trip.
            writeString(out, itemUniqueKeyName);
            out.writeInt(items.size());
            for (DataItemDetail item : items) {
                Map<String, String> values = item.getValues();
                out.writeInt(values.size());
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    writeString(out, entry.getKey());
                    writeString(out, entry.getValue());
                }
            }
            // Writing -1 keeps a null setting apart from an empty one (0).
            out.writeInt(adapterSetting == null ? -1 : adapterSetting.size());
            if (adapterSetting != null) {
                for (Map.Entry<Integer, String> entry : adapterSetting.entrySet()) {
                    out.writeInt(entry.getKey());
                    writeString(out, entry.getValue());
                }
            }
            out.flush();
        } catch (IOException e) {
            // writeUTF throws UTFDataFormatException, an IOException, when a string encodes to
            // more than 65535 bytes; the whole result is then null.
            return null;
        }
        return bytes.toByteArray();
    }

    /**
     * Returns null for null or unreadable bytes.
     */
    public static DataItemResult fromBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        DataItemResult result = new DataItemResult();
        try {
            result.itemUniqueKeyName = readString(in);
            // A truncated stream throws EOFException here or in a later read, and the whole result
            // is null.
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                DataItemDetail item = new DataItemDetail();
                int size = in.readInt();
                for (int j = 0; j < size; j++) {
                    item.getValues().put(readString(in), readString(in));
                }
                result.items.add(item);
            }
            int settings = in.readInt();
            // A negative count means no setting was written.
            if (settings >= 0) {
                result.adapterSetting = new LinkedHashMap<>();
                for (int i = 0; i < settings; i++) {
                    result.adapterSetting.put(in.readInt(), readString(in));
                }
            }
        } catch (IOException e) {
            return null;
        }
        return result;
    }

    private static void writeString(DataOutputStream out, String value) throws IOException {
        // The flag lets readString tell a null string from an empty one.
        out.writeBoolean(value != null);
        if (value != null) {
            out.writeUTF(value);
        }
    }

    private static String readString(DataInputStream in) throws IOException {
        return in.readBoolean() ? in.readUTF() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole state goes in as one byte array; createFromParcel decodes it with fromBytes
        // and can therefore return null.
        dest.writeByteArray(toBytes());
    }

    public static final Creator<DataItemResult> CREATOR = new Creator<DataItemResult>() {
        @Override
        public DataItemResult createFromParcel(Parcel source) {
            return fromBytes(source.createByteArray());
        }

        @Override
        public DataItemResult[] newArray(int size) {
            return new DataItemResult[size];
        }
    };
}
