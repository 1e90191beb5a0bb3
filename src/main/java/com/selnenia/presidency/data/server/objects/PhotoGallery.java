/*
 * Holds one photo from a gallery reply, with its title, date, thumbnail and full image, and
 * implements Parcelable so it can be passed between Android components. All four fields are
 * strings, written and read in the fixed order Title, ArticleDate, Thumbnail, Image. Reordering
 * one side without the other would shift each value into the wrong field.
 */
package com.selnenia.presidency.data.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoGallery implements Parcelable {

    private String Title;
    private String ArticleDate;
    private String Thumbnail;
    private String Image;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getArticleDate() {
        return ArticleDate;
    }

    public void setArticleDate(String articleDate) {
        this.ArticleDate = articleDate;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.Thumbnail = thumbnail;
    }

    public PhotoGallery(Parcel dest) {
        readFromParcel(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString both handle null, so fields missing from the server reply
        // stay null after the round trip.
        dest.writeString(Title);
        dest.writeString(ArticleDate);
        dest.writeString(Thumbnail);
        dest.writeString(Image);
    }

    private void readFromParcel(Parcel source) {
        Title = source.readString();
        ArticleDate = source.readString();
        Thumbnail = source.readString();
        Image = source.readString();
    }

    /**
     * Android looks up this static field by name to recreate single instances, and arrays of them,
     * from a parcel.
     */
    public static final Parcelable.Creator<PhotoGallery> CREATOR = new Parcelable.Creator<PhotoGallery>() {

        public PhotoGallery[] newArray(int size) {
            return new PhotoGallery[size];
        }

        public PhotoGallery createFromParcel(Parcel source) {
            return new PhotoGallery(source);
        }
    };

}
