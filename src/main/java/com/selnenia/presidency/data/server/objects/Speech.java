/*
 * Holds one speech from the speeches reply: numeric id, title, body, date, video link and
 * thumbnail, with plain getters and setters. It implements Parcelable so it can be passed between
 * Android components. The parcel layout is the int Identity followed by five strings, and
 * readFromParcel must mirror writeToParcel exactly because values are read back by position.
 */
package com.selnenia.presidency.data.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class Speech implements Parcelable {

    private int Identity;
    private String Title;
    private String Body;
    private String ArticleDate;
    private String Video;
    private String Thumbnail;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getVideo() {
        return Video;
    }

    public void setVideo(String video) {
        this.Video = video;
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

    public int getIdentity() {
        return Identity;
    }

    public void setIdentity(int identity) {
        this.Identity = identity;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        this.Body = body;
    }

    /**
     * This is the only constructor and it rebuilds a speech from a parcel.
     * CREATOR.createFromParcel is its caller here.
     */
    public Speech(Parcel dest) {
        readFromParcel(dest);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Identity is written first as an int and read first with readInt. Swapping it with one of
        // the string calls would misalign every later field.
        dest.writeInt(Identity);
        dest.writeString(Title);
        dest.writeString(Body);
        dest.writeString(ArticleDate);
        dest.writeString(Video);
        dest.writeString(Thumbnail);
    }

    private void readFromParcel(Parcel source) {
        Identity = source.readInt();
        Title = source.readString();
        Body = source.readString();
        ArticleDate = source.readString();
        Video = source.readString();
        Thumbnail = source.readString();
    }

    public static final Parcelable.Creator<Speech> CREATOR = new Parcelable.Creator<Speech>() {

        public Speech[] newArray(int size) {
            return new Speech[size];
        }

        public Speech createFromParcel(Parcel source) {
            return new Speech(source);
        }
    };

}
