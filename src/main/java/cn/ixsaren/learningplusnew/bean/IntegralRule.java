/*
 * One class serves both points levels and points rules. level_num, level_score and level_name form
 * one group; rule_frequency, rule_score, rule, rule_name and rule_type form the other. Nothing
 * ties the groups together, and fields of the group an object does not fill stay 0 or null.
 * Accessors are plain, with no checks.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * A points rule or level (legacy getIntegralRule / getIntegralLevel).
 */
public class IntegralRule {
    private int level_num;
    /**
     * level_score accepts any int. Nothing orders levels by score or checks that a higher
     * level_num has a higher score.
     */
    private int level_score;
    /**
     * rule_frequency and rule_score read 0 when unset. That cannot be told apart from a real zero.
     */
    private int rule_frequency;
    private int rule_score;
    private String level_name;
    private String rule;
    private String rule_name;
    /**
     * rule_type is free text. No set of allowed values is checked here.
     */
    private String rule_type;

    public int getLevel_num() {
        return level_num;
    }

    public void setLevel_num(int level_num) {
        this.level_num = level_num;
    }

    public int getLevel_score() {
        return level_score;
    }

    public void setLevel_score(int level_score) {
        this.level_score = level_score;
    }

    public int getRule_frequency() {
        return rule_frequency;
    }

    public void setRule_frequency(int rule_frequency) {
        this.rule_frequency = rule_frequency;
    }

    public int getRule_score() {
        return rule_score;
    }

    public void setRule_score(int rule_score) {
        this.rule_score = rule_score;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getRule_name() {
        return rule_name;
    }

    public void setRule_name(String rule_name) {
        this.rule_name = rule_name;
    }

    public String getRule_type() {
        return rule_type;
    }

    public void setRule_type(String rule_type) {
        this.rule_type = rule_type;
    }
}
