/*
 * A Platform.ShareParams whose setters ignore empty input: each string setter passes the value to
 * the parent only when it is non-null and not whitespace-only, and the latitude and longitude
 * setters pass only non-zero values. Ignored calls never reach the parent, so a blank argument
 * neither stores an empty string nor clears a value set earlier. Callers can therefore hand
 * optional fields straight through without checking them.
 */
package com.qualerel.share.params;

import cn.sharesdk.framework.Platform;

public class FilteredShareParams extends Platform.ShareParams {

    @Override
    public void setText(String text) {
        if (!isBlank(text)) {
            super.setText(text);
        }
    }

    @Override
    public void setAddress(String address) {
        if (!isBlank(address)) {
            super.setAddress(address);
        }
    }

    @Override
    public void setComment(String comment) {
        if (!isBlank(comment)) {
            super.setComment(comment);
        }
    }


    @Override
    public void setFilePath(String filePath) {
        if (!isBlank(filePath)) {
            super.setFilePath(filePath);
        }
    }


    @Override
    public void setAuthor(String author) {
        if (!isBlank(author)) {
            super.setAuthor(author);
        }
    }

    @Override
    public void setImagePath(String imagePath) {
        if (!isBlank(imagePath)) {
            super.setImagePath(imagePath);
        }
    }

    @Override
    public void setImageUrl(String imageUrl) {
        if (!isBlank(imageUrl)) {
            super.setImageUrl(imageUrl);
        }
    }

    @Override
    public void setTitle(String title) {
        if (!isBlank(title)) {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitleUrl(String titleUrl) {
        if (!isBlank(titleUrl)) {
            super.setTitleUrl(titleUrl);
        }
    }

    @Override
    public void setUrl(String url) {
        if (!isBlank(url)) {
            super.setUrl(url);
        }
    }

    @Override
    public void setSite(String site) {
        if (!isBlank(site)) {
            super.setSite(site);
        }
    }

    @Override
    public void setSiteUrl(String siteUrl) {
        if (!isBlank(siteUrl)) {
            super.setSiteUrl(siteUrl);
        }
    }


    /**
     * A coordinate of exactly 0, including -0.0f, is never stored by this setter; NaN does get
     * through, since it compares unequal to zero.
     */
    @Override
    public void setLatitude(float latitude) {
        if (latitude != 0.0) {
            super.setLatitude(latitude);
        }
    }



    @Override
    public void setLongitude(float longitude) {
        if (longitude != 0.0) {
            super.setLongitude(longitude);
        }
    }


    @Override
    public void setMusicUrl(String musicUrl) {
        if (!isBlank(musicUrl)) {
            super.setMusicUrl(musicUrl);
        }
    }


    /**
     * Null is checked first so trim is never called on it; trim strips leading and trailing
     * characters at or below a space, so "  " and "\n" both count as blank.
     */
    private boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

}
