package com.veltetor.student.common;

/**
 * Utility class for URL pattern matching.
 */
public class UrlMatcher {

    /**
     * Check if URL is home URL.
     */
    public static boolean isHomeUrl(String url) {
        // String.matches must match the whole string. The ".+" needs at least one character before
        // the host, and any path or query makes this fail.
        return isNonEmpty(url) && url.matches(".+classroom\\.example/?");
    }

    /**
     * Check if URL is login URL.
     */
    public static boolean isLoginUrl(String url) {
        return isNonEmpty(url) && url.matches(".+classroom\\.example/auth/login.*");
    }

    /**
     * Check if URL is terms URL.
     */
    public static boolean isTermsUrl(String url) {
        return isNonEmpty(url) && url.matches(".+classroom\\.example/auth/terms.*");
    }

    /**
     * Check if URL is privacy URL.
     */
    public static boolean isPrivacyUrl(String url) {
        return isNonEmpty(url) && url.matches(".+classroom\\.example/auth/privacy.*");
    }

    /**
     * Check if URL is authentication URL.
     */
    public static boolean isAuthUrl(String url) {
        // This also matches the login, terms, privacy and index URLs, and any path that merely
        // starts with "auth".
        return isNonEmpty(url) && url.matches(".+classroom\\.example/auth.*");
    }

    /**
     * Check if URL is root URL.
     */
    public static boolean isRootUrl(String url) {
        return isNonEmpty(url) && url.matches(".+classroom\\.example/(\\?.*)?$");
    }

    /**
     * Check if URL is auth index URL.
     */
    public static boolean isAuthIndexUrl(String url) {
        return isNonEmpty(url) && url.matches(".+classroom\\.example/auth/index(\\?.*)?$");
    }

    /**
     * Check if URL is top header menu URL.
     */
    public static boolean isTopHeaderMenuUrl(String url) {
        // The query must end with exactly "topHeaderMenu" for this to match.
        return isNonEmpty(url) && url.matches(".+classroom\\.example/.*\\?topHeaderMenu$");
    }

    /**
     * Check that the URL is neither null nor empty
     *
     * @param url
     * @return
     */
    public static boolean isNonEmpty(String url) {
        // Every matcher above returns false for null or empty input before any regex runs.
        return url != null && !url.isEmpty();
    }
}
