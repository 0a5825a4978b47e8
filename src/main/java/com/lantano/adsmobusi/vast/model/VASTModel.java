/*
 * Parses a VAST XML document with the platform DOM parser into what a video player needs. That is
 * one media file URL, one click-through URL, and lists of URLs to ping for impressions, errors,
 * clicks and each tracking event. Tags are searched across the whole document, so nesting depth
 * does not matter. The getters hand out the model's own lists.
 */
package com.lantano.adsmobusi.vast.model;

import com.lantano.adsmobusi.vast.enums.TRACKING_EVENTS_TYPE;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A VAST linear ad: its media file, click-through and the URLs to ping.
 */
public class VASTModel {
    private String mediaFileUrl;
    private String clickThroughUrl;
    private final List<String> impressions = new ArrayList<>();
    private final List<String> errorUrls = new ArrayList<>();
    private final List<String> clickTracking = new ArrayList<>();
    /**
     * Holds a list only for the events that appeared; getTracking covers the rest.
     */
    private final Map<TRACKING_EVENTS_TYPE, List<String>> tracking = new EnumMap<>(TRACKING_EVENTS_TYPE.class);

    /**
     * Parses a VAST document; null when it is not one or has no media file.
     */
    public static VASTModel parse(String xml) {
        try {
            // Surrounding whitespace is trimmed first because an XML declaration must be the very
            // first thing in a document.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.trim().getBytes("UTF-8")));
            VASTModel model = new VASTModel();
            // Only the first MediaFile counts, even if the document lists several.
            model.mediaFileUrl = firstText(doc, "MediaFile");
            model.clickThroughUrl = firstText(doc, "ClickThrough");
            addTexts(doc, "Impression", model.impressions);
            addTexts(doc, "Error", model.errorUrls);
            addTexts(doc, "ClickTracking", model.clickTracking);
            NodeList events = doc.getElementsByTagName("Tracking");
            for (int i = 0; i < events.getLength(); i++) {
                Element event = (Element) events.item(i);
                try {
                    // valueOf is case-sensitive, so the event attribute must match a constant
                    // exactly, as in firstQuartile; any other name throws and is skipped.
                    TRACKING_EVENTS_TYPE type = TRACKING_EVENTS_TYPE.valueOf(event.getAttribute("event"));
                    if (!model.tracking.containsKey(type)) {
                        model.tracking.put(type, new ArrayList<String>());
                    }
                    // Several Tracking tags for one event collect in document order.
                    model.tracking.get(type).add(event.getTextContent().trim());
                } catch (IllegalArgumentException ignore) {
                    // an event this player does not report
                }
            }
            // A document without MediaFile has nothing to play, so it yields null just like a
            // parse failure.
            return model.mediaFileUrl == null ? null : model;
        } catch (Exception e) {
            // Any failure, including malformed XML or a null input, ends as null instead of an
            // exception.
            return null;
        }
    }

    private static String firstText(Document doc, String tag) {
        NodeList nodes = doc.getElementsByTagName(tag);
        // Text is trimmed, so a URL written on its own indented line comes back bare; an absent
        // tag gives null.
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    private static void addTexts(Document doc, String tag, List<String> into) {
        NodeList nodes = doc.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            into.add(nodes.item(i).getTextContent().trim());
        }
    }

    public String getMediaFileUrl() {
        return mediaFileUrl;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public List<String> getImpressions() {
        // Returns the live list, not a copy, so a caller's changes show up in the model.
        return impressions;
    }

    public List<String> getErrorUrls() {
        return errorUrls;
    }

    public List<String> getClickTracking() {
        return clickTracking;
    }

    public List<String> getTracking(TRACKING_EVENTS_TYPE type) {
        List<String> urls = tracking.get(type);
        // Events never seen give a new empty list, so callers need no null check, but items added
        // to that list are not kept.
        return urls == null ? new ArrayList<String>() : urls;
    }
}
