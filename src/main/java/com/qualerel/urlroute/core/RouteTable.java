/*
 * Lookup table from project and module to bridge events, built lazily from the registry's rules on
 * the first find call. Rules and events that fail validation are skipped, and each event is stored
 * under the key project.module.
 */
package com.qualerel.urlroute.core;

import com.qualerel.urlroute.validation.Validations;
import com.qualerel.urlroute.parse.RuleRegistry;
import com.qualerel.urlroute.parse.entity.BridgeEvent;
import com.qualerel.urlroute.parse.entity.BridgeRule;

import java.util.HashMap;
import java.util.List;

/**
 * 路由表，专门保存目标操作的路由信息
 */
public class RouteTable {

    public static RouteTable instance() {
        return Holder.INSTANCE;
    }

    private RouteTable() {
    }

    // {project}.{module} -> Event
    private HashMap<String, BridgeEvent> entries;
    private List<BridgeRule> rules;

    /**
     * 按project和module查找路由事件
     */
    public BridgeEvent find(String project, String module) {
        String key = project + "." + module;
        // Once built, the map is never rebuilt, so rules registered after the first lookup are not
        // seen; a null rule list leaves an empty map and every lookup returns null.
        if (entries != null) {
            return entries.get(key);
        }

        if (rules == null) {
            rules = RuleRegistry.getInstance().getRules();
        }
        entries = buildEntries(rules);
        return entries.get(key);
    }

    private HashMap<String, BridgeEvent> buildEntries(List<BridgeRule> rules) {
        HashMap<String, BridgeEvent> entries = new HashMap<>();
        if (rules != null) {
            int size0 = rules.size();
            for (int i = 0; i < size0; i++) {
                BridgeRule rule = rules.get(i);
                if (!Validations.allValid(rule)) {
                    continue;
                }

                String project = rule.getProject();
                List<BridgeEvent> events = rule.getEventList();
                int size = events.size();
                for (int j = 0; j < size; j++) {
                    BridgeEvent event = events.get(j);
                    if (!Validations.allValid(event)) {
                        continue;
                    }
                    String module = event.getModule();
                    // Duplicate keys keep the last event in rule order.
                    entries.put(project + "." + module, event);
                }
            }
        }
        return entries;
    }

    private static class Holder {
        /**
         * The holder class defers creating the singleton until instance is first called.
         */
        static final RouteTable INSTANCE = new RouteTable();
    }
}
