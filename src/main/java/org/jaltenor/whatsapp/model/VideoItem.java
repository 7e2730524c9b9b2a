/*
 * Holds one list entry: a video name, thumbnail and video URLs, a category id and name, and a view
 * type. VideoAdapter treats type 2 as an ad placeholder and binds only type 1; an unset type stays
 * 0.
 */
package org.jaltenor.whatsapp.model;

import java.io.Serializable;

/**
 * Serializable so a list of these can travel as an Intent extra, as VideoAdapter sends it.
 */
public class VideoItem implements Serializable{

    private String name;
    private String thumbUrl;
    private String videoUrl;
    private int viewType;
    private String categoryId,categoryName;

    public String getName() {
        return name;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getViewType() {
        return viewType;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
