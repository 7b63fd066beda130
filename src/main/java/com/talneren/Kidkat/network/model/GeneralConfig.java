package com.talneren.Kidkat.network.model;

/**
 * App settings of the config answer: menu style, feature switches, the video link sites and the
 * cloud-config address.
 */
public class GeneralConfig {
    private String navMenuStyle;
    private boolean programGuideEnabled;
    private boolean loginMandatory;
    private boolean genreShow;
    private boolean countryShow;
    private String videoLinkSites;
    private String cloudHash;

    public String getNavMenuStyle() {
        return navMenuStyle;
    }

    public boolean isProgramGuideEnabled() {
        return programGuideEnabled;
    }

    public boolean isLoginMandatory() {
        return loginMandatory;
    }

    public boolean isGenreShow() {
        return genreShow;
    }

    public boolean isCountryShow() {
        return countryShow;
    }

    public String getVideoLinkSites() {
        return videoLinkSites;
    }

    public String getCloudHash() {
        return cloudHash;
    }
}
