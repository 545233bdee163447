/*
 * Serializable article record read by CopywritingAdapter rows: title and description fill the
 * texts, and image is the Glide load source. Every field starts initialised, so the getters return
 * null only after a setter was given null.
 */
package com.bean;

import java.io.Serializable;

public class ArticleBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String title = "";
    private String description = "";
    private String image = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
