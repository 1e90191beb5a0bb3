/*
 * Holds one video entry from the video gallery reply, with title, date, thumbnail and video link,
 * and implements Parcelable so it can be passed between Android components. The parcel order is
 * Title, ArticleDate, Video, Thumbnail, which differs from the order the fields are declared in.
 * Any new field must therefore go at the same position in both writeToParcel and readFromParcel.
 */
package com.selnenia.presidency.data.server.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoGallery implements Parcelable {

    private String Title;
    private String ArticleDate;
    private String Thumbnail;
    private String Video;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getVideo() {
        return Video;
    }

    /**
     * setImage stores its argument in Video, the field getVideo returns, and the class has no
     * other setter for that field.
     */
    public void setImage(String video) {
        Video = video;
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

    public VideoGallery(Parcel dest) {
        readFromParcel(dest);
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Title);
        dest.writeString(ArticleDate);
        dest.writeString(Video);
        dest.writeString(Thumbnail);
    }

    private void readFromParcel(Parcel source) {
        Title = source.readString();
        ArticleDate = source.readString();
        Video = source.readString();
        Thumbnail = source.readString();
    }

    public static final Parcelable.Creator<VideoGallery> CREATOR = new Parcelable.Creator<VideoGallery>() {

        public VideoGallery[] newArray(int size) {
            return new VideoGallery[size];
        }

        public VideoGallery createFromParcel(Parcel source) {
            return new VideoGallery(source);
        }
    };

}
