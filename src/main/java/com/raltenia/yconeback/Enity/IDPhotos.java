/*
 * Plain data holder for one row of the IDPhotos table. OneBackApplication.insertData stores its
 * title, path and time and writes the new row id back with setId, and queryAll fills all four
 * fields.
 */
package com.raltenia.yconeback.Enity;

/**
 * One saved picture in the app's own list (table IDPhotos).
 */
public class IDPhotos {
    private long id;
    private String title;
    private String path;
    private String time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
