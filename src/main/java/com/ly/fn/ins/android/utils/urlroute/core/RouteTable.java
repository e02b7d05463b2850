/*
 * Maps "project.module" keys to EventConfig entries, built once from the rule sets ConfigLoader
 * holds. The first lookup builds the table, and it is never rebuilt, so rules loaded after that
 * first call never become reachable.
 */
package com.ly.fn.ins.android.utils.urlroute.core;

import com.ly.fn.ins.android.utils.urlroute.config.ConfigLoader;
import com.ly.fn.ins.android.utils.urlroute.config.model.ConfigRuleSet;
import com.ly.fn.ins.android.utils.urlroute.config.model.EventConfig;
import com.ly.fn.ins.android.utils.urlroute.validation.Validations;

import java.util.HashMap;
import java.util.List;

public class RouteTable {

    /**
     * Null until the first lookup, then the same map for the life of the process.
     */
    private HashMap<String, EventConfig> table;
    private List<ConfigRuleSet> rules;

    public static RouteTable getInstance() {
        return RouteTableHolder.INSTANCE;
    }

    private static class RouteTableHolder {
        static final RouteTable INSTANCE = new RouteTable();
    }

    private RouteTable() {
    }

    /**
     * Example: lookup("app", "home") searches key "app.home"; null is returned when no valid rule
     * set and event produced that key.
     */
    public EventConfig lookup(String project, String module) {
        String key = project + "." + module;
        if (table != null) {
            return table.get(key);
        } else {
            if (rules == null) {
                rules = ConfigLoader.getInstance().getRules();
            }
            table = buildTable(rules);
            return table.get(key);
        }
    }

    /**
     * Rule sets or events failing their isValid checks are skipped; when two events share a
     * project and module, the later one in list order wins.
     */
    private HashMap<String, EventConfig> buildTable(List<ConfigRuleSet> rules) {
        HashMap<String, EventConfig> ret = new HashMap<>();
        if (rules != null) {
            int rNum = rules.size();
            for (int i = 0; i < rNum; i++) {
                ConfigRuleSet rule = rules.get(i);
                if (Validations.allValid(rule)) {
                    String project = rule.getProject();
                    List<EventConfig> events = rule.getEvents();
                    int eNum = events.size();

                    for (int j = 0; j < eNum; j++) {
                        EventConfig event = events.get(j);
                        if (Validations.allValid(event)) {
                            String key = project + "." + event.getModule();
                            ret.put(key, event);

                        }
                    }
                }
            }
        }
        return ret;
    }

}
