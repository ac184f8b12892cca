/*
 * Holds two lists of strings decoded from JSON by Gson, each in a phone form and an optional
 * tablet form under a key ending in "-ipad". The getters choose which form callers see, and the
 * Parcelable code writes and reads all four lists in one fixed order.
 */
package com.pelrerex.coolmath.models

import android.os.Parcel
import android.os.Parcelable
import com.pelrerex.coolmath.MainApplication
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

@Suppress("CanBeParameter")
data class ListsModelIdiomAware(
        @SerializedName("latest-ipad")  val latest_tablet  : List<String>?,
        @SerializedName("latest")       val latest_phone   : List<String>,
        @SerializedName("popular-ipad") val popular_tablet : List<String>?,
        @SerializedName("popular")      val popular_phone  : List<String>
) : Parcelable {

    /**
     * Gives the tablet list when isTablet() is true and latest_tablet is non-null, otherwise
     * latest_phone, so a missing "-ipad" key falls back to the phone list; it is evaluated on
     * every access.
     */
    val latest get  () = if (MainApplication.isTablet()) latest_tablet  ?: latest_phone  else latest_phone
    val popular get () = if (MainApplication.isTablet()) popular_tablet ?: popular_phone else popular_phone

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ListsModelIdiomAware> = Creator()
        // Convenience factory that returns null in case of an error
        @Suppress("SameParameterValue")
        fun from(string: String): ListsModelIdiomAware? {
            // Any parse failure, such as malformed JSON, is caught and returned as null.
            return try { Gson().fromJson(string, ListsModelIdiomAware::class.java) } catch (exc: Exception) { null }
        }
    }
    class Creator : Parcelable.Creator<ListsModelIdiomAware> {
        // Default Android method of creating the Parcelable (the order of reading the items matters)
        override fun createFromParcel(parcel: Parcel)   = ListsModelIdiomAware(
                parcel.createStringArrayList(),
                parcel.createStringArrayList()!!,
                parcel.createStringArrayList(),
                parcel.createStringArrayList()!!
        )
        override fun newArray(size: Int)                = arrayOfNulls<ListsModelIdiomAware>(size)
    }
    /**
     * The order must match createFromParcel (latest tablet, latest phone, popular tablet, popular
     * phone); a null tablet list reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(latest_tablet)
        parcel.writeStringList(latest_phone)
        parcel.writeStringList(popular_tablet)
        parcel.writeStringList(popular_phone)
    }
    override fun describeContents() = 0
}
