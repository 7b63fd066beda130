/*
 * Holds process-wide mutable settings as static fields: the navigation menu style, flags for
 * showing genres and countries, login and program-guide switches, and cached country, genre and TV
 * category lists.
 */
package com.talneren.Kidkat.utils;

import com.talneren.Kidkat.model.summary.CountrySummary;
import com.talneren.Kidkat.model.summary.GenreSummary;
import com.talneren.Kidkat.model2.tv.TvCategory;

import java.util.List;

public class AppConfig
{
    public static String navMenuStyle = "vertical";
    public static boolean genreShow = true;
    public static boolean countryShow = true;
    public static boolean loginMandatory = false;
    public static boolean programGuideEnabled = false;

    /**
     * The cached lists start as null, so readers must check for null until something assigns them.
     */
    public static List<CountrySummary> countries=null;
    public static List<GenreSummary> genres=null;
    public static List<TvCategory> tvCategories=null;
}
