/*
 * Describes one menu decoded from JSON by Gson, where every field has a phone form and an optional
 * tablet form under the same key plus "-ipad". Each unsuffixed getter returns the tablet form only
 * when MainApplication.isTablet() is true and that form is non-null, and the phone form otherwise.
 * writeToParcel and Creator.createFromParcel must stay in lockstep: every field is written and
 * read in the same order, with the nullable enum guarded by an int flag.
 */
package com.pelrerex.coolmath.models

import android.os.Parcel
import android.os.Parcelable
import com.pelrerex.coolmath.MainApplication
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

@Suppress("CanBeParameter")
data class MenuModelIdiomAware(
        @SerializedName("content_type-ipad")   val content_type_tablet : MenuContentType?,
        @SerializedName("content_type")         val content_type_phone  : MenuContentType,
        @SerializedName("icon_name-ipad")       val icon_name_tablet    : String?,
        @SerializedName("icon_name")            val icon_name_phone     : String,
        @SerializedName("icon_url-ipad")        val icon_url_tablet     : String?,
        @SerializedName("icon_url")             val icon_url_phone      : String,
        @SerializedName("items-ipad")           val items_tablet        : List<String>?,
        @SerializedName("items")                val items_phone         : List<String>,
        @SerializedName("name_menu-ipad")       val name_menu_tablet    : String?,
        @SerializedName("name_menu")            val name_menu_phone     : String,
        @SerializedName("name_page-ipad")       val name_page_tablet    : String?,
        @SerializedName("name_page")            val name_page_phone     : String?
) : Parcelable
{
    // On a tablet with content_type_tablet null (no "content_type-ipad" key), this yields
    // content_type_phone; on a phone the tablet value is never used.
    val content_type get () = if (MainApplication.isTablet()) content_type_tablet ?: content_type_phone else content_type_phone
    val icon_name get    () = if (MainApplication.isTablet()) icon_name_tablet    ?: icon_name_phone    else icon_name_phone
    val icon_url get     () = if (MainApplication.isTablet()) icon_url_tablet     ?: icon_url_phone     else icon_url_phone
    val items get        () = if (MainApplication.isTablet()) items_tablet        ?: items_phone        else items_phone
    val name_menu get    () = if (MainApplication.isTablet()) name_menu_tablet    ?: name_menu_phone    else name_menu_phone
    val name_page get    () = if (MainApplication.isTablet()) name_page_tablet    ?: name_page_phone    else name_page_phone

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MenuModelIdiomAware> = Creator()
        // Convenience factory that returns null in case of an error
        @Suppress("SameParameterValue")
        fun from(string: String): MenuModelIdiomAware? {
            // Returns null instead of throwing when Gson cannot parse the string.
            return try { Gson().fromJson(string, MenuModelIdiomAware::class.java) } catch (exc: Exception) { null }
        }
    }
    class Creator : Parcelable.Creator<MenuModelIdiomAware> {
        // Default Android method of creating the Parcelable (the order of reading the items matters)
        override fun createFromParcel(parcel: Parcel)   = MenuModelIdiomAware(
                if (parcel.readInt() == 0) null else MenuContentType.valueOf(parcel.readString()!!),
                MenuContentType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.createStringArrayList(),
                parcel.createStringArrayList()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
        )
        override fun newArray(size: Int)                = arrayOfNulls<MenuModelIdiomAware>(size)
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Enums are parcelled by constant name, not by their SerializedName; e.g. POPULAR_GAMES is
        // written as "POPULAR_GAMES" after flag 1, or only 0 is written when the tablet type is
        // null.
        if (content_type_tablet == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeString(content_type_tablet.name)
        };  parcel.writeString(content_type_phone.name);
            parcel.writeString(icon_name_tablet);   parcel.writeString(icon_name_phone);
            parcel.writeString(icon_url_tablet);    parcel.writeString(icon_url_phone);
            parcel.writeStringList(items_tablet);   parcel.writeStringList(items_phone);
            parcel.writeString(name_menu_tablet);   parcel.writeString(name_menu_phone);
            parcel.writeString(name_page_tablet);   parcel.writeString(name_page_phone);
    }
    override fun describeContents() = 0
}
