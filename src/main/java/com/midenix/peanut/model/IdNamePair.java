package com.midenix.peanut.model;

/**
 * One province or city read from the area list in assets: its id (kept as the text it has in
 * the file), its display name, and its position in the array it came from.
 */
public class IdNamePair {

    private String id;
    private String name;
    private int index;

    public IdNamePair() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
