package com.obtalia.reloaded.ui.loadingview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.obtalia.reloaded.R;

/**
 * Overlay shown over some content while it loads. In its loading state it shows a progress bar; in
 * its idle state an icon and a retry button.
 */
public class LoadingView extends FrameLayout {

    //Style attributes read by switchStyle, in ascending order of their ids
    private static final int[] STYLE_ATTRS = {android.R.attr.textColor, android.R.attr.background};

    //Views
    private ProgressBar progressBar;
    private LinearLayout idleLayout;
    private ImageView idleIcon;
    private Button idleButton;

    //Listeners
    private IdleStateListener idleStateListener = new IdleStateListener();
    private LoadingViewListener loadingViewListener;

    /**
     * Used to handle the click on the retry button of the idle state.
     */
    public static class IdleStateListener {

        /**
         * Called when the retry button is clicked. Puts the view back into its loading state.
         */
        public void OnIdleButtonClick(LoadingView loadingView) {
            loadingView.setLoading(true);
        }
    }

    /**
     * Used to handle the events of the LoadingView.
     */
    public interface LoadingViewListener {

        void onLoadingViewShow(LoadingView loadingView);

        void onLoadingViewHide(LoadingView loadingView);

        /**
         * Called when the back key is pressed while the view is shown.
         *
         * @return true if the key was handled
         */
        boolean onBackKeyPressed(LoadingView loadingView);
    }

    public LoadingView(Context context) {
        super(context);

        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        idleLayout = new LinearLayout(context);
        idleLayout.setOrientation(LinearLayout.VERTICAL);
        idleLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        idleIcon = new ImageView(context);
        idleLayout.addView(idleIcon);
        idleButton = new Button(context);
        idleButton.setText(R.string.loading_view_retry);
        idleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                idleStateListener.OnIdleButtonClick(LoadingView.this);
            }
        });
        idleLayout.addView(idleButton);
        addView(idleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        //Covers the content: takes its touches and the back key
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setLoading(true);
    }

    /**
     * Adds a LoadingView over the content of the activity and shows it.
     */
    public static LoadingView attachToActivity(Activity activity) {
        return attachToView((ViewGroup) activity.findViewById(android.R.id.content));
    }

    /**
     * Adds a LoadingView over the children of the view group and shows it.
     */
    public static LoadingView attachToView(ViewGroup viewGroup) {
        LoadingView loadingView = new LoadingView(viewGroup.getContext());
        viewGroup.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView.show();
        return loadingView;
    }

    /**
     * Puts the view in a new RelativeLayout, as child 0, with a LoadingView over it as child 1.
     *
     * @return the new RelativeLayout
     */
    public static RelativeLayout attachToLoneView(View view) {
        RelativeLayout root = new RelativeLayout(view.getContext());
        root.addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        root.addView(new LoadingView(view.getContext()), new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return root;
    }

    /**
     * Applies the background and the text colour of the style.
     */
    public void switchStyle(int style) {
        TypedArray a = getContext().obtainStyledAttributes(style, STYLE_ATTRS);
        if (a.hasValue(0)) {
            idleButton.setTextColor(a.getColor(0, 0));
        }
        Drawable background = a.getDrawable(1);
        if (background != null) {
            ViewCompat.setBackground(this, background);
        }
        a.recycle();
    }

    public void setIdleIconRes(int res) {
        idleIcon.setImageResource(res);
    }

    /**
     * Shows the view in its loading state.
     */
    public void show() {
        setLoading(true);
        setVisibility(VISIBLE);
        requestFocus();
        if (loadingViewListener != null) {
            loadingViewListener.onLoadingViewShow(this);
        }
    }

    public void hide() {
        setVisibility(GONE);
        if (loadingViewListener != null) {
            loadingViewListener.onLoadingViewHide(this);
        }
    }

    /**
     * @param loading true for the loading state, false for the idle state with the retry button
     */
    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        idleLayout.setVisibility(loading ? GONE : VISIBLE);
    }

    public void setIdleStateListener(IdleStateListener idleStateListener) {
        this.idleStateListener = idleStateListener;
    }

    public void setLoadingViewListener(LoadingViewListener loadingViewListener) {
        this.loadingViewListener = loadingViewListener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0
                && getVisibility() == VISIBLE && loadingViewListener != null
                && loadingViewListener.onBackKeyPressed(this)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
