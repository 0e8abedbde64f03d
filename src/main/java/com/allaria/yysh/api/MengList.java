/*
 * Holds two lists of the same four person fields (headImg, nickname, state and authSuccessTime):
 * one of superiors and one of subordinates.
 */
package com.allaria.yysh.api;

import java.util.List;

public class MengList {
    private List<SuperiorsBean> superiors;
    private List<SubordinatesBean> subordinates;

    public List<SuperiorsBean> getSuperiors() { return superiors; }
    public List<SubordinatesBean> getSubordinates() { return subordinates; }

    public static class SuperiorsBean {
        private String headImg;
        private String nickname;
        private String state;
        private String authSuccessTime;

        public String getHeadImg() { return headImg; }
        public String getNickname() { return nickname; }
        public String getState() { return state; }
        public String getAuthSuccessTime() { return authSuccessTime; }
    }

    /**
     * Adds nothing, so a subordinate has exactly the superior fields; a SubordinatesBean can be
     * used where a SuperiorsBean is expected, but not the reverse.
     */
    public static class SubordinatesBean extends SuperiorsBean {
    }
}
