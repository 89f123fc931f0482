/*
 * Data holder for one student list entry: title, description, a date kept as a String, a read
 * flag, a URL and an int count. The fields are package-private, so classes in this package can
 * read title, description and url directly even though only setters exist for them.
 */
package com.veltetor.student.model;

public class StudentInfo {

    String title;
    String description;

    String date;

    boolean read;

    String url;
    int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
