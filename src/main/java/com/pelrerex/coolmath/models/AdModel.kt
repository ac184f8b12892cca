/*
 * Describes one ad placement (name, ad unit id, show_after, repeat_every) that Gson reads from
 * snake_case JSON keys and that Android can pass around as a Parcelable. writeToParcel writes two
 * strings then two ints, and createFromParcel must read them back in exactly that order.
 */
package com.pelrerex.coolmath.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class AdModel(
    @SerializedName("placement_name") val placementName: String,
    @SerializedName("ad_unit_id") val adUnitId: String,
    @SerializedName("show_after") val showAfter: Int,
    @SerializedName("repeat_every") val repeatEvery: Int
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdModel> {

            override fun newArray(size: Int): Array<AdModel?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): AdModel {
                // Read order mirrors writeToParcel; both strings are non-null asserted, so a null
                // string in the parcel throws.
                return AdModel(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt()
                )
            }
        }

        fun from(string: String): AdModel? =
            try {
                // Malformed JSON yields null rather than an exception; an empty string also gives
                // null from Gson.
                Gson().fromJson(string, AdModel::class.java)
            } catch (ex: Exception) {
                null
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(placementName)
        out.writeString(adUnitId)
        out.writeInt(showAfter)
        out.writeInt(repeatEvery)
    }
}
