/*
 * Parcelable holder for one hashtag set, with the drawable and colour names that are set on it for
 * display. Writing to and reading from a Parcel go field by field in one fixed order, with the
 * favorite flag sent as a byte. Identity rests on the row id alone: equals and hashCode both use
 * it, so lookups in lists and hash collections match a reloaded copy of the same row.
 */
package com.velratro.getrealviewslikestiktok.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One hashtag set: its row id, the name of its category, its title (tag_name) and its hashtags
 * (content), with the drawable and colour names it is shown with.
 */
public class Content implements Parcelable {
    private int id;
    private String content;
    private String category_id;
    private String tag_name;
    private boolean favorite;
    private String imageToDisplay;
    private String colorToDisplay;

    public Content() {
    }

    /**
     * Leaves id at 0 until setId or the other constructor fills it, so every set built here
     * compares equal to every other until it is given an id.
     */
    public Content(String content, String category_id, String tag_name, boolean favorite) {
        this.content = content;
        this.category_id = category_id;
        this.tag_name = tag_name;
        this.favorite = favorite;
    }

    public Content(int id, String content, String category_id, String tag_name, boolean favorite) {
        this(content, category_id, tag_name, favorite);
        this.id = id;
    }

    protected Content(Parcel in) {
        id = in.readInt();
        content = in.readString();
        category_id = in.readString();
        tag_name = in.readString();
        // The flag travels as a byte: any nonzero byte reads back as true, matching the 1 or 0
        // that writeToParcel writes.
        favorite = in.readByte() != 0;
        imageToDisplay = in.readString();
        colorToDisplay = in.readString();
    }

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getImageToDisplay() {
        return imageToDisplay;
    }

    public void setImageToDisplay(String imageToDisplay) {
        this.imageToDisplay = imageToDisplay;
    }

    public String getColorToDisplay() {
        return colorToDisplay;
    }

    public void setColorToDisplay(String colorToDisplay) {
        this.colorToDisplay = colorToDisplay;
    }

    /**
     * The same set is the same row: lists reloaded from the database still find a selected set.
     */
    @Override
    public boolean equals(Object other) {
        // Only id is compared, so two objects with id 7 are equal even when their tags or favorite
        // flags differ; a null argument gives false through instanceof.
        return other instanceof Content && ((Content) other).id == id;
    }

    @Override
    public int hashCode() {
        // Returns id, so objects that equals calls equal always share a hash code, as hash-based
        // collections require.
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: id, content, category_id,
        // tag_name, favorite byte, image name, colour name.
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeString(category_id);
        dest.writeString(tag_name);
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeString(imageToDisplay);
        dest.writeString(colorToDisplay);
    }
}
