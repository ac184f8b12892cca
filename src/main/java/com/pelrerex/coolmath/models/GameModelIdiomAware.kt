/*
 * Models one game entry parsed from JSON, where each field may have a tablet variant under a key
 * ending in -ipad. Gson fills the constructor properties by their SerializedName keys. The
 * computed properties then return the tablet value on tablets when it is non-null, and the phone
 * value otherwise, checking MainApplication.isTablet() again on every read. The class also
 * implements Parcelable by hand, writing and reading all twenty constructor properties in one
 * fixed order.
 */
package com.pelrerex.coolmath.models

import android.os.Parcel
import android.os.Parcelable
import com.pelrerex.coolmath.MainApplication
import com.google.gson.annotations.SerializedName

/**
 * Silences the hint that these constructor vals could be plain parameters; writeToParcel reads
 * every one of them, so they stay properties.
 */
@Suppress("CanBeParameter")
data class GameModelIdiomAware(
        @SerializedName("gameid-ipad")          val gameid_tablet           : String?,
        @SerializedName("gameid")               val gameid_phone            : String,
        @SerializedName("name-ipad")            val name_tablet             : String?,
        @SerializedName("name")                 val name_phone              : String,
        @SerializedName("game_url-ipad")        val game_url_tablet         : String?,
        @SerializedName("game_url")             val game_url_phone          : String,
        @SerializedName("requires_network-ipad") val requires_network_tablet : Boolean?,
        @SerializedName("requires_network")     val requires_network_phone  : Boolean,
        @SerializedName("hero-ipad")            val hero_tablet             : Boolean?,
        @SerializedName("hero")                 val hero_phone              : Boolean,
        @SerializedName("instructions-ipad")    val instructions_tablet     : String?,
        @SerializedName("instructions")         val instructions_phone      : String,
        @SerializedName("summary-ipad")         val summary_tablet          : String?,
        @SerializedName("summary")              val summary_phone           : String?,
        @SerializedName("hero_image_url-ipad")  val hero_image_url_tablet   : String?,
        @SerializedName("hero_image_url")       val hero_image_url_phone    : String,
        @SerializedName("thumbnail_url-ipad")   val thumbnail_url_tablet    : String?,
        @SerializedName("thumbnail_url")        val thumbnail_url_phone     : String,
        @SerializedName("screenshot_url-ipad")  val screenshot_url_tablet   : String?,
        @SerializedName("screenshot_url")       val screenshot_url_phone    : String
) : Parcelable
{
    // On tablets the "-ipad" value wins when present, as in MenuModelIdiomAware.
    val gameid get          () = if (MainApplication.isTablet()) gameid_tablet           ?: gameid_phone           else gameid_phone
    // Example: on a tablet, with name_tablet null and name_phone "A", name is "A"; with
    // name_tablet "B" it is "B". On a phone it is always "A".
    val name get            () = if (MainApplication.isTablet()) name_tablet             ?: name_phone             else name_phone
    val game_url get        () = if (MainApplication.isTablet()) game_url_tablet         ?: game_url_phone         else game_url_phone
    val requires_network get() = if (MainApplication.isTablet()) requires_network_tablet ?: requires_network_phone else requires_network_phone
    // The ?: operator replaces only null, so a tablet value of false still wins over a phone value
    // of true.
    val hero get            () = if (MainApplication.isTablet()) hero_tablet             ?: hero_phone             else hero_phone
    val instructions get    () = if (MainApplication.isTablet()) instructions_tablet     ?: instructions_phone     else instructions_phone
    // Both variants are nullable, so summary can be null on either kind of device.
    val summary get         () = if (MainApplication.isTablet()) summary_tablet          ?: summary_phone          else summary_phone
    // These getters have no backing field, so Gson, the data-class equals, hashCode and copy, and
    // the Parcel code all ignore them; only the constructor properties are stored or compared.
    val hero_image_url get  () = if (MainApplication.isTablet()) hero_image_url_tablet   ?: hero_image_url_phone   else hero_image_url_phone
    val thumbnail_url get   () = if (MainApplication.isTablet()) thumbnail_url_tablet    ?: thumbnail_url_phone    else thumbnail_url_phone
    val screenshot_url get  () = if (MainApplication.isTablet()) screenshot_url_tablet   ?: screenshot_url_phone   else screenshot_url_phone

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<GameModelIdiomAware> = Creator()
    }

    // Nullable Booleans are read with readValue, so null survives. A non-null Boolean is read as
    // an int, and any nonzero value becomes true. readString()!! throws if a required string
    // arrives as null.
    class Creator : Parcelable.Creator<GameModelIdiomAware> {
        // Reads in the order writeToParcel writes
        override fun createFromParcel(parcel: Parcel)   = GameModelIdiomAware(
                parcel.readString(), parcel.readString()!!,
                parcel.readString(), parcel.readString()!!,
                parcel.readString(), parcel.readString()!!,
                parcel.readValue(null) as Boolean?, parcel.readInt() != 0,
                parcel.readValue(null) as Boolean?, parcel.readInt() != 0,
                parcel.readString(), parcel.readString()!!,
                parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString()!!,
                parcel.readString(), parcel.readString()!!,
                parcel.readString(), parcel.readString()!!
        )
        /**
         * Returns an array of the requested size filled with nulls, as the Parcelable contract
         * expects.
         */
        override fun newArray(size: Int)                = arrayOfNulls<GameModelIdiomAware>(size)
    }

    // The order must stay in lockstep with createFromParcel: each tablet value, then its phone
    // value, field by field. Changing one side only shifts every later read.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gameid_tablet);              parcel.writeString(gameid_phone)
        parcel.writeString(name_tablet);                parcel.writeString(name_phone)
        parcel.writeString(game_url_tablet);            parcel.writeString(game_url_phone)
        // writeValue stores a type tag, so a null tablet flag survives the round trip; the phone
        // flag is a plain int, with true written as 1 and false as 0.
        parcel.writeValue(requires_network_tablet);     parcel.writeInt(if (requires_network_phone) 1 else 0)
        parcel.writeValue(hero_tablet);                 parcel.writeInt(if (hero_phone) 1 else 0)
        parcel.writeString(instructions_tablet);        parcel.writeString(instructions_phone)
        parcel.writeString(summary_tablet);             parcel.writeString(summary_phone)
        parcel.writeString(hero_image_url_tablet);      parcel.writeString(hero_image_url_phone)
        parcel.writeString(thumbnail_url_tablet);       parcel.writeString(thumbnail_url_phone)
        parcel.writeString(screenshot_url_tablet);      parcel.writeString(screenshot_url_phone)
    }

    // Returning 0 declares that the contents hold no file descriptors.
    override fun describeContents() = 0
}
