/*
 * Checks JsonParser's bean round trip, including that a @JsonExclude field is neither written nor
 * read back. It also checks that empty, null or malformed text gives null rather than an
 * exception.
 */
package com.qualerel.lib.core.encode.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class JsonParserTest {

    static class Bean {
        String name;
        int count;
        List<String> tags = new ArrayList<>();
        @JsonExclude
        String password;
    }

    @Test
    public void beanRoundTripsAndExcludedFieldsStayOut() {
        Bean bean = new Bean();
        bean.name = "借钱";
        bean.count = 3;
        bean.tags.add("a");
        bean.password = "secret";

        String json = JsonParser.getInstance().toJson(bean);
        // The excluded field's value must not appear anywhere in the output.
        assertFalse(json.contains("secret"));

        Bean back = JsonParser.getInstance().fromJson(json, Bean.class);
        assertEquals("借钱", back.name);
        assertEquals(3, back.count);
        assertEquals("a", back.tags.get(0));
        // The excluded field stays at its default after reading.
        assertNull(back.password);
    }

    @Test
    public void emptyOrMalformedTextGivesNull() {
        assertNull(JsonParser.getInstance().fromJson("", Bean.class));
        assertNull(JsonParser.getInstance().fromJson(null, Bean.class));
        // An unclosed object with a string where an int is expected also gives null.
        assertNull(JsonParser.getInstance().parse("{\"count\":\"many\"", Bean.class));
    }
}
