/*
 * Holds one album entry from the server, an article date and a thumbnail, and implements
 * Parcelable so it can be passed between Android components. writeToParcel and readFromParcel must
 * keep the same field order, because a parcel carries its values by position, not by name.
 */
package com.selnenia.presidency.data.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {

    private String ArticleDate;
    private String Thumbnail;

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

    /**
     * This is the only constructor and it reads from a parcel. CREATOR calls it whenever Android
     * rebuilds an Album.
     */
    public Album(Parcel dest) {
        readFromParcel(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ArticleDate);
        dest.writeString(Thumbnail);
    }

    private void readFromParcel(Parcel source) {
        ArticleDate = source.readString();
        Thumbnail = source.readString();
    }

    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {

        public Album[] newArray(int size) {
            return new Album[size];
        }

        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }
    };

}
