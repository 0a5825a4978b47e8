/*
 * Full-screen activity that shows one image or GIF ad described by the static adInfo and reports
 * to the static listener. start() stores both statics and launches the activity with
 * FLAG_ACTIVITY_NO_HISTORY. onCreate builds a FrameLayout holding a still image view, a GIF view
 * and a hidden close button, picks the image for the current orientation, arranges the close
 * button and auto-finish, and pings the pixel URL. The back key is ignored while backbuttonActive
 * is false, the activity finishes on pause, and onDestroy notifies the listener and clears both
 * statics, so each launch needs a new start() call.
 */
package com.lantano.adsmobusi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LantanoAdActivity extends Activity {

	static final String TAG_IMAGE_CLOSE_ID = "TAG_IMAGE_CLOSE_ID";
	/**
	 * The still image and the GIF view share this tag and the single click listener, so clicks on
	 * either are handled alike.
	 */
	static final String TAG_IMAGE_INTERSTITIAL_ID = "TAG_IMAGE_INTERSTITIAL_ID";

	private FrameLayout layoutMain;
	private ImageView imageMain;
	private AnimatedGifView gifView;
	ImageView imageClose;

	private final View.OnClickListener imageViewsOnClickListener = new InterstitialClickListener(this);

	/**
	 * Passed through a static rather than Intent extras; once onDestroy nulls it, onCreate
	 * finishes immediately unless start() has set it again.
	 */
	static AdInfo adInfo = new AdInfo();
	static LantanoAdActivityListener lantanoAdActivityListener;
	boolean backbuttonActive;

	/////////////
	// PRIVATE //
	/////////////
	private void checkTimeout(){
		// For example, a timeout of 5 posts the finish after 5000 ms; zero or a banner type
		// schedules nothing.
		if (adInfo.getTimeout() != 0 && adInfo.getTypeAdvert() != LantanoAdType.BANNER)
			new Handler().postDelayed(new FinishActivityRunnable(this), adInfo.getTimeout() * 1000);
	}

	private void createCloseButton(){
		// A 50dp square button with 10dp margins, converted to pixels for the current screen
		// density.
		int length = DimensionUtils.dpToPx(this, 50);
		int margin = DimensionUtils.dpToPx(this, 10);

		imageClose = new ImageView(this);
		imageClose.setTag(TAG_IMAGE_CLOSE_ID);
		imageClose.setVisibility(View.GONE);
        imageClose.setBackgroundColor(Color.TRANSPARENT);
		imageClose.setImageDrawable(AdImages.CLOSE_BUTTON.getDrawable(this));
		imageClose.setOnClickListener(imageViewsOnClickListener);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(length, length);

        // placed by gravity, so it stays in its corner when the screen turns
        params.gravity = Gravity.TOP | (adInfo.getInterstitialClosePosition() == 0 ? Gravity.LEFT : Gravity.RIGHT);
        params.leftMargin = margin;
		params.topMargin = margin;
		params.rightMargin = margin;
		params.bottomMargin = margin;

		// Added after both image views, so the FrameLayout draws it on top of them.
		layoutMain.addView(imageClose, params);
	}

	private void createInterstitialImageMain(){
		imageMain = new ImageView(this);
		imageMain.setTag(TAG_IMAGE_INTERSTITIAL_ID);
		imageMain.setBackgroundColor(Color.TRANSPARENT);
		imageMain.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageMain.setOnClickListener(imageViewsOnClickListener);
		layoutMain.addView(imageMain, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		gifView = new AnimatedGifView(this);
		gifView.setTag(TAG_IMAGE_INTERSTITIAL_ID);
		gifView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		gifView.setOnClickListener(imageViewsOnClickListener);
		// Both views fill the layout in the same place; setImageByOrientation makes exactly one of
		// them visible.
		layoutMain.addView(gifView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private FrameLayout createLayout(){
		layoutMain = new FrameLayout(this);
		layoutMain.setBackgroundColor(Color.TRANSPARENT);

		createInterstitialImageMain();
		createCloseButton();

		return layoutMain;
	}

	private void setImageByOrientation(){
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// The GIF test uses the URL for this orientation if it is non-empty, else the other
			// one's; the bytes fall back the same way. For example, in portrait with an empty
			// portrait URL and a landscape URL ending ".GIF", the landscape bytes play as a GIF.
			if(adInfo.getImgUrlPortrait().length() > 0 ? adInfo.getImgUrlPortrait().toLowerCase().contains(".gif") : adInfo.getImgUrlLandscape().toLowerCase().contains(".gif")){
				gifView.setGifBytes(adInfo.getImgPortrait().length > 0 ? adInfo.getImgPortrait() : adInfo.getImgLandscape());
				gifView.startGif();
				gifView.setVisibility(View.VISIBLE);
				imageMain.setVisibility(View.GONE);
			} else {
				byte[] imageBytes = adInfo.getImgPortrait().length > 0 ? adInfo.getImgPortrait() : adInfo.getImgLandscape();
				// decodeByteArray returns null for empty or undecodable bytes, which leaves the
				// view with no image.
				imageMain.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
				imageMain.setVisibility(View.VISIBLE);
				gifView.stopGif();
				gifView.setVisibility(View.GONE);
			}
		} else {
            if(adInfo.getImgUrlLandscape().length() > 0 ? adInfo.getImgUrlLandscape().toLowerCase().contains(".gif") : adInfo.getImgUrlPortrait().toLowerCase().contains(".gif")){
                gifView.setGifBytes(adInfo.getImgLandscape().length > 0 ? adInfo.getImgLandscape() : adInfo.getImgPortrait());
                gifView.startGif();
                gifView.setVisibility(View.VISIBLE);
                imageMain.setVisibility(View.GONE);
            } else {
                byte[] imageBytes = adInfo.getImgLandscape().length > 0 ? adInfo.getImgLandscape() : adInfo.getImgPortrait();
                imageMain.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
                imageMain.setVisibility(View.VISIBLE);
                gifView.stopGif();
                gifView.setVisibility(View.GONE);
            }

		}
	}

	private void showCloseButton(){
		checkTimeout();
		int close = adInfo.getClose();
		// A non-zero close value hands showing the button to CloseButtonDelayThread with that
		// value.
		if (close != 0)
			new CloseButtonDelayThread(this, close).start();

		else {
			backbuttonActive = true;
			imageClose.setVisibility(View.VISIBLE);
		}
	}

	//////////
	// CORE //
	//////////
	public static void start(@NonNull Context context, @NonNull AdInfo adInfo, @NonNull LantanoAdActivityListener lantanoAdActivityListener){
		// Statics shared with onCreate; NO_HISTORY keeps the ad out of the back stack once the
		// user leaves it.
		LantanoAdActivity.adInfo = adInfo;
        LantanoAdActivity.lantanoAdActivityListener = lantanoAdActivityListener;

		Intent intent = new Intent(context, LantanoAdActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		context.startActivity(intent);
	}

	/////////////////
	// INTERACTION //
	/////////////////
	@Override
	public void onBackPressed(){
		// Back does nothing until the close button has been enabled.
		if (backbuttonActive)
			super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// Runs when the system hands an orientation change to this instance instead of recreating
		// it, so the image for the new orientation is swapped in.
		setImageByOrientation();
	}

	//////////
	// LIFE //
	//////////
	@Override
	protected void onCreate(Bundle savedInstanceState){

		// requestWindowFeature has to come before any content is set, so it runs before the layout
		// is built.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		backbuttonActive = false;

		if (adInfo != null){
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			setContentView(createLayout(), params);

			setImageByOrientation();
			showCloseButton();

			// Fires the tracking pixel once per creation of the screen.
			new UrlPingTask(adInfo.getPixelUrl()).execute();
		} else
			finish();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		if (lantanoAdActivityListener != null)
			lantanoAdActivityListener.onAdScreenClosed();
		lantanoAdActivityListener = null;
		// Clearing both statics here means a stale ad or listener cannot leak into the next
		// launch.
		adInfo = null;
		if (gifView != null)
			gifView.stopGif();
	}

	@Override
	protected void onPause(){
		super.onPause();
		// Leaving the screen for any reason closes the ad instead of keeping it paused.
		finish();
	}

	@Override
	protected void onStart(){
		super.onStart();
		// Called on each start, so the listener hears onAdScreenShowed again if the activity
		// restarts.
		lantanoAdActivityListener.onAdScreenShowed();
	}

}
