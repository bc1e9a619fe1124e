/*
 * Mutable holder for identifier strings passed between the file readers and preference storage;
 * clone copies the fields shallowly, and Persist declares one initialization hook.
 */
package com.base.commonlib.buvid;

public class PersistEnv implements Cloneable {

    public String androidid;
    public String buvid;
    public String buvid2;

    public String curBuvid;
    public String oldBuvid;
    public String guid;


    @Override public PersistEnv clone() {
        try {
            return (PersistEnv) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // Can't happen
        }
    }

    public interface Persist {
        void initBuvid();
    }


}
