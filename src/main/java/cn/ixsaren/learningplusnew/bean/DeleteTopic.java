/*
 * Pairs object_id with id for one topic to remove. The two-argument constructor takes object_id
 * first.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * One entry of the strObj JSON array sent to removeTopic.action.
 */
public class DeleteTopic {
    private String object_id;
    private String id;

    public DeleteTopic() {
    }

    /**
     * Both arguments are strings, so swapping them still compiles and silently swaps the two
     * values.
     */
    public DeleteTopic(String object_id, String id) {
        this.object_id = object_id;
        this.id = id;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
