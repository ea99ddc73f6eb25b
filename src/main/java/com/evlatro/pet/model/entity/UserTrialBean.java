/*
 * Holds a list of trial entries, each carrying only a trialModule string, next to a separate size
 * count.
 */
package com.evlatro.pet.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply (resultObject) of GET userProductTrial.
 */
public class UserTrialBean implements Serializable {
    private List<ListBean> list;
    /**
     * An int set independently of list, so it need not equal list.size(); it reads 0 when unset.
     */
    private int size;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public static class ListBean implements Serializable {
        private String trialModule;

        public String getTrialModule() {
            return trialModule;
        }

        public void setTrialModule(String trialModule) {
            this.trialModule = trialModule;
        }
    }
}
