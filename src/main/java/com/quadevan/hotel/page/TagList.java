/*
 * Parcelable holder for one tag entry, made of an id, a name, a description and an image string.
 * writeToParcel and CREATOR write and read the four strings in the same fixed order. That order
 * must stay matched for entries passed through fragment arguments to come back intact.
 */
package com.quadevan.hotel.page;

import android.os.Parcel;
import android.os.Parcelable;

public class TagList implements Parcelable {

    private String id;
    private String typeName;
    private String description;
    private String showImg;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.typeName);
        dest.writeString(this.description);
        dest.writeString(this.showImg);
    }


    /**
     * Rebuilds an entry by reading the strings in the order writeToParcel wrote them; adding a
     * field means changing both sides together.
     */
    public static final Creator<TagList> CREATOR = new Creator<TagList>() {
        @Override
        public TagList createFromParcel(Parcel in) {
            TagList tag = new TagList();
            tag.id = in.readString();
            tag.typeName = in.readString();
            tag.description = in.readString();
            tag.showImg = in.readString();

            return tag;
        }

        @Override
        public TagList[] newArray(int size) {
            return new TagList[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The name accessors map onto typeName, the content accessors onto description and the icon
     * accessors onto showImg.
     */
    public String getName() {
        return typeName;
    }

    public void setName(String name) {
        this.typeName = name;
    }

    public String getContent() {
        return description;
    }

    public void setContent(String content) {
        this.description = content;
    }

    public String getIcon() {
        return showImg;
    }

    public void setIcon(String icon) {
        this.showImg = icon;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }
}
