// Stand-in for the com.youyi.yychosesdk photo entry (not served by any registry): written from this app's calls.
package com.youyi.yychosesdk.models.album.entity;

public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
