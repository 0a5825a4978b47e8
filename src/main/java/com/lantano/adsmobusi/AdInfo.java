/*
 * Serializable holder for one ad's settings and downloaded content, filled through package-private
 * setters and read through the getters by the ad screen. The constructor gives each field a
 * non-null default, such as banner type, 320x50 size, auto and mute off, bottom position, zeros,
 * empty strings and empty byte arrays. The only exception is description, which starts null until
 * setDescription is called. LantanoAdActivity holds one instance in a static field and reads it
 * while building and showing the interstitial.
 */
package com.lantano.adsmobusi;

import android.support.annotation.NonNull;

import com.lantano.adsmobusi.Constants.AutoStates;
import com.lantano.adsmobusi.Constants.BannerAutoPosition;
import com.lantano.adsmobusi.Constants.BannerSize;
import com.lantano.adsmobusi.Constants.MuteStates;

import java.io.Serializable;

/**
 * Setters store the given references as they are, so a caller that later changes a byte array
 * changes what this object returns.
 */
class AdInfo implements Serializable {

	/**
	 * LantanoAdActivity ignores timeout when this is BANNER.
	 */
	private LantanoAdType typeAdvert;
	private String zoneId;

	private BannerSize bannerSize;
	private AutoStates auto;
	/**
	 * Seconds before the ad screen finishes by itself; LantanoAdActivity multiplies it by 1000,
	 * and zero turns the auto-finish off.
	 */
	private int timeout;
	/**
	 * Zero makes LantanoAdActivity show the close button and enable back at once; other values go
	 * to CloseButtonDelayThread.
	 */
	private int close;
	private int repeatTime;
	/**
	 * The image URLs are only checked for ".gif" (ignoring case) to choose between the still and
	 * animated views.
	 */
	private String imgUrlPortrait;
	private String imgUrlLandscape;
	private String videoUrl;
	private String linkUrl;
	/**
	 * LantanoAdActivity pings this URL each time it is created.
	 */
	private String pixelUrl;
	private BannerAutoPosition position;
	private MuteStates mute;
	/**
	 * An empty array means that no image exists for this orientation, and the activity then falls
	 * back to the other one.
	 */
	private byte[] imgPortrait;
	private byte[] imgLandscape;
	private int bannerClosePosition;
	private int bannerCloseVisibility;

    // Interstitial
    private int interstitialClosePosition;

	private String title;
	/**
	 * Not set by the constructor, so it stays null until setDescription runs.
	 */
	private String description;

	AdInfo(){
		typeAdvert = LantanoAdType.BANNER;
		zoneId = "";

		bannerSize = BannerSize.B320x50;
		auto = AutoStates.AUTO_OFF;
		timeout = 0;
		close = 0;
		repeatTime = 0;
		imgUrlPortrait = "";
		imgUrlLandscape = "";
		videoUrl = "";
		linkUrl = "";
		pixelUrl = "";
		position = BannerAutoPosition.BOTTOM;
		mute = MuteStates.MUTE_OFF;
		imgPortrait = new byte[]{};
		imgLandscape = new byte[]{};
		bannerClosePosition = 0;
		bannerCloseVisibility = 0;

        interstitialClosePosition = 0;

		title = "";
	}

	AutoStates getAuto() {
		return auto;
	}

	int getBannerClosePosition() {
		return bannerClosePosition;
	}

	int getBannerCloseVisibility() {
		return bannerCloseVisibility;
	}

	BannerSize getBannerSize() {
		return bannerSize;
	}

	int getClose() {
		return close;
	}

	@NonNull
	String getDescription() {
		return description;
	}

	@NonNull
	byte[] getImgLandscape() {
		return imgLandscape;
	}

	@NonNull
	byte[] getImgPortrait() {
		return imgPortrait;
	}

	@NonNull
	String getImgUrlLandscape() {
		return imgUrlLandscape;
	}

	@NonNull
	String getImgUrlPortrait() {
		return imgUrlPortrait;
	}

    int getInterstitialClosePosition() {
        return interstitialClosePosition;
    }

	String getLinkUrl() {
		return linkUrl;
	}

	MuteStates getMute() {
		return mute;
	}

	String getPixelUrl() {
		return pixelUrl;
	}

	BannerAutoPosition getPosition() {
		return position;
	}

	@SuppressWarnings("unused")
    int getRepeatTime() {
		return repeatTime;
	}

	int getTimeout() {
		return timeout;
	}

	@NonNull
	String getTitle() {
		return title;
	}

	LantanoAdType getTypeAdvert() {
		return typeAdvert;
	}

	@NonNull
	String getVideoUrl() {
		return videoUrl;
	}

	String getZoneId() {
		return zoneId;
	}

	void setAuto(AutoStates auto) {
		this.auto = auto;
	}

	void setBannerClosePosition(int bannerClosePosition) {
		this.bannerClosePosition = bannerClosePosition;
	}

	void setBannerCloseVisibility(int bannerCloseVisibility) {
		this.bannerCloseVisibility = bannerCloseVisibility;
	}

	void setBannerSize(BannerSize bannerSize) {
		this.bannerSize = bannerSize;
	}

	void setClose(int close) {
		this.close = close;
	}

	void setDescription(@NonNull String description) {
		this.description = description;
	}

	void setImgLandscape(@NonNull byte[] imgLandscape) {
		this.imgLandscape = imgLandscape;
	}

	void setImgPortrait(@NonNull byte[] imgPortrait) {
		this.imgPortrait = imgPortrait;
	}

	void setImgUrlLandscape(@NonNull String imgUrlLandscape) {
		this.imgUrlLandscape = imgUrlLandscape;
	}

	void setImgUrlPortrait(@NonNull String imgUrlPortrait) {
		this.imgUrlPortrait = imgUrlPortrait;
	}

    void setInterstitialClosePosition(int interstitialClosePosition){
        this.interstitialClosePosition = interstitialClosePosition;
    }

	void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	void setMute(MuteStates mute) {
		this.mute = mute;
	}

	void setPixelUrl(@NonNull String pixelUrl) {
		this.pixelUrl = pixelUrl;
	}

	void setPosition(BannerAutoPosition position) {
		this.position = position;
	}

	void setRepeatTime(int repeatTime) {
		this.repeatTime = repeatTime;
	}

	void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	void setTitle(@NonNull String title) {
		this.title = title;
	}

	void setTypeAdvert(LantanoAdType typeAdvert) {
		this.typeAdvert = typeAdvert;
	}

	void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	void setZoneId(@NonNull String zoneId) {
		this.zoneId = zoneId;
	}

}
