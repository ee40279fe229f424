package com.caltelix.get.tab.getbrowser.model;

/**
 * A searched word, shown in the word list and the tag cloud.
 */
public class WordInfo {

    /**
     * id is null until the word is inserted, when WordDao sets it from the row id. A null text or
     * date is stored as NULL.
     */
    private Long id;
    private String text;
    /** When the word was searched, in milliseconds since the epoch. */
    private Long date;

    public WordInfo(Long id, String text, Long date) {
        this.id = id;
        this.text = text;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }
}
