/*
 * Reads the locale tags listed in an XML resource once, when the view model is built, and turns
 * each into a language entry holding the tag and its English language name.
 */
package com.velnetro.broker.ui.fragments.language

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velnetro.broker.R
import java.util.ArrayList
import java.util.Locale
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import language.LanguageItem

class LanguageVM(
    cntx: Context
) : ViewModel() {

    private val locales = MutableLiveData<List<LanguageItem>>()

    init {
        // setValue must run on the main thread, so the view model has to be created there.
        locales.value = loadLocales(cntx)
    }

    // Reads the locale tags from locales_config and pairs each with its English display name.
    private fun loadLocales(context: Context): List<LanguageItem> {
        val localeTags = ArrayList<String>()
        try {
            val parser = context.resources.getXml(R.xml.locales_config)
            // Walks every parser event until the end of the document. The next() call at the
            // bottom of the loop is what moves it forward.
            while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "locale") {
                    // Reads the first attribute whatever its name, so each locale element must
                    // list its tag first.
                    localeTags.add(parser.getAttributeValue(0))
                }
                parser.next()
            }
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
        val localeList = ArrayList<LanguageItem>(localeTags.size)
        for (tag in localeTags) {
            // The single-argument Locale constructor treats the whole tag as a language code, so
            // "fr" yields "French".
            val displayName = Locale(tag).getDisplayLanguage(Locale.ENGLISH)
            localeList.add(LanguageItem(tag, displayName))
        }
        return localeList
    }
}
