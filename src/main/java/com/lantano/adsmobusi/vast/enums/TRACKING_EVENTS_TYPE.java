package com.lantano.adsmobusi.vast.enums;

// The VAST tracking events that the player reports
public enum TRACKING_EVENTS_TYPE {
    start, firstQuartile, midpoint, thirdQuartile, complete, pause, resume, close
}
