/*
 * Static entry points that keep LantanoAd objects in the shared adsList and act on them by zone
 * id. load creates an ad, starts loading it and registers it. refresh and showInterstitial forward
 * to every listed ad whose zone id matches. clear removes LantanoAd views found under the
 * activity's content view.
 */
package com.lantano.adsmobusi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class LantanoUnityBridge{

	/**
	 * Shared by all calls; entries are replaced by zone id or appended, and nothing here removes
	 * them.
	 */
	final static ArrayList<LantanoAd> adsList = new ArrayList<>();

	/////////////
	// PRIVATE //
	/////////////
	private static void addToAdsList(String zoneId, LantanoAd lantanoAd){
		// Replaces every entry whose zone id equals zoneId, otherwise appends; for example, with
		// [ad for zone1], a new zone1 ad takes index 0 and a zone2 ad is added at index 1. Null
		// zone ids never match.
		boolean addingNewBanner = true;
		for (int i = 0; i < adsList.size(); i++)
			if(adsList.get(i).getZoneID() != null && adsList.get(i).getZoneID().equals(zoneId))
			{
				adsList.set(i, lantanoAd);
				addingNewBanner = false;
			}
		
		if(addingNewBanner)
			adsList.add(lantanoAd);
	}

	//////////
	// CORE //
	//////////
	public static void clear(Activity activity){
		/*CALL FROM UNITY */
		View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
		ArrayList<View> allViews = LantanoUnityBridge.getAllChildren(content);

		for(int i = 0; i<allViews.size();i++){
			if(allViews.get(i) instanceof LantanoAd)
				((ViewGroup)content).removeView(allViews.get(i));
		}
	}

	static ArrayList<View> getAllChildren(View v) {
	    // A view that is not a ViewGroup yields a list holding only itself, and a ViewGroup with
	    // no children yields an empty list.
	    if (!(v instanceof ViewGroup)) {
	    	ArrayList<View> viewArrayList = new ArrayList<>();
	        viewArrayList.add(v);
	        return viewArrayList;
	    }

	    ArrayList<View> result = new ArrayList<>();

	    ViewGroup viewGroup = (ViewGroup) v;
	    for (int i = 0; i < viewGroup.getChildCount(); i++) {

	        View child = viewGroup.getChildAt(i);

	        ArrayList<View> viewArrayList = new ArrayList<>();
	        viewArrayList.add(v);
	        viewArrayList.addAll(getAllChildren(child));

	        result.addAll(viewArrayList);
	    }
	    return result;
	}

	/////////////////
	// INTERACTION //
	/////////////////

	public static void load(final Activity activity, final String zoneId, final int age){
		/*CALL FROM UNITY */

		LantanoAd lantanoAd = new LantanoAd(activity);
		lantanoAd.load(zoneId);
		lantanoAd.setListener(new LantanoAdLoadListener(age, activity));

		// Registering by zone means a second load for the same zone replaces the earlier ad in the
		// list.
		addToAdsList(zoneId, lantanoAd);

	}

	public static void refresh(String zoneId){
		/*CALL FROM UNITY */
		for (LantanoAd ad : adsList)
			if (ad.getZoneID() != null && ad.getZoneID().equals(zoneId))
				ad.refresh();
	}

	public static void showInterstitial(String zoneId){
		for (LantanoAd ad: adsList)
			if(ad.getZoneID() != null && ad.getZoneID().equals(zoneId))
				ad.showInterstitial();
	}

}
