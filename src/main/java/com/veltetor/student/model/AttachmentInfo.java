/*
 * Serializable data holder for one attachment: ids, download path, type, name, a long size, an
 * image flag, a URL and a thumbnail. Serializable lets a whole instance be put into an Intent or
 * Bundle. Fields stay null, zero or false until they are set.
 */
package com.veltetor.student.model;

import java.io.Serializable;

public class AttachmentInfo implements Serializable {
    
    private String id;
    private String seq;
    private String download;
    private String type;
    private String name;
    private long size;
    private boolean isImage;
    private String url;
    private String thumbnail;

    private boolean isNew;


    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isImage() {
        return isImage;
    }

    /**
     * The setter is named setImage while the getter is isImage; both work on the isImage field.
     */
    public void setImage(boolean image) {
        isImage = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
