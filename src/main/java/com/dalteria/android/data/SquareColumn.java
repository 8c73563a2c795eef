/*
 * Plain holder for one entry with an int Idx, a display name, an image reference and a target Url,
 * exposed only through getters and setters.
 */
package com.dalteria.android.data;

/**
 * 广场栏目。
 */
public class SquareColumn {

    private int Idx;
    private String Name;
    private String Image;
    private String Url;

    public int getIdx() {
        return Idx;
    }

    public void setIdx(int idx) {
        this.Idx = idx;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        this.Image = image;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }
}
