package com.caltelix.get.common;

/**
 * An event posted on the EventBus: a name, a value (also read as the action) and an extra (also
 * read as the data). Parts not given are null.
 */
public class EventMessage {

    private final String name;
    private final String value;
    private final String extra;

    public EventMessage(String name) {
        this(name, null, null);
    }

    public EventMessage(String name, String value) {
        this(name, value, null);
    }

    /**
     * The fields are final, so a message cannot change after it is posted to several subscribers.
     */
    public EventMessage(String name, String value, String extra) {
        this.name = name;
        this.value = value;
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /** Same as getValue. */
    public String getAction() {
        // The paired getters return the same field and never differ.
        return value;
    }

    public String getExtra() {
        return extra;
    }

    /** Same as getExtra. */
    public String getData() {
        return extra;
    }
}
