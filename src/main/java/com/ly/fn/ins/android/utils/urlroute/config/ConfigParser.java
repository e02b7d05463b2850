/*
 * Walks an XML pull-parser event stream of nested rules, rule, event and interceptor elements,
 * building ConfigRuleSet, EventConfig and ConfigInterceptor objects into the caller's list. Each
 * parse method checks whether the parser sits on its own start tag and returns null otherwise; if
 * it is, the method loops until its own end tag. The caller then advances one event, so text,
 * whitespace and unknown tags are stepped over one event at a time. All methods share the one
 * parser cursor, so they must be called in this nesting order.
 */
package com.ly.fn.ins.android.utils.urlroute.config;

import android.text.TextUtils;

import com.ly.fn.ins.android.utils.urlroute.config.model.ConfigInterceptor;
import com.ly.fn.ins.android.utils.urlroute.config.model.ConfigRuleSet;
import com.ly.fn.ins.android.utils.urlroute.config.model.EventConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * parser for config file
 */
public class ConfigParser {

    private XmlPullParser parser;

    ConfigParser(XmlPullParser parser) {
        this.parser = parser;
    }

    /**
     * Only content inside a rules element is collected; anything elsewhere in the document is
     * stepped over by the outer advance. Results are appended to the given list, which is never
     * cleared.
     */
    public void parseRules(List<ConfigRuleSet> rules) throws XmlPullParserException, IOException {
        if (parser == null) {
            return;
        }
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (isAtTag("rules", XmlPullParser.START_TAG)) {
                advance();
                while (!isAtTag("rules", XmlPullParser.END_TAG)) {
                    ConfigRuleSet ruleSet = parseRule();
                    if (ruleSet != null) {
                        rules.add(ruleSet);
                    }
                    advance();
                }
            }
            advance();
        }

    }

    private void advance() throws IOException, XmlPullParserException {
        parser.next();
    }

    /**
     * Returns the value of the first attribute with that name on the current tag, or null when it
     * is absent.
     */
    private String getAttribute(String name) {
        String ret = null;
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            if (TextUtils.equals(name, parser.getAttributeName(i))) {
                ret = parser.getAttributeValue(i);
                break;
            }
        }
        return ret;
    }

    /**
     * TextUtils.equals accepts null, so events without a name, such as text, simply do not match.
     */
    private boolean isAtTag(String expectedTag, int eventType) throws XmlPullParserException {
        return parser.getEventType() == eventType
                && TextUtils.equals(expectedTag, parser.getName());
    }

    /**
     * The returned set always has a non-null events list, possibly empty, and the parser is left
     * on the rule's end tag.
     */
    ConfigRuleSet parseRule() throws XmlPullParserException, IOException {
        if (isAtTag("rule", XmlPullParser.START_TAG)) {
            final ConfigRuleSet ruleSet = new ConfigRuleSet();
            ruleSet.setProject(getAttribute("project"));
            ruleSet.setBasePackage(getAttribute("base-package"));

            advance();
            ArrayList<EventConfig> events = new ArrayList<>();
            while (!isAtTag("rule", XmlPullParser.END_TAG)) {
                EventConfig ev = parseEvent();
                if (ev != null) {
                    String target = ev.getActionTarget();
                    // Relative targets get the base package prepended: base-package "com.app" with
                    // actionTarget ".ui.Main" gives "com.app.ui.Main".
                    if (!TextUtils.isEmpty(target) && target.startsWith(".")) {
                        ev.setActionTarget(ruleSet.getBasePackage() + target);
                    }
                    events.add(ev);
                }
                advance();
            }
            ruleSet.setEvents(events);
            return ruleSet;
        }
        return null;
    }

    EventConfig parseEvent() throws XmlPullParserException, IOException {
        if (isAtTag("event", XmlPullParser.START_TAG)) {
            final EventConfig event = new EventConfig();
            event.setModule(getAttribute("module"));
            event.setActionType(getAttribute("actionType"));
            event.setActionTarget(getAttribute("actionTarget"));
            event.setVisibility(getAttribute("visibility"));

            advance();
            ArrayList<ConfigInterceptor> interceptors = new ArrayList<>();
            while (!isAtTag("event", XmlPullParser.END_TAG)) {
                ConfigInterceptor in = parseInterceptor();
                if (in != null) {
                    interceptors.add(in);
                }
                advance();
            }
            event.setInterceptors(interceptors);
            return event;
        }
        return null;
    }

    /**
     * Does not advance: the parser stays on the interceptor start tag, and the event loop's
     * advance and later null results step past its end tag.
     */
    ConfigInterceptor parseInterceptor() throws XmlPullParserException {
        if (isAtTag("interceptor", XmlPullParser.START_TAG)) {
            final ConfigInterceptor interceptor = new ConfigInterceptor();
            interceptor.setName(getAttribute("name"));
            interceptor.setValue(getAttribute("value"));
            return interceptor;
        }
        return null;
    }
}
