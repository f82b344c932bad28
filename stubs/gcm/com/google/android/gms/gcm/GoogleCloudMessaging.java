/*
 * Stand-in for Google Play services' GoogleCloudMessaging: the type alone. LoginActivity declares a
 * field of it and calls nothing on it; play-services-gcm is not served by the registry.
 */
package com.google.android.gms.gcm;

/**
 * Has no members, unlike the real class.
 */
public class GoogleCloudMessaging {
}
