/*
 * Process-wide holder for parsed bridge rules. The instance is created when the nested Holder
 * class first loads, and getRules hands out the live mutable list rather than a copy.
 */
package com.qualerel.urlroute.parse;

import com.qualerel.urlroute.parse.entity.BridgeRule;

import java.util.ArrayList;
import java.util.List;

public class RuleRegistry {
    private List<BridgeRule> rules = new ArrayList<>();

    public static RuleRegistry getInstance() {
        return Holder.instance;
    }

    private RuleRegistry() {
    }

    public List<BridgeRule> getRules() {
        return rules;
    }

    private static class Holder {
        private static final RuleRegistry instance = new RuleRegistry();
    }
}
