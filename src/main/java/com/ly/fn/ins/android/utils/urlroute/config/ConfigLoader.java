/*
 * Process-wide loader that reads an XML resource through ConfigParser and collects the parsed rule
 * sets in one list, which RouteTable reads via getRules. Loading must happen before the first
 * route lookup, because the table is built from whatever the list holds at that moment.
 */
package com.ly.fn.ins.android.utils.urlroute.config;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.ly.fn.ins.android.utils.urlroute.config.model.ConfigRuleSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads route rules from an XML resource.
 */
public class ConfigLoader {

    /**
     * Shared by every load call: each parse appends to this list rather than replacing it.
     */
    private List<ConfigRuleSet> rules;

    public static ConfigLoader getInstance() {
        return ConfigLoaderHolder.INSTANCE;
    }

    private static class ConfigLoaderHolder {
        private static final ConfigLoader INSTANCE = new ConfigLoader();
    }

    private ConfigLoader() {
        rules = new ArrayList<>();
    }

    /**
     * A rawId of zero or less returns false without touching resources. Rule sets parsed before an
     * exception stay in the list even though false is returned.
     */
    public boolean load(Context context, int rawId) {
        if (rawId > 0) {
            try {
                XmlResourceParser xmlResourceParser = context.getResources().getXml(rawId);
                try {
                    parse(xmlResourceParser);
                } finally {
                    xmlResourceParser.close();
                }
                return true;
            } catch (IOException | XmlPullParserException | Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public List<ConfigRuleSet> getRules() {
        return rules;
    }

    private void parse(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        ConfigParser parser = new ConfigParser(xmlPullParser);
        parser.parseRules(rules);
    }
}
