/*
 * Parcelable holder for one category: its id, display name, drawable name and background colour
 * name. The Parcel constructor reads the four fields in the order that writeToParcel writes them.
 * CREATOR lets Android rebuild a Category, or an array of them, from a Parcel.
 */
package com.velratro.getrealviewslikestiktok.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category of hashtag sets, with the drawable and colour names that CategoryImagesUtils gives it.
 */
public class Category implements Parcelable {
    private int id;
    private String category_name;
    private String imageRessource;
    private String colorbackground;

    public Category() {
    }

    /**
     * Must read id, name, image and colour in exactly the order writeToParcel writes them;
     * swapping two of the strings would put each one silently in the other's field.
     */
    protected Category(Parcel in) {
        id = in.readInt();
        category_name = in.readString();
        imageRessource = in.readString();
        colorbackground = in.readString();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    /**
     * Holds a drawable resource name, not an id; SportCardsAdapter turns it into an id with
     * getIdentifier.
     */
    public String getImageRessource() {
        return imageRessource;
    }

    public void setImageRessource(String imageRessource) {
        this.imageRessource = imageRessource;
    }

    public void setColorbackground(String colorbackground) {
        this.colorbackground = colorbackground;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(category_name);
        dest.writeString(imageRessource);
        dest.writeString(colorbackground);
    }
}
