package com.play.sdk;

/** Stand-in for the ad SDK's banner places. */
public enum AdBannerType {
	CENTER_BOTTOM
}
