/*
 * Serializable holder of six String values, set together by the single constructor and changeable
 * one at a time through setters.
 */
package com.mirivan.goodnovels.beans;

import java.io.Serializable;

public class ScoreBean implements Serializable {
    /**
     * No field is numeric, so values compare as text unless the caller parses them.
     */
    private String match1;
    private String match1Num;
    private String match2;
    private String match2Num;
    private String matchResult;
    private String matchState;

    /**
     * As the only constructor it removes the implicit no-arg one, so new ScoreBean() does not
     * compile and any tool needing a no-arg constructor cannot instantiate this class; arguments
     * are stored without null checks.
     */
    public ScoreBean(String match1, String match1Num, String match2, String match2Num, String matchResult, String matchState) {
        this.match1 = match1;
        this.match1Num = match1Num;
        this.match2 = match2;
        this.match2Num = match2Num;
        this.matchResult = matchResult;
        this.matchState = matchState;
    }

    public String getMatch1() {
        return match1;
    }

    public void setMatch1(String match1) {
        this.match1 = match1;
    }

    public String getMatch1Num() {
        return match1Num;
    }

    public void setMatch1Num(String match1Num) {
        this.match1Num = match1Num;
    }

    public String getMatch2() {
        return match2;
    }

    public void setMatch2(String match2) {
        this.match2 = match2;
    }

    public String getMatch2Num() {
        return match2Num;
    }

    public void setMatch2Num(String match2Num) {
        this.match2Num = match2Num;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(String matchResult) {
        this.matchResult = matchResult;
    }

    public String getMatchState() {
        return matchState;
    }

    public void setMatchState(String matchState) {
        this.matchState = matchState;
    }
}
