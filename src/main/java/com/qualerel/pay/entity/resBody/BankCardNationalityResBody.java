/*
 * Serializable response holder of country groups: each group has a groupName and a list of country
 * objects holding countryName and countryPy strings.
 */
package com.qualerel.pay.entity.resBody;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 国籍列表
 */
public class BankCardNationalityResBody implements Serializable {
    public ArrayList<BankCardNationalityWithPyGroup> group;

    public static class BankCardNationalityWithPyGroup implements Serializable {
        public String groupName;
        public ArrayList<BankCardNationalityObject> list;
    }

    public static class BankCardNationalityObject implements Serializable {
        public String countryName;
        public String countryPy;

        /**
         * Two objects are equal when their countryName strings match, two nulls counting as equal;
         * countryPy is ignored, so entries with the same name but different countryPy collapse
         * into one in a set.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof BankCardNationalityObject
                    && TextUtils.equals(countryName, ((BankCardNationalityObject) o).countryName);
        }

        /**
         * Hashes countryName alone, with 0 for null, so it agrees with equals.
         */
        @Override
        public int hashCode() {
            return countryName == null ? 0 : countryName.hashCode();
        }
    }
}
