/*
 * Holds one record as an insertion-ordered map of string keys to string values: typed setters
 * store booleans and ints as text, and typed getters parse that text back, with defaults.
 * DataItemResult reads the raw map through the package-private getValues and duplicates records
 * with copy. writeToParcel and CREATOR write and read a pair count followed by each key/value
 * pair, in map order.
 */
package com.norvovo.jfapplib.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一条数据：以键值对保存，值统一以字符串存放
 */
public class DataItemDetail implements Parcelable {
    /**
     * LinkedHashMap keeps the order in which keys were first set, so parcel and byte output list
     * entries in that order. Setting an existing key again keeps its position.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    public DataItemDetail() {
    }

    public void setStringValue(String key, String value) {
        // A null value is stored as given and later reads back as "" through getString.
        values.put(key, value);
    }

    public void setBooleanValue(String key, boolean value) {
        values.put(key, String.valueOf(value));
    }

    public void setIntValue(String key, int value) {
        values.put(key, String.valueOf(value));
    }

    /**
     * A missing key reads as "".
     */
    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    /**
     * Only a stored "true" (any case) reads as true.
     */
    public boolean getBoolean(String key) {
        // A missing key passes null to parseBoolean, which gives false.
        return Boolean.parseBoolean(values.get(key));
    }

    /**
     * A missing or non-numeric value reads as 0.
     */
    public int getInt(String key) {
        try {
            // Trimming lets " 12 " read as 12; text out of int range, such as "3000000000", throws
            // NumberFormatException and reads as 0.
            return Integer.parseInt(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    Map<String, String> getValues() {
        // Returns the live map, not a copy; fromBytes fills records through it.
        return values;
    }

    DataItemDetail copy() {
        DataItemDetail detail = new DataItemDetail();
        // Keys and values are immutable strings, so copying the entries makes the two records
        // independent.
        detail.values.putAll(values);
        return detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count goes first so createFromParcel knows how many pairs follow; the key-then-value
        // order must match the reads in createFromParcel.
        dest.writeInt(values.size());
        for (Map.Entry<String, String> entry : values.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static final Creator<DataItemDetail> CREATOR = new Creator<DataItemDetail>() {
        @Override
        public DataItemDetail createFromParcel(Parcel source) {
            DataItemDetail detail = new DataItemDetail();
            int size = source.readInt();
            for (int i = 0; i < size; i++) {
                // Java evaluates arguments left to right, so the key is read before the value,
                // matching the write order.
                detail.values.put(source.readString(), source.readString());
            }
            return detail;
        }

        @Override
        public DataItemDetail[] newArray(int size) {
            return new DataItemDetail[size];
        }
    };
}
