/*
 * Builds the language picker's list from the app's locales_config XML and tracks which entry
 * matches the current locale. loadLanguages runs once, in the constructor, and produces a "System"
 * entry followed by one entry per declared locale, each named in its own language. The init
 * coroutine collects that list and publishes the index of the first entry whose code equals the
 * current language. UI code reads both values as StateFlows.
 */
package com.velnetro.broker.ui.activities.lang

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velnetro.broker.R
import com.velnetro.broker.utils.LocaleUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import language.LanguageItem
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.util.Locale

class SelectLangVM(cntx: Context) : ViewModel() {
    /**
     * The list is computed synchronously while the object is built, and nothing in this class
     * replaces it afterwards.
     */
    private val languagesState = MutableStateFlow(loadLanguages(cntx))
    private val languagesFlow = languagesState.asStateFlow()

    /**
     * Holds -1 until the init coroutine emits its first result.
     */
    private val selectedIndex = MutableStateFlow(-1)

    val getSelectedIndex:StateFlow<Int> by lazy { selectedIndex.asStateFlow() }

    init{

        viewModelScope.launch {
            languagesFlow.collect { languages ->
                // -1 when the current language is not listed
                val index = languages.withIndex().firstOrNull { el ->
                    LocaleUtils.current().language == el.value.code
                }?.index ?: -1

                // Because the System item sits at index 0, it wins whenever the system code equals
                // the current language, even if that language is also listed below it.
                selectedIndex.emit(index)
                StringBuilder().append("Index =======================").append(index)
            }
        }
    }

    fun getLanguages(): StateFlow<List<LanguageItem>> {
        return  languagesFlow
    }

    // Create "System" item
    private fun buildSystemItem(context: Context): LanguageItem {
        val systemCode = LocaleUtils.systemCode(context)
        return LanguageItem(systemCode, "System")
    }

    private fun loadLanguages(context: Context): List<LanguageItem> {
        val codes = mutableListOf<String>()

        try {
            // If parsing fails or the resource is missing, the codes read so far are kept and the
            // rest are skipped.
            val parser = context.resources.getXml(R.xml.locales_config)
            var event = parser.eventType

            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && parser.name == "locale") {
                    // Reads the first attribute of each locale tag, whatever its name.
                    val code = parser.getAttributeValue(0)
                    codes.add(code)
                }
                event = parser.next()
            }

        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }

        // convert codes to language items
        var langs = codes.map { code ->

            val locale = Locale(code)

            var name = locale.getDisplayLanguage(locale)

            if (name.isNotEmpty()) {
                // Localized name + first letter uppercased
                name = name[0].toString().uppercase(Locale.ROOT) + name.substring(1)
            }

            LanguageItem(code, name)
        }

        langs = listOf(buildSystemItem(context)) + langs
        return langs;
    }


}
