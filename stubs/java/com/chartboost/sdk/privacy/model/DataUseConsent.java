// Stand-in for the Chartboost SDK: a data use consent. Not the vendor's code.
package com.chartboost.sdk.privacy.model;

public abstract class DataUseConsent {
}
