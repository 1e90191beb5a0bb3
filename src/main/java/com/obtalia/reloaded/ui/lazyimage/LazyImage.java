package com.obtalia.reloaded.ui.lazyimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obtalia.reloaded.networking.HttpDownloadBuffer;

/**
 * ImageView that shows an image downloaded in background.
 */
public class LazyImage extends ImageView {

    //The url of the last requested image: an older request's image is not shown
    private String currentUrl;

    public LazyImage(Context context) {
        super(context);
    }

    public LazyImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the image of the url once the buffer returns it. Until then, or if the download
     * fails, the current image stays. A null or empty url only cancels the previous request.
     *
     * @param buffer the buffer that downloads the image
     * @param url    the image url
     */
    public void loadBitmap(HttpDownloadBuffer<Bitmap> buffer, final String url) {
        currentUrl = url;
        if (url == null || url.length() == 0) {
            return;
        }

        buffer.download(url, new HttpDownloadBuffer.HttpDownloadBufferListener<Bitmap>() {
            @Override
            public void OnDownloadCompleted(String downloadedUrl, Bitmap result) {
                if (result != null && url.equals(currentUrl)) {
                    setImageBitmap(result);
                }
            }
        });
    }
}
