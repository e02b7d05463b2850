package com.qualerel.track.model;

/**
 * Extra fields of a tracked page view; null fields are left out of the record.
 */
public class PageData {

    public String resourceId;

    public String rCity;
}
