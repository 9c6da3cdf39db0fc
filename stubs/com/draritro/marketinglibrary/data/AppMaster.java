/* Stand-in for the maker's cross-promotion library: one promoted app. */
package com.draritro.marketinglibrary.data;

public class AppMaster {
    private String name;
    private String description;
    private String smallIconUrl;
    private String appDomain;

    public AppMaster(String name, String description, String smallIconUrl, String appDomain) {
        this.name = name;
        this.description = description;
        this.smallIconUrl = smallIconUrl;
        this.appDomain = appDomain;
    }

    public String getKEY_NAME() {
        return name;
    }

    public String getKEY_DESCRIPTION() {
        return description;
    }

    public String getKEY_SMALL_ICON_URL() {
        return smallIconUrl;
    }

    public String getKEY_APP_DOMAIN() {
        return appDomain;
    }
}
