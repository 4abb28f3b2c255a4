/*
 * Serializable holder for one POP: its id, its two name fields and its list of PopVariety entries,
 * filled by PopVarietyListParser. The list setter stores the given reference and the getter
 * returns that same list.
 */
package com.zendavio.jslpslivestoke.LiveliHood.JsonParserLivehood;

import java.io.Serializable;
import java.util.List;

public class PopVarietyHeader implements Serializable {

    String pop_id;
    String pop_name;
    String pop_name_hindi;
    List<PopVariety> pop_variety;

    public String getPop_id() {
        return pop_id;
    }

    public void setPop_id(String pop_id) {
        this.pop_id = pop_id;
    }

    public String getPop_name() {
        return pop_name;
    }

    public void setPop_name(String pop_name) {
        this.pop_name = pop_name;
    }

    public String getPop_name_hindi() {
        return pop_name_hindi;
    }

    public void setPop_name_hindi(String pop_name_hindi) {
        this.pop_name_hindi = pop_name_hindi;
    }

    public List<PopVariety> getPop_variety() {
        return pop_variety;
    }

    public void setPop_variety(List<PopVariety> pop_variety) {
        this.pop_variety = pop_variety;
    }

    @Override
    public String toString() {
        // Prints the variety list through its own toString and writes "null" for any field that
        // was never set.
        return "PopVarietyHeader{" +
                "pop_id='" + pop_id + '\'' +
                ", pop_name='" + pop_name + '\'' +
                ", pop_name_hindi='" + pop_name_hindi + '\'' +
                ", pop_variety=" + pop_variety +
                '}';
    }
}
