/*
 * Scans a string for the first unbroken run of characters that fit a letter-case mode, converting
 * characters that can be brought into that case, and returns the run with one mark per character.
 * The constructor stores the mode string, and recognize passes it to the static resolveCase, which
 * can also be called directly.
 */
package com.huawei.hms.mlplugin.card.gcr;

import android.util.Log;

import com.huawei.hms.mlplugin.card.gcr.RecognitionResult.MarkList;

public class CaseResolver implements Recognizer {
    /**
     * Never null when set by the constructor, which turns null into "caseInsensitive"; resolveCase
     * calls equals on it directly.
     */
    String caseMode;

    @Override
    public RecognitionResult recognize(String text) {
        return resolveCase(text, this.caseMode);
    }

    public static RecognitionResult resolveCase(String text, String caseMode) {
        RecognitionResult result = new RecognitionResult(text);
        MarkList markList = result.getMarkList();
        // Only the exact strings "upperCase" and "lowerCase" select those modes; any other value,
        // including a misspelling, falls through to case-insensitive.
        CaseMode mode = CaseMode.UPPER_CASE;
        if (caseMode.equals("upperCase")) {
            mode = CaseMode.UPPER_CASE;
        } else if (caseMode.equals("lowerCase")) {
            mode = CaseMode.LOWER_CASE;
        } else {
            mode = CaseMode.CASE_INSENSITIVE;
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Characters rejected before the first accepted one are skipped, and after that the first
        // rejected character ends the scan. For example, if indexes 0 and 1 are rejected, 2 to 4
        // are accepted and 5 is rejected, the start is 2, three marks are added, the value has
        // three characters and the rest of the text is ignored.
        boolean started = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            boolean matched = false;
            boolean modified = false;
            // Only read when modified is set, so this space placeholder is never appended.
            char newChar = ' ';
            switch (mode) {
                case UPPER_CASE:
                    if (CharUtils.isUpperCase(ch)) {
                        matched = true;
                    } else {
                        char uppercase = CharUtils.toUpperCase(ch);
                        if (CharUtils.isUpperCase(uppercase)) {
                            modified = true;
                            newChar = uppercase;
                        } else {
                            Log.d("MLGcrPlugin", "LetterResolver upper case failure: " + ch + " in " + text);
                        }
                    }
                    break;
                case LOWER_CASE:
                    if (CharUtils.isLowerCase(ch)) {
                        matched = true;
                    } else {
                        char lowercase = CharUtils.toLowerCase(ch);
                        if (CharUtils.isLowerCase(lowercase)) {
                            modified = true;
                            newChar = lowercase;
                        } else {
                            Log.d("MLGcrPlugin", "LetterResolver lower case failure: " + ch + " in " + text);
                        }
                    }
                    break;
                // Tries upper case before lower case, so a character that converts both ways
                // becomes upper case.
                case CASE_INSENSITIVE:
                    matched = CharUtils.isCaseInsensitiveMatch(ch);
                    if (!matched) {
                        char uppercase = CharUtils.toUpperCase(ch);
                        if (CharUtils.isUpperCase(uppercase)) {
                            modified = true;
                            newChar = uppercase;
                        } else {
                            char lowercase = CharUtils.toLowerCase(ch);
                            if (CharUtils.isLowerCase(lowercase)) {
                                modified = true;
                                newChar = lowercase;
                            } else {
                                Log.d("MLGcrPlugin", "LetterResolver failure: " + ch + " in " + text);
                            }
                        }
                    }
                    break;
                default:
                    Log.i("MLGcrPlugin", "LetterResolver invalid letter case " + caseMode);
                    break;
            }
            // Second argument: 2 marks an exact character, 1 a converted one.
            if (matched) {
                stringBuilder.append(ch);
                if (!started) {
                    started = true;
                    // The start is the text index of the first accepted character, so the marks
                    // line up with the original text even when leading characters were dropped.
                    markList.setStart(i);
                }
                markList.add(1, 2);
            } else if (modified) {
                stringBuilder.append(newChar);
                if (!started) {
                    started = true;
                    markList.setStart(i);
                }
                markList.add(1, 1);
            } else if (started) {
                break;
            }
        }
        // An empty string when no character was accepted; the mark list then has no entries.
        result.value = stringBuilder.toString();
        return result;
    }

    public CaseResolver(String letterCase) {
        if (letterCase == null) {
            this.caseMode = "caseInsensitive";
        } else {
            this.caseMode = letterCase;
        }
    }
}
