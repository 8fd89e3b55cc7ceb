package at.privatra.sdk.token.hms

import androidx.core.os.LocaleListCompat
import java.util.Locale

/**
 * List of supported languages.
 */
enum class BCLanguage(val locale: Locale) {
    /** English language. */
    EN(Locale.ENGLISH),

    /** German language. */
    DE(Locale.GERMAN),

    /** Italian language. */
    IT(Locale.ITALIAN);

    /** Whether this language matches the language of [locale], ignoring case. */
    fun compareTo(locale: Locale): Boolean {
        // Compares the enum name with the locale's language code, so a German-Austrian locale
        // (language "de") matches DE and the country is ignored.
        return this.name.compareTo(locale.language, ignoreCase = true) == 0
    }

    companion object {
        val DEFAULT = EN
    }
}

/**
 * Selects the first of [availableLanguages] that matches the first locale of [getCurrentLocaleList].
 *
 * Falls back to English or the first of [availableLanguages] if no match.
 *
 * @param availableLanguages The list of available languages.
 * @return The matching language, English or the first of [availableLanguages].
 */
fun getCurrentLanguage(availableLanguages: List<BCLanguage>): BCLanguage {
    val languageList = getCurrentLocaleList(availableLanguages)
    var currentLanguage: BCLanguage? = null
    for (language in availableLanguages) {
        // Index 0 always exists because getCurrentLocaleList never returns an empty list.
        if (language.compareTo(languageList[0] ?: BCLanguage.DEFAULT.locale)) {
            currentLanguage = language
            break
        }
    }
    return currentLanguage ?: availableLanguages.firstOrNull {
        it == BCLanguage.EN
    } ?: availableLanguages.first()
}

/**
 * Returns the system locales matching any of [availableLanguages], or the locale of English
 * or the first of [availableLanguages] if none match.
 */
fun getCurrentLocaleList(availableLanguages: List<BCLanguage>): LocaleListCompat {
    val appLocales = mutableListOf<Locale>()
    val languageList = LocaleListCompat.getDefault()
    for (index in 0 until languageList.size()) {
        // A null entry counts as English, so it only matches when EN is available.
        val localeData: Locale = languageList[index] ?: BCLanguage.DEFAULT.locale
        if (availableLanguages.any { it.compareTo(localeData) }) {
            appLocales.add(localeData)
        }
    }
    // Guarantees at least one locale. An empty availableLanguages makes first() throw
    // NoSuchElementException.
    if (appLocales.isEmpty()) {
        appLocales.add(
            (availableLanguages.firstOrNull {
                it == BCLanguage.EN
            } ?: availableLanguages.first()).locale
        )
    }
    return LocaleListCompat.create(*appLocales.toTypedArray())
}
