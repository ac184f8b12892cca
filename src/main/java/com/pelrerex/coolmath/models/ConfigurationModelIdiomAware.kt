/*
 * Holds the app configuration parsed from JSON, where every section (games, lists, menu, version,
 * ads) has a required phone variant and an optional tablet variant under an "-ipad" key. The
 * public getters pick the variant at read time from MainApplication.isTablet(), so the same
 * instance gives different results on phones and tablets. The Parcelable code keeps both variants,
 * and writeToParcel and createFromParcel must read and write fields in exactly the same order. The
 * from function builds an instance from a JSON string and returns null if parsing throws.
 */
package com.pelrerex.coolmath.models

import android.os.Parcel
import android.os.Parcelable
import com.pelrerex.coolmath.MainApplication
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class ConfigurationModelIdiomAware(
    @SerializedName("games-ipad") private val games_tablet: List<GameModelIdiomAware>?,
    @SerializedName("games") private val games_phone: List<GameModelIdiomAware>,
    @SerializedName("lists-ipad") private val lists_tablet: ListsModelIdiomAware?,
    @SerializedName("lists") private val lists_phone: ListsModelIdiomAware,
    @SerializedName("menu-ipad") private val menu_tablet: List<MenuModelIdiomAware>?,
    @SerializedName("menu") private val menu_phone: List<MenuModelIdiomAware>,
    @SerializedName("version-ipad") private val version_tablet: String?,
    @SerializedName("version") private val version_phone: String,
    @SerializedName("ads-ipad") private val ads_tablet: List<AdModel>?,
    @SerializedName("ads") private val ads_phone: List<AdModel>) : Parcelable {

    // On tablets the tablet-specific value is used when present, otherwise the phone one.
    val games: List<GameModelIdiomAware>
        get() = if (MainApplication.isTablet()) games_tablet ?: games_phone else games_phone

    val lists: ListsModelIdiomAware
        get() = if (MainApplication.isTablet()) lists_tablet ?: lists_phone else lists_phone

    val menu: List<MenuModelIdiomAware>
        get() = if (MainApplication.isTablet()) menu_tablet ?: menu_phone else menu_phone

    val version: String
        get()  = if (MainApplication.isTablet()) version_tablet ?: version_phone else version_phone

    val ads: List<AdModel>
        get() = if (MainApplication.isTablet()) ads_tablet ?: ads_phone else ads_phone

    override fun describeContents(): Int = 0

    /**
     * Each nullable tablet field is written as an Int flag, 0 alone for null or 1 followed by its
     * data, while lists are written as a size followed by each element. For example, a null
     * games_tablet and a two-item games_phone produce 0, 2, item, item.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {

        if (games_tablet == null) {
            dest.writeInt( 0)
        }
        else {
            dest.writeInt( 1)
            games_tablet.size.let{ dest.writeInt(it) }
            games_tablet.forEach { it.writeToParcel(dest, flags) }
        }

        games_phone.size.let{ dest.writeInt(it) }
        games_phone.forEach { it.writeToParcel(dest, flags) }

        if (lists_tablet == null) {
            dest.writeInt( 0)
        }
        else {
            dest.writeInt( 1)
            lists_tablet.writeToParcel(dest, flags)
        }

        // The phone variants are non-null, so they are written without a presence flag.
        lists_phone.writeToParcel(dest, flags)

        if (menu_tablet == null) {
            dest.writeInt( 0)
        }
        else {
            dest.writeInt( 1)
            menu_tablet.size.let{ dest.writeInt(it) }
            menu_tablet.forEach { it.writeToParcel(dest, flags) }
        }

        menu_phone.size.let{ dest.writeInt(it) }
        menu_phone.forEach { it.writeToParcel(dest, flags) }

        // Parcel.writeString encodes null itself, so the versions need no separate flag.
        dest.writeString(version_tablet)
        dest.writeString(version_phone)

        if (ads_tablet == null) {
            dest.writeInt( 0)
        }
        else {
            dest.writeInt( 1)
            ads_tablet.size.let{ dest.writeInt(it) }
            ads_tablet.forEach { it.writeToParcel(dest, flags) }
        }
        ads_phone.size.let{ dest.writeInt(it) }
        ads_phone.forEach { it.writeToParcel(dest, flags) }


    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ConfigurationModelIdiomAware> = object : Parcelable.Creator< ConfigurationModelIdiomAware> {
            // Reads fields back in the order writeToParcel wrote them, and each readInt() == 0
            // check consumes the presence flag before any count or element. Reordering either
            // method shifts every later read.
            override fun createFromParcel(source: Parcel): ConfigurationModelIdiomAware {
                val gamesTablet = if (source.readInt() == 0) { null } else {
                    // List(it) calls the creator it times in index order, so elements are read
                    // back sequentially from the parcel.
                    source.readInt().let{ List(it) { GameModelIdiomAware.CREATOR.createFromParcel(source) } }
                }
                val gamesPhone = source.readInt().let{ List(it) { GameModelIdiomAware.CREATOR.createFromParcel(source) } }
                val listsTablet = if (source.readInt() == 0) { null } else { ListsModelIdiomAware.CREATOR.createFromParcel(source) }
                val listsPhone = ListsModelIdiomAware.CREATOR.createFromParcel(source)
                val menuTablet = if (source.readInt() == 0) { null } else {
                    source.readInt().let{ List(it) { MenuModelIdiomAware.CREATOR.createFromParcel(source) } }
                }
                val menuPhone = source.readInt().let{ List(it) { MenuModelIdiomAware.CREATOR.createFromParcel(source) } }
                val version_tablet: String? = source.readString()
                // The phone version is required, so the !! throws if the parcel held a null string
                // here.
                val version_phone: String = source.readString()!!
                val adsTablet = if (source.readInt() == 0) { null } else { source.readInt().let{ List(it) { AdModel.CREATOR.createFromParcel(source) } } }
                val adsPhone = source.readInt().let{ List(it) { AdModel.CREATOR.createFromParcel(source) } }
                return ConfigurationModelIdiomAware(gamesTablet, gamesPhone, listsTablet, listsPhone, menuTablet, menuPhone,version_tablet,version_phone,adsTablet,adsPhone)
            }

            // Required by Parcelable.Creator; it returns an array of the given size filled with
            // nulls.
            override fun newArray(size: Int): Array<ConfigurationModelIdiomAware?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Any exception thrown by Gson, for example on malformed JSON, is caught and turned into a
         * null result instead of being passed to the caller.
         */
        fun from(string: String): ConfigurationModelIdiomAware? {
            val gson = Gson()
            return try {
                gson.fromJson<ConfigurationModelIdiomAware>(string, ConfigurationModelIdiomAware::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
