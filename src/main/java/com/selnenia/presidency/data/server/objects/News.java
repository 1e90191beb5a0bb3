/*
 * Carries one news item parsed from the server (id, title, body, date, image list, video and link)
 * and lets it travel between Android components as a Parcelable. writeToParcel and readFromParcel
 * walk the seven fields in the same order. The int Identity and the Images list use their own
 * Parcel calls, while the rest are strings. The body text is read through getDescription and set
 * through setBody.
 */
package com.selnenia.presidency.data.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class News implements Parcelable {

    private int Identity;
    private String Title;
    private String Body;
    private String ArticleDate;
    private ArrayList<String> Images;
    private String Video;
    private String URL;

    public int getIdentity() {
        return Identity;
    }

    public void setIdentity(int identity) {
        this.Identity = identity;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Body;
    }

    public void setBody(String body) {
        this.Body = body;
    }

    public String getArticleDate() {
        return ArticleDate;
    }

    public void setArticleDate(String articleDate) {
        this.ArticleDate = articleDate;
    }

    public ArrayList<String> getImages() {
        return Images;
    }

    public void setImages(ArrayList<String> Images) {
        this.Images = Images;
    }

    public String getVideo() {
        return Video;
    }

    public void setVideo(String video) {
        this.Video = video;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    /**
     * This is the class's only constructor, called by CREATOR.createFromParcel to rebuild an item
     * field by field.
     */
    public News(Parcel dest) {
        readFromParcel(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Identity);
        dest.writeString(Title);
        dest.writeString(Body);
        dest.writeString(ArticleDate);
        // writeList records the list length first, or -1 for a null list, so a null Images comes
        // back as null after the round trip.
        dest.writeList(Images);
        dest.writeString(Video);
        dest.writeString(URL);
    }

    private void readFromParcel(Parcel source) {
        Identity = source.readInt();
        Title = source.readString();
        Body = source.readString();
        ArticleDate = source.readString();
        // readArrayList returns a raw list whose elements are loaded with String's class loader.
        // It fits Images because writeToParcel wrote that same list of strings at this position.
        Images = source.readArrayList(String.class.getClassLoader());
        Video = source.readString();
        URL = source.readString();
    }

    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {

        public News[] newArray(int size) {
            return new News[size];
        }

        public News createFromParcel(Parcel source) {
            return new News(source);
        }
    };

}
