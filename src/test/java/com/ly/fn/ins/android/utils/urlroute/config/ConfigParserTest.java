/*
 * Feeds a small rules XML string through a pull parser into ConfigParser.parseRules, then checks
 * the rule, event and interceptor models it fills into the caller's list.
 */
package com.ly.fn.ins.android.utils.urlroute.config;

import android.util.Xml;

import com.ly.fn.ins.android.utils.urlroute.config.model.ConfigRuleSet;
import com.ly.fn.ins.android.utils.urlroute.config.model.EventConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigParserTest {

    @Test
    public void readsRulesEventsAndInterceptors() throws Exception {
        // One rule with two events, the first carrying an interceptor and a visibility, plus an
        // unknown other element. The single rule in the result shows that the unknown element adds
        // nothing.
        String xml = "<rules>"
                + "<rule project=\"main\" base-package=\"com.ly.fn.ins.android\">"
                + "<event module=\"qrcode\" actionType=\"activity_start\" actionTarget=\".webview.qrcode.CaptureActivity\" visibility=\"3\">"
                + "<interceptor name=\"v\" value=\"21\"/>"
                + "</event>"
                + "<event module=\"app\" actionType=\"manual_handler\" actionTarget=\"com.x.InitAction\"/>"
                + "</rule>"
                + "<other/>"
                + "</rules>";
        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(new StringReader(xml));
        List<ConfigRuleSet> rules = new ArrayList<>();

        // parseRules fills the list it is given rather than returning one.
        new ConfigParser(xmlParser).parseRules(rules);

        assertEquals(1, rules.size());
        assertEquals("main", rules.get(0).getProject());
        List<EventConfig> events = rules.get(0).getEvents();
        assertEquals(2, events.size());
        // a target starting with '.' is joined to base-package, others stay as written
        assertEquals("com.ly.fn.ins.android.webview.qrcode.CaptureActivity", events.get(0).getActionTarget());
        assertEquals("com.x.InitAction", events.get(1).getActionTarget());
        assertEquals("3", events.get(0).getVisibility());
        assertEquals("v", events.get(0).getInterceptors().get(0).getName());
        assertEquals("21", events.get(0).getInterceptors().get(0).getValue());
        // An event with no interceptor children gets an empty list, not null.
        assertTrue(events.get(1).getInterceptors().isEmpty());
    }
}
