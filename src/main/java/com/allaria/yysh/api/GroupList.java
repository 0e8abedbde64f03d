/*
 * One page of FindGroup records, each with an id, name, tag and the ids of its members.
 */
package com.allaria.yysh.api;

import java.io.Serializable;
import java.util.List;

public class GroupList {
    private List<FindGroup> records;

    public List<FindGroup> getRecords() { return records; }

    /**
     * Only this nested type is Serializable; the outer GroupList is not, so single groups can be
     * serialized but not the whole page.
     */
    public static class FindGroup implements Serializable {
        private String id;
        private String name;
        private String tag;
        private List<String> membersId;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getTag() { return tag; }
        public List<String> getMembersId() { return membersId; }
    }
}
