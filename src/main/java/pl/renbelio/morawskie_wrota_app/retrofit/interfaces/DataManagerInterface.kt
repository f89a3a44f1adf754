/*
 * Declares the data loads that screens request. Each one takes Preferences and delivers its result
 * through the onFinish of a matching single-method callback instead of returning a value.
 * loadContentCategory also takes the id of the content to fetch.
 */
package pl.renbelio.morawskie_wrota_app.retrofit.interfaces

import pl.renbelio.morawskie_wrota_app.utils.Preferences

interface DataManagerInterface {
    fun loadInfoString(callback: StringCallback, preferences: Preferences)

    fun loadContentCategory(callback: ContentCategoryListCallback, contentID: Int, preferences: Preferences)

    fun loadGallery(callback: GalleryCallback, preferences: Preferences)

    fun loadLanguage(callback: LanguageCallback, preferences: Preferences)

    fun loadMyPolyline(callback: MyPolylineCallback, preferences: Preferences)

    fun loadNavigation(callback: NavigationCallback, preferences: Preferences)
}
