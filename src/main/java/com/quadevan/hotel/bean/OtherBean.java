/*
 * A mutable record of an int img, a name, a long time and a path, each with a getter and a setter
 * and no checks.
 */
package com.quadevan.hotel.bean;

public class OtherBean {
    /**
     * img is an int, not a string path like the image fields of the other beans.
     */
    private int img;
    private String name;
    private long time;
    private String path;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
