package com.scwang.smartrefresh.layout.footer;

/**
 * Stand-in for SmartRefreshLayout 1.x's classic footer: only its labels, which the app sets; the
 * stand-in SmartRefreshLayout shows no footer.
 */
public class ClassicsFooter {
    /**
     * This is no View, unlike the library's footer, so a layout cannot hold it.
     */
    public static String REFRESH_FOOTER_PULLING = "Pull up to load more";
    public static String REFRESH_FOOTER_RELEASE = "Release to load more";
    public static String REFRESH_FOOTER_LOADING = "Loading";
    public static String REFRESH_FOOTER_FINISH = "Loaded";
    public static String REFRESH_FOOTER_FAILED = "Load failed";
    public static String REFRESH_FOOTER_NOTHING = "No more data";
}
