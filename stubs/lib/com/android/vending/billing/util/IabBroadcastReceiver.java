package com.android.vending.billing.util;

/** Stand-in for the billing sample's IabBroadcastReceiver (see IabHelper); only its type is used. */
public class IabBroadcastReceiver {
}
