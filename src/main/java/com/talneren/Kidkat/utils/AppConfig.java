package com.talneren.Kidkat.utils;

import com.talneren.Kidkat.model.summary.CountrySummary;
import com.talneren.Kidkat.model.summary.GenreSummary;
import com.talneren.Kidkat.model2.tv.TvCategory;

import java.util.List;

public class AppConfig
{
    public static String orientation = "vertical";
    public static boolean autoPlayEnabled = true;
    public static boolean showBanners = true;
    public static boolean adsRemoved = false;
    public static boolean premiumUser = false;

    public static List<CountrySummary> tvItems=null;
    public static List<GenreSummary> movieItems=null;
    public static List<TvCategory> bannerItems=null;
}
