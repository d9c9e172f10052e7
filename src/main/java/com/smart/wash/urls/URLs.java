/*
 * Builds endpoint URLs for account, password, profile, feedback and catalogue requests by
 * appending an action name to one shared query-string root.
 */
package com.smart.wash.urls;

public class URLs {
    /**
     * Every constant below is this root plus an action, so URL_LOGIN ends in rquest=Check_login,
     * and changing the root moves every endpoint at once.
     */
    private static final String ROOT_URL = "https://service-host.example/smart/api/apk.php?rquest=";

    public static final String URL_REGISTER = ROOT_URL + "register";
    public static final String URL_LOGIN = ROOT_URL + "Check_login";
    public static final String URL_FORGETPASSWORD = ROOT_URL + "forget_otp";
    public static final String URL_CHECKOTP = ROOT_URL + "check_otp";
    public static final String URL_CHANGEPASSWORD = ROOT_URL + "update_password";
    public static final String URL_PROFILEUPDATE = ROOT_URL + "post_image";
    public static final String URL_FEEDBACK = ROOT_URL + "feedback";
    public static final String GET_GARMENTS = ROOT_URL + "Garments";
    public static final String GET_SERVICES = ROOT_URL + "Services";
    public static final String GET_CATEGORIES = ROOT_URL + "Categories";
    public static final String GET_TESTIMONIALS = ROOT_URL + "testimonials";
    public static final String FB_LOGIN = ROOT_URL + "Fb_Check_login";
}
